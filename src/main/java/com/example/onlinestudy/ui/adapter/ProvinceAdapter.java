/*
 * Shows provinces as single-text rows for a BaseListAdapter list, reusing the city_item layout
 * that CityOrgAdapter also uses. The base class calls onCreateItemViewHolder and
 * onBindItemViewHolder, which hand off to inflateViewHolder and bindItem. bindItem shows the
 * Province's getCity text and tags the row with the Province. When a listener is set, it reports
 * clicks and long clicks with the position and the fixed type 1.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.Province;
import com.zhy.autolayout.utils.AutoUtils;

public class ProvinceAdapter extends BaseListAdapter<Province> {
    /**
     * Read only during binding, so rows bound before setListener get no click handling until they
     * are bound again.
     */
    public OnProvinceItemClickListener listener;
    protected Context context;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((ProvinceViewHolder) viewHolder, i);
    }

    public void setListener(OnProvinceItemClickListener listener) {
        this.listener = listener;
    }

    public ProvinceAdapter(Context context) {
        this.context = context;
    }

    public ProvinceViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_item, parent, false);
        // AutoUtils adjusts the row's sizes to the screen before the holder looks up its children.
        AutoUtils.autoSize(view);
        return new ProvinceViewHolder(view);
    }

    public void bindItem(final ProvinceViewHolder holder, final int position) {
        if (listener != null) {
            //item点击
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each event carries the position captured at this bind and the fixed type 1.
                    listener.onItemClick(holder.itemView, position, 1);
                }
            });
            //item长按
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(holder.itemView, position, 1);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
        Province province = getItem(position);
        holder.cityView.setText(province.getCity());
        // The tag gives the bound Province back to code that holds only the row view.
        holder.itemView.setTag(province);
    }

    public interface OnProvinceItemClickListener {
        void onItemClick(View v, int position, int type);

        void onItemLongClick(View v, int position, int type);
    }

    public static class ProvinceViewHolder extends RecyclerView.ViewHolder {
        public TextView cityView;

        public ProvinceViewHolder(View itemView) {
            super(itemView);
            // Uses the same tv_city id as the organization rows, because both adapters inflate
            // city_item.
            cityView = (TextView) itemView.findViewById(R.id.tv_city);
        }
    }
}
