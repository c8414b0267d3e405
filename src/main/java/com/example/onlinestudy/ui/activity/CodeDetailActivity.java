/*
 * Shows one code passed in as a Parcelable extra, its QR image and whether it is signed or shared.
 * Lets the user save or share it. Both buttons first request storage write permission through
 * PermissionHelper under request code 101 and record which button was pressed in pendingAction.
 * The annotated granted handler then builds the target file and either writes a snapshot of the
 * code card on a background task or opens a QQ/WeChat share sheet. A successful share is reported
 * back to the server with the code value.
 */
package com.example.onlinestudy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.Code;
import com.example.onlinestudy.utils.DialogUtils;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.widget.CouponView;
import com.permission.core.OnPermissionDenied;
import com.permission.core.OnPermissionGranted;
import com.permission.core.PermissionCallback;
import com.permission.core.PermissionHelper;
import com.permission.core.PermissionRequest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Request;

public class CodeDetailActivity extends BaseToolBarActivity implements View.OnClickListener {

    TextView tvCode;

    TextView tvSave;

    ImageView ivStatus, ivCode;

    FrameLayout frameLayout;

    TextView tvShare;

    CouponView ivMask;

    /**
     * Read from the intent in initViews; showCode and every click handler dereference it.
     */
    private Code code;

    private static final int ACTION_SAVE = 0;

    private static final int ACTION_SHARE = 1;

    /**
     * Target JPEG under the external storage folder, named after the code. It is set only in
     * saveQrCode, before any save or share runs.
     */
    private File qrFile;

    /**
     * Records which button asked for permission, because both requests use code 101 and end in the
     * same granted handler.
     */
    private int pendingAction;

