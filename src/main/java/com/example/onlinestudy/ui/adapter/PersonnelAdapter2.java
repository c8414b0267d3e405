/*
 * Lists people as Personnel items, cast from BaseListAdapter's untyped data. Each row shows a
 * round avatar, name, phone, ID card number and a sign-in toggle. Binding reads isSigned() to pick
 * the button text, the button color and whether the signed label shows. Pressing the button hands
 * the person to the OnSignClickListener and then redraws the whole list, so the row reflects
 * whatever state the listener left on the object.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.onlinestudy.R;
import com.example.onlinestudy.model.Personnel;
import com.example.onlinestudy.widget.CircleTransform;
import com.zhy.autolayout.utils.AutoUtils;

public class PersonnelAdapter2 extends BaseListAdapter {

    protected Context context;
    /**
     * Must be set through setListener before any sign button is pressed, because the click handler
     * calls it without a null check.
     */
    private OnSignClickListener listener;

    public PersonnelAdapter2(Context context) {
        this.context = context;
    }

    public PersonnelViewHolder createPersonnelViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_name_list, parent, false);
        AutoUtils.autoSize(view);
        return new PersonnelViewHolder(view);
    }

    public void setListener(OnSignClickListener listener) {
        this.listener = listener;
    }

    public void bindPersonnel(PersonnelViewHolder holder, int position) {
        final Personnel o = (Personnel) getItem(position);
        // CircleTransform crops the avatar into a circle; a failed load shows the default user
        // icon.
        Glide.with(context).load(o.getUserPic())
                .transform(new CircleTransform(context)).crossFade().error(R.drawable.icon_me)
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.avatar);
        holder.nameView.setText(o.getUserName());
        holder.phoneView.setText(o.getMobile());
        holder.idCardView.setText(o.getCardNo());
        holder.signButton.setText(o.isSigned() ? "取消签到" : "请签到");
        // notifyDataSetChanged runs after the callback so every row rebinds from its item's
        // current signed state; the pressed row changes only if the listener has updated the
        // object by the time the callback returns.
        holder.signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSignClick(o);
                notifyDataSetChanged();
            }
        });
        // Signed rows get the first color, the "取消签到" text and a visible signed label; unsigned
        // rows get the second color, "请签到" and no label.
        holder.signButton.setTextColor(o.isSigned() ? Color.parseColor("#666666") : Color.parseColor("#F15A24"));
        holder.signedLabel.setVisibility(o.isSigned() ? View.VISIBLE : View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createPersonnelViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPersonnel((PersonnelViewHolder)holder, position);
    }

    /**
     * Receives the bound Personnel object itself rather than a position.
     */
    public interface OnSignClickListener {
        void onSignClick(Personnel people);
    }

    public static class PersonnelViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public TextView nameView;
        public TextView phoneView;
        public TextView idCardView;
        public TextView signButton;
        public TextView signedLabel;

        public PersonnelViewHolder(View itemView) {
            super(itemView);

            avatar = (ImageView) itemView.findViewById(R.id.img_avator);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
            idCardView = (TextView) itemView.findViewById(R.id.tv_idcard);
            signButton = (TextView) itemView.findViewById(R.id.tv_sign);
            signedLabel = (TextView) itemView.findViewById(R.id.tv_already_sign);
        }
    }
}
