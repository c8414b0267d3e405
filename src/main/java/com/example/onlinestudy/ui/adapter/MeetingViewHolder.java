/*
 * Finds the cover image and three text views of one item_meeting row once, when the holder is
 * created, so binding code can reach them without searching the view tree again; each field is
 * null if the layout lacks that id.
 */
package com.example.onlinestudy.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.onlinestudy.R;

public class MeetingViewHolder extends RecyclerView.ViewHolder {
    public ImageView coverImage;
    public TextView titleText, introText, playTimesText;

    public MeetingViewHolder(View itemView) {
        super(itemView);
        coverImage = (ImageView) itemView.findViewById(R.id.iv_typeitem_pic);
        titleText = (TextView) itemView.findViewById(R.id.tv_typeitem_tittle);
        introText = (TextView) itemView.findViewById(R.id.tv_typeitem_shortIntro);
        playTimesText = (TextView) itemView.findViewById(R.id.tv_typeitem_playtimes);
    }
}
