/*
 * Shows the user's followed literature as a paged, pull-to-refresh list. Its structure matches the
 * course screen: a ListPaginator holds the list widgets and uses this activity as its
 * RequestSender. The request goes to /api/MyFollowList with type code 5. Failures are reported to
 * the paginator without a toast. Tapping an item opens VideoPlayActivity with that item's ID.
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
import com.example.onlinestudy.model.Literature;
import com.example.onlinestudy.ui.adapter.LiteratureAdapter;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.List;

import okhttp3.Request;

public class MyLiteratureActivity extends BaseToolBarActivity implements RequestSender, LiteratureAdapter.OnLiteratureActionListener {

	private static final String TITLE_KEY = "title";

	/**
	 * Replaced by each response's data, so it holds only the latest page.
	 */
	List<Literature> literatures ;
	RecyclerView recyclerView;
	SwipeRefreshLayout refreshLayout;
	LiteratureAdapter adapter;
	private LoadingLayout loadingLayout;
	private ListPaginator<Literature> pageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myliterature);
		setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
		setTitle(getString(R.string.literature_user));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initViews();
	}

	private void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview_literature);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		adapter = new LiteratureAdapter(this);
		adapter.setListener(this);
		recyclerView.addItemDecoration(new DividerItemDecoration(this,
				LinearLayoutManager.VERTICAL));

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// Built last, once the adapter and layout manager are attached to the list.
		pageLoader = new ListPaginator<>(this, refreshLayout, loadingLayout, recyclerView, adapter);
		pageLoader.setRequestSender(this);
	}

	private void requestData() {
		Class<?> clz = MyLiteratureActivity.class;
		final String userID = PrefsManager.getUserPrefs().getUserId();
		// The paginator supplies the page index and size, so refreshing or loading more changes
		// which page is fetched.
		RequestCall request = ApiClient.getFollowList(this, "/api/MyFollowList",
				pageLoader.getPageIndex(), pageLoader.getPageSize(),userID,5,
				new ResultCallback<ApiResponse<List<Literature>>>() {
					@Override
					public void onError(Request request, Exception e, String errorMsg) {
						// Only the paginator is informed; no message is shown to the user.
						pageLoader.onLoadFailed(1);
					}

					@Override
					public void onResponse(ApiResponse<List<Literature>> response) {
						MyLiteratureActivity.this.literatures = response.data;
						// The server's RecordCount goes with the data so the paginator gets the
						// total.
						pageLoader.onDataLoaded(0, literatures, response.RecordCount);
					}
				});
		// Tracked by the base activity under this class and the tag "mylitersReq".
		addRequest(new AppRequest(clz, request, true,"mylitersReq"));
	}

	@Override
	public void onItemClick(View v, int position) {
		// Looks the item up in the adapter's data, which holds the rows on screen.
		VideoPlayActivity.start(this, adapter.getData().get(position).getID());
	}

	@Override
	public void onItemLongClick(View v, int position) {
	}

	@Override
	public void sendRequest() {
		requestData();
	}
}
