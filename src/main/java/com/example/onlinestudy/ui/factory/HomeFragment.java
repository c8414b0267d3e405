/*
 * Builds and drives the app's home screen: a banner pager at the top, category shortcuts, and six
 * product sections that are filled from one server response. The view tree is inflated only once
 * and kept in rootView, so later onCreateView calls reuse it, and setupListeners, with its first
 * scheduled load, runs only on that first inflation. Each load, whether automatic, pull-to-refresh
 * or retry, sends two independent requests: banners go to BannerController, and the home list goes
 * through bindHomeList into the fill methods, which build rows of two or three item views. The
 * Handler made in onCreate is shared with BannerController for the fragment's whole life and is
 * released in onDestroy.
 */
package com.example.onlinestudy.ui.factory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.okhttp.CacheType;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.CustomApplication;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.MeetStyle;
import com.example.onlinestudy.model.Banner;
import com.example.onlinestudy.model.Expert;
import com.example.onlinestudy.model.MainProductList;
import com.example.onlinestudy.model.Product;
import com.example.onlinestudy.model.WonderfulVideo;
import com.example.onlinestudy.ui.activity.ExpertCoursesActivity;
import com.example.onlinestudy.ui.activity.ExpertDetailActivity;
import com.example.onlinestudy.ui.activity.ExpertListActivity;
import com.example.onlinestudy.ui.activity.ForeShowActivity;
import com.example.onlinestudy.ui.activity.MeetingOnOffLineActivity;
import com.example.onlinestudy.ui.activity.OrganizationActivity;
import com.example.onlinestudy.ui.activity.SearchHomeActivity;
import com.example.onlinestudy.ui.activity.TrainsActivity;
import com.example.onlinestudy.ui.activity.VideoPlayActivity;
import com.example.onlinestudy.ui.activity.WonderfulVideoActivity;
import com.example.onlinestudy.utils.BannerController;
import com.example.onlinestudy.utils.DateUtils;
import com.example.onlinestudy.utils.DensityUtils;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.widget.InfiniteIconPageIndicator;
import com.example.onlinestudy.widget.LoadingLayout;
import com.example.onlinestudy.widget.MainViewPager;
import com.example.onlinestudy.widget.SixteenToNineImageView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import okhttp3.Request;

/**
 * 首页
 */
