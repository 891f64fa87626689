/*
 * Keeps fetched messages in one SQLite table: msg_save writes a batch in a transaction, three
 * methods delete by message, by device or everything, and readers return distinct days or a day's
 * messages with the list filter applied as exclusions. The SQLiteOpenHelper is static and is
 * rebuilt only when a different application context arrives; each instance takes its writable
 * database from it. msg_selectAll also refreshes the WholeDataListIns snapshot as a side effect.
 */
package com.mirobex.msg_center.insertdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirobex.msg_center.bean.MsgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre's database: one table msg, a row a message (unique by device, time and alarm
 * code), with its day (yyyy-MM-dd) for the list's groups. One connection serves the app.
 */
public class MsgDbHelper {
    private static final String DATABASE_NAME = "msg_center.db";
    /**
     * The order must match MsgInfo's constructor, since query reads the columns by index 0 to 8;
     * changing one means changing the other.
     */
    private static final String COLUMNS = "uid, date, dz, type, tfcard, fileid, cnum, newdz, mark";
    private static SQLiteOpenHelper open;
    private static Context openContext;
    private final SQLiteDatabase db;

    public MsgDbHelper(Context context) {
        // The helper is keyed to the application context rather than to the caller's screen; the
        // given context is used only when it has none.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (MsgDbHelper.class) {
            // Compared by identity: the same application context reuses the helper, a different
            // one replaces it.
            if (open == null || openContext != app) {
                openContext = app;
                open = new SQLiteOpenHelper(app, DATABASE_NAME, null, 1) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        // With ON CONFLICT REPLACE, inserting a row with the same uid, date and dz
                        // overwrites the old one instead of failing, so loading a day again does
                        // not duplicate its messages.
                        db.execSQL("CREATE TABLE msg (uid TEXT, date TEXT, day TEXT, dz TEXT, type TEXT, tfcard TEXT,"
                                + " fileid TEXT, cnum TEXT, newdz TEXT, mark TEXT, UNIQUE (uid, date, dz) ON CONFLICT REPLACE)");
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                };
            }
            db = open.getWritableDatabase();
        }
    }

    public void msg_save(List<MsgInfo> list) {
        // One transaction for the whole list: if an exception escapes the loop, endTransaction
        // rolls back and no row of the batch stays.
        db.beginTransaction();
        try {
            for (MsgInfo info : list) {
                ContentValues values = new ContentValues();
                values.put("uid", info.getUid());
                values.put("date", info.getDate());
                // The day is the text before the first space, so a yyyy-MM-dd HH:mm:ss date gives
                // its yyyy-MM-dd part; a date with no space is stored whole.
                values.put("day", info.getDate().split(" ")[0]);
                values.put("dz", info.getDz());
                values.put("type", info.getType());
                values.put("tfcard", info.getTfcard());
                values.put("fileid", info.getFileid());
                values.put("cnum", info.getCnum());
                values.put("newdz", info.getNewdz());
                values.put("mark", info.getMark());
                db.insert("msg", null, values);
            }
            // Without this mark endTransaction rolls the batch back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes the device's message of that time. */
    public void msg_deleteSingle(MsgInfo info) {
        // Matches on uid and date only, so every row of that device at that time goes, whatever
        // its dz.
        db.delete("msg", "uid=? AND date=?", new String[]{info.getUid(), info.getDate()});
    }

    /** Deletes all the messages of a device (unbound). */
    public void mark_deleteUid(String uid) {
        db.delete("msg", "uid=?", new String[]{uid});
    }

    /** Deletes every message (signed out, account changed). */
    public void drapAllData() {
        db.delete("msg", null, null);
    }

    /** Reads every message, newest first, into WholeDataListIns for the filter page. */
    public List<MsgInfo> msg_selectAll() {
        List<MsgInfo> all = query("SELECT " + COLUMNS + " FROM msg ORDER BY date DESC", new ArrayList<String>());
        WholeDataListIns.l().setList(all);
        return all;
    }

    /** The days that have messages the filter lets through, newest first. */
    public List<String> msg_days(MsgSelectorBean filter) {
        List<String> args = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT DISTINCT day FROM msg" + where(null, filter, args) + " ORDER BY day DESC",
                args.toArray(new String[0]));
        List<String> days = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                days.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return days;
    }

    /** The messages of a day (yyyy-MM-dd) that the filter lets through, newest first. */
    public List<MsgInfo> msg_select(String day, MsgSelectorBean filter) {
        List<String> args = new ArrayList<>();
        return query("SELECT " + COLUMNS + " FROM msg" + where(day, filter, args) + " ORDER BY date DESC", args);
    }

    private static String where(String day, MsgSelectorBean filter, List<String> args) {
        // 1=1 lets every added condition start with AND, and leaves a plain WHERE that matches all
        // rows when there is no day and no filter.
        StringBuilder where = new StringBuilder(" WHERE 1=1");
        // A null day, as msg_days passes, means all days.
        if (day != null) {
            where.append(" AND day=?");
            args.add(day);
        }
        if (filter != null) {
            // Each left-out device or code adds one condition and one argument in the same order
            // as the placeholders; e.g. a day, two devices and one code give four placeholders and
            // four arguments.
            for (String uid : filter.getUids()) {
                where.append(" AND uid<>?");
                args.add(uid);
            }
            for (String dz : filter.getDzs()) {
                where.append(" AND newdz<>?");
                args.add(dz);
            }
        }
        return where.toString();
    }

    private List<MsgInfo> query(String sql, List<String> args) {
        // Values go in as bound arguments, never pasted into the SQL text.
        Cursor c = db.rawQuery(sql, args.toArray(new String[0]));
        List<MsgInfo> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                list.add(new MsgInfo(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                        c.getString(5), c.getString(6), c.getString(7), c.getString(8)));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
