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
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PushConsoleManagerTest {
    private final Locale locale = Locale.getDefault();
    private String answer;

    @After
    public void restore() {
        Locale.setDefault(locale);
        PushConsoleManager.getInstance().exitPush();
    }

    private String post(String url, String params) {
        OkHttpHelper.L().runPost(url, params, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                answer = null;
            }

            @Override
            public void onResponse(int code, String json) {
                answer = json;
            }
        });
        return answer;
    }

    @Test
    public void onSignInAChinesePhoneRegistersWithGetuiAndUploadsItsClientId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VendorServer server = VendorServer.start();
        post("https://api.vendor.example/register/normal", ParamsForm.getRegisterParams("push-user", "pw"));
        String userid = new JSONObject(post("https://api.vendor.example/user/summary", ParamsForm.getUserBaseInfoParams("push-user"))).getString("userid");
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = new JSONObject(post("https://api.vendor.example/login/common",
                ParamsForm.getNormalLoginParams(userid, "pw", "uuid", "model", "phone", "en"))).getString("authkey");
        Locale.setDefault(Locale.CHINA);

        PushConsoleManager.getInstance().commitPushToken(app, userid);
        JSONObject data = server.find(userid).data;
        for (int i = 0; i < 50 && !data.has("push_tokens"); i++) {
            Thread.sleep(100);
        }

        assertEquals(PushManager.getInstance().getClientid(app), data.getJSONObject("push_tokens").getString("getui"));
    }
}
