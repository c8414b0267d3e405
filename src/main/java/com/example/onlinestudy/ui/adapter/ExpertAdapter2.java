/*
 * Shows a list of expert profiles, one row per Expert item, with a circular avatar and five text
 * fields. RecyclerView calls onCreateItemViewHolder and onBindItemViewHolder, which hand off to
 * createHolder and bindItem. Each Expert comes from the base adapter's getItem. A tap on the
 * avatar is passed to the listener set through setListener, together with the Expert and its
 * position.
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
import com.example.onlinestudy.callback.OnItemClickListener;
import com.example.onlinestudy.model.Expert;
import com.example.onlinestudy.widget.CircleTransform;
import com.zhy.autolayout.utils.AutoUtils;

/*
* 会议主讲专家档案数据适配器
* */

public class ExpertAdapter2 extends BaseListAdapter {
    /**
     * Receives avatar taps from bindItem. It stays null until setListener is called.
     */
    OnItemClickListener listener;
    private Context context;
    /**
     * Caches the six child views of a row, so binding does no lookups.
     */
    public static class ExpertHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView titleView;
        public TextView companyView;
        public TextView departmentView;
        public TextView descriptionView;

        public ExpertHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.rv_expert_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            companyView = (TextView) itemView.findViewById(R.id.tv_company);
            departmentView = (TextView) itemView.findViewById(R.id.tv_department);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_description);
        }
    }

    public ExpertAdapter2(Context context){
        this.context = context;
    }

    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ExpertHolder) viewHolder, position);
    }

    /**
     * AutoUtils.autoSize runs on the freshly inflated row before the holder looks up its children.
     */
    public ExpertHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popu_item_expert, parent, false);
        AutoUtils.autoSize(itemView);
        return new ExpertHolder(itemView);
    }

    public void bindItem(final ExpertHolder holder,final int position) {
        // The base adapter is used without a type argument, so the item has to be cast to Expert
        // here.
        final Expert expert = (Expert) getItem(position);

        // Loads the expert's head image through CircleTransform into the avatar, and shows
        // R.drawable.icon_me if loading fails. DiskCacheStrategy.RESULT keeps the transformed
        // result in Glide's disk cache.
        Glide.with(context).load(expert.getExpertHead()).transform(new CircleTransform(context)).crossFade()
                .error(R.drawable.icon_me)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.avatarView);

        holder.nameView.setText(expert.getExpertName());
        holder.titleView.setText(expert.getJob());
        holder.companyView.setText(expert.getOrgName());
        holder.departmentView.setText(expert.getDepartName());
        holder.descriptionView.setText(expert.getExpertDesc());
        // The expert and position are captured when the row is bound, so a tap reports the item as
        // it was at the last bind.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    listener.onItemClick(expert,holder.avatarView,position);

            }
        });
    }

}
