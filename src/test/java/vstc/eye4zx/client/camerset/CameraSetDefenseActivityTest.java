/*
 * Sets up a fake camera that holds one defence plan in slot 3 and opens the defence screen for it
 * with the camera's ID as the "cameraid" extra. It checks that the list shows the plan's raw
 * value, then checks that turning the plan off reaches the camera. The plan is stored before the
 * activity starts, so the screen's first read finds it.
 */
package vstc.eye4zx.client.camerset;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import object.p2pipcam.adapter.DefenseListAdapter;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.client.R;
import vstc.eye4zx.service.BridgeService;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraSetDefenseActivityTest {
    private static final String DID = "VSTC000002ABCDE";
    /** Monday 08:00-18:00 (DefenseListAdapter's layout). */
    private static final int PLAN = 0x2000000 | (1080 << 12) | 480;

    @Test
    public void theCameraPlansAreListedAndSwitchingOneOffReachesTheCamera() {
        Robolectric.buildService(BridgeService.class).create();
        NativeCaller.Camera camera = NativeCaller.putCamera(DID, "admin", "888888", true);
        NativeCaller.StartPPPP(DID, "admin", "888888", 1, "");
        camera.params.put("defense_plan3", String.valueOf(PLAN));
        LocalCameraData.AddCamera("door", DID, "admin", "888888", "1", "0");
        // the extra the smart zone page hands over
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraSetDefenseActivity.class).putExtra("cameraid", DID);
        CameraSetDefenseActivity activity = Robolectric.buildActivity(CameraSetDefenseActivity.class, intent).setup().get();
        // Runs the work the activity posted during setup, so the list is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.defense_list);
        assertEquals(1, list.getAdapter().getCount());
        // PLAN puts 480 (08:00 in minutes) in the low 12 bits, 1080 (18:00) shifted 12 bits up,
        // and the 0x2000000 bit: 33554432 + 4423680 + 480 = 37978592. The adapter's fourth field
        // in row 0 holds that raw int.
        assertEquals(Integer.valueOf(PLAN), ((DefenseListAdapter) list.getAdapter()).defense.get(0).get(3));

        // The negated plan value is what the camera is expected to receive for slot 3.
        activity.editPlanValid(3, -PLAN);
        // Lets the change reach the fake camera before its param is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(-PLAN), camera.params.get("defense_plan3"));
    }
}
