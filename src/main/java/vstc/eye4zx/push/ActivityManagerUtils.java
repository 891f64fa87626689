package vstc.eye4zx.push;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The push screens that are open, so that a push handler can close the one it was opened through.
 */
public class ActivityManagerUtils {
    private static ActivityManagerUtils instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityManagerUtils getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtils();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void finishActivity(Activity activity) {
        activities.remove(activity);
        activity.finish();
    }

    /** Closes every open screen of that class. */
    public synchronized void finishActivityclass(Class<?> cls) {
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            Activity activity = it.next();
            if (activity.getClass().equals(cls)) {
                it.remove();
                activity.finish();
            }
        }
    }
}
