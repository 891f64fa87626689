/*
 * Builds a bare host activity, stores an advert link in the push preferences and puts a picture
 * file in place, then shows the advert popup and taps its image. The test checks that the started
 * intent targets WebActivity, then starts that activity from the intent and checks that its
 * WebView loads the same link.
 */
package vstc.eye4zx.mk.devicesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.widgts.PopAdvertWindow;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A pushed advert opens its link in WebActivity, which loads it. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void theAdvertsLinkOpensInTheWebPage() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(Environment.getExternalStorageDirectory(), "EyeCloud/push/advertisement_pop.jpg");
        // The folders are made first, because createNewFile fails when the parent directory is
        // missing.
        picture.getParentFile().mkdirs();
        picture.createNewFile();
        MySharedPreferenceUtil.saveMqttPushInformation(home, "mqtt_push_pop_link", "http://127.0.0.1/offer.html");

        new PopAdvertWindow(home, home.getWindow().getDecorView());
        // The constructor's result is not kept, so the shown popup is read back through the
        // application shadow's latest popup window.
        PopupWindow shown = shadowOf(home.getApplication()).getLatestPopupWindow();
        shown.getContentView().findViewById(R.id.advert_pop_img).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());

        Activity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        // ShadowWebView records the last URL passed to it, so this confirms that the link reached
        // the view unchanged.
        assertEquals("http://127.0.0.1/offer.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
