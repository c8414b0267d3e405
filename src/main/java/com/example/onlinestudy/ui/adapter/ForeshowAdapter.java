/*
 * Binds Product items into preview cards showing a picture, title, description, type label, play
 * count, time range and a sales badge. Rows are inflated from activity_foreshow_item through an
 * inflater built once from the constructor's Context. That same Context also drives Glide and the
 * string lookups. When a listener is set, each bound row forwards click and long-click along with
 * the position it was bound at.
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
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.widget.SixteenToNineImageView;

public class ForeshowAdapter extends BaseListAdapter {
    /**
     * Checked only while binding, so it must be set before rows are bound for them to get click
     * handlers.
     */
    public OnForeshowItemListener listener;
    public Context context;
    /**
     * Built once in the constructor and reused for every row, rather than taken from the parent's
     * context.
     */
    public LayoutInflater inflater;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createForeshowViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindForeshow((ForeshowViewHolder) holder, position);
    }

    public void setListener(OnForeshowItemListener listener) {
        this.listener = listener;
    }

    public interface OnForeshowItemListener {
        void onItemClick(View v, int index);

        void onItemLongClick(View v, int index);
    }

    public static class ForeshowViewHolder extends RecyclerView.ViewHolder {
        public SixteenToNineImageView picture;
        public ImageView salesLabel;
        public TextView title, shortIntro, organizer, type, date;

        public ForeshowViewHolder(View v) {
            super(v);
            picture = (SixteenToNineImageView) v.findViewById(R.id.iv_foreshow_pic);
            salesLabel = (ImageView) v.findViewById(R.id.item_sales_lable);
            title = (TextView) v.findViewById(R.id.tv_foreshow_tittle);
            shortIntro = (TextView) v.findViewById(R.id.tv_foreshow_shortIntro);
            organizer = (TextView) v.findViewById(R.id.tv_foreshow_org);
            type = (TextView) v.findViewById(R.id.tv_foreshow_type);
            date = (TextView) v.findViewById(R.id.tv_foreshow_date);
        }
    }


    public ForeshowAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public ForeshowViewHolder createForeshowViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.activity_foreshow_item, parent, false);
        return new ForeshowViewHolder(v);
    }


    /**
     * The position is captured at bind time, and the click handlers report that value rather than
     * looking it up again.
     */
    public void bindForeshow(final ForeshowViewHolder holder, final int position) {

        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(holder.itemView, position);
                    return true;
                }
            });
        }

        // Items must be Product instances, or the cast throws.
        Product product = (Product) getItem(position);

        // bg_app_default shows while loading, and DiskCacheStrategy.RESULT keeps the final decoded
        // and resized image on disk for reuse.
        com.bumptech.glide.Glide.with(context)
                .load(product.getMeetPhonePic())
                .placeholder(R.drawable.bg_app_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.picture);

        holder.title.setText(product.getMeetName());
        holder.shortIntro.setText(product.getMeetDesc());
        // The label text comes from the Product's own mapping of its meetStyle value.
        holder.type.setText(product.getProductType(product.getMeetStyle()));
        // A null or empty view count is shown as "0", so a null count fills the play_count format
        // with "0" instead of a missing value.
        holder.organizer.setText(String.format(context.getString(R.string.play_count), StringUtil.isEmptyOrNull(product.getViewCount()) ? "0" : product.getViewCount()));
        holder.date.setText(DateUtils.formatTimeRange(product.getStartTime(), product.getEndTime()));

        // The sales label shows when any fee or offline flag is set
        int total = product.getIsLiveFee() + product.getIsViewFee();
        // Example: isLiveFee 0 plus isViewFee 1 gives 1, and adding isOffLine 0 still gives 1, so
        // the badge shows. If all three are 0 the sum is 0 < 1 and the badge is hidden. Both
        // branches set visibility, so a recycled row never keeps the previous item's badge state.
        if (total + product.getIsOffLine() < 1) {
            holder.salesLabel.setVisibility(View.GONE);
        } else {
            holder.salesLabel.setVisibility(View.VISIBLE);
        }
    }
}
