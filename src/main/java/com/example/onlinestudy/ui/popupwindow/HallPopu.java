/*
 * Shows a popup list of rooms, each with its schedule items, and decides what a tap on an item
 * does. The constructor inflates the list and attaches an adapter wired to itemChildClickListener.
 * It then gives the adapter the room lists, highlights the item whose id is in mVideoId and
 * scrolls to it. A tap is refused with a toast if the item has not started and ignored when it has
 * no play info; on a paid list, non-trial items also need a login. Playable items are posted on
 * the EventBus and the popup closes; others show their play tip in an alert.
 */
package com.example.onlinestudy.ui.popupwindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.api.ScheduleStatus;
import com.example.onlinestudy.callback.OnItemClickListener;
import com.example.onlinestudy.model.PlayInfo;
import com.example.onlinestudy.model.VideoList;
import com.example.onlinestudy.model.VideoUrl;
import com.example.onlinestudy.model.event.VideoListChildIDEvent;
import com.example.onlinestudy.ui.adapter.MeetingScheduleAdapter;
import com.example.onlinestudy.utils.DialogUtils;
import com.example.onlinestudy.utils.LoginChecker;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.DividerItemDecoration;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class HallPopu extends PopupWindow {


	private Context mContext;
	private MeetingScheduleAdapter mAdapter;
	private RecyclerView mRecyclerView;
	private List<VideoList> mVideoLists;
	private String mVideoId;
	private android.view.View mView ;
	/**
	 * True when the whole list is free, which lets every item skip the login check on tap.
	 */
	private boolean IsFree;

	public HallPopu(Context context, List<VideoList> videoLists,boolean isfree) {
		super(context);
		mContext = context;
		mVideoLists = videoLists;
		IsFree=isfree;
		initView(context);
		// Must run after initView, because initdata uses the adapter and RecyclerView that
		// initView creates.
		initdata();
	}

	private void initdata() {
		mAdapter.setRooms(mVideoLists);
		// Nothing assigns mVideoId before this point, so the keyword and scroll target come from
		// the field's default value.
		setSelectorItem(mVideoId);


	}

	private void setSelectorItem(String videoid) {
		mVideoId = videoid;

		// Guards against a call before initView has built the list; in that case only the id is
		// stored.
		if (mRecyclerView != null && mAdapter != null) {

			mAdapter.setKeyword(mVideoId);
			int scrollPosition = getScrollPosition(mVideoLists, mVideoId);
			mRecyclerView.smoothScrollToPosition(scrollPosition);
		}
	}


	/**
	 * Position of the schedule item with the given id, counting one row per room header
	 * and one per item; 0 when not found.
	 */
	private int getScrollPosition(List<VideoList> videoLists, String id) {
		// Example: room A with two items, then room B with one. Searching for B's item gives A=1,
		// its items 2 and 3, B=4, the item 5, so 5 is returned.
		int scoPosition = 0;
		for (VideoList roomItem : videoLists) {
			scoPosition += 1;
			for (VideoUrl item : roomItem.getMeetScheduleList()) {
				scoPosition += 1;
				if (StringUtil.equalsSafe(id, item.getID())) {
					return scoPosition;
				}
			}
		}
		return 0;
	}
	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initView hands it to the adapter.
	 */
	OnItemClickListener itemChildClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick( Object o, View convertView, int position) {
			VideoUrl videourl = (VideoUrl) o;
			PlayInfo playInfo = videourl.getPlayInfo();

			if(videourl.getStatus()== ScheduleStatus.NotStarted.type()){
				ToastUtils.showToast("视频尚未开始，敬请期待");
				return;
			}

			// The NotStarted check runs first, so an item that has not started shows its toast
			// even when it has no play info.
			if(playInfo==null){
				return;
			}
			boolean canPlay = playInfo.isCanPlay();
			String playKey=playInfo.getPlayTip();

			int isTry = videourl.getIsTry();

			// Only paid lists with non-trial items reach the login check. When nobody is logged
			// in, it opens the login screen and the click stops here.
			if(!IsFree && isTry!=VideoUrl.TRY_STATUS && !LoginChecker.ensureLoggedIn(mContext)) {
				return;
			}
			// Play permission is checked only after the login gate, so a user who is not logged in
			// never sees the play tip.
			if(canPlay){
				// The event carries the tapped item, no second value, the full room list and the
				// number 2.
				EventBus.getDefault().post(new VideoListChildIDEvent(videourl,null, mVideoLists, 2));
				onClosePopu();
			}else {
				// The server's play tip becomes the alert message, with no title.
				DialogUtils.showAlert(mContext,null,playKey);

			}
		}
	};

	private void initView(Context context) {
		mView = LayoutInflater.from(context).inflate(R.layout.hall_popu_layout, null);
		setContentView(mView);

		mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerview);

		mAdapter = new MeetingScheduleAdapter(mContext);
		mAdapter.setListener(itemChildClickListener);
		// Draws a divider between rows of the vertical list.
		mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL_LIST));
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mRecyclerView.setAdapter(mAdapter);
	}

	public void onClosePopu() {
		if(isShowing()){
			dismiss();
		}
	}
}
