/*
 * Inflates its layout into itself and holds two bars, of which setVideoTopLayer keeps exactly one
 * visible, starting with the portrait bar. Both back buttons share onClick, which picks the
 * listener callback by the clicked view's id.
 */
package com.example.onlinestudy.widget.studyplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.api.PageType;

/**
 * Top overlay of the study player with a portrait bar (back) and a landscape bar (back and the
 * video name). Back clicks go to the TopLayerListener set with setTopPortraitLayer.
 */
public class StudyMediaTopLayer extends FrameLayout implements View.OnClickListener {

    /**
     * 竖屏顶层
     */
    private View mTopPortraitLayer;
    /**
     * 横屏顶层
     */
    private View mTopLandscapeLayer;
    private ImageView mSBack, mBBack;
    private TextView mVideoTitle;
    private TopLayerListener mTopLayerListener;

    public StudyMediaTopLayer(Context context) {
        super(context);
        initView(context);
    }

    public StudyMediaTopLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StudyMediaTopLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated layout to this FrameLayout, so the
        // lookups below search its own children.
        View root = View.inflate(context, R.layout.study_media_top_layout, this);
        mTopPortraitLayer = root.findViewById(R.id.top_portrait_layer);
        mTopLandscapeLayer = root.findViewById(R.id.top_landscape_layer);
        mSBack = (ImageView) root.findViewById(R.id.small_back);
        mBBack = (ImageView) root.findViewById(R.id.big_back);
        mVideoTitle = (TextView) root.findViewById(R.id.video_title);
        mSBack.setOnClickListener(this);
        mBBack.setOnClickListener(this);
        // The overlay begins in portrait: the landscape bar is GONE until a caller passes another
        // page type.
        setVideoTopLayer(PageType.PORTRAIT);
    }

    @Override
    public void onClick(View v) {
        // Nothing happens while no listener is set.
        if (mTopLayerListener == null) {
            return;
        }
        // Both buttons share this listener, so the view id decides the callback: small_back calls
        // onSmallBackClick, big_back calls onBigBackClick.
        if (v.getId() == R.id.small_back) {
            mTopLayerListener.onSmallBackClick();
        } else if (v.getId() == R.id.big_back) {
            mTopLayerListener.onBigBackClick();
        }
    }

    /**
     * The name shown in the landscape bar.
     */
    public void setVideoPlayTitle(String title) {
        // A GONE view keeps its text, so the title can be set while in portrait and shows once the
        // landscape bar appears.
        mVideoTitle.setText(title);
    }

    public void setVideoTopLayer(PageType pageType) {
        // pageType must not be null. Every value other than PORTRAIT counts as landscape, and each
        // call leaves exactly one bar visible.
        if (pageType.equals(PageType.PORTRAIT)) {
            mTopLandscapeLayer.setVisibility(View.GONE);
            mTopPortraitLayer.setVisibility(View.VISIBLE);
        } else {
            mTopLandscapeLayer.setVisibility(View.VISIBLE);
            mTopPortraitLayer.setVisibility(View.GONE);
        }
    }

    public void setTopPortraitLayer(TopLayerListener listener) {
        // Replaces any earlier listener; the one listener serves the back buttons of both bars.
        this.mTopLayerListener = listener;
    }

    public interface TopLayerListener {
        void onBigBackClick();// 横屏时,返回按钮

        void onSmallBackClick();// 竖屏时,返回按钮
    }
}
