package vstc.eye4zx.sqlite;

import android.content.Context;

/** Cameras whose push user must be set again, under the name that this package's callers use: see vstc.eye4zx.db.ACTOneByOneDB. */
public class ACTOneByOneDB extends vstc.eye4zx.db.ACTOneByOneDB {
    public ACTOneByOneDB(Context context) {
        super(context);
    }
}
