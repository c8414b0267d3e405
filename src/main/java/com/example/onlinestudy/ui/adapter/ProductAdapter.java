/*
 * Shows products, each with a picture, name, category, unit price and quantity, followed by a
 * single footer row that always comes after the last product. getItemCount adds one to the product
 * count, and getItemViewType marks the last position as the footer. inflateViewHolder then uses
 * the view given to setFooterView for that row, and bindViewHolder fills in only product rows.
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
import com.example.onlinestudy.model.ProductDetail;
import com.example.onlinestudy.utils.MeetingUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter {
    private static final int TYPE_ITEM=1;
    private static final int TYPE_FOOTER=2;
    protected Context context;
    private List<ProductDetail> products;
    /**
     * Must be set before the footer row is created, because inflateViewHolder uses this very
     * instance as that row's view.
     */
    private View footerView;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((ProductViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public ProductAdapter(Context context) {
        this.context = context;
        products = new ArrayList<>();
    }

    public void setProducts(List<ProductDetail> products) {
        // A null list is ignored. Otherwise the caller's list reference is kept rather than
        // copied, and every row is redrawn.
        if (products != null) {
            this.products = products;
            notifyDataSetChanged();
        }
    }

    public void setFooterView(View view) {
        this.footerView = view;
    }

    public ProductViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType==TYPE_FOOTER){
            view=footerView;
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch_code, parent, false);
        }
        // Applied to both row kinds, including the footer view supplied from outside.
        AutoUtils.autoSize(view);
        // For the footer row, the holder's fields stay null unless footerView contains those ids;
        // bindViewHolder never touches them for that row.
        ProductViewHolder holder = new ProductViewHolder(view);
        return holder;
    }

    public void bindViewHolder(ProductViewHolder holder, int position) {
        if (getItemViewType(position)!=TYPE_FOOTER){
            // The position maps straight onto the list because product rows come before the
            // footer.
            ProductDetail reservation = products.get(position);
            com.bumptech.glide.Glide.with(context).load(reservation.getMeetPCPic()).crossFade().error(R.drawable.bg_app_default).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.imageView);
            holder.titleView.setText(reservation.getMeetName());
            holder.typeView.setText(MeetingUtil.getCategoryName(reservation.getMeetType()));
            // The unit price is formatted through the RMB_count string resource.
            holder.priceView.setText(String.format(context.getString(R.string.RMB_count), reservation.getUnitPrice()));
            holder.countView.setText("x" + reservation.getQuantity());
            holder.itemView.setTag(reservation);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 products, positions 0 to 2 are items and position 3 is the footer; with
        // no products, position 0 is the footer.
        return position==products.size()?TYPE_FOOTER:TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, so an empty list still shows one row.
        return products.size()+1;
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView typeView;
        private TextView priceView;
        private TextView countView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }
}
