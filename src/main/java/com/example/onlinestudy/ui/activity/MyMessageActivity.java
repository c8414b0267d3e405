/*
 * Loads the user's messages from /api/GetWarnList into a pull-to-refresh list managed by a
 * ListPaginator, with this activity as its RequestSender. The message type and target ID come from
 * the Intent written by start and are sent with each request. Unlike the followed-list screens, no
 * page index or size is sent, and the paginator is always given a count of 1. Tapping a message
 * opens VideoPlayActivity only for message type 0 with a meeting ID.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.request.RequestCall;
import com.example.onlinestudy.R;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.AppRequest;
import com.example.onlinestudy.model.JsonMessageList;
import com.example.onlinestudy.model.MyMessage;
import com.example.onlinestudy.ui.adapter.MyMessageAdapter;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.List;

import okhttp3.Request;

/**
 * 我的消息
 * <p>
 * Shows the user's messages, optionally limited to one target.
 */
public class MyMessageActivity extends BaseToolBarActivity implements RequestSender, MyMessageAdapter.ItemClickListener {
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    LoadingLayout loadingLayout;
    MyMessageAdapter adapter ;
    /**
     * Holds the last list received. onItemClick reads from it by position.
     */
    List<MyMessage> messages;
    ListPaginator<MyMessage> pageLoader;
    /**
     * Comes from the isSystemMsg extra and is -1 when that extra is missing. Only the value 0
     * makes item taps do anything.
     */
    private int messageType;
    /**
     * Null when the caller passes no meeting ID. It is sent as the target filter as it stands.
     */
    private String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymessage);
        messageType = getIntent().getIntExtra(IntentKeys.isSystemMsg, -1);
        targetId = getIntent().getStringExtra(IntentKeys.meetId);
        toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setTitle(getString(R.string.my_message));
        initViews();
    }

    private void initViews(){
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_message);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        adapter = new MyMessageAdapter(this);
        adapter.setListener(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Created after the adapter is attached, because the paginator works on the finished list
        // widgets.
        pageLoader = new ListPaginator<>(this, refreshLayout, loadingLayout, recyclerView, adapter);
        pageLoader.setRequestSender(this);
    }



    private void requestData(){
        Class<?> clz = MyMessageActivity.class;
        final String userId = PrefsManager.getUserPrefs().getUserId();
        // Sends the user ID, message type and target ID. The paginator's page index and size are
        // not included.
        RequestCall request = ApiClient.getWarnList(this, "/api/GetWarnList", userId,
                messageType, targetId, new ResultCallback<ApiResponse<JsonMessageList>>() {
                    @Override
                    public void onError(Request request, Exception e, String errorMsg) {
                        // Reported to the paginator without a toast.
                        pageLoader.onLoadFailed(1);
                    }

                    @Override
                    public void onResponse(ApiResponse<JsonMessageList> response) {
                        // When the response or its data is null, the paginator receives neither
                        // data nor a failure.
                        if (response != null && response.data != null) {
                            messages = response.data.getNewsList();
                            // 1 is passed where the other list screens pass the server's
                            // RecordCount.
                            pageLoader.onDataLoaded(0, messages, 1);
                        }
                    }
                });
        addRequest(new AppRequest(clz, request, true,"myNewsListReq"));
    }

    /**
     * isSystemMsg becomes messageType, and meetID becomes targetId.
     */
    public static void start(Context context,int isSystemMsg, String meetID){
        Intent intent = new Intent(context, MyMessageActivity.class);
        intent.putExtra(IntentKeys.isSystemMsg, isSystemMsg);
        intent.putExtra(IntentKeys.meetId, meetID);
        context.startActivity(intent);
    }

    @Override
    public void sendRequest() {
        requestData();
    }

    @Override
    public void onItemClick(int position) {
        // Example: with messageType 0 and a message whose MeetID is non-empty, the tap opens that
        // meeting's video. An empty MeetID or any other type does nothing.
        if (messageType == 0) {
            if (!StringUtil.isEmptyOrNull(messages.get(position).getMeetID())) {
                VideoPlayActivity.start(this, messages.get(position).getMeetID());
            }
        }
    }
}
