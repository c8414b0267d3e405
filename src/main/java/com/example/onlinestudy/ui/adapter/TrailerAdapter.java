/*
 * Binds Trailer items into rows showing an image, name, description, author line and date,
 * inflated from item_trailer and scaled by AutoUtils. No click handling is wired here. Instead,
 * each row's View carries its Trailer as a tag, so outside code can attach handlers and read the
 * item straight from the view.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.onlinestudy.R;
import com.example.onlinestudy.model.Trailer;
import com.example.onlinestudy.widget.LabelView;
import com.zhy.autolayout.utils.AutoUtils;

public class TrailerAdapter extends BaseListAdapter {

    protected Context context;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createTrailerViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTrailer((TrailerViewHolder) holder, position);
    }

    public TrailerAdapter(Context context) {
        super();
        this.context = context;
    }

    public TrailerViewHolder createTrailerViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_trailer, parent, false);
        AutoUtils.autoSize(v);
        return new TrailerViewHolder(v);
    }

    public void bindTrailer(final TrailerViewHolder holder, final int position) {

        // Items must be Trailer instances, or this cast throws.
        Trailer trailer = (Trailer) getItem(position);

        // A solid ColorDrawable fills the image while it loads, the image then cross-fades in, and
        // the final result is cached on disk.
        com.bumptech.glide.Glide.with(context)
                .load(trailer.getImage())
                .crossFade()
                .placeholder(new ColorDrawable(0xffe9e9e9))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.image);

        holder.name.setText(trailer.getName());
        holder.description.setText(trailer.getDescription());
        // Example: the zbfang string, then a colon, then the author, giving "<zbfang>:Name" with
        // no space after the colon.
        holder.author.setText(context.getString(R.string.zbfang) + ":" + trailer.getAuthor());
        holder.date.setText(trailer.getDate());
        // Tagging the row with its Trailer lets callers get the item from a clicked View without a
        // position lookup.
        holder.itemView.setTag(trailer);
    }

    /**
     * Looks up every child view once, when the holder is created, so binding only sets values.
     */
    public static class TrailerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public LabelView salesLabel;
        public TextView name, description, author, date;

        public TrailerViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.item_trailer_img);
            salesLabel = (LabelView) v.findViewById(R.id.item_sales_lable);
            name = (TextView) v.findViewById(R.id.item_trailer_name);
            description = (TextView) v.findViewById(R.id.item_trailer_description);
            author = (TextView) v.findViewById(R.id.item_trailer_author);
            date = (TextView) v.findViewById(R.id.item_trailer_date);
        }
    }
}
