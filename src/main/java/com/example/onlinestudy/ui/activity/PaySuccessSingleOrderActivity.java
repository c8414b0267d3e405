/*
 * After a single order is paid, this screen loads that order's booking data from
 * "/api/BookBefore", shows the product in a list header and the user's attribute rows below it,
 * and submits the filled-in rows to "/api/Booking". initViews wires the views and calls loadOrder,
 * whose success path feeds showPaySuccess, which fills the header and the adapter. A long press on
 * a row stores that row's field and code, then opens AttrSelectDialog. The dialog's pick comes
 * back through onResult, which writes it into the stored field and rebuilds selectedValues. The
 * "now use" button runs validateAttrs over the adapter's rows and selectedValues before
 * buildBookingParams and the request.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.callback.OnItemLongClickListener;
import com.example.onlinestudy.model.PaySuccess;
import com.example.onlinestudy.model.ProductDetail;
import com.example.onlinestudy.model.UserAttr;
import com.example.onlinestudy.model.event.ModifyMemberEvent;
import com.example.onlinestudy.ui.activity.mvp.OrderListActivity;
import com.example.onlinestudy.ui.adapter.UserAttrAdapter;
import com.example.onlinestudy.ui.popupwindow.AttrSelectDialog;
import com.example.onlinestudy.utils.MeetingUtil;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 订单支付成功（单个订单）
 */

