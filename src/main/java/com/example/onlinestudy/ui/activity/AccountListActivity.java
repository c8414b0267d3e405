/*
 * Lists the accounts of one grant in a pull-to-refresh RecyclerView, with a menu entry to add an
 * account. Both IDs come from the launching intent: the grant ID drives the list request, and the
 * organisation ID is passed on to NewAccountActivity. Each time the screen starts, a delayed task
 * shows the spinner and reloads, and a pull gesture runs the same load. So coming back from the
 * add screen lists the accounts again.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.model.OrgAccount;
import com.example.onlinestudy.ui.adapter.OrgAccountAdapter;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.DividerItemDecoration;

import java.util.List;

import okhttp3.Request;

public class AccountListActivity extends BaseToolBarActivity implements SwipeRefreshLayout.OnRefreshListener {
    private final static String TAG = "AccountListActivity";
    /**
     * Public request code for callers that start this screen for a result; nothing in this class
     * reads it.
     */
    public static int requestCode = 0x2711;
    private RecyclerView recyclerView;
    private OrgAccountAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private String grantId;
    private String orgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_list);
        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.account_list));

        initViews();
    }

    private void showAccounts(List<OrgAccount> data) {
        adapter.setAccounts(data);
    }

    private void initViews() {
        Intent intent = getIntent();
        // The grant ID is read under the orderNo key and the organisation ID under orderDetailId.
        // Callers must use those keys, or the request and the add screen receive null.
        grantId = intent.getStringExtra(IntentKeys.orderNo);
        orgId = intent.getStringExtra(IntentKeys.orderDetailId);
        refreshLayout = findViewById(R.id.swipe_refresh_widget);
        recyclerView = findViewById(R.id.account_list);
        adapter = new OrgAccountAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs in onStart, the reload repeats every time the activity becomes visible
        // again. It is posted through the refresh view with a 600 ms delay.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadAccounts();
            }
        }, 600);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_account, menu);
        return super.onCreateOptionsMenu(menu);
    }

    void loadAccounts() {
        // Both callbacks stop the spinner. On success, the server message is toasted and the
        // adapter's accounts are replaced with the returned data.
        ApiClient.getById(this, "/api/GrantList", grantId, new ResultCallback<ApiResponse<List<OrgAccount>>>() {
            @Override
            public void onError(Request request, Exception e, String response) {
                ToastUtils.showToast(R.string.error);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(ApiResponse<List<OrgAccount>> response) {
                refreshLayout.setRefreshing(false);
                ToastUtils.showToast(response.message);
                showAccounts(response.data);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_account:
                // The switch has a single case, so after starting the add screen, control
                // continues to super.
                startActivity(new Intent(this, NewAccountActivity.class).putExtra(IntentKeys.orderDetailId, orgId));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        loadAccounts();
    }
}
