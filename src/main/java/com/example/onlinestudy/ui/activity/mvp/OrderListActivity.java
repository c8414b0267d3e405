/*
 * Lists the user's orders with pull-to-refresh paging and lets a row cancel or pay for its order.
 * The adapter reports those actions through OrderActionListener. Cancel goes to the presenter, and
 * pay opens the confirm-order screen. Loading follows the pager pattern: the pager calls
 * sendRequest, the presenter loads, and showProducts or hideLoading return the result to the
 * pager. The activity is registered on the default EventBus from onCreate until onDestroy, so that
 * a ModifyMemberEvent with modify set can reload the list.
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
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.model.ProductDetail;
import com.example.onlinestudy.model.event.ModifyMemberEvent;
import com.example.onlinestudy.presenter.OrderListPresenter;
import com.example.onlinestudy.contract.ProductListContract;
import com.example.onlinestudy.ui.activity.ConfirmOrderActivity;
import com.example.onlinestudy.ui.activity.ListPaginator;
import com.example.onlinestudy.ui.adapter.OrderListAdapter;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @desc 我的订单列表
 */

public class OrderListActivity extends BaseActivity<OrderListPresenter> implements RequestSender,
        ProductListContract.View, OrderListAdapter.OrderActionListener{

    LoadingLayout loadingLayout;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    /**
     * Shared with the presenter through its constructor as well as used here for results and
     * refreshes.
     */
    ListPaginator<ProductDetail> pager;
    OrderListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list2);
        // The default bus keeps a reference to this activity until the unregister call in
        // onDestroy; onModifyMember only receives events while registered.
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        toolbar = findViewById(R.id.super_toolbar);
        setTitle(getString(R.string.order_user));
        loadingLayout = findViewById(R.id.loading_layout);
        refreshLayout = findViewById(R.id.swipe_refresh_widget);
        recyclerView = findViewById(R.id.rv_order_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        // Row actions reach onCancelOrder and onPay because this activity is set as the adapter's
        // action listener next.
        adapter = new OrderListAdapter(this);
        adapter.setActionListener(this);
        recyclerView.setAdapter(adapter);

        pager = new ListPaginator<>(this, refreshLayout, loadingLayout,recyclerView,adapter);
        pager.setRequestSender(this);
        // The presenter receives the pager itself as well as this activity; the view is attached
        // separately with attachView.
        presenter = new OrderListPresenter(this, pager);
        presenter.attachView(this);
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        // A failure is reported only to the pager, through onLoadFailed(1).
        pager.onLoadFailed(1);
    }

    @Override
    public void showProducts(List<ProductDetail> productDetails, int page) {
        // The products and their page go to the pager, with a fixed first argument of 0.
        pager.onDataLoaded(0,productDetails,page);
    }

    @Override
    public void refresh() {
        // After an order is cancelled the pager reloads the list.
        pager.onRefresh();
    }

    @Override
    public void sendRequest() {
        // Invoked by the pager for both the first load and refreshes, because this activity is its
        // RequestSender.
        presenter.loadData();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, OrderListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 取消订单的接口
     */
    @Override
    public void onCancelOrder(String orderId) {
        // The order id from the adapter is passed on unchanged.
        presenter.cancelOrder(orderId);
    }

    /**
     * 跳转到会议的支付页面
     */
    @Override
    public void onPay(String meetId, String orderId) {
        // ConfirmOrderActivity.start takes the order id before the meeting id, the reverse of this
        // callback's order, and IntentKeys.intentKindTwo is passed as the kind.
        ConfirmOrderActivity.start(this,orderId,meetId,IntentKeys.intentKindTwo);
    }

    /**
     * 页面消失的时候
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 成员修改后刷新列表。
     */
    @Subscribe
    public void onModifyMember(ModifyMemberEvent event) {
        // Events whose modify flag is false are ignored; because @Subscribe sets no thread mode,
        // the handler runs on the thread that posted the event.
        if(event.modify) {
            pager.onRefresh();
        }
    }

}
