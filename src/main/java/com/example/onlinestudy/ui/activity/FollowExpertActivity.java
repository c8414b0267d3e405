/*
 * Shows the experts the signed-in user follows as a paged, pull-to-refresh list. A ListPaginator
 * requests pages through sendRequest. loadData fetches each page from the follow-list endpoint
 * with the stored token and list type 4, and feeds the result or the failure back to the pager
 * with the server's total record count. Tapping a row opens the expert's detail screen using both
 * the expert ID and the user ID.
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
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.AppRequest;
import com.example.onlinestudy.model.Expert;
import com.example.onlinestudy.ui.adapter.ExpertAdapter;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.List;

import okhttp3.Request;

public class FollowExpertActivity extends BaseToolBarActivity implements RequestSender,
        ExpertAdapter.ExpertItemClickListener{
    private static final String TAG = "FollowExpertActivity";
    RecyclerView recyclerView;
    ExpertAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    private ListPaginator<Expert> pager;
    private LoadingLayout loadingLayout;
    List<Expert> experts;
    /**
     * Holds the most recent page request; each loadData call overwrites it.
     */
    RequestCall call;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followexpert);
        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        setTitle(getString(R.string.follow_expert));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
    }

    private void initViews() {
        recyclerView=(RecyclerView) findViewById(R.id.recyclerview_expert);
        refreshLayout=(SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        loadingLayout=(LoadingLayout) findViewById(R.id.loading_layout);
        // The 0 is passed through to ExpertAdapter as it stands.
        adapter=new ExpertAdapter(this,0);
        adapter.setClickListener(this);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Created after the adapter is attached because it drives the same views and adapter.
        // setRequestSender routes its page requests back here.
        pager=new ListPaginator<>(this,refreshLayout,loadingLayout,recyclerView,adapter);
        pager.setRequestSender(this);


    }

    @Override
    public void onItemClick(View view, int position) {
        // The item at the clicked position is read from the adapter twice, once for its ID and
        // once for its user ID, and both go to ExpertDetailActivity.
        ExpertDetailActivity.launch(this,((Expert)adapter.getItem(position)).getID(),((Expert)adapter.getItem(position)).getUserID());
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void sendRequest() {
        loadData();
    }

    private void loadData(){
        String token= PrefsManager.getUserPrefs().getToken();
        // Same endpoint as the followed-organization list, but with type argument 4. The token
        // comes from user preferences at request time.
        call = ApiClient.getFollowList(this, "/api/MyFollowList", pager.getPageIndex(), pager.getPageSize(),token,4,
                new ResultCallback<ApiResponse<List<Expert>>>() {
                    @Override
                    public void onError(Request request, Exception e, String errorMessage) {
                        // Marks the page as failed with 1 and shows the server's message, or
                        // code_fail when that is empty.
                        pager.onLoadFailed(1);
                        ToastUtils.showToast(StringUtil.isEmptyOrNull(errorMessage) ? getString(R.string.code_fail) : errorMessage);
                    }

                    @Override
                    public void onResponse(ApiResponse<List<Expert>> response) {
                        experts = response.data;
                        // Passes 0, the received list and RecordCount to the pager; experts keeps
                        // only this latest page.
                        pager.onDataLoaded(0, experts, response.RecordCount);
                    }
                });
        // Hands the stored call to addRequest, labelled with this class, true and the tag
        // "expertListReq".
        addRequest(new AppRequest(FollowExpertActivity.class, call, true, "expertListReq"));
    }
}
