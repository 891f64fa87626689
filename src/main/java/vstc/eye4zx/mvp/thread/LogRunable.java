/*
 * Brings one device's log for one day up to date. run() looks up when that uid was last stored and
 * finishes at once if that moment lies after the end of the marked day; otherwise it posts a
 * request to one of two log endpoints, chosen from the shape of the uid. Each reply is parsed into
 * MsgCenterDeatilsBean entries and their dates are normalised. Entries newer than the stored
 * insert time go to MsgDataIns: to the today list when the mark's day is today, and to the results
 * otherwise. After a successful reply the mark is recorded with mark_insert, and each path shown
 * ends by calling the caller's listener with an empty string.
 */
package vstc.eye4zx.mvp.thread;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import vstc.eye4zx.bean.reqeust.AlamLogRequestBean;
import vstc.eye4zx.bean.reqeust.D1RequestBean;
import vstc.eye4zx.bean.results.MsgCenterDeatilsBean;
import vstc.eye4zx.bean.results.MsgMarkBean;
import vstc.eye4zx.bean.results.OfflineBean;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.mvp.helper.MsgDbHelper;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.msg.MsgDataIns;
import vstc.eye4zx.widgets.ForcedLogoutDialog;
import vstc.eye4zx.widgets.recordsliderview.TimeStringUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;

public class LogRunable extends Thread {
    private RxOnFinishListenner<String> callback;
    private String userid;
    private Context context;
    private MsgMarkBean bean;
    private MsgDbHelper helper;
    /**
     * Built in run() as the mark's day plus 23:59:59; the constructor does not set it.
     */
    private String date;

    public LogRunable(Context context, MsgMarkBean bean, MsgDbHelper helper, String userid, RxOnFinishListenner<String> callback) {
        this.callback = callback;
        this.context = context;
        this.bean = bean;
        this.helper = helper;
        this.userid = userid;
    }

    @Override
    public void run() {
        // An insert time of 0 skips the day check, and the log is always fetched.
        long inserTime = XdbUtils.getDbUtils(context).getInsertTime(bean.getUid());
        if (inserTime != 0) {
            date = TimeStringUtils.getDateString(bean.getDate()) + " 23:59:59";
            // For a mark day D the cutoff is D 23:59:59. A stored insert time later than that
            // moment finishes with "" and sends no request, while one at or before the cutoff
            // fetches the day again.
            if (inserTime > TimeStringUtils.time2string(date)) {// data was stored after the end of that day, nothing to fetch
                callback.onFinish("");
            } else {
                runThread(context, bean, helper, userid, callback);
            }
        } else {
            runThread(context, bean, helper, userid, callback);
        }
    }


    /**
     * Fetches the log from the D1 endpoint for numeric or 64-character uids, otherwise from the regular one.
     *
     * @param context
     * @param bean
     * @param helper
     * @param userid
     * @param callback
     */
    private void runThread(final Context context, MsgMarkBean bean, final MsgDbHelper helper, final String userid, final RxOnFinishListenner<String> callback) {
        // Routing example: a uid made only of digits, or any uid exactly 64 characters long, uses
        // getD1Log; any other uid uses getLog. Both wrap callback in a listener that forwards the
        // string unchanged.
        if (TimeStringUtils.isNumeric(bean.getUid()) || bean.getUid().length() == 64) {
            getD1Log(context, helper, userid, bean, new RxOnFinishListenner<String>() {
                @Override
                public void onFinish(String s) {
                    callback.onFinish(s);
                }
            });
        } else {
            getLog(context, helper, userid, bean, new RxOnFinishListenner<String>() {
                @Override
                public void onFinish(String s) {
                    callback.onFinish(s);
                }
            });
        }
    }

