/*
 * Collects the user's answers for a booking's attribute fields and submits them as a booking.
 * onCreate builds the toolbar, and initViews reads the user id, book id and package code, wires
 * the list adapter and calls loadBookInfo, which fills the adapter with the server's field list.
 * Long-pressing a field opens AttrSelectDialog, and its pick comes back through onResult, which
 * writes the text into the pressed EditText and updates selectedValues. The next button runs
 * submitBooking, which checks the fields against selectedValues and posts them as a code-to-value
 * JSON object. If the server returns a usable order, it opens ConfirmOrderActivity and finishes.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.okhttp.callback.ResponseCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.callback.OnItemLongClickListener;
import com.example.onlinestudy.callback.ResultCallback;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.BookInfo;
import com.example.onlinestudy.model.OnlineBuy;
import com.example.onlinestudy.model.UserAttr;
import com.example.onlinestudy.ui.adapter.UserAttrAdapter2;
import com.example.onlinestudy.ui.popupwindow.AttrSelectDialog;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.MeetingUtil;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.SystemUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class InputBookActivity extends BaseToolBarActivity implements OnItemLongClickListener, ResultCallback {

    /**
     * Read from the stored user prefs in initViews and sent with both requests. The menu reset
     * blanks it.
     */
    private String userId;
    /**
     * bookId arrives under the meetId extra and bookCode under the packageId extra, as start
     * writes them.
     */
    private String bookId;
    private String bookCode;

    /**
     * attrEditText and currentAttrCode record which field was long-pressed, so onResult knows
     * where to write the dialog's pick. Both stay null until the first long press.
     */
    private EditText attrEditText;
    private String currentAttrCode;
    private LoadingLayout loadingLayout;
    private TextView nextText;
    private RecyclerView recyclerView;
    private UserAttrAdapter2 adapter;
    /**
     * validateAttrs reads this map to decide which non-required fields must still be filled.
     * onResult replaces it with whatever MeetingUtil.buildMustListMap returns.
     */
    private HashMap<String, List<String>> selectedValues = new HashMap<>();
    /**
     * The option list of the most recently long-pressed field, handed to the dialog. It is null
     * until a long press.
     */
    private List<UserAttr.AttrList> attrList;
    /**
     * attrs and originalAttrs are both set from the loaded field list. The menu reset hands
     * originalAttrs back to the adapter.
     */
    private List<UserAttr> attrs = new ArrayList<>();
    private List<UserAttr> originalAttrs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_book);

        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        setTitle(R.string.input_book_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       getMenuInflater().inflate(R.menu.menu_book, menu);
       return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The text menu item clears userId and resets the adapter to the field list from the last
        // load. Returning false leaves the event unconsumed.
        switch (item.getItemId()) {
            case R.id.text:
                userId = "";
                adapter.resetAttrs(originalAttrs);
                break;
        }
        return false;
    }

    private void initViews() {
        userId = PrefsManager.getUserPrefs().getUserId();
        bookId = getIntent().getStringExtra(IntentKeys.meetId);
        bookCode = getIntent().getStringExtra(IntentKeys.packageId);
        loadingLayout = (LoadingLayout) findViewById(R.id.fl_loading);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        nextText = (TextView) findViewById(R.id.tv_next);

        adapter = new UserAttrAdapter2(this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBooking();
            }
        });

        // Retry on the error state repeats the same load.
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBookInfo();
            }
        });

        loadBookInfo();
    }

    /**
     * Switches the loading layout to its spinner first. On failure it shows the error state and
     * toasts the server message. On success it shows the content and passes the server's field
     * list to the adapter. Each call replaces attrs and originalAttrs with the new list.
     */
    void loadBookInfo() {
        loadingLayout.showLoading();
        ApiClient.postBookBefore(this, "/api/BookBefore2", userId, bookId, new ResponseCallback<ApiResponse<BookInfo>>() {
            @Override
            public void onFailure(Request request, Exception e, String message) {
                loadingLayout.showError();
                ToastUtils.showToast(message);
            }

            @Override
            public void onSuccess(ApiResponse<BookInfo> response) {
                loadingLayout.showContent();
                attrs = response.data.getUserFieldList();
                originalAttrs = response.data.getUserFieldList();
                adapter.setAttrs(attrs);
            }
        });
    }

    /**
     * Does nothing unless validateAttrs passes, so a failed check leaves only its toast. The
     * loading dialog is dismissed on both outcomes.
     */
    void submitBooking() {

        if (validateAttrs()) {

            LoadingDialogUtils.showLoading(this);
            ApiClient.postBooking(this, "/api/Booking2", userId, bookCode, bookId, buildAttrJson(), new ResponseCallback<ApiResponse<OnlineBuy>>() {

                @Override
                public void onFailure(Request request, Exception e, String message) {
                    LoadingDialogUtils.dismissLoading();
                    ToastUtils.showToast(message);
                }

                @Override
                public void onSuccess(ApiResponse<OnlineBuy> response) {
                    LoadingDialogUtils.dismissLoading();
                    OnlineBuy buy = response.data;
                    // A null data object only dismisses the dialog, and the screen stays open.
                    // Moving on needs both the pay order number and the order id to be non-empty;
                    // otherwise the server message is shown.
                    if (buy != null) {
                        String payOrderNo = buy.getPayOrderNo();
                        String orderId = buy.getID();
                        if (!StringUtil.isEmptyOrNull(payOrderNo) && !StringUtil.isEmptyOrNull(orderId)) {
                            // This activity finishes after opening the confirmation screen with
                            // intentKindTwo, so going back does not return here.
                            ConfirmOrderActivity.start(InputBookActivity.this, payOrderNo, orderId, IntentKeys.intentKindTwo);
                            finish();
                        } else {
                            ToastUtils.showToast(response.message);
                        }
                    }
                }
            });
        }
    }

    /**
     * An attribute must have a user value if isMust is 1 or its code is one of the values in
     * selectedValues. Required attributes are checked even when no selection has been recorded.
     * The first empty field found is toasted and stops the check.
     */
    private boolean validateAttrs() {

        List<UserAttr> attrList = adapter.getAttrs();

        for (UserAttr attr : attrList) {
            String code = attr.getCode();
            String name = attr.getName();
            String fromUserValue = attr.getFromUserValue();
            if (attr.getIsMust() == 1 && StringUtil.isEmptyOrNull(fromUserValue)) {
                ToastUtils.showToast(name + "不能为空");
                return false;
            }
            // Each recorded value is compared with this field's code. For example, if
            // selectedValues maps key K to ["X", "Y"], a non-required field with code Y and an
            // empty user value toasts and makes the method return false, while a field with code Z
            // is skipped.
            for (Map.Entry<String, List<String>> entry : selectedValues.entrySet()) {
                List<String> values = entry.getValue();
                if (values != null && !values.isEmpty()) {
                    for (String value : values) {
                        // 必填，或 code 在已选值中的属性，值不能为空
                        if (attr.getIsMust() != 1 && !code.equals(value)) {
                            continue;
                        }
                        if (StringUtil.isEmptyOrNull(fromUserValue)) {
                            ToastUtils.showToast(name + "不能为空");
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // attrList is null until a long press, so each collection is null-checked before it is
        // cleared and dropped.
        if (selectedValues != null) {
            selectedValues.clear();
            selectedValues = null;
        }
        if (attrList != null) {
            attrList.clear();
            attrList = null;
        }
        if (attrs != null) {
            attrs.clear();
            attrs = null;
        }
        if (originalAttrs != null) {
            originalAttrs.clear();
            originalAttrs = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The keyboard is hidden after the base finish on every exit path, including the one after
        // a successful booking.
        SystemUtil.hideKeyboard(this);
    }

    /**
     * Maps each field's code to the user's value and serializes the map with Gson. For example,
     * fields a="x" and b="y" give {"a":"x","b":"y"}, though the HashMap does not fix the key
     * order. If two fields share a code, only the later value is kept.
     */
    private String buildAttrJson() {

        Gson gson = new Gson();
        List<UserAttr> list = adapter.getAttrs();
        Map<String, String> map = new HashMap<>();
        for (UserAttr attr : list) {
            map.put(attr.getCode(), attr.getFromUserValue());
        }
        return gson.toJson(map);
    }

    /**
     * bookId is stored under meetId and packageId under packageId, the keys initViews reads back.
     */
    public static void start(Context context, String bookId, String packageId) {
        Intent intent = new Intent(context, InputBookActivity.class);
        intent.putExtra(IntentKeys.meetId, bookId);
        intent.putExtra(IntentKeys.packageId, packageId);
        context.startActivity(intent);
    }

    // ====================================== OnItemLongClickListener ===============================

    @Override
    public void onItemLongClick(Object object, View v, int position) {
        // Casts the pressed view to EditText and the object argument to the field's option list.
        // Either wrong type throws ClassCastException. The position must be a valid index into the
        // adapter's list.
        attrEditText = (EditText) v;
        currentAttrCode = adapter.getAttrs().get(position).getCode();
        attrList = (List<UserAttr.AttrList>) object;
        AttrSelectDialog dialog = new AttrSelectDialog(this, R.style.commentDialog);
        dialog.setData(attrList, this);
        dialog.show();
        // The window is styled after show, so it slides in from the bottom, spans the full width
        // and wraps its content height.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogAnimationFromBottom);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onResult(Object result) {
        // Works only after onItemLongClick has set the target EditText and the field code. The
        // result must be a UserAttr.AttrList, and its select key becomes the field's text.
        UserAttr.AttrList listResult = (UserAttr.AttrList) result;
        attrEditText.setText(((UserAttr.AttrList) result).getSelectKey());
        // The returned map replaces selectedValues, so the next validateAttrs call sees this pick.
        selectedValues = MeetingUtil.buildMustListMap(currentAttrCode, listResult, selectedValues);
    }
}
