package com.mirobex.msg_center.mvp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.common.UserInfo;
import com.mirobex.msg_center.insertdb.MsgDbHelper;
import com.mirobex.msg_center.insertdb.MsgSelectorBean;
import com.mirobex.msg_center.itf.MsgRxCall;
import com.mirobex.msg_center.utils.MsgDzFilter;
import com.mirobex.msg_center.utils.MsgThreadUtils;
import com.mirobex.msg_center.utils.MsgTimeUtils;
import com.mirobex.msg_center.view.fragment.MsgBaseMsgShowFragment;

import java.util.List;

import vstc.eye4zx.mvp.base.BaseMvpPresenter;

/**
 * Drives the message list: loads the user's messages from the server into the database, then shows
 * the stored days by month and, on request, the messages of a day, as the filter lets them through.
 */
public class MsgShowPresenter extends BaseMvpPresenter<MsgShowView> {
    private final MsgShowModel model;
    /** The filter last read; none until a load or the filter page, so the first list is whole. */
    private MsgSelectorBean filter;

    public MsgShowPresenter(MsgShowModel model) {
        this.model = model;
    }

    public void start(Context context) {
        getSummary(context, UserInfo.getUserInfo().getUserid());
    }

    /** Loads the new messages; when done (or without network, or with none on the server) shows the stored ones. */
    public void getSummary(final Context context, String userid) {
        final MsgShowView view = getMvpView();
        if (view == null) {
            return;
        }
        MsgBaseMsgShowFragment.isMsgDataLoading = true;
        List<String> months = MsgTimeUtils.getThreeMonthList();
        view.showMonthTitle(months.get(0).replace("-", ""), months.get(1).replace("-", ""), months.get(2).replace("-", ""));
        model.load(context, userid, UserInfo.getUserInfo().getAuthkey(), new MsgRxCall<Integer>() {
            @Override
            public void onFinish(Integer progress) {
                if (progress < 100) {
                    view.showProgress(progress);
                    return;
                }
                view.showProgress(100);
                MsgBaseMsgShowFragment.isMsgDataLoading = false;
                // after the messages are saved: the load saves them on the main thread
                MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loadDataFormDb(context);
                    }
                });
            }
        });
    }

    /** Shows the stored days from the start (after a load or the filter page). */
    public void loadDataFormDb(Context context) {
        MsgShowView view = getMvpView();
        if (view == null) {
            return;
        }
        filter = MsgDzFilter.getSelector(context);
        List<List<String>> days = model.getMonthDays(new MsgDbHelper(context), filter);
        if (days.get(0).isEmpty() && days.get(1).isEmpty() && days.get(2).isEmpty()) {
            view.showNoData();
        } else {
            view.showOrderList(days.get(0), days.get(1), days.get(2), true);
        }
    }

    /** Shows the days stored before the load, when there are any, off the main thread. */
    public void loadTempDataFormDb(final MsgDbHelper helper) {
        MsgThreadUtils.getIns().runThread(new Runnable() {
            @Override
            public void run() {
                final List<List<String>> days = model.getMonthDays(helper, filter);
                if (days.get(0).isEmpty() && days.get(1).isEmpty() && days.get(2).isEmpty()) {
                    return;
                }
                MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MsgShowView view = getMvpView();
                        if (view != null) {
                            view.showOrderList(days.get(0), days.get(1), days.get(2), false);
                        }
                    }
                });
            }
        });
    }

    /** Shows the messages of a day (yyyy-MM-dd) in the month list type at page; a day with none tells the view so. */
    public void getOrderList(MsgDbHelper helper, final String date, final int type, final int page) {
        final MsgShowView view = getMvpView();
        if (view == null) {
            return;
        }
        MsgBaseMsgShowFragment.isNotLoading = false;
        final List<MsgInfo> list = helper.msg_select(date, filter);
        if (list.isEmpty()) {
            view.showDataListFailed(type, page);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                view.showDataList(list, date, type, page);
            }
        });
    }
}
