package vstc.device.smart.activity;

import vstc.eye4zx.GlobalActivity;

/** The smart-device screens' name for the app's base screen (GlobalActivity). */
public class SmartGlobalActivity extends GlobalActivity {
}
