/*
 * Opens a camera when the preview surface is created and releases it when the surface goes, so the
 * camera is held only while the preview is shown. The shutter writes the JPEG that takePicture
 * returns to a file and closes the screen with that file's path. If the file can't be written, the
 * screen closes with RESULT_CANCELED instead.
 */
package vstc.eye4zx.mk.ai.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.FileOutputStream;

import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.ai.crop.CropUtils;

/**
 * The app's own camera for a face photo: the preview of the front camera, and a shutter that writes
 * the photo to CropUtils.getFilePath and answers RESULT_OK with it as "path".
 */
public class CameraDemoActivity extends Activity implements SurfaceHolder.Callback {
    private Camera camera;
    /**
     * Set while a picture is being taken, so a second tap before the callback doesn't call
     * takePicture again. A new surface clears it.
     */
    private boolean taking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_demo);
        ((SurfaceView) findViewById(R.id.camera_demo_preview)).getHolder().addCallback(this);
        findViewById(R.id.camera_demo_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera != null && !taking) {
                    taking = true;
                    camera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera c) {
                            saved(data);
                        }
                    });
                }
            }
        });
    }

    private void saved(byte[] jpeg) {
        String path = CropUtils.getFilePath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(jpeg);
            setResult(RESULT_OK, new Intent().putExtra("path", path));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        taking = false;
        try {
            // With more than one camera, the camera whose id equals CAMERA_FACING_FRONT is opened;
            // otherwise camera 0 is opened.
            camera = Camera.open(Camera.getNumberOfCameras() > 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : 0);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // When the camera can't be opened it stays null, and the shutter then does nothing.
            camera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
