/*
 * Lists meetings awaiting review in a paginated RecyclerView. ListPaginator is given the refresh
 * layout, loading layout, list and adapter, and asks for data through sendRequest. loadMeetings
 * then fetches the page at the paginator's current index and size and reports success or failure
 * back to it. Tapping an item opens VideoPlayActivity for that meeting.
 */
package com.example.onlinestudy.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.callback.PositionListener;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.model.VerifyMeetingList;
import com.example.onlinestudy.ui.adapter.VerifyMeetingAdapter;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.List;

import okhttp3.Request;

/**
 * 描述：待审核的会议列表
 */
public class VerifyMeetingListActivity extends BaseToolBarActivity implements RequestSender, PositionListener {

    RecyclerView meetingList;

    VerifyMeetingAdapter adapter;

    SwipeRefreshLayout refreshLayout;
    LoadingLayout loadingLayout;

    ListPaginator<VerifyMeetingList> listPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_meeting_list);
        initViews();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setTitle("会议审核");

        meetingList = (RecyclerView) findViewById(R.id.recycler_view);
        meetingList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        meetingList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);

        adapter = new VerifyMeetingAdapter(this, this);
        meetingList.setAdapter(adapter);

        listPager = new ListPaginator<VerifyMeetingList>(this, refreshLayout,
                loadingLayout, meetingList, adapter);
        // Registering this activity as the RequestSender is how the paginator gets loadMeetings
        // called through sendRequest.
        listPager.setRequestSender(this);
    }

    @Override
    public void onPositionChanged(int adapterPosition) {
        // The tapped adapter position is looked up in the adapter, and that meeting's ID is passed
        // to VideoPlayActivity together with 0.
        VerifyMeetingList meeting = adapter.getItem(adapterPosition);
        VideoPlayActivity.start(this, meeting.getID(), 0);
    }

    private void loadMeetings() {
        // Page index and size are read from the paginator at call time, so the paginator decides
        // which page is fetched.
        ApiClient.getPageList(this, "/api/GetAutMeetList",
                listPager.getPageIndex(), listPager.getPageSize(),
                new ResultCallback<ApiResponse<List<VerifyMeetingList>>>() {

                    @Override
                    public void onError(Request request, Exception e, String error) {
                        // Shows the server's error, or a fallback string when it is empty, before
                        // telling the paginator the load failed.
                        ToastUtils.showToast(StringUtil.isEmptyOrNull(error)
                                ? getString(R.string.code_fail) : error);
                        listPager.onLoadFailed(1);
                    }

                    @Override
                    public void onResponse(ApiResponse<List<VerifyMeetingList>> result) {
                        // The total RecordCount is handed over with the page data so the paginator
                        // has the full count.
                        listPager.onDataLoaded(0, result.data, result.RecordCount);
                    }
                });
    }

    @Override
    public void sendRequest() {
        loadMeetings();
    }

    @Override
    protected void onDestroy() {
        // The paginator is released before super.onDestroy.
        listPager.release();
        super.onDestroy();
    }

}
