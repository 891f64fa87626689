/*
 * Stores message-centre rows in SQLite and reads them back by day. msg_save writes a batch in one
 * transaction, and msg_select and msg_delete match a day as a prefix of the date text. Mark rows
 * record which device days are held. Both tables replace a row on a key clash, so saving the same
 * message or mark again overwrites it instead of adding a second one.
 */
package vstc.eye4zx.mvp.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import vstc.eye4zx.bean.results.MsgCenterDeatilsBean;
import vstc.eye4zx.bean.results.MsgMarkBean;

/**
 * The message centre's database (the older list): table msg, a row a message (unique by device,
 * time and alarm code), and table mark, a row a device's day (yyyyMMdd) whose log is stored.
 */
public class MsgDbHelper extends SQLiteOpenHelper {
    /**
     * The order here is the order of the bean constructor's arguments, which msg_select reads by
     * index 0 to 7.
     */
    private static final String COLUMNS = "uid, date, dz, type, tfcard, fileid, cnum, d009_id";

    public MsgDbHelper(Context context) {
        super(context, "msgcenter.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With ON CONFLICT REPLACE, a new row with the same uid, date and dz removes the old one,
        // so fields such as fileid and cnum take the newest values.
        db.execSQL("CREATE TABLE msg (uid TEXT, date TEXT, dz TEXT, type TEXT, tfcard TEXT, fileid TEXT, cnum TEXT,"
                + " d009_id TEXT, UNIQUE (uid, date, dz) ON CONFLICT REPLACE)");
        // The primary key replaces on a clash, so marking the same device day twice leaves one
        // row.
        db.execSQL("CREATE TABLE mark (uid TEXT, date TEXT, PRIMARY KEY (uid, date) ON CONFLICT REPLACE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<MsgMarkBean> mark_getMarkList() {
        Cursor c = getReadableDatabase().rawQuery("SELECT uid, date FROM mark", null);
        List<MsgMarkBean> marks = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                marks.add(new MsgMarkBean(c.getString(0), c.getString(1)));
            }
        } finally {
            // Closing in finally frees the cursor even if building a bean throws.
            c.close();
        }
        return marks;
    }

    public void mark_insert(String uid, String date) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("date", date);
        getWritableDatabase().insert("mark", null, values);
    }

    public void msg_save(List<MsgCenterDeatilsBean> list) {
        SQLiteDatabase db = getWritableDatabase();
        // If anything in the loop throws, setTransactionSuccessful is skipped and endTransaction
        // rolls back the whole batch.
        db.beginTransaction();
        try {
            for (MsgCenterDeatilsBean bean : list) {
                ContentValues values = new ContentValues();
                values.put("uid", bean.getUid());
                values.put("date", bean.getDate());
                values.put("dz", bean.getDz());
                values.put("type", bean.getType());
                values.put("tfcard", bean.getTfcard());
                values.put("fileid", bean.getFileid());
                values.put("cnum", bean.getCnum());
                values.put("d009_id", bean.getD009_id());
                db.insert("msg", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The messages of a day (yyyy-MM-dd), newest first. */
    public List<MsgCenterDeatilsBean> msg_select(String day) {
        // A day D gives the pattern "D%", which matches every date text starting with D.
        // Descending text order is newest first only while dates are stored in a fixed-width,
        // year-first form.
        Cursor c = getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM msg WHERE date LIKE ? ORDER BY date DESC",
                new String[]{day + "%"});
        List<MsgCenterDeatilsBean> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                list.add(new MsgCenterDeatilsBean(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Deletes the messages of a day (yyyy-MM-dd). */
    public void msg_delete(String day) {
        // Uses the same prefix match as msg_select, so it removes exactly the rows msg_select
        // would return for that day.
        getWritableDatabase().delete("msg", "date LIKE ?", new String[]{day + "%"});
    }

    public void msg_deleteSingle(MsgCenterDeatilsBean bean) {
        // Matches all three columns of the unique key, so it removes at most one row.
        getWritableDatabase().delete("msg", "uid=? AND date=? AND dz=?",
                new String[]{bean.getUid(), bean.getDate(), bean.getDz()});
    }
}
