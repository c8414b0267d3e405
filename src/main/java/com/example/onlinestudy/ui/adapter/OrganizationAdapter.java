/*
 * Lists organizations with logo, name, description, meeting, training and follower counts, plus a
 * button that follows or unfollows each one through the server. bindItem fills a row from the
 * Orgnazition at its position and tags the follow button with it. Tapping the button runs
 * toggleFollow, which posts to the follow or cancel endpoint. On success it updates the model,
 * shows a toast and, if the row still shows that organization, updates the row. Row clicks and
 * long clicks go to an optional listener, and in TYPE_ALL mode an unfollowed organization is also
 * dropped from the list.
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
import com.example.onlinestudy.model.Orgnazition;
import com.example.onlinestudy.utils.LoginChecker;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.CircleTransform;
import com.zhy.autolayout.utils.AutoUtils;

public class OrganizationAdapter extends BaseListAdapter {
    /**
     * Given as type in the constructor. With TYPE_ALL, a successful unfollow removes the
     * organization from the list; TYPE_NONE and any other value leave it in place.
     */
    public static final int TYPE_ALL = -1;
    public static final int TYPE_NONE = -2;
    public Context context;
    public LayoutInflater inflater;
    public int type;
    public OnOrganizationItemClickListener itemListener;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((OrganizationViewHolder) viewHolder, i);
    }

    public void setItemListener(OnOrganizationItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public OrganizationAdapter(Context context, int type) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.type = type;
    }

    public OrganizationViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_orgnization_item, parent, false);
        // AutoUtils adjusts the row's sizes to the screen before the holder looks up its children.
        AutoUtils.autoSize(view);
        return new OrganizationViewHolder(view);
    }

    /**
     * Row listeners are set on every bind while itemListener is non-null, so each row reports the
     * position it was last bound at.
     */
    public void bindItem(final OrganizationViewHolder holder, final int position) {
        if (itemListener != null) {
            //item点击
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemClick(holder.itemView, position);
                }
            });
            //item长按
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemListener.onItemLongClick(holder.itemView, position);
                    return true;
                }
            });
        }
        final Orgnazition orgnazition = (Orgnazition) getItem(position);
        holder.nameView.setText(orgnazition.getOrgName());
        // getOrgDesc must not return null here, since its value is trimmed before display.
        holder.introView.setText(orgnazition.getOrgDesc().trim());
        holder.meetNumView.setText("会议：" + orgnazition.getMeetCount());
        holder.trainView.setText("培训：" + orgnazition.getTrainingCount());
        holder.attentionNumView.setText("关注：" + orgnazition.getFollowCount());
        // Glide loads the logo into logoView through CircleTransform and shows list_icon_jigou
        // when the load fails. With DiskCacheStrategy.RESULT, it caches the transformed image on
        // disk rather than the source.
        com.bumptech.glide.Glide.with(context)
                .load(orgnazition.getLogo())
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(context)})
                .error(R.drawable.list_icon_jigou)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.logoView);
        // Both branches set the text, background and text colour, so a recycled row never keeps
        // the previous organization's button style.
        if (orgnazition.isFollow()) {
            holder.attentionView.setText("已关注");
            holder.attentionView.setBackgroundResource(R.drawable.textview_bg_gray);
            holder.attentionView.setTextColor(ContextCompat.getColor(context, R.color.font_main_gray_light));
        } else {
            holder.attentionView.setText("+关注");
            holder.attentionView.setBackgroundResource(R.drawable.textview_bg_colorprimary);
            holder.attentionView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
        holder.attentionView.setVisibility(View.VISIBLE);
        // toggleFollow's callbacks compare against this tag to tell whether the holder still shows
        // the same organization.
        holder.attentionView.setTag(orgnazition);
        // The listener captures this bind's organization, holder and position; a later bind
        // replaces it.
        holder.attentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow(orgnazition, holder, position);
            }
        });
    }


    /**
     * Does nothing unless LoginChecker.ensureLoggedIn returns true. Follows or unfollows based on
     * the current isFollow flag. The model changes only after the server answers with code 0, and
     * the row only while it still shows this organization.
     */
    private void toggleFollow(final Orgnazition orgnazition, final OrganizationViewHolder holder, final int position) {
        if (LoginChecker.ensureLoggedIn(context)) {
            if (orgnazition.isFollow()) {
                // The cancel request passes the user id, the fixed "3" and the organization ID as
                // separate arguments. The follow request below sends the same values under the
                // keys userid, type and linkid.
                ApiClient.post(context, "/api/CancelFollow", PrefsManager.getUserPrefs().getUserId(), "3", orgnazition.getID(),
                        new ResultCallback<ApiResponse>() {
                            @Override
                            public void onFailure(okhttp3.Request request, Exception e, String tag) {
                                // On a failed request, the model and the row stay as they were and
                                // only a toast is shown.
                                ToastUtils.showToast("别慌，请稍后再试！");
                            }

                            @Override
                            public void onSuccess(ApiResponse response) {
                                Log.e("CancelFollow", response.code + "");
                                if (response.code == 0) {
                                    ToastUtils.showToast("取消关注成功");
                                    orgnazition.setIsFollow(false);
                                    // Example: a follower count of 10 becomes 9 here, while the
                                    // follow branch below raises 10 to 11.
                                    orgnazition.setFollowCount(orgnazition.getFollowCount() - 1);
                                    // Identity comparison with the tag set in bindItem. If the
                                    // holder was recycled for another organization while the
                                    // request ran, its views are left alone and only the model
                                    // changes.
                                    if (holder.attentionView.getTag() == orgnazition) {
                                        holder.attentionView.setText("+关注");
                                        holder.attentionView.setBackgroundResource(R.drawable.textview_bg_colorprimary);
                                        holder.attentionView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                                        holder.attentionNumView.setText("关注：" + orgnazition.getFollowCount());
                                    }

                                    // In TYPE_ALL mode the organization is taken out of the list
                                    // returned by getData and every row is redrawn, which also
                                    // renews the positions captured by earlier binds.
                                    if (OrganizationAdapter.this.type == TYPE_ALL) {
                                        getData().remove(orgnazition);
                                        notifyDataSetChanged();
                                    }

                                } else {
                                    // Any nonzero code leaves the follow state unchanged and shows
                                    // the server's message; a null message appears as the text
                                    // null.
                                    ToastUtils.showToast(response.message + "");
                                }
                            }
                        });

            } else if (!orgnazition.isFollow()) {
                ParamsMap params = new ParamsMap();
                params.put("userid", PrefsManager.getUserPrefs().getUserId());
                params.put("type", "3");
                params.put("linkid", orgnazition.getID());

                ApiClient.post(context, "/api/AddFollow", params, new ResultCallback<ApiResponse>() {
                    @Override
                    public void onFailure(okhttp3.Request request, Exception e, String tag) {
                        ToastUtils.showToast("别慌，请稍后再试！");
                    }

                    @Override
                    public void onSuccess(ApiResponse response) {
                        Log.e("AddFollow", response.code + "");
                        if (response.code == 0) {
                            ToastUtils.showToast("关注成功");
                            orgnazition.setIsFollow(true);

                            orgnazition.setFollowCount(orgnazition.getFollowCount() + 1);
                            if (holder.attentionView.getTag() == orgnazition) {
                                holder.attentionView.setText("已关注");
                                holder.attentionView.setBackgroundResource(R.drawable.textview_bg_gray);
                                holder.attentionView.setTextColor(ContextCompat.getColor(context, R.color.font_main_gray_light));
                                holder.attentionNumView.setText("关注：" + orgnazition.getFollowCount());
                            }

                        } else {
                            ToastUtils.showToast(response.message + "");
                        }
                    }
                });
            }
        }
    }

    /**
     * Child views are looked up once per inflated row and reused by each bind.
     */
    public static class OrganizationViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoView;
        public TextView nameView;
        public TextView introView;
        public TextView attentionView;
        public TextView meetNumView;
        public TextView trainView;
        public TextView attentionNumView;

        public OrganizationViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.iv_org_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_org_name);
            introView = (TextView) itemView.findViewById(R.id.tv_org_intro);
            attentionView = (TextView) itemView.findViewById(R.id.tv_org_attentionstatus);
            meetNumView = (TextView) itemView.findViewById(R.id.tv_org_meetnum);
            trainView = (TextView) itemView.findViewById(R.id.tv_org_train);
            attentionNumView = (TextView) itemView.findViewById(R.id.tv_org_attentionnum);
        }
    }

    /**
     * Unlike the city and province listeners, these events carry no type value.
     */
    public interface OnOrganizationItemClickListener {
        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);
    }
}
