/*
 * Shows WonderfulVideo entries in activity_wonderfulvideo_item rows, each with a Glide-loaded
 * picture, the title, the meeting and room names, a type label and the expert names. Taps and long
 * presses go to an optional ItemClickListener, with style 0 and the position the row was bound at.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.onlinestudy.R;
import com.example.onlinestudy.model.WonderfulVideo;
import com.example.onlinestudy.widget.SixteenToNineImageView;

public class WonderfulVideoAdapter extends BaseListAdapter<WonderfulVideo> {
	public ItemClickListener itemClickListener;
	public Context context;
	public LayoutInflater inflater;

	/**
	 * The inflater is built once from this context and reused for every row.
	 */
	public WonderfulVideoAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public static class WonderfulVideoViewHolder extends RecyclerView.ViewHolder {
		public SixteenToNineImageView picture;
		public ImageView salesLabel;
		public TextView title;
		public TextView intro;
		public TextView type;
		public TextView expertName;
		public TextView label;

		public WonderfulVideoViewHolder(View view) {
			super(view);
			picture = (SixteenToNineImageView) view
					.findViewById(R.id.iv_wonderfulvideo_pic);
			salesLabel = (ImageView) view.findViewById(R.id.item_sales_lable);
			title = (TextView) view.findViewById(R.id.tv_wonderfulvideo_tittle);
			intro = (TextView) view
					.findViewById(R.id.tv_wonderfulvideo_shortIntro);
			type = (TextView) view.findViewById(R.id.tv_wonderfulvideo_type);
			expertName = (TextView) view
					.findViewById(R.id.tv_wonderfulvideo_expertname);
		}
	}

	public WonderfulVideoViewHolder createVideoViewHolder(final ViewGroup parent, final int viewType) {
		View view = inflater.inflate(R.layout.activity_wonderfulvideo_item,
				parent, false);
		WonderfulVideoViewHolder nvh = new WonderfulVideoViewHolder(view);
		return nvh;
	}

	public void bindView(final WonderfulVideoViewHolder holder, final int position) {
		// Handlers are attached only when a listener is set at bind time, so rows bound earlier
		// stay without them until they are rebound.
		if (itemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListener.onItemClick(holder.itemView, position, 0);
				}
			});

			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Returning true consumes the long press, so no click follows it.
					itemClickListener.onItemLongClick(holder.itemView, position, 0);
					return true;
				}
			});
		}

		final WonderfulVideo video = getItem(position);
		// The default background shows while loading, and Glide caches the resized result on disk.
		com.bumptech.glide.Glide.with(context).load(video.getSchedulePic()).placeholder(R.drawable.bg_app_default)
				.diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.picture);

		holder.title.setText(video.getScheduleTitle());
		// The meeting and room names are joined by two spaces; string concatenation turns a null
		// name into the text "null".
		holder.intro.setText(video.getMeetName() + "  "
				+ video.getRoomName());
		// TextUtils.equals accepts null, so a missing meet type gets the last label, as does any
		// value other than "1" or "2".
		if (TextUtils.equals(video.getMeetType(), "1"))
			holder.type.setText("会议视频");
		else if (TextUtils.equals(video.getMeetType(), "2"))
			holder.type.setText("培训视频");
		else
			holder.type.setText("课程视频");
		holder.expertName.setText(video.getExpertNames());
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		return createVideoViewHolder(parent, viewType);
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindView((WonderfulVideoViewHolder) holder, position);
	}

	/**
	 * Callbacks receive the row view, its bound position, and style 0.
	 */
	public interface ItemClickListener {
		/*
		 * 单击事件监听
		 */
		void onItemClick(View view, int position, int style);

		/*
		 * 长按事件监听
		 */
		void onItemLongClick(View view, int position, int style);
	}
}
