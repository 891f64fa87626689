/*
 * Starts the vendor server, makes an account, and gives the app that account's auth key and user
 * ID. It adds one alarm centre on the server, opens the centre list for a camera, and taps the
 * first row's open button. The test then checks that the server files the camera under centre
 * "c1", and that the close screen's icon removes it and finishes. Each wait loop sleeps 100 ms at
 * most 25 times (2.5 s) and idles the main looper, so results posted back from background work are
 * delivered.
 */
package vstc.eye4zx.client.ipc;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import vendorserver.VendorServer;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alarm centres: the list, putting a camera under one (the dialog), and taking it off. */
@RunWith(RobolectricTestRunner.class)
public class IPClistActivityTest {
    private static final String DID = "VSTA222222ABCDE";

    @Test
    public void putsTheCameraUnderTheChosenCentreAndTheCloseScreenTakesItOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VendorServer.Account account = VendorServer.start().createAccount("ipc@example.com", "secret12");
        // The server account and the app's LoginData get the same key, so the app's requests carry
        // the key the server holds.
        account.authkey = "authkey2";
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "authkey2";
        MySharedPreferenceUtil.putString(app, "userid", account.userid);
        // the server's setting API: a security company that cameras can report to
        java.lang.reflect.Method centre = Class.forName("vendorserver.LegacyApi")
                .getMethod("alarmCentre", String.class, String.class, String.class, String.class, String.class);
        // The method is reached by reflection, and invoking it with a null target shows it is
        // static; setAccessible lets the call go through even if it is not public.
        centre.setAccessible(true);
        centre.invoke(null, "c1", "Guard Co", "Main street 1", "CN", "10.0.0.7");
        // The same intent, with the camera's ID, name and password, opens both the list and the
        // close screen.
        Intent camera = new Intent().putExtra("cameraid", DID).putExtra("camera_name", "Door").putExtra("camera_pwd", "888888");

        IPClistActivity list = Robolectric.buildActivity(IPClistActivity.class, camera).setup().get();
        ListView centres = list.findViewById(R.id.ipclist);
        // The adapter stays null until the centre list has come back from the server.
        for (int i = 0; i < 25 && centres.getAdapter() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, centres.getAdapter().getCount());
        centres.getAdapter().getView(0, null, centres).findViewById(R.id.ipc_field_open).performClick();
        for (int i = 0; i < 25 && !account.data.has("alarm_centres"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server keeps each camera's chosen centre under the camera's ID.
        assertEquals("c1", account.data.getJSONObject("alarm_centres").getJSONObject(DID).getString("alarmcenter_id"));

        IpcCloseActivity close = Robolectric.buildActivity(IpcCloseActivity.class, camera).setup().get();
        close.findViewById(R.id.close_icon).performClick();
        for (int i = 0; i < 25 && !close.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The camera's entry is removed rather than emptied.
        assertFalse(account.data.getJSONObject("alarm_centres").has(DID));
        assertTrue(close.isFinishing());
    }
}
