/*
 * Tests the forgotten-password flow: an e-mail address on the tip screen, then a code and a new
 * password on the reset screen, against the server replacement. The send helper types an address,
 * clicks next and waits for a toast. The reset helper fills the fixed password "newpass1" and a
 * code, then clicks next and leaves any waiting to its caller. One test checks that a wrong code
 * is refused and that the server's reset code sets the password; the other checks the messages for
 * an empty and an unbound address.
 */
package vstc.eye4zx.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vendorserver.VendorServer;
import vstc.eye4zx.client.R;

/** Resetting a forgotten password from the sign-in screen: the code sent to the bound e-mail, then the new password. */
@RunWith(RobolectricTestRunner.class)
public class BForgetPwdTipActivityTest {
    private static void send(BForgetPwdTipActivity tip, String email) throws InterruptedException {
        ((EditText) tip.findViewById(R.id.email_et)).setText(email);
        // Cleared first so the wait that follows ends on this attempt's toast and not a leftover
        // one.
        ShadowToast.reset();
        tip.findViewById(R.id.next).performClick();
        SignIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
    }

    private static void reset(BForgetPwdActivity reset, String code) {
        ((EditText) reset.findViewById(R.id.registerpwd)).setText("newpass1");
        ((EditText) reset.findViewById(R.id.registeremail)).setText(code);
        // Cleared so that the caller's wait and assertion see only the toast from this attempt.
        ShadowToast.reset();
        reset.findViewById(R.id.next).performClick();
    }

    @Test
    public void codeFromTheEmailSetsTheNewPassword() throws Exception {
        VendorServer.Account account = VendorServer.start().createAccount("carol01", "oldpass1");
        // The address is bound on the server's account, which the tip screen needs; the second
        // test shows an unbound address being refused.
        account.email = "carol@example.com";
        BForgetPwdTipActivity tip = SignIn.open(SignIn.loginScreen(), R.id.forgot_pwd);
        ((EditText) tip.findViewById(R.id.email_et)).setText("carol@example.com");
        BForgetPwdActivity reset = SignIn.open(tip, R.id.next);
        // "1" is not the code stored on the account, so this attempt must end with the failure
        // toast.
        reset(reset, "1");
        SignIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(text(R.string.forget_pwd_getfaile), ShadowToast.getTextOfLatestToast());
        // The correct code is read back from the account's server-side data under "reset_code".
        reset(reset, account.data.getString("reset_code"));
        // The password changes only after the request returns, so the test polls the account's
        // stored password.
        SignIn.idleUntil(() -> "newpass1".equals(account.password));
        assertEquals("newpass1", account.password);
    }

    @Test
    public void emptyOrUnboundAddressGivesItsMessage() throws Exception {
        // Started so that the tip screen's requests have a server to answer them.
        VendorServer.start();
        BForgetPwdTipActivity tip = SignIn.open(SignIn.loginScreen(), R.id.forgot_pwd);
        send(tip, "");
        assertEquals(text(R.string.forget_pwd_nullmail), ShadowToast.getTextOfLatestToast());
        send(tip, "nobody@example.com");
        assertEquals(text(R.string.email_not_bind), ShadowToast.getTextOfLatestToast());
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
