/*
 * Finds the scanner frame in the inflated layout and resizes it whenever this view's size changes.
 * After the children are drawn, dispatchDraw reads the frame's bounds to paint a translucent black
 * mask around it and a white outline on it.
 */
package com.quarivex.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quarivex.android.databinding.LayoutQrCodeScannerBinding;

/**
 * Lies over the camera preview of the QR code screen and marks the scan area (layout
 * layout_qr_code_scanner): a centred square frame, with the preview around it dimmed.
 */
public class QrCodeFinderView extends FrameLayout {
    private final FrameLayout scanner;
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();

    public QrCodeFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanner = LayoutQrCodeScannerBinding.inflate(LayoutInflater.from(context), this, true).qrCodeFlScanner;
        setWillNotDraw(false);
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // Three density-independent pixels converted to screen pixels; at density 2.0 this gives a
        // 6 px stroke.
        framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Two thirds of the shorter side, so the square fits either orientation; a 1080×1920 view
        // gives 720.
        final int side = Math.min(w, h) * 2 / 3;
        // Laid out on the next pass, since this runs during one.
        post(() -> {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(side, side);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            scanner.setLayoutParams(params);
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Painting after super puts the mask and outline over the children.
        super.dispatchDraw(canvas);
        int left = scanner.getLeft();
        int top = scanner.getTop();
        int right = scanner.getRight();
        int bottom = scanner.getBottom();
        // Top and bottom bands span the full width, and the side strips fill only between them, so
        // no area is dimmed twice.
        canvas.drawRect(0, 0, getWidth(), top, maskPaint);
        canvas.drawRect(0, top, left, bottom, maskPaint);
        canvas.drawRect(right, top, getWidth(), bottom, maskPaint);
        canvas.drawRect(0, bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(left, top, right, bottom, framePaint);
    }
}
