/*
 * Shows the messages held by BaseListAdapter in item_message_mine rows. onCreateItemViewHolder
 * delegates to newViewHolder to inflate and auto-size a row. onBindItemViewHolder casts the holder
 * and hands it to bindMessage, which fills an image, title, date and content and attaches a tap
 * handler. setListener must be called before any row is tapped.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.MyMessage;
import com.example.onlinestudy.widget.CircleTransform;
import com.zhy.autolayout.utils.AutoUtils;

public class MyMessageAdapter extends BaseListAdapter {
    protected Context context;
    private ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public MyMessageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((MessageViewHolder) holder, position);
    }

    public MessageViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the row's XML layout parameters while
        // leaving attachment to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message_mine, parent, false);
        AutoUtils.autoSize(v);
        return new MessageViewHolder(v);
    }


    //设置数据
    public void bindMessage(MessageViewHolder holder, final int position) {
        // The item from BaseListAdapter must be a MyMessage, or this cast throws
        // ClassCastException.
        MyMessage myMessage = (MyMessage) getItem(position);
        // Glide uses the value of getWarnCreateDate as the image source, crops it with
        // CircleTransform, and shows btn_notice if loading fails.
        com.bumptech.glide.Glide.with(context).load(myMessage.getWarnCreateDate())
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(context)})
                .error(R.drawable.btn_notice)
                .into(holder.coverImage);

        holder.titleText.setText(myMessage.getWi_title());
        holder.dateText.setText(myMessage.getCreateDate());
        holder.contentText.setText(myMessage.getWi_content());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the bind-time position; with no listener set, this call throws
                // NullPointerException.
                listener.onItemClick(position);
            }
        });
    }

    /**
     * Holds the four views of one message row, looked up once at creation.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView titleText;
        public TextView dateText;
        public TextView contentText;

        public MessageViewHolder(View itemView) {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.item_mymsg_img);
            titleText = (TextView) itemView.findViewById(R.id.item_mymsg_title);
            dateText = (TextView) itemView.findViewById(R.id.item_mymsg_date);
            contentText = (TextView) itemView.findViewById(R.id.item_mymsg_content);
        }

    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
