/*
 * Checks the e-mail change path: with an address already on the server account, the
 * account-and-safety e-mail row opens BindAccountChangeActivity, which shows that address and
 * leads to BindEmailActivity. Sending a new address there must update the server account.
 */
package vstc.eye4zx.activity.user;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.client.R;

/** A bound e-mail address: the change screen shows it and leads to binding another. */
@RunWith(RobolectricTestRunner.class)
public class BindAccountChangeActivityTest {
    @After
    public void leaveHome() {
        // Each test signs in and opens the home screen, so leaving home after each one keeps the
        // next test from starting on this one's session.
        SignIn.leaveHome();
    }

    @Test
    public void changeScreenShowsTheBoundAddressAndBindsTheNewOne() throws Exception {
        // The address is set on the server account before sign-in, which makes the same e-mail row
        // that opens BindEmailActivity for an unbound account open the change screen instead.
        VendorServer.start().createAccount("hugo001", "password1").email = "hugo@example.com";
        VendorServer.Account account = SignIn.as("hugo001", "password1");
        BindAccountChangeActivity change = SignIn.open(SignIn.open(SignIn.home, R.id.home_wo_safe), R.id.aaas_email_relative);
        assertEquals("hugo@example.com", ((TextView) change.findViewById(R.id.abac_binded_tv)).getText().toString());
        BindEmailActivity bind = SignIn.open(change, R.id.abac_bind_relative);
        ((EditText) bind.findViewById(R.id.abe_email_et)).setText("hugo2@example.com");
        bind.findViewById(R.id.abe_send_btn).performClick();
        // The server is updated asynchronously, so the test idles until the account holds the new
        // address; the assertion after it reports the actual value if the wait gave up.
        SignIn.idleUntil(() -> "hugo2@example.com".equals(account.email));
        assertEquals("hugo2@example.com", account.email);
    }
}
