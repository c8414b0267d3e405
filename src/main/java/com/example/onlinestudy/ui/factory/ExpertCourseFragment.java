/*
 * Lists one expert's videos in a RecyclerView paged by a ListPaginator, taking the expert id from
 * the fragment arguments set by newInstance(). The paginator pulls pages through sendRequest().
 * setUserVisibleHint() also loads directly when the tab becomes visible with an empty list, and
 * scrolls back to the top when the tab is hidden. getRecyclerView() exposes the list, and tapping
 * a row opens VideoPlayActivity for that video.
 */
package com.example.onlinestudy.ui.factory;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.onlinestudy.R;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.model.ExpertVideo;
import com.example.onlinestudy.ui.activity.ListPaginator;
import com.example.onlinestudy.ui.activity.VideoPlayActivity;
import com.example.onlinestudy.ui.adapter.ExpertVideoAdapter;
import com.example.onlinestudy.ui.adapter.ProductListAdapter;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import okhttp3.Request;

public class ExpertCourseFragment extends ScrollAbleFragment implements RequestSender, ProductListAdapter.OnItemActionListener {

    private static final String TAG = "ExpertVideoListFragment";
    private static final String ARG_EXPERT_ID = "expertID";

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private LoadingLayout loadingLayout;
    private ExpertVideoAdapter adapter;

    private List<ExpertVideo> videos;
    private ListPaginator<ExpertVideo> pageLoader;

    private String expertId;
    private boolean visible;

    /**
     * The id goes into the arguments bundle rather than a field so that the framework restores it
     * when it recreates the fragment.
     */
    public static ExpertCourseFragment newInstance( String id) {
        ExpertCourseFragment fragment = new ExpertCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_EXPERT_ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to be created through newInstance(), since getArguments() would
        // otherwise be null.
        expertId = getArguments().getString(ARG_EXPERT_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates a fresh view and builds a new adapter and paginator on every call, so the list
        // starts empty each time the view is recreated.
        View rootView = inflater.inflate(R.layout.fragment_expert_video_list, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_expert_video_list);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
        adapter = new ExpertVideoAdapter(getContext());
        adapter.setListener(this);
        setupList();
        return rootView;
    }

    private void setupList() {
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST));
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        pageLoader = new ListPaginator<>(getActivity(), refreshLayout, loadingLayout, recyclerView, adapter);
        pageLoader.setRequestSender(this);
    }

    private void loadVideos() {
        // Fetches the paginator's current page for expertId. Errors are reported to the paginator,
        // and on success response.data and RecordCount are passed straight through.
        ApiClient.getExpertVideoList(getActivity(), "/api/GeExpertVedioList", pageLoader.getPageIndex(), pageLoader.getPageSize(), expertId,
                new ResultCallback<ApiResponse<List<ExpertVideo>>>() {
                    @Override
                    public void onError(Request request, Exception e, String message) {
                        pageLoader.onLoadFailed(1);
                    }

                    @Override
                    public void onResponse(ApiResponse<List<ExpertVideo>> response) {
                        videos = response.data;
                        pageLoader.onDataLoaded(0, videos, response.RecordCount);
                    }
                });
    }

    @Override
    public void sendRequest() {
        loadVideos();
    }

    @Override
    public void setUserVisibleHint( boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        visible = isVisibleToUser;
        // Loads only when the list is attached to a window and shows no rows yet, so returning to
        // a populated tab does not refetch.
        if (visible && recyclerView != null && recyclerView.isAttachedToWindow()) {
            if (recyclerView.getChildCount() <= 0) {
                loadVideos();
            }
        }
    }

    @Override
    public View getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onItemClick(View v, int position) {
        // Reads both the video ID and the schedule ID from the adapter item at the tapped
        // position.
        VideoPlayActivity.start(getActivity(), adapter.getItem(position).getID(), adapter.getItem(position).getScheduleID());
    }

    @Override
    public void onItemLongClick(View v, int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng pairs page start and end through TAG, so onResume and onPause must use the same
        // string.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
