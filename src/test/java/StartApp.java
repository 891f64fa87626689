import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import vendorserver.VendorServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (mvn -q test -Pstart): boots the Application under Robolectric, launches the
 * manifest's launcher activity, follows the activities (and starts the services) that the app
 * starts, and prints the screen it reaches with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final int MAX_STEPS = 5;

    @Test
    public void start() throws Exception {
        // The server replacement (stubs/vendorserver) runs on this machine, and the app's requests go there.
        VendorServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Screen screen = launch(app);
        System.out.println("Screen reached: " + (screen.activity == null ? "-" : screen.activity.getClass().getName()));
        if (screen.pending != null) {
            System.out.println("It starts " + screen.pending + " (not in the build yet)");
        }
        if (screen.activity != null) {
            for (String text : visibleTexts(screen.activity.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        }
    }

    /** Where the start ends: the last activity, and a started activity whose class is not in the build. */
    public static class Screen {
        public Activity activity;
        public Intent next;
        public String pending;
    }

    /** Launches the manifest's launcher and follows the started activities, a few steps at most. */
    public static Screen launch(Application app) {
        Screen screen = new Screen();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int step = 0; step < MAX_STEPS && intent != null; step++) {
            Class<? extends Activity> cls = activityClass(intent);
            if (cls == null) {
                screen.pending = intent.getComponent().getClassName();
                break;
            }
            screen.activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            startServices(app);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            intent = shadowOf(screen.activity).getNextStartedActivity();
            screen.next = intent;
        }
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static void startServices(Application app) {
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            try {
                Robolectric.buildService((Class<? extends Service>) Class.forName(service.getComponent().getClassName()), service)
                        .create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                System.out.println("Service not in the build: " + service.getComponent().getClassName());
            }
        }
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
