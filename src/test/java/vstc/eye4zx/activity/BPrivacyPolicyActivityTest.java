/*
 * Follows two routes to the privacy policy and checks that the page they load is served by the
 * server replacement. The first clicks the register screen's privacy link and builds the policy
 * screen from the intent that click started. The second opens the sign-in screen, where the
 * privacy dialog shows, and follows the dialog's see-more control. Both take the web view's last
 * loaded URL and fetch it over HTTP, expecting status 200, an HTML content type and the words
 * "Privacy Policy".
 */
package vstc.eye4zx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.tools.ProtectionAgreementActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.permissions.console.PrivacyManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The register screen's privacy-policy link and the first start's privacy dialog open a page that loads the policy from the server. */
@RunWith(RobolectricTestRunner.class)
public class BPrivacyPolicyActivityTest {

    @Test
    public void theRegisterScreensPrivacyLinkShowsThePolicy() throws Exception {
        // Started before any screen is built, so the fetch at the end has a server to answer it.
        VendorServer.start();
        Activity register = Robolectric.buildActivity(BFastRegisterActivity.class).setup().get();
        register.findViewById(R.id.afr_privacy_tv).performClick();
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(BPrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());

        Activity privacy = Robolectric.buildActivity(BPrivacyPolicyActivity.class, next).setup().get();
        WebView page = (WebView) privacy.findViewById(R.id.wv_privacy_policy);
        String url = shadowOf(page).getLastLoadedUrl();
        // Only the path's end is checked, so the host and port can be whatever the server
        // replacement listens on.
        assertTrue(url.endsWith("/Privacy.html"));
        assertServed(url);
    }

    @Test
    public void theFirstStartsPrivacyDialogShowsThePolicy() throws Exception {
        VendorServer.start();
        // Clears any privacy dialog still showing, so the latest dialog read below is the one this
        // sign-in screen shows.
        PrivacyManager.getInstance().dismiss(); // a dialog of an earlier test's screen
        BLoginByDralenex login = SignIn.loginScreen();
        // Idling lets the privacy dialog show before the test reads the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_see_more).performClick();
        // The agreement screen is built from the intent that the see-more click started on the
        // sign-in screen.
        Activity more = Robolectric.buildActivity(ProtectionAgreementActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertServed(shadowOf((WebView) more.findViewById(R.id.web_content)).getLastLoadedUrl());
    }

    /** The page's browser gets the policy from the server. */
    private static void assertServed(String url) throws Exception {
        // Robolectric's WebView records the URL without fetching it, so the test makes the request
        // itself.
        HttpURLConnection policy = (HttpURLConnection) new URL(url).openConnection(); // what the page's browser asks
        assertEquals(200, policy.getResponseCode());
        assertTrue(policy.getContentType().startsWith("text/html"));
        // The body must hold the words "Privacy Policy", so a page that returns 200 with other
        // HTML still fails.
        assertTrue(new String(policy.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Privacy Policy"));
    }
}
