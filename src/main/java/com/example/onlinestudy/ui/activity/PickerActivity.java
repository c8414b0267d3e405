package com.example.onlinestudy.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.utils.ToastUtils;
import com.permission.core.OnPermissionDenied;
import com.permission.core.OnPermissionGranted;
import com.permission.core.PermissionHelper;
import com.pizidea.imagepicker.ImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：图片选择器（com.pizidea.imagepicker 的替代）的选图界面。
 * Shows the pictures of the phone's media store, newest first, and a camera cell first when
 * ImagePicker.isShowCamera(). The app only picks one picture at a time: a tap (or a photo taken)
 * makes it the picker's only selected image (ImagePicker.getSelectedImages()). With the "isCrop"
 * extra the crop screen (CropActivity, "key_pic_path") opens for it and tells the picker's
 * listeners the cropped bitmap; without it this screen closes with RESULT_OK.
 */
public class PickerActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener {
    private static final int REQUEST_CODE_CAMERA = 4101;
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 4102;
    private static final String STATE_CAMERA_FILE = "camera_file";

    private ImagePicker imagePicker;
    private boolean crop;
    private final List<String> imagePaths = new ArrayList<>();
    /** 拍照时写入的文件 */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker);
        setSupportActionBar((Toolbar) findViewById(R.id.super_toolbar));
        setTitle(getString(R.string.picker_title));
        crop = getIntent().getBooleanExtra(IntentKeys.isCrop, false);
        imagePicker = ImagePicker.getInstance();
        if (savedInstanceState != null && savedInstanceState.getString(STATE_CAMERA_FILE) != null) {
            cameraFile = new File(savedInstanceState.getString(STATE_CAMERA_FILE));
        }

        loadImages();
        GridView gridView = (GridView) findViewById(R.id.gv_images);
        gridView.setEmptyView(findViewById(R.id.tv_picker_empty));
        gridView.setAdapter(new ImageGridAdapter());
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getPath());
        }
    }

    /**
     * 读取相册中的图片（最新的在前），只留下可读的文件
     */
    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    imagePaths.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private boolean hasCameraCell() {
        return imagePicker.isShowCamera();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (hasCameraCell() && position == 0) {
            PermissionHelper.with(this)
                    .requestCode(REQUEST_CODE_CAMERA_PERMISSION)
                    .permission(new String[]{Manifest.permission.CAMERA})
                    .request();
        } else {
            pick(imagePaths.get(hasCameraCell() ? position - 1 : position));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnPermissionGranted(REQUEST_CODE_CAMERA_PERMISSION)
    public void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.showToast(getString(R.string.picker_no_camera));
            return;
        }
        File dir = new File(getCacheDir(), "picker");
        dir.mkdirs();
        cameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @OnPermissionDenied(REQUEST_CODE_CAMERA_PERMISSION)
    public void onCameraDenied() {
        ToastUtils.showToast(getString(R.string.picker_camera_permission_fail));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK
                && cameraFile != null && cameraFile.length() > 0) {
            pick(cameraFile.getPath());
        }
    }

    /**
     * 选中一张图片：裁剪时打开裁剪界面，否则带着 RESULT_OK 返回
     */
    private void pick(String path) {
        imagePicker.clearSelectedImages();
        imagePicker.addSelectedImage(new ImageItem(path));
        if (crop) {
            Intent intent = new Intent(this, CropActivity.class);
            intent.putExtra("key_pic_path", path);
            startActivity(intent);
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    class ImageGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imagePaths.size() + (hasCameraCell() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return hasCameraCell() ? (position == 0 ? null : imagePaths.get(position - 1)) : imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(PickerActivity.this).inflate(R.layout.item_picker_image, parent, false);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_picker_image);
            TextView cameraView = (TextView) convertView.findViewById(R.id.tv_picker_camera);
            String path = (String) getItem(position);
            if (path == null) {
                cameraView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(null);
            } else {
                cameraView.setVisibility(View.GONE);
                Glide.with(PickerActivity.this).load(new File(path)).centerCrop()
                        .placeholder(R.color.line).into(imageView);
            }
            return convertView;
        }
    }
}
