/*
 * Shows message lists in three list views and loads them page by page. Each view has a list of
 * keys (orderList1..3) and a page index (mPage_1..3). onloadMore asks the presenter for the next
 * key of the current list. Once that list runs out, it moves on to the next list: it requests that
 * list's first key, or switches to it if its adapter already exists. The static getInstance and
 * reSetInfo store the user id and auth key in UserInfo and shared preferences. A receiver
 * registered in onCreate and removed in onDestroy turns HTTP exception broadcasts with code 1001
 * into a login-elsewhere callback.
 */
package com.mirobex.msg_center.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.Gson;
import com.mirobex.msg_center.common.UserInfo;
import com.mirobex.msg_center.itf.ActionCall;
import com.mirobex.msg_center.mvp.MsgOfflineBean;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.utils.MsgSharedPreferenceUtil;
import com.mirobex.msg_center.utils.MsgThreadUtils;
import com.mirobex.msg_center.utils.MsgUpdateCheck;

import vstc.device.smart.widgets.ToastUtils;
import vstc.eye4zx.client.R;

public class MsgShowFragmentMsg extends MsgBaseMsgShowFragment {

    @Override
    public void onloadMore(int elvId) {
        MsgLog.print("————上拉刷新————");
        // srl is disabled for every elvId, including 0, before any branch runs.
        srl.setEnabled(false);
        if (elvId== R.id.elv_listview_1){
            MsgLog.print("elv_listview_1 isNotLoading="+isNotLoading+", mPage_1="+mPage_1+", orderList1 size="+ orderList1.size()+", orderList2 size="+ orderList2.size());
            if (isNotLoading) {
            // Requests the next key only while one remains; for example, with orderList1 of size 3
            // and mPage_1 = 1, index 2 is requested as page 2, while with mPage_1 = 2 control
            // passes to list 2.
            if (mPage_1<orderList1.size()-1){
                    MsgLog.print("getOrderList orderList1 date="+orderList1.get(mPage_1 + 1)+", type=1, page="+(mPage_1+1)+"-----------------");
                    presenter.getOrderList(helper, orderList1.get(mPage_1 + 1), 1,mPage_1+1);
                    elvListview1.setLoadCompleted();
                }
                else {
                    if (orderList2.size()>0){
                        // While adapter_2 is still null, the first key of orderList2 is requested
                        // with type 2 and page 0; otherwise the view just switches to list 2.
                        if (adapter_2==null){
                            MsgLog.print("getOrderList orderList2 date="+orderList2.get(0)+", type=2, page=0-----------------");
                            presenter.getOrderList(helper, orderList2.get(0), 2,0);
                        }else {
                            SwithListView(2);
                        }
                    }
                    else {
                        // With no further keys anywhere, the footer text and a toast both show
                        // message_none.
                        tv_load_more_1.setText(getResources().getString(com.common.R.string.message_none));
                        ToastUtils.showToast(getActivity(), getResources().getString(com.common.R.string.message_none));
                    }
                }
            }
            // setLoadCompleted runs whether or not a request was made, so the list leaves its
            // loading state even when isNotLoading was false.
            elvListview1.setLoadCompleted();
        }
        else if (elvId== R.id.elv_listview_2){
            MsgLog.print("elv_listview_2 isNotLoading="+isNotLoading+", mPage_2="+mPage_2+", orderList2 size="+ orderList2.size()+", orderList3 size="+ orderList3.size());
            if (isNotLoading) {
            if (mPage_2<orderList2.size()-1){
                    MsgLog.print("getOrderList orderList2 date="+orderList2.get(mPage_2 + 1)+", type=2, page="+(mPage_2+1)+"-----------------");
                    presenter.getOrderList(helper, orderList2.get(mPage_2 + 1), 2,mPage_2+1);
                    elvListview2.setLoadCompleted();
                }
                else {
                    if (orderList3.size()>0){
                        if (adapter_3==null){
                            MsgLog.print("getOrderList orderList3 date="+orderList3.get(0)+", type=3, page=0-----------------");
                            presenter.getOrderList(helper, orderList3.get(0), 3, 0);
                        }else {
                            SwithListView(3);
                        }
                    }
                    else {
                        tv_load_more_2.setText(getResources().getString(com.common.R.string.message_none));
                        ToastUtils.showToast(getActivity(), getResources().getString(com.common.R.string.message_none));
                    }
                }
            }
            elvListview2.setLoadCompleted();
        }
        else if (elvId== R.id.elv_listview_3){
            MsgLog.print("elv_listview_3 isNotLoading="+isNotLoading+", mPage_3="+mPage_3+", orderList3 size="+ orderList3.size());
            if (isNotLoading) {
                // The third list has no list after it, so running out of keys here always ends
                // with message_none.
                if (mPage_3<orderList3.size()-1){
                    MsgLog.print("getOrderList orderList3 date="+orderList3.get(mPage_3 + 1)+", type=3, page="+(mPage_3+1)+"-----------------");
                    presenter.getOrderList(helper, orderList3.get(mPage_3 + 1),3,mPage_3+1);
                    elvListview3.setLoadCompleted();
                }
                else {
                    tv_load_more_3.setText(getResources().getString(com.common.R.string.message_none));
                    ToastUtils.showToast(getActivity(), getResources().getString(com.common.R.string.message_none));
                }
            }
            elvListview3.setLoadCompleted();
        }
        else if (elvId== 0){
            MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    tv_load_more_1.setText(getResources().getString(com.common.R.string.message_none));
                    ToastUtils.showToast(getActivity(), getResources().getString(com.common.R.string.message_none));
                }
            });
        }
    }

    /**
     * Public no-argument constructor, which Android needs in order to re-create the fragment.
     */
    public MsgShowFragmentMsg() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tapping any footer loads the same way as pulling up its list; the three checks are
        // independent ifs, so the handler for each matching id runs.
        if (v.getId() == R.id.tv_load_more_1){
            onloadMore(R.id.elv_listview_1);
        }
        if (v.getId()==R.id.tv_load_more_2){
            onloadMore(R.id.elv_listview_2);
        }
        if (v.getId()==R.id.tv_load_more_3){
            onloadMore(R.id.elv_listview_3);
        }
    }

    @Override
    public void loginOtherPalce(final MsgOfflineBean msgOfflineBean) {
        // The base handling runs first, then the bean is forwarded on the main thread; nothing is
        // forwarded while no listener is set.
        super.loginOtherPalce(msgOfflineBean);
        MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (msgOfflineBeanActionCall != null) {
                    msgOfflineBeanActionCall.call(msgOfflineBean);
                }
            }
        });
    }

    /**
     * Stores the user id in the shared static field and under "msg_user_id", fills the UserInfo
     * singleton with auth key, user id and context, runs MsgUpdateCheck, then returns a new
     * fragment.
     */
    public static MsgShowFragmentMsg getInstance(Context context, String user_id, String auth_key) {
        userid = user_id;
        MsgSharedPreferenceUtil.putString(context, "msg_user_id", userid);
        UserInfo.getUserInfo().setAuthkey(auth_key);
        UserInfo.getUserInfo().setUserid(user_id);
        UserInfo.getUserInfo().setContext(context);
        MsgUpdateCheck.chekc(context);
        return new MsgShowFragmentMsg();
    }

    /**
     * Same updates as getInstance, except that it leaves the UserInfo context unchanged, runs no
     * update check and creates no fragment.
     */
    public static void reSetInfo(Context context, String user_id, String auth_key) {
        userid = user_id;
        MsgSharedPreferenceUtil.putString(context, "msg_user_id", userid);
        UserInfo.getUserInfo().setAuthkey(auth_key);
        UserInfo.getUserInfo().setUserid(user_id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter mHttpExceptionfilter = new IntentFilter("HTTP_EXCEPTION_ACTION");
        mHttpExceptionReciver = new HttpExceptionReciver();
        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mHttpExceptionReciver, mHttpExceptionfilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mHttpExceptionReciver, mHttpExceptionfilter);
        }
    }

    @Override
    public void onDestroy() {
        // The field is cleared after unregistering, so a repeated call skips unregisterReceiver,
        // which would throw for a receiver that is no longer registered.
        if (mHttpExceptionReciver != null && getActivity() != null) {
            getActivity().unregisterReceiver(mHttpExceptionReciver);
            mHttpExceptionReciver = null;
        }
        super.onDestroy();
    }

    public void startLoadData() {
        presenter.start(getActivity());
    }

    public void setLoginOtherPlaceListenner(ActionCall<MsgOfflineBean> call) {
        this.msgOfflineBeanActionCall = call;
    }

    public void setBottomBarListenner(ActionCall<Boolean> call) {
        setIsHideBottomBarCall(call);
    }

    /**
     * Non-null from onCreate until onDestroy unregisters it.
     */
    private HttpExceptionReciver mHttpExceptionReciver;
    /**
     * Set by setLoginOtherPlaceListenner; stays null until then, and loginOtherPalce checks for
     * null before calling it.
     */
    private ActionCall<MsgOfflineBean> msgOfflineBeanActionCall;

    private class HttpExceptionReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, and only code 1001 is acted on: its content extra is
            // parsed from JSON with Gson into a MsgOfflineBean.
            int httpErrorCode = intent.getIntExtra("HTTP_EXCEPTION_CODE", 0);
            if (httpErrorCode == 1001) {
                MsgOfflineBean msgOfflineBean = new Gson().fromJson(intent.getStringExtra("HTTP_EXCEPTION_CONTENT"), MsgOfflineBean.class);
                loginOtherPalce(msgOfflineBean);
            }
        }
    }
}
