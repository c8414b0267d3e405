/*
 * Binds circle posts to RecyclerView rows inflated from item_circle. Each bind trims the post's
 * images to nine and then picks one of three layouts: no image, one sized image that opens
 * SelectorPreviewActivity on tap, or the nine-grid. Tapping the comment count opens
 * CircleCommentPopu over a dimmed window. The like button posts to /api/ClapPost, and a successful
 * reply toggles the Circle's like flag and count. Each row's tag holds its bound Circle, and the
 * like callback checks that tag before it updates the row.
 */
package com.example.onlinestudy.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.Circle;
import com.example.onlinestudy.ui.activity.SelectorPreviewActivity;
import com.example.onlinestudy.ui.popupwindow.CircleCommentPopu;
import com.example.onlinestudy.ui.popupwindow.helper.PopupHelper;
import com.example.onlinestudy.utils.DateUtils;
import com.example.onlinestudy.utils.LoginChecker;
import com.example.onlinestudy.utils.MeetingUtil;
import com.example.onlinestudy.utils.PasswordUtils;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.CircleTransform;
import com.example.onlinestudy.widget.CustomImageView;
import com.example.onlinestudy.widget.NineGridlayout;
import com.example.onlinestudy.widget.ScreenUtils;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleAdapter extends BaseListAdapter<Circle> {

    /**
     * Used for image loading, starting the preview and popup, and sending requests;
     * showCommentPopup casts it to Activity.
     */
    protected Context context;
    public CircleAdapter(Context context) {
        this.context = context;

    }

    public static class CircleViewHolder extends RecyclerView.ViewHolder {
        public TextView nickName;
        public TextView sendTime;
        public TextView content;
        public TextView contentType;
        public TextView likeCount;
        public TextView commentCount;
        public LikeButton likeButton;
        public ImageView avatar;
        public CustomImageView oneImage;
        public NineGridlayout nineGrid;

        public CircleViewHolder(View itemView) {
            super(itemView);
            nickName = (TextView) itemView.findViewById(R.id.tv_user_phone);
            sendTime = (TextView) itemView.findViewById(R.id.tv_send_time);
            content = (TextView) itemView.findViewById(R.id.tv_circle_content);
            contentType = (TextView) itemView.findViewById(R.id.tv_content_type);
            likeCount = (TextView) itemView.findViewById(R.id.tv_like_count);
            commentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            avatar = (ImageView) itemView.findViewById(R.id.image_avatar);
            oneImage = (CustomImageView) itemView.findViewById(R.id.iv_oneimage);
            nineGrid = (NineGridlayout) itemView.findViewById(R.id.iv_ngrid_layout);
            likeButton=(LikeButton)itemView.findViewById(R.id.view_thumb);
        }
    }

    /**
     * The view is inflated without attaching it to parent, because RecyclerView attaches rows
     * itself, and is then scaled with AutoUtils.
     */
    public CircleViewHolder createCircleViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle, parent, false);
        AutoUtils.autoSize(view);
        CircleViewHolder holder = new CircleViewHolder(view);
        return holder;
    }

    /**
     * Fills a possibly recycled row from the Circle at position. Visibility and liked state are
     * set in both branches of each choice, so nothing from the row's previous post stays visible.
     */
    public void bindCircle(final CircleViewHolder holder, final int position) {
        final Circle circle = getItem(position);
        final List<Circle.ImageListBean> images = trimImages(circle.getImageList(), 9);
        // trimImages returns null for an empty list, so this one test covers posts with a null or
        // empty image list, and both image views are hidden.
        if (images == null || images.isEmpty()) {
            holder.nineGrid.setVisibility(View.GONE);
            holder.oneImage.setVisibility(View.GONE);
        } else if (images.size() == 1) {
            holder.nineGrid.setVisibility(View.GONE);
            holder.oneImage.setVisibility(View.VISIBLE);
            // The listener captures this bind's images, so a recycled row gets a fresh listener on
            // every bind; the preview receives a one-item path list opened at index 0.
            holder.oneImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<String> previewPaths = new ArrayList<>();
                    previewPaths.add(images.get(0).getFilePath());
                    SelectorPreviewActivity.start(context, previewPaths, 0, false);
                }
            });
            loadSingleImage(holder, images.get(0).getFilePath());
        } else {
            holder.nineGrid.setVisibility(View.VISIBLE);
            holder.oneImage.setVisibility(View.GONE);
            holder.nineGrid.setImagesData(getImagePaths(images));
        }
        // Shows icon_me while loading and on failure, crops to a circle with CircleTransform, and
        // keeps the transformed result in Glide's disk cache.
        com.bumptech.glide.Glide.with(context).load(circle.getUserPic()).crossFade()
                .placeholder(R.drawable.icon_me)
                .error(R.drawable.icon_me)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(context)})
                .into(holder.avatar);
        if (PasswordUtils.isPhoneNumber(circle.getNickName())) {
            holder.nickName.setText(MeetingUtil.maskPhone(circle.getNickName()));
        } else {
            holder.nickName.setText(circle.getNickName());
        }
        holder.sendTime.setText(DateUtils.formatDate(circle.getCreateDate()));
        holder.content.setText(circle.getContents());
        if (TextUtils.isEmpty(circle.getTags())) {
            holder.contentType.setVisibility(View.GONE);
        } else {
            holder.contentType.setVisibility(View.VISIBLE);
            holder.contentType.setText(circle.getTags());
        }
        // Concatenation with "" hands setText a string, whatever numeric type the getters return.
        holder.likeCount.setText(circle.getLikes() + "");
        holder.commentCount.setText(circle.getCommentCount() + "");
        holder.commentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentPopup(v, circle.getID(), position);
            }
        });
        // Reset from the model on every bind, because a recycled row would otherwise keep the
        // button state of the post it showed before.
        if (circle.isIsClaped())
            holder.likeButton.setLiked(true);
        else
            holder.likeButton.setLiked(false);
        holder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // A request goes out only when ensureLoggedIn returns true. Both callbacks send
                // type "1", and clapPost's response decides the direction of the change from the
                // Circle's own flag.
                if (LoginChecker.ensureLoggedIn(context))
                    clapPost(circle, holder, "1");
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (LoginChecker.ensureLoggedIn(context))
                    clapPost(circle, holder, "1");
            }
        });

        // clapPost's callback compares this tag with its Circle to tell whether the row still
        // shows that post.
        holder.itemView.setTag(circle);
    }

    /**
     * Precondition: context must be an Activity, because the window is reached through a cast.
     * Window alpha drops to 0.7 before the popup shows, and the dismiss listener sets it back to
     * 1.0.
     */
    void showCommentPopup(View v, String CircleID, int position) {
        CircleCommentPopu commentPopup = new CircleCommentPopu(context, CircleID, position);
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.7f;
        ((Activity) context).getWindow().setAttributes(lp);
        // SOFT_INPUT_ADJUST_NOTHING stops the keyboard from resizing or panning the window when
        // the popup's input takes focus.
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        PopupHelper popupHelper = new PopupHelper(v, commentPopup);
        popupHelper.setBehavior(true, true);
        popupHelper.showAtBottom(((Activity) context).getWindow().getDecorView(), 3);
        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1.0f;
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Every row uses the same holder whatever viewType is, which keeps the cast in
     * onBindItemViewHolder valid.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createCircleViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCircle((CircleViewHolder) holder, position);
    }

    /*
     *点赞事件
     */
    private void clapPost(final Circle circle, final CircleViewHolder holder, String type) {
        // The user id comes from PrefsManager and is sent with the post ID and type as request
        // parameters.
        ParamsMap map = new ParamsMap();
        map.put("userid", PrefsManager.getUserPrefs().getUserId());
        map.put("postid", circle.getID());
        map.put("type", type);
        ApiClient.postRequest(context, "/api/ClapPost",
                map,
                new ResultCallback<ApiResponse>() {
                    @Override
                    public void onError(okhttp3.Request request, Exception e, String errorId) {
                        // On failure only a toast is shown; the Circle's likes and flag stay
                        // unchanged.
                        ToastUtils.showToast("服务器忙，请稍后再试！");
                    }

                    @Override
                    public void onResponse(ApiResponse response) {
                        // Any reply that reaches onResponse flips the model, whatever the reply
                        // holds. For example, 5 likes with the flag set becomes 4 with it cleared,
                        // and 5 with it cleared becomes 6 with it set.
                        if (circle.isIsClaped()) {
                            circle.setLikes(circle.getLikes() - 1);
                            circle.setIsClaped(false);
                        } else {
                            circle.setLikes(circle.getLikes() + 1);
                            circle.setIsClaped(true);
                        }
                        // A recycled row now showing another post keeps its own state.
                        if (holder.itemView.getTag() == circle) {
                            holder.likeButton.setLiked(circle.isIsClaped());
                            holder.likeCount.setText(circle.getLikes() + "");
                        }
                    }
                });
    }

    private List<String> getImagePaths(List<Circle.ImageListBean> list) {
        List<String> images = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            images.add(list.get(i).getFilePath());
        }
        return images;
    }

    /**
     * The single image is a square whose side is half of the screen width less 80 dp. For example,
     * on a 1080 px screen where 80 dp is 240 px, the usable width is 840, so the view is 420 by
     * 420 px.
     */
    public void loadSingleImage(CircleViewHolder holder, String url) {

        ScreenUtils screenUtils = ScreenUtils.getInstance(context);
        int mImageMaxWidth = screenUtils.getScreenWidth() - screenUtils.dpToPx(80);
        ViewGroup.LayoutParams layoutParams = holder.oneImage.getLayoutParams();
        layoutParams.height = mImageMaxWidth / 2;
        layoutParams.width = mImageMaxWidth / 2;
        holder.oneImage.setLayoutParams(layoutParams);
        holder.oneImage.setClickable(true);
        holder.oneImage.setScaleType(ImageView.ScaleType.FIT_START);
        holder.oneImage.setImageUrl(url);
    }

    /*
       处理预览的图片数量不超过九张
        */
    private List<Circle.ImageListBean> trimImages(List<Circle.ImageListBean> images, int len) {
        // Empty input becomes null, so callers have only one case to test. Past len entries, index
        // len is removed originSize - len times, because each removal shifts the next entry into
        // that index. For example, 12 images with len 9 removes index 9 three times and keeps the
        // first nine. The list passed in is shortened in place.
        if (images == null || images.size() == 0) {
            images = null;
        } else {
            int originSize = images.size();
            if (originSize > len) {
                for (int i = 0; i < originSize - len; i++) {
                    images.remove(len);
                }
            }
        }
        return images;
    }
}
