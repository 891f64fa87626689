/*
 * Signs in on the sign-in screen against the server replacement and checks the outcomes: the home
 * screen, the session the server records, toasts for refused input, and the saved session and
 * remembered password on later starts. Before each test a server with account alice01 is ensured,
 * and after each test SignIn.leaveHome runs. signIn only fills the fields and clicks. next then
 * pumps the main looper until the screen starts another screen or any toast shows.
 */
package vstc.eye4zx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vendorserver.VendorServer;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.service.BridgeService;

/** Signing in with account and password against the server replacement, and its checks. */
@RunWith(RobolectricTestRunner.class)
public class BLoginByDralenexTest {
    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

    private VendorServer server;

    /**
     * Creates alice01 only when the server lacks it, so a second createAccount call is never made
     * when the account already exists.
     */
    @Before
    public void startServer() throws Exception {
        server = VendorServer.start();
        if (server.find("alice01") == null) {
            server.createAccount("alice01", "secret12");
        }
    }

    private BLoginByDralenex signIn(String account, String password) throws InterruptedException {
        BLoginByDralenex login = SignIn.loginScreen();
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /** Lets the request threads answer and their messages run. */
    private static Intent next(BLoginByDralenex login) throws InterruptedException {
        Intent next = null;
        // Polls for at most 100 rounds of 30 ms, about three seconds, and stops early on a started
        // screen or a toast; on a toast or a timeout it returns null.
        for (int i = 0; i < 100 && next == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(30);
            // Runs the messages that the request threads posted to the main thread, so their
            // replies reach the screen.
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(login).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void signInOpensHomeAndStartsASession() throws Exception {
        Intent home = next(signIn("alice01", "secret12"));
        assertEquals(IHomeMainActivity.class.getName(), home.getComponent().getClassName());
        // A non-null authkey on the server's account shows that the sign-in opened a session.
        assertNotNull(server.find("alice01").authkey);
        // the session is this phone's: the id it gave is the one it keeps
        assertEquals(server.find("alice01").clientUuid, LoginData.getDeviceUUID(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsGiveTheirMessages() throws Exception {
        // The wrong password and the unknown account are judged by the server, so both calls wait
        // through next.
        next(signIn("alice01", "nope"));
        assertEquals(text(com.common.R.string.login_account_pwd_nomatch), ShadowToast.getTextOfLatestToast());
        // Cleared between attempts, because next stops at once while any toast is present.
        ShadowToast.reset();
        next(signIn("nobody", "nope"));
        assertEquals(text(com.common.R.string.login_account_account_nomatch), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Empty fields are refused without a request, so the toast is asserted straight after the
        // click, with no wait.
        signIn("", "x");
        assertEquals(text(com.common.R.string.login_account_emput), ShadowToast.getTextOfLatestToast());
        signIn("alice01", "");
        assertEquals(text(com.common.R.string.login_password_emput), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNextStartSignsInAgainWithTheSavedSessionAndARememberedPasswordIsFilledIn() throws Exception {
        SignIn.as("alice01", "secret12");
        // A condition that never holds makes the helper idle for its whole time limit, letting the
        // sign-in's remaining work settle.
        SignIn.idleUntil(() -> false);
        String session = server.find("alice01").authkey;
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = ""; // as in a new run of the app
        assertTrue(SignIn.startApp() instanceof IHomeMainActivity);
        // The restart signs in in the background; the test waits for the static key to be filled
        // again, then expects the saved session rather than a new one.
        SignIn.idleUntil(() -> !"".equals(LoginData.LOGIN_SUCESS_AUTHKEY_NEW));
        assertEquals(session, LoginData.LOGIN_SUCESS_AUTHKEY_NEW);

        // the sign-in screen opened while signed in (a push's play screen opens it when the app was closed) signs in by itself
        SignIn.loginScreen();
        assertTrue(SignIn.starts(IHomeMainActivity.class));
        // "Remember password" starts ticked: a password typed once is filled in after each sign-out, over two more sign-ins
        BridgeService.SignOut(RuntimeEnvironment.getApplication());
        // Clears screens started before, so the next check only sees starts from the new sign-in.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertEquals(IHomeMainActivity.class.getName(), next(signIn("alice01", "secret12")).getComponent().getClassName());
        // Three sign-outs in turn, each checking that both fields are filled again.
        for (int i = 0; i < 3; i++) {
            BridgeService.SignOut(RuntimeEnvironment.getApplication());
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            BLoginByDralenex login = SignIn.loginScreen();
            assertEquals("alice01", ((EditText) login.findViewById(R.id.account)).getText().toString());
            assertEquals("secret12", ((EditText) login.findViewById(R.id.password)).getText().toString());
            // Only the first two rounds sign in; the last ends on the signed-out screen once its
            // fields are checked.
            if (i < 2) {
                login.findViewById(R.id.login_button).performClick();
                assertEquals(IHomeMainActivity.class.getName(), next(login).getComponent().getClassName());
            }
        }
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
