/*
 * Lists literature entries page by page, optionally filtered by a search term passed in from the
 * home search. A ListPaginator owns the refresh layout, loading layout, list and adapter, and when
 * it needs data it calls sendRequest, which runs loadLiterats. That request takes the page index
 * and size from the pager, adds the search term and the stored user id, and reports the result or
 * the failure back to the pager. Tapping an entry opens VideoPlayActivity with that entry's ID.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.example.okhttp.callback.ResponseCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.Literature;
import com.example.onlinestudy.ui.adapter.LiteratureAdapter;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.List;

import okhttp3.Request;

public class LiteratActivity extends BaseToolBarActivity implements RequestSender, LiteratureAdapter.OnLiteratureActionListener {

    private static final String TAG = "LiteratActivity";
    /**
     * Search term from the fuzzy_match extra. It stays null unless the intent flags a home search,
     * and buildParams then sends an empty string.
     */
    private String fuzzyMatch;

    /*是否来自首页搜索*/
    private boolean fromHomeSearch = false;
    /**
     * The loaded literatures.
     */
    private List<Literature> literatures;
    /**
     * The refresh layout.
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * The recycler view.
     */
    private RecyclerView recyclerView;
    /**
     * The layout manager.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The adapter.
     */
    private LiteratureAdapter adapter;
    /**
     * The drawer layout.
     */
    private DrawerLayout drawerLayout;
    /**
     * The loading layout.
     */
    private LoadingLayout loadingLayout;
    /**
     * The pager.
     */
    private ListPaginator<Literature> pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_literat);

        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        setTitle(getString(R.string.literat));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        if (intent != null) {
            // Both extras are read only when isFromHomeSearch is true. Otherwise fuzzyMatch and
            // fromHomeSearch keep their defaults.
            if (intent.getBooleanExtra("isFromHomeSearch", false)) {
                fuzzyMatch = intent.getStringExtra("fuzzy_match");
                fromHomeSearch = intent.getBooleanExtra("isFromHomeSearch", false);
            }
        }

        initViews();

    }

    // 网络请求
    private void loadLiterats() {
        // Runs only through sendRequest, so each load uses the pager's current index and size.
        ApiClient.postLiteratList(this, "/api/GetLiteratList", buildParams(), new ResponseCallback<ApiResponse<List<Literature>>>() {
            @Override
            public void onFailure(Request request, Exception e, String message) {
                // Failure calls pager.onLoadFailed with 1. Success calls pager.onDataLoaded with
                // 0, the page list and response.RecordCount.
                pager.onLoadFailed(1);
            }

            @Override
            public void onSuccess(ApiResponse<List<Literature>> response) {
                if (response != null) {
                    // The most recently loaded page is also kept in literatures.
                    literatures = response.data;
                    pager.onDataLoaded(0, literatures, response.RecordCount);

                }
            }
        });
    }

    private ParamsMap buildParams() {
        ParamsMap params = new ParamsMap();
        // Paging values are read from the pager at the moment the request is built.
        params.put("page_index", pager.getPageIndex());
        params.put("page_size", pager.getPageSize());
        params.put("fuzzy_match", TextUtils.isEmpty(fuzzyMatch) ? "" : fuzzyMatch);
        Log.e("LiteratActivity", TextUtils.isEmpty(fuzzyMatch) ? "" : fuzzyMatch);
        // userid is added only when the stored user id is non-empty.
        if (!TextUtils.isEmpty(PrefsManager.getUserPrefs().getUserId())) {
            params.put("userid", PrefsManager.getUserPrefs().getUserId());
        }
        return params;
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        drawerLayout = (DrawerLayout) findViewById(R.id.id_drawerlayout);

        recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_type);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        adapter = new LiteratureAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // initViews sends no request itself. Loads reach the server only through sendRequest, which
        // the pager calls on this requester.
        pager = new ListPaginator<>(this, refreshLayout, loadingLayout, recyclerView, adapter);
        pager.setRequestSender(this);
    }

    /**
     * Item clicks;
     */
    @Override
    public void onItemClick(View v, int position) {
        // The ID comes from the adapter's current data at the tapped position.
        VideoPlayActivity.start(this, adapter.getData().get(position).getID());
    }

    @Override
    public void onItemLongClick(View v, int position) {

    }

    @Override
    public void sendRequest() {
        loadLiterats();
    }

}
