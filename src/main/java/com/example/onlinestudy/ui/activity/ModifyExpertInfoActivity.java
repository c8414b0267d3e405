/*
 * Loads the signed-in expert's profile, shows it for editing, and sends the whole form back in one
 * modify request. onCreate shows a loading state and calls loadExpertInfo. On success, initViews
 * binds the views and listeners, and fillViews fills them and caches the server IDs and image
 * URLs. onClick then shows read-only toasts, opens edit or single-choice dialogs, previews images,
 * or starts an avatar pick after a storage permission check. Upload callbacks store the returned
 * URLs, and submitModify sends them together with the form text. onDestroy detaches the picker
 * listener and cancels every pending request.
 */
package com.example.onlinestudy.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.request.RequestCall;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.config.UserPrefs;
import com.example.onlinestudy.model.Department;
import com.example.onlinestudy.model.Expert;
import com.example.onlinestudy.model.JsonOrgName;
import com.example.onlinestudy.model.Orgnazition;
import com.example.onlinestudy.utils.DialogUtils;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.SystemUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.CircleTransform;
import com.example.onlinestudy.widget.LoadingLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 修改专家信息
 */
public class ModifyExpertInfoActivity extends BaseToolBarActivity implements View.OnClickListener, com.pizidea.imagepicker.ImagePicker.OnImagePickListener {
    /**
     * Values of pickType that decide which field an upload result fills; only TYPE_AVATAR takes
     * the cropping path in openImagePicker.
     */
    private static final int TYPE_AVATAR = 1;
    private static final int TYPE_ID_CARD = 2;
    private static final int TYPE_CERTIFICATE = 3;
    private static final int REQUEST_CODE_IMAGE_PICKER = 5445;

    /**
     * Each RequestCall is kept so cancelRequests can cancel it; it stays null until its request is
     * first started and is overwritten each time that request starts again.
     */
    private RequestCall certificateUploadCall;
    private RequestCall avatarUploadCall;
    /**
     * Set in onClick before the permission request, then read after the picker returns, so it must
     * still hold the type that was chosen.
     */
    private int pickType;
    /**
     * Filled only by collectFormData from the sex text just before submit; any text other than 男
     * yields 1.
     */
    private int sexCode;// 0男1女
    /**
     * Copied from the loaded Expert in fillViews and sent as the first identifying argument of the
     * modify request.
     */
    private String expertId;
    /**
     * These form values are filled by collectFormData right before submit; empty text is stored as
     * null rather than "".
     */
    private String expertName;
    private String cardNo;
    private String certificateCode;
    private String expertDesc;
    private String phone;
    private String signature;
    private String nickName;

    //医生所属组织ID
    private String orgId = null;
    //部门ID
    String departmentId = null;

    // 头像图片地址
    private String avatarPicUrl = null;
    // 证书照片地址
    private String certificatePicUrl = null;
    // 身份证照片地址
    private String idPicUrl = null;
    /**
     * Server-side URLs from the loaded profile, used as the preview fallback when no new image has
     * been uploaded in this session.
     */
    private String cardImageUrl;
    private String certificatePicRemoteUrl;
    private String expertHeadUrl;
    private String userName;
    private String cardNumber;
    private String certificateNumber;
    /**
     * View fields stay null until initViews runs after the first successful load, so only code
     * reached after that point touches them.
     */
    private ImageView ivAvatar;
    private ImageView ivIdPic;
    private ImageView ivCertificatePic;
    private TextView tvSex;
    private TextView tvSignature;
    private TextView tvExpertDesc;
    private TextView tvName;
    private TextView tvIdCardNum;
    private TextView tvCertificateNum;
    private TextView tvOrganization;
    TextView tvDepartment;
    private TextView tvUserNo;
    private TextView tvNickName;
    private LoadingLayout loadingLayout;
    /**
     * Obtained in initViews; onActivityResult reads its selected images, and onDestroy removes
     * this activity's listener from it.
     */
    private com.pizidea.imagepicker.ImagePicker imagePicker;

