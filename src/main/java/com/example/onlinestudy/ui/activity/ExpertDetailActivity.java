/*
 * Shows one expert's profile: a header with avatar, name, organisation, signature, counters and an
 * expandable introduction, and below it three swipeable tabs for the expert's courses, literature
 * and posts. onCreate runs initViews first, which reads the expert and user ids from the launching
 * Intent, finds the views and requests the expert by id, and then runs setupTabs, which builds the
 * tab fragments from that same expert id. The follow button and the back arrow get their click
 * listener only when the expert arrives and bindExpert fills the header. Tapping follow adds or
 * cancels a follow on the server, then updates the local follow flag and follower count and sets a
 * static refresh flag on ExpertListActivity.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.Expert;
import com.example.onlinestudy.ui.adapter.CategoryPagerAdapter;
import com.example.onlinestudy.ui.factory.ExpertCourseFragment;
import com.example.onlinestudy.ui.factory.ExpertLiteratureFragment;
import com.example.onlinestudy.ui.factory.ExpertPostFragment;
import com.example.onlinestudy.ui.factory.ScrollAbleFragment;
import com.example.onlinestudy.utils.DensityUtils;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.LoginChecker;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.CircleTransform;
import com.example.onlinestudy.widget.ExpandableTextView;
import com.example.onlinestudy.widget.PagerSlidingTabStrip;
import com.example.onlinestudy.widget.ScrollableLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 专家详情
 */
public class ExpertDetailActivity extends BaseToolBarActivity implements View.OnClickListener {

    /**
     * Intent extra keys written by launch and read back in initViews.
     */
    public static final String EXTRA_EXPERT_ID = "expertID";
    public static final String EXTRA_USER_ID = "userID";
    private static final String TAG = "ExpertDetailActivity";

    private LinearLayout headerLayout;
    private ScrollableLayout scrollableLayout;
    private ExpandableTextView introText;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private CategoryPagerAdapter pagerAdapter;

    private ImageView backButton;
    private ImageView avatarView;
    private TextView headerTitle;
    private TextView nameView;
    private TextView hospitalView;
    private TextView signatureView;
    private TextView courseCountView;
    private TextView literatureCountView;
    private TextView postCountView;
    private TextView followerCountView;
    private TextView videoCountView;
    private Button followButton;

    /**
     * Cached from the loaded Expert by bindExpert; they stay null or zero until the server
     * responds.
     */
    private String expertHead, expertName, orgName, hospital, signature, expertDesc;
    private String expertId, userId;
    private int followCount, courseCount, postCount, literatureCount;
    /**
     * Whether the current user follows this expert; it picks the add or cancel request in onClick
     * and the button style in updateFollowButton.
     */
    private boolean follow;

