/*
 * Lists orders as sections: each Order gets a header with its order number and pay time, one child
 * row per OrderDetail, and a footer with the detail count and fee. The sectioned base class asks
 * for section and child counts and calls the create and bind hooks. Each hook forwards to a typed
 * method here, which casts the holder and reads from the orders list by section and child index.
 * setOrders, addOrders and clearOrders change that list and then call notifyDataSetChanged, so the
 * counts and rows are computed again.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.Order;
import com.example.onlinestudy.model.OrderDetail;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends SectionedLoadMoreAdapter {

    protected Context context = null;
    /**
     * The section index is the index in this list. After setOrders this is the caller's own list
     * rather than a copy, so changes made on either side are seen by both.
     */
    private List<Order> orders = new ArrayList<>();

    @Override
    protected void bindFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
        bindFooter((FooterViewHolder) holder, section);
    }

    @Override
    protected void bindChildViewHolder(RecyclerView.ViewHolder holder, int section, int child) {
        bindChild((OrderDetailViewHolder) holder, section, child);
    }

    @Override
    protected void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        bindHeader((HeaderViewHolder) holder, section);
    }

    @Override
    protected RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder2(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        return createFooterViewHolder2(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return createHeaderViewHolder2(parent, viewType);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView orderNo, payTime;

        public HeaderViewHolder(View view) {
            super(view);

            orderNo = (TextView) view.findViewById(R.id.title_1);
            payTime = (TextView) view.findViewById(R.id.title_2);
        }

        public void bind(Order order) {
            orderNo.setText(order.getOrderNo());
            payTime.setText(order.getPayTime());
        }
    }

    public static class OrderDetailViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title, price, count, type, user;

        public OrderDetailViewHolder(View view) {
            super(view);

            cover = (ImageView) view.findViewById(R.id.item_query_img);
            title = (TextView) view.findViewById(R.id.item_order_title);
            price = (TextView) view.findViewById(R.id.item_order_price);
            count = (TextView) view.findViewById(R.id.item_order_count);
            type = (TextView) view.findViewById(R.id.item_order_type);
            user = (TextView) view.findViewById(R.id.item_order_user);

        }

        /**
         * Glide shows bg_app_default only if the load fails; no placeholder is set for the time
         * while it loads.
         */
        public void bind(OrderDetail orderDetail, Context context) {

            com.bumptech.glide.Glide.with(context)
                    .load(orderDetail.getMeetPhonePic())
                    .error(R.drawable.bg_app_default)
                    .into(cover);

            title.setText(orderDetail.getMeetTitle());
            price.setText(String.valueOf(orderDetail.getFee()));
            // Example: a count of 3 is shown as "x3".
            count.setText("x" + String.valueOf(orderDetail.getCount()));
            // The meet type goes through getTypeLabel, so any type outside 1 to 4 shows an empty
            // label.
            type.setText(getTypeLabel(orderDetail.getMeetType()));
            user.setText(orderDetail.getUserName());
        }

    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView count, price;

        public FooterViewHolder(View view) {
            super(view);

            count = (TextView) view.findViewById(R.id.foot_count);
            price = (TextView) view.findViewById(R.id.foot_price);
        }
    }

    public OrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference, so clearOrders and addOrders later change the caller's list in
     * place.
     */
    public void setOrders(ArrayList<Order> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    public void clearOrders() {
        orders.clear();
        notifyDataSetChanged();
    }

    @Override
    protected int getChildCount(int section) {
        // A null detail list counts as zero children, so that section shows only its header and
        // footer.
        return orders.get(section).getOrderDetail() == null ? 0 : orders.get(section).getOrderDetail().size();
    }

    @Override
    protected int getSectionCount() {
        return orders.size();
    }

    @Override
    protected boolean hasFooter(int section) {
        // Every section gets a footer, even one with no children.
        return true;
    }

    /**
     * Asks for an inflater on each call, from the adapter's Context rather than from the parent
     * view's.
     */
    protected LayoutInflater getInflater() {
        return LayoutInflater.from(context);

    }

    protected HeaderViewHolder createHeaderViewHolder2(ViewGroup parent, int viewType) {
        final View view = getInflater().inflate(R.layout.view_count_header, parent, false);
        return new HeaderViewHolder(view);
    }

    protected FooterViewHolder createFooterViewHolder2(ViewGroup parent, int viewType) {
        final View view = getInflater().inflate(R.layout.view_count_footer_trans_query, parent, false);
        return new FooterViewHolder(view);
    }

    protected OrderDetailViewHolder createChildViewHolder2(ViewGroup parent, int viewType) {
        final View view = getInflater().inflate(R.layout.view_count_item_trans_query, parent, false);
        return new OrderDetailViewHolder(view);
    }

    protected void bindHeader(HeaderViewHolder holder, int section) {
        holder.bind(orders.get(section));
    }

    protected void bindFooter(FooterViewHolder holder, int section) {
        Order item = orders.get(section);
        // The product_count string is filled with the detail count, and the fee is shown through
        // String.valueOf with no extra formatting.
        holder.count.setText(String.format(context.getString(R.string.product_count), item.getDetailCount()));
        holder.price.setText(String.valueOf(item.getFee()));
    }

    protected void bindChild(OrderDetailViewHolder holder, int section, int item) {
        // The child index is a position in this section's detail list. This relies on
        // getChildCount having reported a non-empty list for the section.
        holder.bind(orders.get(section).getOrderDetail().get(item), context);
    }


    public void addOrders(List<Order> items) {
        if (items != null) {
            // Adding at orders.size() appends to the end. A null argument is ignored, and no
            // refresh is triggered.
            orders.addAll(orders.size(), items);
            notifyDataSetChanged();
        }
    }


    /**
     * Maps types 1 to 4 to fixed Chinese labels (meeting, training, course, literature). Any other
     * value, for example 5 or 0, returns the empty string.
     */
    private static String getTypeLabel(int type) {
        String label = "";
        switch (type) {
            case 1:
                label = "会议";
                break;
            case 2:
                label = "培训";
                break;
            case 3:
                label = "课程";
                break;
            case 4:
                label = "文献";
                break;
        }
        return label;
    }

}
