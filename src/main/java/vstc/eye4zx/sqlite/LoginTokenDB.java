package vstc.eye4zx.sqlite;

import android.content.Context;

/** The accounts kept on this phone, under the name that this package's callers use: see vstc.eye4zx.db.LoginTokenDB. */
public class LoginTokenDB extends vstc.eye4zx.db.LoginTokenDB {
    public LoginTokenDB(Context context) {
        super(context);
    }
}
