/*
 * Walks the user through moving a camera from its own access point onto the phone's home Wi-Fi,
 * then finds the camera on the local network and hands it on to be added. The launching intent
 * supplies two scan results: the camera's access point and the home network. The Next button and
 * the animation image then collect a camera name and the home password. Work passes between
 * background threads and the updateListHandler message codes: join the camera access point, send
 * set_wifi.cgi, rejoin home Wi-Fi, run a native LAN search and broadcast the matched device.
 * Message 8 ends the flow with a timeout toast from any stage.
 */
package vstc.eye4zx.client.cameradd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import object.p2pipcam.bean.WifiBean;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.WifiAdmin;

import vstc.eye4zx.catcherror.MyApplication;
import vstc.eye4zx.client.BridgeService;
import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

import vstc2.nativecaller.NativeCaller;

/**
 * Implements SearchResultface so that BridgeService can deliver native LAN search hits to
 * CallBackSearchResult once onCreate has registered this activity.
 */
public class APModeSettingActivity extends GlobalActivity implements View.OnClickListener,BridgeService.SearchResultface{

	private EditText etUserNmae,etPassword,etSSid;
	private Button btnNextStep;
	private ImageView ivAnim,ivBack,ivClerab,ivCleraa,ivShowPW;
	private TextView tvTip1,tvBack;
	private WifiBean wifiBean;
	RelativeLayout linearLayout9,linearLayout6,rlShowPW;
	private WifiAdmin wifiManagerUtil;
	/**
	 * needConnectScanResult is the camera's own access point, whose SSID doubles as the device ID
	 * matched in checkUID; nowScanResult is the home network the camera is told to join.
	 */
	private ScanResult needConnectScanResult,nowScanResult;
	private AnimationDrawable animationDrawable;
	private DatabaseUtil dbUtil;
	/**
	 * Grows with every search hit until a match is found and is never cleared, so checkUID rescans
	 * earlier hits on each callback.
	 */
	private ArrayList<HashMap<String, String>> resluteCamera = new ArrayList<HashMap<String, String>>();
	private HashMap<String, String> mymap;
	private Animation animation;
	/**
	 * Index 0 holds a dummy 0 so that a 2.4 GHz frequency's index equals its channel number, e.g.
	 * 2412 is at index 1 and 2484 at index 14.
	 */
	private static final ArrayList<Integer> channelsFrequency = new ArrayList<Integer>(Arrays.asList(0, 2412, 2417,
			2422, 2427, 2432, 2437, 2442, 2447, 2452, 2457, 2462, 2467, 2472, 2484));
	private static final int SEARCH_TIME = 3000;// 搜索时间
	/**
	 * Written by checkUID on the search callback and read by the watchdog thread started for
	 * message 3, hence volatile; once true, further search hits are ignored and the watchdog does
	 * not time out.
	 */
	private volatile boolean isSelectUID = false;
	private String nowPW,cameraPW;
	private String user,openid,userName;
	private boolean isHaveCamera = false,isShowPW = false;
	/**
	 * option 65535 means not yet chosen and is replaced by 1 when the camera broadcast is built;
	 * isThirdLogin stays -1 unless the intent supplies 0 or 1.
	 */
	private int selectPosition,option = 65535,isThirdLogin = -1;
	private static final String DEL_ACTION = "com.setting.del";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apmode_setting);
		MyApplication.getInstance().addActivity(this);
		// Must run before init, which reads needConnectScanResult.SSID for the tip text and would
		// fail if the extra were not loaded yet.
		getDataFormat();
		init();
		dbUtil = new DatabaseUtil(this);
		wifiManagerUtil = WifiAdmin.getInstance(this);
		// Registers this activity as the receiver of search results before any search can start in
		// message 3.
		BridgeService.setsearchResultInterface(this);
			IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.wifi.STATE_CHANGE");
		receiver = new NetworkConnectChangedReceiver();
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; the receiver only logs Wi-Fi state
		// changes.
		unregisterReceiver(receiver);
	}

	private void init() {
		tvTip1 = (TextView) findViewById(R.id.tv_apmode_tip);
		tvTip1.setText(getResources().getString(R.string.capture_findnewdevice)+ ":" + needConnectScanResult.SSID);
		etUserNmae = (EditText) findViewById(R.id.et_apmode_username);
		etSSid = (EditText) findViewById(R.id.et_apmode_myssid);
		linearLayout9 = (RelativeLayout) findViewById(R.id.linearLayout9);
		linearLayout6 = (RelativeLayout) findViewById(R.id.linearLayout6);
		etPassword = (EditText) findViewById(R.id.et_apmode_pw);
		btnNextStep = (Button) findViewById(R.id.btn_apmode_next);
		ivAnim = (ImageView) findViewById(R.id.iv_apmode_animi);
		ivBack = (ImageView) findViewById(R.id.iv_apmode_back);
		tvBack = (TextView) findViewById(R.id.tv_apmode_back);
		ivCleraa = (ImageView) findViewById(R.id.iv_apmode_clear1);
		ivClerab = (ImageView) findViewById(R.id.iv_apmode_clear2);
		rlShowPW = (RelativeLayout) findViewById(R.id.rl_apmode_show_password);
		ivShowPW = (ImageView) findViewById(R.id.iv_showpsw);
		ivAnim.setOnClickListener(this);
		btnNextStep.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		tvBack.setOnClickListener(this);
		ivCleraa.setOnClickListener(this);
		ivClerab.setOnClickListener(this);
		rlShowPW.setOnClickListener(this);
	}

	/**
	 * Copies the launch extras into fields: the two scan results; whether the camera is already
	 * known, and if so its stored password under "havapw"; the list position reported back by
	 * setBackData; and the login kind, which picks openid for 1 or the account name for 0.
	 */
	public void getDataFormat() {
		Intent intent = getIntent();
		needConnectScanResult = intent
				.getParcelableExtra("needconnect");
		nowScanResult = intent
				.getParcelableExtra("nowconnect");
		isHaveCamera = intent.getBooleanExtra("ishavein", false);
		selectPosition = intent.getIntExtra("selectPosition", 0);
		if(isHaveCamera){
			cameraPW = intent.getStringExtra("havapw");
		}
		isThirdLogin = intent.getIntExtra("isThirdLogin", -1);		
		if(isThirdLogin == 1){
			openid = intent.getStringExtra("openid");
		}else if(isThirdLogin == 0){
			user = intent.getStringExtra("accname");
		}
	}
	NetworkConnectChangedReceiver receiver;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
				   case R.id.iv_apmode_back:
						finish();
						break;
				   case R.id.tv_apmode_back:
					   finish();
					   break;
				   case R.id.iv_apmode_clear1:
						etUserNmae.setText("");
						break;
				   case R.id.iv_apmode_clear2:
					   etPassword.setText("");
					   break;
				   case R.id.rl_apmode_show_password:
					   if(!isShowPW){
						   etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						   ivShowPW.setImageResource(R.drawable.password_open);
						   isShowPW = true;
					   }else{
						   etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
						   ivShowPW.setImageResource(R.drawable.password_close);
						   isShowPW = false;
					   }
					   break;
			// First stage: keeps the typed camera name, hides the name field, shows the password
			// field with the home SSID prefilled, and swaps the Next button for the animation
			// image that starts the connection.
			case R.id.btn_apmode_next:
				etUserNmae.setVisibility(View.GONE);
				tvTip1.setText(getResources().getString(R.string.apmode_input_wifi_password));
				userName = etUserNmae.getText().toString();
				linearLayout6.setVisibility(View.GONE);
				linearLayout9.setVisibility(View.VISIBLE);
				etPassword.setVisibility(View.VISIBLE);
				etSSid.setText(nowScanResult.SSID);
				ivAnim.setVisibility(View.VISIBLE);
				btnNextStep.setVisibility(View.GONE);
				break;
			case R.id.iv_apmode_animi:
				nowPW = etPassword.getText().toString();
				// Fewer than 8 characters clears the field and stops here, so no thread is
				// started; e.g. "abc123" is rejected.
				if(nowPW.length() < 8){
					nowPW = "";
					Toast.makeText(this,R.string.apmode_reset_wifipw, Toast.LENGTH_LONG).show();
					etPassword.setText("");
					return;
				}
				
				if (etSSid.getText().toString().trim() != null) {
					ivAnim.setImageResource(R.drawable.apmode_1);
					animationDrawable = (AnimationDrawable) ivAnim.getDrawable();
					animationDrawable.start();
					// The camera access point is joined with the fixed default password, while
					// nowPW, the home password, travels along to be sent to the camera; Type 3 is
					// only logged by the runnable.
					new Thread(new WifiConnectRunable(needConnectScanResult,nowScanResult,"12345678",nowPW,3,APModeSettingActivity.this)).start();
				}
				break;
		}
	}
	/**
	 * Tells the listener of DEL_ACTION which list row and which device ID, the camera access point
	 * SSID, to remove.
	 */
	public void setBackData(){
		Intent it = new Intent(DEL_ACTION);
		Log.i("info", "setBackData---"+selectPosition+"---"+needConnectScanResult.SSID);
		it.putExtra("backPosition", selectPosition);
		it.putExtra("DID", needConnectScanResult.SSID);
		sendBroadcast(it);
	}
	/**
	 * Returns the channel number for a 2.4 GHz frequency, e.g. 2437 gives 6; any frequency not in
	 * the table, such as a 5 GHz one, gives -1.
	 */
	public static int getChannelFromFrequency(final int frequency) {
		return channelsFrequency.indexOf(frequency);
	}
	/**
	 * Background step that joins the camera access point and prepares the WifiBean describing the
	 * home network; the constructor derives the auth type from the home network's capabilities
	 * string.
	 */
	class WifiConnectRunable implements Runnable {
		private String connectPW;
		private ScanResult result;
		private String Password;
		private int Type;
		Context ctxt;
		private String currentPassword;
		private ScanResult nowresult;
		private String needSSID;
		private String nowSSID;
		private int Authtype;
		public WifiConnectRunable(ScanResult result,
				ScanResult nowresult, String Password,
				String currentPassword, int Type, Context ctxt) {
			this.result = result;
			this.Password = Password;
			this.Type = Type;
			this.ctxt = ctxt;
			this.currentPassword = currentPassword;
			this.nowresult = nowresult;
			needSSID = result.SSID;
			nowSSID = nowresult.SSID;
			String sAuthtype;
			if(nowresult != null){
				sAuthtype = nowresult.capabilities;
				Log.e("11111111111111111",sAuthtype);
				// Tests run in order and the first hit wins, so "WPA2-PSK-CCMP+TKIP" gives 5
				// before the CCMP-only rule is tried. Because "WPA2" contains "WPA", a WPA2
				// network with TKIP but no CCMP gives 2. A string matching none of the tests
				// leaves Authtype at 0.
				if (sAuthtype.indexOf("WEP") != -1) {
					Log.i("wifi Auto", "WEP");
					Authtype = 1;
				} else if ((sAuthtype.indexOf("WPA2") != -1)
						&& (sAuthtype.indexOf("CCMP") != -1)
						&& (sAuthtype.indexOf("TKIP") != -1)) {
					Log.i("wifi Auto", "WPA2+CCMP(AES)+TKIP");
					Authtype = 5;
				} else if ((sAuthtype.indexOf("WPA2") != -1)
						&& (sAuthtype.indexOf("CCMP") != -1)) {
					Log.i("wifi Auto", "WPA2+CCMP(AES)");
					Authtype = 4;
				} else if ((sAuthtype.indexOf("WPA") != -1)
						&& (sAuthtype.indexOf("TKIP") != -1)) {
					Log.i("wifi Auto", "WPA+TKIP");
					Authtype = 2;
				} else if ((sAuthtype.indexOf("WPA") != -1)
						&& (sAuthtype.indexOf("CCMP") != -1)) {
					Log.i("wifi Auto", "WPA+CCMP(AES)");
					Authtype = 3;
				} else if (sAuthtype.indexOf("ESS") != -1) {
					Log.i("wifi Auto", "ESS");
					Authtype = 0;
				}
			}else{
				Log.e("1111111111111","result == null");
			}
		}

		@Override
		public void run() {
			Log.i("wifiinfo", needSSID+":"+Password+":"+Type+":");
			try {				
				// Joins the camera access point with a static address and prefix length 24 through
				// WifiAdmin; if this returns false, nothing further happens in this thread.
				boolean success = wifiManagerUtil.saveStaticWifiConfig(needSSID, Password,"192.168.168.168",24);
				if(success){
					Log.i("wifiinfo", "连接成功");
					
					// Describes the home network for the camera: its SSID, the channel from its
					// frequency, the derived auth type, and the user's password both as key1 and
					// as the WPA key; the other fields are fixed zeros or empty.
					wifiBean = new WifiBean();
					wifiBean.setDid(nowSSID);
					wifiBean.setEnable(1);
					wifiBean.setSsid(nowSSID);
					wifiBean.setChannel(getChannelFromFrequency(nowresult.frequency));
					wifiBean.setMode(0);
					wifiBean.setAuthtype(Authtype);
					wifiBean.setEncryp(0);
					wifiBean.setKeyformat(0);
					wifiBean.setDefkey(0);
					wifiBean.setKey1(currentPassword);
					wifiBean.setKey2("");
					wifiBean.setKey3("");
					wifiBean.setKey4("");
					wifiBean.setKey1_bits(0);
					wifiBean.setKey2_bits(0);
					wifiBean.setKey3_bits(0);
					wifiBean.setKey4_bits(0);
					wifiBean.setWpa_psk(currentPassword);
					
					// Polls every 500 ms until the Wi-Fi network type reports connected, then
					// hands off to the UI thread with message 1; it checks no SSID and has no time
					// limit.
					while(true){
						boolean b = isWifiConnect();
						if(b){
							Log.i("wifiinfo", "判断已经链接上摄像机wifi");
							updateListHandler.sendEmptyMessage(1);
							Log.i("wifiinfo", "发送了handler5开始在摄像机的wifi中查找摄像机");
							break;
						}
						Thread.sleep(500);
					}
				
					
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				Log.e("wifiinfo", "static connect wifi fail");
			}
		}

	}

	/**
	 * Handles a delete outcome: code 0 removes the camera from the database, reports the row back
	 * and restarts the LAN search through message 3; 333 and 2 show timeout and no-camera toasts;
	 * any other code shows a failure toast.
	 */
	private Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					dbUtil.open();
					dbUtil.deleteCamera(needConnectScanResult.SSID);
					dbUtil.close();
					setBackData();
					updateListHandler.sendEmptyMessage(3);
					Toast.makeText(getApplicationContext(),getResources().getText(R.string.setting_deletecamer_success),
							Toast.LENGTH_LONG).show();
					break;
				case 333:
					Toast.makeText(
							getApplicationContext(),
							getResources().getText(
									R.string.netoperation_timeout),
							Toast.LENGTH_LONG).show();
					break;
				case 2:
					Toast.makeText(
							getApplicationContext(),
							getResources().getText(
									R.string.setting_deletecamer_nocamera),
							Toast.LENGTH_LONG).show();
					break;
				default:
					Toast.makeText(getApplicationContext(),
							getResources().getText(R.string.setting_deletecamera_fail),
							Toast.LENGTH_LONG).show();
					break;
			}
		}
	};
	/**
	 * True when the Wi-Fi network type is connected, whichever network that is.
	 */
	public boolean isWifiConnect() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWifi.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * 向摄像机发送 set_wifi.cgi 请求，让摄像机连接到指定的wifi
	 */
	public void httpResult(final WifiBean wifiBean) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Waits 5 seconds after the Wi-Fi link comes up before talking to the camera.
					Thread.sleep(5000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				Log.i("wifiinfo", "在摄像机wifi中查找");
				long time = System.currentTimeMillis();
				StringBuffer sburl = new StringBuffer();
				try {
					// A camera already known to the app is logged into with its stored password;
					// otherwise the default login password is used. Each value is URL-encoded,
					// e.g. a space in the SSID becomes "+".
					if (isHaveCamera) {
						sburl.append("http://192.168.168.188:81/set_wifi.cgi?loginuse=admin&loginpas="
								+ encodeParam(cameraPW)
								+ "&channel="
								+ wifiBean.getChannel()
								+ "&enable=1&ssid="
								+ encodeParam(wifiBean.getSsid())
								+ "&mode=0&encrypt=0&authtype="
								+ wifiBean.getAuthtype()
								+ "&keyformat=0&defkey=0&key1="
								+ encodeParam(wifiBean.getKey1())
								+ "&key2=&key3=&key4=&key1_bits=0&key2_bits=0&key3_bits=0&key4_bits=0&wpa_psk="
								+ encodeParam(wifiBean.getWpa_psk()));
					} else {
						sburl.append("http://192.168.168.188:81/set_wifi.cgi?loginuse=admin&loginpas=12345678&channel="
								+ wifiBean.getChannel()
								+ "&enable=1&ssid="
								+ encodeParam(wifiBean.getSsid())
								+ "&mode=0&encrypt=0&authtype="
								+ wifiBean.getAuthtype()
								+ "&keyformat=0&defkey=0&key1="
								+ encodeParam(wifiBean.getKey1())
								+ "&key2=&key3=&key4=&key1_bits=0&key2_bits=0&key3_bits=0&key4_bits=0&wpa_psk="
								+ encodeParam(wifiBean.getWpa_psk()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If building the URL failed, sburl may be partial or empty, and the request below
				// then ends in one of the catch blocks.
				HttpURLConnection urlConnection = null;
				// 只记录地址，不记录含密码的参数
				Log.i("http URL", sburl.toString().split("\\?")[0]);
				try {
					URL url = new URL(OkHttpHelper.local(sburl.toString()));
					urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setReadTimeout(10000);
					urlConnection.setConnectTimeout(15000);
					urlConnection.setRequestMethod("GET");
					urlConnection.connect();
					int resCode = urlConnection.getResponseCode();
					// Only status 200 passes the body on, as message 2; any other status is only
					// logged, and the flow gets no further message from this thread.
					if (resCode == 200) {
						InputStream inputStream = urlConnection
								.getInputStream();
						String str = readStream(inputStream);
						Log.i("wifiinfo", "发送指令返回结果" + str);
						Message msg = updateListHandler.obtainMessage();
						msg.what = 2;
						msg.obj = str;
						msg.sendToTarget();
						Log.e("CaptureActivityPortrait", "---:" + str);
						inputStream.close();
					} else {
						Log.e("CaptureActivityPortrait", "---:http解析出错");
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {// 没有连接成功表明还没有真正的链接上wifi
					Log.i("wifiinfo", "//没有连接成功表明还没有真正的链接上wifi");
					updateListHandler.sendEmptyMessage(8);
				} finally {
					// urlConnection is still null when the URL could not be built or opened, so
					// disconnect is wrapped in a catch.
					try {
						urlConnection.disconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}).start();
	}

	/**
	 * String.valueOf turns null into the text "null", so a missing value is sent as that word
	 * instead of throwing.
	 */
	private static String encodeParam(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	/**
	 * Joins all lines of the body without separators, e.g. "ok" then "done" gives "okdone";
	 * returns null if reading or decoding fails.
	 */
	public String readStream(InputStream inputStream) {
		String result = null;
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));
			StringBuffer sb = new StringBuffer();
			String str = null;
			while (true) {
				str = br.readLine();
				if (str != null) {
					sb.append(str);
				} else {
					break;
				}
			}
			result = sb.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}



	public void showToast(int rid) {
		Toast.makeText(this, this.getResources().getString(rid), Toast.LENGTH_LONG).show();
	}
	/**
	 * Re-adds the saved configuration of the given SSID so the phone can return to that network;
	 * returns false when WifiAdmin is missing or has no saved config for it.
	 */
	public boolean addWifi(String ssid) {
		Log.i("wifiinfo", "添加wifi:"+ssid);

		if (wifiManagerUtil != null) {
			WifiConfiguration wc = wifiManagerUtil.getHistoryWifiConfig(ssid);
			if (wc != null) {
				return wifiManagerUtil.addNetwork(wc);
			}
		}
		return false;
	}
	/**
	 * Drives the flow on the UI thread: 1 sends the command, 2 checks the reply, 3 starts the
	 * search, 4 reports the found camera, 6 and 7 restart the search, and 8 times out.
	 */
	private Handler updateListHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					Log.i("wifiinfo", "isSelectInCamAP = true：开始查找摄像机AP里面的摄像机");
					httpResult(wifiBean);
					break;
				// A reply containing "ok" anywhere counts as success; both outcomes move on to
				// SendOrderResult, which reconnects to the home network.
				case 2:
					Log.i("wifiinfo", "已经发送指令连接回原来的wifi");
					String json = (String) msg.obj;
					if(json != null && json.indexOf("ok") != -1){
							Log.i("wifiinfo", "返回结果成功");
							new Thread(new SendOrderResult(true)).start();
					}else{
							Log.i("wifiinfo", "失败:发送指令失败");
							new Thread(new SendOrderResult(false)).start();
					}
					break;
				// The native search is stopped after SEARCH_TIME by the delayed run. A separate
				// thread gives the whole search 5 seconds, then ends with message 8 unless a match
				// has set isSelectUID.
				case 3:
					Log.i("wifiinfo", "开始在局域网搜索之前配置的UID");
					NativeCaller.StartSearch();
					stopSearchHandler.postDelayed(run, SEARCH_TIME);
					Log.i("wifiinfo", "NativeCaller.StartSearch()");
					new Thread(new Runnable() {   
			            @Override   
			            public void run() {   
			    			//把搜索超时也放在次线程中，不阻塞UI线程 
			                 int seconds=0;  
			                 while(seconds<5){//循环5秒  
			                     try {  
									Thread.sleep(1000);
									
								} catch (InterruptedException e) {
									e.printStackTrace();
								}  
			                     seconds++;  
			                 }  
			                 if(!isSelectUID){
			                 updateListHandler.sendEmptyMessage(8);//超时，提示并退出  
			                 finish();
			                 }
			             }   
					 }).start();
					break;
				// strdate holds MAC, name and device ID in that order, as checkUID built it.
				case 4:
					List<String> strdate = (List<String>) msg.obj;
					Log.i("wifiinfo", "搜索到了胚子的UID"+strdate.get(0)+strdate.get(1)+strdate.get(2));
					Intent in = new Intent();
					in.setAction("object.ipcam.client.camerainforeceiver");
					if (option == 65535) {
						option = 1;
					}
					in.putExtra("camera_option", option);
					// A blank typed name falls back to the name reported by the search; the camera
					// is announced with the admin user and the default password.
					if(userName != null && userName.trim().length() > 0){
						in.putExtra("camera_name", userName);
					}else{
						in.putExtra("camera_name",strdate.get(1));
					}
					in.putExtra("cameraid",strdate.get(2));
					in.putExtra("camera_user", "admin");
					in.putExtra("camera_pwd", "12345678");
					Log.i("info", "strDID" + strdate.get(2) + "---srtDevName" + strdate.get(1) + "---pwd:" + "12345678");
					APModeSettingActivity.this.sendBroadcast(in);
					Log.i("wifiinfo", "发送广播通知添加");
					finish();
					break;
				case 6:
				case 7:
					updateListHandler.sendEmptyMessage(3);
					break;
				// Shared end for failures and timeouts from every stage: toast and close.
				case 8:
					showToast(R.string.apmode_time_out);
					finish();
					break;
			}
		};
	};
	@Override
	public void CallBackSearchResult(String strMac, String strName,
			String strDeviceID) {
		// Each hit is stored and the whole list is checked; after a match, the flag stops more
		// hits from being stored.
		if(!isSelectUID){
			System.out.println("strname:" + strName + ",did:" + strDeviceID);
			mymap = new HashMap<String, String>();
			mymap.put("strMac", strMac);
			mymap.put("strName", strName);
			mymap.put("strDeviceID", strDeviceID);
			// 保存所有搜索到的设备信息
			// 得到所有局域网内摄像机，对比是否有一样的，有的话就添加。
			resluteCamera.add(mymap);
			checkUID(resluteCamera);
		}
	}
	/**
	 * Looks for the device whose ID equals the camera access point SSID; on the first match it
	 * sets isSelectUID, posts message 4 with MAC, name and ID, then stops scanning.
	 */
	public void checkUID(ArrayList<HashMap<String, String>> list){
		for(int i = 0; i < list.size(); i++){
			HashMap<String, String> hashMap = list.get(i);
			if(hashMap.get("strDeviceID").equals(needConnectScanResult.SSID)){
				isSelectUID = true;
				List<String> list1 = new ArrayList<String>();
				list1.add(hashMap.get("strMac"));
				list1.add(hashMap.get("strName"));
				list1.add(hashMap.get("strDeviceID"));
				Message msg = updateListHandler.obtainMessage();
				msg.what = 4;
				msg.obj = list1;
				msg.sendToTarget();
				break;
			}
		}
	}
	/**      
	 * 延时停止搜索  
	 */    
	private Handler stopSearchHandler = new Handler();   
	/**
	 * Posted with delay SEARCH_TIME from message 3 to end the native search.
	 */
	Runnable run = new Runnable(){
		@Override
		public void run() {
			NativeCaller.StopSearch();
		}
	};
	/**
	 * Only logs whether the Wi-Fi state change means connected; the flow itself polls
	 * isWifiConnect instead.
	 */
	public class NetworkConnectChangedReceiver extends BroadcastReceiver {  

	        @Override  
	        public void onReceive(Context context, Intent intent) {  
	                String action = intent.getAction();  
	                if("android.net.wifi.STATE_CHANGE".equals(action)){  
	                          
	                Parcelable parcelableExtra = intent  
	                                .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);  
	                if (null != parcelableExtra) {  
	                          NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;  
	                          NetworkInfo.State state = networkInfo.getState();  
	                          boolean isConnected = state == NetworkInfo.State.CONNECTED;  
	                          Log.e("wifiinfo", "isConnected" + isConnected);  
	                	  }  
	                }

	        }  
	          
	}  
	
	int count =0;
	
	/**
	 * Runs after the camera has answered set_wifi.cgi; result says whether the reply contained
	 * "ok".
	 */
	class SendOrderResult implements Runnable {
		boolean result;
		public SendOrderResult(boolean resulte) {
			this.result = resulte;
		}

		@Override
		public void run() {
			if (result) {
				boolean b = addWifi(nowScanResult.SSID);
				if (b) {
					try {
						 boolean isConnectBack = false;
						// Polls every 100 ms with no limit until Wi-Fi reports connected, then
						// waits 15 seconds before asking for the search with message 6.
						while(true){
							 isConnectBack = isWifiConnect();
							 if (isConnectBack) {
									Log.i("wifiinfo", "isConnectBack = true");
									Thread.sleep(15000);
									updateListHandler.sendEmptyMessage(6);
									break;
							 }else{
								 Thread.sleep(100);
							 }
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					updateListHandler.sendEmptyMessage(8);
				}
			} else {
				addWifi(nowScanResult.SSID);
				updateListHandler.sendEmptyMessage(8);
			}
		}
	}
}
