/*
 * Checks the errors ProductCaptureActivity shows after looking up "PRD-0001": no network, an
 * expired store token, a reply the screen cannot read, and a reply arriving after the screen is
 * destroyed. Each test logs in to the normal store, opens the scanner from the dashboard, changes
 * one condition, then calls lookUp. The unreadable reply comes from a second local HttpServer that
 * the API domain is switched to after the scanner is open.
 */
package com.zenrarix.pickup.Base;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;
import com.zenrarix.pickup.API.ApiQueryManager;
import com.zenrarix.pickup.API.ApiQueryManagerTest;
import com.zenrarix.pickup.AppApplication;
import com.zenrarix.pickup.AppTestBase;
import com.zenrarix.pickup.HomePage.HomeActivity;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.Scan.ProductCaptureActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The errors every screen shows the same way. */
public class SharedErrorsTest extends AppTestBase {

    private ProductCaptureActivity lookUp(ProductCaptureActivity scanner) {
        // Only sends the lookup; results come later, so callers wait through dialog or next.
        type(scanner, R.id.redeem_code, "PRD-0001");
        click(scanner, R.id.redeem_code_search);
        return scanner;
    }

    @Test
    public void noNetworkIsShownInADialog() {
        ProductCaptureActivity scanner = next(tap(loginNormalStore(), R.id.action_pick_up), ProductCaptureActivity.class);
        // A null active network makes the lookup fail before any request is sent.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        lookUp(scanner);
        dialog(string(R.string.no_internet));
    }

    @Test
    public void expiredLoginSendsTheClerkBackToLogIn() {
        ProductCaptureActivity scanner = next(tap(loginNormalStore(), R.id.action_pick_up), ProductCaptureActivity.class);
        ((AppApplication) app).getAppData().getAppStoreInformation().setStoreToken("expired");

        lookUp(scanner);
        // The token was changed to "expired" before the lookup; confirming the dialog must send
        // the clerk to HomeActivity.
        confirm(dialog("登入逾時，請重新登入"));
        next(scanner, HomeActivity.class);
    }

    @Test
    public void aReplyTheScreenCannotReadIsShownInADialog() throws Exception {
        ProductCaptureActivity scanner = next(tap(loginNormalStore(), R.id.action_pick_up), ProductCaptureActivity.class);
        // a product reply without the used and expired lists
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers every path with a success reply whose body holds only availableProductOrderList.
        other.createContext("/", exchange -> ApiQueryManagerTest.send(exchange, ApiQueryManagerTest.reply(0, true, "{\"availableProductOrderList\":[]}")));
        other.start();
        try {
            // Switched only after login and opening the scanner, so those used the main server;
            // the finally block stops the second server even on failure.
            ApiQueryManager.getInstance().updateHttpDomain("http://127.0.0.1:" + other.getAddress().getPort() + "/", null, null);
            lookUp(scanner);
            dialog(string(R.string.unstable_network));
        } finally {
            other.stop(0);
        }
    }

    @Test
    public void aReplyAfterTheScreenHasClosedIsDropped() {
        ActivityController<ProductCaptureActivity> screen = nextController(tap(loginNormalStore(), R.id.action_pick_up), ProductCaptureActivity.class);
        type(screen.get(), R.id.redeem_code, "PRD-0001");
        screen.get().findViewById(R.id.redeem_code_search).performClick();
        // Destroyed right after the search click, before the reply can be handled.
        screen.pause().stop().destroy();

        // an exception in a main-thread callback ends the app on a device
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler host = Thread.currentThread().getUncaughtExceptionHandler();
        // Collects exceptions from main-looper callbacks instead of letting them go to the default
        // handler; the previous handler is restored in finally before crash is checked.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            assertNoOtherScreen(screen.get());
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(host);
        }
        assertNull(crash.get());
    }
}
