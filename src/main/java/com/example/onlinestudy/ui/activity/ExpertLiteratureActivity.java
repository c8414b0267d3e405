/*
 * Shows a paged, pull-to-refresh list of expert literature, and tapping an item opens
 * VideoPlayActivity with that item's ID. initViews wires a LiteratureAdapter into the RecyclerView
 * and passes it, with the refresh and loading layouts, to a ListPaginator. The activity is that
 * paginator's RequestSender: sendRequest requests the page the paginator reports and hands the
 * data, the total count or the failure back to it. The paginator is released in onDestroy before
 * the base class cleanup.
 */
package com.example.onlinestudy.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.request.RequestCall;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.AppRequest;
import com.example.onlinestudy.model.Literature;
import com.example.onlinestudy.ui.adapter.LiteratureAdapter;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.List;

import okhttp3.Request;

public class ExpertLiteratureActivity extends BaseToolBarActivity implements RequestSender, LiteratureAdapter.OnLiteratureActionListener {

    RecyclerView recyclerView;
    LiteratureAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    /**
     * Owns the paging state; page index and size for each request are read from it, so it must
     * exist before any request is sent.
     */
    private ListPaginator<Literature> paginator;
    /**
     * Holds only the latest page from the server; each response overwrites it.
     */
    List<Literature> literatures;
    private LoadingLayout loadingLayout;
    private static final String TAG = "ExpertLiteratureActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as ExpertCourseActivity, so the same view ids are looked up below.
        setContentView(R.layout.activity_myliterature);

        Toolbar toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.expert_literature));
        // getSupportActionBar returns a bar only after setSupportActionBar has been called with
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_literature);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        adapter = new LiteratureAdapter(this);
        // Taps arrive through onItemClick and onItemLongClick on this activity.
        adapter.setListener(this);

        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Built after the adapter is set on the RecyclerView, so it receives the configured list
        // and adapter.
        paginator = new ListPaginator<Literature>(this, refreshLayout,
                loadingLayout, recyclerView, adapter);
        paginator.setRequestSender(this);
    }

    /**
     * 请求获取文献数据
     */
    private void requestLiteratures() {
        // The token is read per request, so a new login is used on the next page load.
        String token = PrefsManager.getUserPrefs().getToken();
        RequestCall call = ApiClient.getExpertLiteratureList(this, "/api/GetExpertLiteratureList", paginator.getPageIndex(), paginator.getPageSize(), null, token,
                new ResultCallback<ApiResponse<List<Literature>>>() {
                    @Override
                    public void onError(Request aaRequest, Exception e, String message) {
                        ToastUtils.showToast(message);
                        // The error message is shown first, then the failure goes to the paginator
                        // with the same constant used by ExpertCourseActivity.
                        paginator.onLoadFailed(1);
                    }

                    @Override
                    public void onResponse(ApiResponse<List<Literature>> response) {
                        literatures = response.data;
                        // The page's items and the server's total RecordCount are passed together
                        // to the paginator.
                        paginator.onDataLoaded(0, literatures, response.RecordCount);
                    }
                });

        // Registers the call with the base activity under its own tag and this activity's class.
        addRequest(new AppRequest(ExpertLiteratureActivity.class, call, true, "expertLiterReq"));
    }

    @Override
    public void sendRequest() {
        requestLiteratures();
    }

    @Override
    protected void onDestroy() {
        // Releases the paginator before the base class finishes destruction.
        paginator.release();
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int p) {
        // The position indexes the adapter's current items, and the literature's ID is handed to
        // VideoPlayActivity.
        Literature literature = adapter.getItem(p);
        VideoPlayActivity.start(this, literature.getID());
    }

    @Override
    public void onItemLongClick(View v, int pos) {

    }
}
