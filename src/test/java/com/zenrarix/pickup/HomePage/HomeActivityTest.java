/*
 * Tests HomeActivity: the device check that fills the agent and store spinners, registering a new
 * device, and logging in. Saved preferences choose the preselected rows, and an unknown device
 * gets empty lists. Registration switches the form with btn_left, and success makes the login form
 * run the device check again. Login failures appear as dialogs with exact server messages, while
 * empty fields are refused without starting a screen.
 */
package com.zenrarix.pickup.HomePage;

import android.app.AlertDialog;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.zenrarix.pickup.AppTestBase;
import com.zenrarix.pickup.DashBoard.DashBoardActivity;
import com.zenrarix.pickup.DeviceInformation;
import com.zenrarix.pickup.R;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The device check, registering the device, and logging in. */
public class HomeActivityTest extends AppTestBase {

    private static String row(Spinner spinner, int position) {
        // Builds the row view from the adapter, so it reads the shown text whether or not the
        // spinner has laid it out.
        return ((TextView) spinner.getAdapter().getView(position, null, spinner)).getText().toString();
    }

    @Test
    public void deviceCheckListsAgentsAndStoresPreselectsLastUsedAndKeepsTheId() {
        // Last-used agent and store saved under these keys must be preselected at position 1 in
        // both spinners.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("key_login_agent", "AB1002").putString("key_login_store", "SB2002").commit();

        HomeActivity home = launch();

        Spinner agents = home.findViewById(R.id.spinner_agent);
        Spinner stores = home.findViewById(R.id.spinner_store);
        assertEquals(2, agents.getCount());
        assertEquals("北區代理商", row(agents, 0));
        assertEquals("高鐵台北站門市", row(stores, 1));
        assertEquals(1, agents.getSelectedItemPosition());
        assertEquals(1, stores.getSelectedItemPosition());
        // The version label must show "1.0.0".
        assertEquals("1.0.0", ((TextView) home.findViewById(R.id.tv_version)).getText().toString());
        // After a known device's check, the id is kept on external storage and read back through
        // DeviceInformation.
        assertEquals(DEVICE, new DeviceInformation(app).getExternalStorageText());
    }

    @Test
    public void unknownDeviceListsNothingAndKeepsNoId() {
        setDeviceId("device-unknown");

        HomeActivity home = launch();

        assertEquals(0, ((Spinner) home.findViewById(R.id.spinner_agent)).getCount());
        assertEquals(0, ((Spinner) home.findViewById(R.id.spinner_store)).getCount());
        // An unknown device leaves no id file under external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), ".FonPickConfig/uniqueId.txt").exists());
    }

    @Test
    public void registerDeviceThenItsStoreIsListed() {
        setDeviceId("device-0099");
        HomeActivity home = launch();
        assertEquals(0, ((Spinner) home.findViewById(R.id.spinner_store)).getCount());

        // btn_left switches to the registration form, which relabels btn_right as the register
        // action.
        click(home, R.id.btn_left);
        assertEquals(string(R.string.home_activity_register), text(home, R.id.btn_right));
        type(home, R.id.et_agent_code, "1001");
        type(home, R.id.et_store_code, "2001");
        type(home, R.id.et_register_account, "clerk01");
        type(home, R.id.et_register_password, "wrong");
        click(home, R.id.btn_right);
        // A wrong password is refused with a dialog; confirming it leaves the form filled for the
        // retry.
        confirm(dialog("帳號或密碼錯誤"));

        type(home, R.id.et_register_password, "pass01");
        click(home, R.id.btn_right);
        confirm(dialog(string(R.string.home_activity_register_success_message)));

        // After registration, the login form's device check must list exactly one store.
        waitUntil("the login form's device check", () -> ((Spinner) home.findViewById(R.id.spinner_store)).getCount() == 1);
        assertEquals("台北車站門市", row(home.findViewById(R.id.spinner_store), 0));
    }

    @Test
    public void emptyAccountOrPasswordIsRefusedWithADialog() {
        HomeActivity home = launch();

        click(home, R.id.btn_right);
        // An empty account is refused before any request and focus moves to the account field;
        // with an account but no password, focus moves to the password field.
        confirm(dialog(string(R.string.no_account)));
        assertTrue(home.findViewById(R.id.et_account).isFocused());

        type(home, R.id.et_account, "clerk01");
        click(home, R.id.btn_right);
        confirm(dialog(string(R.string.no_password)));
        assertTrue(home.findViewById(R.id.et_password).isFocused());
        // Neither refusal starts a screen.
        assertNull(org.robolectric.Shadows.shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void loginOpensTheDashboardAndRemembersTheAccount() {
        HomeActivity home = launch();
        ((Switch) home.findViewById(R.id.login_memorize_account)).setChecked(true);

        // The memorize switch is on, so the account must reappear in a fresh launch below.
        DashBoardActivity dashboard = login(home, 0, 0, "clerk01", "pass01");

        // The normal store's dashboard has no rail pick-up button.
        assertNull(dashboard.findViewById(R.id.action_pick_up_thr));
        assertEquals("台北車站門市", text(dashboard, R.id.tv_store_name));
        assertEquals("clerk01", text(launch(), R.id.et_account));
    }

    @Test
    public void railStoreLoginOpensTheFourBlockDashboard() {
        DashBoardActivity dashboard = loginRailStore();

        assertNotNull(dashboard.findViewById(R.id.action_pick_up_thr));
        assertEquals("高鐵台北站門市", text(dashboard, R.id.tv_store_name));
    }

    @Test
    public void wrongPasswordOrAnotherStoresAccountIsRefused() {
        HomeActivity home = launch();
        type(home, R.id.et_account, "clerk01");
        type(home, R.id.et_password, "nope");
        click(home, R.id.btn_right);
        // Confirming the wrong-password dialog clears it before the second attempt.
        AlertDialog wrong = dialog("帳號或密碼錯誤");
        confirm(wrong);

        ((Spinner) home.findViewById(R.id.spinner_store)).setSelection(1);
        // The normal store's valid account sent with store position 1 must be refused with its own
        // message.
        type(home, R.id.et_account, "clerk01");
        type(home, R.id.et_password, "pass01");
        click(home, R.id.btn_right);
        dialog("此帳號不屬於該門市或代理商");
    }
}
