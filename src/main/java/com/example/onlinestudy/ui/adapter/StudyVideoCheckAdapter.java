/*
 * Lists study videos with cover, title and expert name, and marks each row with a corner badge
 * chosen from its check type. Taps go to an optional listener with the video's number. It shares
 * the item_study_video layout and its view ids with the sign-time list.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.onlinestudy.R;
import com.example.onlinestudy.model.study.StudyVideo;

/**
 * @describe 带审核状态角标的听课视频列表
 */

public class StudyVideoCheckAdapter extends BaseListAdapter {

    public Context context;
    public LayoutInflater inflater;

    /**
     * Read only when a row is bound, so set it before the list is shown or rows bound earlier will
     * not respond to taps.
     */
    public ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public StudyVideoCheckAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createVideoViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVideo((VideoViewHolder) holder, position);
    }

    public VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_study_video, parent, false);
        return new VideoViewHolder(view);
    }

    public void bindVideo(final VideoViewHolder holder, final int position) {
        final StudyVideo video = (StudyVideo) getItem(position);
        holder.titleText.setText(video.getVideoName());
        // The expert name fills the expert_place_holder format string.
        holder.expertText.setText(String.format(context.getString(R.string.expert_place_holder), video.getVideoExperName()));

        com.bumptech.glide.Glide.with(context).load(video.getImageUrl()).crossFade().error(R.drawable.bg_app_default).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.coverView);

        // Check type 0 shows the badge text "2", 1 shows "1", and any other value hides the badge.
        // Every branch sets the badge, so a recycled row never keeps an older one.
        if (video.getCheckType() == 0) {
            holder.badgeView.showTextBadge("2");
        } else if (video.getCheckType() == 1) {
            holder.badgeView.showTextBadge("1");
        } else {
            holder.badgeView.hiddenBadge();
        }

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time and the video's number as a
                    // string.
                    itemClickListener.onItemClick(holder.itemView, position, video.getVideoNumber());
                }
            });
        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;
        BGABadgeView badgeView;
        TextView titleText;
        TextView expertText;

        public VideoViewHolder(View itemView) {
            super(itemView);

            coverView = (ImageView) itemView.findViewById(R.id.iv_study_video);
            badgeView = (BGABadgeView) itemView.findViewById(R.id.bga_study_video);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            expertText = (TextView) itemView.findViewById(R.id.tv_expert);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, String videoNumber);
    }
}
