/*
 * Sets up a Robolectric host for app-level tests. Before each test it starts a PickupServer from
 * the "stubs" directory and points ApiQueryManager's HTTP domain at it. It also sets the device
 * id, mounts external storage and grants the app's permissions; after each test the manager is
 * disposed and the server stopped. The helpers chain screens: launch builds HomeActivity, login
 * fills and sends the form, and next takes the intent a screen started and builds that activity
 * from it. Server replies come back off the main thread, so waitUntil polls while idling the main
 * looper, and every acting helper idles it too.
 */
package com.zenrarix.pickup;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrarix.pickup.API.ApiQueryManager;
import com.zenrarix.pickup.DashBoard.DashBoardActivity;
import com.zenrarix.pickup.HomePage.HomeActivity;
import com.zenrarix.pickup.stub.PickupServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its host does, against the pickup server stand-in: the device has an id and
 * external storage, and each screen is started from the intent the previous one sent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Android id set before every test; tests needing an unknown or new device override it with
     * setDeviceId before calling launch.
     */
    protected static final String DEVICE = "device-0001";

    protected PickupServer server;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new server per test, stopped in stopHost, so no state written by one test's requests
        // reaches the next.
        server = PickupServer.start(new File("stubs"));
        // Must come before any screen starts, because launch sends the device check at once
        // through ApiQueryManager.
        ApiQueryManager.getInstance().updateHttpDomain(server.baseUrl(), null, null);
        setDeviceId(DEVICE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the clerk has granted what the app asks for
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopHost() {
        // Runs after each test whether it passed or failed, so the server started in startHost
        // never outlives its test.
        ApiQueryManager.getInstance().dispose();
        server.stop();
    }

    protected void setDeviceId(String id) {
        // Writes ANDROID_ID in the shadow content resolver; it only affects screens created after
        // the call.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    protected void enableNfc() {
        // Both steps are needed: the package manager must report the NFC feature, and the default
        // adapter fetched afterwards must report itself enabled.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        // Polls for up to 15 seconds. Each round idles the main looper first, so callbacks posted
        // by server replies run, then tests the condition, then sleeps 5 ms. A condition may
        // itself assert, which fails the test at once.
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of letting the loop run on.
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The launcher: HomeActivity, once its device check has filled the spinners. */
    protected HomeActivity launch() {
        // The manifest's own launcher intent, so HomeActivity starts with what a launcher sends.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = (HomeActivity) Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        // The adapter goes non-null once the device check reply is applied, even when it lists
        // nothing (the unknown-device test then sees a count of 0).
        waitUntil("the device check", () -> ((Spinner) home.findViewById(R.id.spinner_store)).getAdapter() != null);
        return home;
    }

    protected DashBoardActivity login(HomeActivity home, int agent, int store, String account, String password) {
        ((Spinner) home.findViewById(R.id.spinner_agent)).setSelection(agent);
        ((Spinner) home.findViewById(R.id.spinner_store)).setSelection(store);
        // Lets selection listeners run before the fields are typed and the login is sent.
        shadowOf(Looper.getMainLooper()).idle();
        type(home, R.id.et_account, account);
        type(home, R.id.et_password, password);
        click(home, R.id.btn_right);
        // Fails unless the screen started next is the dashboard.
        return next(home, DashBoardActivity.class);
    }

    protected DashBoardActivity loginNormalStore() {
        // Agent and store position 0 with clerk01 is the normal store; loginRailStore uses
        // position 1 with clerk02, whose dashboard has the rail pick-up button.
        return login(launch(), 0, 0, "clerk01", "pass01");
    }

    protected DashBoardActivity loginRailStore() {
        return login(launch(), 1, 1, "clerk02", "pass02");
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick is false when no click listener is set, so a dead button fails here; idling
        // then runs the handler's posted work.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One press of Enter on a field, down and up, as a keyboard or the IME's action key sends it. */
    protected static void pressEnter(Activity activity, int id) {
        View field = activity.findViewById(id);
        // Both actions are sent because a listener may act on either the down or the up event.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** No further screen is started once the server has had time to answer any other request. */
    protected static void assertNoOtherScreen(Activity from) {
        // One-second window. The condition asserts on every poll, so a screen started at any point
        // in that second fails at once, not only at the end.
        long end = System.currentTimeMillis() + 1000;
        waitUntil("a second", () -> {
            assertNull(shadowOf(from).peekNextStartedActivity());
            return System.currentTimeMillis() >= end;
        });
    }

    /** Clicks a view of that screen and gives the screen back, for next(). */
    protected static <T extends Activity> T tap(T activity, int id) {
        click(activity, id);
        // Returning the same screen lets a call read next(tap(dashboard, id), Screen.class).
        return activity;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen that activity started next, created as the host creates it. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        return nextController(from, screen).get();
    }

    protected static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> screen) {
        // peek leaves the intent queued; getNextStartedActivity below removes it, so a later next
        // on the same screen waits for a new start.
        waitUntil(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing class names makes a wrong screen fail with a clear message rather than a cast
        // error.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the new activity through create, start and resume, so its views are ready
        // when returned.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The alert showing that message (progress dialogs aside). */
    protected static AlertDialog dialog(String message) {
        waitUntil("a dialog saying " + message, () -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // Skips ProgressDialog, which extends AlertDialog, and dialogs already dismissed; the
            // message must match exactly.
            return latest != null && !(latest instanceof ProgressDialog) && latest.isShowing()
                    && message.equals(String.valueOf(shadowOf(latest).getMessage()));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void confirm(Dialog dialog) {
        // Handles the framework AlertDialog and the support-library one; any other dialog type
        // fails the cast.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected String string(int id, Object... args) {
        // args fill the format string, e.g. string(R.string.record_total_count_list_format, 12).
        return app.getString(id, args);
    }

    /** A card tapped on the reader, delivered the way foreground dispatch delivers it. */
    protected static Intent tag(int... id) {
        byte[] bytes = new byte[id.length];
        for (int i = 0; i < id.length; i++) {
            // Each int keeps only its low byte: 0x1FF becomes 0xFF, stored as byte -1.
            bytes[i] = (byte) id[i];
        }
        // A tag with this id and no technologies, sent with ACTION_TAG_DISCOVERED.
        Tag tag = Tag.createMockTag(bytes, new int[0], new Bundle[0], 0L);
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }
}
