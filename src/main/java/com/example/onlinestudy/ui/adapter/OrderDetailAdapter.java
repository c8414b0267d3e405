/*
 * Lists the lines of an order as rows with a cover image, title, price, type label and quantity.
 * Rows are inflated from item_orderdetail and scaled by AutoUtils. Each bind loads the cover
 * through Glide with a solid-colour placeholder, builds the price text from the RMB string plus
 * the fee, and stores the OrderDetail as the row's tag. getTypeLabel decides the label from
 * meetType first and from meetStyle only after that.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.api.ProductType;
import com.example.onlinestudy.model.OrderDetail;
import com.zhy.autolayout.utils.AutoUtils;

public class OrderDetailAdapter extends BaseListAdapter {

	protected Context context;

	public OrderDetailAdapter(Context context) {
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		OrderDetailViewHolder viewHolder = inflateViewHolder(parent, viewType);
		return viewHolder;
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindOrderDetail((OrderDetailViewHolder) holder, position);
	}

	public OrderDetailViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orderdetail, parent, false);
		AutoUtils.autoSize(view);
		OrderDetailViewHolder holder = new OrderDetailViewHolder(view);

		return holder;
	}

	public void bindOrderDetail(OrderDetailViewHolder holder, int position) {

		// The cast assumes every list item is an OrderDetail.
		OrderDetail orderDetail = (OrderDetail)getItem(position);
		// The placeholder is a ColorDrawable built in code rather than a resource, shown while the
		// image loads.
		com.bumptech.glide.Glide.with(context).load(orderDetail.getMeetPhonePic())
				.crossFade().placeholder(new ColorDrawable(0xFFE9E9E9))
				.diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.image);
		holder.title.setText(orderDetail.getMeetTitle());
		// The fee goes through String.valueOf, so no rounding or fixed number of decimals is
		// applied here.
		holder.price.setText(context.getString(R.string.RMB) + String.valueOf(orderDetail.getFee()));
		holder.type.setText(getTypeLabel(orderDetail.getMeetType(), orderDetail.getMeetStyle()));
		// A count of 3 shows as "x3".
		holder.count.setText("x" + orderDetail.getCount());
		// The tag holds the whole OrderDetail, so code that has only the row view can get back its
		// line.
		holder.itemView.setTag(orderDetail);
	}

	/**
	 * Literature items get expert_literature_count whatever their style. Other items map meetStyle
	 * 1 to 4 to four fixed labels. Any other style returns the empty string set at the start.
	 */
	private String getTypeLabel(int meetType, int meetStyle) {
		String type = "";
		if(meetType == ProductType.Literature.type()){
			type = context.getString(R.string.expert_literature_count);
		}else{
			switch (meetStyle) {
				case 1:
					type = "直播";
					break;
				case 2:
					type = "点播";
					break;
				case 3:
					type = "直播+点播";
					break;
				case 4:
					type = "线下报名";
					break;
			}
		}
		return type;
	}

	public static class OrderDetailViewHolder extends RecyclerView.ViewHolder {
		public ImageView image; //封面图
		public TextView title, price, type, count;

		public OrderDetailViewHolder(View itemView) {
			super(itemView);
			image = (ImageView)itemView.findViewById(R.id.image);
			title = (TextView)itemView.findViewById(R.id.title);
			price = (TextView)itemView.findViewById(R.id.price);
			type = (TextView)itemView.findViewById(R.id.type);
			count = (TextView)itemView.findViewById(R.id.count);
		}
	}

}
