/*
 * Drives the message-center screen. It asks the model for the abstracts of three consecutive
 * months and counts their answers in num. Once the third answer arrives, it asks the model for the
 * logs from ThreadUtils' single-thread runner. When the model reports that the log work is
 * finished, the marks stored through MsgDbHelper are read, grouped into three month buckets by
 * MsgDataHelper and posted to the view on the main thread. getOrderList later reads one day's
 * stored messages for the view, and the static MsgCenterFragment flags are set here as loading
 * moves along.
 */
package vstc.eye4zx.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.List;

import vstc.eye4zx.bean.results.MonthGroupBean;
import vstc.eye4zx.bean.results.MsgCenterDeatilsBean;
import vstc.eye4zx.bean.results.MsgMarkBean;
import vstc.eye4zx.bean.results.OfflineBean;
import vstc.eye4zx.fragment.MsgCenterFragment;
import vstc.eye4zx.mvp.base.BaseMvpPresenter;
import vstc.eye4zx.mvp.helper.MsgDbHelper;
import vstc.eye4zx.mvp.model.MsgCenterModel;
import vstc.eye4zx.mvp.thread.MsgDataHelper;
import vstc.eye4zx.mvp.view.MsgCenterView;
import vstc.eye4zx.rx.RxCallBack;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.utils.ArrayListUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.msg.MsgDataIns;
import vstc.eye4zx.widgets.recordsliderview.TimeStringUtils;

public class MsgCenterPresenter extends BaseMvpPresenter<MsgCenterView> {
    /**
     * Cached view, refreshed from getMvpView() at the start of each public entry point; the
     * network callbacks and posted runnables use this cached copy rather than calling getMvpView()
     * again.
     */
    private MsgCenterView msgCenterView;
    private MsgCenterModel msgCenterModel;
    /**
     * Overwritten by each load call; the posted runnables read monthGroupBean when they run, so
     * the view receives whatever was assigned last.
     */
    private List<MsgMarkBean> msgMarkBeen;
    private List<String> orderList;
    private MonthGroupBean monthGroupBean;
    /**
     * Last day list returned by msg_select in getOrderList.
     */
    private List<MsgCenterDeatilsBean> list;
    private int num = 0;// number of month abstracts answered
    /**
     * Set just before the three abstract requests and used only to log how long the three answers
     * took.
     */
    private long startTime = 0;
    private int emptyContent = 0;// number of months answered with empty content

    public MsgCenterPresenter(MsgCenterModel msgCenterModel) {
        this.msgCenterModel = msgCenterModel;
    }


    /**
     * Loads the message abstracts of the last three months, then the logs.
     *
     * @param context
     * @param userid
     */
    public void getAbstract(Context context, String userid) {
        // Set before anything else, so the flag is raised from the first request; it is cleared
        // only in getLog's result callback for 10000, 20000 or a failure, never in its finish
        // listener.
        MsgCenterFragment.isMsgDataLoading = true;
        LogTools.print("getAbstract");
        if (getMvpView() != null) {
            msgCenterView = getMvpView();
            // Progress starts at 0; getLog later passes other integers from the model into
            // showProgress.
            msgCenterView.showProgress(0);
        }
        // Clears the results collected in MsgDataIns before a new round, so entries from an
        // earlier load are not added to this one.
        MsgDataIns.L().ResultClear();
        getAbstractLog(context, userid);
    }

