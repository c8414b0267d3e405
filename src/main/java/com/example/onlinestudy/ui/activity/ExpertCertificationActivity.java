/*
 * Collects an expert-certification application in one screen and submits it to the server.
 * onCreate reads the review status and initViews binds views and listeners. For a rejected
 * application, initViews fetches the earlier expert record into the form and into the server-URL
 * fields; otherwise the form starts empty. Clicks open edit dialogs, an organization picker, a
 * department list or a permission request that leads to the image picker, and picked images are
 * uploaded with their returned URLs kept in fields. Submitting runs validateInput, which gathers
 * the form and falls back to server image URLs, then calls ApiClient.applyExpert. uploadType is
 * the state shared by a click, the picker and the upload callbacks, so each upload click sets it
 * before asking for permission.
 */
package com.example.onlinestudy.ui.activity;

import android.Manifest;
import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.Department;
import com.example.onlinestudy.model.Expert;
import com.example.onlinestudy.model.MyInfo;
import com.example.onlinestudy.utils.DialogUtils;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.PasswordUtils;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.SystemUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.CircleTransform;
import com.example.onlinestudy.widget.LoadingLayout;
import com.pizidea.imagepicker.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 申请专家认证
 */
public class ExpertCertificationActivity extends BaseToolBarActivity implements View.OnClickListener, ImagePicker.OnImagePickListener {
    /**
     * Request code for the ID and certificate image picks started by openImagePicker;
     * onActivityResult matches on it to upload the chosen file.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 5413;//选择证件图片
    /**
     * Request code for SelectOrgActivity; onActivityResult reads the organization name and id back
     * under it.
     */
    private static final int REQUEST_CODE_SELECT_ORG = 1609;//选择专家机构
    /**
     * Values for uploadType. The click handlers set one of them, openImagePicker uses it to decide
     * on cropping, and the upload callbacks use it to decide which URL field and preview receive
     * the result.
     */
    private static final int UPLOAD_TYPE_AVATAR = 1;
    private static final int UPLOAD_TYPE_ID_PIC = 2;//选择专家证件照
    private static final int UPLOAD_TYPE_CERTIFICATE_PIC = 3;//选择专家认证文件


    LinearLayout llAvatar;//头像
    LinearLayout llName;//姓名
    LinearLayout llIdCard;//身份证号
    LinearLayout llPhoneNumber;//电话
    LinearLayout llDocCertNum;//医师资格证
    LinearLayout llOrganization;//医院
    LinearLayout llDepartment;//科室
    LinearLayout llIntro;//专家介绍
    LinearLayout llReason;//认证失败原因
    LinearLayout llJob;//专家职称

    ImageView imgAvatar;//头像图片
    ImageView imgCertificatePic;
    ImageView imgIdPic;
    TextView tvUploadCertificate;//上传医师资格认证
    TextView tvUploadId;//上传专家身份证
    TextView tvIntro;//专家介绍
    TextView tvApproveNow;//立即认证

    TextView tvName;//姓名
    TextView tvIdCard;//身份证号
    TextView tvPhone;//电话
    TextView tvNumber;//医师资格证编号
    TextView tvOrganization;//专家机构
    TextView tvDepartment;//专家科室
    TextView tvReason;//未通过原因
    TextView tvJob;//专家职称
    TextView tvStatus;//认证状态
    ImagePicker imagePicker;
    private LoadingLayout loadingLayout;

    /**
     * Filled by showExpert from the server record and overwritten by validateInput from the text
     * views just before submitting; these are the values applyExpert sends.
     */
    private String expertName;
    private String cardNo;
    private String tel;
    /**
     * 医师资格证书编号
     */
    private String certificateCode;

