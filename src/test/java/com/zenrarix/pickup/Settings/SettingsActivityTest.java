/*
 * Checks that the settings screen lists the logged-in session, the app version and the device.
 * Logging out takes two confirmed dialogs and then returns to the home screen.
 */
package com.zenrarix.pickup.Settings;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrarix.pickup.AppTestBase;
import com.zenrarix.pickup.HomePage.HomeActivity;
import com.zenrarix.pickup.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The settings list and logging out from it. */
public class SettingsActivityTest extends AppTestBase {

    /**
     * Reads one text view of a row by its position among the container's children: rows 0 to 2
     * hold the session, row 3 the version and row 4 the device.
     */
    private static String row(SettingsActivity settings, int index, int id) {
        LinearLayout rows = settings.findViewById(R.id.settings_container);
        return ((TextView) rows.getChildAt(index).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSessionAndLogsOut() {
        SettingsActivity settings = next(tap(loginNormalStore(), R.id.action_settings), SettingsActivity.class);

        assertEquals(string(R.string.settings), text(settings, R.id.title));
        assertEquals("北區代理商", row(settings, 0, R.id.tv_subtitle));
        assertEquals("台北車站門市", row(settings, 1, R.id.tv_subtitle));
        assertEquals("clerk01", row(settings, 2, R.id.tv_subtitle));
        assertEquals(string(R.string.settings_item_version), row(settings, 3, R.id.tv_title));
        assertEquals("1.0.0", row(settings, 3, R.id.tv_subtitle));
        // The device row must match the DEVICE value the test base provides.
        assertEquals(DEVICE, row(settings, 4, R.id.tv_subtitle));

        click(settings, R.id.action_logout);
        // Logout first asks and then reports success; both dialogs must be confirmed before the
        // home screen is started.
        confirm(dialog(string(R.string.dashboard_activity_logout_query_message)));
        confirm(dialog(string(R.string.dashboard_activity_logout_success_message)));
        next(settings, HomeActivity.class);
    }
}
