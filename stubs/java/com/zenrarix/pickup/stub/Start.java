/*
 * STAND-IN for the host: does what Android does when the clerk taps the launcher icon. It starts
 * the pickup server stand-in on a free port of 127.0.0.1, gives the device its ANDROID_ID, lets
 * Robolectric create AppApplication and HomeActivity from the manifest, points the app at the
 * stand-in and prints what the login screen lists after its device check.
 * Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Ddevice=device-0001]
 */
package com.zenrarix.pickup.stub;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrarix.pickup.API.ApiQueryManager;
import com.zenrarix.pickup.HomePage.HomeActivity;
import com.zenrarix.pickup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws Exception {
        PickupServer server = PickupServer.start(new File("stubs"));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, System.getProperty("device", "device-0001"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ApiQueryManager.getInstance().updateHttpDomain(server.baseUrl(), null, null);

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        HomeActivity home = (HomeActivity) Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        Spinner agents = home.findViewById(R.id.spinner_agent);
        Spinner stores = home.findViewById(R.id.spinner_store);
        long deadline = System.currentTimeMillis() + 10000;
        while ((agents.getAdapter() == null || stores.getAdapter() == null) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        System.out.println("Server stand-in: " + server.baseUrl());
        System.out.println("Login screen, version " + ((TextView) home.findViewById(R.id.tv_version)).getText());
        print("Agents", agents);
        print("Stores", stores);
        server.stop();
    }

    private static void print(String title, Spinner spinner) {
        System.out.println(title + ":");
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            TextView row = (TextView) spinner.getAdapter().getView(i, null, spinner);
            System.out.println("  " + row.getText() + (i == spinner.getSelectedItemPosition() ? "  (selected)" : ""));
        }
    }
}
