/*
 * Shows a popup where the user picks a package of one product and a quantity, then either books
 * it, orders it or adds it to the cart. Construction inflates the layout and calls bindData, which
 * reads the user ID, starts the product request and wires the listeners. initValue turns the
 * response into package chips. Selecting a chip through setStatus copies that package's ID, price,
 * pay type and limits into fields. Each action then runs checkParams, which snapshots the typed
 * count into mCount before the request or next screen reads it. onDismiss cancels the pending
 * product request and releases the image load.
 */
package com.example.onlinestudy.ui.popupwindow;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.request.RequestCall;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.BookSetting;
import com.example.onlinestudy.model.OnlineBuy;
import com.example.onlinestudy.model.ProductInfo;
import com.example.onlinestudy.model.ProductMenu;
import com.example.onlinestudy.model.event.BookPayTypeEvent;
import com.example.onlinestudy.model.event.BuyInfoEvent;
import com.example.onlinestudy.ui.activity.ConfirmOrderActivity;
import com.example.onlinestudy.ui.activity.InputBookActivity;
import com.example.onlinestudy.utils.DensityUtils;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.LoginChecker;
import com.example.onlinestudy.utils.MeetingUtil;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.AutoNewLineLayout;
import com.example.onlinestudy.widget.LoadingLayout;
import com.example.onlinestudy.widget.RoundedImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 网络报名购买
 */

public class OnlineApplyPopu extends PopupWindow implements PopupWindow.OnDismissListener {


    private View mView;
    private Context mContext;
    private LoadingLayout mFlLoading;
    private RoundedImageView mIvMeeting;
    private TextView mTvMeetName;
    private ImageView mTvReduce;
    private ImageView mTvAdd;
    private TextView mTvMeetType;
    private TextView mTvPrice;
    private TextView mTvMeetTip;
    private EditText mEtCount;
    private LinearLayout mLLlayout;
    private TextView mTvBookInfo;
    private LinearLayout mLayoutVideoTypeInfo;
    private AutoNewLineLayout mLayoutVideoType;
    private ImageView mCloseIv;
    private Button mBtnConfirm;
    /**
     * Packages from the last successful response; checkParams rejects every action while this is
     * null or empty.
     */
    private List<ProductMenu> mTypes;
    /**
     * Trimmed count text captured by checkParams, so it is only current after that check has run.
     */
    private String mCount;
    /**
     * Starts as the caller's preselected package ID; setStatus overwrites it with whichever chip
     * is selected.
     */
    private String mMeetId;
    /**
     * Pay type of the selected package; the offline-payment check in checkParams only accepts the
     * value 1.
     */
    private String mPackageId;
    private int mPackagePayType;
    private String mUserId;
    /**
     * Package chips in list order; each chip's tag is its index, which setBtnStatus compares to
     * find the clicked one.
     */
    private List<TextView> textViews;
    /**
     * Stock limit of the selected package; -1 turns the stock check in checkParams off.
     */
    private int mQuantity;
    /**
     * Per-purchase limit of the selected package; -1 turns that check off.
     */
    private int mRestrictionQuantity;
    /**
     * Compared with IntentKeys.intentModeOne (book) and intentModeTwo (buy) to choose the confirm
     * action and whether the cart button shows.
     */
    private int mType;
    private BookSetting mBookSetting;

    /**
     * Kept so onDismiss can cancel a product request that is still running.
     */
    RequestCall purchaseMeetingRequest;

    /**
     * type chooses booking or buying, and packageID is the package to preselect once the list
     * arrives.
     */
    public OnlineApplyPopu(Context context, String meetId, BookSetting bookSetting, int type, String packageID) {
        super(context);
        mContext = context;
        mMeetId = meetId;
        mBookSetting = bookSetting;
        mType = type;
        mPackageId = packageID;
        initView(context);
    }

