/*
 * Shows two message tabs, camera alarm messages and server system news, and doubles as the screen
 * that lists cameras whose firmware differs from the server's. onCreate registers two broadcast
 * receivers, binds BridgeService and queues a load of stored alarm rows; once the service
 * connects, initView runs on a worker thread and asks the service for each camera's system data,
 * and the replies feed a per-device firmware query. Worker threads and async tasks do not touch
 * views themselves: they post numbered messages to alaemHandler (message lists), upgreadHandler
 * (queueing firmware checks) or handler (upgrade list), all of which are created on the main
 * thread and so run their cases there. The lists frmwares, alarmInfos and managerNewsItems are
 * shared between those threads and the adapters, and DatabaseUtil is opened and closed around each
 * use, sometimes across a message hop.
 */
package vstc.eye4zx.client;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import object.p2pipcam.adapter.AlarmInfoAdapter;
import object.p2pipcam.adapter.SaftFirmwareAdapter;
import object.p2pipcam.adapter.SystemNewsAdapter;
import object.p2pipcam.bean.AlarmInfoBean;
import object.p2pipcam.bean.FrimwareUpgradeInfo;
import object.p2pipcam.bean.ManagerNewsBean;
import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.HomeWatcher;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MyAccountNameSharedPreferenceUtil;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.PullToRefreshView;
import object.p2pipcam.utils.PullToRefreshView.OnFooterRefreshListener;
import object.p2pipcam.utils.PullToRefreshView.OnHeaderRefreshListener;
import object.p2pipcam.utils.PullToRefreshViewHead;
import object.p2pipcam.utils.PullToRefreshViewHead.OnHeaderToRefreshListener;
import object.p2pipcam.utils.SlideViewGroup;
import object.p2pipcam.utils.SlideViewGroup.onItemChangeListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.catcherror.MyApplication;
import vstc.eye4zx.client.BridgeService.ControllerBinder;
import vstc.eye4zx.client.CameraAndNVSControlActivity.UpgradeListUpInterface;
import vstc.eye4zx.activity.CFirmWareUpgradeActivity;
import vstc.eye4zx.net.WebData;

