package vstc.eye4zx.push.console;

import android.app.Application;

import com.igexin.sdk.PushManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import okhttp3.Request;
import vendorserver.VendorServer;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushConsoleManagerTest {
    private final Locale locale = Locale.getDefault();
    private String answer;

    @After
    public void restore() {
        Locale.setDefault(locale);
        PushConsoleManager.getInstance().exitPush();
    }

    private String post(String url, String params) throws InterruptedException {
        boolean[] came = {false};
        OkHttpHelper.L().runPost(url, params, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                answer = null;
                came[0] = true;
            }

            @Override
            public void onResponse(int code, String json) {
                answer = json;
                came[0] = true;
            }
        });
        SignIn.idleUntil(() -> came[0]); // the answer comes back to the main thread
        return answer;
    }

    /** An account of the server replacement, signed in as the sign-in screen does; its userid. */
    private String signIn(String name) throws Exception {
        post("https://api.vendor.example/register/normal", ParamsForm.getRegisterParams(name, "pw"));
        String userid = new JSONObject(post("https://api.vendor.example/user/summary", ParamsForm.getUserBaseInfoParams(name))).getString("userid");
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = new JSONObject(post("https://api.vendor.example/login/common",
                ParamsForm.getNormalLoginParams(userid, "pw", "uuid", "model", "phone", "en"))).getString("authkey");
        return userid;
    }

    private static boolean uploaded(JSONObject data) throws InterruptedException {
        for (int i = 0; i < 50 && !data.has("push_tokens"); i++) {
            Thread.sleep(100);
        }
        return data.has("push_tokens");
    }

    @Test
    public void onSignInAChinesePhoneRegistersWithGetuiAndUploadsItsClientId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VendorServer server = VendorServer.start();
        String userid = signIn("push-user");
        Locale.setDefault(Locale.CHINA);

        PushConsoleManager.getInstance().commitPushToken(app, userid);
        JSONObject data = server.find(userid).data;
        uploaded(data);

        assertEquals(PushManager.getInstance().getClientid(app), data.getJSONObject("push_tokens").getString("getui"));
    }

    /** The upload pool has four threads: a worker that waited on after its answer had come would hold one for good. */
    @Test
    public void everySignInUploadsTheTokenAgainHoweverManyCameBefore() throws Exception {
        VendorServer server = VendorServer.start();
        String userid = signIn("push-again");
        Locale.setDefault(Locale.CHINA);
        JSONObject data = server.find(userid).data;
        for (int signIn = 1; signIn <= 5; signIn++) {
            data.remove("push_tokens");
            PushConsoleManager.getInstance().commitPushToken(RuntimeEnvironment.getApplication(), userid);
            assertTrue("sign-in " + signIn, uploaded(data));
        }
    }
}
