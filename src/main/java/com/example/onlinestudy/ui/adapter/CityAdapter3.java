/*
 * Shows City names in city_item rows. Taps and long presses go to an optional ItemClickListener,
 * always with style 2 and the position captured when the row was bound.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.City;
import com.zhy.autolayout.utils.AutoUtils;

public class CityAdapter3 extends BaseListAdapter<City> {
	public ItemClickListener itemClickListener;
	protected Context context;

	/**
	 * The listener affects only rows bound afterwards, because bindCity attaches handlers only
	 * when a listener is set at that moment.
	 */
	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public CityAdapter3(Context context) {
		this.context = context;

	}

	public static class CityViewHolder extends RecyclerView.ViewHolder {
		public TextView cityName;

		public CityViewHolder(View itemView) {
			super(itemView);
			cityName = (TextView) itemView.findViewById(R.id.tv_city);

		}
	}

	public CityViewHolder createCityViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.city_item, parent, false);// 创建一个View
		AutoUtils.autoSize(view);
		CityViewHolder holder = new CityViewHolder(view); // 创建一个ViewHolder
		return holder;
	}

	public void bindCity(final CityViewHolder holder, final int position) {
		// With no listener, no handlers are attached at all.
		if (itemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListener.onItemClick(holder.itemView, position,
							2);
				}
			});

			// Returning true consumes the long press, so no click follows it.
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					itemClickListener.onItemLongClick(holder.itemView,
							position, 2);
					return true;
				}
			});
		}
		City city = getItem(position);
		holder.cityName.setText(city.getCity());
		holder.itemView.setTag(city);
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		return createCityViewHolder(parent, viewType);
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindCity((CityViewHolder) holder, position);
	}

	/**
	 * Callbacks receive the row view, the position the row was bound at, and a style number fixed
	 * by the adapter.
	 */
	public interface ItemClickListener {
		/*
		 * 单击事件监听
		 */
		void onItemClick(View view, int position, int style);

		/*
		 * 长按事件监听
		 */
		void onItemLongClick(View view, int position, int style);
	}
}
