/*
 * Shows an editable form of UserAttr fields below a header view supplied by the caller. Position 0
 * is always the header, so the item count is the list size plus one, and adapter row p binds list
 * element p - 1. Each bound row writes typed text back into its UserAttr through a TextWatcher, so
 * getUserAttrs returns the list with the user's edits. Rows with control type 2 or 3 act as
 * pickers: a touch-down passes the attr's select list, the EditText and the list index to the
 * OnItemLongClickListener.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.callback.OnItemLongClickListener;
import com.example.onlinestudy.model.UserAttr;
import com.example.onlinestudy.utils.StringUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class UserAttrAdapter extends RecyclerView.Adapter {

    private OnItemLongClickListener listener;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 2;
    protected Context context;
    private View headerView;
    private List<UserAttr> userAttrs;


    public UserAttrAdapter(Context context, OnItemLongClickListener listener) {
        this.context = context;
        this.userAttrs = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * A null argument is ignored and the current list is kept; otherwise the given list itself
     * becomes the backing store, so edits are written into the caller's objects.
     */
    public void setUserAttrs(List<UserAttr> userAttrs) {
        if (userAttrs != null) {
            this.userAttrs = userAttrs;
            notifyDataSetChanged();
        }
    }

    /**
     * createItemHolder uses whatever headerView holds at the moment the header row is created, so
     * this should be set before the list is first laid out.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public UserAttrViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == TYPE_HEADER) {
            itemView = headerView;
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book, parent, false);
        }

        AutoUtils.autoSize(itemView);

        UserAttrViewHolder holder = new UserAttrViewHolder(itemView);
        return holder;

    }


    public void bindItem(UserAttrViewHolder holder, final int position) {
        // The header row carries no data, so binding it does nothing.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Shifts by one for the header: adapter position 3 reads userAttrs index 2.
        final UserAttr attr = userAttrs.get(position - 1);
        holder.titleView.setText(attr.getName());

        String fromUserValue = attr.getFromUserValue();
        String code = attr.getCode();
        holder.editText.setTag(attr);
        holder.editText.clearFocus();

        TextWatcher watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("", "");
                attr.setFromUserValue(s + "");

            }
        };
        // The watcher from the previous bind is removed first; otherwise a recycled row would keep
        // writing into the UserAttr it showed before.
        holder.editText.removeTextChangedListener(holder.textWatcher);
        // Control types 2 and 3 get a right-arrow drawable and a touch listener, instead of plain
        // text entry.
        if (attr.getControlType() == 2 || attr.getControlType() == 3) {
            holder.editText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.right_arrow), null);
            holder.editText.setEnabled(true);
            holder.editText.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The index passed is position - 1, the list index, not the adapter
                        // position.
                        listener.onItemLongClick(attr.getSelectList(), holder.editText, position - 1);
                        holder.editText.setFocusable(false);

                    }
                    // Returning false lets the EditText also handle the touch in its usual way.
                    return false;
                }
            });
        } else {
            holder.editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // Clearing the touch listener matters because this holder may have been a picker row
            // before it was recycled.
            holder.editText.setOnTouchListener(null);
            holder.editText.setFocusableInTouchMode(true);
            // A LinkMan or Phone field that already holds a value is shown disabled; if it is
            // empty it stays editable.
            if (!StringUtil.isEmptyOrNull(fromUserValue) && (StringUtil.equalsSafe("LinkMan", code) || StringUtil.equalsSafe("Phone", code))) {
                holder.editText.setEnabled(false);
            } else {
                holder.editText.setEnabled(true);
            }
        }
        // The watcher is attached before setText, so setting the text below fires afterTextChanged
        // and stores the shown text back into attr; a null value is stored as "".
        holder.editText.addTextChangedListener(watcher);
        holder.textWatcher = watcher;

        if (!TextUtils.isEmpty(fromUserValue)) {
            holder.editText.setText(fromUserValue);
        } else {
            holder.editText.setText("");
        }
        holder.itemView.setTag(attr);

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((UserAttrViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_HEADER;
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra slot is for the header, so an empty list still shows the header row.
        return userAttrs.size() + 1;
    }

    /**
     * Returns the adapter's own list, the same object the watchers write into.
     */
    public List<UserAttr> getUserAttrs() {
        return userAttrs;
    }

    public static class UserAttrViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private EditText editText;
        // watcher currently attached to editText, removed again when the holder is rebound
        private TextWatcher textWatcher;

        public UserAttrViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_user_key);
            editText = (EditText) view.findViewById(R.id.et_user_attr);
        }
    }

}
