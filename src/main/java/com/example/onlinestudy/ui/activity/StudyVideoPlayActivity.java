/*
 * Plays a study video with its title, introduction and comment list, and runs a two-step sign-in
 * countdown tied to playback. onCreate reads the plan id, video key and video from the intent,
 * then loadPlayInfo fetches the play info and the comments. showPlayInfo sets checkType, the
 * number of sign-ins already done, and while fewer than two are done builds a CountdownTimer for
 * the next sign time; player callbacks start and pause it, and when it runs out playback pauses
 * and a SignDialog opens. A confirmed sign is submitted to the server, raises checkType, rebuilds
 * the timer for the second sign and posts a StudySignEvent. Orientation changes resize the player
 * and hide or show the rest of the page.
 */
package com.example.onlinestudy.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.okhttp.NetworkUtils;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.PageType;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.callback.ProgressButtonHelper;
import com.example.onlinestudy.callback.VideoPlayerListener;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.event.StudySignEvent;
import com.example.onlinestudy.model.study.StudyComment;
import com.example.onlinestudy.model.study.StudyPlayInfo;
import com.example.onlinestudy.model.study.StudyVideo;
import com.example.onlinestudy.ui.adapter.StudyCommentAdapter;
import com.example.onlinestudy.ui.popupwindow.CommentDialog;
import com.example.onlinestudy.utils.AnimationEndListener;
import com.example.onlinestudy.utils.CountdownTimer;
import com.example.onlinestudy.utils.DensityUtils;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.DividerItemDecoration;
import com.example.onlinestudy.widget.LoadingLayout;
import com.example.onlinestudy.widget.SignDialog;
import com.example.onlinestudy.widget.studyplayer.StudyMediaTopLayer;
import com.example.onlinestudy.widget.studyplayer.StudyVideoPlayer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 视频播放Activity
 */
