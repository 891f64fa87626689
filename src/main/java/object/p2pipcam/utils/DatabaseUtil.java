/*
 * Wraps one SQLite file per account and gives each table small insert, update, delete and query
 * calls, most of them keyed by a camera's did. open() builds an SQLiteOpenHelper on the file named
 * by the static DATABASE_NAME, which creates every table in TABLES when the file is new, and keeps
 * the database in db. The table methods use that field, so each needs a prior open(). Methods that
 * return a Cursor hand the caller a live cursor to close, while the String fetchers close their
 * own.
 */
package object.p2pipcam.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库: the signed-in account's cameras, NVS cameras and sensors, remote-control (RZI) and
 * zigbee devices, the pictures and videos taken, alarm and system messages, firmware upgrades,
 * Wi-Fi passwords and the network channel marks. Each account has its own file (setDbName).
 * Callers open() before a call and close() after it.
 */
public class DatabaseUtil {
	/** The file of the account in use, set by setDbName for every DatabaseUtil. */
	public static String DATABASE_NAME = "camera.db";
	/**
	 * Each entry is appended to "CREATE TABLE ", so it must read as a table name followed by its
	 * column list. Column order matters, because several Cursor methods document their columns by
	 * index.
	 */
	private static final String[] TABLES = {
			"cameralist (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, did TEXT, user TEXT, pwd TEXT, linktype TEXT,"
					+ " status TEXT, typezoom INTEGER DEFAULT 0, permission TEXT, push1 TEXT, push2 TEXT, doorpush TEXT,"
					+ " pushwx TEXT, cameramac TEXT, camera_defensetype INTEGER DEFAULT 0, lawspwd TEXT,"
					+ " dualauthentication INTEGER DEFAULT 0)",
			"nvscamera (nvsuid TEXT, did TEXT, name TEXT, user TEXT, pwd TEXT, linktype TEXT, status TEXT)",
			"nvssensor (did TEXT, id INTEGER, name TEXT, type INTEGER, sensorid1 INTEGER, sensorid2 INTEGER, sensorid3 INTEGER)",
			"rzidev (did TEXT, name TEXT, type TEXT, mac TEXT, mark TEXT)",
			"rzizigbee (did TEXT, type TEXT, mac TEXT, mark TEXT, name TEXT, user TEXT)",
			"picvideo (did TEXT, filepath TEXT, type TEXT, createtime TEXT)",
			"sensorpic (did TEXT, filepath TEXT, type TEXT, createtime TEXT)",
			"alarminfo (did TEXT, zs TEXT, dz TEXT, bm TEXT, createtime TEXT, type TEXT, cnum TEXT)",
			"sysmsg (newsid TEXT, newstype TEXT, cntitle TEXT, ustitle TEXT, cncontent TEXT, uscontent TEXT, postdate TEXT, isread TEXT)",
			"alarmlog (did TEXT, createtime TEXT, content TEXT)",
			"upgrade (checkid TEXT, did TEXT, localver TEXT, serverver TEXT, downserver TEXT, filePath TEXT, name TEXT, user TEXT, pwd TEXT)",
			"wifi (name TEXT PRIMARY KEY, pwd TEXT)",
			"netmark (did TEXT, nettype TEXT, marktype INTEGER, sum INTEGER)"};

	/**
	 * Kept so that open() can build a new helper whenever it switches files.
	 */
	private final Context mContext;
	/**
	 * Rebuilt by open() when nothing is open or the account file has changed; closing it also
	 * closes db.
	 */
	private SQLiteOpenHelper mHelper;
	private SQLiteDatabase db;
	/**
	 * How many open() calls have not yet been matched by a close().
	 */
	private int openCount;

	public DatabaseUtil(Context context) {
		mContext = context;
	}

	/**
	 * Writes the static name, so it changes the file for every instance; an instance that is
	 * already open switches only at its next open().
	 */
	public void setDbName(String name) {
		DATABASE_NAME = name;
	}

