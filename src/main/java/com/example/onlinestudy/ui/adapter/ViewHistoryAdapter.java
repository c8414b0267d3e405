/*
 * Shows a viewing-history list. Each ViewHistory row gets a cover image, a title and subtitle
 * chosen by type and play code, a minutes line, and type and play labels. Type 3 rows fall back to
 * the meeting name as title and get an empty subtitle and play label. Clicks and long clicks go to
 * the public ItemActionListener, if one is set, with the row view and bound position.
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
import com.example.onlinestudy.model.ViewHistory;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 学习记忆
 *
 */
public class ViewHistoryAdapter extends BaseListAdapter<ViewHistory> {
	private Context context;


	public ViewHistoryAdapter(Context context) {
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((ViewHistoryViewHolder) holder, position);
	}



	public ViewHistoryViewHolder createItemHolder(ViewGroup parent, int viewType) {
		
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_history, parent, false);
		AutoUtils.autoSize(itemView);
		ViewHistoryViewHolder holder = new ViewHistoryViewHolder(itemView);
		return holder;
	}

	public void bindItem(final ViewHistoryViewHolder holder, final int position) {
		ViewHistory viewHistory = getItem(position);

		// DiskCacheStrategy.RESULT caches the final transformed image on disk; bg_app_default is
		// shown if the load fails.
		com.bumptech.glide.Glide.with(context).load(viewHistory.getRoomPhonePic()).crossFade().error(R.drawable.bg_app_default).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.coverImage);
		holder.titleView.setText(buildTitle(viewHistory.getScheduleTitle(),viewHistory.getRoomTitle(),viewHistory.getMeetName(),viewHistory.getVType(),
				viewHistory.getVAction()));
		holder.introView.setText(buildSubtitle(viewHistory.getRoomName(),viewHistory.getMeetName(),viewHistory.getVType()));
		// The viewing time is inserted into the mintes string template.
		holder.timeView.setText(String.format(context.getString(R.string.mintes),viewHistory.getVTime()));
		holder.typeView.setText(typeLabel(viewHistory.getVType()));
		holder.playView.setText(playLabel(viewHistory.getVAction(),viewHistory.getVType()));
		// The sales label is hidden on every row.
		holder.salesLabel.setVisibility(View.GONE);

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
				    // Returning true consumes the long press, so no ordinary click follows it.
				    return true;
				}
			});
		}
	}

	/**
	 * The play type overrides the type. Play type 1 gives the schedule title and 2 the room title.
	 * Otherwise type 3 gives the meeting title and any other type gives "".
	 */
	private String buildTitle(String scheduleTitle, String roomTitle, String meetTitle, int tpe, int playType){
		String content ="";
		if(tpe ==3){//课程
			content = meetTitle;
		}
		if(playType ==1){
			content = scheduleTitle;
		}else if(playType ==2){
			content = roomTitle;
		}

		return  content;
	}

	/**
	 * Null parts become empty strings: meeting "A" with a null room gives "A-".
	 */
	private String buildSubtitle(String roomName, String meetName, int type){
		if (type==3){//课程，副标题不显示任何信息

			return "";
		}
		if (meetName ==null){
			meetName ="";
		}
		if (roomName ==null){
			roomName ="";
		}
		return meetName +"-"+roomName;
	}

	/**
	 * Type codes 1, 2 and 3 map to fixed labels; any other code gives "".
	 */
	private String typeLabel(int tpe){
		String content ="";
		switch (tpe){
			case 1:
				content ="会议";
				break;
			case 2:
				content ="培训";
				break;
			case 3:
				content ="课程";
				break;
		}
		return content;
	}

	/**
	 * Play codes 1 and 2 map to fixed labels; any other code, or type 3, gives "".
	 */
	private String playLabel(int playStyle, int tpe){
		String content ="";
		if (tpe ==3){//课程不显示播放类型
			return content;
		}
		switch (playStyle){
			case 1:
				content ="点播";
				break;
			case 2:
				content ="直播";
				break;
		}

		return content;
	}

	// 为item 设置点击回调接口
	public void setListener(ItemActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Public, so it can be set directly as well as through setListener; while it is null, rows get
	 * no handlers.
	 */
	public ItemActionListener listener;

	// 定义接口
	public interface ItemActionListener {
		void onItemClick(View view, int position);
		void onItemLongClick(View view, int position);
	}

	public static class ViewHistoryViewHolder extends RecyclerView.ViewHolder {
		public ImageView coverImage;
		public TextView titleView;
		public TextView introView;
		public TextView timeView;
		public TextView typeView;
		public TextView playView;
		public ImageView salesLabel;
		
		 public ViewHistoryViewHolder(View view) {
			 super(view);
			 coverImage = (ImageView)view.findViewById(R.id.item_history_img);
			 salesLabel = (ImageView)view.findViewById(R.id.item_sales_lable);
			 titleView = (TextView)view.findViewById(R.id.item_history_title);
			 introView = (TextView)view.findViewById(R.id.item_history_introduction);
			 timeView = (TextView)view.findViewById(R.id.item_history_time);
			 typeView = (TextView)view.findViewById(R.id.item_history_type);
			 playView = (TextView)view.findViewById(R.id.item_history_play);
	    }
	}


}
