package com.zenrarix.pickup.Base;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zenrarix.pickup.AppApplication;
import com.zenrarix.pickup.AppTestBase;
import com.zenrarix.pickup.HomePage.HomeActivity;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.Scan.ProductCaptureActivity;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/** Job 14: the errors every screen shows the same way. */
public class SharedErrorsTest extends AppTestBase {

    private ProductCaptureActivity lookUp(ProductCaptureActivity scanner) {
        type(scanner, R.id.redeem_code, "PRD-0001");
        click(scanner, R.id.redeem_code_search);
        return scanner;
    }

    @Test
    public void noNetworkIsShownInADialog() {
        ProductCaptureActivity scanner = next(tap(loginNormalStore(), R.id.action_pick_up), ProductCaptureActivity.class);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        lookUp(scanner);
        dialog(string(R.string.no_internet));
    }

    @Test
    public void expiredLoginSendsTheClerkBackToLogIn() {
        ProductCaptureActivity scanner = next(tap(loginNormalStore(), R.id.action_pick_up), ProductCaptureActivity.class);
        ((AppApplication) app).getAppData().getAppStoreInformation().setStoreToken("expired");

        lookUp(scanner);
        confirm(dialog("登入逾時，請重新登入"));
        next(scanner, HomeActivity.class);
    }
}
