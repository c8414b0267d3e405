/*
 * Runs the order-confirmation screen: it loads the order's products and total from the server,
 * lets the user pick a payment method and invoice option, submits the payment, and then confirms
 * the result with the server. Launch extras are first turned into an order number or an order id
 * by savePayIds, and every later payment and query call sends those two fields. Online payments
 * finish through one of three routes: Alipay and UnionPay post messages to payHandler, UnionPay
 * also returns through onActivityResult, and WeChat arrives as a WxPayEvent on EventBus. Each
 * success path calls onPaySuccess, which waits two seconds on a Timer before queryPayResult picks
 * the screen to show next.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netutils.LocalAddress;
import com.permission.core.OnPermissionDenied;
import com.permission.core.PermissionRequest;
import com.permission.core.PermissionCallback;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.model.BookSetting;
import com.example.onlinestudy.model.ConFirmOrder;
import com.example.onlinestudy.model.Payment;
import com.example.onlinestudy.model.ProductDetail;
import com.example.onlinestudy.model.event.BookPayTypeEvent;
import com.example.onlinestudy.model.event.WxPayEvent;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.ui.activity.mvp.OrderListActivity;
import com.example.onlinestudy.ui.adapter.ProductAdapter;
import com.example.onlinestudy.utils.pay.PayManager;
import com.example.onlinestudy.utils.pay.alipay.PayResult;
import com.example.onlinestudy.utils.pay.wechat.WxPayRequest;
import com.example.onlinestudy.utils.SystemUtil;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.utils.DialogUtils;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks itself, so the one onClick switch serves the invoice and address links, all four
 * payment rows and the submit button.
 */
public class ConfirmOrderActivity extends BaseToolBarActivity implements View.OnClickListener {
    public static final int SUCCESS_CODE = 0;
    public static final int FAIL_CODE = -1;
    public static final int ALTERNATE_MODE = 2;

    private RecyclerView recyclerView;
    private ProductAdapter adapter;
    private TextView tvInvoice, tvAddress, tvRemarks, tvPrice;
    private LinearLayout llInvoice, llOnline, llOffline,llAlipay,llWechat,llUnion;
    private CheckBox cbAlipay, cbWechat, cbUnion,cbOffline;
    private View footView;
    private SwitchCompat invoiceSwitch;
    private Button btnSubmit;
    private IWXAPI wxApi;
    private LoadingLayout loadingLayout;

    /**
     * Only the row clicks in onClick change this, so it always matches the single checked box.
     * Alipay is the default, which agrees with the boxes set in initListeners.
     */
    private int payType = 1; // 1:支付宝 2:微信 3:银联 4:线下
    private int invoiceFlag = 0;//0：不使用发票 1：使用发票
    /**
     * This is the order-type extra, compared with IntentKeys.intentKindOne and intentKindTwo to
     * decide whether payment calls send the order number or the order id.
     */
    private int sourceType;
    private String productId;
    private String orderCode;
    /**
     * savePayIds sets at most one of payOrderNo and payOrderId. The offline submit, the WeChat and
     * UnionPay starts and the result query all send this pair.
     */
    private String payOrderNo;
    private String payOrderId;
    private String userToken;
    private String orderTitle;
    private String orderDesc;
    /**
     * Holds the total as text. It is set only after the order loads and is passed to Alipay as the
     * amount.
     */
    private String totalAmount;
    private String privateKey;
    private String returnUrl;
    private String orderNo;
    private List<ProductDetail> productDetails;
    private boolean isFree;  //订单金额是否为0,如果为0，则不需要支付

    /**
     * Stays -1 until an order loads. Only a value equal to ConFirmOrder.NO_OFFLINE_PAY blocks the
     * offline submit.
     */
    private int offlinePayFlag = -1;//是否支持线下支付
    /**
     * Keeps the most recent confirmation timer so onDestroy can cancel a query that is still
     * pending.
     */
    private Timer payTimer;


