/*
 * Drives the AI face-library screens of a camera that is reached through its settings' AI page.
 * The camera's params map holds the values the app reads and writes, so each test checks that map.
 * The @Before method marks the camera as AI-capable in its params and in stored device info, binds
 * the bridge service and starts the AI helper. The @After method releases the helper. The tests
 * cover renaming a face, sending a welcome audio name and a password that contain & and =, adding
 * a face from a gallery picture through the cropper and the scan-entry screen, and handing the
 * system camera a content URI it may write.
 */
package vstc.eye4zx.activity.ai;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import vstc.eye4zx.activity.SettingsCamera;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.ai.core.AiConfig;
import vstc.eye4zx.mk.ai.core.AiRequest;
import vstc.eye4zx.mk.ai.helper.AiHelper;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AIDiscernActivityTest {
    private NativeCaller.Camera camera;

    /** The face library of an AI camera, as its settings' AI page opens it. */
    private static AIDiscernActivity open() throws Exception {
        Activity settings = SettingsCamera.settings();
        settings.findViewById(R.id.csvs_ai_ai_relative).performClick();
        SettingsCamera.idle();
        AIDiscernActivity faces = SettingsCamera.open(settings, R.id.rl_ai_discern);
        ListView list = (ListView) faces.findViewById(R.id.mml_ai_discern_list);
        // Waits until the list has an adapter, so callers read rows only after one is set.
        SignIn.idleUntil(() -> list.getAdapter() != null);
        return faces;
    }

    /**
     * Reads the name shown in the list's first row. It asks the adapter for row 0's view with no
     * recycled view.
     */
    private static String firstName(AIDiscernActivity faces) {
        ListView list = (ListView) faces.findViewById(R.id.mml_ai_discern_list);
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText().toString();
    }

    /** An AI camera, as the home screen keeps it (from the camera's status), and the face library that the home screen starts. */
    @Before
    public void anAiCamera() {
        camera = SettingsCamera.online();
        // Marks the camera's status as supporting face recognition. The device-info flag on the
        // next line is the copy the app keeps locally.
        camera.params.put("support_Face_Recognition", "1");
        MySharedPreferenceUtil.saveDeviceInformation(RuntimeEnvironment.getApplication(), SettingsCamera.DID, "camera_ai", "1");
        SignIn.bindBridgeService();
        AiHelper.initAi();
    }

    @After
    public void stopTheFaceLibrary() {
        // Releases what initAi started, so the next test's @Before starts the helper afresh.
        AiHelper.releaseAi();
    }

    @Test
    public void aFaceOfTheCameraIsRenamedAndReadBack() throws Exception {
        // face_2 holds a face as comma-separated fields. The list shows the first field, Tom, and
        // the second field must survive the rename.
        camera.params.put("face_2", "Tom,Neighbour");
        AIDiscernActivity faces = open();
        assertEquals("Tom", firstName(faces));
        ListView list = (ListView) faces.findViewById(R.id.mml_ai_discern_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The edit screen is built from the intent that the row click started, so it gets the same
        // extras.
        AIDiscernEditActivity edit = Robolectric.buildActivity(AIDiscernEditActivity.class, shadowOf(faces).getNextStartedActivity()).setup().get();
        AIDiscernSetNameActivity name = SettingsCamera.open(edit, R.id.tv_name);
        ((EditText) name.findViewById(R.id.et_name)).setText("Tim");
        name.findViewById(R.id.tv_ok).performClick();
        // Robolectric does not pass a finished activity's result back by itself, so the name
        // screen's result is handed to the edit screen here.
        shadowOf(edit).receiveResult(name.getIntent(), shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        edit.findViewById(R.id.save).performClick();
        // The save reaches the camera asynchronously. The test waits until face_2 carries the new
        // first field and still keeps the second.
        SignIn.idleUntil(() -> "Tim,Neighbour".equals(camera.params.get("face_2")));

        assertEquals("Tim,Neighbour", camera.params.get("face_2"));
        assertEquals("Tim", firstName(open()));
    }

    @Test
    public void aWelcomeNameAndAPasswordWithAnAmpersandReachTheCameraWhole() throws Exception {
        camera.password = "pa&ss=1";
        // Uploads music for face id 2 with a name and a password that hold & and =. Those
        // characters would split a key=value query if they were sent unescaped.
        AiHelper.apply(new AiRequest.Builder().setSurport(true).setUid(SettingsCamera.DID).setPwd(camera.password).setNameId("2")
                .setAudioName("Tom & Jerry = home").setPathImage("welcome.mp3").setCmd(AiConfig.AI_CMD.upload_music).build());
        // Waits until the camera has received any audio text under trans_2201, then compares the
        // whole string.
        SignIn.idleUntil(() -> camera.params.containsKey("trans_2201.audiotext"));

        assertEquals("Tom & Jerry = home", camera.params.get("trans_2201.audiotext"));
    }

    @Test
    public void aPictureFromTheGalleryBecomesANewFaceOfTheCamera() throws Exception {
        // Writes a 40x50 PNG to the cache folder for the gallery pick to return.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AIDiscernEnterActivity enter = SettingsCamera.open(open(), R.id.iv_add);
        enter.findViewById(R.id.bt_photo).performClick();
        // The photo button starts a gallery pick. Its result is fed back as RESULT_OK with the
        // picture's file URI.
        shadowOf(enter).receiveResult(shadowOf(enter).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picked picture goes to UCrop. The crop screen is built from the started intent, and
        // its result is returned to the enter screen.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, shadowOf(enter).getNextStartedActivity()).setup().get();
        shadowOf(enter).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // After the crop, the enter screen starts the face-scan entry screen. Its OK button ends
        // with the screen finishing, which the test waits for.
        AIFaceScanEntryActivity scan = Robolectric.buildActivity(AIFaceScanEntryActivity.class, shadowOf(enter).getNextStartedActivity()).setup().get();
        scan.findViewById(R.id.ai_face_scan_ok).performClick();
        SignIn.idleUntil(scan::isFinishing);

        // face_2_1 must name a file that exists, and the reopened library must show exactly one
        // face.
        assertTrue(new File(camera.params.get("face_2_1")).exists());
        ListView list = (ListView) open().findViewById(R.id.mml_ai_discern_list);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void theSystemCameraIsHandedAPlaceThatItMayWriteItsPhotoTo() throws Exception {
        // FileProvider keeps its roots statically, from an earlier test's folders
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        AIDiscernEnterActivity enter = SettingsCamera.open(open(), R.id.iv_add);
        // Grants CAMERA before the click, so the button is not held up asking for it.
        shadowOf(enter.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Below Android 6.0 the system camera takes the photo; from it on, the app's own camera does.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is 22 only around the click, so the system-camera path runs. It is restored at
        // once so that later code sees the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        enter.findViewById(R.id.bt_camera).performClick();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        Intent capture = shadowOf(enter).getNextStartedActivity();
        // EXTRA_OUTPUT must be a content URI, not a file URI, and the intent must carry write
        // permission for it.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertTrue((capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // Writes a 40x50 JPEG through that URI as a system camera would. This also shows the URI
        // opens for writing.
        try (OutputStream out = enter.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An empty RESULT_OK intent is enough here. The enter screen crops the photo at the URI it
        // handed out.
        shadowOf(enter).receiveResult(capture, Activity.RESULT_OK, new Intent());
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, shadowOf(enter).getNextStartedActivity()).setup().get();

        // UCrop reports the width of the image it read. A width of 40 shows that the written photo
        // itself reached the cropper.
        assertEquals(40, shadowOf(crop).getResultIntent().getIntExtra("com.yalantis.ucrop.ImageWidth", 0));
    }
}
