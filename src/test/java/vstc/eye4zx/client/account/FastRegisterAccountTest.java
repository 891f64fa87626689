/*
 * Registers accounts through FastRegisterAccount against VendorServer. The first test opens the
 * register screen from a LoginByDralenex built the way a sign-out starts it. It submits a name and
 * a repeated password, waits for the screen to finish and checks that the account exists on the
 * server. It then hands the result to the sign-in screen by hand and expects the name to be filled
 * in. The second test points OkHttpHelper.SERVER away from VendorServer so the request fails, and
 * expects the register_wrong toast with the wait dialog closed.
 */
package vstc.eye4zx.client.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.client.R;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

/** The older sign-in screen's registration: the account is made on the server and handed back to sign in. */
@RunWith(RobolectricTestRunner.class)
public class FastRegisterAccountTest {
    @Test
    public void registerCreatesTheAccountAndFillsTheSignInScreen() throws Exception {
        VendorServer server = VendorServer.start();
        ActivityController<LoginByDralenex> login = Robolectric.buildActivity(LoginByDralenex.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginByDralenex.class)).setup(); // as a sign-out opens it
        FastRegisterAccount register = SignIn.open(login.get(), R.id.register);
        ((EditText) register.findViewById(R.id.account)).setText("olga001");
        ((EditText) register.findViewById(R.id.password)).setText("password1");
        ((EditText) register.findViewById(R.id.password_again)).setText("password1");
        register.findViewById(R.id.login_button).performClick();
        SignIn.idleUntil(register::isFinishing);
        assertNotNull(server.find("olga001"));
        // The shadow does not route the result by itself, so the intent that register was started
        // with is answered with register's own result code and intent.
        shadowOf(login.get()).receiveResult(shadowOf(login.get()).getNextStartedActivityForResult().intent,
                shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        // The sign-in screen must copy the new account name from that result into its account
        // field.
        assertEquals("olga001", ((EditText) login.get().findViewById(R.id.account)).getText().toString());
    }

    @Test
    public void aRequestThatFailsClosesTheWaitAndSaysSo() throws Exception {
        VendorServer server = VendorServer.start();
        // This test builds the register screen directly, without the sign-in screen.
        FastRegisterAccount register = Robolectric.buildActivity(FastRegisterAccount.class).setup().get();
        ((EditText) register.findViewById(R.id.account)).setText("petra001");
        ((EditText) register.findViewById(R.id.password)).setText("password1");
        ((EditText) register.findViewById(R.id.password_again)).setText("password1");
        // Loopback port 1 is not VendorServer's address, so the request cannot reach the server.
        System.setProperty(OkHttpHelper.SERVER, "http://127.0.0.1:1"); // no network
        // The finally block puts the server address back even if the wait fails, so later tests
        // reach VendorServer again.
        try {
            register.findViewById(R.id.login_button).performClick();
            SignIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
        } finally {
            System.setProperty(OkHttpHelper.SERVER, server.url());
        }
        assertEquals(register.getString(R.string.register_wrong), ShadowToast.getTextOfLatestToast());
        // The newest dialog is the wait shown during the request, and it must be closed once the
        // failure is reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
