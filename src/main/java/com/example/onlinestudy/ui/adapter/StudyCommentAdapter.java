/*
 * Shows comments in a single-type list. Each row has a round avatar, the author's real name, the
 * comment text and its discussion time, taken from a list that starts empty and is replaced
 * through setComments.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.onlinestudy.R;
import com.example.onlinestudy.model.study.StudyComment;
import com.example.onlinestudy.widget.CircleTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 听课的点评列表
 */

public class StudyCommentAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the very list passed to setComments, so later changes to that list appear only after
     * another notify.
     */
    private List<StudyComment> comments;
    public ItemClickListener itemClickListener;

    public StudyCommentAdapter(Context context) {
        this.context = context;
        this.comments = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindComment((CommentViewHolder) holder, position);
    }

    public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_study_comment, parent, false);
        return new CommentViewHolder(view);
    }

    public void bindComment(final CommentViewHolder holder, final int position) {
        StudyComment comment = comments.get(position);
        // Glide loads the avatar through CircleTransform and falls back to the icon_me drawable on
        // error. DiskCacheStrategy.RESULT keeps the transformed image on disk rather than the
        // source.
        com.bumptech.glide.Glide.with(context).load(comment.getImgUrl()).crossFade().error(R.drawable.icon_me).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(context)}).into(holder.avatarView);
        holder.nameView.setText(comment.getUserRealName());
        holder.contentView.setText(comment.getInfo());
        // The discussion time is shown as the raw string from the model, with no formatting.
        holder.dateView.setText(comment.getDiscussTime());
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public void setComments(List<StudyComment> comments) {
        // A null argument is ignored, leaving the current list and display as they were.
        if (comments != null) {
            this.comments = comments;
            // The whole list is rebound because the new list may share nothing with the old one.
            notifyDataSetChanged();
        }
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView nameView;
        TextView dateView;
        TextView contentView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, int type);
    }
}
