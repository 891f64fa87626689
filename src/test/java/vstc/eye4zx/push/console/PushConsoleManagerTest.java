/*
 * Signs a user in on the local VendorServer, switches the default locale to China and asks
 * PushConsoleManager to upload the push client ID. The test then polls the account's server-side
 * data for push_tokens. After each test, restore puts back the original locale and exits push,
 * because both are process-wide and would otherwise leak into later tests.
 */
package vstc.eye4zx.push.console;

import android.app.Application;
import android.os.Looper;

import com.igexin.sdk.PushManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushConsoleManagerTest {
    /**
     * Captured when the test instance is built, before any test changes the locale.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(locale);
        PushConsoleManager.getInstance().exitPush();
    }

    /**
     * Polls up to 50 times at 100 ms, about 5 s, and then reports whether the key has arrived.
     */
    private static boolean uploaded(JSONObject data) throws InterruptedException {
        for (int i = 0; i < 50 && !data.has("push_tokens"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle(); // the answers come back to the main thread
        }
        return data.has("push_tokens");
    }

    @Test
    public void onSignInAChinesePhoneRegistersWithGetuiAndUploadsItsClientId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VendorServer server = VendorServer.start();
        String userid = SignIn.overHttp("push-user");
        // Set after sign-in and before the upload, so the token is filed under the getui key.
        Locale.setDefault(Locale.CHINA);

        PushConsoleManager.getInstance().commitPushToken(app, userid);
        JSONObject data = server.find(userid).data;
        // The result is not checked here: if nothing arrived, getJSONObject below throws.
        uploaded(data);

        assertEquals(PushManager.getInstance().getClientid(app), data.getJSONObject("push_tokens").getString("getui"));
    }

    /** The upload pool has four threads: a worker that waited on after its answer had come would hold one for good. */
    @Test
    public void everySignInUploadsTheTokenAgainHoweverManyCameBefore() throws Exception {
        VendorServer server = VendorServer.start();
        String userid = SignIn.overHttp("push-again");
        Locale.setDefault(Locale.CHINA);
        JSONObject data = server.find(userid).data;
        for (int signIn = 1; signIn <= 5; signIn++) {
            // Removed each round, so uploaded sees only this round's upload; five rounds are one
            // more than the pool's threads.
            data.remove("push_tokens");
            PushConsoleManager.getInstance().commitPushToken(RuntimeEnvironment.getApplication(), userid);
            assertTrue("sign-in " + signIn, uploaded(data));
        }
    }
}
