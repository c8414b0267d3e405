package com.example.onlinestudy.utils;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.onlinestudy.R;
import com.example.onlinestudy.ui.activity.WebViewActivity;
import com.example.onlinestudy.widget.BannerItem;
import com.example.onlinestudy.widget.InfiniteIconPageIndicator;
import com.example.onlinestudy.widget.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the home banner: an endless pager over the banner images with a page indicator, turned
 * on by itself every few seconds through the handler it is given. While the user drags the
 * banner, auto-play pauses and pull-to-refresh is switched off. A tap on an image opens the
 * banner's address in the web screen.
 */
public class BannerController {

    /**
     * Time each banner stays before the next one slides in.
     */
    private static final long AUTO_PLAY_DELAY = 4000;
    /**
     * The endless pager repeats the real pages this many times; it starts in the middle, so
     * either way runs out only after thousands of turns.
     */
    private static final int LOOP_ROUNDS = 1000;

    private final Handler handler;
    private Context context;
    private MainViewPager viewPager;
    private InfiniteIconPageIndicator indicator;
    private SwipeRefreshLayout refreshLayout;
    private List<BannerItem> items = new ArrayList<>();
    private boolean listening;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (viewPager != null && items.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (indicator != null) {
                indicator.setCurrentItem(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            boolean dragging = state == ViewPager.SCROLL_STATE_DRAGGING;
            if (refreshLayout != null) {
                refreshLayout.setEnabled(!dragging);
            }
            if (dragging) {
                stopAutoPlay();
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                startAutoPlay();
            }
        }
    };

    public BannerController(Handler handler) {
        this.handler = handler;
    }

    /**
     * Shows the given banners, replacing any shown before. Called again on each refresh.
     *
     * @param indicatorRes drawable of one indicator icon, a selector on state_selected
     */
    public void setup(Context context, MainViewPager viewPager, List<? extends BannerItem> banners,
                      InfiniteIconPageIndicator indicator, SwipeRefreshLayout refreshLayout, int indicatorRes) {
        stopAutoPlay();
        this.context = context;
        this.indicator = indicator;
        this.refreshLayout = refreshLayout;
        if (this.viewPager != viewPager) {
            if (this.viewPager != null) {
                this.viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            this.viewPager = viewPager;
            listening = false;
        }
        if (!listening) {
            viewPager.addOnPageChangeListener(pageChangeListener);
            listening = true;
        }
        items = new ArrayList<>();
        if (banners != null) {
            items.addAll(banners);
        }
        viewPager.setAdapter(new BannerAdapter(items));
        indicator.setIcons(items.size(), indicatorRes);
        if (items.size() > 1) {
            // The start lies on a multiple of the page count, so it shows the first banner.
            viewPager.setCurrentItem(items.size() * (LOOP_ROUNDS / 2), false);
        }
        startAutoPlay();
    }

    /**
     * Stops auto-play and lets go of the views.
     */
    public void release() {
        stopAutoPlay();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        listening = false;
        viewPager = null;
        indicator = null;
        refreshLayout = null;
        items = new ArrayList<>();
    }

    private void startAutoPlay() {
        stopAutoPlay();
        if (viewPager != null && items.size() > 1) {
            handler.postDelayed(autoPlay, AUTO_PLAY_DELAY);
        }
    }

    private void stopAutoPlay() {
        handler.removeCallbacks(autoPlay);
    }

    /**
     * Holds its own list, so a later setup does not change the pages of the adapter it replaces.
     */
    private class BannerAdapter extends PagerAdapter {

        private final List<BannerItem> pages;

        BannerAdapter(List<BannerItem> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size() > 1 ? pages.size() * LOOP_ROUNDS : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final BannerItem item = pages.get(position % pages.size());
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setContentDescription(item.getTitle());
            Glide.with(context)
                    .load(item.getShowUrl())
                    .placeholder(R.drawable.loading_video)
                    .error(R.drawable.loading_video)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.getOpenUrl())) {
                        WebViewActivity.startPage(context, item.getOpenUrl());
                    }
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            Glide.clear(view);
            container.removeView(view);
        }
    }
}
