/*
 * Shows generated trailer items in a pull-to-refresh vertical list that loads more rows when
 * scrolled to the end. Data comes from createTrailers. A pull-to-refresh replaces the list through
 * replaceTrailers, and reaching the list end appends through appendTrailers. Both apply their
 * results in delayed runnables. The pull listener, scroll listener and those runnables share
 * loadState, so a refresh and a load-more cannot start at the same time. The first load starts in
 * setupViews if the page is already visible. Otherwise setUserVisibleHint starts it when the page
 * becomes visible with an empty list.
 */
package com.example.onlinestudy.ui.factory;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.Trailer;
import com.example.onlinestudy.ui.adapter.TrailerAdapter;
import com.example.onlinestudy.utils.DateUtils;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.EndlessScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TrailerFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

	SwipeRefreshLayout swipeRefresh;
	RecyclerView recyclerView;
	
	/**
	 * Set in setUserVisibleHint, which can run before onCreateView, so setupViews reads it to
	 * decide whether to start the first load.
	 */
	protected boolean visibleToUser;
	/**
	 * Becomes true only when a replace has been applied, so later view setups skip the initial
	 * load.
	 */
	protected boolean loaded;
	protected String title;
	private View rootView;
	TrailerAdapter adapter;
	List<Trailer> trailers = new ArrayList<>(); 

	private static final String TAG = "TrailerFragment";
	private static final String ARG_TITLE = "title";
	
	// loading states of the list
	protected static final int STATE_LOADING_MORE = 0, STATE_IDLE = 1, STATE_REFRESHING = 2;
	/**
	 * Only STATE_IDLE lets onRefresh or onLoadMore start work; the delayed runnables in
	 * appendTrailers and replaceTrailers set it back to idle.
	 */
	protected int loadState = STATE_IDLE;
	protected static final int MIN_INTERVAL_MS = 1 * 1000;
	/**
	 * Time of the last refresh or load-more started by the user, used by appendTrailers to compute
	 * its delay.
	 */
	protected long lastActionTime = 0;
	/**
	 * Reset to 1 on every replace and incremented on each non-empty append.
	 */
	protected int pageIndex = 1;
	protected int refreshCount = 0;

	public static Fragment newInstance(String title) {
		Bundle args = new Bundle();
		args.putString(ARG_TITLE, title);
		Fragment fragment = new TrailerFragment2();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.i(TAG, "title:"+title+"--isVisibleToUser:"+isVisibleToUser);
		this.visibleToUser = isVisibleToUser;
		if(this.visibleToUser){
			// Reloads only when the view exists, is attached and shows no rows, so returning to a
			// filled page keeps its list.
			if(recyclerView != null && recyclerView.isAttachedToWindow() && recyclerView.getChildCount() <= 0 ){
				replaceTrailers(createTrailers());	
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments come from newInstance, and getArguments returns null if the fragment was
		// created without them.
		title = getArguments().getString(ARG_TITLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view, adapter and listeners are built once and reused, so the list survives when the
		// fragment's view is recreated.
		if (rootView == null){
			rootView = inflater.inflate(R.layout.fragment_trailer, container,
					false);
			swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_refresh_widget);
			recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerview_trailer);
			adapter = new TrailerAdapter(getActivity());
			setupViews();
		}
		
		// The cached view may still belong to the previous container, and a view cannot be added
		// to a second parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null){
			parent.removeView(rootView);
		}
		
		return rootView;
	}
		
	private void setupViews(){
		swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
		swipeRefresh.setOnRefreshListener(this);
		adapter.setLoadMoreEnabled(true);
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST));
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new EndlessScrollListener() {
			@Override
			public void onLoadMore() {
				if(loadState == STATE_IDLE){
					loadState = STATE_LOADING_MORE;
					lastActionTime = DateUtils.getCurrentTime();
					adapter.setLoadingMore(true);
					// Moves to the last row so the loading footer is on screen.
					recyclerView.scrollToPosition(adapter.getItemCount() - 1);
					appendTrailers(createTrailers());
				}else{
					getToolBarActivity().showToast(getString(R.string.msg_waitting_loding));
				}
			}
		});
		if(visibleToUser){
			if(!loaded){
				replaceTrailers(createTrailers());
			}
		}
	}
	
	private List<Trailer> createTrailers(){
		List<Trailer> trailers = new ArrayList<>();
		// Bounds 0 through 10 inclusive give 11 items per call.
		for (int i = 0; i <= 10; i++) {
			Trailer trailer = new Trailer();
			trailer.setImage("http://img5.duitang.com/uploads/blog/201408/04/20140804161101_JVJea.thumb.jpeg");
			trailer.setName("24小时频道=" + title + i);
			trailer.setDescription(getString(R.string.test));
			trailer.setAuthor("24小时");
			trailer.setDate("2016-1-1");
			trailers.add(trailer);
		}
		return trailers;
	}
	
	
	public void appendTrailers(final List<Trailer> newTrailers) {
		// Example: a load-more that calls this right away has an interval near 0, which is under
		// 1000, so the delay is 1000 ms; an interval of 1000 ms or more gives a delay of 0.
		long interval = DateUtils.getCurrentTime()- lastActionTime;
		// keep the loading footer visible for at least MIN_INTERVAL_MS
		int delay = interval < MIN_INTERVAL_MS  ? MIN_INTERVAL_MS  : 0;
		
		new Handler().postDelayed(new Runnable(){
			public void run() {
				// Returns to idle first so the next scroll to the end can start another load.
				loadState = STATE_IDLE;

				if (newTrailers.isEmpty()) {
					// An empty page tells the adapter no more data follows; a non-empty one is
					// appended and advances pageIndex.
					adapter.setLoadMoreState(false, false);
					getToolBarActivity().showToast(getString(R.string.msg_no_more_data));
				} else {
					adapter.addItems(newTrailers);
					pageIndex++;
					adapter.setLoadMoreState(true, false);
				}
				adapter.notifyDataSetChanged();
			}
		}, delay);
	}

	public void replaceTrailers(final List<Trailer> newTrailers) {
		// The spinner turns on at 600 ms and the data runnable turns it off at 3000 ms, so it
		// shows for about 2.4 seconds.
		swipeRefresh.postDelayed(new Runnable(){
			public void run()
			{
				loadState = STATE_REFRESHING;
				swipeRefresh.setRefreshing(true);
			}
		}, 600);

		long interval = DateUtils.getCurrentTime() - lastActionTime;
		if (interval < MIN_INTERVAL_MS) {
		}
		
		// Swaps the whole list, resets paging and marks the page as loaded.
		new Handler().postDelayed(new Runnable(){
			public void run() {
				loadState = STATE_IDLE;

				swipeRefresh.setRefreshing(false);
				pageIndex = 1;
				adapter.clearData();
				adapter.setData(newTrailers);
				
				adapter.notifyDataSetChanged();
				loaded = true;
				
				refreshCount += 1 ;
				Log.i(TAG, "title:"+title+"--currentCount:"+refreshCount);
			}
		}, 3000);
	}

	@Override
	public void onRefresh() {
		if(loadState == STATE_IDLE){
			loadState = STATE_REFRESHING;
			lastActionTime = DateUtils.getCurrentTime();
			replaceTrailers(createTrailers());
		}else{
			// During a load-more the pull gesture's spinner is cancelled; during a refresh it
			// keeps spinning.
			if(loadState == STATE_LOADING_MORE){
				swipeRefresh.setRefreshing(false);
			}
			getToolBarActivity().showToast(getString(R.string.msg_waitting_loding));
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Starts page tracking for analytics under TAG; onPause ends it.
		MobclickAgent.onPageStart(TAG);
	}
	@Override	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
	
}
