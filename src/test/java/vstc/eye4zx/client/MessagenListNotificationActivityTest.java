/*
 * Checks that the push notification screen sorts the stored cameras into its three lists. Three
 * cameras are stored that differ only in two flag columns. A created BridgeService is registered
 * as the answer to the screen's bindService call, and then the screen is built. name asserts that
 * a list holds exactly one row and returns that row's camera name, so each list is tied to one
 * camera.
 */
package vstc.eye4zx.client;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import object.p2pipcam.bean.PushSustainStatueBean;
import object.p2pipcam.utils.DatabaseUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagenListNotificationActivityTest {

    @Test
    public void theCamerasAreListedByWhetherTheyReceivePushes() {
        DatabaseUtil db = new DatabaseUtil(RuntimeEnvironment.getApplication());
        db.open();
        // The three cameras differ only in the sixth and seventh arguments (1/1, 1/0, 0/0); the
        // assertions tie door, gate and yard to rec_listview, rec_no_listview and
        // support_no_listview in that order.
        db.createCamera("door", "CAM1", "admin", "pw", "0", "1", "1", "-1", "-1");
        db.createCamera("gate", "CAM2", "admin", "pw", "0", "1", "0", "-1", "-1");
        db.createCamera("yard", "CAM3", "admin", "pw", "0", "0", "0", "-1", "-1");
        db.close();

        // Android binds the screen to the app's BridgeService
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), BridgeService.class);
        // Registers, for this intent, the binder returned by a freshly created BridgeService; this
        // has to happen before the screen is built, because the screen binds while it is being set
        // up.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                bind.getComponent(), Robolectric.buildService(BridgeService.class).create().get().onBind(bind));
        MessagenListNotificationActivity screen = Robolectric.buildActivity(MessagenListNotificationActivity.class).setup().get();
        assertEquals("door", name(screen, R.id.rec_listview));
        assertEquals("gate", name(screen, R.id.rec_no_listview));
        assertEquals("yard", name(screen, R.id.support_no_listview));
    }

    /** The one camera of a list. */
    private static String name(MessagenListNotificationActivity screen, int list) {
        ListView view = screen.findViewById(list);
        // Exactly one row per list, so a camera listed twice, or put in the wrong list, fails here
        // rather than at the name check.
        assertEquals(1, view.getAdapter().getCount());
        return ((PushSustainStatueBean) view.getAdapter().getItem(0)).getName();
    }
}
