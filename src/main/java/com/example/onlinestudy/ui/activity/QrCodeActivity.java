/*
 * Camera and gallery QR scanner screen whose handling of a decoded text depends on the mode
 * integer passed in the launch intent. On the camera path, onResume calls setupCamera, which opens
 * the camera at once if the preview surface already exists or else waits for surfaceCreated;
 * initCamera then opens the CameraManager driver and builds a CaptureActivityHandler. The public
 * getHandler, getViewfinderView, drawViewfinder and onScanResult methods are the hooks that
 * capture code works through. On the gallery path, a menu item requests storage permission and
 * opens the image picker, and onActivityResult decodes the chosen file on a worker thread and
 * posts the outcome to resultHandler on the main thread. Both paths end in handleScanResult, which
 * stores the text and dispatches on mode, while onPause and onDestroy release the camera, player
 * and picker state.
 */
package com.example.onlinestudy.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.permission.core.PermissionRequest;
import com.permission.core.PermissionCallback;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.base.api.ApiClient;
import com.example.onlinestudy.config.PrefsManager;
import com.example.onlinestudy.model.Member;
import com.example.onlinestudy.ui.activity.mvp.ImportTicketDetailActivity;
import com.example.onlinestudy.ui.activity.mvp.ManualRegistrationActivity;
import com.example.onlinestudy.ui.activity.mvp.MemberInfoActivity;
import com.example.onlinestudy.ui.activity.mvp.SelectSignProcessActivity;
import com.example.onlinestudy.utils.DialogUtils;
import com.example.onlinestudy.utils.LoadingDialogUtils;
import com.example.onlinestudy.utils.StringUtil;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.zxing.camera.CameraManager;
import com.example.onlinestudy.zxing.decoding.CaptureActivityHandler;
import com.example.onlinestudy.zxing.decoding.InactivityTimer;
import com.example.onlinestudy.zxing.decoding.RGBLuminanceSource;
import com.example.onlinestudy.zxing.view.ViewfinderView;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pizidea.imagepicker.bean.ImageItem;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Implements SurfaceHolder.Callback so that the camera is opened only once a preview surface
 * exists, and View.OnClickListener for the step link below the viewfinder.
 */
