/*
 * Wraps one xUtils DbUtils database in a process-wide singleton and exposes save, update, delete
 * and query helpers on it. getDbUtils must run first: it opens the database through createDb and
 * keeps the first Context, which the shared-preference helpers at the end reuse. Every instance
 * method reads the static db field, so calling createDb again moves all later calls to the new
 * database. Database errors never reach callers: writes log the error and continue, and queries
 * return null on failure, so callers must handle null separately from an empty list. Queries are
 * built with Selector and WhereBuilder from column names passed in as strings.
 */
package vstc.eye4zx.widgets.recordsliderview.utils;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.mirobex.msg_center.common.Constant;

import java.util.List;

import vstc.eye4zx.bean.results.MsgRecordBean;
import vstc.eye4zx.bean.results.MsgRecordDateBean;
import vstc.eye4zx.bean.results.MsgUidBean;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.VstCamMsgHelper;
import vstc.eye4zx.widgets.recordsliderview.TimeStringUtils;
import vstc.eye4zx.widgets.recordsliderview.bean.VideoDbBean;

public class XdbUtils {
    /**
     * Declared volatile for the check-lock-check in getDbUtils, so a thread that sees it as
     * non-null also sees the db assigned before it.
     */
    public static volatile XdbUtils dbUtils;
    private static DbUtils db;
    /**
     * Holds the Context from the first getDbUtils call; contexts passed in later are ignored.
     */
    private static Context mContext;

    public static XdbUtils getDbUtils(Context context) {
        if (dbUtils == null) {
            synchronized (XdbUtils.class) {
                if (dbUtils == null) {
                    // createDb runs before the instance is published, so db is ready whenever
                    // dbUtils is non-null.
                    mContext = context;
                    createDb(context);
                    dbUtils = new XdbUtils();
                }
            }
        }
        return dbUtils;
    }

    public static DbUtils createDb(Context context) {
        // The file name is the stored "userid" preference plus "_wsdk.db", so userid 42 gives
        // "42_wsdk.db" and an empty userid gives "_wsdk.db"; each user therefore gets a separate
        // database. The version is fixed at 1 and onUpgrade does nothing.
        db = DbUtils.create(context.getApplicationContext(),
                MySharedPreferenceUtil.getString(context, "userid", "") + "_wsdk.db", 1, new DbUtils.DbUpgradeListener() {

            @Override
            public void onUpgrade(DbUtils arg0, int arg1, int arg2) {
            }
        });
        return db;
    }

