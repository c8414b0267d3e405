/*
 * Shows a paged, pull-to-refresh list of expert courses and opens the video player when a course
 * is tapped. onCreate sets up the toolbar and then calls initViews, which builds the adapter and
 * RecyclerView and hands them, with the refresh and loading layouts, to a ListPaginator. The
 * activity registers itself as the paginator's RequestSender, so sendRequest fetches the page the
 * paginator currently reports and passes the result or the failure back to it. The paginator is
 * released in onDestroy.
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
import com.example.onlinestudy.model.Product;
import com.example.onlinestudy.ui.adapter.ExpertCourseAdapter;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.List;

import okhttp3.Request;

public class ExpertCourseActivity extends BaseToolBarActivity implements RequestSender, ExpertCourseAdapter.ExpertCourseItemListener {

    RecyclerView recyclerView;
    /**
     * Holds only the most recent page returned by the server; each response replaces it.
     */
    List<Product> products;
    ExpertCourseAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    /**
     * Owns the paging state: each request reads its page index and page size from here, so it must
     * exist before any request is sent.
     */
    private ListPaginator<Product> pagingHelper;
    private LoadingLayout loadingLayout;
    private static final String TAG = "ExpertCourseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as ExpertLiteratureActivity, so the view ids looked up in initViews
        // are the ones that layout defines.
        setContentView(R.layout.activity_myliterature);

        Toolbar toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.expert_lesson));
        // getSupportActionBar only returns a bar once setSupportActionBar has been called with the
        // toolbar above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_literature);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        adapter = new ExpertCourseAdapter(this);
        // The adapter reports taps to this activity through onCourseClick and onCourseLongClick.
        adapter.setListener(this);

        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Built last because it takes the RecyclerView and adapter after they are already
        // configured and linked.
        pagingHelper = new ListPaginator<Product>(this, refreshLayout, loadingLayout, recyclerView, adapter);
        pagingHelper.setRequestSender(this);
    }

    /**
     * 获取数据
     */
    private void requestCourses() {
        // The token is read on every request, so a login change takes effect on the next page
        // load.
        String token = PrefsManager.getUserPrefs().getToken();
        // The page index and size come from the paginator at call time, so each call requests the
        // page the paginator is currently on.
        RequestCall call = ApiClient.getExpertCourseList(this, "/api/GetExpertCourseList", pagingHelper.getPageIndex(), pagingHelper.getPageSize(), null, token, new ResultCallback<ApiResponse<List<Product>>>() {

            @Override
            public void onError(Request aaRequest, Exception e, String message) {
                ToastUtils.showToast(message);
                // The failure goes back to the paginator with the same constant argument that
                // ExpertLiteratureActivity uses.
                pagingHelper.onLoadFailed(1);
            }

            @Override
            public void onResponse(ApiResponse<List<Product>> response) {
                products = response.data;
                // Passes this page's items together with RecordCount, the total the server
                // reports, so the paginator receives both.
                pagingHelper.onDataLoaded(0, products, response.RecordCount);
            }
        });

        // Registers the call with the base activity under a fixed tag and this activity's class.
        addRequest(new AppRequest(ExpertCourseActivity.class, call, true, "expertCourseReq"));
    }

    @Override
    public void sendRequest() {
        requestCourses();
    }

    @Override
    protected void onDestroy() {
        // Releases the paginator before the base class tears the activity down.
        pagingHelper.release();
        super.onDestroy();
    }

    @Override
    public void onCourseClick(View view, int position) {
        // The position indexes the adapter's current items, and the product's ID is the only value
        // passed to VideoPlayActivity.
        Product product = adapter.getItem(position);
        VideoPlayActivity.start(this, product.getID());
    }

    @Override
    public void onCourseLongClick(View v, int pos) {

    }
}
