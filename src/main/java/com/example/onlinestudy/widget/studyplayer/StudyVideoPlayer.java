/*
 * Wraps a Tencent TXLivePlayer in a RelativeLayout that plays on-demand flv, hls and mp4 addresses
 * and rtmp live streams, with an overlaid MediaController, a loading view and a volume/brightness
 * overlay. Callers load a StudyPlayInfo through loadMultipleVideo or loadLocalVideo, which stop
 * any current playback and run setPlayerConfig to pick a play type from the URL, configure caching
 * and start playback, seeking to seekTime when it is positive. Player events arrive in
 * onPlayEvent, which feeds the controller's time text and progress bar and forwards lifecycle
 * changes to the VideoPlayerListener. The controller hides itself through messages and runnables
 * on a Handler, and swipes on the video change brightness or volume outside portrait mode.
 * setVideoPlayCallback, setTimerImpl and setWindow must be called before playback and gestures,
 * because those objects are used without null checks.
 */
package com.example.onlinestudy.widget.studyplayer;

import android.content.Context;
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
import com.example.onlinestudy.callback.PlayerControlListener;
import com.example.onlinestudy.callback.VideoPlayerListener;
import com.example.onlinestudy.base.api.PageType;
import com.example.onlinestudy.base.api.PlayState;
import com.example.onlinestudy.model.VideoList;
import com.example.onlinestudy.model.VideoUrl;
import com.example.onlinestudy.model.study.StudyPlayInfo;
import com.example.onlinestudy.utils.AnimationEndListener;
import com.example.onlinestudy.utils.DensityUtils;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.player.MediaController;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放器 可播放在线视频、本地视频、直播
 */
public class StudyVideoPlayer extends RelativeLayout implements ITXLivePlayListener {

    private Context mContext;

    private TXLivePlayer mLivePlayer;            // 腾讯视频云
    private TXLivePlayConfig mPlayConfig;
    private GestureDetector mGestureDetector;

    /**
     * Upper and lower bounds handed to the player config when automatic cache-time adjustment is
     * on; see setCacheStrategy.
     */
    private static final int CACHE_TIME_AUTO_MAX = 10;
    private static final int CACHE_TIME_AUTO_MIN = 5;

    /**
     * 控制层
     */
    private TXCloudVideoView mSurfaceView;  // 视频画面

    /**
     * Set by setPlayVideo and reused by replay, so replay restarts whatever was loaded last.
     */
    public StudyPlayInfo mPlayInfo;

    private View mProgressBarView;              // 加载动画视图
    private MediaController mMediaController;    // 控制器视图

    /**
     * 操作层左半
     */
    private View mVolumeBrightnessLayout;    // 音量/亮度
    private ImageView mOperationBg;
    private ImageView mOperationPercent;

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

    /**
     * 上次点击时间
     */
    private long lastTime;
    private Window mWindow;
    private AlertDialog mLoginDialog;

    private Animation controllerExitAnim;
    private Animation controllerEnterAnim;

    private boolean startSeek;                  // 滚动条在滚动
    /**
     * Timestamp in milliseconds of the last accepted progress event or the last seek-bar release;
     * progress events within 500 ms of it are dropped.
     */
    private long mTrackingTouchTS = 0;
    /**
     * Updated from every accepted progress event, so it holds the last shown position;
     * setPlayVideo overwrites it before playback and setMediaControllerTime seeks to it when it is
     * positive.
     */
    public int seekTime;
    private boolean isPlayFinished;             // 是否播放完毕
    private VideoPlayerListener mVideoPlayCallback; // 回调接口

    private final int MSG_CONTROLLER = 10;      // 控制条
    private final int TIME_DISMISS_CONTROLLER = 5000;       // 控制条自动隐藏时间

    public PageType mPageType = PageType.PORTRAIT;      // 视频播放器类型
    private int mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;       // 视频播放类型

