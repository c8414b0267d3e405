/*
 * Shows the hotels of one meeting in a pull-to-refresh list and opens the detail screen of a hotel
 * the user long-presses. start() passes the meeting id as an intent extra, and onCreate stores it
 * before initViews wires a HotelAdapter and a ListPaginator over the refresh layout, loading
 * layout and RecyclerView. The paginator is given this activity as its RequestSender, so its loads
 * run through sendRequest, which fetches the hotels for meetId and reports success or failure back
 * to the paginator.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.callback.OnItemLongClickListener;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.model.Hotel;
import com.example.onlinestudy.ui.adapter.HotelAdapter;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.List;

import okhttp3.Request;

/**
 * Serves as both the paginator's request source and the adapter's long-click listener, so both
 * callbacks arrive in this one class.
 */
public class SelectHotelActivity extends BaseToolBarActivity implements RequestSender, OnItemLongClickListener {
    SwipeRefreshLayout swipeRefreshLayout;

    LoadingLayout loadingLayout;

    RecyclerView recyclerView;

    HotelAdapter adapter;
    /**
     * Holds the list's loading state; each request's outcome reaches it through onDataLoaded or
     * onLoadFailed in sendRequest.
     */
    ListPaginator<Hotel> pagedList;

    private String meetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_hotel);

        // Null if the activity was launched without this extra; the value goes unchanged into
        // every request made by sendRequest.
        meetId = getIntent().getStringExtra(IntentKeys.meetId);

        toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setTitle(getString(R.string.select_hotel));

        initViews();
    }

    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_hotel);

        adapter = new HotelAdapter(this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Built last because it takes the views and the adapter created above.
        pagedList = new ListPaginator<>(this, swipeRefreshLayout, loadingLayout, recyclerView, adapter);

        // Registers this activity so the paginator's requests are served by sendRequest.
        pagedList.setRequestSender(this);
    }

    @Override
    public void sendRequest() {
        // requestById sends only the meeting id to this endpoint, with no page arguments.
        ApiClient.requestById(this, "/api/GetMeetHotels", meetId, new ResultCallback<ApiResponse<List<Hotel>>>() {
            @Override
            public void onFailure(Request request, Exception e, String res) {
                // Uses the generic failure string when the server message is null or empty,
                // otherwise shows the server's own text.
                ToastUtils.showToast(StringUtil.isEmptyOrNull(res) ? getString(R.string.code_fail) : res);

                pagedList.onLoadFailed(1);
            }

            @Override
            public void onSuccess(ApiResponse<List<Hotel>> response) {
                // Passes the hotel list together with the server's RecordCount total to the
                // paginator.
                pagedList.onDataLoaded(0, response.data, response.RecordCount);
            }
        });
    }

    /**
     * Stores meetId under IntentKeys.meetId, the key onCreate reads back.
     */
    public static void start(Context context, String meetId) {
        Intent intent = new Intent(context, SelectHotelActivity.class);
        intent.putExtra(IntentKeys.meetId, meetId);
        context.startActivity(intent);
    }

    @Override
    public void onItemLongClick(Object data, View v, int position) {
        // Finishes after opening the details, so going back from the detail screen does not return
        // to this list.
        HotelDetailActivity.start(this, ((Hotel) data).getID());
        finish();
    }
}
