package vstc.eye4zx.activity.apcamera;

import vstc.eye4zx.activity.addcamera.ScanAddActivity;

/** The QR scan of the AP-mode setup: the camera is set up and added from the code it reads. */
public class ApScanActivity extends ScanAddActivity {
}
