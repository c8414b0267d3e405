/*
 * Shows an enrollment form for an offline meeting and submits it as an order. On construction it
 * inflates the layout, reads the user id and type from preferences, loads the meeting details from
 * /api/GetOfflineApplyMeeting and wires the count, close, retry and submit controls. The loaded
 * unit price and the count field together set the total shown. The loaded details also set the
 * submit button's label and enabled state, and prefill the contact fields from an earlier
 * application. Submitting needs a login and a valid form; a successful reply opens order
 * confirmation or the order list, and onDismiss cancels both pending requests.
 */
package com.example.onlinestudy.ui.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.onlinestudy.base.api.MeetingEnrollStatus;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.base.api.PurchaseStatus;
import com.example.onlinestudy.base.api.UserType;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.OfflineApply;
import com.example.onlinestudy.model.OfflineInfo;
import com.example.onlinestudy.model.OrderDetail;
import com.example.onlinestudy.ui.activity.ConfirmOrderActivity;
import com.example.onlinestudy.ui.activity.mvp.OrderListActivity;
import com.example.onlinestudy.utils.BigDecimalUtils;
import com.example.onlinestudy.utils.DateUtils;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.LoginChecker;
import com.example.onlinestudy.utils.PasswordUtils;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.LoadingLayout;
import com.example.onlinestudy.widget.RoundedImageView;

import java.util.List;

import okhttp3.Request;

public class OffLineApplyPopu extends PopupWindow implements PopupWindow.OnDismissListener{
	private LoadingLayout mFlLoding;
	private TextView mTvMeetName;
	private TextView mMeetingDate;
	private TextView mMeetingAddress;
	private TextView mMeetCountLast;
	private TextView mTvPrice;
	private TextView mTvTotalPrice;
	private ImageView mIvReduce;
	private EditText mEtCount;
	private ImageView mIvAdd;
	private Button mTobuyBT;
	private Context mContext;
	private View mLayoutModify;
	private RoundedImageView mIvMeeting;
	private View mView ;
	private ImageView mIvclose;
	private String mMeetid;
	private String mBookInstruction;
	private TextView mTvBookDes;
	private TextView mTvBookdesTitle;
	/**
	 * Purchase state passed in by the caller; in initValue it decides whether the button shows as
	 * already enrolled.
	 */
	private int mPurchaseStatus;
	private int mUserType;
	private String mUserid;
	/**
	 * Stays 0.0 until the meeting details arrive, so any total computed before then uses a zero
	 * price.
	 */
	private double mUnitPrice;
	/**
	 * Filled by checkParams from the form fields, together with the contact fields below, and then
	 * read by offlineApply to build the request.
	 */
	private String mCount;
	private EditText mEtName;
	private EditText mEtPhone;
	private EditText mEtEmail;
	private EditText mEtOrg;
	private EditText mEtCdepartment;
	private String mLinkman;
	private String mMobile;
	private String mEmail;
	private String mCommpany;
	/**
	 * Chooses the screen after a successful order: 1 opens order confirmation, any other value the
	 * order list.
	 */
	private int mIsOffLine;
	private String mDepartment;

	public OffLineApplyPopu(Context context, String meetingid, int purchaseStatus, int IsOffLine, String bookDes) {
		super(context);
		mContext=context;
		mMeetid=meetingid;
		mPurchaseStatus = purchaseStatus;
		mIsOffLine = IsOffLine;
		mBookInstruction=bookDes;
		// All views are looked up before bindData runs, because bindData and the request it starts
		// both write to them.
		initView(context);
	}


