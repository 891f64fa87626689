package vstc.eye4zx.activity.user;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.BLoginByDralenex;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.client.R;

/** Signing out from "Me", private info: the session ends on the server and the sign-in screen opens. */
@RunWith(RobolectricTestRunner.class)
public class PrivateInfoActivityTest {
    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

    @Test
    public void signOutEndsTheSession() throws Exception {
        VendorServer.Account account = SignIn.as("erin001", "password1");
        PrivateInfoActivity info = SignIn.open(SignIn.home, R.id.home_wo_name);
        info.findViewById(R.id.api_exitLogin_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.pay.library.R.id.del_confirm_btn).performClick();
        SignIn.idleUntil(() -> account.authkey == null);
        assertNull(account.authkey);
        assertTrue(SignIn.starts(BLoginByDralenex.class));
    }
}
