/*
 * Builds a horizontal pill of two primary-coloured text views: the label text on one line and a
 * remove glyph from a string resource. The owner reads the text back with getText and handles
 * removal through setOnCloseClickListener; the view never removes itself.
 */
package com.example.onlinestudy.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.utils.DensityUtils;

/**
 * One chosen label of AutoLabelUI: its text and a cross that removes it.
 */
public class Label extends LinearLayout {

    private final TextView textView;
    private final TextView closeView;

    public Label(Context context, String text) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.bg_circle_label);
        // dp values are converted to pixels once here, and the horizontal value is reused, halved,
        // as the gap between the text and the cross.
        int horizontal = DensityUtils.dp2px(context, 8);
        int vertical = DensityUtils.dp2px(context, 4);
        setPadding(horizontal, vertical, horizontal, vertical);

        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(color);
        // Single line so a long label keeps the pill one row high instead of wrapping.
        textView.setSingleLine();
        textView.setText(text);
        addView(textView);

        closeView = new TextView(context);
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        closeView.setTextColor(color);
        closeView.setText(R.string.label_remove);
        // The cross is a bare glyph, so a spoken description is given for accessibility services.
        closeView.setContentDescription(context.getString(R.string.label_remove_description));
        closeView.setPadding(horizontal / 2, 0, 0, 0);
        addView(closeView);
    }

    /**
     * Returns the currently shown text as a String, which is what the constructor was given unless
     * the view's text was changed since.
     */
    public String getText() {
        return textView.getText().toString();
    }

    /**
     * Called when the cross is tapped.
     */
    void setOnCloseClickListener(OnClickListener listener) {
        // Only the cross gets the listener, not the whole pill; a later call replaces the earlier
        // listener.
        closeView.setOnClickListener(listener);
    }
}
