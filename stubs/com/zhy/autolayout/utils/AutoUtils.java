/*
 * Small working replacement for AutoLayout's AutoUtils (com.zhy.autolayout; not served by any
 * registry). Sizes in a layout are given for a design screen whose width is the manifest's
 * <meta-data android:name="design_width">; autoSize scales a view and its children to the real
 * screen width: LayoutParams width/height (when > 0), margins, padding and text size.
 */
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AutoUtils {
    private static final String DESIGN_WIDTH = "design_width";
    private static int designWidth;

    public static void autoSize(View view) {
        // Heights, top and bottom margins and padding, and text size are all scaled by the width
        // ratio, and only design_width is read, unlike AutoLayout, which also requires
        // design_height in the manifest and scales vertical sizes by the height ratio.
        float scale = (float) view.getResources().getDisplayMetrics().widthPixels / designWidth(view.getContext());
        scale(view, scale);
    }

    private static void scale(View view, float scale) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (params.width > 0) params.width = Math.round(params.width * scale);
            if (params.height > 0) params.height = Math.round(params.height * scale);
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.leftMargin = Math.round(margins.leftMargin * scale);
                margins.topMargin = Math.round(margins.topMargin * scale);
                margins.rightMargin = Math.round(margins.rightMargin * scale);
                margins.bottomMargin = Math.round(margins.bottomMargin * scale);
            }
            view.setLayoutParams(params);
        }
        view.setPadding(Math.round(view.getPaddingLeft() * scale), Math.round(view.getPaddingTop() * scale),
                Math.round(view.getPaddingRight() * scale), Math.round(view.getPaddingBottom() * scale));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i), scale);
            }
        }
    }

    private static synchronized int designWidth(Context context) {
        if (designWidth == 0) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                designWidth = metaData == null ? 0 : metaData.getInt(DESIGN_WIDTH);
            } catch (PackageManager.NameNotFoundException e) {
                designWidth = 0;
            }
            if (designWidth <= 0) {
                throw new IllegalStateException("the manifest needs <meta-data android:name=\"" + DESIGN_WIDTH
                        + "\" android:value=\"...\"/> in <application>");
            }
        }
        return designWidth;
    }
}
