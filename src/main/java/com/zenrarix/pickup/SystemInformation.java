package com.zenrarix.pickup;

/**
 * Facts about the installed app, set when the app starts.
 */
public class SystemInformation {

    /**
     * The manifest's versionName.
     */
    public static String appVersion;
}
