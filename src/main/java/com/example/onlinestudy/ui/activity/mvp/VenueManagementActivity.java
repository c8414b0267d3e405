/*
 * Lists the venues of the user whose id is stored in PrefsManager, using the shared
 * pull-to-refresh pager. The pager calls sendRequest, the presenter loads venues for that user id,
 * and results return through showVenues to the pager, while failures go through hideLoading.
 * Tapping a row looks up the Venue in the adapter and opens its detail screen with the stored org
 * id.
 */
package com.example.onlinestudy.ui.activity.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseActivity;
import com.example.onlinestudy.callback.PositionListener;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.Venue;
import com.example.onlinestudy.presenter.VenueManagementPresenter;
import com.example.onlinestudy.contract.VenueListContract;
import com.example.onlinestudy.ui.activity.ListPaginator;
import com.example.onlinestudy.ui.activity.VenueDetailActivity;
import com.example.onlinestudy.ui.adapter.VenueAdapter;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.List;

/**
 * @desc 会场管理列表
 */

public class VenueManagementActivity extends BaseActivity<VenueManagementPresenter> implements
        RequestSender,PositionListener, VenueListContract.View{

    LoadingLayout loadingLayout;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    ListPaginator<Venue> pager;
    /**
     * Set up with this activity as its PositionListener, so row taps arrive at onPositionChanged.
     */
    VenueAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_management);
        initViews();
    }

    private void initViews() {
        toolbar = findViewById(R.id.super_toolbar);
        setTitle(getString(R.string.venue_manage));
        loadingLayout = findViewById(R.id.loading_layout);
        recyclerView = findViewById(R.id.rv_venue_mgmt);
        refreshLayout = findViewById(R.id.swipe_refresh_widget);
        adapter = new VenueAdapter(this);
        adapter.setListener(this);
        // The single-argument LinearLayoutManager constructor lays rows out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL_LIST));
        recyclerView.setAdapter(adapter);
        pager = new ListPaginator<>(this, refreshLayout, loadingLayout,recyclerView,adapter);
        pager.setRequestSender(this);
        // The presenter receives the pager as well as this activity, and the view is attached
        // separately.
        presenter = new VenueManagementPresenter(this, pager);
        presenter.attachView(this);
    }

    @Override
    public void showVenues(List<Venue> venues, int page) {
        // The venues and their page go to the pager, with a fixed first argument of 0.
        pager.onDataLoaded(0,venues,page);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // A failure is reported only to the pager, through onLoadFailed(1).
        pager.onLoadFailed(1);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, VenueManagementActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void sendRequest() {
        // The user id is read from PrefsManager on every request, so each load uses whatever user
        // is stored at that moment.
        presenter.loadVenues(PrefsManager.getUserPrefs().getUserId());
    }

    @Override
    public void onPositionChanged(int position) {
        // The cast relies on the adapter holding Venue objects; the detail screen gets this
        // venue's meeting id and the org id from PrefsManager.
        Venue venue = (Venue) adapter.getItem(position);
        VenueDetailActivity.start(this,venue.getMeetingId(),PrefsManager.getUserPrefs().getOrgId());
    }

}
