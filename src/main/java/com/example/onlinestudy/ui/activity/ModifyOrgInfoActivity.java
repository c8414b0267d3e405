/*
 * Lets the signed-in user view and edit their organization's profile. On start it fetches the
 * organization for the stored user id, and only a non-null result binds the views and fills them.
 * The server's logo, ID picture, certificate picture and name are also kept as saved values. Taps
 * on rows open edit dialogs, the city picker or the image picker, or show a "can not change" toast
 * for locked fields. An image pick goes through a storage permission request, the picker and an
 * upload whose returned URL then takes priority over the saved one. Submitting reads every text
 * view back into fields, validates them and sends one modify request.
 */
package com.example.onlinestudy.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.request.RequestCall;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.callback.CityListener;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.config.UserPrefs;
import com.example.onlinestudy.model.City;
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
import com.example.onlinestudy.widget.CityPickerDialog;
import com.example.onlinestudy.widget.LoadingLayout;
import com.pizidea.imagepicker.ImagePicker;
import com.permission.core.OnPermissionDenied;
import com.permission.core.OnPermissionGranted;
import com.permission.core.PermissionCallback;
import com.permission.core.PermissionHelper;
import com.permission.core.PermissionRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Besides row clicks, the activity receives the chosen city from CityPickerDialog and the cropped
 * avatar bitmap from the ImagePicker singleton.
 */
public class ModifyOrgInfoActivity extends BaseToolBarActivity implements View.OnClickListener, CityListener, ImagePicker.OnImagePickListener {
    private LoadingLayout loadingLayout;
    private ImageView avatarView, certificatePicView, idPicView;
    /**
     * These views carry the form's state: fillOrgInfo writes the server values into them, edit
     * dialogs change them, and validateInput reads them back on submit.
     */
    private TextView orgDescView, certificateTypeView,
            uploadCertificateView, uploadIdView, orgNameView, orgIntroView, certificateNumView,
            contactView, contactNumView, approveNowView, orgAddressView, orgWebView,
            orgEmailView, orgCityView, nickNameView;
    TextView orgLevelView;

    private Toolbar toolbar;

    /**
     * The unprefixed fields are only filled by validateInput just before submission. The saved*
     * fields hold the server values from fillOrgInfo and serve as preview fallbacks and, for the
     * name, as the edit lock.
     */
    private String orgName, orgAddress, orgDesc, contactPerson, contactPhone,
            orgWeb, orgIntro, nickName, certificateCode, certificateTypeCode,
            certificateNum, orgEmail, orgId, savedOrgName, savedLogoUrl, savedIdPicUrl, savedCertificatePicUrl, certificateType;
    // set from the org level picker dialog
    String orgLevel = null;

    /**
     * The TARGET values tell the shared picker callbacks which picture a pick belongs to.
     * REQUEST_PICK_IMAGE is the request code used when the picker is started for a result.
     */
    private static final int TARGET_AVATAR = 1, TARGET_ID_PIC = 2, TARGET_CERT_PIC = 3, REQUEST_PICK_IMAGE = 5432;
    /**
     * Set in onClick before the permission request and read later by openImagePicker,
     * onActivityResult and onImageSelected, so it must be assigned first. A second pick tap before
     * a result arrives changes where that result is applied.
     */
    private int pickTarget;

    private ImagePicker imagePicker;
    private UserPrefs userPrefs;
    /**
     * Each call is kept so cancelRequests can cancel it. Starting the same kind of request again
     * overwrites the reference, so only the latest one of each kind is cancelled.
     */
    private RequestCall loadOrgInfoCall, approveCall, levelCall, uploadIdCall, uploadCertCall, uploadAvatarCall, areaCall;
    /**
     * These stay null until an upload succeeds or a city is chosen, and are passed to the modify
     * call as they are.
     */
    private String avatarUrl = null, certificatePicUrl = null, idPicUrl = null, cityIdValue = null;
    private String tempText;

