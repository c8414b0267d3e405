/*
 * Shows VenueRegister entries as rows with a type string and a formatted start date and time.
 * RecyclerView's create and bind calls go to createHolder, which inflates from the stored context,
 * and to bindItem, which reads each entry from getItem.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.VenueRegister;
import com.example.onlinestudy.utils.DateUtils;

public class VenueOrderAdapter extends BaseListAdapter {

    private Context context;

    public VenueOrderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((VenueOrderHolder) viewHolder, position);
    }

    public VenueOrderHolder createHolder(ViewGroup parent, int viewType){
        return new VenueOrderHolder(LayoutInflater.from(context).inflate(R.layout.item_order_detail,parent,false));
    }

    /**
     * Casts the raw item to VenueRegister and formats its start time with
     * DateUtils.formatDateTime.
     */
    public void bindItem(VenueOrderHolder holder, int position){
        VenueRegister venueRegister = (VenueRegister) getItem(position);
        holder.typeView.setText(venueRegister.getTypeString());
        holder.dateView.setText(DateUtils.formatDateTime(venueRegister.getStartTime()));
    }
    /**
     * As a non-static inner class, each holder keeps a reference to its enclosing adapter.
     */
    class VenueOrderHolder extends RecyclerView.ViewHolder {
        TextView typeView;
        TextView dateView;

        public VenueOrderHolder(View itemView) {
            super(itemView);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

}
