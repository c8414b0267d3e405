/*
 * Lists one expert's literature entries in a RecyclerView paged by a ListPaginator, using the
 * expert id from the arguments that newInstance() writes. The paginator pulls pages through
 * sendRequest(). Becoming visible with an empty, attached list also triggers a direct load, and
 * becoming hidden scrolls the list to the top. getRecyclerView() exposes the list, and a tap
 * starts VideoPlayActivity with the item's ID.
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
import com.example.onlinestudy.model.Literature;
import com.example.onlinestudy.ui.activity.ListPaginator;
import com.example.onlinestudy.ui.activity.VideoPlayActivity;
import com.example.onlinestudy.ui.adapter.LiteratureAdapter;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;
import com.example.onlinestudy.widget.ScrollableHelper;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import okhttp3.Request;

public class ExpertPostFragment extends ScrollAbleFragment implements RequestSender, LiteratureAdapter.OnLiteratureActionListener ,ScrollableHelper.ScrollListener{
    private static final String TAG = "ExpertLiteratureListFragment";
    private static final String ARG_EXPERT_ID = "expertID";

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private LoadingLayout loadingLayout;
    private LiteratureAdapter adapter;

    private List<Literature> literatures;
    private ListPaginator<Literature> pageLoader;

    private String expertId;
    /**
     * Unlike in the sibling fragments, this flag is protected, so subclasses can read the last
     * visibility passed to setUserVisibleHint().
     */
    protected boolean visible;

    /**
     * Keeping the id in the arguments means it is restored when the framework recreates the
     * fragment.
     */
    public static ExpertPostFragment newInstance(String id) {
        ExpertPostFragment fragment = new ExpertPostFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_EXPERT_ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance(); without arguments, getArguments() returns null.
        expertId = getArguments().getString(ARG_EXPERT_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call builds a new view, adapter and paginator, so nothing from a previous view
        // survives.
        View rootView = inflater.inflate(R.layout.fragment_expert_literature_list, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_expert_literature_list);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
        adapter = new LiteratureAdapter(getContext());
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

    private void loadLiteratures() {
        // Sends the paginator's current page index and size with expertId and a null extra
        // argument. onError reports the failure, and onResponse passes response.data and
        // RecordCount on unchanged.
        ApiClient.getExpertLiteratureList(getActivity(), "/api/GetExpertLiteratureList", pageLoader.getPageIndex(), pageLoader.getPageSize(), expertId, null,
                new ResultCallback<ApiResponse<List<Literature>>>() {
                    @Override
                    public void onError(Request request, Exception e, String message) {
                        pageLoader.onLoadFailed(1);
                    }

                    @Override
                    public void onResponse(ApiResponse<List<Literature>> response) {
                        literatures = response.data;
                        pageLoader.onDataLoaded(0, literatures, response.RecordCount);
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
        // A direct load happens only when the list is attached and has no child views, for example
        // the first time the tab is shown; a tab that already has rows is left alone.
        if (visible && recyclerView != null && recyclerView.isAttachedToWindow()) {
            if (recyclerView.getChildCount() <= 0) {
                loadLiteratures();
            }
        }
    }

    @Override
    public View getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void sendRequest() {
        loadLiteratures();
    }

    @Override
    public void onItemClick(View v, int position) {
        // Only the item's ID is passed, taken from the adapter's data list at the tapped position.
        VideoPlayActivity.start(getActivity(), adapter.getData().get(position).getID());
    }

    @Override
    public void onItemLongClick(View v, int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng pairs this start with the onPageEnd call in onPause through the shared TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