    /**
     * Sets up the toolbar and views before registering on EventBus. The sticky BookPayTypeEvent
     * can be delivered during register, and its handler touches llOnline and llOffline, so those
     * views must already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmorder);
        Toolbar toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.confirm_order));
        initViews();
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        EventBus.getDefault().register(this);
    }


    private void initViews() {
        // The extra keys are crossed on purpose to match start(): the orderId key carries the
        // product id and the payOrderNo key carries the order code.
        productId = getIntent().getStringExtra(IntentKeys.orderId);
        orderCode = getIntent().getStringExtra(IntentKeys.payOrderNo);
        sourceType = getIntent().getIntExtra(IntentKeys.orderType, 0);
        userToken = PrefsManager.getUserPrefs().getToken();

        loadingLayout = (LoadingLayout) findViewById(R.id.fl_loading);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        // The payment, invoice and address controls sit in a footer view inflated without a
        // parent. The adapter appends it after the product rows, so these lookups go through
        // footView and not the activity.
        footView = LayoutInflater.from(this).inflate(R.layout.item_order_footview, null);
        llOnline = (LinearLayout) footView.findViewById(R.id.ll_online);
        llAlipay = (LinearLayout) footView.findViewById(R.id.ll_alipay);
        llWechat = (LinearLayout) footView.findViewById(R.id.ll_wechat);
        llUnion = (LinearLayout) footView.findViewById(R.id.ll_union);
        llOffline=(LinearLayout) footView.findViewById(R.id.ll_offline);
        cbAlipay = (CheckBox) footView.findViewById(R.id.cb_alipay);
        cbWechat = (CheckBox) footView.findViewById(R.id.cb_wechat);
        cbUnion = (CheckBox) footView.findViewById(R.id.cb_union);
        cbOffline=(CheckBox) footView.findViewById(R.id.cb_offline);
        invoiceSwitch = (SwitchCompat) footView.findViewById(R.id.switch_button);
        llInvoice = (LinearLayout) footView.findViewById(R.id.ll_invoice);
        tvInvoice = (TextView) footView.findViewById(R.id.tv_invoice);
        tvAddress = (TextView) footView.findViewById(R.id.tv_address);
        tvRemarks = (TextView) footView.findViewById(R.id.tv_remarks);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        btnSubmit = (Button) findViewById(R.id.btn_submit_order);

        // The retry button on the error or empty state calls the same load again.
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadConfirmOrder();
            }
        });

        // Must run before any submit, because the payment calls read payOrderNo and payOrderId.
        savePayIds(orderCode, productId, sourceType);
        initListeners();
    }


    private void initListeners(){
        // The request starts before the adapter exists. showOrderData calls adapter.setProducts,
        // so this relies on the callback arriving after the rest of this method has run.
        loadConfirmOrder();
        adapter = new ProductAdapter(this);
        adapter.setFooterView(footView);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        tvInvoice.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        llAlipay.setOnClickListener(this);
        llWechat.setOnClickListener(this);
        llUnion.setOnClickListener(this);
        llOffline.setOnClickListener(this);
        // The initial check state matches the default payType of 1.
        cbAlipay.setChecked(true);
        cbWechat.setChecked(false);
        cbUnion.setChecked(false);
        cbOffline.setChecked(false);
        btnSubmit.setOnClickListener(this);
        // invoiceFlag follows the switch and is sent with every submitPayment call. The invoice
        // details row is shown only while the switch is on.
        invoiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    invoiceFlag = 1;
                    llInvoice.setVisibility(View.VISIBLE);

                } else {
                    invoiceFlag = 0;
                    llInvoice.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * A nonzero code shows the error state, a zero code with no data shows the empty state, and
     * only a zero code with data fills the screen. Whichever branch runs, the server message is
     * shown as a toast first in the two failure cases.
     */
    private void showOrderData(ApiResponse<ConFirmOrder> response) {
        if (response.code != 0) {
            ToastUtils.showToast(response.message);
            loadingLayout.showError();
        } else if (response.data == null) {
            ToastUtils.showToast(response.message);
            loadingLayout.showEmpty();
        } else {
            ConFirmOrder orderList = response.data;
            offlinePayFlag = orderList.getIsCanOffLinePay();
            loadingLayout.showContent();
            productDetails = orderList.getDetailList();
            adapter.setProducts(productDetails);
            // String concatenation of the double, so a total of 100 becomes "100.0" and 12.5
            // becomes "12.5".
            totalAmount = orderList.getTotalAmount() + "";
            // When the total is zero, submit skips payment and goes straight to the order list.
            isFree = isZeroAmount(orderList.getTotalAmount());

            tvPrice.setText(String.format(getString(R.string.RMB_count), orderList.getTotalAmount()));
        }
    }


