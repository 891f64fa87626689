/*
 * Checks binding an e-mail address from home, account and safety, e-mail row, on an account with
 * none bound. The address entered must reach the server account, and going back home must make the
 * account-and-safety screen receive and show it.
 */
package vstc.eye4zx.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.client.R;

/** Binding an e-mail address from "Me", account and safety. */
@RunWith(RobolectricTestRunner.class)
public class BindEmailActivityTest {
    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

    @Test
    public void bindingStoresTheAddress() throws Exception {
        // No address is bound at sign-in, so the e-mail row opens BindEmailActivity directly.
        VendorServer.Account account = SignIn.as("gina001", "password1");
        BindEmailActivity bind = SignIn.open(SignIn.open(SignIn.home, R.id.home_wo_safe), R.id.aaas_email_relative);
        ((EditText) bind.findViewById(R.id.abe_email_et)).setText("gina@example.com");
        bind.findViewById(R.id.abe_send_btn).performClick();
        SignIn.idleUntil(() -> "gina@example.com".equals(account.email));
        assertEquals("gina@example.com", account.email);
        // back to "Me": account and safety shows the address as bound
        SignIn.backHome();
        // A one-element array, because the lambda below cannot assign a local variable but must
        // hand out the intent it captured.
        Intent[] safe = {null};
        // Home may pick up the new address only after a refresh, so each try taps the row again
        // and checks the newest started intent's "email" extra until it carries the address.
        SignIn.idleUntil(() -> {
            SignIn.home.findViewById(R.id.home_wo_safe).performClick();
            safe[0] = shadowOf(SignIn.home).getNextStartedActivity();
            return "gina@example.com".equals(safe[0].getStringExtra("email"));
        });
        // The screen is built from the captured intent, so what it shows comes from the extra that
        // home passed.
        AccountAndSafeActivity shown = Robolectric.buildActivity(AccountAndSafeActivity.class, safe[0]).setup().get();
        assertEquals("gina@example.com", ((TextView) shown.findViewById(R.id.aaas_email_tv)).getText().toString());
    }
}
