/*
 * Flattens sections into one RecyclerView list: an optional top header, then, for each section, a
 * header row followed by that section's items. Each adapter position maps back to a section and an
 * index within it for binding. getItemCount rebuilds the position-to-section map in
 * sectionPositions on every call. The view-type, span and bind methods all read that map, so they
 * rely on RecyclerView having asked for the count after the data last changed. Subclasses supply
 * the counts and do the binding; the top header row gets its own type but is not bound here.
 */
package com.example.onlinestudy.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import java.util.List;

/**
 * @describe 带分组显示的GridLayout
 */


public abstract class GridSectionAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_SECTION_HEADER = 1;
    public static final int TYPE_ITEM = 2;

    protected boolean hasHeader;
    /**
     * Key is the adapter position of a section header row, value is that section's index. ArrayMap
     * keeps keys in hash order, which for non-negative Integers is ascending position order.
     */
    private final ArrayMap<Integer, Integer> sectionPositions = new ArrayMap<>();
    private GridLayoutManager gridLayoutManager;

    public final boolean isSectionHeaderPosition(int position) {
        return sectionPositions.get(position) != null;
    }

    public final void setGridLayoutManager(@Nullable GridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;

        if (gridLayoutManager != null) {
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 0 and every section header take the full span count so they fill
                    // the row; any other cell takes one column.
                    if (position == 0 || isSectionHeaderPosition(position)) {
                        return GridSectionAdapter.this.gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    /**
     * Walks header positions in ascending order and keeps the last one before adapterPosition,
     * then returns {section index, index within that section}. Example: header on, sections of 2
     * and 3 items put headers at 1 and 4, so position 6 gives {1, 6 - 4 - 1 = 1}.
     */
    private int[] locateSectionItem(int adapterPosition) {
        synchronized (sectionPositions) {
            Integer lastHeadPosition = -1;

            for (Integer headPosition : sectionPositions.keySet()) {
                if (adapterPosition <= headPosition) {
                    break;
                }
                lastHeadPosition = headPosition;
            }

            return new int[]{sectionPositions.get(lastHeadPosition), adapterPosition - lastHeadPosition - 1};
        }
    }

    @Override
    public final int getItemCount() {
        // Example: header on, sections of 2 and 3 items: section 0's header lands at 1, section
        // 1's at 1 + 2 + 1 = 4, and the total is 4 + 3 + 1 = 8.
        int count = hasHeader ? 1 : 0;
        sectionPositions.clear();

        for (int sectionIndex = 0; sectionIndex < getSectionCount(); sectionIndex++) {
            sectionPositions.put(count, sectionIndex);
            count += getItemCountInSection(sectionIndex) + 1;
        }

        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        if (hasHeader && position == 0) {
            return TYPE_HEADER;
        } else if (isSectionHeaderPosition(position)) {
            return TYPE_SECTION_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Deprecated
    @Override
    public final void onBindViewHolder(VH holder, int position) {
        StaggeredGridLayoutManager.LayoutParams lp;
        // Grid params are replaced with staggered params of full width and the same height so the
        // full-span flag below can be set. Params of any other type leave lp null and the view's
        // params untouched.
        if (holder.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    holder.itemView.getLayoutParams().height);
        } else if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        } else {
            lp = null;
        }

        // Rows of the top header type are skipped entirely here.
        if (holder.getItemViewType() != TYPE_HEADER) {
            if (isSectionHeaderPosition(position)) {
                if (lp != null) {
                    lp.setFullSpan(true);
                }
                bindSectionHeader(holder, sectionPositions.get(position));
            } else {
                if (lp != null) {
                    lp.setFullSpan(false);
                }
                int[] adapter_position_path = locateSectionItem(position);
                bindItem(holder, adapter_position_path[0], adapter_position_path[1], position);
            }

            if (lp != null) {
                holder.itemView.setLayoutParams(lp);
            }
        }
    }

    @Deprecated
    @Override
    public final void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // Delegates to RecyclerView's default, which calls the two-argument bind above, so
        // payloads are ignored.
        super.onBindViewHolder(holder, position, payloads);
    }

    public abstract int getSectionCount();

    public abstract int getItemCountInSection(int sectionPosition);

    public abstract void bindSectionHeader(VH holder, int sectionPosition);

    public abstract void bindItem(VH holder, int sectionPosition, int itemPosition, int adapterPosition);
}
