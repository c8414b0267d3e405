/*
 * Shows the participant list of one meeting, loaded page by page from the server and filtered by
 * sign-in state and a search keyword, and lets each row be signed in or have its sign-in
 * cancelled. A ListPaginator handles paging, swipe refresh and the loading views; it calls back
 * sendRequest, which runs loadParticipants with the pager's current page index and size plus the
 * fields signFilter and searchKeyword. The spinner, the result from SearchActivity and the clear
 * button each change one of those fields, reset the pager and reload. The totals in the count line
 * live in totalCount and signedCount; each loaded page replaces them, and a sign or cancel adjusts
 * them locally.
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

import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.example.onlinestudy.R;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.ParticipantList;
import com.example.onlinestudy.model.Personnel;
import com.example.onlinestudy.ui.adapter.PersonnelAdapter2;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 会议名单列表
 */
public class MeetingNamelistActivity extends BaseToolBarActivity implements View.OnClickListener, RequestSender, PersonnelAdapter2.OnSignClickListener {

    private static final String TAG = "MeetingNamelistActivity";
    /**
     * Request code passed to startActivityForResult for SearchActivity; onActivityResult reacts
     * only to this code together with result code 65.
     */
    private static final int REQUEST_CODE_SEARCH = 8;
    PersonnelAdapter2 adapter;
    RecyclerView recyclerView;
    TextView countText, selectTypeText, searchText;
    Spinner spinner;
    String peopleCountText, signCountText;
    SwipeRefreshLayout swipeRefreshLayout;

    private MenuItem qrCodeMenuItem;
    /**
     * Paginator shared by every reload path; it supplies the page index and size for each request
     * and receives loaded pages or failures.
     */
    private ListPaginator<Personnel> pager;
    private LoadingLayout loadingLayout;

    /*会议id*/
    private String meetId;
    public static final String MEET_ID_EXTRA = "meetid";

    List<Personnel> personnelList = new ArrayList<>();

    //搜索
    ImageView clearButton;
    /**
     * Sent unchanged as the sign-state argument of GetParticipantList; only the spinner listener
     * changes it.
     */
    private int signFilter = -1; //-1显示全部，0显示未签到，1显示已签到
    /**
     * Null until a search returns; the clear button sets it to an empty string, not back to null.
     */
    private String searchKeyword = null;

