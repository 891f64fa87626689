/*
 * Keeps one table in recoderdown.db, with a row id that the database assigns. values() maps a
 * RecoderDownInfo to columns for both insert and update. search() reads rows back in id order,
 * which is the order they were inserted. addRow puts many inserts into one transaction. Rows are
 * found by the pair of uid and file name, but the schema does not make that pair unique, so
 * updates and deletes act on every row that matches.
 */
package vstc.eye4zx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import vstc.eye4zx.data.RecoderDownInfo;

/**
 * The TF-card recordings downloaded to this phone (RecoderDownInfo rows, by camera uid and file
 * name). Callers open() before a call and close() after it.
 */
public class RecoderDownDBManager {
    private static final String TABLE = "recoderdown";
    private final Context mContext;
    private SQLiteOpenHelper mHelper;
    private SQLiteDatabase db;

    public RecoderDownDBManager(Context context) {
        mContext = context;
    }

    public void open() {
        mHelper = new SQLiteOpenHelper(mContext, "recoderdown.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The id is AUTOINCREMENT and values() never sets it, so each insert gets a new
                // number. Adding the same uid and name twice gives two rows.
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, type TEXT,"
                        + " status TEXT, schedule INTEGER, name TEXT, year TEXT, month TEXT, day TEXT, time TEXT,"
                        + " size INTEGER, format TEXT)");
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

    /** True while nothing is recorded yet, so the list must first be filled from the folder. */
    public boolean checkSqLite() {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
        try {
            // COUNT(*) always yields one row, so this is true exactly when the table has no rows
            // at all.
            return c.moveToFirst() && c.getInt(0) == 0;
        } finally {
            c.close();
        }
    }

    /**
     * add and update share this, so both write the same eleven columns. The id is left out, so an
     * update never changes a row's id.
     */
    private static ContentValues values(RecoderDownInfo info) {
        ContentValues v = new ContentValues();
        v.put("uid", info.uid);
        v.put("type", info.type);
        v.put("status", info.status);
        v.put("schedule", info.schedule);
        v.put("name", info.name);
        v.put("year", info.year);
        v.put("month", info.month);
        v.put("day", info.day);
        v.put("time", info.time);
        v.put("size", info.size);
        v.put("format", info.format);
        return v;
    }

    public void add(RecoderDownInfo info) {
        db.insert(TABLE, null, values(info));
    }

    public void addRow(List<RecoderDownInfo> infos) {
        // All inserts commit together. If any step throws, endTransaction runs without
        // setTransactionSuccessful, and the rows already inserted from the list are rolled back.
        db.beginTransaction();
        try {
            for (RecoderDownInfo info : infos) {
                add(info);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateDataForUidAndName(String uid, String name, RecoderDownInfo info) {
        // Every column is rewritten from info, including uid and name, so a row can end up under a
        // different uid or name than the one it was found by.
        db.update(TABLE, values(info), "uid=? AND name=?", new String[]{uid, name});
    }

    public void deleteDataForUidAndName(String uid, String name) {
        db.delete(TABLE, "uid=? AND name=?", new String[]{uid, name});
    }

    public void delDataForUid(String uid) {
        db.delete(TABLE, "uid=?", new String[]{uid});
    }

    public void clearData() {
        // A null where clause removes every row, for all cameras.
        db.delete(TABLE, null, null);
    }

    public ArrayList<RecoderDownInfo> searchDataForUid(String uid) {
        return search("uid=?", uid);
    }

    public ArrayList<RecoderDownInfo> searchDataForUidAndName(String uid, String name) {
        return search("uid=? AND name=?", uid, name);
    }

    private ArrayList<RecoderDownInfo> search(String where, String... args) {
        ArrayList<RecoderDownInfo> list = new ArrayList<>();
        Cursor c = db.query(TABLE, null, where, args, null, null, "id");
        try {
            while (c.moveToNext()) {
                // Columns are looked up by name, so the table's column order does not matter. The
                // arguments follow RecoderDownInfo's constructor order, which differs from the
                // table's order.
                list.add(new RecoderDownInfo(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("uid")),
                        c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("year")),
                        c.getString(c.getColumnIndex("month")), c.getString(c.getColumnIndex("day")),
                        c.getString(c.getColumnIndex("time")), c.getInt(c.getColumnIndex("size")),
                        c.getString(c.getColumnIndex("format")), c.getString(c.getColumnIndex("type")),
                        c.getString(c.getColumnIndex("status")), c.getInt(c.getColumnIndex("schedule"))));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
