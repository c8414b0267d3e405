/*
 * Sizes, animates and positions a PopupWindow supplied by the caller, with the size chosen by one
 * of the SIZE_ flags. Each show method first applies the size, which also applies the focus
 * behaviour stored by setBehavior. It then sets an animation style and shows the window against
 * the anchor view. setBehavior only stores its flags, so it must be called before a show method to
 * take effect. Screen dimensions come from the system display metrics, not from the anchor.
 */
package com.example.onlinestudy.ui.popupwindow.helper;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.onlinestudy.R;

public class PopupHelper {

    /**
     * Size flags read by applySize. For SIZE_WRAP_CONTENT, applySize leaves the current width and
     * height untouched; only showFromRightOffset acts on that flag.
     */
    public static final int SIZE_FULL = 1, SIZE_THIRD_WIDTH = 2;
    public static final int SIZE_80_PERCENT_HEIGHT = 3;
    public static final int SIZE_WRAP_CONTENT = 4;
    public static final int SIZE_THREE_QUARTER_HEIGHT = 5;
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    private View rootView;
    private PopupWindow popupWindow;

    public PopupHelper(View rootView, PopupWindow popupWindow) {
        this.rootView = rootView;
        this.popupWindow = popupWindow;
    }

    public void setBehavior(boolean focusable, boolean outsideTouchable) {
        this.focusable = focusable;
        this.outsideTouchable = outsideTouchable;
    }

    public void dismissIfShowing() {
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }

    public void showAsDropDown(View v, int sizeFlag) {
        applySize(sizeFlag);
        popupWindow.setAnimationStyle(R.style.AnimationFromButtom);
        popupWindow.showAsDropDown(v);
    }

    public void showAtBottom(View v, int sizeFlag) {
        applySize(sizeFlag);
        popupWindow.setAnimationStyle(R.style.AnimationFromButtom);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    public void showAtBottomSlide(View v, int sizeFlag) {
        applySize(sizeFlag);
        popupWindow.setAnimationStyle(R.style.AnimationFromButtom);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    public void showFromRight(View v, int sizeFlag) {
        applySize(sizeFlag);
        popupWindow.setAnimationStyle(R.style.AnimationFromRight);
        popupWindow.showAtLocation(v, Gravity.RIGHT, 0, 0);
    }

    /**
     * 从右侧弹出，纵向偏移 35
     *
     * @param v anchor view
     */
    public void showFromRightOffset(View v, int act) {
        // For SIZE_WRAP_CONTENT the popup takes the anchor's measured height and five sixths of
        // its width, so a 600 px wide anchor gives 500 px; any other value keeps the popup's
        // current size.
        if (act == PopupHelper.SIZE_WRAP_CONTENT) {
            popupWindow.setHeight(v.getMeasuredHeight());
            popupWindow.setWidth(v.getWidth() * 5 / 6);
        }
        // Focus is turned on before applyFocusBehavior runs, and the non-focusable branch does not
        // turn it off. The 35 in the show call is the y offset applied with right-edge gravity.
        popupWindow.setFocusable(true);
        applyFocusBehavior(focusable, outsideTouchable);
        popupWindow.setAnimationStyle(R.style.AnimationFromRight);
        popupWindow.showAtLocation(v, Gravity.RIGHT, 0, 35);
    }

    /**
     * When focusable, the transparent background and the outside-touch flag let taps outside the
     * popup dismiss it. Otherwise the back key is caught on rootView, and returning false lets the
     * key event continue to other handlers.
     */
    public void applyFocusBehavior(boolean focusable, boolean outsideTouchable) {
        if (focusable) {
            popupWindow.setFocusable(true);//设置pop获取焦点
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
        } else {
            // 不获取焦点时，由根布局监听返回键关闭
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                        popupWindow.dismiss();
                    return false;
                }
            });
        }
    }

    public void applySize(int sizeFlag) {
        if (sizeFlag == PopupHelper.SIZE_THIRD_WIDTH) {
            int screenWidth = getScreenWidth();
            int thirdWidth = screenWidth / 3;
            popupWindow.setWidth(thirdWidth);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (sizeFlag == PopupHelper.SIZE_FULL) {
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (sizeFlag == PopupHelper.SIZE_80_PERCENT_HEIGHT) {
            // A 2000 px tall screen gives a 1600 px popup; the cast drops any fractional part of
            // the float product.
            int height = (int) (getScreenHeight() * 0.8f);
            popupWindow.setHeight(height);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (sizeFlag == PopupHelper.SIZE_THREE_QUARTER_HEIGHT) {
            // Three quarters of the screen height by half its width, so a 1080 by 2000 px screen
            // gives a 540 by 1500 px popup.
            popupWindow.setHeight(getScreenHeight() * 3 / 4);
            popupWindow.setWidth(getScreenWidth() * 1 / 2);
        }
        applyFocusBehavior(focusable, outsideTouchable);
    }

    private int getScreenWidth() {
        // widthPixels is already an int, so the rounding leaves the value unchanged.
        return Math.round(Resources.getSystem().getDisplayMetrics().widthPixels);
    }

    private int getScreenHeight() {
        return Math.round(Resources.getSystem().getDisplayMetrics().heightPixels);
    }
}
