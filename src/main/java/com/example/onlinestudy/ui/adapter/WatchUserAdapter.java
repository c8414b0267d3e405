/*
 * Shows WatchUser entries with a circular avatar and a user name. A name that PasswordUtils treats
 * as a phone number is masked through MeetingUtil.maskPhone. No click handler is set; each row
 * view is tagged with its WatchUser, so code holding the view can read the entry back.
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
import com.example.onlinestudy.model.WatchUser;
import com.example.onlinestudy.utils.MeetingUtil;
import com.example.onlinestudy.utils.PasswordUtils;
import com.example.onlinestudy.widget.CircleTransform;
import com.zhy.autolayout.utils.AutoUtils;

public class WatchUserAdapter extends BaseListAdapter {
    protected Context context;


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((WatchUserViewHolder) holder, position);
    }

    public WatchUserAdapter(Context context) {
        this.context = context;
    }

    public WatchUserViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch_user, parent, false);

        AutoUtils.autoSize(itemView);

        WatchUserViewHolder holder = new WatchUserViewHolder(itemView);
        return holder;

    }

    public void bindItem(WatchUserViewHolder holder, int position) {
        WatchUser watchUser = (WatchUser) getItem(position);
        // CircleTransform shapes the loaded avatar into a circle, and icon_me is shown if the load
        // fails.
        com.bumptech.glide.Glide.with(context).load(watchUser.getUserPic())
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(context)})
                .error(R.drawable.icon_me).into(holder.avatar);
        // Only names that look like phone numbers are masked; other names are shown as they are.
        if (PasswordUtils.isPhoneNumber(watchUser.getUserName())) {
            holder.nameView.setText(MeetingUtil.maskPhone(watchUser.getUserName()));
        } else {
            holder.nameView.setText(watchUser.getUserName());
        }
        // The tag is replaced on every bind, so a recycled row always carries the WatchUser it
        // currently shows.
        holder.itemView.setTag(watchUser);
    }



    public static class WatchUserViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView nameView;


        public WatchUserViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            nameView = (TextView) view.findViewById(R.id.tv_name);
        }

    }

}
