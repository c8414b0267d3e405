package com.example.onlinestudy.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.onlinestudy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 列表适配器的基类：一个数据列表，外加一个加载更多的脚标
 *
 * Subclasses create and bind the item rows; this class keeps the items and the footer row. The
 * footer is the last row and is there only while load-more is enabled and the footer has
 * something to show: the loading progress, or the no-more-data text.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the footer row. Item rows use type 0, so a layout manager can tell the footer
     * apart (MeetingOnOffLineActivity spans rows of this type over the whole width).
     */
    public static final int TYPE_LOAD_MORE = Integer.MIN_VALUE;

    private final List<T> items = new ArrayList<>();
    private boolean loadMoreEnabled;
    private boolean loadingMore;
    private boolean noMoreData;

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    /**
     * position is the adapter position, which is also the index in the item list.
     */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_normal_refresh_footer, parent, false);
            return new FooterViewHolder(v);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            footer.progressView.setVisibility(loadingMore ? View.VISIBLE : View.GONE);
            footer.statusText.setText(loadingMore ? "正在加载更多" : "没有更多数据了");
            return;
        }
        onBindItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return hasFooter() && position == items.size() ? TYPE_LOAD_MORE : 0;
    }

    private boolean hasFooter() {
        return loadMoreEnabled && (loadingMore || noMoreData);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * The adapter's own list: changes made to it show after a notifyDataSetChanged.
     */
    public List<T> getData() {
        return items;
    }

    /**
     * Replaces the items with a copy of data; null leaves the list empty.
     */
    public void setData(List<T> data) {
        if (data == items) {
            notifyDataSetChanged();
            return;
        }
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<T> data) {
        if (data != null && data != items) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (this.loadMoreEnabled != enabled) {
            this.loadMoreEnabled = enabled;
            notifyDataSetChanged();
        }
    }

    /**
     * true shows the progress footer (replacing a no-more-data footer); false takes it away.
     */
    public void setLoadingMore(boolean loading) {
        if (this.loadingMore != loading || (loading && noMoreData)) {
            this.loadingMore = loading;
            if (loading) {
                noMoreData = false;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Called when a page request is over: the progress footer goes away, and noMore shows the
     * no-more-data footer instead. A refresh starts paging over from the first page, so it never
     * leaves a no-more-data footer.
     */
    public void updateFooter(boolean refreshed, boolean noMore) {
        this.loadingMore = false;
        this.noMoreData = !refreshed && noMore;
        notifyDataSetChanged();
    }

    /**
     * Sets both flags under one notification: whether load-more is on, and whether the progress
     * footer shows. Turning load-more off hides the footer row.
     */
    public void setLoadMoreState(boolean loadMoreEnabled, boolean loading) {
        this.loadMoreEnabled = loadMoreEnabled;
        this.loadingMore = loading;
        if (loading) {
            noMoreData = false;
        }
        notifyDataSetChanged();
    }

    /**
     * The footer row: the same layout as SectionedLoadMoreAdapter's load-more row. The spinner is
     * only shown and hidden, so it is held as a plain View.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public final View progressView;
        public final TextView statusText;

        public FooterViewHolder(View view) {
            super(view);
            progressView = view.findViewById(R.id.progress_view);
            statusText = (TextView) view.findViewById(R.id.tv_normal_refresh_footer_status);
        }
    }
}