    private boolean isLoading;  //是否加载中
    /**
     * Counts up while playback reaches it and the user has not set isUserSeek; reset to 0 whenever
     * a new video is set.
     */
    public int userSeeTime; //用户选择的播放时间
    /**
     * Set only from the controller's onFullScreenToggled callback; while true, userSeeTime stops
     * advancing.
     */
    private boolean isUserSeek;
    private int mTime;
    /**
     * Switched on exactly while the loading view is shown and off again by goOnPlay; must be set
     * before any playback starts.
     */
    private ProgressTimer timerImpl;
    /**
     * Delivers MSG_CONTROLLER messages to showOrHideController, so controller visibility changes
     * happen on this Handler's thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_CONTROLLER) {
                boolean isPlaying = (boolean) msg.obj;
                showOrHideController(isPlaying);
            }
            return false;
        }
    });

    public StudyVideoPlayer(Context context) {
        super(context);
        initView(context);
    }

    public StudyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StudyVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Must be called before loading a video, because showProgressView and goOnPlay call the timer
     * without a null check.
     */
    public void setTimerImpl(ProgressTimer timerImpl) {
        this.timerImpl = timerImpl;
    }

    private void initView(Context context) {
        mContext = context;

        // The layout must contain every id looked up below, since the casts and later calls assume
        // non-null views.
        View.inflate(context, R.layout.super_vodeo_player_layout_study, this);
        // 视频主窗口
        mSurfaceView = (TXCloudVideoView) findViewById(R.id.video_view);
        mMediaController = (MediaController) findViewById(R.id.controller);
        mProgressBarView = findViewById(R.id.progressbar);
        // 操作区域
        mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
        mOperationBg = (ImageView) findViewById(R.id.operation_bg);
        mOperationPercent = (ImageView) findViewById(R.id.operation_percent);
        // Routes the controller's button, seek and mode events into mMediaControl further down.
        mMediaController.setMediaControl(mMediaControl);
        mProgressBarView.setOnClickListener(mOnClickListener);
        mGestureDetector = new GestureDetector(mContext, new PlayerGestureListener());

        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Cached once so onVolumeSlide can map a swipe fraction to a whole volume step.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        controllerExitAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_exit_from_bottom);
        controllerEnterAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_enter_from_bottom);
    }

    /**
     * Interprets gestures on the video view: single taps restart the controller hide timer and
     * scrolls adjust brightness or volume.
     */
    private class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * 单击显示或隐藏控制面板
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            lastTime = System.currentTimeMillis();
            if (System.currentTimeMillis() - lastTime <= 500) {
                controllerShowHideTimer(false);
            } else {
                controllerShowHideTimer(true);
            }
            return super.onSingleTapUp(e);
        }

        /**
         * 滑动事件：左半屏调亮度，右半屏调音量
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // In portrait mode scrolls are left to the default handling and change nothing.
            if (mPageType == PageType.PORTRAIT)
                return false;
            Log.i("onScroll", "distanceX:" + distanceX + "--distanceY" + distanceY);
            // The start point of the whole gesture is used rather than the per-step distances, so
            // each call computes the total change since the finger went down.
            float mOldX = e1.getX();
            float mOldY = e1.getY();
            int y = (int) e2.getRawY();

            //窗口宽高
            float windowWidth = DensityUtils.getScreenWidth(mContext);
            float windowHeight = DensityUtils.getScreenHeight(mContext);
            Log.i("onScroll", "mOldX:" + mOldX + "--windowWidth:" + windowWidth + "--windowWidth / 2.0:" + windowWidth / 2.0);
            // Which side the gesture started on decides the target: left half of the screen width
            // changes brightness, right half changes volume; upward movement gives a positive
            // fraction.
            if (mOldX < windowWidth / 2.0) {
                onBrightnessSlide((mOldY - y) / windowHeight);
            } else {
                onVolumeSlide((mOldY - y) / windowHeight);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }




    /**
     * 检查播放地址是否符合规范
     */
    private void checkPlayUrl(String playUrl) {
        Log.d("SuperVideoPlayer", "playUrl---" + playUrl);

        // An invalid address only shows a toast; setPlayerConfig still calls startPlay with it.
        // mPlayType keeps its previous value for unmatched http addresses. ".flv" is
        // tested before ".m3u8" and ".mp4", so a URL containing several takes the first match.
        // Only ".mp4" is matched regardless of case.
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://"))
                ) {
            Toast.makeText(mContext.getApplicationContext(), "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
        } else {
            if (playUrl.startsWith("http://") || playUrl.startsWith("https://")) {
                if (playUrl.contains(".flv")) {
                    mPlayType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
                } else if (playUrl.contains(".m3u8")) {
                    mPlayType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
                } else if (playUrl.toLowerCase().contains(".mp4")) {
                    mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
                } else {
                    Toast.makeText(mContext.getApplicationContext(), "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
                }
            } else if (playUrl.startsWith("rtmp://")) {
                // Any rtmp address is treated as a live stream without further checks.
                mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
            }

        }
    }


    /**
     * 设置播放地址等配置
     *
     * @param info
     * @param playType
     */
    private void setPlayerConfig(StudyPlayInfo info, int playType) {


        // The URL is taken from the info each time, so replay and new loads go through the same
        // checks and setup.
        String url = info.getVideoUrl();
        checkPlayUrl(url);
        // The player and config are created lazily on first use and reused for later videos.
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(mContext);
        }
        if (mPlayConfig == null) {
            mPlayConfig = new TXLivePlayConfig();
        }

        mLivePlayer.setPlayerView(mSurfaceView);
        mLivePlayer.setPlayListener(this);
        mLivePlayer.setRenderMode(TXLivePlayer.RENDER_MODE_FULL_FILL_SCREEN);

        // Needs both mLivePlayer and mPlayConfig, so it must stay after their creation above.
        setCacheStrategy();

        mLivePlayer.setLogLevel(4);

        // Touches reach the gesture detector only after a video has been configured, because the
        // listener is attached here.
        mSurfaceView.setOnTouchListener(mOnTouchVideoListener);

        // startPlay returning 0 is treated as success; only then does the controller switch to
        // playing and seek to seekTime.
        if (mLivePlayer.startPlay(url, mPlayType) == 0) {
            setMediaControllerTime(seekTime);
        }
    }

    /**
     * Public, but it dereferences mPlayConfig and mLivePlayer, which exist only after
     * setPlayerConfig has run once.
     */
    public void setCacheStrategy() {
        // 自动模式：
        mPlayConfig.setAutoAdjustCacheTime(true);
        mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_AUTO_MAX);
        mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_AUTO_MIN);
        mLivePlayer.setConfig(mPlayConfig);
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Event handling is one if/else chain, so each event code takes at most one branch before
        // the shared negative-code check at the end.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {                   // 视频开始播放
            showProgressView(false);
            isPlayFinished = false;
            mVideoPlayCallback.onPlayBegin();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {     // 视频播放进度
            Log.d("SuperVideoPlayer", "startSeek---" + startSeek);
            // While the user drags the seek bar, progress events are ignored so they do not move
            // the bar under the finger.
            if (!startSeek) {
                long curTs = System.currentTimeMillis();
                Log.d("SuperVideoPlayer", "curTs---Boolean---" + (Math.abs(curTs - mTrackingTouchTS) < 500));
                // Throttles updates: with a seek released at 1000 ms, an event at 1300 ms is
                // dropped and one at 1600 ms is shown and becomes the new reference time.
                if (Math.abs(curTs - mTrackingTouchTS) < 500) {
                    return;
                }

                mTrackingTouchTS = curTs;
                int progress = param.getInt("EVT_PLAY_PROGRESS");
                int duration = param.getInt("EVT_PLAY_DURATION");
                // Recording the position here lets a later disconnect report it and a reload
                // resume from it.
                seekTime = progress;
                Log.d("SuperVideoPlayer", "progress---" + progress);

                if (progress > 0) {
                    isLoading = true;
                } else {
                    isLoading = false;
                }

                // For example, with userSeeTime at 10 a progress of 10 or more raises it to 11,
                // while a progress of 9 leaves it unchanged.
                if (!isUserSeek) {
                    //如果用户没有调过时间
                    if (progress >= userSeeTime) {
                        userSeeTime++;
                    }
                }

                mMediaController.setTimeTxt(progress, duration);
                mMediaController.setProgressBar(progress, duration);
                mVideoPlayCallback.onPlayProgress();
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            Log.d("SuperVideoPlayer", "end---");
            // 视频模式
            stopPlayer();
            isPlayFinished = true;
            mVideoPlayCallback.onPlayFinish();
            isLoading = false;
        } else if (event == TXLiveConstants.PLAY_EVT_CONNECT_SUCC) {
            Log.d("SuperVideoPlayer", "connect_succ---");
            mMediaController.setProgressSeekBarEnabled(true);
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            Log.d("SuperVideoPlayer", "disconnect---pause---");

            pausePlay();
            mMediaController.setProgressSeekBarEnabled(false);
            mVideoPlayCallback.onPlayDisconnected(seekTime);

            isPlayFinished = false;
            isLoading = false;
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {  //视频播放loading
            Log.d("SuperVideoPlayer", "loading---");
            showProgressView(true);
            mVideoPlayCallback.onBuffering();
        }

        // Runs after the chain above, so an event already handled there also reaches this block
        // when its code is negative; the error description is logged and a failure toast is shown.
        if (event < 0 && mContext != null) {
            Log.d("SuperVideoPlayer", param.getString("EVT_DESCRIPTION"));
            showProgressView(false);
            Toast.makeText(mContext.getApplicationContext(), R.string.video_pull_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Network status callbacks are accepted and ignored.
     */
    @Override
    public void onNetStatus(Bundle status) {

    }

    /**
     * Lays out four rows of player statistics, three left-aligned columns of 14, 14 and 12
     * characters per row, with the server address alone on the last row.
     */
    protected String getNetStatusString(Bundle status) {
        String str = String.format("%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s",
                "CPU:" + status.getString("CPU_USAGE"),
                "RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT"),
                "SPD:" + status.getInt("NET_SPEED") + "Kbps",
                "JIT:" + status.getInt("NET_JITTER"),
                "FPS:" + status.getInt("VIDEO_FPS"),
                "ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps",
                "QUE:" + status.getInt("CODEC_CACHE") + "|" + status.getInt("CACHE_SIZE"),
                "DRP:" + status.getInt("CODEC_DROP_CNT") + "|" + status.getInt("DROP_SIZE"),
                "VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps",
                "SVR:" + status.getString("SERVER_IP")
        );
        return str;
    }

    /**
     * Used both when playback ends and before a new video is set; pausePlay also notifies the
     * callback and restarts the controller hide timer.
     */
    private void stopPlayer() {
        showProgressView(false);
        pausePlay();
        mMediaController.setPlayState(PlayState.PAUSE);

        mMediaController.releaseProgress();
    }

    /**
     * 设置视频播放回调
     *
     * @param callback
     */
    public void setVideoPlayCallback(VideoPlayerListener callback) {
        mVideoPlayCallback = callback;
    }

    /**
     * 设置播放形态
     *
     * @param pageType
     */
    public void setPageType(PageType pageType) {
        // Also affects gestures, since onScroll does nothing in portrait mode.
        mPageType = pageType;
        mMediaController.setControllerMode(pageType);
    }

    /**
     * 传入Window窗口对象
     *
     * @param window
     */
    public void setWindow(Window window) {
        this.mWindow = window;
        // The window is kept for brightness changes in onBrightnessSlide and is set to keep the
        // screen on while this player is used.
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Plays a local path from the beginning, because the seek time passed on is 0.
     */
    public void loadLocalVideo(String url) {
        VideoUrl vu = new VideoUrl();
        vu.setIsTry(0);
        vu.setViewUrl(url);
        vu.setContents("本地视频");

        VideoList videoList = new VideoList();
        List<VideoUrl> urls = new ArrayList<>();
        urls.add(vu);
        videoList.setMeetScheduleList(urls);
        videoList.setStatus(0);
        StudyPlayInfo localInfo = new StudyPlayInfo();
        localInfo.setVideoUrl(url);
        loadAndPlay(localInfo, 0);
    }

    /**
     * 传入视频
     */
    public void loadMultipleVideo(StudyPlayInfo playInfo) {
        // A null info only shows a toast; nothing is stopped or loaded.
        if (playInfo == null) {
            Toast.makeText(mContext, "视频地址为空", Toast.LENGTH_SHORT).show();
        } else {
            isInitPlayer(playInfo);
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        // 暂停播放器
        if (mLivePlayer != null) {

            Log.d("SuperVideoPlayer", "mLivePlayer.isPlaying()---" + mLivePlayer.isPlaying());
            // Pausing goes through the SDK player only; the controller state and callback are
            // updated to match afterwards.
            mLivePlayer.pause();
            mMediaController.setPlayState(PlayState.PAUSE);
            mVideoPlayCallback.onBuffering();
            // Restarts the delayed hide so the controller stays up for the full timeout after a
            // pause.
            controllerShowHideTimer(true);
        }
    }

    /**
     * 是否暂停播放
     */
    public boolean isPaused() {
        // True only when a player exists, is not playing and has not reached the end; before any
        // load it reports false.
        boolean isPaused = false;
        if (mLivePlayer != null) {
            isPaused = !mLivePlayer.isPlaying() && !isPlayFinished;
        }

        return isPaused;
    }

    /**
     * 重新播放
     */
    public void replay() {
        // Restarts from the stored info with the current seekTime, which progress events keep
        // updated.
        setPlayerConfig(mPlayInfo, mPlayType);
    }

    /**
     * 继续播放
     */
    public void goOnPlay(int seekTime) {
        if (mLivePlayer != null) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                ToastUtils.showToast(R.string.network_disconnect);
            } else {
                //如果是暂停状态，那么从暂停的地方开始播放，否则从指定地方播放
                if (seekTime > 0) {
                    // A positive argument jumps there before resuming; 0 resumes from the paused
                    // position. The argument shadows the seekTime field.
                    mLivePlayer.seek(seekTime);
                }

                mLivePlayer.resume();
                // Playback is resuming, so the loading timer is switched off.
                timerImpl.setTimerEnabled(false);
                mMediaController.setPlayState(PlayState.PLAY);
                controllerShowHideTimer(true);

            }
        }
    }


    /**
     * 关闭播放器
     */
    public void close() {
        if (mLivePlayer != null) {
            // The view is destroyed after stopping; reusing this instance afterwards is not
            // handled by the shown code.
            mLivePlayer.stopPlay(true);
        }
        if (mSurfaceView != null) {
            mSurfaceView.onDestroy();
        }
    }

    /**
     * 加载视频
     *
     * @param playInfo
     */
    private void loadAndPlay(StudyPlayInfo playInfo, int seekTime) {
        // A null info is ignored without feedback, unlike loadMultipleVideo.
        if (playInfo != null) {
            setPlayVideo(playInfo, seekTime);
        }
    }

    /**
     * 设置播放内容
     */
    private void setPlayVideo(StudyPlayInfo playInfo, int seekTime) {
        // The field is set first because setPlayerConfig later reads seekTime, not the argument,
        // when deciding whether to seek.
        this.seekTime = seekTime;
        userSeeTime = 0;
        // Stops and pauses the previous video before mPlayInfo is replaced.
        stopPlayer();
        mPlayInfo = playInfo;
        if (mPlayInfo != null) {

            // 如果是重新播放的话，显示loading
            showProgressView(seekTime <= 0);

            // 播放
            mMediaController.setCanPlay(true);

            // Reuses the play type left by the previous URL; checkPlayUrl overwrites it for
            // recognized addresses.
            setPlayerConfig(mPlayInfo, mPlayType);
        }
    }

    private void setMediaControllerTime(int seekTime) {
        // The loading view stays visible until PLAY_EVT_PLAY_BEGIN hides it.
        showProgressView(true);

        controllerShowHideTimer(true);

        //如果有指定位置，从指定位置播放
        if (seekTime > 0) {
            // Seeking right after startPlay lets a reload continue from a stored position, e.g.
            // 120 resumes at 120 instead of 0.
            mLivePlayer.seek(seekTime);
        }

        mMediaController.setPlayState(PlayState.PLAY);
    }

    /**
     * 显示隐藏的view
     *
     * @param showOrHide
     */
    private void showProgressView(Boolean showOrHide) {
        if (showOrHide) {
            mProgressBarView.setVisibility(View.VISIBLE);
        } else {
            mProgressBarView.setVisibility(View.GONE);
        }

        // Keeps the external timer state tied to loading-view visibility; a null timerImpl fails
        // here.
        timerImpl.setTimerEnabled(showOrHide);

    }

    private void isInitPlayer(StudyPlayInfo playInfo) {

        // Passes the current seekTime field, so a new video starts where the last accepted
        // progress event left off unless a caller sets seekTime first.
        loadAndPlay(playInfo, seekTime);
    }

    /**
     * 控制MediaController等控件的显示和隐藏
     */
    private void controllerShowHideTimer(boolean isDelay) {
        // A true argument schedules the hide after the full timeout; false asks to hide at once if
        // the controller is already visible.
        Message msg = Message.obtain();
        msg.what = MSG_CONTROLLER;
        msg.obj = isDelay;
        // Dropping any queued message first ensures only the latest request is handled.
        mHandler.removeMessages(MSG_CONTROLLER);
        mHandler.sendMessage(msg);
    }

    /**
     * 隐藏或显示控制面板
     *
     * @param isDelay
     */
    private void showOrHideController(boolean isDelay) {
        // Any pending hide is cancelled so only one hide is ever scheduled at a time.
        mHandler.removeCallbacks(runnable);
        if (mMediaController.getVisibility() == View.VISIBLE) {
            // Visible controller: keep it for another 5000 ms, or hide it immediately when isDelay
            // is false.
            if (isDelay) {
                mHandler.postDelayed(runnable, TIME_DISMISS_CONTROLLER);
            } else {
                mHandler.postDelayed(runnable, 0);
            }
        } else {
            // Hidden controller: notify the callback, show it with the enter animation, and
            // schedule the hide after the full timeout.
            mVideoPlayCallback.onFullScreenChanged(true);
            mMediaController.setVisibility(View.VISIBLE);
            mMediaController.startAnimation(controllerEnterAnim);
            mHandler.postDelayed(runnable, TIME_DISMISS_CONTROLLER);
        }

    }

    /**
     * Hides the controller: the callback is told first, then the exit animation runs and the view
     * becomes GONE when it ends.
     */
    private Runnable runnable = new Runnable() {
        public void run() {

            // The listener is set on each run before the animation starts, so GONE is applied only
            // after the slide-out finishes.
            controllerExitAnim.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mMediaController.setVisibility(View.GONE);
                }
            });

            mVideoPlayCallback.onFullScreenChanged(false);

            mMediaController.startAnimation(controllerExitAnim);
        }

    };

    /**
     * Hides the volume/brightness overlay when its message fires.
     */
    private Handler mDismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mVolumeBrightnessLayout.setVisibility(View.GONE);
        }
    };

    /**
     * 手势结束
     */
    private void endGesture() {
        // Resetting the sentinels makes the next swipe read the current volume and brightness
        // again.
        mVolume = -1;
        mBrightness = -1f;
        // Removing earlier messages means repeated releases hide the overlay 500 ms after the last
        // one.
        mDismissHandler.removeMessages(0);
        mDismissHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * 滑动改变声音大小
     *
     * @param percent
     */
    private void onVolumeSlide(float percent) {
        // The starting volume is read once per gesture because the fraction is measured from the
        // gesture start; re-reading on every step would compound the change.
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0) {
                mVolume = 0;
            }
            // 显示
            mOperationBg.setImageResource(R.drawable.video_volumn_bg);
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        }

        // With mMaxVolume 15, start volume 5 and fraction 0.4, index is 6 + 5 = 11; a fraction of
        // -0.5 gives -7 + 5 = -2, clamped to 0.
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
        // The bar width is a share of the full track width in integer arithmetic: a 200-pixel
        // track at volume 11 of 15 gives 2200 / 15 = 146.
        lp.width = findViewById(R.id.operation_full).getLayoutParams().width * index / mMaxVolume;
        mOperationPercent.setLayoutParams(lp);
    }

    /**
     * 滑动改变亮度
     *
     * @param percent
     */
    private void onBrightnessSlide(float percent) {

        // The brightness anchor is read once per gesture, for the same reason as the volume
        // anchor.
        if (mBrightness < 0) {
            mBrightness = mWindow.getAttributes().screenBrightness;
            // A non-positive window brightness, as when no override is set, is taken as 0.5 so the
            // swipe has a middle starting point.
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
        // With anchor 0.5, a fraction of 0.3 gives 0.8 and -0.7 gives -0.2, clamped to 0.01 so the
        // screen never goes fully dark.
        lpa.screenBrightness = mBrightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        mWindow.setAttributes(lpa);

        ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
        // The bar width follows the brightness directly: a 200-pixel track at 0.8 gives 160.
        lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * lpa.screenBrightness);
        mOperationPercent.setLayoutParams(lp);
    }

    /**
     * Every touch on the video is consumed, so the view below never receives it.
     */
    private View.OnTouchListener mOnTouchVideoListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // endGesture runs on release only when the gesture detector did not report the event
            // as handled.
            if (!mGestureDetector.onTouchEvent(event)) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        endGesture();
                        break;

                    default:
                        break;
                }
            }

            return true;
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private PlayerControlListener mMediaControl = new PlayerControlListener() {
        @Override
        public void onBackClicked() {
            // Toggles playback: pauses a playing player, otherwise resumes from the paused
            // position.
            if (mLivePlayer != null && mLivePlayer.isPlaying()) {
                pausePlay();
            } else {
                goOnPlay(0);
            }
        }

        @Override
        public void onPageSwitched(PageType pageType) {
            // The requested page type is not applied here; the callback decides how to switch.
            mVideoPlayCallback.onSwitchPageType();
        }

        @Override
        public void onProgressUpdate(int progress) {
            // Updates only the time text while dragging; the actual seek waits for release.
            mMediaController.setPlayProgressTxt(progress);
        }

        @Override
        public void onSeekChanged(SeekBar seekBar, boolean isDragging, long curTs) {
            Log.d("SuperVideoPlayer", "onTrackingTouch---");
            // While dragging, progress events stop updating the bar; on release the player jumps
            // to the bar position.
            startSeek = isDragging;
            if (!isDragging) {
                if (mLivePlayer != null) {
                    mLivePlayer.seek(seekBar.getProgress());
                }

                // -1 means no timestamp was given, so the throttle reference is left unchanged.
                if (curTs != -1) {
                    mTrackingTouchTS = curTs;
                }
            }

        }

        @Override
        public void onFullScreenToggled(boolean isToggle) {
            // The controller's toggle state is stored as isUserSeek, which stops userSeeTime from
            // advancing.
            isUserSeek = isToggle;
        }

        @Override
        public void onSpeedChanged(int speedInt) {
        }

    };

    /**
     * Implemented by the host to run a timer that is on while the loading view is shown and off
     * after resuming.
     */
    public interface ProgressTimer {
        void setTimerEnabled(boolean enabled);
    }


}