	/**
	 * Threads that share this instance (the home stores and connects each camera on its own thread)
	 * share one open database: it is closed when the last of them closes it.
	 */
	public synchronized void open() {
		// The first call finds openCount at 0 and falls through to open the file, leaving the
		// count at 1. A second call sees 1 and just returns, leaving 2. If setDbName has named
		// another file in between, the helper is rebuilt on that file even though the count is
		// above 0.
		if (openCount++ > 0 && db != null && db.isOpen() && DATABASE_NAME.equals(mHelper.getDatabaseName())) {
			return;
		}
		// Closing the old helper also closes the database it opened.
		if (mHelper != null) {
			mHelper.close();
		}
		// Version 1 with an empty onUpgrade means onCreate runs only when the file does not yet
		// exist, so the tables are made once per account file.
		mHelper = new SQLiteOpenHelper(mContext, DATABASE_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				for (String table : TABLES) {
					db.execSQL("CREATE TABLE " + table);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		// Opens or creates the file, running onCreate on first creation; it can throw if the file
		// cannot be opened.
		db = mHelper.getWritableDatabase();
	}

	public synchronized void close() {
		// Only the close that brings the count to zero or below closes the helper. The reset to 0
		// stops extra calls from driving the count negative: two open() calls then three close()
		// calls leave 0, not -1.
		if (--openCount <= 0 && mHelper != null) {
			openCount = 0;
			mHelper.close();
		}
	}

	/**
	 * Pairs columns[i] with values[i]. Integer values go in as numbers, anything else is cast to
	 * String, and a null becomes SQL NULL. values must be at least as long as columns, and a value
	 * of another type, such as a Long, throws ClassCastException.
	 */
	private static ContentValues values(String[] columns, Object... values) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < columns.length; i++) {
			if (values[i] instanceof Integer) {
				cv.put(columns[i], (Integer) values[i]);
			} else {
				cv.put(columns[i], (String) values[i]);
			}
		}
		return cv;
	}

	private boolean updateCameraColumn(String did, String column, Object value) {
		// True when at least one row had that did; false when none matched.
		return db.update("cameralist", values(new String[]{column}, value), "did=?", new String[]{did}) > 0;
	}

	private String cameraColumn(String did, String column) {
		Cursor c = db.query("cameralist", new String[]{column}, "did=?", new String[]{did}, null, null, null);
		try {
			// Takes the first matching row, and returns null when the did has no row or the column
			// is NULL.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			// Closed in finally so the cursor is released even when reading it throws.
			c.close();
		}
	}

	// ---- cameras: one row per did ----

	public void createCamera(String name, String did, String user, String pwd, String linktype, String push1,
			String push2, String doorPush, String pushWX) {
		// Deleting first keeps one row per did. A re-added camera gets a new _id, so it moves to
		// the end of fetchAllCameras' order, and columns not listed here, such as status and
		// permission, return to NULL or their defaults.
		db.delete("cameralist", "did=?", new String[]{did});
		db.insert("cameralist", null, values(new String[]{"name", "did", "user", "pwd", "linktype", "push1", "push2",
				"doorpush", "pushwx"}, name, did, user, pwd, linktype, push1, push2, doorPush, pushWX));
	}

	public boolean updateCamera(String oldDid, String name, String did, String user, String pwd, String push1,
			String push2, String doorPush) {
		// Matches on oldDid and may set a new did in the same row; false means no row had oldDid.
		return db.update("cameralist", values(new String[]{"name", "did", "user", "pwd", "push1", "push2", "doorpush"},
				name, did, user, pwd, push1, push2, doorPush), "did=?", new String[]{oldDid}) > 0;
	}

	public boolean deleteCamera(String did) {
		return db.delete("cameralist", "did=?", new String[]{did}) > 0;
	}

	/** Columns as created: 0 _id, 1 name, 2 did, 3 user, 4 pwd, 5 linktype, 6 status, 7 typezoom, 8 permission, ... */
	public Cursor fetchAllCameras() {
		return db.query("cameralist", null, null, null, null, null, "_id");
	}

	/** Columns: 0 did, 1 pwd. */
	public Cursor getPwdCamera() {
		return db.rawQuery("SELECT did, pwd FROM cameralist", null);
	}

	public Cursor getCameraMac(String did) {
		return db.query("cameralist", new String[]{"cameramac"}, "did=?", new String[]{did}, null, null, null);
	}

	public Cursor getCameraIsSupportDefense(String did) {
		return db.query("cameralist", new String[]{"camera_defensetype"}, "did=?", new String[]{did}, null, null, null);
	}

