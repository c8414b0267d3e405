/*
 * Binds department entries from the base list into single-line rows that show the department name
 * and carry the Department object as the row's tag. Click and long-click on a row are forwarded to
 * the CityItemClickListener with a constant type of 6, but only for rows bound after a listener
 * was set.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.Department;
import com.zhy.autolayout.utils.AutoUtils;

public class CityAdapter4 extends BaseListAdapter {
    protected Context context;

    public CityAdapter4(Context context) {
        this.context = context;
    }
    /**
     * Read at bind time, so rows bound before setListener get no click handlers until they are
     * bound again.
     */
    public CityItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createCityHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCityHolder((CityViewHolder) holder, position);
    }

    public CityViewHolder createCityHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_item, parent, false);

        // AutoUtils scales the inflated row's dimensions before the holder looks up its child
        // views.
        AutoUtils.autoSize(inflate);
        //     实例化ViewHolder    //ViewHolder 是内部类
        CityViewHolder holder = new CityViewHolder(inflate);
        return holder;
    }

    public void setListener(CityItemClickListener listener) {
        this.listener = listener;
    }

    public void bindCityHolder(final CityViewHolder holder, final int position) {

        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound, so the value reported is the
                    // one from the last bind of this holder.
                    listener.onItemClick(holder.itemView, position, 6);

                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(holder.itemView, position, 6);
                    return true;
                }
            });
        }

        // Every item in the base list must be a Department, or this cast throws.
        Department department = (Department) getItem(position);
        //设置科室名称
        holder.cityNameView.setText(department.getDepartName());
        // The tag lets code that only has the row's View get back the bound Department.
        holder.itemView.setTag(department);
    }

    public static class CityViewHolder extends RecyclerView.ViewHolder {
        public TextView cityNameView;

        public CityViewHolder(View v) {
            super(v);
            cityNameView = (TextView) v.findViewById(R.id.tv_city);
        }
    }

    public interface CityItemClickListener {
        void onItemClick(View view, int position, int type);

        void onItemLongClick(View view, int position, int type);
    }
}
