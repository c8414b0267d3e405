/*
 * Shows the signed-in user's profile and lets the user edit it. On create it fetches the profile
 * with the stored user id and fills the rows and the expert and organization status labels. Row
 * taps then lead to editor screens, a sex picker, the QR screen or the expert and organization
 * application flows. Sex changes and new avatars are posted at once through updateField, while
 * changes announced as ModifyUserInfoEvent on EventBus only refresh the matching text. The shared
 * image picker opens only after the storage permission is granted, and the bitmap it returns
 * through onImageSelected is uploaded before the avatar is saved. onDestroy cancels pending calls
 * and undoes the picker and EventBus registrations.
 */
package com.example.onlinestudy.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.permission.core.OnPermissionDenied;
import com.permission.core.OnPermissionGranted;
import com.permission.core.PermissionCallback;
import com.permission.core.PermissionHelper;
import com.permission.core.PermissionRequest;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.request.RequestCall;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.config.UserPrefs;
import com.example.onlinestudy.model.MyInfo;
import com.example.onlinestudy.model.event.ModifyUserInfoEvent;
import com.example.onlinestudy.utils.DialogUtils;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.CircleTransform;
import com.example.onlinestudy.widget.LoadingLayout;
import com.pizidea.imagepicker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：查看并修改用户信息
 */