    /**
     * The rationale dialog is handed the pending PermissionRequest object along with the
     * explanation text.
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void showRationale(int requestCode, PermissionRequest permissionRequest) {
            DialogUtils.showConfirmDialog(ModifyOrgInfoActivity.this, "友好提醒", "没有读取文件权限无法选择照片，请把权限赐予我吧！", permissionRequest);
        }
    };

    /**
     * Views are not bound here. initViews runs only after the organization loads, so the fields stay
     * null until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_org_info);
        toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        setTitle(getString(R.string.modify_org_info));

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        // The spinner covers the unbound form until loadOrgInfo reports content, empty or error.
        loadingLayout.showLoading();
        // Retry puts the spinner back and fetches again. A later success runs initViews again, which
        // re-binds the same views and listeners.
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingLayout.showLoading();
                loadOrgInfo();
            }
        });

        loadOrgInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionHelper dispatches the result to the methods annotated with the matching
        // request code, here 100.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Request code 100 is the one every pick tap in onClick uses, so a grant continues straight
     * into the picker with pickTarget already set.
     */
    @OnPermissionGranted(100)
    public void onStoragePermissionGranted() {
        openImagePicker();
    }

    @OnPermissionDenied(100)
    public void onStoragePermissionDenied() {
        ToastUtils.showToast(getString(R.string.upload_img_permission_fail));
    }

    /**
     * Runs after each successful load, including one triggered by retry. It binds every view and
     * makes this activity the click listener for all editable rows and pictures.
     */
    private void initViews() {
        LinearLayout avatarLayout = (LinearLayout) findViewById(R.id.ll_avatar);
        LinearLayout orgDescLayout = (LinearLayout) findViewById(R.id.ll_org_desc);
        LinearLayout certTypeLayout = (LinearLayout) findViewById(R.id.ll_certificate_type);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        certificatePicView = (ImageView) findViewById(R.id.iv_certificate_pic);
        idPicView = (ImageView) findViewById(R.id.iv_id_pic);

        LinearLayout orgNameLayout = (LinearLayout) findViewById(R.id.ll_org_name);
        LinearLayout orgIntroLayout = (LinearLayout) findViewById(R.id.ll_org_intro);
        LinearLayout certNumLayout = (LinearLayout) findViewById(R.id.ll_certificate_num);
        LinearLayout contactLayout = (LinearLayout) findViewById(R.id.ll_contact);
        LinearLayout contactNumLayout = (LinearLayout) findViewById(R.id.ll_contact_num);
        LinearLayout orgAddressLayout = (LinearLayout) findViewById(R.id.ll_org_address);
        LinearLayout orgWebLayout = (LinearLayout) findViewById(R.id.ll_org_web);
        LinearLayout orgLevelLayout = (LinearLayout) findViewById(R.id.ll_org_level);
        LinearLayout orgEmailLayout = (LinearLayout) findViewById(R.id.ll_org_email);
        LinearLayout orgCityLayout = (LinearLayout) findViewById(R.id.ll_org_city);
        LinearLayout nickNameLayout = (LinearLayout) findViewById(R.id.ll_nick_name);

        orgNameView = (TextView) findViewById(R.id.et_org_name);
        orgIntroView = (TextView) findViewById(R.id.et_org_intro);
        certificateNumView = (TextView) findViewById(R.id.et_certificate_num);
        contactView = (TextView) findViewById(R.id.et_contact);
        contactNumView = (TextView) findViewById(R.id.et_contact_num);
        orgDescView = (TextView) findViewById(R.id.tv_org_desc);
        certificateTypeView = (TextView) findViewById(R.id.tv_certificate_type);
        uploadCertificateView = (TextView) findViewById(R.id.tv_upload_certificate);
        uploadIdView = (TextView) findViewById(R.id.tv_upload_id);
        orgAddressView = (TextView) findViewById(R.id.tv_org_address);
        orgWebView = (TextView) findViewById(R.id.tv_org_web);
        orgLevelView = (TextView) findViewById(R.id.tv_org_level);
        orgEmailView = (TextView) findViewById(R.id.tv_org_email);
        orgCityView = (TextView) findViewById(R.id.tv_org_city);
        nickNameView = (TextView) findViewById(R.id.tv_nick_name);
        approveNowView = (TextView) findViewById(R.id.tv_approve_now);

        avatarLayout.setOnClickListener(this);
        orgNameLayout.setOnClickListener(this);
        orgIntroLayout.setOnClickListener(this);
        orgDescLayout.setOnClickListener(this);
        certTypeLayout.setOnClickListener(this);
        certNumLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        contactNumLayout.setOnClickListener(this);
        orgAddressLayout.setOnClickListener(this);
        orgWebLayout.setOnClickListener(this);
        orgLevelLayout.setOnClickListener(this);
        orgEmailLayout.setOnClickListener(this);
        orgCityLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);

