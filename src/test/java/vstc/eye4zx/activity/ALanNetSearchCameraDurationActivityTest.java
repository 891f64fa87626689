package vstc.eye4zx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vstc.eye4zx.client.R;
import vstc.eye4zx.dialog.WrongPwdDialog;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add by LAN search: the camera that the network holds is found in the one-minute search and bound with its own password. */
@RunWith(RobolectricTestRunner.class)
public class ALanNetSearchCameraDurationActivityTest {

    @Test
    public void bindsTheCameraThatTheSearchFinds() throws Exception {
        NativeCaller.putCamera("VSTC445566ABCDE", "admin", "hallpass", true);
        AddCameraJob job = AddCameraJob.home();
        job.onHomeWifi();
        Activity ways = job.tapAddMenu(R.string.add_camera_device);
        ways.findViewById(R.id.aowa_camera_add_relative).performClick();
        Activity camera = job.next(ways);
        camera.findViewById(R.id.adc_search_relative).performClick();
        Activity lan = job.next(camera);
        lan.findViewById(R.id.btn_add_camera_main_lan_buttom).performClick();
        Activity search = job.next(lan);
        job.until(() -> shadowOf(search).peekNextStartedActivity() != null, 75);
        job.next(search);
        Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.ibc_camera_name)).setText("Hall");
        ((EditText) bind.findViewById(R.id.ibc_camera_pwd)).setText("badpass");
        bind.findViewById(R.id.ibc_bind_btn).performClick();
        job.until(() -> ShadowDialog.getLatestDialog() instanceof WrongPwdDialog, 20); // the camera's web server refuses it
        Dialog wrong = ShadowDialog.getLatestDialog();
        assertTrue(wrong instanceof WrongPwdDialog);
        AddCameraJob.find(wrong.getWindow().getDecorView(), job.app.getString(R.string.ok)).performClick();
        ((EditText) bind.findViewById(R.id.ibc_camera_pwd)).setText("hallpass");
        bind.findViewById(R.id.ibc_bind_btn).performClick();
        job.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 20); // the camera's web server takes it
        job.assertSaved("VSTC445566ABCDE", "Hall");
    }
}