public class PaySuccessSingleOrderActivity extends BaseToolBarActivity implements View.OnClickListener
        , OnItemLongClickListener, com.example.onlinestudy.callback.ResultCallback {

    /**
     * Holds the UserAttr rows. validateAttrs, buildBookingParams and the position lookup in
     * onItemLongClick all read from it, so it is the single source of the form's data.
     */
    private UserAttrAdapter attrAdapter;
    /**
     * userId comes from the saved user prefs and orderId from the launching intent, and both are
     * sent with both requests.
     */
    private String userId;
    private String orderId;
    private RecyclerView recyclerView;
    private ImageView coverImage;
    private TextView meetNameView, typeView, priceView, countView;
    private Button nowUseButton, laterUseButton;

    /**
     * Field the dialog's pick is written into. It is set in onItemLongClick and read in onResult.
     */
    private EditText currentEditText;

    /**
     * Code of the attribute whose field is being edited, passed to MeetingUtil.buildMustListMap in
     * onResult.
     */
    private String currentAttrCode;

    /**
     * Options for the row being edited, handed to AttrSelectDialog.
     */
    private List<UserAttr.AttrList> currentAttrList;

    /**
     * Replaced by the result of MeetingUtil.buildMustListMap on each dialog pick. It starts empty,
     * so until the first pick validateAttrs checks only mandatory rows.
     */
    private HashMap<String, List<String>> selectedValues = new HashMap<>();

    /**
     * Inflated with no parent and set as the adapter's header, so the product summary scrolls with
     * the attribute rows.
     */
    private View headView;
    private LoadingLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success_single_order);
        initViews();
    }

    private void initViews() {
        // Null if the extra is missing, since start is the only shown place that sets it.
        String mTitle = getIntent().getStringExtra(IntentKeys.title);
        userId = PrefsManager.getUserPrefs().getUserId();
        orderId = getIntent().getStringExtra(IntentKeys.orderId);

        toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        loadingLayout = (LoadingLayout) findViewById(R.id.fl_loading);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        headView = LayoutInflater.from(this).inflate(
                R.layout.item_pay_success_head_view, null);
        coverImage = (ImageView) headView.findViewById(R.id.image_view);
        meetNameView = (TextView) headView.findViewById(R.id.tv_title);
        typeView = (TextView) headView.findViewById(R.id.tv_type);
        priceView = (TextView) headView.findViewById(R.id.tv_price);
        countView = (TextView) headView.findViewById(R.id.tv_count);
        nowUseButton = (Button) findViewById(R.id.bt_now_use);
        laterUseButton = (Button) findViewById(R.id.bt_later_use);

        initToolbarNavigation(true);
        setTitle(mTitle);

        attrAdapter = new UserAttrAdapter(this, this);
        attrAdapter.setHeaderView(headView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(attrAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        nowUseButton.setOnClickListener(this);
        laterUseButton.setOnClickListener(this);

        // Retry runs the whole load again, and loadOrder switches the layout back to its loading
        // state first.
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadOrder();
            }
        });
        loadOrder();
    }

    /**
     * Returns early on a null body or null order. In that case loadOrder has already switched to
     * content, so the header stays blank and the adapter keeps its old rows.
     */
    private void showPaySuccess(PaySuccess body) {
        if (body == null) {
            return;
        }
        ProductDetail detail = body.getOrder();
        if (detail == null) {
            return;
        }
        //封面
        Glide.with(getApplicationContext())
                .load(detail.getMeetPCPic())
                .crossFade()
                .error(R.drawable.bg_app_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(coverImage);
        meetNameView.setText(detail.getMeetName());
        typeView.setText(MeetingUtil.getCategoryName(detail.getMeetType()));
        // The fee is put into the RMB_count format string, for example a fee of 99 is formatted
        // with that pattern.
        priceView.setText(String.format(getString(R.string.RMB_count), detail.getFee()));
        // A quantity of 2 shows as "x2".
        countView.setText("x" + detail.getQuantity());

        // Replaces the adapter's rows, which is what validation and submission later read.
        attrAdapter.setUserAttrs(body.getUser());
    }

    /**
     * Shows the loading state. An error shows the error state with its retry, and success shows
     * content before filling the views.
     */
    void loadOrder() {
        loadingLayout.showLoading();
        ApiClient.requestBookBefore(this, "/api/BookBefore", userId, orderId, new ResultCallback<ApiResponse<PaySuccess>>() {
            @Override
            public void onError(Request request, Exception e, String requestUrl) {
                loadingLayout.showError();
                ToastUtils.showToast(requestUrl);
            }

            @Override
            public void onSuccess(ApiResponse<PaySuccess> o) {
                loadingLayout.showContent();
                showPaySuccess(o.data);
            }
        });
    }

    /**
     * Nothing is sent when validation fails. The loading dialog is dismissed in both callbacks. On
     * success the response body is not read: a ModifyMemberEvent(true) is posted on the default
     * EventBus for its subscribers, and the screen closes.
     */
    void submitBooking() {
        if (!validateAttrs()) {
            return;
        }

        LoadingDialogUtils.showLoading(this);
        ApiClient.requestBooking(this, "/api/Booking", userId, orderId, buildBookingParams(), new ResultCallback<ApiResponse<PaySuccess>>() {
            @Override
            public void onError(Request request, Exception e, String requestUrl) {
                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(requestUrl);
            }

            @Override
            public void onSuccess(ApiResponse<PaySuccess> o) {
                LoadingDialogUtils.dismissLoading();
                org.greenrobot.eventbus.EventBus.getDefault().post(new ModifyMemberEvent(true));
                finish();
            }
        });
    }

    /**
     * A value is required when the attribute is mandatory or when its code appears in any
     * non-empty list in selectedValues. If selectedValues is empty, or holds only empty lists,
     * only mandatory attributes are checked. The first empty value stops the check with "<name>不能为空".
     */
    private boolean validateAttrs() {
        List<UserAttr> userAttrs = attrAdapter.getUserAttrs();
        for (UserAttr userAttr : userAttrs) {
            String code = userAttr.getCode();
            String name = userAttr.getName();
            String val = userAttr.getFromUserValue();
            if (userAttr.getIsMust() == 1 && StringUtil.isEmptyOrNull(val)) {
                ToastUtils.showToast(name + "不能为空");
                return false;
            }
            for (HashMap.Entry<String, List<String>> values : selectedValues.entrySet()) {
                List<String> keys = values.getValue();
                if (keys == null || keys.isEmpty()) {
                    continue;
                }

                for (String key : keys) {
                    if (userAttr.getIsMust() == 1 || code.equals(key)) {
                        if (StringUtil.isEmptyOrNull(val)) {
                            ToastUtils.showToast(name + "不能为空");
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Maps each row's code to its user value, then puts "source" = "2" last, so a row whose code
     * is "source" is overwritten. For rows with duplicate codes, the later row wins. For example,
     * rows "name" and "phone" give {"name":…, "phone":…, "source":"2"} in HashMap order.
     */
    private String buildBookingParams() {
        Gson gson = new Gson();
        List<UserAttr> userAttrs = attrAdapter.getUserAttrs();
        Map<String, String> map = new HashMap<String, String>();
        for (UserAttr userAttr : userAttrs) {
            map.put(userAttr.getCode(), userAttr.getFromUserValue());
        }
        map.put("source", "2");
        return gson.toJson(map);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_now_use:
                submitBooking();
                break;
            case R.id.bt_later_use:
                OrderListActivity.start(this);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * The title and orderId extras are read back in initViews.
     */
    public static void start(Context context, String orderId, String title) {
        Intent intent = new Intent(context, PaySuccessSingleOrderActivity.class);
        intent.putExtra(IntentKeys.title, title);
        intent.putExtra(IntentKeys.orderId, orderId);
        context.startActivity(intent);
    }

    @Override
    public void onItemLongClick(Object data, View view, int pos) {
        currentEditText = (EditText) view;
        UserAttr userAttr = attrAdapter.getUserAttrs().get(pos);
        currentAttrCode = userAttr.getCode();
        currentAttrList = (List<UserAttr.AttrList>) data;
        AttrSelectDialog dialog = new AttrSelectDialog(this, R.style.commentDialog);
        dialog.setData(currentAttrList, this);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.DialogAnimationFromBottom);
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Only valid after onItemLongClick, which sets currentEditText and currentAttrCode for the row
     * being edited.
     */
    @Override
    public void onResult(Object data) {
        // The pick's select key is written into the field stored by the last long press, and
        // selectedValues is swapped for the map returned for that attribute code.
        UserAttr.AttrList selectedData = (UserAttr.AttrList) data;
        currentEditText.setText(((UserAttr.AttrList) data).getSelectKey());
        selectedValues = MeetingUtil.buildMustListMap(currentAttrCode, selectedData, selectedValues);
    }
}
