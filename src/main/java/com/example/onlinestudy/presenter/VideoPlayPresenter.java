/*
 * Runs the play screen of one meeting or product: loadPlayInfo stores meetId, roomCode and
 * userType and requests play info, and handlePlayInfo caches the result and sets up the view from
 * it. That setup shows or hides the play views, the pay status and the booking buttons, picks the
 * buy button label and request code, shows a tip, and for every type except Literature chains
 * loadVideoList. loadVideoList, loadComments and submitComment reuse the stored meetId and
 * roomCode, so they depend on a prior loadPlayInfo. downloadAttachment reads the cached play
 * info's file path, and addDescriptionIcons builds rows of clickable icons that open view layers.
 */
package com.example.onlinestudy.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BasePresenter;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.MeetStyle;
import com.example.onlinestudy.base.api.ProductType;
import com.example.onlinestudy.base.api.PurchaseStyle;
import com.example.onlinestudy.base.api.UserType;
import com.example.onlinestudy.base.api.VideoElementType;
import com.example.onlinestudy.callback.ProgressButtonHelper;
import com.example.onlinestudy.model.BookSetting;
import com.example.onlinestudy.model.VideoCommentData;
import com.example.onlinestudy.model.VideoDescriptionIcon;
import com.example.onlinestudy.model.VideoList;
import com.example.onlinestudy.model.VideoPlayInfo;
import com.example.onlinestudy.contract.VideoContract;
import com.example.onlinestudy.utils.DateUtils;
import com.example.onlinestudy.utils.FileUtil;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.CircleTransform;
import com.example.onlinestudy.widget.TipBar;

import java.io.File;
import java.util.List;

import okhttp3.Request;

