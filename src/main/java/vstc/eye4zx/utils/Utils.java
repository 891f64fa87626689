package vstc.eye4zx.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Starting the app from outside its screens (a push, a lock screen).
 */
public class Utils {

    /** Opens the app at its launcher screen, with the extras and flags of the given intent. */
    public static void startApp(Context context, Intent intent) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return;
        }
        launch.putExtras(intent);
        launch.addFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
    }
}
