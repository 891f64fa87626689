/*
 * Keeps three small tables in one SQLite file. Each open() builds a fresh SQLiteOpenHelper, which
 * creates all three tables the first time the file is made. Every read goes through queryString,
 * which yields the first column of the first matching row or null, and each getter turns null into
 * its own default. Inserts into the keyed tables replace any row that has the same key instead of
 * failing.
 */
package vstc.eye4zx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The accounts kept on this phone: the last login token of each account (by login type), the name
 * of each account's own camera database, and the cameras whose support info is not checked yet.
 * Callers open() before a call and close() after it.
 */
public class LoginTokenDB {
    private static final String DATABASE_NAME = "logintoken.db";
    private final Context mContext;
    private SQLiteOpenHelper mHelper;
    private SQLiteDatabase db;

    public LoginTokenDB(Context context) {
        mContext = context;
    }

    public void open() {
        // onCreate runs only when the file does not exist yet, so tables added here never reach a
        // phone that already has the file at version 1, because onUpgrade is empty.
        mHelper = new SQLiteOpenHelper(mContext, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // With the composite key, one name can hold a separate token for each login type,
                // and saving the same pair again overwrites it.
                db.execSQL("CREATE TABLE logintoken (type TEXT, name TEXT, token TEXT, PRIMARY KEY (type, name))");
                db.execSQL("CREATE TABLE userdb (account TEXT PRIMARY KEY, dbname TEXT)");
                db.execSQL("CREATE TABLE noinspect (did TEXT PRIMARY KEY, checked INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        db = mHelper.getWritableDatabase();
    }

    public void close() {
        if (mHelper != null) {
            mHelper.close();
        }
    }

    private String queryString(String sql, String... args) {
        // Returns column 0 of the first row, or null when no row matches or the stored value is
        // NULL. The finally closes the cursor even if reading throws.
        Cursor c = db.rawQuery(sql, args);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** The token saved for this account, "0" when none is saved. */
    public String getLastLoginToken(String type, String name) {
        String token = queryString("SELECT token FROM logintoken WHERE type=? AND name=?", type, name);
        return token == null ? "0" : token;
    }

    public void saveFristLoginToken(String type, String name, String token) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("name", name);
        values.put("token", token);
        // If a row for the same type and name already exists, it is replaced rather than rejected
        // by the primary key.
        db.insertWithOnConflict("logintoken", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateLastLoginToken(String type, String name, String token) {
        ContentValues values = new ContentValues();
        values.put("token", token);
        // Updates only existing rows: with no saved (type, name) row nothing changes, so the first
        // token must come from saveFristLoginToken.
        db.update("logintoken", values, "type=? AND name=?", new String[]{type, name});
    }

    /** Puts newToken wherever oldToken is saved. */
    public void updateLastLoginToken(String newToken, String oldToken) {
        ContentValues values = new ContentValues();
        values.put("token", newToken);
        // Matches on the token alone, so every account row holding oldToken is changed, whatever
        // its type or name.
        db.update("logintoken", values, "token=?", new String[]{oldToken});
    }

    public String getDBNameByLoginUser(String account) {
        return queryString("SELECT dbname FROM userdb WHERE account=?", account);
    }

    public void saveDBNameByLoginUser(String account, String dbName) {
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("dbname", dbName);
        db.insertWithOnConflict("userdb", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insertNoInspectDid(String did, int checked) {
        ContentValues values = new ContentValues();
        values.put("did", did);
        values.put("checked", checked);
        db.insertWithOnConflict("noinspect", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 0 while the camera's support info is not checked yet, 1 once it is (deleteCheck). */
    public int checkSuporrtInfo(String did) {
        String checked = queryString("SELECT checked FROM noinspect WHERE did=?", did);
        // A did with no row counts as checked. For example, after insertNoInspectDid(did, 0) this
        // returns 0, and after deleteCheck(did) it returns 1. The stored integer comes back as
        // text and is parsed.
        return checked == null ? 1 : Integer.parseInt(checked);
    }

    public void deleteCheck(String did) {
        db.delete("noinspect", "did=?", new String[]{did});
    }
}
