/*
 * Lists one expert's courses as Product rows in a RecyclerView driven by a ListPaginator, reading
 * the expert id from the arguments written by newInstance(). Pages are fetched by sendRequest()
 * when the paginator asks, and directly from setUserVisibleHint() when the tab comes into view
 * with no rows; hiding the tab resets the scroll to the top. The list is exposed through
 * getRecyclerView(), and a tap opens VideoPlayActivity with the product's ID.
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
import com.example.onlinestudy.model.Product;
import com.example.onlinestudy.ui.activity.ListPaginator;
import com.example.onlinestudy.ui.activity.VideoPlayActivity;
import com.example.onlinestudy.ui.adapter.ProductListAdapter;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import okhttp3.Request;

public class ExpertLiteratureFragment extends ScrollAbleFragment implements RequestSender, ProductListAdapter.OnItemActionListener {

    private static final String TAG = "ExpertCourseListFragment";
    private static final String ARG_EXPERT_ID = "expertID";

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private LoadingLayout loadingLayout;
    private ProductListAdapter adapter;

    private List<Product> products;
    private ListPaginator<Product> pageLoader;

    private String expertId;
    private boolean visible;

    /**
     * Storing the id in the arguments bundle lets it survive when the framework recreates the
     * fragment.
     */
    public static ExpertLiteratureFragment newInstance(String id) {
        ExpertLiteratureFragment fragment = new ExpertLiteratureFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_EXPERT_ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on newInstance() having set the arguments; getArguments() is null otherwise.
        expertId = getArguments().getString(ARG_EXPERT_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view, adapter and paginator are built on each call, discarding any earlier list
        // state.
        View rootView = inflater.inflate(R.layout.fragment_expert_course_list, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_expert_course_list);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
        adapter = new ProductListAdapter(getContext(), 15);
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

    private void loadCourses() {
        // Requests the paginator's current page index and size for expertId, with null as the
        // extra argument. A failure goes to onLoadFailed, and a success hands response.data and
        // RecordCount to the paginator.
        ApiClient.getExpertCourseList(getActivity(), "/api/GetExpertCourseList", pageLoader.getPageIndex(), pageLoader.getPageSize(), expertId, null,
                new ResultCallback<ApiResponse<List<Product>>>() {
                    @Override
                    public void onError(Request request, Exception e, String message) {
                        pageLoader.onLoadFailed(1);
                    }

                    @Override
                    public void onResponse(ApiResponse<List<Product>> response) {
                        products = response.data;
                        pageLoader.onDataLoaded(0, products, response.RecordCount);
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
        // Fetches only if the list is attached and has no child views yet, so a tab that already
        // shows courses is not reloaded.
        if (visible && recyclerView != null && recyclerView.isAttachedToWindow()) {
            if (recyclerView.getChildCount() <= 0) {
                loadCourses();
            }
        }
    }

    @Override
    public View getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void sendRequest() {
        loadCourses();
    }

    @Override
    public void onItemClick(View v, int position) {
        // Looks the product up by position in the adapter's data list and passes only its ID.
        VideoPlayActivity.start(getActivity(), adapter.getData().get(position).getID());
    }

    @Override
    public void onItemLongClick(View v, int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same TAG so that Umeng can match the page's
        // start and end.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
