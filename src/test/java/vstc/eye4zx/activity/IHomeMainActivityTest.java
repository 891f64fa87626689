package vstc.eye4zx.activity;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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

import java.time.Duration;
import java.util.Map;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.addcamera.OtherWayAddActivity;
import vstc.eye4zx.activity.user.AccountAndSafeActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.fragment.MenuIndexFragment;
import vstc.eye4zx.mk.cameraplay.CameraPlayActivity;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen of a signed-in account (server replacement, camera stand-in). */
@RunWith(RobolectricTestRunner.class)
public class IHomeMainActivityTest {
    private static final String DID = "VSTA123456ABCDE";
    private Application app;
    private VendorServer.Account account;
    private ActivityController<IHomeMainActivity> controller;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LocalCameraData.clearAllData(); // as a sign-out leaves it: the cameras that earlier tests added are static
        account = VendorServer.start().createAccount("home@example.com", "secret12");
        account.authkey = "authkey1";
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "authkey1";
        MySharedPreferenceUtil.putString(app, "userid", account.userid);
        MySharedPreferenceUtil.putString(app, "accountname", "home@example.com");
        BridgeService service = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), service.onBind(null));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** As the sign-in opens it: an automatic sign-in with the account's authkey. */
    private IHomeMainActivity openHome() {
        controller = Robolectric.buildActivity(IHomeMainActivity.class,
                new Intent(app, IHomeMainActivity.class).putExtra("login_isauto", 0)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return controller.get();
    }

    /** The home closes as the app closes it: it leaves BridgeService and its receivers, so later tests' cameras reach no home. */
    @After
    public void closeHome() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        LocalCameraData.clearAllData();
        NativeCaller.clearCameras();
        MenuIndexFragment.statusMap.clear(); // the cards' states stay static: the next test waits for its own
    }

    private static void waitForStatus(int status) throws InterruptedException {
        for (int i = 0; i < 50 && !Integer.valueOf(status).equals(MenuIndexFragment.statusMap.get(DID)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Integer.valueOf(status), MenuIndexFragment.statusMap.get(DID));
    }

    @Test
    public void tabsSwitchPagesAndTheAddAndAccountEntriesOpenTheirScreens() {
        IHomeMainActivity home = openHome();
        ViewPager pager = home.findViewById(R.id.am_viewpager);
        assertEquals(1, pager.getCurrentItem());

        home.findViewById(R.id.ihmtb_add_iv).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        menu.getChildAt(0).performClick();
        assertEquals(OtherWayAddActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.v_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        home.findViewById(R.id.home_wo_safe).performClick();
        Intent safe = shadowOf(home).getNextStartedActivity();
        assertEquals(AccountAndSafeActivity.class.getName(), safe.getComponent().getClassName());
        assertEquals(account.userid, safe.getStringExtra("userid"));
    }

    @Test
    public void listsTheAccountsCameraOnlineOpensItsLiveViewAndDropsItWhenDeleted() throws Exception {
        JSONObject info = new JSONObject().put("name", "Door").put("nickname", "Door").put("password", "888888");
        account.data.put("devices", new JSONObject().put(DID, new JSONObject().put("did", DID).put("type", "IPC").put("info", info)));
        NativeCaller.putCamera(DID, "admin", "888888", true);

        IHomeMainActivity home = openHome();
        waitForStatus(NativeCaller.STATUS_ONLINE);
        assertEquals("Door", ((TextView) home.findViewById(R.id.imc_camearname_tv)).getText().toString());
        assertEquals(home.getString(com.common.R.string.pppp_status_online),
                ((TextView) home.findViewById(R.id.imc_status_tv)).getText().toString());

        home.findViewById(R.id.imc_frame).performClick();
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(CameraPlayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(DID, live.getStringExtra("cameraid"));
        home.findViewById(R.id.imib_setting_liner).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(SCameraSettingMainActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(DID, settings.getStringExtra("cameraid"));

        app.sendBroadcast(new Intent("com.setting.del").putExtra("DID", DID));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (Map<String, Object> camera : LocalCameraData.listItems) {
            assertTrue(!DID.equals(camera.get("cameraid")));
        }
    }

    @Test
    public void pullingTheListDownLoadsANewCameraAndTheLiveViewsNewPasswordReconnectsIt() throws Exception {
        IHomeMainActivity home = openHome();
        assertTrue(LocalCameraData.listItems.isEmpty());
        JSONObject info = new JSONObject().put("name", "Door").put("nickname", "Door").put("password", "old111");
        account.data.put("devices", new JSONObject().put(DID, new JSONObject().put("did", DID).put("type", "IPC").put("info", info)));
        NativeCaller.putCamera(DID, "admin", "888888", true);

        ViewGroup refresh = home.findViewById(R.id.home_index_refresh);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, i == 0 ? 10 : 10 + 150 * i, 0));
        }
        waitForStatus(NativeCaller.STATUS_WRONG_PWD);
        assertEquals("Door", ((TextView) home.findViewById(R.id.imc_camearname_tv)).getText().toString());

        // the live view asks for the password again and hands the new one back (camera-info option 5)
        app.sendBroadcast(new Intent("object.ipcam.client.camerainforeceiver").setPackage(app.getPackageName())
                .putExtra("camera_name", "Door").putExtra("cameraid", DID).putExtra("camera_pwd", "888888")
                .putExtra("camera_old_id", DID).putExtra("camera_option", 5));
        waitForStatus(NativeCaller.STATUS_ONLINE);
        assertEquals("888888", LocalCameraData.getCameraPwd(DID));
    }
}
