/*
 * Drives the signed-in home screen against VendorServer and cameras registered through
 * NativeCaller. Before each test, signIn empties the static camera list, creates the account and
 * grants the permissions the home asks for. Tests then build the home either with openHome, an
 * automatic sign-in with a preset authkey, or through the sign-in screen with SignIn.as; closeHome
 * ends it afterwards. A camera's connection is read from MenuIndexFragment.statusMap through
 * waitForStatus, and its card is found by the name it shows. assertDeleted checks a removal on the
 * server account, the home's cards, LocalCameraData.listItems and the phone's camera database, in
 * that order.
 */
package vstc.eye4zx.activity;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Map;

import com.mirobex.msg_center.insertdb.DateRecordIns;

import object.p2pipcam.utils.DatabaseUtil;
import vendorserver.VendorServer;
import vstc.eye4zx.activity.addcamera.OtherWayAddActivity;
import vstc.eye4zx.activity.user.AccountAndSafeActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.fragment.MenuIndexFragment;
import vstc.eye4zx.mk.cameraplay.CameraPlayActivity;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen of a signed-in account (server replacement, camera stand-in). */
@RunWith(RobolectricTestRunner.class)
public class IHomeMainActivityTest {
    /**
     * Two camera ids, so one camera can be deleted from its card's settings and the other from its
     * live view's settings within one test.
     */
    private static final String DID = "VSTA123456ABCDE", DID2 = "VSTB654321EDCBA";
    private Application app;
    private VendorServer.Account account;
    /**
     * Kept so closeHome can take the activity that openHome built through the end of its
     * lifecycle.
     */
    private ActivityController<IHomeMainActivity> controller;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LocalCameraData.clearAllData(); // as a sign-out leaves it: the cameras that earlier tests added are static
        // Runs before every test, so each test begins with an account under this name on the
        // server.
        account = VendorServer.start().createAccount("home@example.com", "secret12");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** As the sign-in opens it: an automatic sign-in with the account's authkey. */
    private IHomeMainActivity openHome() {
        // The same authkey goes on the server account and into LoginData, so the server accepts
        // the requests the home makes with the app's key.
        account.authkey = "authkey1";
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "authkey1";
        // The user id and account name are stored as the sign-in would have stored them before
        // opening the home.
        MySharedPreferenceUtil.putString(app, "userid", account.userid);
        MySharedPreferenceUtil.putString(app, "accountname", "home@example.com");
        // The bridge service is bound before the home is built, so its bind finds the service.
        SignIn.bindBridgeService();
        controller = Robolectric.buildActivity(IHomeMainActivity.class,
                new Intent(app, IHomeMainActivity.class).putExtra("login_isauto", 0)).setup();
        // Two seconds of simulated time let the home's delayed startup tasks run before the test
        // looks at it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return controller.get();
    }

    @After
    public void closeHome() {
        SignIn.closeHome(controller);
    }

