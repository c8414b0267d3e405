/*
 * Embeds a TXLivePlayer in a custom layout that plays live streams and on-demand videos, drives a
 * MediaController overlay, and enforces try-watch limits. A caller hands over a playlist through
 * loadMultipleVideo or loadLocalVideo. The player then records user state, saves the previous
 * video's watched time, and finds or creates a history row for paid or logged-out live sessions.
 * loadAndPlay then either opens WebViewPlayerActivity or configures and starts the player.
 * Progress events in onPlayEvent update the controller, count watched seconds and run
 * queryTryWatchTime, which pauses and shows a login or purchase dialog when a limit is reached.
 * setVideoPlayCallback is needed before playback events and setWindow before a brightness gesture,
 * since both fields are used without null checks.
 */
package com.example.onlinestudy.widget.player;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.example.okhttp.NetworkUtils;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.api.PageType;
import com.example.onlinestudy.base.api.PlayState;
import com.example.onlinestudy.base.api.ScheduleStatus;
import com.example.onlinestudy.callback.PlayerControlListener;
import com.example.onlinestudy.callback.VideoPlayerListener;
import com.example.onlinestudy.callback.VideoUrlListener;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.PlayInfo;
import com.example.onlinestudy.model.VideoList;
import com.example.onlinestudy.model.VideoPlayInfo;
import com.example.onlinestudy.model.VideoUrl;
import com.example.onlinestudy.model.dbModel.UserTryWatchHistoryModel;
import com.example.onlinestudy.model.event.BuyEvent;
import com.example.onlinestudy.ui.activity.LoginActivity;
import com.example.onlinestudy.ui.activity.WebViewPlayerActivity;
import com.example.onlinestudy.utils.AnimationEndListener;
import com.example.onlinestudy.utils.DensityUtils;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Desc 超级播放器（支持直播和点播）
 */
public class SuperVideoPlayer extends RelativeLayout implements ITXLivePlayListener {

    private static final String TAG = "SuperVideoPlayer";

    private Context mContext;

    //播放器
    private TXCloudVideoView mSurfaceView;
    /**
     * Created lazily in setPlayerConfig and reused for every later video; it stays null until the
     * first non-H5 play, which is why pause, resume and close check it.
     */
    private TXLivePlayer mLivePlayer;
    /**
     * Overlay that receives play state, progress and playlists from this class and sends user
     * actions back through mMediaControl.
     */
    private MediaController mMediaController;
    private View mProgressBarView;
    /**
     * Seconds already stored in the history row for the current video; reset to 0 for each new
     * video in queryAndInsertFromDatabase and added to userSeeTime whenever the row is saved.
     */
    private int mTime;
    /**
     * Set by the controller through onFullScreenToggled; while true, progress events stop counting
     * userSeeTime and the next login prompt is computed from the current position.
     */
    private boolean isUserSeek;
    //当前播放的类型
    private int mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
    /**
     * Becomes true once a progress event reports a position above zero; for live streams it
     * decides whether an end or disconnect event reconnects instead of stopping.
     */
    private boolean isLoading;
    private TXLivePlayConfig mPlayConfig;
    /**
     * Try-watch threshold in seconds, derived from minutes in the info bean (3 minutes gives 180).
     * For free videos it is the position of the next login prompt; for paid videos it is the
     * purchase limit.
     */
    private int mFeeViewPopTime;
    //屏幕状态 横屏和竖屏 默认竖屏
    public PageType mPageType = PageType.PORTRAIT;
    private String userid;
    /**
     * History row for the current live video when its watch time is tracked, otherwise null; it is
     * written on video switch, on close and when the purchase limit is hit.
     */
    private UserTryWatchHistoryModel model;
    private AlertDialog mBuyDialog;
    private boolean mIsLogin;
    private int meetType;
    /**
     * Chooses the login-prompt branch of queryTryWatchTime when true and the purchase branch when
     * false.
     */
    private boolean mIsFree;
    //点击是否间隔
    private long lastTime;
    /**
     * Set when playback ends or a live stream is stopped, so isPaused does not report a finished
     * video as paused.
     */
    private boolean isPlayFinished;
    //切换视频列表
    private List<VideoList> mAllVideoList;
    private VideoList mNowPlayVideoList;
    /**
     * Play info of the URL now playing; replay reuses it to pull the same stream again.
     */
    public PlayInfo mPlayInfo;

    /**
     * Receives the watched seconds of the outgoing URL; it is called without a null check whenever
     * a URL has been playing.
     */
    private VideoUrlListener listener;

    //当前播放进度
    public int seekTime;
    /**
     * Rough count of seconds watched: each accepted progress event adds one only while the
     * position has caught up with the counter, so a forward seek does not inflate it (counter 10
     * and position 10 gives 11; position 9 leaves it at 10).
     */
    public int userSeeTime;
    private int mUserType;
    //当前播放地址
    public VideoUrl mCurrentVideoUrl;
    //播放过程中的回调
    private VideoPlayerListener mVideoPlayCallback;

    /**
     * First login-prompt position in seconds; mFeeViewPopTime falls back to it when playback moves
     * back before it.
     */
    private int mInitPopTime;
    /**
     * Interval in seconds between later login prompts; zero or less means the prompt appears only
     * once.
     */
    private int mNoLoginPopTime;

