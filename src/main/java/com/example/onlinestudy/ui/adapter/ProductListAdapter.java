/*
 * Shows Product items in the same card layout as the meeting adapter, for lists where the sponsor
 * line can be switched off. The mode passed at construction decides only whether the sponsor text
 * is visible. Binding also sets the free label, name, description, formatted play count and date
 * range. Taps and long presses are forwarded to the OnItemActionListener when one is set. The
 * participant-list view in that layout is hidden once, when each holder is created.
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
import com.example.onlinestudy.utils.DateUtils;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.widget.ScaleImageView;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * <p>product's adapter</p>
 *
 */
public class ProductListAdapter extends BaseListAdapter<Product> {
    /**
     * Binding compares against MODE_SPONSOR_HIDDEN only; any other mode value, including
     * MODE_SPONSOR_SHOWN, leaves the sponsor line visible.
     */
    public static final int MODE_SPONSOR_SHOWN = 31;
    public static final int MODE_SPONSOR_HIDDEN = 15;
    public OnItemActionListener listener;
    protected Context context;

    /**
     * Fixed at construction; bindProduct reads it only to choose the sponsor line's visibility.
     */
    private int mode;

    public ProductListAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public ProductListViewHolder createProductViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mymeeting, parent, false);
        AutoUtils.autoSize(view);
        return new ProductListViewHolder(view);
    }

    public void bindProduct(final ProductListViewHolder holder, final int position) {
        Product o = getItem(position);
        Glide.with(context).load(o.getMeetPhonePic()).crossFade().error(R.drawable.bg_app_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.image);

        // The label shows only when getIsLiveFee() is exactly 0; any other value hides it.
        holder.labelView.setVisibility(o.getIsLiveFee() == 0 ? View.VISIBLE : View.GONE);
        holder.nameView.setText(o.getMeetName());
        holder.introductionView.setText(o.getMeetDesc());
        // play_count is a format string that is filled with the item's view count.
        holder.playCountView.setText(String.format(context.getString(R.string.play_count), o.getViewCount()));
        // An empty or null sponsor still shows the expert label and its colon, so the visible line
        // is never blank.
        holder.sponsorView.setText(
                StringUtil.isEmptyOrNull(o.getSponsor())  ?
                        context.getString(R.string.expert)+":":
                        context.getString(R.string.expert)+":" +o.getSponsor());
        // INVISIBLE rather than GONE keeps the sponsor line's space in the layout while hiding its
        // text.
        holder.sponsorView.setVisibility(mode == MODE_SPONSOR_HIDDEN ? View.INVISIBLE : View.VISIBLE);
        holder.dateView.setText(DateUtils.formatDateRange(o.getStartTime(), o.getEndTime()));
        // Handlers are attached only when a listener is set at bind time; each bind replaces them,
        // so a reused holder reports its new position.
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
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProduct((ProductListViewHolder)holder, position);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from getData(), so it always matches what getItem(position)
        // can return.
        return getData().size();
    }

    /**
     * Uses the same view ids as MyMeetingAdapter2's holder; here the view with id
     * item_mymeeting_tpye shows the sponsor rather than the type.
     */
    public static class ProductListViewHolder extends RecyclerView.ViewHolder {

        public ScaleImageView image;
        public ImageView labelView;
        public TextView nameView;
        public TextView introductionView;
        public TextView playCountView;
        public TextView sponsorView;
        public TextView dateView;
        public TextView participantList;

        public ProductListViewHolder(View itemView) {
            super(itemView);

            image = (ScaleImageView) itemView.findViewById(R.id.item_mymeeting_img);
            labelView = (ImageView) itemView.findViewById(R.id.item_sales_lable);
            nameView = (TextView) itemView.findViewById(R.id.item_mymeeting_name);
            introductionView = (TextView) itemView.findViewById(R.id.item_mymeeting_introduction);
            playCountView = (TextView) itemView.findViewById(R.id.item_mymeeting_play);
            sponsorView = (TextView) itemView.findViewById(R.id.item_mymeeting_tpye);
            dateView = (TextView) itemView.findViewById(R.id.item_mymeeting_date);
            participantList = (TextView)itemView.findViewById(R.id.tv_participant_list);
            // Hidden once at creation; bindProduct never touches this view, so it stays hidden for
            // the holder's whole life.
            participantList.setVisibility(View.GONE);
        }
    }

    /**
     * Both callbacks get the row view and the position captured when the row was bound.
     */
    public interface OnItemActionListener {

        void onItemClick(View itemView, int position);

        void onItemLongClick(View itemView, int position);
    }
}
