/*
 * Binds Product items into course rows: a 16:9 thumbnail, title, description, sponsor, play count
 * and time range, plus a sale badge. createHolder inflates from the inflater made once in the
 * constructor, and bindItem fills the row from getItem. Tap and long-press events go to an
 * ExpertCourseItemListener. That listener must be set before rows are bound, because bindItem
 * attaches click handlers only when it is non-null.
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
import com.example.onlinestudy.widget.SixteenToNineImageView;

/*专家课程列表数据适配器*/
public class ExpertCourseAdapter extends BaseListAdapter<Product> {

    /**
     * Row callbacks for this adapter: a tap and a long press on a course row.
     */
    public interface ExpertCourseItemListener {
         void onCourseClick(View view, int position);
         void onCourseLongClick(View view, int position);
     }

    /**
     * Used for Glide loads and for reading string resources while binding.
     */
    public Context context;
    /**
     * Built once from the constructor's context and reused for every row inflation.
     */
    public LayoutInflater inflater;

    /**
     * Read at bind time. Rows bound while this is null get no click handlers.
     */
    public ExpertCourseItemListener listener;

    public void setListener(ExpertCourseItemListener listener){
        this.listener = listener;
    }

    /**
     * Holds the row's seven child views, looked up once per inflated row.
     */
    public static class ExpertCourseHolder extends RecyclerView.ViewHolder{
        public SixteenToNineImageView thumbnail;
        public ImageView saleLabel;
        public TextView titleView;
        public TextView introView;
        public TextView expertNameView;
        public TextView playCountView;
        public TextView dateView;

        public ExpertCourseHolder(View itemView) {
            super(itemView);
            thumbnail = (SixteenToNineImageView) itemView.findViewById(R.id.item_expertcourse_img);
            saleLabel = (ImageView) itemView.findViewById(R.id.item_sales_lable);
            titleView = (TextView) itemView.findViewById(R.id.item_expertcourse_title);
            introView = (TextView) itemView.findViewById(R.id.item_expertcourse_introduction);
            expertNameView = (TextView) itemView.findViewById(R.id.item_expertcourse_expertname);
            playCountView = (TextView) itemView.findViewById(R.id.item_expertcourse_playnum);
            dateView = (TextView) itemView.findViewById(R.id.item_expertcourse_date);
        }
    }

    public ExpertCourseAdapter(Context context){
        this.context = context;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ExpertCourseHolder) viewHolder, position);
    }

    public ExpertCourseHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_expertcourse, parent, false);
        return new ExpertCourseHolder(view);
    }

    /**
     * The click handlers capture the holder and the position at bind time. They report
     * holder.itemView, not the view that fired the event.
     */
    public void bindItem(final ExpertCourseHolder holder, final int position) {
        //点击事件
        if(listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCourseClick(holder.itemView, position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onCourseLongClick(holder.itemView, position);
                    // Returning true consumes the long press.
                    return true;
                }
            });
        }
        // The base adapter is typed with Product, so no cast is needed here.
        Product product = getItem(position);
        //图片
        Glide.with(context)
                .load(product.getMeetPhonePic())
                .placeholder(R.drawable.bg_app_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.thumbnail);
        holder.titleView.setText(product.getMeetName());
        holder.introView.setText(product.getMeetDesc());
        holder.expertNameView.setText(product.getSponsor());
        // The play_count string resource is used as a format pattern, with the view count as its
        // single argument.
        holder.playCountView.setText(String.format(context.getString(R.string.play_count), product.getViewCount()));
        // DateUtils.formatTimeRange turns the start and end times into one string for the date
        // line.
        holder.dateView.setText(DateUtils.formatTimeRange(product.getStartTime(), product.getEndTime()));

        // The three fee and offline flags are added together. The badge shows if any of them is
        // positive: flags 0, 1, 0 give a sum of 1 and the badge is VISIBLE, while all zeros give 0
        // and it is GONE. Both branches set visibility, because holders are reused across rows.
        int sales = product.getIsLiveFee() + product.getIsViewFee() + product.getIsOffLine();
        if (sales < 1 ) {
            holder.saleLabel.setVisibility(View.GONE);
        } else {
            holder.saleLabel.setVisibility(View.VISIBLE);
        }
    }

    }
