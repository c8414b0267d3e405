package com.example.onlinestudy.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.example.onlinestudy.ui.activity.QrCodeActivity;
import com.example.onlinestudy.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs the scan of QrCodeActivity on the main thread: it starts the preview, sends one preview
 * frame at a time to a decode thread and asks for a new frame after each miss. The first code read
 * goes to QrCodeActivity.onScanResult; scanning then rests until a new handler is made (the
 * activity makes one on each resume).
 */
public final class CaptureActivityHandler extends Handler {

    private static final int MSG_AUTO_FOCUS = 1;
    private static final int MSG_DECODE = 2;
    private static final int MSG_DECODE_SUCCEEDED = 3;
    private static final int MSG_DECODE_FAILED = 4;
    private static final String BARCODE_BITMAP = "barcode_bitmap";
    /** How long quitSynchronously waits for a decode in progress. */
    private static final long QUIT_WAIT_MS = 500L;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final QrCodeActivity activity;
    private final HandlerThread decodeThread;
    private final DecodeHandler decodeHandler;
    private State state;

    /**
     * decodeFormats null or empty means QR codes only; characterSet null lets the reader guess the
     * text encoding.
     */
    public CaptureActivityHandler(QrCodeActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        this.activity = activity;
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        Vector<BarcodeFormat> formats = decodeFormats;
        if (formats == null || formats.isEmpty()) {
            formats = new Vector<BarcodeFormat>();
            formats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        decodeThread = new HandlerThread("QrCodeDecode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, hints);
        state = State.SUCCESS;
        CameraManager.getInstance().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (state == State.DONE) {
            // A decode that outlived quitSynchronously.
            return;
        }
        switch (message.what) {
            case MSG_AUTO_FOCUS:
                // Focus keeps running while frames are decoded, and stops after a result.
                if (state == State.PREVIEW) {
                    CameraManager.getInstance().requestAutoFocus(this, MSG_AUTO_FOCUS);
                }
                break;
            case MSG_DECODE_SUCCEEDED:
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(BARCODE_BITMAP);
                activity.onScanResult((Result) message.obj, barcode);
                break;
            case MSG_DECODE_FAILED:
                // No code in that frame: decode the next one.
                state = State.PREVIEW;
                CameraManager.getInstance().requestPreviewFrame(decodeHandler, MSG_DECODE);
                break;
        }
    }

    /** Stops the preview and the decode thread; results still under way are dropped. */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.getInstance().stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(QUIT_WAIT_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
        removeMessages(MSG_AUTO_FOCUS);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.getInstance().requestPreviewFrame(decodeHandler, MSG_DECODE);
            CameraManager.getInstance().requestAutoFocus(this, MSG_AUTO_FOCUS);
            activity.drawViewfinder();
        }
    }

    /**
     * Decodes the frames on the decode thread and answers the capture handler with
     * MSG_DECODE_SUCCEEDED (the Result, and a grey picture of the square in the data bundle) or
     * MSG_DECODE_FAILED.
     */
    private static final class DecodeHandler extends Handler {

        private final Handler resultHandler;
        private final MultiFormatReader reader = new MultiFormatReader();

        DecodeHandler(Looper looper, Handler resultHandler, Hashtable<DecodeHintType, Object> hints) {
            super(looper);
            this.resultHandler = resultHandler;
            reader.setHints(hints);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == MSG_DECODE) {
                decode((byte[]) message.obj, message.arg1, message.arg2);
            }
        }

        private void decode(byte[] data, int width, int height) {
            PlanarYUVLuminanceSource source =
                    CameraManager.getInstance().buildLuminanceSource(data, width, height);
            Result result = null;
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // No code in this frame.
            } finally {
                reader.reset();
            }
            if (result != null) {
                Message message = Message.obtain(resultHandler, MSG_DECODE_SUCCEEDED, result);
                Bundle bundle = new Bundle();
                bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(),
                        source.getThumbnailWidth(), source.getThumbnailHeight(),
                        Bitmap.Config.ARGB_8888));
                message.setData(bundle);
                message.sendToTarget();
            } else {
                Message.obtain(resultHandler, MSG_DECODE_FAILED).sendToTarget();
            }
        }
    }
}
