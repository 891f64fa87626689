package vstc.eye4zx.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.BLoginByDralenex;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.activity.user.ModifyAccountPwdActivity;
import vstc.eye4zx.activity.user.ModifyAccountPwdActivityTest;
import vstc.eye4zx.client.R;
import vstc.eye4zx.dialog.CustomProgressDialog;

/** The account signed in on another phone: the next request tells who; a refused sign-in again shows the notice again, and the user goes back to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutDialogTest {
    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

    @Test
    public void aSessionTakenElsewhereIsToldAndLeadsBackToSignIn() throws Exception {
        VendorServer.Account account = SignIn.as("gail001", "password1");
        ModifyAccountPwdActivity screen = SignIn.open(SignIn.open(SignIn.home, R.id.home_wo_name), R.id.api_editpwd_relative);
        SignIn.onAnotherPhone(account, "password1");
        ModifyAccountPwdActivityTest.change(screen, "password1", "password2");
        SignIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ForcedLogoutDialog);
        ForcedLogoutDialog dialog = (ForcedLogoutDialog) ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.TextView) dialog.findViewById(R.id.dfl_hint_tv)).getText().toString().contains("OtherPhone"));
        assertNotNull(((android.view.View) dialog.findViewById(R.id.dfl_hint_tv).getParent()).getBackground()); // the window is see-through: the panel hides the screen behind the words
        assertEquals("password1", account.password);
        account.password = "password3"; // changed on the other phone: signing in again with the kept one is refused
        dialog.findViewById(R.id.dfl_relogin_btn).performClick();
        SignIn.idleUntil(dialog::isShowing);
        assertTrue(dialog.isShowing()); // the notice is back, with no progress left spinning over it
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CustomProgressDialog && d.isShowing()));
        dialog.findViewById(R.id.dfl_back_login_btn).performClick();
        assertTrue(SignIn.starts(BLoginByDralenex.class));
    }
}
