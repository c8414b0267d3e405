/*
 * Keeps the organisation rows in a list it shares with the caller and draws each row through a
 * recycled view holder. getSectionForPosition reads a row's first code, and getPositionForSection
 * scans from the top for the first row with that section. getView uses the two together to decide
 * whether a row heads its letter group.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.Orgnazition;

import java.util.ArrayList;
import java.util.List;

/**
 * 按拼音首字母分组的机构列表（右侧 SideBar 跳转用）。The rows must already be in first-code order
 * (OrgnazitionComparator); a row shows its letter above it when it is the first row of that
 * letter. Sections are the char codes of the first codes' first letters, e.g. 'B' is 66.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Starts empty and is replaced, not copied, by updateListView, so clear() empties whichever
     * list is current, the caller's included.
     */
    private List<Orgnazition> list = new ArrayList<Orgnazition>();
    private Context mContext;

    public SortAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Shows this list (kept, not copied); a null list keeps the current rows.
     */
    public void updateListView(List<Orgnazition> list) {
        if (list != null) {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the place in the list, not the
        // organisation.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        OrgViewHolder viewHolder;
        // A null view means there is no recycled row: inflate one and cache its two text views in
        // the tag; otherwise reuse the holder from the tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_org_sort, parent, false);
            viewHolder = new OrgViewHolder();
            viewHolder.catalogText = (TextView) view.findViewById(R.id.catalog);
            viewHolder.nameText = (TextView) view.findViewById(R.id.tv_org_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (OrgViewHolder) view.getTag();
        }
        Orgnazition orgnazition = list.get(position);
        //该分类首字母第一次出现时显示字母
        if (position == getPositionForSection(getSectionForPosition(position))) {
            // With first codes A, B, B, row 2 maps to section 66, whose first row is 1, so only
            // rows 0 and 1 show a letter.
            viewHolder.catalogText.setVisibility(View.VISIBLE);
            viewHolder.catalogText.setText(orgnazition.getFirstCode().substring(0, 1));
        } else {
            // Hiding is needed because a recycled view may come from a row that headed its group.
            viewHolder.catalogText.setVisibility(View.GONE);
        }
        viewHolder.nameText.setText(orgnazition.getOrgName());
        return view;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 该字母第一次出现的位置，没有则为 -1
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // A linear scan, so every getView can cost one pass over the list; it stops at the first
        // match, which heads the group when the rows are sorted.
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The char is widened to int, so a first code starting with 'b' gives 98, not 66; an empty
        // first code throws.
        return list.get(position).getFirstCode().charAt(0);
    }

    static final class OrgViewHolder {
        TextView catalogText, nameText;
    }
}
