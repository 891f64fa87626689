package vstc.eye4zx.client.about;

import vstc.eye4zx.mk.devicesetting.WebActivity;

/** The page that explains the push message types (the app's web page screen, WebActivity). */
public class PushWebActivity extends WebActivity {
}
