/*
 * Creates meeting rows from the item_meeting layout for a BaseListAdapter list and connects their
 * click and long-click events to an optional listener with the fixed type 1. The base class calls
 * onCreateItemViewHolder and onBindItemViewHolder, which hand off to inflateViewHolder and
 * bindListeners. MeetingViewHolder looks up the row's image and text views once so callers can
 * reach them.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.TestModel;
import com.example.onlinestudy.widget.ScaleImageView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class MeetingAdapter3 extends BaseListAdapter {
    /**
     * Starts empty with the one-argument constructor; the two-argument constructor keeps the
     * caller's list reference rather than a copy.
     */
    private ArrayList<TestModel> models;
    protected Context context;
    public MeetingAdapter3.OnMeetingItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindListeners((MeetingViewHolder)viewHolder,i);
    }

    public void setListener(MeetingAdapter3.OnMeetingItemClickListener listener) {
        this.listener = listener;
    }

    public MeetingAdapter3(Context context) {
        this.context = context;
        models=new ArrayList<>();
    }

    public MeetingAdapter3(Context context,ArrayList<TestModel> models) {
        this.context = context;
        this.models=models;
    }
    public MeetingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting, parent, false);
        // AutoUtils adjusts the row's sizes to the screen before the holder looks up its children.
        AutoUtils.autoSize(view);
        return new MeetingViewHolder(view);
    }

    /**
     * Listeners are attached only while a listener is set. Each call carries the position captured
     * at this bind and the fixed type 1.
     */
    public void bindListeners(final MeetingViewHolder holder, final int position) {
        if (listener != null) {
            //item点击
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
    }
    public interface OnMeetingItemClickListener {
        void onItemClick(View v, int position, int type);

        void onItemLongClick(View v, int position, int type);
    }
    public static class MeetingViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView statusView;
        public TextView nameView;
        public TextView labelView;
        public TextView labelAltView;
        public ScaleImageView image;
        /**
         * Each child view is looked up once per inflated row so that binding needs no further
         * lookups.
         */
        public MeetingViewHolder(View itemView) {
            super(itemView);
            image = (ScaleImageView) itemView.findViewById(R.id.item_meeting_img);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            labelView = (TextView) itemView.findViewById(R.id.tv_label_first);
            labelAltView = (TextView) itemView.findViewById(R.id.tv_label_first);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}
