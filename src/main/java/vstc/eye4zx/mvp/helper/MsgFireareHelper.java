/*
 * Stores device-UID and event-key selections: selection rows live in the database behind XdbUtils,
 * and flags and strings live in shared preferences. getHelper must run first, because it stores
 * the single context and database handle that every other method reads. saveSS adds UID rows on a
 * new thread, allSet creates or toggles event rows on the main thread, and the getAll methods join
 * matching rows into comma-separated strings. Most preference keys are prefixed with the stored
 * userid, so each signed-in user keeps separate values, but allUid and allDz are shared by all
 * users.
 */
package vstc.eye4zx.mvp.helper;

import android.content.Context;

import java.util.List;

import vstc.eye4zx.bean.db.MsgFieareDz;
import vstc.eye4zx.bean.db.MsgFieareUid;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;

public class MsgFireareHelper {
    public static volatile MsgFireareHelper helper;
    private static XdbUtils dbUtils;
    public static Context mContext;

    /**
     * Double-checked creation: only the first caller's context is kept, together with the XdbUtils
     * handle built from it, and contexts passed on later calls are ignored.
     */
    public static MsgFireareHelper getHelper(Context context) {
        if (helper == null) {
            synchronized (MsgFireareHelper.class) {
                if (helper == null) {
                    dbUtils = XdbUtils.getDbUtils(context);
                    mContext = context;
                    helper = new MsgFireareHelper();
                }
            }
        }
        return helper;
    }