    /**
     * Inserts obj as a new row; a DbException is logged and swallowed, so the caller cannot tell
     * whether the row was written.
     */
    public void save(Object obj) {
        try {
            LogTools.print(obj.toString() + "=保存成功");
            db.save(obj);
        } catch (DbException e) {
            LogTools.print("保存失败=" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Uses the same error handling as save; xUtils decides whether obj is inserted or updated.
     */
    public void saveOrUpdate(Object obj) {
        try {
            LogTools.print(obj.toString() + "=saveOrUpdate成功");
            db.saveOrUpdate(obj);
        } catch (DbException e) {
            LogTools.print("saveOrUpdate失败=" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void update(Object obj) {
        try {
            LogTools.print(obj.toString() + "=update成功");
            db.update(obj);
        } catch (DbException e) {
            LogTools.print("update失败=" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Unlike save(Object), this logs the success line only after db.save returns without an
     * exception.
     */
    public void save(Object obj, int time) {
        try {
            db.save(obj);
            LogTools.print(obj.toString() + "=save成功");
        } catch (DbException e) {
            LogTools.print("save失败=" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void addUid(Context context, String uid) {
    }

    /**
     * Saves every element of list in one call; a DbException is logged under the tag "DbUtil" and
     * is not rethrown.
     */
    public <T> void saveAll(List<T> list) {
        try {
            db.saveAll(list);
        } catch (DbException e) {
            Log.d("DbUtil", e.getMessage());
            e.printStackTrace();
        }
    }

    //删除数据库中的表
    public <T> void dropTable(Class<T> clazz) {
        try {
            db.dropTable(clazz);
        } catch (DbException e) {
            Log.d("DbUtil", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 查找全部，按id排序
     */
    public <T> List<T> findAll(Class<T> clazz) {
        try {
            //排序
            Selector selector = Selector.from(clazz).orderBy("id", true);
            return db.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * orderby names the sort column, and ascending is passed unchanged as the direction flag.
     */
    public <T> List<T> findAllOrderById(Class<T> clazz, String orderby, boolean ascending) {
        try {
            //排序
            Selector selector = Selector.from(clazz).orderBy(orderby, ascending);
            return db.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> List<T> findAllByKey(Class<T> clazz, String key) {
        try {
            //排序
            Selector selector = Selector.from(clazz).orderBy(key, true);
            return db.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns rows where key equals value, sorted on orderby with the direction flag set to true.
     */
    public <T> List<T> findAllByKey1(Class<T> clazz, String key, String value, String orderby) {
        try {
            //排序
            Selector selector = Selector.from(clazz).where(key, "=", value).orderBy(orderby, true);
            return db.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param key 字段名
     * @param sub 字段值前缀
     */
    public <T> List<T> findAll(Class<T> clazz, String key, boolean q, String sub) {
        try {
            // LIKE with sub + "%" matches values that start with sub; e.g. sub "ab" matches "abc"
            // but not "cab". A % or _ inside sub acts as a wildcard.
            Selector selector = Selector.from(clazz).where(key, "like", sub + "%").orderBy(key, q);
            return db.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first row of the table, or null when the table is empty or the query fails.
     */
    public <T> T findSingleBean(Class<T> clazz) {
        try {
            Selector selector = Selector.from(clazz);
            T t = db.findFirst(selector);
            return t;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> T findSingleBean(Class<T> clazz, String key, Object value) {
        try {
            Selector selector = Selector.from(clazz).where(key, "=", value);
            T t = db.findFirst(selector);
            return t;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When value has the static type String, this overload is chosen over the Object one.
     * Constant.Db1Pic is removed from value before matching; a null value throws
     * NullPointerException, which the DbException catch does not handle.
     */
    public <T> T findSingleBean(Class<T> clazz, String key, String value) {
        try {
            Selector selector = null;
            value = value.replace(Constant.Db1Pic, "");
            selector = Selector.from(clazz).where(key, "=", value);
            T t = db.findFirst(selector);
            return t;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> T findSingleBean(Class<T> clazz, String key1, Object value1, String key2, Object value2) {
        try {
            Selector selector = Selector.from(clazz).where(key1, "=", value1).and(key2, "=", value2);
            T t = db.findFirst(selector);
            return t;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> T findSingleBean(Class<T> clazz, String key1, Object value1, String key2, Object value2, String key3, Object value3) {
        try {
            // All three equality conditions must hold, and only the first match is returned.
            Selector selector = Selector.from(clazz).where(key1, "=", value1).and(key2, "=", value2).and(key3, "=", value3).orderBy(key1, true);
            T t = db.findFirst(selector);
            return t;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> List<T> findAllOnSure(Class<T> clazz, String key1, String value1) {
        try {
            Selector selector = Selector.from(clazz).where(key1, "=", value1).orderBy(key1, true);
            return db.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> List<T> findAllOnSure2(Class<T> clazz, String key1, String value1) {
        try {
            Selector selector = Selector.from(clazz).where(key1, "=", value1);
            return db.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A prefix match like findAll(clazz, key, q, sub), with the direction flag fixed at true.
     */
    public <T> List<T> findAll2(Class<T> clazz, String key, String sub) {
        try {
            Selector selector = Selector.from(clazz).where(key, "like", sub + "%").orderBy(key, true);
            return db.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> List<T> findAll2(Class<T> clazz, String key, String sub, boolean isDesc) {
        try {
            Selector selector = Selector.from(clazz).where(key, "like", sub + "%").orderBy(key, false);
            return db.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> List<T> findAll2(Class<T> clazz, String key, String sub, String key1, Object value1, boolean isDesc) {
        try {
            // Adds an equality condition on key1 to the prefix match on key.
            Selector selector = Selector.from(clazz).where(key, "like", sub + "%").and(WhereBuilder.b(key1, "=", value1)).orderBy(key, false);
            return db.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The operator string is inserted into the condition as given; e.g. xiaoyu "<" keeps rows
     * where key2 < value2.
     */
    public <T> List<T> findAllbyContidition(Class<T> clazz, String key, String value, String key2, Object value2, String xiaoyu) {
        try {
            //key等于value，且key2与value2按给定运算符比较
            Selector selector = Selector.from(clazz).where(key, "=", value).and(WhereBuilder.b(key2, xiaoyu, value2));
            return db.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes an Object value, so numbers and other non-String types can be matched for equality.
     */
    public <T> List<T> findList(Class<T> clazz, String key, Object value) {
        try {
            Selector selector = Selector.from(clazz).where(key, "=", value);
            return db.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> List<T> findAllDetails(Class<T> clazz, String key1, String value1) {
        try {
            Selector selector = Selector.from(clazz).where(key1, "=", value1);
            return db.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * clazz is a raw type and the first row is cast to MsgUidBean, so a non-null result from any
     * other mapped class throws ClassCastException.
     */
    public MsgUidBean findSingleObject(Class clazz, String key1, String value1) {
        try {
            Selector selector = Selector.from(clazz).where(key1, "=", value1);
            return (MsgUidBean) db.findFirst(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches on uid, date and num together and returns the first row that meets all three.
     */
    public MsgRecordBean findSingleMsgRecordBean(String uid, String date, int num) {
        try {
            Selector selector = Selector.from(MsgRecordBean.class).where("uid", "=", uid).and(WhereBuilder.b("date",
                    "=", date)).and(WhereBuilder.b("num", "=", num));
            return (MsgRecordBean) db.findFirst(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public MsgRecordDateBean findSingleMsgRecordDateBean(String date) {
        try {
            Selector selector = Selector.from(MsgRecordDateBean.class).where("date", "=", date);
            return (MsgRecordDateBean) db.findFirst(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * fileName must be the stored name without ".H264", as XDownloadUtils saves it. Any exception,
     * not only DbException, is printed and swallowed.
     */
    public void delete(String fileName) {
        try {
            db.delete(VideoDbBean.class,
                    WhereBuilder.b("fileName", "=", fileName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no row matches and when the query fails, so the two cases cannot be
     * told apart.
     */
    public VideoDbBean findSingleVideo(String fileName) {
        try {
            return db.findFirst(Selector.from(VideoDbBean.class).where("fileName", "=", fileName));
        } catch (DbException e) {
            return null;
        }
    }

    public <T> List<T> findAllByClass(Class<T> clazz, String key1, String value1) {
        try {
            Selector selector = Selector.from(clazz).where(key1, "=", value1);
            return db.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A call such as delete("x") binds to delete(String) instead of these generic overloads,
     * because String is the more specific parameter type.
     */
    public <T> void delete(List<T> list) {
        try {
            db.deleteAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public <T> void delete(T t) {
        try {
            db.delete(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Touches no table: uid is appended to the comma-separated "deleteUid" preference, so an empty
     * value becomes "a" and then "a,b". Adding the same uid twice stores it twice.
     */
    public void deleteMsgUidBean(final Context context, String uid) {
        String deleteUid = MySharedPreferenceUtil.getString(context, "deleteUid", "");
        if (deleteUid.equals("")) {
            MySharedPreferenceUtil.putString(context, "deleteUid", uid);
        } else {
            deleteUid = deleteUid + "," + uid;
            MySharedPreferenceUtil.putString(context, "deleteUid", deleteUid);
        }

    }

    public String getName() {
        // Returns the file name chosen in createDb, e.g. "42_wsdk.db".
        return db.getDaoConfig().getDbName();
    }

    public <T> List<T> findAllMsgList(Class<T> clazz, String date) {
        try {
            // date may appear anywhere in the column (%date%), and only rows whose type is "D1"
            // are kept.
            Selector selector = Selector.from(clazz).where("date", "like", "%" + date + "%").and("type", "=", "D1");
            return db.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public DbUtils getDb() {
        return db;
    }

    public void deleteFromUid(String uid) {
        // Uses the Context saved by the first getDbUtils call, so getDbUtils must have run before
        // this.
        VstCamMsgHelper.l().deleteFromUid(mContext, uid);
    }

    public void forInsertTime(String uid, String createTime) {
        LogTools.print("成功添加uid=" + uid + "-------time:" + createTime);
        // Stores createTime under "insert_" + uid, the same key that getInsertTime reads.
        MySharedPreferenceUtil.putString(mContext, "insert_" + uid, createTime);
    }

    public long getInsertTime(String uid) {
        String createTime = MySharedPreferenceUtil.getString(mContext, "insert_" + uid, "0");
        // The "0" default means no value was stored, so 0 is returned without parsing; any other
        // string is converted by TimeStringUtils.time2string.
        if (createTime.equals("0")) {
            return 0;
        }
        long insertTime = TimeStringUtils.time2string(createTime);
        return insertTime;
    }
}
