/*
 * Shows a meeting's video page: a player above a comment list whose header holds the title, icons
 * and comment input, plus slide-up layers and buy, book and hotel buttons. onCreate registers for
 * EventBus, then initViews reads the intent extras and user prefs and finds the views, and
 * initData creates the VideoPlayPresenter, requests play info and wires the listeners. The
 * presenter answers through the VideoContract.View methods, which fill views and store
 * bookSetting, meetType, result and buyState for the click handlers to read later. EventBus events
 * choose a child video, reopen the buy popup, update the cart count, or pass a file URL to view or
 * download. currentLayer tracks the open layer, which is hidden in landscape and shown again in
 * portrait.
 */
package com.example.onlinestudy.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.badgeview.BGABadgeTextView;
import cn.bingoogolapple.badgeview.BGADragDismissDelegate;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.permission.core.PermissionHelper;
import com.permission.core.OnPermissionDenied;
import com.permission.core.OnPermissionGranted;
import com.permission.core.PermissionRequest;
import com.permission.core.PermissionCallback;
import com.dd.processbutton.iml.SubmitProcessButton;
import com.example.okhttp.NetworkUtils;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.PageType;
import com.example.onlinestudy.base.api.ProductType;
import com.example.onlinestudy.callback.CompleteListener;
import com.example.onlinestudy.callback.ProgressButtonHelper;
import com.example.onlinestudy.callback.VideoPlayerListener;
import com.example.onlinestudy.callback.VideoUrlListener;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.presenter.VideoPlayPresenter;
import com.example.onlinestudy.contract.VideoContract;
import com.example.onlinestudy.model.BookSetting;
import com.example.onlinestudy.model.VideoComment;
import com.example.onlinestudy.model.VideoCommentData;
import com.example.onlinestudy.model.VideoList;
import com.example.onlinestudy.model.VideoPlayInfo;
import com.example.onlinestudy.model.VideoUrl;
import com.example.onlinestudy.model.event.BuyEvent;
import com.example.onlinestudy.model.event.BuyInfoEvent;
import com.example.onlinestudy.model.event.VideoListChildIDEvent;
import com.example.onlinestudy.model.event.WebFileEvent;
import com.example.onlinestudy.ui.adapter.CommentAdapter;
import com.example.onlinestudy.ui.popupwindow.CommentLayer;
import com.example.onlinestudy.ui.popupwindow.ExpertListLayer;
import com.example.onlinestudy.ui.popupwindow.OffLineApplyPopu;
import com.example.onlinestudy.ui.popupwindow.OnlineApplyPopu;
import com.example.onlinestudy.ui.popupwindow.VideoListLayer;
import com.example.onlinestudy.ui.popupwindow.WatchUserLayer;
import com.example.onlinestudy.ui.popupwindow.WebViewLayer;
import com.example.onlinestudy.ui.popupwindow.helper.PopupHelper;
import com.example.onlinestudy.ui.service.FileDownloadService;
import com.example.onlinestudy.utils.AnimationEndListener;
import com.example.onlinestudy.utils.DateUtils;
import com.example.onlinestudy.utils.DensityUtils;
import com.example.onlinestudy.utils.DialogUtils;
import com.example.onlinestudy.utils.LoginChecker;
import com.example.onlinestudy.utils.MeetingUtil;
import com.example.onlinestudy.utils.PayUtils;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.SystemUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.utils.ViewAnimHelper;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LimitedEditText;
import com.example.onlinestudy.widget.LoadingLayout;
import com.example.onlinestudy.widget.player.MediaTopLayer;
import com.example.onlinestudy.widget.player.SuperVideoPlayer;

import java.util.List;

/**
 * 视频详情界面
 */
