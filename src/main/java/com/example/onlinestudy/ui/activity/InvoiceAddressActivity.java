/*
 * Edits the mailing address for an invoice. onCreate reads the invoice id from the intent, binds
 * four text fields and loads the user's newest invoice to prefill contact, phone, zip code and
 * address. The save menu item builds an Invoice JSON from the trimmed fields and checks them. It
 * then posts the JSON with the user id and invoice id, and on success it shows the server message
 * and closes the screen.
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
import com.example.onlinestudy.utils.PasswordUtils;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.SystemUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.google.gson.Gson;

import okhttp3.Request;

public class InvoiceAddressActivity extends BaseToolBarActivity {

    /**
     * Read from the orderIdKey extra and sent with the save request. It is null if the extra is
     * absent.
     */
    private String invoiceId;

    private EditText contactEdit;
    private EditText phoneEdit;
    private EditText zipCodeEdit;
    private EditText addressEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_address);
        toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setTitleText(getString(R.string.invoice_address), true);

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
                // The JSON is built before validation runs. validateInput reads the fields itself,
                // so either order gives the same check here.
                String json = buildInvoiceJson();
                if (validateInput()) {
                    LoadingDialogUtils.showLoading(this);
                    // Nothing is sent unless every field passes.
                    ApiClient.postCreateInvoice(this, "/api/CreateInvoice", PrefsManager.getUserPrefs().getUserId(), invoiceId, json, new ResponseCallback<ApiResponse>() {
                        @Override
                        public void onFailure(Request request, Exception e, String message) {
                            LoadingDialogUtils.dismissLoading();
                            // Any failure shows the fixed register_error text rather than the
                            // server's message.
                            ToastUtils.showToast(getString(R.string.register_error));
                        }

                        @Override
                        public void onSuccess(ApiResponse response) {
                            LoadingDialogUtils.dismissLoading();
                            // On success the server message is toasted and then the screen closes.
                            ToastUtils.showToast(response.message);
                            finish();
                        }
                    });
                }
                break;
        }
        // The base handler still runs for every item, including save.
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        invoiceId = getIntent().getStringExtra(IntentKeys.orderIdKey);
        contactEdit = (EditText) findViewById(R.id.et_contact);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        zipCodeEdit = (EditText) findViewById(R.id.et_zip_code);
        addressEdit = (EditText) findViewById(R.id.et_address);
    }

    /**
     * Prefills the fields from the newest invoice on record. If data is null, the fields stay as
     * laid out. An empty failure message falls back to code_fail.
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

    /**
     * Maps linkMan to the contact field and postCode to the zip field.
     */
    private void fillInvoice(Invoice invoice) {
        contactEdit.setText(invoice.getLinkMan());
        phoneEdit.setText(invoice.getPhone());
        zipCodeEdit.setText(invoice.getPostCode());
        addressEdit.setText(invoice.getAddress());
    }

    /**
     * Values are trimmed, and only these four properties of the new Invoice are set.
     */
    private String buildInvoiceJson() {
        Invoice invoice = new Invoice();
        invoice.setLinkMan(contactEdit.getText().toString().trim());
        invoice.setPhone(phoneEdit.getText().toString().trim());
        invoice.setAddress(addressEdit.getText().toString().trim());
        invoice.setPostCode(zipCodeEdit.getText().toString().trim());
        return new Gson().toJson(invoice);
    }

    /**
     * Checks the fields in a fixed order and stops at the first problem, toasting it. For example,
     * a filled contact with an empty phone toasts the phone message and returns false without
     * looking at zip or address. A non-empty phone must also pass PasswordUtils.isValidPhone.
     */
    private boolean validateInput() {
        boolean okay = false;
        String contact = contactEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String zip = zipCodeEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        if (StringUtil.isEmptyOrNull(contact))
            ToastUtils.showToast(String.format(getString(R.string.can_not_empty), getString(R.string.contact_person)));
        else if (StringUtil.isEmptyOrNull(phone))
            ToastUtils.showToast(String.format(getString(R.string.can_not_empty), getString(R.string.phone_number)));
        else if (!PasswordUtils.isValidPhone(phone))
            ToastUtils.showToast(getString(R.string.enter_correct_phone));
        else if (StringUtil.isEmptyOrNull(zip))
            ToastUtils.showToast(String.format(getString(R.string.can_not_empty), getString(R.string.zip_code)));
        else if (StringUtil.isEmptyOrNull(address))
            ToastUtils.showToast(String.format(getString(R.string.can_not_empty), getString(R.string.address)));
        else okay = true;
        return okay;
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard after the base finish, so it does not stay up after the screen
        // closes.
        SystemUtil.hideKeyboard(this);
    }

    /**
     * invoiceId is stored under orderIdKey, the key initViews reads.
     */
    public static void start(Context context, String invoiceId) {
        Intent intent = new Intent(context, InvoiceAddressActivity.class);
        intent.putExtra(IntentKeys.orderIdKey, invoiceId);
        context.startActivity(intent);
    }
}
