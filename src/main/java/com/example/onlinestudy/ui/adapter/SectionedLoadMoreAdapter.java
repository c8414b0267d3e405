/*
 * Flattens sections into one list: each section is a header row, its child rows and an optional
 * footer row, with an optional load-more row after all of them. rebuildItemIndex precomputes each
 * position's section, child index and header or footer flag. It runs on attach, on every
 * whole-data change notice through the observer registered in the constructor, and lazily when the
 * arrays are still null. View-type lookup and binding then read these arrays. The load-state
 * setters change the last row and trigger a full rebind.
 */
package com.example.onlinestudy.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.widget.ProgressWheel;

/**
 * @describe 带脚标的SectionAdapter
 */


public abstract class SectionedLoadMoreAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F
        extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Built-in types are negative. A subclass returning other values from getHeaderViewType or
     * getFooterViewType must also override isHeaderType or isFooterType, or onCreateViewHolder
     * will build a child holder for those rows.
     */
    protected static final int TYPE_HEADER = -1;
    protected static final int TYPE_FOOTER = -2;
    protected static final int TYPE_CHILD = -3;
    public static final int TYPE_LOAD_MORE = -4;

    /**
     * Parallel arrays indexed by adapter position, all sized totalItemCount. The load-more row has
     * no entry in them.
     */
    private int[] itemSections = null;
    private int[] itemIndexes = null;
    private boolean[] headerFlags = null;
    private boolean[] footerFlags = null;
    private int totalItemCount = 0;

    private boolean loading;
    private boolean loadMoreEnabled;

    public SectionedLoadMoreAdapter() {
        registerAdapterDataObserver(new DataChangeObserver());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        rebuildItemIndex();
    }

    @Override
    public int getItemCount() {
        // The load-more row sits one position past the last indexed row.
        return totalItemCount + (loadMoreEnabled ? 1 : 0);
    }

    private void rebuildItemIndex() {
        // Counting comes first because allocateIndexArrays sizes the arrays from it before
        // buildItemMap fills them.
        totalItemCount = countTotalItems();

        allocateIndexArrays(totalItemCount);
        buildItemMap();
    }

    private int countTotalItems() {
        int sectionCount = getSectionCount();
        int totalItems = 0;
        for (int section = 0; section < sectionCount; section++) {
            // One row for the header plus the children. Example: a section with 2 children and a
            // footer counts 1 + 2 + 1 = 4, one with 1 child and no footer counts 2, so
            // totalItemCount is 6.
            int sectionItemCount = getChildCount(section) + 1;
            sectionItemCount += hasFooter(section) ? 1 : 0;
            totalItems += sectionItemCount;
        }
        return totalItems;
    }

    private void buildItemMap() {
        int sectionCount = getSectionCount();
        int positionSum = 0;
        for (int section = 0; section < sectionCount; section++) {
            // In that example, positions 0 to 3 are section 0's header, child 0, child 1 and
            // footer, and 4 and 5 are section 1's header and child 0. Headers and footers store 0
            // as their child index.
            setItemInfo(positionSum, true, false, section, 0);
            positionSum++;

            int childCount = getChildCount(section);
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                setItemInfo(positionSum, false, false, section, childIndex);
                positionSum++;
            }

            if (hasFooter(section)) {
                setItemInfo(positionSum, false, true, section, 0);
                positionSum++;
            }
        }
    }

    private void allocateIndexArrays(int size) {
        itemSections = new int[size];
        itemIndexes = new int[size];
        headerFlags = new boolean[size];
        footerFlags = new boolean[size];
    }

    private void setItemInfo(int position, boolean isHeader, boolean isFooter, int sectionIndex, int childIndex) {
        headerFlags[position] = isHeader;
        footerFlags[position] = isFooter;
        itemSections[position] = sectionIndex;
        itemIndexes[position] = childIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (isHeaderType(viewType)) {
            vh = createHeaderViewHolder(parent, viewType);
        } else if (isFooterType(viewType)) {
            vh = createFooterViewHolder(parent, viewType);
        } else if (viewType == TYPE_LOAD_MORE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_normal_refresh_footer, parent, false);
            vh = new LoadMoreViewHolder(v);
        } else {
            vh = createChildViewHolder(parent, viewType);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Checked before the arrays are read, because the load-more position (6 in the example) is
        // past their end.
        if (holder instanceof LoadMoreViewHolder) {
            if (loading) {
                ((LoadMoreViewHolder) holder).progressView.setVisibility(View.VISIBLE);
                ((LoadMoreViewHolder) holder).statusText.setText("正在加载更多");
            } else {
                ((LoadMoreViewHolder) holder).progressView.setVisibility(View.GONE);
                ((LoadMoreViewHolder) holder).statusText.setText("没有更多数据了");
            }
            return;
        }

        if (isSectionHeader(position)) {
            // These casts hold only if each create method returns a holder of type H, F or VH for
            // its matching view type.
            bindHeaderViewHolder((H) holder, itemSections[position]);
        } else if (isSectionFooter(position)) {
            bindFooterViewHolder((F) holder, itemSections[position]);
        } else {
            bindChildViewHolder((VH) holder, itemSections[position], itemIndexes[position]);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Builds the index if this runs before attach or any change notice.
        if (itemSections == null) {
            rebuildItemIndex();
        }
        // With load more enabled and 6 indexed rows, getItemCount is 7 and position 6 gets
        // TYPE_LOAD_MORE.
        if (loadMoreEnabled && position + 1 == getItemCount()) {
            return TYPE_LOAD_MORE;
        } else {
            return isSectionHeader(position) ? getHeaderViewType(itemSections[position]) :
                    isSectionFooter(position) ? getFooterViewType(itemSections[position]) :
                            getChildViewType(itemSections[position], itemIndexes[position]);
        }
    }

    protected abstract int getSectionCount();

    protected abstract int getChildCount(int section);

    protected abstract H createHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F createFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH createChildViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindHeaderViewHolder(H holder, int section);

    protected abstract void bindChildViewHolder(VH holder, int section, int offset);

    protected abstract void bindFooterViewHolder(F holder, int section);

    protected abstract boolean hasFooter(int section);

    public void setLoading(boolean loading) {
        if (this.loading != loading) {
            this.loading = loading;
            // notifyDataSetChanged reaches the registered observer's onChanged, which rebuilds the
            // index before views rebind.
            notifyDataSetChanged();
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (this.loadMoreEnabled != enabled) {
            this.loadMoreEnabled = enabled;
            notifyDataSetChanged();
        }
    }

    public void setLoadState(boolean loading, boolean loadMoreEnabled) {
        // Updates both flags with at most one refresh instead of two separate notifications.
        if (this.loading != loading || this.loadMoreEnabled != loadMoreEnabled) {
            this.loading = loading;
            this.loadMoreEnabled = loadMoreEnabled;
            notifyDataSetChanged();
        }
    }

    /**
     * Only whole-data changes are handled; range notifications such as notifyItemInserted leave
     * the index arrays unchanged.
     */
    class DataChangeObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            rebuildItemIndex();
        }
    }

    protected int getHeaderViewType(int section) {
        return TYPE_HEADER;
    }

    protected int getFooterViewType(int section) {
        return TYPE_FOOTER;
    }

    protected int getChildViewType(int section, int offset) {
        return TYPE_CHILD;
    }

    public boolean isSectionHeader(int position) {
        if (headerFlags == null) {
            rebuildItemIndex();
        }
        return headerFlags[position];
    }

    public boolean isSectionFooter(int position) {
        if (footerFlags == null) {
            rebuildItemIndex();
        }
        return footerFlags[position];
    }

    protected boolean isHeaderType(int viewType) {
        return viewType == TYPE_HEADER;
    }

    protected boolean isFooterType(int viewType) {
        return viewType == TYPE_FOOTER;
    }

    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public final ProgressWheel progressView;
        public final TextView statusText;

        public LoadMoreViewHolder(View view) {
            super(view);
            progressView = (ProgressWheel) view.findViewById(R.id.progress_view);
            statusText = (TextView) view.findViewById(R.id.tv_normal_refresh_footer_status);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + statusText.getText();
        }
    }
}
