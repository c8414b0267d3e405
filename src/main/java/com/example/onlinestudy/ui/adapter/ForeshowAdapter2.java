/*
 * Binds Product items into preview rows: a 16:9 cover, title, description, organizer, a
 * meeting-or-training label, a time range and a sale badge. createHolder inflates with the
 * inflater built once in the constructor, and bindItem fills each row from getItem. Taps and long
 * presses go to a ForeshowItemListener, which must be set before binding for the handlers to be
 * attached.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.api.ProductType;
import com.example.onlinestudy.model.Product;
import com.example.onlinestudy.utils.DateUtils;
import com.example.onlinestudy.widget.SixteenToNineImageView;

/*预展专家列表数据适配器*/

public class ForeshowAdapter2 extends BaseListAdapter {

    /**
     * Row callbacks that carry the row view, its position and an extra id.
     */
    public interface ForeshowItemListener {
        void onItemClick(View view, int position, int id);

        void onItemLongClick(View view, int position, int id);
    }

    public Context context;
    public LayoutInflater inflater;

    /**
     * Read at bind time. When it is null, bindItem attaches no handlers.
     */
    public ForeshowAdapter2.ForeshowItemListener listener;

    public void setListener(ForeshowAdapter2.ForeshowItemListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the cover, the badge and the five text views of a row.
     */
    public static class ForeshowHolder extends RecyclerView.ViewHolder {
        public SixteenToNineImageView coverView;
        public ImageView saleLabel;
        public TextView titleView;
        public TextView introView;
        public TextView orgView;
        public TextView typeView;
        public TextView dateView;

        public ForeshowHolder(View itemView) {
            super(itemView);
            coverView = (SixteenToNineImageView) itemView.findViewById(R.id.iv_foreshow_pic);
            saleLabel = (ImageView) itemView.findViewById(R.id.item_sales_lable);
            titleView = (TextView) itemView.findViewById(R.id.tv_foreshow_tittle);
            introView = (TextView) itemView.findViewById(R.id.tv_foreshow_shortIntro);
            orgView = (TextView) itemView.findViewById(R.id.tv_foreshow_org);
            typeView = (TextView) itemView.findViewById(R.id.tv_foreshow_type);
            dateView = (TextView) itemView.findViewById(R.id.tv_foreshow_date);
        }
    }

    public ForeshowAdapter2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ForeshowAdapter2.ForeshowHolder) viewHolder, position);
    }

    public ForeshowAdapter2.ForeshowHolder createHolder(ViewGroup parent, int viewType) {
        // Unlike some sibling adapters, the inflated row is not passed through AutoUtils.autoSize.
        View view = inflater.inflate(R.layout.activity_foreshow_item, parent, false);

        return new ForeshowAdapter2.ForeshowHolder(view);
    }

    /**
     * The position is captured at bind time, and the id argument passed to the listener is the
     * constant 0 in both callbacks.
     */
    public void bindItem(final ForeshowAdapter2.ForeshowHolder holder, final int position) {
        //点击事件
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
                    // Returning true consumes the long press.
                    return true;
                }
            });
        }

        // The base adapter is raw here, so the item has to be cast to Product.
        Product product = (Product) getItem(position);

        //图片
        Glide.with(context)
                .load(product.getMeetPhonePic())
                .placeholder(R.drawable.bg_app_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.coverView);

        holder.titleView.setText(product.getMeetName());
        holder.introView.setText(product.getMeetDesc());
        holder.orgView.setText(product.getOrgName());
        // Only a meet type equal to ProductType.Meet.type() shows "会议". Every other value,
        // including unknown ones, shows "培训".
        holder.typeView.setText(product.getMeetType()==ProductType.Meet.type() ? "会议":"培训");
        holder.dateView.setText(DateUtils.formatTimeRange(product.getStartTime(), product.getEndTime()));

        // The sum of the three flags decides the badge: any positive flag, for example 0+0+1,
        // shows it, and all zeros hide it. Visibility is set in both branches because holders are
        // recycled.
        int sales = product.getIsLiveFee() + product.getIsViewFee() + product.getIsOffLine();
        if (sales < 1) {
            holder.saleLabel.setVisibility(View.GONE);
        } else {
            holder.saleLabel.setVisibility(View.VISIBLE);
        }
    }

}
