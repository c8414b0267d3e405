/*
 * A TextureView whose measured size is whatever its measure specs offer, regardless of content.
 */
package com.example.onlinestudy.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 按测量规格铺满的TextureView
 */
public class SuperSurfaceView extends TextureView {

	public SuperSurfaceView(Context context) {
		super(context);
	}

	public SuperSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SuperSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize returns the spec size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED.
		setMeasuredDimension(
				getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec)
		);
	}
}
