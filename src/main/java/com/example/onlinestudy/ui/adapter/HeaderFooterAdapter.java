/*
 * Places a content list between header and footer rows in a RecyclerView adapter. Subclasses
 * supply the content count, creation and binding, and this class maps adapter positions onto them.
 * Headers and footers are ItemEntry pairs of a view type and a prebuilt holder, kept in two lists
 * in insertion order; rows run headers, then content, then footers. onCreateViewHolder hands back
 * an entry's own holder, and onBindViewHolder passes content rows on with positions counted from
 * the first content row. An optional footerView is shown only while the content is empty, and this
 * is rechecked on each getItemCount call.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持头部和尾部的适配器
 *
 */
public abstract class HeaderFooterAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V>{
    /**
     * getItemViewType returns the entry type for header and footer rows and TYPE_CONTENT for
     * content rows. onCreateViewHolder compares it with entry types, headers first, then footers,
     * and otherwise falls back to createContentViewHolder.
     */
    public static final int TYPE_HEADER = 0;
    /**
     * Entry types should differ from this value and from each other, because onCreateViewHolder
     * returns the first entry whose type matches and uses createContentViewHolder only when none
     * does.
     */
    public static final int TYPE_CONTENT = 1;

    private final Context context;
    private final List<ItemEntry> headers;
    private final List<ItemEntry> footers;

    /**
     * Acts as an empty-content indicator: VISIBLE while getContentCount is 0, GONE otherwise.
     */
    private View footerView;
    public HeaderFooterAdapter(Context context){
        this.context = context;
        this.headers = new ArrayList<>();
        this.footers = new ArrayList<>();
    }

    public Context getContext(){
        return context;
    }

    public void setFooterView(View view) {
        this.footerView = view;
        // The visibility is applied at once, so a null argument throws here.
        footerView.setVisibility(getContentCount()==0?View.VISIBLE:View.GONE);
    }

    /*
        获得头部和内容和尾部的总个数
     */
    @Override
    public final int getItemCount() {
        // Example: 2 headers, 5 content rows and 1 footer give a count of 8.
        int count = headers.size() + getContentCount();
        count += footers.size();
        if (footerView!=null){
            // Refreshed on every count query, so the indicator follows content changes without a
            // separate update call.
            footerView.setVisibility(getContentCount()==0?View.VISIBLE:View.GONE);
        }
        return count;
    }

    /**
     * 来使每个item根据type来加载不同的头部view
     * @param type
     * @param holder
     * @return
     */
    public ItemEntry addHeader(int type, V holder) {
        ItemEntry item=new ItemEntry(type, holder);
        addHeaderEntry(item);
        return item;
    }

    public void addHeaderEntry(ItemEntry item) {
        headers.add(item);
        // Headers come first, so the new header's adapter position equals its index in the list.
        notifyItemInserted(headers.size() - 1);
    }

    public void removeHeaders(int type) {
        // Matches are collected first so the header list is not changed while it is being walked.
        List<ItemEntry> entryList = new ArrayList<>();
        for (int i = 0; i < headers.size(); i++) {
            ItemEntry itemEntry = headers.get(i);
            if(itemEntry.type == type) entryList.add(itemEntry);
        }

        for (ItemEntry itemEntry : entryList) {
            // Each index is looked up after the earlier removals, so every notified position
            // matches the list as it stands at that step.
            int index = headers.indexOf(itemEntry);
            headers.remove(itemEntry);
            notifyItemRemoved(index);
        }
    }

    public void removeHeaderEntry(ItemEntry itemEntry) {
        int index = headers.indexOf(itemEntry);
        if(index >= 0) {
            headers.remove(index);
            notifyItemRemoved(index);
        }
    }

    public ItemEntry addFooter(int type, V holder) {
        ItemEntry itemEntry = new ItemEntry(type, holder);
        addFooterEntry(itemEntry);
        return itemEntry;
    }

    public void addFooterEntry(ItemEntry itemEntry) {
        footers.add(itemEntry);
        // After the add, getItemCount() - 1 is the last position, where the new footer sits; the
        // call also refreshes footerView visibility.
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeFooters(int type) {
        List<ItemEntry> entryList = new ArrayList<>();
        for (int i = 0; i < footers.size(); i++) {
            ItemEntry itemEntry = footers.get(i);
            if(itemEntry.type == type) entryList.add(itemEntry);
        }

        for (ItemEntry itemEntry : entryList) {
            int index = footers.indexOf(itemEntry);
            footers.remove(itemEntry);
            // Footer positions come after headers and content: with 2 headers, 5 content rows and
            // footer index 1, the removed row was at position 8.
            notifyItemRemoved(headers.size() + getContentCount() + index);
        }
    }

    public void removeFooterEntry(ItemEntry itemEntry) {
        int index = footers.indexOf(itemEntry);
        if(index >= 0) {
            footers.remove(index);
            notifyItemRemoved(headers.size() + getContentCount() + index);
        }
    }

    /**
     * 返回item的type，为了区分item的不同的布局
     * @param position
     * @return
     */
    public int getSuperItemViewType(int position) {
        // Returns RecyclerView.Adapter's default type, 0, not the header- and footer-aware type
        // from getItemViewType.
        return super.getItemViewType(position);
    }

    /**
     * 根据头部的下标返回头部item
     * @return
     */
    public ItemEntry getHeaderEntry(int index) {
        // Gives null for an index at or beyond the header count; a negative index still reaches
        // headers.get and throws.
        return headers != null && headers.size() > index ? headers.get(index) : null;
    }

    @Override
    public final int getItemViewType(int position) {
        if (position < headers.size()) return headers.get(position).type;
        // Example with 2 headers and 5 content rows: position 7 gives footer index 0, while
        // position 4 gives a negative index and so TYPE_CONTENT.
        int footerIndex = position - headers.size() - getContentCount();
        if (footerIndex >= 0) return footers.get(footerIndex).type;
        return TYPE_CONTENT;
    }

    @Override
    public final V onCreateViewHolder(ViewGroup parent, int viewType) {
        for (ItemEntry header : headers) {
            if(viewType == header.type) {
                // The entry's prebuilt holder is returned as it is; the cast is unchecked because
                // ItemEntry is used as a raw type.
                return (V) header.holder;
            }
        }
        for (ItemEntry footer : footers) {
            if(viewType == footer.type) {
                return (V) footer.holder;
            }
        }

        return createContentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Example: with 2 headers, position 2 binds content item 0.
        if(position >= headers.size() &&
                position - headers.size() < this.getContentCount()) {
            this.bindContentViewHolder((V)holder, position - headers.size());
        }
        else {
            try {
                // Makes header and footer rows span every column of a StaggeredGridLayoutManager.
                // Under other layout managers the cast throws, the exception is only printed, and
                // the params stay as they were.
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                lp.setFullSpan(true);
                holder.itemView.setLayoutParams(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 返回主体内容部分的view
     * @param parent
     * @param viewType
     * @return
     */
    public abstract V createContentViewHolder(ViewGroup parent, int viewType);

    /**
     * 加载主体内容
     * @param holder
     * @param position
     */
    public abstract void bindContentViewHolder(V holder, int position);

    /**
     *返回内容的数量
     */
    public abstract int getContentCount();


    /**
     * The holder is built by the caller and reused as the row's holder; this adapter never binds
     * data into it.
     */
    public static class ItemEntry<V extends RecyclerView.ViewHolder> {
        public final int type;
        public final V holder;
        public ItemEntry(int type, V holder) {
            this.type = type;
            this.holder = holder;
        }
    }
}