    /**
     * Polls up to 50 times, sleeping 100 ms of real time and then draining the main looper, so
     * background connect threads get about five seconds to post a status. Comparing with
     * Integer.valueOf(status).equals keeps a camera with no entry yet (null) in the loop. The
     * final assertion reports the status actually reached.
     */
    private static void waitForStatus(String did, int status) throws InterruptedException {
        for (int i = 0; i < 50 && !Integer.valueOf(status).equals(MenuIndexFragment.statusMap.get(did)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Integer.valueOf(status), MenuIndexFragment.statusMap.get(did));
    }

    @Test
    public void tabsSwitchPagesAndTheAddAndAccountEntriesOpenTheirScreens() {
        IHomeMainActivity home = openHome();
        ViewPager pager = home.findViewById(R.id.am_viewpager);
        // The pager opens on its middle page, index 1; the mine tab below moves it to index 2.
        assertEquals(1, pager.getCurrentItem());

        home.findViewById(R.id.ihmtb_add_iv).performClick();
        // The add button shows a popup; its first row is expected to open OtherWayAddActivity.
        ViewGroup menu = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        menu.getChildAt(0).performClick();
        assertEquals(OtherWayAddActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.v_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        home.findViewById(R.id.home_wo_safe).performClick();
        Intent safe = shadowOf(home).getNextStartedActivity();
        assertEquals(AccountAndSafeActivity.class.getName(), safe.getComponent().getClassName());
        // The account screen receives the signed-in user id as an extra.
        assertEquals(account.userid, safe.getStringExtra("userid"));
    }

    /** Signed in through the sign-in screen with two cameras: both connect, and each camera's settings delete it, opened from its card or from its live view. */
    @Test
    public void listsTheAccountsCamerasOnlineAndTheirSettingsDeleteThemOnThePhoneAndTheServer() throws Exception {
        account = VendorServer.start().find("home@example.com"); // the one that the sign-in screen signs in
        JSONObject devices = new JSONObject();
        // Each camera goes both onto the account's device list on the server and into NativeCaller
        // with the same admin password, so the home loads it and its connect succeeds.
        for (String[] camera : new String[][]{{DID, "Door"}, {DID2, "Yard"}}) {
            JSONObject info = new JSONObject().put("name", camera[1]).put("nickname", camera[1]).put("password", SettingsCamera.PWD);
            devices.put(camera[0], new JSONObject().put("did", camera[0]).put("type", "IPC").put("info", info));
            NativeCaller.putCamera(camera[0], "admin", SettingsCamera.PWD, true);
        }
        account.data.put("devices", devices);
        SignIn.as("home@example.com", "secret12");
        IHomeMainActivity home = SignIn.home;
        waitForStatus(DID, NativeCaller.STATUS_ONLINE);
        waitForStatus(DID2, NativeCaller.STATUS_ONLINE);
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("dunn")) { // the connect's log names no password
            // A log line fails the test only when it holds both "ppp" and the camera password,
            // which picks out the connect call's own lines.
            assertFalse(line.msg, line.msg.contains("ppp") && line.msg.contains(SettingsCamera.PWD));
        }
        // the camera's firmware told the home its stream type
        SignIn.idleUntil(() -> "2".equals(app.getSharedPreferences(DID, 0).getString("camera_ish264", "")));
        // Checked again after the wait, so a timeout shows the value that was actually stored.
        assertEquals("2", app.getSharedPreferences(DID, 0).getString("camera_ish264", ""));
        assertEquals(home.getString(com.common.R.string.pppp_status_online),
                ((TextView) card(home, "Door").findViewById(R.id.imc_status_tv)).getText().toString());

        // The play button checked here is the one on the Door card.
        AddCameraJob.assertShows(card(home, "Door").findViewById(R.id.imc_play_iv));
        // the message centre's day records of both cameras, as its load keeps them
        XdbUtils.dbUtils = null; // a new process, as on the phone: the delete reaches this app's records
        DateRecordIns.l().clearObj();
        // Each record key joins a day and a camera id, so whether the saved JSON still contains an
        // id tells whether that camera's records survived.
        DateRecordIns.l().addRecord("2024-01-01_" + DID, "1");
        DateRecordIns.l().addRecord("2024-01-01_" + DID2, "1");
        DateRecordIns.l().saveAllRecord(app, account.userid);
        // the card's settings
        card(home, "Door").findViewById(R.id.imib_setting_liner).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(DID, settings.intent.getStringExtra("cameraid"));
        // Result code 20 is the code the settings screen sets after a delete, as
        // deleteInItsSettings asserts; handing it to the home stands for the settings screen
        // returning to it.
        shadowOf(home).receiveResult(settings.intent, 20, deleteInItsSettings(settings.intent));
        assertDeleted(home, DID, "Door");
        SignIn.idleUntil(() -> !DateRecordIns.l().getOldJson(app, account.userid).contains(DID)); // its records go with it
        assertFalse(DateRecordIns.l().getOldJson(app, account.userid).contains(DID));
        assertTrue(DateRecordIns.l().getOldJson(app, account.userid).contains(DID2));

        // the live view's settings: the live view hands the result on
        card(home, "Yard").findViewById(R.id.imc_frame).performClick();
        ShadowActivity.IntentForResult live = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CameraPlayActivity.class.getName(), live.intent.getComponent().getClassName());
        CameraPlayActivity play = Robolectric.buildActivity(CameraPlayActivity.class, live.intent).setup().get();
        play.findViewById(R.id.setting_btn).performClick();
        settings = shadowOf(play).getNextStartedActivityForResult();
        shadowOf(play).receiveResult(settings.intent, 20, deleteInItsSettings(settings.intent));
        // The live view must pass the settings' code 20 on as its own result, and its result
        // intent then goes back to the home, making two hops.
        assertEquals(20, shadowOf(play).getResultCode());
        shadowOf(home).receiveResult(live.intent, 20, shadowOf(play).getResultIntent());
        assertDeleted(home, DID2, "Yard");

        pullTheListDown(home); // loads the account's cameras again: neither comes back
        // A condition that never holds, so the wait runs its full length and gives the refresh
        // time to finish before the checks below.
        SignIn.idleUntil(() -> false);
        assertDeleted(home, DID, "Door");
        assertDeleted(home, DID2, "Yard");
    }

