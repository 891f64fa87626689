package vstc.eye4zx.client;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.BLoginByDralenex;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.fragment.FragmentMainActivity;

/** Signing out from the side menu's profile ends the session and opens the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {
    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

    @Test
    public void signOutEndsTheSession() throws Exception {
        VendorServer.Account account = SignIn.as("uma0001", "password1");
        UserSettingActivity profile = SignIn.open(Robolectric.buildActivity(FragmentMainActivity.class).setup().get(), R.id.user_photo);
        profile.findViewById(R.id.btn_userinfo_exitLogin).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignIn.idleUntil(() -> account.authkey == null);
        assertNull(account.authkey);
        assertTrue(SignIn.starts(BLoginByDralenex.class));
    }
}