public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Used as the log tag and as the page name for MobclickAgent, so onPageStart in onResume and
     * onPageEnd in onPause are paired under the same key.
     */
    private static final String TAG = "MainFragment";

    /**
     * Kept across view re-creation, so the findViewById results below stay valid only because this
     * same tree is returned each time.
     */
    View rootView;
    SwipeRefreshLayout swipeRefreshLayout;
    private LoadingLayout loadingLayout;
    // 广告页
    MainViewPager banner;
    /**
     * Handed, together with the pager, to BannerController in showBanners.
     */
    InfiniteIconPageIndicator indicator;
    //预告
    View trailerView;
    //机构
    View institutionView;
    //专家
    View expertView;
    //课程
    View courseView;
    //培训
    View trainView;
    /**
     * Wraps all six product sections; bindHomeList and the home-list error callback hide it as a
     * whole.
     */
    View productLayout;
    private TextView tvListOnline;
    private TextView tvListOffline;
    private TextView tvListTrain;
    private TextView tvListExpert;
    private TextView tvListCourse;
    private TextView tvListWonderfulVideo;
    private LinearLayout onlineLayout;
    private LinearLayout offlineLayout;
    private LinearLayout trainLayout;
    private LinearLayout expertLayout;
    private LinearLayout courseLayout;
    private LinearLayout wonderfulVideoLayout;

    /**
     * Built in onCreate, before any view exists, so it outlives view re-creation; showBanners
     * configures it and onDestroy releases it.
     */
    BannerController bannerController;
    /**
     * The same instance is given to bannerController; it is nulled only after the controller has
     * been released.
     */
    Handler handler;

    /**
     * Its height is set in code from the screen width rather than taken from the layout.
     */
    RelativeLayout adPagerLayout; //广告页面



    /**
     * Takes no arguments, so the fragment needs nothing from an arguments bundle.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this flag the framework never calls onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);

        handler = new Handler();
        // Created once per fragment instance, so banner state is not rebuilt when the view is
        // recreated.
        bannerController = new BannerController(handler);

    }





    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds menu_main's items, including action_search, to the host activity's menu.
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                Intent intent = new Intent();
                // The receiving activity reads the "searchType" key; its value is the localized
                // search_home string resource, not a fixed constant.
                intent.putExtra("searchType", getResources().getString(R.string.search_home));
                intent.setClass(getActivity(),SearchHomeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

        // The super result is returned even for the handled search item.
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing each time the fragment becomes visible; the matching end is in
        // onPause.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);

    }

    /**
     * super is not called, so none of this fragment's view state is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不保存状态
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires views; later calls skip straight to detaching and
        // returning the cached tree.
        if (rootView == null) {
            // Inflated with no parent because the tree must be attachable later to whatever
            // container the fragment is given.
            rootView = inflater.inflate(R.layout.fragment_main, null);
            // AutoUtils.autoSize is applied once to the whole tree, before any child lookups.
            AutoUtils.autoSize(rootView);

            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
            loadingLayout = (LoadingLayout) rootView.findViewById(R.id.fl_loading);
            adPagerLayout = (RelativeLayout) rootView.findViewById(R.id.adPagerC);
            // Must follow the adPagerLayout lookup, since it replaces that view's layout params.
            adjustAdPagerHeight();

            banner = (MainViewPager) rootView.findViewById(R.id.main_banner);
            indicator = (InfiniteIconPageIndicator) rootView.findViewById(R.id.indicator);
            trailerView = rootView.findViewById(R.id.tv_trailer);
            institutionView = rootView.findViewById(R.id.tv_institution);
            expertView = rootView.findViewById(R.id.tv_expert);
            courseView = rootView.findViewById(R.id.tv_course);
            trainView = rootView.findViewById(R.id.tv_train);
            productLayout = rootView.findViewById(R.id.layout_product);
            tvListOnline = (TextView) rootView.findViewById(R.id.tv_list_online);
            tvListOffline = (TextView) rootView.findViewById(R.id.tv_list_offline);
            tvListTrain = (TextView) rootView.findViewById(R.id.tv_list_train);
            tvListExpert = (TextView) rootView.findViewById(R.id.tv_list_expert);
            tvListCourse = (TextView) rootView.findViewById(R.id.tv_list_course);
            tvListWonderfulVideo = (TextView) rootView.findViewById(R.id.tv_list_wonderful_video);



            onlineLayout = (LinearLayout) rootView.findViewById(R.id.layout_online);
            offlineLayout = (LinearLayout) rootView.findViewById(R.id.layout_offline);
            trainLayout = (LinearLayout) rootView.findViewById(R.id.layout_train);
            expertLayout = (LinearLayout) rootView.findViewById(R.id.layout_expert);
            courseLayout = (LinearLayout) rootView.findViewById(R.id.layout_course);
            wonderfulVideoLayout = (LinearLayout) rootView.findViewById(R.id.layout_wonderful_video);
            // Runs after every lookup above because it attaches listeners to these fields and
            // schedules the first data load.
            setupListeners();
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Height is width × 15 / 32 in integer math; for a 1080 px wide screen that is 16200 / 32 =
     * 506 px (506.25 truncated).
     */
    private void adjustAdPagerHeight() {
        int width = DensityUtils.getScreenWidth(getActivity());
        int height = width * 15 / 32;
        // A new RelativeLayout.LayoutParams with MATCH_PARENT width replaces any params or rules
        // the view had from XML.
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height);
        adPagerLayout.setLayoutParams(linearParams);
        Log.e(TAG,"width:" + width + "height:" + height);
    }


    private void setupListeners() {
        // Setup refresh listener which triggers new data loading
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // This fragment is the listener; onRefresh defers to refreshDelayed just like the first
        // load.
        swipeRefreshLayout.setOnRefreshListener(this);
        // Retry shows the loading state and fires both requests at once, without the 600 ms delay
        // and without turning on the swipe spinner.
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                loadBanners();
                loadHomeList();
            }
        });
        // One listener serves all shortcut and "more" views and dispatches on the clicked view's
        // id.
        trailerView.setOnClickListener(categoryClickListener);
        institutionView.setOnClickListener(categoryClickListener);
        expertView.setOnClickListener(categoryClickListener);
        courseView.setOnClickListener(categoryClickListener);
        trainView.setOnClickListener(categoryClickListener);


        tvListOnline.setOnClickListener(categoryClickListener);
        tvListOffline.setOnClickListener(categoryClickListener);
        tvListTrain.setOnClickListener(categoryClickListener);
        tvListExpert.setOnClickListener(categoryClickListener);
        tvListCourse.setOnClickListener(categoryClickListener);
        tvListWonderfulVideo.setOnClickListener(categoryClickListener);
        // The first data load is scheduled here, so it happens once per fragment instance, on
        // first inflation.
        refreshDelayed();
    }


    /**
     * Several ids lead to the same screen: tv_list_train and tv_train both open TrainsActivity,
     * course ids open ExpertCoursesActivity, and expert ids open ExpertListActivity.
     */
    View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_list_online:
                    Intent intent = new Intent();
                    intent.setClass(getActivity(),MeetingOnOffLineActivity.class);
                    // MeetingOnOffLineActivity is shared by both lists; meetingType 1 is sent from
                    // the online "more" link and 2 from the offline one below.
                    intent.putExtra("meetingType",1);
                    startActivity(intent);
                    break;
                case R.id.tv_list_offline:
                    Intent offIntent = new Intent();
                    offIntent.setClass(getActivity(),MeetingOnOffLineActivity.class);
                    offIntent.putExtra("meetingType",2);
                    startActivity(offIntent);
                    break;
                case R.id.tv_list_train:
                    // Uses the two-argument Intent constructor; unlike the meeting lists, no
                    // extras are passed.
                    startActivity(new Intent(getActivity(),TrainsActivity.class));
                    break;
                case R.id.tv_list_expert:
                    startActivity(new Intent(getActivity(),ExpertListActivity.class));
                    break;
                case R.id.tv_list_course:
                    startActivity(new Intent(getActivity(),ExpertCoursesActivity.class));
                    break;
                case R.id.tv_list_wonderful_video:
                    startActivity(new Intent(getActivity(),WonderfulVideoActivity.class));
                    break;
                case R.id.tv_trailer:
                    startActivity(new Intent(getActivity(), ForeShowActivity.class));
                    break;
                case R.id.tv_train:
                    startActivity(new Intent(getActivity(),TrainsActivity.class));
                    break;
                case R.id.tv_course:
                    startActivity(new Intent(getActivity(),ExpertCoursesActivity.class));
                    break;
                case R.id.tv_expert:
                    startActivity(new Intent(getActivity(),ExpertListActivity.class));
                    break;
                case R.id.tv_institution:
                    startActivity(new Intent(getActivity(), OrganizationActivity.class));
                    break;
                default:
                    break;
            }

        }
    };



    /**
     * Asks for network data and falls back to the cache; this result alone decides whether the
     * loading layout shows an error.
     */
    void loadBanners() {
        ApiClient.requestBanners(getActivity(),"/api/GetBanner",
                CacheType.NETWORK_ELSE_CACHED,
                new ResultCallback<ApiResponse<List<Banner>>>() {

                    @Override
                    public void onError(Request call, Exception e, String string) {
                        // Switches the loading layout to its error state, whose retry listener
                        // from setupListeners reloads both banners and home list.
                        loadingLayout.showError();
                    }

                    @Override
                    public void onResponse(ApiResponse<List<Banner>> response) {
                        // An answer that comes after the fragment has left its activity (as on
                        // rotation) is dropped: binding needs the activity.
                        if (!isAdded()) {
                            return;
                        }
                        // response.data may be null; showBanners ignores a null list and leaves
                        // the loading state as it was.
                        showBanners(response.data);
                    }
                }
        );
    }

    /**
     * 加载首页列表
     */
    void loadHomeList() {
        // Sent in parallel with loadBanners; its callbacks are the only ones that turn the swipe
        // spinner off.
        ApiClient.requestHomeList(getActivity(),
                "/api/GetHomeList",
                CacheType.NETWORK_ELSE_CACHED,
                new ResultCallback<ApiResponse<MainProductList>>() {
                    @Override
                    public void onError(Request call, Exception e, String msg) {
                        // On failure only the product area is hidden; the banner and loading state
                        // are left to the banner request.
                        swipeRefreshLayout.setRefreshing(false);
                        productLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(ApiResponse<MainProductList> info) {
                        // Same detached-fragment guard as the banner callback, so the spinner and
                        // bindings are not touched on a detached fragment.
                        if (!isAdded()) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        // Content is shown when either request succeeds, since showBanners also
                        // calls showContent.
                        loadingLayout.showContent();
                        // info.data may be null, in which case bindHomeList hides the whole
                        // product area.
                        bindHomeList(info.data);
                    }
                }
        );
    }

    /**
     * A null list hides productLayout; otherwise each of the six sections is rebuilt from scratch
     * and its "more" link is shown only when its list has items.
     */
    private void bindHomeList(MainProductList productList) {
        if (productList == null){
            productLayout.setVisibility(View.GONE);
        }else{
            productLayout.setVisibility(View.VISIBLE);
            final List<Product> onlineMeeting = productList.getOnlineMeeting(); //直播
            final List<Product> offlineMeeting = productList.getOfflineMeeting(); //活动
            final List<Product> train = productList.getTraining(); //培训
            final List<Expert> experts = productList.getExpert(); //专家,有点不一样
            final List<Product> courses = productList.getCourse(); //课程
            final List<WonderfulVideo> wonderfulVideoList = productList.getWonderfulVideoList(); //精彩回顾
            // The four Product lists share one two-column card layout; experts use a three-column
            // layout and videos their own card.
            fillMeetingItems(onlineLayout,onlineMeeting);
            fillMeetingItems(offlineLayout,offlineMeeting);
            fillMeetingItems(trainLayout,train);
            fillMeetingItems(courseLayout,courses);
            fillExpertItems(expertLayout,experts);
            fillWonderfulVideoItems(wonderfulVideoLayout, wonderfulVideoList);


            // 判断显示查看更多
            if (onlineMeeting != null && onlineMeeting.size() > 0){
                // Each "more" link gets the same non-null, non-empty test; an empty section keeps
                // its layout but has no items and no link.
                tvListOnline.setVisibility(View.VISIBLE);
            }else{
                tvListOnline.setVisibility(View.GONE);
            }

            if (offlineMeeting != null && offlineMeeting.size() > 0){
                tvListOffline.setVisibility(View.VISIBLE);
            }else{
                tvListOffline.setVisibility(View.GONE);
            }

            if (train != null && train.size() > 0){
                tvListTrain.setVisibility(View.VISIBLE);
            }else{
                tvListTrain.setVisibility(View.GONE);
            }

            if (courses != null && courses.size() > 0){
                tvListCourse.setVisibility(View.VISIBLE);
            }else{
                tvListCourse.setVisibility(View.GONE);
            }

            if (experts != null && experts.size() > 0){
                tvListExpert.setVisibility(View.VISIBLE);
            }else{
                tvListExpert.setVisibility(View.GONE);
            }

            if (wonderfulVideoList != null && wonderfulVideoList.size() > 0){
                tvListWonderfulVideo.setVisibility(View.VISIBLE);

            }else{
                tvListWonderfulVideo.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Appends a horizontal row with 10 dp left and right margins to the section and returns it, so
     * the caller fills it with at most two items.
     */
    private LinearLayout addMeetingRow(LinearLayout meetingLayout){
        LinearLayout ll = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dp2px(getActivity(), 10.0F);
        params.rightMargin = DensityUtils.dp2px(getActivity(), 10.0F);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setLayoutParams(params);
        meetingLayout.addView(ll);
        return ll;
    }

    /**
     * Expert rows have no side margins but a 10 dp bottom margin between rows; the caller puts up
     * to three items in each.
     */
    private LinearLayout addExpertRow(LinearLayout expertLayout){
        LinearLayout ll = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        params.setMargins(0, 0, 0, DensityUtils.dp2px(getActivity(), 10.0F));
        ll.setLayoutParams(params);
        expertLayout.addView(ll);
        return ll;
    }


    /**
     * Clears the section first so a refresh does not append to old cards, then lays products out
     * two per row in list order, for example 5 products give rows of 2, 2 and 1.
     */
    private void fillMeetingItems(LinearLayout meetingLayout, final List<Product> products) {
        meetingLayout.removeAllViews();
        // 两列，左右及中间各留边距
        int meetingWidth = (DensityUtils.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 30.0F)) >> 1;
        // Card width is (screen width − 30 dp) >> 1; at 1080 px and density 3, 30 dp is 90 px, so
        // the width is 990 >> 1 = 495 and the height is (int)(495 × 0.84) = 415.
        final int height = (int)(meetingWidth * 0.84);
        // One params object is set on every card in this section, so a change to it applies to all
        // of them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                meetingWidth,
                height);

        if (products != null  && products.size() > 0) {
            int num = 0;
            LinearLayout row = null;
            for (final Product product : products) {
                // Even indexes start a new row; num is 0 on the first pass, so row is never null
                // at addView.
                if (num % 2 == 0){
                    row = addMeetingRow(meetingLayout);
                    params.rightMargin = DensityUtils.dp2px(getActivity(), 10.0F);
                }
                View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_meeting, null);

                final SixteenToNineImageView itemImgView = (SixteenToNineImageView)item.findViewById(R.id.item_meeting_img);
                ImageView itemLabel = (ImageView)item.findViewById(R.id.item_sales_label);
                TextView meetingName = (TextView)item.findViewById(R.id.tv_name);
                TextView tvLabelFirst = (TextView)item.findViewById(R.id.tv_label_first);
                TextView tvTime = (TextView)item.findViewById(R.id.tv_time);
                TextView tvLable2 = (TextView)item.findViewById(R.id.tv_status);
                TextView tvLabel3 = (TextView)item.findViewById(R.id.tv_label_second);
                item.setLayoutParams(params);
                // Loaded with the application context, so the request is not bound to this
                // fragment's or activity's lifecycle.
                Glide.with(CustomApplication.getInstance())
                        .load(product.getMeetPhonePic())
                        .crossFade()
                        .error(R.drawable.loading_video)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(itemImgView);
                meetingName.setText(product.getMeetName());
                // 销售标签
                if (product.getIsLiveFee() == 1 || product.getIsViewFee() == 1 || product.getIsOffLine() == 1) {
                    // The sales badge shows when any of the live-fee, view-fee or offline flags
                    // equals 1.
                    itemLabel.setVisibility(View.VISIBLE);
                }else{
                    itemLabel.setVisibility(View.GONE);
                }

                // The time range is set for every product, whatever its type.
                tvTime.setText(DateUtils.formatTimeRange(product.getStartTime(), product.getEndTime()));


                int meetingTypeStatus = product.getMeetType();
                int meetingStyle = product.getMeetStyle(); //线上线下
                int livingStatus = product.getMeetStatus();// 直播状态
                int makingstatus = product.getMakingStatus(); // 录制状态

                // Types 1 and 2 get a status label chosen by meeting style; type 3 gets only time
                // and play count; any other type keeps the layout's default label texts.
                if (meetingTypeStatus == 1 || meetingTypeStatus == 2){
                    if (meetingStyle == MeetStyle.Online.style() || meetingStyle == MeetStyle.OnlineAndOffline.style()) {

                        // Online or mixed meetings: status 1 shows "living" on orange, 3 shows
                        // "trailer", and 2 shows "making" on orange if recording status is 1,
                        // otherwise "replay"; other statuses leave the label unchanged.
                        if (livingStatus == 1){
                            tvLable2.setText(getString(R.string.living));
                            tvLable2.setBackgroundResource(R.drawable.cornors_orange);
                        }else if(livingStatus == 3){
                            tvLable2.setText(getString(R.string.trailer));
                            tvLable2.setBackgroundResource(0);
                        }else if (livingStatus == 2){
                            if (makingstatus == 1){
                                tvLable2.setText(getString(R.string.making));
                                tvLable2.setBackgroundResource(R.drawable.cornors_orange);
                            }else{
                                tvLable2.setText(getString(R.string.replay));
                                tvLable2.setBackgroundResource(0);
                            }
                        }
                        // Online-style cards show the formatted view count, while offline cards
                        // below show the organization name in this slot.
                        tvLabelFirst.setText(String.format(getString(R.string.play_count),product.getViewCount()));

                    } else if (meetingStyle == MeetStyle.Offline.style()){

                        // Offline meetings map status 1 to "ing" on orange, 3 to "trailer" and 2
                        // to "end".
                        if (livingStatus == 1 ){
                            tvLable2.setText(getString(R.string.ing));
                            tvLable2.setBackgroundResource(R.drawable.cornors_orange);
                        }else if( livingStatus == 3){
                            tvLable2.setText(getString(R.string.trailer));
                            tvLable2.setBackgroundResource(0);
                        }else if(livingStatus == 2){
                            tvLable2.setText(getString(R.string.end));
                            tvLable2.setBackgroundResource(0);
                        }
                        tvLabelFirst.setText(product.getOrgName());
                    }
                }else if(meetingTypeStatus == 3){
                    tvTime.setText(DateUtils.formatTimeRange(product.getStartTime(), product.getEndTime()));
                    tvLabelFirst.setText(String.format(getString(R.string.play_count),product.getViewCount()));
                }

                // Only the image opens playback, and only when the product ID is non-empty.
                itemImgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtil.isEmptyOrNull(product.getID())) {
                            VideoPlayActivity.start(getActivity(), product.getID());
                        }
                    }
                });

                row.addView(item);
                num ++;
            }
        }
    }

    /**
     * Rebuilds the expert section three per row in list order, for example 7 experts give rows of
     * 3, 3 and 1.
     */
    private void fillExpertItems(LinearLayout expertLayout, final List<Expert> items){
        expertLayout.removeAllViews();
        // 三列
        int itemWidth = (DensityUtils.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 40.0F)) / 3;
        // Width is (screen width − 40 dp) / 3 in integer math; at 1080 px and density 3 that is
        // (1080 − 120) / 3 = 320 px, with height wrapping the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth,LinearLayout.LayoutParams.WRAP_CONTENT);

        if (items != null  && items.size() > 0) {
            int num = 0;
            LinearLayout row = null;
            for (final Expert expert : items) {
                // Indexes 0, 3, 6 … start a new row; the shared params get a 10 dp left margin
                // that applies to every item.
                if (num % 3 == 0){
                    row = addExpertRow(expertLayout);
                    params.leftMargin = DensityUtils.dp2px(getActivity(), 10.0F);
                }
                View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_main_expert, null);

                ImageView itemImgView = (ImageView)item.findViewById(R.id.item_expert_img);
                TextView expertName = (TextView)item.findViewById(R.id.tv_name);
                TextView tvLabelFirst = (TextView)item.findViewById(R.id.tv_label_first);
                TextView tvLabel2 = (TextView)item.findViewById(R.id.tv_label_second);
                item.setLayoutParams(params);
                Glide.with(CustomApplication.getInstance())
                        .load(expert.getExpertHead())
                        .crossFade()
                        .error(R.drawable.loading_expert)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(itemImgView);
                expertName.setText(expert.getExpertName());
                // Both counts are inserted through format strings, so the resource strings must
                // contain one matching placeholder each.
                tvLabelFirst.setText(String.format(getString(R.string.expert_count), expert.getCourseCount()));
                tvLabel2.setText(String.format(getString(R.string.follw_count), expert.getFollowCount()));

                itemImgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes both the expert's ID and its user ID to the detail screen.
                        ExpertDetailActivity.launch(getActivity(),expert.getID(),expert.getUserID());
                    }
                });

                row.addView(item);
                num ++;
            }
        }
    }

    /**
     * Uses the same two-column geometry and row builder as fillMeetingItems, with a video card
     * layout.
     */
    private void fillWonderfulVideoItems(LinearLayout videoLayout, final List<WonderfulVideo> items) {
        videoLayout.removeAllViews();
        int meetingWidth = (DensityUtils.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 30.0F)) >> 1;
        final int height = (int)(meetingWidth * 0.84);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                meetingWidth,
                height);

        if (items != null  && items.size() > 0) {
            int num = 0;
            LinearLayout row = null;
            for (final WonderfulVideo video : items) {
                if (num % 2 == 0){
                    row = addMeetingRow(videoLayout);
                    params.rightMargin = DensityUtils.dp2px(getActivity(), 10.0F);
                }
                View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_wonderful_video, null);

                final SixteenToNineImageView itemImgView = (SixteenToNineImageView)item.findViewById(R.id.item_meeting_img);
                TextView meetingName = (TextView)item.findViewById(R.id.tv_name);
                TextView tvLabelFirst = (TextView)item.findViewById(R.id.tv_label_first);
                item.setLayoutParams(params);
                // Unlike the other sections, Glide is tied to the activity here, so the load
                // follows the activity's lifecycle.
                Glide.with(getActivity())
                        .load(video.getSchedulePic())
                        .crossFade()
                        .error(R.drawable.loading_video)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(itemImgView);

                // Each optional part is prefixed with "-" only when non-empty; title "A", meeting
                // "B" and an empty room give "A-B".
                String meetingtxt = TextUtils.isEmpty(video.getMeetName()) ? "" : "-" + video.getMeetName();
                String roomtxt = TextUtils.isEmpty(video.getRoomName()) ? "" : "-" + video.getRoomName();
                meetingName.setText(video.getScheduleTitle() + meetingtxt + roomtxt);
                String expertNameTxt = video.getExpertNames();
                tvLabelFirst.setText(expertNameTxt);


                itemImgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtil.isEmptyOrNull(video.getMeetingID())) {
                            // Playback receives both the meeting ID and the schedule ID, and is
                            // skipped when the meeting ID is empty.
                            VideoPlayActivity.start(getActivity(), video.getMeetingID(), video.getScheduleID());
                        }
                    }
                });

                row.addView(item);
                num ++;
            }
        }
    }


    /**
     * A null list changes nothing; a non-null one, even an empty one, shows content and hands the
     * pager, indicator and swipe layout to the controller.
     */
    private void showBanners(List<Banner> banners) {
        if (banners != null) {
            loadingLayout.showContent();
            bannerController.setup(getActivity(), banner, banners, indicator, swipeRefreshLayout, R.drawable.selector_main_marquee_indicator);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh goes through the same delayed path as the first load.
        refreshDelayed();
    }


    private void refreshDelayed() {
        // Posted on the swipe layout, so the runnable runs on the main thread 600 ms later, after
        // which the spinner turns on and both requests are sent.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                loadBanners();
                loadHomeList();
            }
        }, 600);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the controller before its handler reference is dropped, ending the pair created
        // in onCreate.
        bannerController.release();
        handler = null;
    }

}
