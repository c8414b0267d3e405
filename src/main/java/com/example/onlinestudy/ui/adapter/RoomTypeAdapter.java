/*
 * Lists room types with their name and price, each with an order button that reports the chosen
 * RoomType to the listener given at construction. setRoomTypes replaces the list and redraws it.
 * bindViewHolder fills a row from the RoomType at its position and connects the order button.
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
import com.example.onlinestudy.model.RoomType;
import com.example.onlinestudy.utils.MeetingUtil;

import java.util.ArrayList;
import java.util.List;

public class RoomTypeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<RoomType> roomTypes;

    /**
     * May be null, in which case the order buttons get no handler.
     */
    private OnItemLongClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((RoomTypeViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public RoomTypeAdapter(Context context, OnItemLongClickListener listener) {
        this.context = context;
        this.listener = listener;
        roomTypes = new ArrayList<>();
    }

    /**
     * A null list is ignored and the current one is kept. Otherwise the caller's list reference is
     * stored rather than copied.
     */
    public void setRoomTypes(List<RoomType> roomTypes) {
        if (roomTypes != null) {
            this.roomTypes = roomTypes;
            notifyDataSetChanged();
        }

    }

    public RoomTypeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context from the constructor rather than the parent's, and applies no
        // AutoUtils sizing.
        RoomTypeViewHolder holder = new RoomTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_room, parent, false));
        return holder;
    }

    public void bindViewHolder(final RoomTypeViewHolder holder, final int position) {
        final RoomType roomType = roomTypes.get(position);
        holder.titleView.setText(roomType.getHotelRoomTypeName());
        // The price is first turned into a string, then passed to MeetingUtil.buildRmbText for
        // display.
        holder.priceView.setText(MeetingUtil.buildRmbText(context, String.valueOf(roomType.getPrice())));
        if (listener != null) {
            // A plain tap on the order view, not a long press, calls the listener's
            // onItemLongClick with the room type, the order view and the position bound here.
            holder.orderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemLongClick(roomType, holder.orderView, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // There are no header or footer rows, so the count is exactly the list size.
        return roomTypes.size();
    }

    /**
     * Package-private; each child view is looked up once per inflated row.
     */
    static class RoomTypeViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView priceView;
        TextView orderView;

        public RoomTypeViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_room_title);
            priceView = (TextView) view.findViewById(R.id.tv_room_price);
            orderView = (TextView) view.findViewById(R.id.tv_room_order);
        }
    }
}
