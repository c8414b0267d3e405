/*
 * Shows a roster of Personnel, each with an avatar, name, phone, card number and a sign-in toggle.
 * Every bind reads isSigned once to set the button text, the button color and the signed label
 * together, so the three always agree. A tap on the button goes to the OnSignClickListener and
 * then rebinds all rows, so any change to the sign state made by the listener shows up.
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.onlinestudy.R;
import com.example.onlinestudy.model.Personnel;
import com.example.onlinestudy.widget.CircleTransform;
import com.zhy.autolayout.utils.AutoUtils;

public class PersonnelAdapter extends BaseListAdapter {

    /**
     * Called from the sign button's tap handler, so it must be set before any sign button is
     * tapped.
     */
    private OnSignClickListener listener;
    protected Context context;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createPersonnelViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPersonnel((PersonnelViewHolder) holder, position);
    }

    public PersonnelAdapter(Context context) {
        super();
        this.context = context;
    }

    public PersonnelViewHolder createPersonnelViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_name_list, parent, false);
        AutoUtils.autoSize(v);
        return new PersonnelViewHolder(v);
    }

    public void setListener(OnSignClickListener listener) {
        this.listener = listener;
    }


    public void bindPersonnel(final PersonnelViewHolder holder, final int position) {

        // Declared final so the tap handler reports this row's Personnel; the cast requires
        // Personnel items.
        final Personnel personnel = (Personnel) getItem(position);

        // The avatar passes through CircleTransform and fades in, falls back to icon_me if loading
        // fails, and is cached on disk after the transform.
        com.bumptech.glide.Glide.with(context)
                .load(personnel.getUserPic())
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(context)})
                .crossFade().error(R.drawable.icon_me)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.avatar);

        holder.name.setText(personnel.getUserName());
        holder.phone.setText(personnel.getMobile());
        holder.idCard.setText(personnel.getCardNo());

        holder.signButton.setText(personnel.isSigned() ? "取消签到" : "请签到");
        // The handler is replaced on every bind, so a recycled row always reports the item it
        // currently shows.
        holder.signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSignClick(personnel);
                // Rebinds every row so the text, color and label pick up the sign state as it
                // stands after the listener returns.
                PersonnelAdapter.this.notifyDataSetChanged();
            }
        });

        // One text color is used when the person is signed and another when not, matching the
        // button text chosen above.
        holder.signButton.setTextColor(personnel.isSigned() ? Color.parseColor("#666666") : Color.parseColor("#F15A24"));
        holder.alreadySignLabel.setVisibility(personnel.isSigned() ? View.VISIBLE : View.GONE);
    }

    public static class PersonnelViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView name, phone, idCard, signButton, alreadySignLabel;

        public PersonnelViewHolder(View v) {
            super(v);
            avatar = (ImageView) v.findViewById(R.id.img_avator);
            name = (TextView) v.findViewById(R.id.tv_name);
            phone = (TextView) v.findViewById(R.id.tv_phone);
            idCard = (TextView) v.findViewById(R.id.tv_idcard);
            signButton = (TextView) v.findViewById(R.id.tv_sign);
            alreadySignLabel = (TextView) v.findViewById(R.id.tv_already_sign);
        }
    }

    public interface OnSignClickListener {
        void onSignClick(Personnel personnel);
    }
}
