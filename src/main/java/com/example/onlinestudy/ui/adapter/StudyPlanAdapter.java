/*
 * Lists study plans with name, opening time and progress, working out from each plan's start and
 * end strings whether it has not started, is running or has ended. bindPlan computes that status
 * with getPlanStatus and writes it back into the plan through setType. It then uses the status for
 * the text color and the click callback, so the value reported on tap is the one from the last
 * bind.
 */
package com.example.onlinestudy.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.study.StudyPlan;
import com.example.onlinestudy.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @describe 学习计划适配器
 */

public class StudyPlanAdapter extends BaseListAdapter {

    public Context context;
    public LayoutInflater inflater;
    public ItemClickListener itemClickListener;

    public static final String TAG = "StudyPlanAdapter";

    public StudyPlanAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public PlanViewHolder createPlanViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_study_plan, parent, false);
        return new PlanViewHolder(view);
    }

    public void bindPlan(final PlanViewHolder holder, final int position) {
        final StudyPlan plan = (StudyPlan) getItem(position);
        // The status is stored on the model object itself, so it is recomputed and overwritten on
        // every bind.
        int planStatus = getPlanStatus(plan.getStartTime(), plan.getEndTime());
        plan.setType(planStatus);

        holder.titleText.setText(plan.getPlanName());
        // A start value containing a colon is taken to carry a time of day and is shown as a time
        // range; otherwise it is shown as a date range.
        if (plan.getStartTime().contains(":")) {
            holder.timeText.setText(String.format(context.getString(R.string.open_time),
                    DateUtils.formatTimeRange(plan.getStartTime(), plan.getEndTime())));
        } else {
            holder.timeText.setText(String.format(context.getString(R.string.open_time),
                    DateUtils.formatDateRange(plan.getStartTime(), plan.getEndTime())));
        }

        // The finished count is truncated to an int before display, so 3.0 of 10 reads 已学:3/10.
        holder.rateText.setText("已学:" + (int) plan.getFinishCount() + "/" + plan.getAllCount());

        // Only running plans (status 2) use the full text color; not-started, ended and unparsable
        // plans all use the transparent variant.
        if (plan.getType() == 2) {
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.font_main_medium_darker));
            holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.font_main_medium_darker));
            holder.rateText.setTextColor(ContextCompat.getColor(context, R.color.font_main_medium_darker));
        } else {
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.font_main_medium_darker_transparent));
            holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.font_main_medium_darker_transparent));
            holder.rateText.setTextColor(ContextCompat.getColor(context, R.color.font_main_medium_darker_transparent));
        }

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time together with the plan's stored
                    // status and its id.
                    itemClickListener.onItemClick(holder.itemView, position, plan.getType(), plan.getStudyPlanId());
                }
            });
        }
    }

    /**
     * 1: 未开始, 2: 进行中, 0: 已结束, 3: 时间为空或无法解析
     */
    @SuppressLint("SimpleDateFormat")
    private int getPlanStatus(String startTime, String endTime) {

        // Stays 3 whenever either value is empty or neither pattern can parse both.
        int type = 3;

        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return type;
        }

        Date max = null;
        Date min = null;

        try {
            // Both values are parsed as date and time first; if either fails, both are re-parsed
            // as dates only, and a second failure returns 3.
            min = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(startTime);
            max = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(endTime);
        } catch (ParseException e) {
            try {
                // A date-only value parses to midnight at the start of that day in the default
                // time zone, so an end given this way is passed once that day begins.
                min = new SimpleDateFormat("yyyy-MM-dd").parse(startTime);
                max = new SimpleDateFormat("yyyy-MM-dd").parse(endTime);
            } catch (ParseException e1) {
                e1.printStackTrace();
                return type;
            }
        }

        Date now = new Date(System.currentTimeMillis());

        // Bounds are inclusive: a current time equal to either end falls through to status 2.
        if (now.before(min)) {
            type = 1;
        } else if (now.after(max)) {
            type = 0;
        } else {
            type = 2;
        }

        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createPlanViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlan((PlanViewHolder) holder, position);
    }

    class PlanViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView rateText;
        TextView timeText;

        public PlanViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            rateText = (TextView) itemView.findViewById(R.id.tv_rate);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, int type, int planId);
    }
}
