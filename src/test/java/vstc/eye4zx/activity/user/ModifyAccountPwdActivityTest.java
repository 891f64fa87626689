/*
 * Checks changing the password from "Me", private info. change fills the old, new and repeat
 * fields and taps done; a wrong old password must be refused with a toast, and the right one must
 * update the server account and send the user to sign in again.
 */
package vstc.eye4zx.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.BLoginByDralenex;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.client.R;

/** Changing the password from "Me", private info: the server takes the new one; a wrong old one is refused on the spot. */
@RunWith(RobolectricTestRunner.class)
public class ModifyAccountPwdActivityTest {
    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

    /**
     * Puts the same value in the new and repeat fields, so only the old password decides the
     * outcome.
     */
    public static void change(ModifyAccountPwdActivity screen, String old, String pwd) {
        ((EditText) screen.findViewById(R.id.amup_oldpwd_et)).setText(old);
        ((EditText) screen.findViewById(R.id.amup_newpwd_et)).setText(pwd);
        ((EditText) screen.findViewById(R.id.amup_repwd_et)).setText(pwd);
        screen.findViewById(R.id.amup_done_linear).performClick();
    }

    @Test
    public void newPasswordIsTakenAndAWrongOldOneIsRefused() throws Exception {
        VendorServer.Account account = SignIn.as("fred001", "password1");
        ModifyAccountPwdActivity screen = SignIn.open(SignIn.open(SignIn.home, R.id.home_wo_name), R.id.api_editpwd_relative);
        change(screen, "password9", "password2");
        // The toast is read right after the tap, with no idling, so the refusal must happen before
        // any server reply.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.common.R.string.edit_userinfo_oldpwd_wrong),
                ShadowToast.getTextOfLatestToast());
        change(screen, "password1", "password2");
        // The server account changes asynchronously, so the test waits until it holds "password2".
        SignIn.idleUntil(() -> account.password.equals("password2"));
        assertEquals("password2", account.password);
        assertTrue(SignIn.starts(BLoginByDralenex.class)); // signed out, to sign in with the new one
    }
}
