/*
 * Lists ExpertVideo items as simple rows: a thumbnail, a "schedule title-room name" headline and
 * the meeting name. The shared row layout's sale badge, play, type, date and participant views are
 * all hidden. createHolder inflates and auto-sizes each row, and bindItem fills it from getItem.
 * Taps and long presses go to a ProductListAdapter.OnItemActionListener, and only when one has
 * been set through setListener before binding.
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
import com.example.onlinestudy.model.ExpertVideo;
import com.example.onlinestudy.widget.ScaleImageView;
import com.zhy.autolayout.utils.AutoUtils;

/*专家档案视频适配器*/

public class ExpertVideoAdapter extends BaseListAdapter<ExpertVideo> {

    /**
     * Callback shape with the row view and its position.
     */
    public interface ExpertVideoItemListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    private Context context;
    /**
     * Rows are wired to ProductListAdapter.OnItemActionListener, and bindItem calls its
     * onItemClick and onItemLongClick.
     */
    public ProductListAdapter.OnItemActionListener listener;

    public ExpertVideoAdapter(Context context) {
        this.context = context;
    }

    /**
     * The participant list view is hidden once, when the holder is built, and bindItem never shows
     * it again.
     */
    public static class ExpertVideoHolder extends RecyclerView.ViewHolder{
        public ScaleImageView thumbnail;
        public ImageView saleLabel;
        public TextView titleView;
        public TextView introView;
        public TextView playView;
        public TextView typeView;
        public TextView dateView;
        public TextView participantView;

        public ExpertVideoHolder(View itemView) {
            super(itemView);
            thumbnail = (ScaleImageView) itemView.findViewById(R.id.item_mymeeting_img);
            saleLabel = (ImageView) itemView.findViewById(R.id.item_sales_lable);
            titleView = (TextView) itemView.findViewById(R.id.item_mymeeting_name);
            introView = (TextView) itemView.findViewById(R.id.item_mymeeting_introduction);
            playView = (TextView) itemView.findViewById(R.id.item_mymeeting_play);
            typeView = (TextView) itemView.findViewById(R.id.item_mymeeting_tpye);
            dateView = (TextView) itemView.findViewById(R.id.item_mymeeting_date);
            participantView = (TextView)itemView.findViewById(R.id.tv_participant_list);

            participantView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ExpertVideoHolder) viewHolder, position);
    }

    public ExpertVideoHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context, not the stored one, then applies AutoUtils.autoSize
        // before the holder looks up its children.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expert_video_list, parent, false);
        AutoUtils.autoSize(itemView);
        return new ExpertVideoHolder(itemView);
    }

    public void bindItem(final ExpertVideoHolder holder, final int position) {
        ExpertVideo video = getItem(position);
        // Loads the PC picture into the scaled thumbnail, with a cross-fade. If the load fails,
        // bg_app_default is shown.
        Glide.with(context)
                .load(video.getMeetPCPic())
                .crossFade()
                .error(R.drawable.bg_app_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.thumbnail);

        // These views are hidden on every bind, so only the thumbnail, the title and the intro
        // stay visible in the row.
        holder.saleLabel.setVisibility(View.GONE);
        // Joins the two values with a hyphen. A schedule title "Opening" and a room name "Hall A"
        // give "Opening-Hall A".
        holder.titleView.setText(video.getScheduleTitle() + "-" + video.getRoomName());
        holder.introView.setText(video.getMeetName());
        holder.playView.setVisibility(View.GONE);
        holder.typeView.setVisibility(View.GONE);
        holder.dateView.setVisibility(View.GONE);

        // Handlers are attached only when a listener exists. Each one captures the position from
        // this bind and reports holder.itemView.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(holder.itemView, position);
                    // Consumes the long press.
                    return true;
                }
            });
        }
    }

    /**
     * The count is the plain size of getData(), which must return a non-null list.
     */
    @Override
    public int getItemCount() {
        return getData().size();
    }

    /**
     * Replaces the listener for rows bound after this call.
     */
    public void setListener(ProductListAdapter.OnItemActionListener listener) {
        this.listener = listener;
    }

}
