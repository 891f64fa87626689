package vstc.eye4zx.activity;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        IHomeMainActivity home = Robolectric.buildActivity(IHomeMainActivity.class,
                new Intent(app, IHomeMainActivity.class).putExtra("login_isauto", 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return home;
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
        for (int i = 0; i < 50 && !Integer.valueOf(NativeCaller.STATUS_ONLINE).equals(MenuIndexFragment.statusMap.get(DID)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Door", ((TextView) home.findViewById(R.id.imc_camearname_tv)).getText().toString());
        assertEquals(home.getString(com.common.R.string.pppp_status_online),
                ((TextView) home.findViewById(R.id.imc_status_tv)).getText().toString());

        home.findViewById(R.id.imc_frame).performClick();
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(CameraPlayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(DID, live.getStringExtra("cameraid"));

        app.sendBroadcast(new Intent("com.setting.del").putExtra("DID", DID));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (Map<String, Object> camera : LocalCameraData.listItems) {
            assertTrue(!DID.equals(camera.get("cameraid")));
        }
    }
}
