/*
 * Lists the products of an order as ProductDetail rows, keeping its own list instead of using
 * BaseListAdapter. setItems swaps the list and redraws. Binding fills the cover, name, category,
 * price and quantity, then wires three buttons that open screens with the item's ID. Each row view
 * is tagged with its item, so code holding the view can read the product back.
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
import com.example.onlinestudy.model.ProductDetail;
import com.example.onlinestudy.ui.activity.PaySuccessSingleOrderActivity;
import com.example.onlinestudy.ui.activity.mvp.WatchCodeAndDetailActivity;
import com.example.onlinestudy.utils.MeetingUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Product's Adapter</p>
 *
 */

public class ProductDetailAdapter extends RecyclerView.Adapter {

    protected Context context;

    /**
     * Never null: it starts empty and setItems ignores a null argument.
     */
    private List<ProductDetail> items;

    public ProductDetailAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Keeps the passed list itself, so later changes the caller makes to it appear only after
     * another notify call; a null argument leaves the current list and the screen as they are.
     */
    public void setItems(List<ProductDetail> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public ProductDetailViewHolder createProductDetailViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch_code, parent, false);
        AutoUtils.autoSize(view);
        return new ProductDetailViewHolder(view);
    }

    public void bindProductDetail(ProductDetailViewHolder holder, int position) {
        // Indexes the local list directly; position must be below getItemCount().
        final ProductDetail o = items.get(position);
        Glide.with(context).load(o.getMeetPCPic()).crossFade().error(R.drawable.bg_app_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.coverImage);

        holder.titleView.setText(o.getMeetName());
        // MeetingUtil.getCategoryName turns the numeric meet type into the category text.
        holder.typeView.setText(MeetingUtil.getCategoryName(o.getMeetType()));
        // RMB_count is a format string that is filled with the fee; the quantity is prefixed with
        // "x", so 3 becomes "x3".
        holder.priceView.setText(String.format(context.getString(R.string.RMB_count), o.getFee()));
        holder.countView.setText("x" + o.getQuantity());

        holder.codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code and detail buttons open the same screen and are told apart by the
                // second argument: 0 for the code button and 1 for the detail button.
                WatchCodeAndDetailActivity.start(context, 0, o.getID());
            }
        });

        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WatchCodeAndDetailActivity.start(context, 1, o.getID());
            }
        });

        holder.useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item's ID and the localized now_user string to the single-order
                // screen.
                PaySuccessSingleOrderActivity.start(context, o.getID(), context.getString(R.string.now_user));
            }
        });
        // Tagging the row view lets code that holds itemView fetch the bound ProductDetail with
        // getTag.
        holder.itemView.setTag(o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductDetailViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProductDetail((ProductDetailViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        // Counts the local list, so it matches the index range that bindProductDetail reads with
        // items.get.
        return items.size();
    }

    public static class ProductDetailViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage;
        public TextView titleView;
        public TextView typeView;
        public TextView priceView;
        public TextView countView;

        public TextView codeButton;
        public TextView detailButton;
        public TextView useButton;

        public ProductDetailViewHolder(View itemView) {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.image_view);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
            codeButton = (TextView) itemView.findViewById(R.id.tv_code);
            detailButton = (TextView) itemView.findViewById(R.id.tv_detail);
            useButton = (TextView) itemView.findViewById(R.id.tv_use);
        }
    }

}
