/*
 * Puts three cameras with their passwords into NativeCaller, reaches the LAN search through
 * AddCameraJob on the home Wi-Fi, and waits for the search to open the bind dialog. It then binds
 * the cameras card by card: a wrong password brings up WrongPwdDialog and keeps the card, while a
 * right one removes the card and saves the camera. card selects a camera's card by DID, and back
 * sends a full back key press.
 */
package vstc.eye4zx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.dialog.WrongPwdDialog;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Add by LAN search: the cameras that the network holds are found in the one-minute search and each is bound with its own password;
 * one whose password check ends after the user left the screen is not added.
 */
@RunWith(RobolectricTestRunner.class)
public class ALanNetSearchCameraDurationActivityTest {

    @Test
    public void bindsTheCamerasThatTheSearchFindsEachWithItsOwnPassword() throws Exception {
        NativeCaller.putCamera("VSTC445566ABCDE", "admin", "hallpass", true);
        NativeCaller.putCamera("VSTC778800ABCDE", "admin", "kitchenpass", true);
        NativeCaller.putCamera("VSTC990011ABCDE", "admin", "porchpass", true);
        AddCameraJob job = AddCameraJob.home();
        job.onHomeWifi();
        Activity ways = job.tapAddMenu(R.string.add_camera_device);
        ways.findViewById(R.id.aowa_camera_add_relative).performClick();
        Activity camera = job.next(ways);
        camera.findViewById(R.id.adc_search_relative).performClick();
        Activity lan = job.next(camera);
        lan.findViewById(R.id.btn_add_camera_main_lan_buttom).performClick();
        Activity search = job.next(lan);
        // Waits, with a bound of 150 passed to until, for the search screen to start the next
        // screen by itself.
        job.until(() -> shadowOf(search).peekNextStartedActivity() != null, 150);
        job.next(search);
        // The latest dialog is the bind dialog, with one card per camera found, three at first.
        Dialog bind = ShadowDialog.getLatestDialog();
        View kitchen = card(bind, "VSTC778800ABCDE");
        ((EditText) kitchen.findViewById(R.id.ibc_camera_name)).setText("Kitchen");
        ((EditText) kitchen.findViewById(R.id.ibc_camera_pwd)).setText("hallpass");
        kitchen.findViewById(R.id.ibc_bind_btn).performClick();
        job.until(() -> ShadowDialog.getLatestDialog() instanceof WrongPwdDialog, 20); // the Kitchen camera's web server refuses Hall's
        Dialog wrong = ShadowDialog.getLatestDialog();
        assertTrue(wrong instanceof WrongPwdDialog);
        // Dismisses the wrong-password dialog by its OK text. The card is then looked up again by
        // DID so the next fields are typed on the card now at the front.
        AddCameraJob.find(wrong.getWindow().getDecorView(), job.app.getString(R.string.ok)).performClick();
        kitchen = card(bind, "VSTC778800ABCDE");
        ((EditText) kitchen.findViewById(R.id.ibc_camera_name)).setText("Kitchen");
        ((EditText) kitchen.findViewById(R.id.ibc_camera_pwd)).setText("kitchenpass");
        kitchen.findViewById(R.id.ibc_bind_btn).performClick();
        AdapterView<?> cards = bind.findViewById(R.id.dbc_gallery);
        job.until(() -> cards.getCount() == 2, 20); // the Kitchen camera's web server takes its own, its card goes
        job.assertSaved("VSTC778800ABCDE", "Kitchen");
        View hall = card(bind, "VSTC445566ABCDE");
        ((EditText) hall.findViewById(R.id.ibc_camera_name)).setText("Hall");
        ((EditText) hall.findViewById(R.id.ibc_camera_pwd)).setText("hallpass");
        hall.findViewById(R.id.ibc_bind_btn).performClick();
        job.until(() -> cards.getCount() == 1, 20); // the Hall camera's web server takes it
        job.assertSaved("VSTC445566ABCDE", "Hall");
        View porch = card(bind, "VSTC990011ABCDE");
        ((EditText) porch.findViewById(R.id.ibc_camera_name)).setText("Porch");
        ((EditText) porch.findViewById(R.id.ibc_camera_pwd)).setText("porchpass");
        porch.findViewById(R.id.ibc_bind_btn).performClick();
        back(ShadowDialog.getLatestDialog()); // the check's progress
        back(bind); // the user leaves the screen before the check ends
        // Waits up to the bound of 5 for the name to change from the default "Camera". It must not
        // change, so the wait runs out and the assertion confirms that the default still stands.
        job.until(() -> !"Camera".equals(LocalCameraData.getCameraName("VSTC990011ABCDE")), 5);
        assertEquals("Camera", LocalCameraData.getCameraName("VSTC990011ABCDE")); // not added
    }

    /**
     * Sends both the down and the up event, since a dialog acts on the back key as a complete
     * press.
     */
    private static void back(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The dialog's card of the camera, brought to the front. */
    private static View card(Dialog bind, String did) {
        // Searches the gallery items, each a map keyed by cameraid, for the DID. Selecting the
        // item and idling the looper lets the gallery lay out the selection before getSelectedView
        // returns that card.
        AdapterView<?> cards = bind.findViewById(R.id.dbc_gallery);
        for (int i = 0; i < cards.getCount(); i++) {
            if (did.equals(((Map<?, ?>) cards.getItemAtPosition(i)).get("cameraid"))) {
                cards.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return cards.getSelectedView();
            }
        }
        // A DID without a card fails the test at once rather than returning null.
        throw new AssertionError(did + " has no card");
    }
}
