/*
 * Shows a paged, pull-to-refresh list of the organisation's training products, built the same way
 * as the meeting list: initViews wires the views into a ListPaginator and registers this activity
 * as its RequestSender, and sendRequest fetches one page from the shared organisation product
 * endpoint with 2 as its last argument. Results and failures are reported back to the paginator. A
 * tap opens the video player for that product; long presses do nothing.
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
import com.example.onlinestudy.ui.adapter.MyMeetingAdapter;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.List;

import okhttp3.Request;

/***
 * 机构培训列表界面
 */

public class AgencyTrainActivity extends BaseToolBarActivity implements RequestSender, MyMeetingAdapter.MyMeetingClickListener {
    RecyclerView recyclerview;
    SwipeRefreshLayout swipeRefreshLayout;

    List<Product> products;

    MyMeetingAdapter adapter;

    /**
     * Created in initViews and used by requestProducts, so any request assumes onCreate has
     * already run initViews.
     */
    private ListPaginator<Product> pageLoader;
    private LoadingLayout loadingLayout;


    private final static String TITLE_KEY = "title";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytrain);
        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        setTitle(getString(R.string.agency_train));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
    }

    private void initViews() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview_meeting);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        adapter = new MyMeetingAdapter(this, 2);
        adapter.setItemClickListener(this);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(llm);
        recyclerview.setAdapter(adapter);
        // Receives the same adapter instance the RecyclerView shows, after the layout manager is
        // set.
        pageLoader = new ListPaginator<Product>(this, swipeRefreshLayout, loadingLayout, recyclerview, adapter);
        pageLoader.setRequestSender(this);
    }

    private void requestProducts() {
        // Page index and size come from the paginator at the moment the request is built; 2 is the
        // value this screen sends where AgencyMeetingActivity sends 1.
        RequestCall call = ApiClient.getOrgProductList(this, "/api/GetOrgProductList",
                PrefsManager.getUserPrefs().getUserId(),pageLoader.getPageIndex(),pageLoader.getPageSize(), 2,new ResultCallback<ApiResponse<List<Product>>>(){
                    @Override
                    public void onError(Request request, Exception e,String s) {
                        // A transport error shows no toast here; only the paginator is told the
                        // load failed.
                        pageLoader.onLoadFailed(1);
                    }

                    @Override
                    public void onResponse(ApiResponse<List<Product>> apiResponse) {
                        // Code 0 counts as success; the server message is toasted only for a
                        // non-zero code.
                        if (apiResponse.code == 0) {
                            products = apiResponse.data;
                            // The received page replaces the products field and is passed on with
                            // the server's RecordCount.
                            pageLoader.onDataLoaded(0, products,apiResponse.RecordCount);
                        } else {
                            ToastUtils.showToast(apiResponse.message);
                            pageLoader.onLoadFailed(1);
                        }
                    }
                });
        // The call is handed to the base activity through addRequest under the tag agencyTrainReq.
        addRequest(new AppRequest(AgencyTrainActivity.class, call, true, "agencyTrainReq"));
    }


    @Override
    public void sendRequest() {
        requestProducts();
    }



    @Override
    public void onItemClick(View view, int position) {
            // getItem(position) must resolve to a product in the adapter; its ID is what
            // VideoPlayActivity is started with.
            VideoPlayActivity.start(this, adapter.getItem(position).getID());
    }

    /**
     * Left empty, so a long press has no effect; the method exists to satisfy
     * MyMeetingAdapter.MyMeetingClickListener.
     */
    @Override
    public void onItemLongClick(View view, int position) {

    }
}
