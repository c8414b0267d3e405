/*
 * Part of the small working replacement for the app's image picker library
 * com.pizidea.imagepicker (a modified AndroidImagePicker copy that was never published):
 * shows the image whose path is in the "key_pic_path" argument and gives its centred square,
 * scaled to the size asked for.
 */
package com.pizidea.imagepicker.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageCropFragment extends Fragment {
    private static final String KEY_PIC_PATH = "key_pic_path";
    private static final int MAX_DECODE_SIZE = 2048;

    private Bitmap source;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String path = getArguments() == null ? null : getArguments().getString(KEY_PIC_PATH);
        source = path == null ? null : decode(path);
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(source);
        return imageView;
    }

    /** The centred square of the image scaled to expectSize; null when no image could be read. */
    public Bitmap getCropBitmap(int expectSize) {
        if (source == null) return null;
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                (source.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, expectSize, expectSize, true);
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / options.inSampleSize > MAX_DECODE_SIZE
                || options.outHeight / options.inSampleSize > MAX_DECODE_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