	public boolean updateCameraInfo(String did, String linktype, String mac, int defenseType, int typeZoom) {
		// defenseType and typeZoom are Integers, so values() stores them as numbers.
		return db.update("cameralist", values(new String[]{"linktype", "cameramac", "camera_defensetype", "typezoom"},
				linktype, mac, defenseType, typeZoom), "did=?", new String[]{did}) > 0;
	}

	public boolean updateCameraUser(String did, String user, String pwd) {
		return db.update("cameralist", values(new String[]{"user", "pwd"}, user, pwd), "did=?", new String[]{did}) > 0;
	}

	public boolean updateCameraName(String did, String name) {
		return updateCameraColumn(did, "name", name);
	}

	public boolean updateCameraPwd(String did, String pwd) {
		return updateCameraColumn(did, "pwd", pwd);
	}

	public boolean updateCameraStatus(String did, String status) {
		return updateCameraColumn(did, "status", status);
	}

	public boolean updateCameraPush1(String did, String push1) {
		return updateCameraColumn(did, "push1", push1);
	}

	public boolean updateCameraPush2(String did, String push2) {
		return updateCameraColumn(did, "push2", push2);
	}

	public boolean updateCameraDoorPush(String did, String doorPush) {
		return updateCameraColumn(did, "doorpush", doorPush);
	}

	public boolean updateCameraPushWX(String did, String pushWX) {
		return updateCameraColumn(did, "pushwx", pushWX);
	}

	public boolean updateCameraPermission(String did, String permission) {
		return updateCameraColumn(did, "permission", permission);
	}

	public boolean updateCameraLawsPwd(String did, String pwd) {
		return updateCameraColumn(did, "lawspwd", pwd);
	}

	public boolean updateCameraDualAuthentication(String did, int status) {
		return updateCameraColumn(did, "dualauthentication", status);
	}

	public String fetchAllCamerasPush1(String did) {
		return cameraColumn(did, "push1");
	}

	/**
	 * Returns the push2 column; fetchAllCamerasPush1 reads push1.
	 */
	public String fetchAllCamerasPush(String did) {
		return cameraColumn(did, "push2");
	}

	public String fetchAllCamerasDoorPush(String did) {
		return cameraColumn(did, "doorpush");
	}

	public String fetchAllCameraPwd(String did) {
		return cameraColumn(did, "pwd");
	}

	public String fetchAllCameraName(String did) {
		return cameraColumn(did, "name");
	}

	public String fetchAllCameraPermission(String did) {
		return cameraColumn(did, "permission");
	}

	public String fetchAllCameraLawsPwd(String did) {
		return cameraColumn(did, "lawspwd");
	}

	// ---- cameras behind an NVS, and NVS sensors ----

	public void addNVSCameraToDb(String nvsUid, String did, String name, String user, String pwd) {
		// A plain insert: storing the same did again adds a second row, and the did-keyed update
		// and delete calls then act on every such row.
		db.insert("nvscamera", null, values(new String[]{"nvsuid", "did", "name", "user", "pwd"}, nvsUid, did, name, user, pwd));
	}

	public boolean updateNVSDBCamera(String name, String did, String user, String pwd) {
		return db.update("nvscamera", values(new String[]{"name", "user", "pwd"}, name, user, pwd), "did=?", new String[]{did}) > 0;
	}

	public boolean updateNVSCameraStatus(String did, String status) {
		return db.update("nvscamera", values(new String[]{"status"}, status), "did=?", new String[]{did}) > 0;
	}

	/** Columns: 0 nvsuid, 1 did, 2 name, 3 user, 4 pwd, 5 linktype, 6 status. */
	public Cursor getAllNVSCameraFromDb() {
		return db.rawQuery("SELECT nvsuid, did, name, user, pwd, linktype, status FROM nvscamera", null);
	}

	/** Column 0: the did of each camera behind the NVS. */
	public Cursor getCameraByNVSUID(String nvsUid) {
		return db.query("nvscamera", new String[]{"did"}, "nvsuid=?", new String[]{nvsUid}, null, null, null);
	}

	public void deleteNVSCamera(String did) {
		db.delete("nvscamera", "did=?", new String[]{did});
	}

	public void deleteNVSCameraByNVSUID(String nvsUid) {
		db.delete("nvscamera", "nvsuid=?", new String[]{nvsUid});
	}

