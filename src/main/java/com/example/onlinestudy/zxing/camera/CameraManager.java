package com.example.onlinestudy.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * The back camera of the scan screen (android.hardware.Camera). openDriver opens it on the
 * preview surface and sizes the preview to the screen; the capture handler then starts the
 * preview and asks for single preview frames and auto-focus runs, each answered with a message to
 * a Handler. The framing rectangle is the square in the middle of the screen in which codes are
 * looked for; ViewfinderView draws it and buildLuminanceSource crops the frames to it.
 */
public final class CameraManager {

    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_SIZE = 720;
    /** Time between two auto-focus runs while scanning. */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    /** Screen size in pixels, width then height. */
    private Point screenResolution;
    /** Preview size as the camera gives its frames: landscape, width then height. */
    private Point cameraResolution;
    /** True when the screen is taller than wide; the frames are then turned by 90 degrees. */
    private boolean portrait;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean previewing;

    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    /**
     * One frame per request: the frame goes to the handler that asked, with the preview width and
     * height as arg1 and arg2.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (previewHandler != null) {
                previewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y,
                        data).sendToTarget();
                previewHandler = null;
            }
        }
    };

    /** The next auto-focus request is sent to the handler after AUTO_FOCUS_INTERVAL_MS. */
    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (autoFocusHandler != null) {
                autoFocusHandler.sendMessageDelayed(
                        autoFocusHandler.obtainMessage(autoFocusMessage, success),
                        AUTO_FOCUS_INTERVAL_MS);
                autoFocusHandler = null;
            }
        }
    };

    /** Made once; later calls keep the first instance. */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager getInstance() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
        readScreenResolution();
    }

    private void readScreenResolution() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        portrait = screenResolution.y > screenResolution.x;
    }

    /**
     * Opens the camera on the surface if it is not open yet. Throws IOException when no camera can
     * be had or the surface cannot take the preview, RuntimeException when the camera is in use
     * or not allowed.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        Camera opened = Camera.open();
        if (opened == null) {
            throw new IOException("no back-facing camera");
        }
        try {
            opened.setPreviewDisplay(holder);
        } catch (IOException e) {
            opened.release();
            throw e;
        }
        camera = opened;
        readScreenResolution();
        framingRect = null;
        framingRectInPreview = null;

        Camera.Parameters parameters = camera.getParameters();
        Point wanted = portrait ? new Point(screenResolution.y, screenResolution.x) : screenResolution;
        cameraResolution = findPreviewSize(parameters, wanted);
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        // The sensor of a back camera lies along the long side of the device.
        camera.setDisplayOrientation(portrait ? 90 : 0);
    }

    /** The supported preview size nearest to the wanted one (landscape). */
    private static Point findPreviewSize(Camera.Parameters parameters, Point wanted) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            Camera.Size current = parameters.getPreviewSize();
            return new Point(current.width, current.height);
        }
        Camera.Size best = sizes.get(0);
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.width - wanted.x) + Math.abs(size.height - wanted.y);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return new Point(best.width, best.height);
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
            previewHandler = null;
            autoFocusHandler = null;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message (data, width in arg1, height in arg2). */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // Some cameras refuse auto focus while busy; scanning goes on without it.
                autoFocusHandler = null;
            }
        }
    }

    public void enableTorch() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void disableTorch() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /** Only a camera that lists the mode gets it; one without a flash stays as it is. */
    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** The scan square in screen pixels: 5/8 of the shorter side, centred. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            int size = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
            size = Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, size));
            size = Math.min(size, Math.min(screenResolution.x, screenResolution.y));
            int left = (screenResolution.x - size) / 2;
            int top = (screenResolution.y - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /** The framing rectangle in the coordinates of a frame turned upright like the screen. */
    private Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect rect = new Rect(getFramingRect());
            int previewWidth = portrait ? cameraResolution.y : cameraResolution.x;
            int previewHeight = portrait ? cameraResolution.x : cameraResolution.y;
            rect.left = rect.left * previewWidth / screenResolution.x;
            rect.right = rect.right * previewWidth / screenResolution.x;
            rect.top = rect.top * previewHeight / screenResolution.y;
            rect.bottom = rect.bottom * previewHeight / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * The luminance of the framing square of a preview frame (YUV, its Y plane first). In portrait
     * the Y plane is first turned clockwise so that it stands like the screen.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        byte[] luminance = data;
        int frameWidth = width;
        int frameHeight = height;
        if (portrait) {
            luminance = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    luminance[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            frameWidth = height;
            frameHeight = width;
        }
        Rect rect = getFramingRectInPreview();
        return new PlanarYUVLuminanceSource(luminance, frameWidth, frameHeight, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }
}
