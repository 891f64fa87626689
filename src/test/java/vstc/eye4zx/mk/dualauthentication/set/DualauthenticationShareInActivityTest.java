package vstc.eye4zx.mk.dualauthentication.set;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.AddCameraJob;
import vstc.eye4zx.activity.SettingsCamera;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.client.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DualauthenticationShareInActivityTest {
    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

    /** A camera of its own: the server replacement outlives a test, and other tests put theirs in other accounts. */
    private static final String DID = "VSTC-000077-SHARE";

    /** The camera's users, with the extras that the basic settings page hands over to its owner. */
    private static DualauthenticationShareInActivity users() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DualauthenticationShareInActivity.class)
                .putExtra("camera_name", "Door").putExtra("cameraid", DID).putExtra("camera_pwd", SettingsCamera.PWD);
        DualauthenticationShareInActivity users = Robolectric.buildActivity(DualauthenticationShareInActivity.class, intent).setup().get();
        SettingsCamera.idle();
        return users;
    }

    @Test
    public void aShareCodeGivesAnotherAccountTheCameraAndItsOwnerSeesTheNewUser() throws Exception {
        VendorServer.Account owner = SignIn.as("share-owner@example.com", "secret12");
        owner.data.put("devices", new JSONObject().put(DID, new JSONObject().put("did", DID).put("type", "IPC").put("added", 1L)
                .put("info", new JSONObject().put("name", "Door").put("password", SettingsCamera.PWD))));
        DualauthenticationShareInDoActivity code = SettingsCamera.open(users(), R.id.atds_code_share_layout);
        TextView shown = (TextView) code.findViewById(R.id.tv_share_code);
        SignIn.idleUntil(() -> shown.length() > 0);

        AddCameraJob friendsPhone = AddCameraJob.home(); // another account, on its own phone
        VendorServer.Account friend = friendsPhone.account;
        // what the scan screen hands over once it has read the owner's code
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), DualauthenticationShareAddActivity.class)
                .putExtra("from_code", shown.getText().toString()).putExtra("from_id", DID).putExtra("from_type", "");
        DualauthenticationShareAddActivity add = Robolectric.buildActivity(DualauthenticationShareAddActivity.class, scanned).setup().get();
        add.findViewById(R.id.atda_add_btn).performClick();
        SignIn.idleUntil(add::isFinishing);
        // its home lists the camera, and tells the server that the account holds it (with the model, which the share left out)
        friendsPhone.until(() -> record(friend).optJSONObject("info").has("model"), 10);
        assertEquals(owner.userid, record(friend).optString("from")); // the server still knows whose it is
        assertEquals(1L, record(friend).optLong("added"));

        SignIn.as("share-owner@example.com", "secret12");
        ListView list = (ListView) users().findViewById(R.id.atds_listview);
        SignIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());

        ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick(); // the row's "Delete"
        SignIn.idleUntil(() -> record(friend) == null);
        assertNull(record(friend));
    }

    /** What the server keeps of the camera for the account. */
    private static JSONObject record(VendorServer.Account account) {
        return account.data.optJSONObject("devices").optJSONObject(DID);
    }
}
