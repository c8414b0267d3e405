/*
 * Builds the user ("me") page: a pull-to-zoom scroll view whose header, zoom and content views are
 * inflated once and cached in rootView, so later onCreateView calls return the same tree. On every
 * resume it reads the login flag from prefs, shows or hides the logged-out and logged-in sections,
 * and, when logged in, requests "/api/MyInfo" and the study-sign status. A successful MyInfo reply
 * is stored in prefs and bound to the views, then drives the message badge and the role sections;
 * a failed one falls back to values cached in prefs. The reply also fills userRole, identityStatus
 * and the static myNewsCount, which the shared click listener later reads to choose which screen
 * each entry opens.
 */
package com.example.onlinestudy.ui.factory;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;
import cn.bingoogolapple.badgeview.BGABadgeTextView;
import cn.bingoogolapple.badgeview.BGABadgeable;
import cn.bingoogolapple.badgeview.BGADragDismissDelegate;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.request.RequestCall;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.model.MyInfo;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.ui.activity.AgencyManageActivity;
import com.example.onlinestudy.ui.activity.ExpertCertificationActivity;
import com.example.onlinestudy.ui.activity.ExpertManageActivity;
import com.example.onlinestudy.ui.activity.FollowAgencyActivity;
import com.example.onlinestudy.ui.activity.FollowExpertActivity;
import com.example.onlinestudy.ui.activity.LoginActivity;
import com.example.onlinestudy.ui.activity.MyCourseActivity;
import com.example.onlinestudy.ui.activity.MyLiteratureActivity;
import com.example.onlinestudy.ui.activity.MyMeetingActivity;
import com.example.onlinestudy.ui.activity.MyTrainActivity;
import com.example.onlinestudy.ui.activity.OrganizationCertificationActivity;
import com.example.onlinestudy.ui.activity.SettingActivity;
import com.example.onlinestudy.ui.activity.ShopCartActivity;
import com.example.onlinestudy.ui.activity.StudyPlanActivity;
import com.example.onlinestudy.ui.activity.StudySignHistoryActivity;
import com.example.onlinestudy.ui.activity.UserInfoActivity;
import com.example.onlinestudy.ui.activity.VerifyMeetingListActivity;
import com.example.onlinestudy.ui.activity.ViewHistoryActivity;
import com.example.onlinestudy.ui.activity.WebViewActivity;
import com.example.onlinestudy.ui.activity.mvp.MessageListActivity;
import com.example.onlinestudy.ui.activity.mvp.OrderListActivity;
import com.example.onlinestudy.ui.activity.mvp.VenueManagementActivity;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.utils.LoginChecker;
import com.example.onlinestudy.widget.AvatarTransformation;
import com.example.onlinestudy.widget.PullToZoomScrollViewEx;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Request;

public class UserFragment extends Fragment {
  private static final String TAG = "UserFragment";
  /**
   * Role codes used by the fragment; setUserRole only ever assigns ROLE_USER, ROLE_AGENCY or
   * ROLE_EXPERT.
   */
  public static final int ROLE_VISITOR = 1;
  public static final int ROLE_USER = 2;
  public static final int ROLE_AGENCY = 3;
  public static final int ROLE_EXPERT = 7;

  /**
   * Cached inflated tree; once non-null, onCreateView skips inflation and view binding and returns
   * this same instance.
   */
  View rootView;
  /**
   * Handle for the MyInfo request only; cancelRequest acts on this call, while the study-sign
   * request's handle is not kept.
   */
  private RequestCall requestCall;
  /**
   * Starts at 0 until bindUserInfo runs, so before the first reply it matches no role constant and
   * loadCachedUserInfo treats the user as non-agency.
   */
  private int userRole;

