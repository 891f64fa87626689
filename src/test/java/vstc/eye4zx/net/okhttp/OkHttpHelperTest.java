/*
 * Tests the app's HTTP helper against a local VendorServer. Requests addressed to the vendor's
 * hosts are rewritten to that server, and each answer arrives through a callback on the main
 * thread. The post helper resets and then fills the shared code and json fields, so a test must
 * read code right after each post and before the next one.
 */
package vstc.eye4zx.net.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.Request;
import vendorserver.VendorServer;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;

/** The HTTP layer alone: the app's Application is not needed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpHelperTest {
    /**
     * Started fresh before each test; its url() is the base that local() puts in place of a vendor
     * host.
     */
    private VendorServer server;
    /**
     * 0 means no answer yet, -1 means the request failed, and any other value is the HTTP status
     * of the last answer.
     */
    private int code;
    /**
     * Body of the last answer; a failure leaves the previous body here, which is why post checks
     * code before reading it.
     */
    private String json;

    @Before
    public void startServer() throws Exception {
        server = VendorServer.start();
    }

    /**
     * Posts the params to the URL and blocks until the callback fires; returns null on failure or
     * on an empty body, so callers that chain getString need a body.
     */
    private JSONObject post(String url, String params) throws Exception {
        code = 0;
        OkHttpHelper.L().runPost(url, params, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                // -1 rather than 0, so the wait on code != 0 also ends when no answer comes.
                code = -1;
            }

            @Override
            public void onResponse(int c, String j) {
                code = c;
                json = j;
            }
        });
        SignIn.idleUntil(() -> code != 0); // the answer comes back to the main thread
        // A 403 with an empty body, for example, returns null while code stays 403 for the caller
        // to assert.
        return code == -1 || json.isEmpty() ? null : new JSONObject(json);
    }

    @Test
    public void requestToVendorHostGoesToLocalServer() throws Exception {
        assertEquals(server.url() + "/a/b?c=1", OkHttpHelper.local("https://api.vendor.example/a/b?c=1"));
        assertEquals("http://127.0.0.1:81/x.cgi", OkHttpHelper.local("http://127.0.0.1:81/x.cgi"));

        // A second vendor host is rewritten too: the account the server now finds proves the
        // request reached it.
        post("https://api.camera-cloud.example/register/normal", ParamsForm.getRegisterParams("net-setting", "pw1"));
        assertEquals(200, code);
        assertNotNull(server.find("net-setting"));
    }

    @Test
    public void signInRoundTrip() throws Exception {
        post("https://api.camera-cloud.example/register/normal", ParamsForm.getRegisterParams("net-round", "pw1"));
        // Registering the same name again is refused with 403 and keeps the first password, which
        // is why pw1 works below.
        post("https://api.camera-cloud.example/register/normal", ParamsForm.getRegisterParams("net-round", "pw2"));
        assertEquals(403, code);
        String userid = post("https://api.vendor.example/user/summary", ParamsForm.getUserBaseInfoParams("net-round"))
                .getString("userid");

        String login = "https://api.vendor.example/login/common";
        // The wrong password gives 401.
        post(login, ParamsForm.getNormalLoginParams(userid, "bad", "uuid-1", "model", "phone-1", "en"));
        assertEquals(401, code);
        String authkey = post(login, ParamsForm.getNormalLoginParams(userid, "pw1", "uuid-1", "model", "phone-1", "en"))
                .getString("authkey");
        // Auto sign-in with the key from the common sign-in returns that same key.
        assertEquals(authkey, post("https://api.vendor.example/login/auto",
                ParamsForm.getAutoLoginParams(userid, "uuid-1", authkey, "en")).getString("authkey"));

        // signing in on another phone ends this session: it is told which client took it
        post(login, ParamsForm.getNormalLoginParams(userid, "pw1", "uuid-2", "model", "phone-2", "en"));
        // The old key is refused with 401, and the body names phone-2, the client given at the
        // second sign-in.
        JSONObject taken = post("https://api.vendor.example/logout", ParamsForm.getExitLoginParams(userid, authkey));
        assertEquals(401, code);
        assertEquals("phone-2", taken.getString("client_name"));
    }

    @Test
    public void httpCallBackGetsErrorCodes() throws Exception {
        // Slot 0 takes the code from onFinish and slot 1 the code from onError; 0 means that
        // callback never ran.
        final int[] got = new int[2];
        HttpCallBack callBack = new HttpCallBack() {
            public void onFinish(JsonBean jsb) {
                got[0] = jsb.getCode();
            }

            public void onError(JsonBean jsb) {
                got[1] = jsb.getCode();
            }
        };
        // Asking about an account that doesn't exist ends in onError with 404.
        OkHttpHelper.L().runPost(HttpConstants.USER_ISDELETE, ParamsForm.removeCheck("nobody"), callBack);
        SignIn.idleUntil(() -> got[1] != 0);
        assertEquals(404, got[1]);
        // The SERVER property points the helper at a port where nothing listens; finally puts the
        // real server back so later tests still reach it.
        System.setProperty(OkHttpHelper.SERVER, "http://127.0.0.1:1");
        try {
            OkHttpHelper.L().runGet("https://api.vendor.example/x", callBack);
            // got[1] already holds 404, so the wait is for that value to change.
            SignIn.idleUntil(() -> got[1] != 404);
        } finally {
            System.setProperty(OkHttpHelper.SERVER, server.url());
        }
        // NO_ANSWER is the code given when no connection is made, and onFinish never ran in either
        // request.
        assertEquals(OkHttpHelper.NO_ANSWER, got[1]);
        assertEquals(0, got[0]);
    }
}