	/** One row a sensor (its did and codes): a sensor stored again replaces its row. */
	public void addSensorToDb(String did, int id, String name, int type, int sensorid1, int sensorid2, int sensorid3) {
		// The codes are bound as text, and SQLite applies the INTEGER columns' affinity to them,
		// so "12" matches a stored 12.
		db.delete("nvssensor", "did=? AND sensorid1=? AND sensorid2=? AND sensorid3=?",
				new String[]{did, String.valueOf(sensorid1), String.valueOf(sensorid2), String.valueOf(sensorid3)});
		// id, type and sensorid1-3 are ints, boxed to Integer, so they are stored as numbers.
		db.insert("nvssensor", null, values(new String[]{"did", "id", "name", "type", "sensorid1", "sensorid2", "sensorid3"},
				did, id, name, type, sensorid1, sensorid2, sensorid3));
	}

	/** Columns: 0 did, 1 id, 2 name, 3 type, 4-6 sensorid1-3. */
	public Cursor getAllNVSSensorFromDb() {
		return db.rawQuery("SELECT did, id, name, type, sensorid1, sensorid2, sensorid3 FROM nvssensor", null);
	}

	public void deleteSensorByUID(String did) {
		db.delete("nvssensor", "did=?", new String[]{did});
	}

	// ---- remote controls (RZI) and zigbee devices of a camera ----

	/** data: did, name, type, mac, mark. */
	public void insertRZIData(String[] data) {
		// The cast passes the array itself as the varargs, so data[i] fills column i; data shorter
		// than five entries throws ArrayIndexOutOfBoundsException.
		db.insert("rzidev", null, values(new String[]{"did", "name", "type", "mac", "mark"}, (Object[]) data));
	}

	public Cursor findRZIDev(String did) {
		return db.query("rzidev", null, "did=?", new String[]{did}, null, null, null);
	}

	public void deleteRZIData(String name) {
		// Matches on name alone, so rows with that name are removed under every camera;
		// deleteRZIDataForDidAndName limits the delete to one camera.
		db.delete("rzidev", "name=?", new String[]{name});
	}

	public void deleteRZIDataForDidAndName(String did, String name) {
		db.delete("rzidev", "did=? AND name=?", new String[]{did, name});
	}

	public void insertRZIZIGBEEData(String did, String type, String mac, String mark, String name, String user) {
		db.insert("rzizigbee", null, values(new String[]{"did", "type", "mac", "mark", "name", "user"}, did, type, mac, mark, name, user));
	}

	public Cursor findRZIZIGBEEDev(String did) {
		return db.query("rzizigbee", null, "did=?", new String[]{did}, null, null, null);
	}

	public void deleteRZIZIGBEEData(String mac) {
		// Matches on mac alone, across all cameras.
		db.delete("rzizigbee", "mac=?", new String[]{mac});
	}

	public void deleteRZIZIGBEEDataForDid(String did) {
		db.delete("rzizigbee", "did=?", new String[]{did});
	}

	// ---- pictures and videos taken ----

	public void createVideoOrPic(String did, String filePath, String type, String createTime) {
		db.insert("picvideo", null, values(new String[]{"did", "filepath", "type", "createtime"}, did, filePath, type, createTime));
	}

	public boolean deleteVideoOrPicture(String did, String filePath, String type) {
		return db.delete("picvideo", "did=? AND filepath=? AND type=?", new String[]{did, filePath, type}) > 0;
	}

	public Cursor queryAllPicture(String did) {
		// Only rows whose type is exactly 'picture' appear here, and 'video' in queryAllVideo, so
		// createVideoOrPic must be given one of those strings. createtime DESC sorts as text, so
		// the newest comes first only when times are stored in a form that sorts as text.
		return db.query("picvideo", null, "did=? AND type='picture'", new String[]{did}, null, null, "createtime DESC");
	}

	public Cursor queryAllVideo(String did) {
		return db.query("picvideo", null, "did=? AND type='video'", new String[]{did}, null, null, "createtime DESC");
	}

	public Cursor queryVideoOrPictureByDate(String did, String date, String type) {
		// Matches createtime exactly, so date must be in the same form as the stored value.
		return db.query("picvideo", null, "did=? AND createtime=? AND type=?", new String[]{did, date, type}, null, null, null);
	}

