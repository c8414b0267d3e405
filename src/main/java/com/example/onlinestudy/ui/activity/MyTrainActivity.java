/*
 * Lists the user's followed items of type 2 in a paged, refreshable list and opens video playback
 * when a row is tapped. Paging is delegated to ListPaginator, which owns the page index, page
 * size, refresh view and loading view. It calls back through sendRequest(), and loadTrains() then
 * asks it for the current page and reports the result or failure back to it. The activity itself
 * keeps no paging state of its own.
 */
package com.example.onlinestudy.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.request.RequestCall;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.AppRequest;
import com.example.onlinestudy.model.Product;
import com.example.onlinestudy.ui.adapter.MyMeetingAdapter;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.List;

import okhttp3.Request;

public class MyTrainActivity extends BaseToolBarActivity implements
		RequestSender, MyMeetingAdapter.MyMeetingClickListener {
	private static final String EXTRA_TITLE = "title";
	private static final String TAG = "MyTrainActivity";
	RecyclerView recyclerView;
	MyMeetingAdapter adapter;
	/**
	 * Holds only the last page returned; the paginator, not this field, is the source for what the
	 * adapter shows.
	 */
	List<Product> products;
	SwipeRefreshLayout swipeRefreshLayout;
	private LoadingLayout loadingLayout;
	private ListPaginator<Product> pageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytrain);
		setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
		setTitle(getString(R.string.train_user));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initViews();
	}

	private void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview_meeting);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		adapter = new MyMeetingAdapter(this, 1);
		adapter.setItemClickListener(this);
		recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// The paginator is built after the adapter and layout manager are attached;
		// setRequestSender wires it to sendRequest(), without which it has no way to fetch data.
		pageLoader = new ListPaginator<>(this, swipeRefreshLayout,
				loadingLayout, recyclerView, adapter);
		pageLoader.setRequestSender(this);
	}

	private void loadTrains() {
		Class<MyTrainActivity> activityClass = MyTrainActivity.class;
		String token = PrefsManager.getUserPrefs().getToken();
		// The page index and size come from the paginator on every call, so the request always
		// matches its current page.
		RequestCall requestCall = ApiClient.getFollowList(
				this,
				"/api/MyFollowList",
				pageLoader.getPageIndex(),
				pageLoader.getPageSize(),
				token,
				2,
				new ResultCallback<ApiResponse<List<Product>>>() {

					@Override
					public void onError(Request request, Exception e,
								  String responseCode) {
						pageLoader.onLoadFailed(1);
					}

					@Override
					public void onResponse(ApiResponse<List<Product>> response) {
						products = response.data;
						// The page items and the server's RecordCount are handed to the paginator,
						// which decides how to show them.
						pageLoader.onDataLoaded(0, products, response.RecordCount);
					}
				});
		addRequest(new AppRequest(activityClass, requestCall, true,
				"myTrainsReq"));
	}

	@Override
	public void onItemClick(View view, int position) {
		// The position indexes the adapter's own data list, so it must stay in step with the rows
		// on screen.
		Product product = adapter.getData().get(position);
		VideoPlayActivity.start(this, product.getID());
	}

	@Override
	public void onItemLongClick(View view, int position) {

	}

	@Override
	public void sendRequest() {
		loadTrains();
	}
}
