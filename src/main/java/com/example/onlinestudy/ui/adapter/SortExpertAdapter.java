/*
 * Shows experts in a ListView grouped by the first character of each first code, with a catalog
 * header above the first expert of each group. getSectionForPosition turns a row into the char
 * value of that character, and getPositionForSection scans for the first row whose upper-cased
 * character equals it; getView compares the two to decide whether the header shows. Rows are
 * recycled through ExpertViewHolder tags, avatars load round through Glide, and avatar taps go to
 * the listener set with setOnItemChildClickListener.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.onlinestudy.R;
import com.example.onlinestudy.callback.OnItemClickListener;
import com.example.onlinestudy.model.Expert;
import com.example.onlinestudy.widget.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class SortExpertAdapter extends BaseAdapter implements SectionIndexer {
    private List<Expert> list = new ArrayList<Expert>();
    private Context mContext;
    private OnItemClickListener onItemChildClickListener;

    public SortExpertAdapter(Context mContext, List<Expert> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * The list stays the field's empty ArrayList, so getCount is 0 until updateListView supplies
     * data.
     */
    public SortExpertAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void updateListView(List<Expert> list) {
        // A null list keeps the current data, yet the view is still refreshed.
        if (list != null) {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    public void clear() {
        if (list != null) {
            // Empties the held list in place, which is the same object the caller passed to the
            // constructor or updateListView.
            list.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ExpertViewHolder viewHolder;
        final Expert expert = list.get(position);
        if (view == null) {
            viewHolder = new ExpertViewHolder();
            // With a null parent the row's root layout attributes from XML are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_expert_sort, null);
            viewHolder.catalogText = (TextView) view.findViewById(R.id.catalog);
            viewHolder.avatarImage = (ImageView) view.findViewById(R.id.rv_expert_avatar);
            viewHolder.nameText = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.titleText = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.companyText = (TextView) view.findViewById(R.id.tv_company);
            viewHolder.departmentText = (TextView) view.findViewById(R.id.tv_department);
            viewHolder.descriptionText = (TextView) view.findViewById(R.id.tv_description);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ExpertViewHolder) view.getTag();
        }
        //根据position获取分类的首字母的char ascii值
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.catalogText.setVisibility(View.VISIBLE);
            // Example: first codes B, B, C give sections 66, 66, 67; rows 0 and 2 are where those
            // values first appear, so they show headers B and C, and row 1 hides its header.
            viewHolder.catalogText.setText(expert.getFirstCode());
        } else {
            // Hiding is needed because a recycled row may still show a header from its previous
            // position.
            viewHolder.catalogText.setVisibility(View.GONE);
        }
        com.bumptech.glide.Glide.with(mContext).load(expert.getExpertHead())
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(mContext)}).crossFade()
                .error(R.drawable.icon_me).diskCacheStrategy(DiskCacheStrategy.RESULT).into(viewHolder.avatarImage);
        viewHolder.nameText.setText(expert.getExpertName());
        viewHolder.titleText.setText(expert.getJob());
        viewHolder.companyText.setText(expert.getOrgName());
        viewHolder.departmentText.setText(expert.getDepartName());
        viewHolder.descriptionText.setText(expert.getExpertDesc());
        //头像点击事件
        viewHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws NullPointerException if no listener was set before the avatar is tapped.
                onItemChildClickListener.onItemClick(expert, viewHolder.avatarImage, position);
            }
        });
        return view;

    }

    @Override
    public Object[] getSections() {
        // No section array is supplied; sectioning works only through the two char-based mapping
        // methods.
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getFirstCode();
            // The scan upper-cases each code while getSectionForPosition does not, so a match
            // needs a first character that upper-casing leaves unchanged; an empty code throws
            // StringIndexOutOfBoundsException.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        // -1 when no row matches, which getView treats as no header for the row.
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return list.get(position).getFirstCode().charAt(0);
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        // Example: "  zhang" trims to "zhang", keeps "z" and upper-cases it to "Z"; "1abc" yields
        // "#"; a blank string throws at substring.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    public void setOnItemChildClickListener(OnItemClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    static final class ExpertViewHolder {
        TextView catalogText, nameText, titleText, companyText, departmentText, descriptionText;
        ImageView avatarImage;
    }

}
