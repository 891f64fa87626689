/*
 * Checks, in a Chinese locale, that the splash screen starts the guide on a fresh install and that
 * the guide's last page goes on to the start screen. The intent the splash started is used to
 * build the guide. The pager then jumps to the last page, and the click on its go button must
 * start the start screen and store isFirstIn as false in first_pref.
 */
package vstc.eye4zx.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import vstc.eye4zx.client.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** In Chinese, on a fresh install, the start shows the guide; its last page goes on to the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class BGuideActivityTest {

    @Test
    public void theGuidesLastPageGoesOnToTheStart() {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = Robolectric.buildActivity(BSplashActivity.class).setup().get();
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(BGuideActivity.class.getName(), guide.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(BGuideActivity.class, guide).setup().get();
        ((ViewPager) activity.findViewById(R.id.ag_viewpager)).setCurrentItem(3, false);
        // Runs the work posted by the page change before the go button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ig4_go_iv).performClick();

        assertEquals(BStartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The default is true, so a missing key fails here just as an unchanged flag would.
        assertFalse(app.getSharedPreferences("first_pref", 0).getBoolean("isFirstIn", true));
    }
}
