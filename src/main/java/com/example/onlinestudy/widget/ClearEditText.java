/*
 * Shows or hides the right-hand clear icon through updateClearIcon whenever the text, focus or
 * enabled state changes, and treats an up-touch over that icon as a clear.
 */
package com.example.onlinestudy.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.example.onlinestudy.R;

/**
 * EditText with a clear icon at its right end. The icon shows while the field has focus and
 * holds text; a tap on it empties the field.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearIcon;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_edit_clear);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // onTextChanged runs from the super constructor, before init has loaded the icon.
        if (clearIcon == null) {
            return;
        }
        boolean show = isFocused() && isEnabled() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Only the right drawable is replaced; the left, top and bottom ones are passed back as
        // they were. The intrinsic-bounds setter gives the icon the bounds that onTouchEvent later
        // measures.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1],
                show ? clearIcon : null, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right drawable is non-null only while updateClearIcon has it shown, so taps do
        // nothing special while the icon is hidden.
        Drawable icon = getCompoundDrawables()[2];
        if (event.getAction() == MotionEvent.ACTION_UP && icon != null) {
            int right = getWidth() - getPaddingRight();
            // The hit area is the icon's width ending at the right padding edge, at any height.
            // For a 400px field with 20px right padding and a 48px icon, a tap with x from 332 to
            // 380 clears the field.
            if (event.getX() >= right - icon.getBounds().width() && event.getX() <= right) {
                // Emptying the text runs onTextChanged, which hides the icon again; returning true
                // keeps the up event from reaching the EditText.
                setText(null);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