    /**
     * 选择的机构id
     */
    private String orgId = null;
    /**
     * Like the fields above, filled by showExpert and then replaced by validateInput from tvIntro
     * and tvJob.
     */
    private String expertDesc;
    private String job;
    /**
     * Not read from any text view: only showExpert or a pick in the department dialog changes it,
     * and validateInput rejects the form while it is empty or null.
     */
    String departmentId = null;
    /**
     * Set by the avatar, ID and certificate clicks before the permission request, and read later
     * by openImagePicker, onActivityResult and onImageSelected; a later click changes the target
     * of any pick still in progress.
     */
    private int uploadType;
    /**
     * URL returned by the avatar upload. validateInput replaces an empty value with expertHeadUrl,
     * so after one submit attempt it can hold the server's URL.
     */
    private String avatarUrl = null;
    /**
     * URLs returned by the certificate and ID uploads; like avatarUrl, validateInput swaps an
     * empty value for the matching server URL (certificatePic or cardImage).
     */
    private String certificatePicUrl = null;//上传的申请资质图片url
    private String idPicUrl = null;//上传的专家身份证照
    /**
     * URLs from the earlier application, set only by showExpert. They are kept apart from the
     * fresh upload URLs so a new upload can take precedence in previews and on submit.
     */
    private String expertHeadUrl = null;//专家头像
    private String certificatePic = null;//申请的资质图片
    private String cardImage = null;//专家身份证照片

    /**
     * Review status from the launching intent; initViews compares it with
     * MyInfo.IDENTITY_STATUS_CHECK_REJECT.
     */
    private int expertStatus;

