/*
 * On start, stores the installed versionName in SystemInformation. It then builds the basic block
 * (app name, that version and os "android") and creates the ApiQueryManager with the server_*
 * resources. mAppData is created once with the application object and is handed out through
 * getAppData.
 */
package com.zenrarix.pickup;

import android.app.Application;
import android.content.pm.PackageManager;

import com.zenrarix.pickup.API.ApiQueryManager;
import com.zenrarix.pickup.Model.ApplicationData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the session's ApplicationData and creates the ApiQueryManager that every screen's query
 * goes through, pointed at the server named by the server_* resources.
 */
public class AppApplication extends Application {

    private final ApplicationData mAppData = new ApplicationData();

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            SystemInformation.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The empty-string fallback keeps the appVersion key in the block, because put with a
            // null value would drop the key instead.
            SystemInformation.appVersion = "";
        }

        try {
            JSONObject basic = new JSONObject();
            basic.put("appName", getString(R.string.app_name));
            basic.put("appVersion", SystemInformation.appVersion);
            basic.put("os", "android");
            ApiQueryManager.create(this, getString(R.string.server_base_url),
                    getString(R.string.server_key), getString(R.string.server_secret), basic);
        } catch (JSONException e) {
            // If the block cannot be built, the app fails to start instead of running without an
            // ApiQueryManager.
            throw new IllegalStateException(e);
        }
    }

    public ApplicationData getAppData() {
        return mAppData;
    }
}
