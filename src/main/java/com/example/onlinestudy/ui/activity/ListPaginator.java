/*
 * Drives a paged RecyclerView list with pull-to-refresh, load-more on scroll and a LoadingLayout
 * for the loading, empty, error and content states. Requests go out through a RequestSender. The
 * caller reports results back through onDataLoaded or onLoadFailed, which store the page, set
 * state and post a message to the handler; the views are then updated on the thread that built the
 * paginator. currentPage is the next page to fetch: requestRefresh resets it to 1, and each
 * successful load adds 1, so after the first page it is 2. The constructor already queues a
 * refresh, so setRequestSender must be called before that request runs.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.onlinestudy.R;
import com.example.onlinestudy.callback.RequestSender;
import com.example.onlinestudy.ui.adapter.BaseListAdapter;
import com.example.onlinestudy.widget.EndlessScrollListener;
import com.example.onlinestudy.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

//列表的封装类
public class ListPaginator<T> implements SwipeRefreshLayout.OnRefreshListener{
    public static final int DEFAULT_TIMEOUT_MS = 1000;
    private Context context;
    protected SwipeRefreshLayout refreshLayout;
    protected LoadingLayout loadingLayout;
    protected RecyclerView recyclerView;
    protected BaseListAdapter adapter;
    /**
     * Each onDataLoaded call replaces this, so it holds only the most recent page.
     */
    protected List<T> items;
    private RequestSender requester;
    private int savedPosition;
    private int savedOffset;
    protected long lastRequestTime = 0;
    protected String tag;
    /**
     * A 1-based index of the next page to request.
     */
    protected int currentPage = 1;
    /**
     * Set from each onDataLoaded call. Once currentPage exceeds it, load-more stops requesting;
     * for example, with 3 pages, currentPage is 4 after the third load and onLoadMore only updates
     * the footer.
     */
    protected int totalPages = 1;
    protected int pageSize = 10;
    /**
     * The last result kind, set by onDataLoaded or onLoadFailed and read by the handler when it
     * picks the state view.
     */
    protected int state = STATE_EMPTY;
    protected boolean isLoading;
    protected boolean isRefreshing;
    public static final int MSG_DATA_REFRESHED = 0;
    public static final int MSG_DATA_APPENDED = 1;
    public static final int MSG_START_REFRESH = 2;
    public static final int MSG_START_LOAD_MORE = 3;
    public static final int STATE_ERROR = -1;
    public static final int STATE_EMPTY = 0;
    public static final int STATE_CONTENT = 1;

    /**
     * Both getters return decimal strings of the current values, for example "1" and "10" before
     * any load.
     */
    public String getPageIndex(){
        return currentPage+"";
    }

    public String getPageSize(){
        return pageSize+"";
    }

    public void setPageIndex(int page){
        this.currentPage = page;
    }

    public void setPageSize(int size){
        this.pageSize = size;
    }

    public void setRequestSender(RequestSender requester){
        this.requester = requester;
    }

    public ListPaginator(Context context, SwipeRefreshLayout refreshLayout, LoadingLayout loadingLayout, RecyclerView recyclerView, BaseListAdapter adapter) {
        this.context = context;
        this.refreshLayout = refreshLayout;
        this.loadingLayout = loadingLayout;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        setupViews();
    }

    /**
     * Called from the constructor, so the adapter, both layouts and the RecyclerView must be
     * non-null on entry. It ends by queueing the first refresh.
     */
    private void setupViews(){
        items = new ArrayList<>();
        adapter.setLoadMoreEnabled(true);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this);
        // Retry shows the loading view again and restarts from page 1.
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                onRefresh();
            }
        });
        loadingLayout.setOnMainClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                // currentPage has already moved past the last reported page, so no request is made
                // and only the footer changes.
                if (currentPage > totalPages) {
                    adapter.updateFooter(false,true);
                } else {
                    // Marks the adapter as loading and scrolls to its last item before queueing
                    // the request.
                    adapter.setLoadingMore(true);
                    recyclerView.scrollToPosition(adapter.getItemCount()-1);
                    requestLoadMore();
                }
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // saveScrollPosition casts the layout manager to LinearLayoutManager, so the list
                // must use that type or a subclass.
                if (recyclerView.getLayoutManager() != null) {
                    saveScrollPosition();
                }
            }
        });
        requestRefresh();
    }

    /**
     * The empty view appears only when the first page came back empty, because currentPage is 2
     * right after that load. An empty later page leaves the existing rows in place, and an error
     * shows whatever the page.
     */
    public void showStateView(int state) {
        if (state == STATE_EMPTY) {
            if (currentPage == 2) {
                loadingLayout.showEmpty();
            }
        } else if (state == STATE_ERROR) {
            loadingLayout.showError();
        } else if (state == STATE_CONTENT) {
            loadingLayout.showContent();
            showItems(items);
        }
    }

    /**
     * currentPage 2 means the page just loaded was page 1, so old rows are cleared first and later
     * pages are appended. The null check tests the argument, while the rows added come from the
     * items field.
     */
    public void showItems(List<T> items) {
        if (items != null) {
            if (currentPage == 2) {
                adapter.clearData();
            }
            adapter.addItems(this.items);
        }
    }

    /**
     * Call this after each successful request. action is MSG_DATA_REFRESHED or MSG_DATA_APPENDED
     * and chooses the footer update in the handler. For example, after a refresh currentPage is 1;
     * this call raises it to 2, and showItems then clears the adapter before adding.
     */
    public void onDataLoaded(int action, List<T> items, int totalPage) {
        this.items = items;
        this.totalPages = totalPage;
        if (this.items != null && this.items.size() > 0) {
            state = STATE_CONTENT;
        } else {
            state = STATE_EMPTY;
        }
        currentPage++;
        sendMessage(action);
    }

    /**
     * currentPage is not advanced on failure.
     */
    public void onLoadFailed(int action) {
        state = STATE_ERROR;
        sendMessage(action);
    }

    /**
     * Message.obtain takes a pooled message. Handling always happens later on the handler's
     * looper, never inside this call.
     */
    public void sendMessage(int what) {
        Message m = Message.obtain();
        m.what = what;
        handler.sendMessage(m);
    }

    public void requestLoadMore(){
        sendMessage(MSG_START_LOAD_MORE);
    }

    /**
     * The page is reset at once, but the request itself is sent only after the handler runs and a
     * further 600 ms delay.
     */
    public void requestRefresh(){
        currentPage = 1;
        sendMessage(MSG_START_REFRESH);
    }

    /**
     * Call only when no more requests or results are expected, because sendMessage goes through
     * handler.
     */
    public void release() {
        if (handler != null) {
            handler = null;
        }
        if (items != null) {
            items.clear();
        }
    }

    @Override
    public void onRefresh() {
        requestRefresh();
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DATA_REFRESHED:
                    refreshLayout.setRefreshing(false);
                    adapter.updateFooter(true,false);
                    showStateView(state);
                    break;
                case MSG_DATA_APPENDED:
                    refreshLayout.setRefreshing(false);
                    adapter.updateFooter(false,false);
                    showStateView(state);
                    break;
                case MSG_START_REFRESH:
                    // The spinner is turned on and the request sent 600 ms after the message is
                    // handled, so requester must be set by then.
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                            requester.sendRequest();
                        }
                    }, 600);
                    break;
                case MSG_START_LOAD_MORE:
                    // Load-more sends at once and without the spinner; onLoadMore has already
                    // marked the adapter as loading.
                    requester.sendRequest();
                    break;
            }
        }
    };

    /**
     * Records the adapter position of the first attached child and its top offset in pixels, so
     * restoreScrollPosition can put that row back at the same spot. Nothing is saved when no child
     * is attached.
     */
    private void saveScrollPosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            savedOffset = topView.getTop();
            savedPosition = layoutManager.getPosition(topView);
        }
    }

    public void restoreScrollPosition() {
        if (recyclerView.getLayoutManager() != null && savedPosition >= 0) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(savedPosition, savedOffset);
        }
    }
}
