/*
 * Shows one meeting's participants as a paged list, with a line giving the total and signed
 * counts, a spinner that filters by sign status, and a keyword search handled by SearchActivity.
 * The meeting id comes from the launching intent. ListPaginator owns paging and calls back into
 * sendRequest whenever it needs a page. requestList then sends the paginator's page index and size
 * together with the current signFilter and searchKeyword, and passes the result back to the
 * paginator. A filter or search change calls refresher.onRefresh before requestList. A tap on a
 * row's sign control toggles sign-in on the server, then updates the counts and that row locally
 * instead of reloading the list.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.ParticipantList;
import com.example.onlinestudy.model.Personnel;
import com.example.onlinestudy.ui.adapter.PersonnelAdapter;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 培训名录  搜索 支持按姓名和手机号
 */
public class TrainNameListActivity extends BaseToolBarActivity implements View.OnClickListener, RequestSender ,PersonnelAdapter.OnSignClickListener {
    /**
     * Intent extra key that start() writes and onCreate reads; getStringExtra gives null if it is
     * absent, and that null is sent as the meeting id.
     */
    public static final String EXTRA_MEET_ID = "meetid";
    private MenuItem qrMenuItem;

    private String meetId;
    /**
     * Counts taken from the last list response; signedCount is also moved by one after each
     * successful sign toggle.
     */
    private int totalCount, signedCount;

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    List<Personnel> personnelList = new ArrayList<>();
    PersonnelAdapter adapter;

    private ListPaginator<Personnel> refresher;
    private LoadingLayout loadingLayout;

    private static final String TITLE_KEY = "title";

    private static final String TAG = "TrainNameListActivity";
    private static final int REQUEST_SEARCH = 9;

    TextView searchView, selectTypeView, countView;

