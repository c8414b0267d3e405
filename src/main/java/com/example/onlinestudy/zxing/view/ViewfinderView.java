/*
 * Draws the scan overlay from the framing square that CameraManager gives in screen pixels, so
 * CameraManager.init must have run before the first draw. Each onDraw darkens the area around the
 * square, outlines it, marks its corners and moves the line one step down, then asks for the
 * square alone to be drawn again. drawViewfinder sends the line back to the top.
 */
package com.example.onlinestudy.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.example.onlinestudy.zxing.camera.CameraManager;

/**
 * Lies over the camera preview: darkens all but the scan square, marks its corners and runs a
 * line down the square while scanning.
 */
public final class ViewfinderView extends View {

    /**
     * A 30 ms delay gives about 33 redraws a second for the moving line.
     */
    private static final long ANIMATION_DELAY_MS = 30L;
    private static final int MASK_COLOR = 0x80000000;
    private static final int CORNER_COLOR = 0xFF1E88E5;
    private static final int LASER_COLOR = 0xFF64B5F6;
    private static final int FRAME_COLOR = 0x80FFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int cornerLength;
    private final int cornerWidth;
    private final int laserHeight;
    private final int laserStep;
    /** Offset of the line below the top of the square; -1 until the first frame is drawn. */
    private int laserOffset = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels; at density 3, for example, a corner is 60
        // px long and 12 px thick.
        cornerLength = (int) (20 * density);
        cornerWidth = (int) (4 * density);
        // At least one pixel, so that the line is still drawn and still moves on low-density
        // screens.
        laserHeight = Math.max(1, (int) (2 * density));
        laserStep = Math.max(1, (int) (3 * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = CameraManager.getInstance().getFramingRect();
        int width = getWidth();
        int height = getHeight();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Four bands: the top and bottom ones span the full width, and the side ones fill only the
        // rows of the square, so the bands don't overlap.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.right, frame.top + 1, paint);
        canvas.drawRect(frame.left, frame.bottom - 1, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + 1, frame.bottom, paint);
        canvas.drawRect(frame.right - 1, frame.top, frame.right, frame.bottom, paint);

        paint.setColor(CORNER_COLOR);
        // Each corner gets two bars that form an L, drawn inside the square.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // From -1, the first offset is laserStep - 1. With laserStep 9, a 600 px square and
        // laserHeight 6, the offset goes 8, 17, and so on, then wraps to 0 once it passes 594.
        laserOffset += laserStep;
        if (laserOffset < 0 || laserOffset > frame.height() - laserHeight) {
            laserOffset = 0;
        }
        paint.setColor(LASER_COLOR);
        int laserTop = frame.top + laserOffset;
        canvas.drawRect(frame.left + cornerWidth, laserTop, frame.right - cornerWidth,
                laserTop + laserHeight, paint);

        // Only the square is drawn again, to move the line.
        postInvalidateDelayed(ANIMATION_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
    }

    /** Draws the scan square afresh, the line starting again from the top. */
    public void drawViewfinder() {
        // The next onDraw adds laserStep to this, so the line starts again near the top.
        laserOffset = -1;
        invalidate();
    }
}
