package com.example.smartlife.dao;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import com.example.bean.NVS;

/** Reads the NVS units stored on this phone (NVSSqliteOpenTool's table). */
public class NVSDao {
	private final NVSSqliteOpenTool tool;

	public NVSDao(Context context) {
		tool = new NVSSqliteOpenTool(context);
	}

	public ArrayList<NVS> getAll() {
		return query(null);
	}

	/** The stored NVS with this id (its auth key included), null when there is none. */
	public NVS queryAuthkeyByNVSId(String nvsid) {
		ArrayList<NVS> list = query(nvsid);
		return list.isEmpty() ? null : list.get(0);
	}

	private ArrayList<NVS> query(String nvsid) {
		ArrayList<NVS> list = new ArrayList<NVS>();
		Cursor c = tool.getReadableDatabase().query(NVSSqliteOpenTool.TABLE_NAME, null,
				nvsid == null ? null : NVSSqliteOpenTool.NVSID + "=?", nvsid == null ? null : new String[]{nvsid},
				null, null, NVSSqliteOpenTool.ID);
		while (c.moveToNext()) {
			NVS nvs = new NVS();
			nvs.nvsid = c.getString(c.getColumnIndex(NVSSqliteOpenTool.NVSID));
			nvs.realname = c.getString(c.getColumnIndex(NVSSqliteOpenTool.REALNAME));
			nvs.authkey = c.getString(c.getColumnIndex(NVSSqliteOpenTool.AUTHKEY));
			list.add(nvs);
		}
		c.close();
		tool.close();
		return list;
	}
}
