/*
 * Stores one state string per function id in the functioninfo table of cameramodel.db:
 * getDBFunctionInfo reads it, saveDBFunctionInfo adds a new id and updateDBFunctionInfo changes a
 * known one.
 */
package vstc.eye4zx.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Which camera functions the server reports as open: one state ("1" = open) per function id. */
public class CameraModelDB extends SQLiteOpenHelper {

    public CameraModelDB(Context context) {
        super(context, "cameramodel.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With id as the primary key, each function holds at most one row.
        db.execSQL("CREATE TABLE functioninfo (id TEXT PRIMARY KEY, state TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The saved state of the function, null when none is saved. */
    public String getDBFunctionInfo(String id) {
        Cursor c = getReadableDatabase().query("functioninfo", new String[]{"state"}, "id=?", new String[]{id}, null, null, null);
        try {
            // An unknown id leaves the cursor empty, which gives null; the finally closes the
            // cursor on both paths.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public void saveDBFunctionInfo(String id, String state) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("state", state);
        // For an id that already has a row, insert returns -1 without throwing, and the old state
        // stays.
        getWritableDatabase().insert("functioninfo", null, values);
    }

    public void updateDBFunctionInfo(String id, String state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        getWritableDatabase().update("functioninfo", values, "id=?", new String[]{id});
    }
}
