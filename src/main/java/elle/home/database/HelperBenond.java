package elle.home.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The smart-home devices kept on this phone, one row per device key: the decimal mac, or the
 * 32-character id of a device whose mac is 0 (OneDev.key).
 */
public class HelperBenond extends SQLiteOpenHelper {
    static final String TABLE = "devs";

    public HelperBenond(Context context) {
        super(context, "ellehome.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, mac INTEGER, mac32 TEXT, ismac32 INTEGER,"
                + " type INTEGER, ver INTEGER, devname TEXT, locatname TEXT, shownum INTEGER, username TEXT, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The name of the device, null when it is not stored. */
    public String getDataName(String mac) {
        Cursor c = getReadableDatabase().query(TABLE, new String[]{"devname"}, "key=?", new String[]{mac}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public void updataName(String newName, String mac, String oldName) {
        ContentValues values = new ContentValues();
        values.put("devname", newName);
        getWritableDatabase().update(TABLE, values, "key=? AND devname=?", new String[]{mac, oldName});
    }

    public void delDev(String mac, String devname) {
        getWritableDatabase().delete(TABLE, "key=? AND devname=?", new String[]{mac, devname});
    }

    /** Removes the infrared hub (type 48) stored under this mac. */
    public void delInfraDev(String mac) {
        getWritableDatabase().delete(TABLE, "key=? AND type=48", new String[]{mac});
    }
}
