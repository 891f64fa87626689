package vstc.eye4zx.activity;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import vstc.eye4zx.client.R;
import vstc.eye4zx.service.BridgeService;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recordings on a camera's card: listed by day and time, one played, then paused. */
@RunWith(RobolectricTestRunner.class)
public class ITFPlayActivityTest {
    private static final String DID = "VSTA654321ABCDE";

    @Test
    public void listsTheCardsRecordingsOfADayAndPlaysAndPausesOne() {
        Application app = RuntimeEnvironment.getApplication();
        BridgeService service = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), service.onBind(null));
        NativeCaller.Camera camera = NativeCaller.putCamera(DID, "admin", "888888", true);
        NativeCaller.StartPPPP(DID, "admin", "888888", 1, "");
        camera.params.put("record_files", "20240102093000_010.h264,20240102101500_010.h264");
        shadowOf(Looper.getMainLooper()).idle();

        ITFPlayActivity tf = Robolectric.buildActivity(ITFPlayActivity.class, new Intent(app, ITFPlayActivity.class)
                .putExtra("did", DID).putExtra("name", "Door").putExtra("user", "admin").putExtra("pwd", "888888")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        ListView list = tf.findViewById(R.id.atp_listview);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(NativeCaller.getCamera(DID).playback);
        tf.findViewById(R.id.fpv_pause_iv).performClick();
        assertFalse(NativeCaller.getCamera(DID).playback);
    }
}
