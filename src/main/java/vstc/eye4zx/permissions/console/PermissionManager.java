/*
 * Answers permission questions through ContextCompat.checkSelfPermission with one shared instance
 * that holds no state; the check only reads the grant state and never asks the user.
 */
package vstc.eye4zx.permissions.console;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/** Tells whether the app holds a permission. */
public class PermissionManager {
    private static final PermissionManager instance = new PermissionManager();

    public static PermissionManager getInstance() {
        return instance;
    }

    public boolean isAppliedPermission(Context context, String permission) {
        // Any state but PERMISSION_GRANTED, denied included, gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
