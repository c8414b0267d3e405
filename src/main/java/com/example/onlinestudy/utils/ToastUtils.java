/*
 * Shows toasts through the application instance from CustomApplication, so callers need no
 * Activity context. The duration is chosen from the text length, and one variant inserts an icon
 * into the toast's default layout.
 */
package com.example.onlinestudy.utils;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.onlinestudy.base.CustomApplication;

/**
 * 提示封装类
 */
public class ToastUtils {
    private ToastUtils() {
    }

    public static void showToast(CharSequence info) {
        if (info != null) {
            // Text under 10 characters is shown briefly, so "关注成功" (4 characters) is short while a
            // 12-character message is long. Null text shows nothing.
            if (info.length() < 10) {
                Toast.makeText(CustomApplication.getInstance(), info, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(CustomApplication.getInstance(), info, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * 显示一个字符串资源的toast
     * @param resId
     */
    public static void showToast(@StringRes int resId) {
        // Resolves the string resource, then applies the same null and length rules.
        showToast(CustomApplication.getInstance().getString(resId));
    }

    /**
     * 显示一个带字符的好包含图片的toast
     *
     * @param resId
     * @param info
     */
    public static void showIconToast(@DrawableRes int resId, CharSequence info) {
        if (info != null) {
            Context context = CustomApplication.getInstance();
            Toast toast;
            // The threshold here is 20 characters, not 10.
            if (info.length() < 20) {
                toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(context, info, Toast.LENGTH_LONG);
            }
            // Relies on the default toast view being a LinearLayout whose first child is the
            // message TextView.
            LinearLayout rootView = (LinearLayout) toast.getView();
            // A text toast of an app targeting API 30+ has no view to add the icon to: shown plain.
            if (rootView == null) {
                toast.show();
                return;
            }
            ImageView imageCodeProject = new ImageView(context);
            imageCodeProject.setPadding(
                    DensityUtils.dp2px(context, 5)
                    , DensityUtils.dp2px(context, 8)
                    , DensityUtils.dp2px(context, 5)
                    , DensityUtils.dp2px(context, 8));
            imageCodeProject.setImageResource(resId);
            TextView textView = (TextView) rootView.getChildAt(0);
            // Without a unit argument, setTextSize uses sp.
            textView.setTextSize(15);
            // Index 0 places the icon before the text; the paddings of 5 and 8 pass through
            // DensityUtils.dp2px first.
            rootView.addView(imageCodeProject, 0);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
