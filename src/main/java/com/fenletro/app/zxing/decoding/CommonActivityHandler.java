/*
 * Drives the scan loop on the UI thread, asking for one preview frame at a time for the decode
 * thread and reacting to that thread's result messages. The constructor starts the decode thread
 * and the preview, then makes the first frame request. Each decode_failed asks for another frame,
 * and decode_succeeded stops the loop until restart_preview arrives. The state field decides
 * whether autofocus repeats and whether a restart may proceed. quitSynchronously sets the state to
 * DONE, stops the camera and waits for the decode thread to end.
 */
package com.fenletro.app.zxing.decoding;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenletro.app.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import vstc.eye4zx.activity.addcamera.ScanAddActivity;
import vstc.eye4zx.activity.cloudstorage.CloudStorageCouponScanActivity;
import vstc.eye4zx.client.R;

/**
 * The scan screen's handler: it asks the camera for preview frames, has them decoded on a thread of
 * their own (CommonDecodeHandler) and hands a found code to the screen's handleDecode.
 */
public final class CommonActivityHandler extends Handler {

    /**
     * PREVIEW while a frame is out for decoding, SUCCESS after a result (and before the first
     * request), DONE after quitting; only PREVIEW repeats autofocus and only SUCCESS lets a
     * restart proceed.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final Activity activity;
    private final DecodeThread decodeThread;
    private State state;

    public CommonActivityHandler(Activity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        // A null or empty format list adds no format hint, and a null character set adds no
        // charset hint.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        decodeThread = new DecodeThread(activity, hints);
        decodeThread.start();
        // Set to SUCCESS so that restartPreviewAndDecode below passes its state check and sends
        // the first frame request.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // Focus is asked for again on each focus callback only while scanning, so the repeat
            // ends once a code is found or the handler quits.
            if (state == State.PREVIEW) {
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            Bundle bundle = message.getData();
            // With no bitmap in the bundle, null is passed on; activities other than the two below
            // receive no result.
            Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable("barcode_bitmap");
            if (activity instanceof ScanAddActivity) {
                ((ScanAddActivity) activity).handleDecode((Result) message.obj, barcode);
            } else if (activity instanceof CloudStorageCouponScanActivity) {
                ((CloudStorageCouponScanActivity) activity).handleDecode((Result) message.obj, barcode);
            }
        } else if (message.what == R.id.decode_failed) {
            // Nothing found in that frame: decode the next one.
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    /**
     * DONE stops the autofocus repeat and turns restartPreviewAndDecode into a no-op; join then
     * waits for the decode thread after it is sent R.id.quit, and results it posted before ending
     * are dropped so that handleDecode is not reached after quitting.
     */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    /**
     * Acts only from SUCCESS, so a second restart while a frame is already out sends no second
     * request, and nothing restarts after quitting.
     */
    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            if (activity instanceof ScanAddActivity) {
                ((ScanAddActivity) activity).drawViewfinder();
            } else if (activity instanceof CloudStorageCouponScanActivity) {
                ((CloudStorageCouponScanActivity) activity).drawViewfinder();
            }
        }
    }

    /** The thread that the frames are decoded on. */
    private static final class DecodeThread extends Thread {
        private final Activity activity;
        private final Hashtable<DecodeHintType, Object> hints;
        private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
        private Handler handler;

        DecodeThread(Activity activity, Hashtable<DecodeHintType, Object> hints) {
            this.activity = activity;
            this.hints = hints;
        }

        /**
         * Blocks until run has created the handler, so frame requests made right after start()
         * still get the decode thread's handler.
         */
        Handler getHandler() {
            try {
                handlerInitLatch.await();
            } catch (InterruptedException e) {
                // continue
            }
            return handler;
        }

        @Override
        public void run() {
            // The handler is built after Looper.prepare, so it is bound to this thread's looper
            // and decoding runs here rather than on the UI thread; the latch is released only
            // after the field is set.
            Looper.prepare();
            handler = new CommonDecodeHandler(activity, hints);
            handlerInitLatch.countDown();
            Looper.loop();
        }
    }
}
