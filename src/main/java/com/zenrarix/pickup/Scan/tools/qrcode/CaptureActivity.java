package com.zenrarix.pickup.Scan.tools.qrcode;

import android.content.Intent;

import com.zenrarix.pickup.Base.BaseViewActivity;
import com.zenrarix.pickup.Scan.tools.qrcode.camera.CameraManager;
import com.google.zxing.Result;

/**
 * A screen that scans codes with the camera. The subclass opens the camera and starts a
 * CaptureActivityHandler; decoded codes come back through handleDecode, and the subclass's own
 * R.id.scan_result_handle messages through handleDecodeResult.
 */
public abstract class CaptureActivity extends BaseViewActivity {

    protected CameraManager cameraManager;
    protected ViewfinderView viewfinderView;
    protected CaptureActivityHandler handler;

    public abstract void handleDecode(Result rawResult);

    public abstract void handleDecodeResult(Intent intent);
}
