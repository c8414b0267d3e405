/*
 * Shows a list of Code items. Each row shows the code's text, plus a ticket icon and text colours
 * chosen from the item's signed and shared flags. RecyclerView calls onCreateItemViewHolder and
 * onBindItemViewHolder, which hand off to createItemHolder to inflate the row and bindItem to fill
 * it. Row taps go to the PositionListener given in the constructor, as the position the row was
 * bound at.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.callback.PositionListener;
import com.example.onlinestudy.model.Code;

public class CodeAdapter extends BaseListAdapter {
    private Context context;
    private PositionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter creates comes from createItemHolder.
        bindItem((CodeViewHolder) holder, position);
    }


    public CodeAdapter(Context context, PositionListener positionListener) {
        this.context = context;
        this.listener = positionListener;
    }

    public CodeViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_code, parent, false);
        return new CodeViewHolder(view);
    }

    public void bindItem(CodeViewHolder holder, final int position) {
        // With a null listener, no click handler is set on the row.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row is bound, so a tap reports the position
                    // from that bind.
                    listener.onPositionChanged(position);
                }
            });
        }
        Code code = (Code) getItem(position);
        holder.codeText.setText(code.getCode());
        // The signed flag is checked first, so an item with both flags at 1 gets the signed style:
        // the smallticket_no icon and light grey text.
        if (code.getIsSigned() == 1) {//签过到
            com.bumptech.glide.Glide.with(context).load(R.drawable.smallticket_no).into(holder.signImage);
            holder.signImage.setVisibility(View.VISIBLE);
            holder.codeTitle.setTextColor(context.getResources().getColor(R.color.font_main_gray_light));
            holder.codeText.setTextColor(context.getResources().getColor(R.color.font_main_gray_light));
        } else if (code.getIsShared() == 1) {//启用
            com.bumptech.glide.Glide.with(context).load(R.drawable.smallticket_yes).into(holder.signImage);
            holder.signImage.setVisibility(View.VISIBLE);
            holder.codeTitle.setTextColor(context.getResources().getColor(R.color.font_main_medium_darker));
            holder.codeText.setTextColor(context.getResources().getColor(R.color.font_text_code));
        } else if (code.getIsShared() == 0 && code.getIsSigned() == 0) {
            holder.signImage.setVisibility(View.INVISIBLE);
            holder.codeTitle.setTextColor(context.getResources().getColor(R.color.font_main_medium_darker));
            holder.codeText.setTextColor(context.getResources().getColor(R.color.font_text_code));
        }

    }


    class CodeViewHolder extends RecyclerView.ViewHolder {
        TextView codeTitle, codeText;
        ImageView signImage;

        public CodeViewHolder(View itemView) {
            super(itemView);
            codeTitle = (TextView) itemView.findViewById(R.id.tv_code_title);
            codeText = (TextView) itemView.findViewById(R.id.tv_code);
            signImage = (ImageView) itemView.findViewById(R.id.image_view);
        }
    }

}
