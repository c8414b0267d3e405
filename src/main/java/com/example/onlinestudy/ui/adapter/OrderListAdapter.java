/*
 * Shows ProductDetail orders with the order number, purchase time, title, type and package,
 * quantity, and a price whose decimal part is drawn smaller. The order status decides the three
 * buttons. Statuses 2, 4 and 5 show the code button, a details button, and a use button that is
 * greyed for status 5 or when already booked. Any other status hides the code button and turns the
 * other two into cancel and pay. The same status test is repeated inside the click handlers, so
 * labels and actions match. Cancel and pay go to the OrderActionListener; the other actions open
 * activities directly.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.api.OrderType;
import com.example.onlinestudy.model.ProductDetail;
import com.example.onlinestudy.ui.activity.PaySuccessSingleOrderActivity;
import com.example.onlinestudy.ui.activity.VideoPlayActivity;
import com.example.onlinestudy.ui.activity.mvp.WatchCodeAndDetailActivity;
import com.example.onlinestudy.utils.BigDecimalUtils;
import com.example.onlinestudy.utils.DateUtils;
import com.example.onlinestudy.utils.ToastUtils;

public class OrderListAdapter extends BaseListAdapter {

	private Context context;

	/**
	 * Called only from the cancel and pay branches, so it must be set before those buttons can be
	 * tapped on an unpaid order.
	 */
	private OrderActionListener actionListener;

	public OrderListAdapter(Context context) {
		this.context = context;
	}

	public void setActionListener(OrderActionListener actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		OrderListViewHolder holder = inflateViewHolder(parent, viewType);
		return holder;
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindOrderList((OrderListViewHolder) holder, position);
	}

	public OrderListViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		// Inflates with the adapter's stored context rather than the parent's.
		View view = LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false);
		return new OrderListViewHolder(view);
	}

	public void bindOrderList(OrderListViewHolder holder, int position) {
		// The cast assumes every list item is a ProductDetail.
		final ProductDetail detail = (ProductDetail) getItem(position);
		holder.orderNo.setText(String.format(context.getString(R.string.order_no), detail.getOrderNo()));//订单号
		String stringTime=(String) TextUtils.concat(context.getString(R.string.buy_time),
				DateUtils.formatTime(detail.getOrderTime()));
		holder.dateText.setText(stringTime);//购物日期
		holder.titleText.setText(detail.getMeetName());
		// getTypeName turns meetType into text; for example type 2 with package "A" yields
		// "类型:培训;套餐:A".
		holder.typeText.setText("类型:" + getTypeName(detail.getMeetType()) + ";套餐:" + detail.getPackageName());
		holder.countText.setText(String.format(context.getString(R.string.product_count), detail.getQuantity()));
		// If the formatter returns "12.50", the span below covers ".50" at 0.8 size and the
		// integer part stays full size.
		String fee = BigDecimalUtils.formatTwoDecimals(String.valueOf(detail.getFee()));
		SpannableString feeSpanText = new SpannableString(fee);
		// The guard matters because indexOf returns -1 when there is no dot, and setSpan with a
		// negative start throws.
		if(fee.contains(".")) {
			feeSpanText.setSpan(new RelativeSizeSpan(0.8f), fee.indexOf("."), fee.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		holder.priceText.setText(feeSpanText);
		com.bumptech.glide.Glide.with(context).load(detail.getMeetPCPic())
				.crossFade().error(R.drawable.bg_app_default)
				.into(holder.image);
		// Opens VideoPlayActivity with the meeting ID, not the order ID.
		holder.orderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				/* 点击封面图进入详情 */
				VideoPlayActivity.start(context,detail.getMeetingID());
			}
		});

		// Captured as finals for the click handlers below. The handlers are rebuilt on every bind,
		// so a recycled row always acts on its current order.
		final int status = detail.getStatus();
		final int isBooked = detail.getIsIsBooked();

		// Every branch sets the code button's visibility, both button texts, and the use button's
		// colour and background, so recycled rows keep nothing from the previous order.
		if (status == 2
				|| status == 4
				|| status == 5) {
			if (status == 5) {
				holder.codeButton.setVisibility(View.VISIBLE);
				holder.detailButton.setText("查看详情");
				holder.useButton.setText("已作废");
				holder.useButton.setTextColor(context.getResources().getColor(R.color.font_main_gray_light));
				holder.useButton.setBackgroundResource(R.drawable.gray_transparent_corners);
			} else {
				holder.codeButton.setVisibility(View.VISIBLE);
				holder.detailButton.setText("查看详情");
				if (isBooked == 1) {
					holder.useButton.setText("已使用");
					holder.useButton.setTextColor(context.getResources().getColor(R.color.font_main_gray_light));
					holder.useButton.setBackgroundResource(R.drawable.gray_transparent_corners);
				} else {
					holder.useButton.setText("立即使用");
					holder.useButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
					holder.useButton.setBackgroundResource(R.drawable.green_stroke_cornerslrs);
				}
			}
		} else {
			holder.codeButton.setVisibility(View.GONE);
			holder.detailButton.setText("取消订单");
			holder.useButton.setText("付款");
			holder.useButton.setTextColor(context.getResources().getColor(R.color.orange));
			holder.useButton.setBackgroundResource(R.drawable.orange_stroke_corners);
		}

		//查看使用码
		holder.codeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The code button and the paid-order details button open the same activity,
				// passing 0 and 1 respectively as the second argument.
				WatchCodeAndDetailActivity.start(context, 0, detail.getID());
			}
		});

		//查看详情
		holder.detailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (status == 2 || status == 4 || status == 5) {
					//查看详情
					WatchCodeAndDetailActivity.start(context, 1, detail.getID());
				} else {
					//取消订单
					actionListener.onCancelOrder(detail.getID());
				}
			}
		});

		//立即使用
		holder.useButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This check runs before the status test, so team-registration orders show the
				// toast whatever their status, even when the button reads as pay.
				if(detail.getOrderType() == OrderType.TeamRegistration.type()){
					ToastUtils.showToast("团队报名的订单，只支持线下支付。");
					return;
				}
				// For example, status 4 with isBooked 0 opens PaySuccessSingleOrderActivity, while
				// status 5 shows the voided toast whatever isBooked is.
				if (status == 2 || status == 4 || status == 5) {
					//立即使用
					if (status == 5) {
						ToastUtils.showToast("该订单已作废");
					} else if(isBooked == 1) {
						ToastUtils.showToast("该订单已使用");
					} else {
						PaySuccessSingleOrderActivity.start(context,detail.getID(),"立即使用");
					}
				} else {
					//付款
					actionListener.onPay(detail.getID(), detail.getPayOrderNo());
				}
			}
		});

	}

	/**
	 * Any type outside 1 to 4 falls back to a single space, so the type line still keeps its "类型:"
	 * and ";套餐:" parts.
	 */
	private String getTypeName(int type) {
		String typeName = " ";
		switch (type) {
			case 1:
				typeName = "会议";
				break;
			case 2:
				typeName = "培训";
				break;
			case 3:
				typeName = "课程";
				break;
			case 4:
				typeName = "文献";
				break;
		}
		return typeName;
	}


	class OrderListViewHolder extends RecyclerView.ViewHolder {
		TextView orderNo; //订单号
		TextView dateText;
		TextView titleText; //标题
		TextView typeText; //类型
		TextView countText; //份数
		TextView priceText; //价格
		TextView codeButton; //查看使用码
		TextView detailButton; //查看详情,取消订单
		TextView useButton; //立即使用,付款
		ImageView image;//封面图
		LinearLayout orderLayout;//点击图片进入详情

		/**
		 * Views are looked up once per inflated row, so binding only sets values and handlers.
		 */
		public OrderListViewHolder(View itemView) {
			super(itemView);
			orderNo = (TextView) itemView.findViewById(R.id.tv_num);
			dateText = (TextView) itemView.findViewById(R.id.tv_date);
			titleText = (TextView) itemView.findViewById(R.id.tv_title);
			typeText = (TextView) itemView.findViewById(R.id.tv_type);
			countText = (TextView) itemView.findViewById(R.id.tv_count);
			priceText = (TextView) itemView.findViewById(R.id.tv_price);
			codeButton = (TextView) itemView.findViewById(R.id.tv_code);
			detailButton = (TextView) itemView.findViewById(R.id.tv_detail);
			useButton = (TextView) itemView.findViewById(R.id.tv_use);
			image = (ImageView) itemView.findViewById(R.id.image_view);
			orderLayout = (LinearLayout) itemView.findViewById(R.id.ll_order);
		}
	}

	public interface OrderActionListener {

		void onPay(String orderId, String payOrderNo);//付款

		void onCancelOrder(String orderId);//取消订单

	}

}
