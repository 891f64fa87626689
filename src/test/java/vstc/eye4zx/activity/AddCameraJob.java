package vstc.eye4zx.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import object.p2pipcam.utils.DatabaseUtil;
import vendorserver.VendorServer;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the add-camera jobs' tests: the home screen of a signed-in account, the screens that the app opens
 * from it, and where an added camera ends (the camera list, the local database, the server's device list).
 */
public class AddCameraJob {
    public final Application app = RuntimeEnvironment.getApplication();
    public VendorServer.Account account;
    public IHomeMainActivity home;

    /** Signs an account of the server replacement in and opens its (empty) home screen. */
    public static AddCameraJob home() throws Exception {
        AddCameraJob job = new AddCameraJob();
        shadowOf(job.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        ((AudioManager) job.app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT); // no scan beep
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0)); // the spoken guides
        Field data = DualauthenticationData.class.getDeclaredField("INS"); // a new process: its database helper on this app
        data.setAccessible(true);
        data.set(null, null);
        VendorServer server = VendorServer.start();
        job.account = server.createAccount("add" + System.nanoTime() + "@example.com", "secret12");
        job.account.authkey = "authkey-" + job.account.userid;
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = job.account.authkey;
        MySharedPreferenceUtil.putString(job.app, "userid", job.account.userid);
        BridgeService service = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(job.app).setComponentNameAndServiceForBindService(new ComponentName(job.app, BridgeService.class), service.onBind(null));
        job.home = Robolectric.buildActivity(IHomeMainActivity.class,
                new Intent(job.app, IHomeMainActivity.class).putExtra("login_isauto", 0)).setup().get();
        job.idle(1);
        while (shadowOf(job.home).getNextStartedActivity() != null) { // the permission request
        }
        return job;
    }

    /** The phone is on the home Wi-Fi network and sees it, with the other networks named. */
    public void onHomeWifi(String... others) {
        List<String> names = new ArrayList<>(Arrays.asList(others));
        names.add(0, "Home");
        List<ScanResult> seen = new ArrayList<>();
        for (String ssid : names) {
            ScanResult network = new ScanResult();
            network.SSID = ssid;
            network.BSSID = "00:11:22:33:44:" + (10 + seen.size());
            network.capabilities = ssid.equals("Home") ? "[WPA2-PSK-CCMP][ESS]" : "[ESS]";
            seen.add(network);
        }
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(seen);
        joinWifi("Home");
    }

    /** The phone joins the Wi-Fi network, and says so as Android does. */
    public void joinWifi(String ssid) {
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("00:11:22:33:44:10");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
    }

    /** The home's add button, then the row of its menu that bears the given text. */
    public Activity tapAddMenu(int text) {
        home.findViewById(vstc.eye4zx.client.R.id.ihmtb_add_iv).performClick();
        String wanted = app.getString(text);
        View row = find(shadowOf(app).getLatestPopupWindow().getContentView(), wanted);
        assertNotNull("no menu row " + wanted, row);
        row.performClick();
        return next(home);
    }

    /** Builds and shows the screen that the given one has just started, with the intent it built. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T next(Activity from) {
        idle(0);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", intent);
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The Wi-Fi page: the home network's password, "next" and the dialog's confirmation; opens the screen that follows. */
    public <T extends Activity> T sendWifi(Activity wifi, String password) {
        ((EditText) wifi.findViewById(vstc.eye4zx.client.R.id.asw_wifi_pwd_et)).setText(password);
        wifi.findViewById(vstc.eye4zx.client.R.id.asw_next_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(vstc.eye4zx.client.R.id.tv_pws_confirmed).performClick();
        return next(wifi);
    }

    /** The dialog of the devices found on their hotspots: names the one shown and binds it; the phone then joins its hotspot. */
    public void bindFound(String name, String hotspot) throws InterruptedException {
        until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(vstc.eye4zx.client.R.id.ibs_bind_btn) != null, 40);
        Dialog found = ShadowDialog.getLatestDialog();
        assertShows(found.findViewById(vstc.eye4zx.client.R.id.ibs_exit));
        ((EditText) found.findViewById(vstc.eye4zx.client.R.id.ibs_name)).setText(name);
        found.findViewById(vstc.eye4zx.client.R.id.ibs_bind_btn).performClick();
        idle(1);
        joinWifi(hotspot);
    }

    /** The scan screen's "photo" button, and the user picks a picture of the QR code with the given text. */
    public void scanPicture(Activity scan, String code) throws Exception {
        scan.findViewById(vstc.eye4zx.client.R.id.scan_iv_photo).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivity();
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The account adds the camera on the server, as the app does: it is on the account's device list from now on. */
    public static void addOnServer(VendorServer.Account account, String did, String name, String pwd) throws Exception {
        HttpURLConnection add = (HttpURLConnection) new URL(VendorServer.start().url() + "/device/v2/add").openConnection();
        add.setDoOutput(true);
        add.getOutputStream().write(new JSONObject().put("userid", account.userid).put("authkey", account.authkey).put("did", did)
                .put("name", name).put("pwd", pwd).toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(200, add.getResponseCode());
    }

    /** The camera is on the home's camera list, in the local database and on the server, under the given name. */
    public void assertSaved(String did, String name) throws Exception {
        until(() -> serverDevice(did) != null, 10);
        assertNotNull(did + " not on the server", serverDevice(did));
        assertEquals(name, serverDevice(did).getJSONObject("info").getString("name"));
        assertListed(did, name);
    }

    /** The camera is on the home's camera list and in the local database, under the given name. */
    public void assertListed(String did, String name) throws Exception {
        until(() -> name.equals(localName(did)) && listed(name), 10);
        assertEquals(name, LocalCameraData.getCameraName(did));
        assertEquals(name, localName(did));
        assertTrue(name + " not on the camera list", listed(name));
    }

    /** Whether a card of the home's camera list bears the name. */
    private boolean listed(String name) {
        View list = home.findViewById(vstc.eye4zx.client.R.id.home_index_camera_linear);
        return list != null && find(list, name) != null;
    }

    /** The camera's name in the local database. */
    private String localName(String did) {
        DatabaseUtil db = new DatabaseUtil(app);
        db.open();
        try {
            return db.fetchAllCameraName(did);
        } finally {
            db.close();
        }
    }

    private JSONObject serverDevice(String did) {
        JSONObject devices = account.data.optJSONObject("devices");
        return devices == null ? null : devices.optJSONObject(did);
    }

    /** Runs the main looper, while the app's threads work in real time, until the condition holds (or the time is up). */
    public void until(BooleanSupplier condition, int seconds) throws InterruptedException {
        for (long end = System.currentTimeMillis() + seconds * 1000L; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            idle(0);
        }
    }

    public void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 10));
    }

    /** The control shows the user a picture or a word, its own or a child's. */
    public static void assertShows(View view) {
        assertTrue(view.getResources().getResourceEntryName(view.getId()) + " shows nothing", shows(view));
    }

    private static boolean shows(View view) {
        boolean shows = view instanceof ImageView ? ((ImageView) view).getDrawable() != null
                : view instanceof TextView && ((TextView) view).getText().length() > 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shows |= shows(((ViewGroup) view).getChildAt(i));
        }
        return shows;
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
