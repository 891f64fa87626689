package vstc.eye4zx.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vstc.eye4zx.client.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The register screen's privacy-policy link opens the privacy page, which loads the policy. */
@RunWith(RobolectricTestRunner.class)
public class BPrivacyPolicyActivityTest {

    @Test
    public void theRegisterScreensPrivacyLinkShowsThePolicy() {
        Activity register = Robolectric.buildActivity(BFastRegisterActivity.class).setup().get();
        register.findViewById(R.id.afr_privacy_tv).performClick();
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(BPrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());

        Activity privacy = Robolectric.buildActivity(BPrivacyPolicyActivity.class, next).setup().get();
        WebView page = (WebView) privacy.findViewById(R.id.wv_privacy_policy);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/Privacy.html"));
    }
}
