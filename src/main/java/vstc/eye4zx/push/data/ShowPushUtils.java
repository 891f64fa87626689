package vstc.eye4zx.push.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import vstc.eye4zx.widgets.recordsliderview.utils.JSONUtils;

/**
 * Holds one shared PushDbHelper and decides, per push channel mode and status, whether an incoming
 * message is written to the local database.
 */
public class ShowPushUtils {
    public static ShowPushUtils ins;
    private PushDbHelper helper;
    public static int GE_TUI = 0x1001;
    public static int MQTT = 0x1002;
    public static int GOOGLE = 0x1003;
    private static final String PROVIDER_NAME = "vstc.eye4zx.push.PushContenProvider";

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static ShowPushUtils getIns() {
        if (ins == null) {
            synchronized (ShowPushUtils.class) {
                if (ins == null) {
                    ins = new ShowPushUtils();
                }
            }
        }
        return ins;
    }

    /**
     * Stores an incoming push message in the local database.
     *
     * @return true if the message was saved
     */
    public boolean showPushMsg(Context context, int pushMode, int pushStatus, String content, String pushId) {
        // Set only after an insert call returns, so an exception during parsing or insertion
        // leaves the result false.
        boolean save = false;
        try {
            if (pushMode == 4) {
                checkDbHelper(context);
                try {
                    String event = JSONUtils.getString(content, "event");
                    if ("expire".equals(event)) {
                        helper.insetNotify(event, content, pushMode, pushStatus, pushId);
                        save = true;
                    } else {
                        String time = JSONUtils.getString(content, "time");
                        // A time already present is skipped, so the same message arriving twice on
                        // this mode is stored once and reports false.
                        if (helper.isExit(time)) {

                        } else {
                            helper.inset(time, content, pushMode, pushStatus, pushId);
                            save = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (pushMode == 3) {
                checkDbHelper(context);
                try {
                    String event = JSONUtils.getString(content, "event");
                    if ("expire".equals(event)) {
                        helper.insetNotify(event, content, pushMode, pushStatus, pushId);
                        save = true;
                    } else {
                        String time = JSONUtils.getString(content, "time");
                        if (helper.isExit(time)) {
                            // Status 2 is the only case where a duplicate time is inserted again
                            // on this mode; any other status on a known time stores nothing.
                            if (pushStatus == 2) {
                                helper.inset(time, content, pushMode, pushStatus, pushId);
                                save = true;
                            }
                        } else {
                            helper.inset(time, content, pushMode, pushStatus, pushId);
                            save = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (pushMode == 0) {
                checkDbHelper(context);
                try {
                    String event = JSONUtils.getString(content, "event");
                    if ("expire".equals(event)) {
                        helper.insetNotify(event, content, pushMode, pushStatus, pushId);
                        save = true;
                    } else {
                        String time = JSONUtils.getString(content, "time");
                        if (helper.isExit(time)) {

                        } else {
                            helper.inset(time, content, pushMode, pushStatus, pushId);
                            save = true;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (pushMode == 1) {
                checkDbHelper(context);
                try {
                    String event = JSONUtils.getString(content, "event");
                    if ("expire".equals(event)) {
                        helper.insetNotify(event, content, pushMode, pushStatus, pushId);
                        save = true;
                    } else {
                        String time = JSONUtils.getString(content, "time");
                        if (helper.isExit(time)) {
                            if (pushStatus == 2) {
                                helper.inset(time, content, pushMode, pushStatus, pushId);
                                save = true;
                            }
                        } else {
                            helper.inset(time, content, pushMode, pushStatus, pushId);
                            save = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (pushMode == 2) {
                checkDbHelper(context);
                try {
                    String event = JSONUtils.getString(content, "event");
                    if ("expire".equals(event)) {
                        helper.insetNotify(event, content, pushMode, pushStatus, pushId);
                        save = true;
                    } else {
                        String time = JSONUtils.getString(content, "time");
                        if (helper.isExit(time)) {
                            if (pushStatus == 2) {
                                helper.inset(time, content, pushMode, pushStatus, pushId);
                                save = true;
                            }
                        } else {
                            helper.inset(time, content, pushMode, pushStatus, pushId);
                            save = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (pushMode == 7) {
                checkDbHelper(context);
                try {
                    String event = JSONUtils.getString(content, "event");
                    if ("expire".equals(event)) {
                        helper.insetNotify(event, content, pushMode, pushStatus, pushId);
                        save = true;
                    } else {
                        String time = JSONUtils.getString(content, "time");
                        if (helper.isExit(time)) {
                            if (pushStatus == 2) {
                                helper.inset(time, content, pushMode, pushStatus, pushId);
                                save = true;
                            }
                        } else {
                            helper.inset(time, content, pushMode, pushStatus, pushId);
                            save = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (pushMode == 8) {
                checkDbHelper(context);
                try {
                    String event = JSONUtils.getString(content, "event");
                    if ("expire".equals(event)) {
                        helper.insetNotify(event, content, pushMode, pushStatus, pushId);
                        save = true;
                    } else {
                        String time = JSONUtils.getString(content, "time");
                        if (helper.isExit(time)) {
                            if (pushStatus == 2) {
                                helper.inset(time, content, pushMode, pushStatus, pushId);
                                save = true;
                            }
                        } else {
                            helper.inset(time, content, pushMode, pushStatus, pushId);
                            save = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (NullPointerException npe) {
        }
        return save;
    }

    /**
     * The helper is built from the first context passed in; later calls reuse it and ignore their
     * context.
     */
    private void checkDbHelper(Context context) {
        if (helper == null) {
            helper = new PushDbHelper(context);
        }
    }
    /**
     * query
     * @param context
     * @param time  平台的时间
     * @return
     */
    public static boolean check(Context context,String time){
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Uri.parse("content://"+PROVIDER_NAME+"/MSGTABLE/1"),
                null,null,new String[]{time},null);
        if(cursor != null && cursor.getCount()>0){
            return true;
        }
        return false;
    }

    /**
     * write
     * @param context
     * @param time  平台的时间
     * @param content   内容
     */
    public static void insert(Context context,String time,String content){
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://"+PROVIDER_NAME+"/MSGTABLE/1");
        ContentValues values = new ContentValues();
        values.put("time",time);
        values.put("content",content);
        resolver.insert(uri,values);
    }
}
