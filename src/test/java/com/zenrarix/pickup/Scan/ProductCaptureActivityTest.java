/*
 * Checks the product scanner with camera frames and with a typed code. The camera test makes the
 * preview surface appear by hand and reaches the open camera through reflection on the
 * cameraManager and camera fields. It then feeds NV21 frames through the Robolectric camera
 * shadow's preview callback. The typed-code test covers an empty field, a code given as a link, an
 * unknown code, and Enter on a known code.
 */
package com.zenrarix.pickup.Scan;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenrarix.pickup.AppTestBase;
import com.zenrarix.pickup.OrderDetail.OrderDetailActivity;
import com.zenrarix.pickup.ProductDetail.ProductDetailActivity;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.Scan.tools.qrcode.CaptureActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToneGenerator;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A redeem code scanned with the camera or typed. */
public class ProductCaptureActivityTest extends AppTestBase {

    private ProductCaptureActivity openScanner() {
        return next(tap(loginNormalStore(), R.id.action_pick_up), ProductCaptureActivity.class);
    }

    /** The preview surface appears, as the window manager makes it on a device. */
    private static void createSurface(ProductCaptureActivity scanner) {
        // Robolectric's surface view holds a fake holder, and every callback registered on it is
        // told here that the surface was created.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scanner.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    private static Camera camera(ProductCaptureActivity scanner) throws Exception {
        // getDeclaredField finds only fields that the exact class declares, so the lookup names
        // CaptureActivity, where cameraManager is declared, rather than the scanner's class.
        // setAccessible is needed because the field is not public to this package.
        Field managerField = CaptureActivity.class.getDeclaredField("cameraManager");
        managerField.setAccessible(true);
        Object manager = managerField.get(scanner);
        Field cameraField = manager.getClass().getDeclaredField("camera");
        cameraField.setAccessible(true);
        // This is null while the camera is closed, because closeDriver clears the field.
        return (Camera) cameraField.get(manager);
    }

    /** A 640x480 NV21 preview frame showing that text as a QR code. */
    private static byte[] frame(String text) throws Exception {
        int width = 640;
        int height = 480;
        // NV21 has a full-size luma plane followed by an interleaved chroma plane of half that
        // size: 640 × 480 = 307200 luma bytes plus 153600 chroma bytes, 460800 in all.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // Filling with 128 leaves the chroma neutral; the luma part is then overwritten pixel by
        // pixel.
        Arrays.fill(nv21, (byte) 128);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The 300 × 300 code sits at (170, 90), centred because (640 − 300) / 2 = 170 and
                // (480 − 300) / 2 = 90. This is the same square that
                // CameraManager.getFramingRect(640, 480) gives: side 480 × 5 / 8 = 300, left 170,
                // top 90.
                int cx = x - 170;
                int cy = y - 90;
                boolean dark = cx >= 0 && cy >= 0 && cx < 300 && cy < 300 && code.get(cx, cy);
                // Only luma is written, black for dark modules and white elsewhere, so the frame
                // shows a high-contrast code on grey-free ground.
                nv21[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return nv21;
    }

    @Test
    public void cameraFramesWithCodesOpenTheProductAndTheOrder() throws Exception {
        ActivityController<ProductCaptureActivity> screen = nextController(tap(loginNormalStore(), R.id.action_pick_up), ProductCaptureActivity.class);
        ProductCaptureActivity scanner = screen.get();
        createSurface(scanner);
        // paused but not stopped, as by a permission dialog: the surface stays and the camera reopens
        screen.pause().resume();
        // A frame with no code comes first and opens nothing; the scanner must still accept the
        // frame that follows.
        shadowOf(camera(scanner)).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        shadowOf(camera(scanner)).invokePreviewCallback(frame("PRD-0001"));

        ProductDetailActivity product = next(scanner, ProductDetailActivity.class);
        assertEquals("台北101觀景台門票", text(product, R.id.tv_product_name));

        // The scan is restarted before the next frame is fed, and this second code opens the order
        // screen instead of a product.
        scanner.restartScan();
        shadowOf(camera(scanner)).invokePreviewCallback(frame("PAY-0001"));
        OrderDetailActivity order = next(scanner, OrderDetailActivity.class);
        assertEquals(string(R.string.order_number_format, "PN202612010001"), text(order, R.id.tv_order_number));
        // Each decoded code plays one tone, so two codes give two, and the frame with no code
        // gives none.
        assertEquals("a beep for each code found", 2, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void typedCodesAreLookedUpAndEmptyOrLinkCodesRefused() throws Exception {
        ProductCaptureActivity scanner = openScanner();
        createSurface(scanner);

        // The search is made with an empty field; confirming its dialog leaves the camera open
        // again.
        click(scanner, R.id.redeem_code_search);
        confirm(dialog(string(R.string.no_redeem_code)));
        assertTrue("confirming restarts the scan", camera(scanner) != null);

        // A code given as a link is refused with its own dialog, different from the dialog for an
        // unknown code.
        type(scanner, R.id.redeem_code, "https://example.com/PRD-0001");
        click(scanner, R.id.redeem_code_search);
        confirm(dialog(string(R.string.not_valid_redeem_code)));

        type(scanner, R.id.redeem_code, "NO-SUCH-CODE");
        click(scanner, R.id.redeem_code_search);
        confirm(dialog("查無此兌換碼：NO-SUCH-CODE"));

        type(scanner, R.id.redeem_code, "PRD-0001");
        // Enter on the field searches like the button, starts only the product screen and clears
        // the field.
        pressEnter(scanner, R.id.redeem_code);
        assertEquals("台北101觀景台門票", text(next(scanner, ProductDetailActivity.class), R.id.tv_product_name));
        assertNoOtherScreen(scanner);
        assertEquals("", text(scanner, R.id.redeem_code));
    }
}
