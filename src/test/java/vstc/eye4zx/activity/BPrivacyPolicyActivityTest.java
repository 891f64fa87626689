package vstc.eye4zx.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vendorserver.VendorServer;
import vstc.eye4zx.client.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The register screen's privacy-policy link opens the privacy page, which loads the policy from the server. */
@RunWith(RobolectricTestRunner.class)
public class BPrivacyPolicyActivityTest {

    @Test
    public void theRegisterScreensPrivacyLinkShowsThePolicy() throws Exception {
        VendorServer.start();
        Activity register = Robolectric.buildActivity(BFastRegisterActivity.class).setup().get();
        register.findViewById(R.id.afr_privacy_tv).performClick();
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(BPrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());

        Activity privacy = Robolectric.buildActivity(BPrivacyPolicyActivity.class, next).setup().get();
        WebView page = (WebView) privacy.findViewById(R.id.wv_privacy_policy);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url.endsWith("/Privacy.html"));
        HttpURLConnection policy = (HttpURLConnection) new URL(url).openConnection(); // what the page's browser asks
        assertEquals(200, policy.getResponseCode());
        assertTrue(policy.getContentType().startsWith("text/html"));
        assertTrue(new String(policy.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Privacy Policy"));
    }
}