    //音量控制
    private final int MSG_CONTROLLER = 10;
    private AudioManager mAudioManager;
    /**
     * 最大声音
     */
    private int mMaxVolume;
    /**
     * 当前声音
     */
    private int mVolume = -1;
    /**
     * 当前亮度
     */
    private float mBrightness = -1f;
    private GestureDetector mGestureDetector;
    /**
     * 音量控制
     */
    private View mVolumeBrightnessLayout;
    /**
     * 音量控制
     */
    private ImageView mOperationBg;
    /**
     * Fill bar whose width is set to a fraction of the operation_full width to show the current
     * volume or brightness.
     */
    private ImageView mOperationPercent;
    //用于调节亮度
    private Window mWindow;
    //拖动结束播放时间
    private long mTrackingTouchTS = 0;
    /**
     * True while the user drags the seek bar on a VOD stream; progress events are ignored
     * meanwhile so they do not fight the drag.
     */
    private boolean startSeek;
    /**
     * Milliseconds the controller stays visible before the hide runnable runs.
     */
    private final int TIME_DISMISS_CONTROLLER = 5000;
    /**
     * Cache bounds in seconds for the player's automatic cache adjustment.
     */
    private static final int CACHE_TIME_AUTO_MIN = 5;
    private static final int CACHE_TIME_AUTO_MAX = 10;
    /**
     * Runs controller visibility requests on the main looper and also hosts the delayed hide
     * runnable, so removeCallbacks here can cancel a pending hide.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONTROLLER:
                    // Unboxing is safe because controllerShowHideTimer is the only sender and
                    // always puts a Boolean in obj.
                    boolean visible = (boolean) msg.obj;
                    showOrHideController(visible);
                    break;
            }
            return false;
        }
    });

    /**
     * Its listener is replaced on each hide run so the controller is set to GONE only after the
     * exit animation finishes.
     */
    private Animation controllerExitAnim;
    private Animation controllerEnterAnim;

