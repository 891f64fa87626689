/*
 * Creates one account on VendorServer and signs in to it twice on the LoginByDralenex screen, each
 * time on a fresh activity built from an explicit intent. The wrong password must produce the
 * login_account_pwd_nomatch toast, and the right one must start FragmentMainActivity.
 */
package vstc.eye4zx.client.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.client.R;
import vstc.eye4zx.fragment.FragmentMainActivity;

/** The older sign-in screen (a sign-out opens it) signs in to the side-menu home, and refuses a wrong password. */
@RunWith(RobolectricTestRunner.class)
public class LoginByDralenexTest {
    /**
     * Builds a new sign-in screen for each call, fills both fields and clicks sign in without
     * waiting, so each caller decides what to wait for.
     */
    private static LoginByDralenex signIn(String account, String password) {
        LoginByDralenex login = Robolectric.buildActivity(LoginByDralenex.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginByDralenex.class)).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // Toasts are cleared before the click, so a later wait for a toast sees only one from this
        // attempt.
        ShadowToast.reset();
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    @Test
    public void signInOpensTheHomeAndAWrongPasswordIsTold() throws Exception {
        VendorServer.start().createAccount("sara001", "password1");
        signIn("sara001", "password9");
        SignIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_account_pwd_nomatch),
                ShadowToast.getTextOfLatestToast());
        // The same account with its real password must open the side-menu home.
        signIn("sara001", "password1");
        assertTrue(SignIn.starts(FragmentMainActivity.class));
    }
}