    /**
     * When the permission needs explaining, a confirm dialog is shown with the pending request so
     * the user can continue it from there.
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void showRationale(int requestCode, PermissionRequest request) {
            DialogUtils.showConfirmDialog(CodeDetailActivity.this, "友好提醒", "没有文件写入权限，请把权限赐予我吧！", request);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_detail);
        initViews();
        showCode();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setTitle(getString(R.string.code));

        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvShare = (TextView) findViewById(R.id.tv_share);
        ivStatus = (ImageView) findViewById(R.id.iv_status);
        ivCode = (ImageView) findViewById(R.id.iv_code);
        ivMask = (CouponView) findViewById(R.id.iv_mask);

        tvSave.setOnClickListener(this);
        tvShare.setOnClickListener(this);

        code = getIntent().getParcelableExtra(IntentKeys.codeDetail);
    }

    private void showCode() {
        tvCode.setText(code.getCode());
        String qrUrl = code.getQRCodeUrl();
        Glide.with(this).load(qrUrl).into(ivCode);
        updateStatus();
    }

    /**
     * Signed takes priority over shared. A signed code shows the "no" stamp and the mask, a shared
     * one shows the "yes" stamp with no mask, and any other state hides both views.
     */
    private void updateStatus() {
        if (code.getIsSigned() == 1) {
            Glide.with(this).load(R.drawable.bigticket_no).into(ivStatus);
            ivMask.setVisibility(View.VISIBLE);
        } else if (code.getIsShared() == 1) { // 已分享
            Glide.with(this).load(R.drawable.bigticket_yes).into(ivStatus);
            ivMask.setVisibility(View.GONE);
        } else {
            ivStatus.setVisibility(View.GONE);
            ivMask.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Save and share are both ignored for a signed code.
        if (code.getIsSigned() == 1) {
            return;
        }

        switch (view.getId()) {
            case R.id.tv_save:
                pendingAction = ACTION_SAVE;
                PermissionHelper.with(this)
                        .requestCode(101)
                        .rationale(permissionCallback)
                        .permissions(new String[]{
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        })
                        .request();
                break;
            case R.id.tv_share:
                pendingAction = ACTION_SHARE;
                PermissionHelper.with(this)
                        .requestCode(101)
                        .rationale(permissionCallback)
                        .permissions(new String[]{
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        })
                        .request();
                break;
        }
    }

    public static void start(Context context, Code code) {
        Intent intent = new Intent(context, CodeDetailActivity.class);
        intent.putExtra(IntentKeys.codeDetail, code);
        context.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs after permission is granted. It refuses when the QR URL is empty or the image has not
     * loaded yet; otherwise it creates the folder if needed, sets qrFile and dispatches on
     * pendingAction.
     */
    @OnPermissionGranted(101)
    private void saveQrCode() {
        if (TextUtils.isEmpty(code.getQRCodeUrl()) || ivCode.getDrawable() == null) { // URL或图片为空
            ToastUtils.showToast("二维码图片地址为空，无法下载或分享");
            return;
        } else { // URL不为空的情况下
            String qrFolderName = "24hmbDownload"; // 文件夹名字
            String path = Environment.getExternalStorageDirectory() +
                    File.separator + qrFolderName + File.separator;
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
            String codeName = code.getCode();
            qrFile = new File(path + codeName + ".jpg");
        }
        // 请求权限成功后执行操作
        if (pendingAction == ACTION_SAVE) {
            // A second save of the same code is skipped because the file name depends only on the
            // code value.
            if (qrFile.exists()) {
                ToastUtils.showToast("该券码已下载");
            } else {
                downloadQrImage();
            }
        } else if (pendingAction == ACTION_SHARE) {
            share();
        }
    }

    @OnPermissionDenied(101)
    private void onPermissionDenied() {
        Toast.makeText(this, "获取权限失败，无法下载！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the view's drawing cache into a new bitmap so the copy stays valid after the cache is
     * turned off. It returns null when no cache could be built.
     */
    private Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap != null) {
            bitmap = Bitmap.createBitmap(bitmap);
            view.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    // 下载二维码图片
    private void downloadQrImage() {
        ToastUtils.showToast(getString(R.string.download_loading));
        new SaveQrTask(this, code.getQRCodeUrl()).execute();
    }

    /**
     * Writes the captured card image rather than fetching qrUrl. The result is a Boolean so the UI
     * thread can report success or failure.
     */
    private class SaveQrTask extends AsyncTask<Void, Void, Boolean> {

        private final Context context;

        private String qrUrl;

        private Bitmap snapshot;

        SaveQrTask(Context context, String qrUrl) {
            this.context = context;
            this.qrUrl = qrUrl;
        }

        @Override
        protected void onPreExecute() {
            // Captured here because onPreExecute runs on the UI thread, which is where the view
            // must be read; doInBackground does not run there.
            snapshot = captureView(frameLayout);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return saveBitmap(voids);
        }

        /**
         * Returns true only if the JPEG was written and the media scan broadcast sent. A null
         * snapshot or a write error falls into the inner catch and returns false.
         */
        protected Boolean saveBitmap(Void... voids) {
            Boolean result = false;
            try {
                Bitmap bitmap = snapshot;
                try {
                    FileOutputStream out = new FileOutputStream(qrFile);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                    //通知图库更新
                    Uri uri = Uri.fromFile(qrFile);
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    result = true;
                } catch (Exception e) {
                    // Removes a partly written file, so the "already downloaded" check does not
                    // match a broken image later.
                    qrFile.delete();
                    e.printStackTrace();
                }
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onSaveResult(result);
        }

        protected void onSaveResult(Boolean result) {
            if (result) {
                ToastUtils.showToast(getString(R.string.download_success));
            } else {
                ToastUtils.showToast(getString(R.string.download_fail));
            }
        }
    }

    /**
     * One content entry per listed platform, QQ and WeChat, each built by its own getShareContent
     * call.
     */
    void share() {
        new ShareAction(this).setDisplayList(SHARE_MEDIA.QQ
                , SHARE_MEDIA.WEIXIN
        )
                .setContentList(
                        getShareContent(),
                        getShareContent()
                )
                .setCallback(shareListener).open();
    }

    /**
     * 分享结果监听
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @param platform 平台类型
         * @descrption 分享成功的回调
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast("分享成功");
            // Tells the server this code was shared, using the user's token. Both outcomes of that
            // call are ignored.
            ApiClient.shareOrderWriteBack(CodeDetailActivity.this, "/api/ShareOrderWriteBack",
                    PrefsManager.getUserPrefs().getToken(),
                    code.getCode(), new ResultCallback<ApiResponse<Object>>() {

                        @Override
                        public void onError(Request response, Exception error, String errMsg) {
                        }

                        @Override
                        public void onResponse(ApiResponse<Object> result) {
                        }
                    });
        }

        /**
         * @param platform 平台类型
         * @descrption 分享失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast("分享错误");
        }

        /**
         * @param platform 平台类型
         * @descrption 分享取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast("分享取消");
        }
    };

    /**
     * Prefers the saved JPEG. Without one, it snapshots the card view on the spot.
     */
    private com.umeng.socialize.media.UMImage getQrMedia() {
        com.umeng.socialize.media.UMImage media;
        if (qrFile.exists()) {
            media = new com.umeng.socialize.media.UMImage(this, qrFile);
        } else {
            Bitmap bitmap = captureView(frameLayout);
            media = new com.umeng.socialize.media.UMImage(this, bitmap);
        }
        return media;
    }

    /**
     * @descrption 分享内容的实例，只含二维码图片
     */
    private ShareContent getShareContent() {
        // With no code there is nothing to share, so the entry is null.
        if (code == null) {
            return null;
        } else {
            ShareContent shareContent = new ShareContent();
            shareContent.mMedia = getQrMedia();
            return shareContent;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the share SDK can deliver the outcome of a platform's share
        // screen to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
