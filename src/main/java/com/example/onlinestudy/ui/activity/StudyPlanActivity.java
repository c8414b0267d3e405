/*
 * Lists the study plans for a user number passed in by the launching screen, and opens a plan only
 * when it is running. Loading is handed to a ListPaginator built over the refresh layout, loading
 * layout, RecyclerView and adapter. The activity registers itself as the paginator's
 * RequestSender, so the paginator asks for data through sendRequest, which calls loadPlans. The
 * network callback then hands the result or the failure back to the paginator. Item taps reach the
 * activity from the adapter through onItemClick.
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

import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.study.StudyPlan;
import com.example.onlinestudy.ui.adapter.StudyPlanAdapter;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class StudyPlanActivity extends BaseToolBarActivity
        implements RequestSender, StudyPlanAdapter.ItemClickListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LoadingLayout loadingLayout;

    /**
     * Drives the refresh and loading states for the list; it needs the views and the adapter, so
     * it is built only after they exist.
     */
    private ListPaginator<StudyPlan> presenter;

    private StudyPlanAdapter adapter;
    private List<StudyPlan> planList;
    /**
     * User number from the launching intent, sent as the query parameter; it is null if the caller
     * left the extra out.
     */
    private String requestParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_plan);
        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("学习计划");

        requestParam = getIntent().getStringExtra(IntentKeys.userNo);

        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_study_plan);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);

        adapter = new StudyPlanAdapter(this);
        adapter.setItemClickListener(this);

        planList = new ArrayList<>();

        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        presenter = new ListPaginator<>(this, refreshLayout,
                loadingLayout, recyclerView, adapter);
        // Registering this activity lets the paginator start loads through sendRequest.
        presenter.setRequestSender(this);
    }

    /**
     * Callers should start the screen this way so that the userNo extra read in onCreate is set.
     */
    public static void start(Context context, String userNo) {
        Intent intent = new Intent(context, StudyPlanActivity.class);
        intent.putExtra(IntentKeys.userNo, userNo);
        context.startActivity(intent);
    }

    @Override
    public void sendRequest() {
        loadPlans();
    }

    // action: 0 = plan ended, 1 = plan not started yet, 2 = plan open
    @Override
    public void onItemClick(View view, int position, int action, int id) {
        // Any action value other than 0, 1 or 2 is ignored.
        switch (action) {
            case 0:
                ToastUtils.showIconToast(R.drawable.wrong_toast, "学习计划已截止，不能进行学习签到");
                break;
            case 1:
                ToastUtils.showIconToast(R.drawable.wrong_toast, "学习计划还未开始，不能进行学习签到");
                break;
            case 2:
                // The plan id becomes the studyPlanId extra that StudyVideoListActivity reads.
                StudyVideoListActivity.start(this, id);
                break;
        }
    }

    private void loadPlans() {
        // The endpoint is built from the server base URL stored in preferences, so it follows
        // whichever server is configured.
        String url = PrefsManager.getServerPrefs().getBaseUrl() + "/web/study/queryStudyList";
        ApiClient.queryStudyList(this, url, requestParam,
                new ResultCallback<ApiResponse<List<StudyPlan>>>() {
                    @Override
                    public void onError(Request request, Exception e, String response) {
                        // Both failure and response go to the paginator, which owns the visible
                        // state; this method never touches the views itself.
                        presenter.onLoadFailed(1);
                    }

                    @Override
                    public void onResponse(ApiResponse<List<StudyPlan>> listApiResponse) {
                        // Replaces the empty list created in initViews with the response data,
                        // which may be null.
                        planList = listApiResponse.data;
                        presenter.onDataLoaded(0, planList, 1);
                    }
                });
    }

}
