/*
 * Shows OrderItem rows as two text fields: the type string in tv_type and the item name in
 * tv_date. Views are inflated with the adapter's own context rather than the parent's, and no
 * click handling is attached.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.OrderItem;

public class OrderItemAdapter extends BaseListAdapter {

	private Context context;

	public OrderItemAdapter(Context context) {
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		OrderItemViewHolder holder = inflateViewHolder(parent, viewType);
		return holder;
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindOrderItem((OrderItemViewHolder) holder, position);
	}

	public OrderItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_order_detail, parent, false);
		return new OrderItemViewHolder(view);
	}

	public void bindOrderItem(OrderItemViewHolder holder, int position) {
		// The cast assumes every list item is an OrderItem.
		OrderItem orderItem = (OrderItem) getItem(position);
		holder.typeText.setText(orderItem.getTypeString());
		// The field named dateText receives getName(), not a date.
		holder.dateText.setText(orderItem.getName());
	}

	/**
	 * An inner class that finds both text views once per inflated row.
	 */
	class OrderItemViewHolder extends RecyclerView.ViewHolder {
		TextView typeText;
		TextView dateText;

		public OrderItemViewHolder(View itemView) {
			super(itemView);
			typeText = (TextView) itemView.findViewById(R.id.tv_type);
			dateText = (TextView) itemView.findViewById(R.id.tv_date);
		}
	}
}
