/*
 * Builds a swipeable guide with one full-screen TextView for each entry of the page-text array,
 * each coloured from a short cycle of colours. The pager's page-selected listener and one direct
 * call at setup keep the single button's label in step with the current page, and the same button
 * leaves the guide from any page. onCreate has to fill pageTexts and pageColors before initViews
 * runs, because the adapter and updateEnterButton both read them.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.utils.PrefsUtil;
import com.example.onlinestudy.utils.SystemUtil;

/**
 * Guide pages shown by MainActivity on the first start and after an upgrade. Leaving it through
 * its button records that the guide of this version was seen (first_open false, version = the
 * installed version code), so MainActivity shows its tabs from then on, and opens MainActivity.
 */
public class WelcomeGuideActivity extends BaseToolBarActivity implements View.OnClickListener {

    ViewPager guidePager;
    Button enterButton;
    /**
     * One guide page per entry; its length is the page count and fixes which position counts as
     * the last.
     */
    private String[] pageTexts;
    /**
     * Background colours, reused in turn when there are more pages than colours.
     */
    private int[] pageColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_guide);
        pageTexts = getResources().getStringArray(R.array.welcome_guide_pages);
        pageColors = new int[]{
                ContextCompat.getColor(this, R.color.colorPrimary),
                ContextCompat.getColor(this, R.color.colorPrimaryDark),
                ContextCompat.getColor(this, R.color.blue_dark)};
        initViews();
    }

    private void initViews() {
        guidePager = (ViewPager) findViewById(R.id.vp_guide);
        enterButton = (Button) findViewById(R.id.btn_guide_enter);
        guidePager.setAdapter(new GuideAdapter());
        guidePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateEnterButton(position);
            }
        });
        enterButton.setOnClickListener(this);
        // onPageSelected is called only when the page changes, so the label for the opening page 0
        // is set here directly.
        updateEnterButton(0);
    }

    /**
     * Earlier pages offer to skip the guide; the last one to start using the app.
     */
    private void updateEnterButton(int position) {
        // With three texts, position 2 gets guide_enter and positions 0 and 1 get guide_skip; with
        // an empty array the last index is -1, so no position gets guide_enter.
        enterButton.setText(position == pageTexts.length - 1 ? R.string.guide_enter : R.string.guide_skip);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_guide_enter:
                enterMain();
                break;
            default:
                break;
        }
    }

    private void enterMain() {
        PrefsUtil.putBoolean(this, PrefsUtil.FIRST_OPEN, false);
        PrefsUtil.putLong(this, PrefsUtil.VERSION, SystemUtil.getAppVersionCode());
        startActivity(new Intent(this, MainActivity.class));
        // finish() takes the guide off the back stack, so Back from MainActivity does not return
        // to it.
        finish();
    }

    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageTexts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(container.getContext());
            page.setGravity(Gravity.CENTER);
            page.setTextSize(22);
            page.setTextColor(ContextCompat.getColor(WelcomeGuideActivity.this, R.color.white));
            // The modulo cycles the colours: with three colours, page 3 reuses the first and page
            // 4 the second.
            page.setBackgroundColor(pageColors[position % pageColors.length]);
            page.setText(pageTexts[position]);
            // The page view itself is returned as the key object, which is why isViewFromObject
            // compares by identity and destroyItem casts the object back to a View.
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
