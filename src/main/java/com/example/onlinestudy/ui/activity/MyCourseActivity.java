/*
 * Shows the user's followed courses as a paged, pull-to-refresh list. initViews builds a
 * ListPaginator that holds the refresh layout, loading layout, list and adapter, and registers
 * this activity as its RequestSender. sendRequest asks /api/MyFollowList for the paginator's
 * current page with type code 6 and the stored user ID, and passes results or failures back to the
 * paginator. Tapping a course opens VideoPlayActivity with that course's ID.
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
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.AppRequest;
import com.example.onlinestudy.model.Product;
import com.example.onlinestudy.ui.adapter.ExpertCourseAdapter;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.List;

import okhttp3.Request;

public class MyCourseActivity extends BaseToolBarActivity implements RequestSender, ExpertCourseAdapter.ExpertCourseItemListener {

	private static final String TITLE_KEY = "title";

	/**
	 * Holds only the most recent page from the server, replaced on each response.
	 */
	List<Product> products;
	RecyclerView recyclerView;
	SwipeRefreshLayout refreshLayout;
	ExpertCourseAdapter adapter;
	private LoadingLayout loadingLayout;
	private ListPaginator<Product> pageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycourse);
		setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
		setTitle(getString(R.string.course_user));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initViews();
	}

	private void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview_meeting);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		adapter = new ExpertCourseAdapter(this);
		adapter.setListener(this);
		recyclerView.addItemDecoration(new DividerItemDecoration(this,
				LinearLayoutManager.VERTICAL));
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// Created after the adapter and layout manager are set, because the paginator takes the
		// finished list widgets.
		pageLoader = new ListPaginator<>(this, refreshLayout, loadingLayout, recyclerView, adapter);
		pageLoader.setRequestSender(this);
	}

	private void requestData() {
		Class<?> clz = MyCourseActivity.class;
		final String userID = PrefsManager.getUserPrefs().getUserId();
		// The page index and size are read from the paginator at call time, so each request
		// follows its current position.
		RequestCall request = ApiClient.getFollowList(this, "/api/MyFollowList",
				pageLoader.getPageIndex(), pageLoader.getPageSize(),userID,6,
				new ResultCallback<ApiResponse<List<Product>>>() {
					@Override
					public void onError(Request request, Exception e, String errorMsg) {
						// Uses the code_fail string when the server gives no message, then reports
						// the failure to the paginator.
						String msg = StringUtil.isEmptyOrNull(errorMsg) ? getString(R.string.code_fail) : errorMsg;
						ToastUtils.showToast(msg);
						pageLoader.onLoadFailed(1);
					}

					@Override
					public void onResponse(ApiResponse<List<Product>> response) {
						MyCourseActivity.this.products = response.data;
						// Passes the page and the server's total RecordCount to the paginator.
						pageLoader.onDataLoaded(0, products, response.RecordCount);
					}
				});
		// Registers the call with the base activity under this class and the tag "myCourseReq".
		addRequest(new AppRequest(clz, request, true, "myCourseReq"));
	}

	@Override
	public void onCourseClick(View v, int position) {
		// The position is an adapter index, so the product comes from the adapter's data.
		Product product = adapter.getItem(position);
		VideoPlayActivity.start(this, product.getID());
	}

	@Override
	public void onCourseLongClick(View v, int position) {
	}

	@Override
	public void sendRequest() {
		requestData();
	}
}