	public void createSensorPic(String did, String filePath, String type, String createTime) {
		db.insert("sensorpic", null, values(new String[]{"did", "filepath", "type", "createtime"}, did, filePath, type, createTime));
	}

	public Cursor queryAllSensorPicture(String did) {
		return db.query("sensorpic", null, "did=?", new String[]{did}, null, null, "createtime DESC");
	}

	// ---- alarm and system messages, alarm log ----

	public void insertAlarmInfo(String did, String zs, String dz, String bm, String createTime, String type, String cnum) {
		db.insert("alarminfo", null, values(new String[]{"did", "zs", "dz", "bm", "createtime", "type", "cnum"},
				did, zs, dz, bm, createTime, type, cnum));
	}

	public Cursor queryAllAlarmInfo() {
		return db.query("alarminfo", null, null, null, null, null, "createtime DESC");
	}

	public Cursor queryLastAlarmInfo() {
		// The limit "1" gives at most one row, the one with the greatest createtime, and an empty
		// cursor when the table is empty.
		return db.query("alarminfo", null, null, null, null, null, "createtime DESC", "1");
	}

	public void delAlarmInfo() {
		db.delete("alarminfo", null, null);
	}

	public void insertSysMsgInfo(String newsId, String newsType, String cnTitle, String usTitle, String cnContent,
			String usContent, String postDate, String isRead) {
		db.insert("sysmsg", null, values(new String[]{"newsid", "newstype", "cntitle", "ustitle", "cncontent", "uscontent",
				"postdate", "isread"}, newsId, newsType, cnTitle, usTitle, cnContent, usContent, postDate, isRead));
	}

	public Cursor queryAllSysMsgInfo() {
		return db.query("sysmsg", null, null, null, null, null, "postdate DESC");
	}

	public void delSysMsgInfo() {
		db.delete("sysmsg", null, null);
	}

	public Cursor queryAllAlarmLog(String did) {
		return db.query("alarmlog", null, "did=?", new String[]{did}, null, null, "createtime DESC");
	}

	public void delAlarmLog(String did, String createTime) {
		// Removes only that camera's entry at that exact time.
		db.delete("alarmlog", "did=? AND createtime=?", new String[]{did, createTime});
	}

	// ---- firmware upgrades ----

	public void insertNeedUpgrade(ContentValues values) {
		// The keys of values must be upgrade columns; when they are not, insert logs and returns
		// -1 rather than throwing.
		db.insert("upgrade", null, values);
	}

	public Cursor queryNeedUpgrade() {
		return db.query("upgrade", null, null, null, null, null, null);
	}

	public void delUpgrade() {
		db.delete("upgrade", null, null);
	}

	// ---- Wi-Fi passwords: data[0] the SSID, data[1] its password ----

	public void insertData(String[] data) {
		// name is the primary key, so CONFLICT_REPLACE turns a second save of the same SSID into a
		// password change; data needs at least two entries.
		db.insertWithOnConflict("wifi", null, values(new String[]{"name", "pwd"}, data[0], data[1]),
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public Cursor fetchAllData() {
		return db.query("wifi", null, null, null, null, null, null);
	}

	// ---- the channel that last reached a camera on a network ----

	/** Columns: 0 did, 1 marktype, 2 sum. */
	public Cursor queryNetMarkDB(String did, String netType) {
		// An empty cursor means no mark has been stored yet for this did on this network type.
		return db.query("netmark", new String[]{"did", "marktype", "sum"}, "did=? AND nettype=?",
				new String[]{did, netType}, null, null, null);
	}

	public void addNetWorkMark(String did, String netType, int markType, int sum) {
		// A plain insert: a second call for the same did and netType adds another row, which the
		// update calls below then change together.
		db.insert("netmark", null, values(new String[]{"did", "nettype", "marktype", "sum"}, did, netType, markType, sum));
	}

	public void updateNetMarkSum(String did, String netType, int sum) {
		// Changes no row when the pair has not been added.
		db.update("netmark", values(new String[]{"sum"}, sum), "did=? AND nettype=?", new String[]{did, netType});
	}

	public void updateNetMarkType(String did, String netType, int markType) {
		db.update("netmark", values(new String[]{"marktype"}, markType), "did=? AND nettype=?", new String[]{did, netType});
	}
}
