package vstc.eye4zx.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.Request;
import vendorserver.VendorServer;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.fragment.MenuIndexFragment;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.service.BridgeService;
import vstc2.nativecaller.NativeCaller;

/** For the account screens' tests: signs in from the screen the start opens, and goes on as the app does. */
public class SignIn {
    /** The home screen that the last sign-in opened. */
    public static IHomeMainActivity home;
    private static final List<ActivityController<?>> homes = new ArrayList<>();

    /** The sign-in screen as BStartActivity opens it when nobody is signed in. */
    public static BLoginByDralenex loginScreen() {
        return Robolectric.buildActivity(BLoginByDralenex.class, new Intent(RuntimeEnvironment.getApplication(),
                BLoginByDralenex.class).putExtra("isLogin", "2")).setup().get();
    }

    /** An account of the server replacement, signed in through the sign-in screen; opens the home screen. */
    public static VendorServer.Account as(String name, String password) throws Exception {
        // FileProvider keeps its roots statically, from an earlier test's folders
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        VendorServer server = VendorServer.start();
        VendorServer.Account account = server.find(name) != null ? server.find(name) : server.createAccount(name, password);
        BLoginByDralenex login = loginScreen();
        ((EditText) login.findViewById(R.id.account)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        bindBridgeService();
        home = keep(Robolectric.buildActivity(IHomeMainActivity.class, shadowOf(login).getNextStartedActivity())).get();
        for (int i = 0; i < 30; i++) { // the "Me" tab asks the server for the account's details meanwhile
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return account;
    }

    private static <T extends Activity> ActivityController<T> keep(ActivityController<T> screen) {
        if (screen.get() instanceof IHomeMainActivity) {
            homes.add(screen);
        }
        return screen.setup();
    }

    /** For @After: sends the home screens opened here to the background, as the phone does when the test's user leaves the app. */
    public static void leaveHome() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> screen : homes) {
            screen.pause().stop();
        }
        homes.clear();
        home = null;
    }

    /** For @After of a test that built the home itself: the home closes as the app closes it (it leaves BridgeService and its receivers, so later tests' cameras reach no home), and the static cameras and cards' states are cleared, so the next test waits for its own. */
    public static void closeHome(ActivityController<IHomeMainActivity> home) {
        if (home != null) {
            home.pause().stop().destroy();
        }
        leaveHome();
        LocalCameraData.clearAllData();
        NativeCaller.clearCameras();
        MenuIndexFragment.statusMap.clear();
    }

    /** The user goes back to the home screen from the screens opened over it: it stops and comes to the front again. */
    public static void backHome() {
        homes.get(homes.size() - 1).pause().stop().restart().resume();
    }

    /** Robolectric binds no service by itself: hands the home screen the BridgeService that the start starts. */
    public static void bindBridgeService() {
        BridgeService service = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BridgeService.class), service.onBind(null));
    }

    /** Launches the app as the launcher does and follows the screens it opens up to the home screen. */
    @SuppressWarnings("unchecked")
    public static Activity startApp() throws Exception {
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = null;
        for (int step = 0; step < 3 && next != null && !(screen instanceof IHomeMainActivity); step++) {
            screen = keep(Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next)).get();
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
        }
        return screen;
    }

    /** Clicks the view (a row of the home's "Me" tab, a button) and opens the screen that the click starts. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from, int id) throws Exception {
        Intent before = shadowOf(from).peekNextStartedActivity(); // e.g. a permission request of the screen's start
        from.findViewById(id).performClick();
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != before);
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    /** Whether the app (from any screen or thread) starts the activity cls within 3 s. */
    public static boolean starts(Class<? extends Activity> cls) throws InterruptedException {
        boolean[] seen = {false};
        idleUntil(() -> {
            for (Intent i; !seen[0] && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                seen[0] = i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName());
            }
            return seen[0];
        });
        return seen[0];
    }

    /** Runs the main looper until the condition holds (request threads answer meanwhile), 3 s at most. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The account signs in on another phone, "OtherPhone": this phone's authkey is no longer good. */
    public static void onAnotherPhone(VendorServer.Account account, String password) throws Exception {
        new java.net.URL(VendorServer.start().url() + "/login/common?userid=" + account.userid
                + "&password=" + password + "&client_name=OtherPhone").openStream().close();
    }

    /** How many "signed in elsewhere" notices show now. */
    public static long notices() {
        return org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof vstc.eye4zx.widgets.ForcedLogoutDialog && d.isShowing()).distinct().count();
    }

    /** A new account of the server replacement, signed in over HTTP as the sign-in screen does (the authkey kept); its userid. */
    public static String overHttp(String name) throws Exception {
        post("https://api.vendor.example/register/normal", ParamsForm.getRegisterParams(name, "pw"));
        String userid = new JSONObject(post("https://api.vendor.example/user/summary", ParamsForm.getUserBaseInfoParams(name))).getString("userid");
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = new JSONObject(post("https://api.vendor.example/login/common",
                ParamsForm.getNormalLoginParams(userid, "pw", "uuid", "model", "phone", "en"))).getString("authkey");
        return userid;
    }

    /** The app's post of params; the answer's body (null for none), once it has come back to the main thread. */
    private static String post(String url, String params) throws InterruptedException {
        String[] answer = {null};
        boolean[] came = {false};
        OkHttpHelper.L().runPost(url, params, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                came[0] = true;
            }

            @Override
            public void onResponse(int code, String json) {
                answer[0] = json;
                came[0] = true;
            }
        });
        idleUntil(() -> came[0]);
        return answer[0];
    }
}
