/*
 * Binds CircleComment items to comment_item rows, each showing a circular avatar, a nickname, a
 * formatted creation date and the comment text. A nickname that passes isPhoneNumber is shown
 * through maskPhone. The base adapter is used raw, so getItem returns an Object that is cast to
 * CircleComment, and every stored item must be of that type.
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
import com.example.onlinestudy.model.CircleComment;
import com.example.onlinestudy.utils.DateUtils;
import com.example.onlinestudy.utils.MeetingUtil;
import com.example.onlinestudy.utils.PasswordUtils;
import com.example.onlinestudy.widget.CircleTransform;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class CircleCommentAdapter extends BaseListAdapter {
    private ArrayList<CircleComment> comments;
    protected Context context;

    public CircleCommentAdapter(Context context) {
        this.context = context;
        comments = new ArrayList<>();

    }

    public static class CircleCommentViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView userName;
        public TextView commentTime;
        public TextView commentContent;

        public CircleCommentViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.user_avatars);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            commentTime = (TextView) itemView.findViewById(R.id.comment_time);
            commentContent = (TextView) itemView.findViewById(R.id.comment_content);
        }
    }

    /**
     * The view is inflated without attaching it, because RecyclerView attaches rows itself, and is
     * scaled with AutoUtils before its four views are cached in the holder.
     */
    public CircleCommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false);// 创建一个View
        AutoUtils.autoSize(view);
        CircleCommentViewHolder holder = new CircleCommentViewHolder(view); // 创建一个ViewHolder
        return holder;
    }

    public void bindComment(final CircleCommentViewHolder holder, int position) {

        // Only an error image is set here; there is no placeholder or disk cache strategy, unlike
        // the post avatar in the circle list.
        CircleComment circleComment = (CircleComment) getItem(position);
        com.bumptech.glide.Glide.with(context).load(circleComment.getUserPic()).crossFade()
                .error(R.drawable.icon_me)
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(context)})
                .into(holder.avatar);
        holder.userName.setText(PasswordUtils.isPhoneNumber(circleComment.getNickName()) ? MeetingUtil.maskPhone(circleComment.getNickName())
                : circleComment.getNickName());
        holder.commentTime.setText(DateUtils.formatDate(circleComment.getCreateDate()));
        holder.commentContent.setText(circleComment.getContents());
        holder.itemView.setTag(circleComment);
    }

    /**
     * Every row gets the same holder type, which keeps the cast in onBindItemViewHolder valid.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createCommentViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindComment((CircleCommentViewHolder) holder, position);
    }
}
