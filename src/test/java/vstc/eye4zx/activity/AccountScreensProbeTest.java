package vstc.eye4zx.activity;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensProbeTest {
    @Test
    public void probe() throws Exception {
        SignIn.as("probe02", "password1");
        vstc.eye4zx.utilss.UserInfo ui = new vstc.eye4zx.utilss.UserInfo();
        ui.setAccountName("probe02"); ui.setName("P"); ui.setPhone(""); ui.setEmail(""); ui.setAddress("");
        String[] names = {"vstc.eye4zx.client.UserSettingActivity", "vstc.eye4zx.client.account.EditUserInfoActivity",
            "vstc.eye4zx.client.account.Login", "vstc.eye4zx.client.account.LoginByDralenex", "vstc.eye4zx.client.account.FastRegisterAccount",
            "vstc.eye4zx.client.RegisterActivity", "vstc.eye4zx.client.RegisterByTelActivity", "vstc.eye4zx.client.SendTelActivity",
            "vstc.eye4zx.client.UserSettingPhoneActivity", "vstc.eye4zx.client.UsetinfoPhoneTip1", "vstc.eye4zx.client.UserInfoEmailBoundActivity",
            "vstc.eye4zx.activity.RemoveAccountResultActicity", "vstc.eye4zx.activity.user.CGesturePwdOperateActivity"};
        for (String n : names) {
            try {
                Intent i = new Intent(RuntimeEnvironment.getApplication(), Class.forName(n)).putExtra("userinfo", ui).putExtra("userInfo", ui)
                    .putExtra("type", "phone").putExtra("lock", 2);
                Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(n), i).setup().get();
                System.out.println("PROBE OK " + n);
            } catch (Throwable t) {
                System.out.println("PROBE FAIL " + n + " " + t);
                for (StackTraceElement e : t.getStackTrace()) if (e.getClassName().startsWith("vstc") || e.getClassName().startsWith("object")) { System.out.println("   at " + e); }
                Throwable c = t.getCause(); if (c != null) System.out.println("   cause " + c);
            }
        }
    }
}
