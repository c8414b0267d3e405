/*
 * Lists UserAttr entries as rows with a name and an editable value, and writes what the user types
 * back into each UserAttr. setAttrs and resetAttrs replace the list and number each entry's
 * position by its index; resetAttrs also wipes stored values. Entries with control type 2 or 3 act
 * as pickers: a touch passes the entry's select list to the constructor's OnItemLongClickListener
 * instead of opening the keyboard. getAttrs returns the live list, so callers read edited values
 * from those same objects.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAttrAdapter2 extends RecyclerView.Adapter {
	private OnItemLongClickListener selectListener;
	private List<UserAttr> attrs;
	private Map<Integer, String> userValues = new HashMap<>();
	protected Context context;

	public UserAttrAdapter2(Context context, OnItemLongClickListener listener) {
		this.context = context;
		selectListener = listener;
		attrs = new ArrayList<>();
	}

	/**
	 * A null list is ignored and the current list is kept. The given objects get their position
	 * field set and are placed in a new list.
	 */
	public void setAttrs(List<UserAttr> attrs) {
		if (attrs != null) {
			List<UserAttr> list = new ArrayList<>();
			for (int i = 0; i < attrs.size(); i++) {
				UserAttr temp = attrs.get(i);
				temp.position = i;
				list.add(temp);
			}
			this.attrs = list;
			this.notifyDataSetChanged();
		}
	}

	/**
	 * userValues is cleared even when attrs is null. Each entry's fromUserValue is then set to
	 * null, so its row binds empty.
	 */
	public void resetAttrs(List<UserAttr> attrs) {
		userValues.clear();
		if (attrs != null) {
			List<UserAttr> list = new ArrayList<>();
			for (int i = 0; i < attrs.size(); i++) {
				UserAttr temp = attrs.get(i);
				temp.setFromUserValue(null);
				temp.position = i;
				list.add(temp);
			}
			this.attrs = list;
			this.notifyDataSetChanged();
		}
	}

	public static class UserAttrViewHolder extends RecyclerView.ViewHolder {

		private TextView nameText;
		private EditText valueEdit;
		// watcher attached at the last bind, removed when the view is reused
		private TextWatcher textWatcher;

		public UserAttrViewHolder(View itemView) {
			super(itemView);
			nameText = (TextView) itemView.findViewById(R.id.tv_user_key);
			valueEdit = (EditText) itemView.findViewById(R.id.et_user_attr);
		}
	}

	public UserAttrViewHolder createAttrViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_book, parent, false);// 创建一个View
		AutoUtils.autoSize(view);
		UserAttrViewHolder holder = new UserAttrViewHolder(view); // 创建一个ViewHolder
		return holder;
	}

	/**
	 * Order matters here: the previous bind's watcher is removed before setText, so text set for
	 * this row cannot write into the UserAttr the recycled view showed before.
	 */
	public void bindAttr(final UserAttrViewHolder holder, final int position) {
		final UserAttr attr = attrs.get(position);
		holder.nameText.setText(attr.getName());
		final String fromUserValue = attr.getFromUserValue();
		holder.valueEdit.setTag(attr);
		// Drops any focus a recycled field may carry from its previous row.
		holder.valueEdit.clearFocus();
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.i("", "");
				attr.setFromUserValue(s + "");
			}
		};
		holder.valueEdit.removeTextChangedListener(holder.textWatcher);
		// On touch down the listener receives the select list, the field and the position, and the
		// field is made non-focusable. Returning false leaves the event to the EditText's own
		// handling.
		if (attr.getControlType() == 2 || attr.getControlType() == 3) {
			Drawable rightIcon = ContextCompat.getDrawable(context,
					R.drawable.right_arrow);
			holder.valueEdit.setCompoundDrawablesWithIntrinsicBounds(null,
					null, rightIcon, null);
			holder.valueEdit.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						selectListener.onItemLongClick(
								attr.getSelectList(), holder.valueEdit,
								position);
						holder.valueEdit.setFocusable(false);
					}
					return false;
				}
			});
		} else {
			// Focusability is restored because a recycled view may have been made non-focusable
			// while it showed a picker row.
			holder.valueEdit.setCompoundDrawablesWithIntrinsicBounds(null,
					null, null, null);
			holder.valueEdit.setOnTouchListener(null);
			holder.valueEdit.setFocusable(true);
			holder.valueEdit.setFocusableInTouchMode(true);
		}
		holder.textWatcher = textWatcher;
		// The watcher is attached before setText, so the text set here is written straight back: a
		// null or empty value ends up as "" on the UserAttr.
		holder.valueEdit.addTextChangedListener(textWatcher);
		if (!TextUtils.isEmpty(fromUserValue)) {
			holder.valueEdit.setText(fromUserValue);
		} else {
			holder.valueEdit.setText("");
		}
		holder.itemView.setTag(attr);
	}

	@Override
	public int getItemCount() {
		return attrs.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindAttr((UserAttrViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createAttrViewHolder(parent, viewType);
	}

	public List<UserAttr> getAttrs() {
		return attrs;
	}
}
