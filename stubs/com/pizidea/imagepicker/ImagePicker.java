/*
 * Small working replacement for the app's image picker library com.pizidea.imagepicker (a
 * modified AndroidImagePicker copy that was never published). The shared picker state: the
 * selection mode and camera flag the screens set before opening the picker, the images picked,
 * and the listeners told when a cropped image is ready; it also saves a bitmap to a file.
 * The picking screen itself is the app's PickerActivity; cropping is ui.ImageCropFragment.
 */
package com.pizidea.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.pizidea.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    private static final int MODE_SINGLE = 0;

    private static ImagePicker instance;

    private int selectMode = MODE_SINGLE;
    private boolean showCamera = true;
    private final List<ImageItem> selectedImages = new ArrayList<>();
    private final List<OnImagePickListener> listeners = new ArrayList<>();

    /** Told when a cropped image is ready. */
    public interface OnImagePickListener {
        void onImageSelected(Bitmap bitmap, float scale);
    }

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public List<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public void addSelectedImage(ImageItem item) {
        selectedImages.add(item);
    }

    public void clearSelectedImages() {
        selectedImages.clear();
    }

    /**
     * Forgets what a screen left behind: the picked images, and the selection mode and camera
     * flag go back to their defaults. The listeners stay, since other screens registered them.
     */
    public void clear() {
        clearSelectedImages();
        selectMode = MODE_SINGLE;
        showCamera = true;
    }

    public void addOnImagePickListener(OnImagePickListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnImagePickListener(OnImagePickListener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners, on the cropping activity's UI thread, that a cropped image is ready. */
    public void notifyImageSelected(final Bitmap bitmap, final int scale, Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (OnImagePickListener listener : new ArrayList<>(listeners)) {
                    listener.onImageSelected(bitmap, scale);
                }
            }
        });
    }

    /** Writes the bitmap as a JPEG file in the app's cache dir; null if it cannot be written. */
    public File saveBitmapToFile(Bitmap bitmap, Context context) {
        File file = new File(context.getCacheDir(), "picker_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return file;
            }
        } catch (IOException e) {
            // falls through: no file
        }
        file.delete();
        return null;
    }
}
