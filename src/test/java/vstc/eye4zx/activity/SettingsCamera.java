package vstc.eye4zx.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import vstc2.nativecaller.NativeCaller;

import static org.robolectric.Shadows.shadowOf;

/** For the camera settings tests: an online camera that the camera library holds, and the screens the app opens for it. */
public class SettingsCamera {
    public static final String DID = "VSTC-000001-ABCDE";
    /** Not the factory password 888888, which the live view sends to the weak-password screen. */
    public static final String PWD = "abc12345";

    /** The camera, online, and the bridge service bound. */
    public static NativeCaller.Camera online() {
        NativeCaller.clearCameras();
        NativeCaller.Camera camera = NativeCaller.putCamera(DID, "admin", PWD, true);
        // the client package's service is a BridgeService too: its binder serves the screens that bind either
        Application app = RuntimeEnvironment.getApplication();
        Service service = Robolectric.setupService(vstc.eye4zx.client.BridgeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, vstc.eye4zx.client.BridgeService.class), service.onBind(null));
        NativeCaller.StartPPPP(DID, "admin", PWD, 1, "");
        return camera;
    }

    /** The server keeps the camera in the account's device list, added now. */
    public static void holdIn(vendorserver.VendorServer.Account account) throws Exception {
        org.json.JSONObject info = new org.json.JSONObject().put("name", "Door").put("nickname", "Door").put("password", PWD);
        account.data.put("devices", new org.json.JSONObject().put(DID, new org.json.JSONObject().put("did", DID).put("type", "IPC").put("info", info)
                .put("added", System.currentTimeMillis())));
    }

    /** A new account of the server replacement, signed in on this phone, that holds the camera. */
    public static vendorserver.VendorServer.Account signedIn() throws Exception {
        vendorserver.VendorServer.Account account = vendorserver.VendorServer.start().createAccount("settings" + System.nanoTime() + "@example.com", "secret12");
        account.authkey = vstc.eye4zx.data.LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "authkey-" + account.userid;
        vstc.eye4zx.utils.MySharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "userid", account.userid);
        holdIn(account);
        return account;
    }

    /** The settings screen as the live view's settings button opens it. */
    public static SCameraSettingMainActivity settings() {
        return settings(DID, "Door");
    }

    /** The settings screen of the camera did, named name, as the live view's settings button opens it. */
    public static SCameraSettingMainActivity settings(String did, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SCameraSettingMainActivity.class).putExtra("cameraid", did)
                .putExtra("camera_name", name).putExtra("camera_pwd", PWD).putExtra("camera_type_link", "1")
                .putExtra("pppp_status", "2").putExtra("isFromVideo", true);
        SCameraSettingMainActivity activity = Robolectric.buildActivity(SCameraSettingMainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The older camera settings screen, with the extras of the device manager's camera row. */
    public static vstc.eye4zx.client.camerset.CameraSettingMainActivity cameraSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), vstc.eye4zx.client.camerset.CameraSettingMainActivity.class)
                .putExtra("cameraid", DID).putExtra("camera_name", "Door").putExtra("camera_type_link", "1")
                .putExtra("camera_pwd", PWD).putExtra("pppp_status", "2");
        vstc.eye4zx.client.camerset.CameraSettingMainActivity activity =
                Robolectric.buildActivity(vstc.eye4zx.client.camerset.CameraSettingMainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Clicks the view and opens the screen that the click starts, with the intent the app built. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        T activity = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
