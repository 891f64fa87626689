/*
 * Opens the motion area editor through the settings' alarm page and the motion alarm screen. The
 * test then clears the drawn area and saves it twice. Declining the first save must leave the
 * camera's rows unchanged. Confirming the second save must write them, and a reopened editor must
 * show the written value.
 */
package vstc.eye4zx.activity.ai;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import vstc.eye4zx.activity.SettingsCamera;
import vstc.eye4zx.client.R;
import vstc.eye4zx.widgets.MoveDrawAreaView;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static vstc.eye4zx.activity.SettingsCamera.idle;

@RunWith(RobolectricTestRunner.class)
public class AIMoveDrawAreaActivityTest {

    /** The motion area as the motion detection screen opens it. */
    private static AIMoveDrawAreaActivity open() throws Exception {
        Activity settings = SettingsCamera.settings();
        settings.findViewById(R.id.csvs_alarm_set_relative).performClick();
        idle();
        AISportPbgAlarmActivity motion = SettingsCamera.open(settings, R.id.rl_alarm_motion);
        return SettingsCamera.open(motion, R.id.rl_ai_human_alarm_area);
    }

    private static String firstRow(AIMoveDrawAreaActivity area) {
        // getDrawData hands the rows to a callback, so row 0 is captured in a one-element array.
        // The array stays null if the callback has not run by the return.
        final String[] row = new String[1];
        ((MoveDrawAreaView) area.findViewById(R.id.mdav_area)).getDrawData((List<String> rows) -> row[0] = rows.get(0));
        return row[0];
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Running idle after every click lets the main looper run before the next click.
        idle();
    }

    @Test
    public void theClearedAreaIsSavedAndReadBack() throws Exception {
        NativeCaller.Camera camera = SettingsCamera.online();
        // The area is kept in 18 rows, md_reign0 to md_reign17. (1 << 22) - 1 = 4194303 sets the
        // low 22 bits, so every row starts fully drawn.
        for (int i = 0; i < 18; i++) {
            camera.params.put("trans_2123.md_reign" + i, String.valueOf((1 << 22) - 1));
        }
        AIMoveDrawAreaActivity area = open();
        assertEquals(String.valueOf((1 << 22) - 1), firstRow(area));

        // the buttons ignore a click that follows another before the main looper runs (ButterKnife's debouncing)
        click(area, R.id.tv_edit);
        click(area, R.id.btn_draw);
        // Answers yes to the dialog that the draw button opens. The later checks show this leaves
        // row 0 at 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        click(area, R.id.tv_save);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no).performClick(); // "don't save": the camera keeps its area
        idle();
        assertEquals(String.valueOf((1 << 22) - 1), camera.params.get("trans_2123.md_reign0"));
        click(area, R.id.tv_save);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        idle();

        // After the confirmed save, row 0 is 0 both at the camera and in a freshly opened editor.
        assertEquals("0", camera.params.get("trans_2123.md_reign0"));
        assertEquals("0", firstRow(open()));
    }
}
