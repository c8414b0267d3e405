/*
 * Shows a list of Subject items as single-line text rows, with the text taken from each Subject's
 * getTypeName. Rows are inflated from city_item and scaled by AutoUtils before the holder looks up
 * its text view. When an OnCityItemListener is set, each bind wires click and long-click on the
 * whole row to it. Both report the bound position and a fixed meet type of 4.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.Subject;
import com.zhy.autolayout.utils.AutoUtils;

public class CityAdapter2 extends BaseListAdapter {
    /**
     * Read only at bind time, so a listener set after rows are bound reaches them only once they
     * are bound again.
     */
    public OnCityItemListener listener;

    public void setListener(OnCityItemListener listener) {
        this.listener = listener;
    }

    public interface OnCityItemListener {
        void onItemClick(View v, int index, int meetType);

        void onItemLongClick(View v, int index, int meetType);
    }

    public static class CityViewHolder extends RecyclerView.ViewHolder {
        public TextView cityName;

        public CityViewHolder(View v) {
            super(v);
            cityName = (TextView) v.findViewById(R.id.tv_city);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createCityViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCityItem((CityViewHolder) holder, position);
    }


    protected Context context;

    public CityAdapter2(Context context) {
        super();
        this.context = context;
    }

    public CityViewHolder createCityViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.city_item, parent, false);
        AutoUtils.autoSize(v);
        return new CityViewHolder(v);
    }

    /**
     * The position is captured when the row is bound, and both handlers report that value.
     */
    public void bindCityItem(final CityViewHolder holder, final int position) {

        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position, 4);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(holder.itemView, position, 4);
                    // Returning true consumes the long press, so the plain click handler does not
                    // also fire for it.
                    return true;
                }
            });

        }

        // Items come from the base adapter's getItem and must be Subject instances, or this cast
        // throws.
        Subject subject = (Subject) getItem(position);
        holder.cityName.setText(subject.getTypeName());
        // The Subject is kept as the row's tag, so code holding only the View can get the item
        // back.
        holder.itemView.setTag(subject);
    }
}
