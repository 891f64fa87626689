package vstc.eye4zx.smart.bellshare;

import vstc.eye4zx.activity.addcamera.ScanAddActivity;

/** The QR scan for a doorbell that another user shares: the share code is read and the bell added. */
public class TakePicDoorBellCodeShareScanActivity extends ScanAddActivity {
}
