/*
 * Shows VenueRegister entries with a type label, a name, a start-to-end time range and a status
 * text. Only entries with status 2 get active colours, a green-bordered status badge and a click
 * handler that reports their position. Every other status is greyed out and the row is marked not
 * clickable.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.callback.PositionListener;
import com.example.onlinestudy.model.VenueRegister;
import com.example.onlinestudy.utils.DateUtils;

public class VenueRegisterAdapter extends BaseListAdapter {

    private Context context;
    private PositionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VenueRegisterViewHolder) holder, position);
    }

    public VenueRegisterAdapter(Context context, PositionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public VenueRegisterViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_venue_register, parent, false);
        return new VenueRegisterViewHolder(view);
    }

    public void bindItem(VenueRegisterViewHolder holder, final int position) {
        VenueRegister venueRegister = (VenueRegister) getItem(position);
        holder.titleView.setText(venueRegister.getTypeString());
        holder.hallView.setText(venueRegister.getName());
        // DateUtils.formatTimeRange joins the start and end times into a single displayed string.
        holder.dateView.setText(DateUtils.formatTimeRange(venueRegister.getStartTime(), venueRegister.getEndTime()));
        holder.statusView.setText(venueRegister.getStatusStr());
        // Status 2 is the only value that makes a row active; the status text comes from
        // getStatusStr for every value.
        if (venueRegister.getStatus() == 2) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.font_main_medium_darker));
            holder.hallView.setTextColor(context.getResources().getColor(R.color.font_main_medium_darker));
            holder.dateView.setTextColor(context.getResources().getColor(R.color.font_main_medium_darker));
            // On an active row the status text uses the primary colour, while the other three
            // texts stay in the darker main colour.
            holder.statusView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.statusView.setBackgroundResource(R.drawable.green_stroke_cornerslrs);
            // Even active rows only get a handler when a listener was passed to the constructor.
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPositionChanged(position);
                    }
                });
            }
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.font_main_gray_light));
            holder.hallView.setTextColor(context.getResources().getColor(R.color.font_main_gray_light));
            holder.dateView.setTextColor(context.getResources().getColor(R.color.font_main_gray_light));
            holder.statusView.setTextColor(context.getResources().getColor(R.color.font_main_gray_light));
            holder.statusView.setBackgroundResource(R.drawable.gray_transparent_corners);
            // Greyed rows get their clickable flag turned off and receive no new click handler in
            // this method.
            holder.itemView.setClickable(false);

        }

    }

    class VenueRegisterViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, hallView, dateView, statusView;

        public VenueRegisterViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            hallView = (TextView) itemView.findViewById(R.id.tv_hall);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }

}
