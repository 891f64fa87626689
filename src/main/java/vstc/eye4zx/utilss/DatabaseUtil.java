package vstc.eye4zx.utilss;

import android.content.Context;

/** The app's local database under the name that this package's callers use: see object.p2pipcam.utils.DatabaseUtil. */
public class DatabaseUtil extends object.p2pipcam.utils.DatabaseUtil {
    public DatabaseUtil(Context context) {
        super(context);
    }
}
