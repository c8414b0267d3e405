/*
 * Runs a form for applying for organization certification. The user fills in fields through edit
 * dialogs, pickers and server-fetched lists, uploads an icon, an ID photo and a certificate photo,
 * and sends everything in one request. A review status from the launch intent decides whether an
 * earlier rejected application is fetched and prefilled. Values live both in the visible TextViews
 * and in String fields: validateForm copies the views into the fields just before submission,
 * while the level, area and uploaded image URLs are held only in fields set by selection and
 * upload callbacks. uploadType, set on click, tells the later permission, picker and upload
 * callbacks which image is being replaced.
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
import com.example.onlinestudy.callback.CityListener;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.AppRequest;
import com.example.onlinestudy.model.City;
import com.example.onlinestudy.model.MyInfo;
import com.example.onlinestudy.model.OrgLevel;
import com.example.onlinestudy.model.Orgnazition;
import com.example.onlinestudy.model.Province;
import com.example.onlinestudy.utils.DialogUtils;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.PasswordUtils;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.SystemUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.CircleTransform;
import com.example.onlinestudy.widget.LoadingLayout;
import com.example.onlinestudy.widget.CityPickerDialog;
import com.permission.core.OnPermissionDenied;
import com.permission.core.OnPermissionGranted;
import com.permission.core.PermissionCallback;
import com.permission.core.PermissionHelper;
import com.permission.core.PermissionRequest;
import com.pizidea.imagepicker.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Acts as its own click listener, city-selection listener and image-pick listener, so each of
 * these callbacks reads and writes the same instance fields.
 */
