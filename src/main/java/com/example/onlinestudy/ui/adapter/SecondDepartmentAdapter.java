/*
 * Shows a flat list of department entries, one name per row in the shared city_item layout. Rows
 * come from BaseListAdapter's getItem, and taps and long presses go to an optional listener with a
 * fixed type value of 9.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.SecondeDepartment;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * @describe 二级科室的适配器
 */

public class SecondDepartmentAdapter extends BaseListAdapter {

    protected Context context;
    /**
     * Read only at bind time, so rows bound before setItemClickListener is called get no click
     * handlers until they are bound again.
     */
    public ItemClickListener itemClickListener;

    public SecondDepartmentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createCityViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCity((CityViewHolder) holder, position);
    }

    public CityViewHolder createCityViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_item, parent, false);
        AutoUtils.autoSize(view);
        return new CityViewHolder(view);
    }

    public void bindCity(final CityViewHolder holder, final int position) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when the row was bound, not the holder's
                    // current adapter position, so it can be stale after inserts or removals
                    // without a rebind.
                    itemClickListener.onItemClick(holder.itemView, position, 9);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onItemLongClick(holder.itemView, position, 9);
                    // Returning true consumes the long press so no plain click follows it.
                    return true;
                }
            });
        }

        // Every item must be a SecondeDepartment or this cast throws. The model is also stored as
        // the row's tag so code holding only the view can read it back.
        SecondeDepartment department = (SecondeDepartment) getItem(position);
        holder.nameText.setText(department.getDepartName());
        holder.itemView.setTag(department);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public static class CityViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;

        public CityViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_city);
        }
    }

    public interface ItemClickListener {

        void onItemClick(View view, int position, int type);

        void onItemLongClick(View v, int pos, int type);
    }
}