        avatarView.setOnClickListener(this);
        certificatePicView.setOnClickListener(this);
        idPicView.setOnClickListener(this);
        uploadIdView.setOnClickListener(this);
        uploadCertificateView.setOnClickListener(this);
        approveNowView.setOnClickListener(this);

        // Registration on the singleton is what routes cropped bitmaps to onImageSelected;
        // onDestroy removes it.
        imagePicker = ImagePicker.getInstance();
        imagePicker.addOnImagePickListener(this);
    }

    /**
     * Posts the stored user id. An error shows the retry state, and a response without data shows
     * the empty state.
     */
    private void loadOrgInfo() {
        ParamsMap paramsMap = new ParamsMap();
        paramsMap.put("userid", PrefsManager.getUserPrefs().getUserId());
        loadOrgInfoCall = ApiClient.post(this, "/api/GetOrganizationById", paramsMap, new ResultCallback<ApiResponse<Orgnazition>>() {
            @Override
            public void onError(Request request, Exception e, String error) {
                loadingLayout.showError();
            }

            @Override
            public void onSuccess(ApiResponse<Orgnazition> response) {
                // With a null response or null data the views are never bound, so none of the
                // form's click handling can run.
                if (response == null)
                    loadingLayout.showEmpty();
                else {
                    if (response.data != null) {
                        loadingLayout.showContent();
                        initViews();
                        fillOrgInfo(response.data);
                    } else {
                        loadingLayout.showEmpty();
                    }
                }

            }
        });
    }

    /**
     * A null organization leaves the views as bound and the saved fields null.
     */
    private void fillOrgInfo(Orgnazition orgnazition) {
        if (orgnazition != null) {
            // The error drawable is shown when the logo cannot be loaded; a successful load is
            // cropped to a circle.
            Glide.with(this).load(orgnazition.getLogo()).error(R.drawable.icon_me).transform(new CircleTransform(this)).into(avatarView);
            orgNameView.setText(orgnazition.getOrgName());
            orgIntroView.setText(orgnazition.getOrgTitle());
            orgDescView.setText(orgnazition.getOrgDesc());
            // The stored certificate code is shown as a label, e.g. "2" appears as the tax
            // registration certificate text.
            certificateTypeView.setText(certificateTypeLabel(orgnazition.getCertificateType()));
            certificateNumView.setText(orgnazition.getCertificateCode());
            contactView.setText(orgnazition.getLinkMan());
            contactNumView.setText(orgnazition.getTel());
            orgAddressView.setText(orgnazition.getOrgAddress());
            orgWebView.setText(orgnazition.getOrgWeb());
            orgLevelView.setText(orgnazition.getLevel());
            orgEmailView.setText(orgnazition.getEmail());
            orgCityView.setText(orgnazition.getCity());
            nickNameView.setText(orgnazition.getUserNickName());

            Glide.with(this).load(orgnazition.getOrgPhonePic()).into(idPicView);
            Glide.with(this).load(orgnazition.getCertificatePic()).into(certificatePicView);
            // orgId identifies the record in the modify call; it stays null if the organization
            // was null.
            orgId = orgnazition.getID();
            certificateType = orgnazition.getCertificateType();
            certificateCode = orgnazition.getCertificateCode();
            savedCertificatePicUrl = orgnazition.getCertificatePic();

            // A non-empty savedOrgName is what locks the name row in onClick.
            savedOrgName = orgnazition.getOrgName();
            savedIdPicUrl = orgnazition.getOrgPhonePic();
            savedLogoUrl = orgnazition.getLogo();
        }
    }


    @Override
    public void onClick(View v) {
        // Taps that SystemUtil treats as rapid are dropped entirely, so no case below runs for
        // them.
        if (!SystemUtil.isRapidClick()) {
            List<String> images;
            switch (v.getId()) {
                case R.id.ll_avatar:
                    // pick org logo
                    pickTarget = TARGET_AVATAR;
                    // The permission request does not open the picker itself; openImagePicker runs
                    // from the granted handler, or after the rationale dialog if one is shown
                    // first.
                    PermissionHelper.with(this)
                            .requestCode(100)
                            .permission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                            .callback(permissionCallback)
                            .request();
                    break;

                case R.id.tv_upload_id:
                    // pick id pic
                    pickTarget = TARGET_ID_PIC;
                    PermissionHelper.with(this)
                            .requestCode(100)
                            .permission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                            .callback(permissionCallback)
                            .request();
                    break;

                // The certificate picture cannot be replaced from here, so this row only explains
                // that.
                case R.id.tv_upload_certificate:
                    ToastUtils.showToast(String.format(getString(R.string.can_not_change), getString(R.string.org_cer_img)));
                    break;

                case R.id.tv_approve_now:
                    // submit
                    if (validateInput()) {
                        LoadingDialogUtils.showLoading(this);
                        // The URL arguments are the newly uploaded ones and stay null when nothing
                        // was uploaded. orgLevel is whatever the level picker set, otherwise null.
                        approveCall = ApiClient.modifyOrganization(this, "/api/ModifyOrganization", orgId, orgName, orgAddress, orgDesc,
                                idPicUrl, orgIntro, contactPhone, orgWeb, orgLevel, avatarUrl, certificateNum, certificatePicUrl,
                                certificateTypeCode, orgEmail, contactPerson, cityIdValue, nickName,
                                new ResultCallback<ApiResponse>() {
                                    @Override
                                    public void onError(Request request, Exception e, String error) {
                                        LoadingDialogUtils.dismissLoading();
                                        ToastUtils.showToast(error == null ? getString(R.string.code_fail) : error);
                                    }

                                    @Override
                                    public void onSuccess(ApiResponse response) {
                                        // On success the server's message is shown and the
                                        // activity finishes. On error the loading dialog is
                                        // dismissed and the screen stays open for another try.
                                        ToastUtils.showToast(response.message);
                                        ModifyOrgInfoActivity.this.finish();
                                        LoadingDialogUtils.dismissLoading();
                                    }
                                });
                    }
                    break;

                case R.id.iv_avatar:
                    // show avatar in preview mode
                    if (avatarUrl != null) {
                        images = new ArrayList<>();
                        images.add(avatarUrl);
                        SelectorPreviewActivity.start(this, images, 0, false);
                    } else {
                        if (savedLogoUrl != null) {
                            images = new ArrayList<>();
                            images.add(savedLogoUrl);
                            SelectorPreviewActivity.start(this, images, 0, false);
                        }
                    }

                    break;


                case R.id.ll_nick_name:
                    // change nick name
                    DialogUtils.showEditDialog(this, getString(R.string.nick_name), nickNameView, 3);
                    break;

                case R.id.ll_certificate_num:
                    ToastUtils.showToast(String.format(getString(R.string.can_not_change), getString(R.string.org_cer_num)));
                    break;

                case R.id.iv_certificate_pic:
                    // show certificate pic in preview mode
                    if (!StringUtil.isEmptyOrNull(certificatePicUrl)) {
                        images = new ArrayList<>();
                        images.add(certificatePicUrl);
                        SelectorPreviewActivity.start(this, images, 0, false);
                    } else {
                        if (!StringUtil.isEmptyOrNull(savedCertificatePicUrl)) {
                            images = new ArrayList<>();
                            images.add(savedCertificatePicUrl);
                            SelectorPreviewActivity.start(this, images, 0, false);
                        }
                    }

                    break;


                case R.id.ll_org_name:
                    // The name is editable only when the server returned no name; once one exists
                    // it is fixed.
                    if (StringUtil.isEmptyOrNull(savedOrgName))
                        DialogUtils.showEditDialog(this, getString(R.string.org_name), orgNameView, 3);
                    else
                        ToastUtils.showToast(String.format(getString(R.string.can_not_change), getString(R.string.org_name)));
                    break;

                case R.id.ll_org_level:
                    ToastUtils.showToast(String.format(getString(R.string.can_not_change), getString(R.string.org_level)));
                    break;


                case R.id.ll_org_intro:
                    // change org intro
                    DialogUtils.showEditDialog(this, getString(R.string.org_intro), orgIntroView, 3);
                    break;

                case R.id.ll_org_city:
                    // pick city
                    showCityPicker();
                    break;

                case R.id.ll_org_address:
                    // change address
                    DialogUtils.showEditDialog(this, getString(R.string.org_address), orgAddressView, 3);
                    break;

                case R.id.iv_id_pic:
                    // show id pic in preview mode
                    if (idPicUrl != null) {
                        images = new ArrayList<>();
                        images.add(idPicUrl);
                        SelectorPreviewActivity.start(this, images, 0, false);
                    } else {
                        if (!StringUtil.isEmptyOrNull(savedIdPicUrl)) {
                            images = new ArrayList<>();
                            images.add(savedIdPicUrl);
                            SelectorPreviewActivity.start(this, images, 0, false);
                        }
                    }
                    break;

                case R.id.ll_certificate_type:
                    ToastUtils.showToast(String.format(getString(R.string.can_not_change), getString(R.string.cer_type)));
                    break;

                case R.id.ll_contact:
                    // change contact person
                    DialogUtils.showEditDialog(this, getString(R.string.contact_person), contactView, 3);
                    break;

                case R.id.ll_contact_num:
                    // change contact number
                    DialogUtils.showEditDialog(this, getString(R.string.contact_person_phone), contactNumView, 1);
                    break;

                case R.id.ll_org_email:
                    DialogUtils.showEditDialog(this, getString(R.string.email), orgEmailView, 2);
                    break;

                case R.id.ll_org_web:
                    DialogUtils.showEditDialog(this, getString(R.string.org_web), orgWebView, 3);
                    break;

                case R.id.ll_org_desc:
                    // change org desc
                    DialogUtils.showEditDialog(this, getString(R.string.org_desc), orgDescView, 3);
                    break;


                default:
                    break;
            }
        }
    }

    /**
     * Copies each view's text into its field, turning empty text into null, then checks the fields
     * in order and stops at the first failure with a toast. The contact person is required, the
     * phone is required and must pass isValidPhone, and the email is optional but must pass
     * isValidEmail when given. The fields are assigned before any check, so a failed validation
     * still leaves them updated.
     */
    private boolean validateInput() {
        orgName = StringUtil.isEmptyOrNull(orgNameView.getText().toString()) ? null : orgNameView.getText().toString();
        orgAddress = StringUtil.isEmptyOrNull(orgAddressView.getText().toString()) ? null : orgAddressView.getText().toString();
        orgDesc = StringUtil.isEmptyOrNull(orgDescView.getText().toString()) ? null : orgDescView.getText().toString();
        orgIntro = StringUtil.isEmptyOrNull(orgIntroView.getText().toString()) ? null : orgIntroView.getText().toString();
        contactPhone = StringUtil.isEmptyOrNull(contactNumView.getText().toString()) ? null : contactNumView.getText().toString();
        orgWeb = StringUtil.isEmptyOrNull(orgWebView.getText().toString()) ? null : orgWebView.getText().toString();
        certificateNum = StringUtil.isEmptyOrNull(certificateNumView.getText().toString()) ? null : certificateNumView.getText().toString();
        // The shown label is mapped back to a code, e.g. the business license label becomes "1".
        certificateTypeCode = StringUtil.isEmptyOrNull(certificateTypeView.getText().toString()) ? null : certificateTypeCode(certificateTypeView.getText().toString());
        orgEmail = StringUtil.isEmptyOrNull(orgEmailView.getText().toString()) ? null : orgEmailView.getText().toString();
        contactPerson = StringUtil.isEmptyOrNull(contactView.getText().toString()) ? null : contactView.getText().toString();
        nickName = StringUtil.isEmptyOrNull(nickNameView.getText().toString()) ? null : nickNameView.getText().toString();


        if (StringUtil.isEmptyOrNull(contactPerson)) {
            ToastUtils.showToast(String.format(getString(R.string.can_not_empty), getString(R.string.contact_person)));
            return false;
        }

        if (StringUtil.isEmptyOrNull(contactPhone)) {
            ToastUtils.showToast(String.format(getString(R.string.can_not_empty), getString(R.string.contact_person_phone)));
            return false;
        } else if (!PasswordUtils.isValidPhone(contactPhone)) {
            ToastUtils.showToast(getString(R.string.enter_correct_phone_mobile));
            return false;
        }

        // An empty email becomes null above and skips this check; "abc" would fail isValidEmail
        // and block submission.
        if (!StringUtil.isEmptyOrNull(orgEmail)) {
            if (!PasswordUtils.isValidEmail(orgEmail)) {
                ToastUtils.showToast(getString(R.string.enter_correct_email));
                return false;

            }
        }

        return true;
    }

    /**
     * Maps a server certificate code to its display label: null gives "", "1" gives the business
     * license label and "2" the tax registration label. "99" and every other code give the "other"
     * label, so a code like "5" later comes back as "99" through certificateTypeCode.
     */
    private String certificateTypeLabel(String certificateCode) {
        String type;
        if (certificateCode == null)
            return "";
        else {
            switch (certificateCode) {
                case "1":
                    type = getString(R.string.business_license);
                    break;
                case "2":
                    type = getString(R.string.tax_registration_certificate);
                    break;
                case "99":
                    type = getString(R.string.other);
                    break;
                default:
                    type = getString(R.string.other);
                    break;
            }
        }
        return type;
    }

    /**
     * Inverse of certificateTypeLabel, comparing against the same localized strings. Any text that
     * is neither of the first two labels becomes "99". The caller passes only non-empty text, so
     * certificateType is never null here.
     */
    private String certificateTypeCode(String certificateType) {
        String type = certificateType.equals(getString(R.string.business_license)) ? "1" :
                (certificateType.equals(getString(R.string.tax_registration_certificate)) ? "2" : "99");
        return type;
    }

    /**
     * Requests the first page of up to 100 levels and shows them in a single-choice dialog.
     */
    private void loadOrgLevels() {
        ParamsMap paramsMap = new ParamsMap();
        paramsMap.put("page_index", "1");
        paramsMap.put("page_size", "100");
        levelCall = ApiClient.getOrgLevelList(this, "/api/GetOrganizationLevelList", paramsMap, new ResultCallback<ApiResponse<List<OrgLevel>>>() {
            @Override
            public void onError(Request request, Exception e, String error) {
                ToastUtils.showToast(StringUtil.isEmptyOrNull(error) ? getString(R.string.code_fail) : error);
            }

            @Override
            public void onSuccess(final ApiResponse<List<OrgLevel>> response) {
                // The names array keeps the order of response.data, so a chosen index maps
                // straight back to the same OrgLevel.
                final String[] levels = new String[response.data.size()];
                for (int i = 0; i < response.data.size(); i++) {
                    levels[i] = (response.data.get(i)).getLevel();
                }
                AlertDialog.Builder singleChoiceDialog =
                        new AlertDialog.Builder(ModifyOrgInfoActivity.this);
                singleChoiceDialog.setTitle(getString(R.string.org_level));
                // 第二个参数是默认选项
                singleChoiceDialog.setSingleChoiceItems(levels, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The label goes to the view for display, while the level's ID is what the
                        // modify call sends.
                        orgLevelView.setText(levels[i]);
                        orgLevel = response.data.get(i).getID();
                        dialogInterface.dismiss();
                    }
                });
                singleChoiceDialog.create().show();
            }
        });
    }

    /**
     * Reached only from the storage permission grant. It opens PickerActivity for a single image,
     * with the camera offered.
     */
    private void openImagePicker() {
        Intent intent = new Intent(this, PickerActivity.class);
        intent.putExtra(IntentKeys.singleChoice, true);

        imagePicker.setSelectMode(0);
        imagePicker.setShowCamera(true);

        // a cropped avatar comes back through onImageSelected(Bitmap, float), other pictures through onActivityResult
        if (pickTarget == TARGET_AVATAR) {
            intent.putExtra(IntentKeys.isCrop, true);
            startActivity(intent);
        } else {
            intent.putExtra(IntentKeys.isCrop, false);
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled and requestCode is not checked. The picked file is read from
        // the ImagePicker singleton's selection, not from the returned Intent.
        if (resultCode == RESULT_OK) {
            ToastUtils.showToast(R.string.upload_img_ing);
            // The first selected image is taken, since the picker was opened in single-choice
            // mode.
            File file = new File(imagePicker.getSelectedImages().get(0).path);
            if (pickTarget == TARGET_ID_PIC) {
                uploadIdCall = ApiClient.upload(this, "/api/ImageUpload", file, new ResultCallback<ApiResponse<String>>() {
                    @Override
                    public void onError(Request request, Exception e, String error) {
                        ToastUtils.showToast(StringUtil.isEmptyOrNull(error) ? getString(R.string.code_fail) : error);
                    }

                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        // The returned URL replaces the preview source and is what the modify call
                        // will send for the ID picture.
                        idPicUrl = response.data;
                        Glide.with(ModifyOrgInfoActivity.this).load(idPicUrl).into(idPicView);
                    }
                });
            } else if (pickTarget == TARGET_CERT_PIC) {
                uploadCertCall = ApiClient.upload(this, "/api/ImageUpload", file, new ResultCallback<ApiResponse<String>>() {
                    @Override
                    public void onError(Request request, Exception e, String error) {
                        ToastUtils.showToast(StringUtil.isEmptyOrNull(error) ? getString(R.string.code_fail) : error);
                    }

                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        // Like the ID branch, the uploaded URL becomes both the preview image and
                        // the value sent on submit.
                        certificatePicUrl = response.data;
                        Glide.with(ModifyOrgInfoActivity.this).load(certificatePicUrl).into(certificatePicView);
                    }
                });
            }
        }
    }

    @Override
    public void onImageSelected(Bitmap bitmap, float scale) {
        if (bitmap != null) {
            File file = imagePicker.saveBitmapToFile(bitmap, this);
            ToastUtils.showToast(R.string.upload_img_ing);
            if (pickTarget == TARGET_AVATAR) {
                uploadAvatarCall = ApiClient.upload(this, "/api/ImageUpload", file, new ResultCallback<ApiResponse<String>>() {
                    @Override
                    public void onError(Request request, Exception e, String error) {
                        ToastUtils.showToast(StringUtil.isEmptyOrNull(error) ? getString(R.string.code_fail) : error);
                    }

                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        // The uploaded logo is shown circle-cropped like the one from fillOrgInfo
                        // and preferred over savedLogoUrl in previews and on submit.
                        avatarUrl = response.data;
                        Glide.with(ModifyOrgInfoActivity.this).load(avatarUrl).transform(new CircleTransform(ModifyOrgInfoActivity.this)).into(avatarView);
                    }
                });
            }

        }

    }

    /**
     * Requests page 1 with a page size of 10000 so the whole province list comes in one response.
     * The loading dialog is dismissed in both callbacks.
     */
    private void showCityPicker() {
        LoadingDialogUtils.showLoading(this);
        ParamsMap paramsMap = new ParamsMap();
        paramsMap.put("page_index", "1");
        paramsMap.put("page_size", "10000");
        areaCall = ApiClient.getAreaList(this, "/api/GetAreaList", paramsMap, new ResultCallback<ApiResponse<List<Province>>>() {
            @Override
            public void onError(Request request, Exception e, String error) {
                LoadingDialogUtils.dismissLoading();
                // The error text is shown as given, with no fallback message as used elsewhere.
                ToastUtils.showToast(error);
            }

            @Override
            public void onSuccess(ApiResponse<List<Province>> response) {
                LoadingDialogUtils.dismissLoading();
                // A null response or null data dismisses the loading dialog without opening the
                // picker.
                if (response != null && response.data != null) {
                    List<Province> provinces = response.data;
                    CityPickerDialog dialog = new CityPickerDialog(ModifyOrgInfoActivity.this, R.style.loading_dialog, provinces);
                    dialog.setCityListener(ModifyOrgInfoActivity.this);
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void onCitySelected(City city) {
        orgCityView.setText(city.getCity());
        cityIdValue = city.getID();
    }

    /**
     * Cancels every stored call that was ever created, whether or not it has finished.
     */
    private void cancelRequests() {
        if (loadOrgInfoCall != null) {
            loadOrgInfoCall.cancel();
        }

        if (approveCall != null) {
            approveCall.cancel();
        }

        if (levelCall != null) {
            levelCall.cancel();
        }

        if (uploadIdCall != null) {
            uploadIdCall.cancel();
        }

        if (uploadCertCall != null) {
            uploadCertCall.cancel();
        }

        if (uploadAvatarCall != null) {
            uploadAvatarCall.cancel();
        }

        if (areaCall != null) {
            areaCall.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // imagePicker is null if the organization never loaded, because initViews never ran. Stored
        // requests are cancelled before the activity is destroyed.
        if (imagePicker != null)
            imagePicker.removeOnImagePickListener(this);
        cancelRequests();
        super.onDestroy();
    }
}
