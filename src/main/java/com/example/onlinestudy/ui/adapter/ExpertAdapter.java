/*
 * Renders Expert rows with an avatar, title, organisation, counts and a follow toggle, and
 * forwards row clicks to an optional ExpertItemClickListener. Tapping the toggle runs
 * toggleFollow, which needs a logged-in user and then calls either the cancel-follow or the
 * add-follow endpoint. On a response code of 0 it updates the Expert's follow flag and count in
 * the model. It restyles the row only if the button's tag, set during binding, still points to the
 * same Expert. In followed mode, a successful unfollow also removes the expert from the list and
 * refreshes the whole list.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.Expert;
import com.example.onlinestudy.utils.LoginChecker;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.CircleTransform;

public class ExpertAdapter extends BaseListAdapter {
    /**
     * Followed mode drops an expert from the list after a successful unfollow. Default mode keeps
     * the row and only restyles it.
     */
    public static final int MODE_FOLLOWED = 0;
    public static final int MODE_DEFAULT = 1;
    public Context context;
    public LayoutInflater inflater;
    public ExpertItemClickListener clickListener;
    /**
     * Fixed at construction; toggleFollow compares it with the literal 0, which equals
     * MODE_FOLLOWED.
     */
    private int mode;

    public ExpertAdapter(Context context,int mode) {
        this.context = context;
        // Cached once from the constructor's context and used for every row inflation.
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        return createExpertHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindExpertHolder((ExpertViewHolder) holder, position);
    }

    public void setClickListener(ExpertItemClickListener listener) {
        this.clickListener = listener;
    }


    public ExpertViewHolder createExpertHolder(ViewGroup parent, int viewType) {
        //实例化展示的view
        View inflate = inflater.inflate(R.layout.item_followexpert,parent,false);
        // 实例化viewholder
        ExpertViewHolder holder = new ExpertViewHolder(inflate);
        return holder;
    }

    public void bindExpertHolder(final ExpertViewHolder holder, final int position) {

        //设置了监听器时，为条目设置点击和长按事件
        if (clickListener != null) {
            // Handlers are attached only when clickListener is already set at bind time. The
            // position they report is the one captured at that bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(holder.itemView, position);

                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    clickListener.onItemLongClick(holder.itemView, position);
                    return true;
                }
            });
        }
        // Every item in the base list must be an Expert, or this cast throws.
        final Expert expert = (Expert) getItem(position);

        // The avatar is cropped to a circle and falls back to the default expert icon if loading
        // fails.
        com.bumptech.glide.Glide.with(context).load(expert.getExpertHead()).error(R.drawable.list_icon_zhuanjia).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(context)}).into(holder.imageView);

        holder.nameView.setText(expert.getExpertName());//设置专家名称
        holder.jobView.setText(expert.getJob());//设置专家职称
        holder.hospitalView.setText(expert.getOrgName());//设置专家所属医院
        holder.departmentView.setText(expert.getDepartName());//设置专家所属科室
        // Leading and trailing whitespace is trimmed from the description before it is displayed.
        holder.introView.setText(expert.getExpertDesc ().toString().trim());
        holder.courseView.setText("课程  " + expert.getCourseCount());
        holder.literatureView.setText("视频  " + expert.getVideoCount());
        //动态设置关注数
        holder.attentionView.setText("关注 " + expert.getFollowCount());


        // Both branches set the text, background and colour, so a recycled holder never keeps the
        // follow styling of the expert it showed before.
        if (expert.isFollow()){//当前专家已经被关注
            holder.followStatusView.setText("已关注");
            //修改背景为灰色
            holder.followStatusView.setBackgroundResource(R.drawable.textview_bg_gray);
            //修改文字颜色为灰色
            holder.followStatusView.setTextColor(ContextCompat.getColor(context,R.color.font_main_gray_light));

        }else{
            //当前专家还没有被关注，设置成默认的样式
            holder.followStatusView.setText("+关注");
            //修改背景为主题色
            holder.followStatusView.setBackgroundResource(R.drawable.textview_bg_colorprimary);
            //修改文字颜色为主题色
            holder.followStatusView.setTextColor(ContextCompat.getColor(context,R.color.colorPrimary));
        }
        // Marks which expert this row currently shows, so late responses only restyle their own row.
        holder.followStatusView.setTag(expert);
        //为关注按钮设置监听器
        holder.followStatusView.setOnClickListener(new View.OnClickListener() {
            /**
             * 点击关注或取消关注专家
             */
            @Override
            public void onClick(View v) {
                // Passes the expert and holder captured at this bind, so the request acts on that
                // expert even if the row is later rebound.
                toggleFollow(expert, holder, position);
            }
        });
    }

    /**
     * 关注/取消关注专家
     */
    private void toggleFollow(final Expert expert, final ExpertViewHolder holder, final int position) {
        // When the check fails, the method returns without sending any request and without
        // changing the model or the row.
        if (!LoginChecker.ensureLoggedIn(context)) {
            return;
        }
        //当前专家已经被关注
        if (expert.isFollow()){
            // Sends the user ID, the type string "4" and the expert's ID. The add-follow branch
            // sends the same three values as userid, type and linkid.
            ApiClient.cancelFollow(context, "/api/CancelFollow",
                    PrefsManager.getUserPrefs().getUserId()
                    , "4", expert.getID(), new ResultCallback<ApiResponse>() {


                        @Override
                        public void onFailure(okhttp3.Request request, Exception e, String message) {
                            ToastUtils.showToast("别慌，请稍后再试！");
                        }

                        @Override
                        public void onSuccess(ApiResponse response) {
                            // The code is logged at error level whatever its value.
                            Log.e("CancelFollow", "" + response.code);
                            // Only code 0 counts as success. Any other code shows the server's
                            // message, and the expert and row stay unchanged.
                            if (response.code == 0) {
                                ToastUtils.showToast("取消关注成功");
                                //1.修改专家的关注状态为取消关注
                                expert.setFollow(false);
                                // The holder may have been recycled for another expert while the
                                // request was pending. The tag check stops the reply from
                                // restyling that other expert's row.
                                if (holder.followStatusView.getTag() == expert) {
                                    //2.修改关注状态为+关注
                                    holder.followStatusView.setText("+关注");
                                    //3.修改关注状态的样式
                                    holder.followStatusView.setBackgroundResource(R.drawable.textview_bg_colorprimary);
                                    //4.动态改变字体的颜色
                                    holder.followStatusView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                                }
                                //5.关注数量减一
                                expert.setFollowCount(expert.getFollowCount() - 1);
                                //6.动态设置修改之后的关注数量
                                if (holder.followStatusView.getTag() == expert) {
                                    holder.attentionView.setText("关注：" + expert.getFollowCount());
                                }

                                // Removes the expert from the backing list, compared by the list's
                                // own equality rule. The full refresh then redraws every row,
                                // which also rebinds positions.
                                if(mode == 0) {
                                    /**
                                     * mode 为 0 时将该条数据从adapter中移除，并更新页面
                                     */
                                    getData().remove(expert);

                                    notifyDataSetChanged();
                                }
                            } else {
                                ToastUtils.showToast("" + response.message);
                            }


                        }

                    });
        //当前专家没有被关注
        }else if(!expert.isFollow()){
            // The follow request goes through the generic post call with a ParamsMap, not a
            // dedicated method like the cancel branch.
            final ParamsMap params = new ParamsMap();
            params.put("userid", PrefsManager.getUserPrefs().getUserId());
            params.put("type", "4");
            params.put("linkid", expert.getID());
            ApiClient.post(context, "/api/AddFollow", params, new ResultCallback<ApiResponse>() {
                @Override
                public void onFailure(okhttp3.Request request, Exception e, String message) {
                    ToastUtils.showToast("别慌，请稍后再试！");

                }

                @Override
                public void onSuccess(ApiResponse response) {
                    Log.e("AddFollow", "" + response.code);
                    // Mirrors the cancel branch: only code 0 flips the flag to followed and
                    // restyles the row, and only if the row's tag still matches.
                    if (response.code == 0) {
                        ToastUtils.showToast("关注成功");
                        //1.修改专家的关注状态为已关注
                        expert.setFollow(true);
                        if (holder.followStatusView.getTag() == expert) {
                            //2.修改关注状态为已关注
                            holder.followStatusView.setText("已关注");
                            //3.修改关注状态的样式
                            holder.followStatusView.setBackgroundResource(R.drawable.textview_bg_gray);
                            //4.动态改变字体的颜色
                            holder.followStatusView.setTextColor(ContextCompat.getColor(context, R.color.font_main_gray_light));
                        }
                        //5.关注数量加一
                        expert.setFollowCount(expert.getFollowCount() + 1);
                        //6.动态设置修改之后的关注数量
                        if (holder.followStatusView.getTag() == expert) {
                            holder.attentionView.setText("关注：" + expert.getFollowCount());
                        }
                    } else {
                        ToastUtils.showToast("" + response.message);
                    }
                }

            });
        }
    }



    public static class ExpertViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameView;
        public TextView jobView;
        public TextView hospitalView;
        public TextView departmentView;
        public TextView introView;
        public TextView courseView;
        public TextView literatureView;
        public TextView attentionView;
        /**
         * Its tag holds the Expert last bound to the row and marks which expert the row currently
         * shows.
         */
        public TextView followStatusView;//专家关注/取消关注
        public ExpertViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.item_expert_img);
            nameView = (TextView) v.findViewById(R.id.item_expert_name);
            jobView = (TextView) v.findViewById(R.id.item_expert_job);
            hospitalView = (TextView) v.findViewById(R.id.item_expert_hospital);
            departmentView = (TextView) v.findViewById(R.id.item_expert_department);
            introView = (TextView) v.findViewById(R.id.item_expert_introduction);
            courseView = (TextView) v.findViewById(R.id.item_expert_course);
            literatureView = (TextView) v.findViewById(R.id.item_expert_literature);
            attentionView = (TextView) v.findViewById(R.id.item_expert_attention);
            followStatusView = (TextView) v.findViewById(R.id.tv_expert_attentionstatus);
        }
    }

    /**
     * Reports the adapter position captured when the row was last bound.
     */
    public interface ExpertItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