public class QrCodeActivity extends BaseToolBarActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView; // 扫描边框视图
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Tracks whether the preview surface currently exists: set in surfaceCreated, cleared in
     * surfaceDestroyed, and read by setupCamera to choose between opening the camera now or
     * registering for the callback.
     */
    private boolean surfaceCreated;
    private InactivityTimer inactivityTimer;
    /**
     * Recomputed on every resume from the ringer mode, and it is also the gate for creating the
     * beep player.
     */
    private boolean playBeep;
    /**
     * Applied to both the left and the right channel of the beep player.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    private MediaPlayer mediaPlayer;
    private boolean flashOn = false;
    /**
     * Holds -1 when the intent carries no mode; -1 matches none of the cases in handleScanResult,
     * so in that case a decoded text is stored but leads nowhere.
     */
    private int mode;
    public static final int MODE_ADD_MEMBER = 0;
    public static final int MODE_ADD_MEETING = 1;
    public static final int MODE_QR_CODE = 2;

    /**
     * Last decoded text. searchMember and openImportTicketDetail read it rather than taking a
     * parameter, so it must be assigned before either one is called.
     */
    private String scanResultText;
    /**
     * Copied from the launch intent; start fills only the first, and startWithDetails fills all
     * three.
     */
    private String extraString1;
    private String extraString2;
    private String extraString3;

    private com.pizidea.imagepicker.ImagePicker imagePicker;
    private String picturePath;
    private ProgressDialog progressDialog;
    /**
     * Written by decodeQrCode on the worker thread and read by resultHandler on the main thread,
     * which hands it to handleScanResult together with the decoded text.
     */
    private Bitmap scanBitmap;
    private static final int REQUEST_PICK_IMAGE = 1433;

    private static final int PERMISSION_REQUEST_STORAGE = 100;

    /**
     * Values of Message.what used by the worker thread to tell resultHandler whether the decode
     * succeeded or failed.
     */
    private static final int MSG_SCAN_SUCCESS = 300;
    private static final int MSG_SCAN_FAIL = 303;

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity, which is the main thread; this lets the worker thread hand results back for UI
     * work.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before the switch, so the scanning dialog closes whether the decode
            // succeeded or failed.
            progressDialog.dismiss();
            switch (msg.what) {
                case MSG_SCAN_SUCCESS:
                    handleScanResult((String) msg.obj, scanBitmap);
                    break;
                case MSG_SCAN_FAIL:
                    Toast.makeText(QrCodeActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qr_code);

        initView();
    }


    private void initView() {

        // The default of -1 stands for no mode and takes the final else branch of the title
        // selection below.
        mode = getIntent().getIntExtra(IntentKeys.EXTRA_MODE, -1);
        extraString1 = getIntent().getStringExtra(IntentKeys.EXTRA_FIRST);
        extraString2 = getIntent().getStringExtra(IntentKeys.EXTRA_SECOND);
        extraString3 = getIntent().getStringExtra(IntentKeys.EXTRA_THIRD);
        // Must come before any CameraManager.getInstance call, which setupCamera and
        // onOptionsItemSelected make later.
        CameraManager.init(getApplication());
        surfaceCreated = false;
        inactivityTimer = new InactivityTimer(this);

        imagePicker = com.pizidea.imagepicker.ImagePicker.getInstance();

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        TextView tvStep = (TextView) findViewById(R.id.tv_step);

        TextView superTitle = (TextView) findViewById(R.id.super_title);
        Toolbar superToolbar = (Toolbar) findViewById(R.id.super_toolbar);
        setSupportActionBar(superToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (superToolbar != null) {
            superToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QrCodeActivity.this.onBackPressed();
                }
            });
            // Makes the toolbar background fully transparent, but only on API 16 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                superToolbar.getBackground().setAlpha(0);
            }
        }

        // Picks the title for each mode. The step link is visible only in the meeting and QR
        // modes, which are exactly the two modes that onClick acts on.
        if (mode == MODE_ADD_MEMBER) {
            superTitle.setText("\u626b\u7801\u6dfb\u52a0\u6210\u5458");
            tvStep.setVisibility(View.GONE);
        } else if (mode == MODE_ADD_MEETING) {
            superTitle.setText("\u6dfb\u52a0\u4f1a\u8bae");
            tvStep.setVisibility(View.VISIBLE);
        } else if (mode == MODE_QR_CODE) {
            superTitle.setText("\u4e8c\u7ef4\u7801");
            tvStep.setVisibility(View.VISIBLE);
        } else {
            superTitle.setText("\u626b\u4e00\u626b");
            tvStep.setVisibility(View.GONE);
        }
        tvStep.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored, so no dialog or thread is started.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    /*
                     * 处理选择本地照片的结果
                     */
                    List<ImageItem> itemList = imagePicker.getSelectedImages();
                    // Takes the first selected image from the shared picker singleton, whose
                    // selection is set up in openImagePicker and cleared in onDestroy.
                    picturePath = itemList.get(0).path;
                    progressDialog = new ProgressDialog(QrCodeActivity.this);
                    progressDialog.setMessage(getString(R.string.scanning));
                    // Not cancelable, so the user cannot interact with the screen until
                    // resultHandler dismisses the dialog after the decode.
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    // File reading and decoding run off the main thread; the outcome comes back
                    // only as a Message, because the dialog and the toast must be touched on the
                    // main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Result result = decodeQrCode(picturePath);
                            if (result != null) {
                                Message m = resultHandler.obtainMessage();
                                m.what = MSG_SCAN_SUCCESS;
                                m.obj = result.getText();
                                resultHandler.sendMessage(m);
                            } else {
                                Message m = resultHandler.obtainMessage();
                                m.what = MSG_SCAN_FAIL;
                                m.obj = getString(R.string.scan_fail);
                                resultHandler.sendMessage(m);
                            }
                        }
                    }).start();
                    break;
            }
        }
    }

    /**
     * 扫描二维码图片的方法
     */
    public Result decodeQrCode(String path) {
        // Returns null for an empty path, for a picture that cannot be decoded, for no QR code
        // found, or for a checksum or format failure. Callers treat null as a failed scan.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Tells the reader to interpret the QR payload bytes as UTF-8.
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); // 设置二维码内容的编码
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // Aims for a bitmap about 200 px tall. For example, a height of 1000 gives 5, which
        // BitmapFactory rounds down to a power of two, 4, giving 250 px. Any height under 200
        // gives 0 and is clamped to 1, meaning full size.
        int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        // Second pass decodes the pixels and keeps them in the field, so that the success message
        // can pass the same bitmap on to handleScanResult.
        scanBitmap = BitmapFactory.decodeFile(path, options);
        if (scanBitmap == null) {
            return null;
        }
        RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
        // HybridBinarizer turns the luminance source into the black-and-white matrix that
        // QRCodeReader needs.
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            return reader.decode(bitmap1, hints);

        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with releaseCamera in onPause, so the camera is held only while the screen is in
        // the foreground.
        setupCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        // Shuts down the inactivity timer created in initView, releases the beep player, and
        // empties the picker singleton so that a later screen does not see this selection.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        imagePicker.clearSelectedImages();
        imagePicker.clear();
        super.onDestroy();
    }

    /**
     * Handler scan result
     */
    public void onScanResult(Result result, Bitmap barcode) {
        // Live-camera results get the timer notification and the beep and vibration before
        // dispatch; gallery results skip both steps and go straight to handleScanResult from
        // resultHandler.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String text = result.getText();
        handleScanResult(text, barcode);
    }

    /**
     * An empty text shows a short failure toast. Otherwise the meeting mode opens the ticket
     * detail and finishes this screen, the member mode runs a server lookup, and the QR mode opens
     * the sign process screen while the scanner stays open underneath.
     */
    private void handleScanResult(String result, Bitmap barcode) {
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(this, R.string.scan_fail, Toast.LENGTH_SHORT).show();
        } else {
            scanResultText = result;
            switch (mode) {
                case MODE_ADD_MEMBER:
                    searchMember();
                    break;
                case MODE_ADD_MEETING:
                    openImportTicketDetail();
                    break;
                case MODE_QR_CODE:
                    // Forwards the scanned text, all three launch extras and a fixed 0 as the last
                    // argument.
                    SelectSignProcessActivity.start(this, scanResultText, extraString1, extraString2, extraString3, 0);
                    break;
            }
        }
    }

    /**
     * An IOException returns silently, leaving no capture handler. A RuntimeException shows a
     * dialog whose OK button finishes the activity. The handler is built only when none exists,
     * and releaseCamera clears it, so each open gets a fresh one.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            showErrorDialog(QrCodeActivity.this, "", "打开相机失败");
            return;
        }
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // The guard makes repeated surfaceCreated callbacks open the camera only once per surface
        // lifetime.
        if (!surfaceCreated) {
            surfaceCreated = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceCreated = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null while the camera is closed, that is before initCamera succeeds or after
     * releaseCamera.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }


    /**
     * Builds the player at most once, and only when playBeep is true; it is then reused across
     * resumes. If loading the beep resource fails, mediaPlayer is set back to null, so
     * playBeepAndVibrate plays no sound.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources()
                    .openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Rewinds the player after each playback so that the next start plays the beep from the
     * beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 200 milliseconds.
            vibrator.vibrate(200L);
        }
    }

    /**
     * Fills only the first extra; the second and third arrive as null in initView.
     */
    public static void start(Context context, int mode, String extra) {
        Intent intent = new Intent(context, QrCodeActivity.class);
        intent.putExtra(IntentKeys.EXTRA_MODE, mode);
        intent.putExtra(IntentKeys.EXTRA_FIRST, extra);
        context.startActivity(intent);
    }

    public static void startWithDetails(Context context, int mode, String extra1, String extra2, String extra3) {
        Intent intent = new Intent(context, QrCodeActivity.class);
        intent.putExtra(IntentKeys.EXTRA_MODE, mode);
        intent.putExtra(IntentKeys.EXTRA_FIRST, extra1);
        intent.putExtra(IntentKeys.EXTRA_SECOND, extra2);
        intent.putExtra(IntentKeys.EXTRA_THIRD, extra3);
        context.startActivity(intent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Only the meeting mode gets a menu, built from the shared resource with the add_account
        // item retitled; every other mode shows no menu items.
        if (mode == MODE_ADD_MEETING) {
            getMenuInflater().inflate(R.menu.menu_add_account, menu);
            MenuItem item = menu.findItem(R.id.add_account);
            item.setTitle("\u76f8\u518c");
        }
        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_light:
                // flashOn mirrors the torch state and starts as false, so the first tap turns the
                // torch on.
                if (!flashOn) {
                    CameraManager.getInstance().enableTorch();
                } else {
                    CameraManager.getInstance().disableTorch();
                }
                flashOn = !flashOn;
                break;
            case R.id.add_account:
                // Requests read-storage permission under PERMISSION_REQUEST_STORAGE; the grant and
                // deny outcomes arrive at the two methods annotated with that same code.
                com.permission.core.PermissionHelper.with(QrCodeActivity.this)
                        .requestCode(PERMISSION_REQUEST_STORAGE)
                        .permission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                        .rationale(permissionCallback)
                        .request();
                break;
        }
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void setupCamera() {
        // Looks up the holder of the preview SurfaceView on each resume.
        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();

        if (surfaceCreated) {
            initCamera(surfaceHolder);
        } else {
            // When the surface does not exist yet, the camera is opened later from surfaceCreated
            // through this callback.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;

        // The beep is enabled only when the ringer is in normal mode; silent and vibrate modes
        // turn it off, while vibration is always on.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    /**
     * Stops the capture handler before closing the camera driver, and nulls it so that the next
     * initCamera creates a new one.
     */
    private void releaseCamera() {
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.getInstance().closeDriver();
    }

    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void showRationale(int requestCode, PermissionRequest permissionRequest) {
            // Passes the pending request into the confirm dialog so that confirming can continue
            // the permission request.
            DialogUtils.showConfirmDialog(QrCodeActivity.this, "友好提醒", "没有读取文件权限无法选择照片，请把权限赐予我吧！", permissionRequest);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards system permission results to the helper, which routes them by request code to
        // the annotated methods below.
        com.permission.core.PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @com.permission.core.OnPermissionGranted(PERMISSION_REQUEST_STORAGE)
    public void onStoragePermissionGranted() {
        openImagePicker();
    }

    @com.permission.core.OnPermissionDenied(PERMISSION_REQUEST_STORAGE)
    public void onStoragePermissionDenied() {
        ToastUtils.showToast(getString(R.string.upload_img_permission_fail));
    }

    /**
     * Configures the shared picker singleton (select mode 0, no camera entry) and opens the picker
     * with cropping off. The result returns to onActivityResult under REQUEST_PICK_IMAGE.
     */
    private void openImagePicker() {
        Intent intent = new Intent(QrCodeActivity.this, PickerActivity.class);
        intent.putExtra("isCrop", false);
        imagePicker.setSelectMode(0);

        imagePicker.setShowCamera(false);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * The title is set only when it is non-empty. The dialog cannot be cancelled, and its only
     * button finishes the activity, so a camera failure always leads back out of this screen.
     */
    private void showErrorDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert_Self);
        if (!StringUtil.isEmptyOrNull(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.create();
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                QrCodeActivity.this.finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_step) {
            // Taps in any other mode do nothing, which matches the link being hidden in those
            // modes.
            switch (mode) {
                case MODE_ADD_MEETING:
                    ImportTicketActivity.start(this);
                    break;
                case MODE_QR_CODE:
                    // Passes 0, the first extra, the organization id from the user preferences,
                    // and the second extra.
                    ManualRegistrationActivity.startWithCourse(this, 0, extraString1, PrefsManager.getUserPrefs().getOrgId(), extraString2);
                    break;
            }
        }
    }

    /**
     * Looks up the scanned text as a user within the current organization. The loading dialog is
     * dismissed on both outcomes; an error shows the server message, and success opens the member
     * screen with the returned data and the first extra.
     */
    private void searchMember() {
        LoadingDialogUtils.showLoading(this);

        String orgUserNo = PrefsManager.getUserPrefs().getOrgId();
        ApiClient.searchOrgUser(this, "/api/SearchOrgUser", null, orgUserNo, scanResultText, new ResultCallback<ApiResponse<Member>>() {
            @Override
            public void onError(okhttp3.Request response, Exception e, String errMessage) {
                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(errMessage);
            }

            @Override
            public void onResponse(ApiResponse<Member> response) {
                LoadingDialogUtils.dismissLoading();
                MemberInfoActivity.start(QrCodeActivity.this, 0, response.data, extraString1);
            }
        });
    }

    private void openImportTicketDetail() {
        ImportTicketDetailActivity.start(this, scanResultText);
        // Finishes the scanner so that going back from the detail screen does not return to it.
        this.finish();
    }

}
