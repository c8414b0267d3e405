/*
 * Binds Product items into cards showing a picture, title, description, play count, type label,
 * time range and a sales badge. Rows come from activity_type_item through an inflater built from
 * the constructor's Context, and are scaled by AutoUtils. When a listener is set, it gets click
 * and long-click events with the bound position and a fixed meet type of 0. Each row is also
 * tagged with its position.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.onlinestudy.R;
import com.example.onlinestudy.model.Product;
import com.example.onlinestudy.utils.DateUtils;
import com.example.onlinestudy.widget.SixteenToNineImageView;
import com.zhy.autolayout.utils.AutoUtils;

public class TypeAdapter extends BaseListAdapter {
    /**
     * Checked only while binding, so rows bound before it is set have no click handlers until they
     * are bound again.
     */
    public OnTypeItemListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createTypeItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTypeItem((TypeItemViewHolder) holder, position);
    }

    public void setListener(OnTypeItemListener listener) {
        this.listener = listener;
    }

    public interface OnTypeItemListener {
        void onItemClick(View v, int index, int meetType);

        void onItemLongClick(View v, int index, int meetType);
    }

    public static class TypeItemViewHolder extends RecyclerView.ViewHolder {
        public SixteenToNineImageView picture;
        public ImageView salesLabel;
        public TextView title, shortIntro, playCount, type, date;

        public TypeItemViewHolder(View v) {
            super(v);
            picture = (SixteenToNineImageView) v.findViewById(R.id.iv_typeitem_pic);
            salesLabel = (ImageView) v.findViewById(R.id.item_sales_lable);
            title = (TextView) v.findViewById(R.id.tv_typeitem_tittle);
            shortIntro = (TextView) v.findViewById(R.id.tv_typeitem_shortIntro);
            playCount = (TextView) v.findViewById(R.id.tv_typeitem_playtimes);
            type = (TextView) v.findViewById(R.id.tv_typeitem_type);
            date = (TextView) v.findViewById(R.id.tv_typeitem_date);
        }
    }

    public Context context;
    /**
     * Created once in the constructor and used for every row that gets inflated.
     */
    public LayoutInflater inflater;


    public TypeAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    public TypeItemViewHolder createTypeItemViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.activity_type_item, parent, false);
        AutoUtils.autoSize(v);
        return new TypeItemViewHolder(v);
    }

    /**
     * The position is captured at bind time, and the same value goes to the listener and into the
     * row's tag.
     */
    public void bindTypeItem(final TypeItemViewHolder holder, final int position) {

        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position, 0);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(holder.itemView, position, 0);
                    return true;
                }
            });
        }

        Product product = (Product) getItem(position);
        // Only meet types 1, 2 and 3 get a label; any other value, including 4, leaves the type
        // text empty.
        String str = "";
        if (1 == product.getMeetType()) {
            str = "会议";
        } else if (2 == product.getMeetType()) {
            str = "培训";
        } else if (3 == product.getMeetType()) {
            str = "课程";
        }

        // bg_app_default shows while the picture loads, and the final image is cached on disk.
        com.bumptech.glide.Glide.with(context)
                .load(product.getMeetPhonePic())
                .placeholder(R.drawable.bg_app_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.picture);

        holder.title.setText(product.getMeetName());
        holder.shortIntro.setText(product.getMeetDesc());
        // The view count is passed into play_count unchanged, with no fallback for an empty value.
        holder.playCount.setText(String.format(context.getString(R.string.play_count), product.getViewCount()));
        holder.type.setText(str);
        holder.date.setText(DateUtils.formatTimeRange(product.getStartTime(), product.getEndTime()));

        // The sales label shows when any fee or offline flag is set
        int total = product.getIsLiveFee() + product.getIsViewFee();
        // Example: isLiveFee 1 plus isViewFee 0 plus isOffLine 0 gives 1, so the badge shows; all
        // zeros give 0 and hide it. Setting visibility in both branches stops a recycled row from
        // keeping the previous badge.
        if (total + product.getIsOffLine() < 1) {
            holder.salesLabel.setVisibility(View.GONE);
        } else {
            holder.salesLabel.setVisibility(View.VISIBLE);
        }

        // The tag is the boxed int position from bind time, not the Product itself.
        holder.itemView.setTag(position);
    }
}
