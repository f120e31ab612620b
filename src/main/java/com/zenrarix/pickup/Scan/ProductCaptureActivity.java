/*
 * Runs a back-camera barcode scanner next to a manual redeem-code field, and sends both kinds of
 * code to a ScanPresenter that stops scanning, checks the code and queries the server. The camera
 * opens only when two things exist: a CameraManager, built in onResume or restartScan, and a
 * preview surface. The hasSurface flag, set in surfaceCreated and cleared in surfaceDestroyed,
 * decides whether onResume opens the camera at once or waits for that callback. A decoded barcode
 * is posted as a scan_result_handle message to the CaptureActivityHandler. handleDecodeResult
 * reads SCAN_RESULT from an Intent and passes it to the same query the search button uses. onPause
 * and any dialog's positive action reach stopScan and restartScan through the presenter.
 */
package com.zenrarix.pickup.Scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrarix.pickup.R;
import com.zenrarix.pickup.Scan.tools.qrcode.BeepManager;
import com.zenrarix.pickup.Scan.tools.qrcode.CaptureActivity;
import com.zenrarix.pickup.Scan.tools.qrcode.CaptureActivityHandler;
import com.zenrarix.pickup.Scan.tools.qrcode.ViewfinderView;
import com.zenrarix.pickup.Scan.tools.qrcode.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

public final class ProductCaptureActivity extends CaptureActivity implements SurfaceHolder.Callback, ScanQRcodeInterface {

    private static final String TAG = ProductCaptureActivity.class.getSimpleName();

    /**
     * True from surfaceCreated until surfaceDestroyed; it keeps the camera from being opened twice
     * and tells stopScan whether the surface callback is still installed.
     */
    private boolean hasSurface;
    /**
     * Passed unchanged to each new CaptureActivityHandler; onResume sets the formats and character
     * set back to null, and the hints are not assigned in this class.
     */
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;
    private String characterSet;
    private SurfaceView surfaceView;
    private BeepManager beepManager;

    private TextView statusView;