public class OrganizationCertificationActivity extends BaseToolBarActivity implements View.OnClickListener, CityListener, ImagePicker.OnImagePickListener {
    /**
     * Values for uploadType. They tell the permission, picker and result callbacks which of the
     * three images the current pick belongs to.
     */
    private static final int TYPE_ICON = 1;
    private static final int TYPE_ID_PIC = 2;
    private static final int TYPE_CERTIFICATE_PIC = 3;
    /**
     * Marks the uncropped picks for the ID and certificate photos, which return through
     * onActivityResult. The cropped icon pick does not use this code.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 5413;

    private ImageView certificatePicView;
    private ImageView idPicView;
    private ImageView iconView;
    private TextView orgDescView;
    private TextView certificateTypeView;
    private TextView uploadCertificateView;
    private TextView uploadIdView;
    private TextView orgNameEdit;
    private TextView orgIntroEdit;
    private TextView certificateNumEdit;
    private TextView contactEdit;
    private TextView contactNumEdit;
    private TextView approveNowView;
    private TextView orgAddressView;
    private TextView orgWebView;
    TextView orgLevelView;
    private TextView orgEmailView;
    private TextView orgAreaView;
    private TextView reasonView;
    private TextView statusView;
    /**
     * Review status read from the launch intent. It defaults to 0 when no extra was passed.
     */
    private int orgStatus;
    private ImagePicker imagePicker;
    /**
     * Server ID of the chosen area. It is set by onCitySelected or from a loaded application, and
     * validateForm requires it.
     */
    private String areaId = null;
    /**
     * Server ID of the chosen level. It is set from the level dialog or from a loaded application,
     * and it is sent instead of the level name shown in orgLevelView.
     */
    String orgLevelId = null;
    /**
     * URLs returned by the upload endpoint for images picked during this session. Each stays null
     * until its upload succeeds, and validateForm falls back to the loaded URL when it is empty.
     */
    private String uploadedCertificatePic = null;
    private String uploadedIdPic = null;
    private String uploadedIcon = null;
    /**
     * The image the current pick targets. It is set on click before the permission request and
     * read later by openImagePicker, onImageSelected and onActivityResult, so all of them act on
     * the value from the most recent tap.
     */
    private int uploadType;
    private LoadingLayout loadingLayout;
    private String orgId;
    /**
     * Values from a loaded application. The text values are overwritten from the views in
     * validateForm, while certificatePic, orgPhonePic and logo remain the fallbacks for submission
     * and preview.
     */
    private String orgName;
    private String certificatePic;
    private String orgPhonePic;
    private String logo;
    private String certificateCode;
    private String orgDesc;
    private String tel;
    private String orgTitle;
    private String orgAddress;
    private String orgWeb;
    private String certificateType;
    private String email;
    private String linkMan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_certification);
        Toolbar toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.org_cer));
        // A missing extra yields 0, which takes the not-applied branch in initViews.
        orgStatus = getIntent().getIntExtra(IntentKeys.reviewCode, 0);
        initViews();
    }

    private void initViews() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        certificatePicView = (ImageView) findViewById(R.id.iv_certificate_pic);
        idPicView = (ImageView) findViewById(R.id.iv_id_pic);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        LinearLayout llIcon = (LinearLayout) findViewById(R.id.ll_icon);
        LinearLayout llOrgDesc = (LinearLayout) findViewById(R.id.ll_org_desc);
        LinearLayout llCertificateType = (LinearLayout) findViewById(R.id.ll_certificate_type);
        LinearLayout llOrgName = (LinearLayout) findViewById(R.id.ll_org_name);
        LinearLayout llOrgIntro = (LinearLayout) findViewById(R.id.ll_org_intro);
        LinearLayout llCertificateNum = (LinearLayout) findViewById(R.id.ll_certificate_num);
        LinearLayout llContact = (LinearLayout) findViewById(R.id.ll_contact);
        LinearLayout llContactNum = (LinearLayout) findViewById(R.id.ll_contact_num);
        LinearLayout llOrgAddress = (LinearLayout) findViewById(R.id.ll_org_address);
        LinearLayout llOrgWeb = (LinearLayout) findViewById(R.id.ll_org_web);
        LinearLayout llOrgLevel = (LinearLayout) findViewById(R.id.ll_org_level);
        LinearLayout llOrgEmail = (LinearLayout) findViewById(R.id.ll_org_email);
        LinearLayout llOrgArea = (LinearLayout) findViewById(R.id.ll_org_area);
        LinearLayout llReason = (LinearLayout) findViewById(R.id.ll_reason);
        orgNameEdit = (TextView) findViewById(R.id.et_org_name);
        orgIntroEdit = (TextView) findViewById(R.id.et_org_intro);
        certificateNumEdit = (TextView) findViewById(R.id.et_certificate_num);
        contactEdit = (TextView) findViewById(R.id.et_contact);
        contactNumEdit = (TextView) findViewById(R.id.et_contact_num);
        orgDescView = (TextView) findViewById(R.id.tv_org_desc);
        certificateTypeView = (TextView) findViewById(R.id.tv_certificate_type);
        uploadCertificateView = (TextView) findViewById(R.id.tv_upload_certificate);
        uploadIdView = (TextView) findViewById(R.id.tv_upload_id);
        orgAddressView = (TextView) findViewById(R.id.tv_org_address);
        orgWebView = (TextView) findViewById(R.id.tv_org_web);
        orgLevelView = (TextView) findViewById(R.id.tv_org_level);
        orgEmailView = (TextView) findViewById(R.id.tv_org_email);
        orgAreaView = (TextView) findViewById(R.id.tv_org_area);
        reasonView = (TextView) findViewById(R.id.tv_reason);
        statusView = (TextView) findViewById(R.id.tv_status);
        approveNowView = (TextView) findViewById(R.id.tv_approve_now);

        llIcon.setOnClickListener(this);
        llOrgName.setOnClickListener(this);
        llOrgIntro.setOnClickListener(this);
        llOrgDesc.setOnClickListener(this);
        llCertificateType.setOnClickListener(this);
        llCertificateNum.setOnClickListener(this);
        llContact.setOnClickListener(this);
        llContactNum.setOnClickListener(this);
        llOrgAddress.setOnClickListener(this);
        llOrgWeb.setOnClickListener(this);
        llOrgLevel.setOnClickListener(this);
        llOrgEmail.setOnClickListener(this);
        llOrgArea.setOnClickListener(this);

        idPicView.setOnClickListener(this);
        certificatePicView.setOnClickListener(this);
        iconView.setOnClickListener(this);
        uploadIdView.setOnClickListener(this);
        uploadCertificateView.setOnClickListener(this);
        approveNowView.setOnClickListener(this);

        // The picker is obtained as a shared instance. The listener registered here is removed
        // again in onDestroy, so the two calls must stay paired.
        imagePicker = ImagePicker.getInstance();
        imagePicker.addOnImagePickListener(this);


        // status 21: the application was rejected, show the reason and the submitted data
        if (orgStatus == MyInfo.IDENTITY_STATUS_CHECK_REJECT) {
            statusView.setText(getString(R.string.check_fail));
            llReason.setVisibility(View.VISIBLE);
            // Only the rejected case fetches server data; in every other case the form starts
            // blank.
            loadOrganization();
        } else {
            // Any other status, including the default 0, shows a fixed label and leaves the reason
            // row hidden.
            statusView.setText("未申请");

        }
    }

    /**
     * Fetches the current user's application by user id and switches the loading layout. A failure
     * shows the error view, null data shows the empty view, and otherwise the content is shown and
     * filled in by showOrganization.
     */
    private void loadOrganization() {
        ParamsMap paramsMap = new ParamsMap();
        paramsMap.put("userid", PrefsManager.getUserPrefs().getUserId());
        ApiClient.getOrganization(this, "/api/GetOrganizationById", paramsMap, new ResultCallback<ApiResponse<Orgnazition>>() {
            @Override
            public void onError(Request request, Exception e, String msg) {
                loadingLayout.showError();
            }

            @Override
            public void onResponse(ApiResponse<Orgnazition> response) {
                if (response.data != null) {
                    loadingLayout.showContent();
                    showOrganization(response.data);
                } else {
                    loadingLayout.showEmpty();
                }

            }
        });
    }

    /**
     * Fills both the views and the backing fields from the server record, so resubmitting without
     * changes sends the same values. The type code is mapped back to a label, and the three stored
     * image URLs are loaded with Glide. The logo is cropped to a circle and falls back to a
     * default icon on error.
     */
    private void showOrganization(Orgnazition data) {
        orgNameEdit.setText(data.getOrgName());
        orgAreaView.setText(data.getCity());
        orgIntroEdit.setText(data.getOrgTitle());
        orgDescView.setText(data.getOrgDesc());
        // A code becomes its label here, for example 1 becomes the business license label.
        // validateForm later turns the label back into a code.
        certificateTypeView.setText(toCertificateTypeName(data.getCertificateType()));
        certificateNumEdit.setText(data.getCertificateCode());
        contactEdit.setText(data.getLinkMan());
        contactNumEdit.setText(data.getTel());
        orgAddressView.setText(data.getOrgAddress());
        orgWebView.setText(data.getOrgWeb());
        // The level name goes to the view while its ID is kept in orgLevelId. The level dialog
        // pairs them in the same way.
        orgLevelView.setText(data.getLevel());
        orgEmailView.setText(data.getEmail());
        reasonView.setText(data.getNoReason());
        orgName = data.getOrgName();
        orgAddress = data.getOrgAddress();
        orgDesc = data.getOrgDesc();
        orgTitle = data.getOrgTitle();
        tel = data.getTel();
        orgWeb = data.getOrgWeb();
        orgLevelId = data.getOrgLevelID();
        email = data.getEmail();
        linkMan = data.getLinkMan();
        areaId = data.getAreaID();
        orgId = data.getID();
        certificateType = data.getCertificateType();
        certificateCode = data.getCertificateCode();
        certificatePic = data.getCertificatePic();
        orgPhonePic = data.getOrgPhonePic();
        logo = data.getLogo();
        Glide.with(this).load(logo).transform(new CircleTransform(this)).error(R.drawable.list_icon_jigou).into(iconView);
        Glide.with(this).load(orgPhonePic).into(idPicView);
        Glide.with(this).load(certificatePic).into(certificatePicView);
    }

    @Override
    public void onClick(View v) {
        // Returns early when SystemUtil reports a rapid click, so a quick repeated tap does not
        // run the handler a second time.
        if (SystemUtil.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_upload_id:
                // uploadType is set before the permission request because the grant callback, and
                // later the picker result, read it to decide which image this pick fills.
                uploadType = TYPE_ID_PIC;
                // All three image entries use request code 100, which matches the annotated grant
                // and deny handlers. The rationale step is handled by permissionListener.
                PermissionHelper.with(this)
                        .requestCode(100)
                        .permission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                        .rationale(permissionListener)
                        .request();
                break;
            case R.id.tv_upload_certificate:
                uploadType = TYPE_CERTIFICATE_PIC;
                PermissionHelper.with(this)
                        .requestCode(100)
                        .permission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                        .rationale(permissionListener)
                        .request();
                break;
            case R.id.tv_approve_now:
                // Validation also refreshes the String fields from the views, so it must run
                // before the request below is built from those fields.
                if (validateForm()) {
                    // The apply call is built from the gathered fields, wrapped in an AppRequest
                    // tagged applyOrgReq, and handed to addRequest.
                    AppRequest appRequest = new AppRequest(OrganizationCertificationActivity.class,
                            ApiClient.applyOrganization(this, "/api/ApplyOrganization", PrefsManager.getUserPrefs().getUserId(),
                                    orgName,
                                    orgAddress,
                                    orgDesc,
                                    uploadedIcon,
                                    uploadedIdPic,
                                    orgTitle,
                                    tel,
                                    orgWeb,
                                    orgLevelId,
                                    areaId,
                                    certificateCode,
                                    uploadedCertificatePic,
                                    certificateType,
                                    email,
                                    linkMan,
                                    new ResultCallback<ApiResponse>() {
                                        @Override
                                        public void onError(Request request, Exception e, String msg) {
                                            // On failure a generic message is shown first, then
                                            // the server message when one is present.
                                            ToastUtils.showToast(getString(R.string.register_error));
                                            if (!StringUtil.isEmptyOrNull(msg))
                                                ToastUtils.showToast(msg);
                                        }

                                        @Override
                                        public void onResponse(ApiResponse response) {
                                            // On success the server message is shown, or a default
                                            // text when it is empty, and the screen closes.
                                            ToastUtils.showToast(StringUtil.isEmptyOrNull(response.message) ? getString(R.string.code_success) : response.message);
                                            finish();
                                        }
                                    }),
                            true, "applyOrgReq");
                    addRequest(appRequest);
                }
                break;
            case R.id.ll_certificate_num:
                // The dialog is given the certificate number view, and validateForm later reads
                // the number from that view's text.
                DialogUtils.showEditDialog(this, getString(R.string.org_cer_num), certificateNumEdit, 0);
                break;
            case R.id.iv_certificate_pic:
                // Previews the image picked during this session first, otherwise the one from the
                // loaded application. When neither exists, the tap does nothing.
                if (!StringUtil.isEmptyOrNull(uploadedCertificatePic)) {
                    List<String> imgs = new ArrayList<>();
                    imgs.add(uploadedCertificatePic);
                    SelectorPreviewActivity.start(this, imgs, 0, false);
                } else if (!StringUtil.isEmptyOrNull(certificatePic)) {
                    List<String> imgs = new ArrayList<>();
                    imgs.add(certificatePic);
                    SelectorPreviewActivity.start(this, imgs, 0, false);
                }
                break;
            case R.id.ll_org_name:
                DialogUtils.showEditDialog(this, getString(R.string.org_name), orgNameEdit, 3);
                break;
            case R.id.ll_org_level:
                // The loading dialog is dismissed in both callbacks below, so every way out of
                // this request must keep dismissing it.
                LoadingDialogUtils.showLoading(this);
                ParamsMap paramsMap = new ParamsMap();
                // Requests the first page of up to 100 levels. Any level beyond that never appears
                // in the choice list.
                paramsMap.put("page_index", "1");
                paramsMap.put("page_size", "100");
                ApiClient.getOrgLevelList(this, "/api/GetOrganizationLevelList", paramsMap, new ResultCallback<ApiResponse<List<OrgLevel>>>() {
                    @Override
                    public void onError(Request request, Exception e, String msg) {
                        LoadingDialogUtils.dismissLoading();
                        ToastUtils.showToast(getString(R.string.register_error));
                    }

                    @Override
                    public void onResponse(final ApiResponse<List<OrgLevel>> response) {
                        LoadingDialogUtils.dismissLoading();
                        if (response.data != null) {
                            // Labels are built in the same order as response.data, so the chosen
                            // index selects both the label and the ID. For example, which = 2
                            // shows the third level name and stores the third level's ID.
                            final String[] certificates = new String[response.data.size()];
                            for (int i = 0; i < response.data.size(); i++) {
                                certificates[i] = response.data.get(i).getLevel();
                            }
                            // -1 means no item is checked when the dialog opens.
                            new AlertDialog.Builder(OrganizationCertificationActivity.this).setTitle(getString(R.string.org_level)).setSingleChoiceItems(certificates, -1, new
                                    DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            orgLevelView.setText(certificates[which]);
                                            orgLevelId = response.data.get(which).getID();
                                            dialog.dismiss();
                                        }

                                    }).create().show();

                        } else {
                            // A null list shows the server message, or a default failure text when
                            // that message is empty.
                            ToastUtils.showToast(StringUtil.isEmptyOrNull(response.message) ? getString(R.string.code_fail) : response.message);
                        }
                    }
                });


                break;
            case R.id.ll_org_intro:
                DialogUtils.showEditDialog(this, getString(R.string.org_intro), orgIntroEdit, 3);
                break;
            case R.id.ll_org_address:
                DialogUtils.showEditDialog(this, getString(R.string.org_address), orgAddressView, 3);
                break;
            case R.id.iv_id_pic:
                // Same preference as the certificate preview: the ID photo uploaded this session
                // first, then the loaded one.
                if (!StringUtil.isEmptyOrNull(uploadedIdPic)) {
                    List<String> imgs = new ArrayList<>();
                    imgs.add(uploadedIdPic);
                    SelectorPreviewActivity.start(this, imgs, 0, false);
                } else if (!StringUtil.isEmptyOrNull(orgPhonePic)) {
                    List<String> imgs = new ArrayList<>();
                    imgs.add(orgPhonePic);
                    SelectorPreviewActivity.start(this, imgs, 0, false);
                }
                break;
            case R.id.ll_certificate_type:
                // Labels come from a string array resource, and only the view is updated here.
                // validateForm converts the label through toCertificateTypeCode, so these labels
                // must match the strings it compares against, or the code becomes 99.
                final String[] certificates = getResources().getStringArray(R.array.certificate_array);
                new AlertDialog.Builder(this).setTitle(getString(R.string.cer_type)).setSingleChoiceItems(certificates, -1, new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                certificateTypeView.setText(certificates[which]);
                                dialog.dismiss();
                            }

                        }).create().show();
                break;
            case R.id.ll_contact:
                DialogUtils.showEditDialog(this, getString(R.string.contact_person), contactEdit, 3);
                break;
            case R.id.ll_contact_num:
                DialogUtils.showEditDialog(this, getString(R.string.contact_person_phone), contactNumEdit, 1);
                break;
            case R.id.ll_org_email:
                DialogUtils.showEditDialog(this, getString(R.string.email), orgEmailView, 2);
                break;
            case R.id.ll_org_web:
                DialogUtils.showEditDialog(this, getString(R.string.org_web), orgWebView, 3);
                break;
            case R.id.ll_org_desc:
                DialogUtils.showEditDialog(this, getString(R.string.org_desc), orgDescView, 3);
                break;
            case R.id.ll_icon:
                // The icon follows the same permission path as the other images, but
                // openImagePicker opens it with cropping.
                uploadType = TYPE_ICON;
                PermissionHelper.with(this)
                        .requestCode(100)
                        .permission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                        .rationale(permissionListener)
                        .request();
                break;
            case R.id.iv_icon:
                // Prefers the icon uploaded during this session, then the loaded logo.
                if (uploadedIcon != null) {
                    List<String> imgs = new ArrayList<>();
                    imgs.add(uploadedIcon);
                    SelectorPreviewActivity.start(this, imgs, 0, false);
                } else if (logo != null) {
                    List<String> imgs = new ArrayList<>();
                    imgs.add(logo);
                    SelectorPreviewActivity.start(this, imgs, 0, false);
                }
                break;
            case R.id.ll_org_area:
                // The area list is fetched again on every tap before the picker opens.
                showAreaDialog();
                break;
        }
    }

    /**
     * Copies each view's text into its field, with empty text becoming null, and substitutes
     * loaded image URLs where nothing was uploaded. It then checks the required fields in a fixed
     * order and shows a toast for the first one that fails, returning true only when all pass. The
     * fields are written even when validation fails.
     */
    private boolean validateForm() {
        boolean ret = false;
        orgName = StringUtil.isEmptyOrNull(orgNameEdit.getText().toString()) ? null : orgNameEdit.getText().toString();
        orgAddress = StringUtil.isEmptyOrNull(orgAddressView.getText().toString()) ? null : orgAddressView.getText().toString();
        orgDesc = StringUtil.isEmptyOrNull(orgDescView.getText().toString()) ? null : orgDescView.getText().toString();
        orgTitle = StringUtil.isEmptyOrNull(orgIntroEdit.getText().toString()) ? null : orgIntroEdit.getText().toString();
        tel = StringUtil.isEmptyOrNull(contactNumEdit.getText().toString()) ? null : contactNumEdit.getText().toString();
        orgWeb = StringUtil.isEmptyOrNull(orgWebView.getText().toString()) ? null : orgWebView.getText().toString();
        certificateCode = StringUtil.isEmptyOrNull(certificateNumEdit.getText().toString()) ? null : certificateNumEdit.getText().toString();
        // An empty label gives null. Any label other than the two known ones maps to 99.
        certificateType = StringUtil.isEmptyOrNull(certificateTypeView.getText().toString()) ? null : toCertificateTypeCode(certificateTypeView.getText().toString());
        email = StringUtil.isEmptyOrNull(orgEmailView.getText().toString()) ? null : orgEmailView.getText().toString();
        linkMan = StringUtil.isEmptyOrNull(contactEdit.getText().toString()) ? null : contactEdit.getText().toString();
        // Because of this fallback, a resubmitted application keeps its old images unless new ones
        // were uploaded. After these lines the upload fields hold exactly the URLs that will be
        // sent.
        uploadedIcon = StringUtil.isEmptyOrNull(uploadedIcon) ? logo : uploadedIcon;
        uploadedIdPic = StringUtil.isEmptyOrNull(uploadedIdPic) ? orgPhonePic : uploadedIdPic;
        uploadedCertificatePic = StringUtil.isEmptyOrNull(uploadedCertificatePic) ? certificatePic : uploadedCertificatePic;
        // The order decides which single message the user sees. For example, with both the name
        // and the phone empty, only the name message appears.
        if (StringUtil.isEmptyOrNull(orgName)) {
            ToastUtils.showToast(String.format(getString(R.string.can_not_empty), getString(R.string.org_name)));
        } else if (StringUtil.isEmptyOrNull(orgLevelId)) {
            ToastUtils.showToast(String.format(getString(R.string.can_not_empty), getString(R.string.org_level)));
        } else if (StringUtil.isEmptyOrNull(areaId)) {
            ToastUtils.showToast(String.format(getString(R.string.can_not_empty), getString(R.string.org_area)));
        } else if (StringUtil.isEmptyOrNull(certificateType)) {
            ToastUtils.showToast(String.format(getString(R.string.can_not_empty), getString(R.string.cer_type)));
        } else if (StringUtil.isEmptyOrNull(certificateCode)) {
            ToastUtils.showToast(String.format(getString(R.string.can_not_empty), getString(R.string.org_cer_num)));
        } else if (StringUtil.isEmptyOrNull(uploadedCertificatePic)) {
            ToastUtils.showToast(String.format(getString(R.string.can_not_empty), getString(R.string.org_cer_img)));
        } else if (StringUtil.isEmptyOrNull(linkMan)) {
            ToastUtils.showToast(String.format(getString(R.string.can_not_empty), getString(R.string.contact_person)));
        } else if (StringUtil.isEmptyOrNull(tel)) {
            ToastUtils.showToast(String.format(getString(R.string.can_not_empty), getString(R.string.contact_person_phone)));
        } else if (!PasswordUtils.isValidPhone(tel)) {
            ToastUtils.showToast(getString(R.string.enter_correct_phone_mobile));
        } else if (!StringUtil.isEmptyOrNull(email) && !PasswordUtils.isValidEmail(email)) {
            ToastUtils.showToast(getString(R.string.enter_correct_email));
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * Maps a displayed certificate label back to its code by comparing it with the string
     * resources. The business license label gives 1, the tax registration certificate label gives
     * 2, and anything else gives 99.
     */
    private String toCertificateTypeCode(String s) {
        String code;
        if (s.equals(getString(R.string.business_license))) {
            code = "1";
        } else if (s.equals(getString(R.string.tax_registration_certificate))) {
            code = "2";
        } else {
            code = "99";
        }
        return code;
    }

    /**
     * Reverse mapping used for display. 1 and 2 give their labels, while 99 and any unrecognized
     * code both give the other label.
     */
    private String toCertificateTypeName(String s) {
        String code;
        switch (s) {
            case "1":
                code = getString(R.string.business_license);
                break;
            case "2":
                code = getString(R.string.tax_registration_certificate);
                break;
            case "99":
                code = getString(R.string.other);
                break;
            default:
                code = getString(R.string.other);
                break;
        }
        return code;
    }

    /**
     * Handles only the rationale step. Grant and denial go to the methods annotated for request
     * code 100.
     */
    private PermissionCallback permissionListener = new PermissionCallback() {
        @Override
        public void showRationale(int requestCode, PermissionRequest request) {
            DialogUtils.showConfirmDialog(OrganizationCertificationActivity.this, "友好提醒", "没有读取文件权限无法选择照片，请把权限赐予我吧！", request);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to PermissionHelper together with this activity, whose
        // methods carry the annotations for request code 100.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnPermissionGranted(100)
    public void onPermissionGranted() {
        // Reached only after the storage permission is granted. By then the click has already
        // stored the target image in uploadType.
        openImagePicker();
    }

    @OnPermissionDenied(100)
    public void onPermissionDenied() {
        ToastUtils.showToast(getString(R.string.upload_img_permission_fail));
    }

    /**
     * Sets the shared picker to a single choice with a camera entry, then opens the picker screen.
     * The icon is cropped and started with startActivity, which is why onImageSelected handles
     * only the icon. The other types are not cropped and come back through onActivityResult with
     * REQUEST_CODE_PICK_IMAGE.
     */
    private void openImagePicker() {
        Intent intent = new Intent(this, PickerActivity.class);
        intent.putExtra(IntentKeys.singleChoice, true);
        imagePicker.setSelectMode(0);
        imagePicker.setShowCamera(true);
        if (uploadType == TYPE_ICON) {
            intent.putExtra(IntentKeys.isCrop, true);
            startActivity(intent);
        } else {
            intent.putExtra(IntentKeys.isCrop, false);
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the listener registration made in initViews on the shared picker.
        if (imagePicker != null) {
            imagePicker.removeOnImagePickListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onCitySelected(City city) {
        // Stores the display name and the ID together. The ID is what validateForm requires and
        // what the application sends.
        orgAreaView.setText(city.getCity());
        areaId = city.getID();

    }

    /**
     * Shows a loading dialog and fetches the area list as Province entries with a page size of
     * 10000. It then opens a CityPickerDialog whose selection reports back to this activity
     * through onCitySelected.
     */
    private void showAreaDialog() {
        LoadingDialogUtils.showLoading(this);
        ParamsMap paramsMap = new ParamsMap();
        paramsMap.put("page_index", "1");
        paramsMap.put("page_size", "10000");
        ApiClient.getAreaList(this, "/api/GetAreaList", paramsMap, new ResultCallback<ApiResponse<List<Province>>>() {
            @Override
            public void onError(Request request, Exception e, String msg) {
                LoadingDialogUtils.dismissLoading();
                if (StringUtil.isEmptyOrNull(msg)) {
                    ToastUtils.showToast(getString(R.string.register_error));
                } else {
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            public void onResponse(ApiResponse<List<Province>> response) {
                LoadingDialogUtils.dismissLoading();
                if (response.data != null) {
                    List<Province> areaList = response.data;
                    CityPickerDialog locationDialog = new CityPickerDialog(OrganizationCertificationActivity.this, R.style.loading_dialog, areaList);
                    locationDialog.setCityListener(OrganizationCertificationActivity.this);
                    locationDialog.show();
                } else {
                    // With no data, the server message is shown as it is.
                    ToastUtils.showToast(response.message);
                }


            }
        });
    }

    @Override
    public void onImageSelected(Bitmap bitmap, float scale) {
        // A null bitmap is ignored without any toast.
        if (bitmap == null) return;
        ToastUtils.showToast(R.string.upload_img_ing);
        // The picker writes the bitmap to a file before upload. Only the icon is uploaded here,
        // since 1 equals TYPE_ICON, and the other types are handled in onActivityResult.
        File file = imagePicker.saveBitmapToFile(bitmap, this);
        if (uploadType == 1) {
            ApiClient.uploadImage(OrganizationCertificationActivity.this, "/api/ImageUpload", file, new ResultCallback<ApiResponse<String>>() {
                @Override
                public void onError(Request request, Exception e, String msg) {
                    if (StringUtil.isEmptyOrNull(msg)) {
                        ToastUtils.showToast(getString(R.string.register_error));
                    } else {
                        ToastUtils.showToast(msg);
                    }
                }

                @Override
                public void onResponse(ApiResponse<String> response) {
                    // The returned URL replaces the loaded logo when the form is submitted, and it
                    // is shown cropped to a circle.
                    uploadedIcon = response.data;
                    Glide.with(OrganizationCertificationActivity.this).load(uploadedIcon).transform(new CircleTransform(OrganizationCertificationActivity.this)).into(iconView);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the uncropped pick request is handled. Other request codes and cancelled results
        // are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    ToastUtils.showToast(R.string.upload_img_ing);
                    // In single-choice mode the first selected image is the one that was picked,
                    // and its file path is uploaded as it is.
                    File file = new File(imagePicker.getSelectedImages().get(0).path);
                    // uploadType still holds the value set by the click that started this pick,
                    // and it routes the returned URL to either the ID field or the certificate
                    // field.
                    if (uploadType == TYPE_ID_PIC) {
                        ApiClient.uploadImage(OrganizationCertificationActivity.this, "/api/ImageUpload", file, new ResultCallback<ApiResponse<String>>() {
                            @Override
                            public void onError(Request request, Exception e, String msg) {
                                if (StringUtil.isEmptyOrNull(msg)) {
                                    ToastUtils.showToast(getString(R.string.register_error));
                                } else {
                                    ToastUtils.showToast(msg);
                                }
                            }

                            @Override
                            public void onResponse(ApiResponse<String> response) {
                                // This URL takes precedence over the loaded ID photo, both in
                                // validateForm and in the preview.
                                uploadedIdPic = response.data;
                                Glide.with(OrganizationCertificationActivity.this).load(uploadedIdPic).into(idPicView);
                            }
                        });
                    } else if (uploadType == TYPE_CERTIFICATE_PIC) {
                        ApiClient.uploadImage(OrganizationCertificationActivity.this, "/api/ImageUpload", file, new ResultCallback<ApiResponse<String>>() {
                            @Override
                            public void onError(Request request, Exception e, String msg) {
                                if (StringUtil.isEmptyOrNull(msg)) {
                                    ToastUtils.showToast(getString(R.string.register_error));
                                } else {
                                    ToastUtils.showToast(msg);
                                }
                            }

                            @Override
                            public void onResponse(ApiResponse<String> response) {
                                // This URL takes precedence over the loaded certificate photo,
                                // both in validateForm and in the preview.
                                uploadedCertificatePic = response.data;
                                Glide.with(OrganizationCertificationActivity.this).load(uploadedCertificatePic).into(certificatePicView);
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Entry point that passes the review status under the key onCreate reads. A rejected status
     * makes the screen load the earlier application.
     */
    public static void start(Context context, int orgStatus) {
        Intent intent = new Intent(context, OrganizationCertificationActivity.class);
        intent.putExtra(IntentKeys.reviewCode, orgStatus);
        context.startActivity(intent);
    }
}
