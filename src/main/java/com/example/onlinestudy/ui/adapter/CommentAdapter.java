/*
 * Shows VideoComment rows below a single caller-supplied header view that always sits at adapter
 * position 0. The item count is the comment count plus one, getItemViewType maps position 0 to the
 * header type, and each later position p reads comments[p - 1]. setHeaderView must be called
 * before the RecyclerView creates the header holder. The header is wrapped in the same
 * CommentViewHolder type, but binding skips it, so its view lookups are never used.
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
import com.example.onlinestudy.model.VideoComment;
import com.example.onlinestudy.utils.MeetingUtil;
import com.example.onlinestudy.utils.PasswordUtils;
import com.example.onlinestudy.widget.CircleTransform;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter{

    protected Context context;
    private List<VideoComment> comments;
    /**
     * Supplied from outside rather than inflated; createCommentHolder returns this same View
     * object for the header type.
     */
    private View headerView;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    //RecyclerView有三个重写方法
    //1、重写getItemViewType方法：
    @Override
    public int getItemViewType(int position) {
        //如果position等于0，即为头布局，返回头部类型
        if (position == 0) {
            return CommentAdapter.TYPE_HEADER;
        }
        return CommentAdapter.TYPE_ITEM;
    }

    //2、重写getItemCount
    @Override
    public int getItemCount() {
        //在原始Item数量+1（相当于多加一个Item）
        return comments.size() + 1;
    }

    public CommentAdapter(Context context) {
        this.context = context;

        // Starts empty, so before any data arrives getItemCount returns 1 and only the header is
        // shown.
        comments = new ArrayList<>();
    }

    public void setComments(List<VideoComment> comments) {
        // A null list is ignored and the previous comments stay in place. A non-null list is
        // stored as given and redrawn with a full refresh.
        if (comments != null) {
            this.comments = comments;
            notifyDataSetChanged();
        }
    }

    public void setHeaderView(View headerView){
        this.headerView = headerView;
    }

    //3、重写onCreateViewHolder和onBindViewHolder方法
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        return createCommentHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindCommentHolder((CommentViewHolder) holder, position);
    }

    public CommentViewHolder createCommentHolder(ViewGroup parent, int viewType) {
        View inflate;
        // 如果当前加载的是第一个item，直接返回头部局
        if (viewType == TYPE_HEADER){
            // The header skips inflation and uses the stored view, which is still passed through
            // autoSize below.
            inflate = headerView;
        }else{
            //实例化展示的view
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false);
        }
        //自动调整尺寸
        AutoUtils.autoSize(inflate);
        // 实例化viewholder
        CommentViewHolder holder = new CommentViewHolder(inflate);
        return holder;
    }

    public void bindCommentHolder(CommentViewHolder holder, int position) {
        //头部选项不绑定数据，其余条目对应评论列表中的前一个位置
        if(getItemViewType(position) != TYPE_HEADER){
            // Offsets past the header; for example, adapter position 3 shows comments.get(2).
            final VideoComment comment = comments.get(position - 1);

            // Glide loads the avatar with a crossfade, crops it to a circle through
            // CircleTransform, falls back to icon_me on error, and caches the transformed result
            // on disk.
            com.bumptech.glide.Glide.with(context).load(comment.getUserPic()).crossFade().error(R.drawable.icon_me).diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(context)}).into(holder.avatarView);

            if (comment.getUserName() != null) {
                // Nicknames that look like phone numbers are shown through MeetingUtil.maskPhone
                // instead of in full.
                if (PasswordUtils.isPhoneNumber(comment.getNickName())) {
                    holder.nameView.setText(MeetingUtil.maskPhone(comment.getNickName()));
                }else{
                    holder.nameView.setText(comment.getNickName());
                }
            }
            holder.timeView.setText(comment.getCreateTime());
            holder.contentView.setText(comment.getContent());
            // The tag lets code holding only the row View recover its VideoComment.
            holder.itemView.setTag(comment);
        }
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView timeView;
        public TextView contentView;

        public CommentViewHolder(View v) {
            super(v);
            avatarView = (ImageView) v.findViewById(R.id.user_avatars);
            nameView = (TextView) v.findViewById(R.id.user_name);
            timeView = (TextView) v.findViewById(R.id.comment_time);
            contentView = (TextView) v.findViewById(R.id.comment_content);
        }
    }

}
