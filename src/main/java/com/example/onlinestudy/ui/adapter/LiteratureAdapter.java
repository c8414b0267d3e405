/*
 * Shows a list of Literature items as cards in a RecyclerView, built on BaseListAdapter, which
 * supplies each item through getItem. The base adapter's create and bind hooks forward to
 * createLiteratureViewHolder and bindLiterature. Binding loads the cover image with Glide and
 * fills the name, description and expert text. When a listener has been set, it also routes taps
 * and long presses to that listener with the bound position.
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
import com.example.onlinestudy.model.Literature;
import com.example.onlinestudy.widget.LabelView;
import com.zhy.autolayout.utils.AutoUtils;

public class LiteratureAdapter extends BaseListAdapter<Literature> {

    /**
     * Read at bind time, so it must be set before rows are bound for those rows to react to
     * clicks.
     */
    public OnLiteratureActionListener listener;
    protected Context context;

    public LiteratureAdapter(Context context) {
        this.context = context;
    }

    /**
     * Inflated with attachToRoot false because the RecyclerView attaches the row itself; autoSize
     * runs on the inflated tree before the holder caches its child views.
     */
    public LiteratureViewHolder createLiteratureViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_literature, parent, false);
        AutoUtils.autoSize(view);
        return new LiteratureViewHolder(view);
    }

    public void bindLiterature(final LiteratureViewHolder holder, final int position) {
        Literature o = getItem(position);
        // A failed image load falls back to the default background drawable; RESULT caches the
        // decoded, resized image on disk rather than the source.
        Glide.with(context).load(o.getLitPic()).crossFade().error(R.drawable.bg_app_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.image);

        // The label is hidden for every literature row, whatever the item holds.
        holder.labelView.setVisibility(View.GONE);
        holder.nameView.setText(o.getLitName());
        holder.introductionView.setText(o.getLitDesc());
        holder.expertNameView.setText(o.getExpertName());

        // Handlers are set again on each bind, so a recycled holder reports the position it was
        // last bound to, not the one it first had.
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
                    // Returning true consumes the long press, so no ordinary click is delivered
                    // after it.
                    return true;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createLiteratureViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLiterature((LiteratureViewHolder) holder, position);
    }

    public void setListener(OnLiteratureActionListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the child views once per inflated row so binding doesn't search the view tree again.
     */
    public static class LiteratureViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public LabelView labelView;
        public TextView nameView;
        public TextView introductionView;
        public TextView expertNameView;

        public LiteratureViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.item_myliterature_img);
            labelView = (LabelView) itemView.findViewById(R.id.item_new_book_label);
            nameView = (TextView) itemView.findViewById(R.id.item_myliterature_name);
            introductionView = (TextView) itemView.findViewById(R.id.item_myliterature_introduction);
            expertNameView = (TextView) itemView.findViewById(R.id.item_myliterature_expertname);
        }
    }

    /**
     * Both callbacks receive the row view and the adapter position captured when the row was
     * bound.
     */
    public interface OnLiteratureActionListener {
        void onItemClick(View itemView, int position);

        void onItemLongClick(View itemView, int position);
    }
}
