/*
 * Uses AddCameraJob to open each screen in turn, clicking one control per screen and passing that
 * screen to job.next to get the one the click opened. Because of this, the steps must keep their
 * order.
 */
package vstc.eye4zx.activity;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

import static org.junit.Assert.assertEquals;

/** A 4G camera: the add screen's 4G row, its guide, the scan screen's "by hand"; the typed camera is saved as a 4G one. */
@RunWith(RobolectricTestRunner.class)
public class AHandAdd4GDeviceActivityTest {

    @Test
    public void addsThe4GCameraTypedOnTheScanScreen() throws Exception {
        AddCameraJob job = AddCameraJob.home();
        Activity ways = job.tapAddMenu(R.string.add_camera_device);
        ways.findViewById(R.id.other_way_add_tv_ll_4g).performClick();
        Activity guide = job.next(ways);
        guide.findViewById(R.id.add4_gcanera_tv_next).performClick();
        Activity scan = job.next(guide);
        scan.findViewById(R.id.scan_iv_hand_add).performClick();
        AHandAdd4GDeviceActivity hand = job.next(scan);
        ((EditText) hand.findViewById(R.id.editDevName)).setText("Barn");
        ((EditText) hand.findViewById(R.id.editDID)).setText("VSTC112233ABCDE");
        ((EditText) hand.findViewById(R.id.editPwd)).setText("888888");
        // The DID is typed already in upper case without separators, so it is saved exactly as
        // typed.
        hand.findViewById(R.id.btnAdd).performClick();
        // Besides the saved DID and name, the DID must map to the model "DB1-4G" in
        // MySharedPreferenceUtil.
        job.assertSaved("VSTC112233ABCDE", "Barn");
        assertEquals("DB1-4G", MySharedPreferenceUtil.getModel(job.app, "VSTC112233ABCDE"));
    }
}