	private void initView(Context context) {
		mView = LayoutInflater.from(context).inflate(R.layout.offlineapply_layout, null);
		setContentView(mView);
		mFlLoding = (LoadingLayout) mView.findViewById(R.id.fl_loading);
		mIvMeeting = (RoundedImageView) mView.findViewById(R.id.meeting_img);
		mIvclose = (ImageView) mView.findViewById(R.id.iv_close);
		mIvReduce = (ImageView) mView.findViewById(R.id.iv_reduce);
		mIvAdd = (ImageView) mView.findViewById(R.id.iv_add);
		mLayoutModify = mView.findViewById(R.id.layout_modify);
		mTvMeetName = (TextView) mView.findViewById(R.id.meeting_name);
		mMeetingDate = (TextView) mView.findViewById(R.id.meeting_date);

		mMeetingAddress = (TextView) mView.findViewById(R.id.meeting_address);
		mMeetCountLast = (TextView) mView.findViewById(R.id.meeting_count_last);
		mTvPrice = (TextView) mView.findViewById(R.id.tv_price);

		mTvTotalPrice = (TextView) mView.findViewById(R.id.tv_total_price);
		mTobuyBT = (Button) mView.findViewById(R.id.tobuy_bt);

		mTvBookdesTitle = (TextView) mView.findViewById(R.id.tv_book_des_title);
		mTvBookDes = (TextView) mView.findViewById(R.id.tv_book_des);
		mEtCount = (EditText) mView.findViewById(R.id.et_count);
		mEtName = (EditText) mView.findViewById(R.id.editText_name);
		mEtPhone = (EditText) mView.findViewById(R.id.editText_phone);
		mEtEmail = (EditText) mView.findViewById(R.id.editText_email);
		mEtOrg = (EditText) mView.findViewById(R.id.editText_org);
		mEtCdepartment = (EditText) mView.findViewById(R.id.editText_cdepartment);

		bindData();
	}

