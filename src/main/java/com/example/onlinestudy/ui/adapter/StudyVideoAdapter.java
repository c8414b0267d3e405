/*
 * Lists study videos with a cover, title and formatted sign-in time, taking items from
 * BaseListAdapter. Rows have no click handling, and the badge in the shared item_study_video
 * layout is always hidden.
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
import com.example.onlinestudy.utils.DateUtils;

/**
 * @describe 听课视频列表，显示签到时间
 */

public class StudyVideoAdapter extends BaseListAdapter {

    public Context context;
    public LayoutInflater inflater;

    public StudyVideoAdapter(Context context) {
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
        // Every item must be a StudyVideo or this cast throws.
        final StudyVideo video = (StudyVideo) getItem(position);
        holder.titleText.setText(video.getVideoName());
        // The sign-in time goes through DateUtils.formatDateTime into the sign_time_place_holder
        // string. The view is named for an expert but shows this time here.
        holder.expertText.setText(String.format(context.getString(R.string.sign_time_place_holder),
                DateUtils.formatDateTime(video.getSignDateTime())));

        // On a load error Glide shows bg_app_default. RESULT caching stores the decoded, resized
        // image on disk.
        com.bumptech.glide.Glide.with(context).load(video.getImageUrl()).crossFade().error(R.drawable.bg_app_default).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.coverView);

        // Hidden on every bind, so a reused row view never carries a badge over.
        holder.badgeView.hiddenBadge();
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
}
