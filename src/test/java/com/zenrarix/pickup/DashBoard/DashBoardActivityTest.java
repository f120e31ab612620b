/*
 * Logs in and drives the dashboard: each menu button must start its own screen, and Back must ask
 * to log out, report success, then finish. The menu test uses the rail store because only its
 * dashboard has the rail pick-up button.
 */
package com.zenrarix.pickup.DashBoard;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.zenrarix.pickup.AppTestBase;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.Record.RecordsActivity;
import com.zenrarix.pickup.RedeemCard.RedeemCardActivity;
import com.zenrarix.pickup.Scan.ProductCaptureActivity;
import com.zenrarix.pickup.Settings.SettingsActivity;
import com.zenrarix.pickup.THSR.THSRDashBoardActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's menu, and Back that logs out. */
public class DashBoardActivityTest extends AppTestBase {

    private static void assertOpens(DashBoardActivity dashboard, int button, Class<?> screen) {
        click(dashboard, button);
        // getNextStartedActivity removes the start it returns, so each call sees only its own
        // button's screen.
        assertEquals(screen.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuOpensEachScreen() {
        DashBoardActivity dashboard = loginRailStore();

        assertOpens(dashboard, R.id.action_pick_up, ProductCaptureActivity.class);
        assertOpens(dashboard, R.id.action_pick_up_thr, THSRDashBoardActivity.class);
        assertOpens(dashboard, R.id.action_record, RecordsActivity.class);
        assertOpens(dashboard, R.id.action_card, RedeemCardActivity.class);
        assertOpens(dashboard, R.id.action_settings, SettingsActivity.class);
    }

    @Test
    public void backAsksToLogOutThenLogsOut() {
        DashBoardActivity dashboard = loginNormalStore();

        // A single ACTION_DOWN of Back is enough to raise the logout question.
        dashboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = dialog(string(R.string.dashboard_activity_logout_query_message));
        // The question alone must not close the dashboard; it finishes only after the success
        // dialog is confirmed.
        assertFalse(dashboard.isFinishing());
        confirm(ask);

        confirm(dialog(string(R.string.dashboard_activity_logout_success_message)));
        assertTrue(dashboard.isFinishing());
    }
}
