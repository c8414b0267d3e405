/*
 * Shows Member entries as rows with one text label each, for a list or a spinner. The type flag
 * passed to the constructor decides which string a row shows: 0 shows getTypeStr and 1 shows
 * getUserTypeStr. Each row stores a holder in its view tag, so findViewById runs only when a row
 * is first inflated.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.Member;

import java.util.ArrayList;

/**
 * @function 会员分类的adapter
 */
public class MemberTypeAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private ArrayList<Member> groups;
    /**
     * Picks the label source in getView; for any value other than 0 or 1 the label is not set, so
     * a reused row keeps its earlier text.
     */
    private int mType = 0;

    public MemberTypeAdapter(Context context, ArrayList<Member> groups, int type) {
        this.groups = groups;
        this.mType = type;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow list order rather than member
        // identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MemberTypeViewHolder holder;

        if (convertView == null) {
            holder = new MemberTypeViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_member_type, null);
            convertView.setTag(holder);
            holder.label = (TextView) convertView.findViewById(R.id.tv_item);

        } else {
            // A reused row already carries the holder set at inflation, so the TextView lookup is
            // skipped.
            holder = (MemberTypeViewHolder) convertView.getTag();
        }

        if (this.mType == 0) {
            holder.label.setText(groups.get(position).getTypeStr());
        } else if (this.mType == 1) {
            holder.label.setText(groups.get(position).getUserTypeStr());
        }

        return convertView;

    }

    static class MemberTypeViewHolder {

        TextView label;
    }
}
