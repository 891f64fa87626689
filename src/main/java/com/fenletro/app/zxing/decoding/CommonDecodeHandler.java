/*
 * Decodes camera preview frames on the thread that owns this handler's looper and reports each
 * outcome to the scanning screen. A decode message carries the frame bytes in obj and the frame
 * width and height in arg1 and arg2. Each frame is rotated a quarter turn, wrapped as a luminance
 * source by the camera manager, binarized, and passed to one reused reader whose hints are fixed
 * at construction. A found code goes to the activity's handler as decode_succeeded with a
 * greyscale crop; otherwise decode_failed is sent, and a quit message stops the looper.
 */
package com.fenletro.app.zxing.decoding;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.fenletro.app.zxing.camera.CameraManager;
import com.fenletro.app.zxing.camera.PlanarYUVLuminanceSource;

import java.util.Hashtable;

import vstc.eye4zx.activity.ATwoDimensionCodeScanActivity;
import vstc.eye4zx.activity.addcamera.ScanAddActivity;
import vstc.eye4zx.activity.apcamera.ApScanActivity;
import vstc.eye4zx.activity.cloudstorage.CloudStorageCouponScanActivity;
import vstc.eye4zx.activity.wirelessConfiguration.WirelessScanActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.rzi.MipcaActivityCapture;
import vstc.eye4zx.smart.bellshare.TakePicDoorBellCodeShareScanActivity;

final class CommonDecodeHandler extends Handler {

    private static final String TAG = CommonDecodeHandler.class.getSimpleName();

    /**
     * Built once and reused for every frame; decodeWithState uses the hints set in the
     * constructor.
     */
    private final MultiFormatReader multiFormatReader;

    /**
     * The screen whose handler receives each outcome; its exact runtime class picks the cast used
     * below.
     */
    private final Activity activity;

    CommonDecodeHandler(Activity activity, Hashtable<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            // Must run on this handler's own thread, since myLooper returns the calling thread's
            // looper; quitting drops any decode messages still queued.
            Looper.myLooper().quit();
        }
    }

    /**
     * Decode the data within the viewfinder rectangle, and time how long it
     * took. For efficiency, reuse the same reader objects from one decode to
     * the next.
     *
     * @param data   The YUV preview frame.
     * @param width  The width of the preview frame.
     * @param height The height of the preview frame.
     */
    private void decode(byte[] data, int width, int height) {
        long start = System.currentTimeMillis();
        Result rawResult = null;

        // rotate the frame by 90 degrees
        byte[] rotatedData = new byte[data.length];
        // Rotates 90 degrees clockwise: source pixel (x, y) lands in row x, column height - 1 - y.
        // With width 4 and height 2, data[0] at (0,0) goes to index 1 and data[7] at (3,1) goes to
        // index 6. Only the first width*height bytes, the luminance plane, are copied; the rest of
        // rotatedData stays zero.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++)
                rotatedData[x * height + height - y - 1] = data[x + y * width];
        }
        int tmp = width; // swap width and height to match the rotated frame
        width = height;
        height = tmp;
        data = rotatedData;

        // Gets the swapped, rotated dimensions, so the source is read in rotated coordinates.
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // A ReaderException, such as no code found or a checksum or format failure, leaves
            // rawResult null and selects the failure branch.
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // continue
        } finally {
            // Runs in finally so the reader is reset whether or not this frame decoded, keeping
            // the next attempt independent of this one.
            multiFormatReader.reset();
        }

        if (rawResult != null) {
            long end = System.currentTimeMillis();
            Log.d(TAG, "Found barcode (" + (end - start) + " ms):\n" + rawResult.toString());
            Message message = null;
            // Compares exact runtime classes rather than using instanceof, so a subclass of a
            // listed activity matches no branch.
            if (activity.getClass() == WirelessScanActivity.class) {
                message = Message.obtain(((WirelessScanActivity) activity).getHandler(), R.id.decode_succeeded, rawResult);
            } else if (activity.getClass() == ApScanActivity.class) {
                message = Message.obtain(((ApScanActivity) activity).getHandler(), R.id.decode_succeeded, rawResult);
            } else if (activity.getClass() == ATwoDimensionCodeScanActivity.class) {
                message = Message.obtain(((ATwoDimensionCodeScanActivity) activity).getHandler(), R.id.decode_succeeded, rawResult);
            } else if (activity.getClass() == MipcaActivityCapture.class) {
                message = Message.obtain(((MipcaActivityCapture) activity).getHandler(), R.id.decode_succeeded, rawResult);
            } else if (activity.getClass() == TakePicDoorBellCodeShareScanActivity.class) {
                message = Message.obtain(((TakePicDoorBellCodeShareScanActivity) activity).getHandler(), R.id.decode_succeeded, rawResult);
            } else if (activity.getClass() == ScanAddActivity.class) {
                message = Message.obtain(((ScanAddActivity) activity).getHandler(), R.id.decode_succeeded, rawResult);
            } else if (activity.getClass() == CloudStorageCouponScanActivity.class) {
                message = Message.obtain(((CloudStorageCouponScanActivity) activity).getHandler(), R.id.decode_succeeded, rawResult);
            }
            Bundle bundle = new Bundle();
            // The crop rendered from the luminance source travels with the result under the key
            // barcode_bitmap.
            bundle.putParcelable("barcode_bitmap", source.renderCroppedGreyscaleBitmap());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            // Same class dispatch as the success branch; this message carries only its what code,
            // with no object or bundle.
            Message message = null;
            if (activity.getClass() == WirelessScanActivity.class) {
                message = Message.obtain(((WirelessScanActivity) activity).getHandler(), R.id.decode_failed);
            } else if (activity.getClass() == ApScanActivity.class) {
                message = Message.obtain(((ApScanActivity) activity).getHandler(), R.id.decode_failed);
            } else if (activity.getClass() == ATwoDimensionCodeScanActivity.class) {
                message = Message.obtain(((ATwoDimensionCodeScanActivity) activity).getHandler(), R.id.decode_failed);
            } else if (activity.getClass() == MipcaActivityCapture.class) {
                message = Message.obtain(((MipcaActivityCapture) activity).getHandler(), R.id.decode_failed);
            } else if (activity.getClass() == TakePicDoorBellCodeShareScanActivity.class) {
                message = Message.obtain(((TakePicDoorBellCodeShareScanActivity) activity).getHandler(), R.id.decode_failed);
            } else if (activity.getClass() == ScanAddActivity.class) {
                message = Message.obtain(((ScanAddActivity) activity).getHandler(), R.id.decode_failed);
            } else if (activity.getClass() == CloudStorageCouponScanActivity.class) {
                message = Message.obtain(((CloudStorageCouponScanActivity) activity).getHandler(), R.id.decode_failed);
            }
            message.sendToTarget();
        }
    }

}
