/*
 * Drives the camera settings screen against a fake online camera along four paths: the video
 * page's mirror switches, the 50/60 Hz model switch, removing a zigbee accessory, and deleting an
 * infrared remote through the vendor server. Pages are reached by clicking r2 (video) or r4
 * (remotes). remoteFirmware must run before cameraSettings opens the screen, so the screen sees
 * firmware with a remote page. deleteButton reaches a row's delete view purely by child index.
 */
package vstc.eye4zx.client.camerset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ToggleButton;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import object.p2pipcam.utils.DatabaseUtil;
import vendorserver.VendorServer;
import vstc.eye4zx.activity.SettingsCamera;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc2.nativecaller.NativeCaller;

/** The older camera settings screen, as the device manager's camera row opens it. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingMainActivityTest {

    @Test
    public void theVideoPageTurnsOneMirrorOffAndKeepsTheOther() {
        NativeCaller.Camera camera = SettingsCamera.online();
        camera.params.put("flip", "3"); // both mirrors
        CameraSettingMainActivity settings = SettingsCamera.cameraSettings();
        settings.findViewById(R.id.r2).performClick();
        // Makes the fake camera report its params, so the page reads flip 3 and checks both
        // switches.
        NativeCaller.PPPPGetSystemParams(SettingsCamera.DID, 0); // the camera reports its image params
        SettingsCamera.idle();
        ToggleButton vertical = (ToggleButton) settings.findViewById(R.id.v_switch);
        assertTrue(vertical.isChecked());

        settings.findViewById(R.id.h_switch).performClick();
        SettingsCamera.idle();

        // Flip starts at 3; turning off the horizontal switch leaves 1, so the horizontal mirror
        // accounts for 2 and the vertical one for 1.
        assertEquals("1", camera.params.get("flip")); // up-down stays
    }

    @Test
    public void theModelSwitchSendsTheFrequencyItStores() {
        NativeCaller.Camera camera = SettingsCamera.online();
        CameraSettingMainActivity settings = SettingsCamera.cameraSettings();
        settings.findViewById(R.id.r2).performClick();
        SettingsCamera.idle();

        // The model switch starts at its default of 50 Hz, so one click moves it to 60 Hz.
        settings.findViewById(R.id.model_switch).performClick(); // 50 Hz to 60 Hz

        // The stored key is the camera ID plus "_outdoor_switch", read with "0" as its default.
        assertEquals("1", MySharedPreferenceUtil.getPackName(settings, SettingsCamera.DID + "_outdoor_switch", "0"));
        assertEquals("1", camera.params.get("hue")); // the library's name for command 3: 0 is 50 Hz, 1 is 60 Hz, 2 outdoor
    }

    @Test
    public void aZigbeeAccessoryLeavesOnlyOnceTheCameraNoLongerListsIt() throws Exception {
        SettingsCamera.signedIn();
        SettingsCamera.online();
        DatabaseUtil db = remoteFirmware();
        db.open();
        // This MAC is the one the camera's list still carries later, in the same capitals.
        db.insertRZIZIGBEEData(SettingsCamera.DID, "1", "00158D0001AB", "01", "Door", "admin");
        db.close();
        CameraSettingMainActivity settings = SettingsCamera.cameraSettings();
        settings.findViewById(R.id.r4).performClick();
        SettingsCamera.idle();
        ListView accessories = settings.findViewById(R.id.fittings_listView);

        deleteButton(accessories).performClick();
        SettingsCamera.idle();
        // While the camera still lists the accessory, the row must stay after the delete click.
        settings.ZigbeeCallback(SettingsCamera.DID, "2", "7", "0", "{\"list\":[\"00158D0001AB\"]}"); // still listed, in capitals
        SettingsCamera.idle();
        assertEquals(1, accessories.getAdapter().getCount());
        settings.ZigbeeCallback(SettingsCamera.DID, "2", "6", "0", "{}"); // the camera has deleted it
        SettingsCamera.idle();
        assertEquals(0, accessories.getAdapter().getCount());
    }

    @Test
    public void aRemoteTheServerDeletesLeavesTheListOnTheScreensThread() throws Exception {
        VendorServer.Account account = SettingsCamera.signedIn();
        // The server holds one remote, Tv1, under this camera; the local row added below matches
        // it, so both sides start with one entry.
        account.data.put("parts", new JSONObject().put(SettingsCamera.DID,
                new JSONArray().put(new JSONObject().put("uid", SettingsCamera.DID).put("name", "Tv1").put("type", "Tv"))));
        SettingsCamera.online();
        DatabaseUtil db = remoteFirmware();
        db.open();
        db.insertRZIData(new String[]{SettingsCamera.DID, "Tv1", "Tv", "null", "m"});
        db.close();
        CameraSettingMainActivity settings = SettingsCamera.cameraSettings();
        settings.findViewById(R.id.r4).performClick();
        SettingsCamera.idle();
        ListView remotes = settings.findViewById(R.id.rzi_i_listView);

        // The wait loop polls every 20 ms, for up to 40 s, until the server's list for the camera
        // is empty.
        deleteButton(remotes).performClick(); // the screen's thread waits while the server answers
        JSONArray parts = account.data.getJSONObject("parts").getJSONArray(SettingsCamera.DID);
        for (long end = System.currentTimeMillis() + 40000; parts.length() > 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        Thread.sleep(2000); // the answer read on the worker thread
        // Before the main looper runs, the adapter must still match what the ListView shows, so
        // the list is only changed on the screen's own thread.
        assertEquals(remotes.getCount(), remotes.getAdapter().getCount()); // the list changes only with what it shows
        // Runs the posted update, after which the row is gone and the server's list is empty.
        SettingsCamera.idle();

        assertEquals(0, remotes.getAdapter().getCount());
        assertEquals(0, parts.length());
    }

    /** Firmware with infrared remotes and zigbee accessories, so the screen has its remote page; the app's database. */
    private static DatabaseUtil remoteFirmware() {
        // commit writes synchronously, so the screen reads the version as soon as it opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("system_firm", 0).edit().putString(SettingsCamera.DID, "48.68.1.1").commit();
        return new DatabaseUtil(RuntimeEnvironment.getApplication());
    }

    /** The delete button that a swipe uncovers in the list's first row. */
    private static View deleteButton(ListView list) {
        // This depends on the row layout nesting the delete view as the first child of the row's
        // first child.
        return ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(0);
    }
}
