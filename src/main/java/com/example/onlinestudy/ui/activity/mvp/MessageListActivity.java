/*
 * Shows the signed-in user's messages as a pull-to-refresh vertical list. A ListPaginator ties
 * together the refresh layout, loading layout, RecyclerView and adapter. When the pager wants data
 * it calls sendRequest, which asks the presenter to load. The presenter answers through
 * showMessages with the list and its page, or through hideLoading on failure, and both pass the
 * outcome back to the pager. Row taps come in through onPositionChanged and go to the presenter by
 * index.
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
import com.example.onlinestudy.model.MyMessage;
import com.example.onlinestudy.presenter.MessageListPresenter;
import com.example.onlinestudy.contract.MessageListContract;
import com.example.onlinestudy.ui.activity.ListPaginator;
import com.example.onlinestudy.ui.adapter.MessageAdapter;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.List;

/**
 * @desc 我的消息
 */
public class MessageListActivity extends BaseActivity<MessageListPresenter> implements RequestSender, PositionListener, MessageListContract.View{

    LoadingLayout loadingLayout;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    /**
     * Built in initViews and shared with the pager, which fills it with the loaded messages.
     */
    MessageAdapter adapter;
    /**
     * Registered with this activity as its RequestSender, so every load it starts goes through
     * sendRequest.
     */
    ListPaginator<MyMessage> pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        // Runs after setContentView so the view lookups in initViews find the inflated layout.
        initViews();
    }

    private void initViews() {
        toolbar = findViewById(R.id.super_toolbar);
        setTitle(getString(R.string.my_message));
        loadingLayout = findViewById(R.id.loading_layout);
        refreshLayout = findViewById(R.id.swipe_refresh_widget);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        // The activity is passed as both arguments; it implements PositionListener, which is how
        // row taps reach onPositionChanged.
        adapter = new MessageAdapter(this,this);
        recyclerView.setAdapter(adapter);
        // The pager gets every view it drives, so later load results only need to be handed to it.
        pager = new ListPaginator<>(this, refreshLayout, loadingLayout,recyclerView,adapter);
        pager.setRequestSender(this);
        // Created last, after the pager is wired, with this activity for both constructor
        // arguments.
        presenter = new MessageListPresenter(this,this);
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        // The error state of the loading layout is shown first, then the pager is told of the
        // failure through onLoadFailed(1).
        loadingLayout.showError();
        pager.onLoadFailed(1);
    }

    @Override
    public void onPositionChanged(int position) {
        // Only the row index is forwarded; the presenter resolves it to a message.
        presenter.onItemClick(position);
    }

    @Override
    public void sendRequest() {
        // Called by the pager; the loading itself is left entirely to the presenter.
        presenter.loadData();
    }

    @Override
    public void showMessages(List<MyMessage> list,int page){
        // The page number reported by the presenter goes through unchanged, next to a fixed first
        // argument of 0.
        pager.onDataLoaded(0,list,page);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageListActivity.class);
        // No extras are sent; everything the screen shows is fetched after launch.
        context.startActivity(intent);
    }
}