    private void initView(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.onlineapply_layout, null);
        setContentView(mView);
        mFlLoading = mView.findViewById(R.id.fl_loading);
        mIvMeeting = mView.findViewById(R.id.meeting_img);
        mTvReduce = mView.findViewById(R.id.tv_reduce);
        mTvAdd = mView.findViewById(R.id.tv_add);
        mTvMeetName = mView.findViewById(R.id.meeting_name);
        mTvMeetType = mView.findViewById(R.id.tv_meeting_type);
        mTvPrice = mView.findViewById(R.id.tv_price);
        mTvMeetTip = mView.findViewById(R.id.tv_meet_tip);
        mEtCount = mView.findViewById(R.id.et_count);
        mLLlayout = mView.findViewById(R.id.ll_layout);
        mTvBookInfo = mView.findViewById(R.id.tv_book_info);
        mLayoutVideoTypeInfo = mView.findViewById(R.id.layout_video_type_info);
        mLayoutVideoType = mView.findViewById(R.id.layout_video_type);
        mCloseIv = mView.findViewById(R.id.iv_close);
        mBtnConfirm = mView.findViewById(R.id.btn_confirm);
        bindData();
    }

    /**
     * Also rerun by notifyData, which reloads the user ID and fetches the product again.
     */
    private void bindData() {
        mUserId = PrefsManager.getUserPrefs().getUserId();
        getPurchaseMeeting();

        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClose();
            }
        });

        mFlLoading.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPurchaseMeeting();
            }
        });

        // Lowers the count by one but never below 1; an empty field is left unchanged.
        mTvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String trim = mEtCount.getText().toString().trim();
                if (!StringUtil.isEmptyOrNull(trim)) {
                    int count = Integer.valueOf(trim);
                    if (count > 1) {
                        int countreduce = count - 1;
                        mEtCount.setText("" + countreduce);
                    }
                }
            }
        });

        // Raises the count by one, or writes "1" into an empty field.
        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String trim = mEtCount.getText().toString().trim();
                if (!StringUtil.isEmptyOrNull(trim)) {
                    int countAdd = Integer.valueOf(trim);
                    countAdd += 1;
                    mEtCount.setText("" + countAdd);
                } else {
                    mEtCount.setText("1");
                }
            }
        });

        mEtCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String trim = mEtCount.getText().toString().trim();
                // The regex swaps the whole leading run of zeros for one "1", so "0" becomes "1"
                // and "007" becomes "17"; the setText call runs this watcher again with the new
                // text.
                if (StringUtil.isZeroPrefixNumber(trim)) {
                    trim = trim.replaceAll("^(0+)", "1");
                    mEtCount.setText(trim);
                }
                // Keeps the cursor at the end after setText moved it.
                mEtCount.setSelection(mEtCount.getText().toString().length());
                // The minus icon looks disabled for empty text or counts of 1 or less, matching
                // the minus button, which does nothing at 1.
                if (StringUtil.isEmptyOrNull(trim) || Integer.parseInt(trim) <= 1) {
                    mTvReduce.setImageDrawable(mContext.getResources().getDrawable(R.drawable.subtract_enable_false));
                } else {
                    mTvReduce.setImageDrawable(mContext.getResources().getDrawable(R.drawable.subtract_enable_true));
                }

            }
        });

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sticky pay-type event is posted before the next screen opens, so that screen
                // can still read it after it subscribes.
                if (LoginChecker.ensureLoggedIn(mContext)) {
                    if (mType == IntentKeys.intentModeOne) {
                        if (mBookSetting != null) {
                            EventBus.getDefault().postSticky(new BookPayTypeEvent(mBookSetting.getIndividualPaymentType()));
                        }
                        book();
                    } else if (mType == IntentKeys.intentModeTwo) {
                        if (mBookSetting != null) {
                            EventBus.getDefault().postSticky(new BookPayTypeEvent(-1));
                        }
                        AddOrder();
                    }
                }
            }
        });

        // 加入购物车：buying (not booking) may put the package in the cart instead.
        View addCartButton = mView.findViewById(R.id.btn_add_cart);
        // The cart button is only shown when buying; while booking it is hidden.
        addCartButton.setVisibility(mType == IntentKeys.intentModeTwo ? View.VISIBLE : View.GONE);
        addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginChecker.ensureLoggedIn(mContext)) {
                    addBuyCar();
                }
            }
        });
    }

    public void notifyData() {
        bindData();
    }

    /**
     * Code 0 with no data shows the server message and the empty state. Code 0 with data fills the
     * view. Any other code or a null response shows the error state, whose retry calls
     * getPurchaseMeeting again.
     */
    private void initValue(ApiResponse<ProductInfo> response) {
        if (response != null && response.code == 0) {
            if (response.data == null) {
                ToastUtils.showToast(response.message);
                mFlLoading.showEmpty();
            } else {
                ProductInfo data = response.data;
                mTypes = data.getPackageList();
                mFlLoading.showContent();
                //图片
                Glide.with(mContext).load(data.getProductPic()).crossFade().error(R.drawable.bg_app_default)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).into(mIvMeeting);
                //课程名称
                mTvMeetName.setText(data.getProductName());
                //分类
                String typeName = MeetingUtil.getCategoryName(data.getProductType());
                mTvMeetType.setText(typeName);

                //购物车中条数：
                if (response.RecordCount > 0) {
                    // Sends the cart item count with a null package ID, unlike onAddShoppingCar,
                    // which sends the added package's ID.
                    EventBus.getDefault().post(new BuyInfoEvent(null, response.RecordCount));
                }

                if (mTypes != null && !mTypes.isEmpty()) {
                    //初始化数据
                    textViews = new ArrayList<>();
                    mLayoutVideoTypeInfo.setVisibility(View.VISIBLE);
                    // Clearing first stops a reload from appending a second set of chips.
                    mLayoutVideoType.removeAllViews();
                    for (int i = 0; i < mTypes.size(); i++) {
                        final ProductMenu menu = mTypes.get(i);
                        View view = LayoutInflater.from(mContext).inflate(R.layout.textview_videotype, null);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.weight = 1f;
                        lp.setMargins(DensityUtils.dp2px(mContext, 8f), 0, 0, 0);
                        TextView tv_videotype = (TextView) view.findViewById(R.id.tv_type);
                        tv_videotype.setLayoutParams(lp);
                        tv_videotype.setText(menu.getName());
                        // The index tag lets setBtnStatus tell the clicked chip apart from the
                        // others.
                        tv_videotype.setTag(i);

                        // A match at index 0 and no match both give 0, so either way the first
                        // chip is selected; for example a preselected ID equal to the third
                        // package's ID gives 2, and only the third chip is selected.
                        int position = getPackAgePosition(mTypes, mPackageId);
                        if (position != 0) {
                            if (position == i) {
                                setStatus(tv_videotype, menu, true);
                            } else {
                                setStatus(tv_videotype, menu, false);
                            }
                        } else {
                            if (i == 0) {
                                setStatus(tv_videotype, menu, true);
                            } else {
                                setStatus(tv_videotype, menu, false);
                            }
                        }
                        tv_videotype.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setBtnStatus(textViews, (TextView) view, menu);
                            }
                        });
                        textViews.add(tv_videotype);
                        mLayoutVideoType.addView(view);
                    }
                } else {
                    mLayoutVideoTypeInfo.setVisibility(View.GONE);
                }
            }
        } else {
            if (response != null) {
                ToastUtils.showToast(response.message);
            }
            mFlLoading.showError();
        }

    }


    /**
     * Returns the index of the first package whose ID equals packageID, or 0 when none does.
     */
    private int getPackAgePosition(List<ProductMenu> types, String packageID) {
        int position = 0;
        for (int i = 0; i < types.size(); i++) {
            if (StringUtil.equalsSafe(packageID, types.get(i).getID())) {
                position = i;
                return position;
            } else {
                position = 0;
            }
        }
        return position;
    }

    /**
     * Only the selected chip writes shared state: price text, mPackageId, pay type, both quantity
     * limits and the tip. Unselected chips only lose their selected look.
     */
    private void setStatus(TextView tv_videotype, ProductMenu productMenu, boolean isSelect) {
        if (isSelect) {
            mTvPrice.setText(String.format(mContext.getString(R.string.RMB_count_no_sign), productMenu.getPrice()));
            mPackageId = productMenu.getID();
            this.mPackagePayType = productMenu.getType();
            this.mQuantity = productMenu.getQuantity();
            this.mRestrictionQuantity = productMenu.getRestrictionQuantity();
            mTvMeetTip.setText(productMenu.getIntroduction());
        }
        tv_videotype.setSelected(isSelect);
    }

    /**
     * The clicked chip's menu is passed for every chip, but setStatus reads it only for the chip
     * marked selected, so only the clicked package's values are stored.
     */
    private void setBtnStatus(List<TextView> textViews, TextView btn, ProductMenu productMenu) {
        int position = (int) btn.getTag();

        for (TextView bookbtn : textViews) {
            int btnposition = (int) bookbtn.getTag();
            if (position == btnposition) {
                setStatus(bookbtn, productMenu, true);
            } else {
                setStatus(bookbtn, productMenu, false);
            }
        }
    }


    private void getPurchaseMeeting() {
        // The loading state stays until initValue or onError swaps it for content, empty or error.
        mFlLoading.showLoading();
        purchaseMeetingRequest = ApiClient.getPurchaseMeeting(mContext, "/api/GetPurchaseMeeting", mMeetId, new ResultCallback<ApiResponse<ProductInfo>>() {
            @Override
            public void onError(Request request, Exception ex, String msg) {
                mFlLoading.showError();
            }

            @Override
            public void onResponse(ApiResponse<ProductInfo> response) {
                initValue(response);
            }
        });
    }

    //添加到购物车
    void addBuyCar() {
        // checkParams has to run first because it sets mCount, which is sent with the request.
        if (checkParams()) {
            LoadingDialogUtils.showLoading(mContext);
            ApiClient.createBuyCar(mContext, "/api/CreateBuyCar", mUserId, mMeetId, mPackageId, mCount, new ResultCallback<ApiResponse>() {
                @Override
                public void onError(Request request, Exception ex, String msg) {
                    LoadingDialogUtils.dismissLoading();
                    ToastUtils.showToast(mContext.getString(R.string.error));
                }

                @Override
                public void onResponse(ApiResponse response) {
                    LoadingDialogUtils.dismissLoading();
                    onAddShoppingCar(response);
                }
            });
        }

    }

    //预约
    void book() {
        if (checkParams()) {
            // Booking opens the input screen with the meeting and package; the count is checked
            // but not passed on.
            InputBookActivity.start(mContext, mMeetId, mPackageId);
        }
    }

    //创建订单
    void AddOrder() {
        if (checkParams()) {
            LoadingDialogUtils.showLoading(mContext);
            ApiClient.createOrder(mContext, "/api/CreateOrder", mMeetId, mUserId, mPackageId, mCount, new ResultCallback<ApiResponse<OnlineBuy>>() {
                @Override
                public void onError(Request request, Exception ex, String msg) {
                    LoadingDialogUtils.dismissLoading();
                    ToastUtils.showToast(StringUtil.isEmptyOrNull(msg) ? mContext.getString(R.string.error) : msg);
                }

                @Override
                public void onResponse(ApiResponse<OnlineBuy> response) {
                    LoadingDialogUtils.dismissLoading();
                    // The popup is closed after any response. The order screen only opens when
                    // both the pay order number and the order ID are non-empty; otherwise the
                    // server message is shown.
                    OnlineBuy online = response.data;
                    if (online != null) {
                        String payOrderNo = online.getPayOrderNo();
                        String courseOrderId = online.getID();
                        if ((!StringUtil.isEmptyOrNull(payOrderNo)) && (!StringUtil.isEmptyOrNull(courseOrderId))) {
                            //跳转到确认订单
                            ConfirmOrderActivity.start(mContext, payOrderNo, courseOrderId, IntentKeys.intentKindTwo);
                        } else {
                            ToastUtils.showToast(response.message);
                        }
                    }
                    onClose();
                }
            });
        }
    }

    /**
     * Checks run in order and the first failure shows a toast and returns false: no packages, no
     * package chosen, booking a package that does not allow offline payment when the setting
     * requires it, count over the per-purchase limit, count over stock. For example, with a limit
     * of 2 and count "3" the limit message shows with 2. An empty count passes both limit checks.
     */
    private boolean checkParams() {
        mCount = mEtCount.getText().toString().trim();
        if (mTypes != null && !mTypes.isEmpty()) {
            if (StringUtil.isEmptyOrNull(mPackageId)) {
                ToastUtils.showToast("请选择产品套餐");
                return false;
            } else if (mBookSetting != null && mType == IntentKeys.intentModeOne
                    && mBookSetting.getIndividualPaymentType() == BookSetting.SUPPORT_OFFLINE_PAY
                    && mPackagePayType != 1) {
                ToastUtils.showToast(mContext.getString(R.string.not_support_offline_pay));
                return false;
            } else if (mRestrictionQuantity != -1 && !StringUtil.isEmptyOrNull(mCount) && Integer.valueOf(mCount) > mRestrictionQuantity) {
                ToastUtils.showToast(String.format(mContext.getString(R.string.restriction_count), mRestrictionQuantity));
                return false;
            } else if (mQuantity != -1 && !StringUtil.isEmptyOrNull(mCount) && Integer.valueOf(mCount) > mQuantity) {
                ToastUtils.showToast(String.format(mContext.getString(R.string.few_count), mQuantity));
                return false;
            }
        } else {
            ToastUtils.showToast("当前没有可以购买的套餐");
            return false;
        }
        return true;
    }

    private void onAddShoppingCar(ApiResponse response) {
        if (response != null) {
            // Only code 0 closes the popup and posts the package ID with the new cart count; other
            // codes show the message and keep the popup open.
            if (response.code == 0) {
                ToastUtils.showToast(response.message);
                EventBus.getDefault().post(new BuyInfoEvent(mPackageId, response.RecordCount));
                onClose();
            } else {
                ToastUtils.showToast(response.message);
            }
        }

    }

    /**
     * Dismisses only if the popup is showing, so repeated calls are harmless.
     */
    public void onClose() {
        if (isShowing()) {
            dismiss();
        }

    }

    @Override
    public void onDismiss() {
        // Cancelling stops a late response from updating the views after the popup has closed.
        if (purchaseMeetingRequest != null) {
            purchaseMeetingRequest.cancel();
        }
        if (mIvMeeting != null) {
            Glide.clear(mIvMeeting);
        }
    }
}
