/*
 * Lists subject types by name in the shared city_item layout. It uses the typed BaseListAdapter so
 * getItem needs no cast, and passes taps and long presses to an optional listener with a fixed
 * type value of 7.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.SecondSubject;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * @describe 二级类型适配器
 */

public class SecondSubjectAdapter extends BaseListAdapter<SecondSubject> {

    protected Context context;
    /**
     * Checked only when a row is bound, so rows bound before setItemClickListener is called stay
     * without handlers until their next bind.
     */
    public ItemClickListener itemClickListener;

    public SecondSubjectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createSubjectViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSubject((SubjectViewHolder) holder, position);
    }

    public SubjectViewHolder createSubjectViewHolder(ViewGroup parent, int viewType) {
        // Reuses the city row layout, so the subject name goes into the view with id tv_city.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_item, parent, false);
        AutoUtils.autoSize(view);
        return new SubjectViewHolder(view);
    }

    public void bindSubject(final SubjectViewHolder holder, final int position) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time, which can differ from the holder's
                    // current position if the list changed without a rebind.
                    itemClickListener.onItemClick(holder.itemView, position, 7);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onItemLongClick(holder.itemView, position, 7);
                    // Returning true marks the long press as handled, so no ordinary click is also
                    // delivered.
                    return true;
                }
            });
        }

        SecondSubject subject = getItem(position);
        holder.nameText.setText(subject.getTypeName());
        // Storing the SecondSubject as the tag lets a listener that only receives the view recover
        // the model.
        holder.itemView.setTag(subject);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public static class SubjectViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_city);
        }
    }

    public interface ItemClickListener {

        void onItemClick(View view, int position, int type);

        void onItemLongClick(View v, int pos, int type);
    }
}
