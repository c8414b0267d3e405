/*
 * Shows the signed-in user's study sign-in history as a vertical list of study videos. As on the
 * plan screen, the refresh layout, loading layout, RecyclerView and adapter are handed to a
 * ListPaginator, and the activity registers itself as the RequestSender. Each load the paginator
 * asks for runs loadHistory, whose callback returns the data or the failure to the paginator.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.study.StudyVideo;
import com.example.onlinestudy.ui.adapter.StudyVideoAdapter;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class StudySignHistoryActivity extends BaseToolBarActivity
        implements RequestSender {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LoadingLayout loadingLayout;

    private StudyVideoAdapter adapter;
    private List<StudyVideo> videoList;

    private ListPaginator<StudyVideo> presenter;

    private String userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_sign_history);

        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("签到历史");

        // Views are looked up here, before initViews, because the paginator built there needs
        // them.
        recyclerView = (RecyclerView) findViewById(R.id.rv_study_video);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);

        // The user id is read once at creation, so a later change in the stored user is not seen
        // until the activity is recreated.
        userId = PrefsManager.getUserPrefs().getUserId();

        initViews();
    }

    private void initViews() {
        adapter = new StudyVideoAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        recyclerView.setAdapter(adapter);

        videoList = new ArrayList<>();

        presenter = new ListPaginator<>(this, refreshLayout, loadingLayout,
                recyclerView, adapter);
        presenter.setRequestSender(this);
    }


    @Override
    public void sendRequest() {
        loadHistory();
    }

    /**
     * Posts to the sign-history endpoint under the configured base URL with the stored user id.
     * The views change only through the paginator, never directly here.
     */
    private void loadHistory() {
        String url = PrefsManager.getServerPrefs().getBaseUrl() + "/web/study/videoListSignHistory";
        ApiClient.querySignHistory(this, url, userId,
                new ResultCallback<ApiResponse<List<StudyVideo>>>() {
                    @Override
                    public void onError(Request request, Exception e, String response) {
                        presenter.onLoadFailed(1);
                    }

                    @Override
                    public void onResponse(ApiResponse<List<StudyVideo>> listApiResponse) {
                        // The response data replaces the initial empty list and is passed on as it
                        // is, null included.
                        videoList = listApiResponse.data;
                        presenter.onDataLoaded(0, videoList, 1);
                    }
                });
    }

    /**
     * Needs no extras, because the user id comes from preferences.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, StudySignHistoryActivity.class));
    }
}
