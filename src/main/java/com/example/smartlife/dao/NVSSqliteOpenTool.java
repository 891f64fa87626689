/*
 * Defines the SQLite schema for a local table of NVS records and creates it the first time the
 * database file is opened. The string constants name the table and its columns, so other code can
 * build queries with the same names the create statement uses.
 */
package com.example.smartlife.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NVSSqliteOpenTool extends SQLiteOpenHelper {
	
	public static final String TABLE_NAME="nvs";
	
	public static final String ID="id";
	
	public static final String NVSNAME="nvsname";
	
	public static final String NVSTYPE="nvstype";
	
	public static final String AUTHKEY="authkey";

	public static final String USERNAME="username";

	public static final String REALNAME="realname";
	
	public static final String NVSID="nvsid";
	
	public static final String TIME="time";

	public NVSSqliteOpenTool(Context context) {
		// The database is stored in the file nvs.db at schema version 1. Raising this number makes
		// the helper call onUpgrade on an existing file.
		super(context, "nvs.db", null, 1);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column except the autoincrement id is declared not null, so an insert must supply
		// all seven text values.
		String sql="create table "+TABLE_NAME+" ("
				+ ID + " integer primary key autoincrement,"
				+ NVSNAME + " varchar(20) not null,"
				+ NVSTYPE + "  varchar(20) not null,"
				+ AUTHKEY + " varchar(20) not null,"
				+ USERNAME + "  varchar(20) not null,"
				+ REALNAME + "  varchar(20) not null,"
				+ NVSID + "  varchar(20) not null,"
				+ TIME + "  varchar(40) not null"
						+ ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