    /**
     * Set only from a successful response; onClick changes its follower count in place after each
     * follow change.
     */
    Expert expert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_detail);
        // initViews must run before setupTabs, because setupTabs uses expertId and the pager, tab
        // strip and scrollable layout that initViews assigns.
        initViews();
        setupTabs();
    }

    private void initViews() {
        expertId = getIntent().getStringExtra(EXTRA_EXPERT_ID);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        headerLayout = (LinearLayout) findViewById(R.id.ll_header);
        LinearLayout postLayout = (LinearLayout) findViewById(R.id.ll_post);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerStrip);
        introText = (ExpandableTextView) findViewById(R.id.etv_expert_intro_detail);
        backButton = (ImageView) findViewById(R.id.iv_back);
        avatarView = (ImageView) findViewById(R.id.iv_expert_avatar);
        followButton = (Button) findViewById(R.id.tv_follow);
        nameView = (TextView) findViewById(R.id.tv_expert_name);
        hospitalView = (TextView) findViewById(R.id.tv_expert_hospital);
        signatureView = (TextView) findViewById(R.id.tv_expert_signature);
        courseCountView = (TextView) findViewById(R.id.tv_course_count);
        literatureCountView = (TextView) findViewById(R.id.tv_literature_count);
        postCountView = (TextView) findViewById(R.id.tv_post_count);
        followerCountView = (TextView) findViewById(R.id.tv_follower_count);
        videoCountView = (TextView) findViewById(R.id.tv_video_count);

        String token = PrefsManager.getUserPrefs().getToken();
        // The request runs asynchronously, so the header stays empty until onResponse calls
        // bindExpert.
        ApiClient.getExpertById(this, "/api/GetExpertById", expertId, token, new ResultCallback<ApiResponse<Expert>>() {

            @Override
            public void onError(Request aaRequest, Exception e, String message) {
                Log.e(TAG, aaRequest.toString());
                ToastUtils.showToast(StringUtil.isEmptyOrNull(message) ? getString(R.string.code_fail) : message);
                ToastUtils.showToast(getString(R.string.register_error));
            }

            @Override
            public void onResponse(ApiResponse<Expert> response) {
                // The field is set before bindExpert runs because bindExpert reads this.expert for
                // the follower and video counts.
                expert = response.data;
                bindExpert(expert);
            }
        });

        // 展开收起监听
        introText.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean expanded) {
            }
        });

        pagerAdapter = new CategoryPagerAdapter(this, getSupportFragmentManager());
        // The post section of the header is always hidden on this screen.
        postLayout.setVisibility(View.GONE);
    }


    /**
     * Does nothing when the server returned no expert, so the header stays empty and the follow
     * and back buttons keep no click listener.
     */
    private void bindExpert(Expert expert) {
        if (expert != null) {
            expertHead = expert.getExpertHead();
            expertName = expert.getExpertName();
            orgName = expert.getOrgName();
            // The hospital line shows the organisation name; orgName and hospital hold the same
            // value.
            hospital = expert.getOrgName();
            signature = expert.getSignature();
            follow = expert.isFollow();
            expertDesc = expert.getExpertDesc();
            followCount = expert.getFollowCount();
            courseCount = expert.getCourseCount();
            postCount = expert.getUserPostCount();
            literatureCount = expert.getLiteratureCount();

            nameView.setText(expertName);
            hospitalView.setText(hospital);
            signatureView.setText(signature);
            // The button style follows the follow state the server reports.
            updateFollowButton(follow);
            courseCountView.setText(String.valueOf(courseCount));
            literatureCountView.setText(String.valueOf(literatureCount));
            postCountView.setText(String.valueOf(postCount));
            // The follower and video counts are read from the field, which holds the same object
            // as the parameter because onResponse sets it first.
            followerCountView.setText(String.valueOf(this.expert.getFollowCount()));
            videoCountView.setText(String.valueOf(this.expert.getVideoCount()));
            introText.setText(expertDesc.trim());

            Glide.with(this).load(expertHead)
                    .transform(new CircleTransform(this))
                    .error(R.drawable.details_icon_zhuanjia)
                    .into(avatarView);
            // Listeners are attached only here, so taps on follow or back do nothing until the
            // expert has loaded.
            followButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
        }
    }


    private void setupTabs() {
        // Final so the page change listener below can reach the fragment at the selected index.
        final List<ScrollAbleFragment> fragments = new ArrayList<>();
        ExpertCourseFragment courseFragment = ExpertCourseFragment.newInstance(expertId);
        ExpertLiteratureFragment literatureFragment = ExpertLiteratureFragment.newInstance(expertId);
        ExpertPostFragment postFragment = ExpertPostFragment.newInstance(expertId);
        fragments.add(courseFragment);
        fragments.add(literatureFragment);
        fragments.add(postFragment);
        // Titles come from a string array resource; getPageTitle indexes it by position, so it
        // needs at least as many entries as there are fragments, three here.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, getResources().getStringArray(R.array.expert_tab_titles));
        viewPager.setAdapter(adapter);

        // The course fragment is page 0, which setCurrentItem(0) selects, so it starts as the
        // scroll target that ScrollableLayout coordinates with the header.
        scrollableLayout.getHelper().setCurrentScrollableContainer(courseFragment);

        tabStrip.setViewPager(viewPager);
        int textSize = DensityUtils.sp2px(this, 14.0F);
        tabStrip.setTextSize(textSize);

        // The listener is attached through the tab strip that was just given the ViewPager.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("onPageSelected", "page:" + position);
                // Each newly selected page becomes the container ScrollableLayout consults, so
                // header scrolling follows the list that is visible.
                scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The limit equals the fragment count, three, so every tab keeps its fragment alive while
        // the user switches pages.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
    }


    /**
     * ViewPager的适配器
     */
    private static class TabPagerAdapter extends FragmentPagerAdapter {
        private List<ScrollAbleFragment> fragments;
        private String[] titles;

        /**
         * The list and array are kept as given, so later changes to them show up in the pager.
         */
        public TabPagerAdapter(FragmentManager fm, List<ScrollAbleFragment> fragments, String... titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;

        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_follow: {
                // Only logged-in users can follow; when ensureLoggedIn returns false, nothing more
                // happens here.
                if (LoginChecker.ensureLoggedIn(this)) {
                    String token = PrefsManager.getUserPrefs().getToken();

                    // The cached follow flag picks the request: cancel when already following, add
                    // otherwise.
                    if (follow) {
                        LoadingDialogUtils.showLoading(this);

                        // The constant argument "4" is passed the same way for both cancel and
                        // add.
                        ApiClient.cancelFollow(this, "/api/CancelFollow", token, "4", expertId, new ResultCallback<ApiResponse>() {
                            @Override
                            public void onError(Request aaRequest, Exception e, String message) {
                                LoadingDialogUtils.dismissLoading();
                                // On failure the flag and count stay as they were, so the screen
                                // keeps matching the last known state.
                                ToastUtils.showToast(getString(R.string.register_error));
                            }

                            @Override
                            public void onResponse(ApiResponse response) {
                                LoadingDialogUtils.dismissLoading();
                                ToastUtils.showToast(response.message);
                                // The state is flipped only after the server succeeds; while the
                                // request runs, a loading dialog is shown.
                                follow = !follow;
                                updateFollowButton(follow);

                                // The count is adjusted locally instead of reloading the expert;
                                // for example, 10 followers becomes 9 after a cancel.
                                expert.setFollowCount(expert.getFollowCount() - 1);
                                followerCountView.setText(String.valueOf(expert.getFollowCount()));
                                // A static flag set on ExpertListActivity whenever the follow
                                // state changes.
                                ExpertListActivity.needRefresh = true;
                            }
                        });
                     } else {
                        LoadingDialogUtils.showLoading(this);

                        ApiClient.addFollow(this, "/api/AddFollow", token, "4", expertId, new ResultCallback<ApiResponse>() {
                            @Override
                            public void onError(Request aaRequest, Exception e, String message) {
                                LoadingDialogUtils.dismissLoading();
                                ToastUtils.showToast(getString(R.string.register_error));
                            }

                            @Override
                            public void onResponse(ApiResponse response) {
                                LoadingDialogUtils.dismissLoading();
                                ToastUtils.showToast(response.message);
                                follow = !follow;
                                updateFollowButton(follow);

                                // The add path mirrors the cancel path; for example, 9 followers
                                // becomes 10.
                                expert.setFollowCount(expert.getFollowCount() + 1);
                                followerCountView.setText(String.valueOf(expert.getFollowCount()));
                                ExpertListActivity.needRefresh = true;
                            }
                        });
                    }
                }
            }
                break;
            default:
                break;
        }
    }

    /**
     * The parameter shadows the field; the button always shows the action that is available, so
     * true displays the cancel-follow style.
     */
    private void updateFollowButton(boolean follow) {
        if (follow) {
            this.followButton.setText(getString(R.string.cancel_follow));
            this.followButton.setTextColor(getResources().getColor(R.color.font_user_center_gray));
            this.followButton.setBackgroundResource(R.drawable.gray_transparent_corners);
        } else {
            this.followButton.setText(getString(R.string.add_follow));
            this.followButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            this.followButton.setBackgroundResource(R.drawable.green_stroke_cornerslrs);
        }
    }

    /**
     * Starts this screen; the expert id is the one used for the profile request and for all three
     * tabs.
     */
    public static void launch(Context context, String expertId, String userId) {
        Intent intent = new Intent(context, ExpertDetailActivity.class);
        intent.putExtra(EXTRA_EXPERT_ID, expertId);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }
}