public class StudyVideoPlayActivity extends BaseToolBarActivity implements View.OnClickListener,
        ProgressButtonHelper.ProgressDoneListener, VideoPlayerListener, SignDialog.SignDialogListener {
    private static final String LOG_TAG = "StudyPlayActivityAC";
    /**
     * Values of checkType, counting finished sign-ins; updateSignState treats anything above
     * CHECK_TYPE_SECOND like CHECK_TYPE_SECOND, as all signs done.
     */
    private static final int CHECK_TYPE_NONE = 0;
    private static final int CHECK_TYPE_FIRST = 1;
    private static final int CHECK_TYPE_SECOND = 2;
    private boolean introExpanded;
    /**
     * Sign times are whole seconds, the unit formatTime displays; playPosition is the last
     * position reported by onPlayDisconnected and is where every goOnPlay call resumes.
     */
    private int checkType, playId, firstSignTime, secondSignTime,playPosition;
    /**
     * The server's sign-time strings are kept as received so submitSign can send back exactly what
     * was parsed into firstSignTime and secondSignTime.
     */
    private String videoKey,token,strFirstTime, strSecondTime;

    private LinearLayout otherContainer, addCommentLayout;
    private ScrollView scrollView;
    private LoadingLayout loadingLayout;
    private StudyVideoPlayer videoPlayer;
    private TextView firstSignView, secondSignView, titleView3, playCountView, introduceView,
            commentCountView, noCommentView, commentView;
    private ImageView playButton;
    private StudyMediaTopLayer topLayer;
    private CountdownTimer downTimer;

    //课程评论
    private RecyclerView commentList;
    private List<StudyComment> comments;
    private StudyCommentAdapter commentAdapter;
    private StudyVideo video;
    private SignDialog signDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_video_play);
        // -1 when the extra is missing; the value is passed unchanged to every server call and to
        // the StudySignEvent.
        playId = getIntent().getIntExtra(IntentKeys.studyPlanId, -1);
        videoKey = getIntent().getStringExtra(IntentKeys.videoNumber);
        // This object is changed in onSignSuccess and posted through EventBus, so its check type
        // has to follow checkType.
        video = getIntent().getParcelableExtra(IntentKeys.studyVideo);
        token = PrefsManager.getUserPrefs().getToken();
        initViews();
        initListeners();
    }

    private void initViews() {
        introExpanded = false;
        scrollView = (ScrollView) findViewById(R.id.sv_study_video);
        otherContainer = (LinearLayout) findViewById(R.id.ll_other);
        addCommentLayout = (LinearLayout) findViewById(R.id.ll_add_comment);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        videoPlayer = (StudyVideoPlayer) findViewById(R.id.super_video_player);
        firstSignView = (TextView) findViewById(R.id.tv_first_sign);
        secondSignView = (TextView) findViewById(R.id.tv_second_sign);
        titleView3 = (TextView) findViewById(R.id.tv_title);
        playCountView = (TextView) findViewById(R.id.tv_play_count);
        introduceView = (TextView) findViewById(R.id.tv_introduce);
        commentCountView = (TextView) findViewById(R.id.tv_comment_count);
        noCommentView = (TextView) findViewById(R.id.tv_no_comment);
        commentView = (TextView) findViewById(R.id.tv_comment);
        commentList = (RecyclerView) findViewById(R.id.rv_comment);
        topLayer = (StudyMediaTopLayer) findViewById(R.id.top_layer);
        playButton = (ImageView) findViewById(R.id.play_btn);
        commentAdapter = new StudyCommentAdapter(this);
        // Starts with the introduction collapsed.
        setIntroExpanded(introExpanded);
    }

    private void initListeners() {
        commentList.addItemDecoration(new DividerItemDecoration(this, OrientationHelper.VERTICAL));
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentList.setAdapter(commentAdapter);
        // Placeholder until showComments swaps in the server list.
        comments = new ArrayList<>();

        titleView3.setOnClickListener(this);
        noCommentView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        addCommentLayout.setOnClickListener(this);
        topLayer.setTopPortraitLayer(topPortraitListener);
        videoPlayer.setVideoPlayCallback(this);
        videoPlayer.setWindow(getWindow());
        // The player calls back through timerListener to pause or resume the sign countdown.
        videoPlayer.setTimerImpl(timerListener);

        // The retry button reruns the whole load, comments included.
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPlayInfo();
            }
        });

        loadPlayInfo();
    }

    public static void start(Context context, int playId, String videoKey,StudyVideo video) {
        Intent intent = new Intent(context, StudyVideoPlayActivity.class);
        intent.putExtra(IntentKeys.studyPlanId, playId);
        intent.putExtra(IntentKeys.videoNumber, videoKey);
        intent.putExtra(IntentKeys.studyVideo,video);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                introExpanded = !introExpanded;
                setIntroExpanded(introExpanded);
                break;
            case R.id.play_btn:
                // A paused player resumes at playPosition; otherwise replay() is used, for example
                // after onPlayFinish has shown the button. In both cases the button only hides
                // when a network is available; offline, a toast appears and the button stays.
                if (videoPlayer.isPaused()) {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        videoPlayer.goOnPlay(playPosition);
                        playButton.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        videoPlayer.replay();
                        playButton.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // noCommentView is only enabled after a comment load error, so a tap here retries only
            // in that state.
            case R.id.tv_no_comment:
                loadComments();
                break;
            case R.id.ll_add_comment:
                showCommentDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The parameter shadows the field of the same name; the field itself is changed by the caller.
     */
    private void setIntroExpanded(boolean introExpanded) {
        if (!introExpanded) {
            // Collapsed: shows the open_up arrow to the right of the title and hides the
            // introduction; setBounds is needed because setCompoundDrawables draws nothing without
            // bounds.
            Drawable drawable = getResources().getDrawable(R.drawable.open_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView3.setCompoundDrawables(null, null, drawable, null);
            introduceView.setVisibility(View.GONE);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.put_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView3.setCompoundDrawables(null, null, drawable, null);
            introduceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A failed request or a response with null data shows the error layout with its retry button.
     * Comments are requested at the same time and load whether or not the play info succeeds.
     */
    private void loadPlayInfo() {
        loadingLayout.showLoading();
        ApiClient.getVideoPlayInfo(this, PrefsManager.getServerPrefs().getBaseUrl()+"/web/study/videoPlayInfo", token, playId, videoKey, new ResultCallback<ApiResponse<StudyPlayInfo>>() {
            @Override
            public void onError(Request request, Exception e, String errorMessage) {
                loadingLayout.showError();
            }

            @Override
            public void onResponse(ApiResponse<StudyPlayInfo> response) {
                if (response.data == null) {
                    loadingLayout.showError();
                } else {
                    loadingLayout.showContent();
                    StudyPlayInfo playInfo = response.data;
                    showPlayInfo(playInfo);
                }
            }
        });
        loadComments();
    }


    private void showPlayInfo(StudyPlayInfo data) {
        titleView3.setText(data.getVideoName());
        topLayer.setVideoPlayTitle(data.getVideoName());
        // An empty or null brief is replaced by a fixed "no introduction" text.
        introduceView.setText(StringUtil.isEmptyOrNull(data.getVideoBrief()) ? getString(R.string.study_no_introduce) : data.getVideoBrief());
        checkType = data.getCheckType();

        playCountView.setText(String.format(getString(R.string.play_time_study), data.getVideoPlayTimes()));
        // Only checkType 0 or 1 leaves a sign pending, so only then are the sign times parsed and
        // a timer built.
        if (checkType < CHECK_TYPE_SECOND) {
            // A missing time defaults to "3600.00", that is 3600 s, shown as "01:00:00". A value
            // such as "1500.75" parses to 1500.75 and the int cast drops the fraction, giving 1500
            // s, shown as "25:00".
            strFirstTime = StringUtil.isEmptyOrNull(data.getSignTime1()) ? "3600.00" : data.getSignTime1();
            strSecondTime = StringUtil.isEmptyOrNull(data.getSignTime2()) ? "3600.00" : data.getSignTime2();
            firstSignTime = (int) Double.parseDouble(strFirstTime);
            secondSignTime = (int) Double.parseDouble(strSecondTime);
            Log.d(LOG_TAG,"mStrFirstTime---"+strFirstTime+"mStrSecondTime---" + strSecondTime + "mFirstSignTime" + firstSignTime + "mSecondSignTime" + secondSignTime);
            // startTimer only builds the timer; counting begins when onPlayBegin calls start.
            startTimer();
        }
        // With checkType 2 or more the sign times stay at 0, but those branches do not display
        // them.
        updateSignState(checkType,firstSignTime,secondSignTime);
        videoPlayer.loadMultipleVideo(data);
    }


    /**
     * The pending sign shows its time in blue, a later sign shows a grey waiting label, and
     * finished signs turn green. The onTick handler passes the remaining seconds here, so the blue
     * label counts down during playback.
     */
    private void updateSignState(int checkType,int mFirstSignTime,int mSecondSignTime) {
        switch (checkType) {
            case CHECK_TYPE_NONE:
                firstSignView.setText("完成50%(" + formatTime(mFirstSignTime) + ")");
                firstSignView.setBackgroundResource(R.drawable.round_corner_background_blue);
                secondSignView.setText(R.string.sceond_sign_wait);
                secondSignView.setBackgroundResource(R.drawable.round_corner_background_gray);
                break;
            case CHECK_TYPE_FIRST:
                firstSignView.setText(R.string.first_sign_success_tv);
                firstSignView.setBackgroundResource(R.drawable.round_corner_background_green);
                secondSignView.setText("完成100%(" + formatTime(mSecondSignTime) + ")");
                secondSignView.setBackgroundResource(R.drawable.round_corner_background_blue);
                break;
            case CHECK_TYPE_SECOND:
                firstSignView.setText(R.string.first_sign_success_tv);
                firstSignView.setBackgroundResource(R.drawable.round_corner_background_green);
                secondSignView.setText(R.string.second_sign_success_tv);
                secondSignView.setBackgroundResource(R.drawable.round_corner_background_green);
                break;
            default:
                firstSignView.setText(R.string.first_sign_success_tv);
                firstSignView.setBackgroundResource(R.drawable.round_corner_background_green);
                secondSignView.setText(R.string.second_sign_success_tv);
                secondSignView.setBackgroundResource(R.drawable.round_corner_background_green);
                break;
        }

    }

    @SuppressLint("DefaultLocale")
    private String formatTime(int time) {
        // Splits seconds into parts, for example 3725 gives 1 h, 2 min, 5 s, shown as "01:02:05";
        // 125 gives no hour part and is shown as "02:05".
        int second = time % 60;
        int minute = time / 60 % 60;
        int hour = time / 3600;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format("%02d:%02d", minute, second);
        }
    }

    /**
     * On error the list is hidden, an error text replaces the count, and noCommentView becomes
     * tappable for a retry. A success passes the data to showComments, which also handles null.
     */
    private void loadComments() {
        ApiClient.getDiscussList(this, PrefsManager.getServerPrefs().getBaseUrl()+"/web/studyVideoDiscuss/discussList", videoKey, new ResultCallback<ApiResponse<List<StudyComment>>>() {
            @Override
            public void onError(Request request, Exception e, String errorMessage) {
                commentList.setVisibility(View.GONE);
                commentCountView.setText(R.string.study_no_comment);
                noCommentView.setVisibility(View.VISIBLE);
                noCommentView.setText(R.string.study_get_comment_error);
                noCommentView.setEnabled(true);
            }

            @Override
            public void onResponse(ApiResponse<List<StudyComment>> response) {
                showComments(response.data);
            }
        });
    }

    /**
     * The large back button on the landscape top layer only returns to portrait, while the small
     * one leaves the screen.
     */
    private StudyMediaTopLayer.TopLayerListener topPortraitListener = new StudyMediaTopLayer.TopLayerListener() {
        @Override
        public void onBigBackClick() {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void onSmallBackClick() {
            finish();
        }
    };

    private void showComments(List<StudyComment> data) {
        comments = data;
        // A null or empty list falls through to the "no comment" text.
        if (comments != null && comments.size() > 0) {
            commentAdapter.setComments(comments);
            // After new comments are shown the page returns to the top, and the list is kept from
            // taking focus.
            scrollView.smoothScrollTo(0, 0);
            commentList.setFocusable(false);
            commentList.setVisibility(View.VISIBLE);
            noCommentView.setVisibility(View.GONE);
            commentCountView.setText(String.format(getString(R.string.study_comment_count), comments.size()));
        } else {
            commentList.setVisibility(View.GONE);
            noCommentView.setVisibility(View.VISIBLE);
            noCommentView.setText(R.string.study_tv_no_comment);
            commentCountView.setText(R.string.study_no_comment);
        }
        // Disabled after every response, so only the error path in loadComments makes this text a
        // retry button.
        noCommentView.setEnabled(false);
    }


    /**
     * Portrait gives full screen width by 200 dp; landscape gives the full screen. Any other
     * orientation value leaves the layout params as they are.
     */
    public void adjustPlayerSize(int orientation) {
        float width, height;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = DensityUtils.getScreenWidth(this);
            height = DensityUtils.dp2px(this, 200);
            videoPlayer.getLayoutParams().width = (int) width;
            videoPlayer.getLayoutParams().height = (int) height;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = DensityUtils.getScreenWidth(this);
            height = DensityUtils.getScreenHeight(this);
            videoPlayer.getLayoutParams().width = (int) width;
            videoPlayer.getLayoutParams().height = (int) height;
        }
    }

    /**
     * No action is needed when progress completes.
     */
    @Override
    public void onProgressDone() {
    }

    @Override
    public void onFullScreenChanged(boolean fullScreen) {
        // The top layer only slides in or out while landscape is requested; in portrait its
        // visibility is left as it is.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            final Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.anim_enter_from_top);
            final Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.anim_exit_from_top);
            if (fullScreen) {
                topLayer.setVisibility(View.VISIBLE);
                topLayer.startAnimation(slideUp);
            } else {
                // The layer is hidden only once the slide-out ends, otherwise the animation would
                // not be seen.
                slideDown.setAnimationListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        topLayer.setVisibility(View.GONE);
                    }
                });
                topLayer.startAnimation(slideDown);
            }
        }
    }

    @Override
    public void onSwitchPageType() {
        // Flips the requested orientation; the layout change itself is done in
        // onConfigurationChanged.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onPlayFinish() {
        // The sign countdown is paused on finish, disconnect and buffering and restarted in
        // onPlayBegin, so it advances only while the video is actually playing.
        playButton.setVisibility(View.VISIBLE);
        if (downTimer != null) {
            Log.d(LOG_TAG, "downTimer-pause--finish");
            downTimer.pause();
        }
    }

    @Override
    public void onPlayBegin() {
        playButton.setVisibility(View.GONE);
        if (downTimer != null) {
            Log.d(LOG_TAG,"downTimer-start--start");
            downTimer.start();
        }
    }

    @Override
    public void onPlayDisconnected(int position) {
        // Saved so the play button, the sign dialog and the back prompt can resume at this point.
        playPosition = position;
        if (downTimer != null) {
            Log.d(LOG_TAG, "downTimer-pause--disconnect");
            downTimer.pause();
        }
    }

    @Override
    public void onPlayProgress() {
    }

    @Override
    public void onBuffering() {
        if (downTimer != null) {
            Log.d(LOG_TAG, "downTimer-pause--pause");
            downTimer.pause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoPlayer != null) {
            // Reads the current configuration rather than newConfig; both describe the orientation
            // just applied.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape: fullscreen window, full-screen player, and the rest of the page
                // hidden.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().invalidate();
                adjustPlayerSize(Configuration.ORIENTATION_LANDSCAPE);
                otherContainer.setVisibility(View.GONE);
                videoPlayer.setPageType(PageType.LANDSCAPE);
                topLayer.setVideoTopLayer(PageType.LANDSCAPE);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait: the fullscreen and no-limits flags are cleared, the page is shown
                // again, and the top layer is made visible because onFullScreenChanged may have
                // hidden it in landscape.
                WindowManager.LayoutParams attr = getWindow().getAttributes();
                attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attr);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                adjustPlayerSize(Configuration.ORIENTATION_PORTRAIT);
                otherContainer.setVisibility(View.VISIBLE);
                videoPlayer.setPageType(PageType.PORTRAIT);
                topLayer.setVideoTopLayer(PageType.PORTRAIT);
                topLayer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a visible player, so leaving the screen does not keep the video running.
        if(videoPlayer.getVisibility() == View.VISIBLE) {
            videoPlayer.pausePlay();
        }
    }
    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if(checkType<CHECK_TYPE_SECOND){
            //当完成两次签到直接退出，否则当当前点击退出时
            videoPlayer.pausePlay();
           // While a sign is still pending, leaving needs confirmation. Confirming calls
           // super.onBackPressed directly, skipping these checks; continuing resumes at
           // playPosition.
           new AlertDialog.Builder(StudyVideoPlayActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                    .setMessage(getString(R.string.study_tip_not_exit))
                    .setPositiveButton(getString(R.string.confirm_exit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            StudyVideoPlayActivity.super.onBackPressed();
                        }
                    }).setNegativeButton(getString(R.string.go_on_study), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    videoPlayer.goOnPlay(playPosition);
                    dialog.dismiss();
                }
            }).create().show();
        } else {
            // Both signs are done, so back leaves at once.
            super.onBackPressed();
        }
    }

    /**
     * 创建签到计时器
     */
    private void startTimer() {
        // Each call replaces downTimer without stopping the old one, which is why the sign
        // handlers call stopTimer first. The length is firstSignTime before the first sign and the
        // full secondSignTime after it, counted from when the timer starts.
        downTimer = new CountdownTimer();
        downTimer.setIntervalTime(1);
        int time;
        if(checkType==CHECK_TYPE_NONE){
            time = firstSignTime;
        } else{
            time = secondSignTime;
        }
        Log.d(LOG_TAG,"timer--time--"+time);
        downTimer.setTotalTime(time);
        downTimer.setOnTickListener(new CountdownTimer.OnTickListener() {

            @Override
            public void onTick(long millisUntilFinished) {
                // Turns the remaining milliseconds into whole seconds for the label, for example
                // 90500 ms gives 90 s, shown as "01:30".
                if (checkType == CHECK_TYPE_NONE) {
                    updateSignState(checkType,(int) (millisUntilFinished/1000),secondSignTime);
                } else if (checkType == CHECK_TYPE_FIRST) {
                    updateSignState(checkType,firstSignTime,(int)(millisUntilFinished/1000));
                }
            }

            @Override
            public void onFinish() {
                // When the countdown ends, playback stops until the sign dialog is handled.
                videoPlayer.pausePlay();
                showSignDialog();
            }
        });
    }

    private void showSignDialog() {
        signDialog = new SignDialog(this,R.style.signDialog);
        signDialog.setSignDialogListener(this);
        signDialog.show();
        // Any dismissal, including the one in onSignSuccess, resumes playback at playPosition.
        signDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(videoPlayer!=null){
                    videoPlayer.goOnPlay(playPosition);
                }
            }
        });
    }

    @Override
    public void onSignFailed(int type) {
        // Resumes playback and restarts the countdown with the full time for the current step.
        // Type 0 shows a timeout toast and type 1 a failure toast; other types show nothing, and
        // with no timer nothing beyond the resume happens.
        videoPlayer.goOnPlay(playPosition);
        if (downTimer != null) {
            stopTimer();
            startTimer();
            downTimer.start();
            if(type==0){
                ToastUtils.showToast(R.string.study_sign_time_out);
            } else if(type==1){
                ToastUtils.showIconToast(R.drawable.wrong_toast,getString(R.string.study_sign_fail));
            }
        }
    }

    @Override
    public void onSignConfirmed() {
        submitSign();
    }

    /**
     * 提交签到信息
     */
    private void submitSign() {
        LoadingDialogUtils.showLoading(this);
        // The step sent is checkType + 1, that is 1 or 2, together with the matching original time
        // string. On error the dialog is set to state 2 and the server message is shown; any
        // response goes straight to onSignSuccess.
        ApiClient.doSign(this, PrefsManager.getServerPrefs().getBaseUrl()+"/web/study/doSign", token, playId, videoKey, checkType + 1, checkType == CHECK_TYPE_NONE ? strFirstTime : strSecondTime, new ResultCallback<ApiResponse>() {
            @Override
            public void onError(Request request, Exception e, String errorMessage) {
                signDialog.setSignState(2);
                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(errorMessage);
            }

            @Override
            public void onResponse(ApiResponse response) {
                LoadingDialogUtils.dismissLoading();
                onSignSuccess();
            }
        });
    }

    /**
     * 设置签到成功状态
     */
    private void onSignSuccess() {
        // After the first sign the timer is rebuilt for the second one and started at once. After
        // the second sign it is stopped and no further countdown exists, which also lets
        // onBackPressed exit without asking.
        checkType++;
        if (checkType == CHECK_TYPE_FIRST) {
            ToastUtils.showIconToast(R.drawable.right_toast, getString(R.string.first_sign_success));
            signDialog.dismiss();
            videoPlayer.goOnPlay(playPosition);
            stopTimer();
            startTimer();
            downTimer.start();
        } else if(checkType ==CHECK_TYPE_SECOND) {
            ToastUtils.showIconToast(R.drawable.right_toast, getString(R.string.second_sign_success));
            signDialog.dismiss();
            videoPlayer.goOnPlay(playPosition);
            stopTimer();
        }
        updateSignState(checkType,firstSignTime,secondSignTime);
        // The passed-in video gets the same increment, and the event lets subscribers refresh
        // their view of this plan.
        video.setCheckType(video.getCheckType()+1);
        EventBus.getDefault().post(new StudySignEvent(true,video,playId));
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and closes the player before the activity is torn down.
        stopTimer();
        videoPlayer.close();
        super.onDestroy();
    }

    private void stopTimer() {
        if (downTimer != null) {
            downTimer.stop();
            // Setting the field to null makes the null checks in the callbacks skip the timer, and
            // makes a repeated call harmless.
            downTimer = null;
            Log.d(LOG_TAG, "destroyTimer");
        }
    }
    /**
     * A cancelled draft is kept in commentView, and showCommentDialog passes it back to prefill
     * the next dialog; a published comment reloads the list.
     */
    CommentDialog.CommentListener commentDialogListener = new CommentDialog.CommentListener() {
        @Override
        public void onCancelled(String content) {
            commentView.setText(content);
        }

        @Override
        public void onPublished() {
            loadComments();
        }
    };
    /**
     * 弹出评论输入框。
     */
    private void showCommentDialog() {
        CommentDialog dialog = new CommentDialog(this, R.style.commentDialog);
        dialog.setData(videoKey, token, commentView.getText().toString(),playId,commentDialogListener);
        dialog.show();
        // Window attributes are set after show() and turn the dialog into a full-width sheet at
        // the bottom; clearing FLAG_ALT_FOCUSABLE_IM lets the input method appear for its text
        // field.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogAnimationFromBottom);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * The player reports through this listener: true pauses the sign countdown and false resumes
     * it; without a timer it does nothing.
     */
    private StudyVideoPlayer.ProgressTimer timerListener = new StudyVideoPlayer.ProgressTimer() {
        @Override
        public void setTimerEnabled(boolean enabled) {
            if (downTimer != null) {
                if (enabled) {
                    downTimer.pause();
                } else {
                    downTimer.resume();
                }
            }
        }
    };
}
