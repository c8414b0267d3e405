/*
 * Shows orders as sections: each Order has a header with its number and purchase time, one child
 * row per OrderDetail, and a footer with the fee, the item count and the cancel and pay buttons.
 * The section count is the order count and each child count is the detail list size. hasFooter is
 * true for every section, so every section has a footer. Header, child and footer views are each
 * inflated and bound by section index, and child rows use shouldShowSignIn to decide whether the
 * QR code and the action button appear. Button taps are forwarded to an OrderListener. The footer
 * and child button handlers call it directly, so setListener is expected before those rows are
 * shown.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.api.ProductType;
import com.example.onlinestudy.callback.OrderListener;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.Order;
import com.example.onlinestudy.model.OrderDetail;
import com.example.onlinestudy.utils.BigDecimalUtils;
import com.example.onlinestudy.utils.DateUtils;
import com.example.onlinestudy.widget.SixteenToNineImageView;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter2 extends SectionedLoadMoreAdapter{

    /**
     * Footer and child button handlers use this field without a null check. Only the whole-row
     * click handler is guarded.
     */
    private OrderListener listener;
    protected Context context = null;
    /**
     * Starts empty. setOrders stores the caller's list by reference rather than copying it.
     */
    private List<Order> orders;
    private int userType;

    public OrderAdapter2 (Context context ) {
        this.context = context;

        orders = new ArrayList<>();
        // Read once from user preferences, defaulting to 2, and used by shouldShowSignIn for every
        // child row. A later change in preferences is not seen by this adapter.
        userType = PrefsManager.getUserPrefs().getInt("userType", 2 );
    }

    public void setListener(OrderListener listener ) {
        this.listener = listener;
    }

    public void setOrders(ArrayList<Order> orders ) {
        this.orders = orders;

        notifyDataSetChanged();
    }

    /**
     * Clears the stored list in place, which also empties the list the caller passed to setOrders,
     * then redraws.
     */
    public void rebuildItemIndex() {
        orders.clear();

        notifyDataSetChanged();
    }

    @Override
    protected int getChildCount(int section ) {
        // A null detail list counts as zero children, so that order still shows its header and
        // footer.
        return null == orders.get (section ).getOrderDetail () ? 0 : orders.get (section )
                .getOrderDetail ().size ();
    }

    @Override
    protected int getSectionCount() {
        return orders.size ();
    }

    @Override
    protected boolean hasFooter(int section ) {
        return true;
    }



    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent,
                                                             int viewType ) {
        return createHeaderHolder (parent, viewType );
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType ) {
        return createFooterHolder (parent, viewType );
    }

    @Override
    protected RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent, int viewType ) {
        return createItemHolder (parent, viewType );
    }

    @Override
    protected void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section ) {
        bindHeaderHolder ((OrderHeaderViewHolder)holder, section );
    }

    @Override
    protected void bindFooterViewHolder(RecyclerView.ViewHolder holder, int section ) {
        bindFooterHolder ((OrderFooterViewHolder) holder, section );
    }

    @Override
    protected void bindChildViewHolder(RecyclerView.ViewHolder holder, int section, int relative ) {
        bindItemHolder ((OrderDetailViewHolder)holder, section, relative );
    }


    /**
     * Despite its name, this only returns a LayoutInflater for the adapter's context, used by all
     * three holder factories.
     */
    protected LayoutInflater countTotalItems() {
        LayoutInflater inflater = LayoutInflater.from (context );

        return inflater;
    }

    protected OrderAdapter2.OrderHeaderViewHolder createHeaderHolder(ViewGroup parent, int
            viewType ) {
        LayoutInflater inflater = countTotalItems ();

        View view = inflater.inflate (R.layout.view_count_header, parent, false );

        return new OrderAdapter2.OrderHeaderViewHolder (view );
    }

    protected OrderAdapter2.OrderFooterViewHolder createFooterHolder(ViewGroup parent, int
            viewType ) {
        LayoutInflater inflater = countTotalItems ();

        View view = inflater.inflate (R.layout.view_count_footer, parent, false );

        return new OrderAdapter2.OrderFooterViewHolder (view );
    }


    protected OrderAdapter2.OrderDetailViewHolder createItemHolder(ViewGroup parent, int viewType ) {
        LayoutInflater inflater = countTotalItems ();

        View view = inflater.inflate (R.layout.view_count_item, parent, false );

        return new OrderAdapter2.OrderDetailViewHolder (view );
    }


    /**
     * Here position is the section index, which is also the order's index in orders.
     */
    protected void bindHeaderHolder(OrderAdapter2.OrderHeaderViewHolder holder, int position ) {
        Order order = orders.get (position );

        holder.bind (order, context );
    }

    protected void bindFooterHolder(final OrderAdapter2.OrderFooterViewHolder holder, int position ) {

        final Order order = orders.get (position );

        List<OrderDetail> detail = order.getOrderDetail ();

        // Stays null when the detail list is null or empty; the footer then binds as if isOffLine
        // were 0, and the pay button does nothing.
        OrderDetail orderDetail = null;

        if( detail != null && detail.size () > 0) {
            orderDetail = detail.get (0 );
        }

        final OrderDetail firstOrderDetail = orderDetail;

        holder.bind (context, order, firstOrderDetail );
        // The count text uses the order's own getDetailCount through the product_count format
        // string, not the number of child rows shown.
        holder.countView.setText (String.format(context.getString(R.string.product_count), order.getDetailCount()));
        holder.cancelButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v ) {
                // The cancel button reports the order ID through onOrderError.
                listener.onOrderError (order.getID () );
            }
        } );

        holder.payButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v ) {
                // Pay acts only when a first detail exists, its isOffLine is not 2, and the order
                // status is 1, which the footer marks as awaiting payment. It then reports the
                // order ID through onOrderCancelled.
                if( null != firstOrderDetail) {
                    if ( firstOrderDetail.getIsOffLine() != 2 && order.getStatus() == 1 ) {
                        listener.onOrderCancelled( order.getID() );
                    }
                }
            }
        } );
    }

    protected void bindItemHolder(OrderAdapter2.OrderDetailViewHolder holder, int position, int
            relative ) {
        final Order order = orders.get (position );
        // The detail list is non-null here, because getChildCount returns 0 for a null list, so no
        // child rows are bound for it.
        final OrderDetail orderDetail = order.getOrderDetail ().get (relative );
        holder.bind ( orderDetail, context );

        Log.e("isFreeSignIn:",orderDetail.isFreeSignIn()+"");
        // Type 2 asks about the action button and type 1 about the QR code, so the two views can
        // show or hide independently for the same detail.
        holder.actionButton.setVisibility (
                shouldShowSignIn(orderDetail.isFreeSignIn(),order.getStatus (), userType, orderDetail.getMeetType ()
                        , orderDetail.getMeetStyle (), 2 ) ? View.VISIBLE : View.GONE
        );
//      判断是否显示 签到二维码
        holder.qrCodeView.setVisibility (
                shouldShowSignIn(orderDetail.isFreeSignIn(),order.getStatus (), userType, orderDetail.getMeetType ()
                        , orderDetail.getMeetStyle (), 1 ) ? View.VISIBLE : View.GONE
        );

        holder.actionButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v ) {
                // Sends the order number and this detail's ID to the listener.
                listener.onOrderResult (order.getOrderNo (), orderDetail.getID () );
            }
        } );
        holder.qrCodeView.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v ) {
                // Tapping the QR code opens its sign URL as an enlarged image in a dialog.
                showImageDialog (orderDetail.getSignUrl () );
            }
        } );
        // The whole-row click is attached only if a listener exists at bind time, and it reports
        // the full OrderDetail.
        if( listener != null) {
            holder.itemView.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View v ) {
                    listener.onOrderLoaded (orderDetail );
                }
            } );
        }
    }

    // type 为 1 时判断二维码，为 2 时判断操作按钮
    private boolean shouldShowSignIn(boolean isFree,int status, int userType, int meetType, int
            meetStyle, int type ) {
        // A free sign-in always shows the QR code, whatever the status. Example for userType 6:
        // status 2 shows the action button (type 2) but not the QR code, and status 4 shows only
        // the QR code. Other user types get only the QR code, and only when status is 2 or 4,
        // meetType is not 4 and meetStyle is 4.
        return ( isFree && type == 1 )
                || ( userType == 6 && status == 2 && type == 2 )
                || ( userType == 6 && status == 4 && type == 1 )
                || ( userType != 6 && ( status == 2 || status == 4 ) && type == 1 &&
                ( meetType != 4 && meetStyle == 4 ) );
    }

    public static class OrderHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView orderNoView;
        TextView timeView;
        public OrderHeaderViewHolder(View v ) {
            super (v );

            orderNoView = (TextView)v.findViewById (R.id.title_1 );
            timeView = (TextView)v.findViewById (R.id.title_2 );
        }

        public void bind(Order order, Context context ) {
            orderNoView.setText ( "订单编号:" + order.getOrderNo () );

            // Joins the buy_time label with the formatted order time into one line.
            String txt = (String)TextUtils.concat (context.getString (R.string.buy_time),
                    DateUtils.formatDateTime (order.getOrderTime () ) );
            timeView.setText (txt );

        }
    }

    public static class OrderFooterViewHolder extends RecyclerView.ViewHolder {
        TextView countView;
        TextView priceView;
        TextView cancelButton;
        TextView payButton;

        public OrderFooterViewHolder(View v ) {
            super (v );

            countView = (TextView)v.findViewById (R.id.foot_count );
            priceView = (TextView)v.findViewById (R.id.foot_price );
            cancelButton = (TextView)v.findViewById (R.id.btn_cancel_order );
            payButton = (TextView)v.findViewById (R.id.btn_pay );
        }

        public void bind(Context context, Order order, OrderDetail orderDetail ) {
            // Converts the fee to a string and formats it to two decimals.
            String txt = BigDecimalUtils.formatTwoDecimals (String.valueOf (order.getFee () ) );

            priceView.setText (txt );

            int status = order.getStatus ();
            // Defaults to 0 when there is no detail, so the status branches below decide the
            // button state.
            int isOffLine = 0;
            if( orderDetail != null ) {
                isOffLine = orderDetail.getIsOffLine ();
                int meetStyle = orderDetail.getMeetStyle ();
                int meetType = orderDetail.getMeetType ();
            }

            // 待支付时显示 取消按钮
            cancelButton.setVisibility (status == 1 ? View.VISIBLE : View.GONE );

            // The isOffLine value of 2 is checked first, so it wins over the paid statuses 2 and 4
            // and keeps the cancel button visible.
            if( isOffLine == 2 ) {
                payButton.setText ( "已报名" );
                payButton.setTextColor (context.getResources ().getColor (R.color.order_payed ) );
                cancelButton.setVisibility (View.VISIBLE );
            } else if( status == 2 || status == 4 ) {
                //已支付
                payButton.setText ( "已付款" );
                payButton.setTextColor (context.getResources ().getColor (R.color.order_payed ) );
                // INVISIBLE hides the cancel button but keeps its layout space, unlike GONE.
                cancelButton.setVisibility (View.INVISIBLE );
            } else {
                cancelButton.setVisibility (View.VISIBLE );
                // The cancel label is set only in this branch; in the other branches it keeps
                // whatever text the view already had.
                cancelButton.setText ( "取消订单" );
                payButton.setText ( "付款" );
                payButton.setTextColor (context.getResources ().getColor (R.color.order_un_payed ) );
            }
        }
    }

    public static class OrderDetailViewHolder extends RecyclerView.ViewHolder {
        SixteenToNineImageView coverView;
        TextView titleView ;
        TextView priceView ;
        TextView countView ;
        TextView typeView;
        TextView actionButton;

        ImageView qrCodeView;

        public OrderDetailViewHolder(View v ) {
            super( v );

            coverView = (SixteenToNineImageView)v.findViewById (R.id.item_order_img );
            titleView = (TextView)v.findViewById (R.id.item_order_title );
            priceView = (TextView)v.findViewById (R.id.item_order_price );
            countView = (TextView )v.findViewById (R.id.item_order_count );
            typeView = (TextView ) v.findViewById (R.id.item_order_type);
            actionButton = (TextView) v.findViewById (R.id.item_order_button);
            qrCodeView = (ImageView) v.findViewById (R.id.img_qrcode);

        }

        public void bind(OrderDetail orderDetail, Context context ) {

            com.bumptech.glide.Glide.with(context).load(orderDetail.getMeetPhonePic()).error(R.drawable.bg_app_default).into(coverView);
            titleView.setText( orderDetail.getMeetTitle () );
            priceView.setText( BigDecimalUtils.formatTwoDecimals (String.valueOf (orderDetail.getFee
                    () ) ) );
            // The quantity is shown with an "x" prefix, so a count of 3 reads "x3".
            countView.setText( TextUtils.concat ("x", String.valueOf (orderDetail.getCount () )) );
            typeView.setText (getMeetTypeText( orderDetail.getMeetType (),orderDetail.getMeetStyle() ));
        }

        /**
         * The literature product type is checked first and ignores meetStyle. Otherwise styles 1
         * to 4 map to labels, and any other style gives an empty string.
         */
        private static String getMeetTypeText(int meetType, int meetStyle ) {
            String txt = "";

            if (meetType == ProductType.Literature.type() ) {
                txt = "文献";
            } else {
                switch (meetStyle ) {
                    case 1:
                        txt = "直播";
                        break;
                    case 2:
                        txt = "点播";
                        break;
                    case 3:
                        txt = "直播+点播";
                        break;
                    case 4:
                        txt = "线下报名";
                        break;
                    default:
                        break;
                }
            }
            return txt;
        }
    }

    /**
     * Inflates dialog_img with no parent and loads the URL into its image. The default background
     * is shown while loading and if loading fails.
     */
    private void showImageDialog(String url ) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        LinearLayout layout = (LinearLayout)((LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE ))
                .inflate (R.layout.dialog_img, null );
        dialog.setView (layout );

        ImageView imageView = (ImageView)layout.findViewById (R.id.iv_img );
        com.bumptech.glide.Glide.with(context).load(url).placeholder(R.drawable.bg_app_default).error(R.drawable.bg_app_default).into(imageView);

        dialog.create ();
        dialog.show ();
    }
}