    /**
     * Fetches the log of a device for one day and collects the entries newer than the last insert.
     *
     * @param context
     * @param helper
     * @param userid
     * @param msgCenterAbstractbean
     * @param listenner
     */
    public void getLog(final Context context, final MsgDbHelper helper, String userid, final MsgMarkBean msgCenterAbstractbean, final RxOnFinishListenner<String> listenner) {
        LogTools.print("\u8fdb\u5165log\u7f51\u7edc\u83b7\u53d6");
        // The request carries userid, the auth key held in LoginData, and the mark's day and uid.
        final AlamLogRequestBean bean = new AlamLogRequestBean(userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW, msgCenterAbstractbean.getDate(), msgCenterAbstractbean.getUid());
        LogTools.print("\u8bf7\u6c42\u53c2\u6570=" + msgCenterAbstractbean.getUid() + "--" + msgCenterAbstractbean.getDate());
        OkHttpHelper.L().runPost("https://api.push-service.example/push/log/show", new Gson().toJson(bean), new HttpCallBack() {
            @Override
            public void onFinish(JsonBean jsonBean) {
                // "action" is renamed to "dz" before parsing
                String json2 = jsonBean.getJson().replace("action", "dz");
                // A reply that parses to null or to an empty list adds nothing, yet the mark is
                // still inserted below.
                List<MsgCenterDeatilsBean> listTemp = new Gson().fromJson(json2, new TypeToken<List<MsgCenterDeatilsBean>>() {
                }.getType());
                // The insert time is read again inside the callback, so it reflects the database
                // when the reply arrives rather than when run() checked it.
                long inserTime = XdbUtils.getDbUtils(context).getInsertTime(msgCenterAbstractbean.getUid());
                if (listTemp != null && listTemp.size() > 0) {
                    LogTools.print("\u672c\u6b21\u63a5\u53e3\u83b7\u53d6\u6570\u636e\uff1a" + listTemp.size() + "\u6761");
                    for (int i = 0; i < listTemp.size(); i++) {
                        String date = listTemp.get(i).getDate();
                        // Normalising example: a 14-character date with no dash goes through
                        // getDateString2Sceond, a 10-character one goes through TimeStamp2Date,
                        // and any other value, including one that already contains a dash, is kept
                        // as it is for the comparison below.
                        if (date != null && !date.contains("-") && date.length() == 14) {
                            // yyyyMMddHHmmss
                            listTemp.get(i).setDate(TimeStringUtils.getDateString2Sceond(date));
                        } else if (date != null && !date.contains("-") && date.length() == 10) {
                            // timestamp in seconds
                            listTemp.get(i).setDate(TimeStringUtils.TimeStamp2Date(date));
                        }
                        if (inserTime != 0) {
                            LogTools.e(listTemp.get(i).getUid() + "-------inserTime=--" + inserTime);
                            // only entries newer than the last insert
                            if (inserTime < TimeStringUtils.time2string(listTemp.get(i).getDate())) {
                                // An entry goes to the today buffer only when the mark's day
                                // equals today's day string; the entry's own date does not decide
                                // this.
                                if (msgCenterAbstractbean.getDate().equals(TimeStringUtils.getDayhString())) {
                                    MsgDataIns.L().addToday(listTemp.get(i));
                                } else {
                                    MsgDataIns.L().addResult(listTemp.get(i));
                                }
                            }
                        } else {
                            LogTools.print(listTemp.get(i).getUid() + "-------inserTime=null");
                            if (msgCenterAbstractbean.getDate().equals(TimeStringUtils.getDayhString())) {
                                MsgDataIns.L().addToday(listTemp.get(i));
                            } else {
                                MsgDataIns.L().addResult(listTemp.get(i));
                            }
                        }
                    }
                } else {
                    LogTools.print("\u7f51\u7edc\u83b7\u53d6\u6570\u636e\u4e3anull");
                }
                // The mark is recorded after every successful reply, even one that yielded no
                // entries, and before the listener is told; a failed request records nothing.
                helper.mark_insert(msgCenterAbstractbean.getUid(), msgCenterAbstractbean.getDate());
                listenner.onFinish("");
            }

            @Override
            public void onError(JsonBean jsonBean) {
                // The listener is told first, so the caller carries on whether or not a
                // forced-logout dialog follows; only code 401 shows the dialog, filled from the
                // reply parsed as an OfflineBean.
                listenner.onFinish("");
                if (jsonBean.getCode() == 401) {// logged in elsewhere
                    ForcedLogoutDialog forcedlogoutDialog = new ForcedLogoutDialog(context);
                    OfflineBean offlineBean = new Gson().fromJson(jsonBean.getJson(), OfflineBean.class);
                    forcedlogoutDialog.showDialog(offlineBean.getLast_time(), offlineBean.getClient_name());
                }
            }
        });
        // Printed after runPost has been called; it does not wait for or depend on the reply.
        LogTools.print("\u7f51\u7edc\u52a0\u8f7d\u6570\u636e" + msgCenterAbstractbean.getUid() + "--" + msgCenterAbstractbean.getDate());
    }


