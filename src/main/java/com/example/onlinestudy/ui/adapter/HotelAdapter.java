/*
 * Lists Hotel items, each with its name and a booking-status label whose text and background
 * depend on isIsCanBooking. A tap on a bookable hotel is forwarded to the OnItemLongClickListener
 * given to the constructor, with the hotel, the row view and the position. A tap on a hotel that
 * cannot be booked shows the toast "预订已截止" instead.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.callback.OnItemLongClickListener;
import com.example.onlinestudy.model.Hotel;
import com.example.onlinestudy.utils.ToastUtils;

public class HotelAdapter extends BaseListAdapter {
    private Context context;
    private OnItemLongClickListener listener;
    /**
     * The listener is fixed at construction and may be null. In that case taps on bookable hotels
     * do nothing.
     */
    public HotelAdapter(Context context, OnItemLongClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((HotelHolder) viewHolder, position);
    }

    public HotelHolder createHolder(ViewGroup parent, int viewType){
        return new HotelHolder(LayoutInflater.from(context).inflate(R.layout.item_hotel,parent,false));
    }

   /**
    * The item is cast to Hotel, because the base adapter is raw.
    */
   public void bindItem(final HotelHolder holder, final int position){
       final Hotel hotel = (Hotel) getItem(position);
       holder.hotelNameView.setText(hotel.getHotelName());
       // Sets both the text and the background in each branch, so a recycled row never keeps the
       // other state's styling.
       if (hotel.isIsCanBooking()){  //是否可预订
           holder.canOrderView.setText(context.getString(R.string.can_order));
           holder.canOrderView.setBackgroundResource(R.drawable.corners_right);
       } else {
           holder.canOrderView.setText(context.getString(R.string.can_not_order));
           holder.canOrderView.setBackgroundResource(R.drawable.corners_can_not_order);
       }

       // This plain click handler is what calls onItemLongClick. The booking flag is checked again
       // when the tap happens, using the Hotel captured at bind time.
       holder.itemView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (hotel.isIsCanBooking()){
                   if (listener != null){
                       listener.onItemLongClick(hotel,holder.itemView,position);
                   }
               } else {
                  ToastUtils.showToast("预订已截止");
               }
           }
       });
   }
    /**
     * Holds the status label and the name view. createHolder and bindItem rely on this holder
     * type.
     */
    static class HotelHolder extends RecyclerView.ViewHolder {
       TextView canOrderView;
       TextView hotelNameView;

        public HotelHolder(View itemView) {
            super(itemView);
            canOrderView = (TextView) itemView.findViewById(R.id.tv_can_order);
            hotelNameView = (TextView) itemView.findViewById(R.id.tv_hotel_name);
       }
    }
}
