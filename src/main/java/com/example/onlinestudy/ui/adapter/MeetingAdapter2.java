/*
 * Shows Product entries as meeting cards whose sub-label and status badge depend on a mode fixed
 * at construction. The mode is MODE_LIVE, MODE_RECORDED, or 0 from the one-argument constructor;
 * with 0 neither mode branch runs and the status text ends up empty. bindMeeting loads the cover
 * with Glide and fills in the name, time range and labels. It then asks updateStatusLabel for the
 * badge text and background, and shows the sale icon when isFeeRequired finds any fee flag equal
 * to 1. Row clicks reach a MeetingClickListener only if one was set before binding.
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
import com.example.onlinestudy.base.api.ProductType;
import com.example.onlinestudy.model.Product;
import com.example.onlinestudy.utils.DateUtils;
import com.example.onlinestudy.widget.SixteenToNineImageView;

/**
 * 直播／录播适配器
 */

public class MeetingAdapter2 extends BaseListAdapter {

	public Context context;
	/**
	 * Created once from the constructor's context and reused for every row inflation.
	 */
	public LayoutInflater inflater;

	public MeetingClickListener listener;

	public static final int MODE_LIVE = 1;

	public static final int MODE_RECORDED = 2;

	/**
	 * Compared against MODE_LIVE and MODE_RECORDED in both bindMeeting and updateStatusLabel; any
	 * other value skips both branches in each.
	 */
	private int mode = 0;

	public MeetingAdapter2(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public MeetingAdapter2(Context context, int mode) {
		this.context = context;
		this.mode = mode;
		this.inflater = LayoutInflater.from(context);
	}

	public interface MeetingClickListener {
		void onItemClick(View view, int position);
		void onItemLongClick(View view, int position);
	}

	public void setItemClickListener(MeetingClickListener listener) {
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		MeetingViewHolder viewHolder = inflateViewHolder(parent, viewType);
		return viewHolder;
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindMeeting((MeetingViewHolder) holder, position);
	}

	public MeetingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		// Passing parent with attachToRoot false lets item_meeting's layout params apply, while
		// RecyclerView attaches the view itself.
		View view = inflater.inflate(R.layout.item_meeting, parent,false);
		MeetingViewHolder holder = new MeetingViewHolder(view);
		return holder;
	}

