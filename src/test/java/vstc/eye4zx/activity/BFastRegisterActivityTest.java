/*
 * Drives the register screen, opened from the sign-in screen's register control, against the
 * server replacement and checks how each attempt ends. The register helper fills the account and
 * password, ticks the privacy box, clicks register and waits until the screen finishes or a toast
 * appears. The first test then reads the server's account list and the result the screen hands
 * back. The second reads the latest toast after each refused attempt.
 */
package vstc.eye4zx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vendorserver.VendorServer;
import vstc.eye4zx.client.R;

/** Registering from the sign-in screen's register link. */
@RunWith(RobolectricTestRunner.class)
public class BFastRegisterActivityTest {
    private static BFastRegisterActivity register(String account, String password) throws Exception {
        BFastRegisterActivity register = SignIn.open(SignIn.loginScreen(), R.id.register);
        ((EditText) register.findViewById(R.id.afg_account_et)).setText(account);
        ((EditText) register.findViewById(R.id.afr_password_et)).setText(password);
        ((CheckBox) register.findViewById(R.id.afr_privacy_cb)).setChecked(true);
        // Cleared before the click because the wait below stops on any toast, so a toast left from
        // an earlier attempt would end it at once.
        ShadowToast.reset();
        register.findViewById(R.id.afr_register_btn).performClick();
        // Success and refusal end differently: success finishes the screen with a result, and a
        // refusal shows a toast, so the wait accepts either one.
        SignIn.idleUntil(() -> register.isFinishing() || ShadowToast.getLatestToast() != null);
        return register;
    }

    @Test
    public void registerCreatesTheAccountAndHandsItToSignIn() throws Exception {
        BFastRegisterActivity register = register("bobby01", "password1");
        assertNotNull(VendorServer.start().find("bobby01"));
        // The result carries the new account under "account", which is how the sign-in screen
        // receives the name.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("bobby01", shadowOf(register).getResultIntent().getStringExtra("account"));
    }

    @Test
    public void emptyFieldsAndATakenNameGiveTheirMessages() throws Exception {
        // The name is created first, so the last attempt passes the local checks and is refused by
        // the server instead.
        VendorServer.start().createAccount("taken01", "password1");
        register("", "password1");
        assertEquals(text(R.string.nameempty), ShadowToast.getTextOfLatestToast());
        register("bobby02", "");
        assertEquals(text(R.string.pwdempty), ShadowToast.getTextOfLatestToast());
        register("bob@mail.example", "pass word 1"); // an e-mail account keeps the password rules too
        assertEquals(text(R.string.judge_pwd_chars), ShadowToast.getTextOfLatestToast());
        register("taken01", "password2");
        // Waits for this exact message rather than any toast, because the helper's own wait
        // already stops at the first toast that shows.
        SignIn.idleUntil(() -> text(R.string.register_repeat).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text(R.string.register_repeat), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Resolves the resource in the run's locale, so each assertion matches the language the screen
     * used.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