    /**
     * Returns at once and does the work on a fresh thread, so a read made straight after this call
     * may not see the new rows yet.
     */
    public void saveSS(List<String> list) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                for (int i = 0; i < list.size(); i++) {
                    // A UID that already has a row is left untouched, so its stored check value
                    // survives; only unknown UIDs get a new row, built with true as the third
                    // constructor argument.
                    MsgFieareUid bean = dbUtils.findSingleBean(MsgFieareUid.class, "uid", list.get(i));
                    if (bean == null) {
                        bean = new MsgFieareUid(System.currentTimeMillis(), list.get(i), true);
                        dbUtils.save(bean);
                    }
                }
            }
        }.start();
    }

    /**
     * Returns the default "0" until updateUidState has stored a value; the key is not prefixed
     * with the userid.
     */
    public String getUidState() {
        return MySharedPreferenceUtil.getString(mContext, "allUid", "0");
    }

    public String getDzState() {
        return MySharedPreferenceUtil.getString(mContext, "allDz", "0");
    }

    public void updateDzState(String isAll) {
        MySharedPreferenceUtil.putString(mContext, "allDz", isAll);
    }

    public void updateUidState(String isAll) {
        MySharedPreferenceUtil.putString(mContext, "allUid", isAll);
    }

    /**
     * Joins the uid of every row whose isCheck is false, with a comma between entries, so rows a
     * and b give "a,b". A null or empty result gives "".
     */
    public String getAllUid() {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        List<MsgFieareUid> list = dbUtils.findList(MsgFieareUid.class, "isCheck", false);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i).getUid());
                if (i != list.size() - 1) {
                    sb.append(",");
                }
            }
        }
        LogTools.print("getAllUid=" + sb.toString());
        return sb.toString();
    }

    public String getAllUidChoose() {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        // Same join as getAllUid, but over rows whose isCheck is true.
        List<MsgFieareUid> list = dbUtils.findList(MsgFieareUid.class, "isCheck", true);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i).getUid());
                if (i != list.size() - 1) {
                    sb.append(",");
                }
            }
        }
        LogTools.print("getAllUid=" + sb.toString());
        return sb.toString();
    }

    public String getAllDz() {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        // Same join over MsgFieareDz rows, using their dz values, for rows whose isCheck is false;
        // getAllDzChoose below selects the true rows instead.
        List<MsgFieareDz> list = dbUtils.findList(MsgFieareDz.class, "isCheck", false);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i).getDz());
                if (i != list.size() - 1) {
                    sb.append(",");
                }
            }
        }
        LogTools.print("getAllDz=" + sb.toString());
        return sb.toString();
    }

    public String getAllDzChoose() {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        List<MsgFieareDz> list = dbUtils.findList(MsgFieareDz.class, "isCheck", true);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i).getDz());
                if (i != list.size() - 1) {
                    sb.append(",");
                }
            }
        }
        LogTools.print("getAllDz=" + sb.toString());
        return sb.toString();
    }

    public void setChange(boolean change) {
        // The key is the current userid followed by "msgFireare", so a value saved under one user
        // is not read back under another.
        MySharedPreferenceUtil.putBoolean(mContext, getUserid() + "msgFireare", change);
    }

    public boolean getChange() {
        return MySharedPreferenceUtil.getBoolean(mContext, getUserid() + "msgFireare", false);
    }

    public boolean isAllDzChosen() {
        LogTools.print("isAllDzChosen:" + MySharedPreferenceUtil.getBoolean(mContext, getUserid() + "isAllDzChosen", false));
        // When nothing has been stored for this user, the returned value defaults to true.
        return MySharedPreferenceUtil.getBoolean(mContext, getUserid() + "isAllDzChosen", true);
    }

    public void setAllDzChosen(boolean isAllDzChosen) {
        LogTools.print("setAllDzChosen:" + isAllDzChosen);
        MySharedPreferenceUtil.putBoolean(mContext, getUserid() + "isAllDzChosen", isAllDzChosen);
    }

    public boolean isAllCameraChosen() {
        LogTools.print("isAllCameraChosen:" + MySharedPreferenceUtil.getBoolean(mContext, getUserid() + "isAllCameraChosen", false));
        // As with isAllDzChosen, an unset value is returned as true.
        return MySharedPreferenceUtil.getBoolean(mContext, getUserid() + "isAllCameraChosen", true);
    }

    public void setAllCameraChosen(boolean isAllCameraChosen) {
        LogTools.print("setAllCameraChosen:" + isAllCameraChosen);
        MySharedPreferenceUtil.putBoolean(mContext, getUserid() + "isAllCameraChosen", isAllCameraChosen);
    }

    public String getRedPointString() {
        LogTools.print("getRedPointString:" + MySharedPreferenceUtil.getString(mContext, getUserid() + "RedPointString", ""));
        return MySharedPreferenceUtil.getString(mContext, getUserid() + "RedPointString", "");
    }

    public void setRedPointString(String redString) {
        LogTools.print("setRedPointString:" + redString);
        MySharedPreferenceUtil.putString(mContext, getUserid() + "RedPointString", redString);
    }

    /**
     * Read on every call, so switching the stored userid immediately changes which per-user keys
     * the other methods use.
     */
    private String getUserid() {
        return MySharedPreferenceUtil.getString(mContext, "userid", "");
    }

    /**
     * Runs on the main thread and upserts each of the five fixed dz keys below: a missing row is
     * saved with isAllSet, and an existing row has its check flag set and is updated.
     */
    public void allSet(boolean isAllSet) {
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MsgFieareDz bean = XdbUtils.getDbUtils(mContext).findSingleBean(MsgFieareDz.class, "dz", "handmove");
                if (bean == null) {
                    bean = new MsgFieareDz(System.currentTimeMillis(), "handmove", isAllSet);
                    XdbUtils.getDbUtils(mContext).save(bean);
                } else {
                    bean.setCheck(isAllSet);
                    XdbUtils.getDbUtils(mContext).update(bean);
                }
                bean = XdbUtils.getDbUtils(mContext).findSingleBean(MsgFieareDz.class, "dz", "104");
                if (bean == null) {
                    bean = new MsgFieareDz(System.currentTimeMillis(), "104", isAllSet);
                    XdbUtils.getDbUtils(mContext).save(bean);
                } else {
                    bean.setCheck(isAllSet);
                    XdbUtils.getDbUtils(mContext).update(bean);
                }
                bean = XdbUtils.getDbUtils(mContext).findSingleBean(MsgFieareDz.class, "dz", "100");
                if (bean == null) {
                    bean = new MsgFieareDz(System.currentTimeMillis(), "100", isAllSet);
                    XdbUtils.getDbUtils(mContext).save(bean);
                } else {
                    bean.setCheck(isAllSet);
                    XdbUtils.getDbUtils(mContext).update(bean);
                }
                bean = XdbUtils.getDbUtils(mContext).findSingleBean(MsgFieareDz.class, "dz", "lowpower");
                if (bean == null) {
                    bean = new MsgFieareDz(System.currentTimeMillis(), "lowpower", isAllSet);
                    XdbUtils.getDbUtils(mContext).save(bean);
                } else {
                    bean.setCheck(isAllSet);
                    XdbUtils.getDbUtils(mContext).update(bean);
                }
                bean = XdbUtils.getDbUtils(mContext).findSingleBean(MsgFieareDz.class, "dz", "101");
                if (bean == null) {
                    bean = new MsgFieareDz(System.currentTimeMillis(), "101", isAllSet);
                    XdbUtils.getDbUtils(mContext).save(bean);
                } else {
                    bean.setCheck(isAllSet);
                    XdbUtils.getDbUtils(mContext).update(bean);
                }
            }
        });
    }
}
