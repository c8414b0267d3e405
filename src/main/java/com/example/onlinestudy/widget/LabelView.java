package com.example.onlinestudy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.example.onlinestudy.R;

/**
 * Corner label laid over the top-left corner of a cover image (e.g. "收费", "新书"): a solid
 * triangle with the view's text written along its diagonal. Text, text size and text colour come
 * from the layout like any TextView; the triangle is drawn in the orange colour.
 */
public class LabelView extends AppCompatTextView {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.orange));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        triangle.reset();
        triangle.moveTo(0, 0);
        triangle.lineTo(size, 0);
        triangle.lineTo(0, size);
        triangle.close();
        canvas.drawPath(triangle, fillPaint);

        CharSequence text = getText();
        if (text.length() > 0) {
            TextPaint paint = getPaint();
            paint.setColor(getCurrentTextColor());
            paint.setTextAlign(Paint.Align.CENTER);
            // The text runs parallel to the diagonal, centred in the band between the corner and
            // the diagonal.
            float centre = size * 0.3f;
            canvas.save();
            canvas.rotate(-45, centre, centre);
            canvas.drawText(text, 0, text.length(), centre,
                    centre - (paint.descent() + paint.ascent()) / 2, paint);
            canvas.restore();
        }
    }
}