    /**
     * Fetches the log of a D1 device for one day and collects the entries newer than the last insert.
     *
     * @param context
     * @param helper
     * @param userid
     * @param msgCenterAbstractbean
     * @param listenner
     */
    public void getD1Log(final Context context, final MsgDbHelper helper, String userid, final MsgMarkBean msgCenterAbstractbean, final RxOnFinishListenner<String> listenner) {
        // Same flow as getLog, but it uses a D1RequestBean and the D1 endpoint, and it prints
        // nothing when the reply is empty.
        final D1RequestBean bean = new D1RequestBean(userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW, msgCenterAbstractbean.getDate(), msgCenterAbstractbean.getUid());
        OkHttpHelper.L().runPost("https://api.push-service.example/push/D1/log/show", new Gson().toJson(bean), new HttpCallBack() {
            @Override
            public void onFinish(JsonBean jsonBean) {
                // "action" is renamed to "dz" before parsing
                String json2 = jsonBean.getJson().replace("action", "dz");
                List<MsgCenterDeatilsBean> listTemp = new Gson().fromJson(json2, new TypeToken<List<MsgCenterDeatilsBean>>() {
                }.getType());
                long inserTime = XdbUtils.getDbUtils(context).getInsertTime(msgCenterAbstractbean.getUid());
                if (listTemp != null && listTemp.size() > 0) {
                    for (int i = 0; i < listTemp.size(); i++) {
                        String date = listTemp.get(i).getDate();
                        if (date != null && !date.contains("-") && date.length() == 14) {
                            // yyyyMMddHHmmss
                            listTemp.get(i).setDate(TimeStringUtils.getDateString2Sceond(date));
                        } else if (date != null && !date.contains("-") && date.length() == 10) {
                            // timestamp in seconds
                            listTemp.get(i).setDate(TimeStringUtils.TimeStamp2Date(date));
                        }
                        // The insert-time filter and the choice between today and results match
                        // getLog, so a change to one has to be made in the other too.
                        if (inserTime != 0) {
                            // only entries newer than the last insert
                            if (inserTime < TimeStringUtils.time2string(listTemp.get(i).getDate())) {
                                if (msgCenterAbstractbean.getDate().equals(TimeStringUtils.getDayhString())) {
                                    MsgDataIns.L().addToday(listTemp.get(i));
                                } else {
                                    MsgDataIns.L().addResult(listTemp.get(i));
                                }
                            }
                        } else {
                            LogTools.print(listTemp.get(i).getUid() + "-------inserTime=0");
                            if (msgCenterAbstractbean.getDate().equals(TimeStringUtils.getDayhString())) {
                                MsgDataIns.L().addToday(listTemp.get(i));
                            } else {
                                MsgDataIns.L().addResult(listTemp.get(i));
                            }
                        }
                    }
                }
                // As in getLog, the mark is inserted for every successful reply, whether or not
                // any entries were added.
                helper.mark_insert(msgCenterAbstractbean.getUid(), msgCenterAbstractbean.getDate());
                listenner.onFinish("");
            }

            @Override
            public void onError(JsonBean jsonBean) {
                // Error handling is the same as in getLog: the listener is told first, then a 401
                // shows the forced-logout dialog.
                listenner.onFinish("");
                if (jsonBean.getCode() == 401) {// logged in elsewhere
                    ForcedLogoutDialog forcedlogoutDialog = new ForcedLogoutDialog(context);
                    OfflineBean offlineBean = new Gson().fromJson(jsonBean.getJson(), OfflineBean.class);
                    forcedlogoutDialog.showDialog(offlineBean.getLast_time(), offlineBean.getClient_name());
                }
            }
        });
    }


}
