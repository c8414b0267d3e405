/*
 * Shows the user's followed meetings as a paged, pull-to-refresh list backed by a ListPaginator
 * that uses this activity as its RequestSender. The request goes to /api/MyFollowList with type
 * code 1. The screen subscribes to EventBus and reloads when a ModifyMemberEvent reports a change.
 * A toolbar menu item opens QrCodeActivity, and tapping a meeting opens VideoPlayActivity.
 */
package com.example.onlinestudy.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.request.RequestCall;
import com.example.onlinestudy.R;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.AppRequest;
import com.example.onlinestudy.model.Product;
import com.example.onlinestudy.model.event.ModifyMemberEvent;
import com.example.onlinestudy.ui.adapter.MyMeetingAdapter2;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyMeetingActivity extends BaseToolBarActivity implements RequestSender, MyMeetingAdapter2.OnMeetingItemClickListener {
	RecyclerView recyclerView;
	SwipeRefreshLayout refreshLayout;
	MyMeetingAdapter2 adapter;
	/**
	 * Replaced by each response, so it holds only the most recent page.
	 */
	List<Product> meetings;
	private LoadingLayout loadingLayout;
	private ListPaginator<Product> pageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymetting);
		setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
		setTitle(getString(R.string.meeting_user));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// register here is matched by unregister in onDestroy. onMemberModified is this class's
		// @Subscribe method.
		EventBus.getDefault().register(this);
		initViews();
	}

	private void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview_meeting);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		// The adapter gets 1 as its second argument, alongside this activity as context.
		adapter = new MyMeetingAdapter2(this, 1);
		adapter.setListener(this);
		recyclerView.addItemDecoration(new DividerItemDecoration(this,
				LinearLayoutManager.VERTICAL));
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// The paginator is kept in a field because onDestroy releases it and onMemberModified
		// refreshes through it.
		pageLoader = new ListPaginator<>(this, refreshLayout, loadingLayout, recyclerView, adapter);
		pageLoader.setRequestSender(this);
	}

	private void requestData() {
		Class<?> clz = MyMeetingActivity.class;
		final String userID = PrefsManager.getUserPrefs().getUserId();
		// The current page index and size come from the paginator each time it asks for data.
		RequestCall request = ApiClient.getFollowList(this, "/api/MyFollowList",
				pageLoader.getPageIndex(), pageLoader.getPageSize(),userID,1,
				new ResultCallback<ApiResponse<List<Product>>>() {
					@Override
					public void onError(Request request, Exception e, String errorMsg) {
						pageLoader.onLoadFailed(1);
					}

					@Override
					public void onResponse(ApiResponse<List<Product>> response) {
						MyMeetingActivity.this.meetings = response.data;
						// Hands the page and the server's total RecordCount to the paginator.
						pageLoader.onDataLoaded(0, meetings, response.RecordCount);
					}
				});
		// Tracked by the base activity under this class and the tag "myMeetingReq".
		addRequest(new AppRequest(clz, request, true,"myMeetingReq"));
	}

	@Override
	public void sendRequest() {
		requestData();
	}

	@Override
	protected void onDestroy() {
		// The paginator is released and the EventBus unregistered before super.onDestroy, while the
		// screen's state still exists.
		pageLoader.release();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(View v, int position) {
		// The meeting is taken from the adapter's data at the tapped position.
		VideoPlayActivity.start(this, adapter.getData().get(position).getID());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu_circle menu provides the send_circle item handled below.
		getMenuInflater().inflate(R.menu.menu_circle, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.send_circle:
				// Opens QrCodeActivity.start with 1 and no ID. The super result is still returned
				// for every item.
				QrCodeActivity.start(this, 1, null);
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Subscribe
	public void onMemberModified(ModifyMemberEvent event) {
		// Events with modify false are ignored. Otherwise the paginator's onRefresh reloads the
		// list.
		if (event.modify) {
			pageLoader.onRefresh();
		}
	}
}