public class VideoPlayActivity extends BaseActivity<VideoPlayPresenter> implements View.OnClickListener,
        VideoUrlListener, ProgressButtonHelper.ProgressDoneListener, VideoPlayerListener, VideoContract.View,
        ExpertListLayer.SizeListener {

    public final static boolean enableDebug = true;
    public static final int TYPE_NORMAL = 0;
    private static final String TAG = "VideoPlayActivity";
    /**
     * Intent extra keys written by the start overloads and read back in initViews; entryType
     * travels under IntentKeys.reviewActivityName instead.
     */
    public static String EXTRA_MEET_ID = "meet_id";
    public static String EXTRA_VIDEO_ID = "video_id";
    public static String EXTRA_FROM_LAUNCHPAGE = "isFromLaunchpage";

    /**
     * Inflated without a parent and handed to commentAdapter as its header, so the title, icons,
     * comment input and empty hint scroll together with the comments.
     */
    private View headerView;
    /**
     * Hidden by onEnoughItems and made visible again by layerCloseListener.
     */
    private View contentView;
    // 文字图标
    private LinearLayout layoutIcon;
    private LinearLayout videoListLayout;
    private TextView videoTitle;
    // 评论条数
    private TextView commentCount;
    private TextView emptyComment;
    // 视频封面
    private ImageView imgVideo;
    // 播放器布局底图
    private ImageView ivPlayerBg;

    private ImageView ivDownLoad;
    private RecyclerView commentList;
    // 评论列表
    private CommentAdapter commentAdapter;
    // 评论输入框
    private LimitedEditText commentEdit;
    // 提交评论
    private Button sendBtn;

    /**
     * Replaced as a whole by showVideoPlayInfo and showComments; it can be null, which
     * updateEmptyComment counts as empty.
     */
    private List<VideoComment> comments;
    private List<VideoList> videoLists;
    // 会议id
    private String meetId;
    /**
     * Comes from the intent and is set to null by onPlayBegin, so the play button's
     * appointed-video path can only run before playback first begins.
     */
    private String videoId;
    // 令牌
    private String userToken;
    // 会议包
    private String packageId;
    /**
     * Set by onVideoListChildIdEvent; the play button's replay branch needs it to be non-null and
     * otherwise reopens the video list layer.
     */
    private VideoUrl videoUrl;
    private VideoList videoList;
    private VideoListLayer videoListLayer;
    private CommentLayer commentLayer;
    private ExpertListLayer expertListLayer;
    private WebViewLayer webViewLayer;
    private WatchUserLayer watchUserLayer;
    /**
     * The open slide-up layer, or null. It is compared by reference in onBuyEvent, onWebFileEvent,
     * onResume and the play button handler, and updateLayerVisibility toggles it on rotation.
     */
    private LinearLayout currentLayer;

    /**
     * The last popup built by showOnlineApplyPopup. The reference is kept after the popup is
     * dismissed, and onResume checks its concrete class before notifying it.
     */
    private PopupWindow popupWindow;
    private PopupHelper popupHelper;

    /**
     * Login state recorded in initData; onResume compares the current state with it to decide
     * whether to reload.
     */
    private boolean lastLoginState;
    /**
     * -1 when the intent has no such extra; only 0 shows the review icon.
     */
    private int entryType;
    /**
     * The last position reported by onPlayDisconnected; the play button passes it to goOnPlay when
     * it resumes a paused video.
     */
    private int playProgress;
    /**
     * Copied from the play info; showWebView compares it with ProductType.Literature, and
     * onVideoUrlChanged passes it to PayUtils.startPlayback.
     */
    private int meetType;
    /**
     * Filled from the user prefs' user type in initViews and sent with every loadPlayInfo call.
     */
    private int userId = -1;
    /**
     * The last video list response from showVideoList; the play button takes the appointed-video
     * path only when it is non-null.
     */
    private ApiResponse<List<VideoList>> result;
    /**
     * 待下载的文件地址
     */
    private String mFileUrl;
    private VideoPlayInfo videoPlayInfo;
    /**
     * Comes from the play info. The buy and book clicks read its time windows, so those clicks
     * depend on showVideoPlayInfo having run first.
     */
    private BookSetting bookSetting;
    /**
     * The latest BuyInfoEvent, which supplies packageId and the cart count.
     */
    private BuyInfoEvent kit;
    // 是否是启动页经过的
    private boolean isFromLaunchpage;
    /**
     * 会议购买状态
     */
    private int buyState;

    /**
     * 上次点击的操作
     */
    private int pendingAction;


    /**
     * 播放器
     */
    private SuperVideoPlayer videoPlayer;

    /**
     * 播放按钮
     */
    private View playButton;
    /**
     * Anchor for the apply popup; showPayStatus toggles its visibility.
     */
    private View payStatusView;
    private FrameLayout flOther;
    /**
     * Shows the loading, error, empty or content state as the presenter reports it; its retry
     * button repeats loadPlayInfo.
     */
    private LoadingLayout fLLoading;
    private MediaTopLayer topLayer;

    /**
     * 购买按钮
     */
    private SubmitProcessButton buyButton;
    private Button bookButton;
    private Button hotelOrderButton;
    private BGABadgeTextView cartBadge;

    /**
     * 视频信息布局
     */
    private View videoInfoLayout;

    //请求权限回调
    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void showRationale(int requestCode, PermissionRequest request) {
            // Passes the pending permission request to DialogUtils together with the rationale
            // text.
            DialogUtils.showConfirmDialog(VideoPlayActivity.this, "友好提醒", "没有文件写入权限，请把权限赐予我吧！", request);
        }
    };

    /**
     * 大屏幕上面返回的按钮layer
     */
    private MediaTopLayer.MediaTopLayerListener bigBack = new MediaTopLayer.MediaTopLayerListener() {
        @Override
        public void onBigBack() {
            // Only requests portrait; onConfigurationChanged then restores the portrait layout.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void onShareClick() {
            // Switches back to portrait first, then opens the apply popup in the mode of the last
            // buy or book click for the current package.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            showOnlineApplyPopup(pendingAction, packageId);
        }

        @Override
        public void onSmallBack() {
            // When the page was entered from the launch page and the screen is portrait,
            // MainActivity is started before finishing; in every other case the activity just
            // finishes. onKeyDown applies the same rule to the back key.
            if (isFromLaunchpage && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                startActivity(new Intent(VideoPlayActivity.this, MainActivity.class));
            }
            finish();
        }

        @Override
        public void onLayerModeChanged(int mode) {
        }
    };

    private VideoListLayer.OnBuyingListener videoListListener = new VideoListLayer.OnBuyingListener() {
        @Override
        public void onRetry() {
            // Asks for the list again; the answer comes back through showVideoList or
            // showVideoListError.
            presenter.loadVideoList();
        }
    };
    private CompleteListener layerCloseListener = new CompleteListener() {
        @Override
        public void onComplete() {
            // Every layer gets this listener. On close it clears currentLayer so later rotations
            // leave the layer alone, and it shows contentView and topLayer again after
            // onEnoughItems hid them.
            currentLayer = null;
            contentView.setVisibility(View.VISIBLE);
            topLayer.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 启动画面传过来参数
     *
     * @param context
     * @param meetId
     */
    public static void start(Context context, String meetId) {
        // Passing null picks the (Context, String, String) overload, so isFromLaunchpage reads as
        // false and entryType as -1.
        start(context, meetId, null);
    }

    /**
     * 启动画面传过来参数
     *
     * @param context
     * @param meetId
     * @param isfromLaunchPage
     */
    public static void start(Context context, String meetId, boolean isfromLaunchPage) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(EXTRA_MEET_ID, meetId);
        // Only this overload sets the launch-page flag, which changes how back and the small back
        // button behave.
        intent.putExtra(EXTRA_FROM_LAUNCHPAGE, isfromLaunchPage);
        context.startActivity(intent);
    }

    public static void start(Context context, String id, String videoId) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(EXTRA_MEET_ID, id);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param meetId
     * @param entryType 进入方式，为0时显示回放按钮
     */
    public static void start(Context context, String meetId, int entryType) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(EXTRA_MEET_ID, meetId);
        // Stored under IntentKeys.reviewActivityName; initViews reads it back with -1 as the
        // default.
        intent.putExtra(IntentKeys.reviewActivityName, entryType);
        context.startActivity(intent);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置沉浸式全屏主题
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // The layout must be set before initViews looks up views by id.
        setContentView(R.layout.activity_video_play);
        // 注册EventBus
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // initViews must run first: initData reads meetId, userToken and entryType and wires
        // listeners on the views found there.
        initViews();
        initData();
    }

    private void initViews() {

        // 获取启动页传来的参数
        isFromLaunchpage = getIntent().getBooleanExtra(EXTRA_FROM_LAUNCHPAGE, false);
        // May be null when the extra is missing; the value is passed unchanged to the presenter,
        // the layers and the web URL.
        meetId = getIntent().getStringExtra(EXTRA_MEET_ID);
        videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);
        entryType = getIntent().getIntExtra(IntentKeys.reviewActivityName, -1);

        // The token and user type are read once here. onResume refreshes the token but not userId.
        userToken = PrefsManager.getUserPrefs().getToken();
        userId = PrefsManager.getUserPrefs().getUserType();
        fLLoading = (LoadingLayout) findViewById(R.id.fl_loading);

        videoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);

        contentView = findViewById(R.id.fl_view);
        flOther = (FrameLayout) findViewById(R.id.fl_other);
        ivPlayerBg = (ImageView) findViewById(R.id.iv_player_bg);
        ivDownLoad = (ImageView) findViewById(R.id.iv_review);

        playButton = findViewById(R.id.play_btn);
        payStatusView = findViewById(R.id.ll_pay_status);
        topLayer = (MediaTopLayer) findViewById(R.id.top_layer);

        videoInfoLayout = findViewById(R.id.videoinfo_layout);


        // Inflated without a root because the adapter, not this activity, places the header in the
        // list.
        headerView = LayoutInflater.from(this).inflate(R.layout.videoplay_head, null);
        videoListLayout = (LinearLayout) headerView.findViewById(R.id.ll_videolist);
        videoTitle = (TextView) headerView.findViewById(R.id.video_title);
        imgVideo = (ImageView) headerView.findViewById(R.id.img_video);
        layoutIcon = (LinearLayout) headerView.findViewById(R.id.layout_icon);
        emptyComment = (TextView) headerView.findViewById(R.id.tv_empty_comment);
        commentCount = (TextView) headerView.findViewById(R.id.comment_count);
        commentEdit = (LimitedEditText) headerView.findViewById(R.id.et_comment);
        commentEdit.setMaxLines(30);
        sendBtn = (Button) headerView.findViewById(R.id.bt_send);
        // Looked up in the activity layout, not the header, because the list is what hosts the
        // header.
        commentList = (RecyclerView) findViewById(R.id.comment_list);

        videoListLayer = (VideoListLayer) findViewById(R.id.layout_videolistlayer);
        commentLayer = (CommentLayer) findViewById(R.id.layout_commentlayer);
        expertListLayer = (ExpertListLayer) findViewById(R.id.layout_expertlistlayer);
        // Registers this activity as the expert layer's SizeListener.
        expertListLayer.setLayerSize(this);
        webViewLayer = (WebViewLayer) findViewById(R.id.layout_webviewlayer);
        watchUserLayer = (WatchUserLayer) findViewById(R.id.layout_watchuserlayer);
        commentAdapter = new CommentAdapter(this);
        cartBadge = (BGABadgeTextView) findViewById(R.id.shoppingcar_tx);
        bookButton = (Button) findViewById(R.id.bt_book);
        hotelOrderButton = (Button) findViewById(R.id.bt_hotel_order);
        buyButton = (SubmitProcessButton) findViewById(R.id.bt_tobuy);
    }

    private void initData() {

        // The presenter must be attached before the first request so that its callbacks can reach
        // this view.
        presenter = new VideoPlayPresenter(this);
        presenter.attachView(this);

        // The first load. Its progress appears through showPlayInfoLoading, showPlayInfoError,
        // showPlayInfoEmpty and showPlayInfoContent.
        presenter.loadPlayInfo(meetId, userToken, userId);
        fLLoading.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadPlayInfo(meetId, userToken, userId);
            }
        });

        // 点击全部视频
        videoListLayout.setOnClickListener(this);
        // 大图返回事件
        topLayer.setTopPortraitLayer(bigBack);
        // 播放
        playButton.setOnClickListener(this);
        // The activity listens to the player through both registrations: start, finish, full
        // screen, disconnect and page-type changes arrive here.
        videoPlayer.setVideoPlayCallback(this);
        videoPlayer.addViewHistoryListener(this);

        // The header is set before the adapter is attached, so the first layout already includes
        // the header row.
        commentAdapter.setHeaderView(headerView);
        commentList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentList.setAdapter(commentAdapter);
        commentCount.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        cartBadge.setOnClickListener(this);
        bookButton.setOnClickListener(this);
        hotelOrderButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        ivDownLoad.setOnClickListener(this);
        // This snapshot is taken after the first loadPlayInfo, and onResume compares against it.
        lastLoginState = PrefsManager.getUserPrefs().isLoggedIn();
        // entryType为0时显示回放按钮并隐藏分享收藏
        if (entryType == 0) {
            // Any value other than 0, including -1 for a missing extra, takes the else branch.
            ivDownLoad.setVisibility(View.VISIBLE);
            topLayer.showShareFavorite(false);
        } else {
            ivDownLoad.setVisibility(View.GONE);
            topLayer.showShareFavorite(true);
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onVideoListChildIdEvent(VideoListChildIDEvent event) {
        // 点击子视频回调
        this.videoUrl = event.videoUrl;
        // All three fields are stored before playVideoList runs, because the list layer, the top
        // layer and the player all read this selection.
        this.videoList = event.videoList;
        this.videoLists = event.videoLists;
        videoListLayer.setSelectorItem(this.videoUrl);
        topLayer.initVideoList(this.videoLists, videoUrl, videoList);
        // The event carries the orientation to size the player for; the player loads the whole
        // list starting at the chosen id.
        playVideoList(videoUrl.getID(), this.videoLists, event.screenOrientation);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onBuyEvent(BuyEvent event) {
        if (event.alertBuy) {
            // A buy prompt closes the video list layer if it is open, then shows the apply popup
            // in the last pending mode.
            if (currentLayer != null && currentLayer == videoListLayer) {
                videoListLayer.onClosePopu();
            }
            showOnlineApplyPopup(pendingAction, packageId);
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onBuyInfoEvent(BuyInfoEvent event) {
        this.kit = event;
        // packageId is passed to every later apply popup; it is null until the first BuyInfoEvent.
        packageId = kit.mPackAgeId;
        updateCartBadge(kit.mShoppingCardCount);
    }

    private void updateCartBadge(int count) {
        // A positive count shows as a text badge, for example 3 gives "3"; zero or a negative
        // count hides it. Dragging the badge away hides it only on screen, and the next update
        // shows the count again.
        if (count > 0) {
            cartBadge.showTextBadge(count + "");
            cartBadge.setDragDismissDelegage(new BGADragDismissDelegate() {
                @Override
                public void onDismiss(cn.bingoogolapple.badgeview.BGABadgeable badge) {
                    cartBadge.hiddenBadge();
                }
            });
        } else {
            cartBadge.hiddenBadge();
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onWebFileEvent(WebFileEvent event) {
        // 浏览文件返回
        if (currentLayer == null || currentLayer != webViewLayer) {
            // Events that arrive while the web view layer is not open are ignored.
            return;
        }

        mFileUrl = event.url;
        if (StringUtil.isEmptyOrNull(mFileUrl)) {
            return;
        }

        // The suffix check is case-sensitive. "x.mp4" is opened with ACTION_VIEW as video/mp4,
        // while "x.pdf" or "x.MP4" goes to the download path through permission request 101.
        if (StringUtil.isEmptyOrNull(mFileUrl) || !mFileUrl.endsWith(".mp4")) {
            // 非mp4文件需要SD卡和写入权限后下载
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Request code 101 connects this request to downloadFile and
                // onDownloadPermissionDenied, which carry the matching annotations.
                PermissionHelper.with(this)
                        .requestCode(101)
                        .rationale(permissionCallback)
                        .permission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                        .request();
            } else {
                // With no mounted external storage the user only sees a centered toast, and
                // nothing is downloaded.
                Toast toast = Toast.makeText(this, "需要SD卡。", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(mFileUrl), "video/mp4");
            startActivity(intent);
        }
    }
    /**
     * 初始化播放器
     *
     * @param videoId
     * @param videoLists
     */
    public void playVideoList(String videoId, List<VideoList> videoLists, int screenOrientation) {
        // The player is sized first, then the cover and play button are hidden and the player is
        // shown, so the player appears at its final size.
        adjustPlayerSize(screenOrientation);
        ivPlayerBg.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.VISIBLE);
        // 列表播放后的布局
        videoPlayer.loadMultipleVideo(videoLists, videoId, userToken, videoPlayInfo);
        // The player is given the activity window after loading.
        videoPlayer.setWindow(getWindow());
    }

    /**
     * Portrait uses the screen width and 200dp; landscape uses the full screen width and height.
     * For example, a 1080px-wide screen at density 3 gives 1080x600 in portrait. Any other
     * orientation value leaves the size unchanged.
     */
    public void adjustPlayerSize(int screenOrientation) {
        // 调整播放器大小,竖屏 宽设置为屏幕的宽，高设置为200dp
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            float portraitWidth = DensityUtils.getScreenWidth(this);
            float portraitHeight = DensityUtils.dp2px(this, 200);
            videoPlayer.getLayoutParams().width = (int) portraitWidth;
            videoPlayer.getLayoutParams().height = (int) portraitHeight;
            // 横屏
        } else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            float portraitWidth = DensityUtils.getScreenWidth(this);
            float portraitHeight = DensityUtils.getScreenHeight(this);
            videoPlayer.getLayoutParams().width = (int) portraitWidth;
            videoPlayer.getLayoutParams().height = (int) portraitHeight;
        }
    }

    /**
     * 根据评论数据显示或隐藏空评论提示
     */
    private void updateEmptyComment() {
        // A null list is treated the same as an empty one.
        if (comments == null || comments.isEmpty()) {
            emptyComment.setVisibility(View.VISIBLE);
        } else {
            emptyComment.setVisibility(View.GONE);
        }
    }

    /**
     * 显示评论浮层
     */
    public void showCommentLayer() {
        // currentLayer is set before the slide-in starts, so a rotation during the animation still
        // hides the layer.
        currentLayer = commentLayer;
        commentLayer.initNetData(meetId, layerCloseListener);
        ViewAnimHelper.slideInFromBottom(commentLayer);
    }

    /**
     * @param title   标题
     * @param url     原有中间链接
     * @param videoNo 图标编号
     */
    public void showWebView(String title, String url, int videoNo) {
        currentLayer = webViewLayer;
        int meetingtype;
        // Literature meetings send meettype 2; every other type sends 1.
        if (meetType == ProductType.Literature.type()) {
            meetingtype = 2;
        } else {
            meetingtype = 1;
        }
        // The query is appended unconditionally, so url must not already carry one. For
        // example, url "x", meetId "42" and a non-literature meeting give
        // "x?meetingId=42&meettype=1". A null meetId is appended as the text "null", and a null
        // url throws here.
        StringBuilder localUrl = new StringBuilder(url)
                .append("?")
                .append("meetingId").append("=").append(meetId)
                .append("&")
                .append("meettype").append("=").append(meetingtype);
        // videoNo is handed on to the layer together with the built URL.
        webViewLayer.initNetData(title, localUrl.toString(), layerCloseListener, videoNo);
        ViewAnimHelper.slideInFromBottom(webViewLayer);
    }

    /**
     * 显示专家团浮层
     */
    public void showExpertLayer() {
        currentLayer = expertListLayer;
        expertListLayer.initNetData(meetId, layerCloseListener);
        ViewAnimHelper.slideInFromBottom(expertListLayer);
    }

    /**
     * 显示相关会议室
     */
    public void showWatchUserLayer() {
        currentLayer = watchUserLayer;
        watchUserLayer.initNetData(meetId, layerCloseListener);
        ViewAnimHelper.slideInFromBottom(watchUserLayer);
    }

    /**
     * 显示视频列表
     */
    public void showVideoListLayer() {
        currentLayer = videoListLayer;
        // Nothing is loaded here; the layer already holds data from setData in showVideoPlayInfo
        // and from initValue in showVideoList.
        ViewAnimHelper.slideInFromBottom(videoListLayer);
    }

    /**
     * 显示线上申请
     */
    public void showOnlineApplyPopup(int dataIndex, String packdid) {
        // 在线申请
        popupWindow = new OnlineApplyPopu(this, meetId, bookSetting, dataIndex, packdid);
        // 设置阴影背景
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The whole window is dimmed to 0.7 alpha while the popup is shown; the dismiss listener
        // below sets it back to 1.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        popupHelper = new PopupHelper(payStatusView, popupWindow);
        popupHelper.setBehavior(true, true);
        popupHelper.showAtBottomSlide(payStatusView, 3);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    // 切换横竖屏
    @Override
    public void onSwitchPageType() {
        // Any requested orientation other than landscape, including unspecified, becomes
        // landscape. The layout then changes in onConfigurationChanged.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void updateLayerVisibility(int orientation) {
        // Landscape hides the open layer and portrait shows it again; the layer stays current in
        // both cases, so rotating back restores it.
        if (currentLayer != null) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                currentLayer.setVisibility(View.GONE);
            } else {
                currentLayer.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onBackPressed() {

        // In landscape the back key returns to portrait instead of leaving the page.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In portrait after the launch page, the back key opens MainActivity and consumes the
        // event, so onBackPressed does not run for that press.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFromLaunchpage && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            startActivity(new Intent(VideoPlayActivity.this, MainActivity.class));
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Guards against a configuration change that arrives before initViews has found the
        // player.
        if (videoPlayer == null) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape sets the window to fullscreen, resizes the player to the whole screen,
            // hides the info area and switches the player and top layer to LANDSCAPE.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().invalidate();
            adjustPlayerSize(Configuration.ORIENTATION_LANDSCAPE);
            videoInfoLayout.setVisibility(View.GONE);
            videoPlayer.setPageType(PageType.LANDSCAPE);
            topLayer.setVideoTopLayer(PageType.LANDSCAPE);
            updateLayerVisibility(Configuration.ORIENTATION_LANDSCAPE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The fullscreen flag is cleared by editing the window attributes, and
            // FLAG_LAYOUT_NO_LIMITS is cleared as well before the player is resized for portrait.
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            adjustPlayerSize(Configuration.ORIENTATION_PORTRAIT);
            videoInfoLayout.setVisibility(View.VISIBLE);
            // 调整播放器上面的布局
            videoPlayer.setPageType(PageType.PORTRAIT);
            topLayer.setVideoTopLayer(PageType.PORTRAIT);
            updateLayerVisibility(Configuration.ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 切换全屏的时候调用
     *
     * @param isFullScreen
     */
    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        // Both animations are loaded on every call, but only one of them is started.
        Animation enterAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_enter_from_top);
        Animation exitAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_exit_from_top);
        if (isFullScreen) {
            topLayer.setVisibility(View.VISIBLE);
            topLayer.startAnimation(enterAnimation);
        } else {
            // The top layer is hidden only when the exit animation ends; hiding it right away
            // would cut the animation short.
            exitAnimation.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    topLayer.setVisibility(View.GONE);
                }
            });
            topLayer.startAnimation(exitAnimation);
        }
    }

    /**
     * 显示播放按钮
     */
    @Override
    public void onPlayFinish() {
        // After a video finishes, the next play tap goes to the replay branch, because the player
        // is not paused.
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * 视频开始播放所调用
     */
    @Override
    public void onPlayBegin() {
        // Clearing videoId means later play taps no longer take the onAppointedVideoPlay path.
        this.videoId = null;
        playButton.setVisibility(View.GONE);
    }

    @Override
    public void onPlayProgress() {
    }

    @Override
    public void onBuffering() {
    }

    /**
     * 记录播放进度
     *
     * @param progress
     */
    @Override
    public void onPlayDisconnected(int progress) {
        this.playProgress = progress;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the player, clears the cover image request, and unregisters the EventBus
        // subscription made in onCreate.
        videoPlayer.close();
        Glide.clear(ivPlayerBg);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * 按钮点击请求
     */
    private void handleBuyAction(int buyed) {
        // Only the exact state 65670 takes the download path. Every other state, including the
        // default 0 before showBuyButtonText runs, opens the apply popup in intentModeTwo.
        if (buyed == 65670) {
            // Download progress comes back through showDownloadProgress, showDownloadFinished and
            // showDownloadFailed, which drive buyButton.
            presenter.downloadAttachment();
        } else {
            pendingAction = IntentKeys.intentModeTwo;
            showPopupFor(pendingAction);

        }

    }

    /**
     * 显示指定的会议界面
     *
     * @param buyType
     */
    private void showPopupFor(int buyType) {

        // Uses the current packageId, which is null until a BuyInfoEvent has arrived.
        showOnlineApplyPopup(buyType, packageId);

    }

    @Override
    public void onClick(View v) {
        // The rapid-click guard covers every button handled below.
        if (SystemUtil.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.bt_send:
                // The comment is sent only when ensureLoggedIn returns true.
                if (LoginChecker.ensureLoggedIn(this)) {
                    // The text is trimmed first, so input made only of whitespace counts as empty.
                    String content = commentEdit.getText().toString().trim();
                    if (!StringUtil.isEmptyOrNull(content)) {
                        presenter.submitComment(content);
                    } else {
                        ToastUtils.showToast("发送内容不能为空");
                    }
                }
                break;
            case R.id.play_btn:
                // With no videoId and the list layer closed, the tap opens the list. If the list
                // layer is already open, or a videoId exists, the code falls through to the checks
                // below.
                if (currentLayer != videoListLayer && TextUtils.isEmpty(videoId)) {
                    showVideoListLayer();
                    return;
                }
                // 此处区分点击视频列表回调播放与外部跳转回调播放
                if (!TextUtils.isEmpty(videoId) && result != null) {
                    videoListLayer.onAppointedVideoPlay(videoId, result);
                } else {
                    // 继续播放视频
                    if (videoPlayer.isPaused()) {
                        if (NetworkUtils.isNetworkAvailable(this)) {
                            // Resumes from the position last recorded by onPlayDisconnected. The play
                            // button stays visible when the network is down.
                            videoPlayer.goOnPlay(playProgress);
                            playButton.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 重播视频
                        if (NetworkUtils.isNetworkAvailable(this)) {
                            // Replay needs a video chosen from the list; without one the list
                            // layer opens instead.
                            if (videoUrl != null) {
                                videoPlayer.replay();
                                playButton.setVisibility(View.GONE);
                            } else {
                                showVideoListLayer();
                            }
                        } else {
                            Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.iv_review:
                //跳转到回放界面
                ReviewActivity.start(this, meetId);
                finish();
                break;

            case R.id.shoppingcar_tx:
                //没有登录进入登入页面
                if (LoginChecker.ensureLoggedIn(this)) {
                    ShopCartActivity.start(this);
                }
                break;
            case R.id.bt_hotel_order:
                //酒店预定
                if (LoginChecker.ensureLoggedIn(this)) {
                    SelectHotelActivity.start(this, meetId);
                }
                break;
            case R.id.bt_tobuy:
                // Buying requires that the start time has already passed and the end time has not.
                // For example, a start time one hour ahead shows "not started", and an end time
                // one hour past shows "expired".
                if (DateUtils.isAfterNow(bookSetting.getBuyStartTime())) {
                    ToastUtils.showToast("购买时间未开始");
                    return;
                } else if (!DateUtils.isAfterNow(bookSetting.getBuyEndTime())) {
                    ToastUtils.showToast("购买时间已过期");
                    return;
                }
                handleBuyAction(buyState);
                break;
            case R.id.bt_book:
                // Applies the same window check to the individual booking start and end times.
                if (DateUtils.isAfterNow(bookSetting.getIndividualBookStartTime())) {
                    ToastUtils.showToast("报名未开始");
                    return;
                } else if (!DateUtils.isAfterNow(bookSetting.getIndividualBookEndTime())) {
                    ToastUtils.showToast("报名时间已截止");
                    return;
                }
                // Booking always opens the popup in intentModeOne and remembers that mode for the
                // share and buy-event paths.
                pendingAction = IntentKeys.intentModeOne;
                showPopupFor(pendingAction);
                break;
            case R.id.ll_videolist:
                showVideoListLayer();
                break;
            case R.id.comment_count:
                showCommentLayer();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressDone() {

    }

    /**
     * 视频列表里点击播放
     *
     * @param meetId
     * @param videoUrl
     */
    @Override
    public void onVideoUrlChanged(int meetId, VideoUrl videoUrl) {
        // This parameter hides the String meetId field. Only a positive id starts playback; zero
        // or a negative id does nothing.
        if (meetId > 0) {
            PayUtils.startPlayback(this, meetId, userToken, meetType, videoUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "执行了onResume()");
        boolean isLogin = PrefsManager.getUserPrefs().isLoggedIn();
        // The token is refreshed on every resume, even when the login state has not changed.
        userToken = PrefsManager.getUserPrefs().getToken();
        // Compared against the snapshot taken in initData. Only a change in login state triggers
        // the reload.
        if (isLogin != lastLoginState) {
            // 登录状态变化后刷新数据
            presenter.loadPlayInfo(meetId, userToken, userId);
            // When the video list layer is open, the list is reloaded and the new token is passed
            // to the player.
            if (currentLayer != null && currentLayer == videoListLayer) {
                presenter.loadVideoList();
                videoPlayer.notifyData(userToken);
            }
            if (popupWindow != null) {
                // Exact class comparison, so a subclass of either popup is not notified.
                if (popupWindow.getClass() == OnlineApplyPopu.class) {
                    ((OnlineApplyPopu) popupWindow).notifyData();
                } else if (popupWindow.getClass() == OffLineApplyPopu.class) {
                    ((OffLineApplyPopu) popupWindow).notifyData();
                }
            }
        }
        // Resumes the requests that onPause paused for this activity.
        if (Glide.with(this).isPaused()) {
            Glide.with(this).resumeRequests();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "执行了onPause()");

        // Playback is paused only when the player is showing, that is, after playVideoList has
        // run.
        if (videoPlayer.getVisibility() == View.VISIBLE) {
            videoPlayer.pausePlay();
        }

        Glide.with(this).pauseRequests();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to PermissionHelper, which calls the method annotated for request 101.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnPermissionGranted(101)
    private void downloadFile() {
        // Checks the URL stored by onWebFileEvent again before starting the download service.
        if (TextUtils.isEmpty(mFileUrl)) {
            Toast.makeText(this, "文件地址为空，无法下载", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "已加入下载队列", Toast.LENGTH_LONG).show();
            FileDownloadService.start(this, mFileUrl);
        }
    }

    @OnPermissionDenied(101)
    private void onDownloadPermissionDenied() {
        Toast.makeText(this, "获取权限失败，无法下载！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showVideoPlayInfo(VideoPlayInfo playInfo, int size) {
        videoPlayInfo = playInfo;

        // bookSetting and meetType are stored here for the click handlers and showWebView.
        bookSetting = playInfo.getBookSetting();
        meetType = videoPlayInfo.getMeetType();
        topLayer.setVideoPlayInfo(playInfo);
        //设置会议主题
        videoTitle.setText(playInfo.getMeetName());
        //设置会议封面图
        Glide.with(getApplicationContext())
                .load(playInfo.getMeetPhonePic())
                .crossFade()
                .error(R.drawable.bg_app_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(ivPlayerBg);
        String comment = String.valueOf(playInfo.getTotalcount());
        commentCount.setText(MeetingUtil.buildTotalCountText(this,
                getString(R.string.comment_count), comment));
        // The right arrow is added after the count only when size is above zero.
        commentCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, size > 0 ? R.drawable.right_arrow : 0, 0);
        //设置评论信息
        comments = playInfo.getMeetingCommentList();
        //设置标记集合
        presenter.addDescriptionIcons(layoutIcon, playInfo.getH5ElementList());

        if (comments != null && !comments.isEmpty()) {
            emptyComment.setVisibility(View.GONE);
        } else {
            emptyComment.setVisibility(View.VISIBLE);
        }
        // The adapter receives the same list reference that comments holds.
        commentAdapter.setComments(comments);

        // 购物车数量
        updateCartBadge(playInfo.getBuyCarQuantity());

        // 设置列表页面的信息
        videoListLayer.setData(playInfo);
    }

    @Override
    public void showPlayViews(boolean isShow) {
        // Toggles the play button, the cover thumbnail, the title arrow and the video list row's
        // clickability together.
        if (isShow) {
            playButton.setVisibility(View.VISIBLE);
            imgVideo.setVisibility(View.VISIBLE);
            videoTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(this, R.drawable.right_arrow), null);
            videoListLayout.setEnabled(true);
        } else {
            playButton.setVisibility(View.GONE);
            imgVideo.setVisibility(View.GONE);
            videoTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            videoListLayout.setEnabled(false);
        }

    }

    /**
     * 设置购买按钮可见不可见
     *
     * @param isShow
     */
    @Override
    public void showBuyButton(boolean isShow) {
        buyButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置预约按钮可见不可见
     *
     * @param isShow
     */
    @Override
    public void showBookButton(boolean isShow) {
        bookButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置酒店预定按钮可见不可见
     * @param isShow
     */
    @Override
    public void showHotelButton(boolean isShow) {
        hotelOrderButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示加载状态
     */
    @Override
    public void showPlayInfoLoading() {
        fLLoading.showLoading();
    }

    @Override
    public void showPlayInfoError() {
        fLLoading.showError();
    }

    @Override
    public void showPlayInfoEmpty() {
        // 如果为空内容，显示无数据页面
        fLLoading.showEmpty();
    }

    @Override
    public void showPlayInfoContent() {
        fLLoading.showContent();
    }

    @Override
    public void openCommentLayer() {
        // 评论界面
        showCommentLayer();
    }

    @Override
    public void openExpertLayer() {
        // 专家团界面
        showExpertLayer();
    }

    @Override
    public void openWatchUserLayer() {
        // 相关会议室
        showWatchUserLayer();
    }

    /**
     * 显示无评论提示
     */
    @Override
    public void showNoComments() {
        emptyComment.setVisibility(View.VISIBLE);
    }

    /**
     * 设置支付状态布局可见不可见
     *
     * @param isShow
     */
    @Override
    public void showPayStatus(boolean isShow) {
        if (isShow) {
            payStatusView.setVisibility(View.VISIBLE);
        } else {
            payStatusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDownloadFailed() {
        // -1 is passed as the progress on failure and 100 when the download finishes.
        buyButton.setProgress(-1);
    }

    @Override
    public void showDownloadFinished() {
        buyButton.setProgress(100);
    }


    @Override
    public void showVideoListError(String body) {
        // On error the body text is passed in place of the result, along with the current videoId.
        videoListLayer.initValue(videoId, layerCloseListener, videoListListener, null, body);
    }

    /**
     * @param result 显示全部的视频结果
     */
    @Override
    public void showVideoList(ApiResponse<List<VideoList>> result) {
        // Stored for the play button's appointed-video path.
        this.result = result;
        videoListLayer.initValue(videoId, layerCloseListener, videoListListener, result, null);
    }

    @Override
    public void showCommentPostFailed(String errorMsg) {
        ToastUtils.showToast(getString(R.string.error));
        // The input is enabled again so the user can retry.
        commentEdit.setEnabled(true);
    }

    @Override
    public void showCommentPosted(ApiResponse result) {
        ToastUtils.showToast(result.message);
        // Clears the input and hides the keyboard, then reloads comments, which updates the count
        // through showComments.
        commentEdit.setText(null);
        SystemUtil.hideKeyboard(this, commentEdit);
        presenter.loadComments();
        commentEdit.setEnabled(true);
    }

    @Override
    public void showCommentsError(String message) {
        // Shows the server message when there is one, and the generic error string otherwise.
        ToastUtils.showToast(StringUtil.isEmptyOrNull(message) ? getString(R.string.error) : message);
    }

    @Override
    public void showComments(VideoCommentData commentData) {
        // size() is read right away, so the presenter must supply a non-null list here.
        comments = commentData.getOnlineCommentList();
        // This count uses the comment_tv format, which differs from the MeetingUtil text set in
        // showVideoPlayInfo.
        commentCount.setText(String.format(getString(R.string.comment_tv), comments.size() + ""));
        updateEmptyComment();
        commentAdapter.setComments(comments);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onEnoughItems() {
        // Both views stay hidden until layerCloseListener shows them again.
        topLayer.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
    }

    /**
     * 显示下载进度
     *
     * @param progress
     */
    @Override
    public void showDownloadProgress(int progress, ProgressButtonHelper helper) {
        // The helper updates buyButton from the reported progress.
        helper.updateProgress(buyButton, progress);
    }

    /**
     * 更改购买按钮文字
     *
     * @param text
     */
    @Override
    public void showBuyButtonText(String text, int buyState) {
        buyButton.setText(text);
        // Stored for handleBuyAction, which chooses between download and the apply popup.
        this.buyState = buyState;
    }

    @Override
    public void openWebPage(String name, String url, int videoNo) {
        // Delegates to showWebView, which appends the meeting query and opens the web view layer.
        showWebView(name, url, videoNo);
    }

}
