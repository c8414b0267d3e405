/*
 * Shows Venue items as rows with a cover image, meeting name, start time and city. Row taps are
 * reported to a PositionListener, which can be set at any time through setListener. RecyclerView's
 * create and bind calls go through createItemHolder and bindItem.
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
import com.example.onlinestudy.callback.PositionListener;
import com.example.onlinestudy.model.Venue;

public class VenueAdapter extends BaseListAdapter {
    private Context context;
    private PositionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VenueViewHolder) holder, position);
    }

    public VenueAdapter(Context context) {
        this.context = context;
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    public VenueViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_venue_management, parent, false);
        return new VenueViewHolder(view);
    }

    public void bindItem(VenueViewHolder holder, final int position) {
        Venue venue = (Venue) getItem(position);
        holder.title.setText(venue.getMeetName());
        holder.date.setText(venue.getStartTime());
        holder.area.setText(venue.getCity());
        // Loads the cover from the venue's PC picture with a cross-fade, and shows bg_app_default
        // if the load fails.
        com.bumptech.glide.Glide.with(context).load(venue.getMeetPCPic()).error(R.drawable.bg_app_default).crossFade().into(holder.cover);
        // The handler is set on every bind and checks the listener only when clicked, so a
        // listener set after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onPositionChanged(position);
            }
        });
    }

    class VenueViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title, date, area;

        public VenueViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            area = (TextView) itemView.findViewById(R.id.tv_area);
        }
    }

}
