/*
 * Shows the signed-in user's followed organizations as a paged, pull-to-refresh list. A
 * ListPaginator asks for pages through sendRequest. loadData then fetches that page from the
 * follow-list endpoint using the stored token and list type 3, and reports the result or the
 * failure back to the pager together with the server's total record count. Each call is handed to
 * addRequest with a tag. Tapping a row opens OrgInfoActivity for that organization's ID.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Intent;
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
import com.example.onlinestudy.model.Orgnazition;
import com.example.onlinestudy.ui.adapter.OrganizationAdapter;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.List;

import okhttp3.Request;

public class FollowAgencyActivity extends BaseToolBarActivity implements RequestSender,
        OrganizationAdapter.OnOrganizationItemClickListener{
    private static final String TAG = "FollowAgencyActivity";
    RecyclerView recyclerView;
    OrganizationAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    /**
     * Supplies the page index and size for each request and drives the refresh layout, loading
     * layout and adapter it was built with.
     */
    private ListPaginator<Orgnazition> pager;
    private LoadingLayout loadingLayout;
    /**
     * Holds only the last page received; each response replaces it before it is passed to the
     * pager.
     */
    List<Orgnazition> organizations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followagency);
        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        setTitle(getString(R.string.follow_agency));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
    }

    private void initViews() {
        recyclerView=(RecyclerView) findViewById(R.id.recyclerview_agency);
        refreshLayout=(SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        loadingLayout=(LoadingLayout) findViewById(R.id.loading_layout);
        // The -1 is passed through to OrganizationAdapter as it stands.
        adapter=new OrganizationAdapter(this,-1);
        adapter.setItemListener(this);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Built after the adapter and layout manager are in place because it receives the same
        // views and adapter. setRequestSender routes its page requests back to this activity.
        pager=new ListPaginator<>(this,refreshLayout,loadingLayout,recyclerView,adapter);
        pager.setRequestSender(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent=new Intent();
        // The item is read from the adapter by position and cast to Orgnazition, and its ID is
        // passed under the "orgId" key.
        intent.putExtra("orgId",((Orgnazition)adapter.getItem(position)).getID());
        intent.setClass(this,OrgInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void sendRequest() {
        // Called by the pager; every page load goes through loadData.
        loadData();
    }

    private void loadData(){
        Class<FollowAgencyActivity> clazz=FollowAgencyActivity.class;
        // The token is read from the stored user preferences at each request, so every page uses
        // whatever login is current.
        String token= PrefsManager.getUserPrefs().getToken();
        // Uses 3 as the follow-list type argument; FollowExpertActivity calls the same endpoint
        // with 4. Page index and size come from the pager.
        RequestCall call = ApiClient.getFollowList(this, "/api/MyFollowList", pager.getPageIndex(), pager.getPageSize(), token,3,
                new ResultCallback<ApiResponse<List<Orgnazition>>>() {
                    @Override
                    public void onError(Request request, Exception e, String errorMessage) {
                        // Reports the failure to the pager with 1, then shows the server's message
                        // or, if that is empty, the code_fail string.
                        pager.onLoadFailed(1);
                        ToastUtils.showToast(StringUtil.isEmptyOrNull(errorMessage) ? getString(R.string.code_fail) : errorMessage);
                    }

                    @Override
                    public void onResponse(ApiResponse<List<Orgnazition>> response) {
                        organizations = response.data;
                        // Passes 0, the page list and the server's RecordCount total to the pager.
                        pager.onDataLoaded(0, organizations, response.RecordCount);
                    }
                });
        // Hands the call to the base activity's addRequest, labelled with this class, the flag
        // true and the tag "agencyListReq".
        addRequest(new AppRequest(clazz, call, true, "agencyListReq"));
    }
}