public class CamerListViewActivity extends GlobalActivity implements
		OnItemClickListener, OnHeaderToRefreshListener,
		OnHeaderRefreshListener, OnFooterRefreshListener,
		UpgradeListUpInterface {
	public static final String ConnectionURL = "http://api.firmware.example/2.0/services/Checkfirmware?wsdl";
	public static final boolean D = true;
	/**
	 * Bundle keys that setPPPPMsgNotifyData writes and PPPPMsgHandler reads back.
	 */
	private static final String STR_DID = "did";
	private static final String STR_MSG_PARAM = "msgparam";

	private Context cx;
	private DatabaseUtil dbUtil = null;
	/**
	 * Reused as a scratch bean: each cursor row read by alaemHandler builds a new instance and
	 * stores it here before adding it to a list.
	 */
	private AlarmInfoBean alarmInfo = new AlarmInfoBean();
	/**
	 * Backs alarmInfoAdapter; alaemHandler edits it in place (clear and addAll) rather than
	 * replacing it, so the adapter keeps seeing the same list after notifyDataSetChanged.
	 */
	private List<AlarmInfoBean> alarmInfos = new ArrayList<AlarmInfoBean>();
	private SystemNewsAdapter sysNewsAdapter;
	private ManagerNewsBean managerNews = null;
	/**
	 * Replaced by a new list in message 7 and in resetSystemNewsData, which is why messages 4 and
	 * 8 build a fresh SystemNewsAdapter instead of notifying the old one.
	 */
	private List<ManagerNewsBean> managerNewsItems = null;
	private AlarmInfoAdapter alarmInfoAdapter;
	private TextView title_1, title_2;
	private ImageView title_bg_1, title_bg_2;
	private RelativeLayout r1, r2;
	private RelativeLayout rlAlarmMsg, rlSysMsg;
	private RelativeLayout rlAlarmMsgTip, rlSysMsgTip;
	private RelativeLayout back;
	private TextView tvAlarmGetDataFail, tvSysGetDataFail;
	private ProgressBar pbAlarmMsg, pbSysMsg;
	/**
	 * Country code of the default locale, sent with each firmware query.
	 */
	private String language; // 语言标记
	private PullToRefreshView ptrvAlarm;
	private PullToRefreshViewHead ptrvSys;
	/**
	 * Oldest point, as yyyyMMddHHmmss, that alarm paging has reached: getAlarmData sets it to
	 * seven days ago and each footer refresh moves it back another seven days.
	 */
	private String lastTime;
	private ListView lvSys;
	private ListView lvAlarm;
	private Map<String, String> map;
	/**
	 * Reset to 0 by every full alarm reload.
	 */
	private int pageNum = 0;
	/**
	 * Guards the single start of initView, whichever comes first of the service connecting, a
	 * click on the system tab or a swipe to it; onCreate sets it true and the first of those sets
	 * it false.
	 */
	private boolean isFristComing = true;
	/**
	 * While true, ResolveAlarmAsyncTask clears stored alarms before inserting and reports progress
	 * states; onPostExecute clears it and the alarm retry click sets it again.
	 */
	private boolean isFristConingAlarm = true;
	/**
	 * Lets GetFirmwareData post handler message 1 once, on the first device found needing an
	 * upgrade, before its message 2.
	 */
	private boolean isFristCamera = true;
	/**
	 * Shorter screen side in pixels; alarm rows get a fifth of it, firmware rows a quarter, so on
	 * a 1080 x 1920 screen wh is 1080, giving 216 and 270.
	 */
	private int wh;

	private TextView footTip;
	private SlideViewGroup svgMsg;
	/**
	 * Runs GetFirmwareData tasks, at most five network queries at once; onDestroy shuts it down.
	 */
	private ExecutorService upgradeFirmware = Executors.newFixedThreadPool(5);
	private SaftFirmwareAdapter firmwareAdapter;
	private TpushAddMessageReceiver myReceiver;
	/**
	 * Devices whose firmware differs from the server's; the same list is shown by firmwareAdapter,
	 * handed to CFirmWareUpgradeActivity and refilled by UpTopUpgradeReceiver.
	 */
	private ArrayList<FrimwareUpgradeInfo> frmwares = new ArrayList<FrimwareUpgradeInfo>();
	private FrimwareUpgradeInfo frmware;
	private Button btn_onup; // 一键升级

	private RelativeLayout rl_oneup;
	private TextView tvUpgreadTip;
	/**
	 * Lets handler message 5 wait one extra round before showing the up-to-date text.
	 */
	private boolean isNeedupdate = false;

	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogTools.e("onbind serivice connect");
			ControllerBinder myBinder = (ControllerBinder) service;
			bridgeService = myBinder.getBridgeService();
			if (bridgeService != null) {
				// Only the first connection starts the system-message load and firmware check, and
				// it also schedules handler message 5 for five seconds later, which shows the
				// up-to-date text unless handler message 1 removes it first.
				if (isFristComing) {
					isFristComing = false;

					initView in = new initView();
					new Thread(in).start();
					handler.sendEmptyMessageDelayed(5, 5000);
				}
			}
		}
	};
	/**
	 * Main-thread dispatcher for the message lists: 2 reloads alarms from the database, 3 appends
	 * alarms from a cursor, 4 binds system news and refetches it, 5 reports a network failure, 6
	 * starts an alarm fetch, 7 reads stored system news, 8 shows and stores fetched news, 9 and 10
	 * drive the upgrade tip, 11 and 12 set alarm failure texts.
	 */
	private Handler alaemHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			// Opens the database itself, reads every stored alarm row and replaces alarmInfos with
			// them; an empty table shows the tip area instead of the list.
			case 2:
				dbUtil.open();
				Cursor cur = dbUtil.queryAllAlarmInfo();
				List<AlarmInfoBean> listAlarmInfos = new ArrayList<AlarmInfoBean>();
				while (cur.moveToNext()) {
					String uid = cur.getString(cur.getColumnIndex("did"));
					String zs = cur.getString(cur.getColumnIndex("zs"));
					String dz = cur.getString(cur.getColumnIndex("dz"));
					String bm = cur.getString(cur.getColumnIndex("bm"));
					String date = cur.getString(cur.getColumnIndex("createtime"));
					String cnum = cur.getString(cur.getColumnIndex("cnum"));
					String type = cur.getString(cur.getColumnIndex("type"));
					alarmInfo = new AlarmInfoBean(uid, zs, dz, bm, date, cnum,
							type);
					listAlarmInfos.add(alarmInfo);
					Log.e("时间格式", date);
				}
				cur.close();
				dbUtil.close();
				if (listAlarmInfos.size() > 0) {
					rlAlarmMsgTip.setVisibility(View.GONE);
					ptrvAlarm.setVisibility(View.VISIBLE);
				} else {
					rlAlarmMsgTip.setVisibility(View.VISIBLE);
					ptrvAlarm.setVisibility(View.GONE);
				}
				// Clearing then adding keeps the instance the adapter holds.
				alarmInfos.clear();
				alarmInfos.addAll(listAlarmInfos);
				alarmInfoAdapter.notifyDataSetChanged();
				break;
			case 3:
				// Appends to the rows already shown without clearing them.
				Cursor cur1 = (Cursor) msg.obj;
				List<AlarmInfoBean> listAlarmInfos1 = new ArrayList<AlarmInfoBean>();
				while (cur1.moveToNext()) {
					String uid = cur1.getString(cur1.getColumnIndex("did"));
					String zs = cur1.getString(cur1.getColumnIndex("zs"));
					String dz = cur1.getString(cur1.getColumnIndex("dz"));
					String bm = cur1.getString(cur1.getColumnIndex("bm"));
					String date = cur1
							.getString(cur1.getColumnIndex("createtime"));
					String cnum = cur1.getString(cur1.getColumnIndex("cnum"));
					String type = cur1.getString(cur1.getColumnIndex("type"));
					alarmInfo = new AlarmInfoBean(uid, zs, dz, bm, date, cnum,
							type);
					listAlarmInfos1.add(alarmInfo);
				}
				alarmInfos.addAll(listAlarmInfos1);
				alarmInfoAdapter.notifyDataSetChanged();
				break;
			// Binds the rows just read from the database first, then resetSystemNewsData fetches
			// from the server and, on success, message 8 rebinds with the fetched list.
			case 4:
				sysNewsAdapter = new SystemNewsAdapter(cx, managerNewsItems);
				lvSys.setAdapter(sysNewsAdapter);
				resetSystemNewsData();
				break;
			case 5:// 网络不可用信息提示
				// The failure text replaces the spinner only while the system tip area is on
				// screen; the toast is shown either way.
				if (rlSysMsgTip.isShown()) {
					pbSysMsg.setVisibility(View.GONE);
					tvSysGetDataFail.setText(getResources().getString(
							R.string.net_connection_faile));
					tvSysGetDataFail.setVisibility(View.VISIBLE);
				}
				Toast.makeText(cx, R.string.net_connection_faile,
						Toast.LENGTH_LONG).show();
				break;
			case 6:// 获取7天报警信息
				// Expects a Bundle holding start, end and username; without a user name no fetch
				// starts.
				Bundle b = (Bundle) msg.obj;
				String startTime = b.getString("start");
				String endTime = b.getString("end");
				String userName = b.getString("username");
				if (userName != null) {
					new Thread(new GetServiceAlarmMessage(startTime, endTime,
							userName)).start();
				} else {
					Log.e("CamerListViewActivity", "这里产生登录成功却没有得到用户名的未知错误");
				}
				break;
			case 7:// 读取本地保存的系统消息
				// The sender opened dbUtil and the cursor and left both open, so this case must
				// close them once the rows are read.
				Cursor curSys = (Cursor) msg.obj;
				managerNewsItems = new ArrayList<ManagerNewsBean>();
				while (curSys.moveToNext()) {
					String newsid = curSys.getString(curSys
							.getColumnIndex("newsid"));
					String newstype = curSys.getString(curSys
							.getColumnIndex("newstype"));
					String cntitle = curSys.getString(curSys
							.getColumnIndex("cntitle"));
					String ustitle = curSys.getString(curSys
							.getColumnIndex("ustitle"));
					String cncontent = curSys.getString(curSys
							.getColumnIndex("cncontent"));
					String uscontent = curSys.getString(curSys
							.getColumnIndex("uscontent"));
					String postdate = curSys.getString(curSys
							.getColumnIndex("postdate"));
					String isread = curSys.getString(curSys
							.getColumnIndex("isread"));
					managerNews = new ManagerNewsBean(newsid, newstype,
							cntitle, ustitle, cncontent, uscontent, postdate,
							isread);
					managerNewsItems.add(managerNews);
				}
				curSys.close();
				dbUtil.close();
				// With no stored rows the tip area stays as it was and the list stays hidden.
				if (managerNewsItems.size() > 0) {
					rlSysMsgTip.setVisibility(View.GONE);
					ptrvSys.setVisibility(View.VISIBLE);
				}
				alaemHandler.sendEmptyMessage(4);
				break;
			case 8:// 刷新系统消息
				// Posted by resetSystemNewsData after a successful parse, so managerNewsItems now
				// holds the server's list; an empty list shows the no-news text.
				if (managerNewsItems.size() > 0) {
					rlSysMsgTip.setVisibility(View.GONE);
					if (!ptrvSys.isShown()) {
						ptrvSys.setVisibility(View.VISIBLE);
					}
				} else {
					if (!rlSysMsgTip.isShown()) {
						rlSysMsgTip.setVisibility(View.VISIBLE);
					}
					pbSysMsg.setVisibility(View.GONE);
					tvSysGetDataFail.setText(getResources().getString(
							R.string.msg_centure_nosys));
					tvSysGetDataFail.setVisibility(View.VISIBLE);
					ptrvSys.setVisibility(View.GONE);
				}
				sysNewsAdapter = new SystemNewsAdapter(cx, managerNewsItems);
				lvSys.setAdapter(sysNewsAdapter);
				// Deletes the stored news and inserts every fetched row, so the table mirrors the
				// last successful fetch and is read back by message 7 next time.
				dbUtil.open();
				dbUtil.delSysMsgInfo();
				if (managerNewsItems != null) {
					for (int i = 0; i < managerNewsItems.size(); i++) {
						String newid = managerNewsItems.get(i).getNewsId();
						String newstype = managerNewsItems.get(i)
								.getNewsType();
						String cntitle = managerNewsItems.get(i)
								.getChinaNewsTitle();
						String ustitle = managerNewsItems.get(i)
								.getUsaNewsTitle();
						String cncontent = managerNewsItems.get(i)
								.getChinaNewsContent();
						String uscontent = managerNewsItems.get(i)
								.getUsaNewsContent();
						String postdate = managerNewsItems.get(i)
								.getPostDate();
						String isread = managerNewsItems.get(i).getIsRead();
						dbUtil.insertSysMsgInfo(newid, newstype, cntitle,
								ustitle, cncontent, uscontent, postdate, isread);
					}
				}
				dbUtil.close();
				break;
			case 9:
				tvUpgreadTip.setVisibility(View.VISIBLE);
				break;
			case 10:
				String upgreadCotent = (String) msg.obj;
				tvUpgreadTip.setText(upgreadCotent);
				break;
			case 11:
				Toast.makeText(cx, R.string.net_connection_faile,
						Toast.LENGTH_LONG).show();
				// The failure text is shown only while the alarm list is hidden, so rows already
				// on screen stay visible.
				if (!ptrvAlarm.isShown()) {
					tvAlarmGetDataFail.setVisibility(View.VISIBLE);
					tvAlarmGetDataFail.setText(getResources().getString(
							R.string.userset_data_getfail));
					pbAlarmMsg.setVisibility(View.GONE);
				}
				break;
			case 12:
				tvAlarmGetDataFail.setVisibility(View.VISIBLE);
				tvAlarmGetDataFail.setText(getResources().getString(
						R.string.upgrade_for_one_nodata));
				pbAlarmMsg.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * startTime must be all decimal digits, since Long.parseLong throws NumberFormatException
	 * otherwise; the 14-digit yyyyMMddHHmmss strings callers pass fit in a long.
	 */
	public void getWebData(String startTime, String endTime) {
		Long start = Long.parseLong(startTime);

		String s = "" + start;

		String userName = MySharedPreferenceUtil.getString(cx, "accountname",
				null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("info", "CamerListViewActivity oncrate");
		setContentView(R.layout.camera_listview_message);
		cx = this;
		isFristComing = true;
		language = Locale.getDefault().getCountry();
		MyApplication.getInstance().addActivity(this);
		// Registers this activity for upgradedata callbacks.
		CameraAndNVSControlActivity.setUpgradeListUpInterface(this);
		myReceiver = new TpushAddMessageReceiver();
		IntentFilter filter = new IntentFilter("com.message.add.items");
		// Receives com.message.add.items to pull newer alarms.
		registerAppReceiver(myReceiver, filter);
		// 广播接收器
		upTopUpgradeReceiver = new UpTopUpgradeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.uptopupgrade");
		registerAppReceiver(upTopUpgradeReceiver, intentFilter);

		// findView below must run before bindService and before the queued message 2 is handled,
		// since the connection callback and that message touch the views and adapter it creates.
		dbUtil = new DatabaseUtil(this);

		findView();

		Intent service = new Intent(this, BridgeService.class);
		bindService(service, conn, Context.BIND_AUTO_CREATE);

		getAlarmData();
	}

	private void registerAppReceiver(BroadcastReceiver receiver,
			IntentFilter filter) {
		// From Android 13 (API 33) the receivers are registered as not exported, so broadcasts
		// from other apps do not reach them; older versions take no flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * Queues message 2 to show stored alarms, then sets lastTime to the current time minus seven
	 * days in yyyyMMddHHmmss, the starting point for footer paging.
	 */
	private void getAlarmData() {
		pageNum = 0;
		Message mes = alaemHandler.obtainMessage();
		mes.what = 2;
		mes.sendToTarget();

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -7);
		Date curDate = new Date(calendar.getTimeInMillis());
		String str = formatter.format(curDate);
		lastTime = str;
	}

	@Override
	public void onResume() {
		super.onResume();
		String curr_pwd = MySharedPreferenceUtil.getString(this, "lock_pwd",
				null);
		boolean isStart = MySharedPreferenceUtil.getBoolean(this, "start_home",
				false);
		// With start_home set and a lock password stored, the lock screen is shown on every
		// resume.
		if (MySharedPreferenceUtil.getBoolean(this, "start_home", false) == true) {

			if (MySharedPreferenceUtil.getString(this, "lock_pwd", null) != null) {
				HomeWatcher.startLockActivity(this);
			}

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		checkSameDid = null;

		// Undoes both registrations made in onCreate.
		unregisterReceiver(myReceiver);
		unregisterReceiver(upTopUpgradeReceiver);

		if (bridgeService != null) {
			bridgeService.unbindSetNull("CamerListViewActivity");
		}

		unbindService(conn);
		// Drops queued firmware checks; shutdown stops the pool taking new GetFirmwareData tasks
		// but lets running ones finish.
		upgreadHandler.removeMessages(1);
		upgradeFirmware.shutdown();
	}

	private void findView() {
		title_1 = (TextView) findViewById(R.id.tv_1);
		title_2 = (TextView) findViewById(R.id.tv_2);

		title_bg_1 = (ImageView) findViewById(R.id.title_1);
		title_bg_2 = (ImageView) findViewById(R.id.title_2);
		r1 = (RelativeLayout) findViewById(R.id.r1);
		r2 = (RelativeLayout) findViewById(R.id.r2);
		// Index 0 selects the alarm tab and 1 the system tab.
		r1.setOnClickListener(new MyOnClickListener(0));
		r2.setOnClickListener(new MyOnClickListener(1));

		rl_oneup = (RelativeLayout) findViewById(R.id.rl_oneup);
		btn_onup = (Button) findViewById(R.id.btn_onup);
		btn_onup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands every listed device to the adapter's one-key upgrade and hides the one-key
				// bar; nothing happens before handler message 1 has built the adapter.
				if (firmwareAdapter != null) {
					firmwareAdapter.oneKeyUpgrade();
					rl_oneup.setVisibility(View.GONE);
					firmwareAdapter.notifyDataSetChanged();
					LogTools.e("firmwareAdapter != null");
				} else {
					LogTools.e("firmwareAdapter == null");
				}

			}
		});

		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		svgMsg = (SlideViewGroup) findViewById(R.id.svg_msg);
		svgMsg.setOnItemChangeListener(new onItemChangeListener() {
			@Override
			public void onItemChange(int curItem) {
				// Only pages 0 and 1 change anything; page 1 does the same as a click on the
				// system tab, including the single start of initView.
				switch (curItem % 3) {
				case 0:
					rlAlarmMsg.setVisibility(View.VISIBLE);
					rlSysMsg.setVisibility(View.GONE);

					svgMsg.setCurItem(0);
					title_1.setTextColor(getResources().getColor(
							R.color.color_startcode_bg));
					title_bg_1.setVisibility(View.VISIBLE);
					title_2.setTextColor(getResources().getColor(
							R.color.color_huise));
					title_bg_2.setVisibility(View.GONE);
					break;
				case 1:
					rlAlarmMsg.setVisibility(View.GONE);
					rlSysMsg.setVisibility(View.VISIBLE);
					svgMsg.setCurItem(1);
					if (isFristComing) {
						isFristComing = false;

						initView in = new initView();
						new Thread(in).start();
					}
					title_1.setTextColor(getResources().getColor(
							R.color.color_huise));
					title_bg_1.setVisibility(View.GONE);
					title_2.setTextColor(getResources().getColor(
							R.color.color_startcode_bg));
					title_bg_2.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		});
		svgMsg.setItemCount(1);
		svgMsg.setCurItem(0);
		rlAlarmMsg = (RelativeLayout) findViewById(R.id.rl_alaem_msg);
		rlSysMsg = (RelativeLayout) findViewById(R.id.rl_sys_msg);
		rlAlarmMsgTip = (RelativeLayout) findViewById(R.id.rl_alam_msg_tip);
		rlSysMsgTip = (RelativeLayout) findViewById(R.id.rl_sys_msg_tip);
		tvAlarmGetDataFail = (TextView) findViewById(R.id.tv_getdata_fail_alaem);
		tvAlarmGetDataFail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry fetches the last seven days up to now and sets isFristConingAlarm again,
				// so the next result clears stored alarms and drives the progress states; the
				// spinner replaces the failure text meanwhile.
				dbUtil.open();
				// get web server data
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.DATE, -7);
				Date curDate = new Date(calendar.getTimeInMillis());
				String str = formatter.format(curDate);
				getWebData(str, getCurTime());
				dbUtil.close();
				isFristConingAlarm = true;
				tvAlarmGetDataFail.setVisibility(View.GONE);
				pbAlarmMsg.setVisibility(View.VISIBLE);
			}
		});
		tvSysGetDataFail = (TextView) findViewById(R.id.tv_getdata_fail_sys);
		tvSysGetDataFail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the database and hands the cursor to message 7, which closes both after
				// reading.
				pbSysMsg.setVisibility(View.VISIBLE);
				tvSysGetDataFail.setVisibility(View.GONE);
				dbUtil.open();
				Cursor cur = dbUtil.queryAllSysMsgInfo();
				Message msg = alaemHandler.obtainMessage();
				msg.obj = cur;
				msg.what = 7;
				msg.sendToTarget();
			}
		});

		pbAlarmMsg = (ProgressBar) findViewById(R.id.pb_alaem_msg);
		pbSysMsg = (ProgressBar) findViewById(R.id.pb_sys_msg);
		// The system spinner stays until message 5 or 8 changes the tip area.
		pbSysMsg.setVisibility(View.VISIBLE);

		ptrvAlarm = (PullToRefreshView) findViewById(R.id.ptrv_alarm_msg);
		ptrvAlarm.setOnHeaderRefreshListener(this);
		ptrvAlarm.setOnFooterRefreshListener(this);
		lvAlarm = (ListView) findViewById(R.id.lv_msg_alarm);
		ptrvSys = (PullToRefreshViewHead) findViewById(R.id.ptrv_sys_msg);
		ptrvSys.setStringRes(R.string.last_update_sys_alarm,
				R.string.pull_to_refresh_pull_label_sys_alarm,
				R.string.pull_to_refresh_release_label_sys_alarm,
				R.string.pull_to_refresh_refreshing_label_sys_alarm,
				R.string.pull_to_refresh_footer_release_label,
				R.string.pull_to_refresh_footer_pull_label,
				R.string.pull_to_refresh_footer_refreshing_label);
		ptrvSys.setOnHeaderToRefreshListener(this);

		tvUpgreadTip = (TextView) findViewById(R.id.tv_firmware_upgread_tip);
		// Opens the upgrade screen with the current list; a result code of 1209 then hides this
		// tip.
		tvUpgreadTip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CamerListViewActivity.this,
						CFirmWareUpgradeActivity.class);
				intent.putParcelableArrayListExtra("firmware", frmwares);
				startActivityForResult(intent, 1209);
			}
		});
		lvSys = (ListView) findViewById(R.id.lv_msg_sys);

		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		// Uses the shorter side so row sizes do not change with orientation.
		wh = width <= height ? width : height;
		alarmInfoAdapter = new AlarmInfoAdapter(cx, alarmInfos, wh / 5);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		Log.i("info", "cameraListView position:" + position);
		// position indexes LocalCameraData.listItems directly; pppp_status must be an Integer and
		// camera_type_link a numeric string, or the unboxing or parseInt throws.
		Map<String, Object> mapItem = LocalCameraData.listItems.get(position);
		int sta = (Integer) mapItem.get("pppp_status");
		String name = (String) mapItem.get("camera_name");
		String did = (String) mapItem.get("cameraid");
		String user = (String) mapItem.get("camera_user");
		String pwd = (String) mapItem.get("camera_pwd");
		String deviceType = (String) mapItem.get("camera_type_link");
		Intent intentVid;
		// Type 0 opens the camera alarm log, any other type the sensor alarm log.
		if (Integer.parseInt(deviceType) == 0) {
			intentVid = new Intent(this, AlarmLogActivity.class);
		} else {
			intentVid = new Intent(this, SensorAlrmLogActivity.class);
		}
		intentVid.putExtra("camera_name", name);
		intentVid.putExtra("pppp_status", sta);
		intentVid.putExtra("cameraid", did);
		intentVid.putExtra("camera_pwd", pwd);
		intentVid.putExtra("camera_user", user);
		startActivity(intentVid);
	}

	public void setPPPPMsgNotifyData(String did, int type, int param) {
		// Packs did and param into a Bundle and sends type as the message code, to be unpacked on
		// the main thread by PPPPMsgHandler.
		Bundle bd = new Bundle();
		Message msg = PPPPMsgHandler.obtainMessage();
		msg.what = type;
		bd.putInt(STR_MSG_PARAM, param);
		bd.putString(STR_DID, did);
		msg.setData(bd);
		PPPPMsgHandler.sendMessage(msg);
	}

	private Handler PPPPMsgHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bd = msg.getData();
			int msgParam = bd.getInt(STR_MSG_PARAM);
			int msgType = msg.what;
			String did = bd.getString(STR_DID);
		}
	};
	/**
	 * Dids already queued for a firmware check, so repeated status callbacks for one device start
	 * one query.
	 */
	private List<String> checkSameDid = new ArrayList<String>();

	private Handler upgreadHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Carries a Bundle with sysver and did; the query runs on the pool so the network call
			// stays off the main thread.
			case 1: // 检查设备固件版本
				Bundle bundle = (Bundle) msg.obj;
				String LocalSysver = bundle.getString("sysver");
				String did = bundle.getString("did");
				upgradeFirmware.execute(new GetFirmwareData(LocalSysver, did));
				break;
			}
		}
	};

	public void CallBack_CameraStatusParams(String did, String sysver,
			String devname, String devid, String appver, String oemid,
			int alarmstatus, int sdcardstatus, int sdcardtotalsize,
			int sdcardremainsize) {
		LogTools.e("CallBack_CameraStatusParams" + devname + "==sysver:"
				+ sysver + "==devid:" + devid + "==appver:" + appver
				+ "===oemid:" + oemid);
		// A null or empty oemid is stored as OEM.
		oemID = oemid;
		if (oemID == null || oemID.equals("")) {
			oemID = "OEM";
		}
		// Linear scan; a did already seen returns here, for example the second status callback for
		// the same camera.
		for (int i = 0; i < checkSameDid.size(); i++) { // 检测重复设备
			if (checkSameDid.get(i).equals(did)) {
				return;
			}
		}

		Bundle bundle = new Bundle();
		bundle.putString("sysver", sysver);
		bundle.putString("did", did);
		// Recorded before posting, so a callback that arrives while the query is still queued is
		// skipped too.
		checkSameDid.add(did);
		Message msg = upgreadHandler.obtainMessage();
		msg.what = 1;
		msg.obj = bundle;
		msg.sendToTarget();
	}

	UpTopUpgradeReceiver upTopUpgradeReceiver;

	private String oemID;

	/**
	 * 计算指定日期之前若干天的日期
	 * 
	 * @param day
	 *            日期(yyyyMMddHHmmss)
	 * @param dayAddNum
	 *            天数
	 * @return String 返回日期
	 */
	public static String getDateStr(String day, int dayAddNum) {
		// Subtracts dayAddNum whole days in milliseconds, so 7 moves the time back 604,800,000 ms;
		// the product is int arithmetic and is exact only up to 24 days, and an unparsable day
		// leaves nowDate null so the subtraction throws NullPointerException.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		Date nowDate = null;
		try {
			nowDate = df.parse(day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date newDate2 = new Date(nowDate.getTime() - dayAddNum * 24 * 60 * 60
				* 1000);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateOk = simpleDateFormat.format(newDate2);
		return dateOk;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, the value the upgrade screen returns, not on the request code.
		switch (resultCode) {
		case 1209:
			tvUpgreadTip.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Log.e("vst", "onFooterRefresh");
		// Fetches the seven days before lastTime, then moves lastTime back by the same seven days,
		// so each pull reaches one week further; the footer spinner closes after two seconds
		// whatever the fetch does.
		getWebData(getDateStr(lastTime, 7), lastTime);

		lastTime = getDateStr(lastTime, 7);
		ptrvAlarm.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrvAlarm.onFooterRefreshComplete();
			}
		}, 2000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		Log.e("vst", "onHeaderRefresh");
		pageNum = 0;
		dbUtil.open();
		Cursor cur = dbUtil.queryLastAlarmInfo();
		String createtime = null;
		// Keeps the createtime of the last row the cursor returns; an empty table leaves it null
		// and no fetch is made.
		while (cur.moveToNext()) {
			createtime = cur.getString(cur.getColumnIndex("createtime"));
			Log.e("vst", "createtime" + createtime);
		}
		cur.close();
		dbUtil.close();
		if (createtime != null) {
			getWebData(createtime, getCurTime());
		}
		ptrvAlarm.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrvAlarm.onHeaderRefreshComplete();
			}
		}, 2000);
	}

	@Override
	public void onHeaderToRefresh(PullToRefreshViewHead view) {
		// Refetches system news and closes the header after two seconds, independent of when the
		// fetch ends.
		resetSystemNewsData();
		ptrvSys.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrvSys.onHeaderToRefreshComplete();
			}
		}, 2000);
	}

	/**
	 * 获取系统消息
	 * */

	public void resetSystemNewsData() {
		// A new list is assigned on the main thread before the worker starts; the worker fills it
		// and message 8 then reads it.
		managerNewsItems = new ArrayList<ManagerNewsBean>();
		new Thread(new Runnable() {
			public void run() {
				String[] params = new String[] { "showNews",
						"{APP-KEY-PLACEHOLDER}" };
				String result = WebData.sendHttpMessge("showNews", params);
				if (result != null) {
					try {
						JSONObject obj = new JSONObject(result);
						int ret = obj.optInt("ret");
						int errcode = obj.optInt("errcode");
						// optInt yields 0 for a missing field, so a reply lacking ret or errcode
						// counts as success as long as the showNews array is there; a missing
						// array throws JSONException and falls through to message 5.
						if (ret == 0 && errcode == 0) {
							JSONArray array = obj.getJSONArray("showNews");
							int size = array.length();
							JSONObject news;
							for (int i = 0; i < size; i++) {
								news = array.getJSONObject(i);
								managerNews = new ManagerNewsBean();
								managerNews.setNewsId(news.optString("Newsid"));
								managerNews.setNewsType(news
										.optString("News_Type"));
								managerNews.setChinaNewsTitle(news
										.optString("china_Newstitle"));
								managerNews.setUsaNewsTitle(news
										.optString("usa_Newstitle"));
								managerNews.setChinaNewsContent(news
										.optString("china_Newscontent"));
								managerNews.setUsaNewsContent(news
										.optString("usa_Newscontent"));
								managerNews.setPostDate(news
										.optString("PostDate"));
								managerNews.setIsRead(news.optString("isRead"));
								managerNewsItems.add(managerNews);
							}
							Message msg = alaemHandler.obtainMessage();
							msg.what = 8;
							msg.sendToTarget();
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Reached on a nonzero ret or errcode or a JSON error; a null reply posts the
					// same message 5.
					alaemHandler.sendEmptyMessage(5);
				} else {
					Message msg = alaemHandler.obtainMessage();
					msg.what = 5;
					msg.sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * 查询服务器上的固件版本，与设备版本不同时记录设备的下载地址
	 * 
	 * */
	class GetFirmwareData implements Runnable {
		/**
		 * Per-device firmware query: compares the device's version with the server's and, when
		 * they differ, builds the record that handler message 2 stores.
		 */
		private String LocalSysver;
		private String did;
		private String serverVer;
		private String download_server;
		private String filePath_sys;
		FrimwareUpgradeInfo frmware;
		private String cameraName;
		private String cameraUser;
		private String cameraPwd;

		/**
		 * Copies name, user and password from the entry in LocalCameraData.listItems whose
		 * cameraid equals did; if several match the last wins, and if none match they stay null.
		 */
		public GetFirmwareData(String LocalSysver, String did) {
			this.LocalSysver = LocalSysver;
			this.did = did;
			for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
				if (LocalCameraData.listItems.get(i).get("cameraid")
						.equals(did)) {
					cameraName = (String) LocalCameraData.listItems.get(i).get(
							"camera_name");
					cameraUser = (String) LocalCameraData.listItems.get(i).get(
							"camera_user");
					cameraPwd = (String) LocalCameraData.listItems.get(i).get(
							"camera_pwd");
				}
			}
		}

		@Override
		public void run() {
			String[] params = new String[] { "firmware", LocalSysver, language };
			String result = WebData.sendHttpMessge("firmware", params);
			if (result != null && !result.equals("")) {
				try {
					JSONObject obj = new JSONObject(result);
					String ssver = obj.optString("name");
					String filepath = obj.optString("download_file");
					String downloadServer = obj
							.optString("download_server");
					// A reply missing the version name, file or server is dropped without any
					// message.
					if (ssver.trim().length() == 0
							|| filepath.trim().length() == 0
							|| downloadServer.trim().length() == 0) {
						return;
					}
					download_server = downloadServer;
					filePath_sys = filepath;
					// Any difference in the version strings counts as needing an upgrade,
					// whichever of the two is newer.
					if (!LocalSysver.equals(ssver)) {
						LogTools.LogWe("did:" + did + "需要升级更新");
						if (download_server.length() == 0
								|| filePath_sys.length() == 0) {
							return;
						}
						frmware = new FrimwareUpgradeInfo();
						frmware.setDid(did);
						frmware.setDownServer(download_server);
						frmware.setFilePath(filePath_sys);
						frmware.setLocalVer(LocalSysver);
						frmware.setServerVer(ssver);
						frmware.setName(cameraName);
						frmware.setStatu(1);
						frmware.setUser(cameraUser);
						frmware.setPwd(cameraPwd);

						LogTools.LogWe("插入一条数据到升级列表:" + did);
						// The first device found shows the upgrade list once through message 1;
						// message 2 then stores the record and posts message 1 again.
						if (isFristCamera) {
							isFristCamera = false;
							handler.sendEmptyMessage(1);
						}
						Message msg = handler.obtainMessage();
						msg.what = 2;
						msg.obj = frmware;
						msg.sendToTarget();

					}
					Log.i("info", "serverVer:" + serverVer + ",serverPath:"
							+ download_server + ",downfilepath:"
							+ filePath_sys);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Parses an alarm-list JSON reply in the background and stores its rows; progress values drive
	 * the UI only while isFristConingAlarm is set: 1 rows exist, 2 empty array, 3 no informations
	 * field, 4 null input.
	 */
	class ResolveAlarmAsyncTask extends AsyncTask<String, Integer, String> {

		protected void onProgressUpdate(Integer... values) {
			if (isFristConingAlarm) {
				if (values[0] == 1) {
					if (!ptrvAlarm.isShown()) {
						ptrvAlarm.setVisibility(View.VISIBLE);
						rlAlarmMsgTip.setVisibility(View.GONE);
					}
				} else if (values[0] == 2) {
					if (!rlAlarmMsgTip.isShown()) {
						rlAlarmMsgTip.setVisibility(View.VISIBLE);
					}
					tvAlarmGetDataFail.setVisibility(View.VISIBLE);
					tvAlarmGetDataFail.setText(getResources().getString(
							R.string.upgrade_for_one_nodata));
					pbAlarmMsg.setVisibility(View.GONE);
					ptrvAlarm.setVisibility(View.GONE);
				} else if (values[0] == 3) {
					if (!ptrvAlarm.isShown()) {
						tvAlarmGetDataFail.setVisibility(View.VISIBLE);
						tvAlarmGetDataFail.setText(getResources().getString(
								R.string.userset_data_getfail));
						pbAlarmMsg.setVisibility(View.GONE);
					}
				} else if (values[0] == 4) {
					if (!ptrvAlarm.isShown()) {
						tvAlarmGetDataFail.setVisibility(View.VISIBLE);
						tvAlarmGetDataFail.setText(getResources().getString(
								R.string.userset_data_getfail));
						pbAlarmMsg.setVisibility(View.GONE);
					}
					Message msg = alaemHandler.obtainMessage();
					msg.what = 5;
					msg.sendToTarget();
				}
			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String resultInfo = params[0];
			if (resultInfo != null) {
				// The first load clears stored alarms so the table holds only the server's window.
				if (isFristConingAlarm) {
					dbUtil.open();
					dbUtil.delAlarmInfo();
					LogTools.LogWe("clera all alarm infomation");
					dbUtil.close();
				}
				try {

					JSONObject jsonObject = new JSONObject(resultInfo);
					JSONArray array = jsonObject.optJSONArray("informations");
					if (array != null) {
						if (array.length() > 0) {
							publishProgress(new Integer[] { 1 });
						} else {
							publishProgress(new Integer[] { 2 });
						}
						for (int j = 0; j < array.length(); j++) {
							// Each entry's incontent is itself a JSON string, parsed a second time
							// for the row fields.
							String incontent = array.optJSONObject(j)
									.optString("incontent");
							JSONObject jsonObject2 = new JSONObject(incontent);
							String uid = jsonObject2.optString("uid");
							String zs = jsonObject2.optString("zs");
							String dz = jsonObject2.optString("dz");
							String bm = jsonObject2.optString("bm");
							String cnum = jsonObject2.optString("cnum");
							String date = jsonObject2.optString("date");
							String type = jsonObject2.optString("type");
							dbUtil.open();
							dbUtil.insertAlarmInfo(uid, zs, dz, bm, date,
									type, cnum);
							dbUtil.close();
						}

					} else {
						publishProgress(new Integer[] { 3 });
					}
					// Message 2 requeries the whole table itself and replaces the shown rows.
					dbUtil.open();
					Cursor cur = dbUtil.queryAllAlarmInfo();
					dbUtil.close();
					Message mes = alaemHandler.obtainMessage();
					mes.what = 2;
					mes.obj = cur;
					mes.sendToTarget();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				publishProgress(new Integer[] { 4 });
			}
			return null;
		}

		/**
		 * Later runs append to stored rows without clearing and without progress UI.
		 */
		protected void onPostExecute(String result) {
			isFristConingAlarm = false;
			super.onPostExecute(result);
		}
	}

	class GetServiceAlarmMessage implements Runnable {
		String startTime, endTime, userName;

		public GetServiceAlarmMessage(String startTime, String endTime,
				String userName) {
			this.startTime = startTime;
			this.endTime = endTime;
			this.userName = userName;
		}

		@Override
		public void run() {
			// A non-null reply is posted raw as message 1; null posts message 5, the network
			// failure notice.
			String result = WebData.AlarmInfomation("100", "1", startTime,
					endTime, userName);
			if (result != null) {
				Message msg = alaemHandler.obtainMessage();
				msg.what = 1;
				msg.obj = result;
				msg.sendToTarget();
			} else {
				Message msg = alaemHandler.obtainMessage();
				msg.what = 5;
				msg.sendToTarget();
			}
		}
	}

	class initView implements Runnable {
		@Override
		public void run() {

			// Runs on a worker thread: starts the firmware checks, then opens the database and
			// posts the system-news cursor as message 7, which closes the cursor and database on
			// the main thread.
			initData(MySharedPreferenceUtil.getString(cx, "accountname", null));
			dbUtil.open();
			Cursor cur = dbUtil.queryAllSysMsgInfo();
			Message msg = alaemHandler.obtainMessage();
			msg.obj = cur;
			msg.what = 7;
			msg.sendToTarget();
		}
	}

	private class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			switch (index) {
			case 0:
				title_1.setTextColor(getResources().getColor(
						R.color.color_startcode_bg));
				title_bg_1.setVisibility(View.VISIBLE);
				title_2.setTextColor(getResources().getColor(
						R.color.color_huise));
				title_bg_2.setVisibility(View.GONE);

				rlAlarmMsg.setVisibility(View.VISIBLE);
				rlSysMsg.setVisibility(View.GONE);

				svgMsg.setCurItem(0);
				break;
			case 1:
				title_1.setTextColor(getResources().getColor(
						R.color.color_huise));
				title_bg_1.setVisibility(View.GONE);
				title_2.setTextColor(getResources().getColor(
						R.color.color_startcode_bg));
				title_bg_2.setVisibility(View.VISIBLE);

				rlAlarmMsg.setVisibility(View.GONE);
				rlSysMsg.setVisibility(View.VISIBLE);

				svgMsg.setCurItem(1);
				// Opening the system tab starts initView only if nothing has started it yet.
				if (isFristComing) {
					isFristComing = false;

					initView in = new initView();
					new Thread(in).start();
				}
				break;
			default:
				break;
			}
		}
	}

	public void initData(String accountname) {
		// Reads the previous check time stored under the account name, default 1000, and stores
		// the current time in its place; nowTime also becomes the checkid of every upgrade row
		// stored from this pass.
		UpgradeCheckTime = MySharedPreferenceUtil.getLong(cx, accountname, 1000L);
		Calendar calendar = Calendar.getInstance();
		nowTime = calendar.getTimeInMillis();
		LogTools.LogWe("超过7天检测");
		MySharedPreferenceUtil.putLong(cx, accountname, nowTime);

		dbUtil.open();
		// Clears stored upgrade rows before asking for fresh data, so the table reflects only this
		// pass.
		dbUtil.delUpgrade();
		LogTools.LogWe("清空升级数据库数据");
		dbUtil.close();

		// Requests system data for every camera with code 13; replies come back through
		// CallBack_CameraStatusParams, and with no bound service no request is made.
		for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
			String strdid = (String) LocalCameraData.listItems.get(i).get(
					"cameraid");
			if (bridgeService != null) {
				bridgeService.getCameraSystemData(this, strdid, 13);
			}
		}
	}

	class TpushAddMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Same steps as onHeaderRefresh: fetch from the newest stored alarm time up to now,
			// skipped when no alarm is stored.
			pageNum = 0;
			dbUtil.open();
			Cursor cur = dbUtil.queryLastAlarmInfo();
			String createtime = null;
			while (cur.moveToNext()) {
				createtime = cur.getString(cur.getColumnIndex("createtime"));
			}
			cur.close();
			dbUtil.close();
			if (createtime != null) {
				getWebData(createtime, getCurTime());
			}
		}
	}

	class UpTopUpgradeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Refills frmwares in place with the list from the firmware extra, so the adapter
			// keeps the same instance; an empty list hides the upgrade tip.
			frmwares.clear();
			ArrayList<FrimwareUpgradeInfo> myFri = intent
					.getParcelableArrayListExtra("firmware");
			if (myFri.size() <= 0) {
				tvUpgreadTip.setVisibility(View.GONE);
			} else {
				frmwares.addAll(myFri);
			}
		}
	}

	/**
	 * Upgrade-list dispatcher: 1 shows the list, 2 adds and stores one device and then posts 1, 3
	 * hides the tip, 5 is the timed up-to-date check.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				tvUpgreadTip.setVisibility(View.VISIBLE);
				// A device needing an upgrade cancels the pending up-to-date message.
				handler.removeMessages(5);
				LogTools.e("manager---frmwares" + frmwares.size());
				pbAlarmMsg.setVisibility(View.GONE);
				ptrvAlarm.setVisibility(View.VISIBLE);
				ptrvSys.setVisibility(View.VISIBLE);
				lvAlarm.setVisibility(View.VISIBLE);
				rl_oneup.setVisibility(View.VISIBLE);
				rlAlarmMsgTip.setVisibility(View.GONE);
				int width = getWindowManager().getDefaultDisplay().getWidth();
				int height = getWindowManager().getDefaultDisplay().getHeight();
				wh = width <= height ? width : height;

				int num = frmwares.size();
				MyAccountNameSharedPreferenceUtil util = MyAccountNameSharedPreferenceUtil
						.getInstance(cx);
				// Stores the device count under need_updatenum.
				MyAccountNameSharedPreferenceUtil.putInt(cx,
						"need_updatenum", num);
				// One adapter over frmwares is set on both list views, taking the place of the
				// alarm and news adapters.
				firmwareAdapter = new SaftFirmwareAdapter(
						CamerListViewActivity.this, frmwares,
						CamerListViewActivity.this, wh / 4);
				lvSys.setAdapter(firmwareAdapter);
				lvAlarm.setAdapter(firmwareAdapter);
				firmwareAdapter.notifyDataSetChanged();
				break;
			case 2:
				FrimwareUpgradeInfo frmware = (FrimwareUpgradeInfo) msg.obj;
				frmwares.add(frmware);
				LogTools.LogWe("f:" + frmware.toString());
				dbUtil.open();
				ContentValues values = new ContentValues();
				// checkid is the nowTime of the initData pass that found this device.
				values.put("checkid", nowTime);
				values.put("did", frmware.getDid());
				values.put("localver", frmware.getLocalVer());
				values.put("serverver", frmware.getServerVer());
				values.put("downserver", frmware.getDownServer());
				values.put("filePath", frmware.getFilePath());
				values.put("name", frmware.getName());
				values.put("user", frmware.getUser());
				values.put("pwd", frmware.getPwd());
				dbUtil.insertNeedUpgrade(values);
				LogTools.LogWe("did:" + frmware.getDid() + "插入数据");
				dbUtil.close();
				sendEmptyMessage(1);
				break;
			case 3:
				tvUpgreadTip.setVisibility(View.GONE);
				break;
			case 5:
				// With no device found, the first run waits three seconds more; if the list is
				// still empty then, the up-to-date text replaces the spinner and its retry click
				// is disabled, so about eight seconds pass from the first connection.
				if (frmwares.size() == 0) {
					if (!isNeedupdate) {
						handler.sendEmptyMessageDelayed(5, 3000);
						isNeedupdate = true;
					} else {
						pbAlarmMsg.setVisibility(View.GONE);
						tvAlarmGetDataFail.setVisibility(View.VISIBLE);
						tvAlarmGetDataFail.setText(getString(R.string.mD)
								+ " "
								+ getString(R.string.others_sysverisnew));
						tvAlarmGetDataFail.setEnabled(false);
					}

				}
				break;
			}

		};
	};
	private long UpgradeCheckTime;
	private long nowTime;
	private BridgeService bridgeService;

	/**
	 * 获取当前时间
	 * 
	 * @return String 返回时间
	 */
	public String getCurTime() {
		// Builds yyyyMMddHHmmss from the current time, padding each field under 10 with a leading
		// zero; Calendar months start at 0, so month index 2 becomes 3 and is written as 03, and
		// hour 7 as 07.
		StringBuffer sb = new StringBuffer();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		month++;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		sb.append(year);
		if (month < 10) {
			sb.append(0);
		}
		sb.append(month);
		if (day < 10) {
			sb.append(0);
		}
		sb.append(day);
		if (hour < 10) {
			sb.append(0);
		}
		sb.append(hour);
		if (minute < 10) {
			sb.append(0);
		}
		sb.append(minute);
		if (second < 10) {
			sb.append(0);
		}
		sb.append(second);
		return sb.toString();
	}

	@Override
	public void upgradedata() {
		// Callback registered with CameraAndNVSControlActivity; reruns initData under defaultuser
		// when no account name is stored, and dids already in checkSameDid are skipped, so only
		// devices not yet checked by this activity are queried.
		initData(MySharedPreferenceUtil.getString(cx, "accountname", "defaultuser"));
	}

}
