/*
 * Reads and writes the scenename table of scene.db, one row per scene keyed by its name, through a
 * SceneSqliteOpenTool of its own. All reads go through the private query, which filters by name
 * only when one is given and returns rows in rowid order. getScene returns the first match or
 * null.
 */
package com.example.smartlife.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import com.example.bean.SceneNameBean;

/** The names of the stored scenes, with their picture and device. */
public class SceneNameDao {
	private final SceneSqliteOpenTool tool;

	public SceneNameDao(Context context) {
		tool = new SceneSqliteOpenTool(context);
	}

	public ArrayList<SceneNameBean> getAll() {
		return query(null);
	}

	/** The scene of this name, null when there is none. */
	public SceneNameBean getScene(String sceneName) {
		ArrayList<SceneNameBean> list = query(sceneName);
		// sceneName is the table's primary key, so at most one row matches; an empty result gives
		// null.
		return list.isEmpty() ? null : list.get(0);
	}

	private ArrayList<SceneNameBean> query(String sceneName) {
		ArrayList<SceneNameBean> list = new ArrayList<SceneNameBean>();
		// A null name drops both the where clause and its argument, so getAll returns every row,
		// ordered by rowid.
		Cursor c = tool.getReadableDatabase().query("scenename", null, sceneName == null ? null : "sceneName=?",
				sceneName == null ? null : new String[]{sceneName}, null, null, "rowid");
		while (c.moveToNext()) {
			SceneNameBean bean = new SceneNameBean(c.getString(c.getColumnIndex("sceneName")),
					c.getString(c.getColumnIndex("createTime")), c.getString(c.getColumnIndex("dev")),
					c.getString(c.getColumnIndex("username")));
			// picAddress is not a constructor argument, so it is read into the field afterwards.
			bean.picAddress = c.getString(c.getColumnIndex("picAddress"));
			list.add(bean);
		}
		c.close();
		return list;
	}

	public void insertData(SceneNameBean bean) {
		ContentValues values = new ContentValues();
		values.put("sceneName", bean.sceneName);
		values.put("createTime", bean.createTime);
		values.put("picAddress", bean.picAddress);
		values.put("dev", bean.dev);
		values.put("username", bean.username);
		// A name that is already stored breaks the primary key. SQLiteDatabase.insert then returns
		// -1 instead of throwing, and since the result is not checked, the old row stays
		// unchanged.
		tool.getWritableDatabase().insert("scenename", null, values);
	}

	public void updataPic(String sceneName, String picAddress) {
		ContentValues values = new ContentValues();
		values.put("picAddress", picAddress);
		// Only the picture column of the named row changes; an unknown name updates nothing.
		tool.getWritableDatabase().update("scenename", values, "sceneName=?", new String[]{sceneName});
	}

	public void delete(String sceneName) {
		// Removes only the name row; the scene's actions in the scene table are left to
		// SceneDao.delete(String).
		tool.getWritableDatabase().delete("scenename", "sceneName=?", new String[]{sceneName});
	}
}
