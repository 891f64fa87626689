package vstc.eye4zx.permissions.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;

/**
 * When runtime permissions apply: the phone asks for them (Android 6.0 and up) and the app targets
 * that level; and which permissions the app asks for at run time.
 */
public class PermissionTool {
    /** The dangerous permissions that the app asks for while it runs. */
    public static final String[] specialPermission = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /** The phone checks permissions at run time. */
    public static boolean reqCheckPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** The app's targetSdkVersion makes the phone check them. */
    public static boolean reqCheckTarget(Context context) {
        return context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
    }
}