  PullToZoomScrollViewEx scrollView;
  View headView, zoomView, contentView;
  TextView unLoginText, userNameText, signatureText, followExpertCountText, followAgencyCountText, meetingText, courseText,
      literatureText, trainText, playHistoryText, shopCartText, orderText, settingText, approveExpertText, feedbackText,
      approveOrgText, venueText, serviceText, meetVerifyText;
  ImageView avatarImage;
  LinearLayout myMsgLayout, loggedInLayout, expertLayout, organizationLayout, serviceLayout, venueLayout, meetVerifyLayout,
      hospitalExamLayout,studyPlanLayout,myExamLayout,signHistoryLayout;
  View followAgencyLayout, followExpertLayout, divider;
  private int identityType;
  /**
   * Set from the last MyInfo reply; the expert and organization click branches read it to choose
   * between a waiting tip, the management screen and certification.
   */
  private int identityStatus;
  BGABadgeTextView messageBadgeText;
  BGABadgeImageView badgeImage;//签到提示
  private int userStatus;
  /**
   * Static, so the unread count is shared by every instance of this fragment; bindUserInfo
   * overwrites it from the server and dragging the badge away sets it to 0.
   */
  public static int myNewsCount;
  /**
   * Filled in loadUserInfo before checkStudySignStatus sends it, so that request depends on this
   * ordering.
   */
  private String userName;

  public UserFragment() {
    // Required empty public constructor
  }