    /**
     * Passes the review status under IntentKeys.reviewCode. initViews uses it to choose between
     * loading the earlier application and showing an empty form.
     */
    public static void start(Context context, int status) {
        Intent intent = new Intent(context, ExpertCertificationActivity.class);
        intent.putExtra(IntentKeys.reviewCode, status);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_certification);
        // The toolbar must be set as the action bar before getSupportActionBar is used on the next
        // lines.
        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        setTitle("申请专家认证");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Defaults to 0 when the extra is missing, which initViews treats as not applied.
        expertStatus = getIntent().getIntExtra(IntentKeys.reviewCode, 0);
        // Must run after setContentView, because initViews looks up every view with findViewById.
        initViews();
    }

    private void initViews() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        llAvatar = (LinearLayout) findViewById(R.id.ll_avatar);
        llName = (LinearLayout) findViewById(R.id.ll_name);
        llPhoneNumber = (LinearLayout) findViewById(R.id.ll_phone_number);
        llDocCertNum = (LinearLayout) findViewById(R.id.ll_doc_cer_num);
        llOrganization = (LinearLayout) findViewById(R.id.ll_organization);
        llDepartment = (LinearLayout) findViewById(R.id.ll_department);
        llIntro = (LinearLayout) findViewById(R.id.ll_intro);
        llIdCard = (LinearLayout) findViewById(R.id.ll_id_card);
        llReason = (LinearLayout) findViewById(R.id.ll_reason);
        llJob = (LinearLayout) findViewById(R.id.ll_job);

        imgAvatar = (ImageView) findViewById(R.id.img_avatar);
        imgCertificatePic = (ImageView) findViewById(R.id.img_certificate_pic);
        imgIdPic = (ImageView) findViewById(R.id.img_id_pic);

        tvUploadCertificate = (TextView) findViewById(R.id.tv_upload_certificate);
        tvUploadId = (TextView) findViewById(R.id.tv_upload_id);
        tvIntro = (TextView) findViewById(R.id.tv_intro);
        tvApproveNow = (TextView) findViewById(R.id.tv_approve_now);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvIdCard = (TextView) findViewById(R.id.tv_id_card);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvOrganization = (TextView) findViewById(R.id.tv_organization);
        tvDepartment = (TextView) findViewById(R.id.tv_department);
        tvReason = (TextView) findViewById(R.id.tv_reason);
        tvJob = (TextView) findViewById(R.id.tv_job);
        tvStatus = (TextView) findViewById(R.id.tv_status);

        // Single shared picker instance: the listener registered below receives cropped bitmaps,
        // and onActivityResult reads getSelectedImages from the same instance.
        imagePicker = ImagePicker.getInstance();
        imgAvatar.setOnClickListener(this);
        imgIdPic.setOnClickListener(this);
        imgCertificatePic.setOnClickListener(this);
        llAvatar.setOnClickListener(this);
        llName.setOnClickListener(this);
        llPhoneNumber.setOnClickListener(this);
        llDocCertNum.setOnClickListener(this);
        llOrganization.setOnClickListener(this);
        llDepartment.setOnClickListener(this);
        llIntro.setOnClickListener(this);
        llIdCard.setOnClickListener(this);
        llJob.setOnClickListener(this);
        tvUploadCertificate.setOnClickListener(this);
        tvUploadId.setOnClickListener(this);
        tvApproveNow.setOnClickListener(this);
        imagePicker.addOnImagePickListener(this);
        // Only a rejected application is loaded from the server, behind the loading state; for any
        // other status the label reads as not applied and the layout is left as it is, with an
        // empty form.
        if (expertStatus == MyInfo.IDENTITY_STATUS_CHECK_REJECT) {
            tvStatus.setText(getString(R.string.check_fail));
            llReason.setVisibility(View.VISIBLE);
            loadingLayout.showLoading();
            loadExpertInfo();
        } else {
            tvStatus.setText("未申请");
        }
        // Retry reruns the same fetch; the error state it follows is only reached from
        // loadExpertInfo.
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadExpertInfo();
            }
        });
    }

    /**
     * 加载专家信息
     */
    private void loadExpertInfo() {
        // Fetches the record for the stored user id. A null response shows the empty state, code 0
        // shows the content and fills the form, and any other code or a request error shows the
        // error view with retry.
        ApiClient.getExpertById(this, "/api/GetExpertById", PrefsManager.getUserPrefs().getUserId(), new ResultCallback<ApiResponse<Expert>>() {
            @Override
            public void onError(Request response, Exception e, String sourceStr) {
                loadingLayout.showError();
            }

            @Override
            public void onResponse(ApiResponse<Expert> expertApiResponse) {
                if (expertApiResponse == null) {
                    loadingLayout.showEmpty();
                    return;
                }

                // Code 0 counts as success even when data is null; showExpert then returns at once
                // and the form stays blank.
                if (expertApiResponse.code == 0) {
                    loadingLayout.showContent();
                    showExpert(expertApiResponse.data);
                } else {
                    loadingLayout.showError();
                }
            }
        });
    }

    private void showExpert(Expert expert) {
        // Returns before touching any field, so existing form values are kept.
        if (expert == null) return;
        // orgId and departmentId are copied here and carry straight through to submit, while the
        // text fields are read again from the views by validateInput.
        expertName = expert.getExpertName();
        cardNo = expert.getCardNo();
        tel = expert.getTel();
        certificateCode = expert.getCertificateCode();
        orgId = expert.getOrgID();
        departmentId = expert.getDepartmentID();
        expertDesc = expert.getExpertDesc();
        job = expert.getJob();

        expertHeadUrl = expert.getExpertHead();
        certificatePic = expert.getCertificatePic();
        cardImage = expert.getCardImage();

        tvName.setText(expertName);
        tvPhone.setText(tel);
        tvIdCard.setText(cardNo);
        tvNumber.setText(certificateCode);
        // Only the names are shown for organization and department; the ids stay in orgId and
        // departmentId.
        tvOrganization.setText(expert.getOrgName());
        tvDepartment.setText(expert.getDepartName());
        tvJob.setText(job);
        tvIntro.setText(expertDesc);
        tvReason.setText(expert.getNoReason());

        // A failed load falls back to the default icon for the avatar and a plain color for the
        // two document images; only the avatar is cropped to a circle.
        Glide.with(this).load(expertHeadUrl).transform(new CircleTransform(this)).error(R.drawable.icon_me).into(imgAvatar);
        Glide.with(this).load(cardImage).error(R.color.line).into(imgIdPic);
        Glide.with(this).load(certificatePic).error(R.color.line).into(imgCertificatePic);
    }


    @Override
    public void onClick(View v) {
        // Returns early when SystemUtil.isRapidClick() is true, so no branch of the switch runs for
        // that click.
        if (SystemUtil.isRapidClick()) return;
        switch (v.getId()) {
            // Records the target first, then asks for storage read permission; request code 100
            // matches the annotated granted and denied handlers further down, which open the
            // picker or show a toast.
            case R.id.ll_avatar:
                uploadType = UPLOAD_TYPE_AVATAR;
                com.permission.core.PermissionHelper.with(this)
                        .requestCode(100)
                        .permission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                        .rationale(permissionCallback)
                        .request();
                break;
            case R.id.img_avatar:
                // A fresh upload, which is what validateInput sends, takes precedence over the server
                // image. This row tests only for null, while the ID and certificate previews also
                // skip empty strings.
                if (avatarUrl != null) {
                    List<String> list = new ArrayList<>();
                    list.add(avatarUrl);
                    SelectorPreviewActivity.start(this, list, 0, false);

                } else if (expertHeadUrl != null) {
                    List<String> list = new ArrayList<>();
                    list.add(expertHeadUrl);
                    SelectorPreviewActivity.start(this, list, 0, false);
                }
                break;
            case R.id.ll_name:
                // The edit dialog writes its result into the TextView passed in; nothing is stored
                // in a field until validateInput reads that view.
                DialogUtils.showEditDialog(this, getString(R.string.name), tvName, 3);
                break;
            case R.id.ll_phone_number:
                DialogUtils.showEditDialog(this, getString(R.string.phone_number), tvPhone, 0);
                break;
            case R.id.ll_id_card:
                DialogUtils.showEditDialog(this, getString(R.string.id_card_num), tvIdCard, 2);
                break;
            // Preview prefers the newly uploaded ID image and falls back to the server one; when
            // both are empty the click does nothing.
            case R.id.img_id_pic://预览身份证照片
                if (!StringUtil.isEmptyOrNull(idPicUrl)) {
                    List<String> list = new ArrayList<>();
                    list.add(idPicUrl);
                    SelectorPreviewActivity.start(this, list, 0, false);
                } else if (!StringUtil.isEmptyOrNull(cardImage)) {
                    List<String> list = new ArrayList<>();
                    list.add(cardImage);
                    SelectorPreviewActivity.start(this, list, 0, false);
                }
                break;
            // Same permission path as the avatar row, but with UPLOAD_TYPE_ID_PIC the picker
            // returns through onActivityResult without cropping.
            case R.id.tv_upload_id:
                uploadType = UPLOAD_TYPE_ID_PIC;
                com.permission.core.PermissionHelper.with(this)
                        .requestCode(100)
                        .permission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                        .rationale(permissionCallback)
                        .request();
                break;
            case R.id.ll_doc_cer_num:
                DialogUtils.showEditDialog(this, getString(R.string.doctor_number), tvNumber, 0);
                break;
            // Same preference order as the ID preview: a fresh certificate upload first, then the
            // server image.
            case R.id.img_certificate_pic:
                if (!StringUtil.isEmptyOrNull(certificatePicUrl)) {
                    List<String> list = new ArrayList<>();
                    list.add(certificatePicUrl);
                    SelectorPreviewActivity.start(this, list, 0, false);
                } else if (!StringUtil.isEmptyOrNull(certificatePic)) {
                    List<String> list = new ArrayList<>();
                    list.add(certificatePic);
                    SelectorPreviewActivity.start(this, list, 0, false);
                }
                break;
            case R.id.tv_upload_certificate:
                uploadType = UPLOAD_TYPE_CERTIFICATE_PIC;
                com.permission.core.PermissionHelper.with(this)
                        .requestCode(100)
                        .permission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                        .rationale(permissionCallback)
                        .request();
                break;
            // The chosen organization comes back in onActivityResult under
            // REQUEST_CODE_SELECT_ORG.
            case R.id.ll_organization:
                Intent intent = new Intent(this, SelectOrgActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_ORG);
                break;
            case R.id.ll_department:
                // Asks for the first page with a page size of 10000, so the whole list can appear
                // in one dialog.
                ParamsMap paramsMap = new ParamsMap();
                paramsMap.put("page_index", "1");
                paramsMap.put("page_size", "10000");
                ApiClient.getDepartmentList(this, "/api/GetDepartmentList", paramsMap, new ResultCallback<ApiResponse<List<Department>>>() {
                    @Override
                    public void onError(Request response, Exception exception, String sourceStr) {
                        ToastUtils.showToast(getString(R.string.register_error));
                    }

                    @Override
                    public void onResponse(final ApiResponse<List<Department>> apiResponse) {
                        // The name array is built in the same order as data, so the index the
                        // dialog reports selects both the shown name and the matching id.
                        if (apiResponse.code == 0 &&
                                apiResponse.data != null) {
                            final String[] array = new String[apiResponse.data.size()];
                            for (int i = 0; i < apiResponse.data.size(); i++) {
                                array[i] = apiResponse.data.get(i).getDepartName();
                            }
                            new AlertDialog.Builder(ExpertCertificationActivity.this)
                                    .setTitle(getString(R.string.company_department_list))
                                    .setSingleChoiceItems(array, -1,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    tvDepartment.setText(array[which]);
                                                    // Picking a row sets both the label and the id and
                                                    // closes the dialog; dismissing without a pick
                                                    // leaves both as they were.
                                                    departmentId = apiResponse.data.get(which).getID();
                                                    dialogInterface.dismiss();
                                                }
                                            })
                                    .create().show();

                        } else {
                            // Shows the server message, or a generic failure text when the message
                            // is empty or null.
                            ToastUtils.showToast(StringUtil.isEmptyOrNull(apiResponse.message) ? getString(R.string.code_fail) : apiResponse.message);
                        }
                    }
                });
                break;
            case R.id.ll_intro:
                DialogUtils.showEditDialog(this, getString(R.string.introduce_expert), tvIntro, 3);
                break;
            case R.id.ll_job:
                DialogUtils.showEditDialog(this, getString(R.string.job), tvJob, 3);
                break;
            case R.id.tv_approve_now://申请专家认证
                // validateInput also refreshes the fields and fills empty image URLs, so it has to
                // run before applyExpert reads them.
                if (validateInput()) {
                    LoadingDialogUtils.showLoading(this);
                    // All arguments come from fields; text values that were empty in the views go
                    // out as null, since validateInput converted them.
                    ApiClient.applyExpert(this, "/api/ApplyExpert",
                            PrefsManager.getUserPrefs().getUserId(), expertName, avatarUrl, cardNo, tel, certificateCode,
                            certificatePicUrl, orgId, departmentId, expertDesc, idPicUrl, job, new ResultCallback<ApiResponse>() {
                                @Override
                                public void onError(Request response, Exception exception, String sourceStr) {
                                    LoadingDialogUtils.dismissLoading();
                                    ToastUtils.showToast(getString(R.string.register_error));
                                }

                                @Override
                                public void onResponse(ApiResponse apiResponse) {
                                    LoadingDialogUtils.dismissLoading();
                                    // The server message is shown in any case, but the screen
                                    // closes only on code 0; on another code the form stays open
                                    // for changes, and a null response only hides the loading
                                    // dialog.
                                    if (apiResponse != null) {
                                        ToastUtils.showToast(apiResponse.message);
                                        if (apiResponse.code == 0) {
                                            finish();
                                        }
                                    }
                                }
                            });
                }
                break;
        }
    }

    /**
     * Reads the form into fields, then checks them in a fixed order and toasts the first problem.
     * Example: valid name and phone but an empty ID number gives the ID-card empty toast and
     * false, and later checks are not reached. Only when name, phone, ID number, ID image,
     * organization and department all pass does it return true.
     */
    private boolean validateInput() {
        boolean res = false;
        // Empty or null text becomes null, so an untouched field is sent as null rather than an
        // empty string.
        expertName = StringUtil.isEmptyOrNull(tvName.getText().toString()) ? null : tvName.getText().toString();
        cardNo = StringUtil.isEmptyOrNull(tvIdCard.getText().toString()) ? null : tvIdCard.getText().toString();
        tel = StringUtil.isEmptyOrNull(tvPhone.getText().toString()) ? null : tvPhone.getText().toString();
        certificateCode = StringUtil.isEmptyOrNull(tvNumber.getText().toString()) ? null : tvNumber.getText().toString();
        expertDesc = StringUtil.isEmptyOrNull(tvIntro.getText().toString()) ? null : tvIntro.getText().toString();
        job = StringUtil.isEmptyOrNull(tvJob.getText().toString()) ? null : tvJob.getText().toString();
        // Example: with no new avatar upload and expertHeadUrl set by showExpert, avatarUrl
        // becomes the server URL and is sent with the application.
        avatarUrl = StringUtil.isEmptyOrNull(avatarUrl) ? expertHeadUrl : avatarUrl;
        idPicUrl = StringUtil.isEmptyOrNull(idPicUrl) ? cardImage : idPicUrl;
        certificatePicUrl = StringUtil.isEmptyOrNull(certificatePicUrl) ? certificatePic : certificatePicUrl;

        // Format pattern that String.format fills with each field's label for the empty-field
        // toasts.
        final String notNull = getString(R.string.can_not_empty);

        if (StringUtil.isEmptyOrNull(expertName)) {
            ToastUtils.showToast(String.format(notNull, getString(R.string.expert_name)));
        } else if (StringUtil.isEmptyOrNull(tel)) {
            ToastUtils.showToast(String.format(notNull, getString(R.string.phone_number)));
        } else if (!PasswordUtils.isPhoneNumber(tel)) {
            ToastUtils.showToast(getString(R.string.enter_correct_phone));
        } else if (StringUtil.isEmptyOrNull(cardNo)) {
            ToastUtils.showToast(String.format(notNull, getString(R.string.id_card)));
        } else if (!PasswordUtils.isIdCardNumber(cardNo)) {
            ToastUtils.showToast(getString(R.string.enter_correct_id_num));
        } else if (StringUtil.isEmptyOrNull(idPicUrl)) {
            ToastUtils.showToast(String.format(notNull, getString(R.string.doctor_idcard_picture)));
        } else if (StringUtil.isEmptyOrNull(orgId)) {
            ToastUtils.showToast(String.format(notNull, getString(R.string.organization)));
        } else if (StringUtil.isEmptyOrNull(departmentId)) {
            ToastUtils.showToast(String.format(notNull, getString(R.string.company_department)));
        } else {
            res = true;
        }

        return res;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to PermissionHelper, which calls the method annotated with the
        // matching request code below.
        com.permission.core.PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs for request code 100 once storage read permission is granted; uploadType was already
     * set by the click that asked.
     */
    @com.permission.core.OnPermissionGranted(100)
    public void onPermissionGranted() {
        openImagePicker();
    }

    /**
     * Denial only shows a toast; uploadType keeps the value of the click that asked.
     */
    @com.permission.core.OnPermissionDenied(100)
    public void onPermissionDenied() {
        ToastUtils.showToast(getString(R.string.upload_img_permission_fail));
    }

    /**
     * Used by every permission request on this screen; when the helper asks for a rationale, the
     * pending request is handed to the confirm dialog.
     */
    com.permission.core.PermissionCallback permissionCallback = new com.permission.core.PermissionCallback() {
        @Override
        public void showRationale(int requestCode, com.permission.core.PermissionRequest request) {
            DialogUtils.showConfirmDialog(ExpertCertificationActivity.this,
                    "友好提醒",
                    "没有读取文件权限无法选择照片，请把权限赐予我吧！",
                    request);
        }


    };

    /**
     * Opens the picker in single-choice mode with the camera option shown, so one image comes back
     * for the target held in uploadType.
     */
    private void openImagePicker() {
        Intent intent = new Intent(this, PickerActivity.class);
        intent.putExtra(IntentKeys.singleChoice, true);
        imagePicker.setSelectMode(0);
        imagePicker.setShowCamera(true);
        // Only the avatar is cropped and started without a result. Its upload happens in onImageSelected(Bitmap,
        // float), which acts only when uploadType is UPLOAD_TYPE_AVATAR. The ID and certificate
        // images come back through onActivityResult under REQUEST_CODE_PICK_IMAGE.
        if (uploadType == UPLOAD_TYPE_AVATAR) {
            intent.putExtra(IntentKeys.isCrop, true);
            startActivity(intent);
        } else {
            intent.putExtra(IntentKeys.isCrop, false);
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes are passed to super only.
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE://选择证件图片后上传
                // Any result other than RESULT_OK, such as a cancel, uploads nothing.
                if (resultCode == RESULT_OK) {
                    ToastUtils.showToast(R.string.upload_img_ing);
                    // Single choice means the first selected image is the one just picked.
                    File file = new File(imagePicker.getSelectedImages().get(0).path);
                    // Both types upload the same file to the same endpoint; uploadType only
                    // decides which URL field and preview take the result.
                    if (uploadType == UPLOAD_TYPE_ID_PIC) {
                        ApiClient.uploadImage(this, "/api/ImageUpload", file, new ResultCallback<ApiResponse<String>>() {
                            @Override
                            public void onError(Request response, Exception exception, String sourceStr) {
                                ToastUtils.showToast(getString(R.string.register_error));
                                ToastUtils.showToast(StringUtil.isEmptyOrNull(sourceStr) ? getString(R.string.code_fail) : sourceStr);
                            }

                            @Override
                            public void onResponse(ApiResponse<String> response) {
                                // The returned data is stored as the new ID image URL and shown in
                                // place of the server image; validateInput then prefers it over
                                // cardImage.
                                idPicUrl = response.data;
                                Glide.with(ExpertCertificationActivity.this)
                                        .load(idPicUrl)
                                        .into(imgIdPic);
                            }
                        });
                    } else if (uploadType == UPLOAD_TYPE_CERTIFICATE_PIC) {
                        // Same as the ID upload, but the returned URL goes to certificatePicUrl
                        // and the certificate preview.
                        ApiClient.uploadImage(this, "/api/ImageUpload", file, new ResultCallback<ApiResponse<String>>() {
                            @Override
                            public void onError(Request response, Exception exception, String sourceStr) {
                                ToastUtils.showToast(getString(R.string.register_error));
                                ToastUtils.showToast(StringUtil.isEmptyOrNull(sourceStr) ? getString(R.string.code_fail) : sourceStr);
                            }

                            @Override
                            public void onResponse(ApiResponse<String> response) {
                                certificatePicUrl = response.data;
                                Glide.with(ExpertCertificationActivity.this)
                                        .load(certificatePicUrl)
                                        .into(imgCertificatePic);
                            }
                        });
                    }
                }
                break;
            case REQUEST_CODE_SELECT_ORG:
                // SelectOrgActivity's reply is taken only with this result code; anything else,
                // including a cancel, leaves the organization unchanged.
                if (resultCode == 16091) {
                    tvOrganization.setText(data.getStringExtra("orgName"));
                    orgId = data.getStringExtra("orgId");
                }
                break;
        }
    }

    @Override
    public void onImageSelected(Bitmap bitmap, float degress) {
        // A null bitmap from the picker is ignored, with no toast.
        if (bitmap == null) return;
        ToastUtils.showToast(R.string.upload_img_ing);
        // The cropped bitmap is written to a file before any upload, but only the avatar type
        // uploads it; for other types the file is left unused.
        File file = imagePicker.saveBitmapToFile(bitmap, this);
        if (uploadType == UPLOAD_TYPE_AVATAR) {
            ApiClient.uploadImage(this, "/api/ImageUpload", file, new ResultCallback<ApiResponse<String>>() {
                @Override
                public void onError(Request response, Exception exception, String sourceStr) {
                    ToastUtils.showToast(getString(R.string.register_error));
                    ToastUtils.showToast(StringUtil.isEmptyOrNull(sourceStr) ? getString(R.string.code_fail) : sourceStr);
                }

                @Override
                public void onResponse(ApiResponse<String> response) {
                    // The new URL replaces the avatar, and from here on avatarUrl takes precedence
                    // over expertHeadUrl in the preview and on submit.
                    avatarUrl = response.data;
                    Glide.with(ExpertCertificationActivity.this).load(avatarUrl).transform(new CircleTransform(ExpertCertificationActivity.this)).into(imgAvatar);
                }
            });
        }
    }



    @Override
    protected void onDestroy() {
        // Counterpart of imagePicker.addOnImagePickListener(this) in initViews, made before super.onDestroy.
        if (imagePicker != null) {
            imagePicker.removeOnImagePickListener(this);
        }
        super.onDestroy();
    }
}
