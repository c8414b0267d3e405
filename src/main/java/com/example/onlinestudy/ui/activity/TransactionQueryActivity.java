/*
 * Shows a paged list of trade orders for either an organisation or an expert, chosen by an intent
 * extra. Filters are a spinner for the time period and a keyword from SearchActivity, and the list
 * supports pull-to-refresh and endless scrolling. Network callbacks only set state and
 * pendingOrders and then post a message to the Handler. The Handler updates the refresh and
 * loading views, lets showState append pendingOrders to orders and the adapter, and advances page.
 * refresh resets page to 1 and posts MSG_REFRESH, which sends the request after a 600 ms delay;
 * loadMore sends the request for the current page at once. page, state and pendingOrders are
 * shared by the callbacks, the Handler and the list logic.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.request.RequestCall;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.AppRequest;
import com.example.onlinestudy.model.JsonOrder;
import com.example.onlinestudy.model.Order;
import com.example.onlinestudy.ui.adapter.OrderAdapter;
import com.example.onlinestudy.utils.DateUtils;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.EndlessScrollListener;
import com.example.onlinestudy.widget.LoadingLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class TransactionQueryActivity extends BaseToolBarActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {


    /**
     * Display states: the callbacks set them, updateState recomputes them, and showState renders
     * them.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_EMPTY = 0;
    private static final int STATE_CONTENT = 1;

    private LoadingLayout loadingLayout;
    private Spinner spinner;
    private TextView selectTypeView, hintView;
    private ImageView clearView;

    /**
     * Values for the transType extra; each picks a different trade-list endpoint in requestOrders.
     */
    public static final int TYPE_ORG = 1;
    public static final int TYPE_EXPERT = 2;

    private int queryType;

    RecyclerView recyclerView;

    /**
     * orders accumulates every page loaded since the last first-page load; pendingOrders holds
     * only the latest response's list until showState appends it.
     */
    List<Order> orders, pendingOrders;
    OrderAdapter orderAdapter;
    SwipeRefreshLayout swipeRefresh;
    TextView totalAmountView;

    private static final String TAG = "TransactionQueryActivity";
    private static final int REQUEST_SEARCH = 7;

    TextView periodView, searchView;

    protected String queryKey;
    protected boolean refreshRequested;
    protected boolean hasMore;
    private String searchKeyword = null;
    private String startDate = null;//搜索开始日期
    private String endDate = null;//搜索结束日期
    private int periodFilter = -1;//搜索时间段

    /**
     * Set to the current time on each scroll-triggered load.
     */
    protected long lastTimestamp = 0;
    /**
     * Starts at 1, is reset to 1 by refresh and by the delayed MSG_REFRESH task, and is
     * incremented after each MSG_LOADED.
     */
    protected int page = 1;//搜索的页码
    private int PAGE_SIZE = 10;// 搜索分页

    private int state = STATE_EMPTY;//当前显示状态
    protected static final int MSG_TIMEOUT = 1000;
    protected static final int MSG_LOADED = 0;//加载完成
    protected static final int MSG_ERROR = 1;//加载出错
    protected static final int MSG_REFRESH = 2;//手动刷新
    protected static final int MSG_LOAD_MORE = 3;//加载更多


    /**
     * Created on the thread that builds the activity, so callback results are applied to views on
     * that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // updateState runs before ++page, because appendOrders clears old rows only while
                // page is 1. For example, after a refresh a 10-row response is shown on page 1,
                // replacing the list, and page becomes 2 for the next scroll load.
                case MSG_LOADED://成功获取数据
                    swipeRefresh.setRefreshing(false);
                    orderAdapter.setLoadState(false, false);
                    orderAdapter.setLoadMoreEnabled(true);
                    updateState();
                    ++page;
                    break;
                // page is not advanced on error, so the next load asks for the same page again.
                // showState receives the STATE_ERROR the callback just set.
                case MSG_ERROR://获取数据失败
                    swipeRefresh.setRefreshing(false);//关闭刷新
                    orderAdapter.setLoadState(false, false);//置空加载状态
                    showState(state);
                    break;

                case MSG_REFRESH:
                    // The request is deferred 600 ms. page is set to 1 again when it runs, since
                    // an earlier response may have advanced it in the meantime.
                    swipeRefresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(true);//显示刷新
                            page = 1;
                            requestOrders();
                        }
                    }, 600);
                    break;

                // Shows the adapter's loading footer; the request itself was already sent by
                // loadMore.
                case MSG_LOAD_MORE:
                    orderAdapter.setLoadState(true, false);//显示正在加载状态
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_query);
        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        setTitle(getString(R.string.deal_query));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Defaults to TYPE_ORG when the extra is missing.
        queryType = getIntent().getIntExtra(IntentKeys.transType, TYPE_ORG);

        totalAmountView = (TextView) findViewById(R.id.tv_price_number);
        searchView = (TextView) findViewById(R.id.tv_serch);
        searchView.setHint("搜索");
        searchView.setOnClickListener(this);
        selectTypeView = (TextView) findViewById(R.id.tv_selectType);
        selectTypeView.setVisibility(View.GONE);
        clearView = (ImageView) findViewById(R.id.iv_delfuzzymatch);
        clearView.setOnClickListener(this);
        spinner = (Spinner) findViewById(R.id.select_spinner);
        setupSpinner();
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(this);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        // Retry shows the loading view, then reloads from the first page.
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                refresh();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_trans_query);
        setupList();

    }

    protected void setupList() {
        orderAdapter = new OrderAdapter(this);
        recyclerView.setAdapter(orderAdapter);
        orderAdapter.setLoading(true);
        orders = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Near the end of the list this scrolls to the last item so the footer is visible, then
        // requests the next page.
        recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                lastTimestamp = DateUtils.getCurrentTime();
                orderAdapter.setLoadMoreEnabled(true);
                recyclerView.scrollToPosition(orderAdapter.getItemCount() - 1);
                loadMore();
            }
        });
    }

    /**
     * A null list is ignored. On page 1 both the local list and the adapter are cleared first,
     * then the whole accumulated list is given to the adapter; the cast holds because setupList
     * creates orders as an ArrayList.
     */
    private void appendOrders(final List<Order> orders) {

        if (orders != null) {
            if (page == 1) {
                this.orders.clear();
                orderAdapter.clearOrders();
            }
            for (Order order : orders) {
                this.orders.add(order);
            }
            orderAdapter.setOrders((ArrayList<Order>) this.orders);

        }
    }

    private void setupSpinner() {

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.query_spinner_array, R.layout.myspinner_item);
        //设置下拉列表的风格
        adapter.setDropDownViewResource(R.layout.myspinner_dropdown_item);
        AutoUtils.autoSize(spinner);
        //将adapter 添加到spinner中
        spinner.setAdapter(adapter);

        //添加事件Spinner事件监听
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectType = parent.getItemAtPosition(position).toString();

                // Labels map to period codes: -1 all, 1 today, 2 last week, 3 last month. An
                // unmatched label keeps the previous code but still clears the list and refreshes.
                if ("全部".equals(selectType)) {
                    periodFilter = -1;
                } else if ("今天".equals(selectType)) {
                    periodFilter = 1;
                } else if ("近一周".equals(selectType)) {
                    periodFilter = 2;
                } else if ("近一月".equals(selectType)) {
                    periodFilter = 3;
                }
                orderAdapter.clearOrders();
                refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * The endpoint depends on queryType, and a value other than the two types leaves the path
     * empty. Page and page size are sent as strings along with the token, period, keyword and date
     * range, and the returned call goes to addRequest wrapped in an AppRequest.
     */
    private void requestOrders() {
        prepareRequest();
        String token = PrefsManager.getUserPrefs().getToken();
        String orderType = "";
        if (queryType == TYPE_ORG) {
            orderType = "/api/GetOrgTradeList";
        } else if (queryType == TYPE_EXPERT) {
            orderType = "/api/GetExpertTradeList";
        }

        RequestCall call = ApiClient.getTradeList(
                this,
                orderType,
                "" + page,
                "" + PAGE_SIZE,
                token,
                periodFilter,
                searchKeyword,
                startDate,
                endDate,
                new ResultCallback<ApiResponse<JsonOrder>>() {
                    @Override
                    public void onError(Request call, Exception e, String tag) {
                        // state is set before the message is posted, so the Handler's showState
                        // sees STATE_ERROR.
                        state = STATE_ERROR;
                        sendMessage(MSG_ERROR);
                        ToastUtils.showToast(tag);
                    }

                    @Override
                    public void onResponse(ApiResponse<JsonOrder> response) {
                        // The total amount text is replaced on every successful response, whatever
                        // page was loaded. A null data object or an empty list counts as empty,
                        // and both paths post MSG_LOADED.
                        if (response.data != null) {
                            totalAmountView.setText(response.data.getTotalAmount());
                            pendingOrders = response.data.getOrderList();
                            if (pendingOrders == null || pendingOrders.size() == 0) {
                                state = STATE_EMPTY;
                            } else {
                                state = STATE_CONTENT;
                            }
                            sendMessage(MSG_LOADED);
                        } else {
                            state = STATE_EMPTY;
                            sendMessage(MSG_LOADED);
                        }

                    }
                }
        );
        addRequest(new AppRequest(TransactionQueryActivity.class, call, true, "QueryReq"));
    }

    private void prepareRequest() {
    }

    /**
     * Uses a pooled Message and carries only the what code.
     */
    private void sendMessage(int msgNum) {
        Message message = Message.obtain();
        message.what = msgNum;
        handler.sendMessage(message);
    }

    /**
     * Requests the current page immediately, without the 600 ms delay that refresh uses.
     */
    public void loadMore() {
        requestOrders();
        sendMessage(MSG_LOAD_MORE);
    }

    /**
     * Sets page to 1 at once; the delayed task sets it again before sending the request.
     */
    public void refresh() {
        page = 1;
        refreshRequested = true;
        sendMessage(MSG_REFRESH);
    }

    @Override
    public void onRefresh() {
        searchKeyword = null;
        endDate = null;
        startDate = null;
        searchView.setText("");
        searchView.setHint("搜索");
        refresh();
    }

    /**
     * Recomputes state from pendingOrders, overriding whatever the callback set.
     */
    private void updateState() {
        if (pendingOrders != null && pendingOrders.size() > 0) {
            state = STATE_CONTENT;
        } else {
            state = STATE_EMPTY;
        }
        showState(state);

    }

    /**
     * An empty result shows the empty view only on page 1, so an empty later page leaves existing
     * rows in place (page still advances). An error shows the error view even when rows are
     * loaded.
     */
    private void showState(int state) {
        if (state == STATE_EMPTY) {
            if (page == 1) {
                loadingLayout.showEmpty();
            }
        } else if (state == STATE_ERROR) {
            loadingLayout.showError();
        } else if (state == STATE_CONTENT) {
            loadingLayout.showContent();
            appendOrders(pendingOrders);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_serch:
                Intent searchIntent = new Intent();
                searchIntent.putExtra("searchType", getString(R.string.deal_query));
                searchIntent.putExtra("class", "TransactionQueryActivity");
                searchIntent.setClass(this, SearchActivity.class);
                startActivityForResult(searchIntent, REQUEST_SEARCH);
                break;

            case R.id.iv_delfuzzymatch:
                // Clearing sets the keyword to an empty string rather than null, then reloads from
                // the first page.
                searchKeyword = "";
                searchView.setText("");
                searchView.setHint("搜索");
                clearView.setVisibility(View.INVISIBLE);
                refresh();
                break;

            default:
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 57 for REQUEST_SEARCH is acted on. The keyword comes from the
        // "fuzzy_match" extra, so data must be non-null.
        if (requestCode == REQUEST_SEARCH && resultCode == 57) {
            searchKeyword = data.getStringExtra("fuzzy_match");
            searchView.setText(searchKeyword);
            clearView.setVisibility(View.VISIBLE);
            refresh();
        }
    }

    /**
     * type should be TYPE_ORG or TYPE_EXPERT; any other value leaves requestOrders with an empty
     * endpoint path.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, TransactionQueryActivity.class);
        intent.putExtra(IntentKeys.transType, type);
        context.startActivity(intent);
    }

}
