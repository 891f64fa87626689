/*
 * Shows a message center as three expandable lists of recent messages, each filled one date at a
 * time from its own list of dates. After initData, the presenter loads the date lists from the
 * database and calls showOrderList, which requests the first date of the first non-empty list.
 * Each result comes back through showDataList, which adds a date group and may request the next
 * date, or through showDataListFailed, which moves to the next date or on to the next list. Each
 * list keeps parallel state (adapter, group list, date list and page index), and a null adapter
 * marks a list not yet built. Two broadcast receivers, registered in initData and removed in
 * onDestroy, redraw adapters, remove single messages, clear everything or start a throttled
 * reload, while SwithListView shows one of the swipe-refresh area, list 2 or list 3 at a time.
 */
package com.mirobex.msg_center.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.mirobex.msg_center.adpter.RecentlyLogAdapter;
import com.mirobex.msg_center.bean.FirstModel;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.MsgRecentlyBean;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.directory.DirectoryFromNet;
import com.mirobex.msg_center.insertdb.MsgDbHelper;
import com.mirobex.msg_center.insertdb.MsgSelectorBean;
import com.mirobex.msg_center.itf.ActionCall;
import com.mirobex.msg_center.mvp.MsgBaseMvpFragment;
import com.mirobex.msg_center.mvp.MsgOfflineBean;
import com.mirobex.msg_center.mvp.MsgShowModel;
import com.mirobex.msg_center.mvp.MsgShowPresenter;
import com.mirobex.msg_center.mvp.MsgShowView;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.utils.MsgThreadUtils;
import com.mirobex.msg_center.utils.MsgTimeUtils;
import com.mirobex.msg_center.view.activity.LMessageFiltrateActivity;
import com.mirobex.msg_center.view.dialog.MsgProgressDialog;
import com.mirobex.msg_center.view.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import vstc.device.smart.able.RxOnFinishListenner;
import vstc.device.smart.widgets.ToastUtils;
import vstc.eye4zx.utils.ImageLoder;

/**
 * 消息列表显示
 */

public class MsgBaseMsgShowFragment extends MsgBaseMvpFragment<MsgShowPresenter, MsgShowView> implements MsgShowView, LoadMoreListView.OnLoadMoreListener, View.OnClickListener {

    /**
     * Registered in initData only while null and unregistered in onDestroy when set, so a non-null
     * value means the receiver was registered with the activity.
     */
    protected RefrshAdapterReciver mRefrshAdapterReciver;
    protected MsgRefreshReceiver mMsgRefreshReceiver;
    public static String PROGRESS_ACTION = "PROGRESS_ACTION";
    /**
     * Sent by the pull-to-refresh listener with a force flag and received by MsgRefreshReceiver;
     * other senders of this action go through the 20000 ms throttle instead.
     */
    public static String MSGREFRESH_ACTION = "MSGREFRESH.RECIVER.ACTION";
    /**
     * Static, so shared by every instance of this fragment class; the date-loading chain sets it
     * true once it stops requesting further dates.
     */
    public static boolean isNotLoading = true;
    /**
     * Static; gates the no-more-messages toast in showDataListFailed and is reset to false in
     * onDestroy.
     */
    public static boolean isCanShowToast = false;
    public static boolean isCanShowNodata;
    /**
     * Static; read here to skip refresh and summary requests while it is set, but this class never
     * writes it.
     */
    public static boolean isMsgDataLoading = false;
    protected static String userid;

    protected LinearLayout headView;
    protected TextView tvLoadProgress;

    /**
     * A null adapter marks its list as not yet built: showDataList creates the adapter and its
     * group list on the first result for that type, and onClear, a reset in showOrderList and a
     * filter result in onActivityResult set them back to null.
     */
    protected RecentlyLogAdapter adapter_1, adapter_2, adapter_3, adapter_temp;
    /**
     * Each element is one date group, a message list with its date, shown as one expandable group
     * of the matching list view.
     */
    protected List<MsgRecentlyBean> listdata_1, listdata_2, listdata_3;
    List<MsgRecentlyBean> listdata_temp;

    protected LoadMoreListView elvListview1;
    protected LoadMoreListView elvListview2;
    protected LoadMoreListView elvListview3;
    private ActionCall<Boolean> isHideBottomBarCall;

    protected LinearLayout llListContent;

    protected TextView tvRecently1, tvRecently2, tvRecently3;

    /**
     * Month titles stored by showMonthTitle; showDataList reformats a title through MsgTimeUtils
     * only when its value is exactly six characters long.
     */
    protected String month_1 = "";
    protected String month_2 = "";
    protected String month_3 = "";

    /**
     * Index, in the matching orderList, of the last date whose data arrived; showDataList reads it
     * to pick the next date when a day has fewer than five messages.
     */
    protected int mPage_1 = 0;
    protected int mPage_2 = 0;
    protected int mPage_3 = 0;

    protected MsgDbHelper helper; // msgDb辅助类
    protected RelativeLayout alarmEmpty; // 无报警时显示的图片

    public boolean isRealtimeData = false; // 是否为实时消息


    /**
     * Set by showOrderList; entry n of each list is the date requested as page n for that list
     * type.
     */
    protected List<String> orderList1, orderList2, orderList3; // 日期集合
    /**
     * Set in setContentView and logged in setListenner as the startup time in milliseconds.
     */
    protected long startTime = 0;
    protected MsgSelectorBean msgSelectorBean; // 筛选框数据

