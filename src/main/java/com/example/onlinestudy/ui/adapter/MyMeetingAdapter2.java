/*
 * Shows a user's meetings, as Product items, in cards inflated from the meeting item layout.
 * Creation and binding flow from BaseListAdapter's hooks into createMyMeetingViewHolder and
 * bindMyMeeting. These fill the image, paid label, name, description, play count, type and date
 * range. A row tap goes to the OnMeetingItemClickListener when one is set. The participant-list
 * text gets a handler that opens the name-list screen, but it is hidden on every bind.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.onlinestudy.R;
import com.example.onlinestudy.model.Product;
import com.example.onlinestudy.ui.activity.MeetingNamelistActivity;
import com.example.onlinestudy.utils.DateUtils;
import com.example.onlinestudy.widget.ScaleImageView;
import com.zhy.autolayout.utils.AutoUtils;

public class MyMeetingAdapter2 extends BaseListAdapter<Product> {

    /**
     * Values for the constructor's mode argument, which is kept in the mode field.
     */
    public static final int MODE_FIRST = 1;

    public static final int MODE_SECOND = 2;

    protected Context context;
    public OnMeetingItemClickListener listener;
    protected int mode;

    public MyMeetingAdapter2(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public MyMeetingViewHolder createMyMeetingViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mymeeting, parent, false);
        AutoUtils.autoSize(view);
        return new MyMeetingViewHolder(view);
    }

    public void bindMyMeeting(final MyMeetingViewHolder holder, final int position) {
        // Final so the participant-list handler can capture the item and open the name-list screen
        // for its ID.
        final Product o = getItem(position);
        Glide.with(context).load(o.getMeetPhonePic()).crossFade().error(R.drawable.bg_app_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.image);

        // The label shows when the two fee values add up to more than zero: for example, 1 + 0 = 1
        // shows it, and 0 + 0 hides it.
        holder.labelView.setVisibility((o.getIsLiveFee() + o.getIsViewFee()) > 0  ? View.VISIBLE : View.GONE);
        holder.nameView.setText(o.getMeetName());
        holder.introductionView.setText(o.getMeetDesc());
        // Each text is the localized label, a colon and the value; for example, a view count of
        // 120 gives the play label followed by ":120".
        holder.playCountView.setText(context.getString(R.string.mymeeting_play) + ":" + o.getViewCount());
        // The type text comes from the item's own getProductType, applied to its meet style.
        holder.typeView.setText(context.getString(R.string.mymeeting_tpye) + ":" + o.getProductType(o.getMeetStyle()));//会议
        holder.dateView.setText(DateUtils.formatDateRange(o.getStartTime(), o.getEndTime()));
        holder.participantList.setText("参会名单");
        // The text and the click handler are set, yet the view is hidden on every bind, so rows
        // from this adapter show no participant-list entry.
        holder.participantList.setVisibility(View.GONE);
        holder.participantList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeetingNamelistActivity.start(context, o.getID());
            }
        });

        // With no listener set at bind time, this bind attaches no row click handler.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createMyMeetingViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMyMeeting((MyMeetingViewHolder)holder, position);
    }

    public void setListener(OnMeetingItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds views from item_mymeeting; ProductListAdapter's holder looks up the same ids.
     */
    public static class MyMeetingViewHolder extends RecyclerView.ViewHolder {

        public ScaleImageView image;
        public ImageView labelView;
        public TextView nameView;
        public TextView introductionView;
        public TextView playCountView;
        public TextView typeView;
        public TextView dateView;
        public TextView participantList;

        public MyMeetingViewHolder(View itemView) {
            super(itemView);

            image = (ScaleImageView) itemView.findViewById(R.id.item_mymeeting_img);
            labelView = (ImageView) itemView.findViewById(R.id.item_sales_lable);
            nameView = (TextView) itemView.findViewById(R.id.item_mymeeting_name);
            introductionView = (TextView) itemView.findViewById(R.id.item_mymeeting_introduction);
            playCountView = (TextView) itemView.findViewById(R.id.item_mymeeting_play);
            typeView = (TextView) itemView.findViewById(R.id.item_mymeeting_tpye);
            dateView = (TextView) itemView.findViewById(R.id.item_mymeeting_date);
            participantList = (TextView) itemView.findViewById(R.id.tv_participant_list);
        }
    }

    /**
     * The callback receives the row view and the position captured when the row was bound.
     */
    public interface OnMeetingItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
