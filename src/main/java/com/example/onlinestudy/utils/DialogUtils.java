package com.example.onlinestudy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.permission.core.PermissionRequest;

/**
 * 常用对话框
 */
public class DialogUtils {

    /**
     * inputType of showEditDialog: digits only (certificate and practising numbers).
     */
    private static final int INPUT_NUMBER = 0;
    /**
     * inputType of showEditDialog: a telephone number.
     */
    private static final int INPUT_PHONE = 1;
    /**
     * inputType of showEditDialog: one line without autocorrect (e-mail, ID card number).
     */
    private static final int INPUT_EMAIL = 2;
    /**
     * inputType of showEditDialog: free text over several lines.
     */
    private static final int INPUT_TEXT = 3;

    private DialogUtils() {
    }

    /**
     * A message with one OK button; a null title shows none.
     */
    public static void showAlert(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.utils_ok, null);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * Explains why a permission is needed: OK goes on with the request, cancel drops it. The dialog
     * cannot be closed otherwise, so the request always gets one of the two answers.
     */
    public static void showConfirmDialog(Context context, String title, String message,
                                         final PermissionRequest request) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.utils_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.resume();
                    }
                })
                .setNegativeButton(R.string.utils_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    /**
     * Edits the text of target: the field starts with target's text, and OK writes the trimmed
     * input back into target. inputType is one of INPUT_NUMBER, INPUT_PHONE, INPUT_EMAIL,
     * INPUT_TEXT.
     */
    public static void showEditDialog(Context context, String title, final TextView target, int inputType) {
        final EditText editText = new EditText(context);
        switch (inputType) {
            case INPUT_NUMBER:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case INPUT_PHONE:
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case INPUT_EMAIL:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case INPUT_TEXT:
            default:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                break;
        }
        editText.setText(target.getText());
        editText.setSelection(editText.getText().length());
        // 20dp on either side, so the field lines up with the dialog's title and message.
        int margin = DensityUtils.dp2px(context, 20);
        FrameLayout container = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        container.addView(editText, params);

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(container)
                .setPositiveButton(R.string.utils_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        target.setText(editText.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.utils_cancel, null)
                .show();
    }

    /**
     * Tells that the free trial is over. It cannot be closed by back or outside taps; OK closes
     * the screen when context is an activity. Returns the dialog, already shown.
     */
    public static AlertDialog showTrialEndedDialog(final Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.utils_trial_end_title)
                .setMessage(R.string.utils_trial_end_message)
                .setCancelable(false)
                .setPositiveButton(R.string.utils_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
