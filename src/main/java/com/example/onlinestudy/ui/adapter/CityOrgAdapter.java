/*
 * Shows a list of organizations, one name per row, in a list built on BaseListAdapter. The base
 * class calls onCreateItemViewHolder and onBindItemViewHolder, which hand off to inflateViewHolder
 * and bindItem. bindItem fills in the name and tags the row with its Orgnazition. When a listener
 * is set, it also forwards clicks and long clicks with the row position and the fixed type 3.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.Orgnazition;
import com.zhy.autolayout.utils.AutoUtils;

public class CityOrgAdapter extends BaseListAdapter<Orgnazition> {
    /**
     * Read only while a row is bound, so rows bound before setListener get no click handling until
     * they are bound again.
     */
    public OnCityOrgItemClickListener listener;
    protected Context context;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((CityOrgViewHolder) viewHolder, i);
    }

    public void setListener(OnCityOrgItemClickListener listener) {
        this.listener = listener;
    }

    public CityOrgAdapter(Context context) {
        this.context = context;
    }

    public CityOrgViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_item, parent, false);
        // AutoUtils adjusts the inflated row's sizes to the screen before the holder looks up its
        // children.
        AutoUtils.autoSize(view);
        return new CityOrgViewHolder(view);
    }

    /**
     * Every listener call carries the position captured at this bind and the fixed type 3.
     */
    public void bindItem(final CityOrgViewHolder holder, final int position) {
        if (listener != null) {
            //item点击
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position, 3);
                }
            });
            //item长按
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(holder.itemView, position, 3);
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });
        }
        Orgnazition orgnazition = getItem(position);
        holder.nameView.setText(orgnazition.getOrgName());
        // The tag lets code that holds only the row view get back the bound Orgnazition.
        holder.itemView.setTag(orgnazition);
    }

    public interface OnCityOrgItemClickListener {
        void onItemClick(View v, int position, int type);

        void onItemLongClick(View v, int position, int type);
    }

    public static class CityOrgViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public CityOrgViewHolder(View itemView) {
            super(itemView);
            // The child view is looked up once per inflated row and reused on every bind.
            nameView = (TextView) itemView.findViewById(R.id.tv_city);
        }
    }
}
