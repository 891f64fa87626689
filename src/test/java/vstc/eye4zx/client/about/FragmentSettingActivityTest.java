/*
 * Opens the settings page the way the side menu does: it clicks item 3 of left_listview and builds
 * FragmentSettingActivity from the intent that click starts. It then checks each row's label, that
 * the list switch stores "small" and broadcasts the change, and that the about row opens
 * MAboutEye4Activity.
 */
package vstc.eye4zx.client.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vstc.eye4zx.activity.user.MAboutEye4Activity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.fragment.FragmentMainActivity;

/** The settings page of the home's side menu: its rows' labels, the camera list mode and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class FragmentSettingActivityTest {

    @Test
    public void rowsAreLabelledListSwitchFlipsTheListModeAndAboutOpens() {
        FragmentMainActivity home = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        ((ListView) home.findViewById(R.id.left_listview)).performItemClick(null, 3, 3);
        Intent opened = shadowOf(home).getNextStartedActivity();
        FragmentSettingActivity settings = Robolectric.buildActivity(FragmentSettingActivity.class, opened).setup().get();

        // Each pair is a row's view id and the string resource its first child must show.
        int[][] rows = {{R.id.camera_setpwd, R.string.account_gesture_open}, {R.id.camera_message, R.string.leftview_list_message},
                {R.id.camera_flow, R.string.home_wo_flow}, {R.id.camera_help, R.string.setting_help},
                {R.id.setting_shop, R.string.onlineshop}, {R.id.setting_push, R.string.setting_push}};
        for (int[] row : rows) {
            assertEquals(settings.getString(row[1]), label(settings.findViewById(row[0])));
        }
        // The list switch has no label of its own; the label sits in its parent row.
        assertEquals(settings.getString(R.string.list_mode), label((View) settings.findViewById(R.id.list_switch).getParent()));
        // Only the start is compared, so the about row's label may carry more text after it.
        assertTrue(label(settings.findViewById(R.id.camera_about)).startsWith(settings.getString(R.string.leftview_list_about)));

        settings.findViewById(R.id.list_switch).performClick();
        // The mode lives in the "listtype" preferences under "type"; "big" is the default, so
        // "small" proves the click wrote it.
        assertEquals("small", settings.getSharedPreferences("listtype", Context.MODE_PRIVATE).getString("type", "big"));
        // The click's broadcast is the first one the application has sent in this test.
        Intent changed = shadowOf(settings.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.intent.listtype.change", changed.getAction());

        settings.findViewById(R.id.camera_about).performClick();
        assertEquals(MAboutEye4Activity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A row's label is the text of its first child, so a row that isn't a ViewGroup with a
     * TextView first fails here with a ClassCastException.
     */
    private static String label(View row) {
        return ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString();
    }
}
