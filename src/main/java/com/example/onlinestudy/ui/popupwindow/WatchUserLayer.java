/*
 * Slide-up panel that shows the users watching a meeting in a four-column grid, with
 * pull-to-refresh and paged loading. initNetData stores the meeting id and builds a ListPaginator
 * over the refresh, loading and list views, with this layer as its request sender. sendRequest
 * then posts /api/GetMeetingViewUserList with the paginator's current page index and size. Results
 * go back to the paginator, and the title shows the total count. Tapping the title closes the
 * panel and cancels any pending request.
 */
package com.example.onlinestudy.ui.popupwindow;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.request.RequestCall;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.callback.CompleteListener;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.model.JsonWatchUserList;
import com.example.onlinestudy.model.WatchUser;
import com.example.onlinestudy.ui.activity.ListPaginator;
import com.example.onlinestudy.ui.adapter.WatchUserAdapter;
import com.example.onlinestudy.utils.MeetingUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.utils.ViewAnimHelper;
import com.example.onlinestudy.widget.LoadingLayout;

import okhttp3.Request;

public class WatchUserLayer extends LinearLayout implements RequestSender {

    private TextView mTvTitle;
    private LoadingLayout mFlLoading;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwip;
    private Context mContext;
    private String meetId;
    private CompleteListener listener;
    private ListPaginator<WatchUser> mViewRefresh;
    /**
     * Holds the latest request so that onClosePopu can cancel it.
     */
    RequestCall onlineCommentRequest;
    private WatchUserAdapter mAdpter;

    public WatchUserLayer(Context context) {
        super(context);
        initView(context);
    }

    public WatchUserLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public WatchUserLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        this.mContext = context;
        View.inflate(context, R.layout.popu_watch_user, this);


        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mFlLoading = (LoadingLayout) findViewById(R.id.fl_loading);
        mSwip = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_watch_user);

        mAdpter = new WatchUserAdapter(mContext);

        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdpter);
        initData();
    }

    /**
     * initNetData must be called first, because meetId and the paginator that supplies the page
     * index and size are both set there.
     */
    void GetMeetingViewUserList() {

        onlineCommentRequest = ApiClient.postApi(mContext, "/api/GetMeetingViewUserList", meetId, mViewRefresh.getPageIndex(), mViewRefresh.getPageSize(), new ResultCallback<ApiResponse<JsonWatchUserList>>() {

            @Override
            public void onError(Request request, Exception e, String desc) {
                // On error, desc is shown as a toast and the failure is reported to the paginator.
                ToastUtils.showToast(desc);
                mViewRefresh.onLoadFailed(1);
            }

            @Override
            public void onSuccess(ApiResponse<JsonWatchUserList> response) {
                initValue(response);

            }
        });

    }

    /**
     * With no data, the paginator still receives the record count but with a null list, and the
     * title shows a count of "0".
     */
    private void initValue(ApiResponse<JsonWatchUserList> response) {

        JsonWatchUserList data = response.data;

        if (data != null) {
            mViewRefresh.onDataLoaded(0, data.getUserList(), response.RecordCount);
            mTvTitle.setText(MeetingUtil.buildTotalCountText(mContext, mContext.getString(R.string.watch_user), data.getTotalCount()));
        } else {
            mViewRefresh.onDataLoaded(0, null, response.RecordCount);
            mTvTitle.setText(MeetingUtil.buildTotalCountText(mContext, mContext.getString(R.string.watch_user), "0"));
        }
    }

    private void initData() {
        // The title also works as the close control.
        mTvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onClosePopu();
            }
        });

    }


    /**
     * Each call creates a new paginator with a page size of 20. This must run before any request
     * or close, because both use fields set here.
     */
    public void initNetData(String meetId, CompleteListener listener) {
        this.meetId = meetId;
        this.listener = listener;

        mViewRefresh = new ListPaginator<WatchUser>(mContext, mSwip, mFlLoading, recyclerView, mAdpter);
        mViewRefresh.setPageSize(20);
        mViewRefresh.setRequestSender(this);

    }

    /**
     * When the layer is visible, this cancels the pending request, empties the adapter, slides the
     * layer out and calls listener, which must be non-null.
     */
    private void onClosePopu() {
        if (getVisibility() == View.VISIBLE) {

            if (onlineCommentRequest != null)
                onlineCommentRequest.cancel();

            mAdpter.clearData();
            ViewAnimHelper.slideOutToBottom(WatchUserLayer.this);
            listener.onComplete();
        }
    }

    /**
     * The paginator reaches the request through this RequestSender method.
     */
    @Override
    public void sendRequest() {
        GetMeetingViewUserList();
    }
}
