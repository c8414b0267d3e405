package com.example.onlinestudy.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.example.onlinestudy.R;

/**
 * Password field with an eye icon at its right end: a tap on the icon shows the password as
 * plain text, a second tap hides it again. It starts hidden.
 */
public class ShowPsEditText extends AppCompatEditText {

    private Drawable showIcon;
    private Drawable hideIcon;
    private boolean passwordVisible;

    public ShowPsEditText(Context context) {
        super(context);
        init();
    }

    public ShowPsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShowPsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        showIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_password_visible);
        hideIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_password_hidden);
        setPasswordVisible(false);
    }

    /**
     * The icon shows the current state: hidden while the text is masked, visible while it is
     * shown.
     */
    public void setPasswordVisible(boolean visible) {
        passwordVisible = visible;
        int selection = getSelectionEnd();
        setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1],
                visible ? showIcon : hideIcon, drawables[3]);
        // Changing the transformation moves the cursor to the start; it goes back where it was.
        if (selection >= 0 && selection <= length()) {
            setSelection(selection);
        }
    }

    public boolean isPasswordVisible() {
        return passwordVisible;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled() && isOnIcon(event)) {
            setPasswordVisible(!passwordVisible);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * True when the touch is within the icon's width at the right end, inside the padding.
     */
    private boolean isOnIcon(MotionEvent event) {
        Drawable icon = getCompoundDrawables()[2];
        if (icon == null) {
            return false;
        }
        float x = event.getX();
        int right = getWidth() - getPaddingRight();
        return x >= right - icon.getBounds().width() && x <= right;
    }
}
