/*
 * Shows the signed-in user's viewing history as a vertical list with dividers, loaded one page at
 * a time. The ListPaginator built in initViews owns the swipe-refresh and loading views, and it
 * asks for data through sendRequest, which calls requestHistory. requestHistory fetches the
 * paginator's current page from the history endpoint using the stored token, then hands either the
 * result or the failure back to the paginator. Tapping a row opens VideoPlayActivity for that
 * entry.
 */
package com.example.onlinestudy.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.request.RequestCall;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.AppRequest;
import com.example.onlinestudy.model.ViewHistory;
import com.example.onlinestudy.ui.adapter.ViewHistoryAdapter;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.List;

import okhttp3.Request;

/**
 * 观看记录
 */
public class ViewHistoryActivity extends BaseToolBarActivity implements RequestSender, ViewHistoryAdapter.ItemActionListener {

    private static final String TITLE_KEY = "title";

    RecyclerView recyclerView;

    SwipeRefreshLayout refreshLayout;
    ViewHistoryAdapter adapter;
    /**
     * Holds only the page most recently received in onResponse; that same list is then passed to
     * the paginator.
     */
    List<ViewHistory> histories;
    private LoadingLayout loadingLayout;


    private ListPaginator<ViewHistory> paginator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_hisory);
        Toolbar toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.playhistory_user));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_viewhistory);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        adapter = new ViewHistoryAdapter(this);
        adapter.setListener(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The paginator is built after the adapter is attached. The activity registers itself as
        // request sender, so every refresh or next-page load comes back through sendRequest.
        paginator = new ListPaginator<>(this, refreshLayout, loadingLayout, recyclerView, adapter);
        paginator.setRequestSender(this);
    }

    private void requestHistory() {
        String token = PrefsManager.getUserPrefs().getToken();
        // Page index and size are read from the paginator at call time, so this one method serves
        // both the first load and later pages. The token comes from the saved user preferences.
        RequestCall call = ApiClient.getPagedList(this,
                "/api/MyViewHistory",
                paginator.getPageIndex(),
                paginator.getPageSize(),
                token,
                new ResultCallback<ApiResponse<List<ViewHistory>>>() {
                    @Override
                    public void onError(Request request, Exception exception, String code) {
                        paginator.onLoadFailed(1);
                    }

                    @Override
                    public void onResponse(ApiResponse<List<ViewHistory>> response) {
                        histories = response.data;
                        // Passes the received page together with the server's RecordCount to the
                        // paginator.
                        paginator.onDataLoaded(0, histories, response.RecordCount);
                    }
                });
        // The call is stored in the inherited requests collection, tagged with this activity's
        // class and a fixed name.
        requests.add(new AppRequest(ViewHistoryActivity.class, call, true, "viewHistoriesReq"));
    }

    @Override
    public void onItemClick(View view, int position) {
        // The clicked adapter row supplies the getMeetID and getRSID values that
        // VideoPlayActivity.start takes.
        VideoPlayActivity.start(this, adapter.getItem(position).getMeetID(), adapter.getItem(position).getRSID());
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void sendRequest() {
        // Invoked by the paginator each time it starts a load.
        requestHistory();
    }
}
