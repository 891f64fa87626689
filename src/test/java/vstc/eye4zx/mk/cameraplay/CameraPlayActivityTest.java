package vstc.eye4zx.mk.cameraplay;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import object.p2pipcam.utils.DatabaseUtil;
import vendorserver.VendorServer;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.client.R;
import vstc.eye4zx.history.LocalPictureAndVideoActivity;
import vstc.eye4zx.history.MyVideoView;
import vstc.eye4zx.mk.datautils.PresetImDataRepository;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utilss.CustomBuffer;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live view, opened as home opens it, on a camera that the camera library holds. */
@RunWith(RobolectricTestRunner.class)
public class CameraPlayActivityTest {
    private static final String DID = "VSTB000001ABCDE", DID2 = "VSTB000002ABCDE";
    private NativeCaller.Camera camera;
    private CameraPlayActivity activity;
    private ActivityController<CameraPlayActivity> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        NativeCaller.clearCameras();
        // a new process, as on the phone: the preset pictures' store keeps the first context that it is given
        ReflectionHelpers.setStaticField(PresetImDataRepository.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(vstc.eye4zx.widgets.ForcedLogoutDialogHelper.class, "dialog", null); // and the one notice its first
        camera = NativeCaller.putCamera(DID, "admin", "pwd123", true);
        BridgeService service = Robolectric.setupService(BridgeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), service.onBind(null));
        NativeCaller.StartPPPP(DID, "admin", "pwd123", 1, "");
        Intent it = new Intent(app, CameraPlayActivity.class);
        it.putExtra("camera_name", "door");
        it.putExtra("cameraid", DID);
        it.putExtra("camera_user", "admin");
        it.putExtra("camera_pwd", "pwd123");
        it.putExtra("pppp_status", 2);
        controller = Robolectric.buildActivity(CameraPlayActivity.class, it).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

