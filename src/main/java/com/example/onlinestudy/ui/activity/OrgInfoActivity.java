/*
 * Shows an organization's profile page with a header and a set of tabbed lists. onCreate reads the
 * org id from the intent, builds the header views and one pager fragment per tab title, then
 * requests the organization's details and fills the header from the reply. The follow button sends
 * a follow or cancel-follow request. Outcomes reach onFollowEvent through EventBus, which restyles
 * the button, adjusts the follower count and marks OrganizationActivity for refresh. The
 * subscription is live only between onStart and onStop, and the scrollable layout always tracks
 * the fragment of the selected tab.
 */
package com.example.onlinestudy.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.okhttp.OkLogger;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.Orgnazition;
import com.example.onlinestudy.model.event.FollowEvent;
import com.example.onlinestudy.net.RequestHelper;
import com.example.onlinestudy.ui.adapter.TitledFragmentAdapter;
import com.example.onlinestudy.ui.factory.OrgInfoFragment;
import com.example.onlinestudy.utils.DensityUtils;
import com.example.onlinestudy.utils.LoginChecker;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.CircleTransform;
import com.example.onlinestudy.widget.ExpandableTextView;
import com.example.onlinestudy.widget.PagerSlidingTabStrip;
import com.example.onlinestudy.widget.ScrollableHelper;
import com.example.onlinestudy.widget.ScrollableLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrgInfoActivity extends BaseToolBarActivity implements View.OnClickListener {
    private static final String TAG = "OrgInfoActivity";

    private ScrollableLayout scrollLayout;
    private PagerSlidingTabStrip tabStrip;

    private ViewPager viewPager;
    /**
     * One fragment per entry of tabTitles, at the same index; the adapter and the page listener
     * both rely on this pairing.
     */
    private List<Fragment> fragments;
    private TitledFragmentAdapter pagerAdapter;

    //组织ID
    private String orgId;
    private String[] tabTitles;
    /**
     * Stays null until the details request returns data; onClick checks it, and onFollowEvent
     * reads and updates it.
     */
    private Orgnazition organization;

    private ImageView backView;
    private ImageView avatarView;
    private TextView orgNameText;
    private Button attentionButton;
    private TextView meetingNumText;
    private TextView trainingNumText;
    private TextView followNumText;
    private ExpandableTextView introText;

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so follow results are handled only while the
        // activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_info);
        orgId = getIntent().getStringExtra("orgId");
        initViews();
        loadOrgInfo();
    }

    @Subscribe
    public void onFollowEvent(FollowEvent followEvent) {
        // Any type other than FOLLOW_TYPE is handled as a cancel-follow result.
        if (followEvent.type == FollowEvent.FOLLOW_TYPE) {
            //关注
            if (followEvent.isSuccess) {
                ToastUtils.showToast(R.string.follow_success);
                // Updates the model as well as the button, so the next click sends the opposite
                // request.
                organization.setIsFollow(true);
                attentionButton.setText(getString(R.string.cancel_follow));
                attentionButton.setTextColor(getResources().getColor(R.color.font_user_center_gray));
                attentionButton.setBackgroundResource(R.drawable.gray_transparent_corners);
                //关注的人数加1
                organization.setFollowCount(organization.getFollowCount() + 1);
                // The count shown is derived locally instead of reloaded; for example 12 followers
                // becomes 13 after a successful follow.
                followNumText.setText(organization.getFollowCount() + "");
                //关注页界面刷新
                OrganizationActivity.needRefresh = true;
            } else {
                ToastUtils.showToast(R.string.follow_fail);
            }
        } else {
            //取消关注
            if (followEvent.isSuccess) {
                ToastUtils.showToast(R.string.cancel_follow_success);
                attentionButton.setText(getString(R.string.add_follow));
                attentionButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                attentionButton.setBackgroundResource(R.drawable.green_stroke_cornerslrs);
                organization.setIsFollow(false);
                // Mirrors the follow branch, so 13 goes back to 12; nothing keeps the value from
                // going below zero.
                organization.setFollowCount(organization.getFollowCount() - 1);
                followNumText.setText(organization.getFollowCount() + "");
                //关注页界面刷新
                OrganizationActivity.needRefresh = true;
            } else {
                ToastUtils.showToast(R.string.cancel_follow_fail);
            }
        }
    }

    private void initViews() {
        scrollLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerStrip);
        backView = (ImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        introText = (ExpandableTextView) findViewById(R.id.etv_org_intro_detail);
        introText.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {

            }
        });
        viewPager = (ViewPager) findViewById(R.id.id_viewpager);
        // Must run before the next line, which reads fragments.get(0) and needs tabTitles for the
        // adapter.
        initFragments();
        // Each fragment is cast to ScrollListener, so a fragment type that does not implement it
        // throws ClassCastException here or on page change.
        scrollLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollListener) fragments.get(0));
        pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so nearby tabs are not
        // rebuilt when the user switches back.
        viewPager.setOffscreenPageLimit(2);

        avatarView = (ImageView) findViewById(R.id.iv_org_avator);
        orgNameText = (TextView) findViewById(R.id.tv_org_name);
        attentionButton = (Button) findViewById(R.id.btn_attention);
        attentionButton.setOnClickListener(this);
        meetingNumText = (TextView) findViewById(R.id.tv_meeting_num);
        trainingNumText = (TextView) findViewById(R.id.tv_train_num);
        followNumText = (TextView) findViewById(R.id.tv_follow_num);

        // Must run after the pager has its adapter, because the strip builds its tabs from the
        // adapter's titles.
        tabStrip.setViewPager(viewPager);
        int textSize = DensityUtils.sp2px(this, 14f);
        tabStrip.setTextSize(textSize);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hands scrolling to the newly visible fragment so the header collapses and
                // expands with the list the user sees.
                scrollLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollListener) fragments.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void loadOrgInfo() {
        // Runs asynchronously; the header keeps its layout defaults until onResponse fills it.
        ApiClient.sendRequest(this, "/api/GetOrganizationById", buildParams(), new ResultCallback<ApiResponse<Orgnazition>>() {
            @Override
            public void onError(Request request, Exception e, String msg) {
                OkLogger.logError(TAG, "onError" + e.getMessage() + request);
                // Only logs and shows a toast; organization stays null, so the follow button does
                // nothing after a failed load.
                ToastUtils.showToast("");
            }

            @Override
            public void onResponse(ApiResponse<Orgnazition> response) {
                OkLogger.logError(TAG, "response>>>" + response.data);
                organization = response.data;
                // A reply without data leaves the header untouched.
                if (organization != null) {
                    // The logo is cropped to a circle, and the bundled org icon is shown if
                    // loading fails.
                    Glide.with(OrgInfoActivity.this).load(organization.getLogo()).transform(new CircleTransform(OrgInfoActivity.this)).error(R.drawable.details_icon_jigou).into(avatarView);
                    orgNameText.setText(organization.getOrgName());
                    meetingNumText.setText(organization.getMeetCount() + "");
                    trainingNumText.setText(organization.getTrainingCount() + "");
                    followNumText.setText(organization.getFollowCount() + "");
                    introText.setText(organization.getOrgDesc());
                    // Uses the same text, color and background pairs as onFollowEvent, so both
                    // paths give identical button states.
                    if (organization.isFollow()) {
                        attentionButton.setText(OrgInfoActivity.this.getString(R.string.cancel_follow));
                        attentionButton.setTextColor(getResources().getColor(R.color.font_user_center_gray));
                        attentionButton.setBackgroundResource(R.drawable.gray_transparent_corners);
                    } else {
                        attentionButton.setText(OrgInfoActivity.this.getString(R.string.add_follow));
                        attentionButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                        attentionButton.setBackgroundResource(R.drawable.green_stroke_cornerslrs);
                    }
                }
            }
        });
    }

    private ParamsMap buildParams() {
        ParamsMap params = new ParamsMap();
        // orgid is always sent, even if the intent carried no orgId extra.
        params.put("orgid", orgId);
        // userid is added only when a user id is stored; a logged-out user sends orgid alone.
        if (!TextUtils.isEmpty(PrefsManager.getUserPrefs().getUserId())) {
            params.put("userid", PrefsManager.getUserPrefs().getUserId());
        }
        Log.e("OrgInfoActivity", orgId);
        return params;
    }

    private void initFragments() {
        tabTitles = getResources().getStringArray(R.array.org_tab_titles);
        fragments = new ArrayList<Fragment>();
        // The flag is the tab index, so with three titles the fragments get flags 0, 1 and 2 and
        // each one shares the same orgId.
        for (int i = 0; i < tabTitles.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("flag", i);
            bundle.putString("orgId", orgId);
            OrgInfoFragment fragment = new OrgInfoFragment();
            fragment.setArguments(bundle);
            fragments.add(i, fragment);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_attention:
                // When the check returns false no request is sent; what the user then sees is up
                // to ensureLoggedIn.
                if (LoginChecker.ensureLoggedIn(OrgInfoActivity.this)) {
                    // organization info not loaded yet
                    if (organization == null) {
                        // Leaves the switch, so a click made before the details load is ignored.
                        break;
                    }
                    // The button never changes state here; it changes only when the result arrives
                    // in onFollowEvent, so a failed request leaves it as it was.
                    if (organization.isFollow()) {
                        RequestHelper.cancelFollow(OrgInfoActivity.this, PrefsManager.getUserPrefs().getUserId(), "3", orgId);
                    } else if (!organization.isFollow()) {
                        RequestHelper.follow(OrgInfoActivity.this, PrefsManager.getUserPrefs().getUserId(), "3", orgId);
                    }
                }

                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters in the stop callback that matches the start, keeping EventBus registration
        // balanced across repeated start and stop cycles.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending logo load into avatarView once the activity is destroyed.
        Glide.clear(avatarView);
    }

    @Override
    public void onBackPressed() {
        // Adds nothing to the default back behavior; the back icon in onClick routes through here.
        super.onBackPressed();
    }
}
