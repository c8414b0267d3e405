package com.example.onlinestudy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Coupon-shaped sheet laid over a ticket card (CodeDetailActivity shows it over a used code): a
 * translucent white fill whose top and bottom edges are cut into a row of semicircles, like the
 * perforated edge of a coupon. The row is centred, so the leftover width is split between both
 * ends.
 */
public class CouponView extends LinearLayout {

    private static final int MASK_COLOR = 0x99FFFFFF;
    private static final float RADIUS_DP = 5f;
    private static final float GAP_DP = 4f;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float gap;

    public CouponView(Context context) {
        super(context);
        init();
    }

    public CouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A LinearLayout skips onDraw unless told otherwise.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        radius = RADIUS_DP * density;
        gap = GAP_DP * density;
        maskPaint.setColor(MASK_COLOR);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The holes clear the fill inside an offscreen layer, so what lies under the view shows
        // through them.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        canvas.drawRect(0, 0, width, height, maskPaint);
        float step = 2 * radius + gap;
        int count = (int) ((width + gap) / step);
        float firstCenter = (width - (count * step - gap)) / 2 + radius;
        for (int i = 0; i < count; i++) {
            float cx = firstCenter + i * step;
            canvas.drawCircle(cx, 0, radius, holePaint);
            canvas.drawCircle(cx, height, radius, holePaint);
        }
        canvas.restoreToCount(layer);
        super.onDraw(canvas);
    }
}
