/*
 * Shows a list of message summaries, casting each of BaseListAdapter's untyped items to MyMessage.
 * Binding builds a one-character badge and a title that falls back to fixed system text. It also
 * shows the first ten characters of the creation date with dashes turned into slashes, plus an
 * unread dot. Tapping a row passes its position to the PositionListener given at construction,
 * when that listener isn't null.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.callback.PositionListener;
import com.example.onlinestudy.model.MyMessage;
import com.example.onlinestudy.utils.StringUtil;

/**
 * <p>消息适配器</p>
 */
public class MessageAdapter extends BaseListAdapter {
    private Context context;

    private PositionListener listener;

    public MessageAdapter(Context context, PositionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_message_list, parent, false));
    }

    /**
     * The badge text is the first character of the meeting name, or a fixed character when the
     * name is empty; a system warning (getIsSysWarn() == 1) overrides both with its own fixed
     * character.
     */
    public void bindMessage(MessageViewHolder holder, final int position) {
        MyMessage messageInfo = (MyMessage) getItem(position);

        String meetName = messageInfo.getMeetName();

        String name;
        if (meetName.length() >= 1){
            name = meetName.substring(0, 1);
        } else {
            name = "会";
        }

        // 会议或系统
        holder.typeBadge.setText(messageInfo.getIsSysWarn() == 1 ? "系" : name);

        // An empty or null meeting name makes the title the fixed system-message text instead.
        holder.titleView.setText(StringUtil.isEmptyOrNull(messageInfo.getMeetName())
                ? "系统消息"
                : messageInfo.getMeetName());
        holder.contentView.setText(messageInfo.getWi_title());

        // 未读
        if(messageInfo.getUnReadCount() >0) {
            // Any positive unread count shows only a dot, not the number; otherwise the badge is
            // hidden explicitly, because a reused holder may still show the dot from an earlier
            // row.
            holder.typeBadge.showCirclePointBadge();

        } else {
            holder.typeBadge.hiddenBadge();
        }

        String date = messageInfo.getWarnCreateDate();
        // Only strings longer than ten characters are cut: a value starting "yyyy-MM-dd" and
        // followed by a time keeps its first ten characters and becomes "yyyy/MM/dd"; null or
        // shorter values are shown unchanged.
        if (date!=null && date.length()>10){
            date = date.substring(0,10).replace("-","/");
        }
        holder.dateView.setText(date);

        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports only the position captured at bind time; the listener must look up
                    // the message itself.
                    listener.onPositionChanged(position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((MessageViewHolder)holder, position);
    }

    /**
     * Non-static inner holder that caches the four views of the message item layout.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {

        BGABadgeTextView typeBadge;

        // 标题：会议或系统名称
        TextView titleView;

        TextView dateView;

        // 提示内容
        TextView contentView;

        public MessageViewHolder(View itemView) {
            super(itemView);

            typeBadge = (BGABadgeTextView) itemView.findViewById(R.id.tv_type);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
