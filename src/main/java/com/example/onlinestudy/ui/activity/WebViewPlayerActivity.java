/*
 * Plays a video page inside a WebView that supports full screen and enforces a timed preview
 * limit. initPlayer reads the video, the limit values and the login state from the Intent and
 * preferences, then loads the play URL. The first onPageStarted calls checkPlayMode, which picks a
 * playState and starts a Timer that ticks every TICK_INTERVAL milliseconds. Each tick advances
 * watchedTime and, depending on playState, shows a login prompt or a trial-ended dialog once the
 * limit is passed. Watch progress for the video is kept in a local database row read by
 * recordWatchHistory and written by showTimeUpDialog and onDestroy, and login state is rechecked
 * on every resume.
 */
package com.example.onlinestudy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.PlayInfo;
import com.example.onlinestudy.model.VideoUrl;
import com.example.onlinestudy.model.dbModel.UserTryWatchHistoryModel;
import com.example.onlinestudy.utils.DialogUtils;
import com.example.onlinestudy.utils.MeetingUtil;
import com.example.onlinestudy.utils.PayUtils;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.widget.VideoChromeClient;
import com.example.onlinestudy.widget.VideoEnabledWebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;

/**
 * 播放H5页面
 */


public class WebViewPlayerActivity extends Activity {
    private static final String TAG = "WebPlayerActivityLog";

    /**
     * Timer period in milliseconds. watchedTime counts ticks, so at 1000 it counts seconds, and
     * alertTime is compared in the same units.
     */
    public static int TICK_INTERVAL = 1000; // 心跳间隔
    private VideoEnabledWebView webView;
    private VideoChromeClient videoChromeClient;
    private boolean firstPageLoaded;
    private String playUrl = "";
    private int videoIndex;
    private ProgressBar progressBar;
    private String videoTitle;
    private String userToken;
    private VideoUrl videoUrl;

