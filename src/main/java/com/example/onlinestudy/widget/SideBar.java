/*
 * Maps a vertical touch position to one slot of a fixed letter list and draws that list with the
 * touched slot highlighted. onDraw and onTouchEvent both split the height inside the padding into
 * equal slots, one per letter, and share the choose field. The touch handler sets choose, and the
 * next draw paints that slot bold in the primary color.
 */
package com.example.onlinestudy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.onlinestudy.R;

/**
 * 右侧字母索引条：A 到 Z 和 "#"，与 OrgnazitionComparator / 列表的首字母顺序一致。
 * Touching or sliding over a letter tells the listener that letter (once per letter change) and
 * shows it in the TextView given by setTextView; lifting the finger hides that TextView again.
 */
public class SideBar extends View {

    /**
     * Top-to-bottom order of the strip; its length sets the slot count for both drawing and touch
     * mapping.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /** 当前按下的字母，-1 表示没有 */
    private int choose = -1;
    private final Paint paint = new Paint();
    /** 显示当前字母的浮层 */
    private TextView textDialog;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = getWidth();
        float singleHeight = height / (float) LETTERS.length;
        // Text takes 80% of a slot, capped at 12sp; for example, a 540 px strip gives 20 px slots
        // and 16 px text before the cap.
        float textSize = Math.min(singleHeight * 0.8f,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        for (int i = 0; i < LETTERS.length; i++) {
            // The paint is reset for each letter so the bold typeface of the chosen letter does
            // not carry over to the letters after it.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            if (i == choose) {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.font_main_gray));
            }
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // The baseline is the slot middle plus a third of the text size, which drops the
            // glyphs so they look centered in the slot.
            float y = getPaddingTop() + singleHeight * i + singleHeight / 2f + textSize / 3f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A strip with no height would divide by zero in the index below, so the touch is taken
        // and ignored.
        if (height <= 0) {
            return true;
        }
        // 按下位置对应的字母
        int index = (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        // Clamping keeps a finger dragged past either end on the first or last letter; a Y below
        // the strip gives index 27, which becomes 26, "#".
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            // DOWN and MOVE both land here; the comparison with choose makes a slide inside one
            // slot act only once.
            default:
                if (choose != index) {
                    choose = index;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (textDialog != null) {
                        textDialog.setText(LETTERS[index]);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // The view always claims the event, so the later MOVE and UP of the same gesture keep
        // coming here.
        return true;
    }
}
