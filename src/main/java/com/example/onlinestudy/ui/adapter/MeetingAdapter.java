/*
 * Feeds a RecyclerView one row per character code from 'A' through 'z', each inflated from
 * item_meeting into a MeetingViewHolder. Binding writes no data into the row's views; it only
 * routes taps and long presses to the optional MeetingItemListener.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.onlinestudy.R;

import java.util.ArrayList;
import java.util.List;

public class MeetingAdapter extends RecyclerView.Adapter {
    public Context context;
    public LayoutInflater inflater;
    public List<String> letters;
    public MeetingItemListener listener;

    /**
     * Must be set before rows are bound, since rows bound while no listener was set get no tap
     * handlers until they are bound again.
     */
    public void setListener(MeetingItemListener listener) {
        this.listener = listener;
    }

    public MeetingAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        letters = new ArrayList<>();
        // The loop runs over char codes 65 to 122, giving 58 entries: A to Z, the six symbols
        // between them, then a to z.
        for (int i = 'A'; i <= 'z'; i++) {
            letters.add("" + (char) i);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public MeetingViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_meeting, parent, false);
        MeetingViewHolder vh = new MeetingViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMeeting((MeetingViewHolder) holder, position);
    }

    public void bindMeeting(final MeetingViewHolder holder, final int position) {
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound, not the holder's
                    // current adapter position.
                    listener.onItemClick(holder.itemView, position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(holder.itemView, position);
                    // Returning true consumes the long press so the click listener does not also
                    // fire.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return letters.size();
    }

    public interface MeetingItemListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
