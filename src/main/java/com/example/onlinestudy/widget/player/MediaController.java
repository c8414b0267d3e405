/*
 * A video control bar with one portrait layer and one landscape layer. It inflates a single layout
 * and keeps each paired widget in step: both seek bars, both play buttons and both sets of time
 * labels. The player pushes state in through setProgressBar, setTimeTxt, setPlayState,
 * setControllerMode and setSeekbarIsVisible. Seek-bar drags and button taps go out through the
 * PlayerControlListener given to setMediaControl. At construction the bar starts paused and in
 * portrait mode.
 */
package com.example.onlinestudy.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.callback.PlayerControlListener;
import com.example.onlinestudy.base.api.PageType;
import com.example.onlinestudy.base.api.PlayState;
import com.example.onlinestudy.base.api.ScheduleStatus;
import com.example.onlinestudy.model.VideoList;
import com.example.onlinestudy.model.VideoUrl;

import java.util.ArrayList;
import java.util.List;

public class MediaController extends FrameLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Receives every seek and click event. It is dereferenced without a check, so setMediaControl
     * must be called before the user can touch the bar, and before any setProgress that changes a
     * value, because SeekBar also reports programmatic changes to this class with fromUser false.
     */
    private PlayerControlListener mMediaControl;
    private SeekBar mProgressSeekBar;                                            //进度条
    private ImageView mPlayImg;                                                   //暂停/播放按钮
    private TextView mSmallPlayTime;                                                  //播放时间
    private TextView mSmallAllTime;                                                   //总时间
    private ImageView mExpandImg;                                                 //横竖屏按钮
    private ImageView mShrinkImg;                                                 //横竖屏按钮
    private TextView mBigPlayTime;                                                    //播放时间
    private TextView mBigAllTime;                                                     //总时间
    private SeekBar mBigProgressSeekbar;                                         //横屏进度条
    private ImageView mBigPlayImg;                                                //暂停/播放按钮
    private LinearLayout mSmallSeek;                                             //展示seekbar
    private LinearLayout mBigSeek;                                               //展示seekbar（横屏）
    private View mBtPortraitLayer;                                               //竖屏的控制层
    private View mBtLandscapeLayer;                                              //横屏的控制层

    public MediaController(Context context) {
        super(context);
        initView(context);
    }

    public MediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The layout must contain every id looked up here, or the casts or the later listener setup in
     * initData fail.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.mediacontroller_layout, this);
        mBtPortraitLayer = findViewById(R.id.button_portrait_layer);
        mBtLandscapeLayer = findViewById(R.id.button_landscape_layer);

        mPlayImg = (ImageView) findViewById(R.id.pause);
        mProgressSeekBar = (SeekBar) findViewById(R.id.media_controller_progress);
        mSmallPlayTime = (TextView) findViewById(R.id.small_play_time);
        mSmallAllTime = (TextView) findViewById(R.id.small_all_time);
        mExpandImg = (ImageView) findViewById(R.id.expand);
        mSmallSeek = (LinearLayout) findViewById(R.id.ll_small_seek);
        mBigSeek = (LinearLayout) findViewById(R.id.ll_big_seek);
        mBigPlayTime = (TextView) findViewById(R.id.big_play_time);
        mBigAllTime = (TextView) findViewById(R.id.big_all_time);
        mBigProgressSeekbar = (SeekBar) findViewById(R.id.big_media_controller_progress);
        mBigPlayImg = (ImageView) findViewById(R.id.big_pause);
        mShrinkImg = (ImageView) findViewById(R.id.shrink);
        initData();
    }

    private void initData() {

        // This class is the only click and seek listener. Both seek bars share the same callbacks,
        // so a handler cannot tell from this class alone which bar fired except by the SeekBar
        // argument.
        mPlayImg.setOnClickListener(this);
        mProgressSeekBar.setOnSeekBarChangeListener(this);
        mShrinkImg.setOnClickListener(this);
        mBigPlayImg.setOnClickListener(this);
        mBigProgressSeekbar.setOnSeekBarChangeListener(this);
        mExpandImg.setOnClickListener(this);


        // Sets the initial look before any player state is known: the play icon, and only the
        // portrait layer visible.
        setPlayState(PlayState.PAUSE);
        setControllerMode(PageType.PORTRAIT);
    }

    /**
     * 进度变化时通知控制器
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and for programmatic setProgress calls alike; the fromUser flag is
        // what lets the listener tell them apart.
        mMediaControl.onFullScreenToggled(fromUser);
        mMediaControl.onProgressUpdate(progress);
    }

    /**
     * 开始拖动
     */

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Passes -1 as the time value at the start of a drag; only the end of the drag carries a
        // real timestamp.
        mMediaControl.onSeekChanged(seekBar, true, -1L);
    }

    /**
     * 停止拖动
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {     //拖完之后的SeekBar
        // Sends the bar at its final position with the wall-clock time at release, so the listener
        // can seek once per drag instead of on every progress step.
        mMediaControl.onSeekChanged(seekBar, false, System.currentTimeMillis());
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {       //屏幕上一些button点击
        // The small and big play buttons trigger the same listener call, so both layouts behave
        // alike.
        if (view.getId() == R.id.pause) {   //暂停/播放
            mMediaControl.onBackClicked();

        } else if (view.getId() == R.id.big_pause) {  //暂停/播放
            mMediaControl.onBackClicked();

        } else if (view.getId() == R.id.expand) {   //横竖屏
            mMediaControl.onPageSwitched(PageType.LANDSCAPE);

        } else if (view.getId() == R.id.shrink) {       //横竖屏
            mMediaControl.onPageSwitched(PageType.PORTRAIT);
        }

    }

    public void initVideoList(List<VideoList> videoList) {
        List<String> radioTitleText = new ArrayList<String>();
        for (VideoList title : videoList)
            radioTitleText.add(title.getRoomTitle());

    }

    public void initPlayVideo(VideoList videoList) {
        List<String> radioTitleText = new ArrayList<String>();
        for (VideoUrl videoUrl : videoList.getMeetScheduleList())
            radioTitleText.add(videoUrl.getScheduleTitle());

    }

    /**
     * 设置两个SeekBar的值
     *
     * @param cur      当前进度
     * @param duration 总进度
     */
    public void setProgressBar(int cur, int duration) {
        // A negative position is clamped to 0. Duration is not checked, and a duration of 0 gives
        // an empty bar, as used by releaseProgress.
        if (cur < 0) cur = 0;
        mProgressSeekBar.setProgress(cur);
        mBigProgressSeekbar.setProgress(cur);
        mProgressSeekBar.setMax(duration);
        mBigProgressSeekbar.setMax(duration);
    }

    /**
     * 释放seekbar
     */
    public void releaseProgress() {
        setProgressBar(0, 0);
        setTimeTxt(0, 0);
    }

    /**
     * 播放时图标变化
     *
     * @param playstate 暂停/播放按钮状态
     */
    public void setPlayState(PlayState playstate) {
        // Both expressions pick the same icon: PLAY shows the pause drawable, and any other state
        // shows the play drawable.
        mPlayImg.setImageResource(playstate.equals(PlayState.PLAY) ? R.drawable.biz_video_pause : R.drawable.biz_video_play);
        mBigPlayImg.setImageResource(!playstate.equals(PlayState.PLAY) ? R.drawable.biz_video_play : R.drawable.biz_video_pause);
    }

    /**
     * 后台layer横屏
     */
    public void forceLandscapeControllerMode() {
        // Exactly one layer is visible after this call, and likewise after
        // forcePortraitControllerMode; forceControllerModeNone hides both.
        mBtLandscapeLayer.setVisibility(View.VISIBLE);
        mBtPortraitLayer.setVisibility(View.GONE);

    }

    /**
     * 后台layer竖屏
     */
    public void forcePortraitControllerMode() {
        mBtLandscapeLayer.setVisibility(View.GONE);
        mBtPortraitLayer.setVisibility(View.VISIBLE);

    }

    /**
     * 隐藏横竖屏两个控制层
     */
    public void forceControllerModeNone() {
        mBtLandscapeLayer.setVisibility(View.GONE);
        mBtPortraitLayer.setVisibility(View.GONE);

    }

    /**
     * 屏幕动态横竖屏
     */

    public void setControllerMode(PageType pageType) {
        // Any PageType other than PORTRAIT, not only LANDSCAPE, selects the landscape layer.
        if (pageType.equals(PageType.PORTRAIT)) {
            forcePortraitControllerMode();
        } else {
            forceLandscapeControllerMode();
        }
    }

    /**
     * 展示隐藏seekbar
     *
     * @param statusType 状态
     */
    public void setSeekbarIsVisible(int statusType) {
        // Only replay schedules show a usable seek bar. For any other status the bars are hidden
        // with INVISIBLE, which keeps their layout space, and they are also disabled so they
        // cannot be dragged.
        if (statusType == ScheduleStatus.Replay.type()) {
            mSmallSeek.setVisibility(View.VISIBLE);
            mBigSeek.setVisibility(VISIBLE);
            setProgressSeekBarEnabled(true);
        } else {
            mSmallSeek.setVisibility(INVISIBLE);
            mBigSeek.setVisibility(INVISIBLE);
            setProgressSeekBarEnabled(false);
        }
    }

    /**
     * Enables or disables both play buttons and both seek bars together. A later
     * setSeekbarIsVisible call can re-enable the seek bars on its own.
     */
    public void setCanPlay(boolean isCanPlay) {
        mPlayImg.setEnabled(isCanPlay);
        mBigPlayImg.setEnabled(isCanPlay);
        setProgressSeekBarEnabled(isCanPlay);
    }

    /**
     * 设置两个seekbar是否可用（两个seekbar同时变化）
     */
    public void setProgressSeekBarEnabled(boolean enabled) {
        mProgressSeekBar.setEnabled(enabled);
        mBigProgressSeekbar.setEnabled(enabled);
    }


    /**
     * 显示时间
     *
     * @param playSecond 当前播放的时间
     * @param allSecond  总的时间
     */
    public void setTimeTxt(int playSecond, int allSecond) {
        setPlayProgressTxt(playSecond);
        setAllProgressTxt(allSecond);
    }

    /**
     * 显示播放时间
     */
    public void setPlayProgressTxt(int playSecond) {
        // getPlaySecond and getAllSecond format the same way, so the small and big labels always
        // show the same text.
        mSmallPlayTime.setText(getPlaySecond(playSecond));
        mBigPlayTime.setText(getAllSecond(playSecond));
    }

    /**
     * 显示总时间
     */
    public void setAllProgressTxt(int allSecond) {
        mSmallAllTime.setText(getPlaySecond(allSecond));
        mBigAllTime.setText(getAllSecond(allSecond));
    }

    /**
     * 当播放结束时
     *
     * @param allSecond 总时间
     */
    public void playFinish(int allSecond) {
        // Rewinds both bars to the start but keeps their maximum and the total-time label, so the
        // full length stays on screen after playback ends.
        mProgressSeekBar.setProgress(0);
        mBigProgressSeekbar.setProgress(0);
        setTimeTxt(0, allSecond);
        setPlayState(PlayState.PAUSE);
    }

    /**
     * 根据时间将字体显示为**:**:**
     *
     * @param totalSeconds 当前的时间
     */
    private String generateTime(int totalSeconds) {
        // For example, 3725 seconds gives seconds 5, minutes 62 % 60 = 2 and hours 1, so the
        // result is "01:02:05". For 125 seconds the hours are 0, so the result is "02:05".
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * 获取播放时间
     */
    private String getPlaySecond(int playSecond) {
        // Zero or negative input skips generateTime and shows "00:00".
        return playSecond > 0 ? generateTime(playSecond) : "00:00";
    }

    /**
     * 获取时间
     */
    private String getAllSecond(int allSecond) {
        return allSecond > 0 ? generateTime(allSecond) : "00:00";
    }

    public void setMediaControl(PlayerControlListener mMediaControl) {
        this.mMediaControl = mMediaControl;
    }

}