    /**
     * Server-reported totals that persist between pages; each is overwritten only when a response
     * carries a non-null value for it.
     */
    private int totalCount;
    private int signedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_namelist);

        Toolbar toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.name_meeting_list));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Read before initViews, because initViews installs the spinner listener, and that
        // listener can start a load that sends meetId.
        meetId = getIntent().getStringExtra(MEET_ID_EXTRA);
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_namelist);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        adapter = new PersonnelAdapter2(this);
        adapter.setListener(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        // The pager is built after the adapter is attached, and this activity is its request
        // sender, so every request the pager makes comes back through sendRequest.
        pager = new ListPaginator<Personnel>(this, swipeRefreshLayout, loadingLayout, recyclerView, adapter);
        pager.setRequestSender(this);

        searchText = (TextView) findViewById(R.id.tv_serch);
        searchText.setHint("搜索姓名，手机号");
        searchText.setOnClickListener(this);

        selectTypeText = (TextView) findViewById(R.id.tv_selectType);
        selectTypeText.setVisibility(View.INVISIBLE);

        clearButton = (ImageView) findViewById(R.id.iv_delfuzzymatch);
        clearButton.setOnClickListener(this);
        spinner = (Spinner) findViewById(R.id.select_spinner);
        setupSpinner();

        countText = (TextView) findViewById(R.id.tv_count);
        // The count line shows zero for both figures until the first response arrives; each format
        // string takes one integer.
        peopleCountText = String.format(getString(R.string.people_count), 0);
        signCountText = String.format(getString(R.string.sign_count), 0);
        countText.setText(peopleCountText + "   " + signCountText);
    }

    private void loadParticipants() {
        // Sends the pager's current page index and size with the meeting id, sign filter and
        // keyword; both callbacks report back to the pager.
        ApiClient.getParticipantList(this, "/api/GetParticipantList", pager.getPageIndex(), pager.getPageSize(), meetId, signFilter, searchKeyword, new ResultCallback<ApiResponse<ParticipantList>>() {
            @Override
            public void onError(Request request, Exception e, String message) {
                pager.onLoadFailed(1);
                ToastUtils.showToast(message);
                pager.onLoadFailed(1);
            }

            @Override
            public void onResponse(ApiResponse<ParticipantList> response) {
                // When data is present, each counter is refreshed if its string is non-null, the
                // count line is redrawn, and the page is handed to the pager with the record
                // count. For example, totalQuantity "40" and signedQuantity "12" show 40 people
                // and 12 signed. Integer.parseInt throws on text that is not a number.
                if (response.data != null) {
                    if (response.data.getTotalQuantity() != null) {
                        totalCount = Integer.parseInt(response.data.getTotalQuantity());
                    }
                    if (response.data.getSignedQuantity() != null) {
                        signedCount = Integer.parseInt(response.data.getSignedQuantity());
                    }
                    updateCounts(totalCount, signedCount);
                    personnelList = response.data.getPersonnelList();
                    pager.onDataLoaded(0, personnelList, response.RecordCount);
                } else {
                    // Without data the pager still receives the record count with a null list, so
                    // it can leave its loading state.
                    pager.onDataLoaded(0, null, response.RecordCount);
                }
                if (response == null || response.code != 0) {
                }
            }
        });
    }

    private void setupSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.name_list_spinner_array, R.layout.myspinner_item);
        adapter.setDropDownViewResource(R.layout.myspinner_dropdown_item);
        AutoUtils.autoSize(spinner);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The filter is chosen by comparing the text of the selected entry, so the spinner
                // array resource must hold exactly these labels. Any other label leaves the filter
                // and the list unchanged.
                String item = parent.getItemAtPosition(position).toString();
                if ("全部".equals(item)) {
                    signFilter = -1;
                    // Old rows are cleared and the pager reset before loading, so the first page
                    // for the new filter does not join rows from the previous filter.
                    MeetingNamelistActivity.this.adapter.clearData();
                    pager.onRefresh();
                    loadParticipants();
                } else if ("已签到".equals(item)) {
                    signFilter = 1;
                    MeetingNamelistActivity.this.adapter.clearData();
                    pager.onRefresh();
                    loadParticipants();
                } else if ("未签到".equals(item)) {
                    signFilter = 0;
                    MeetingNamelistActivity.this.adapter.clearData();
                    pager.onRefresh();
                    loadParticipants();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Rebuilds both formatted parts and joins them with three spaces in the single count view.
     */
    private void updateCounts(int totalCount, int signedCount) {
        peopleCountText = String.format(getString(R.string.people_count), totalCount);
        signCountText = String.format(getString(R.string.sign_count), signedCount);
        countText.setText(peopleCountText + "   " + signCountText);
    }

    @Override
    public void sendRequest() {
        loadParticipants();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_qr_code, menu);
        qrCodeMenuItem = menu.findItem(R.id.action_qr_code);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return false;
    }

    @Override
    protected void onDestroy() {
        // Releases the pager when the screen is destroyed, before the base class tears down.
        pager.release();
        super.onDestroy();
    }

    /**
     * Opens the screen with the meeting id stored under MEET_ID_EXTRA, which onCreate reads; an
     * intent without it leaves meetId null.
     */
    public static void start(Context context, String meetId) {
        Intent intent = new Intent(context, MeetingNamelistActivity.class);
        intent.putExtra(MeetingNamelistActivity.MEET_ID_EXTRA, meetId);

        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_serch:
                // Opens SearchActivity with the screen title and this class name as extras; the
                // result arrives in onActivityResult under REQUEST_CODE_SEARCH.
                Intent searchIntent = new Intent();
                searchIntent.putExtra("searchType", getString(R.string.name_meeting_list));
                searchIntent.putExtra("class", "MeetingNamelistActivity");
                searchIntent.setClass(this, SearchActivity.class);
                startActivityForResult(searchIntent, REQUEST_CODE_SEARCH);
                break;
            case R.id.iv_delfuzzymatch:
                // Clearing resets the keyword and the search box, hides the clear button and
                // reloads from a reset pager; unlike the spinner path, it does not call
                // adapter.clearData first.
                searchKeyword = "";
                searchText.setText("");
                searchText.setHint("搜索订单号，关键字");
                clearButton.setVisibility(View.INVISIBLE);
                pager.onRefresh();
                loadParticipants();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 65 counts as a finished search. The keyword is read from the
        // "fuzzy_match" extra, shown in the search box and used for a fresh load.
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == 65) {
            searchKeyword = data.getStringExtra("fuzzy_match");
            searchText.setText(searchKeyword);
            clearButton.setVisibility(View.VISIBLE);
            pager.onRefresh();
            loadParticipants();
        }
    }

    @Override
    public void onSignClick(final Personnel p) {
        // The row's current signed flag picks the call: an unsigned person is signed in, a signed
        // one has the sign-in cancelled. In both branches the loading dialog stays up until a
        // callback dismisses it.
        if (!p.isSigned()) {
            LoadingDialogUtils.showLoading(this);
            // The sign call takes the person id, then the logged-in user's id, then 1; the cancel
            // call below takes the user id first and the person id second.
            ApiClient.sign(this, "/api/Sign", p.getID(), PrefsManager.getUserPrefs().getUserId(), 1, new ResultCallback<ApiResponse<String>>() {
                @Override
                public void onError(Request request, Exception e, String message) {
                    LoadingDialogUtils.dismissLoading();
                    ToastUtils.showToast(message == null ? "签到请求失败" : message);
                }

                @Override
                public void onResponse(ApiResponse<String> apiResponse) {
                    LoadingDialogUtils.dismissLoading();
                    if (apiResponse != null) {
                        // On a non-null response the row is marked signed and the local count goes
                        // up by one, so 12 signed of 40 becomes 13 without reloading the list.
                        signedCount++;
                        updateCounts(totalCount, signedCount);
                        p.setSigned(true);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }else{
            LoadingDialogUtils.showLoading(this);
            ApiClient.cancelSign(this, "/api/CancelSign",PrefsManager.getUserPrefs().getUserId(), p.getID(), new ResultCallback<ApiResponse>() {
                @Override
                public void onError(Request request, Exception e, String message) {
                    LoadingDialogUtils.dismissLoading();
                    ToastUtils.showToast(message == null ? "取消签到失败" : message);
                }

                @Override
                public void onResponse(ApiResponse result) {
                    LoadingDialogUtils.dismissLoading();
                    // After a cancel response the count goes down by one, so 13 becomes 12, and
                    // the row is unmarked. notifyDataSetChanged redraws the whole list because
                    // only the Personnel object, not its position, is known here.
                    signedCount--;
                    updateCounts(totalCount, signedCount);
                    p.setSigned(false);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
