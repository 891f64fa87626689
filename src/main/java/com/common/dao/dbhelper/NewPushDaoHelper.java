/*
 * Stores each user's push settings per device in a SQLite table keyed on the pair uid and did,
 * through one shared instance. The database helper is built on the running application from
 * BaseCApplication, so getInstance must not be called before the application's onCreate has run.
 * addData inserts or replaces a row, updateData only changes an existing one, and getDataById
 * reads it back.
 */
package com.common.dao.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.app.BaseCApplication;
import com.common.dao.entity.NewPush;

/** Keeps one NewPush row per user and device (SQLite, in the running app). */
public class NewPushDaoHelper {
    private static NewPushDaoHelper instance;
    private final SQLiteOpenHelper helper;

    private NewPushDaoHelper() {
        helper = new SQLiteOpenHelper(BaseCApplication.getApp(), "newpush.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The composite key makes each (uid, did) pair unique, which the
                // replace-on-conflict insert in addData relies on.
                db.execSQL("CREATE TABLE newpush (uid TEXT, did TEXT, info TEXT, PRIMARY KEY (uid, did))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Synchronized so two threads cannot each build a helper on the first call.
     */
    public static synchronized NewPushDaoHelper getInstance() {
        if (instance == null) {
            instance = new NewPushDaoHelper();
        }
        return instance;
    }

    /** Stores the device's settings, replacing what was stored for the same user and device. */
    public void addData(NewPush push) {
        ContentValues values = new ContentValues();
        values.put("uid", push.getUid());
        values.put("did", push.getDid());
        values.put("info", push.getInfo());
        helper.getWritableDatabase().insertWithOnConflict("newpush", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateData(String uid, String did, String info) {
        ContentValues values = new ContentValues();
        values.put("info", info);
        // When no row matches, nothing is updated and nothing is inserted; only addData creates a
        // row.
        helper.getWritableDatabase().update("newpush", values, "uid=? AND did=?", new String[]{uid, did});
    }

    /** The stored settings, null when there are none. */
    public NewPush getDataById(String uid, String did) {
        // The primary key allows at most one matching row, so only the first is read.
        Cursor c = helper.getReadableDatabase().query("newpush", new String[]{"info"}, "uid=? AND did=?",
                new String[]{uid, did}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            NewPush push = new NewPush();
            push.setUid(uid);
            push.setDid(did);
            push.setInfo(c.getString(0));
            return push;
        } finally {
            // Closes the cursor also on the early null return.
            c.close();
        }
    }
}
