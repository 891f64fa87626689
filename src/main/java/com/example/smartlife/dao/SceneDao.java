/*
 * Reads and writes the scene table of scene.db through a SceneSqliteOpenTool of its own, one row
 * per device action of a scene. Every read goes through the private query, which filters by name
 * only when one is given and orders rows by idx and then by the autoincrement id. Because of that
 * order, the per-name lists that getAll builds are already in order too. Renames and the
 * one-argument delete match rows by scene name, so each acts on every action of that scene.
 */
package com.example.smartlife.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

import com.example.bean.SceneBean;

/** The device actions of the stored scenes, in their order (index) within each scene. */
public class SceneDao {
	/**
	 * Each instance builds its own helper on scene.db, so a SceneNameDao made beside it uses a
	 * second helper over the same file.
	 */
	private final SceneSqliteOpenTool tool;

	public SceneDao(Context context) {
		tool = new SceneSqliteOpenTool(context);
	}

	/** Every scene's actions, by scene name. */
	public HashMap<String, ArrayList<SceneBean>> getAll(Context context) {
		HashMap<String, ArrayList<SceneBean>> map = new HashMap<String, ArrayList<SceneBean>>();
		// query(null) returns all rows sorted by idx and then id, so each scene's list is filled
		// in that order.
		for (SceneBean bean : query(null)) {
			if (!map.containsKey(bean.sceneName)) {
				map.put(bean.sceneName, new ArrayList<SceneBean>());
			}
			map.get(bean.sceneName).add(bean);
		}
		return map;
	}

	public ArrayList<SceneBean> queryScene(String sceneName) {
		return query(sceneName);
	}

	private ArrayList<SceneBean> query(String sceneName) {
		ArrayList<SceneBean> list = new ArrayList<SceneBean>();
		// A null name leaves out both the where clause and its argument, so every row comes back.
		// Actions that share an idx fall back to id order.
		Cursor c = tool.getReadableDatabase().query("scene", null, sceneName == null ? null : "sceneName=?",
				sceneName == null ? null : new String[]{sceneName}, null, null, "idx, id");
		while (c.moveToNext()) {
			SceneBean bean = new SceneBean(c.getString(c.getColumnIndex("devType")), c.getString(c.getColumnIndex("sceneName")),
					c.getString(c.getColumnIndex("exeType")), c.getInt(c.getColumnIndex("idx")),
					c.getString(c.getColumnIndex("mac")), c.getString(c.getColumnIndex("devName")));
			// These three columns are not constructor arguments, so they are set afterwards; a
			// NULL column gives a null field.
			bean.other = c.getString(c.getColumnIndex("other"));
			bean.remarks = c.getString(c.getColumnIndex("remarks"));
			bean.time = c.getString(c.getColumnIndex("time"));
			list.add(bean);
		}
		c.close();
		return list;
	}

	/** Stores one action of a scene. */
	public void insert(SceneBean bean) {
		ContentValues values = new ContentValues();
		values.put("sceneName", bean.sceneName);
		values.put("devType", bean.devType);
		values.put("exeType", bean.exeType);
		values.put("other", bean.other);
		values.put("remarks", bean.remarks);
		values.put("time", bean.time);
		// The bean's index goes into idx, the column that query sorts by and delete(String, int)
		// matches.
		values.put("idx", bean.index);
		values.put("mac", bean.mac);
		values.put("devName", bean.devName);
		tool.getWritableDatabase().insert("scene", null, values);
	}

	public void updataName(String oldName, String newName) {
		ContentValues values = new ContentValues();
		values.put("sceneName", newName);
		// Every action row of oldName is renamed; the scenename table is left as it is.
		tool.getWritableDatabase().update("scene", values, "sceneName=?", new String[]{oldName});
	}

	public void delete(String sceneName) {
		tool.getWritableDatabase().delete("scene", "sceneName=?", new String[]{sceneName});
	}

	/** Removes the action at this index of the scene. */
	public void delete(String sceneName, int index) {
		// The index is bound as text, and SQLite converts it for the integer idx column, so index
		// 2 matches rows with idx 2. Every action of that scene with this idx is removed, and the
		// indexes after it are not shifted.
		tool.getWritableDatabase().delete("scene", "sceneName=? AND idx=?", new String[]{sceneName, String.valueOf(index)});
	}
}
