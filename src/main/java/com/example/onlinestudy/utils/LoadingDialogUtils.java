package com.example.onlinestudy.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.onlinestudy.R;

/**
 * 加载中对话框：同一时间只显示一个，showLoading 会先关掉上一个。
 */
public class LoadingDialogUtils {
    private static Dialog loadingDialog;

    private LoadingDialogUtils() {
    }

    /**
     * Shows the default text; back does not close it.
     */
    public static void showLoading(Context context) {
        showLoading(context, context.getString(R.string.utils_loading), false);
    }

    public static void showLoading(Context context, String message) {
        showLoading(context, message, false);
    }

    /**
     * cancelable lets back close the dialog, for waits the app may never hear the end of (e.g. a
     * third-party login).
     */
    public static void showLoading(Context context, boolean cancelable) {
        showLoading(context, context.getString(R.string.utils_loading), cancelable);
    }

    private static void showLoading(Context context, String message, boolean cancelable) {
        dismissLoading();
        // A finishing activity has no window left to show the dialog in.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(R.layout.dialog_loading);
        TextView messageView = (TextView) dialog.findViewById(R.id.tv_loading_message);
        messageView.setText(message);
        messageView.setVisibility(StringUtil.isEmptyOrNull(message) ? View.GONE : View.VISIBLE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        loadingDialog = dialog;
    }

    /**
     * Closes the dialog shown last, if any; safe to call when none is showing.
     */
    public static void dismissLoading() {
        if (loadingDialog != null) {
            Dialog dialog = loadingDialog;
            loadingDialog = null;
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // The owning activity was destroyed first ("not attached to window manager");
                    // its window, and the dialog with it, is already gone.
                }
            }
        }
    }
}
