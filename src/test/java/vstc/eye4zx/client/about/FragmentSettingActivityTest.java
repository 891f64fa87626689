package vstc.eye4zx.client.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vstc.eye4zx.activity.user.MAboutEye4Activity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.fragment.FragmentMainActivity;

/** The settings page of the home's side menu: the camera list mode and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class FragmentSettingActivityTest {

    @Test
    public void listSwitchFlipsTheListModeAndAboutOpens() {
        FragmentMainActivity home = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        ((ListView) home.findViewById(R.id.left_listview)).performItemClick(null, 3, 3);
        Intent opened = shadowOf(home).getNextStartedActivity();
        FragmentSettingActivity settings = Robolectric.buildActivity(FragmentSettingActivity.class, opened).setup().get();

        settings.findViewById(R.id.list_switch).performClick();
        assertEquals("small", settings.getSharedPreferences("listtype", Context.MODE_PRIVATE).getString("type", "big"));
        Intent changed = shadowOf(settings.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.intent.listtype.change", changed.getAction());

        settings.findViewById(R.id.camera_about).performClick();
        assertEquals(MAboutEye4Activity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
