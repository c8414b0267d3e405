/*
 * Shows Member items as rows with a name and a type label. Row taps report the bound position to
 * the PositionListener given in the constructor.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.callback.PositionListener;
import com.example.onlinestudy.model.Member;

public class VenueMemberAdapter extends BaseListAdapter {

    private Context context;
    private PositionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VenueMemberViewHolder) holder, position);
    }

    public VenueMemberAdapter(Context context, PositionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public VenueMemberViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_venue_member, parent, false);
        return new VenueMemberViewHolder(view);
    }

    public void bindItem(VenueMemberViewHolder holder, final int position) {
        Member member = (Member) getItem(position);
        holder.nameView.setText(member.getName());
        holder.typeView.setText(member.getTypeStr());
        // The listener is only set in the constructor, so whether rows get a click handler is
        // fixed for the adapter's lifetime.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPositionChanged(position);
                }
            });
        }

    }

    class VenueMemberViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, typeView;

        public VenueMemberViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
        }
    }

}
