/*
 * Top bar overlay for the video player that shows either a portrait or a landscape header, sends
 * back presses to a MediaTopLayerListener, follows or unfollows the current meeting through the
 * follow APIs, and opens a share panel and a hall or catalog popup. setVideoPlayInfo must run
 * first, because it fills the meeting ID, user ID, API meet type and share label that the follow
 * requests and share builders read. initVideoList then supplies the branch list for the popup and
 * the room and video URL data. It also switches sharing from meeting-level links to room-level
 * links that carry the video ID. Every share link is built by appending IDs to the static BASE_H5
 * prefix.
 */
package com.example.onlinestudy.widget.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.PageType;
import com.example.onlinestudy.base.api.ProductType;
import com.example.onlinestudy.base.api.ScheduleStatus;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.VideoList;
import com.example.onlinestudy.model.VideoPlayInfo;
import com.example.onlinestudy.model.VideoUrl;
import com.example.onlinestudy.ui.popupwindow.HallPopu;
import com.example.onlinestudy.ui.popupwindow.helper.PopupHelper;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.LoginChecker;
import com.example.onlinestudy.utils.ShareHelper;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

import okhttp3.Request;

public class MediaTopLayer extends FrameLayout implements View.OnClickListener {

    /**
     * Two prefixes for the mobile play page; the meeting ID is appended directly after the
     * trailing "meetingid=".
     */
    public static final String BASE_H5_RELEASE = "http://h5.example/play/Play/Index?meetingid=";
    public static final String BASE_H5_TEST = "http://h5-test.example/play/Play/Index?meetingid=";
    /**
     * Static, so setBaseH5 changes the prefix for every instance and for all share content built
     * afterwards; it starts as the release prefix.
     */
    private static String BASE_H5 = BASE_H5_RELEASE;
    /**
     * Set only by initVideoList; supplies the schedule status, schedule titles and the video ID
     * used in room share links.
     */
    private VideoUrl mVideoUrl;
    /**
     * 竖屏顶层
     */
    public View mTopPortraitLayer;
    /**
     * 横屏顶层
     */
    public View mTopLandscapeLayer;
    public ImageView mSBack, mBBack;
    public HallPopu mHallPopu;
    /**
     * The current room, set by initVideoList; its title, name, picture and ID feed room shares.
     */
    private VideoList mVideoList;
    /**
     * The selected state of mSmallAttention is the follow flag: setVideoPlayInfo sets it from the
     * play info, and after that it changes only when a follow or cancel request succeeds.
     */
    public TextView mSmallAttention, mSmallhare, mMeetingPlace;
    private VideoPlayInfo mVideoPlayInfo;
    public String mUserid;
    public String mMeetId;
    /**
     * The meet type converted by setMeetType into the code sent to the follow APIs, not the raw
     * product type.
     */
    public String mMeetType;
    public TextView mVideoTitle;
    public MediaTopLayerListener mMediaTopLayerImp;
    public PopupHelper mPopupWindowHelper;
    public int mProductType;
    /**
     * Becomes true in initVideoList and nothing here sets it back, so once room data arrives every
     * share tap goes through onShareRoom.
     */
    private boolean isRoom;
    /**
     * Passed to HallPopu each time the popup is created, so a new list shows on the next open.
     */
    public List<VideoList> mVideoLists;
    public String mVideoId;
    /**
     * Stays null until updateTypeLabel runs from setVideoPlayInfo. Meet types outside 1 to 4 leave
     * the previous value in place.
     */
    String type = null;

    public MediaTopLayer(Context context) {
        super(context);
        initView(context);
    }

