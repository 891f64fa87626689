/*
 * Signs in, opens the nickname editor two screens deep from SignIn.home and saves "Liam". It then
 * checks that the server account stores the name and that the editor's result intent returns it.
 */
package vstc.eye4zx.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.SignIn;

/** The nickname, from "Me", private info: the server keeps it and the screen hands it back. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingItemActivityTest {
    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

    @Test
    public void newNicknameIsSaved() throws Exception {
        VendorServer.Account account = SignIn.as("liam001", "password1");
        // The inner open reaches "Me" through home_wo_name, and the outer one opens the nickname
        // row.
        UserSettingItemActivity edit = SignIn.open(SignIn.open(SignIn.home, R.id.home_wo_name), R.id.api_nickname_relative);
        ((EditText) edit.findViewById(R.id.et_userset_item)).setText("Liam");
        edit.findViewById(R.id.tv_user_setting_item_done).performClick();
        // Saving finishes the editor, so isFinishing marks the point where the save has gone
        // through.
        SignIn.idleUntil(edit::isFinishing);
        // The server keeps the nickname under the "realname" key.
        assertEquals("Liam", account.data.optString("realname"));
        assertEquals("Liam", shadowOf(edit).getResultIntent().getStringExtra("name"));
    }
}
