/*
 * Draws a white outline over the preview at the rectangle CameraManager computes for this view's
 * current size. Nothing is drawn until setCameraManager supplies a manager, which also asks for a
 * redraw.
 */
package com.zenrarix.pickup.Scan.tools.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zenrarix.pickup.Scan.tools.qrcode.camera.CameraManager;

/**
 * Lies over the camera preview and frames the scanning area.
 */
public final class ViewfinderView extends View {

    private final Paint framePaint = new Paint();
    private CameraManager cameraManager;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // The width is 4 dp turned into pixels, so a display density of 2 gives 8 px.
        framePaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        // The frame is recomputed on every draw from the current size. For a 1080 by 1920 view,
        // the side is 675, left is 202 and top is 622.
        Rect frame = cameraManager.getFramingRect(getWidth(), getHeight());
        canvas.drawRect(frame, framePaint);
    }
}
