/*
 * Binds VideoComment items to comment_item rows, each showing a circular avatar, a nickname, the
 * creation time and the comment text. A nickname that passes isPhoneNumber is shown through
 * maskPhone. The base adapter is used raw, so each item is cast to VideoComment and every stored
 * item must be of that type.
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

public class VideoCommentAdapter extends BaseListAdapter {
	private ArrayList<VideoComment> comments;
	protected Context context;

	public VideoCommentAdapter(Context context) {
		this.context = context;
		comments = new ArrayList<>();

	}

	public static class VideoCommentViewHolder extends RecyclerView.ViewHolder {
		public ImageView avatar;
		public TextView userName;
		public TextView commentTime;
		public TextView commentContent;

		public VideoCommentViewHolder(View itemView) {
			super(itemView);
			avatar = (ImageView) itemView.findViewById(R.id.user_avatars);
			userName = (TextView) itemView.findViewById(R.id.user_name);
			commentTime = (TextView) itemView.findViewById(R.id.comment_time);
			commentContent = (TextView) itemView.findViewById(R.id.comment_content);
		}
	}

	/**
	 * The view is inflated without attaching it, because RecyclerView attaches rows itself, and is
	 * scaled with AutoUtils.
	 */
	public VideoCommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.comment_item, parent, false);// 创建一个View
		AutoUtils.autoSize(view);
		VideoCommentViewHolder holder = new VideoCommentViewHolder(view); // 创建一个ViewHolder
		return holder;
	}

	public void bindComment(final VideoCommentViewHolder holder, int position) {

		VideoComment comment = (VideoComment) getItem(position);
		// Only an error image is set. Glide keeps the circle-cropped result in its disk cache.
		com.bumptech.glide.Glide.with(context).load(comment.getUserPic()).crossFade()
				.error(R.drawable.icon_me)
				.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(context)})
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.into(holder.avatar);
		if (PasswordUtils.isPhoneNumber(comment.getNickName()))
			holder.userName.setText(MeetingUtil.maskPhone(comment.getNickName()));
		else
			holder.userName.setText(comment.getNickName());

		// The creation time is shown exactly as the model returns it, without DateUtils
		// formatting.
		holder.commentTime.setText(comment.getCreateTime());
		holder.commentContent.setText(comment.getContent());
		holder.itemView.setTag(comment);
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
		bindComment((VideoCommentViewHolder) holder, position);
	}
}
