package vstc.eye4zx.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.fragment.FragmentMainActivity;

/** The side menu's profile changes a bound e-mail address once the account's password is given again. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingPhoneActivityTest {
    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

    /**
     * Fills and submits the newest dialog, which must be the password prompt that the change row
     * opens; toasts are cleared just before the click so a later wait reacts only to this attempt.
     */
    private static void givePassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(((android.view.View) dialog.findViewById(R.id.et_oauth_dialog_pw).getParent()).getBackground()); // the window is see-through: the panel hides the screen behind the words
        ((EditText) dialog.findViewById(R.id.et_oauth_dialog_pw)).setText(password);
        ShadowToast.reset();
        dialog.findViewById(R.id.tv_userdialog_ok).performClick();
    }

    @Test
    public void changingTheAddressAsksThePasswordFirst() throws Exception {
        VendorServer.start().createAccount("tom0001", "password1").email = "tom@example.com";
        SignIn.as("tom0001", "password1");
        UserSettingActivity profile = SignIn.open(Robolectric.buildActivity(FragmentMainActivity.class).setup().get(), R.id.user_photo);
        TextView mail = profile.findViewById(R.id.tv_userset_mail_bound);
        SignIn.idleUntil(() -> mail.getText().toString().equals("t****@example.com"));
        UserSettingPhoneActivity change = SignIn.open(profile, R.id.rl_usersetting_mail_bound);
        change.findViewById(R.id.relativeLayout_phone_change).performClick();
        givePassword("password9");
        // The wrong password is judged asynchronously, so the test waits for the first toast after
        // the click.
        SignIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(change.getString(R.string.userset_pw_error), ShadowToast.getTextOfLatestToast());
        change.findViewById(R.id.relativeLayout_phone_change).performClick();
        givePassword("password1");
        // The second attempt, with the account's real password, must go on to the e-mail binding
        // screen.
        assertTrue(SignIn.starts(UserInfoEmailBoundActivity.class));
    }
}
