/*
 * Shows the signed-in user's orders as a paged list with pull-to-refresh, endless scrolling and a
 * loading, empty or error view. refresh() and loadMore() trigger loadOrders(), whose network
 * callbacks only record the fetched page, the RecordCount total and a state, then post a message.
 * The handler applies that message, updating the spinner, the adapter footer and the
 * LoadingLayout, and advancing page. The fields page, fetchedOrders, totalCount and state are
 * shared by the callbacks, the handler and showState(), so the order of steps in the handler
 * matters. Taps on order rows come back through the OrderListener methods at the end.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.request.RequestCall;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.callback.OrderListener;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.AppRequest;
import com.example.onlinestudy.model.Order;
import com.example.onlinestudy.model.OrderDetail;
import com.example.onlinestudy.ui.adapter.OrderAdapter2;
import com.example.onlinestudy.utils.DateUtils;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.EndlessScrollListener;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class MyOrderListActivity extends BaseToolBarActivity implements
		SwipeRefreshLayout.OnRefreshListener, OrderListener {

	protected static final int REQUEST_DELAY_MS = 1000;
	protected static final int MSG_LOAD_SUCCESS = 0;
	protected static final int MSG_LOAD_ERROR = 1;
	protected static final int MSG_REFRESH_START = 2;
	protected static final int MSG_LOAD_MORE = 3;
	/**
	 * The state codes pick which LoadingLayout view showState() displays; they are set by the
	 * request callbacks and recomputed by updateState().
	 */
	private static final int STATE_ERROR = -1;// 请求结果错误
	private static final int STATE_EMPTY = 0;// 데이터없음
	private static final int STATE_CONTENT = 1;// 리스트 표시

	RecyclerView recyclerView;
	protected String token;
	/**
	 * Accumulated list backing the adapter; it is created as an ArrayList in initViews(), which
	 * the cast in addOrders() relies on.
	 */
	List<Order> orders;
	/**
	 * Only the most recent page from the server, kept until the handler merges it into orders.
	 */
	List<Order> fetchedOrders;
	OrderAdapter2 adapter;
	protected boolean refreshing;
	protected boolean loadingMore;
	protected long lastLoadTime = 0;
	/**
	 * 1-based index of the next page to request; reset to 1 by refresh and incremented only after
	 * a successful load.
	 */
	protected int page = 1;
	private int pageSize = 10;
	/**
	 * Holds the response's RecordCount; the scroll listener compares page against it to decide
	 * whether to request more.
	 */
	private int totalCount;
	SwipeRefreshLayout swipeRefreshLayout;
	private LoadingLayout loadingLayout;
	private int state = STATE_EMPTY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_list);

		setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
		setTitle(getString(R.string.order_user));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
		swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
		swipeRefreshLayout.setOnRefreshListener(this);
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingLayout.showLoading();
				refresh();
			}
		});
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview_orderlist);
		initViews();
	}

	protected void initViews() {
		orders = new ArrayList<>();
		adapter = new OrderAdapter2(this);
		recyclerView.setAdapter(adapter);
		adapter.setLoading(true);
		adapter.setListener(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		// When the user nears the end of the list, the footer is enabled and scrolled into view,
		// and another page is requested only while page does not exceed totalCount.
		recyclerView.addOnScrollListener(new EndlessScrollListener() {
			@Override
			public void onLoadMore() {
				lastLoadTime = DateUtils.getCurrentTime();
				adapter.setLoadMoreEnabled(true);
				recyclerView.scrollToPosition(adapter.getItemCount() - 1);
				if (page > totalCount) {
				} else {
					MyOrderListActivity.this.loadMore();
				}
			}
		});
		refresh();
	}

	/**
	 * Page 1 replaces the list and later pages append, so after a refresh followed by two more
	 * loads of 10 items, orders holds 30; a null page leaves the list unchanged.
	 */
	private void addOrders(List<Order> values) {
		if (values != null) {
			if (page == 1) {
				orders.clear();
				adapter.rebuildItemIndex();
			}

			for (Order order : values) {
				orders.add(order);
			}
			adapter.setOrders((ArrayList<Order>) orders);
		}
	}

	/**
	 * The request sends the current page and pageSize (10) as strings with the stored token; the
	 * remaining nulls and -1 values are passed through unchanged.
	 */
	private void loadOrders() {
		Class<MyOrderListActivity> activityClass = MyOrderListActivity.class;
		String token = PrefsManager.getUserPrefs().getToken();
		RequestCall requestCall = ApiClient.getOrderList(
				this,
				"/api/GetOrderList",
				page + "",
				pageSize + "",
				token,
				null,
				-1,
				null,
				null,
				-1, -1, -1, -1,
				new ResultCallback<ApiResponse<List<Order>>>() {

					@Override
					public void onError(Request request, Exception e,
								  String responseCode) {
						Log.e("myOrderList", request.toString());
						state = STATE_ERROR;
						sendMessage(MSG_LOAD_ERROR);
					}

					@Override
					public void onResponse(ApiResponse<List<Order>> response) {
						fetchedOrders = response.data;
						totalCount = response.RecordCount;
						if (fetchedOrders == null
								|| fetchedOrders.size() == 0) {
							state = STATE_EMPTY;
						} else {
							state = STATE_CONTENT;
						}
						sendMessage(MSG_LOAD_SUCCESS);
					}
				});
		// The request is registered under this activity's class and the "ordersReq" tag through
		// the base activity's addRequest.
		addRequest(new AppRequest(activityClass, requestCall, true,
				"ordersReq"));
	}

	/**
	 * Created with the activity, so messages are handled on the main looper, which is where the
	 * views and adapter are touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_REFRESH_START:
					// Waits REQUEST_DELAY_MS * 3 / 5 = 600 ms before showing the spinner and
					// sending the request. page is set to 1 again then, since an earlier response
					// may have advanced it in the meantime.
					swipeRefreshLayout.postDelayed(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout.setRefreshing(true);
							page = 1;
							loadOrders();
						}
					}, REQUEST_DELAY_MS * 3 / 5);
					break;
				case MSG_LOAD_MORE:
					adapter.setLoadState(true, false);
					break;
				case MSG_LOAD_SUCCESS:
					swipeRefreshLayout.setRefreshing(false);
					adapter.setLoadState(false, false);
					adapter.setLoadMoreEnabled(true);
					// updateState() runs before page++ because addOrders() clears the list and
					// showState() shows the empty view only while page is still 1. Example: page 1
					// returns 10 orders, so the list is replaced and page becomes 2; if page 2
					// then returns nothing, the existing rows stay visible and page becomes 3.
					updateState();
					page++;
					break;
				case MSG_LOAD_ERROR:
					// On error page is not advanced, so the next attempt asks for the same page
					// again.
					swipeRefreshLayout.setRefreshing(false);
					adapter.setLoadState(false, false);
					showState(state);
					break;
				default:
					break;
			}
		}
	};

	private void sendMessage(int what) {
		Message message = Message.obtain();
		message.what = what;
		handler.sendMessage(message);
	}

	/**
	 * The request is sent before MSG_LOAD_MORE is posted, so the footer's loading state is set
	 * after the call has started.
	 */
	public void loadMore() {
		loadOrders();
		sendMessage(MSG_LOAD_MORE);
	}

	public void refresh() {
		page = 1;
		refreshing = true;
		sendMessage(MSG_REFRESH_START);
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	private void updateState() {
		if (fetchedOrders != null && fetchedOrders.size() > 0) {
			state = STATE_CONTENT;
		} else {
			state = STATE_EMPTY;
		}
		showState(state);
	}

	/**
	 * An empty page after the first is ignored, so the list already shown is kept.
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
			addOrders(fetchedOrders);
		}
	}

	@Override
	public void onOrderError(String orderId) {
		LoadingDialogUtils.showLoading(this);

		ApiClient.deleteOrder(this, "/api/DeleteOrder",
				PrefsManager.getUserPrefs().getToken(), orderId,
				new ResultCallback<ApiResponse>() {

					@Override
					public void onError(Request request, Exception e,
								  String responseCode) {
						LoadingDialogUtils.dismissLoading();
						ToastUtils.showToast(getString(R.string.register_error));
					}

					@Override
					public void onResponse(ApiResponse response) {
						LoadingDialogUtils.dismissLoading();
						refresh();
						ToastUtils.showToast(response.message);
					}
				});

	}

	@Override
	public void onOrderCancelled(String orderNo) {
		Intent intent = new Intent(this, ConfirmOrderActivity.class);
		intent.putExtra(IntentKeys.orderId, orderNo);
		startActivity(intent);
	}

	@Override
	public void onOrderLoaded(OrderDetail od) {
		VideoPlayActivity.start(this, od.getMeetID());
	}

	@Override
	public void onOrderResult(String orderNo, String productID) {
		Intent intent = new Intent(this, AccountListActivity.class);
		intent.putExtra(IntentKeys.orderNo, orderNo);
		intent.putExtra(IntentKeys.orderDetailId, productID);
		startActivity(intent);
	}
}
