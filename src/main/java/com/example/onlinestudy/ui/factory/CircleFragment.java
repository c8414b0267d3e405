/*
 * Shows the circle feed for the logged-in user in a pull-to-refresh RecyclerView whose paging is
 * run by a ListPaginator. The paginator calls sendRequest(), which fetches one page and hands the
 * result or the failure back to it. An options-menu item opens NewArticleActivity for a result,
 * and a successful post triggers a refresh. EventBus PopupCloseEvent messages bump the comment
 * count of one row, so registering in onCreate must be matched by unregistering in onDestroy. The
 * inflated view is cached and reused when the view is recreated.
 */
package com.example.onlinestudy.ui.factory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.example.onlinestudy.R;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.model.Circle;
import com.example.onlinestudy.model.event.PopupCloseEvent;
import com.example.onlinestudy.ui.activity.ListPaginator;
import com.example.onlinestudy.ui.activity.NewArticleActivity;
import com.example.onlinestudy.ui.adapter.CircleAdapter;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import okhttp3.Request;

public class CircleFragment extends BaseFragment implements RequestSender {
    /**
     * Request code used both by startActivityForResult and by the check in onActivityResult; the
     * two must use the same value.
     */
    private static int newArticleRequestCode = 0;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LoadingLayout loadingLayout;
    private CircleAdapter adapter;

    private List<Circle> circles;
    private ListPaginator<Circle> pageLoader;

    public CircleFragment() {}

    public static CircleFragment newInstance() {
        CircleFragment fragment = new CircleFragment();
        return fragment;
    }

    /**
     * Built once and kept for the fragment's lifetime, so the list, its adapter and the paginator
     * survive when the view is recreated.
     */
    View rootView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        EventBus.getDefault().register(this);
    }

    /**
     * Does not call super, so no view or fragment state is written to the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_circle, container, false);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.rcview_circle);
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
            loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
            adapter = new CircleAdapter(getActivity());
            setupList();
        }
        // A reused view may still be attached to the container from the previous pass. It is
        // detached here because Android throws if a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Subscribe
    public void onPopupClose(PopupCloseEvent event) {
        // Adds one to the comment count of the item at event.pos (for example, 4 becomes 5) and
        // redraws only that row. event.pos must be a valid adapter position.
        if (event.isClose) {
            adapter.getItem(event.pos).setCommentCount(adapter.getItem(event.pos).getCommentCount() + 1);
            adapter.notifyItemChanged(event.pos);
        }
    }

    private void setupList() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Registering this fragment as the request sender is what lets the paginator pull pages
        // through sendRequest().
        pageLoader = new ListPaginator<>(getActivity(), refreshLayout, loadingLayout, recyclerView, adapter);
        pageLoader.setRequestSender(this);
    }

    public void releaseResources() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_circle, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.send_circle:
                Intent intent = new Intent();
                intent.setClass(getActivity(), NewArticleActivity.class);
                startActivityForResult(intent, newArticleRequestCode);
                break;
        }
        // Even after launching the activity, the result comes from the default handling, which for
        // a plain Fragment is false.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        releaseResources();
    }

    private void loadCircles() {
        // Requests the paginator's current page index and size for the logged-in user. The fixed 0
        // argument differs from the 1 that ExpertPostListFragment passes for a single user's
        // posts.
        ApiClient.getFriendCircleList(getActivity(), "/api/FriendCircleList",
                pageLoader.getPageIndex(), pageLoader.getPageSize(),
                PrefsManager.getUserPrefs().getUserId(), 0, new ResultCallback<ApiResponse<List<Circle>>>() {
                    @Override
                    public void onError(Request request, Exception e, String message) {
                        pageLoader.onLoadFailed(1);
                    }

                    @Override
                    public void onResponse(ApiResponse<List<Circle>> circleApiResponse) {
                        // The field is cleared first. When data is null, the paginator receives no
                        // call at all.
                        circles = null;
                        if (circleApiResponse.data != null) {
                            circles = circleApiResponse.data;
                            Log.e("mCircles", circles.toString());
                            pageLoader.onDataLoaded(0, circles, circleApiResponse.RecordCount);
                        }
                    }
                });
    }

    @Override
    public void sendRequest() {
        loadCircles();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a matching request code together with NewArticleActivity.RESULT_SENT refreshes the
        // list; any other result leaves it unchanged.
        if(requestCode == newArticleRequestCode && resultCode == NewArticleActivity.RESULT_SENT) {
            // 发表文章返回后刷新列表
            pageLoader.requestRefresh();
        }
    }
}