    ImageView clearView;
    Spinner spinner;
    /**
     * Sign filter sent with every list request: -1 means all, 1 means signed and 0 means not
     * signed, as set by the spinner labels.
     */
    private int signFilter = -1;
    /**
     * Null until a search is made; the clear button sets it to an empty string rather than back to
     * null, and either value is sent unchanged.
     */
    private String searchKeyword = null;
    /**
     * Formatted halves of the count line, rebuilt by updateCount and joined with three spaces.
     */
    String peopleCountText, signCountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_namelist);
        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        setTitle(getString(R.string.name_train_list));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        meetId = getIntent().getStringExtra(EXTRA_MEET_ID);
        initViews();
    }

    private void initViews() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_namelist);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);

        // The activity listens for sign taps on rows; see onSignClick.
        adapter = new PersonnelAdapter(this);
        adapter.setListener(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The paginator wraps the swipe layout, loading layout, list and adapter;
        // setRequestSender(this) makes it call sendRequest to fetch pages.
        refresher = new ListPaginator<>(this, swipeRefreshLayout, loadingLayout, recyclerView, adapter);
        refresher.setRequestSender(this);
        searchView = (TextView) findViewById(R.id.tv_serch);
        searchView.setHint("搜索姓名，手机号");
        searchView.setOnClickListener(this);

        selectTypeView = (TextView) findViewById(R.id.tv_selectType);
        selectTypeView.setVisibility(View.INVISIBLE);
        clearView = (ImageView) findViewById(R.id.iv_delfuzzymatch);
        clearView.setOnClickListener(this);

        spinner = (Spinner) findViewById(R.id.select_spinner);
        setupSpinner();

        countView = (TextView) findViewById(R.id.tv_count);
        // The count line shows zero for both values until the first response arrives.
        peopleCountText = String.format(getString(R.string.people_count), 0);
        signCountText = String.format(getString(R.string.sign_count), 0);
        countView.setText(peopleCountText + "   " + signCountText);

    }

    /**
     * Builds each list request from the paginator's page state and this activity's filter and
     * keyword. A failure reports onLoadFailed(1) and shows the error tag as a toast; a success
     * updates the counts and hands the list to the paginator.
     */
    private void requestList() {
        ApiClient.getParticipantList(this,
                "/api/GetParticipantList",
                refresher.getPageIndex(),
                refresher.getPageSize(),
                meetId,
                signFilter,
                searchKeyword,
                new ResultCallback<ApiResponse<ParticipantList>>() {
                    @Override
                    public void onError(Request call, Exception e, String tag) {
                        refresher.onLoadFailed(1);
                        ToastUtils.showToast(tag);
                    }

                    @Override
                    public void onResponse(ApiResponse<ParticipantList> response) {
                        if (response.data != null) {
                            // Counts arrive as strings. A null field keeps the previous value, and
                            // a non-numeric string makes parseInt throw NumberFormatException.
                            if (response.data.getTotalQuantity() != null) {
                                totalCount = Integer.parseInt(response.data.getTotalQuantity());
                            }
                            if (response.data.getSignedQuantity() != null) {
                                signedCount = Integer.parseInt(response.data.getSignedQuantity());
                            }
                            updateCount(totalCount, signedCount);
                            // The page list and the server's RecordCount go to the paginator,
                            // which places them in the adapter.
                            personnelList = response.data.getPersonnelList();
                            refresher.onDataLoaded(0,
                                    personnelList,
                                    response.RecordCount);
                        } else {
                            // With no data the paginator still gets RecordCount, together with a
                            // null list.
                            refresher.onDataLoaded(0,
                                    null,
                                    response.RecordCount);
                        }

                    }
                });
    }

    private void updateCount(int totalNum, int signedCount) {
        peopleCountText = String.format(getString(R.string.people_count), totalNum);
        signCountText = String.format(getString(R.string.sign_count), signedCount);
        countView.setText(peopleCountText + "   " + signCountText);
    }

    private void setupSpinner() {
        // Spinner labels come from a string array resource; onItemSelected matches on these label
        // texts.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.name_list_spinner_array, R.layout.myspinner_item);
        //设置下拉列表的风格
        adapter.setDropDownViewResource(R.layout.myspinner_dropdown_item);
        // Lets the autolayout library scale the spinner's dimensions to the screen.
        AutoUtils.autoSize(spinner);
        //将adapter 添加到spinner中
        spinner.setAdapter(adapter);

        //添加事件Spinner事件监听
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Matching is by label text, so the array entries must equal these strings
                // exactly; an unmatched label changes nothing and sends no request.
                String selectType = parent.getItemAtPosition(position).toString();
                if ("全部".equals(selectType)) {
                    signFilter = -1;
                    // The qualifier is needed because the local ArrayAdapter named adapter hides
                    // the PersonnelAdapter field inside this listener.
                    TrainNameListActivity.this.adapter.clearData();
                    refresher.onRefresh();
                    requestList();
                } else if ("已签到".equals(selectType)) {
                    signFilter = 1;
                    TrainNameListActivity.this.adapter.clearData();
                    refresher.onRefresh();
                    requestList();
                } else if ("未签到".equals(selectType)) {
                    signFilter = 0;
                    TrainNameListActivity.this.adapter.clearData();
                    refresher.onRefresh();
                    requestList();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Called by ListPaginator when it needs another page.
     */
    @Override
    public void sendRequest() {
        requestList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_qr_code, menu);
        // The QR item is kept in qrMenuItem, although selecting it only returns false.
        qrMenuItem = menu.findItem(R.id.action_qr_code);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        // Both branches return false, so no menu selection is consumed here.
        if (id == R.id.action_qr_code) {
            return false;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // The paginator is released before the activity's own teardown.
        refresher.release();
        super.onDestroy();
    }

    public static void start(Context context, String meetId) {
        Intent intent = new Intent(context, TrainNameListActivity.class);
        intent.putExtra(EXTRA_MEET_ID, meetId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_serch:
                // Opens SearchActivity, passing a label and this class name; the keyword returns
                // through onActivityResult under REQUEST_SEARCH.
                Intent searchIntent = new Intent();
                searchIntent.putExtra("searchType", getString(R.string.name_train_list));
                searchIntent.putExtra("class", "TrainNameListActivity");
                searchIntent.setClass(this, SearchActivity.class);
                startActivityForResult(searchIntent, REQUEST_SEARCH);
                break;

            case R.id.iv_delfuzzymatch:
                // Clearing resets the keyword to an empty string and hides the clear icon, then
                // reloads the list from the paginator's refreshed state.
                searchKeyword = "";
                searchView.setText("");
                searchView.setHint("搜索姓名，手机号");
                clearView.setVisibility(View.INVISIBLE);
                refresher.onRefresh();
                requestList();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 73 for REQUEST_SEARCH is acted on. The keyword is read from the
        // "fuzzy_match" extra, so data must be non-null here.
        if (requestCode == REQUEST_SEARCH && resultCode == 73) {
            searchKeyword = data.getStringExtra("fuzzy_match");
            searchView.setText(searchKeyword);
            clearView.setVisibility(View.VISIBLE);
            refresher.onRefresh();
            requestList();
        }
    }

    @Override
    public void onSignClick(final Personnel personnel) {
        // The row's current flag picks the call: not signed calls the sign endpoint, signed calls
        // the cancel endpoint.
        if (!personnel.isSigned()) {
            //如果没签到 就签到
            ApiClient.sign(this,
                    "/api/Sign",
                    personnel.getID(),
                    PrefsManager.getUserPrefs().getToken(),
                    1,
                    new ResultCallback<ApiResponse<String>>() {
                        @Override
                        public void onError(Request call, Exception e, String tag) {
                            // An empty or null error tag falls back to a generic string resource.
                            if (StringUtil.isEmptyOrNull(tag)) {
                                ToastUtils.showToast(getString(R.string.register_error));
                            } else {
                                ToastUtils.showToast(tag);
                            }
                        }

                        @Override
                        public void onResponse(ApiResponse<String> response) {
                            ToastUtils.showToast("签到成功");
                            // The count is adjusted locally instead of being fetched again; the
                            // next list response replaces both counts with the server's values.
                            signedCount = signedCount + 1;
                            updateCount(totalCount, signedCount);
                            personnel.setSigned(true);
                            // The Personnel object was changed in place, so the whole adapter is
                            // told to redraw it.
                            adapter.notifyDataSetChanged();
                        }
                    });


        } else {
            //如果已签到，取消签到
            ApiClient.cancelSign(this,
                    "/api/CancelSign",
                    PrefsManager.getUserPrefs().getToken(),
                    personnel.getID(),
                    new ResultCallback<ApiResponse>() {
                        @Override
                        public void onError(Request call, Exception e, String tag) {
                            if (StringUtil.isEmptyOrNull(tag)) {
                                ToastUtils.showToast(getString(R.string.register_error));
                            } else {
                                ToastUtils.showToast(tag);
                            }
                        }

                        @Override
                        public void onResponse(ApiResponse response) {
                            ToastUtils.showToast("取消签到成功");
                            // Mirrors the sign branch: one less signed person, the flag cleared on
                            // the same object, and the list redrawn.
                            signedCount = signedCount - 1;
                            updateCount(totalCount, signedCount);
                            personnel.setSigned(false);
                            adapter.notifyDataSetChanged();
                        }
                    });
        }
    }
}
