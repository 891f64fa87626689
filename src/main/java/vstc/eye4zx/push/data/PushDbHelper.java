/*
 * Stores push message bodies in a SQLite table, using each message's time text as the duplicate
 * check, and hands messages on for display. inset stores a message only when its time is new, but
 * it always schedules showPush. showPush, on the main thread, reads event, alert and time from the
 * JSON and passes them to MessageReceiver.getXGPushNotification. insetNotify skips storage and
 * posts to getXGPushNotification directly. check, isExit, clearData and getDb give direct access
 * to the table and the database.
 */
package vstc.eye4zx.push.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.widgets.recordsliderview.utils.JSONUtils;

/**
 * 处理信鸽厂商的push推送信息
 */

public class PushDbHelper extends SQLiteOpenHelper {

    public JSONObject jsonObject;
    private final String TABLE_NAME = "MSGTABLE";
    private final String MSG_ID = "_id";
    private final String MSG_ORDER = "time";// 时间
    private final String MSG_CONTENT = "content";// 信息
    private final int DATABASE_VERSION = 1;

    private String[] selection = new String[]{MSG_ORDER, MSG_CONTENT};
    private Context context;

    public PushDbHelper(Context context) {

        super(context, "push.db", null, 1);
        this.context = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both time and content are NOT NULL, so an insert with a null value fails and insert
        // returns -1.
        String CREATE_TABLE = "create table " + TABLE_NAME + " (" + MSG_ID
                + " integer primary key autoincrement, " + MSG_ORDER
                + " text not null, " + MSG_CONTENT + " text not null);";
        db.execSQL(CREATE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS titles");
        onCreate(db);
    }

    // 检查消息是否已存在；Check if the message already exists
    public Cursor check(String order) {
        // Returns an open cursor over the rows with exactly this time, newest _id first. The
        // caller must close it.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.query(TABLE_NAME, selection, MSG_ORDER + " =?",
                new String[]{order}, null, null, "_id DESC");
        return c;
    }

    /**
     * True when at least one row has this exact time text; the cursor is closed before returning.
     */
    public boolean isExit(String order) {
        SQLiteDatabase db = this.getReadableDatabase();
        boolean b = false;
        Cursor c = db.query(TABLE_NAME, selection, MSG_ORDER + " =?",
                new String[]{order}, null, null, "_id DESC");
        if (null != c && c.getCount() > 0)
            b = true;
        if (null != c)
            c.close();
        LogTools.print("数据是否存在:" + b);
        return b;
    }

    // 插入并更新通知显示；Insert and update notification display
    public long inset(String order, String content, int msgid, int touched, String event) {
        long b = -1;
        // Duplicates are detected by time alone, so a second message with the same time but
        // different content is not stored and b stays -1.
        if (!isExit(order)) {

            SQLiteDatabase db = this.getReadableDatabase();

            ContentValues values = new ContentValues();
            values.put(MSG_ORDER, order);
            values.put(MSG_CONTENT, content);
            b = db.insert(TABLE_NAME, null, values);
            db.close();
        }

        // Runs even when the row already existed, so a duplicate still leads to a notification
        // attempt.
        showPush(content,msgid,touched,event);
        return b;
    }

    // 通知显示；Notification display
    public void insetNotify(final String event, final String content, final int msgid, final int touched, final String title) {
        // Posts to the main thread with the literal "0" for the last two arguments and does not
        // touch the database.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {


                MessageReceiver.getXGPushNotification(context,
                        content, msgid, touched, event, "0", "0");
            }
        });


    }


    private void showPush(String order, int msgid, int touched, String event) {
        final String content = order;
        final int msgid1 = msgid;
        final int touched1 = touched;
        final String event1 = event;
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The event, alert and time passed on all come from the JSON content.
                String[] strings = getMsgArr(content, msgid1, event1);
                // 缺少event/alert/time时不显示通知
                if (strings == null) {
                    return;
                }
                MessageReceiver.getXGPushNotification(context,
                        content, msgid1, touched1, strings[0], strings[1], strings[2]);
            }
        });


    }

    private String[] getMsgArr(String content, int mark, String title) {
        String event = null;    //用于区分通知的是啥
        String msg = null;  //通知用于显示的数据
        String tims = null; //通知当初时间的数据
        event = JSONUtils.getString(content, "event");
        msg = JSONUtils.getString(content, "alert");
        tims = JSONUtils.getString(content, "time");
        // If any of the three keys is absent the result is null, and showPush then shows nothing.
        if (event == null || msg == null || tims == null)
            return null;
        return new String[]{event, msg, tims};
    }


    public void clearData() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Removes every row but keeps the table, and SQLite's autoincrement counter is not reset
        // by DELETE.
        db.execSQL("delete from " + TABLE_NAME);
    }

    public SQLiteDatabase getDb() {
        return this.getReadableDatabase();
    }

}
