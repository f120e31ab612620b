/*
 * Builds the request's basic block from a JSONObject, reading each key with a fallback, so a
 * missing key leaves a null string or a zero coordinate. The setters then replace single fields,
 * and toString prints all seven. The only getter is getDeviceId.
 */
package com.zenrarix.pickup.API.module;

import org.json.JSONObject;

/**
 * The "basic" part of every request body: who is asking, from which device and app.
 */
public class BasicData {

    private String appName;
    private String appVersion;
    private String deviceId;
    private String lang;
    /**
     * These two coordinates default to 0 when their key is absent or its value is not a number,
     * because optDouble returns the fallback in both cases.
     */
    private double latitude;
    private double longitude;
    private String os;

    public BasicData(JSONObject data) {
        // The null fallback makes a missing key give null rather than an empty string. A number or
        // boolean stored under one of these keys comes back as its text.
        appName = data.optString("appName", null);
        appVersion = data.optString("appVersion", null);
        deviceId = data.optString("deviceId", null);
        lang = data.optString("lang", null);
        latitude = data.optDouble("latitude", 0);
        longitude = data.optDouble("longitude", 0);
        os = data.optString("os", null);
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setOs(String os) {
        this.os = os;
    }

    @Override
    public String toString() {
        // Every field is printed, including deviceId and both coordinates, so any log line that
        // prints this object carries them.
        return "BasicData{appName=" + appName + ", appVersion=" + appVersion + ", deviceId=" + deviceId
                + ", lang=" + lang + ", latitude=" + latitude + ", longitude=" + longitude + ", os=" + os + "}";
    }
}
