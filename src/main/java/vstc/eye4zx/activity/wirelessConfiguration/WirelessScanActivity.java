package vstc.eye4zx.activity.wirelessConfiguration;

import vstc.eye4zx.activity.addcamera.ScanAddActivity;

/** The QR scan of the wireless setup: the camera is set up and added from the code it reads. */
public class WirelessScanActivity extends ScanAddActivity {
}
