package com.example.onlinestudy.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.utils.DensityUtils;

/**
 * Introduction text (of an expert, an organisation, a hotel) that shows its first lines only,
 * with a toggle under it to show all of it and to fold it again. The toggle is there only when
 * the text is longer than the folded lines.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 3;

    private final TextView contentView;
    private final TextView toggleView;
    private boolean collapsed = true;
    /**
     * Set when the text changed, so the next measure finds out again whether it needs folding.
     */
    private boolean relayout;
    private OnExpandStateChangeListener listener;

    public interface OnExpandStateChangeListener {
        /**
         * @param textView   the view with the text
         * @param isExpanded true when the whole text now shows
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(ContextCompat.getColor(context, R.color.font_main_gray));
        contentView.setLineSpacing(0, 1.2f);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        toggleView = new TextView(context);
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        toggleView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        toggleView.setGravity(Gravity.END);
        int padding = DensityUtils.dp2px(context, 4);
        toggleView.setPadding(0, padding, 0, padding);
        toggleView.setText(R.string.etv_expand);
        toggleView.setVisibility(GONE);
        toggleView.setOnClickListener(this);
        addView(toggleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the text folded; null shows nothing.
     */
    public void setText(CharSequence text) {
        relayout = true;
        collapsed = true;
        contentView.setText(text);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        if (toggleView.getVisibility() != VISIBLE) {
            return;
        }
        collapsed = !collapsed;
        toggleView.setText(collapsed ? R.string.etv_expand : R.string.etv_collapse);
        contentView.setMaxLines(collapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        requestLayout();
        if (listener != null) {
            listener.onExpandStateChanged(contentView, !collapsed);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;

        // Measure the whole text first to learn how many lines it takes.
        toggleView.setVisibility(GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (contentView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }

        if (collapsed) {
            contentView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        toggleView.setText(collapsed ? R.string.etv_expand : R.string.etv_collapse);
        toggleView.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
