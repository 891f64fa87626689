/*
 * Signs in, opens the phone binding screen from "Me", account and safety, and asks for a code for
 * one number. It then types the code that VendorServer recorded for that number and waits until
 * the server account's "tel" field holds the number.
 */
package vstc.eye4zx.client;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.SignIn;

/** Binding a phone from "Me", account and safety: the code that the SMS brings binds the number. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingPhoneStep2Test {
    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

    @Test
    public void theTextedCodeBindsThePhone() throws Exception {
        String phone = "13800000001";
        VendorServer.Account account = SignIn.as("mona001", "password1");
        UserSettingPhoneStep2 bind = SignIn.open(SignIn.open(SignIn.home, R.id.home_wo_safe), R.id.aaas_tel_relative);
        ((EditText) bind.findViewById(R.id.et_usersetphone)).setText(phone);
        bind.findViewById(R.id.tv_usersetphone_sendcode).performClick();
        // Sending asks for confirmation in a dialog, and its ok button is what actually requests
        // the SMS.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_userdialog_ok).performClick();
        // The send-code button turning disabled marks that the request went out, so the code
        // exists by this point.
        SignIn.idleUntil(() -> !bind.findViewById(R.id.tv_usersetphone_sendcode).isEnabled());
        ((EditText) bind.findViewById(R.id.et_usersetphone_code)).setText(VendorServer.start().smsCodes.get(phone));
        bind.findViewById(R.id.btn_userset_oauth).performClick();
        SignIn.idleUntil(() -> phone.equals(account.data.optString("tel")));
        assertEquals(phone, account.data.optString("tel"));
    }
}
