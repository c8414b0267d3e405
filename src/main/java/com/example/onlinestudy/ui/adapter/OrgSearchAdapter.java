/*
 * Offers organization names as suggestions that match the start of typed text. orgNameList holds
 * every candidate, while data holds only the current matches and is the only list that getCount,
 * getItem and getView read. The Filter scans orgNameList for each query, and publishResults swaps
 * data and refreshes the views. Until the first non-empty query is published, data is empty and no
 * rows show.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.Orgnazition;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 机构搜索建议Adapter
 */
public class OrgSearchAdapter extends BaseAdapter implements Filterable {

    /**适配器返回的数据集合*/
    private ArrayList<Orgnazition> data;
    /**
     * The full candidate list, kept as passed in. Each filtering pass reads it, and nothing in
     * this class adds to it or removes from it.
     */
    List<Orgnazition> orgNameList;
    LayoutInflater inflater;
    private Drawable suggestionIcon;

    public OrgSearchAdapter(Context context, List<Orgnazition> orgNameList) {
        inflater = LayoutInflater.from(context);
        // Starts empty, so the adapter shows nothing before the first filtering result arrives.
        data = new ArrayList<Orgnazition>();
        this.orgNameList = orgNameList;
    }

    public OrgSearchAdapter(Context context, List<Orgnazition> orgNameList, Drawable icon) {
        inflater = LayoutInflater.from(context);
        data = new ArrayList<Orgnazition>();
        this.orgNameList = orgNameList;
        suggestionIcon = icon;
    }

    /**
     * @函数功能 进行查询过滤
     *
     */
    @Override
    public Filter getFilter() {
        // Each call builds a new Filter, and that filter reads and replaces this adapter's fields.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // For an empty constraint the results are returned untouched, with values null and
                // count 0.
                FilterResults filterResults = new FilterResults();
                // 如果搜索框内容为空，我们就返回一个空的结果集filterResults。
                if (!TextUtils.isEmpty(constraint)) {
                    List<Orgnazition> filterData = new ArrayList<Orgnazition>();
                    // 否则，我们依次拿机构名称的字符串与用户输入的字符串相比较，
                    // 如果开头相同（我们这里是忽略大小写的比较）
                    // 就将其存入我们新定义的过滤之后的机构列表。
                    for (Orgnazition str : orgNameList) {
                        // Both sides are lowercased before the prefix test. For example, "ab"
                        // matches "Abc School" but not "The Abc".
                        if (str.getOrgName().toLowerCase()
                                .startsWith(constraint.toString().toLowerCase())) {
                            filterData.add(str);
                        }
                    }
                    // 并且将过滤后的机构列表存入到filterResults中。
                    filterResults.values = filterData;
                    filterResults.count = filterData.size();
                }
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A null values field comes from an empty query, so the previous suggestions stay
                // on screen instead of being cleared. A non-empty query with no matches still
                // replaces data with an empty list.
                if (results.values != null) {
                    // 赋值，完成过滤功能。
                    data = (ArrayList<Orgnazition>) results.values;
                    // The adapter's views update only after this notification tells them that data
                    // has changed.
                    notifyDataSetChanged();
                }
            }

        };
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrgSearchViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.org_suggest_item, parent,false);
            holder = new OrgSearchViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrgSearchViewHolder) convertView.getTag();
        }
        // Position indexes the filtered list data, not orgNameList.
        String item = data.get(position).getOrgName();
        holder.suggestionText.setText(item);

        return convertView;
    }

    private class OrgSearchViewHolder {
        TextView suggestionText;

        public OrgSearchViewHolder(View view) {
            suggestionText = (TextView) view.findViewById(R.id.suggestion_text);
        }
    }
}
