/*
 * Lists the circle posts of the user whose id arrives through the newInstance() arguments, in a
 * pull-to-refresh RecyclerView paged by a ListPaginator. The inflated view, adapter and paginator
 * are created once and reused when the view is recreated. Pages load when the paginator calls
 * sendRequest(), or directly when the tab becomes visible while the list is attached and empty.
 * Hiding the tab scrolls back to the top.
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
import com.example.onlinestudy.model.Circle;
import com.example.onlinestudy.ui.activity.ListPaginator;
import com.example.onlinestudy.ui.adapter.CircleAdapter;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import okhttp3.Request;

public class ExpertPostListFragment extends ScrollAbleFragment implements  RequestSender{
    private static final String TAG = "ExpertPostListFragment";
    private static final String ARG_USER_ID = "userID";

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LoadingLayout loadingLayout;
    private CircleAdapter adapter;

    private List<Circle> circles;
    private ListPaginator<Circle> pageLoader;

    private String userId;
    private boolean visible;

    /**
     * The id travels in the arguments bundle so that it is restored if the framework recreates the
     * fragment.
     */
    public static ExpertPostListFragment newInstance(String id) {
        ExpertPostListFragment fragment = new ExpertPostListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_USER_ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Needs the arguments set by newInstance(); getArguments() is null otherwise.
        userId = getArguments().getString(ARG_USER_ID);
    }

    /**
     * Cached across onCreateView calls so that the list, its adapter and the paginator are kept
     * when the view is recreated.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_expert_post_list, container, false);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_expert_post_list);
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
            loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
            adapter = new CircleAdapter(getActivity());
            setupList();
        }
        // A reused view can still sit in its old container. Removing it first avoids the exception
        // Android throws when a view that already has a parent is added.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void setupList() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        pageLoader = new ListPaginator<>(getActivity(), refreshLayout, loadingLayout, recyclerView, adapter);
        pageLoader.setRequestSender(this);
    }

    public void releaseResources() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    private void loadPosts() {
        // Queries the same endpoint as the main circle feed, but for userId and with 1 in place of
        // the 0 used there. Results and failures go straight to the paginator.
        ApiClient.getFriendCircleList(getActivity(), "/api/FriendCircleList",
                pageLoader.getPageIndex(), pageLoader.getPageSize(),
                userId, 1, new ResultCallback<ApiResponse<List<Circle>>>() {
                    @Override
                    public void onError(Request request, Exception e, String message) {
                        pageLoader.onLoadFailed(1);
                    }

                    @Override
                    public void onResponse(ApiResponse<List<Circle>> circleApiResponse) {
                        // response.data is forwarded even if null, together with RecordCount.
                        circles = circleApiResponse.data;
                        pageLoader.onDataLoaded(0, circles, circleApiResponse.RecordCount);
                    }
                });
    }

    @Override
    public void setUserVisibleHint( boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        visible = isVisibleToUser;
        // Loads directly only if the list is attached to a window and has no child views, so
        // revisiting a filled tab does not refetch.
        if (visible && recyclerView != null && recyclerView.isAttachedToWindow()) {
            if (recyclerView.getChildCount() <= 0) {
                loadPosts();
            }
        }
    }

    @Override
    public View getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void sendRequest() {
        loadPosts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng matches this start with the end in onPause through this class's TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