    private MsgProgressDialog msgProgressDialog;
    protected RelativeLayout rlNodata;
    protected LinearLayout llAll;
    protected ImageView gifLoad;
    protected ProgressBar pbProgrssbar;
    SwipeRefreshLayout srl;

    protected Timer timer;

    private LinearLayout ll_recently_select_1;
    private LinearLayout ll_recently_select_2;
    private LinearLayout ll_recently_select_3;
    protected LinearLayout llRecently1;
    protected LinearLayout llRecently2;
    protected LinearLayout llRecently3;

    private ImageView iv_recently_1;
    private ImageView iv_recently_2;
    private ImageView iv_recently_3;

    protected TextView tv_load_more_1;
    protected TextView tv_load_more_2;
    protected TextView tv_load_more_3;

    @Override
    public View setContentView(LayoutInflater inflater) {
        startTime = System.currentTimeMillis();
        View view = null;
        view = inflater.inflate(vstc.eye4zx.client.R.layout.fragment_msgcenter, null);
        initView(view);
        initListenner();
        // Resets adapters, group lists and page indexes before any data arrives, so the first
        // showDataList for each type builds that list fresh.
        onClear();
        return view;
    }

    /**
     * Stays 0 until the first refresh, then holds the time of the last accepted refresh, so
     * MsgRefreshReceiver can drop non-forced requests that come within 20000 ms.
     */
    protected long switchAllowTime = 0;

    protected void initView(View view) {
        msgProgressDialog = new MsgProgressDialog(getActivity());
        rlNodata = (RelativeLayout) view.findViewById(vstc.eye4zx.client.R.id.rl_nodata);
        gifLoad = (ImageView) view.findViewById(vstc.eye4zx.client.R.id.gif_load);
        pbProgrssbar = (ProgressBar) view.findViewById(vstc.eye4zx.client.R.id.pb_progrssbar);
        tvLoadProgress = (TextView) view.findViewById(vstc.eye4zx.client.R.id.tv_load_progress);
        headView = (LinearLayout) view.findViewById(vstc.eye4zx.client.R.id.head_view);
        alarmEmpty = (RelativeLayout) view.findViewById(vstc.eye4zx.client.R.id.alarm_empty);
        tvRecently1 = (TextView) view.findViewById(vstc.eye4zx.client.R.id.tv_recently_1);
        elvListview1 = (LoadMoreListView) view.findViewById(vstc.eye4zx.client.R.id.elv_listview_1);
        llRecently1 = (LinearLayout) view.findViewById(vstc.eye4zx.client.R.id.ll_recently_1);
        tvRecently2 = (TextView) view.findViewById(vstc.eye4zx.client.R.id.tv_recently_2);
        elvListview2 = (LoadMoreListView) view.findViewById(vstc.eye4zx.client.R.id.elv_listview_2);
        llRecently2 = (LinearLayout) view.findViewById(vstc.eye4zx.client.R.id.ll_recently_2);
        tvRecently3 = (TextView) view.findViewById(vstc.eye4zx.client.R.id.tv_recently_3);
        elvListview3 = (LoadMoreListView) view.findViewById(vstc.eye4zx.client.R.id.elv_listview_3);
        llRecently3 = (LinearLayout) view.findViewById(vstc.eye4zx.client.R.id.ll_recently_3);
        llListContent = (LinearLayout) view.findViewById(vstc.eye4zx.client.R.id.ll_list_content);
        llAll = (LinearLayout) view.findViewById(vstc.eye4zx.client.R.id.ll_all);
        srl = (SwipeRefreshLayout) view.findViewById(vstc.eye4zx.client.R.id.srl);

        tv_load_more_1 = (TextView) view.findViewById(vstc.eye4zx.client.R.id.tv_load_more_1);
        tv_load_more_2 = (TextView) view.findViewById(vstc.eye4zx.client.R.id.tv_load_more_2);
        tv_load_more_3 = (TextView) view.findViewById(vstc.eye4zx.client.R.id.tv_load_more_3);

        ll_recently_select_1 = (LinearLayout) view.findViewById(vstc.eye4zx.client.R.id.ll_recently_select_1);
        ll_recently_select_2 = (LinearLayout) view.findViewById(vstc.eye4zx.client.R.id.ll_recently_select_2);
        ll_recently_select_3 = (LinearLayout) view.findViewById(vstc.eye4zx.client.R.id.ll_recently_select_3);

        iv_recently_1 = (ImageView) view.findViewById(vstc.eye4zx.client.R.id.iv_recently_1);
        iv_recently_2 = (ImageView) view.findViewById(vstc.eye4zx.client.R.id.iv_recently_2);
        iv_recently_3 = (ImageView) view.findViewById(vstc.eye4zx.client.R.id.iv_recently_3);
        //无网络检测
        DirectoryFromNet mDirectoryFromNet = new DirectoryFromNet();
        // The callback calls showNoData, which shows the empty image only when all three lists
        // hold no date groups, so lists that already have data stay visible.
        mDirectoryFromNet.NetWorkCheck(new ActionCall<String>() {
            @Override
            public void call(String url) {
                //没网络都不刷新，关闭弹框
                hideProgress();
                showNoData();//显示无数据图片
            }
        });

    }

