/*
 * Shows a paged, pull-to-refresh list of the organisation's meeting products and opens the video
 * player for a tapped item. initViews wires the RecyclerView, SwipeRefreshLayout and LoadingLayout
 * into a ListPaginator and registers this activity as its RequestSender, so page loads come back
 * through sendRequest into requestProducts. Each response, good or bad, is reported to the
 * paginator, which owns the page index and size used by the next request. The products field holds
 * only the most recently received page. onDestroy releases the paginator before the base class
 * tears down.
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
import com.example.onlinestudy.ui.adapter.MyMeetingAdapter2;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.List;

import okhttp3.Request;

/***
 * 机构会议列表界面
 */

public class AgencyMeetingActivity extends BaseToolBarActivity implements RequestSender, MyMeetingAdapter2.OnMeetingItemClickListener {
    RecyclerView recyclerview;
    SwipeRefreshLayout swipeRefreshLayout;

    List<Product> products;

    MyMeetingAdapter2 adapter;

    /**
     * Created in initViews and used by requestProducts and onDestroy, so both rely on onCreate
     * having run initViews first.
     */
    private ListPaginator<Product> pageLoader;

    private LoadingLayout loadingLayout;


    private final static String TITLE_KEY = "title";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymetting);
        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        setTitle(getString(R.string.origanization_meeting));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
    }

    private void initViews() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview_meeting);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        adapter = new MyMeetingAdapter2(this, 2);
        adapter.setListener(this);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(llm);
        recyclerview.setAdapter(adapter);
        // Built after the layout manager and adapter are set, and given the same adapter instance
        // the RecyclerView displays.
        pageLoader = new ListPaginator<Product>(this, swipeRefreshLayout, loadingLayout, recyclerview, adapter);
        pageLoader.setRequestSender(this);
    }


    private void requestProducts() {
        // Page index and size are read from the paginator at call time, so each request asks for
        // whichever page it currently points at; the trailing 1 is what this screen sends where
        // AgencyTrainActivity sends 2 to the same endpoint.
        RequestCall call = ApiClient.getOrgProductList(this, "/api/GetOrgProductList",
                PrefsManager.getUserPrefs().getUserId(), pageLoader.getPageIndex(),pageLoader.getPageSize(),1,  new ResultCallback<ApiResponse<List<Product>>>(){
                    @Override
                    public void onError(Request request, Exception e,String s) {
                        // Falls back to the generic error string when no error text comes with the
                        // failure.
                        ToastUtils.showToast(StringUtil.isEmptyOrNull(s) ? getString(R.string.register_error) : s);
                        pageLoader.onLoadFailed(1);
                    }

                    @Override
                    public void onResponse(ApiResponse<List<Product>> apiResponse) {
                        // The server message is toasted on every response, whether the code is 0
                        // or not.
                        ToastUtils.showToast(apiResponse.message);
                        if (apiResponse.code == 0) {
                            products = apiResponse.data;
                            // The page list and the server's RecordCount go to the paginator
                            // together; any non-zero code is reported as a failed load instead.
                            pageLoader.onDataLoaded(0, products,apiResponse.RecordCount );
                        } else {
                            pageLoader.onLoadFailed(1);
                        }
                    }
                });
        // The call is handed to the base activity through addRequest under the tag
        // agencyMeetingReq.
        addRequest(new AppRequest(AgencyMeetingActivity.class, call, true, "agencyMeetingReq"));
    }


    @Override
    public void sendRequest() {
        requestProducts();
    }

    @Override
    protected void onDestroy() {
        pageLoader.release();
        super.onDestroy();

    }

    /**
     * 跳到视频观看界面
     */
    @Override
    public void onItemClick(View view, int position) {
        // position indexes straight into the adapter's data list, so it must lie within the
        // current list size; the product's ID is what the video screen is started with.
        VideoPlayActivity.start(this, adapter.getData().get(position).getID());
    }
}
