package vstc.eye4zx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The cameras of an account whose push user must be set again on this client (one row per did,
 * kept until deleteChangeClientCheck). Each account has its own file (setDbName).
 */
public class ACTOneByOneDB {
    private static String DATABASE_NAME = "camera.db";
    private final Context mContext;
    private SQLiteOpenHelper mHelper;
    private SQLiteDatabase db;
    private int openCount;

    public ACTOneByOneDB(Context context) {
        mContext = context;
    }

    public void setDbName(String name) {
        DATABASE_NAME = name;
    }

    /** Threads that share this instance share one open database, closed when the last of them closes it. */
    public synchronized void open() {
        if (openCount++ > 0 && db != null && db.isOpen() && (DATABASE_NAME + "_act").equals(mHelper.getDatabaseName())) {
            return;
        }
        if (mHelper != null) {
            mHelper.close();
        }
        mHelper = new SQLiteOpenHelper(mContext, DATABASE_NAME + "_act", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE changecheck (did TEXT PRIMARY KEY, checked INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        db = mHelper.getWritableDatabase();
    }

    public synchronized void close() {
        if (--openCount <= 0 && mHelper != null) {
            openCount = 0;
            mHelper.close();
        }
    }

    public void saveChangeClientCheck(String did, int checked) {
        ContentValues values = new ContentValues();
        values.put("did", did);
        values.put("checked", checked);
        db.insertWithOnConflict("changecheck", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Cursor getChangeCheck(String did) {
        return db.query("changecheck", null, "did=?", new String[]{did}, null, null, null);
    }

    public void deleteChangeClientCheck(String did) {
        db.delete("changecheck", "did=?", new String[]{did});
    }
}