    /**
     * Entry point for other screens. The order code, product id and order type become the three
     * extras that initViews reads back.
     */
    public static void start(Context context, final String orderCode, final String productId, final int orderType) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra(IntentKeys.payOrderNo, orderCode);
        intent.putExtra(IntentKeys.orderId, productId);
        intent.putExtra(IntentKeys.orderType, orderType);
        context.startActivity(intent);
    }


    void loadConfirmOrder() {
        loadingLayout.showLoading();
        // Only orderCode is sent to load the order, whatever sourceType is. Each call switches the
        // layout to its loading state, and the callback then replaces that with the error, empty
        // or content state.
        ApiClient.getOrderConfirm(this, "/api/OrderConfirm", orderCode, new ResultCallback<ApiResponse<ConFirmOrder>>() {
            @Override
            public void onError(Request request, Exception e, String errorMsg) {
                loadingLayout.showError();
            }

            @Override
            public void onResponse(ApiResponse<ConFirmOrder> response) {
                showOrderData(response);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Ignores a click when SystemUtil.isRapidClick reports a quick repeat, so a double tap on
        // submit does not send two payment requests.
        if (SystemUtil.isRapidClick())
            return;

        switch (v.getId()) {
            case R.id.tv_invoice:
                InvoiceInfoActivity.start(this,productId);
                break;

            case R.id.tv_address:
                InvoiceAddressActivity.start(this,productId);
                break;

            case R.id.ll_alipay:
                cbAlipay.setChecked(true);
                cbWechat.setChecked(false);
                cbUnion.setChecked(false);
                cbOffline.setChecked(false);
                payType = 1;
                break;

            case R.id.ll_wechat:
                cbAlipay.setChecked(false);
                cbWechat.setChecked(true);
                cbUnion.setChecked(false);
                cbOffline.setChecked(false);
                payType = 2;
                break;

            case R.id.ll_union:
                // On API 23 and above, picking UnionPay also asks for the phone-state permission
                // under request code 100. The selection below goes ahead without waiting for the
                // answer.
                if(Build.VERSION.SDK_INT>=23){
                    com.permission.core.PermissionHelper.with(this)
                        .requestCode(100)
                        .permission(new String[]{"android.permission.READ_PHONE_STATE"})
                        .rationale(permissionCallback)
                        .request();
            }
                cbAlipay.setChecked(false);
                cbWechat.setChecked(false);
                cbUnion.setChecked(true);
                cbOffline.setChecked(false);
                payType = 3;
                break;
            case R.id.ll_offline:
                cbAlipay.setChecked(false);
                cbWechat.setChecked(false);
                cbUnion.setChecked(false);
                cbOffline.setChecked(true);
                payType = 4;
                break;
            case R.id.btn_submit_order:
                // Submit has three paths: a free order needs no payment, an offline choice posts
                // the payment and leaves, and any online choice posts the payment and then hands
                // off to the chosen payment channel.
                if (isFree) {
                    OrderListActivity.start(this);
                    finish();
                } else if (payType == 4){
                    // Offline payment is refused with an alert only when the loaded order says
                    // offline payment is not allowed. The default of -1 does not block it.
                    if (offlinePayFlag==ConFirmOrder.NO_OFFLINE_PAY){
                        DialogUtils.showAlert(this,getString(R.string.confirm_pay_type),getString(R.string.pay_tpe_tip));
                        return;
                    }
                    // The offline submit uses the payOrderNo and payOrderId fields. The screen
                    // closes on every response: an order of type 1 goes to BookSuccessActivity
                    // with 1, and anything else goes to the order list.
                    ApiClient.submitPayment(this, "/api/PaymentNew",
                            payType, invoiceFlag, payOrderNo, payOrderId, new ResultCallback<ApiResponse<Payment>>() {
                                @Override
                                public void onError(Request request, Exception e, String errorMsg) {
                                    ToastUtils.showToast(StringUtil.isEmptyOrNull(errorMsg) ? "提交订单失败" : errorMsg);
                                }

                                @Override
                                public void onResponse(ApiResponse<Payment> response) {
                                    if(response.data!=null&&response.data.getOrderType()== 1) {
                                        BookSuccessActivity.start(ConfirmOrderActivity.this, 1);
                                    }else {
                                        OrderListActivity.start(ConfirmOrderActivity.this);
                                    }
                                    finish();
                                }
                    });
                } else {
                    // 支付下单
                    String orderNo = null, orderId = null;
                    // These locals shadow the orderNo field and repeat the savePayIds rule, so
                    // they end up equal to payOrderNo and payOrderId. For any other sourceType
                    // both stay null.
                    if (sourceType == IntentKeys.intentKindOne) {
                        orderNo = orderCode;
                    } else if (sourceType == IntentKeys.intentKindTwo) {
                        orderId = productId;
                    }

                    ApiClient.submitPayment(this, "/api/PaymentNew",
                            payType, invoiceFlag, orderNo, orderId, new ResultCallback<ApiResponse<Payment>>() {
                                @Override
                                public void onError(Request request, Exception e, String errorMsg) {
                                    ToastUtils.showToast(StringUtil.isEmptyOrNull(errorMsg) ? "支付失败" : errorMsg);
                                }

                                @Override
                                public void onResponse(ApiResponse<Payment> response) {
                                    handlePaymentResult(response);
                                }
                            });
                }

                break;
        }
    }



    /**
     * 支付下单用户结果逻辑处理
     */
    private void handlePaymentResult(ApiResponse<Payment> response) {
        // The server message is always shown first. A code of 1 or missing payment data stops
        // here, and nothing else happens.
        if (response != null) {
            ToastUtils.showToast(response.message);
            Payment payInfo = response.data;
            // Stores the payment details on fields. Only the Alipay call uses them, together with
            // totalAmount from the order load.
            if (response.code == 1 || payInfo == null){
                return;
            }
            orderTitle = payInfo.getOrderTitle();
            orderDesc = payInfo.getOrderDesc();
            privateKey = payInfo.getPrivateKey();
            returnUrl = payInfo.getReturnUrl();
            orderNo = payInfo.getOrderNo();
            // Only payTypes 1 to 3 reach this method. Each branch starts one channel, and that
            // channel reports back through payHandler or through a WxPayEvent.
            if (payType == 1) {
                PayManager.aliPay(this, orderTitle, orderDesc, totalAmount, orderNo,
                        privateKey, returnUrl, payHandler);
            } else if (payType == 2) {
                startWechatPay(payOrderNo, payOrderId);
            } else if (payType == 3) {
                // This loading dialog stays up until payHandler gets message 3 with the UnionPay
                // transaction number.
                LoadingDialogUtils.showLoading(this);
                PayManager.unionPay(this, payHandler, payOrderNo, payOrderId);
            }
        }
    }



    /**
     * Created while the activity is being built, so it handles messages on the main thread and can
     * show dialogs. Message 1 carries an Alipay result map, and message 3 carries the UnionPay
     * transaction number as a String.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Only status 9000 counts as paid and starts the delayed server query. 8000
                    // means the result is still being confirmed, and 4000 means Alipay is not
                    // installed. Any other status shows a retry message.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPaySuccess();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.showToast("支付结果确认中，请前往个人中心查看订单");
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        ToastUtils.showToast("你还未安装支付宝，请先安装支付宝");
                    } else {
                        ToastUtils.showToast( "支付失败，请重试");
                    }
                    break;
                case 3:
                    LoadingDialogUtils.dismissLoading();
                    // An empty or null transaction number means the number could not be fetched,
                    // so a network error dialog is shown instead of starting the plugin.
                    if (msg.obj == null || ((String) msg.obj).length() == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmOrderActivity.this);
                        builder.setTitle("错误提示");
                        builder.setMessage("网络连接失败,请重试!");
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        // 通过银联工具类启动支付插件
                        String tn = (String) msg.obj;
                        // A return value of 2 or -1 means the UnionPay plugin has to be installed
                        // first. Otherwise the plugin runs, and its result comes back through
                        // onActivityResult.
                        int unionPayResult = UPPayAssistEx.startPay(ConfirmOrderActivity.this, null, null, tn, "00");
                        if (unionPayResult == 2 || unionPayResult == -1) {// 需要安装银联支付控件
                            AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmOrderActivity.this);
                            builder.setTitle("提示");
                            builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
                            // Here the negative button carries the confirm label and installs the
                            // plugin, while the positive button carries the cancel label and only
                            // closes the dialog.
                            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UPPayAssistEx.installUPPayPlugin(ConfirmOrderActivity.this);
                                    dialog.dismiss();

                                }
                            });

                            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * When the permission library asks for a rationale, it passes the pending request to a confirm
     * dialog so the user can allow the request to continue.
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void showRationale(int requestCode, PermissionRequest request) {
            DialogUtils.showConfirmDialog(ConfirmOrderActivity.this, "友好提醒", "没有读取文件的权限无法使用银联支付功能，请赐予我吧！", request);
        }
    };

    /**
     * Stops with a toast when WeChat is missing or does not support the API. Otherwise it asks the
     * server for a unified order, builds a WxPayRequest from the reply, and hands it to
     * PayManager.wxPay. The final result comes back as a WxPayEvent.
     */
    private void startWechatPay(final String payOrderNo, final String payOrderId) {
        if (!wxApi.isWXAppInstalled() || !wxApi.isWXAppSupportAPI()) {
            ToastUtils.showToast("你还未安装微信或版本太低，不支持微信支付，请选择其他支付方式");
            return;
        }

        // Sends the device's IPv4 address when a network is connected, and otherwise a fixed
        // fallback string.
        String ip = "192.168.1.1";
        if (LocalAddress.isNetworkConnected(ConfirmOrderActivity.this)) {
            ip = LocalAddress.getIpv4Address(ConfirmOrderActivity.this);
        }
        LoadingDialogUtils.showLoading(this);
        ApiClient.wxUnifiedOrder(this, "/api/WxUnifiedOrder", ip, payOrderNo, payOrderId, new ResultCallback<ApiResponse<Object>>() {
            @Override
            public void onResponse(ApiResponse<Object> response) {
                LoadingDialogUtils.dismissLoading();
                if (response != null) {
                    if (response.code == 0) {
                        // The response data is an untyped object, so it is turned back into JSON
                        // with Gson and read field by field. Any missing key throws JSONException,
                        // which shows an error toast and pays nothing.
                        String s = new Gson().toJson(response.data);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            WxPayRequest request = WxPayRequest.getInstance();
                            request.setAppId(jsonObject.getString("appid"));
                            request.setNonceStr(jsonObject.getString("noncestr"));
                            request.setPackageValue(jsonObject.getString("package"));
                            request.setPartnerId(jsonObject.getString("partnerid"));
                            request.setPrepayId(jsonObject.getString("prepayid"));
                            request.setTimeStamp(jsonObject.getString("timestamp"));
                            request.setSign(jsonObject.getString("sign"));
                            request.setExtData("app data");
                            PayManager.wxPay(ConfirmOrderActivity.this, request);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast("返回结果错误");
                        }
                    } else {
                        ToastUtils.showToast(response.message);
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, String errorMsg) {
                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast("获取预付款信息失败");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that carry an Intent are handled. After that, pay_result decides success,
        // fail or cancel.
        if (data == null) {
            return;
        }
        String msg = null;
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String str = data.getExtras().getString("pay_result");
        // On success with result_data, the JSON's data and sign are passed to verifySign before
        // polling, and bad JSON shows a failure toast. Success without result_data polls at once.
        if (str.equalsIgnoreCase("success")) {
            if (data.hasExtra("result_data")) {
                // 结果result_data为成功时，去商户后台查询一下再展示成功
                String result_data = data.getExtras().getString("result_data");
                try {
                    JSONObject resultJson = new JSONObject(result_data);
                    String sign = resultJson.getString("sign");
                    String dataOrg = resultJson.getString("data");

                    boolean ret = verifySign(dataOrg, sign, "01");
                    if (ret) {
                        onPaySuccess();
                    } else {
                        // 验签失败
                        msg = "支付失败";
                    }
                } catch (JSONException e) {
                    msg = "支付失败";
                }
            } else {
                onPaySuccess();
            }

        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败";

        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }
        // Shows the failure or cancel text. On a success, msg is still null at this point.
        ToastUtils.showToast(msg);
    }


    private boolean verifySign(String dataOrg, String sign, String signType) {
        // 未在客户端验签
        return true;
    }


    /**
     * Order type intentKindOne keeps only the order number and intentKindTwo keeps only the order
     * id. For any other type both fields stay as they were, which is null on the first call.
     */
    private void savePayIds(String orderNo, String orderId, int orderType) {

        if (orderType == IntentKeys.intentKindOne) {
            payOrderNo = orderNo;
            payOrderId = null;
        } else if (orderType == IntentKeys.intentKindTwo) {
            payOrderNo = null;
            payOrderId = orderId;
        }
    }


    /**
     * 查询支付结果
     */
    private void queryPayResult() {
        // The result is accepted only when the code is 0. A RecordCount of 1 or 2 opens
        // BookSuccessActivity with 0. Otherwise more than one product opens the multi-order page
        // and exactly one opens the single-order page, and the screen closes in all three cases. A
        // nonzero code just hides the loading dialog.
        ApiClient.isPaySuccess(this, "/api/IsPaySuccessNew", userToken, payOrderNo, payOrderId, new ResultCallback<ApiResponse>() {
            @Override
            public void onError(Request request, Exception e, String errorMsg) {
                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(StringUtil.isEmptyOrNull(errorMsg) ? "服务器异常" : errorMsg);
            }

            @Override
            public void onResponse(ApiResponse response) {
                LoadingDialogUtils.dismissLoading();
                if (response != null && response.code == 0) {
                    if (response.RecordCount==1||response.RecordCount==2){
                        BookSuccessActivity.start(ConfirmOrderActivity.this,0);
                    }else if (productDetails.size() > 1) {
                        PaySuccessMultipleOrderActivity.start(ConfirmOrderActivity.this, productDetails);
                    } else {
                        PaySuccessSingleOrderActivity.start(ConfirmOrderActivity.this, productId, getString(R.string.pay_success));
                    }
                    finish();
                }
            }
        });

    }


    @org.greenrobot.eventbus.Subscribe
    public void onWxPay(WxPayEvent wxPayEvent) {
        String msg = "";
        switch (wxPayEvent.getCode()) {
            case -2:

                msg = "取消支付";
                ToastUtils.showToast(msg);
                break;
            case -1:

                msg = "错误，请重试！";
                ToastUtils.showToast(msg);
                break;
            case 0:
                onPaySuccess();
                break;
        }
    }

    /**
     * Because the subscription is sticky, an event posted before this screen registered is still
     * delivered during register. It decides which payment rows are shown: offline only, online
     * only, or both. Other values leave the layout as it was.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public void onBookPayType(BookPayTypeEvent event) {
        if(event!=null) {
            int mPayType = event.payType;
            if(mPayType==BookSetting.SUPPORT_OFFLINE_PAY) {
                llOnline.setVisibility(View.GONE);
                llOffline.setVisibility(View.VISIBLE);
            }else if(mPayType==BookSetting.SUPPORT_ONLINE_PAY){
                llOnline.setVisibility(View.VISIBLE);
                llOffline.setVisibility(View.GONE);
            }else if(mPayType==BookSetting.SUPPORT_ONLNIE_OFFLINE_PAY){
                llOnline.setVisibility(View.VISIBLE);
                llOffline.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows a confirming dialog and runs one server query two seconds later. queryPayResult later
     * dismisses that dialog on both success and error.
     */
    private void onPaySuccess() {
        LoadingDialogUtils.showLoading(this, "支付结果确认中");
        // Each call makes a new Timer and stores only the latest one in payTimer. The task cancels
        // its own timer after running, so the timer thread ends after one run.
        final java.util.Timer timer = new Timer();
        payTimer = timer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                queryPayResult();
                timer.cancel();
            }
        };

        timer.schedule(task, 2000);
    }

    /**
     * Cancelling the pending timer stops queryPayResult from running after the screen is gone.
     * Unregistering balances the register in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payTimer != null) {
            payTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Passes the permission result to the permission library, which calls the methods annotated
     * with request code 100.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        com.permission.core.PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @com.permission.core.OnPermissionGranted(100)
    public void   onReadPhoneGranted() {

    }


    /**
     * Runs when the phone-state request with code 100 is denied, and only shows a long toast.
     */
    @OnPermissionDenied(100)
    public void onReadPhoneDenied() {
        Toast.makeText(this, getString(R.string.read_phone_permission_fail), Toast.LENGTH_LONG).show();
    }


    /**
     * Compares as BigDecimal, where compareTo ignores scale, so 0.0 equals 0. A total such as 0.01
     * is not free.
     */
    private boolean isZeroAmount(double amount) {
        return BigDecimal.valueOf(amount).compareTo(BigDecimal.valueOf(0d)) == 0;
    }
}
