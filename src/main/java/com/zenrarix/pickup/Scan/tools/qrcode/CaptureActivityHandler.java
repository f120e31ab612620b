/*
 * Drives a scan loop across two threads. The constructor sets the reader's hints, starts a decode
 * HandlerThread, starts the preview and requests one frame. Each frame is decoded on the decode
 * thread, which posts decode_succeeded or decode_failed back to this main-thread handler. A miss
 * requests the next frame while running is true. A hit clears running and passes the Result to the
 * activity. quitSynchronously stops the preview, ends the thread and drops results still queued.
 */
package com.zenrarix.pickup.Scan.tools.qrcode;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.zenrarix.pickup.R;
import com.zenrarix.pickup.Scan.tools.qrcode.camera.CameraManager;
import com.zenrarix.pickup.Untils.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Runs the scan on the main thread: starts the preview, hands each preview frame to a decode
 * thread, and passes a found code to the activity, asking for the next frame after a miss.
 */
public final class CaptureActivityHandler extends Handler {

    private static final String TAG = CaptureActivityHandler.class.getSimpleName();

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Gates the re-request on a miss. After a hit or a quit, a late decode_failed asks for no more
     * frames.
     */
    private boolean running;

    public CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints, String characterSet,
                                  CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // A null or empty format list falls back to QR codes only. For example, passing null gives
        // {QR_CODE}.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
                ? Collections.singleton(BarcodeFormat.QR_CODE) : decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // decodeWithState reuses the hints set here for every frame instead of taking them per
        // call.
        reader.setHints(hints);

        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // Runs on the decode thread's looper, so decoding never blocks the main thread. Only
        // R.id.decode messages are acted on.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };

        running = true;
        cameraManager.startPreview();
        // The request installs a one-shot callback, so each request yields exactly one frame. It
        // must follow startPreview, because CameraManager ignores requests while not previewing.
        cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
    }

    /**
     * On the decode thread: one frame's luminance, read with the reader.
     */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // The whole frame, from 0,0 to width by height taken from arg1 and arg2, is the crop
            // region, not the viewfinder square. A size that does not fit the data raises
            // IllegalArgumentException, which is treated as a miss.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            // Resetting in finally clears the reader's state after every frame, whether it hit,
            // missed or threw.
            reader.reset();
        }
        if (result != null) {
            // The message targets this handler, so the Result is handled on the main thread.
            Message.obtain(this, R.id.decode_succeeded, result).sendToTarget();
        } else {
            Message.obtain(this, R.id.decode_failed).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode_succeeded) {
            LogUtils.d(TAG, "Got decode succeeded message");
            // Cleared before the hand-off, so a decode_failed that is already queued will not
            // request another frame.
            running = false;
            activity.handleDecode((Result) message.obj);
        } else if (message.what == R.id.decode_failed) {
            if (running) {
                cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
            }
        } else if (message.what == R.id.scan_result_handle) {
            // Any Intent sent to this handler under scan_result_handle is passed to the activity
            // unchanged.
            activity.handleDecodeResult((Intent) message.obj);
        }
    }

    /**
     * Stops the preview and ends the decode thread, so no frame is decoded once the driver closes.
     */
    public void quitSynchronously() {
        running = false;
        // Stopping the preview first also clears the preview callback, so no new frame reaches the
        // decode thread.
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            // Waits at most 500 ms for a frame in progress to finish. If interrupted, the thread's
            // interrupt status is restored rather than lost.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops results the decode thread posted before it ended, so handleDecode is not called
        // after the quit.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}
