/*
 * Covers the by-hand camera form in two ways. The first reaches it through AddCameraJob's screens
 * from the home add menu. The second starts it directly with add_way, guide flag, DID and name
 * extras to check the refusals for an empty or malformed DID.
 */
package vstc.eye4zx.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import vstc.eye4zx.client.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add by hand: home's add button, the camera row, "add by hand"; the typed camera is saved for the account. */
@RunWith(RobolectricTestRunner.class)
public class AHandAddCameraActivityTest {

    /**
     * This is the broadcast action for an added camera; the refusal test requires that none was
     * sent.
     */
    private static final String ADDED = "object.ipcam.client.camerainforeceiver";

    @Test
    public void addsTheTypedCameraFromTheHomeAddButton() throws Exception {
        AddCameraJob job = AddCameraJob.home();
        Activity ways = job.tapAddMenu(R.string.add_camera_device);
        ways.findViewById(R.id.aowa_camera_add_relative).performClick();
        Activity camera = job.next(ways);
        camera.findViewById(R.id.adc_scan_relative).performClick();
        AHandAddCameraActivity hand = job.next(camera);
        ((EditText) hand.findViewById(R.id.editDevName)).setText("Door");
        ((EditText) hand.findViewById(R.id.editDID)).setText("vstc-123456-abcde");
        ((EditText) hand.findViewById(R.id.editPwd)).setText("888888");
        hand.findViewById(R.id.btnAdd).performClick();
        // The typed "vstc-123456-abcde" is saved as "VSTC123456ABCDE", upper-cased with its dashes
        // dropped.
        job.assertSaved("VSTC123456ABCDE", "Door");
    }

    /**
     * Starts the form with the DID preset by extra, types only the password and presses add. It
     * then idles the main looper so the toast and any broadcast are posted before the caller
     * checks them.
     */
    private AHandAddCameraActivity typeAndAdd(String did) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AHandAddCameraActivity.class)
                .putExtra("add_way", 2).putExtra("guide_show_flag", 1).putExtra("did", did).putExtra("name", "Door");
        AHandAddCameraActivity activity = Robolectric.buildActivity(AHandAddCameraActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.editPwd)).setText("888888");
        activity.findViewById(R.id.btnAdd).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void refusesAnEmptyOrMalformedId() {
        AHandAddCameraActivity activity = typeAndAdd("");
        assertEquals(activity.getString(com.common.R.string.input_camera_id), ShadowToast.getTextOfLatestToast());
        activity = typeAndAdd("12345");
        assertEquals(activity.getString(com.common.R.string.uid_format_error), ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Keeps only the camera-added broadcasts from all those the app sent; an empty list means
        // neither refused DID was announced.
        sent.removeIf(i -> !ADDED.equals(i.getAction()));
        assertTrue(sent.isEmpty());
    }
}
