/*
 * Lists OrgLevel entries as single-line text rows on top of BaseListAdapter. Rows are inflated
 * from city_item and scaled by AutoUtils. Each bind writes the level text into tv_city and stores
 * the OrgLevel as the row's tag. When a CityClickListener was set before binding, taps and long
 * presses on a row are forwarded to it with the bound position and a fixed type value of 5.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.OrgLevel;
import com.zhy.autolayout.utils.AutoUtils;

public class CityAdapter extends BaseListAdapter {


	/**
	 * Read only inside bindCity, so a listener set later reaches only rows bound after that.
	 */
	public CityClickListener listener;

	protected Context context;

	public void setItemClickListener(CityClickListener listener) {
		this.listener = listener;
	}

	public CityAdapter(Context context) {
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		CityViewHolder viewHolder = inflateViewHolder(parent, viewType);
		return viewHolder;
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindCity((CityViewHolder) holder, position);
	}

	public CityViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_item, parent, false);
		AutoUtils.autoSize(view);
		CityViewHolder holder = new CityViewHolder(view);

		return holder;
	}

	public void bindCity(final CityViewHolder holder, final int position) {
		if (listener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(holder.itemView, position, 5);
				}
			});

			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					listener.onItemLongClick(holder.itemView, position, 5);
					// Returning true consumes the long press, so no ordinary click fires after it.
					return true;
				}
			});
		}

		// The cast assumes every list item is an OrgLevel; any other type throws
		// ClassCastException here.
		OrgLevel level = (OrgLevel) getItem(position);
		holder.cityName.setText(level.getLevel());
		// The tag holds the whole OrgLevel, so code that has only the row view can get back its
		// item.
		holder.itemView.setTag(level);
	}

	public static class CityViewHolder extends RecyclerView.ViewHolder {
		public TextView cityName;

		public CityViewHolder(View itemView) {
			super(itemView);
			cityName = (TextView) itemView.findViewById(R.id.tv_city);
		}
	}

	public interface CityClickListener {
		void onItemClick(View view, int position, int type);

		void onItemLongClick(View view, int position, int type);
	}

}
