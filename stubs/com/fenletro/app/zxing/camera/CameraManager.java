/*
 * Stand-in for the QR scanner's camera driver: the phone's camera preview is a device that this
 * machine does not have. It keeps the state that the scan screens give it (driver open, preview on)
 * and hands out no preview frames and no camera, so a scan screen waits as over a dark lens; a code
 * is then read from a picture of the album (ScanAddActivity.scanningImage). The frame a decoder is
 * given is read over its whole size.
 */
package com.fenletro.app.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private SurfaceHolder holder;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        this.holder = holder;
    }

    public void closeDriver() {
        holder = null;
        previewing = false;
    }

    public void startPreview() {
        previewing = holder != null;
    }

    public void stopPreview() {
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /** No camera: no frame ever comes back to the handler. */
    public void requestPreviewFrame(Handler handler, int message) {
    }

    public void requestAutoFocus(Handler handler, int message) {
    }

    /** No camera is open here (the flashlight stays off). */
    public Camera getCamera() {
        return null;
    }

    /** The square in the middle of the screen where the code is to be held. */
    public Rect getFramingRect() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int side = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 8;
        int left = (dm.widthPixels - side) / 2;
        int top = (dm.heightPixels - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height);
    }
}
