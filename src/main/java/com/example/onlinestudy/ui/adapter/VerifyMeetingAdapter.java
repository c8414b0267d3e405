/*
 * Shows VerifyMeetingList entries with meeting name, creator and creation date; the creator and
 * date are inserted into format strings from resources. Because the base adapter is typed with
 * VerifyMeetingList, getItem returns an entry without a cast. Row taps report the bound position
 * to the listener.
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
import com.example.onlinestudy.model.VerifyMeetingList;
import com.example.onlinestudy.utils.DateUtils;

public class VerifyMeetingAdapter extends BaseListAdapter<VerifyMeetingList> {
    private Context context;
    private PositionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VerifyMeetingViewHolder) holder, position);
    }

    public VerifyMeetingAdapter(Context context, PositionListener listener) {
        this.context = context;
        this.listener = listener;
    }


    public VerifyMeetingViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_verify_meeting_list, parent, false);
        return new VerifyMeetingViewHolder(view);
    }


    public void bindItem(VerifyMeetingViewHolder holder, final int position) {
        VerifyMeetingList meetingList = getItem(position);
        holder.titleView.setText(meetingList.getMeetName());
        // The name appears only if the creator string resource holds a format specifier;
        // String.format ignores extra arguments.
        holder.creatorView.setText(String.format(context.getString(R.string.creator), meetingList.getCreator()));
        // DateUtils.formatDate formats the creation date first, and the result is placed into the
        // verify_meeting_date template.
        holder.dateView.setText(String.format(context.getString(R.string.verify_meeting_date), DateUtils.formatDate(meetingList.getCreateDate())));
        // Without braces, the if covers only the setOnClickListener call.
        if (listener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPositionChanged(position);
                }
            });
    }

    class VerifyMeetingViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, creatorView, dateView;

        public VerifyMeetingViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            creatorView = (TextView) view.findViewById(R.id.tv_create);
            dateView = (TextView) view.findViewById(R.id.tv_date);
        }
    }

}
