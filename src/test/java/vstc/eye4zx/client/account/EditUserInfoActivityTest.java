/*
 * Signs in and walks from a set-up FragmentMainActivity to the profile, and from there to
 * EditUserInfoActivity. It submits the password form twice through change. A wrong old password
 * gives the edit_userinfo_oldpwd_wrong toast. The right one changes the password on the server
 * account and starts LoginByDralenex.
 */
package vstc.eye4zx.client.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.client.R;
import vstc.eye4zx.client.UserSettingActivity;
import vstc.eye4zx.fragment.FragmentMainActivity;

/** The side menu's profile (UserSettingActivity) changes the password on its older screen, then signs out. */
@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {
    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

    /**
     * Fills in the old password and types the new one twice, so the repeat always matches and only
     * the old password can be wrong.
     */
    private static void change(EditUserInfoActivity edit, String old, String pwd) {
        ((EditText) edit.findViewById(R.id.et_user_set_oldpwd)).setText(old);
        ((EditText) edit.findViewById(R.id.et_user_set_newpwd)).setText(pwd);
        ((EditText) edit.findViewById(R.id.et_user_set_renewpwd)).setText(pwd);
        assertTrue(edit.findViewById(R.id.ok).getHeight() > 0); // a button a finger can find
        edit.findViewById(R.id.ok).performClick();
    }

    @Test
    public void newPasswordIsTakenAndAWrongOldOneIsRefused() throws Exception {
        VendorServer.Account account = SignIn.as("nina001", "password1");
        FragmentMainActivity menu = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        UserSettingActivity profile = SignIn.open(menu, R.id.user_photo);
        EditUserInfoActivity edit = SignIn.open(profile, R.id.userset_editpwd);
        // A wrong old password with a valid new one must be refused, leaving the account on
        // "password1" for the second attempt.
        change(edit, "password9", "password2");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.edit_userinfo_oldpwd_wrong),
                ShadowToast.getTextOfLatestToast());
        change(edit, "password1", "password2");
        // The server takes the new password asynchronously, so the test waits until the account
        // holds it.
        SignIn.idleUntil(() -> account.password.equals("password2"));
        assertEquals("password2", account.password);
        assertTrue(SignIn.starts(LoginByDralenex.class)); // signs out, to sign in with the new one
    }
}
