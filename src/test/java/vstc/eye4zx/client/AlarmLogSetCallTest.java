/*
 * Checks AlarmLogSetCall: a number entered with spaces around it is saved trimmed, closes the
 * screen, and is filled in the next time the screen opens.
 */
package vstc.eye4zx.client;

import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlarmLogSetCallTest {

    @Test
    public void savesTheAlarmPhoneNumberAndShowsItNextTime() {
        ActivityController<AlarmLogSetCall> controller = Robolectric.buildActivity(AlarmLogSetCall.class).setup();
        AlarmLogSetCall screen = controller.get();
        ((EditText) screen.findViewById(R.id.et_call_number)).setText(" 110 ");
        screen.findViewById(R.id.tv_set_isok).performClick();

        assertTrue(screen.isFinishing());
        // Reads the stored value straight from the "alaemlog" preferences under "alarmlogcall";
        // "110" shows the trimmed number was saved.
        assertEquals("110", screen.getSharedPreferences("alaemlog", Context.MODE_PRIVATE).getString("alarmlogcall", ""));
        // A fresh instance has to read the number back from preferences, since it shares no state
        // with the first screen.
        AlarmLogSetCall again = Robolectric.buildActivity(AlarmLogSetCall.class).setup().get();
        assertEquals("110", ((EditText) again.findViewById(R.id.et_call_number)).getText().toString());
    }
}
