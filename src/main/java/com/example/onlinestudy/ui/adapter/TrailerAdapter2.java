/*
 * Shows Trailer items, cast from BaseListAdapter's untyped data, as cards with an image, a name,
 * an author-based play-count text, a date and a description. Rows get no click handlers here.
 * Instead, each row view is tagged with its Trailer, so code that holds the view can recover the
 * item.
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
import com.example.onlinestudy.model.Trailer;
import com.example.onlinestudy.widget.ScaleImageView;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * <p>trailer's adpater</p>
 */
public class TrailerAdapter2 extends BaseListAdapter {

    protected Context context;

    public TrailerAdapter2(Context context) {
        this.context = context;
    }

    public TrailerViewHolder createTrailerViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because the RecyclerView adds the row itself; autoSize runs
        // before the holder looks up its child views.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting, parent, false);
        AutoUtils.autoSize(view);
        return new TrailerViewHolder(view);
    }

    public void bindTrailer(TrailerViewHolder holder, int position) {
        Trailer o = (Trailer) getItem(position);
        // A failed image load shows the default background drawable.
        Glide.with(context).load(o.getImage()).crossFade().error(R.drawable.bg_app_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.image);

        holder.name.setText(o.getName());
        // play_count is a format string; it takes getAuthor(), where a null author is shown as the
        // text "null".
        holder.playCount.setText(String.format(context.getString(R.string.play_count), o.getAuthor()));
        // The date and description are set exactly as the item gives them, with no formatting.
        holder.date.setText(o.getDate());
        holder.description.setText(o.getDescription());
        // Tagging the row lets code holding itemView get the bound Trailer back with getTag.
        holder.itemView.setTag(o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createTrailerViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTrailer((TrailerViewHolder)holder, position);
    }

    /**
     * The holder looks up label, but binding never sets it, so its appearance comes from the
     * layout alone.
     */
    public static class TrailerViewHolder extends RecyclerView.ViewHolder {

        public ScaleImageView image;
        public ImageView label;
        public TextView name;
        public TextView playCount;
        public TextView date;
        public TextView description;

        public TrailerViewHolder(View itemView) {
            super(itemView);
            image = (ScaleImageView) itemView.findViewById(R.id.item_meeting_img);
            label = (ImageView) itemView.findViewById(R.id.item_sales_lable);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            // The play-count text goes into the view with id tv_label_first, and the description
            // goes into tv_status.
            playCount = (TextView) itemView.findViewById(R.id.tv_label_first);
            date = (TextView) itemView.findViewById(R.id.tv_time);
            description = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}
