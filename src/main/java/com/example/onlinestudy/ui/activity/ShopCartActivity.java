/*
 * Shows the signed-in user's shopping cart as an expandable list of groups and goods, with
 * select-all, a running total, buy, delete and an edit mode. Loading runs through a main-thread
 * Handler. refresh() posts MSG_RELOAD, which after a 600 ms delay shows the spinner and calls
 * loadCart(). The network callback then posts MSG_SUCCESS, MSG_ERROR or MSG_EMPTY, and
 * handleMessage turns each into a showLoadState() code that switches the LoadingLayout and fills
 * the adapter. pageIndex is shared by these steps: refresh resets it to 1, a non-empty response
 * advances it, and showCart and showLoadState read it to tell a first load from later ones.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.request.RequestCall;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.callback.CartCallback;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.AppRequest;
import com.example.onlinestudy.model.ShoppingCart;
import com.example.onlinestudy.model.holder.ShopCartBiz;
import com.example.onlinestudy.ui.adapter.ShopCartAdapter;
import com.example.onlinestudy.utils.BigDecimalUtils;
import com.example.onlinestudy.widget.LoadingLayout;
import com.example.onlinestudy.widget.SimpleSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 购物车
 */
public class ShopCartActivity extends BaseToolBarActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Select-all box; the adapter keeps it in sync through onSelectAllChanged, and entering edit
     * mode clears it.
     */
    CheckBox checkAll;

    TextView totalMoneyView;

    Button buyButton;
    Button deleteButton;

    /**
     * Holds the total and the buy button; it is hidden while edit mode shows the delete button
     * instead.
     */
    LinearLayout payLayout;
    /**
     * Select-all bar; it stays hidden until showCart has put data into the list.
     */
    LinearLayout selectLayout;

    /**
     * Captured in onCreateOptionsMenu; its title text, edit or done, is what toggleEditMode uses
     * to choose which mode to switch to.
     */
    MenuItem editMenuItem;

    private SimpleSwipeRefreshLayout refreshLayout;
    private ExpandableListView listView;
    private LoadingLayout loadingLayout;

    protected String requestTag;
    /**
     * Page number sent with the cart request. It is 1 before the first page of a refresh and goes
     * up after each non-empty response, so 2 means the first page has just arrived.
     */
    protected int pageIndex = 1;
    /**
     * Page size large enough that the whole cart comes back in one request.
     */
    private int pageSize = 10000;
    protected boolean isLoading;

    /**
     * Codes for handler messages, all sent through sendHandlerMessage.
     */
    protected static final int MSG_SUCCESS = 0;
    protected static final int MSG_ERROR = 1;
    protected static final int MSG_RELOAD = 2;
    protected static final int MSG_LOAD_MORE = 3;
    protected static final int MSG_EMPTY = 4;

    /**
     * Value passed to showLoadState when a request fails.
     */
    private static final int STATE_ERROR = -1;
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_ERROR = 1;

    /**
     * Groups from the last successful response. Child clicks and expandAllGroups index into this
     * list, so they assume the adapter shows the same groups in the same order.
     */
    List<ShoppingCart> cartGroups;
    /**
     * Snapshot of the adapter's list taken when entering edit mode and put back into the adapter
     * when leaving it.
     */
    List<ShoppingCart> selectedList;

    ShopCartAdapter cartAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);

        // The toolbar is made the support action bar first, so the title and up-button calls below
        // act on it.
        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));

        setTitle(getString(R.string.shoppingCar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
    }

    private void initViews() {
        checkAll = (CheckBox) findViewById(R.id.checkbox_all_pay);
        totalMoneyView = (TextView) findViewById(R.id.tvCountMoney);
        payLayout = (LinearLayout) findViewById(R.id.layout_pay);
        buyButton = (Button) findViewById(R.id.btn_buy);
        deleteButton = (Button) findViewById(R.id.btn_delete);

        listView = (ExpandableListView) findViewById(R.id.expandableListView);
        // Removes the default expand arrow; groups are kept expanded anyway.
        listView.setGroupIndicator(null);

        refreshLayout = (SimpleSwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setViewGroup(listView);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this);

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        // Retrying from the error or empty view shows the spinner again and starts a fresh load.
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingLayout.showLoading();
                refresh();
            }
        });

        selectLayout = (LinearLayout) findViewById(R.id.ll_select);

        cartGroups = new ArrayList<>();

        cartAdapter = new ShopCartAdapter(this);
        cartAdapter.setOnShopCartChangeListener(new CartCallback() {
            @Override
            public void onTotalChanged(String count, String dataStatistics) {
                String dataStatistic = BigDecimalUtils.formatTwoDecimals(dataStatistics);
                String result = String.format(getResources()
                        .getString(R.string.count_money), dataStatistic);
                totalMoneyView.setText(result);
            }

            @Override
            public void onSelectAllChanged(boolean isChecked) {
                ShopCartBiz.checkItem(isChecked, checkAll);
            }

            @Override
            public void onCartLoaded(List<ShoppingCart> groups) {
                if (groups == null || groups.size() == 0) {
                    pageIndex = 1;
                    sendHandlerMessage(MSG_EMPTY);
                }
            }

            @Override
            public void onRequestFailed(RequestCall call, String errorMsg) {
                // The failed call is registered with addRequest, tagged with this activity class
                // and the error message.
                addRequest(new AppRequest(ShopCartActivity.class, call, true, errorMsg));
            }
        });

        listView.setAdapter(cartAdapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ShoppingCart.Goods goods = cartGroups.get(groupPosition).getProductList().get(childPosition);
                String meetID = goods.getMeetID();
                VideoPlayActivity.start(ShopCartActivity.this, meetID);
                return true;
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopCartActivity.this.cartAdapter.delGoods();
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopCartActivity.this.cartAdapter.buyGoods();
            }
        });

        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ShopCartActivity.this.checkAll.isChecked()) {
                    if (ShopCartActivity.this.cartAdapter.getCurrentList().size() <= 0) {
                        ShopCartActivity.this.checkAll.setChecked(false);
                    } else {
                        ShopCartActivity.this.cartAdapter.selectOrCancelAll(true);
                    }
                } else {
                    ShopCartActivity.this.cartAdapter.selectOrCancelAll(false);
                }
            }
        });

        // The first load goes through the handler, just like a pull-to-refresh.
        refresh();
    }

    /**
     * Requests the cart for the stored user id, sending pageIndex and pageSize as strings. Results
     * reach the views only through handler messages.
     */
    private void loadCart() {
        RequestCall call = ApiClient.getShopCart(this, "/api/GetBuycar",
                PrefsManager.getUserPrefs().getUserId(),
                pageIndex + "", pageSize + "",
                new ResultCallback<ApiResponse<List<ShoppingCart>>>() {

                    @Override
                    public void onError(Request request, Exception e,
                                          String response) {
                        sendHandlerMessage(MSG_ERROR);
                    }

                    @Override
                    public void onResponse(ApiResponse<List<ShoppingCart>> listApiResponse) {
                        List<ShoppingCart> data = listApiResponse.data;
                        // A null or empty list leaves pageIndex unchanged, so after a refresh
                        // showLoadState still sees 1 and shows the empty view.
                        if (data == null || data.size() == 0) {
                            sendHandlerMessage(MSG_EMPTY);
                            return;
                        }
                        // After the first page pageIndex becomes 2, which showCart reads as a
                        // fresh load and so clears the old rows.
                        pageIndex++;
                        cartGroups = listApiResponse.data;
                        sendHandlerMessage(MSG_SUCCESS);

                    }
                });
        // Registers the call with addRequest under the tag shopCartReq.
        addRequest(new AppRequest(ShopCartActivity.class, call, true, "shopCartReq"));
    }


    /**
     * Fills the adapter from groups, marks everything selected, expands all groups and reveals the
     * select bar; a null list changes nothing.
     */
    private void showCart(List<ShoppingCart> groups) {
        if (groups != null) {
            // Only the first page after a refresh, when pageIndex has just moved from 1 to 2,
            // clears the old rows; later pages are appended.
            if (pageIndex == 2) {
                cartAdapter.clear();
            }
            //将数据显示在购物车上
            cartAdapter.addMoreDatas(groups);
            //初始买完商品之后全选为了的，所以要改变复选框和适配器里面的数据状态
            checkAll.setChecked(true);
            cartAdapter.selectOrCancelAll(true);
            //设置所有组展开显示
            expandAllGroups();
            //需要显示全选后才显示栏
            selectLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Uses the size of cartGroups, not the adapter's count, so the two must hold the same groups.
     */
    private void expandAllGroups() {
        for (int i = 0; i < cartGroups.size(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        editMenuItem = menu.findItem(R.id.action_edit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_edit:
                // The current title sets the direction: the edit string enters edit mode and any
                // other title leaves it.
                toggleEditMode(editMenuItem.getTitle().toString());
                break;
        }

        return false;
    }

    /**
     * Entering edit mode, when type equals the edit string, is refused if the adapter list is null
     * or empty. Otherwise it hides the pay bar, shows delete, saves the current list in
     * selectedList and unticks everything, so deletion starts with nothing selected. Leaving puts
     * selectedList back into the adapter, ticks everything again and shows the empty view if that
     * list is empty.
     */
    public void toggleEditMode(String type) {
        if (type.equals(getString(R.string.edit))) {
            if (cartAdapter.getCurrentList() == null
                    || cartAdapter.getCurrentList().size() == 0) {
                return;
            }

            //切换到编辑模式时
            editMenuItem.setTitle(getString(R.string.done));
            payLayout.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);

            selectedList = cartAdapter.getCurrentList();//保存当前的商品列表
            cartAdapter.selectOrCancelAll(false);//先在ListView里勾掉所有已勾选的分组以及其子项
            checkAll.setChecked(false);

        } else {//完成的时候再把刚才取消勾选的全部选上
            editMenuItem.setTitle(getString(R.string.edit));
            payLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);

            cartAdapter.setList(selectedList);
            cartAdapter.selectOrCancelAll(true);

            checkAll.setChecked(true);

            if (selectedList.size() == 0) {
                loadingLayout.showEmpty();
            }
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * Requests the next page with the current pageIndex, then posts MSG_LOAD_MORE to set the
     * adapter's footer flags.
     */
    public void loadMore() {
        loadCart();
        sendHandlerMessage(MSG_LOAD_MORE);
    }

    /**
     * Resets paging and posts MSG_RELOAD; the request itself starts from the handler.
     */
    public void refresh() {
        pageIndex = 1;
        sendHandlerMessage(MSG_RELOAD);

    }


    // code: 0 = no data, -1 = request failed, 1 = data loaded
    private void showLoadState(int code) {
        // Code 0 with pageIndex 1 means there is nothing to show, so the full empty view appears.
        // With a higher pageIndex only a no-more-data tip is shown, and the rows already listed
        // stay.
        if (code == 0) {
            if (pageIndex == 1) {
                loadingLayout.showEmpty();
            } else if (pageIndex > 1) {
                showTipRes(R.string.msg_no_more_data);
            }
        } else if (code == STATE_ERROR) {
            loadingLayout.showError();
        } else if (code == 1) {
            loadingLayout.showContent();
            showCart(cartGroups);

        }
    }

    /**
     * Created with the activity on the main thread, so handleMessage always runs on the UI thread
     * whichever thread posted the message.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SUCCESS:
                    // Success, error and empty all stop the spinner and reset the adapter's
                    // more-data and footer flags before switching the visible state.
                    refreshLayout.setRefreshing(false);
                    cartAdapter.setHasMoreDataAndFooter(false, false);
                    showLoadState(1);
                    break;
                case MSG_ERROR:
                    refreshLayout.setRefreshing(false);
                    cartAdapter.setHasMoreDataAndFooter(false, false);
                    showLoadState(-1);
                    break;

                case MSG_RELOAD:
                    // pageIndex is set again here, so a reload always asks for page 1.
                    pageIndex = 1;
                    // After 600 ms, shows the refresh spinner and starts loadCart.
                    refreshLayout.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                            loadCart();

                        }
                    }, 600);
                    break;
                case MSG_LOAD_MORE:
                    cartAdapter.setHasMoreDataAndFooter(true, false);
                    break;
                case MSG_EMPTY:
                    refreshLayout.setRefreshing(false);
                    cartAdapter.setHasMoreDataAndFooter(false, false);
                    showLoadState(0);
                    break;


            }
        }
    };
    public void sendHandlerMessage(int type) {
        // Message.obtain reuses a pooled Message instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = type;
        handler.sendMessage(msg);
    }
    /**
     * Needs no extras, because loadCart reads the user id from preferences.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ShopCartActivity.class);
        context.startActivity(starter);
    }
}
