/*
 * Lists organisation accounts in account_list_item rows, writing each account's user number, user
 * name and password into three text views. The list starts empty, and setAccounts swaps in a new
 * one and refreshes. Every bound row carries its OrgAccount as the view tag.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.OrgAccount;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class OrgAccountAdapter extends RecyclerView.Adapter {
    protected Context context;
    private List<OrgAccount> accounts;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAccount((AccountViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public OrgAccountAdapter(Context context) {
        this.context = context;
        accounts = new ArrayList<>();
    }

    public AccountViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.account_list_item, parent, false);
        AutoUtils.autoSize(v);
        return new AccountViewHolder(v);
    }

    public void bindAccount(AccountViewHolder holder, int position) {
        // position must be below accounts.size(), which getItemCount reports, so it is valid
        // whenever RecyclerView drives the binding.
        OrgAccount account = accounts.get(position);
        holder.accountText.setText(account.getUserNo());
        holder.nameText.setText(account.getUserName());
        holder.passwordText.setText(account.getUserPwd());
        // The tag lets code holding only the row view recover the account without knowing its
        // position.
        holder.itemView.setTag(account);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    public void setAccounts(List<OrgAccount> accounts) {
        // A null argument is ignored and leaves the previous list and display unchanged.
        if (accounts != null) {
            // The caller's list is kept, not copied, so later edits to it show only after another
            // refresh.
            this.accounts = accounts;
            notifyDataSetChanged();
        }
    }

    public static class AccountViewHolder extends RecyclerView.ViewHolder {
        public TextView accountText;
        public TextView nameText;
        public TextView passwordText;

        public AccountViewHolder(View itemView) {
            super(itemView);
            accountText = (TextView) itemView.findViewById(R.id.account_tv);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            passwordText = (TextView) itemView.findViewById(R.id.password_tv);
        }
    }
}
