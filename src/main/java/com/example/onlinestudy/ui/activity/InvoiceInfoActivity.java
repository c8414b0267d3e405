/*
 * Edits the company invoice header: title, tax number and detail. onCreate reads the invoice id,
 * binds the fields and prefills them from the user's newest invoice. On save, buildInvoiceJson
 * copies the field text into invoiceTitle, taxNum and invoiceDetail and builds a COMPANY Invoice
 * JSON. validateInput then checks those copies, and if the title and tax number are present, the
 * JSON is posted with the user id and invoice id.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.example.okhttp.callback.ResponseCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.Invoice;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.SystemUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.google.gson.Gson;

import okhttp3.Request;

public class InvoiceInfoActivity extends BaseToolBarActivity {

    /**
     * Read from the orderIdKey extra and sent with the save request.
     */
    private String invoiceId;
    /**
     * Copies of the field text, written only by buildInvoiceJson. They are null until the first
     * save press.
     */
    private String invoiceTitle;
    private String taxNum;
    private String invoiceDetail;

    EditText titleEdit;
    EditText taxNumEdit;
    EditText detailEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);
        toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setTitleText(getString(R.string.invoice_info), true);

        Intent intent = getIntent();
        invoiceId = intent.getStringExtra(IntentKeys.orderIdKey);

        initViews();

        loadNewestInvoice();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.label_save:
                // This must run before validateInput, because it fills invoiceTitle and taxNum from the
                // fields. Otherwise validateInput would check stale or null values.
                String json = buildInvoiceJson();
                if (validateInput()) {
                    LoadingDialogUtils.showLoading(this);
                    // Posted only when validation passes, and the JSON built above is sent as is.
                    ApiClient.postCreateInvoice(this, "/api/CreateInvoice", PrefsManager.getUserPrefs().getUserId(), invoiceId, json, new ResponseCallback<ApiResponse>() {
                        @Override
                        public void onFailure(Request request, Exception e, String message) {
                            LoadingDialogUtils.dismissLoading();
                            // Failure shows the fixed register_error text. Success toasts the
                            // server message and closes the screen.
                            ToastUtils.showToast(getString(R.string.register_error));
                        }

                        @Override
                        public void onSuccess(ApiResponse response) {
                            LoadingDialogUtils.dismissLoading();
                            ToastUtils.showToast(response.message);
                            finish();
                        }
                    });
                }
                break;
        }
        // The base handler runs for every item after the switch.
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        titleEdit = (EditText) findViewById(R.id.et_title);
        taxNumEdit = (EditText) findViewById(R.id.et_tax_num);
        detailEdit = (EditText) findViewById(R.id.et_detail);
    }

    /**
     * The title, tax number and detail are prefilled from the newest invoice. An empty failure
     * message falls back to code_fail.
     */
    private void loadNewestInvoice() {
        LoadingDialogUtils.showLoading(this);
        ApiClient.postNewestInvoice(this, "/api/GetNewestInvoice", PrefsManager.getUserPrefs().getUserId(), new ResponseCallback<ApiResponse<Invoice>>() {
            @Override
            public void onFailure(Request request, Exception e, String message) {
                LoadingDialogUtils.dismissLoading();
                message = StringUtil.isEmptyOrNull(message) ? getString(R.string.code_fail) : message;
                ToastUtils.showToast(message);
            }

            @Override
            public void onSuccess(ApiResponse<Invoice> response) {
                LoadingDialogUtils.dismissLoading();
                if (response.data != null) fillInvoice(response.data);
            }
        });
    }

    private void fillInvoice(Invoice invoice) {

        // Nothing re-enables the title field, so once a type-1 invoice loads, the title stays
        // locked for this screen.
        if (invoice.getInvoiceType() == 1) {
            // 发票类型为 1 时不能编辑发票抬头
            titleEdit.setEnabled(false);
        }
        // The tax number field is filled from the loaded invoice as well.
        titleEdit.setText(invoice.getInvoiceTitle());
        taxNumEdit.setText(invoice.getDutyParagraph());
        detailEdit.setText(invoice.getInvoiceDetail());
    }

    /**
     * Reads the copies made by buildInvoiceJson, not the fields. The title is checked before the
     * tax number, and only the first empty one is toasted. The detail may be empty.
     */
    private boolean validateInput() {
        boolean okay = false;
        if (StringUtil.isEmptyOrNull(invoiceTitle)) {
            ToastUtils.showToast(String.format(getString(R.string.can_not_empty), getString(R.string.invoice_title)));
        } else if (StringUtil.isEmptyOrNull(taxNum)) {
            ToastUtils.showToast(String.format(getString(R.string.can_not_empty), getString(R.string.tax_num)));
        } else {
            okay = true;
        }
        return okay;
    }

    private String buildInvoiceJson() {
        // Text is taken as typed, without trimming.
        invoiceTitle = titleEdit.getText().toString();
        taxNum = taxNumEdit.getText().toString();
        invoiceDetail = detailEdit.getText().toString();
        Invoice invoice = new Invoice();
        // The type is always COMPANY, whatever type the loaded invoice had.
        invoice.setInvoiceType(Invoice.COMPANY);
        invoice.setInvoiceTitle(invoiceTitle);
        invoice.setDutyParagraph(taxNum);
        invoice.setInvoiceDetail(invoiceDetail);
        return new Gson().toJson(invoice);
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard after the base finish.
        SystemUtil.hideKeyboard(this);
    }

    /**
     * invoiceId goes under orderIdKey, which onCreate reads back.
     */
    public static void start(Context context, String invoiceId) {
        Intent intent = new Intent(context, InvoiceInfoActivity.class);
        intent.putExtra(IntentKeys.orderIdKey, invoiceId);
        context.startActivity(intent);
    }
}