    /**
     * Sends a downward drag to the refresh layout at x = 100: down at y = 10, moves at y = 160 and
     * 310, and up at y = 460, each 50 ms after the one before, a 450 px pull.
     */
    private static void pullTheListDown(IHomeMainActivity home) {
        ViewGroup refresh = home.findViewById(R.id.home_index_refresh);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, i == 0 ? 10 : 10 + 150 * i, 0));
        }
    }

    /** The camera card that shows the name. */
    private static View card(IHomeMainActivity home, String name) {
        ViewGroup cards = home.findViewById(R.id.home_index_camera_linear);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (name.equals(((TextView) cards.getChildAt(i).findViewById(R.id.imc_camearname_tv)).getText().toString())) {
                return cards.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens the settings as the app opened them and deletes the camera there; the result data that they give back. */
    private static Intent deleteInItsSettings(Intent opened) {
        assertEquals(SCameraSettingMainActivity.class.getName(), opened.getComponent().getClassName());
        SCameraSettingMainActivity settings = Robolectric.buildActivity(SCameraSettingMainActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.csvs_delete_linear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, shadowOf(settings).getResultCode());
        return shadowOf(settings).getResultIntent();
    }

    /** The camera is gone from the home's cards, the phone's list and database, and the account on the server. */
    private void assertDeleted(IHomeMainActivity home, String did, String name) throws Exception {
        // The server's copy is waited on first because the delete reaches it asynchronously;
        // optJSONObject is used in the wait so a missing device list doesn't throw while polling.
        SignIn.idleUntil(() -> !account.data.optJSONObject("devices").has(did));
        assertTrue(!account.data.getJSONObject("devices").has(did));
        // The cards are checked only after two more seconds of simulated time, so the home can
        // rebuild its list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(card(home, name));
        for (Map<String, Object> camera : LocalCameraData.listItems) {
            assertTrue(!did.equals(camera.get("cameraid")));
        }
        DatabaseUtil db = new DatabaseUtil(app);
        db.open();
        // A deleted camera must leave no password in the local database.
        assertNull(db.fetchAllCameraPwd(did));
        db.close();
    }

    @Test
    public void pullingTheListDownLoadsANewCameraAndTheLiveViewsNewPasswordReconnectsIt() throws Exception {
        IHomeMainActivity home = openHome();
        assertTrue(LocalCameraData.listItems.isEmpty());
        // The server has "old111" for the camera while the camera itself answers to "888888", so
        // the pull-down connect should end in the wrong-password status.
        JSONObject info = new JSONObject().put("name", "Door").put("nickname", "Door").put("password", "old111");
        account.data.put("devices", new JSONObject().put(DID, new JSONObject().put("did", DID).put("type", "IPC").put("info", info)));
        NativeCaller.putCamera(DID, "admin", "888888", true);

        pullTheListDown(home);
        waitForStatus(DID, NativeCaller.STATUS_WRONG_PWD);
        // With only this camera listed, the first name view found is its card's.
        assertEquals("Door", ((TextView) home.findViewById(R.id.imc_camearname_tv)).getText().toString());

        // the live view asks for the password again and hands the new one back (camera-info option 5)
        app.sendBroadcast(new Intent("object.ipcam.client.camerainforeceiver").setPackage(app.getPackageName())
                .putExtra("camera_name", "Door").putExtra("cameraid", DID).putExtra("camera_pwd", "888888")
                .putExtra("camera_old_id", DID).putExtra("camera_option", 5));
        // After the broadcast carries the right password the camera should reconnect, and the new
        // password should be stored for it.
        waitForStatus(DID, NativeCaller.STATUS_ONLINE);
        assertEquals("888888", LocalCameraData.getCameraPwd(DID));
    }
}