	public void bindMeeting(final MeetingViewHolder holder, final int position) {
		if (listener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(holder.itemView, position);
				}
			});

			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					listener.onItemLongClick(holder.itemView, position);
					// Returning true consumes the long press, so no click follows.
					return true;
				}
			});
		}

		// The cast assumes every list item is a Product.
		final Product meeting = (Product)getItem(position);
		//显示封面
		com.bumptech.glide.Glide.with(context).load(meeting.getMeetPhonePic())
				.crossFade().placeholder(R.drawable.bg_app_default)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.into(holder.coverImage);
		//显示主题
		holder.nameText.setText(meeting.getMeetName());
		//显示类型
		String typeText = "类型：" + (meeting.getMeetType() == ProductType.Meet.type() ? "会议" : "培训");
		// meetType equal to ProductType.Meet.type() picks the first literal and any other value
		// picks the second.
		holder.labelSecond.setText(typeText);
		holder.labelSecond.setVisibility(View.GONE);
		//显示副标签
		if (mode == MODE_RECORDED) {
			// In recorded mode the first label shows the organisation name. In live mode it shows
			// the view count through the R.string.play_count format. In mode 0 it is not set on
			// this bind.
			holder.labelFirst.setText(meeting.getOrgName());
		} else if (mode == MODE_LIVE) {
			holder.labelFirst.setText(String.format(context.getString(R.string.play_count), meeting.getViewCount()));
		}
		//显示时间
		holder.timeText.setText(DateUtils.formatTimeRange(meeting.getStartTime(), meeting.getEndTime()));
		//设置状态
		updateStatusLabel(meeting.getMeetStyle(), meeting.getMeetStatus(), meeting.getMakingStatus(), holder.statusText);
		//设置售卖标签
		int visable = isFeeRequired(
				meeting.getIsLiveFee(),
				meeting.getIsViewFee(),
				meeting.getIsOffLine()
		) ? View.VISIBLE : View.GONE;
		holder.saleLabel.setVisibility(visable);
		//设置 Tag
		holder.itemView.setTag(position);
	}

	/** 状态标签 */
	private void updateStatusLabel(int meetingStyle, int meetingStatus, int makingStatus, TextView textView) {
		// Status stays empty when no branch below matches. The background is cleared first and set
		// again only inside the matching branches.
		String status = "";
		// Needed because holders are recycled: without it, an orange badge from an earlier row
		// would remain on a row whose status matches no branch.
		textView.setBackgroundResource(0);
		// Live mode handles meetingStyle 1 and 3. For example, style 3 with status 2 and
		// makingStatus 1 gives R.string.making on the orange background, while makingStatus 0
		// gives R.string.replay with no background.
		if (mode == MODE_LIVE/* 直播 */) {
			if (meetingStyle == 1
					|| meetingStyle == 3) {

				if (meetingStatus == 1) {
					//直播中
					status = context.getString(R.string.living);
					textView.setBackgroundResource(R.drawable.cornors_orange);
				} else if (meetingStatus == 3) {
					//即将直播
					status = context.getString(R.string.trailer);
					textView.setBackgroundResource(0);
				} else if (meetingStatus == 2) {
					if (makingStatus == 1) {
						//制作中
						status = context.getString(R.string.making);
						textView.setBackgroundResource(R.drawable.cornors_orange);
					} else {
						status = context.getString(R.string.replay);
						textView.setBackgroundResource(0);
					}
				}
			}
		} else if (mode == MODE_RECORDED/* 录播 */) {
			// Recorded mode handles meetingStyle 2 and 3, so style 3 gets a badge in either mode.
			// Status 1, 3 and 2 give R.string.ing, R.string.trailer and R.string.end, and only
			// status 1 gets the orange background.
			if (meetingStyle == 2
					|| meetingStyle == 3) {

				if (meetingStatus == 1) {
					status = context.getString(R.string.ing);
					textView.setBackgroundResource(R.drawable.cornors_orange);
				} else if (meetingStatus == 3) {
					status = context.getString(R.string.trailer);//即将开始
					textView.setBackgroundResource(0);
				} else if (meetingStatus == 2) {
					status = context.getString(R.string.end);
					textView.setBackgroundResource(0);
				}
			}
		}
		textView.setText(status);

	}

	/** 是否收费 */
	private boolean isFeeRequired(int live, int view, int isOffLine) {
		// Any single flag equal to 1 is enough. For example, live 0, view 0 and offline 1 returns
		// true, so the sale icon is shown. Values other than 1 count as not set.
		return (isOffLine == 1 || live == 1 || view == 1);
	}

	/** 会议视图持有者 */
	public static class MeetingViewHolder extends RecyclerView.ViewHolder {
		public SixteenToNineImageView coverImage; //封面图
		public TextView nameText; //名称文本
		public TextView statusText; //状态文本
		public ImageView saleLabel; //售卖标签
		public TextView labelFirst; //标签一
		public TextView labelSecond; //标签二
		public TextView timeText; //时间文本

		public MeetingViewHolder(View itemView) {
			super(itemView);
			coverImage = (SixteenToNineImageView)itemView.findViewById(R.id.item_meeting_img);
			saleLabel = (ImageView)itemView.findViewById(R.id.item_sales_label);
			nameText  = (TextView)itemView.findViewById(R.id.tv_name);
			labelFirst = (TextView)itemView.findViewById(R.id.tv_label_first);
			timeText  = (TextView)itemView.findViewById(R.id.tv_time);
			statusText = (TextView)itemView.findViewById(R.id.tv_status);
			labelSecond = (TextView) itemView.findViewById(R.id.tv_label_second);
		}
	}

}