    /**
     * Requests the abstracts of this month and the two before it; the logs are fetched once all three have answered.
     *
     * @param context
     * @param userid
     */
    private void getAbstractLog(Context context, String userid) {
        // Resets the empty-month counter and the today buffers in MsgDataIns; num is reset further
        // down, just before the requests go out.
        emptyContent = 0;
        MsgDataIns.L().MSGMARKBEAN_CLEAR();
        MsgDataIns.L().TodayClear();
        MsgDataIns.L().setTODAYTEMPLISTSIZE(0);

        LogTools.print("getAbstractLog");
        // Each month string is derived from the one before it: this month, then one back, then two
        // back, so the titles are shown newest first.
        String thisMonth = TimeStringUtils.getMonthString();
        String lastMonth = TimeStringUtils.getlastMonth(thisMonth);
        String thridMonth = TimeStringUtils.getlastMonth(lastMonth);
        LogTools.print("thisMonth=" + thisMonth + "\nlastMonth=" + lastMonth + "\nthridMonth=" + thridMonth);
        final String[] monthList = {thisMonth, lastMonth, thridMonth};
        msgCenterView.showMonthTitle(monthList[0], monthList[1], monthList[2]);
        num = 0;
        startTime = System.currentTimeMillis();
        // All three requests are started without waiting; the callbacks may arrive in any order,
        // and only the count in num decides when the logs are fetched.
        for (int i = 0; i < monthList.length; i++) {
            msgCenterModel.getAbstract(context, monthList[i], new RxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    // Counting example: one success, one failure with "{}" and one other failure
                    // raise num to 1, 2 and 3, so getLog runs on the third answer whatever its
                    // kind, while emptyContent ends at 1 and the no-data view is not shown.
                    num++;
                    if (num == 3) {
                        LogTools.print("\u83b7\u53d6\u6458\u8981\u65f6\u95f4\uff1a" + (System.currentTimeMillis() - startTime));
                        getLog(context, userid);
                    }
                }

                @Override
                public void onFailed(int code, final String json) {
                    // A 401 does not increase num, so if any month answers 401 the count stays
                    // below 3 and getLog is not called from here; the view is told on the main
                    // thread, with the reply parsed as an OfflineBean.
                    if (code == 401) {
                        // logged in elsewhere
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                msgCenterView.loginOtherPalce(new Gson().fromJson(json, OfflineBean.class));
                            }
                        });
                    } else {
                        num++;
                        if (num == 3) {
                            LogTools.print("\u83b7\u53d6\u6458\u8981\u65f6\u95f4\uff1a" + (System.currentTimeMillis() - startTime));
                            getLog(context, userid);
                        }
                        // Only a failure whose body is exactly "{}" counts as an empty month;
                        // other failures still count toward num but not toward emptyContent.
                        if (json.equals("{}")) {
                            emptyContent++;
                            // all three months are empty
                            if (emptyContent == 3) {
                                msgCenterView.showNoData();
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Fetches and stores the logs, then shows the stored data.
     *
     * @param context
     * @param userid
     */
    public void getLog(final Context context, final String userid) {
        // The helper is created once here and handed to loadDataFormDb when the model reports that
        // its work is finished.
        final MsgDbHelper helper = new MsgDbHelper(context);
        if (getMvpView() != null) {
            msgCenterView = getMvpView();
            // The model call is started inside ThreadUtils.runSingleThread rather than on the
            // caller's thread, and nothing happens at all when no view is attached.
            ThreadUtils.getIns().runSingleThread(new Runnable() {
                @Override
                public void run() {
                    msgCenterModel.getLog(context, userid, new RxCallBack<Integer>() {
                        @Override
                        public void onSuccess(Integer integer) {
                            // The model reports 10000 and 20000 as special results, and any other
                            // value is passed on as a progress amount. Only 10000 also hides
                            // progress and shows the no-data view; both special values clear the
                            // loading flag.
                            if (integer == 10000) {
                                LogTools.print("\u5b8c\u5168\u6ca1\u6709\u65b0\u6570\u636e");
                                msgCenterView.hideProgress();
                                msgCenterView.showNoData();
                                MsgCenterFragment.isMsgDataLoading = false;
                            } else if (integer == 20000) {
                                LogTools.print("\u6ca1\u6709\u65b0\u6570\u636e\uff0c\u6ca1\u8c03\u65b0\u63a5\u53e3");
                                MsgCenterFragment.isMsgDataLoading = false;
                            } else {
                                msgCenterView.showProgress(integer);
                            }
                        }

                        @Override
                        public void onFailed(int code, String json) {
                            msgCenterView.showNoData();
                            MsgCenterFragment.isMsgDataLoading = false;
                        }
                    }, new RxOnFinishListenner<String>() {
                        @Override
                        public void onFinish(String result) {
                            LogTools.print("\u7f51\u7edc\u8c03\u7528\u548c\u6570\u636e\u90fd\u5b58\u50a8\u5b8c\u4e86");
                            msgCenterView.hideProgress();
                            loadDataFormDb(helper);
                        }
                    });
                }
            });
        }
    }


    /**
     * Reads the marks from the database and shows them grouped by month.
     */
    public void loadDataFormDb(final MsgDbHelper helper) {
        if (getMvpView() != null) {
            msgCenterView = getMvpView();

            // The database is read on the calling thread; only the final showOrderList call is
            // posted to the main thread.
            msgMarkBeen = helper.mark_getMarkList();
            if (msgMarkBeen != null && msgMarkBeen.size() > 0) {
                // The marks become an ordered list of days, which is then split into three month
                // groups; the true flag passed to showOrderList separates this path from
                // loadTempDataFormDb, which passes false.
                orderList = MsgDataHelper.getOrderList(msgMarkBeen);
                LogTools.print("orderList.size()=" + orderList.size());
                monthGroupBean = MsgDataHelper.getMonthGroupBean(orderList);

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        msgCenterView.showOrderList(monthGroupBean.getMonth1(), monthGroupBean.getMonth2(), monthGroupBean.getMonth3(), true);
                    }
                });
            } else {
                // With no marks, the no-data view is shown on the main thread through ThreadUtils
                // rather than a Handler.
                LogTools.print("\u6570\u636e\u5e93\u7684msgMarkBeen\u4e3a 0");
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        msgCenterView.showNoData();
                    }
                });
            }
        }
    }


    /**
     * Reads the marks from the database on a background thread and shows them grouped by month.
     */
    public void loadTempDataFormDb(final MsgDbHelper helper) {
        if (getMvpView() != null) {
            msgCenterView = getMvpView();
            // Unlike loadDataFormDb, the database read happens on a new thread, and when no marks
            // exist nothing is shown at all.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    msgMarkBeen = helper.mark_getMarkList();
                    if (msgMarkBeen != null && msgMarkBeen.size() > 0) {
                        orderList = MsgDataHelper.getOrderList(msgMarkBeen);
                        LogTools.print("orderList.size()=" + orderList.size());
                        monthGroupBean = MsgDataHelper.getMonthGroupBean(orderList);

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                msgCenterView.showOrderList(monthGroupBean.getMonth1(), monthGroupBean.getMonth2(), monthGroupBean.getMonth3(), false);
                            }
                        });
                    }
                }
            }.start();
        }
    }


    /**
     * Shows the stored messages of the given day.
     */
    public void getOrderList(final MsgDbHelper helper, final String date, final int type, final int page) {
        if (getMvpView() != null) {
            msgCenterView = getMvpView();
            // isNotLoading is set to false here and is not reset anywhere in this method.
            MsgCenterFragment.isNotLoading = false;
            // The date is converted by get6FormDate before querying; the result is stored in the
            // list field and also in the final local that the runnables capture.
            list = helper.msg_select(TimeStringUtils.get6FormDate(date));
            final List<MsgCenterDeatilsBean> dayList = list;

            if (dayList != null && dayList.size() > 0) {
                ThreadUtils.getIns().runSingleThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removes duplicates from this day's list in place before it is handed to
                        // the view.
                        ArrayListUtils.removeDuplicateWithOrder(dayList);
                        LogTools.print("\u83b7\u53d6\u6570\u636e\u5e93\u6570\u636e=" + TimeStringUtils.get6FormDate(date) + "\u7684\u6570\u636esize=" + dayList.size());
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // type and page are passed through unchanged to showDataList, just
                                // as they are to showDataListFailed below.
                                msgCenterView.showDataList(dayList, date, type, page);
                            }
                        });

                    }
                });
            } else {
                LogTools.print("\u83b7\u53d6\u6570\u636e\u5e93\u6570\u636e=" + TimeStringUtils.get6FormDate(date) + "\u7684\u6570\u636esize=0,\u67e5\u8be2\u4e0b\u4e00\u5929\u7684\u6570\u636e");
                // An empty or null day is reported straight away on the calling thread, without
                // the background step.
                msgCenterView.showDataListFailed(type, page);
            }
        }
    }

}
