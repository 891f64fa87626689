/*
 * Checks the app's cold start under Robolectric, following the app's own navigation. The
 * manifest's launch intent opens the splash screen, and the splash screen starts BStartActivity.
 * Building that screen from the splash's started intent starts BridgeService and opens the sign-in
 * screen with an isLogin extra of "2". Each later screen is built from the component named in the
 * intent that the screen before it started.
 */
package vstc.eye4zx.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: from the manifest's launcher the app reaches its first screen. Classes are named by
 * string, because the sign-in and home screens come into the build with their parts.
 */
@RunWith(RobolectricTestRunner.class)
public class BSplashActivityTest {

    /**
     * Builds and resumes the activity named in the intent's component, then runs the main looper
     * until it has no due tasks, so work the screen posted while starting (such as opening the
     * next screen) has already happened when the caller looks at the started intents.
     */
    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launcherGoesThroughStartToSignInWhenNobodyIsSignedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent is the one the manifest's launcher entry declares,
        // so the walk begins where a home-screen tap would.
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent start = shadowOf(splash).getNextStartedActivity();
        assertEquals("vstc.eye4zx.activity.BStartActivity", start.getComponent().getClassName());

        Activity startScreen = launch(start);
        // The service start is read from the application's shadow, not the activity's, because a
        // service start is recorded on the context that made it.
        assertEquals("vstc.eye4zx.service.BridgeService", shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent first = shadowOf(startScreen).getNextStartedActivity();
        assertEquals("vstc.eye4zx.activity.BLoginByDralenex", first.getComponent().getClassName());
        assertEquals("2", first.getStringExtra("isLogin"));
    }
}
