/*
 * Creates scene.db at schema version 1 with its two tables, and opens it for SceneDao and
 * SceneNameDao, which each build one of these helpers.
 */
package com.example.smartlife.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The scenes stored on this phone: their names (scenename) and the device actions of each (scene). */
public class SceneSqliteOpenTool extends SQLiteOpenHelper {

	public SceneSqliteOpenTool(Context context) {
		super(context, "scene.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// sceneName is the key of scenename but only a plain column in scene, so the two tables
		// are linked by name alone, with no foreign key.
		db.execSQL("create table scenename (sceneName varchar(40) primary key, createTime varchar(40),"
				+ " picAddress varchar(200), dev varchar(40), username varchar(40))");
		// The autoincrement id gives each action a unique number, which query uses to order
		// actions that share an idx.
		db.execSQL("create table scene (id integer primary key autoincrement, sceneName varchar(40), devType varchar(20),"
				+ " exeType varchar(20), other varchar(200), remarks varchar(200), time varchar(40), idx integer,"
				+ " mac varchar(40), devName varchar(40))");
	}

	/**
	 * SQLiteOpenHelper calls this only when the stored version is lower than the one passed to
	 * super; with version 1 it has nothing to migrate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
