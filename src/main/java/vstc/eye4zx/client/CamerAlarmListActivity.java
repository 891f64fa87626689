/*
 * Shows a paged list of camera alarm messages pulled from a web service and cached in a local
 * database. It also checks each reported camera's firmware version in the background and keeps
 * system news in step with the server. Worker threads and an AsyncTask fetch and parse JSON, then
 * post numbered messages to main-thread Handlers. Those Handlers write to or read from the
 * database and update the views. The fields pageNum, pageAll, lastTime and isFristConingAlarm are
 * shared by the fetch, parse and pull-to-refresh code. Together they decide which page and which
 * time window the next request asks for.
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
import android.widget.AdapterView;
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

import vstc.eye4zx.adapter.newAlarmInfoAdapter;
import object.p2pipcam.bean.AlarmInfoBean;
import object.p2pipcam.bean.FrimwareUpgradeInfo;
import object.p2pipcam.bean.ManagerNewsBean;
import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.HomeWatcher;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.PullToRefreshView;
import object.p2pipcam.utils.PullToRefreshViewHead;
import object.p2pipcam.utils.SlideViewGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.catcherror.MyApplication;
import vstc.eye4zx.net.WebData;

public class CamerAlarmListActivity extends GlobalActivity implements
		AdapterView.OnItemClickListener, PullToRefreshViewHead.OnHeaderToRefreshListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,CameraAndNVSControlActivity.UpgradeListUpInterface {
	public static final String ConnectionURL = "http://api2.vendor.example/2.0/services/Checkfirmware?wsdl";
	/**
	 * When true, the lifecycle and click paths write extra info-level log lines.
	 */
	public final static boolean D = true;
	private static final String STR_DID = "did";
	private static final String STR_MSG_PARAM = "msgparam";
	private DatabaseUtil dbUtil=null;
	/**
	 * Holds the most recently built bean while cursor rows are read; the list itself is
	 * alarmInfos.
	 */
	private AlarmInfoBean alarmInfo=new AlarmInfoBean();
	/**
	 * Backs alarmInfoAdapter; it is changed only on the main thread, in alaemHandler cases 2 and
	 * 3.
	 */
	private List<AlarmInfoBean> alarmInfos=new ArrayList<AlarmInfoBean>();
	private newAlarmInfoAdapter alarmInfoAdapter;
	private ManagerNewsBean managerNews=null;
	private List<ManagerNewsBean> managerNewsItems=null;//储存系统消息的集合
	private RelativeLayout  back;
	private SlideViewGroup svgMsg;
	private RelativeLayout rlAlarmMsg;//当前报警消息显示的页面容器
	private RelativeLayout rlAlarmMsgTip;
	private TextView tvAlarmGetDataFail;//报警数据获取失败或无数据时显示的提示
	private ProgressBar pbAlarmMsg;//报警数据获取数据时显示的
	private ListView lvAlarm; //报警消息显示的列表
	private PullToRefreshView ptrvAlarm; //下拉加载更多的容器
	/**
	 * Page requested next; 0 means a new query. GetServiceAlarmMessage sends 1 in its place, and
	 * every parsed response adds one.
	 */
	private int pageNum=0;//报警消息的页数
	/**
	 * Total page count divided by 50, set from the "pages" field of each parsed response;
	 * onFooterRefresh compares pageNum with it.
	 */
	private int pageAll;
	/**
	 * Start of the current query window as yyyyMMddHHmmss; onFooterRefresh moves it back seven
	 * days each time the pages run out.
	 */
	private String lastTime;
	private boolean isFristComing = true;
	/**
	 * While true, the next parsed response clears the alarm table first and may toggle the tip
	 * views; onPostExecute sets it false.
	 */
	private boolean isFristConingAlarm = true;
	/**
	 * Lets GetFirmwareData send handler message 1 only for the first upgradable camera; guarded by
	 * the frmwares lock.
	 */
	private boolean isFristCamera=true;//标记本次登陆第一次调用摄像机回调接口
	/**
	 * Time of the last full upgrade check, in milliseconds, stored in preferences under the
	 * account name.
	 */
	private long UpgradeCheckTime;
	private Context cx;
	private long nowTime;
	private BridgeService bridgeService;
	/**
	 * Runs GetFirmwareData tasks, at most five at once; shut down in onDestroy.
	 */
	private ExecutorService upgradeFirmware = Executors.newFixedThreadPool(5);
	/**
	 * Cameras that need a firmware upgrade; filled by GetFirmwareData workers and
	 * UpTopUpgradeReceiver, so writers lock on the list itself.
	 */
	private ArrayList<FrimwareUpgradeInfo> frmwares = new ArrayList<FrimwareUpgradeInfo>();
	private TpushAddMessageReceiver myReceiver ;
	UpTopUpgradeReceiver upTopUpgradeReceiver;
	private int wh;
	private String oemID;
	private String language;
	private FrimwareUpgradeInfo frmware;
	/**
	 * Set by getCurTime(true) when the day of month is below 7, and never cleared; getAlarmData
	 * then starts from the month-start stamp.
	 */
	private boolean isSevenDay=false;

	/**
	 * Registers two non-exported broadcast receivers, binds BridgeService, and loads the first
	 * alarm page. On API 33 and above a dynamic receiver must declare whether it is exported,
	 * hence the version check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (D)
			Log.i("info", "CamerListViewActivity oncrate");
		setContentView(R.layout.camera_alarminfo_new);

		cx = this;
		isFristComing = true;
		language=Locale.getDefault().getCountry();
		MyApplication.getInstance().addActivity(this);
		CameraAndNVSControlActivity.setUpgradeListUpInterface(this);
		myReceiver = new TpushAddMessageReceiver();  
		//注册监听  
		IntentFilter filter= new IntentFilter("com.message.add.items");  
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(myReceiver, filter);
		}

		upTopUpgradeReceiver = new UpTopUpgradeReceiver();  
		IntentFilter intentFilter = new IntentFilter();  
		intentFilter.addAction("com.uptopupgrade");  
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(upTopUpgradeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(upTopUpgradeReceiver, intentFilter);
		}

		dbUtil=new DatabaseUtil(this);
		findView();  
		Intent service = new Intent(this, BridgeService.class);
		bindService(service, conn, Context.BIND_AUTO_CREATE);

		// Shows cached rows at once through message 2, then asks the server for fresh data.
		getAlarmData();
	}

	private void getAlarmData(){
		// Resetting pageNum makes the worker request page 1 again.
		pageNum=0;
		Message mes=alaemHandler.obtainMessage();
		mes.what=2;
		mes.sendToTarget();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Calendar calendar = Calendar.getInstance();
		//控制7天内
		calendar.add(Calendar.DAY_OF_MONTH, -7);
		java.util.Date curDate = new Date(calendar.getTimeInMillis());
		String str = formatter.format(curDate);
		lastTime=str;
		// Called with true so the day-of-month check can set isSevenDay before the test just below
		// reads it.
		String currttime = getCurTime(true);
		if(!(currttime.substring(0, 6).equals(lastTime.substring(0, 6)))){
			lastTime=currttime.substring(0, 6)+"01000101";
		}
		// On days 1 to 6 this replaces both earlier starts with yyyyMM followed by 01010101.
		if(isSevenDay){
			lastTime=getEarlyCurTime();
		}
		LogTools.e("lastTime"+lastTime);

		getWebData(lastTime,currttime);
	}

	/**
	 * Round-trips the start through Long, so a non-numeric start throws NumberFormatException and
	 * leading zeros are dropped. Nothing is fetched when no account name is stored.
	 */
	public void getWebData(String startTime1,String endTime){
		Long start=Long.parseLong(startTime1);
		String startTime=""+start;
		String accountname =MySharedPreferenceUtil.getString(cx,"accountname", null);
		if(accountname!=null){
			new Thread(new GetServiceAlarmMessage(startTime,endTime,accountname)).start();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The lock screen opens only when "start_home" is true and a "lock_pwd" value exists.
		String password_set =MySharedPreferenceUtil.getString(CamerAlarmListActivity.this,"lock_pwd", null);
		boolean issystemstat =MySharedPreferenceUtil.getBoolean(CamerAlarmListActivity.this,"start_home", false);
		if(MySharedPreferenceUtil.getBoolean(CamerAlarmListActivity.this,"start_home", false)&&MySharedPreferenceUtil.getString(CamerAlarmListActivity.this,"lock_pwd", null)!=null)
			HomeWatcher.startLockActivity(CamerAlarmListActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Receivers are unregistered and pending upgrade-check messages removed so no callback
		// reaches this destroyed Activity. Shutdown stops new firmware tasks but lets queued ones
		// finish.
		checkSameDid=null;
		unregisterReceiver(myReceiver);
		unregisterReceiver(upTopUpgradeReceiver);
		upgreadHandler.removeMessages(1);
		upgradeFirmware.shutdown();
		if(bridgeService!=null)
			bridgeService.unbindSetNull("CamerListViewActivity");
		unbindService(conn);
	}

	private void findView() {

		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CamerAlarmListActivity.this.finish();
			}
		});
		svgMsg = (SlideViewGroup) findViewById(R.id.svg_msg);

		// The slide group holds a single page, the alarm list.
		svgMsg.setItemCount(1);
		svgMsg.setCurItem(0);
		rlAlarmMsg = (RelativeLayout) findViewById(R.id.rl_alaem_msg);
		rlAlarmMsgTip = (RelativeLayout) findViewById(R.id.rl_alam_msg_tip);
		tvAlarmGetDataFail = (TextView) findViewById(R.id.tv_getdata_fail_alaem);

		tvAlarmGetDataFail.setOnClickListener(new View.OnClickListener() {
			// Retry widens the window to the last 30 days. It sets isFristConingAlarm again so the
			// next parse clears the table and updates the tip views.
			@Override
			public void onClick(View v) {
				dbUtil.open();
				dbUtil.close();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.DAY_OF_MONTH, -30);
				java.util.Date curDate = new Date(calendar.getTimeInMillis());
				String str = formatter.format(curDate);
				getWebData(str,getCurTime(false));
				lastTime=str;
				isFristConingAlarm = true;	
				tvAlarmGetDataFail.setVisibility(View.GONE);
				pbAlarmMsg.setVisibility(View.VISIBLE);
			}
		});

		pbAlarmMsg = (ProgressBar) findViewById(R.id.pb_alaem_msg);
		ptrvAlarm = (PullToRefreshView) findViewById(R.id.ptrv_alarm_msg);
		ptrvAlarm.setOnHeaderRefreshListener(this);
		ptrvAlarm.setOnFooterRefreshListener(this);
		lvAlarm = (ListView) findViewById(R.id.lv_msg_alarm);
		
		int width = getWindowManager().getDefaultDisplay().getWidth();  
		int height = getWindowManager().getDefaultDisplay().getHeight();  
		// Uses the shorter screen side, so the adapter's size value, one fifth of it, is the same
		// in portrait and landscape.
		wh=(width>height)?height:width;  
		alarmInfoAdapter=new newAlarmInfoAdapter(cx,alarmInfos, wh/5);
		lvAlarm.setAdapter(alarmInfoAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		if (D)
			Log.i("info", "cameraListView position:" + position);
		// Looks the row up by position in LocalCameraData.listItems, the shared camera list, and
		// not in alarmInfos.
		Map<String, Object> mapItem = LocalCameraData.listItems
				.get(position);


		int sta = (Integer) mapItem.get("pppp_status");

		String name1 = (String) mapItem.get("camera_name");
		String did1 = (String) mapItem.get("cameraid");
		String user = (String) mapItem.get("camera_user");
		String pwd = (String) mapItem.get("camera_pwd"); 
		String deviceType =(String)mapItem.get("camera_type_link");
		Intent intentVid;
		// A "camera_type_link" value of 0 opens the camera alarm log; any other number opens the
		// sensor alarm log. A non-numeric value throws.
		if(Integer.parseInt(deviceType)==0){
			intentVid = new Intent(this, AlarmLogActivity.class);
		}else{
			intentVid = new Intent(this, SensorAlrmLogActivity.class);
		}
		intentVid.putExtra("camera_name", name1);
		intentVid.putExtra("pppp_status", sta);
		intentVid.putExtra("cameraid", did1);
		intentVid.putExtra("camera_pwd", pwd);
		intentVid.putExtra("camera_user", user);
		startActivity(intentVid);



	}

	/**
	 * Wraps the type and param in a Message for PPPPMsgHandler, which unpacks them on the main
	 * thread.
	 */
	public void setPPPPMsgNotifyData(String did2, int type, int param){
		Bundle bd = new Bundle();
		Message msg = PPPPMsgHandler.obtainMessage();
		msg.what = type;
		bd.putInt(STR_MSG_PARAM, param);
		bd.putString(STR_DID, did);
		msg.setData(bd);
		PPPPMsgHandler.sendMessage(msg);
	}

	/**
	 * Status callback for a camera. It remembers the OEM id, using "OEM" when it is null or empty,
	 * and queues one firmware check per device id per Activity instance.
	 */
	public void CallBack_CameraStatusParams(String did, String sysver, String devname, String devid, String appver,
			String oemid, int alarmstatus, int sdcardstatus, int sdcardtotalsize, int sdcardremainsize) {
		LogTools.logW("CallBack_CameraStatusParams"+devname+"==sysver:"+sysver+"==devid:"+devid+"==appver:"+appver+"===oemid:"+oemid);
		oemID=oemid;
		if(oemID==null||oemID.equals("")){
			oemID="OEM";
		}
		//同一台摄像机只检测一次
		for(int i=0;i<checkSameDid.size();i++){
			if(checkSameDid.get(i).equals(did)){
				return;
			}
		}
		Bundle bundle = new Bundle();
		bundle.putString("sysver", sysver);
		bundle.putString("did", did);
		// The did is recorded before the message is posted, so a second callback arriving before
		// the check runs is still dropped.
		checkSameDid.add(did);
		Message msg = upgreadHandler.obtainMessage();
		msg.what=1;
		msg.obj=bundle;
		msg.sendToTarget();
	}

	/**
	 * Moves the version check off the main thread: message 1 carries the sysver and did Bundle and
	 * hands them to the pool.
	 */
	private Handler upgreadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				Bundle bundle = (Bundle) msg.obj;
				String LocalSysver = bundle.getString("sysver");
				String did = bundle.getString("did");
				upgradeFirmware.execute(new GetFirmwareData(LocalSysver, did));
				break;
			default:
				break;
			}
		}
	};

	private Handler PPPPMsgHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bd = msg.getData();
			int param = bd.getInt(STR_MSG_PARAM);
			int msgType = msg.what;
			String did = bd.getString(STR_DID);
		}
	};

	/**
	 * Main-thread dispatcher for alarm and news work. Cases 1, 6 and 8 start or finish background
	 * fetches; 2, 3 and 7 read rows into lists; 5, 11 and 12 report failure or no data to the
	 * user.
	 */
	private Handler alaemHandler = new Handler(){  
			@SuppressWarnings("deprecation")
			public void handleMessage(Message msg) {  
				switch (msg.what) {  
					case 1://第一页数据将数据存储进数据库
				        String resultInfo =(String) msg.obj;
						ResolveAlarmAsyncTask resolveAlarmAsyncTask = new ResolveAlarmAsyncTask();
				        resolveAlarmAsyncTask.execute(resultInfo); 				
						break;
					// Rebuilds alarmInfos from the whole alarm table rather than from msg.obj, so
					// it works both at startup and after each parse.
					case 2:
						dbUtil.open();
						Cursor cur =dbUtil.queryAllAlarmInfo();
						List<AlarmInfoBean> listAlarmInfos = new ArrayList<AlarmInfoBean>();
						while(cur.moveToNext()){
		                    String uid=cur.getString(cur.getColumnIndex("did"));
		                    String zs=cur.getString(cur.getColumnIndex("zs"));
		                    String dz=cur.getString(cur.getColumnIndex("dz"));
		                    String bm=cur.getString(cur.getColumnIndex("bm"));
		                    String date=cur.getString(cur.getColumnIndex("createtime"));
		                    String cnum=cur.getString(cur.getColumnIndex("cnum"));
		                    String type=cur.getString(cur.getColumnIndex("type"));
		                    alarmInfo= new AlarmInfoBean(uid, zs, dz, bm,date, cnum,type);
		                    listAlarmInfos.add(alarmInfo);
		                    Log.e("时间格式",date+"*******"+bm);
						}
						cur.close();
						dbUtil.close();
						// Rows decide which view shows: any row shows the list and hides the tip,
						// and an empty table does the reverse.
						if(listAlarmInfos.size()>0){//当有数据的时候隐藏没数据提示的界面
							rlAlarmMsgTip.setVisibility(View.GONE);
							ptrvAlarm.setVisibility(View.VISIBLE);
						}else{
							rlAlarmMsgTip.setVisibility(View.VISIBLE);
							ptrvAlarm.setVisibility(View.GONE);
						}
						alarmInfos.clear();
						alarmInfos.addAll(listAlarmInfos);
						alarmInfoAdapter.notifyDataSetChanged();
						break;
					case 3:
						// Appends the rows of a cursor supplied by the sender to the current list
						// without clearing it.
						Cursor cur1 = (Cursor)msg.obj;
						List<AlarmInfoBean> listAlarmInfos1 = new ArrayList<AlarmInfoBean>();
						while(cur1.moveToNext()){
		                    String uid = cur1.getString(cur1.getColumnIndex("did"));
		                    String zs = cur1.getString(cur1.getColumnIndex("zs"));
		                    String dz = cur1.getString(cur1.getColumnIndex("dz"));
		                    String bm = cur1.getString(cur1.getColumnIndex("bm"));
		                    String date = cur1.getString(cur1.getColumnIndex("createtime"));
		                    String cnum = cur1.getString(cur1.getColumnIndex("cnum"));
		                    String type = cur1.getString(cur1.getColumnIndex("type"));
		                    alarmInfo= new AlarmInfoBean(uid, zs, dz, bm,date,cnum,type);
		                    listAlarmInfos1.add(alarmInfo);
						}
						alarmInfos.addAll(listAlarmInfos1);
						alarmInfoAdapter.notifyDataSetChanged();
						break;
					case 4:
						resetSystemNewsData();
						break;
					case 5:
						Toast.makeText(cx, getResources().getString(R.string.net_connection_faile), Toast.LENGTH_LONG).show();
						break;
					case 6:
						Bundle b = (Bundle)msg.obj;
						String startTime=b.getString("start");
						String endTime=b.getString("end");
						String userName=b.getString("username");
						if(userName!=null){
							new Thread(new GetServiceAlarmMessage(startTime,endTime,userName)).start();
						}else{
						
							Log.e("CamerListViewActivity", "这里产生登录成功却没有得到用户名的未知错误");
						}
						break;
						
					case 7:
						// Reads cached system news into managerNewsItems. It then posts message 4,
						// which fetches the news from the server again.
						Cursor curSys = (Cursor)msg.obj;
						managerNewsItems = new ArrayList<ManagerNewsBean>();
						while(curSys.moveToNext()){
		                    String newsid = curSys.getString(curSys.getColumnIndex("newsid"));
		                    String newstype = curSys.getString(curSys.getColumnIndex("newstype"));
		                    String cntitle = curSys.getString(curSys.getColumnIndex("cntitle"));
		                    String ustitle = curSys.getString(curSys.getColumnIndex("ustitle"));
		                    String cncontent = curSys.getString(curSys.getColumnIndex("cncontent"));
		                    String uscontent = curSys.getString(curSys.getColumnIndex("uscontent"));
		                    String postdate= curSys.getString(curSys.getColumnIndex("postdate"));
		                    String isread = curSys.getString(curSys.getColumnIndex("isread"));
		                    managerNews=new ManagerNewsBean(newsid, newstype, cntitle, ustitle,cncontent, uscontent,postdate, isread);
		                    managerNewsItems.add(managerNews);
						}
						int c = managerNewsItems.size();
						alaemHandler.sendEmptyMessage(4);
						break;
					case 8:
						// Replaces the cached news table: it deletes every row, then inserts each
						// item of managerNewsItems in order.
						dbUtil.open();
						dbUtil.delSysMsgInfo();
						if(managerNewsItems!=null){
							for(int i=0;i<managerNewsItems.size();i++){
								String newid=managerNewsItems.get(i).getNewsId();
								String newstype=managerNewsItems.get(i).getNewsType();
								String cntitle=managerNewsItems.get(i).getChinaNewsTitle();
								String ustitle=managerNewsItems.get(i).getUsaNewsTitle();
								String cncontent=managerNewsItems.get(i).getChinaNewsContent();
								String uscontent=managerNewsItems.get(i).getUsaNewsContent();
								String postdate=managerNewsItems.get(i).getPostDate();
								String isread=managerNewsItems.get(i).getIsRead();
								dbUtil.insertSysMsgInfo(newid, newstype, cntitle, ustitle, cncontent, uscontent, postdate, isread);
							}
						}
						dbUtil.close();
						break;
						
					case 11:
						Toast.makeText(cx, getResources().getString(R.string.net_connection_faile), Toast.LENGTH_LONG).show();
						// The failure text is shown only while the list is hidden, so a list that
						// already has rows stays on screen.
						if(!ptrvAlarm.isShown()){
							tvAlarmGetDataFail.setVisibility(View.VISIBLE);
							tvAlarmGetDataFail.setText(getResources().getString(R.string.userset_data_getfail));
							pbAlarmMsg.setVisibility(View.GONE);
						}
						break;
					
					case 12:
						tvAlarmGetDataFail.setVisibility(View.VISIBLE);
						tvAlarmGetDataFail.setText(getResources().getString(R.string.upgrade_for_one_nodata));
						pbAlarmMsg.setVisibility(View.GONE);
						break;
					default:  
						break;  
				}  
			}  
	};  

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
		switch(resultCode){
		
		}
		        
	}

	 /**
	  * Worker that fetches one page of 50 alarms for the window. It hands the raw JSON to message
	  * 1, or posts message 5 when the result is null.
	  */
	 class GetServiceAlarmMessage implements Runnable{
		 String startTime,endTime,userName;
		 public GetServiceAlarmMessage(String startTime,String endTime,String userName){
			this.startTime = startTime;
			this.endTime =  endTime;
			this.userName=userName;
		 }
		public void run() {
			// A pageNum of 0 means a new query; the server's first page is 1.
			if(pageNum==0){
				pageNum=1;
			}
			 String result = WebData.newAlarmInfomation("50", pageNum+"", startTime, endTime);
			if(result!=null){
				Message msg = alaemHandler.obtainMessage();  
				msg.what=1;
				msg.obj=result;
				msg.sendToTarget();
			}else{
				Message msg = alaemHandler.obtainMessage();  
				msg.what=5;
				msg.sendToTarget();
			}
			return;
	   }
	 }

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		Log.e("vst", "onHeaderRefresh");
		pageNum=0;
		dbUtil.open();
		Cursor cur = dbUtil.queryLastAlarmInfo();
		String createtime=null;
		while(cur.moveToNext()){
			createtime=cur.getString(cur.getColumnIndex("createtime"));
			Log.e("vst", "createtime"+createtime);
		}
		cur.close();
		dbUtil.close();
		if(createtime!=null){
			getWebData(createtime,getCurTime(false));
		}

		// The spinner is dismissed after a fixed two seconds whether or not the fetch has
		// finished.
		ptrvAlarm.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrvAlarm.onHeaderRefreshComplete();
			}
		}, 2000);
	}

	 /**
	  * Despite its parameter name, this moves the yyyyMMddHHmmss stamp back by dayAddNum days.
	  * Example: day 10 at 08:00:00 minus 7 gives day 3 at 08:00:00.
	  */
	 public static String getDateStr(String day,int dayAddNum){
	         SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
	         Date nowDate = null;
	         try {
	              nowDate = df.parse(day);
	         } catch (ParseException e) {
	             e.printStackTrace();
	         }
	         Date newDate2 = new Date(nowDate.getTime() - dayAddNum*24*60*60*1000);
	         SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	         String dateOk = simpleDateFormat.format(newDate2);
	         return  dateOk;
	}



	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Log.e("vst", "onFooterRefresh");
		LogTools.e("pageNum***"+pageNum+"pageAll**"+pageAll);
		// Example: a response with "pages" of 120 gives pageAll 2. After three parsed pages
		// pageNum is 3, so the next pull switches to the earlier week.
		if(pageNum<=pageAll){
			String currttime = getCurTime(false);
			LogTools.e("lastTime---"+lastTime+"currttime*"+currttime);
			getWebData(lastTime,currttime);
		}else{
			pageNum=0;
			// The new window is computed from the old lastTime before lastTime is moved, so the
			// two windows meet at the old start.
			getWebData(getDateStr(lastTime,7), lastTime);
			lastTime=getDateStr(lastTime,7);
		}
		ptrvAlarm.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrvAlarm.onFooterRefreshComplete();
			}
		}, 2000);
	}

	@Override
	public void onHeaderToRefresh(PullToRefreshViewHead view) {
		resetSystemNewsData();
	}


	
	 /**
	  * Parses one page of alarm JSON in the background, stores every row in the database, and then
	  * asks the main thread to reload the list. Progress values tell the UI what happened: 1 rows
	  * found, 2 empty array, 3 no array or bad JSON, 4 null response.
	  */
	 class ResolveAlarmAsyncTask extends AsyncTask<String, Integer, String> {  
	        protected void onProgressUpdate(Integer... values) {  
	        	// The tip and list views change only for the first response of a query; later
	        	// pages leave them as they are.
	        	if(isFristConingAlarm){
		            if(values[0]==1){
		            	if(!ptrvAlarm.isShown()){
		            		ptrvAlarm.setVisibility(View.VISIBLE);
		            		rlAlarmMsgTip.setVisibility(View.GONE);
		            	}
		            }else if(values[0]==2){
		            	if(!rlAlarmMsgTip.isShown()){
		            		rlAlarmMsgTip.setVisibility(View.VISIBLE);
		            	}
		            	tvAlarmGetDataFail.setVisibility(View.VISIBLE);
		            	tvAlarmGetDataFail.setText(getResources().getString(R.string.upgrade_for_one_nodata));
		            	pbAlarmMsg.setVisibility(View.GONE);
		            	ptrvAlarm.setVisibility(View.GONE);
		            }else if(values[0]==3){
		            	if(!ptrvAlarm.isShown()){
		            	tvAlarmGetDataFail.setVisibility(View.VISIBLE);
		            	tvAlarmGetDataFail.setText(getResources().getString(R.string.userset_data_getfail));
		            	pbAlarmMsg.setVisibility(View.GONE);
		            	}
		            }else if(values[0]==4){
		            	if(!ptrvAlarm.isShown()){
		            	 tvAlarmGetDataFail.setVisibility(View.VISIBLE);
			             tvAlarmGetDataFail.setText(getResources().getString(R.string.userset_data_getfail));
			             pbAlarmMsg.setVisibility(View.GONE);
		            	}
		            	// A null response also shows the network-failure toast.
		            	alaemHandler.sendEmptyMessage(5);
		            }
	        	}   
	        } 
	   
	        protected void onPreExecute() {  
	            super.onPreExecute();  
	        }  
	        @Override
			protected String doInBackground(String... params) {
	        	 String resultInfo =params[0];
	        	 SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
	        	 if(resultInfo!=null){
	        		 // Clearing happens only on the first response, so later pages and older weeks
	        		 // add to the table.
	        		 if(isFristConingAlarm){//首次进来先清空数据库
   		        		dbUtil.open();
   		        		dbUtil.delAlarmInfo();
   		        		LogTools.LogWe("clera all alarm infomation");
	   		        	dbUtil.close();
	   		        }
	        		JSONObject jsonObject;
	        		JSONArray array;
					try {
						jsonObject = new JSONObject(resultInfo);
						array = jsonObject.optJSONArray("date");
						pageAll=jsonObject.optInt("pages");
						// Integer division, so a "pages" value under 50 gives 0.
						pageAll=pageAll/50;
						// Counted as soon as the JSON parses, even when the array is empty.
						pageNum++;
						if(null!=array){//有数据进入
				        if(array.length()>0){
		        			publishProgress(1);
				        }else{
	        				publishProgress(2);
				        }

		        		for (int j= 0;j < array.length();j++) {
		            		  JSONObject arraycount = array.optJSONObject(j); 
		            		  String uid  = arraycount.optString("uid");
		            		  String dz   = arraycount.optString("dz");
		            		  // Server field "tfcard" is stored as zs and "fileid" as bm;
		            		  // insertAlarmInfo takes type before cnum.
		            		  String zs   = arraycount.optString("tfcard");
		            		  String bm   = arraycount.optString("fileid");
		            		  String cnum = arraycount.optString("cnum");
		            		  String date = arraycount.optString("date");
		            		  String type = arraycount.optString("type");
		            		  // Drops the last two characters, then removes dashes, colons and
		            		  // spaces. A value shaped like "yyyy-MM-dd HH:mm:ss" plus two more
		            		  // characters becomes yyyyMMddHHmmss.
		            		  date = date.substring(0, date.length()-2).trim().replaceAll("-", "").replaceAll(":", "").replaceAll(" ", "");
		            		  // Each row opens and closes the database itself.
		            		  dbUtil.open();
		            		  dbUtil.insertAlarmInfo(uid, zs, dz, bm,date,type,cnum);
		            		  dbUtil.close();
	                  	}
			        }else{    
				        publishProgress(3);
			        }
				        dbUtil.open();
				        Cursor cur=dbUtil.queryAllAlarmInfo();
				        cur.close();
				        dbUtil.close();
		        		// The cursor sent here is already closed; case 2 ignores msg.obj and
		        		// queries again.
		        		Message mes=alaemHandler.obtainMessage();
		        		mes.what=2;
		        		mes.obj=cur;
		        		mes.sendToTarget(); 					
					}  catch (JSONException e) {
						e.printStackTrace();
						publishProgress(3);
					}
	        	 }else{
	        		 publishProgress(4);
	        	 }
        		return null;
			}

			@Override  
	        protected void onPostExecute(String result) {  
				// Runs on the main thread after every progress update, so later responses leave
				// the tip views unchanged.
				isFristConingAlarm=false;
	            super.onPostExecute(result);  
	        }  
	    }
	

	

	
	/**
	 * Checks one camera's firmware against the server. If an upgrade is needed it records it in
	 * frmwares and asks the main thread to store it in the database.
	 */
	class GetFirmwareData implements Runnable {
		private String LocalSysver;
		private String did;
		private String serverVer;
		FrimwareUpgradeInfo frmware;
		private String download_server;
		private String filePath_sys;
		private String cameraName;
		private String cameraUser;
		private String cameraPwd;
		public GetFirmwareData(String LocalSysver, String did) {
			this.LocalSysver = LocalSysver;
			this.did = did;
			// Copies the name and credentials from the shared camera list; when more than one
			// entry has the same cameraid, the last one wins.
			for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
				if (LocalCameraData.listItems.get(i).get("cameraid").equals(did)) {
					cameraName = (String) LocalCameraData.listItems.get(i).get("camera_name");
					cameraUser = (String) LocalCameraData.listItems.get(i).get("camera_user");
					cameraPwd = (String) LocalCameraData.listItems.get(i).get("camera_pwd");
				}
			}
		}
		@Override
		public void run() {
			// Sends the camera's current version and the device locale's country code.
			String[] params={"firmware",LocalSysver,language};
			String result =WebData.sendHttpMessge("firmware", params);
			if (result==null||result.equals("")) {
				return;
			}
			try {
				JSONObject obj = new JSONObject(result);
				String ssver = obj.optString("name");
				String filepath = obj.optString("download_file");
				String downloadServer = obj.optString("download_server");
				// A response missing any of name, download_file or download_server is ignored.
				if (ssver.trim().length() == 0 || filepath.trim().length() == 0 || downloadServer.trim().length() == 0) {
				} else {
					download_server = downloadServer;
					filePath_sys = filepath;
					// Any difference between the strings counts as needing an upgrade; versions
					// are not ordered.
					if(!(LocalSysver.equals(ssver))){
						LogTools.LogWe("did:"+did+"需要升级更新");
						if(download_server.length()!=0 && filePath_sys.length()!=0){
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
							// Add and first-camera flag are guarded together, so only one worker
							// sends message 1 even with five threads running.
							synchronized (frmwares) {
							frmwares.add(frmware);
							LogTools.LogWe("插入一条数据到升级列表:"+did);
							if(isFristCamera){
							 isFristCamera=false;
							 handler.sendEmptyMessage(1); 
							}
							}
							// Message 2 makes handler insert this entry into the upgrade table on
							// the main thread.
							Message msg = handler.obtainMessage();
							msg.what=2;
							msg.obj=frmware;
							msg.sendToTarget();
						}
					}
					if (D)
						Log.i("info", "serverVer:" + serverVer + ",serverPath:"
								+ download_server + ",downfilepath:" + filePath_sys);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

	}
	
	 /**
	  * On a "com.message.add.items" broadcast it does the same catch-up fetch as pull-down
	  * refresh, from the newest cached createtime to now.
	  */
	 class TpushAddMessageReceiver extends BroadcastReceiver {
	 	@Override
	 	public void onReceive(Context context, Intent intent){
			pageNum=0;
	 		dbUtil.open();
			Cursor cur = dbUtil.queryLastAlarmInfo();
			String createtime=null;
			while(cur.moveToNext()){
				createtime=cur.getString(cur.getColumnIndex("createtime"));
			}
			cur.close();
			dbUtil.close();
			if(createtime!=null){
				getWebData(createtime,getCurTime(false));
			}
		 }
	 }

	 /**
	  * Replaces the upgrade list with the "firmware" parcelable list from the broadcast, holding
	  * the same lock the workers use.
	  */
	 class UpTopUpgradeReceiver extends BroadcastReceiver {
		 public void onReceive(Context context, Intent intent) {
			 synchronized (frmwares) {
			 frmwares.clear();
			 ArrayList<FrimwareUpgradeInfo> myFri =  intent.getParcelableArrayListExtra("firmware");
			 if(myFri.size()>0){
				 frmwares.addAll(myFri);
			 }
			 }
		 }
	 }
	
	/**
	 * Decides, per account, between a fresh weekly upgrade check and reuse of the cached upgrade
	 * table. 604800000 ms is 7 × 24 × 3600 × 1000, one week.
	 */
	public void initData(String accountname){
		// With the default of 1000 on the first run, the elapsed time is far above a week, so the
		// first call takes the reset branch.
		UpgradeCheckTime = MySharedPreferenceUtil.getLong(cx,accountname, 1000);
		Calendar calendar = Calendar.getInstance();
		nowTime =calendar.getTimeInMillis();
		if((nowTime-UpgradeCheckTime)>604800000L){
			/**
			 * 超过一周重新检测升级（即一周清空一次)
			 */
			LogTools.LogWe("超过7天检测");
			// Stores the time before clearing, so calls during the next seven days take the cached
			// branch.
			MySharedPreferenceUtil.putLong(cx,accountname, nowTime);
			dbUtil.open();
			dbUtil.delUpgrade();
			LogTools.LogWe("清空升级数据库数据");
			dbUtil.close();
			for(int i=0;i<LocalCameraData.listItems.size();i++){
				String s=(String) LocalCameraData.listItems.get(i).get("cameraid");
			}
		}else{
			/**
			 * 一周以内重新拉取数据库内的数据
			 */
			LogTools.LogWe("未超过7天  不检测");
			// Rebuilds the in-memory list from the upgrade table; every row is given status 1, as
			// when it was found.
			frmwares.clear();
			dbUtil.open();
			Cursor cursor = dbUtil.queryNeedUpgrade();
			LogTools.LogWe("清空获取升级数据数据列表");
			while(cursor.moveToNext()){
             	String did =cursor.getString(cursor.getColumnIndex("did"));
             	String localVer =cursor.getString(cursor.getColumnIndex("localver"));
             	String serverVer=cursor.getString(cursor.getColumnIndex("serverver"));
             	String downServer=cursor.getString(cursor.getColumnIndex("downserver"));
             	String filePath =cursor.getString(cursor.getColumnIndex("filePath"));
             	String name = cursor.getString(cursor.getColumnIndex("name"));
             	String user = cursor.getString(cursor.getColumnIndex("user"));
             	String pws =cursor.getString(cursor.getColumnIndex("pwd"));
             	frmware = new FrimwareUpgradeInfo();
             	
             	frmware.setDid(did);
             	frmware.setDownServer(downServer);
             	frmware.setFilePath(filePath);
             	frmware.setLocalVer(localVer);
             	frmware.setServerVer(serverVer);
             	frmware.setName(name);
             	frmware.setStatu(1);
             	frmware.setUser(user);
             	frmware.setPwd(pws);
             	frmwares.add(frmware);
             	LogTools.LogWe("数据:"+frmwares.toString());
            }
			cursor.close();
            dbUtil.close();
            if(frmwares.size()>0){
				handler.sendEmptyMessage(1);
			}else{
				handler.sendEmptyMessage(3);
			}
		}
	}
	
	/**
	 * 把需要升级的固件信息写入数据库
	 */
	Handler handler = new Handler(){
		// Writes each upgrade entry posted as message 2 into the upgrade table. Its checkid is
		// nowTime, the time initData last read; it is 0 if initData has not run.
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what){
			case 2:
				FrimwareUpgradeInfo f = (FrimwareUpgradeInfo) msg.obj;
				LogTools.LogWe("f:"+f.toString());
				dbUtil.open();
				ContentValues values = new ContentValues();
				values.put("checkid", nowTime);
				values.put("did", f.getDid());
				values.put("localver", f.getLocalVer());
				values.put("serverver", f.getServerVer());
				values.put("downserver", f.getDownServer());
				values.put("filePath", f.getFilePath());
				values.put("name", f.getName());
				values.put("user", f.getUser());
				values.put("pwd", f.getPwd());
				dbUtil.insertNeedUpgrade(values);
				LogTools.LogWe("did:"+ f.getDid()+"插入数据");
				dbUtil.close();
				break;
			default:
				break;
			}
			
		}
	};
	private String did;
	
	/**
	 * Device ids already queued for a firmware check in this Activity instance.
	 */
	private List<String> checkSameDid = new ArrayList<String>();

	/**
	 * Keeps the BridgeService reference that onDestroy uses to detach before unbinding.
	 */
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			bridgeService = ( (BridgeService.ControllerBinder)service).getBridgeService(); 
		}

	};
	/**
	 * Starts a new managerNewsItems list and fills it on a worker thread from the "showNews"
	 * response. On success with ret and errcode both 0 it posts message 8 to save it; a null
	 * response posts the failure toast.
	 */
	public void resetSystemNewsData(){
		managerNewsItems = new ArrayList<ManagerNewsBean>();
		 new Thread(new Runnable() {
			@Override
			public void run() {
				String[] params={"showNews","{YOUR-APP-ID}"};
				String result = WebData.sendHttpMessge("showNews", params);
				if(result!=null){
					JSONObject obj;
					try {
						obj = new JSONObject(result);
						int ret = obj.optInt("ret");
						int errcode = obj.optInt("errcode");
						if(ret==0&&errcode==0){
						JSONArray array = obj.getJSONArray("showNews");
						int size = array.length();
						for(int i=0;i<size;i++){
							JSONObject news=null;
							news = array.getJSONObject(i);
							managerNews = new ManagerNewsBean();
							managerNews.setNewsId(news.optString("Newsid"));
							managerNews.setNewsType(news.optString("News_Type"));
							managerNews.setChinaNewsTitle(news.optString("china_Newstitle"));
							managerNews.setUsaNewsTitle(news.optString("usa_Newstitle"));
							managerNews.setChinaNewsContent(news.optString("china_Newscontent"));
							managerNews.setUsaNewsContent(news.optString("usa_Newscontent"));
							managerNews.setPostDate(news.optString("PostDate"));
							managerNews.setIsRead(news.optString("isRead"));
							managerNewsItems.add(managerNews);
							}
							Message msg = alaemHandler.obtainMessage();  
							msg.what=8;
							msg.sendToTarget();
						}					
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Message msg = alaemHandler.obtainMessage();  
					msg.what=5;
					msg.sendToTarget();
				}
			}
		}).start();
	}

	
	

	/***
	 * 获取本月初的时间
	 */
	public String getEarlyCurTime(){
		// Returns yyyyMM for the current month followed by the fixed digits 01010101: day 1,
		// 01:01:01. The day and time fields read below are not used.
		StringBuffer sb=new StringBuffer();
		Calendar calendar = Calendar.getInstance();
		int year =calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		month=month+1;
		int day=calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		sb.append(year);
		if(month<10){
			sb.append(0);
		}
		sb.append(month);
		sb.append(0);
		sb.append(1);
		sb.append(0);
		sb.append(1);
		sb.append(0);
		sb.append(1);
			sb.append(0);
			sb.append(1);

		return sb.toString();
	}
	/***
	 * 获取当前的时间
	 */
	public String getCurTime(boolean isfirst){
		// Builds the current local time as a 14-digit yyyyMMddHHmmss string, zero-padding every
		// field after the year. Example: the 4th at 09:05:03 ends in "04090503".
		StringBuffer sb=new StringBuffer();
		Calendar calendar = Calendar.getInstance();
		int year =calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		month=month+1;
		int day=calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		sb.append(year);
		if(month<10){
			sb.append(0);
		}
		sb.append(month);
		if(day<10){
			sb.append(0);
		}
		sb.append(day);
		if(hour<10){
			sb.append(0);
		}
		sb.append(hour);
		if(minute<10){
			sb.append(0);
		}
		sb.append(minute);
		if(second<10){
			sb.append(0);
		}
		sb.append(second);
		// Only a call with isfirst can set isSevenDay, and the flag is never cleared here.
		if(isfirst){
			if(!isSevenDay){
				if(day<7){
					isSevenDay=true;
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Callback from CameraAndNVSControlActivity; it re-runs the upgrade check, using "camvendor"
	 * as the account key when none is stored.
	 */
	@Override
	public void upgradedata() {
		
		initData(MySharedPreferenceUtil.getString(cx,"accountname", "camvendor"));
		
	}
	/**
	 * Background job that runs the upgrade check and then posts the cached system news cursor as
	 * message 7.
	 */
	class initView implements Runnable{

		@Override
		public void run() {
			initData(MySharedPreferenceUtil.getString(cx,"accountname", null));
			dbUtil.open();
			Cursor cur=dbUtil.queryAllSysMsgInfo();
			Message msg = alaemHandler.obtainMessage();
			msg.obj = cur;
			msg.what=7;
			msg.sendToTarget(); 					
			
		}
		 
	 }
}