	private void bindData() {
		if (StringUtil.isEmptyOrNull(mBookInstruction)) { //报名说明
			mTvBookdesTitle.setVisibility(View.GONE);
		} else {
			mTvBookdesTitle.setVisibility(View.VISIBLE);
			mTvBookDes.setText(mBookInstruction);
		}
		// The user id is read before getOfflineApplyMeeting below, because that request sends it.
		mUserid = PrefsManager.getUserPrefs().getUserId();
		mUserType = PrefsManager.getUserPrefs().getUserType();

		// Only group accounts see the section that lets them change the number of attendees.
		if (mUserType == UserType.Group.type()) { //团队账号有修改权限
			mLayoutModify.setVisibility(View.VISIBLE);
		} else {
			mLayoutModify.setVisibility(View.GONE);
		}
		getOfflineApplyMeeting();
		mIvclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(isShowing()){
					dismiss();
				}
			}
		});
		mIvReduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String countStr = mEtCount.getText().toString().trim();
				// The field holds a whole number or nothing; an empty field is left as it is. The
				// lower bound is 1, so reduce does nothing at 1.
				if (StringUtil.isEmptyOrNull(countStr)) {
					return;
				}
				int countInt = Integer.valueOf(countStr);

				if (countInt > 1) {
					countInt = countInt - 1;
					mEtCount.setText(countInt + "");
					changeTotalPrice();
				}
			}
		});
		// After a failed load, the loading layout's retry button repeats the same request.
		mFlLoding.setOnRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getOfflineApplyMeeting();
			}
		});
		mIvAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String countStr = mEtCount.getText().toString().trim();
				// An empty field becomes 1.
				int countInt = StringUtil.isEmptyOrNull(countStr) ? 0 : Integer.valueOf(countStr);
				countInt = countInt + 1;
				mEtCount.setText(countInt + "");

				changeTotalPrice();
			}
		});
		mTobuyBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The login check runs before any form checks, so a user who is not logged in is
				// sent to log in with the form left untouched.
				if (LoginChecker.ensureLoggedIn(mContext)) {

					onToBuy();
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
				String str = mEtCount.getText().toString().trim();
				if (StringUtil.isZeroPrefixNumber(str)) {  //防止前面多个0
					// Every run of leading zeros becomes a single 1: "0" turns into "1" and "007"
					// into "17". setText calls this watcher again with the new text.
					str = str.replaceAll("^(0+)", "1");//将一个或者多个0开头的替换成1
					mEtCount.setText(str);
				}

				// setText moves the cursor to the start, so it is put back at the end of the text.
				mEtCount.setSelection(mEtCount.getText().toString().length());
				changeTotalPrice();
			}

		});
	}

	/**
	 * 改变总价
	 */
	private void changeTotalPrice() {

		// String.valueOf on a double never gives an empty string, so only an empty count field
		// skips the update and leaves the old total shown.
		String unitPriceStr = String.valueOf(mUnitPrice);
		String countStr = mEtCount.getText().toString();

		if (!StringUtil.isEmptyOrNull(unitPriceStr) && !StringUtil.isEmptyOrNull(countStr)) {
			// Example: unit price 120.0 and count "3" give the product of 120.0 and 3 as computed
			// by BigDecimalUtils.
			String totalPrice = BigDecimalUtils.multiplyTwoDecimals(unitPriceStr, countStr);

			mTvTotalPrice.setText(totalPrice);
		}
	}

	public void notifyData() {
		// Reruns the full setup: it reads the preferences again, reloads the meeting and registers
		// the listeners again.
		bindData();
	}
	private void initValue(ApiResponse<OfflineInfo> listApiResponse) {
		// Code 0 with no data counts as empty content; any other code, or no response, counts as
		// an error.
		if (listApiResponse != null && listApiResponse.code == 0) {

			if (listApiResponse.data == null) {
				ToastUtils.showToast(listApiResponse.message);
				mFlLoding.showEmpty();
			} else {
				OfflineInfo data = listApiResponse.data;
				int bookStatus = data.getMeetingBookStatus();
				mFlLoding.showContent();//显示数据

				Glide.with(mContext).load(data.getMeetPhonePic())
						.crossFade().error(R.drawable.bg_app_default)
						.diskCacheStrategy(DiskCacheStrategy.RESULT)
						.into(mIvMeeting);
				mTvMeetName.setText(data.getMeetName());
				String bookDate = DateUtils.formatDateRange(data.getStartTime(), data.getEndTime());
				mMeetingDate.setText(bookDate);
				mMeetingAddress.setText(data.getCity());

				int allEnrolments = data.getEnrolments();
				int alEnrolments = data.getAlEnrolments();
				// Seats left are total places minus those already taken; for example 50 and 12
				// show 38.
				int leftCount = allEnrolments - alEnrolments;
				mMeetCountLast.setText(String.format(mContext.getString(R.string.last_count), leftCount+""));
				mTvMeetName.setText(data.getMeetName());

				mUnitPrice = data.getOffLineFee();//单价

				mTvPrice.setText(String.format(mContext.getString(R.string.RMB_count), mUnitPrice));
				changeTotalPrice();
				//设置报名
				if(!(mUserType==UserType.Group.type() ||mPurchaseStatus==PurchaseStatus.Online.status()
						||mPurchaseStatus==PurchaseStatus.NotPurchase.status())){

					mTobuyBT.setText("已报名");
					mTobuyBT.setEnabled(false);
				}else if(bookStatus== MeetingEnrollStatus.NotStart.status()){

					mTobuyBT.setText("报名未开始");
					mTobuyBT.setEnabled(false);
				}else if(bookStatus== MeetingEnrollStatus.End.status()){
					mTobuyBT.setText("报名已结束");
					mTobuyBT.setEnabled(false);
				}else {
					// This branch sets only the label and leaves the button's enabled state as it
					// is.
					mTobuyBT.setText("报名");
				}

				OfflineApply offlinedata = data.getOfflineApply();

				if(offlinedata!=null){

					// A saved contact name marks the user as enrolled, but only the label changes;
					// the enabled state set above stays.
					if(!StringUtil.isEmptyOrNull(offlinedata.getLinkMan())){
						mTobuyBT.setText("已报名");
					}
					mEtName.setText(offlinedata.getLinkMan());
					mEtPhone.setText(offlinedata.getPhone());
					mEtEmail.setText(offlinedata.getEmail());
					mEtOrg.setText(offlinedata.getCommpany());
					mEtCdepartment.setText(offlinedata.getDepartment());
				}
			}
		} else {
			if (listApiResponse != null) {
				ToastUtils.showToast(listApiResponse.message);
			}
			mFlLoding.showError();
		}
	}
	private void getOrderID(ApiResponse<List<OrderDetail>> listApiResponse) {
		if(listApiResponse!=null){


			List<OrderDetail> orderDetails = listApiResponse.data;
			if(orderDetails!=null&&!orderDetails.isEmpty()){
				// Each entry is handled on its own: one with an order id closes the popup and
				// opens a screen, and one without shows the reply message.
				for (OrderDetail item:orderDetails){
					String orderid = item.getOrderID();
					if(!StringUtil.isEmptyOrNull(orderid)){
						if(isShowing()){
							dismiss();
						}

						// The value 2 and any value other than 1 both open the order list; only 1
						// opens order confirmation for this order.
						if(mIsOffLine==2){
							Intent intent = new Intent(mContext, OrderListActivity.class);
							mContext.startActivity(intent);
						}else if(mIsOffLine==1){
							ConfirmOrderActivity.start(mContext, "",  orderid,IntentKeys.intentKindTwo);
						}else {
							Intent intent = new Intent(mContext, OrderListActivity.class);
							mContext.startActivity(intent);
						}
					}else {
						ToastUtils.showToast(listApiResponse.message);
					}
				}

			}
		}
	}

	/**
	 * Kept so onDismiss can cancel the details load and the enrollment submission.
	 */
	RequestCall offlineApplyMeetingRequest;
	RequestCall offlineApplyRequest;
	void getOfflineApplyMeeting() {
		// Shows the loading state until initValue or onError replaces it with content, empty or
		// error.
		mFlLoding.showLoading();
		 offlineApplyMeetingRequest = ApiClient.getOfflineApplyMeeting(mContext, "/api/GetOfflineApplyMeeting", mMeetid, mUserid,
				new ResultCallback<ApiResponse<OfflineInfo>>() {
					@Override
					public void onError(Request request, Exception e,String status) {
						mFlLoding.showError();
					}

					@Override
					public void onResponse( ApiResponse<OfflineInfo> response) {

						initValue(response);
					}
				});
	}

	void offlineApply() {
		boolean check = checkParams();
		if(check){

			ParamsMap paramsMap = new ParamsMap();
			paramsMap.put("userid",mUserid);
			paramsMap.put("meetid",mMeetid);
			paramsMap.put("count",mCount);  //count	参会人数
			paramsMap.put("linkman",mLinkman);  //linkman	姓名
			paramsMap.put("mobile",mMobile);  //mobile	手机
			paramsMap.put("email",mEmail);  //email	邮箱
			paramsMap.put("commpany",mCommpany);  //commpany	单位
			paramsMap.put("department",mDepartment);  //department	科室
			LoadingDialogUtils.showLoading(mContext);
			// The loading dialog opened just above is closed on both the error path and the
			// response path.
			offlineApplyRequest = ApiClient.offlineApply(mContext, "/api/OfflineApply", paramsMap,
					new ResultCallback<ApiResponse<List<OrderDetail>>>() {
						@Override
						public void onError(Request request, Exception e,String status) {
							ToastUtils.showToast(R.string.error);
							LoadingDialogUtils.dismissLoading();
						}

						@Override
						public void onResponse( ApiResponse<List<OrderDetail>> response) {

							LoadingDialogUtils.dismissLoading();
							if(response!=null){
								if(response.code!=0){

									// A reply that says the user is already enrolled but has not
									// paid closes the popup and opens the order list instead of
									// showing a toast.
									if(response.message.contains("已报名")&&response.message.contains("未付款")){

										if(isShowing()){
											dismiss();
										}
										Intent intent = new Intent(mContext, OrderListActivity.class);
										mContext.startActivity(intent);
									}else {
										ToastUtils.showToast(response.message);
									}
								}else {

									// Only a code of 0 goes on to read order ids from the reply.
									getOrderID(response);
								}
							}

						}
					});
		}
	}

	private boolean checkParams() {
		// The form fields are trimmed and stored here; offlineApply reads these fields right after
		// this returns true.
		mCount = mEtCount.getText().toString().trim();
		mLinkman = mEtName.getText().toString().trim();
		mMobile = mEtPhone.getText().toString().trim();
		mEmail = mEtEmail.getText().toString().trim();
		mCommpany = mEtOrg.getText().toString().trim();
		mDepartment = mEtCdepartment.getText().toString().trim();

        // Stays false unless every check passes. Checks run in order and stop at the first
        // failure, so only one toast appears. The count is not checked here.
        boolean successw=false;
		if(StringUtil.isEmptyOrNull(mLinkman)){
			ToastUtils.showToast("请输入联系人");

		}else if(!PasswordUtils.isPhoneNumber(mMobile)){
			ToastUtils.showToast("请输入正确的电话号码");

		}else if(!PasswordUtils.isValidEmail(mEmail)){
			ToastUtils.showToast("请输入正确的邮箱号");

		}else if(StringUtil.isEmptyOrNull(mCommpany)){
			ToastUtils.showToast("请输入单位");

		}else if(StringUtil.isEmptyOrNull(mDepartment)){
			ToastUtils.showToast("请输入科室");
		}else {
			successw=true;
		}

		return successw;
	}

	public void onToBuy() {
		offlineApply();

	}

	@Override
	public void onDismiss() {
		// Both requests may still be running, so each one is cancelled if it was started.
		if(offlineApplyMeetingRequest!=null){
			offlineApplyMeetingRequest.cancel();
		}
		if(offlineApplyRequest!=null){
			offlineApplyRequest.cancel();
		}
		if(mIvMeeting!=null){
			// Stops any image load still aimed at the meeting image view.
			Glide.clear(mIvMeeting);
		}
	}
}
