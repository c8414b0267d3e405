/*
 * Asks the user for a purchase quantity in an alert dialog with an editable number and plus and
 * minus buttons. The caller sets the starting value with setQuantity, and the listener, before the
 * dialog is built. A text watcher keeps the quantity field in step with the text, and the buttons
 * step it by one and write it back. The confirm button passes the typed text to the listener only
 * when it is a positive integer.
 */
package com.example.onlinestudy.ui.factory;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

public class PurchaseQuantityDialogFragment extends AppCompatDialogFragment {

    public static final String TAG = "PurchaseQuantityDialogFragment";

    private EditText quantityEdit;

    private ImageView addButton;

    private ImageView reduceButton;

    private OnQuantitySelectedListener quantityListener;

    /**
     * Current quantity; it is 0 if setQuantity is not called before onCreateDialog.
     */
    private int quantity;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_purchase_quantity, null);

        quantityEdit = (EditText) dialogView.findViewById(R.id.et_count);
        addButton = (ImageView) dialogView.findViewById(R.id.iv_add);
        reduceButton = (ImageView) dialogView.findViewById(R.id.iv_reduce);

        //设置初始值
        quantityEdit.setText(String.valueOf(getQuantity()));
        // Puts the cursor after the initial text so that typing appends to it.
        quantityEdit.setSelection(quantityEdit.getText().toString().length());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_Self);
        builder.setView(dialogView)
                .setTitle("修改购买数量")
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is checked again here instead of relying on the quantity field,
                        // and the listener receives the string, not a number.
                        String quantity = quantityEdit.getText().toString();
                        if (isValidQuantity(quantity)) {
                            //通过监听器把修改后的值回调给外层
                            if (quantityListener != null) {
                                quantityListener.onQuantitySelected(quantity);
                            }
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null);

        quantityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each setText in this method fires the watcher again with the new text before the
                // current call finishes.
                String number = quantityEdit.getText().toString().trim();
                if (StringUtil.isZeroPrefixNumber(number)) {
                    //将前缀0替换为1
                    number = number.replaceAll("^(0+)", "1");
                    quantityEdit.setText(number);
                    quantity = Integer.parseInt(number);
                } else if (StringUtil.isEmptyOrNull(number)) {
                    quantityEdit.setText("1");
                    quantity = 1;
                } else {
                    quantity = Integer.parseInt(number);
                }
                // In the first two branches number holds the rewritten text, so the cursor lands
                // at the end of what is shown.
                quantityEdit.setSelection(number.length());//将光标移至文字末尾
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons change quantity first and then set the text, which runs the watcher
                // above and parses the shown value again.
                setQuantity(getQuantity() + 1);
                quantityEdit.setText(String.valueOf(getQuantity()));
            }
        });

        reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQuantity(getQuantity() - 1);
                quantityEdit.setText(String.valueOf(getQuantity()));
            }
        });
        return builder.create();
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    private boolean isValidQuantity(String quantity) {
        //判断是否是大于0的数字
        boolean result = false;
        // The \\d+ check rules out signs, spaces and decimals. A digit string too large for int,
        // e.g. "99999999999", throws in parseInt, is caught and counts as invalid. "0" fails the
        // greater-than-zero test.
        if (!TextUtils.isEmpty(quantity) && quantity.matches("\\d+")) {
            try {
                if (Integer.parseInt(quantity) > 0) {
                    result = true;
                }
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    /**
     * With no listener set, confirming a valid quantity only closes the dialog.
     */
    public void setOnQuantitySelectedListener(OnQuantitySelectedListener quantityListener) {
        this.quantityListener = quantityListener;
    }

    /**
     * 当对话框中的确定按钮按下且数量有效时，把修改后的数量回调给外层
     */
    public interface OnQuantitySelectedListener {
        /**
         * @param selectedQuantity --确认的购买数量
         */
        void onQuantitySelected(String selectedQuantity);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