    public SuperVideoPlayer(Context context) {
        super(context);
        initView(context);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view, binds the child views, and connects the controller and
     * the gesture detector; the maximum music-stream volume is read once here and reused as the
     * scale for volume gestures.
     */
    private void initView(Context context) {
        this.mContext = context;
        View view = View.inflate(context, R.layout.super_vodeo_player_layout, this);
        mSurfaceView = (TXCloudVideoView) view.findViewById(R.id.video_view);
        mMediaController = (MediaController) view.findViewById(R.id.controller);
        mProgressBarView = view.findViewById(R.id.progressbar);
        mVolumeBrightnessLayout = view.findViewById(R.id.operation_volume_brightness);
        mOperationBg = (ImageView) view.findViewById(R.id.operation_bg);
        mOperationPercent = (ImageView) view.findViewById(R.id.operation_percent);
        mMediaController.setMediaControl(mMediaControl);
        mProgressBarView.setOnClickListener(mOnClickListener);
        mGestureDetector = new GestureDetector(mContext, new PlayerGestureListener());
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        controllerExitAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_exit_from_bottom);
        controllerEnterAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_enter_from_bottom);
        mAllVideoList = new ArrayList<>();
    }

    /**
     * An rtmp URL plays as a live stream; an unmatched http(s) URL keeps the previous type.
     * ".flv" wins over ".m3u8" when both appear, and only ".mp4" is matched case-insensitively.
     * This method only reports, and the caller starts playback either way.
     */
    private void checkPlayUrl(String path) {
        Log.d(TAG, "playUrl---" + path);
        if (TextUtils.isEmpty(path) || !(path.startsWith("http://") || path.startsWith("https://") || path.startsWith("rtmp://"))) {
            Toast.makeText(mContext.getApplicationContext(), "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
        } else {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                if (path.contains(".flv")) {
                    mPlayType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
                } else if (path.contains(".m3u8")) {
                    mPlayType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
                } else if (path.toLowerCase().contains(".mp4")) {
                    mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
                } else {
                    Toast.makeText(mContext.getApplicationContext(), "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
                }
            } else if (path.startsWith("rtmp://")) {
                mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
            }
        }
    }

    /**
     * Sets mPlayType from the URL, creates the player and config only once, and rebinds the view,
     * listener and cache settings on every call, so replay can reuse it. Only a zero result from
     * startPlay counts as started, and then playback moves to seekTime.
     */
    private void setPlayerConfig(PlayInfo playInfo, int type) {
        String playUrl = playInfo.getPlayUrl();
        checkPlayUrl(playUrl);
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(mContext);
        }
        if (mPlayConfig == null) {
            mPlayConfig = new TXLivePlayConfig();
        }
        mLivePlayer.setPlayerView(mSurfaceView);
        mLivePlayer.setPlayListener(this);
        mLivePlayer.setRenderMode(0);//设置画面渲染模式
        setCacheStrategy();
        mLivePlayer.setLogLevel(4);//设置日志级别

        // Routes touches on the video surface into the gesture detector for taps and brightness or
        // volume slides.
        mSurfaceView.setOnTouchListener(mOnTouchVideoListener);
        if (mLivePlayer.startPlay(playUrl, mPlayType) == 0) {
            setMediaControllerTime(seekTime);
        }
    }

    /**
     * 设置 Cache 策略
     * 自动模式：自动调整 Cache 的大小，范围为 CACHE_TIME_AUTO_MIN 到 CACHE_TIME_AUTO_MAX 秒。
     */
    public void setCacheStrategy() {
        // Lets the player size its cache on its own between 5 and 10 seconds.
        mPlayConfig.setAutoAdjustCacheTime(true);
        mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_AUTO_MAX);
        mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_AUTO_MIN);
        mLivePlayer.setConfig(mPlayConfig);
    }

    /**
     * 事件回调
     *
     * @param i
     * @param bundle
     */
    @Override
    public void onPlayEvent(int i, Bundle bundle) {
        // Playback begin hides the loading spinner and clears the finished flag; the remaining
        // branches handle progress, end, connect, disconnect and loading events.
        if (i == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {//开始播放
            showProgressView(false);
            isPlayFinished = false;
            mVideoPlayCallback.onPlayBegin();
        } else if (i == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {//播放进度
            Log.d(TAG, "startSeek---" + startSeek);
            // Ignores progress while the seek bar is being dragged.
            if (startSeek) return;
            long curTs = System.currentTimeMillis();//every 500ms调用
            Log.d(TAG, "curTs---Boolean---" + (Math.abs(curTs - mTrackingTouchTS) < 500));
            // Drops any event within 500 ms of the last accepted one or of the last seek stamp.
            // For example, a seek stamped at t=1000 drops an event at 1300 and accepts one at
            // 1600.
            if (Math.abs(curTs - mTrackingTouchTS) < 500) return;
            mTrackingTouchTS = curTs;
            int mCurProgress = bundle.getInt("EVT_PLAY_PROGRESS");
            int mVideoDuration = bundle.getInt("EVT_PLAY_DURATION");
            // Kept so a VOD disconnect can report where to resume and the next load starts from
            // it.
            seekTime = mCurProgress;
            Log.d(TAG, "progress---" + mCurProgress);
            if (mCurProgress > 0) {
                isLoading = true;
            } else {
                isLoading = false;
            }
            // Counts watched seconds only when the user is not seeking and the position has
            // reached the counter.
            if (!isUserSeek && mCurProgress >= userSeeTime) {
                userSeeTime++;
            }
            // Only replay videos show the time text, and non-live videos show the progress bar;
            // live streams show neither, and both need a positive duration.
            if (mCurrentVideoUrl.getStatus() == ScheduleStatus.Replay.type()) {
                if (mVideoDuration > 0) {
                    mMediaController.setTimeTxt(mCurProgress, mVideoDuration);
                    Log.d(TAG, "setProgressTime---" + System.currentTimeMillis());
                }
            }
            if (mCurrentVideoUrl.getStatus() != ScheduleStatus.Living.type()) {
                if (mVideoDuration > 0) {
                    mMediaController.setProgressBar(mCurProgress, mVideoDuration);
                }
            }
            // Skips the limit check only when the URL is a try-watch URL and the user type is 5;
            // any other combination runs it.
            if (mCurrentVideoUrl.getIsTry() != VideoUrl.TRY_STATUS || mUserType != 5) {
                queryTryWatchTime(mCurProgress);
            }
        } else if (i == TXLiveConstants.PLAY_EVT_PLAY_END) {//播放结束
            Log.d(TAG, "event---" + i + "---isLoading---" + isLoading);
            //直播中播放器认为播放结束时重新拉流
            if (mCurrentVideoUrl.getStatus() == ScheduleStatus.Living.type() && isLoading) {
                // Reconnects without going through setPlayVideo, so seekTime and userSeeTime carry
                // on from before the drop.
                replay();
            } else {
                // Pauses instead of stopping the player, so the same instance is reused for the
                // next video.
                stopPlayer();
                isPlayFinished = true;
                mVideoPlayCallback.onPlayFinish();
                isLoading = false;
            }
        } else if (i == TXLiveConstants.PLAY_EVT_CONNECT_SUCC) {
            // Re-enables seeking that a VOD disconnect turned off.
            mMediaController.setProgressSeekBarEnabled(true);
        } else if (i == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {//网络断开
            // A live stream reconnects only if the network is up and it had been playing;
            // otherwise it stops and is marked finished.
            if (mCurrentVideoUrl.getStatus() == ScheduleStatus.Living.type()) {
                boolean netWorkState = NetworkUtils.isNetworkAvailable(mContext);
                if (netWorkState && isLoading) {
                    replay();
                } else {
                    Log.d(TAG, "disconnect---stop---");
                    stopPlayer();
                    isPlayFinished = true;
                }
            } else {
                Log.d(TAG, "disconnect---pause---");
                // VOD keeps its position and reports seekTime, so the caller can resume later
                // through goOnPlay(seekTime).
                pausePlay();
                mMediaController.setProgressSeekBarEnabled(false);
                mVideoPlayCallback.onPlayDisconnected(seekTime);
                isPlayFinished = false;
            }
            // onPlayFinish is reported after every disconnect, including one that reconnected.
            mVideoPlayCallback.onPlayFinish();
            isLoading = false;
        } else if (i == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {//加载中
            showProgressView(true);
        }
        // Negative event codes are treated as errors: the description is logged and a generic
        // pull-failure toast is shown.
        if (i < 0) {
            if (null != mContext) {
                Log.d(TAG, bundle.getString("EVT_DESCRIPTION"));
                showProgressView(false);
                Toast.makeText(mContext.getApplicationContext(), R.string.video_pull_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {
    }

    /**
     * Description :  获取服务器传回的信息
     */
    protected String getNetStatusString(Bundle bundle) {
        // Builds a four-line text grid of stream statistics, with three left-padded columns on
        // each of the first three rows and the server address alone on the last.
        String str = String.format("%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s",
                "CPU:" + bundle.getString("CPU_USAGE"),
                "RES:" + bundle.getInt("VIDEO_WIDTH") + "*" + bundle.getInt("VIDEO_HEIGHT") + "",
                "SPD:" + bundle.getInt("NET_SPEED") + "Kbps",
                "JIT:" + bundle.getInt("NET_JITTER"),
                "FPS:" + bundle.getInt("VIDEO_FPS"),
                "ARA:" + bundle.getInt("AUDIO_BITRATE") + "Kbps",
                "QUE:" + bundle.getInt("CODEC_CACHE") + "|" + bundle.getInt("CACHE_SIZE"),
                "DRP:" + bundle.getInt("CODEC_DROP_CNT") + "|" + bundle.getInt("DROP_SIZE"),
                "VRA:" + bundle.getInt("VIDEO_BITRATE") + "Kbps",
                "SVR:" + bundle.getString("SERVER_IP")
        );
        return str;
    }

    /**
     * Hides the spinner, pauses, shows the paused icon and clears the controller's progress; it
     * runs before each new video and when playback ends.
     */
    private void stopPlayer() {
        showProgressView(false);
        pausePlay();
        mMediaController.setPlayState(PlayState.PAUSE);
        mMediaController.releaseProgress();
    }

    private OnTouchListener mOnTouchVideoListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches the detector does not consume still end a gesture on ACTION_UP; returning
            // true keeps the surface receiving the rest of each touch sequence.
            if (!mGestureDetector.onTouchEvent(event)) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        endGesture();
                        break;
                }
            }
            return true;
        }
    };

    /**
     * 手势操作改变音量
     *
     * @param percent
     */
    private void onVolumeSlide(float percent) {
        // A value of -1 means no slide is in progress, so the first call reads the current volume
        // as the base and shows the overlay; endGesture resets the base.
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0) {
                mVolume = 0;
            }
            // 显示
            mOperationBg.setImageResource(R.drawable.video_volumn_bg);
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        }

        // Percent is a fraction of the screen height; with a maximum of 15, a base of 5 and a 0.2
        // drag, the index is 3 + 5 = 8, clamped to 0..max.
        int index = (int) (percent * mMaxVolume) + mVolume;
        if (index > mMaxVolume) {
            index = mMaxVolume;
        } else if (index < 0) {
            index = 0;
        }

        // 变更声音
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        // 变更进度条
        ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
        // Multiplies before dividing so integer math keeps precision; volume 8 of 15 on a 150 px
        // bar gives 80 px.
        lp.width = findViewById(R.id.operation_full).getLayoutParams().width * index / mMaxVolume;
        mOperationPercent.setLayoutParams(lp);
    }

    /**
     * 手势操作改变亮度
     */
    private void onBrightnessSlide(float percent) {
        // A negative value means no slide is in progress; a window brightness of zero or below is
        // treated as 0.5 so the slide has a usable base.
        if (mBrightness < 0) {
            mBrightness = mWindow.getAttributes().screenBrightness;
            if (mBrightness <= 0.00f) {
                mBrightness = 0.50f;
            }
            if (mBrightness < 0.01f) {
                mBrightness = 0.01f;
            }
            // 显示
            mOperationBg.setImageResource(R.drawable.video_brightness_bg);
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        }

        WindowManager.LayoutParams lpa = mWindow.getAttributes();
        // Adds the drag fraction to the base and clamps it to 0.01..1.0; a base of 0.5 with a 0.3
        // drag gives 0.8 and a bar width of 80 percent.
        lpa.screenBrightness = mBrightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        mWindow.setAttributes(lpa);

        ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
        lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * lpa.screenBrightness);
        mOperationPercent.setLayoutParams(lp);
    }

    /**
     * Clears both bases so the next gesture reads fresh values, and replaces any pending hide so
     * the overlay disappears 500 ms after the last gesture.
     */
    private void endGesture() {
        mVolume = -1;
        mBrightness = -1f;
        mDismissHandler.removeMessages(0);
        mDismissHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * 设置播放回调
     */
    public void setVideoPlayCallback(VideoPlayerListener videoPlayCallback) {
        this.mVideoPlayCallback = videoPlayCallback;
    }

    /**
     * 设置Controller中旋转图标显示模式
     *
     * @param pageType
     */
    public void setPageType(PageType pageType) {
        this.mPageType = pageType;
        // Also tells the controller which rotate icon to show; mPageType decides whether scroll
        // gestures adjust brightness and volume.
        mMediaController.setControllerMode(mPageType);
    }

    /**
     * 获取视频url记录
     *
     * @param listener
     */
    public void addViewHistoryListener(VideoUrlListener listener) {
        this.listener = listener;
    }

    /**
     * 设置窗口并保持屏幕常亮
     *
     * @param window
     */
    public void setWindow(Window window) {
        this.mWindow = window;
        // The window is also kept for brightness slides, so this is needed before any landscape
        // scroll.
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 本地视频播放，传入视频本地地址进行播放
     *
     * @param url
     */
    public void loadLocalVideo(final String url) {
        // Wraps the path in a one-entry list that is not a try video and plays it from 0; it skips
        // the database lookup and does not push the list to the controller.
        VideoUrl video = new VideoUrl();
        video.setIsTry(0);
        video.setViewUrl(url);
        video.setContents("本地视频");
        VideoList videoList = new VideoList();
        List<VideoUrl> urlList = new ArrayList<>();
        urlList.add(video);
        videoList.setMeetScheduleList(urlList);
        videoList.setStatus(0);
        mNowPlayVideoList = videoList;
        loadAndPlay(mNowPlayVideoList.getMeetScheduleList().get(0), 0);
    }

    /**
     * 加载网络视频列表。传入网络视频Url列表进行播放
     *
     * @param videoLists 课堂中视频列表
     */
    public void loadMultipleVideo(List<VideoList> videoLists) {
        // Defaults to the first list, no video or user id, and no info bean, so the previous
        // pop-time settings are kept.
        loadMultipleVideo(videoLists, "", "", null);
    }

    /**
     * 课堂列表播放
     *
     * @param videoLists
     * @param videoID
     * @param id
     */
    public void loadMultipleVideo(List<VideoList> videoLists, String videoID, String id, VideoPlayInfo bean) {
        loadMultipleVideo(videoLists, 0, videoID, id, 0, bean);
    }

    /**
     * 课堂列表播放
     *
     * @param videoLists
     * @param position
     * @param videoID
     * @param id
     * @param time
     */
    public void loadMultipleVideo(List<VideoList> videoLists, int position, String videoID, String id, int time, VideoPlayInfo bean) {
        loadMultipleVideo(videoLists, position, videoID, id, time, 0, bean);
    }

    /**
     * 课堂列表播放
     *
     * @param videoLists
     * @param position
     * @param videoID
     * @param id
     * @param time
     * @param type
     */
    public void loadMultipleVideo(List<VideoList> videoLists, int position, String videoID, String id, int time, int type, VideoPlayInfo bean) {
        // The order matters: the previous video's row and listener must be flushed with the old
        // mCurrentVideoUrl and userSeeTime before they are replaced, since setPlayVideo later
        // resets userSeeTime to 0.
        if (videoLists == null || videoLists.size() == 0) {
            Toast.makeText(mContext, "视频列表为空", Toast.LENGTH_SHORT).show();
            return;
        }
        mAllVideoList.clear();
        mAllVideoList.addAll(videoLists);
        // A non-empty video id selects the list that contains that URL; otherwise the position
        // indexes mAllVideoList directly.
        if (!StringUtil.isEmptyOrNull(videoID)) {
            mNowPlayVideoList = getIdVideoList(mAllVideoList, videoID);
        } else {
            mNowPlayVideoList = mAllVideoList.get(position);
        }
        mNowPlayVideoList.setPlayUrl(videoID);
        if (bean != null) {
            meetType = bean.getMeetType();
            mIsFree = bean.isFree();
            // The bean gives minutes and the player works in seconds; a fee pop time of 5 gives
            // 300.
            mInitPopTime = bean.getFeeViewPopTime() * 60;
            mFeeViewPopTime = mInitPopTime;
            mNoLoginPopTime = bean.getNoLoginPopTime() * 60;
        }

        notifyData(id);
        //保存上一个视频的观看时间
        if (model != null) {
            // Stores earlier time plus this session's count, for example 120 + 45 = 165.
            model.setTime(mTime + userSeeTime);
            model.update(model.getID());
            Log.d(TAG, "---init---userSeeTime---" + userSeeTime + "model---update---init---" + model.toString());
            model = null;
        }

        if (mCurrentVideoUrl != null && userSeeTime != 0) {
            listener.onVideoUrlChanged(userSeeTime, mCurrentVideoUrl);
            Log.d(TAG, "---init---userSeeTime---" + userSeeTime);
        }

        mCurrentVideoUrl = mNowPlayVideoList.getPlayUrl();
        queryAndInsertFromDatabase(mCurrentVideoUrl, videoID);
    }

    /**
     * Returns the first list that holds a URL with the given id, or null if none does; lists with
     * no URLs are skipped.
     */
    public VideoList getIdVideoList(List<VideoList> list, String playID) {
        VideoList videoList = null;
        boolean videoListHasFind = false;
        for (VideoList v : list) {
            // Stops the outer scan once the inner loop has found a match.
            if (videoListHasFind) break;
            List<VideoUrl> videoUrls = v.getMeetScheduleList();
            if (videoUrls.isEmpty()) continue;
            for (VideoUrl u : videoUrls) {
                if (StringUtil.equalsSafe(playID, u.getID())) {
                    videoList = v;
                    videoListHasFind = true;
                    break;
                }
            }
        }
        return videoList;
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        // Keeps the stream position, and the controller request shows the controller if it is
        // hidden or restarts its five-second hide timer.
        if (null != mLivePlayer) {
            Log.d(TAG, "mLivePlayer.isPlaying()---" + mLivePlayer.isPlaying());
            mLivePlayer.pause();
            mMediaController.setPlayState(PlayState.PAUSE);
            controllerShowHideTimer(true);
        }
    }

    public boolean isPaused() {
        // A video that has finished playing is not reported as paused.
        return mLivePlayer != null && !mLivePlayer.isPlaying() && !isPlayFinished;
    }

    /**
     * 视频播放器重新播放（直播）
     */
    public void replay() {
        // Restarts the current play info; mPlayType is set again from the URL inside
        // setPlayerConfig.
        setPlayerConfig(mPlayInfo, mPlayType);
    }

    /**
     * 从暂停恢复播放
     */
    public void goOnPlay(int playTime) {
        // Does nothing before a player exists. When offline it only shows a toast and stays
        // paused; a positive playTime seeks before resuming, as after a VOD disconnect.
        if (null != mLivePlayer) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                ToastUtils.showToast(R.string.network_disconnect);
            } else {
                if (playTime > 0) {
                    mLivePlayer.seek(playTime);
                }
                mLivePlayer.resume();
                mMediaController.setPlayState(PlayState.PLAY);
                controllerShowHideTimer(true);
            }
        }
    }


    /**
     * 关闭视频相关（destroy方法时需要调用）
     */
    public void close() {
        // Reports and saves the watched time before stopping the player, so the counters still
        // belong to the current URL.
        if (mCurrentVideoUrl != null && userSeeTime != 0) {
            listener.onVideoUrlChanged(userSeeTime, mCurrentVideoUrl);
        }

        if (model != null) {
            model.setTime(mTime + userSeeTime);
            model.update(model.getID());
            Log.d(TAG, "---close---userSeeTime---" + userSeeTime + "model---update---close--" + model.toString());
            model = null;
        }
        if (null != mLivePlayer) {
            mLivePlayer.stopPlay(true);
        }
        if (null != mSurfaceView) {
            mSurfaceView.onDestroy();
        }

    }

    /**
     * 加载视频开始播放
     *
     * @param videoUrl
     */
    private void loadAndPlay(VideoUrl videoUrl, int position) {
        // An empty URL is ignored and the current playback state is left unchanged.
        if (!TextUtils.isEmpty(videoUrl.getViewUrl())) {//播放地址为空时不播放
            setPlayVideo(videoUrl, position);
        }
    }

    private void setPlayVideo(VideoUrl playVideo, int position) {
        // Resets the per-video counters and pauses the old stream before starting. An H5 URL opens
        // the web player and disables local controls, and a null play info leaves nothing playing.
        seekTime = position;
        userSeeTime = 0;
        stopPlayer();
        mMediaController.setSeekbarIsVisible(playVideo.getStatus());//判断该视频是否可以展示seekbar
        mPlayInfo = playVideo.getPlayInfo();
        if (mPlayInfo != null) {
            if (mPlayInfo.isH5()) {
                showProgressView(false);
                mMediaController.setCanPlay(false);
                WebViewPlayerActivity.start(mContext, meetType, userid, playVideo, mIsFree, mPlayInfo.isNeedPurchase(), mFeeViewPopTime, mNoLoginPopTime);
            } else {
                showProgressView(position <= 0);
                mMediaController.setCanPlay(true);
                setPlayerConfig(mPlayInfo, mPlayType);
            }
        }
    }

    /**
     * Description : 开始播放后显示控制栏，并跳转到指定播放位置
     */
    private void setMediaControllerTime(int position) {
        // The spinner stays up until the begin event hides it; only a positive position triggers a
        // seek.
        showProgressView(true);
        controllerShowHideTimer(true);
        if (position > 0) {
            mLivePlayer.seek(position);
        }
        mMediaController.setPlayState(PlayState.PLAY);
    }

    /**
     * Description : 验证登陆及支付计时
     */
    private void queryTryWatchTime(int curProgress) {
        // Free video without login: with init 180 and interval 120, the prompt fires at 180 and
        // the next threshold becomes 300. Seeking back below 180 restores 180, and an interval of
        // 0 or less sets 0, which turns further prompts off. A paid video that needs purchase
        // shows the buy dialog on replay once progress passes the limit; a live video shows it
        // once stored plus session time reaches the limit.
        if (mIsFree) {
            if (!mIsLogin) {
                Log.d(TAG, "mFeeViewPopTime---" + mFeeViewPopTime + "---mNoLoginPopTime---" + mNoLoginPopTime);
                if (mFeeViewPopTime > 0) {
                    if (curProgress >= mFeeViewPopTime) {
                        pausePlay();
                        showLoginDialog();
                        if (mNoLoginPopTime <= 0) {
                            mFeeViewPopTime = 0;
                        } else {
                            if (isUserSeek) {
                                // After a seek the next prompt is counted from the current minute;
                                // at 250 s with a 120 s interval, 250 / 60 * 60 = 240 and the next
                                // prompt falls at 360.
                                mFeeViewPopTime = curProgress / 60 * 60 + mNoLoginPopTime;
                            } else {
                                mFeeViewPopTime += mNoLoginPopTime;
                            }
                        }
                    } else {
                        if (curProgress < mInitPopTime) {
                            mFeeViewPopTime = mInitPopTime;
                        }
                    }
                }
            }
        } else {
            if (mCurrentVideoUrl.getPlayInfo().isNeedPurchase()) {
                if (mCurrentVideoUrl.getStatus() == ScheduleStatus.Replay.type()) {
                    if (curProgress > mFeeViewPopTime) {
                        pausePlay();
                        showBuyingDialog();
                        Log.d(TAG, "点播弹框");
                    }
                } else if (mCurrentVideoUrl.getStatus() == ScheduleStatus.Living.type()) {
                    // Live watch time is the stored total plus this session, so the limit spans
                    // earlier sessions of the same video and the row is saved at that point.
                    if (mTime + userSeeTime >= mFeeViewPopTime) {
                        pausePlay();
                        showBuyingDialog();
                        if (model != null) {
                            model.setTime(mTime + userSeeTime);
                            model.update(model.getID());
                            Log.d(TAG, "full---time---" + curProgress + "---full---userSeeTime---" + userSeeTime + "model---update---full--" + model.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置Progressbar显示状态
     */
    private void showProgressView(Boolean type) {
        if (type) {
            mProgressBarView.setVisibility(VISIBLE);
        } else {
            mProgressBarView.setVisibility(GONE);
        }
    }

    /**
     * 控制器显示与隐藏处理
     *
     * @param visible
     */
    private void controllerShowHideTimer(boolean visible) {
        // Removes queued requests so only the latest one runs.
        Message message = Message.obtain();
        message.what = MSG_CONTROLLER;
        message.obj = visible;
        mHandler.removeMessages(MSG_CONTROLLER);
        mHandler.sendMessage(message);
    }

    private void showOrHideController(boolean visiable) {
        // Cancels any pending hide. A visible controller gets a new five-second timer on true and
        // hides at once on false; a hidden controller is shown with animation and always gets the
        // five-second timer.
        mHandler.removeCallbacks(runnable);
        if (mMediaController.getVisibility() == VISIBLE) {
            if (visiable) {
                mHandler.postDelayed(runnable, TIME_DISMISS_CONTROLLER);
            } else {
                mHandler.postDelayed(runnable, 0);
            }
        } else {
            mVideoPlayCallback.onFullScreenChanged(true);
            mMediaController.setVisibility(VISIBLE);
            mMediaController.startAnimation(controllerEnterAnim);
            mHandler.postDelayed(runnable, TIME_DISMISS_CONTROLLER);
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Notifies the callback right away, but sets the view to GONE only when the exit
            // animation ends.
            controllerExitAnim.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mMediaController.setVisibility(GONE);
                }
            });
            mVideoPlayCallback.onFullScreenChanged(false);
            mMediaController.startAnimation(controllerExitAnim);

        }
    };

    //延迟隐藏音量/亮度布局
    private Handler mDismissHandler = new Handler() {
        // Any message hides the volume and brightness overlay; only endGesture sends them.
        @Override
        public void handleMessage(Message msg) {
            mVolumeBrightnessLayout.setVisibility(GONE);
        }
    };

    /**
     * 更新用户id、登录状态和用户类型
     *
     * @param id
     */
    public void notifyData(String id) {
        // A non-empty id counts as logged in, and the user type is read from preferences again on
        // each call.
        userid = id;
        mIsLogin = !StringUtil.isEmptyOrNull(id);
        mUserType = PrefsManager.getUserPrefs().getUserType();
    }

    /**
     * mediaController接口实现
     */
    private PlayerControlListener mMediaControl = new PlayerControlListener() {

        @Override
        public void onBackClicked() {//播放/暂停切换
            // Toggles between pause and resume from the current position.
            if (null != mLivePlayer && mLivePlayer.isPlaying()) {
                pausePlay();
            } else {
                goOnPlay(0);
            }
        }

        @Override
        public void onPageSwitched(PageType pageType) { //切换横竖屏
            mVideoPlayCallback.onSwitchPageType();
        }

        @Override
        public void onSpeedChanged(int rate) {
        }

        @Override
        public void onSeekChanged(SeekBar seekBar, boolean isVodPlaying, long currentTS) {//更改视频播放进度
            Log.d(TAG, "onTrackingTouch---");
            // The controller's flag becomes startSeek. When it is false, the player seeks to the
            // bar position and stamps the time so progress events in the next 500 ms are dropped;
            // -1 means no stamp.
            startSeek = isVodPlaying;
            if (!isVodPlaying) {
                if (mLivePlayer != null) {
                    mLivePlayer.seek(seekBar.getProgress());
                }
                if (currentTS != -1) {
                    mTrackingTouchTS = currentTS;
                }
            }
        }

        @Override
        public void onProgressUpdate(int time) {//更新视频播放进度
            mMediaController.setPlayProgressTxt(time);
        }

        @Override
        public void onFullScreenToggled(boolean userSeek) {
            // Despite its name, this stores the controller's seek state used by the progress and
            // login-prompt logic.
            isUserSeek = userSeek;
        }
    };

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private AlertDialog mLoginDialog;

    /**
     * The guard stops a second dialog while one is showing. The dialog cannot be cancelled, and
     * the buy button posts a BuyEvent on the default EventBus; cancelling leaves playback paused.
     */
    private void showBuyingDialog() {
        if (mBuyDialog == null || !mBuyDialog.isShowing()) {
            pausePlay();
            mBuyDialog = new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                    .setTitle("温馨提示")
                    .setMessage("您的试看时间已结束，请购买后继续观看")
                    .setPositiveButton("去购买", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //到购买界面
                            org.greenrobot.eventbus.EventBus.getDefault().post(new BuyEvent(true));

                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消观看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            mBuyDialog.setCanceledOnTouchOutside(false);
            mBuyDialog.setCancelable(false);
            mBuyDialog.show();
        }
    }

    /**
     * The threshold has already moved on when this shows, so continuing resumes without prompting
     * again until the next threshold.
     */
    private void showLoginDialog() {
        if (mLoginDialog == null || !mLoginDialog.isShowing()) {
            pausePlay();
            mLoginDialog = new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                    .setTitle("温馨提示")
                    .setMessage("请登录后继续观看")
                    .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //到登录界面
                            dialog.dismiss();
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    }).setNegativeButton("继续观看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goOnPlay(0);
                            dialog.dismiss();
                        }
                    }).create();
            mLoginDialog.setCancelable(false);
            mLoginDialog.setCanceledOnTouchOutside(false);
            mLoginDialog.show();
        }
    }

    /**
     * Taps change controller visibility; scrolls in landscape adjust brightness on the left half
     * and volume on the right.
     */
    private class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            lastTime = System.currentTimeMillis();
            if (System.currentTimeMillis() - lastTime > 500) {
                controllerShowHideTimer(true);
            } else {
                controllerShowHideTimer(false);
            }
            return super.onSingleTapUp(e);
        }

        /**
         * 滑动
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Returning false in portrait leaves the event unconsumed, so onTouch still ends the
            // gesture on ACTION_UP.
            if (mPageType == PageType.PORTRAIT) {
                return false;
            } else {
                Log.i("onScroll", "distanceX:" + distanceX + "--distanceY" + distanceY);
                float mOldX = e1.getX(), mOldY = e1.getY();
                int y = (int) e2.getRawY();
                float windowWidth = DensityUtils.getScreenWidth(mContext);
                float windowHeight = DensityUtils.getScreenHeight(mContext);
                Log.i("onScroll", "mOldX:" + mOldX + "--windowWidth:" + windowWidth + "--windowWidth / 2.0:" + (windowWidth / 2.0));
                // The fraction is the upward drag over screen height; on a 1080 px tall screen,
                // dragging up 216 px gives 0.2.
                if (mOldX < windowWidth / 2.0) {
                    onBrightnessSlide((mOldY - y) / windowHeight);
                } else {
                    onVolumeSlide((mOldY - y) / windowHeight);
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        }
    }


    /**
     * Tracks only live, non-try URLs when the user is free but logged out or the video needs
     * purchase; && binds tighter than ||. If any rows match, the time comes from the last one;
     * otherwise a new row starts at 0. Playback starts in every case.
     */
    private void queryAndInsertFromDatabase(VideoUrl mVideoUrl, final String videoID) {
        mTime = 0;
        if (mCurrentVideoUrl.getStatus() == ScheduleStatus.Living.type() && mCurrentVideoUrl.getIsTry() != VideoUrl.TRY_STATUS) {
            if (mIsFree && !mIsLogin || !mIsFree && mCurrentVideoUrl.getPlayInfo().isNeedPurchase()) {
                // The id is bound as a query argument, and each row is checked against it again
                // with equalsSafe.
                List<UserTryWatchHistoryModel> list = DataSupport.where("videoID = ?", videoID).find(UserTryWatchHistoryModel.class);
                if (list != null && list.size() > 0) {
                    for (UserTryWatchHistoryModel m : list) {
                        if (StringUtil.equalsSafe(videoID, m.getVideoID())) {
                            model = m;
                            Log.d(TAG, "model---query---" + m.toString());
                            mTime = model.getTime();
                        }
                    }
                } else {
                    model = new UserTryWatchHistoryModel();
                    model.setVideoID(videoID);
                    model.setTime(0);
                    model.save();
                    Log.d(TAG, "model---create---" + model.toString());
                }
            }
        }

        isInitPlayer(mVideoUrl);
    }

    /**
     * Sends both lists to the controller before playback starts at the current seekTime.
     */
    private void isInitPlayer(VideoUrl mVideoUrl) {
        //初始化视频列表
        mMediaController.initVideoList(mAllVideoList);
        //初始化播放列表
        mMediaController.initPlayVideo(mNowPlayVideoList);
        loadAndPlay(mVideoUrl, seekTime);
    }

}