    /**
     * Every header row, title, arrow and load-more view uses onClick of this fragment; the switch
     * there decides which views have an effect.
     */
    private void initListenner() {
        tvRecently1.setOnClickListener(this);
        tvRecently2.setOnClickListener(this);
        tvRecently3.setOnClickListener(this);

        tv_load_more_1.setOnClickListener(this);
        tv_load_more_2.setOnClickListener(this);
        tv_load_more_3.setOnClickListener(this);

        ll_recently_select_1.setOnClickListener(this);
        ll_recently_select_2.setOnClickListener(this);
        ll_recently_select_3.setOnClickListener(this);

        iv_recently_1.setOnClickListener(this);
        iv_recently_2.setOnClickListener(this);
        iv_recently_3.setOnClickListener(this);
    }

    @Override
    public MsgShowPresenter bindPresenter() {
        // Builds the presenter with a new model each time it is called.
        return new MsgShowPresenter(new MsgShowModel());
    }

    @Override
    public void initData() {
        // 设置View整个界面的布局
        WindowManager m = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Width and height come from the default display in pixels, and the whole layout is fixed
        // to that size.
        final int width = m.getDefaultDisplay().getWidth();
        final int height = m.getDefaultDisplay().getHeight();
        llAll.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        helper = new MsgDbHelper(getActivity());

        // 查询数据库---查询近期数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadTempDataFormDb(helper);
            }
        }, 200);

        //注册一个广播，用于监听中心数据的增加与减少而刷新界面
        if (mRefrshAdapterReciver == null) {
            mRefrshAdapterReciver = new RefrshAdapterReciver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Constant.ADAPTER_RECIVER_ACTION);
            // RECEIVER_NOT_EXPORTED exists from Android 13 (TIRAMISU) on and keeps broadcasts from
            // other apps away from the receiver; older versions register without the flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(mRefrshAdapterReciver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(mRefrshAdapterReciver, intentFilter);
            }
        }

        // 注册一个广播，用于监听消息数据的刷新
        if (mMsgRefreshReceiver == null) {
            mMsgRefreshReceiver = new MsgRefreshReceiver();
            IntentFilter intentFilter2 = new IntentFilter();
            intentFilter2.addAction(MsgBaseMsgShowFragment.MSGREFRESH_ACTION);
            // Same version split as for the adapter receiver above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(mMsgRefreshReceiver, intentFilter2, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(mMsgRefreshReceiver, intentFilter2);
            }
        }

        // Both entries are the same color, so the refresh spinner stays one color.
        srl.setColorSchemeResources(vstc.eye4zx.client.R.color.msg_color_tabhost_textcolor,
                vstc.eye4zx.client.R.color.msg_color_tabhost_textcolor);
        // A pull only broadcasts a forced refresh, skipped while isMsgDataLoading is set, and the
        // spinner is stopped at once whether or not a refresh was sent.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新数据
                if(!isMsgDataLoading){
                    getActivity().sendBroadcast(new Intent().setAction(MSGREFRESH_ACTION).putExtra("MSG_LIST_VIEW_REFRASH", true));
                }
                srl.setRefreshing(false);
            }
        });
        // Pull-to-refresh stays off until list 1 reports that it is scrolled to the top (see
        // setListenner).
        srl.setEnabled(false);

        if (!"OEM".equals("VSTC")) {
            pbProgrssbar.setVisibility(View.VISIBLE);
            gifLoad.setVisibility(View.GONE);
        } else {
            ImageLoder.getLoder().dispalyGif(getContext(), vstc.eye4zx.client.R.drawable.load_progress, gifLoad);
        }
    }

    // 接受广播，监听数据的变更而更新
    public class RefrshAdapterReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            try {
                MsgLog.print("刷新界面*************************");
                final int type = intent.getIntExtra("type", 0);

                MsgLog.print("onReceive 刷新界面---- type=" + type);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 1) {
                            if (adapter_1 != null) {
                                adapter_1.notifyDataSetChanged();
                            }
                        } else if (type == 2) {
                            if (adapter_2 != null) {
                                adapter_2.notifyDataSetChanged();
                            }
                        } else if (type == 3) {
                            if (adapter_3 != null) {
                                adapter_3.notifyDataSetChanged();
                            }
                            // 删除条目
                        } else if (type == 4) {
                            // Missing positions default to 0; group picks the date group and child
                            // the message inside it. Example: group 1, child 2, tag 0 removes the
                            // third message of the second date in list 1.
                            int group = intent.getIntExtra("group_position", 0);
                            int child = intent.getIntExtra("child_position", 0);
                            int tag_position = intent.getIntExtra("tag_position", 0);
                            MsgLog.print("remove msg itemt MsgBaseMsgShowFragment" + " group:" + group + "____child:" + child + "____tag:" + tag_position);
                            // tag_position matches the adapter tags set in showDataList (0, 1, 2
                            // for lists 1, 2, 3).
                            if (tag_position == 0) {
                                listdata_1.get(group).getList().remove(child);
                                adapter_1.notifyDataSetChanged();
                            } else if (tag_position == 1) {
                                listdata_2.get(group).getList().remove(child);
                                adapter_2.notifyDataSetChanged();
                            } else if (tag_position == 2) {
                                listdata_3.get(group).getList().remove(child);
                                adapter_3.notifyDataSetChanged();
                            }

                            // 清空列表
                        } else if (type == 100) {
                            // Hides the progress head, shows the empty image and then resets
                            // adapter fields, group lists and page indexes through onClear; the
                            // date lists and month titles are kept.
                            MsgLog.print("====================删除监听===================");
                            hideProgress();
                            if (alarmEmpty != null) {
                                alarmEmpty.setVisibility(View.VISIBLE);
                            }

                            onClear();

                        }
                    }
                }, 300);


            } catch (Exception e) {
                // ignore
            }
        }

    }

    //刷新
    private class MsgRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            MsgLog.print("onReceive 刷新消息中心----" + " isCanShowNodata=" + isCanShowNodata);
            boolean isRefresh = intent.getBooleanExtra("MSG_LIST_VIEW_REFRASH", false);
            if (isRefresh) {//强制刷新
                presenter.start(getActivity());
                switchAllowTime = System.currentTimeMillis();
            } else {
                //20秒内的刷新动作拦截
                if (switchAllowTime == 0) {
                    showCenterDialog();
                    if(!isMsgDataLoading){
                        presenter.getSummary(getActivity(),userid);
                    }
                    switchAllowTime = System.currentTimeMillis();
                } else {
                    if ((System.currentTimeMillis() - switchAllowTime) > 20000) {
                        MsgLog.print("时间间隔---大于10s---，刷新消息中心");
                        showCenterDialog();
                        if(!isMsgDataLoading){
                            presenter.getSummary(getActivity(),userid);
                        }
                        switchAllowTime = System.currentTimeMillis();
                    } else {
                        MsgLog.print("时间间隔---不够10s---，不刷新消息中心");
                    }
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //退出界面取消注册广播
        if (mRefrshAdapterReciver != null) {
            getActivity().unregisterReceiver(mRefrshAdapterReciver);
        }

        if (mMsgRefreshReceiver != null) {
            getActivity().unregisterReceiver(mMsgRefreshReceiver);
        }

        if(timer!=null){
            timer.cancel();
        }

        isCanShowToast = false;

    }

    @Override
    public void onResume() {
        super.onResume();
        MsgLog.print("Msg 生命周期 onResume()");
    }


    @Override
    public void setListenner() {
        elvListview1.setOnLoadMoreListener(this);
        elvListview2.setOnLoadMoreListener(this);
        elvListview3.setOnLoadMoreListener(this);
        MsgLog.print("消息中心启动时间是：" + (System.currentTimeMillis() - startTime));

        // 用于下拉刷新
        elvListview1.setmScrollTopListenner(new LoadMoreListView.ScrollTopListenner() {
            @Override
            public void onAction(boolean isTop) {
                MsgLog.print(" onAction(boolean isTop)：" + isTop);
                srl.setEnabled(isTop);
            }
        });

        // Scrolling list 2 to its top switches back to list 1, but only when list 1 holds date
        // groups; list 3 does the same toward list 2 below.
        elvListview2.setmScrollTopListenner(new LoadMoreListView.ScrollTopListenner() {
            @Override
            public void onAction(boolean isTop) {
                if (isTop) {
                    if (listdata_1 != null && listdata_1.size() > 0) {
                        SwithListView(1);
                    }
                }
            }
        });

        elvListview3.setmScrollTopListenner(new LoadMoreListView.ScrollTopListenner() {
            @Override
            public void onAction(boolean isTop) {
                if (isTop) {
                    if (listdata_2 != null && listdata_2.size() > 0) {
                        SwithListView(2);
                    }
                }
            }
        });
    }

    // 获取筛选数据完毕，通知adapter适配
    @Override
    public void showOrderList(List<String> list_1, List<String> list_2, List<String> list_3, boolean isreset) {
        if (isreset) {
            helper.msg_selectAll();
            this.orderList1 = null;
            this.orderList2 = null;
            this.orderList3 = null;
            this.adapter_1 = null;
            this.adapter_2 = null;
            this.adapter_3 = null;
        }

        // 近期没有数据
        if (list_1.size() == 0) {
            // An empty date list hides that list's title here; showDataList and SwithListView make
            // titles visible again.
            tvRecently1.setVisibility(View.GONE);
        }

        if (list_2.size() == 0) {
            tvRecently2.setVisibility(View.GONE);
        }

        if (list_3.size() == 0) {
            tvRecently3.setVisibility(View.GONE);
        }

        // 三个列表都没有数据时显示无数据
        if (list_1.size() <= 0 && list_2.size() <= 0 && list_3.size() <= 0) {
            MsgLog.print("showNoData");
            showNoData();
        } else {
            // The date lists are stored only when at least one has dates; with none, the previous
            // ones stay, or stay null after a reset.
            this.orderList1 = list_1;
            this.orderList2 = list_2;
            this.orderList3 = list_3;

            hideNoData();
            // 从第一个有日期的列表开始请求数据
            if (orderList1.size() > 0) {
                // Only one request starts here; later dates and lists follow from showDataList and
                // showDataListFailed. Example: sizes 0, 3 and 5 start with orderList2 date 0 as
                // type 2, page 0.
                MsgLog.print("getOrderList orderList1 date=" + orderList1.get(0) + ", type=" + 1 + ", page=" + 0);
                for (int i = 0; i < orderList1.size(); i++) {
                    MsgLog.print("list_1:" + orderList1.get(i));
                }

                showCenterDialog();
                presenter.getOrderList(helper, orderList1.get(0), 1, 0);
            } else if (orderList2.size() > 0) {

                for (int i = 0; i < orderList2.size(); i++) {
                    MsgLog.print("list_2:" + orderList2.get(i));
                }

                showCenterDialog();
                MsgLog.print("getOrderList orderList2 date=" + orderList2.get(0) + ", type=" + 2 + ", page=" + 0);
                presenter.getOrderList(helper, orderList2.get(0), 2, 0);
            } else if (orderList3.size() > 0) {

                for (int i = 0; i < orderList3.size(); i++) {
                    MsgLog.print("list_3:" + orderList3.get(i));
                }

                showCenterDialog();
                MsgLog.print("getOrderList orderList3 date=" + orderList3.get(0) + ", type=" + 3 + ", page=" + 0);
                presenter.getOrderList(helper, orderList3.get(0), 3, 0);
            }
        }
    }

    @Override
    public void loginOtherPalce(MsgOfflineBean offlineBean){

    }

    // 请求服务器数据完成，通知adapter数据
    @Override
    public void showDataList(List<MsgInfo> messageList, final String date, int type, int mPage) {
        // Each successful result adds one date group to the list for type. The first result for a
        // type builds the group list and adapter (tags 0, 1 and 2 for types 1, 2 and 3), and later
        // results append and redraw. Types outside 1 to 3 only go through the follow-up check
        // below.
        MsgLog.print("showDataList 1111111");
        //绑定数据，通知Adapter更新
        if (type == 1) {
            if (adapter_1 == null) {
                listdata_1 = new ArrayList<>();
                listdata_1.add(new MsgRecentlyBean(messageList, date));
                adapter_1 = new RecentlyLogAdapter(getActivity(), listdata_1);
                adapter_1.setTag(0);
                elvListview1.setAdapter(adapter_1);

                // A six-character month is replaced by its formatted form; any other value keeps
                // the raw text set by showMonthTitle.
                if (month_1.length() == 6) {
                    tvRecently1.setText(MsgTimeUtils.get6FormMonth(month_1));
                }
                tvRecently1.setVisibility(View.VISIBLE);
                setHideOrShow(elvListview1);
                MsgLog.print("adapter_1 new RecentlyLogAdapter");

                tv_load_more_1.setVisibility(View.VISIBLE);

            } else {
                listdata_1.add(new MsgRecentlyBean(messageList, date));
                adapter_1.notifyDataSetChanged();

                hideCenterDialog();
            }

            // Stored before the follow-up check below, which reads it to pick the next date.
            mPage_1 = mPage;

            // Expands every group again, including the one just added.
            for (int i = 0; i < listdata_1.size(); i++) {
                elvListview1.expandGroup(i);
            }


            MsgLog.print("type=" + type + ", mPage=" + mPage + ", listdata_1 size=" + listdata_1.size() + ", BeenList size=" + messageList.size() + ", date=" + date);
            // Each type 1 result shows list 1 and hides lists 2 and 3.
            SwithListView(1);
        }

        if (type == 2) {
            // With no adapter for list 1, list 1 has nothing to show, so its title is hidden.
            if (adapter_1 == null) {
                tvRecently1.setVisibility(View.GONE);
            }

            if (adapter_2 == null) {
                listdata_2 = new ArrayList<>();
                listdata_2.add(new MsgRecentlyBean(messageList, date));

                adapter_2 = new RecentlyLogAdapter(getActivity(), listdata_2);
                adapter_2.setTag(1);
                elvListview2.setAdapter(adapter_2);
                if (month_2.length() == 6) {
                    tvRecently2.setText(MsgTimeUtils.get6FormMonth(month_2));
                }

                tv_load_more_2.setVisibility(View.VISIBLE);
                setHideOrShow(elvListview2);
            } else {
                listdata_2.add(new MsgRecentlyBean(messageList, date));
                adapter_2.notifyDataSetChanged();

                hideCenterDialog();
            }

            mPage_2 = mPage;
            MsgLog.print("type=" + type + ", mPage=" + mPage + ", listdata_2 size=" + listdata_2.size() + ", BeenList size=" + messageList.size() + ", date=" + date);

            SwithListView(2);

            for (int i = 0; i < listdata_2.size(); i++) {
                elvListview2.expandGroup(i);
            }

        }

        if (type == 3) {
            // With no adapter for list 2, list 2 has nothing to show, so its title is hidden.
            if (adapter_2 == null) {
                tvRecently2.setVisibility(View.GONE);
            }

            if (adapter_3 == null) {
                listdata_3 = new ArrayList<>();
                listdata_3.add(new MsgRecentlyBean(messageList, date));

                adapter_3 = new RecentlyLogAdapter(getActivity(), listdata_3);
                adapter_3.setTag(2);
                elvListview3.setAdapter(adapter_3);

                tv_load_more_3.setVisibility(View.VISIBLE);

                if (month_3.length() == 6) {
                    tvRecently3.setText(MsgTimeUtils.get6FormMonth(month_3));
                }
                setHideOrShow(elvListview3);
            } else {
                listdata_3.add(new MsgRecentlyBean(messageList, date));
                adapter_3.notifyDataSetChanged();

                hideCenterDialog();

            }

            MsgLog.print("type=" + type + ", mPage=" + mPage + ", listdata_3 size=" + listdata_3.size() + ", BeenList size=" + messageList.size() + ", date=" + date);
            SwithListView(3);

            mPage_3 = mPage;
            for (int i = 0; i < listdata_3.size(); i++) {
                elvListview3.expandGroup(i);
            }

        }

        MsgLog.print("mPage_1=" + mPage_1 + ", mpage2=" + mPage_2 + ", mpage3=" + mPage_3);
        if (messageList != null && messageList.size() < 5 ) {
            // 网络清单，当有某一天的记录小于5条的时候，多加载一天的数据
            if (type == 1) {
                // mPage_1 was just set to mPage, so mPage_1 + 1 and mPage + 1 index the same next
                // date. Example: 3 messages on page 0 with 4 dates requests date 1 as page 1, and
                // this repeats until a day has five or more messages or the dates run out.
                if ((mPage + 1)  < orderList1.size()) {
                    MsgLog.print("List.size()<5 多加载1天");

                    MsgLog.print("getOrderList orderList1 date=" + orderList1.get(mPage_1 + 1) + ", type=" + type + ", page=" + (mPage + 1) + "-----------------");
                    presenter.getOrderList(helper, orderList1.get(mPage_1 + 1), type, mPage + 1);
                }
                else {
                    // No dates are left in this list, so the chain ends here without moving on to
                    // the next list, unlike showDataListFailed.
                    isNotLoading = true;
                }

            }
            else if (type == 2) {
                if ((mPage + 1)  < orderList2.size()) {
                    MsgLog.print("List.size()<5 多加载1天");

                    MsgLog.print("getOrderList orderList2 date=" + orderList2.get(mPage_2 + 1) + ", type=" + type + ", page=" + (mPage + 1) + "-----------------");
                    presenter.getOrderList(helper, orderList2.get(mPage_2 + 1), type,  mPage+1);
                }
                else {
                    isNotLoading = true;
                }
            }
            else if(type == 3){
                if ((mPage + 1)  < orderList3.size()) {
                    MsgLog.print("List.size()<5 多加载1天");

                    MsgLog.print("getOrderList orderList3 date=" + orderList3.get(mPage_3 + 1) + ", type=" + type + ", page=" + (mPage + 1) + "-----------------");
                    presenter.getOrderList(helper, orderList3.get(mPage_3 + 1), type, mPage + 1);
                }
                else {
                    isNotLoading = true;
                }
            }
            else {
                isNotLoading = true;
            }

        } else {
            // A null message list or a day with at least five messages ends the chain.
            isNotLoading = true;
        }


        // Runs on every path, including when a follow-up request was just started.
        hideProgress();
    }

    /**
     * Marks the list for type as having nothing more to load; other values are ignored.
     */
    public void stopLoadCompleted(int type) {
        if (type == 1) {
            elvListview1.setLoadCompleted();
        } else if (type == 2) {
            elvListview2.setLoadCompleted();
        } else if (type == 3) {
            elvListview3.setLoadCompleted();
        }
    }

    // 切换列表的显示
    protected void SwithListView(int type) {
        hideNoData();//有数据后隐藏显示图片
        if (type == 1) {
            tvRecently1.setVisibility(View.VISIBLE);
            llRecently1.setVisibility(View.VISIBLE);
            srl.setVisibility(View.VISIBLE);

            elvListview2.setVisibility(View.GONE);
            elvListview3.setVisibility(View.GONE);

            iv_recently_1.setBackgroundResource(vstc.eye4zx.client.R.drawable.msg_down);
            iv_recently_2.setBackgroundResource(vstc.eye4zx.client.R.drawable.msg_up);
            iv_recently_3.setBackgroundResource(vstc.eye4zx.client.R.drawable.msg_up);

        } else if (type == 2) {
            tvRecently2.setVisibility(View.VISIBLE);
            llRecently2.setVisibility(View.VISIBLE);
            srl.setVisibility(View.GONE);
            elvListview2.setVisibility(View.VISIBLE);
            elvListview3.setVisibility(View.GONE);

            iv_recently_1.setBackgroundResource(vstc.eye4zx.client.R.drawable.msg_up);
            iv_recently_2.setBackgroundResource(vstc.eye4zx.client.R.drawable.msg_down);
            iv_recently_3.setBackgroundResource(vstc.eye4zx.client.R.drawable.msg_up);

        } else if (type == 3) {
            tvRecently3.setVisibility(View.VISIBLE);
            llRecently3.setVisibility(View.VISIBLE);
            srl.setVisibility(View.GONE);
            elvListview2.setVisibility(View.GONE);
            elvListview3.setVisibility(View.VISIBLE);

            iv_recently_1.setBackgroundResource(vstc.eye4zx.client.R.drawable.msg_up);
            iv_recently_2.setBackgroundResource(vstc.eye4zx.client.R.drawable.msg_up);
            iv_recently_3.setBackgroundResource(vstc.eye4zx.client.R.drawable.msg_down);

        }
    }

    @Override
    public void showProgress(int p) {
        MsgLog.print("showProgress----------------------------------" + p);
        progressHandler.sendEmptyMessage(p);
    }
    /**
     * Posted to the main looper; shows the head view with the refresh text but no percentage.
     */
    public void showProgressWithGress() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                headView.setVisibility(View.VISIBLE);
                tvLoadProgress.setText(getResources().getString(R.string.message_refresh));
            }
        });
    }
    @Override
    public void hideProgress() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (headView != null) {
                    headView.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Handler() uses the looper of the thread that constructs the fragment. Values up to 100 are
     * shown as text, so 45 gives the refresh string followed by 45%; exactly 100 then hides the
     * head, and values above 100 only make it visible.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (headView.getVisibility() != View.VISIBLE) {
                headView.setVisibility(View.VISIBLE);
            }
            if (null != tvLoadProgress && msg.what <= 100) {
                tvLoadProgress.setText(getResources().getString(R.string.message_refresh) + " " + msg.what + "%");
            }

            if (msg.what == 100) {
                headView.setVisibility(View.GONE);
            }

            int tag = msg.what;
        }
    };


    @Override
    public void onloadMore(int type) {

    }

    @Override
    public void showTempList(MsgRecentlyBean bean, int type, int mPage) {

    }

    // 重置列表数据与分页状态
    public void onClear() {
        isRealtimeData = false;
        adapter_temp = null;
        adapter_1 = null;
        adapter_2 = null;
        adapter_3 = null;

        if (listdata_temp != null) {
            listdata_temp.clear();
        }

        if (listdata_1 != null) {
            listdata_1.clear();
        }

        if (listdata_2 != null) {
            listdata_2.clear();
        }

        if (listdata_3 != null) {
            listdata_3.clear();
        }

        mPage_1 = 0;
        mPage_2 = 0;
        mPage_3 = 0;
        msgSelectorBean = null;
    }

    @Override
    public void onFragmentRusume() {

    }

    @Override
    public void onKeyBack() {

    }

    @Override
    public void showMonthTitle(final String temp1, final String temp2, final String temp3) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                month_1 = temp1;
                month_2 = temp2;
                month_3 = temp3;
                MsgLog.print("showMonthTitle month_1=" + month_1 + ", month_2=" + month_2 + ", month_3=" + month_3);

                tvRecently1.setText(month_1);
                tvRecently2.setText(month_2);
                tvRecently3.setText(month_3);
            }
        });
    }

    @Override
    public void showNoData() {
        if ((listdata_1 == null || listdata_1.size() == 0) && (listdata_2 == null || listdata_2.size() == 0) && (listdata_3 == null || listdata_3.size() == 0)) {
            //防止其他子线程对UI的操作
            MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    llListContent.setVisibility(View.VISIBLE);
                    alarmEmpty.setVisibility(View.VISIBLE);
                    helper.msg_selectAll();
                }
            });
        }
    }

    @Override
    public void hideNoData() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (alarmEmpty != null) {
                    alarmEmpty.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showDataListFailed(int type, int mPage) {
        printLog();

        // All three null means showOrderList never stored date lists, so there is no date left to
        // try.
        if (orderList1 == null && orderList2 == null && orderList3 == null) {
            MsgLog.print("showNoData");
            showNoData();
        } else {

            MsgLog.print("type=" + type + ", mPage=" + mPage + ", orderList1 size=" + orderList1.size() + ", orderList2 size=" + orderList2.size() + ", orderList3 size=" + orderList3.size());

            if (type == 1) {
                if (mPage + 1 < orderList1.size()) {
                    MsgLog.print("getOrderList orderList1 date=" + orderList1.get(mPage + 1) + ", type=" + 1 + ", page=" + (mPage + 1));
                    presenter.getOrderList(helper, orderList1.get(mPage + 1), 1, mPage + 1);
                } else {
                    if (orderList2 != null && orderList2.size() > 0) {
                        MsgLog.print("getOrderList orderList2 date=" + orderList2.get(0) + ", type=" + 2 + ", page=" + 0);
                        presenter.getOrderList(helper, orderList2.get(0), 2, 0);
                    } else if (orderList3 != null && orderList3.size() > 0) {
                        MsgLog.print("getOrderList orderList3 date=" + orderList3.get(0) + ", type=" + 3 + ", page=" + 0);
                        presenter.getOrderList(helper, orderList3.get(0), 3, 0);
                    } else {
                        if (adapter_1 != null || adapter_2 != null || adapter_3 != null) {

                            if (isCanShowToast) {
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.message_none));
                            }

                        } else {
                            MsgLog.print("showNoData");
                            showNoData();
                        }
                    }
                }
            } else if (type == 2) {
                if (mPage + 1 < orderList2.size()) {
                    MsgLog.print("getOrderList orderList2 date=" + orderList2.get(mPage + 1) + ", type=" + 2 + ", page=" + (mPage + 1));
                    presenter.getOrderList(helper, orderList2.get(mPage + 1), 2, mPage + 1);
                } else {

                    if (orderList3 != null && orderList3.size() > 0) {
                        MsgLog.print("getOrderList orderList3 date=" + orderList3.get(0) + ", type=" + 3 + ", page=" + 0);
                        presenter.getOrderList(helper, orderList3.get(0), 3, 0);
                    } else {
                        if (adapter_1 != null || adapter_2 != null || adapter_3 != null) {

                            if (isCanShowToast) {
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.message_none));
                                onloadMore(0);
                            }
                        } else {
                            MsgLog.print("showNoData");
                            showNoData();
                        }
                    }
                }
            } else if (type == 3) {
                if (mPage + 1 < orderList3.size()) {
                    MsgLog.print("getOrderList orderList3 date=" + orderList3.get(mPage + 1) + ", type=" + 3 + ", page=" + (mPage + 1));
                    presenter.getOrderList(helper, orderList3.get(mPage + 1), 3, mPage + 1);
                } else {
                    if (adapter_1 != null || adapter_2 != null || adapter_3 != null) {

                        if (isCanShowToast) {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.message_none));
                        }

                    } else {
                        MsgLog.print("showNoData");
                        showNoData();
                    }
                }
            }
        }
        // Set on every path, even when a new request was just started above.
        isNotLoading = true;
    }

    /**
     * Logs page indexes and list sizes, writing null for missing lists, to trace the load chain.
     */
    private void printLog() {
        MsgLog.print("mpage1=" + mPage_1 + "_____mpage2=" + mPage_2 + "_______mpage3=" + mPage_3);
        MsgLog.print("orderList1=" + (orderList1 != null ? orderList1.size() : "null")
                + "_____orderList2=" + (orderList2 != null ? orderList2.size() : "null")
                + "_______orderList3=" + (orderList3 != null ? orderList3.size() : "null"));
        if (listdata_1 != null) {
            MsgLog.print("listdata_1=" + listdata_1.size());
        } else {
            MsgLog.print("listdata_1=" + "null");
        }

        if (listdata_2 != null) {
            MsgLog.print("listdata_2=" + listdata_2.size());
        } else {
            MsgLog.print("listdata_2=" + "null");
        }

        if (listdata_3 != null) {
            MsgLog.print("listdata_3=" + listdata_3.size());
        } else {
            MsgLog.print("listdata_3=" + "null");
        }
    }

    @Override
    public void showMonthGroupData(List<FirstModel> data) {

    }

    // 显示toast提示框
    @Override
    public void showMsg(final String msg) {

        //防止其他子线程对UI的操作
        MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public final static int MSG_DELETE_CODE = 0x1234;
    public final static int FILTRATE_REQUEST_CODE = 0x3333;

    /**
     * Only a result from the filter screen that comes back with FILTRATE_REQUEST_CODE as its
     * result code counts; any other result leaves the lists as they are. It drops adapters and
     * group lists, hides all titles, headers and lists, and then asks the presenter to reload from
     * the database.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MsgLog.print("onActivityResult");

        if (requestCode == FILTRATE_REQUEST_CODE) {// 筛选页面返回
            if (resultCode == FILTRATE_REQUEST_CODE) {
                adapter_1 = null;
                adapter_2 = null;
                adapter_3 = null;

                listdata_1 = null;
                listdata_2 = null;
                listdata_3 = null;

                tvRecently1.setVisibility(View.GONE);
                tvRecently2.setVisibility(View.GONE);
                tvRecently3.setVisibility(View.GONE);

                llRecently1.setVisibility(View.GONE);
                llRecently2.setVisibility(View.GONE);
                llRecently3.setVisibility(View.GONE);

                srl.setVisibility(View.GONE);

                elvListview2.setVisibility(View.GONE);
                elvListview3.setVisibility(View.GONE);

                showCenterDialog();
                presenter.loadDataFormDb(getActivity());
            }
        }
    }

    /**
     * The request code ties the filter screen's result to onActivityResult.
     */
    public void goFiltrate() {
        Intent intent = new Intent(getActivity(), LMessageFiltrateActivity.class);
        startActivityForResult(intent, FILTRATE_REQUEST_CODE);
    }


    private void hideCenterDialog() {
    }

    private void showCenterDialog() {
    }

    /**
     * Listeners read this field only when they fire, so a callback set after setHideOrShow still
     * takes effect.
     */
    public void setIsHideBottomBarCall(ActionCall<Boolean> isHideBottomBarCall) {
        this.isHideBottomBarCall = isHideBottomBarCall;
    }

    /**
     * Forwards the list's scroll direction to isHideBottomBarCall, passing true when isup is true
     * and false otherwise; nothing happens while no callback is set. Called when each list's
     * adapter is first built.
     */
    public void setHideOrShow(LoadMoreListView listView) {
        listView.setmScorllMoreListenner(new RxOnFinishListenner<Boolean>() {
            @Override
            public void onFinish(Boolean isup) {
                if (!isup) {
                    if (isHideBottomBarCall != null) {
                        isHideBottomBarCall.call(false);
                    }
                } else {
                    if (isHideBottomBarCall != null) {
                        isHideBottomBarCall.call(true);
                    }
                }
            }
        });
        hideCenterDialog();
    }

    /**
     * The header row, arrow and title of each list all select that list; any other view id matches
     * no case and does nothing.
     */
    @Override
    public void onClick(View v) {
        v.getId();
        switch (v.getId()) {
            case vstc.eye4zx.client.R.id.ll_recently_select_1:
                SwithListView(1);
                break;
            case vstc.eye4zx.client.R.id.iv_recently_1:
                SwithListView(1);
                break;
            case vstc.eye4zx.client.R.id.tv_recently_1:
                SwithListView(1);
                break;
            case vstc.eye4zx.client.R.id.ll_recently_select_2:
                SwithListView(2);
                break;
            case vstc.eye4zx.client.R.id.iv_recently_2:
                SwithListView(2);
                break;
            case vstc.eye4zx.client.R.id.tv_recently_2:
                SwithListView(2);
                break;
            case vstc.eye4zx.client.R.id.ll_recently_select_3:
                SwithListView(3);
                break;
            case vstc.eye4zx.client.R.id.iv_recently_3:
                SwithListView(3);
                break;
            case vstc.eye4zx.client.R.id.tv_recently_3:
                SwithListView(3);
                break;
        }
    }

}
