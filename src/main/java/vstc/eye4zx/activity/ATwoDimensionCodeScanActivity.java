package vstc.eye4zx.activity;

import vstc.eye4zx.activity.addcamera.ScanAddActivity;

/** The QR scan that the add-by-hand screens open: the camera is added from the code it reads. */
public class ATwoDimensionCodeScanActivity extends ScanAddActivity {
}
