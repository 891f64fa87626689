/*
 * Fetches picture links for message entries and keeps them in a shared memory cache backed by
 * XdbUtils. L() builds the single instance and fills static fields with the context, the cache and
 * the database helper, which load() then reads. load() walks a list on a ThreadUtils thread and
 * asks getD1Link() for each entry that has no cached link. Each link it gets is stored under the
 * entry's tfcard with RecentlyLogAdapter.Db1Pic removed, and
 * MsgCenterFragment.ADAPTER_RECIVER_ACTION is broadcast carrying the caller's type.
 */
package vstc.eye4zx.utils.msg;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.adapter.RecentlyLogAdapter;
import vstc.eye4zx.bean.reqeust.D1PicBean;
import vstc.eye4zx.bean.results.MsgCenterDeatilsBean;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.fragment.MsgCenterFragment;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.rx.RxCallBack;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;

public class HuaWeiD1Loader {

    /**
     * Volatile so the double-checked read in L() sees a fully built instance; the static fields
     * are written before it is assigned, so a non-null instance means they are set too.
     */
    private static volatile HuaWeiD1Loader instance = null;
    private static Context mContext = null;
    private static D1MemoryCache cache = null;
    private static XdbUtils dbUtils = null;

    /**
     * Only the context passed on the first call is kept for the life of the process; contexts
     * passed later are ignored. load() depends on the static fields filled here, so it needs at
     * least one prior call.
     */
    public static HuaWeiD1Loader L(Context mContext) {
        if (instance == null) {
            synchronized (HuaWeiD1Loader.class) {
                if (instance == null) {
                    HuaWeiD1Loader.mContext = mContext;
                    cache = D1MemoryCache.getInstance();
                    dbUtils = XdbUtils.getDbUtils(mContext);
                    instance = new HuaWeiD1Loader();
                }
            }
        }
        return instance;
    }

    public void load(List<MsgCenterDeatilsBean> beanList, int type) {
        ThreadUtils.getIns().runThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < beanList.size(); i++) {
                    MsgCenterDeatilsBean bean = beanList.get(i);
                    // The cache key is tfcard with every occurrence of Db1Pic removed, the same
                    // string getD1Link() posts, so a link stored on success is found on the next
                    // check. Any non-empty cached value skips the entry, and getPic must not
                    // return null, since equals is called on it.
                    if (cache.getPic(dbUtils, bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, "")).equals("")) {
                        getD1Link(mContext, bean, new RxCallBack<String>() {
                            @Override
                            public void onSuccess(String s) {
                                cache.addBitmapToMemoryCache(dbUtils, bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, ""), s);
                                // Refreshes after every fetched link, so each new picture shows
                                // regardless of the order in which callbacks finish.
                                //刷新界面
                                mContext.sendBroadcast(new Intent().setAction(MsgCenterFragment.ADAPTER_RECIVER_ACTION).putExtra("type",type));
                            }

                            @Override
                            public void onFailed(int code, String msg) {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Posts userid, the stripped tfcard and the auth key. On an HTTP error or a reply without a
     * url the listener gets onFailed(0, null).
     */
    public void getD1Link(Context context, MsgCenterDeatilsBean bean, RxCallBack<String> listenner) {
        LogTools.print("MsgDb1PicRunnable:" + bean.toString());
        // Read as (has the Db1Pic prefix and does not end with "***0") or (neither empty nor "0"),
        // since && binds tighter than ||. When neither holds, no request is sent and the listener
        // gets neither onSuccess nor onFailed.
        if (bean.getTfcard().startsWith(RecentlyLogAdapter.Db1Pic) && !bean.getTfcard().endsWith("***0")
                || !bean.getTfcard().equals("") && !bean.getTfcard().equals("0")) {
            String userid = MySharedPreferenceUtil.getString(context, "userid", "");
            D1PicBean d1bean = new D1PicBean(userid, bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, ""), LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            LogTools.print("下载参数：" + bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, ""));
            OkHttpHelper.L().runPost("https://api.vendor.example/push/D1/imgurl", new Gson().toJson(d1bean), new HttpCallBack() {
                @Override
                public void onFinish(JsonBean jsonBean) {
                    LogTools.print("code:" + jsonBean.getCode() + ",  msg:" + jsonBean.getJson());
                    String d1picurl = null;
                    try {
                        JSONObject object = new JSONObject(jsonBean.getJson());
                        // getString throws JSONException when "url" is missing, so that case goes
                        // to the catch below, as does a reply that is not a JSON object.
                        if (object.getString("url") != null) {
                            d1picurl = object.getString("url");
                            listenner.onSuccess(d1picurl);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listenner.onFailed(0, null);
                    }
                }

                @Override
                public void onError(JsonBean jsonBean) {
                    LogTools.print("code:" + jsonBean.getCode() + ",  msg:" + jsonBean.getJson());
                    listenner.onFailed(0, null);
                }
            });
        }
    }
}
