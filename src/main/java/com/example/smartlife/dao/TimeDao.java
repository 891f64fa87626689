/*
 * Keeps plug timers in a database of their own, plugtime.db, and acts as its own SQLiteOpenHelper.
 * Each timer is one row holding the plug's mac, the start and end hour and minute as text, and a
 * day string. getAll returns one plug's timers in id order, and add stores a timer and writes the
 * new row id back into the bean. delete removes a timer by that id, so a bean has to come from
 * getAll or add before it can be deleted.
 */
package com.example.smartlife.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import com.example.bean.PulgTimeBean;

/** The on/off timers of a plug stored on this phone, by the plug's mac. */
public class TimeDao extends SQLiteOpenHelper {

	public TimeDao(Context context) {
		super(context, "plugtime.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table plugtime (id integer primary key autoincrement, mac varchar(20), startHour varchar(4),"
				+ " startmin varchar(4), endHour varchar(4), endMin varchar(4), day varchar(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public ArrayList<PulgTimeBean> getAll(String mac) {
		ArrayList<PulgTimeBean> list = new ArrayList<PulgTimeBean>();
		// Rows are filtered by mac and sorted by the autoincrement id, so older timers come first.
		Cursor c = getReadableDatabase().query("plugtime", null, "mac=?", new String[]{mac}, null, null, "id");
		while (c.moveToNext()) {
			// The bean takes the mac argument instead of the column; the where clause makes the
			// two equal.
			PulgTimeBean bean = new PulgTimeBean(mac, c.getString(c.getColumnIndex("startHour")),
					c.getString(c.getColumnIndex("startmin")), c.getString(c.getColumnIndex("endHour")),
					c.getString(c.getColumnIndex("endMin")), c.getString(c.getColumnIndex("day")));
			// The integer id is read as text, so 7 becomes "7", the form that delete binds back.
			bean.id = c.getString(c.getColumnIndex("id"));
			list.add(bean);
		}
		c.close();
		return list;
	}

	/** Stores a new timer of the plug; its id is set to the stored row's. */
	public void add(PulgTimeBean bean) {
		ContentValues values = new ContentValues();
		values.put("mac", bean.mac);
		values.put("startHour", bean.startHour);
		values.put("startmin", bean.startmin);
		values.put("endHour", bean.endHour);
		values.put("endMin", bean.endMin);
		values.put("day", bean.day);
		// insert returns the new row id, or -1 when the insert fails, in which case the id becomes
		// "-1" and a later delete matches no row.
		bean.id = String.valueOf(getWritableDatabase().insert("plugtime", null, values));
	}

	public void delete(PulgTimeBean bean) {
		// Only the bean's id picks the row; the other fields are not compared.
		getWritableDatabase().delete("plugtime", "id=?", new String[]{bean.id});
	}
}