  /**
   * Creates a new instance of this fragment.
   *
   * @return A new instance of fragment UserFragment.
   */
  public static UserFragment newInstance() {
    UserFragment fragment = new UserFragment();
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflation and lookups happen only on the first call; the three sub-layouts get no parent
    // because the scroll view attaches them through the setters below.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_user, container, false);
      headView = LayoutInflater.from(getActivity()).inflate(R.layout.user_head_view, null, false);
      zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.user_zoom_view, null, false);
      contentView = LayoutInflater.from(getActivity()).inflate(R.layout.user_content_view, null, false);
      scrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.scroll_view);
      scrollView.setHeaderView(headView);
      scrollView.setZoomView(zoomView);
      scrollView.setScrollContentView(contentView);
      // Needs scrollView assigned and the fragment attached, since it reads screen metrics through
      // getActivity().
      setHeaderSize();
      // Lookups start from the top of the hierarchy scrollView sits in, which includes the header,
      // zoom and content views just attached, so ids from all three layouts resolve here.
      followExpertLayout = scrollView.getRootView().findViewById(R.id.layout_follow_expert);
      followAgencyLayout = scrollView.getRootView().findViewById(R.id.layout_follow_agency);
      serviceLayout = (LinearLayout) scrollView.getRootView().findViewById(R.id.ll_24hmb_service);
      venueLayout = (LinearLayout) scrollView.getRootView().findViewById(R.id.ll_tv_venue_mngt);
      meetVerifyLayout = (LinearLayout) scrollView.getRootView().findViewById(R.id.ll_meet_verify);
      unLoginText = (TextView) scrollView.getRootView().findViewById(R.id.tv_un_login);
      avatarImage = (ImageView) scrollView.getRootView().findViewById(R.id.iv_user_avator);
      userNameText = (TextView) scrollView.getRootView().findViewById(R.id.tv_user_name);
      signatureText = (TextView) scrollView.getRootView().findViewById(R.id.tv_user_signature);
      followExpertCountText = (TextView) scrollView.getRootView().findViewById(R.id.tv_follow_expertnumber);
      followAgencyCountText = (TextView) scrollView.getRootView().findViewById(R.id.tv_follow_agencynumber);
      myMsgLayout = (LinearLayout) scrollView.getRootView().findViewById(R.id.ll_my_msg);
      loggedInLayout = (LinearLayout) scrollView.getRootView().findViewById(R.id.ll_logined);
      expertLayout = (LinearLayout) scrollView.getRootView().findViewById(R.id.ll_expert);
      organizationLayout = (LinearLayout) scrollView.getRootView().findViewById(R.id.ll_organization);
      messageBadgeText = (BGABadgeTextView) scrollView.getRootView().findViewById(R.id.tv_message_user);
      meetingText = (TextView) scrollView.getRootView().findViewById(R.id.tv_meeting_user);
      courseText = (TextView) scrollView.getRootView().findViewById(R.id.tv_course_user);
      literatureText = (TextView) scrollView.getRootView().findViewById(R.id.tv_literature_user);
      trainText = (TextView) scrollView.getRootView().findViewById(R.id.tv_train_user);
      playHistoryText = (TextView) scrollView.getRootView().findViewById(R.id.tv_playhistory_user);
      shopCartText = (TextView) scrollView.getRootView().findViewById(R.id.tv_shopcart_user);
      orderText = (TextView) scrollView.getRootView().findViewById(R.id.tv_order_user);
      settingText = (TextView) scrollView.getRootView().findViewById(R.id.tv_setting_user);
      approveExpertText = (TextView) scrollView.getRootView().findViewById(R.id.tv_approve_expert);
      approveOrgText = (TextView) scrollView.getRootView().findViewById(R.id.tv_approve_org);
      serviceText = (TextView) scrollView.getRootView().findViewById(R.id.tv_24hmb_service);
      feedbackText = (TextView) scrollView.getRootView().findViewById(R.id.tv_feedback);
      venueText = (TextView) scrollView.getRootView().findViewById(R.id.tv_venue_mngt);
      meetVerifyText = (TextView) scrollView.getRootView().findViewById(R.id.tv_meet_verify);
      divider= scrollView.getRootView().findViewById(R.id.view_divider);
      hospitalExamLayout= (LinearLayout) scrollView.getRootView().findViewById(R.id.ll_hospital_examination);
      studyPlanLayout= (LinearLayout) scrollView.getRootView().findViewById(R.id.ll_study_plan);
      myExamLayout= (LinearLayout) scrollView.getRootView().findViewById(R.id.ll_my_exam);
      signHistoryLayout= (LinearLayout) scrollView.getRootView().findViewById(R.id.ll_sign_history);
      badgeImage= (BGABadgeImageView) scrollView.getRootView().findViewById(R.id.iv_bga);
      // Listeners are bound once along with the views, matching the one-time inflation above.
      bindClickListeners();
    }
    //缓存的rootView需要判断和移除
    ViewGroup parent = (ViewGroup) rootView.getParent();
    // A cached rootView may still be attached to the container from an earlier view cycle; Android
    // throws IllegalStateException when adding a view that already has a parent, so it is detached
    // before being returned.
    if (parent != null) {
      parent.removeView(rootView);
    }
    return rootView;
  }

  /**
   * Every entry shares clickListener, which dispatches on the clicked view's id, so a new entry
   * needs both a binding here and a case in that switch.
   */
  private void bindClickListeners() {
    followAgencyLayout.setOnClickListener(clickListener);
    followExpertLayout.setOnClickListener(clickListener);
    avatarImage.setOnClickListener(clickListener);
    unLoginText.setOnClickListener(clickListener);
    myMsgLayout.setOnClickListener(clickListener);
    expertLayout.setOnClickListener(clickListener);
    organizationLayout.setOnClickListener(clickListener);
    meetingText.setOnClickListener(clickListener);
    courseText.setOnClickListener(clickListener);
    literatureText.setOnClickListener(clickListener);
    trainText.setOnClickListener(clickListener);
    playHistoryText.setOnClickListener(clickListener);
    shopCartText.setOnClickListener(clickListener);
    orderText.setOnClickListener(clickListener);
    feedbackText.setOnClickListener(clickListener);
    venueText.setOnClickListener(clickListener);
    settingText.setOnClickListener(clickListener);
    studyPlanLayout.setOnClickListener(clickListener);
    myExamLayout.setOnClickListener(clickListener);
    signHistoryLayout.setOnClickListener(clickListener);
    serviceLayout.setOnClickListener(clickListener);
    meetVerifyLayout.setOnClickListener(clickListener);
  }

  /**
   * Does nothing before loadUserInfo has started a request.
   */
  public void cancelRequest() {
    if (requestCall != null) {
      requestCall.cancel();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (avatarImage != null) {
      // Stops any pending avatar load and releases its resources for this ImageView when the
      // fragment is destroyed.
      Glide.clear(avatarImage);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Stops the MyInfo request when the view is torn down.
    cancelRequest();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Page-timing start; it is paired with onPageEnd in onPause under the same TAG.
    MobclickAgent.onPageStart(TAG);
    // The flag is read once and passed to both calls; loadUserInfo only starts async requests, so
    // updateLoginState applies the immediate layout and the reply adjusts it later.
    boolean isLoggedIn=PrefsManager.getUserPrefs().isLoggedIn();
    loadUserInfo(isLoggedIn);
    updateLoginState(isLoggedIn);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(TAG);
  }

  /**
   * Hides the message badge on each call, so updateMessageBadge must run afterwards (on reply) to
   * show it again. When logged in, the expert, organization, divider and meeting-verify views are
   * left as they are, for the reply to set.
   */
  private void updateLoginState(boolean loggedIn) {
    if(messageBadgeText.isShowBadge()){
      messageBadgeText.hiddenBadge();
    }
    unLoginText.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
    loggedInLayout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
    serviceLayout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
    if (!loggedIn) {
      expertLayout.setVisibility(View.GONE);
      organizationLayout.setVisibility(View.GONE);
      divider.setVisibility(View.GONE);
      meetVerifyLayout.setVisibility(View.GONE);
      // Resets the avatar to the default icon through the same circular AvatarTransformation used
      // for real pictures.
      Glide.with(UserFragment.this).load(R.drawable.icon_me).transform(new BitmapTransformation[]{new AvatarTransformation(getActivity())}).into(avatarImage);
      badgeImage.hiddenBadge();
    }
  }

  /**
   * load userInfo
   *
   * @param loggedIn
   */
  private void loadUserInfo(boolean loggedIn) {
    // When logged out, neither request is made and the views keep what updateLoginState sets.
    if (loggedIn) {
      String userId = PrefsManager.getUserPrefs().getUserId();
       userName = PrefsManager.getUserPrefs().getUserName();
      String token = PrefsManager.getUserPrefs().getToken();
      // Relative API path with the stored user id; the returned handle is kept so cancelRequest
      // can stop it.
      requestCall = ApiClient.requestUserInfo(getActivity(), "/api/MyInfo", userId,
          new ResultCallback<ApiResponse<MyInfo>>() {

            @Override
            public void onError(Request request, Exception e, String msg) {
              // On failure the page is rebuilt from values kept in user prefs, then the error
              // message is shown.
              loadCachedUserInfo();
              ToastUtils.showToast(msg);
            }

            @Override
            public void onResponse(ApiResponse<MyInfo> response) {
              // Order matters: bindUserInfo sets userRole and myNewsCount, which
              // updateMessageBadge and updateRoleViews read next.
              PrefsManager.getUserPrefs().saveMyInfo(response.data);
              bindUserInfo(response.data);
              updateMessageBadge();
              updateRoleViews();
            }
          });
      // Sent right after the MyInfo call without waiting for it, so the two replies can arrive in
      // either order.
      checkStudySignStatus();
    }
  }

  /**
   * Example: a MyInfo user type of 4 maps to ROLE_AGENCY, which shows the organization entry
   * marked as checked and the venue entry. ROLE_USER and the default branch hide the same four
   * views. Only those two branches touch the divider; the agency and expert branches leave it as
   * it was.
   */
  private void updateRoleViews() {
    switch (userRole) {
      case ROLE_AGENCY:
        expertLayout.setVisibility(View.GONE);
        organizationLayout.setVisibility(View.VISIBLE);
        approveOrgText.setText(getString(R.string.checked));
        venueLayout.setVisibility(View.VISIBLE);
        break;
      case ROLE_EXPERT:
        expertLayout.setVisibility(View.VISIBLE);
        organizationLayout.setVisibility(View.GONE);
        approveExpertText.setText(getString(R.string.checked));
        venueLayout.setVisibility(View.GONE);
        break;
      case ROLE_USER:
        venueLayout.setVisibility(View.GONE);
        expertLayout.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        organizationLayout.setVisibility(View.GONE);

        break;
      default:
        expertLayout.setVisibility(View.GONE);
        organizationLayout.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        venueLayout.setVisibility(View.GONE);
        break;
    }
  }

  /**
   * 消息数量显示
   */
  private void updateMessageBadge() {
    // Shows the count as badge text, e.g. 5 becomes "5"; dragging it away only clears the local
    // static count, and the next MyInfo reply sets it again.
    if (myNewsCount > 0) {
      messageBadgeText.showTextBadge(myNewsCount+"");
      messageBadgeText.setDragDismissDelegage(new BGADragDismissDelegate() {
        @Override
        public void onDismiss(BGABadgeable badgeable) {
          myNewsCount = 0;
        }
      });
    } else {
      messageBadgeText.hiddenBadge();
    }
  }

  /**
   * load cachedInfo
   */
  private void loadCachedUserInfo() {
    // Fallback path: the login state is re-applied, then nickname, signature and userPic are read
    // from user prefs with "" as the default for each.
    updateLoginState(PrefsManager.getUserPrefs().isLoggedIn());
    // With userRole still 0 before any reply, this shows the signature; only a known agency hides
    // it.
    signatureText.setVisibility(userRole == ROLE_AGENCY ? View.INVISIBLE : View.VISIBLE);
    userNameText.setText(PrefsManager.getUserPrefs().getString("nickname", ""));
    String sign = PrefsManager.getUserPrefs().getString("signature", "");
    if (!StringUtil.isEmptyOrNull(sign)) {
      // The signature is inserted into the R.string.signature format string; an empty or null
      // value clears the text.
      signatureText.setText(String.format(getString(R.string.signature), sign));
    } else {
      signatureText.setText("");
    }
    // Both the placeholder and the error image are the default icon, so a missing or failing
    // picture URL still shows an avatar.
    Glide.with(getActivity()).load(PrefsManager.getUserPrefs().getString("userPic", "")).placeholder(R.drawable.icon_me)
        .error(R.drawable.icon_me)
        .transform(new BitmapTransformation[]{new AvatarTransformation(getActivity())})
        .into(avatarImage);
  }

  /**
   * 绑定用户数据
   *
   * @param userInfo
   */
  private void bindUserInfo(MyInfo userInfo) {
    // A null reply leaves every field and view unchanged, including the previous userRole and
    // myNewsCount.
    if (userInfo != null) {
      setUserRole(userInfo.getUserType());
      identityType = userInfo.getIdentityType();
      identityStatus = userInfo.getIdentityStatus();
      userNameText.setText(userInfo.getNickName());
      // Agencies get INVISIBLE rather than GONE, so the signature line keeps its space in the
      // header layout.
      if (userRole == ROLE_AGENCY) {//医院服务机构的角色 一向不显示签名
        signatureText.setVisibility(View.INVISIBLE);
      } else {
        signatureText.setVisibility(View.VISIBLE);
      }
      // The meeting-verify entry appears only when the reply's role ID equals this fixed ID;
      // otherwise it is removed from the layout.
      meetVerifyLayout.setVisibility((StringUtil.equalsSafe("12600ff7-00de-4727-959c-1de440fde416", userInfo.getRoleID())) ? View.VISIBLE: View.GONE);
      if (!StringUtil.isEmptyOrNull(userInfo.getSignature())) {
        signatureText.setText(String.format(getString(R.string.signature), userInfo.getSignature()));
      } else {
        signatureText.setText("");
      }

      followExpertCountText.setText(String.valueOf(userInfo.getFollowExpertCount()));
      followAgencyCountText.setText(String.valueOf(userInfo.getFollowOrganizationCount()));
      // Updated here so updateMessageBadge, which runs after this method in onResponse, shows the
      // fresh count.
      myNewsCount = userInfo.getMyNewsCount();
      Glide.with(getActivity()).load(userInfo.getUserPic()).placeholder(R.drawable.icon_me)
          .error(R.drawable.icon_me)
          .transform(new BitmapTransformation[]{new AvatarTransformation(getActivity())})
          .into(avatarImage);
    }
  }

  /**
   * Header height is a quarter of the screen width: 1080 px wide gives 1080 * 0.25 = 270 px tall.
   */
  private void setHeaderSize() {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int width = displayMetrics.widthPixels;
    int height = (int) (width * (1.0f / 4.0f));
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
    scrollView.setHeaderLayoutParams(layoutParams);
  }

  /**
   * The parameter shadows the field, hence this.userRole. Mapping: 7 becomes ROLE_EXPERT, 3 or 4
   * become ROLE_AGENCY, and any other value, including 1 and 2, becomes ROLE_USER.
   */
  private void setUserRole(int userRole) {
    if (userRole == 7) {
      this.userRole = UserFragment.ROLE_EXPERT;
    } else if (userRole == 4
        || userRole == 3) {
      this.userRole = UserFragment.ROLE_AGENCY;
    } else {
      this.userRole = UserFragment.ROLE_USER;
    }
  }


  /**
   * Most entries run only when LoginChecker.ensureLoggedIn returns true. Settings, the login
   * prompt, the 24-hour service page and feedback open without that check.
   */
  View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.layout_follow_agency:
          if (LoginChecker.ensureLoggedIn(getActivity())) {
            startActivity(new Intent(getActivity(), FollowAgencyActivity.class));
          }
          break;
        case R.id.layout_follow_expert:
          if (LoginChecker.ensureLoggedIn(getActivity())) {
            startActivity(new Intent(getActivity(), FollowExpertActivity.class));
          }
          break;
        case R.id.iv_user_avator:
          if (LoginChecker.ensureLoggedIn(getActivity())) {
            startActivity(new Intent(getActivity(), UserInfoActivity.class));
          }
          break;
        case R.id.ll_meet_verify:
          if (LoginChecker.ensureLoggedIn(getActivity())) {
            startActivity(new Intent(getActivity(), VerifyMeetingListActivity.class));
          }
          break;
        case R.id.tv_venue_mngt:
          if (LoginChecker.ensureLoggedIn(getActivity())) {
            VenueManagementActivity.start(getActivity());
          }
          break;
        case R.id.ll_my_msg:
          if (LoginChecker.ensureLoggedIn(getActivity())) {
            // The badge is hidden locally before the message list opens; myNewsCount is not
            // changed here.
            messageBadgeText.hiddenBadge();
            MessageListActivity.start(getActivity());
          }
          break;
        case R.id.tv_meeting_user:
          if (LoginChecker.ensureLoggedIn(getActivity())) {
            startActivity(new Intent(getActivity(), MyMeetingActivity.class));
          }
          break;
        case R.id.tv_train_user:
          if (LoginChecker.ensureLoggedIn(getActivity())) {
            startActivity(new Intent(getActivity(), MyTrainActivity.class));
          }
          break;
        case R.id.tv_course_user:
          if (LoginChecker.ensureLoggedIn(getActivity())) {
            startActivity(new Intent(getActivity(), MyCourseActivity.class));
          }
          break;
        case R.id.tv_literature_user:
          if (LoginChecker.ensureLoggedIn(getActivity())) {
            startActivity(new Intent(getActivity(), MyLiteratureActivity.class));
          }
          break;
        case R.id.tv_playhistory_user:
          if (LoginChecker.ensureLoggedIn(getActivity())) {
            startActivity(new Intent(getActivity(), ViewHistoryActivity.class));
          }
          break;
        case R.id.tv_shopcart_user:
          if (LoginChecker.ensureLoggedIn(getActivity())) {
            ShopCartActivity.start(getActivity());
          }
          break;
        case R.id.tv_order_user:
          if (LoginChecker.ensureLoggedIn(getActivity())) {
            OrderListActivity.start(getActivity());
          }
          break;
        case R.id.tv_setting_user:
          startActivity(new Intent(getActivity(), SettingActivity.class));
          break;
        case R.id.ll_expert:
          if (LoginChecker.ensureLoggedIn(getActivity())) {
            // Experts go straight to management. Others branch on identityStatus from the last
            // reply: waiting shows a tip, checked opens management, and any other status opens
            // certification with that status passed along.
            if (userRole == UserFragment.ROLE_EXPERT) {
              startActivity(new Intent(getActivity(), ExpertManageActivity.class));
            } else {
              if (identityStatus == MyInfo.IDENTITY_STATUS_WAIT_CHECK) {
                ToastUtils.showToast(getString(R.string.check_tip_waiting));
              } else if (identityStatus == MyInfo.IDENTITY_STATUS_CHECKED) {
                startActivity(new Intent(getActivity(), ExpertManageActivity.class));
              } else {
                ExpertCertificationActivity.start(getActivity(), identityStatus);
              }
            }
          }
          break;
        case R.id.tv_un_login:
          LoginActivity.start(getActivity());
          break;
        case R.id.ll_organization:
          if (LoginChecker.ensureLoggedIn(getActivity())) {
            // Same three-way branch as the expert entry, using the agency role and the
            // organization certification screen.
            if (userRole == UserFragment.ROLE_AGENCY) {
              startActivity(new Intent(getActivity(), AgencyManageActivity.class));
            } else {
              if (identityStatus == MyInfo.IDENTITY_STATUS_WAIT_CHECK) {
                ToastUtils.showToast(getString(R.string.check_tip_waiting));
              } else if (identityStatus == MyInfo.IDENTITY_STATUS_CHECKED) {
                startActivity(new Intent(getActivity(), AgencyManageActivity.class));
              } else {
                OrganizationCertificationActivity.start(getActivity(), identityStatus);
              }
            }

          }
          break;
        case R.id.ll_24hmb_service:
          // The page address is the server base URL followed directly by the path in
          // R.string.hmb_service_url, with no separator added.
          WebViewActivity.startPage(getActivity(), PrefsManager.getServerPrefs().getBaseUrl() + getString(R.string.hmb_service_url));
          break;
        case R.id.tv_feedback:
          String url="";
          // Logged-in users get "?uid=<user id>" appended, e.g. base B, path F and id 42 give
          // "BF?uid=42"; logged-out users get just "BF". TextUtils.concat returns a String here
          // because every part is a plain String, so the cast holds.
          if(PrefsManager.getUserPrefs().isLoggedIn()){
            url= (String) TextUtils.concat(PrefsManager.getServerPrefs().getBaseUrl(),getString(R.string.feedback_url),"?uid=",PrefsManager.getUserPrefs().getUserId());
          }else {
            url= (String) TextUtils.concat(PrefsManager.getServerPrefs().getBaseUrl(),getString(R.string.feedback_url));
          }
          WebViewActivity.startPage(getActivity(),url );
          break;
        case R.id.ll_study_plan://学习计划
          if (LoginChecker.ensureLoggedIn(getActivity())) {
            // Read fresh from prefs instead of the userName field, so this works even before
            // loadUserInfo has run.
            String userName = PrefsManager.getUserPrefs().getUserName();
            StudyPlanActivity.start(getActivity(), userName);
          }
          break;
        case R.id.ll_sign_history://签到记录
          if (LoginChecker.ensureLoggedIn(getActivity())) {
            StudySignHistoryActivity.start(getActivity());
          }
          break;
        case R.id.ll_my_exam://我的考试
          if (LoginChecker.ensureLoggedIn(getActivity())) {
            String userName = PrefsManager.getUserPrefs().getUserName();
            String token = PrefsManager.getUserPrefs().getToken();
            // The result has the form "<base url><hmb_my_exam>?userName=u1&token=t1&os=android". The values
            // are URL-encoded before they are inserted.
            String url1 = PrefsManager.getServerPrefs().getBaseUrl() + getString(R.string.hmb_my_exam) + "?" + "userName" + "=" + Uri.encode(userName) + "&" + "token" + "=" + Uri.encode(token) + "&os=android";
            WebViewActivity.startPage(getActivity(), url1);
          }
          break;
      }
    }
  };

  /**
   * Any successful reply shows a dot badge on the sign icon, whatever the body holds; an error
   * hides it. It relies on the userName field that loadUserInfo sets just before the call.
   */
  private void checkStudySignStatus(){
    // Unlike the MyInfo call, this one passes a full URL built from the server base URL, and its
    // handle is not stored.
    ApiClient.requestStudySign(getActivity(), PrefsManager.getServerPrefs().getBaseUrl() + "/web/study/isStudyNoSign", userName, new ResultCallback<ApiResponse>() {
      @Override
      public void onError(Request request, Exception e, String msg) {
        badgeImage.hiddenBadge();
      }

      @Override
      public void onResponse(ApiResponse response) {
        badgeImage.showCirclePointBadge();
      }
    });
  }
}