public class UserInfoActivity extends BaseToolBarActivity implements View.OnClickListener,
        ImagePicker.OnImagePickListener {

    /**
     * 用户类型：专家用户
     */
    public static final int USER_TYPE_EXPERT = 7;

    /**
     * 普通用户
     */
    public static final int USER_TYPE_NORMAL = 2;

    /**
     * 机构用户
     */
    public static final int USER_TYPE_ORG = 3;
    /**
     * 请求信息
     */
    private RequestCall infoCall;
    /**
     * 修改信息
     */
    private RequestCall modifyCall;
    /**
     * 上传信息
     */
    private RequestCall uploadCall;

    /**
     * 加载层
     */
    private LoadingLayout loadingLayout;
    /**
     * 头像
     */
    private ImageView avatarView;
    /**
     * 用户姓名
     */
    private TextView nameView;
    /**
     * 用户昵称
     */
    private TextView nickNameView;
    /**
     * 用户编号
     */
    private TextView userNoView;
    /**
     * 用户类型
     */
    private TextView userTypeView;
    /**
     * 性别
     */
    private TextView sexView;
    /**
     * 公司
     */
    private TextView companyView;
    /**
     * 身份证号
     */
    private TextView cardNoView;
    /**
     * 电话号
     */
    private TextView phoneView;
    /**
     * 邮箱
     */
    private TextView emailView;
    /**
     * 专家申请状态
     */
    private TextView expertStatusView;
    /**
     * 机构申请状态
     */
    private TextView orgStatusView;
    /**
     * 用戶信息
     */
    private UserPrefs userSession;
    /**
     * 图片选择器
     */
    private ImagePicker imagePicker;
    /**
     * 性别选择
     */
    private int sex;
    /**
     * 用户类型
     */
    private int userType;
    /**
     * 用戶身份
     */
    private int identityType;
    /**
     * 用戶身份状态
     */
    private int identityStatus;

    /**
     * Name and QR image URL from the last loaded profile; both are passed to MyQrCodeActivity, and
     * an empty qrUrl keeps that screen from opening.
     */
    private String userName;
    private String qrUrl;

    /**
     * 用户头像
     */
    private String userPic;
    /**
     * 上传后图片的路径，未上传时为null
     */
    private String uploadedPic = null;

    /**
     * Only the rationale step is handled here: the confirm dialog is handed the pending
     * PermissionRequest of the storage request started in onClick.
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {

        @Override
        public void showRationale(int requestCode, PermissionRequest request) {
            DialogUtils.showConfirmDialog(UserInfoActivity.this, "友好提醒",
                    "没有读取文件权限无法选择照片，请把权限赐予我吧！",
                    request);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initViews();
        // Registered after initViews has already started the profile request; onDestroy
        // unregisters it so the bus stops delivering events to this activity.
        EventBus.getDefault().register(this);

    }

    private void initViews() {

        toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setTitle(getString(R.string.modify_user));
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        LinearLayout nameLayout = (LinearLayout) findViewById(R.id.ll_name);
        LinearLayout nickNameLayout = (LinearLayout) findViewById(R.id.ll_nick_name);
        LinearLayout qrCodeLayout = (LinearLayout) findViewById(R.id.ll_qr_code);
        LinearLayout sexLayout = (LinearLayout) findViewById(R.id.ll_sex);
        LinearLayout companyLayout = (LinearLayout) findViewById(R.id.ll_company);
        LinearLayout idCardLayout = (LinearLayout) findViewById(R.id.ll_id_card);
        LinearLayout phoneLayout = (LinearLayout) findViewById(R.id.ll_phone_number);
        LinearLayout emailLayout = (LinearLayout) findViewById(R.id.ll_email);
        LinearLayout expertLayout = (LinearLayout) findViewById(R.id.ll_apply_expert);
        LinearLayout orgLayout = (LinearLayout) findViewById(R.id.ll_apply_org);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        userTypeView = (TextView) findViewById(R.id.tv_user_type);
        sexView = (TextView) findViewById(R.id.tv_sex);
        nameView = (TextView) findViewById(R.id.tv_name);
        nickNameView = (TextView) findViewById(R.id.tv_nick_name);
        cardNoView = (TextView) findViewById(R.id.tv_id_card);
        phoneView = (TextView) findViewById(R.id.tv_phone_number);
        emailView = (TextView) findViewById(R.id.tv_email);
        userNoView = (TextView) findViewById(R.id.tv_user_no);
        companyView = (TextView) findViewById(R.id.tv_company);
        expertStatusView = (TextView) findViewById(R.id.tv_apply_expert);
        orgStatusView = (TextView) findViewById(R.id.tv_apply_org);
        LinearLayout llAvatar = (LinearLayout) findViewById(R.id.ll_avatar);
        // Rows and the avatar image share this activity as their listener: tapping the avatar row
        // picks a new picture, while tapping the image itself previews the current one.
        llAvatar.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);
        idCardLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        expertLayout.setOnClickListener(this);
        orgLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        // A failed profile load leaves the layout in its error state, and its retry button just
        // reissues the same request; showLoading is not called again on retry.
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUserInfo();
            }
        });
        loadingLayout.showLoading();
        loadUserInfo();
        // This activity registers itself with the shared imagePicker. onDestroy undoes this with
        // imagePicker.removeOnImagePickListener(this) on the same instance.
        imagePicker = ImagePicker.getInstance();
        imagePicker.addOnImagePickListener(this);
    }

    private void loadUserInfo() {

        // The user id is read from PrefsManager on each call, not from userSession, which is
        // filled only after a successful response.
        infoCall = ApiClient.getWithUserId(this, "/api/MyInfo",
                PrefsManager.getUserPrefs().getUserId(), new ResultCallback<ApiResponse<MyInfo>>() {

                    @Override
                    public void onError(Request request, Exception e, String error) {
                        loadingLayout.showError();
                    }

                    @Override
                    public void onResponse(ApiResponse<MyInfo> result) {
                        // Content is shown even when result.data is null; showUserInfo then skips
                        // everything and the rows keep their layout defaults.
                        loadingLayout.showContent();
                        MyInfo myInfo = result.data;
                        showUserInfo(myInfo);
                    }
                });
    }

    private void showUserInfo(MyInfo myInfo) {

        if (myInfo != null) {
            // userSession is assigned only here, and updateField reads its user id when it posts
            // sex and avatar changes.
            userSession = PrefsManager.getUserPrefs();
            sex = myInfo.getSex();
            // Sex is coded 0 for male and any other value for female; the picker in onClick uses
            // the same 0/1 mapping.
            sexView.setText(sex == 0 ? getString(R.string.male) : getString(R.string.female));
            userNoView.setText(myInfo.getUserNo());
            nameView.setText(myInfo.getUserName());
            nickNameView.setText(myInfo.getNickName());
            cardNoView.setText(myInfo.getCardNo());
            phoneView.setText(myInfo.getPhone());
            companyView.setText(myInfo.getCommpany());
            emailView.setText(myInfo.getEmail());
            Glide.with(this).load(myInfo.getUserPic())
                    .error(R.drawable.icon_me).transform(new CircleTransform(this)).into(avatarView);
            // identityType and identityStatus must be stored before updateUserType runs, because
            // its normal-user branch reads both to choose the status labels.
            identityType = myInfo.getIdentityType();
            identityStatus = myInfo.getIdentityStatus();
            updateUserType(myInfo.getUserType());
            // userPic is the avatar URL used for the preview and the QR screen until an upload
            // sets uploadedPic, which then takes precedence.
            userPic = myInfo.getUserPic();
            userName = myInfo.getUserName();
            qrUrl = myInfo.getQRUrl();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_avatar:
                // Request code 100 ties this request to the @OnPermissionGranted(100) and
                // @OnPermissionDenied(100) handlers below; on grant the picker is opened from
                // onStorageGranted, not here.
                PermissionHelper.with(this).requestCode(100)
                        .permission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                        .rationale(permissionCallback).send();
                break;
            case R.id.ll_name:
                // Each editor launch passes the label, the value currently shown and a field key.
                // The keys user_name, mobile, cardno, nick_name, commpany and email are the same
                // strings onUserInfoModified switches on, so renaming one means renaming it in
                // both places.
                ModifyUserInfoActivity.start(this, getString(R.string.name),
                        nameView.getText().toString(), "user_name", 3, true);
                break;
            case R.id.ll_phone_number:
                ModifyUserInfoActivity.start(this, getString(R.string.cell_phone),
                        phoneView.getText().toString(), "mobile", 1, true);
                break;
            case R.id.ll_id_card:
                ModifyUserInfoActivity.start(this, getString(R.string.id_card_num),
                        cardNoView.getText().toString(), "cardno", 0, true);
                break;
            case R.id.iv_avatar:
                // The freshly uploaded URL wins over the loaded one; if neither is set, for
                // example before the profile has loaded, the tap does nothing.
                if (uploadedPic != null) {
                    List<String> item = new ArrayList<>();
                    item.add(uploadedPic);
                    SelectorPreviewActivity.start(this,
                            item, 0, false);
                } else if (userPic != null) {
                    List<String> item = new ArrayList<>();
                    item.add(userPic);
                    SelectorPreviewActivity.start(this,
                            item, 0, false);
                }
                break;
            case R.id.ll_nick_name:
                ModifyUserInfoActivity.start(this, getString(R.string.nick_name),
                        nickNameView.getText().toString(), "nick_name", 3, true);
                break;
            case R.id.ll_sex:
                final String[] sexItems = getResources().getStringArray(R.array.sex_array);
                // The stored sex maps to the list index: 0 selects the first item, and any other
                // value selects the second.
                int checkItem = sex == 0 ? 0 : 1;
                AlertDialog sexDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.sex))
                        .setSingleChoiceItems(sexItems, checkItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sexView.setText(sexItems[which]);
                                // The chosen index becomes the new sex code and is posted at once.
                                // Picking the second item, for example, sets sex to 1 and sends
                                // "1" as the sex field. The label is changed before the server
                                // replies and is not reverted on error.
                                sex = which;
                                updateField("sex", sex + "");
                                dialog.dismiss();
                            }
                        }).create();
                sexDialog.show();
                break;
            case R.id.ll_qr_code:
                // A missing QR URL stops here with a toast, so this call site only opens
                // MyQrCodeActivity with a non-empty qrUrl.
                if (StringUtil.isEmptyOrNull(qrUrl)) {
                    ToastUtils.showToast("该用户暂无二维码图片，请稍后再试");
                } else {
                    // Same avatar choice as the preview: the uploaded URL if there is one,
                    // otherwise the loaded userPic, which may still be null.
                    if (uploadedPic != null) {
                        MyQrCodeActivity.start(this, userName, uploadedPic, qrUrl);
                    } else {
                        MyQrCodeActivity.start(this, userName, userPic, qrUrl);
                    }
                }
                break;
            case R.id.ll_apply_expert:
                // Expert and organization applications exclude each other: an organization user
                // type or an organization identity type blocks the expert flow before the status
                // is looked at.
                if (userType == USER_TYPE_ORG || identityType == MyInfo.IDENTITY_TYPE_ORG) {
                    ToastUtils.showToast("您已经申请为机构身份，不可以再申请专家身份。");
                } else {
                    // Then by status: waiting shows a tip, none or rejected opens the application
                    // form with that status, and otherwise only an expert user gets the edit
                    // screen; any other combination does nothing.
                    if (identityStatus == MyInfo.IDENTITY_STATUS_WAIT_CHECK) {
                        ToastUtils.showToast(getString(R.string.check_tip_waiting));
                    } else if (identityStatus == MyInfo.IDENTITY_STATUS_NONE || identityStatus == MyInfo.IDENTITY_STATUS_CHECK_REJECT) {//-1：未申请；21：已驳回
                        ExpertCertificationActivity.start(this, identityStatus);
                    } else if (userType == USER_TYPE_EXPERT) {
                        Intent intent = new Intent(this, ModifyExpertInfoActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_apply_org:
                // Mirror of the expert case with the roles swapped: an expert type or identity
                // blocks the organization flow, and only an organization user reaches the edit
                // screen.
                if (identityType == MyInfo.IDENTITY_TYPE_EXPERT || userType == USER_TYPE_EXPERT) {
                    ToastUtils.showToast("您已经申请为专家身份，不可以再申请机构身份。");
                } else {
                    if (identityStatus == MyInfo.IDENTITY_STATUS_WAIT_CHECK) {
                        ToastUtils.showToast(getString(R.string.check_tip_waiting));
                    } else if (identityStatus == MyInfo.IDENTITY_STATUS_NONE || identityStatus == MyInfo.IDENTITY_STATUS_CHECK_REJECT) {
                        OrganizationCertificationActivity.start(this, identityStatus);
                    } else if (userType == USER_TYPE_ORG) {
                        Intent intent = new Intent(this, ModifyOrgInfoActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_company:
                ModifyUserInfoActivity.start(this, getString(R.string.organization),
                        companyView.getText().toString(), "commpany", 3, true);
                break;
            case R.id.ll_email:
                ModifyUserInfoActivity.start(this, getString(R.string.email),
                        emailView.getText().toString(), "email", 2, true);
            default:
                break;
        }
    }

    /**
     * Posts one field change to /api/ModifyUser as userId plus key=value, behind a loading dialog
     * that both callbacks dismiss. modifyCall keeps only the latest call, so cancelRequests
     * reaches just that one. On error the server text is shown, or a string resource when it is
     * empty; on success the server message is shown, or a default text.
     */
    private void updateField(String key, String value) {
        LoadingDialogUtils.showLoading(UserInfoActivity.this);
        ParamsMap params = new ParamsMap();
        params.put("userId", userSession.getUserId());
        params.put(key, value);
        modifyCall = ApiClient.postParams(this, "/api/ModifyUser", params, new ResultCallback<ApiResponse>() {

            @Override
            public void onError(Request request, Exception e, String error) {
                LoadingDialogUtils.dismissLoading();
                if (StringUtil.isEmptyOrNull(error)) {
                    ToastUtils.showToast(getString(R.string.register_error));
                } else {
                    ToastUtils.showToast(error);
                }
            }

            @Override
            public void onResponse(ApiResponse result) {
                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(StringUtil.isEmptyOrNull(result.message)
                        ? getString(R.string.code_success) : result.message);
            }
        });
    }

    // 以下方法处理动态权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwarding to PermissionHelper lets the handlers annotated with code 100 below receive
        // the outcome of the storage request.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnPermissionGranted(100)
    public void onStorageGranted() {
        openImagePicker();
    }

    @OnPermissionDenied(100)
    public void onStorageDenied() {
        ToastUtils.showToast(getString(R.string.upload_img_permission_fail));
    }

    /**
     * 文件读取权限获取成功后调用，用于打开图片选择器
     */
    private void openImagePicker() {
        // The shared picker instance is configured before the picker screen starts with isCrop
        // set. The picked image comes back through onImageSelected because initViews registered
        // this activity as its listener.
        Intent intent = new Intent(this, PickerActivity.class);
        intent.putExtra("isCrop", true);
        imagePicker.setSelectMode(0);
        imagePicker.setShowCamera(true);
        startActivity(intent);
    }

    /**
     * Listener method from ImagePicker.OnImagePickListener. A null bitmap is ignored and nothing is uploaded. The scale
     * argument is not used.
     */
    @Override
    public void onImageSelected(Bitmap bitmap, float scale) {

        if (bitmap != null) {
            // The picker writes the bitmap to a file and that file is uploaded; progress is marked
            // only by a toast, so no loading dialog is involved on this path.
            ToastUtils.showToast(R.string.upload_img_ing);
            uploadCall = ApiClient.uploadImage(this, "/api/ImageUpload",
                    imagePicker.saveBitmapToFile(bitmap, this),
                    new ResultCallback<ApiResponse<String>>() {

                        @Override
                        public void onError(Request request, Exception e, String error) {
                            if (StringUtil.isEmptyOrNull(error)) {
                                ToastUtils.showToast(
                                        getString(R.string.register_error));
                            } else {
                                ToastUtils.showToast(error);
                            }
                        }

                        @Override
                        public void onResponse(ApiResponse<String> result) {
                            // The returned URL is stored before updateField sends it as user_pic,
                            // so the preview and the QR screen use the new image even if that
                            // second request fails.
                            uploadedPic = result.data;
                            updateField("user_pic", uploadedPic);
                            Glide.with(UserInfoActivity.this).load(uploadedPic)
                                    .transform(new CircleTransform(UserInfoActivity.this))
                                    .into(avatarView);
                        }
                    });
        }
    }

    /**
     * 用户信息修改时触发
     *
     * @param event 具体修改的信息
     */
    @Subscribe
    public void onUserInfoModified(ModifyUserInfoEvent event) {
        // Only the displayed text changes here; nothing is sent to the server, and unknown field
        // names fall to the default branch and are ignored.
        switch (event.paramName) {
            case "user_name":
                nameView.setText(event.paramContent);
                break;
            case "nick_name":
                nickNameView.setText(event.paramContent);
                break;
            case "cardno":
                cardNoView.setText(event.paramContent);
                break;
            case "mobile":
                phoneView.setText(event.paramContent);
                break;
            case "email":
                emailView.setText(event.paramContent);
                break;
            case "commpany":
                companyView.setText(event.paramContent);
                break;
            default:
                break;
        }
    }

    /**
     * 根据用户类型更新相关显示
     * 3、4：机构用户、7：专家用户、其他：普通用户
     * identityType: 1: "机构" , 2: "专家"
     * identityStatus: -1: "未申请", 10: "待审核", 21: "已驳回", 20: "已审核"
     *
     * @param code 用户类型
     */
    private void updateUserType(int code) {
        // Code 7 means expert and 3 or 4 means organization, both stored as USER_TYPE_ORG, so a 4
        // becomes 3; any other code is treated as a normal user (2). For expert and organization
        // users the labels are fixed: checked for their own role and never applied for the other.
        if (code == USER_TYPE_EXPERT) {
            userType = USER_TYPE_EXPERT;
            userTypeView.setText("专家用户");
            expertStatusView.setText(R.string.checked);
            orgStatusView.setText(R.string.check_never);
        } else if (code == 4 || code == USER_TYPE_ORG) {
            userType = USER_TYPE_ORG;
            userTypeView.setText("机构用户");
            expertStatusView.setText(R.string.check_never);
            orgStatusView.setText(R.string.checked);
        } else {
            userType = USER_TYPE_NORMAL;
            userTypeView.setText("普通用户");

            // A normal user's labels follow the pending identity: the role named by identityType
            // gets a label from identityStatus and the other role shows never applied. A status
            // outside the four known values leaves that label's text unchanged.
            if (identityType == MyInfo.IDENTITY_TYPE_EXPERT) {
                orgStatusView.setText(R.string.check_never);
                if (identityStatus == MyInfo.IDENTITY_STATUS_NONE) {
                    expertStatusView.setText(R.string.check_never);
                } else if (identityStatus == MyInfo.IDENTITY_STATUS_WAIT_CHECK) {
                    expertStatusView.setText(R.string.wait_check);
                } else if (identityStatus == MyInfo.IDENTITY_STATUS_CHECK_REJECT) {
                    expertStatusView.setText(R.string.check_fail);
                } else if (identityStatus == MyInfo.IDENTITY_STATUS_CHECKED) {
                    expertStatusView.setText(R.string.checked);
                }
            } else if (identityType == MyInfo.IDENTITY_TYPE_ORG) {
                expertStatusView.setText(R.string.check_never);
                if (identityStatus == MyInfo.IDENTITY_STATUS_NONE) {
                    orgStatusView.setText(R.string.check_never);
                } else if (identityStatus == MyInfo.IDENTITY_STATUS_WAIT_CHECK) {
                    orgStatusView.setText(R.string.wait_check);
                } else if (identityStatus == MyInfo.IDENTITY_STATUS_CHECK_REJECT) {
                    orgStatusView.setText(R.string.check_fail);
                } else if (identityStatus == MyInfo.IDENTITY_STATUS_CHECKED) {
                    orgStatusView.setText(R.string.checked);
                }
            } else {
                expertStatusView.setText(R.string.check_never);
                orgStatusView.setText(R.string.check_never);
            }
        }

    }

    /**
     * Cancels whichever of the three stored calls has been started; fields that are still null are
     * skipped.
     */
    private void cancelRequests() {
        if (infoCall != null) {
            infoCall.cancel();
        }
        if (modifyCall != null) {
            modifyCall.cancel();
        }
        if (uploadCall != null) {
            uploadCall.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending calls are cancelled and the picker and EventBus registrations undone before
        // super.onDestroy runs.
        cancelRequests();
        imagePicker.removeOnImagePickListener(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
