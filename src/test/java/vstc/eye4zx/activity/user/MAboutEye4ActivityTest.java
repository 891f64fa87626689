/*
 * Checks the "Me", about screen: its version label and its site link, then the self-update path
 * against a local vendor server. The update test serves an update whose hash matches one payload,
 * first sends other bytes and then the right ones. Only the matching download may lead to an
 * installer intent. The static auto-update flag is set only for that test and reset in finally.
 */
package vstc.eye4zx.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import okio.ByteString;
import vendorserver.VendorServer;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.client.R;
import vstc.eye4zx.content.Custom;

/** "Me", about: the app's version, its site opened in the browser, and the update that a self-updating build installs. */
@RunWith(RobolectricTestRunner.class)
public class MAboutEye4ActivityTest {
    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

    @Test
    public void showsTheVersionAndOpensTheSite() throws Exception {
        SignIn.as("kate001", "password1");
        MAboutEye4Activity about = SignIn.open(SignIn.home, R.id.home_wo_about);
        // The label must match the version name that AppUtils reads for the app.
        assertEquals(vstc.eye4zx.utils.AppUtils.getVersionName(about), ((TextView) about.findViewById(R.id.version)).getText().toString());
        TextView web = about.findViewById(R.id.tv_web);
        web.performClick();
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The link opens a VIEW intent whose data is exactly the text shown in the link.
        assertEquals(web.getText().toString(), browser.getDataString());
    }

    @Test
    public void onlyTheDownloadThatTheUpdateNamesIsInstalled() throws Exception {
        SignIn.as("kate002", "password1");
        VendorServer server = VendorServer.start();
        // The update reply names a newer version, a download URL under the routed files path, and
        // the MD5 hex of "the release".
        server.route("/app/android/update", call -> VendorServer.ok(new JSONObject().put("version", "99.0.0")
                .put("Download", "http://downloads.vendor.example/app/android/files/new.apk")
                .put("hash", ByteString.encodeUtf8("the release").md5().hex())));
        // The first download serves other bytes, so their MD5 differs from the announced hash.
        server.route("/app/android/files/", call -> new VendorServer.Reply(200, "application/octet-stream",
                "altered on the way".getBytes()));
        Custom.isAppAutoUpdata = true; // a build that updates itself
        // External storage must report mounted for the app to take the download path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            MAboutEye4Activity about = SignIn.open(SignIn.home, R.id.home_wo_about);
            SignIn.idleUntil(() -> about.findViewById(R.id.update_rl).getVisibility() == View.VISIBLE);
            about.findViewById(R.id.updatebutton).performClick();
            // A condition that never holds makes the helper idle for its whole wait, long enough
            // for the download and hash check to finish.
            SignIn.idleUntil(() -> false);
            // Drains every started intent; none may be a VIEW intent, since the altered file must
            // not reach the installer.
            for (Intent next; (next = shadowOf(about).getNextStartedActivity()) != null; ) {
                assertFalse(Intent.ACTION_VIEW.equals(next.getAction())); // the installer
            }
            // The route is swapped to the bytes whose MD5 matches, so the second tap must end in
            // an installer.
            server.route("/app/android/files/", call -> new VendorServer.Reply(200, "application/octet-stream",
                    "the release".getBytes()));
            about.findViewById(R.id.updatebutton).performClick();
            SignIn.idleUntil(() -> shadowOf(about).peekNextStartedActivity() != null);
            Intent installer = shadowOf(about).getNextStartedActivity(); // handed the file by the app's provider
            // The installer gets a content URI from the app's file provider for update/update.apk.
            assertEquals("content://vstc.eye4zx.client.fileProvider/update/update.apk", installer.getDataString());
        } finally {
            // Custom.isAppAutoUpdata is static, so it is put back even if an assertion fails, or
            // later tests would run as a self-updating build.
            Custom.isAppAutoUpdata = false;
        }
    }
}