    //试看和播放
    private int playState = -1;//1->未登录试看，2->已登录且有试看记录，3->直接播放，4->已提示登录
    private Timer timer;
    private TimerTask timerTask;
    private boolean isTrial; //是否可以试看
    private int watchedTime; //当前播放时间记录
    /**
     * Tick count at which the next prompt fires; either login-dialog button raises it by
     * alertIncrement.
     */
    private int alertTime;
    private int alertIncrement;
    private boolean isLogin;
    private boolean hasHistory;
    private UserTryWatchHistoryModel watchHistory;
    /**
     * Ticks already stored for this video in the database. They are added to watchedTime in state
     * 2 and again on destroy.
     */
    private int savedTime;
    private String videoId;
    private int userLevel;
    private AlertDialog loginDialog;
    private AlertDialog limitDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_play);
        initPlayer();
    }

    private void initPlayer() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        progressBar = (ProgressBar) findViewById(R.id.progress_main);
        // Extras are read under the keys that start() writes. videoUrl must be present, because
        // its id is read right away.
        videoTitle = getIntent().getStringExtra(IntentKeys.userId);
        // This value comes from the preferences nickname, and it is what gets appended to the play
        // URL.
        userToken = PrefsManager.getUserPrefs().getNickname();
        videoIndex = getIntent().getIntExtra(IntentKeys.meetType, -1);
        videoUrl = getIntent().getParcelableExtra(IntentKeys.videoUrl);
        alertTime = getIntent().getIntExtra(IntentKeys.alertTime, 0);
        alertIncrement = getIntent().getIntExtra(IntentKeys.updateTime, 0);
        isTrial = getIntent().getBooleanExtra(IntentKeys.isFree, false);
        hasHistory = getIntent().getBooleanExtra(IntentKeys.isNeedPurchase, false);
        isLogin = PrefsManager.getUserPrefs().isLoggedIn();
        userLevel = PrefsManager.getUserPrefs().getUserType();
        videoId = videoUrl.getID();
        PlayInfo playInfo = videoUrl.getPlayInfo();

        if (playInfo != null) {
            playUrl = playInfo.getPlayUrl().trim();
            playUrl = MeetingUtil.appendNickName(playUrl, userToken);
            // When the final URL contains NickName, the back button's top margin is set to 85
            // pixels.
            if (playUrl.contains("NickName")) {
                ImageView view = (ImageView) findViewById(R.id.iv_back);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.topMargin = 85;
                view.setLayoutParams(layoutParams);

            }
        }
        webView = (VideoEnabledWebView) findViewById(R.id.webView);
        webView.getSettings().setDomStorageEnabled(true);
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        //noinspection all
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        // The chrome client switches between the normal layout and the full-screen video
        // container, and its progress override drives the top ProgressBar.
        videoChromeClient = new VideoChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                Log.d("webView progress", "" + progress);
                // At 100 the bar shows full and is hidden one second later. Any lower value makes
                // it visible again, so a new navigation brings it back.
                if (progress == 100) {
                    progressBar.setProgress(progress);
                    progressBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    }, 1000);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }
        };

        videoChromeClient.setFullscreenListener(new VideoChromeClient.FullscreenListener() {
            @Override
            public void onFullscreenChanged(boolean fullscreen) {//切换全屏时设置横竖屏
                if (fullscreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // Leaving full screen shows the bar again only if the page had not reached
                    // 100.
                    if (progressBar.getProgress() == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        webView.setWebChromeClient(videoChromeClient);
        webView.setWebViewClient(new PlayerWebViewClient());
        webView.loadUrl(playUrl);
    }

    /**
     * 检测播放模式：试看或付费
     */
    private void checkPlayMode() {
        // The timer runs in every mode; in state 3 its ticks only advance watchedTime.
        startTimer();
        // Example: a trial video with a logged-out user gives state 1. A user of type 5, or a
        // VideoUrl marked TRY_STATUS, gives state 3. Otherwise only a non-trial video flagged with
        // history for a logged-in user gives state 2, and every other combination gives 3.
        if (isTrial && !isLogin) {
            playState = 1;
            recordWatchHistory();
        } else {
            if (userLevel == 5 || videoUrl.getIsTry() == VideoUrl.TRY_STATUS) {
                playState = 3;//直接播放
            }else {
                if (isTrial || !hasHistory || !isLogin) {
                    playState = 3;
                } else {
                    playState = 2;
                    recordWatchHistory();
                }
            }
        }
    }

    /**
     * 检测数据库中观看数据
     *
     */
    private void recordWatchHistory() {
        // Looks up rows for this video id; when several match, the last one wins and its time
        // becomes savedTime. With no row, a new one is saved with time 0, so later updates have an
        // id to target.
        List<UserTryWatchHistoryModel> historyList = DataSupport.where("videoID = ?",videoId).find(UserTryWatchHistoryModel.class);
        if (historyList != null && historyList.size() > 0){
            for (UserTryWatchHistoryModel model : historyList) {
                if (StringUtil.equalsSafe(videoId, model.getVideoID())) {
                    Log.d(TAG, "model---query---" + model.toString());
                    watchHistory = model;
                    savedTime = watchHistory.getTime();
                }
            }
        }else {
            watchHistory = new UserTryWatchHistoryModel();
            watchHistory.setVideoID(videoId);
            watchHistory.setTime(0);
            watchHistory.save();
            Log.d(TAG, "model---insert---" + watchHistory.toString());
        }
    }

    private void cancelTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 开启定时器
     */
    private void startTimer() {
        // Both fields are reset, so a fresh Timer and TimerTask are always built. The task runs
        // immediately and then every TICK_INTERVAL ms on the Timer's own thread.
        timer = null;
        timerTask = null;
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    // watchedTime is not reset by startTimer, so counting continues across
                    // restarts of the timer.
                    watchedTime++;
                    Log.d(TAG, "mUserSeeTime---" + watchedTime + "---mAlertTime---" + alertTime);
                    if (playState == 1) {
                        // 未登录试看，时间到了
                        if (watchedTime > alertTime) {
                            // Example: with alertTime 30, the prompt appears on the tick where
                            // watchedTime becomes 31. State moves to 4 first, so later ticks take
                            // the state-4 branch.
                            playState = 4;
                            cancelTimer();
                            // The dialog is created on the Timer thread, so a Looper is prepared
                            // there, and Looper.loop keeps this task running while that Looper
                            // processes messages.
                            Looper.prepare();
                            showLoginDialog();
                            Looper.loop();
                        }

                    } else if (playState == 2) {
                        // 已经看了一部分，再次进来的时，并且时间到了
                        if (watchedTime + savedTime > alertTime) {
                            // Example: with savedTime 20 and alertTime 30, the trial-ended dialog
                            // fires once watchedTime reaches 11.
                            Looper.prepare();
                            showTimeUpDialog();
                            Looper.loop();
                            cancelTimer();
                        }
                    } else if (playState == 4 && watchedTime > alertTime) {
                        //提示过登录后仍未登录，时间又到了
                        cancelTimer();
                        Looper.prepare();
                        showLoginDialog();
                        Looper.loop();
                    }
                }
            };
        }

        if (timer != null && timerTask != null) {
            timer.schedule(timerTask, 0, TICK_INTERVAL); // 每秒执行一次
        }
    }

    private void showTimeUpDialog() {
        // Skipped while a limit dialog is already showing. Otherwise the stored time is set to
        // alertTime, so a return visit starts at the limit, and the timer stops.
        if (limitDialog == null || !limitDialog.isShowing()) {
            limitDialog = DialogUtils.showTrialEndedDialog(this);
            watchHistory.setTime(alertTime);
            watchHistory.update(watchHistory.getID());
            cancelTimer();
            Log.d(TAG, "model---update---" + watchHistory.toString());
        }
    }

    private void showLoginDialog() {
        // Only one login dialog is shown at a time. It cannot be dismissed by back or an outside
        // touch, so one of the two buttons must be chosen.
        if (loginDialog == null || !loginDialog.isShowing()) {
            loginDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                    .setTitle("温馨提示").setMessage("请登录后继续观看")
                    .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int which) {
                            // Going to login also pushes the limit forward. On return,
                            // refreshLoginState restarts the timer if the user is still logged
                            // out.
                            alertTime = alertTime + alertIncrement;
                            dialog.dismiss();
                            startActivity(new Intent(WebViewPlayerActivity.this, LoginActivity.class));
                        }
                    })
                    .setNegativeButton("继续观看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int which) {
                            // With a zero increment, continuing switches to state 3 and no further
                            // prompt occurs. Otherwise, for example with limit 30 and increment
                            // 60, the next prompt waits until watchedTime passes 90.
                            if (alertIncrement == 0) {
                                playState = 3;//不会再有提示
                            }
                            alertTime = alertTime + alertIncrement;
                            dialog.dismiss();
                            startTimer();
                        }
                    }).create();
            loginDialog.setCancelable(false);
            loginDialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                loginDialog.show();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
        // Non-trial plays add this session's ticks to the stored time; for example, 20 saved plus
        // 5 watched stores 25.
        if (!isTrial && watchHistory != null) {
            watchHistory.setTime(savedTime + watchedTime);
            watchHistory.update(watchHistory.getID());
        }
        watchedTime = 0;
        PayUtils.recordWatchTime(this, watchedTime, videoTitle, videoIndex, videoUrl);
    }

    /**
     * Intent方式跳转
     *
     * @param context
     * @param title
     * @param videoUrl
     */
    public static void start(Context context, int videoIndex, String title, VideoUrl videoUrl, boolean isTry, boolean isHis, int t1, int t2) {
        // t1 becomes the first alert time and t2 the increment; isTry and isHis are read back as
        // isTrial and hasHistory.
        Intent intent = new Intent(context, WebViewPlayerActivity.class);
        intent.putExtra(IntentKeys.meetType, videoIndex);
        intent.putExtra(IntentKeys.userId, title);
        intent.putExtra(IntentKeys.videoUrl, videoUrl);
        intent.putExtra(IntentKeys.isFree, isTry);
        intent.putExtra(IntentKeys.isNeedPurchase, isHis);
        intent.putExtra(IntentKeys.alertTime, t1);
        intent.putExtra(IntentKeys.updateTime, t2);
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        refreshLoginState();
    }

    private void refreshLoginState() {
        isLogin = PrefsManager.getUserPrefs().isLoggedIn();
        // Counting restarts only for a pending state-4 prompt whose dialog is no longer showing,
        // and only while the user is still logged out.
        if (playState == 4 && !isLogin) {
            if (loginDialog != null && !loginDialog.isShowing()) {
                startTimer();
            }
        }
    }

    public void OnBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves video full screen. Otherwise a non-zero watch time is reported through
        // PayUtils before the activity closes.
        if (videoChromeClient.isVideoFullscreen()) {
            videoChromeClient.onHideCustomView();
        } else {
            if (watchedTime > 0) {
                PayUtils.recordWatchTime(this, watchedTime, videoTitle, videoIndex, videoUrl);
            }
            super.onBackPressed();
        }
    }

    private class PlayerWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded inside this same WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // checkPlayMode runs only for the first page start, so redirects or later navigations
            // do not restart the timer or change playState.
            if (!firstPageLoaded) checkPlayMode();
            firstPageLoaded = true;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            // SSL errors cancel the load.
            sslErrorHandler.cancel();
        }
    }
}