public class VideoPlayPresenter extends BasePresenter<VideoContract.View> implements
        ProgressButtonHelper.ProgressDoneListener, VideoContract.Presenter {

    /**
     * Passed to the view with the buy button label, so the view can tell the buy action from the
     * download action.
     */
    private static final int BUY_REQUEST_CODE = 0x10087;
    public static final int DOWNLOAD_REQUEST_CODE = 0x10086;

    /**
     * Null until loadPlayInfo runs; every later request reads these values.
     */
    private String meetId;
    private String roomCode;
    private Context context;
    /**
     * Set only in loadPlayInfo and read later by showPurchaseButton and the VIP tip, so it always
     * holds the value from the latest loadPlayInfo call.
     */
    private int userType;

    /**
     * Null until a play-info response arrives, and null again if a response carries no data.
     */
    private VideoPlayInfo videoPlayInfo;

    public VideoPlayPresenter(Context context) {
        this.context = context;
    }

    public void attachView(VideoContract.View view) {
        this.view = view;
    }

    @Override
    public void loadPlayInfo(String meetId, String roomCode, int userType) {
        // Stored before the request is sent, so a loadVideoList chained from handlePlayInfo
        // already sees these values.
        this.meetId = meetId;
        this.roomCode = roomCode;
        this.userType = userType;

        // The view stays in its loading state until the callback reports an error or
        // handlePlayInfo shows content or the empty state.
        view.showPlayInfoLoading();

        // On success, handlePlayInfo caches the result and may chain loadVideoList.
        ApiClient.getMeetPlay(context, "/api/GetMeetPlay", this.meetId, this.roomCode,
                new ResultCallback<ApiResponse<VideoPlayInfo>>() {
                    @Override
                    public void onFailure(Request request, Exception e, String msg) {
                        view.showPlayInfoError();
                    }

                    @Override
                    public void onSuccess(ApiResponse<VideoPlayInfo> response) {
                        handlePlayInfo(response);
                    }
                });
    }

    @Override
    public void loadVideoList() {
        // The fixed arguments "2", "1" and "1000" are passed through unchanged, with meetId and
        // roomCode from the last loadPlayInfo.
        ApiClient.getRoomScheduleList(context, "/api/GetRoomScheduleList", meetId, roomCode, "2",
                "1", "1000", new ResultCallback<ApiResponse<List<VideoList>>>() {
                    @Override
                    public void onFailure(Request request, Exception e, String msg) {
                        view.showVideoListError(msg);
                    }

                    @Override
                    public void onSuccess(ApiResponse<List<VideoList>> response) {
                        view.showVideoList(response);
                    }
                });
    }

    @Override
    public void loadComments() {
        // Sends only meetId, with the fixed arguments "1" and "20", so roomCode plays no part in
        // the comment list.
        ApiClient.getOnlineCommentList(context, "/api/GetOnlineCommentList", meetId, "1",
                "20", new ResultCallback<ApiResponse<VideoCommentData>>() {
                    @Override
                    public void onFailure(Request request, Exception e, String msg) {
                        view.showCommentsError(msg);
                    }

                    @Override
                    public void onSuccess(ApiResponse<VideoCommentData> response) {
                        // Null data and a null list both go to showNoComments. An empty but
                        // non-null list goes to showComments.
                        if (response.data == null
                                || response.data.getOnlineCommentList() == null) {
                            view.showNoComments();
                        } else {
                            view.showComments(response.data);
                        }
                    }
                });
    }

    @Override
    public void submitComment(String content) {
        // The result is passed straight to the view; the comment list is not reloaded here.
        ApiClient.addComment(context, "/api/AddComment", meetId, roomCode, content,
                new ResultCallback<ApiResponse>() {
                    @Override
                    public void onFailure(Request request, Exception e, String msg) {
                        view.showCommentPostFailed(msg);
                    }

                    @Override
                    public void onSuccess(ApiResponse response) {
                        view.showCommentPosted(response);
                    }
                });
    }

    @Override
    public void downloadAttachment() {
        // Does nothing until play info has been loaded.
        if (videoPlayInfo == null) {
            return;
        }
        String filePath = this.videoPlayInfo.getFilePath();
        if (StringUtil.isEmptyOrNull(filePath)) {
            return;
        }
        final String downloadDir = FileUtil.getDownloadDir(context);
        // Only the last path segment is kept, so a trimmed path ending in "docs/a.pdf" saves as
        // downloadDir + separator + "a.pdf".
        String fileName = new File(filePath.trim()).getName();
        final String targetPath = downloadDir + File.separator + fileName;
        // Only the file name is compared, so any file of that name already in the download
        // directory skips the download and just shows the dialog.
        if (!FileUtil.isExists(targetPath)) {
            // The helper is handed to the view with each progress update; this presenter is its
            // done listener.
            ProgressButtonHelper helper = new ProgressButtonHelper(this);
            ApiClient.downloadFile(context, filePath, fileName, downloadDir,
                    new ResultCallback<Object>() {

                        @Override
                        public void onFailure(Request request, Exception e, String msg) {
                            view.showDownloadFailed();
                            // Removes any partial file, otherwise the next call would find it
                            // through isExists and skip the download.
                            FileUtil.deleteFile(targetPath);
                            ToastUtils.showToast(R.string.download_fail);
                        }

                        @Override
                        public void onSuccess(Object response) {
                            showMessageDialog(String.format(
                                    context.getString(R.string.download_path), downloadDir));
                            view.showDownloadFinished();
                        }

                        @Override
                        public void onProgress(float progress) {
                            super.onProgress(progress);
                            // The progress is taken as a fraction and truncated to a percent, so
                            // 0.375 becomes 37.
                            view.showDownloadProgress((int) (progress * 100), helper);
                        }
                    });
        } else {
            showMessageDialog(String.format(context.getString(R.string.already_download), downloadDir));
        }
    }

    @Override
    public void addDescriptionIcons(LinearLayout iconLayout, List<VideoDescriptionIcon> list) {
        // A null or empty list returns before removeAllViews, so any icons already shown stay on
        // screen.
        if (list == null || list.isEmpty()) {
            return;
        }
        iconLayout.removeAllViews();
        LinearLayout row = null;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            final VideoDescriptionIcon icon = list.get(i);
            // four icons per row
            if (i % 4 == 0) {
                row = addIconRow(iconLayout);
            }
            View childView = LayoutInflater.from(context).inflate(
                    R.layout.icon_video_description, null);
            ImageView ivImage = (ImageView) childView.findViewById(R.id.iv_icon_img);
            TextView tvName = (TextView) childView.findViewById(R.id.tv_icon_name);
            // The icon image is loaded with the application context, cut to a circle, and replaced
            // by the oval drawable on error.
            com.bumptech.glide.Glide.with(context.getApplicationContext())
                    .load(icon.getIcoUrl())
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{
                            new CircleTransform(context.getApplicationContext())})
                    .error(R.drawable.oval)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).into(ivImage);
            tvName.setText(icon.getVideoName());
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon's number picks one of three layers; any other number opens a web
                    // page with the icon's name, URL and number.
                    int type = icon.getVideoNo();
                    if (type == VideoElementType.OnlineComment.type()) {
                        view.openCommentLayer();
                    } else if (type == VideoElementType.MedicineExpert.type()) {
                        view.openExpertLayer();
                    } else if (type == VideoElementType.WatchUser.type()) {// 观看用户
                        view.openWatchUserLayer();
                    } else {
                        view.openWebPage(icon.getVideoName(), icon.getH5Url(), icon.getVideoNo());
                    }

                }
            });
            // With wrap-content width and weight 1 on each icon, the spare width of a row is
            // shared equally, so a short last row spreads its icons across the full width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the 15 on each side is not scaled by screen density.
            params.setMargins(15, 0, 15, 0);
            params.weight = 1;
            childView.setLayoutParams(params);
            row.addView(childView);
        }
    }

    /**
     * Left empty; download completion reaches the view through showDownloadFinished in the success
     * callback.
     */
    @Override
    public void onProgressDone() {

    }

    /********************************
     * private method
     ********************************/

    private void handlePlayInfo(ApiResponse<VideoPlayInfo> response) {
        // Cached for downloadAttachment and showPurchaseButton. Null data clears the cache,
        // after which downloadAttachment does nothing.
        videoPlayInfo = response.data;
        // An empty response shows the empty state and skips all button and tip setup.
        if (videoPlayInfo == null) {
            view.showPlayInfoEmpty();
        } else {
            view.showPlayInfoContent();
            view.showVideoPlayInfo(videoPlayInfo, response.RecordCount);

            int meetType = videoPlayInfo.getMeetType();
            int purchaseStatus = videoPlayInfo.getPurchaseStatus();
            int meetStyle = videoPlayInfo.getMeetStyle();// 会议形式（线上/线下）
            BookSetting bookSetting = videoPlayInfo.getBookSetting();

            // Literature has no schedule list, so the list request is only sent for the other
            // types.
            if (meetType != ProductType.Literature.type()) {
                loadVideoList();
            }

            // Play views are hidden for Literature and for an offline Meet, and shown in every
            // other case.
            if (meetType == ProductType.Literature.type()
                    || (meetType == ProductType.Meet.type() && meetStyle == MeetStyle.Offline
                    .style())) {
                view.showPlayViews(false);
            } else {
                view.showPlayViews(true);
            }

            // Pay status is hidden for a non-Literature product that is offline with
            // getIsOffLine() equal to 0, or free and online; Literature always shows it.
            if ((meetStyle == MeetStyle.Offline.style()
                    && videoPlayInfo.getIsOffLine() == 0
                    && meetType != ProductType.Literature.type()) ||
                    (videoPlayInfo.isFree() && meetStyle == MeetStyle.Online.style()
                            && meetType != ProductType.Literature.type())) {
                view.showPayStatus(false);
            } else {
                view.showPayStatus(true);
            }

            // Without a booking setting the three buttons are left as the view already had them;
            // each button is shown only when its flag equals 1 or is true.
            if (bookSetting != null) {
                view.showBuyButton(bookSetting.getBuyOO() == 1);// 是否购买
                view.showBookButton(bookSetting.getIndividualOO() == 1);
                view.showHotelButton(bookSetting.isOpenHotelReservation());// 酒店预定
            }

            // Must run after videoPlayInfo is assigned, since showPurchaseButton reads isFree from
            // the cached field.
            showPurchaseButton(purchaseStatus, meetType, userType);

            // The VIP tip takes precedence; the validity tip is only for other users on a
            // non-Literature product bought as Replay or LiveAndReplay. The cast requires the
            // context to be an Activity.
            if (userType == UserType.Vip.type()) {// VIP用户提示
                TipBar.make((Activity) context, context.getString(R.string.vip_free_tip), 3000,
                        Gravity.TOP)
                        .setBackgroundRes(R.color.colorPrimaryDark).show();
            } else if (meetType != ProductType.Literature.type()
                    && (videoPlayInfo.getPurchaseStyle() == PurchaseStyle.Replay.style() || videoPlayInfo
                    .getPurchaseStyle() == PurchaseStyle.LiveAndReplay.style())) {// 有效期提示
                showValidityTip(videoPlayInfo, meetType);
            }
        }
    }

    /**
     * Only Literature products can get the download action.
     */
    private void showPurchaseButton(int purchaseStatus, int meetType, int role) {
        if (meetType == ProductType.Literature.type()) {
            // For Literature, a Group user, or a product that is neither purchased as Literature
            // nor free, gets the buy action; for example a non-group user whose purchaseStatus
            // equals the Literature style gets DOWNLOAD_REQUEST_CODE.
            if (role == UserType.Group.type()
                    || (purchaseStatus != PurchaseStyle.Literature.style() && !videoPlayInfo
                    .isFree())) {
                view.showBuyButtonText("立即购买", BUY_REQUEST_CODE);
            } else {
                view.showBuyButtonText("资料下载", DOWNLOAD_REQUEST_CODE);
            }
        } else {
            // Every non-Literature product gets the same buy label and BUY_REQUEST_CODE, whatever
            // its purchase status or user role.
            view.showBuyButtonText("直接购票", BUY_REQUEST_CODE);
        }
    }

    /**
     * Each row fills the parent's width and is laid out horizontally; rows are appended in the
     * order they are created.
     */
    private LinearLayout addIconRow(LinearLayout iconLayout) {
        LinearLayout row = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(params);
        iconLayout.addView(row);
        return row;
    }

    private void showValidityTip(VideoPlayInfo videoPlayInfo, int meetType) {
        // The formatted date is used only by the not-expired message.
        String aging = DateUtils.formatDate(videoPlayInfo.getAgingDateTime());
        // Stays empty for types other than Meet, Course and Train, so the message is formatted
        // with an empty product name.
        String product = "";
        if (meetType == ProductType.Meet.type()) {
            product = context.getString(R.string.agency_meeting);
        } else if (meetType == ProductType.Course.type()) {
            product = context.getString(R.string.course);
        } else if (meetType == ProductType.Train.type()) {
            product = context.getString(R.string.train);
        }
        String content;
        if (videoPlayInfo.isExpiry()) {
            content = String.format(context.getString(R.string.view_expired), product);
        } else {
            content = String
                    .format(context.getString(R.string.view_not_expired), product, aging);
        }
        // The cast requires the context to be an Activity, the same as for the VIP tip.
        TipBar.make((Activity) context, content, 3000,
                Gravity.TOP)
                .setBackgroundRes(R.color.colorPrimaryDark).show();
    }

    /**
     * Returns false and shows a toast when the id is null or empty, and true for any other id.
     */
    private boolean checkProductSelected(String productId) {
        if (StringUtil.isEmptyOrNull(productId)) {
            ToastUtils.showToast("请选择产品套餐");
            return false;
        }
        return true;
    }

    private void showMessageDialog(String message) {
        // Shows a plain message dialog on the presenter's context, with no buttons or title set.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.create();
        builder.show();
    }
}