    public MediaTopLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public MediaTopLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as parent attaches the layout's children here, so root is this
        // layer and every lookup below searches those children.
        View root = View.inflate(context, R.layout.media_top_layout, this);
        mTopPortraitLayer = root.findViewById(R.id.top_portrait_layer);
        mTopLandscapeLayer = root.findViewById(R.id.top_landscape_layer);
        mSBack = (ImageView) root.findViewById(R.id.small_back);
        mSmallAttention = (TextView) root.findViewById(R.id.small_attention);
        mSmallhare = (TextView) root.findViewById(R.id.small_share);
        mBBack = (ImageView) root.findViewById(R.id.big_back);
        mVideoTitle = (TextView) root.findViewById(R.id.video_title);
        mMeetingPlace = (TextView) root.findViewById(R.id.metting_place);
        // initData must follow the lookups, because it registers click listeners on the views just
        // found.
        initData();
    }

    private void initData() {
        mSBack.setOnClickListener(this);
        mSmallAttention.setOnClickListener(this);
        mSmallhare.setOnClickListener(this);
        mBBack.setOnClickListener(this);
        mMeetingPlace.setOnClickListener(this);
        // Starts in portrait, with the portrait header visible and the landscape header gone.
        setVideoTopLayer(PageType.PORTRAIT);
    }

    public void setVideoPlayInfo(VideoPlayInfo info) {
        // A null info is ignored and the previous meeting's state stays in place.
        if (info == null) {
            return;
        }
        mVideoPlayInfo = info;
        // The user ID is captured here and reused by both follow requests until the next call.
        mUserid = PrefsManager.getUserPrefs().getUserId();
        mMeetId = info.getID();
        // setMeetType also relabels the place button as a side effect.
        mMeetType = setMeetType(info.getMeetType());
        mProductType = info.getMeetType();
        mSmallAttention.setSelected(info.isFollow());
        mVideoTitle.setText(info.getMeetName());
        // Must run after mVideoPlayInfo is assigned, because updateTypeLabel reads it.
        updateTypeLabel();
    }

    /**
     * Room shares still read mVideoPlayInfo for the meeting ID and label, so setVideoPlayInfo must
     * also have run before a share tap.
     */
    public void initVideoList(List<VideoList> brach, VideoUrl url, VideoList room) {
        mVideoLists = brach;
        mVideoUrl = url;
        mVideoList = room;
        isRoom = true;
    }

    /**
     * Maps the product meet type to the code the follow APIs expect and sets the popup button
     * label. For example, meetType 1 returns "1" with "选会场", and meetType 3 returns "6" with
     * "选目录". Any other type returns an empty string.
     */
    private String setMeetType(int meetType) {
        String mMeetType = "";
        switch (meetType) {
            case 1:
                mMeetType = "1"; // 会议
                mMeetingPlace.setText("选会场");
                break;
            case 2:
                mMeetType = "2"; // 培训
                mMeetingPlace.setText("选目录");
                break;
            case 3:
                mMeetType = "6"; // 课程
                mMeetingPlace.setText("选目录");
                break;
            case 4:
                mMeetType = "5"; // 文献
                mMeetingPlace.setText("选目录");
                break;
            default:
                mMeetingPlace.setText("选目录");
                break;
        }
        return mMeetType;
    }

    /**
     * 收藏视频
     */
    void sendAttentionApi() {
        // Nothing is sent unless the login check passes; the current selected state picks the
        // action, so unselected adds a follow and selected cancels it.
        if (LoginChecker.ensureLoggedIn(getContext())) {
            if (!mSmallAttention.isSelected())
                addFollow();
            else cancelFollow();
        }
    }

    void addFollow() {
        // Both callbacks dismiss this loading dialog, so it closes whether the request succeeds or
        // fails.
        LoadingDialogUtils.showLoading(getContext());
        // Sends the user ID, the converted meet type and the meeting ID, all captured by
        // setVideoPlayInfo.
        ApiClient.addFollow(getContext(), "/api/AddFollow", mUserid, mMeetType, mMeetId, new ResultCallback<ApiResponse>() {
            @Override
            public void onError(Request request, Exception ex, String errorMsg) {
                LoadingDialogUtils.dismissLoading();
                // On failure the button state is left unchanged; the server's message is shown, or
                // the generic error string when the message is empty.
                if (StringUtil.isEmptyOrNull(errorMsg)) {
                    // 没有提示的情况,或者请求失败直接提示error即可
                    ToastUtils.showToast(R.string.error);
                } else {
                    ToastUtils.showToast(errorMsg);
                }
            }

            @Override
            public void onResponse(ApiResponse response) {
                LoadingDialogUtils.dismissLoading();
                mSmallAttention.setSelected(true);
                ToastUtils.showToast(R.string.follow_success);
            }
        });
    }

    void cancelFollow() {
        // Mirrors addFollow against the cancel endpoint; only a successful response clears the
        // selected state.
        LoadingDialogUtils.showLoading(getContext());
        ApiClient.cancelFollow(getContext(), "/api/CancelFollow", mUserid, mMeetType, mMeetId, new ResultCallback<ApiResponse>() {
            @Override
            public void onError(Request request, Exception ex, String errorMsg) {
                LoadingDialogUtils.dismissLoading();
                if (StringUtil.isEmptyOrNull(errorMsg)) {
                    // 没有提示的情况,或者请求失败直接提示error即可
                    ToastUtils.showToast(R.string.error);
                } else {
                    ToastUtils.showToast(errorMsg);
                }
            }

            @Override
            public void onResponse(ApiResponse response) {
                LoadingDialogUtils.dismissLoading();
                mSmallAttention.setSelected(false);
                ToastUtils.showToast(R.string.cancel_follow_success);
            }

        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID. Both back buttons call the listener registered through
        // setTopPortraitLayer, so it must be set before the user can tap back.
        if (v.getId() == R.id.small_back) {
            mMediaTopLayerImp.onSmallBack();
        } else if (v.getId() == R.id.big_back) {
            mMediaTopLayerImp.onBigBack();
        } else if (v.getId() == R.id.small_attention) {
            sendAttentionApi();
        } else if (v.getId() == R.id.small_share) {
            // 分享
            if (isRoom) onShareRoom();
            else onShareMeeting();
        } else if (v.getId() == R.id.metting_place) {
            // 选会场
            onShowhallPopu(mMeetingPlace);
        }
    }

    /**
     * Meeting-level share. Each target gets content from its own builder, listed in the same order
     * as the targets, and every builder returns null while no play info is set.
     */
    void onShareMeeting() {
        new ShareAction((Activity) getContext())
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setContentList(setSinaContentAll(),
                        setQQContentAll(),
                        setQzoneContentAll(),
                        setWinxinContentAll(),
                        setWinxincircleContentAll())
                .setListenerList(ShareHelper.createShareListener(getContext()))
                .open();
    }

    @NonNull
    private UMImage getMeetUmImage() {
        UMImage image;
        // With a meeting picture, the image also carries the meeting link; the default drawable
        // gets no target URL.
        if (!TextUtils.isEmpty(mVideoPlayInfo.getMeetPhonePic())) {
            image = new UMImage(getContext(), mVideoPlayInfo.getMeetPhonePic());
            image.setTargetUrl(BASE_H5 + mVideoPlayInfo.getID());
        } else {
            // 图片都找不到,就是用默认大图片
            image = new UMImage(getContext(), BitmapFactory.decodeResource(getResources(), R.drawable.bg_app_default));
        }
        return image;
    }

    private ShareContent setSinaContentAll() {
        ShareContent content;
        if (mVideoPlayInfo == null) {
            return null;
        }
        content = new ShareContent();
        // One combined text line for this target: the label, the meeting name and the meeting link
        // run together.
        content.mText = type + mVideoPlayInfo.getMeetName() + BASE_H5 + mVideoPlayInfo.getID();
        content.mMedia = getMeetUmImage();
        return content;
    }

    private ShareContent setQQContentAll() {
        ShareContent content;
        if (mVideoPlayInfo == null) {
            return null;
        }
        content = new ShareContent();
        // Title is the type label, text is the meeting name and the link is the meeting page.
        content.mTitle = type;
        content.mText = mVideoPlayInfo.getMeetName();
        content.mTargetUrl = BASE_H5 + mVideoPlayInfo.getID();
        content.mMedia = getMeetUmImage();
        return content;
    }

    private ShareContent setQzoneContentAll() {
        ShareContent content;
        if (mVideoPlayInfo == null) {
            return null;
        }
        content = new ShareContent();
        // Same fields as setQQContentAll.
        content.mTitle = type;
        content.mText = mVideoPlayInfo.getMeetName();
        content.mTargetUrl = BASE_H5 + mVideoPlayInfo.getID();
        content.mMedia = getMeetUmImage();
        return content;
    }

    private ShareContent setWinxinContentAll() {
        ShareContent content;
        if (mVideoPlayInfo == null) {
            return null;
        }
        content = new ShareContent();
        // Same fields as setQQContentAll.
        content.mTitle = type;
        content.mText = mVideoPlayInfo.getMeetName();
        content.mTargetUrl = BASE_H5 + mVideoPlayInfo.getID();
        content.mMedia = getMeetUmImage();
        return content;
    }

    private ShareContent setWinxincircleContentAll() {
        ShareContent content;
        if (mVideoPlayInfo == null) {
            return null;
        }
        content = new ShareContent();
        // Title and text are identical here, each joining the label with the meeting name.
        content.mTitle = type + mVideoPlayInfo.getMeetName();
        content.mText = type + mVideoPlayInfo.getMeetName();
        content.mTargetUrl = BASE_H5 + mVideoPlayInfo.getID();
        content.mMedia = getMeetUmImage();
        return content;
    }

    private void updateTypeLabel() {
        // Picks the bracketed label that prefixes share titles and texts, comparing the raw meet
        // type with ProductType values rather than with the numeric cases of setMeetType.
        if (mVideoPlayInfo.getMeetType() == ProductType.Meet.type()) {
            type = "[会议]";
        } else if (mVideoPlayInfo.getMeetType() == ProductType.Train.type()) {
            type = "[培训]";
        } else if (mVideoPlayInfo.getMeetType() == ProductType.Course.type()) {
            type = "[课程]";
        } else if (mVideoPlayInfo.getMeetType() == ProductType.Literature.type()) {
            type = "[文献]";
        }
    }

    /**
     * Room-level share, used once initVideoList has run. Its builders read mVideoUrl, mVideoList
     * and mVideoPlayInfo, so all three must be set before a share tap.
     */
    void onShareRoom() {
        new ShareAction((Activity) getContext())
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setContentList(setSinaContent(),
                        setQQContent(),
                        setQzoneContent(),
                        setWinxinContent(),
                        setWinxincircleContent())
                .setListenerList(ShareHelper.createShareListener(getContext()))
                .open();
    }

    @NonNull
    private UMImage getUmImage() {
        UMImage image;
        // Picture priority: the room picture linked with the room ID, then the meeting picture
        // linked with the meeting ID, then the default drawable with no link.
        if (!TextUtils.isEmpty(mVideoList.getRoomPhonePic())) {
            image = ShareHelper.createImageMedia(getContext(), mVideoList.getRoomPhonePic());
            image.setTargetUrl(BASE_H5 + mVideoList.getID());
        } else if (!TextUtils.isEmpty(mVideoPlayInfo.getMeetPhonePic())) {
            image = ShareHelper.createImageMedia(getContext(), mVideoPlayInfo.getMeetPhonePic());
            image.setTargetUrl(BASE_H5 + mVideoPlayInfo.getID());
        } else {
            // 图片都找不到,就是用默认大图片
            image = new UMImage(getContext(), BitmapFactory.decodeResource(getResources(), R.drawable.bg_app_default));
        }
        return image;
    }

    private ShareContent setSinaContent() {
        ShareContent content = new ShareContent();
        // Meeting and training shares depend on live or replay status, and any other status
        // returns content with no fields set. Course and literature shares ignore status and use
        // the schedule title with the speaker.
        if (mVideoPlayInfo.getMeetType() == ProductType.Meet.type() || mVideoPlayInfo.getMeetType() == ProductType.Train.type()) {
            if (mVideoUrl.getStatus() == ScheduleStatus.Living.type()) {
                // Live example: label "[会议]", room title "Opening", room name "Hall A" and video
                // ID 9 give "[会议]Opening(Hall A)" followed by BASE_H5, the meeting ID and
                // "&vedioid=9".
                content.mText = type + mVideoList.getRoomTitle() + "(" + mVideoList.getRoomName() + ")" + BASE_H5 + mVideoPlayInfo.getID() + "&vedioid=" + mVideoUrl.getID();
                content.mMedia = getUmImage();
            } else if (mVideoUrl.getStatus() == ScheduleStatus.Replay.type()) {
                content.mText = type + mVideoUrl.getScheduleTitle() + "(" + mVideoUrl.getScheduleDesc() + ")" + BASE_H5 + mVideoPlayInfo.getID() + "&vedioid=" + mVideoUrl.getID();
                content.mMedia = getUmImage();
            }
        } else if (mVideoPlayInfo.getMeetType() == ProductType.Course.type()) {
            content.mText = type + mVideoUrl.getScheduleTitle() + "(" + mVideoUrl.getSpeecher() + ")" + BASE_H5 + mVideoPlayInfo.getID() + "&vedioid=" + mVideoUrl.getID();
            content.mMedia = getUmImage();
        } else if (mVideoPlayInfo.getMeetType() == ProductType.Literature.type()) {
            content.mText = type + mVideoUrl.getScheduleTitle() + "(" + mVideoUrl.getSpeecher() + ")" + BASE_H5 + mVideoPlayInfo.getID() + "&vedioid=" + mVideoUrl.getID();
            content.mMedia = getUmImage();
        }
        return content;
    }

    private ShareContent setQQContent() {
        ShareContent content = new ShareContent();
        // A live share describes the room and a replay describes the schedule; any other status
        // leaves the content empty. Title and link are the same in both branches.
        if (mVideoUrl.getStatus() == ScheduleStatus.Living.type()) {
            content.mTitle = type + mVideoPlayInfo.getMeetName();
            content.mText = mVideoList.getRoomTitle() + "(" + mVideoList.getRoomName() + ")";
            content.mTargetUrl = BASE_H5 + mVideoPlayInfo.getID() + "&vedioid=" + mVideoUrl.getID();
            content.mMedia = getUmImage();
        } else if (mVideoUrl.getStatus() == ScheduleStatus.Replay.type()) {
            content.mTitle = type + mVideoPlayInfo.getMeetName();
            content.mText = mVideoUrl.getScheduleTitle() + "(" + mVideoUrl.getScheduleDesc() + ")";
            content.mTargetUrl = BASE_H5 + mVideoPlayInfo.getID() + "&vedioid=" + mVideoUrl.getID();
            content.mMedia = getUmImage();
        }

        return content;
    }

    private ShareContent setQzoneContent() {
        ShareContent content = new ShareContent();
        // Same branches and fields as setQQContent; only the order of the assignments differs.
        if (mVideoUrl.getStatus() == ScheduleStatus.Living.type()) {
            content.mTitle = type + mVideoPlayInfo.getMeetName();
            content.mText = mVideoList.getRoomTitle() + "(" + mVideoList.getRoomName() + ")";
            content.mMedia = getUmImage();
            content.mTargetUrl = BASE_H5 + mVideoPlayInfo.getID() + "&vedioid=" + mVideoUrl.getID();
        } else if (mVideoUrl.getStatus() == ScheduleStatus.Replay.type()) {
            content.mTitle = type + mVideoPlayInfo.getMeetName();
            content.mText = mVideoUrl.getScheduleTitle() + "(" + mVideoUrl.getScheduleDesc() + ")";
            content.mMedia = getUmImage();
            content.mTargetUrl = BASE_H5 + mVideoPlayInfo.getID() + "&vedioid=" + mVideoUrl.getID();
        }

        return content;
    }

    private ShareContent setWinxinContent() {
        ShareContent content = new ShareContent();
        // Same branches and fields as setQQContent; only the order of the assignments differs.
        if (mVideoUrl.getStatus() == ScheduleStatus.Living.type()) {
            content.mTitle = type + mVideoPlayInfo.getMeetName();
            content.mText = mVideoList.getRoomTitle() + "(" + mVideoList.getRoomName() + ")";
            content.mMedia = getUmImage();
            content.mTargetUrl = BASE_H5 + mVideoPlayInfo.getID() + "&vedioid=" + mVideoUrl.getID();
        } else if (mVideoUrl.getStatus() == ScheduleStatus.Replay.type()) {
            content.mTitle = type + mVideoPlayInfo.getMeetName();
            content.mText = mVideoUrl.getScheduleTitle() + "(" + mVideoUrl.getScheduleDesc() + ")";
            content.mMedia = getUmImage();
            content.mTargetUrl = BASE_H5 + mVideoPlayInfo.getID() + "&vedioid=" + mVideoUrl.getID();
        }

        return content;
    }

    private ShareContent setWinxincircleContent() {
        ShareContent content = new ShareContent();
        if (mVideoUrl.getStatus() == ScheduleStatus.Living.type()) {
            // Title equals text here and carries no type label, unlike the other room builders.
            content.mTitle = mVideoList.getRoomTitle() + "(" + mVideoList.getRoomName() + ")";
            content.mText = mVideoList.getRoomTitle() + "(" + mVideoList.getRoomName() + ")";
            content.mMedia = getUmImage();
            content.mTargetUrl = BASE_H5 + mVideoPlayInfo.getID() + "&vedioid=" + mVideoUrl.getID();
        } else if (mVideoUrl.getStatus() == ScheduleStatus.Replay.type()) {
            content.mTitle = mVideoUrl.getScheduleTitle() + "(" + mVideoUrl.getScheduleDesc() + ")";
            content.mText = mVideoUrl.getScheduleTitle() + "(" + mVideoUrl.getScheduleDesc() + ")";
            content.mMedia = getUmImage();
            content.mTargetUrl = BASE_H5 + mVideoPlayInfo.getID() + "&vedioid=" + mVideoUrl.getID();
        }

        return content;
    }


    void creatMettingPopup(View anchor) {
        // Builds a new popup on every open from the branch list and the meeting's free flag. It is
        // anchored on the tapped view and shown from the right of the landscape header.
        mHallPopu = new HallPopu(getContext(), mVideoLists, mVideoPlayInfo.isFree());
        mPopupWindowHelper = new PopupHelper(anchor, mHallPopu);
        mPopupWindowHelper.setBehavior(true, true);
        mPopupWindowHelper.showFromRight(mTopLandscapeLayer, 5);
    }

    public void onShowhallPopu(View v) {
        // Toggle: a tap while the popup shows closes it; otherwise a new popup replaces the stored
        // reference.
        if (mHallPopu != null && mHallPopu.isShowing()) {
            mHallPopu.onClosePopu();
        } else {
            creatMettingPopup(v);
        }
    }

    /**
     * 横屏模式:横屏顶层显示,竖屏顶层隐藏
     */
    public void forceLandscapeTopMode() {
        mTopLandscapeLayer.setVisibility(View.VISIBLE);
        mTopPortraitLayer.setVisibility(View.GONE);
    }

    /**
     * 顶部的竖屏模式
     */
    public void forcePortraitTopMode() {
        mTopLandscapeLayer.setVisibility(View.GONE);
        mTopPortraitLayer.setVisibility(View.VISIBLE);
    }

    /**
     * 强制外部设置都不进行显示
     */
    public void forceTopModeNone() {
        mTopLandscapeLayer.setVisibility(View.GONE);
        mTopPortraitLayer.setVisibility(View.GONE);
    }

    /**
     * 显示分享和收藏按钮
     *
     * @param isShow 是否显示
     */
    public void showShareFavorite(boolean isShow) {
        if (isShow) {
            mSmallAttention.setVisibility(View.VISIBLE);
            mSmallhare.setVisibility(View.VISIBLE);
        } else {
            mSmallAttention.setVisibility(View.GONE);
            mSmallhare.setVisibility(View.GONE);
        }
    }

    public void setVideoTopLayer(PageType pageType) {
        // Any page type other than PORTRAIT selects the landscape header.
        if (pageType.equals(PageType.PORTRAIT)) {
            forcePortraitTopMode();
        } else {
            forceLandscapeTopMode();
        }
    }

    public void setTopPortraitLayer(MediaTopLayerListener mMediaTopLayerImp) {
        // Stores the listener whose onSmallBack and onBigBack are called from onClick.
        this.mMediaTopLayerImp = mMediaTopLayerImp;
    }

    public interface MediaTopLayerListener {
        void onLayerModeChanged(int primaryMediaMode);

        void onSmallBack();// 小屏幕时,返回按钮

        void onBigBack();// 大屏幕时,后退按钮

        void onShareClick();

    }

    public static final void setBaseH5(String baseH5) {
        // Replaces the shared prefix, for example with BASE_H5_TEST; content is built at tap time,
        // so the next share uses the new prefix.
        BASE_H5 = baseH5;
    }
}
