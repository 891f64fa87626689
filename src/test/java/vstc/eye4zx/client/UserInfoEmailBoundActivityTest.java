/*
 * Binds a first e-mail address from the side menu's profile against the server from
 * VendorServer.start(). The test signs in as a new account, opens the profile from the home screen
 * and waits until its info is loaded and the mail row reads not bound. It goes through the tip
 * screen to the binding screen, enters an address and asks for the code. It then enters the code
 * the server recorded and waits for the screen to finish. The server's account must then hold the
 * address.
 */
package vstc.eye4zx.client;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.fragment.FragmentMainActivity;

/** The side menu's profile binds a first e-mail address: tip screen, mailed code, binding. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEmailBoundActivityTest {
    @After
    public void leaveHome() {
        // The test opens the home screen signed in, so SignIn.leaveHome runs after it whatever the
        // outcome.
        SignIn.leaveHome();
    }

    @Test
    public void theMailedCodeBindsTheAddress() throws Exception {
        // Signs in as a new account and returns the server's copy, read later for the code and the
        // address.
        VendorServer.Account account = SignIn.as("rita001", "password1");
        UserSettingActivity profile = SignIn.open(Robolectric.buildActivity(FragmentMainActivity.class).setup().get(), R.id.user_photo);
        TextView mail = profile.findViewById(R.id.tv_userset_mail_bound);
        SignIn.idleUntil(() -> ReflectionHelpers.getField(profile, "userInfo") != null); // the rows answer once it is read
        // The mail row is expected to read userset_no_bound while the account has no address yet.
        SignIn.idleUntil(() -> profile.getString(R.string.userset_no_bound).equals(mail.getText().toString()));
        UsetinfoPhoneTip1 tip = SignIn.open(profile, R.id.rl_usersetting_mail_bound);
        UserInfoEmailBoundActivity bind = SignIn.open(tip, R.id.btn_userinfo_boundphonenumber);
        ((EditText) bind.findViewById(R.id.et_usersetmail)).setText("rita@example.com");
        bind.findViewById(R.id.tv_usersetmail_sendcode).performClick();
        // The code request reaches the server asynchronously, so the test waits until the account
        // data holds email_code.
        SignIn.idleUntil(() -> account.data.has("email_code"));
        ((EditText) bind.findViewById(R.id.et_usersetmail_code)).setText(account.data.getString("email_code"));
        bind.findViewById(R.id.btn_userset_oauth).performClick();
        // The binding screen finishes when binding is done; only then is the server's address
        // compared.
        SignIn.idleUntil(bind::isFinishing);
        assertEquals("rita@example.com", account.email);
    }
}
