/*
 * Shows a two-column trailer grid filled with sample items generated locally, with pull-to-refresh
 * and load-more on scroll. A single loadState field gates both actions. MODE_LOADING means neither
 * is running, MODE_REFRESH and MODE_NORMAL mark a refresh or a load-more in progress, and each
 * delayed completion sets it back to MODE_LOADING. The first fill runs from setUserVisibleHint
 * when the list is already attached and empty, or from setupViews when the fragment is already
 * visible. The root view is cached so that the same list survives later onCreateView calls.
 */
package com.example.onlinestudy.ui.factory;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.Trailer;
import com.example.onlinestudy.ui.adapter.TrailerAdapter2;
import com.example.onlinestudy.utils.DateUtils;
import com.example.onlinestudy.widget.EndlessScrollListener;
import com.example.onlinestudy.widget.MGridLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TrailerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "MeetingFragment";

    private static final String ARG_TITLE = "title";

    protected static final int MODE_NORMAL = 0;

    protected static final int MODE_LOADING = 1;

    protected static final int MODE_REFRESH = 2;

    protected static final int DELAY_MS = 1000;

    private View rootView;

    SwipeRefreshLayout swipeRefreshLayout;

    RecyclerView recyclerView;

    TrailerAdapter2 adapter;

    List<Trailer> trailers = new ArrayList<>();

    protected String title;

    /**
     * Set true when a refresh completes; setupViews checks it before the first fill.
     */
    protected boolean dataLoaded;

    protected int loadState = MODE_LOADING;

    protected boolean visibleToUser;

    /**
     * Time of the last refresh or load-more the user started; onLoadMoreComplete reads it to pick
     * its delay.
     */
    protected long lastLoadTime = 0L;

    /**
     * Page counter: each refresh resets it to 1, and each non-empty load-more raises it by one.
     */
    protected int pageIndex = 1;

    protected int loadCount = 0;

    public static Fragment newInstance(String title){
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        Fragment fragment = new TrailerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Log.i(TAG, "title:" + title + "--isVisibleToUser:" + isVisibleToUser);

        this.visibleToUser = isVisibleToUser;


        // recyclerView is null until onCreateView runs, because this hint can arrive before the
        // views exist; setupViews handles that case.
        if (visibleToUser && recyclerView != null) {
            if (recyclerView.isAttachedToWindow()) {//此时此fragment已被创建
                if(recyclerView.getChildCount() <= 0) {//若已有childView则说明数据已加载过
                    onRefreshComplete(createTrailers());
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString(ARG_TITLE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views and adapter are built once per instance; later calls reuse the cached rootView
        // and its data.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_trailer, container, false);
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_trailer);
            adapter = new TrailerAdapter2(getActivity());

            setupViews();
        }
        //缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void setupViews() {
        //设置颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        //设置刷新监听
        swipeRefreshLayout.setOnRefreshListener(this);



        adapter.setLoadMoreEnabled(true);

        MGridLayoutManager layoutManager = new MGridLayoutManager(getActivity(), 2, adapter);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new EndlessScrollListener(){
            @Override
            public void onLoadMore() {
                // Starts only when nothing is loading. loadState moves to MODE_NORMAL until the
                // task posted by onLoadMoreComplete restores MODE_LOADING, so repeated scroll
                // callbacks in between only show a tip.
                if (loadState == MODE_LOADING) {
                    loadState = MODE_NORMAL;
                    //设置加载更多时间
                    lastLoadTime = DateUtils.getCurrentTime();
                    adapter.setLoadingMore(true);
                    //定位到加载动画处
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    // lastLoadTime was set just above, so onLoadMoreComplete waits DELAY_MS before
                    // adding the items.
                    onLoadMoreComplete(createTrailers());

                } else {
                    getToolBarActivity().showTipRes(R.string.msg_waitting_loding);
                }
            }
        });


        // Covers the case where the fragment became visible before its views existed.
        if (visibleToUser && !dataLoaded) {
            onRefreshComplete(createTrailers());
        }
    }

    private List<Trailer> createTrailers() {
        List<Trailer> trailers = new ArrayList<>();
        // Runs for i from 0 to 10 inclusive, so each call yields 11 items. Odd indexes get one
        // description and even indexes the other, and each name ends with the title and the index.
        for (int i = 0; i <= 10; i++) {
            Trailer trailer = new Trailer();
            trailer.setImage("http://img5.duitang.com/uploads/blog/201407/17/20140717121501_wfFEm.thumb.jpeg");
            trailer.setName("24小时频道=" + title + i);
            trailer.setDescription(i % 2 == 1 ? "直播中" : "预告");
            trailer.setAuthor("10万次");
            trailer.setDate("2016.11.12-11.15");

            trailers.add(trailer);
        }
        return trailers;
    }

    public void onLoadMoreComplete(final List<Trailer> moreTrailers) {

        // If less than DELAY_MS has passed since lastLoadTime, the items are posted after
        // DELAY_MS, otherwise at once; e.g. a call 200 after lastLoadTime waits 1000.
        int delayMillis = DateUtils.getCurrentTime() - lastLoadTime < DELAY_MS ? DELAY_MS : 0;
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                loadState = MODE_LOADING;

                if (moreTrailers.isEmpty()) {
                    // An empty batch turns the adapter's load-more off and tells the user there is
                    // no more data.
                    adapter.setLoadMoreState(false, false);
                    getToolBarActivity().showTipRes(R.string.msg_no_more_data);
                } else {
                    adapter.addItems(moreTrailers);
                    pageIndex++;
                    adapter.setLoadMoreState(true, false);
                }
                adapter.notifyDataSetChanged();
            }
        }, delayMillis);

    }

    public void onRefreshComplete(final List<Trailer> newTrailers){
        // Two posted tasks run in order. After 600 ms the spinner is shown and loadState is marked
        // MODE_REFRESH; after 3000 ms the list is replaced and the state restored.
        swipeRefreshLayout.postDelayed(new Runnable(){
            @Override
            public void run() {
                loadState = MODE_REFRESH;
                swipeRefreshLayout.setRefreshing(true);
            }
        }, 600L);

         int delayMillis = DateUtils.getCurrentTime() - lastLoadTime < DELAY_MS ? DELAY_MS : 0;
        new Handler().postDelayed(new Runnable() {//模拟加载新数据
            @Override
            public void run() {
                loadState = MODE_LOADING;

                //结束刷新
                swipeRefreshLayout.setRefreshing(false);

                //把分页索引重置
                pageIndex = 1;

                // Clearing before setData drops any pages added by load-more, which matches the
                // pageIndex reset above.
                adapter.clearData();

                adapter.setData(newTrailers);

                adapter.notifyDataSetChanged();

                dataLoaded = true;

                loadCount++;
                Log.i(TAG, "title:" + title + "--currentCount:" + loadCount);
            }
        }, 3000L);


    }

    @Override
    public void onRefresh() {
        // A pull during a running refresh or load-more is refused: the spinner the gesture started
        // is stopped and a tip is shown.
        if (loadState == MODE_LOADING) {
            loadState = MODE_REFRESH;
            lastLoadTime = DateUtils.getCurrentTime();
            onRefreshComplete(createTrailers());
        } else {
            swipeRefreshLayout.setRefreshing(false);
            getToolBarActivity().showTipRes(R.string.msg_waitting_loding);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