    /**
     * Compares the content view's bottom edge with the visible window frame and reads a large gap
     * as the soft keyboard. For example, at density 3 the gap must exceed 300 px, so bottom 2000
     * with a visible bottom of 1200 gives a gap of 800 and returns true.
     */
    private Boolean isShowKeyBoard() {
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;

        /* Threshold size: dp to pixels, multiply with display metrics */
        return heightDiff > 100 * dm.density;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The screen stays on for as long as this window is showing, so it does not dim during a
        // long scan.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_product_capture);

        ImageView home = findViewById(R.id.home);

        home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Starts false so that the first surfaceCreated opens the camera.
        hasSurface = false;
        beepManager = new BeepManager(this);
        final ImageButton redeemCodeSearch = findViewById(R.id.redeem_code_search);
        redeemCodeSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reads the field when the button is clicked; an empty value is turned into an
                // error dialog by the presenter.
                String redeemCode = ((EditText)findViewById(R.id.redeem_code)).getText().toString();
                ((ScanPresenter)mPersenter).queryRedeemCode(redeemCode);
            }
        });

        final EditText redeemCode = findViewById(R.id.redeem_code);

        redeemCode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Sends the field's key presses (key down only) to onKeyDown(), so Enter, Back and
                // the volume keys still work while typing. Returning true consumes the key.
                return event.getAction() == KeyEvent.ACTION_DOWN && onKeyDown(keyCode, event);
            }
        });

        // The presenter must be attached before any query, because attachView casts this activity
        // to ScanQRcodeInterface, which the presenter later uses for every view call.
        mPersenter = new ScanPresenter(this);
        mPersenter.attachView(this);

        // Only the camera permission is requested here; the camera itself is opened later through
        // initCamera.
        requestMultiplePermission(new String[]{Manifest.permission.CAMERA});
    }

    @Override
    protected void onResume() {
        super.onResume();

        // CameraManager is created here, not in onCreate().
        cameraManager = new CameraManager(getApplication(), this );
        // Always selects the back-facing camera.
        cameraManager.setManualCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);

        viewfinderView = findViewById(R.id.viewfinder_view);
        // The viewfinder has to point at the new manager, since the previous one may have been
        // closed by stopScan.
        viewfinderView.setCameraManager(cameraManager);

        statusView = findViewById(R.id.status_view);

        // With the handler cleared, initCamera builds a fresh CaptureActivityHandler for this
        // resume.
        handler = null;

        resetStatusView();

        surfaceView = findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }

        beepManager.updatePrefs();

        // These are cleared after initCamera may already have built the handler in the hasSurface
        // branch, so they only affect handlers created later.
        decodeFormats = null;
        characterSet = null;
    }

    /**
     * stopScan() closes the handler and camera. A surface that outlives the pause keeps
     * hasSurface set, so the next onResume() opens the camera on it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ((ScanPresenter)mPersenter).stopScanEvent();
    }

    @Override
    protected void doDialogPositiveAction(int action) {
        // The action value is not checked, so the positive button of any dialog restarts scanning.
        super.doDialogPositiveAction(action);

        ((ScanPresenter)mPersenter).restartScanEvent();
    }

    /**
     * A fresh CameraManager is needed because stopScan() closed the old driver. The camera is
     * opened directly on the existing holder.
     */
    @Override
    public void restartScan() {
        cameraManager = new CameraManager(getApplication(), this );
        cameraManager.setManualCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
        viewfinderView.setCameraManager(cameraManager);
        initCamera(surfaceView.getHolder());
    }

    @Override
    public void stopScan() {
        // Once the handler is null, sendReplyMessage drops any later decode result, and initCamera
        // will create a new handler.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        beepManager.close();
        cameraManager.closeDriver();
        // If no surface arrived yet, the callback installed in onResume is still registered;
        // removing it stops a late surfaceCreated from opening the camera while scanning is
        // stopped.
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Also receives key-down events forwarded from the redeem-code field. The handled keys
        // return true: the volume keys switch the torch, the focus and camera keys are swallowed,
        // Back cancels and Enter searches. Every other key goes to the base class.
        switch (keyCode) {

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                cameraManager.setTorch(false);
                return true;

            case KeyEvent.KEYCODE_VOLUME_UP:
                cameraManager.setTorch(true);
                return true;

            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Callers waiting for a result see a cancellation rather than a scan.
                setResult(Activity.RESULT_CANCELED);
                finish();
                return true;
            case KeyEvent.KEYCODE_ENTER:
                // Enter goes through the same click path as the search button, so typed and
                // clicked searches behave the same way.
                ImageButton redeemCodeSearch = findViewById(R.id.redeem_code_search);
                redeemCodeSearch.performClick();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here, but initCamera then throws IllegalStateException for
        // it.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Only the first surfaceCreated() opens the camera, until surfaceDestroyed() clears the
        // flag.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag lets the next surfaceCreated open the camera again, and it tells
        // stopScan to remove the callback.
        hasSurface = false;
    }

    /**
     * A valid barcode has been found, so give an indication of success and show the results.
     */
    @Override
    public void handleDecode(Result rawResult) {
        beepManager.playBeepSoundAndVibrate();
        handleDecodeExternally(rawResult);
    }

    private void handleDecodeExternally(Result rawResult) {

        // Hand back whatever action they requested
        Intent intent = new Intent(getIntent().getAction());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // Result.toString() in ZXing returns the decoded text, so SCAN_RESULT carries the code
        // itself; the format is added by name.
        intent.putExtra("codeType", "qrcode");
        intent.putExtra("SCAN_RESULT", rawResult.toString());
        intent.putExtra("SCAN_RESULT_FORMAT", rawResult.getBarcodeFormat().toString());

        // If stopScan has already cleared the handler, the result is silently dropped.
        sendReplyMessage(R.id.scan_result_handle, intent);
    }


    private void sendReplyMessage(int id, Object arg) {
        if (handler != null) {
            Message message = Message.obtain(handler, id, arg);
            handler.sendMessage(message);
        }
    }

    @Override
    public void handleDecodeResult(Intent msg) {
        // Reads the same SCAN_RESULT key that handleDecodeExternally writes.
        String scannedText = msg.getStringExtra("SCAN_RESULT");
        ((ScanPresenter)mPersenter).queryRedeemCode(scannedText);
    }

    /**
     * Initializes the camera and starts the handler to begin previewing.
     *
     * @param surfaceHolder The surface object which the camera will draw preview frames into.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Returning here keeps the existing driver and handler instead of opening the camera a
        // second time.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // An existing handler is reused; only a cleared one is replaced.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, decodeFormats,
                        decodeHints, characterSet, cameraManager);
            }
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
        }
    }

    private void resetStatusView() {
        // Only the viewfinder's visibility is reset; statusView is not changed here.
        viewfinderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearRedeemCode() {
        ((EditText) findViewById(R.id.redeem_code)).getText().clear();
    }
}
