/*
 * Draws a loading indicator of four dots in a row, each pulsing in size and opacity. init reads
 * the dot colour and starts eight repeating animators, one scale and one alpha animator per dot,
 * each pair staggered by its own start delay. Their listeners write into the scales and alphas
 * arrays and request a redraw, and onDraw paints each dot from those arrays. Detaching cancels and
 * drops the animators, and attaching again recreates them.
 */
package com.example.onlinestudy.widget.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.onlinestudy.R;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class PlayerLoadingView extends View {
    // 定义常量
    public static final float DEFAULT_SCALE = 1.0f;
    public static final int MAX_ALPHA = 255;
    public static final int DEFAULT_SIZE = 45;
    int color;
    // 定义所需要的变量
    // 画笔
    private Paint paint;
    /**
     * One entry per dot, indexed 0 to 3, written by the animator listeners and read by onDraw.
     */
    private float[] scales = {DEFAULT_SCALE, DEFAULT_SCALE, DEFAULT_SCALE, DEFAULT_SCALE};
    private int[] alphas = {MAX_ALPHA, MAX_ALPHA, MAX_ALPHA, MAX_ALPHA};
    /**
     * Holds every running animator so detach can cancel them; whether it is empty tells attach
     * whether to restart.
     */
    private final List<ValueAnimator> animators = new ArrayList<ValueAnimator>();

    public PlayerLoadingView(Context context) {
        super(context);
        init(null, 0);
    }

    public PlayerLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PlayerLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * 初始化
     */
    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.PlayerLoadingView);
        // Index 0 is the first attribute of the PlayerLoadingView styleable, and the colour
        // defaults to white when it is unset. The array must be recycled after reading.
        color = a.getColor(0, Color.WHITE);
        a.recycle();
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // 执行动画
        startAnimations();
    }

    public void startAnimations() {
        // Delays of 120 to 480 ms start each dot one step after the one before it, producing a
        // travelling wave.
        int[] delays = new int[]{120, 240, 360, 480};
        for (int i = 0; i < 4; i++) {
            final int index = i;
            // Scale dips to 0.3 and back every 750 ms; a repeat count of -1 is
            // ValueAnimator.INFINITE.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1f, 0.3f, 1f);
            scaleAnim.setDuration(750);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (Float) animation.getAnimatedValue();
                    // postInvalidate may be called from any thread and schedules onDraw with the
                    // new value.
                    postInvalidate();
                }
            });
            scaleAnim.start();
            animators.add(scaleAnim);

            // Alpha goes from 255 to 51 and back every 700 ms, so over time it drifts out of step
            // with the 750 ms scale cycle.
            ValueAnimator alphaAnim = ValueAnimator.ofInt(MAX_ALPHA, (int) (MAX_ALPHA * 0.2f), MAX_ALPHA);
            alphaAnim.setDuration(700);
            alphaAnim.setRepeatCount(-1);
            alphaAnim.setStartDelay(delays[i]);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alphas[index] = (Integer) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            alphaAnim.start();
            animators.add(alphaAnim);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init already starts the animations, so this restarts them only after a detach has
        // cleared the list, which avoids running a second set.
        if (animators.isEmpty()) {
            startAnimations();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the infinite animators so they no longer update a view that is off screen;
        // clearing the list lets the next attach start a new set.
        for (ValueAnimator animator : animators) {
            animator.cancel();
        }
        animators.clear();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius fits four diameters plus three 4 px gaps into the width, capped at half the
        // height, and the first centre is placed so the row is centred. For width 100 and height
        // 45, the radius is min(88/8, 22.5) = 11 and the first centre is 50 - (6 + 33) = 11, so
        // the centres fall at 11, 37, 63 and 89.
        float cX = getWidth();
        float cY = getHeight();
        // 定义每个小球的半径
        float rotateRadius = Math.min((getWidth() - 4 * 3f) / 8f, getHeight() / 2f);
        // 第一个小球的圆心
        float startX = getWidth() / 2f - (4 * 1.5f + rotateRadius * 3);
        float centerY = getHeight() / 2;
        // 画四个小球
        for (int i = 0; i < 4; i++) {
            canvas.save();
            // Translate to the dot centre, then scale about it, so a shrinking dot stays in place;
            // save and restore undo both for each dot.
            canvas.translate(rotateRadius * 2 * i + startX + i * 4, centerY);
            canvas.scale(scales[i], scales[i]);
            paint.setAlpha(alphas[i]);
            canvas.drawCircle(0, 0, rotateRadius, paint);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 定义布局的宽，高
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // 布局的最终宽高
        int width;
        int height;
        // 测量wrap_content
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            // EXACTLY and AT_MOST both take the full offered width, so wrap_content fills the
            // width on offer; only UNSPECIFIED falls back to 45 px.
            width = widthSize;
        } else {
            width = DEFAULT_SIZE;
        }
        // Any other height mode adds 45 and the vertical padding to the current height, which is 0
        // before the first layout.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            float h = getHeight() + DEFAULT_SIZE + getPaddingTop() + getPaddingBottom();
            height = (int) h;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Determines the width of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int resolveSpecSize(int defaultSize, int measureSpec) {
        // EXACTLY uses the spec size, AT_MOST the smaller of the default and the spec, and
        // UNSPECIFIED the default; for example, default 45 with AT_MOST 30 gives 30.
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        } else {
            result = defaultSize;
        }

        return result;
    }

    // 将dp转化为像素
    private int dpToPx(int dp) {
        // The result is truncated; at density 2.0, 45 dp gives 90 px.
        return (int) (getContext().getResources().getDisplayMetrics().density * dp);
    }

}
