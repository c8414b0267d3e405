/*
 * Slide-up panel that lists videos grouped in an ExpandableListView, with loading, empty and error
 * states shown by LoadingLayout. initValue feeds it a server response and the id of the current
 * video; the adapter marks that id, and its group is expanded and scrolled to. Tapping a child, or
 * calling onAppointedVideoPlay with an id, goes through setAppointedVideo. That method checks
 * start status, play info and login, then either posts a VideoListChildIDEvent or shows the play
 * tip. setData only records whether the content is free, which the login check reads.
 */
package com.example.onlinestudy.ui.popupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.api.ScheduleStatus;
import com.example.onlinestudy.callback.CompleteListener;
import com.example.onlinestudy.model.PlayInfo;
import com.example.onlinestudy.model.VideoList;
import com.example.onlinestudy.model.VideoPlayInfo;
import com.example.onlinestudy.model.VideoUrl;
import com.example.onlinestudy.model.event.VideoListChildIDEvent;
import com.example.onlinestudy.ui.adapter.VideoListAdapter;
import com.example.onlinestudy.utils.DialogUtils;
import com.example.onlinestudy.utils.LoginChecker;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.utils.ViewAnimHelper;
import com.example.onlinestudy.widget.LoadingLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class VideoListLayer extends LinearLayout {

    private ImageView mIvClose;
    private TextView mTvTip;
    private TextView mTvStatus;
    private LoadingLayout mFlLoding;
    private Context mContext;
    private boolean mIsExpand;
    private ExpandableListView mExpanVideoList;
    private VideoListAdapter mAdapter;
    private CompleteListener listener;
    private OnBuyingListener onBuyingListener;
    private List<VideoList> mVideoLists;
    private String mSelectId;
    /**
     * This stays false until setData runs. Until then, every non-trial video goes through the
     * login check.
     */
    private boolean IsFree;

    public VideoListLayer(Context context) {
        super(context);
        initView(context);
    }

    public VideoListLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public VideoListLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        View.inflate(context, R.layout.meetingschedule_layout, this);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mExpanVideoList = (ExpandableListView) findViewById(R.id.video_list);
        mFlLoding = (LoadingLayout) findViewById(R.id.fl_loading);

        mAdapter = new VideoListAdapter(mContext);
        mExpanVideoList.setAdapter(mAdapter);

        initData();

    }

    private void initData() {


        // Retry shows the spinner and leaves the reload to the owner through OnBuyingListener, so
        // initValue must have set that listener first.
        mFlLoding.setOnRetryClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mFlLoding.showLoading();
                onBuyingListener.onRetry();
            }
        });
        mTvTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onClosePopu();
            }
        });

        // Each tap toggles between expanding and collapsing every group and swaps the label
        // between the open_1 and close strings.
        mTvStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsExpand) {
                    mTvStatus.setText(mContext.getString(R.string.open_1));
                    collapseGroup();
                    mIsExpand = false;
                } else {
                    mTvStatus.setText(mContext.getString(R.string.close));
                    expandAllGroup();
                    mIsExpand = true;
                }
            }
        });

        mExpanVideoList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                VideoUrl videoUrl = (VideoUrl) mAdapter.getChild(groupPosition, childPosition);
                VideoList videoList = (VideoList) mAdapter.getGroup(groupPosition);
                setAppointedVideo(videoList, videoUrl);
                // Returning true marks the click as handled.
                return true;
            }
        });

    }

    /**
     * The checks run in order, and any failure ends the path: a null child, a schedule that has
     * not started (a toast is shown), missing play info, then the login check. Only a playable
     * video posts the event; otherwise its playTip is shown in an alert.
     */
    public void setAppointedVideo(final VideoList videoList, VideoUrl videoUrl) {

        if (videoUrl == null) return;
        if (videoUrl.getStatus() == ScheduleStatus.NotStarted.type()) {
            ToastUtils.showToast("视频尚未开始，敬请期待");
            return;
        }

        PlayInfo playInfo = videoUrl.getPlayInfo();

        if (playInfo == null) return;

        boolean canPlay = playInfo.isCanPlay();
        final String playTip = playInfo.getPlayTip();

        final int isTry = videoUrl.getIsTry();


        // 非免费且非试看的视频需要先登录
        if (!IsFree && isTry != VideoUrl.TRY_STATUS) {
            // If ensureLoggedIn returns false the attempt ends here, and neither the event nor the
            // alert follows.
            boolean b = LoginChecker.ensureLoggedIn(mContext);
            if (!b) return;
        }

        if (canPlay) {
            // The event carries the chosen child, its group and the adapter's full list, with a
            // fixed 1 as its last argument.
            EventBus.getDefault().post(new VideoListChildIDEvent(videoUrl, videoList, mAdapter.getVideoList(), 1));
            return;
        }

        DialogUtils.showAlert(mContext, null, playTip);

    }

    public void setData(VideoPlayInfo playInfo) {
        if (playInfo != null) {
            IsFree = playInfo.isFree();
        }
    }

    /**
     * A null response hides the toggle, shows the error view and toasts desc. A null or empty data
     * list shows the empty view. Otherwise the adapter is cleared, told which id is selected and
     * refilled, and the group holding that id is expanded.
     */
    public void initValue(String selectId, CompleteListener listener, OnBuyingListener onBuyingListener, ApiResponse<List<VideoList>> response, String desc) {


        this.mSelectId = selectId;
        this.listener = listener;
        this.onBuyingListener = onBuyingListener;
        mTvStatus.setText(mContext.getString(R.string.close));

        if (response == null) {
            mTvStatus.setVisibility(View.GONE);
            mFlLoding.showError();
            ToastUtils.showToast(desc);
            return;
        }

        mVideoLists = response.data;

        if (mVideoLists == null || mVideoLists.isEmpty()) {
            mTvStatus.setVisibility(View.GONE);
            mFlLoding.showEmpty();
            return;
        }
        mTvStatus.setVisibility(View.VISIBLE);
        mFlLoding.showContent();
        mAdapter.clear();
        mAdapter.setItemStatus(mSelectId);
        mAdapter.setDatas(mVideoLists);
        // If the selected id is not found, this is 0 and the first group is expanded. The list is
        // only scrolled when the group is a later one.
        int i = getScrollGroupPosition(mVideoLists, mSelectId);
        mExpanVideoList.expandGroup(i);
        if (i != 0)
            mExpanVideoList.setSelectedGroup(i);

    }

    /**
     * Resolves selectId to its group and child within the given response, not within the list on
     * screen. If the id is absent, the child is null and setAppointedVideo returns at once.
     */
    public void onAppointedVideoPlay(String selectId, ApiResponse<List<VideoList>> response) {

        if (response == null) return;
        VideoList videoList = getParentItemObject(response.data, selectId);
        VideoUrl videoUrl = getChildItemObject(videoList, selectId);
        setAppointedVideo(videoList, videoUrl);

    }


    /**
     * Marks the given video in the adapter, then expands its group and scrolls to it. mVideoLists
     * must already have been set by initValue.
     */
    public void setSelectorItem(VideoUrl videoUrl) {
        if (mExpanVideoList == null || mAdapter == null) return;
        mAdapter.setItemStatus(videoUrl.getID());
        int i = getScrollGroupPosition(mVideoLists, videoUrl.getID());
        mExpanVideoList.expandGroup(i);
        mExpanVideoList.setSelectedGroup(i);
    }


    private void expandAllGroup() {
        if (mVideoLists == null || mVideoLists.size() < 0) return;

        for (int i = 0; i < mVideoLists.size(); i++) {
            mExpanVideoList.expandGroup(i);
        }
    }

    private void collapseGroup() {
        if (mVideoLists == null) return;
        for (int i = 0; i < mVideoLists.size(); i++) {
            mExpanVideoList.collapseGroup(i);
        }

    }

    /**
     * Counts groups as it scans and returns the index of the first group holding videoId, or 0 if
     * none does. For example, with groups [a, b] and [c], id c returns 1.
     */
    private int getScrollGroupPosition(List<VideoList> videoList, String videoId) {

        int i = -1;
        for (VideoList videolist : videoList) {
            i++;

            for (VideoUrl videoUrl : videolist.getMeetScheduleList()) {

                if (StringUtil.equalsSafe(videoId, videoUrl.getID())) return i;

            }

        }

        return 0;

    }

    /**
     * Returns the first group whose schedule contains videoId, or null when the list is null or
     * nothing matches.
     */
    private VideoList getParentItemObject(List<VideoList> videoList, String videoId) {


        if (videoList == null) return null;

        for (VideoList videolist : videoList) {


            for (VideoUrl videoUrl : videolist.getMeetScheduleList()) {

                if (StringUtil.equalsSafe(videoId, videoUrl.getID())) return videolist;

            }

        }

        return null;

    }

    private VideoUrl getChildItemObject(VideoList videoList, String videoId) {


        if (videoList == null) return null;

        for (VideoUrl videoUrl : videoList.getMeetScheduleList()) {
            if (StringUtil.equalsSafe(videoId, videoUrl.getID())) return videoUrl;
        }


        return null;
    }

    /**
     * Does nothing unless the layer is VISIBLE. Otherwise it slides the layer out and then
     * notifies listener, if one was given.
     */
    public void onClosePopu() {

        if (getVisibility() == View.VISIBLE) {
            ViewAnimHelper.slideOutToBottom(VideoListLayer.this);
            if (listener != null)
                listener.onComplete();
        }

    }

    /**
     * The owner implements this to reload the list when retry is tapped on the error view.
     */
    public interface OnBuyingListener {
        void onRetry();
    }

}
