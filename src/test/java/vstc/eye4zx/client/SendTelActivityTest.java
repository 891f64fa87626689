/*
 * Goes through the forgotten password flow of the older sign-in screen against the server from
 * VendorServer.start(). An account with a bound phone is created. From LoginByDralenex the flow
 * goes through SendTelActivity, where phone and account name are entered, to
 * RegisterByTelActivity. There the new password is entered twice along with the code the server
 * recorded. The test waits until the server's copy of the account holds the new password.
 */
package vstc.eye4zx.client;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.client.account.LoginByDralenex;

/** The older sign-in screen's forgotten password: account and bound phone get a code, the code sets the new password. */
@RunWith(RobolectricTestRunner.class)
public class SendTelActivityTest {
    @Test
    public void theTextedCodeSetsTheNewPassword() throws Exception {
        // The bound phone is set in the server's account data, so the number typed below matches
        // it.
        VendorServer.Account account = VendorServer.start().createAccount("paul001", "password1");
        account.data.put("tel", "13800000002");
        LoginByDralenex login = Robolectric.buildActivity(LoginByDralenex.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginByDralenex.class)).setup().get(); // as a sign-out opens it
        // SignIn.open returns the SendTelActivity that pressing forgot_pwd on the sign-in screen
        // leads to.
        SendTelActivity send = SignIn.open(login, R.id.forgot_pwd);
        ((EditText) send.findViewById(R.id.tel)).setText("13800000002");
        ((EditText) send.findViewById(R.id.get_pwd_name)).setText("paul001");
        RegisterByTelActivity reset = SignIn.open(send, R.id.next);
        ((EditText) reset.findViewById(R.id.registerpwd)).setText("password2");
        ((EditText) reset.findViewById(R.id.registersurepwd)).setText("password2");
        ((EditText) reset.findViewById(R.id.registeremail)).setText(account.data.getString("reset_code"));
        reset.findViewById(R.id.next).performClick();
        // The reset reaches the server asynchronously, so the test idles until the account's
        // password has changed before asserting.
        SignIn.idleUntil(() -> "password2".equals(account.password));
        assertEquals("password2", account.password);
    }
}
