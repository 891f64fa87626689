/*
 * One long scenario for a camera's recordings screen. It creates an account holding one camera on
 * VendorServer, binds a BridgeService built by Robolectric, and gives the NativeCaller camera an
 * SD card and three recording files. The home screen is built and polled until the camera is
 * online; the card's SD button then opens ITFPlayActivity. There the test plays, pauses and
 * resumes a recording, downloads one and deletes two. Results are read from the camera's playback
 * flag and record_files parameter and from the file written to storage. tearDown destroys the home
 * and empties both static camera stores.
 */
package vstc.eye4zx.activity;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import vendorserver.VendorServer;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.fragment.MenuIndexFragment;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recordings on a camera's card, opened from the home list's card button: listed by day and time, one played (paused and resumed) to its end and saved on the phone, two ticked in edit mode and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ITFPlayActivityTest {
    private static final String DID = "VSTA654321ABCDE";
    /**
     * Kept so tearDown can end the home screen's lifecycle.
     */
    private ActivityController<IHomeMainActivity> homeScreen;

    @Test
    public void listsTheCardsRecordingsOfADayPlaysAndPausesOneAndDeletesTwo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalCameraData.clearAllData();
        VendorServer.Account account = VendorServer.start().createAccount("card@example.com", "secret12");
        // The same authkey on the server and in LoginData, so the server accepts the home's
        // requests.
        account.authkey = "authkey-tf";
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "authkey-tf";
        MySharedPreferenceUtil.putString(app, "userid", account.userid);
        MySharedPreferenceUtil.putString(app, "accountname", "card@example.com");
        JSONObject info = new JSONObject().put("name", "Door").put("nickname", "Door").put("password", "888888");
        account.data.put("devices", new JSONObject().put(DID, new JSONObject().put("did", DID).put("type", "IPC").put("info", info)));
        // The service is created by Robolectric and its binder registered for its component name,
        // so a bindService from the app receives this instance.
        BridgeService service = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), service.onBind(null));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NativeCaller.Camera camera = NativeCaller.putCamera(DID, "admin", "888888", true);
        camera.params.put("sdcard_status", "1");
        // Three files, named by start time followed by "_010"; the screen should list one row per
        // file.
        camera.params.put("record_files", "20240102093000_010.h264,20240102101500_010.h264,20240102120000_010.h264");

        homeScreen = Robolectric.buildActivity(IHomeMainActivity.class,
                new Intent(app, IHomeMainActivity.class).putExtra("login_isauto", 0)).setup();
        IHomeMainActivity home = homeScreen.get();
        // Up to 50 rounds of 100 ms real sleep plus a looper drain, so the connect thread can
        // report the camera online before the SD button is used.
        for (int i = 0; i < 50 && !Integer.valueOf(NativeCaller.STATUS_ONLINE).equals(MenuIndexFragment.statusMap.get(DID)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        home.findViewById(R.id.imc_sd_liner).performClick();
        Intent open = null;
        // The SD button's screen may start only after later looper work, so up to 30 rounds of
        // sleep and drain are allowed before the intent is taken.
        for (int i = 0; i < 30 && open == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            open = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(ITFPlayActivity.class.getName(), open.getComponent().getClassName());

        ITFPlayActivity tf = Robolectric.buildActivity(ITFPlayActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ListView list = tf.findViewById(R.id.atp_listview);
        assertEquals(3, list.getAdapter().getCount());
        // Row 0 is the newest file, as the download and delete checks below show, so the first tap
        // plays the latest recording.
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(camera.playback);
        assertFalse(tf.findViewById(R.id.atp_loading_linear).isShown()); // the camera's picture has come
        // The first tap on the pause button stops playback and the second resumes it; five seconds
        // of simulated time then let the recording reach its end.
        tf.findViewById(R.id.fpv_pause_iv).performClick();
        assertFalse(camera.playback);
        tf.findViewById(R.id.fpv_pause_iv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        SeekBar seek = tf.findViewById(R.id.atp_seekbar);
        assertEquals(seek.getMax(), seek.getProgress()); // played to its end
        // the row's download saves the recording on the phone
        View row = list.getChildAt(0);
        row.findViewById(R.id.itp_type_download_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The download is saved under DCIM/EyeCloud as the camera id, an underscore, the newest
        // file's start time and ".mp4"; a non-empty file shows it was written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/EyeCloud/" + DID + "_20240102120000.mp4").length() > 0);
        // The row's download icon switches to the loaded drawable once the file is saved.
        assertEquals(R.drawable.ic_recoder_loaded, shadowOf(row.findViewById(R.id.itp_type_download).getBackground()).getCreatedFromResId());

        TextView edit = tf.findViewById(R.id.atp_leftarrow_delete);
        assertEquals("Edit", edit.getText().toString());
        assertFalse(tf.findViewById(R.id.atp_bottom_delete).isShown());
        edit.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Ticking rows 0 and 1 selects the two newest files, so the one left on the camera is the
        // earliest.
        list.getChildAt(0).findViewById(R.id.itp_type_select).performClick();
        list.getChildAt(1).findViewById(R.id.itp_type_select).performClick();
        tf.findViewById(R.id.atp_bottom_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dtw_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("20240102093000_010.h264", camera.params.get("record_files"));
        // After the delete the button reads "Edit" again, showing edit mode has ended.
        assertEquals("Edit", edit.getText().toString());
    }

    @After
    public void tearDown() {
        // The static camera list and NativeCaller's cameras outlive the test, so both are cleared
        // for the next one.
        homeScreen.pause().stop().destroy();
        LocalCameraData.clearAllData();
        NativeCaller.clearCameras();
    }
}
