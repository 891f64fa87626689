/*
 * Shows the push alarm dialog with a message and a time, checks the two text fields it fills, and
 * checks that a tap on relativeLayout9 dismisses it.
 */
package vstc.eye4zx.dialog;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vstc.eye4zx.client.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PushAutoDialogTest {

    @Test
    public void showsTheAlarmNameAndMessageOfThePushAndClosesOnTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The full-width comma splits the alarm name "Smoke" from "Kitchen-alarm", whose dash is
        // shown as " : ".
        PushAutoDialog dialog = new PushAutoDialog(activity, R.style.MyDialog, "Smoke，Kitchen-alarm", "2024-05-01 12:00:30");
        dialog.show();

        assertEquals("Smoke", ((TextView) dialog.findViewById(R.id.tv_alarm)).getText().toString());
        assertEquals("Kitchen : alarm", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        dialog.findViewById(R.id.relativeLayout9).performClick();
        assertFalse(dialog.isShowing());
    }
}
