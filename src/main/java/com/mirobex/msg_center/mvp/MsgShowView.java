/*
 * Declares what the message screen must do for MsgShowPresenter: show load progress, the day lists
 * of each month, a day's messages or their absence, empty-state and month titles.
 */
package com.mirobex.msg_center.mvp;

import com.mirobex.msg_center.bean.FirstModel;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.MsgRecentlyBean;

import java.util.List;

import vstc.eye4zx.mvp.base.BaseMvpView;

/** The message list as the presenter drives it; type 1 to 3 is the month (this one, the last, the one before). */
public interface MsgShowView extends BaseMvpView {

    /**
     * MsgShowPresenter passes true after a full reload from the database and false when it shows
     * the days stored before the load ends.
     */
    void showOrderList(List<String> list_1, List<String> list_2, List<String> list_3, boolean isreset);

    void loginOtherPalce(MsgOfflineBean offlineBean);

    void showDataList(List<MsgInfo> messageList, String date, int type, int mPage);

    /**
     * Called when the day asked for has no message that the filter lets through.
     */
    void showDataListFailed(int type, int mPage);

    /**
     * Gets load percentages; the presenter passes 100 when loading ends.
     */
    void showProgress(int p);

    void hideProgress();

    void onloadMore(int type);

    void showTempList(MsgRecentlyBean bean, int type, int mPage);

    void onFragmentRusume();

    void onKeyBack();

    /**
     * Each title is a month from getThreeMonthList with the dashes removed, newest first.
     */
    void showMonthTitle(String temp1, String temp2, String temp3);

    void showNoData();

    void hideNoData();

    void showMonthGroupData(List<FirstModel> data);

    void showMsg(String msg);
}