    private void waitFor(String param, String value) throws InterruptedException {
        for (int i = 0; i < 50 && !value.equals(camera.params.get(param)); i++) {
            Thread.sleep(50);
        }
        assertEquals(value, camera.params.get(param));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(100);
        }
    }

    /** The addresses of the camera's preset pictures that the server keeps for the account. */
    private static JSONObject kept(VendorServer.Account account) {
        JSONObject cameras = account.data.optJSONObject("presets");
        return cameras == null || !cameras.has(DID) ? new JSONObject() : cameras.optJSONObject(DID);
    }

    @Test
    public void liveViewShowsTheCamerasPicture() {
        assertTrue(camera.live);
        // the first frame replaces the connecting overlay by the picture
        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
    }

    @Test
    public void listenThenHoldToTalk() throws InterruptedException {
        activity.findViewById(R.id.take_listen_btn).performClick();
        assertTrue(camera.audio);
        View talk = activity.findViewById(R.id.take_speak_btn_ll4);
        long t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(camera.talk);
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(camera.talk);
        // three rounds on each of two cameras: the camera's sound comes in, the phone plays all of it, "off" turns it off;
        // leaving the live view with the sound on turns it off too
        AtomicInteger played = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, pcm, format) -> played.incrementAndGet());
        NativeCaller.Camera[] cameras = {camera, NativeCaller.putCamera(DID2, "admin", "pwd123", true)};
        for (NativeCaller.Camera cam : cameras) {
            if (cam != camera) {
                NativeCaller.StartPPPP(DID2, "admin", "pwd123", 1, "");
                controller = Robolectric.buildActivity(CameraPlayActivity.class, new Intent(activity.getIntent()).putExtra("cameraid", DID2)).setup();
                activity = controller.get();
                idle();
                activity.findViewById(R.id.take_listen_btn).performClick();
            }
            for (int round = 0; round < 3; round++) {
                int heard = played.get();
                idle();
                CustomBuffer waiting = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "model"), "AudioBuffer");
                for (int i = 0; i < 100 && waiting.getSize() > 0; i++) {
                    Thread.sleep(10);
                }
                assertTrue(played.get() > heard && waiting.getSize() == 0);
                activity.findViewById(R.id.take_listen_btn).performClick();
                assertFalse(cam.audio);
                activity.findViewById(R.id.take_listen_btn).performClick();
                assertTrue(cam.audio);
            }
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertFalse(cam.audio);
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void swipeTurnsTheCameraPresetsAreTakenAndCalledAndLightAndSirenSwitch() throws Exception {
        VendorServer.Account account = SignIn.as("preset001", "password1"); // the presets' pictures are kept with the account
        View video = activity.findViewById(R.id.videoSurface);
        long t = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 100, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 100, 0));
        idle();
        assertEquals("6", camera.params.get("ptz"));
        // empty preset slots tapped: the camera keeps the position, the next frame is its picture, kept on the server too
        for (int slot = 1; slot <= 2; slot++) {
            activity.panSetResetCruise(slot);
            waitFor("ptz", String.valueOf(28 + 2 * slot));
            NativeCaller.StartPPPPLivestream(DID, 10, 1);
            String url = "url_" + slot;
            idleUntil(() -> kept(account).has(url));
        }
        assertTrue(kept(account).has("url_1") && kept(account).has("url_2"));
        assertEquals("", account.avatar);
        // a new install, signed in again: the live view brings both pictures back from the server
        SignIn.leaveHome();
        activity.getSharedPreferences(DID + "_preset", 0).edit().clear().commit();
        File folder = new File(Environment.getExternalStorageDirectory(), "EyeCloud/preset");
        for (File picture : folder.listFiles()) {
            picture.delete();
        }
        controller.pause().stop().destroy();
        SignIn.as("preset001", "password1");
        activity = Robolectric.buildActivity(CameraPlayActivity.class, activity.getIntent()).setup().get();
        idleUntil(() -> activity.getPresetBitmapFilePath(1) != null && activity.getPresetBitmapFilePath(2) != null);
        assertEquals(new File(folder, DID + "_2.jpg").getPath(), activity.getPresetBitmapFilePath(2));
        assertTrue(new File(folder, DID + "_1.jpg").length() > 0);
        // deleting preset 1 forgets it on the server
        activity.panDeletResetCruise(1);
        idleUntil(() -> !kept(account).has("url_1"));
        assertFalse(kept(account).has("url_1"));
        assertTrue(kept(account).has("url_2"));
        // the slot with a picture calls the camera back to the position
        activity.panSetResetCruise(2);
        waitFor("ptz", "33");
        activity.findViewById(R.id.take_light_btn).performClick();
        activity.findViewById(R.id.take_siren_btn).performClick();
        idle();
        assertEquals("1", camera.params.get("trans_2109.light"));
        assertEquals("1", camera.params.get("trans_2109.siren"));
        assertEquals(0, SignIn.notices()); // nobody signed in elsewhere so far
        // the account signs in on another phone: setting the empty slot 1 (its picture saved off the main thread)
        // closes the live view, and the home tells who and when, once; Back then meets the notice, which stays
        SignIn.onAnotherPhone(account, "password1");
        activity.panSetResetCruise(1);
        waitFor("ptz", "30");
        NativeCaller.StartPPPPLivestream(DID, 10, 1);
        idleUntil(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
        assertEquals(1, SignIn.notices());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // on the home shown now, not on the first install's home (still alive here), which asked first
        assertEquals(SignIn.home, ((android.view.ContextThemeWrapper) dialog.getContext()).getBaseContext());
        String told = ((android.widget.TextView) dialog.findViewById(R.id.dfl_hint_tv)).getText().toString();
        assertTrue(told.contains(account.lastTime) && told.contains("OtherPhone"));
        dialog.onBackPressed();
        idle();
        assertEquals(1, SignIn.notices());
        // "Sign in again" takes the account back; taken once more, the next delete closes the live view, with one notice
        dialog.findViewById(R.id.dfl_relogin_btn).performClick();
        SignIn.idleUntil(() -> account.authkey.equals(vstc.eye4zx.data.LoginData.LOGIN_SUCESS_AUTHKEY_NEW));
        activity = Robolectric.buildActivity(CameraPlayActivity.class, activity.getIntent()).setup().get();
        idle();
        SignIn.onAnotherPhone(account, "password1");
        activity.panDeletResetCruise(2);
        idleUntil(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
        assertEquals(1, SignIn.notices());
    }

    @Test
    public void aSignInElsewhereIsToldWhenOnlyTheLastPresetPictureIsOnThePhone() throws Exception {
        VendorServer.Account account = SignIn.as("preset002", "password1");
        controller.pause().stop().destroy();
        // the fifth preset's picture is on the phone, the others only on the server, which no longer takes this phone's key
        activity.getSharedPreferences(DID + "_preset", 0).edit().putString(DID + "_5", "kept.jpg").commit();
        SignIn.onAnotherPhone(account, "password1");
        activity = Robolectric.buildActivity(CameraPlayActivity.class, activity.getIntent()).setup().get();
        idleUntil(() -> SignIn.notices() > 0);
        assertEquals(1, SignIn.notices());
    }

    @Test
    public void recordingIsListedWithTheCamerasVideosOnThePhone() {
        // the phone's media store takes a file path from an app of target SDK 28; Robolectric's fake refuses it
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return u; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        activity.findViewById(R.id.take_video_btn).performClick();
        NativeCaller.StartPPPPLivestream(DID, 10, 1);
        idle();
        activity.findViewById(R.id.take_video_btn).performClick();
        idle();
        Intent local = new Intent().putExtra("cameraid", DID).putExtra("camera_name", "door");
        LocalPictureAndVideoActivity list = Robolectric.buildActivity(LocalPictureAndVideoActivity.class, local).setup().get();
        GridView grid = list.findViewById(R.id.playback_local_grid);
        assertEquals(1, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(0);
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(MyVideoView.class.getName(), player.getComponent().getClassName());
        assertTrue(new File(player.getStringExtra("filepath")).length() > 0);
    }

    @Test
    public void snapshotIsSavedWithTheCamerasPictures() throws Exception {
        activity.findViewById(R.id.take_photo_btn).performClick();
        NativeCaller.StartPPPPLivestream(DID, 10, 1);
        idle();
        Thread.sleep(1000);
        DatabaseUtil db = new DatabaseUtil(activity);
        db.open();
        Cursor c = db.queryAllPicture(DID);
        assertEquals(1, c.getCount());
        c.close();
        db.close();
    }

    @Test
    public void lowerResolutionIsSentToTheCamera() {
        activity.findViewById(R.id.cameraplay_quility_vertical_select).performClick();
        activity.findViewById(R.id.tv_lvga2).performClick();
        idle();
        // camera_control param 16: the stream that the camera sends
        assertEquals("4", camera.params.get("param16"));
    }

    @Test
    public void fullScreenTurnsToLandscapeAndBackLeavesIt() {
        activity.findViewById(R.id.camera_full_screen_btn).performClick();
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // the phone turns the screen as asked
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongPasswordAsksAgainAndHandsTheNewOneToTheCameraList() {
        camera.password = "newpwd";
        NativeCaller.StopPPPP(DID);
        NativeCaller.StartPPPP(DID, "admin", "pwd123", 1, "");
        idle();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ((EditText) ask.findViewById(R.id.wrong_pwd_edit)).setText("newpwd");
        ask.findViewById(R.id.wrong_pwd_ok).performClick();
        idle();
        assertFalse(ask.isShowing());
        // home's camera list stores it and connects again with it
        Intent changed = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "object.ipcam.client.camerainforeceiver".equals(i.getAction())).findFirst().get();
        assertEquals(5, changed.getIntExtra("camera_option", 0));
        assertEquals("newpwd", changed.getStringExtra("camera_pwd"));
    }
}