    private RequestCall expertCall;
    private RequestCall orgListCall;
    private RequestCall departmentCall;
    private RequestCall modifyCall;
    private RequestCall idUploadCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are not bound here but after the profile loads, so the screen starts in the
        // loading state.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_expert_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.modify_expert_info));

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.showLoading();
        // Retry is offered from the error state; it shows loading again and repeats the same
        // request.
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                loadExpertInfo();
            }
        });
        loadExpertInfo();
    }

    // 初始化控件，绑定监听
    private void initViews() {
        // Row containers only receive click listeners; the TextViews and ImageViews below are kept
        // in fields for fillViews, collectFormData and the upload callbacks.
        LinearLayout llAvatar = (LinearLayout) findViewById(R.id.ll_avatar);   // 头像
        LinearLayout llName = (LinearLayout) findViewById(R.id.ll_name); // 真实姓名
        LinearLayout llSex = (LinearLayout) findViewById(R.id.ll_sex); // 性别
        LinearLayout llSignature = (LinearLayout) findViewById(R.id.ll_signature); // 个性签名
        LinearLayout llExpertDesc = (LinearLayout) findViewById(R.id.ll_expert_desc); // 专家简介
        LinearLayout llIdCard = (LinearLayout) findViewById(R.id.ll_id_card); // 身份证
        LinearLayout llCertificateNum = (LinearLayout) findViewById(R.id.ll_certificate_num); // 证书号
        LinearLayout llOrganization = (LinearLayout) findViewById(R.id.ll_organization);   // 所属机构
        LinearLayout llDepartment = (LinearLayout) findViewById(R.id.ll_department); // 部门
        LinearLayout llNickName = (LinearLayout) findViewById(R.id.ll_nick_name);

        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        ivIdPic = (ImageView) findViewById(R.id.img_id_pic);
        ivCertificatePic = (ImageView) findViewById(R.id.iv_certificate_pic);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvIdCardNum = (TextView) findViewById(R.id.et_id_card_num);
        tvCertificateNum = (TextView) findViewById(R.id.et_certificate_num);
        tvOrganization = (TextView) findViewById(R.id.et_organization);
        tvDepartment = (TextView) findViewById(R.id.et_department);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvSignature = (TextView) findViewById(R.id.tv_signature);
        tvExpertDesc = (TextView) findViewById(R.id.tv_expert_desc);
        tvUserNo = (TextView) findViewById(R.id.tv_user_no);
        tvNickName = (TextView) findViewById(R.id.tv_nick_name);
        TextView approveNowView = (TextView) findViewById(R.id.tv_approve_now);  // 立即审核
        TextView uploadIdView = (TextView) findViewById(R.id.tv_upload_id); // 上传身份证照片
        TextView uploadCertificateView = (TextView) findViewById(R.id.tv_upload_certificate); // 上传证书照片

        // Every clickable view shares this activity as its listener, and onClick dispatches on the
        // view ID.
        llAvatar.setOnClickListener(this);
        llName.setOnClickListener(this);
        llSex.setOnClickListener(this);
        llSignature.setOnClickListener(this);
        approveNowView.setOnClickListener(this);
        llExpertDesc.setOnClickListener(this);
        llIdCard.setOnClickListener(this);
        llCertificateNum.setOnClickListener(this);
        llOrganization.setOnClickListener(this);
        llDepartment.setOnClickListener(this);
        llNickName.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        ivIdPic.setOnClickListener(this);
        ivCertificatePic.setOnClickListener(this);
        uploadIdView.setOnClickListener(this);
        uploadCertificateView.setOnClickListener(this);

        // Registering here means avatar crops come back through onImageSelected; the registration
        // is undone in onDestroy.
        imagePicker = com.pizidea.imagepicker.ImagePicker.getInstance();
        imagePicker.addOnImagePickListener(this); // 设置结果监听器
    }

    private void loadExpertInfo() {
        // Fetches by the user ID stored in UserPrefs. An error shows the error layout and a toast,
        // and a null response shows the empty layout. When data is present, the views are bound,
        // the content is shown and then filled. A non-null response with null data runs neither
        // branch, so the layout keeps its current state.
        expertCall = ApiClient.getExpertById(this, "/api/GetExpertById", PrefsManager.getUserPrefs().getUserId(), new ResultCallback<ApiResponse<Expert>>() {
            @Override
            public void onError(Request request, Exception e, String message) {
                loadingLayout.showError();

                // Fallback used by most callbacks here: a null or empty server message is replaced
                // by the code_fail string.
                String msg = StringUtil.isEmptyOrNull(message) ? getString(R.string.code_fail) : message;
                ToastUtils.showToast(msg);
            }

            @Override
            public void onResponse(ApiResponse<Expert> apiResponse) {
                if (apiResponse == null) {
                    loadingLayout.showEmpty();
                } else if (apiResponse.data != null) {
                    // initViews must run before fillViews, because fillViews writes into the view
                    // fields that initViews assigns.
                    initViews();
                    loadingLayout.showContent();
                    fillViews(apiResponse.data); // 显示详情信息
                }
            }
        });
    }

    // 显示详情信息
    private void fillViews(Expert expert) {
        // A null expert leaves the views empty and the cached IDs and URLs unchanged.
        if (expert == null) {
            return;
        }
        // Name and sex come from UserPrefs, not from the Expert object; a missing Sex key defaults
        // to 0, which shows the male label.
        UserPrefs userPrefs = PrefsManager.getUserPrefs();
        tvName.setText(userPrefs.getString("UserName", ""));
        int sex = userPrefs.getInt("Sex", 0);
        // 0男1女
        tvSex.setText(sex == 0 ? getString(R.string.male) : getString(R.string.female));
        tvUserNo.setText(expert.getUserNo());
        tvSignature.setText(expert.getSignature());
        tvIdCardNum.setText(expert.getCardNo());
        tvOrganization.setText(expert.getOrgName());
        tvDepartment.setText(expert.getDepartName());
        tvCertificateNum.setText(expert.getCertificateCode());
        tvExpertDesc.setText(expert.getExpertDesc());
        tvNickName.setText(expert.getNickName());
        // Each Glide load falls back to its error drawable if the URL is null or fails; only the
        // avatar is cropped to a circle.
        com.bumptech.glide.Glide.with(this).load(expert.getExpertHead()).error(R.drawable.icon_me).transform(new CircleTransform(this)).into(ivAvatar);
        com.bumptech.glide.Glide.with(this).load(expert.getCardImage()).error(R.drawable.bg_app_default).into(ivIdPic);
        com.bumptech.glide.Glide.with(this).load(expert.getCertificatePic()).error(R.drawable.bg_app_default).into(ivCertificatePic);
        // Cached for later: expertId goes into submitModify, and the image URLs serve as preview
        // fallbacks in onClick.
        expertId = expert.getExpertId();
        cardImageUrl = expert.getCardImage();
        certificatePicRemoteUrl = expert.getCertificatePic();
        userName = expert.getUserName();
        cardNumber = expert.getCardNo();
        certificateNumber = expert.getCertificateCode();
        expertHeadUrl = expert.getExpertHead();
    }

    @Override
    public void onClick(View v) {
        // A click that comes too soon after the last one is dropped, so a double tap does not open
        // two dialogs or send two requests.
        if (SystemUtil.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_avatar:
                // The preview prefers the URL uploaded in this session over the loaded one. For
                // example, after a new avatar upload, avatarPicUrl is shown even though
                // expertHeadUrl is also set. If both are empty, tapping does nothing.
                if (!StringUtil.isEmptyOrNull(avatarPicUrl)) {
                    List<String> list = new ArrayList<>();
                    list.add(avatarPicUrl);
                    SelectorPreviewActivity.start(this, list, 0, false);
                } else if (!StringUtil.isEmptyOrNull(expertHeadUrl)) {
                    List<String> list = new ArrayList<>();
                    list.add(expertHeadUrl); // 头像图片
                    SelectorPreviewActivity.start(this, list, 0, false);
                }
                break;
            case R.id.ll_avatar: // 上传头像照片
                // pickType is set before asking for permission, because openImagePicker runs later
                // from the granted handler and branches on it.
                pickType = TYPE_AVATAR;
                // Request code 100 here is the same code carried by the granted and denied
                // handlers below, which ties this request to them.
                com.permission.core.PermissionHelper.with(this)
                        .requestCode(100)
                        .permission(new String[]{"android.permission.READ_EXTERNAL_STORAGE"})
                        .rationale(permissionListener)
                        .request();
                break;
            case R.id.ll_name:
                // Read-only fields only show a toast; the can_not_change format is filled with
                // that field's label.
                ToastUtils.showToast(String.format(getString(R.string.can_not_change), getString(R.string.expert_name)));
                break;
            case R.id.ll_id_card:
                ToastUtils.showToast(String.format(getString(R.string.can_not_change), getString(R.string.id_card_num)));
                break;
            case R.id.img_id_pic:
                if (!StringUtil.isEmptyOrNull(idPicUrl)) {
                    List<String> list = new ArrayList<>();
                    list.add(idPicUrl);
                    SelectorPreviewActivity.start(this, list, 0, false);
                } else if (!StringUtil.isEmptyOrNull(cardImageUrl)) {
                    List<String> list = new ArrayList<>();
                    list.add(cardImageUrl); // 身份证图片
                    SelectorPreviewActivity.start(this, list, 0, false);
                }
                break;
            case R.id.tv_upload_id:
                ToastUtils.showToast(String.format(getString(R.string.can_not_change), getString(R.string.doctor_idcard_picture)));
                break;
            case R.id.tv_upload_certificate:
                ToastUtils.showToast(String.format(getString(R.string.can_not_change), getString(R.string.doctor_certificate_picture)));
                break;
            case R.id.ll_organization: // 所属组织
                // Asks for page 1 with a page size of 10000 so the whole list arrives in one call.
                // The dialog opens with nothing preselected (-1).
                orgListCall = ApiClient.getOrgNameIdList(this, "/api/GetOrgNameIdList", "1", "10000", new ResultCallback<ApiResponse<JsonOrgName>>() {
                    @Override
                    public void onError(Request request, Exception e, String message) {
                        String msg = StringUtil.isEmptyOrNull(message) ? getString(R.string.code_fail) : message;
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    public void onResponse(ApiResponse<JsonOrgName> apiResponse) {
                        if (apiResponse.data.getOrganizationList() != null) {
                            final List<Orgnazition> orgList = apiResponse.data.getOrganizationList();
                            // names is built in the same order as orgList, so index which points
                            // to the same entry in both. Picking the third name (which = 2) sets
                            // orgId to orgList.get(2).getID().
                            final String[] names = new String[orgList.size()];
                            for (int i = 0; i < orgList.size(); i++) {
                                names[i] = orgList.get(i).getOrgName();
                            }
                            new AlertDialog.Builder(ModifyExpertInfoActivity.this)
                                    .setTitle(getString(R.string.organization_name))
                                    .setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            tvOrganization.setText(names[which]);
                                            orgId = orgList.get(which).getID();
                                            dialog.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    }
                });
                break;
            case R.id.ll_department:
                // Same one-page request as the organization list, but the paging values are passed
                // through a ParamsMap.
                ParamsMap map = new ParamsMap();
                map.put("page_index", "1");
                map.put("page_size", "10000");
                departmentCall = ApiClient.getDepartmentList(this, "/api/GetDepartmentList", map, new ResultCallback<ApiResponse<List<Department>>>() {
                    @Override
                    public void onError(Request request, Exception e, String message) {
                        String msg = StringUtil.isEmptyOrNull(message) ? getString(R.string.code_fail) : message;
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    public void onResponse(final ApiResponse<List<Department>> apiResponse) {
                        // When data is null, no dialog is shown and departmentId keeps its earlier
                        // value.
                        if (apiResponse.data != null) {
                            final String[] names = new String[apiResponse.data.size()];
                            for (int i = 0; i < apiResponse.data.size(); i++) {
                                names[i] = apiResponse.data.get(i).getDepartName();
                            }
                            new AlertDialog.Builder(ModifyExpertInfoActivity.this)
                                    .setTitle(getString(R.string.company_department_list))
                                    .setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            tvDepartment.setText(names[which]);
                                            // The index maps back into apiResponse.data, which is
                                            // captured as final for this listener; choosing the
                                            // first name (which = 0) stores data.get(0).getID().
                                            departmentId = apiResponse.data.get(which).getID();
                                            dialog.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    }
                });
                break;
            case R.id.ll_certificate_num:
                ToastUtils.showToast(String.format(getString(R.string.can_not_change), getString(R.string.doctor_number)));
                break;
            case R.id.iv_certificate_pic:
                if (!StringUtil.isEmptyOrNull(certificatePicUrl)) {
                    List<String> list = new ArrayList<>();
                    list.add(certificatePicUrl);
                    SelectorPreviewActivity.start(this, list, 0, false);
                } else if (!StringUtil.isEmptyOrNull(certificatePicRemoteUrl)) {
                    List<String> list = new ArrayList<>();
                    list.add(certificatePicRemoteUrl); // 证书图片
                    SelectorPreviewActivity.start(this, list, 0, false);
                }
                break;
            case R.id.ll_nick_name:
                // The edit dialog writes into the TextView passed in, and collectFormData reads
                // the value back from there at submit.
                DialogUtils.showEditDialog(this, getResources().getString(R.string.nick_name), tvNickName, 3);
                break;
            case R.id.ll_sex:
                // The sex dialog only changes the shown text; the numeric code is derived from
                // that text in collectFormData.
                final String[] sexArray = getResources().getStringArray(R.array.sex_array);
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.sex))
                        .setSingleChoiceItems(sexArray, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tvSex.setText(sexArray[which]);
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
                break;
            case R.id.ll_signature:
                DialogUtils.showEditDialog(this, getResources().getString(R.string.personalized_signature), tvSignature, 3);
                break;
            case R.id.ll_expert_desc:
                DialogUtils.showEditDialog(this, getResources().getString(R.string.introduce_expert), tvExpertDesc, 3);
                break;
            case R.id.tv_approve_now: //  提交修改
                submitModify();
                break;
            default:
                break;
        }
    }

    // 获取表单信息
    private void collectFormData() {
        // Each text field becomes null when empty; for example, a blank signature sends signature
        // = null instead of "".
        expertName = StringUtil.isEmptyOrNull(tvName.getText().toString()) ? null : tvName.getText().toString();
        cardNo = StringUtil.isEmptyOrNull(tvIdCardNum.getText().toString()) ? null : tvIdCardNum.getText().toString();
        certificateCode = StringUtil.isEmptyOrNull(tvCertificateNum.getText().toString()) ? null : tvCertificateNum.getText().toString();
        expertDesc = StringUtil.isEmptyOrNull(tvExpertDesc.getText().toString()) ? null : tvExpertDesc.getText().toString();
        // Phone is not on this form; it is read from UserPrefs under the key phone, and an empty
        // value becomes null.
        phone = StringUtil.isEmptyOrNull(PrefsManager.getUserPrefs().getString("phone", "")) ? null : PrefsManager.getUserPrefs().getString("phone", "");
        signature = StringUtil.isEmptyOrNull(tvSignature.getText().toString()) ? null : tvSignature.getText().toString();
        // Only the exact text 男 maps to 0; every other label, including an empty one, maps to 1.
        sexCode = StringUtil.equalsSafe(tvSex.getText().toString(), "男") ? 0 : 1;
        nickName = StringUtil.isEmptyOrNull(tvNickName.getText().toString()) ? null : tvNickName.getText().toString();
    }

    // 提交修改信息
    private void submitModify() {
        // collectFormData must run first, since the call below reads the fields it assigns.
        collectFormData();
        LoadingDialogUtils.showLoading(this);
        // The uploaded URLs stay null unless an upload succeeded in this session, and orgId and
        // departmentId stay null unless a dialog choice was made; all of them are passed as they
        // are.
        modifyCall = ApiClient.modifyExpert(
                this,
                "/api/ModifyExpert",
                expertId,
                expertName,
                avatarPicUrl,
                cardNo,
                phone,
                certificateCode,
                certificatePicUrl,
                orgId,
                departmentId,
                expertDesc,
                idPicUrl,
                sexCode,
                signature,
                nickName,
                new ResultCallback<ApiResponse>() {
                    @Override
                    public void onError(Request request, Exception e, String message) {
                        LoadingDialogUtils.dismissLoading();
                        String msg = StringUtil.isEmptyOrNull(message) ? getString(R.string.code_fail) : message;
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    public void onResponse(ApiResponse apiResponse) {
                        // Both callbacks dismiss the loading dialog. On success, the toast shows
                        // the server message or falls back to code_success, and the screen then
                        // closes.
                        LoadingDialogUtils.dismissLoading();
                        String msg =
                                StringUtil.isEmptyOrNull(apiResponse.message)
                                        ? getString(R.string.code_success)
                                        : apiResponse.message;
                        ToastUtils.showToast(msg);
                        finish();
                    }
                });
    }

    // 请求读取文件权限时的说明对话框
    com.permission.core.PermissionCallback permissionListener = new com.permission.core.PermissionCallback() {
        @Override
        public void showRationale(int requestCode, com.permission.core.PermissionRequest rationale) {
            DialogUtils.showConfirmDialog(ModifyExpertInfoActivity.this, "友好提醒", "没有读取文件权限无法选择照片，请把权限赐予我吧！", rationale);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to PermissionHelper, keyed by the same request code that was
        // used in onClick.
        com.permission.core.PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @com.permission.core.OnPermissionGranted(100)
    public void onPermissionGranted() {
        // Reached after storage access for request 100 is granted; pickType was already set in
        // onClick.
        openImagePicker();
    }

    @com.permission.core.OnPermissionDenied(100)
    public void onPermissionDenied() {
        // On denial, only a toast is shown; pickType keeps its value and no picker opens.
        ToastUtils.showToast(getString(R.string.upload_img_permission_fail));
    }

    private void openImagePicker() {
        Intent intent = new Intent(ModifyExpertInfoActivity.this, PickerActivity.class);
        // Single-choice mode is set here, which is why onActivityResult reads only index 0 of the
        // selected images.
        intent.putExtra(IntentKeys.singleChoice, true);
        imagePicker.setSelectMode(0);
        imagePicker.setShowCamera(true);
        // Avatar picks are cropped and started with startActivity, so their image arrives through
        // onImageSelected(Bitmap, float). Every other type skips cropping and arrives through onActivityResult.
        if (pickType == TYPE_AVATAR) {
            intent.putExtra(IntentKeys.isCrop, true);   // 单选模式下是否跳转图片裁剪界面
            startActivity(intent);
        } else {
            intent.putExtra(IntentKeys.isCrop, false);   // 不裁剪
            startActivityForResult(intent, REQUEST_CODE_IMAGE_PICKER);
        }
    }

    // 结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This path handles only ID card and certificate picks, chosen by pickType. Avatar picks
        // are started without a result request and come back through onImageSelected(Bitmap, float) instead.
        if (resultCode == RESULT_OK) { // 身份证或证书图片，用于上传
            // Only resultCode is checked; any successful result is treated as a pick for the
            // current pickType.
            ToastUtils.showToast(R.string.upload_img_ing);
            // Takes the path of the first selected image from the shared picker; with single
            // choice, there is just one.
            File pic = new File(imagePicker.getSelectedImages().get(0).path);
            if (pickType == TYPE_ID_CARD) {
                idUploadCall = ApiClient.uploadImage(this, "/api/ImageUpload", pic, new ResultCallback<ApiResponse<String>>() {
                    @Override
                    public void onError(Request request, Exception e, String message) {
                        // This branch shows the fixed register_error text and ignores the server
                        // message, unlike the certificate branch.
                        ToastUtils.showToast(getString(R.string.register_error));
                    }

                    @Override
                    public void onResponse(ApiResponse<String> apiResponse) {
                        // The stored URL is later used by the preview in onClick and sent as
                        // idPicUrl in submitModify.
                        idPicUrl = apiResponse.data; // 返回的身份证图片地址
                        // 显示身份证图片
                        com.bumptech.glide.Glide.with(ModifyExpertInfoActivity.this).load(idPicUrl).into(ivIdPic);
                    }
                });
            } else if (pickType == TYPE_CERTIFICATE) {
                certificateUploadCall = ApiClient.uploadImage(this, "/api/ImageUpload", pic, new ResultCallback<ApiResponse<String>>() {
                    @Override
                    public void onError(Request request, Exception e, String message) {
                        String msg = StringUtil.isEmptyOrNull(message) ? getString(R.string.code_fail) : message;
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    public void onResponse(ApiResponse<String> apiResponse) {
                        // Replaces the preview source and the value submitted for the certificate;
                        // certificatePicRemoteUrl is left as it was.
                        certificatePicUrl = apiResponse.data; // 返回的证书图片地址
                        com.bumptech.glide.Glide.with(ModifyExpertInfoActivity.this).load(certificatePicUrl).into(ivCertificatePic);
                    }
                });
            }
        }
    }

    // 图片选择回调，用于头像上传
    @Override
    public void onImageSelected(Bitmap bmp, float fileSize) {
        // A null bitmap is ignored. Otherwise the bitmap is saved to a file before uploading, and
        // only an avatar pick is uploaded.
        if (bmp != null) { // 如果是头像图片
            ToastUtils.showToast(R.string.upload_img_ing);
            File file = imagePicker.saveBitmapToFile(bmp, ModifyExpertInfoActivity.this);
            if (pickType == TYPE_AVATAR) {
                avatarUploadCall = ApiClient.uploadImage(this, "/api/ImageUpload", file, new ResultCallback<ApiResponse<String>>() {
                    @Override
                    public void onError(Request request, Exception e, String message) {
                        String msg = StringUtil.isEmptyOrNull(message) ? getString(R.string.code_fail) : message;
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    public void onResponse(ApiResponse<String> apiResponse) {
                        // Stored for submit and preview, then shown with the same circle crop that
                        // fillViews uses.
                        avatarPicUrl = apiResponse.data; // 返回的头像图片地址
                        com.bumptech.glide.Glide.with(ModifyExpertInfoActivity.this).load(avatarPicUrl).transform(new CircleTransform(ModifyExpertInfoActivity.this)).into(ivAvatar);
                    }
                });
            }
        }
    }

    /**
     * Each of the seven calls is null-checked, because a call that was never started is still
     * null.
     */
    private void cancelRequests() {
        if (expertCall != null) {
            expertCall.cancel();
        }

        if (orgListCall != null) {
            orgListCall.cancel();
        }

        if (departmentCall != null) {
            departmentCall.cancel();
        }

        if (modifyCall != null) {
            modifyCall.cancel();
        }

        if (idUploadCall != null) {
            idUploadCall.cancel();
        }

        if (certificateUploadCall != null) {
            certificateUploadCall.cancel();
        }

        if (avatarUploadCall != null) {
            avatarUploadCall.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // imagePicker is created in initViews, so it is still null if no load ever succeeded. The
        // listener set there is detached before the calls are cancelled.
        if (imagePicker != null) {
            imagePicker.removeOnImagePickListener(this);
        }
        // Runs before super.onDestroy so that requests still pending are cancelled while the
        // activity is being torn down.
        cancelRequests();
        super.onDestroy();
    }

}
