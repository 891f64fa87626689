/*
 * Guides the user from the add-camera menu to choosing the phone's current Wi-Fi network for
 * camera setup. On start it plays a spoken prompt chosen by language, and the bottom button either
 * opens a no-Wi-Fi help screen or reads the connected network. getWifi fills wifiName,
 * currentBssid and sendMac, which the inner PwdDialog reads when it is built and when its OK
 * button is pressed, so getWifi must run before the dialog is shown. The dialog pre-fills the
 * password from the local database and checks that its trimmed length is 8 to 64. It then passes
 * all values plus camera_type to the next step, and saves the name and password pair when sendMac
 * was found.
 */
package vstc.eye4zx.client.cameradd;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.HideReturnsTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import object.p2pipcam.bean.LinkCameraMediaplay;
import object.p2pipcam.content.Custom;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.LanguageUtil;
import object.p2pipcam.utils.LogTools;

import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;

/**
 * 选择连接wifi界面
 */
public class AddCameraWiFiConfigureTipTwoActivity extends GlobalActivity implements View.OnClickListener{
	private Button btnButtom;
	private TextView tvTop;
	private RelativeLayout rlBack;
	private PwdDialog pwdDialog ;
	private Context context;
	private String wifiName;
	/**
	 * BSSID of the connected access point, taken from WifiInfo, or from the first scan result with
	 * the same SSID when WifiInfo gives null, an empty string or 00:00:00:00:00:00.
	 */
	private String currentBssid;
	private ImageView showimage;
	/**
	 * Tail of currentBssid (one to three octets joined without colons) that getWifi settles on by
	 * comparing it with scanned BSSIDs; while it is null the password is not saved.
	 */
	private String sendMac = null;
	private DatabaseUtil mDatabaseUtil;
	private String pwd;
	/**
	 * Read from the launching intent (0 when the extra is absent) and passed unchanged to the next
	 * step.
	 */
	private int cameratype = 0;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LinkCameraMediaplay.getInstance().stopPlayerMedia();
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_camera_main_activity_wifi_tip2);
		mDatabaseUtil = new DatabaseUtil(this);
		context = this;
		cameratype = getIntent().getIntExtra("camera_type", 0);
		findView();
		// Chooses the spoken prompt: the isLunarSetting case uses the default clip, otherwise the
		// Russian, Korean or English clip by language.
		if (LanguageUtil.isLunarSetting() ){
			LinkCameraMediaplay.getInstance().startPlayerMedia(AddCameraWiFiConfigureTipTwoActivity.this, R.raw.conect_sour);
		}else {
			if (LanguageUtil.isRueeLanguage()){//俄罗斯
				LinkCameraMediaplay.getInstance().startPlayerMedia(AddCameraWiFiConfigureTipTwoActivity.this, R.raw.conect_sour_ru);

			}else if (LanguageUtil.isKRLanguage()){//韩国
                LinkCameraMediaplay.getInstance().startPlayerMedia(AddCameraWiFiConfigureTipTwoActivity.this, R.raw.conect_sour_kr);
            }else {
				LinkCameraMediaplay.getInstance().startPlayerMedia(AddCameraWiFiConfigureTipTwoActivity.this, R.raw.conect_sour_en);

			}
		}

	}
	private void findView() {
		btnButtom = (Button) findViewById(R.id.btn_add_camera_main_tip2_buttom);
		rlBack = (RelativeLayout) findViewById(R.id.back);
		tvTop = (TextView) findViewById(R.id.add_camera_wifi_tip2);
		btnButtom.setOnClickListener(this);
		// Built once here so the null and isShowing checks in onClick have an object; onClick
		// replaces it with a fresh dialog before each showing.
		pwdDialog = new PwdDialog(context, R.style.MyDialog);
		pwdDialog.setCanceledOnTouchOutside(false);
		rlBack.setOnClickListener(this);
		// Only for Chinese locales are the last 12 characters of the tip text drawn in yellow; for
		// other locales the TextView is left as inflated.
		if (isZh()) {
			SpannableStringBuilder style = new SpannableStringBuilder(
					getResources().getString(R.string.add_camera_wifi_tip2));
			style.setSpan(
					new ForegroundColorSpan(Color.YELLOW),
					getResources().getString(R.string.add_camera_wifi_tip2)
					.toString().length()-12,
					getResources().getString(R.string.add_camera_wifi_tip2)
					.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvTop.setText(style);
		 }
		showimage = (ImageView) findViewById(R.id.showimage);
		// Case-insensitive, so any casing of vstc gets the first image.
		if (Custom.oemid.equalsIgnoreCase("vstc")){
			showimage.setImageDrawable(getResources().getDrawable(R.drawable.camera_connect_source));
		}else {
			showimage.setImageDrawable(getResources().getDrawable(R.drawable.camera_connect_source1));
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:{
			finish();
			break;
		}case R.id.btn_add_camera_main_tip2_buttom:{
			// Without a Wi-Fi connection there is no SSID or BSSID to read, so the user is sent to
			// the help screen instead.
			if (!isWifiConnected(context)){
				LinkCameraMediaplay.getInstance().stopPlayerMedia();
				Intent intentno = new Intent(AddCameraWiFiConfigureTipTwoActivity.this, AddCameraWiFiConfigureTipFourActivity.class);
				startActivity(intentno);
			}else {
				// getWifi may call finish() when no BSSID is found; the isFinishing check below
				// then keeps the dialog off a closing screen.
				getWifi();
				if(!isFinishing()&&pwdDialog!=null&&!pwdDialog.isShowing()){
					// A new dialog each time makes its onCreate run again, reloading wifiName and
					// the stored password.
					pwdDialog = new PwdDialog(context, R.style.MyDialog);
					pwdDialog.setCanceledOnTouchOutside(false);
					pwdDialog.show();
				}
			}
			break;
		}
		}
	}
	private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		System.out.println(language + ">>>>>>>>>>>>>>>>>>>>>>>>>>");
		// Example: a language of zh gives true, en gives false.
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}
	/**
	 * Password prompt for the chosen network; it reads the outer fields wifiName, currentBssid,
	 * sendMac and cameratype, so it must be shown after getWifi has filled them.
	 */
	public class PwdDialog extends Dialog {

		private Button cancel_Button;
		private EditText pwdText;//输入wifi密码
		private Button ok_Buttoon;
		private TextView name_view;
		public PwdDialog(Context context,int theme) {
			super(context,theme);
			c = context;
		}

		private Context c;

		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.sonic_wifilist);
			name_view = (TextView)findViewById(R.id.sonic_wifiname);
			name_view.setText(wifiName);
			pwdText = (EditText) findViewById(R.id.editWifiPwd);
			pwdText.setFocusable(true);
			pwdText.setFocusableInTouchMode(true);
			pwdText.requestFocus();
			pwdText.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			// Every stored row is checked and each name match overwrites the field, so the last
			// matching row in cursor order wins.
			mDatabaseUtil.open();
			Cursor mCursor = mDatabaseUtil.fetchAllData();
			if(mCursor!=null&&mCursor.getCount()>0){
				while (mCursor.moveToNext()) {
					String s[] = new String[3];
					s[0] = mCursor.getString(mCursor.getColumnIndex("name"));
					s[1] = mCursor.getString(mCursor.getColumnIndex("pwd"));
					LogTools.LogWe("data[0]"+s[0] +"*"+s[1]+"*"+wifiName);
					if(s[0].equals(wifiName)){
						pwdText.setText(s[1]);//数据库中存储的最近的一个密码
					}
				}
			}
			mCursor.close();
			// After a one second delay the soft keyboard is toggled over the focused password
			// field; the timer cancels itself after its single run.
			final  Timer timer=new Timer();
			TimerTask task=new TimerTask() {
				
				@Override
				public void run() {
					InputMethodManager inputManager =
			                (InputMethodManager)c.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					timer.cancel();
				}
			};
			timer.schedule(task, 1000);
			cancel_Button = (Button) findViewById(R.id.pwd_button_cance);
			cancel_Button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					PwdDialog.this.dismiss();

				}
			});

			ok_Buttoon = (Button) findViewById(R.id.pwd_button);
			ok_Buttoon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The trimmed length decides: for example 7 characters gives the too-short
					// toast, 65 the too-long toast, and 8 to 64 moves on. The trimmed text is what
					// gets sent and stored.
					String szPass = pwdText.getText().toString();
					final int pwsLen = pwdText.getText().toString().trim()
							.length(); // 此处为得到新密码的长度
					if (pwdText.getText().toString().trim().length() > 64) {
						Toast.makeText(context, getString(R.string.sonic_pwd_toolongsixf), 
								Toast.LENGTH_SHORT).show();
					}else if(pwdText.getText().toString().trim().length() < 8){
						Toast.makeText(context, getString(R.string.apmode_reset_wifipw), 
								Toast.LENGTH_LONG).show();
					} else {
						// Audio stops before leaving so the prompt does not keep playing over the
						// next screen.
						LinkCameraMediaplay.getInstance().stopPlayerMedia();
						Intent intent = new Intent(context,AddCameraWiFiConfigureTipTreeActivity.class);
						intent.putExtra("wifiName", wifiName);
						intent.putExtra("currentBssid", currentBssid);
						intent.putExtra("sendMac", sendMac);
						intent.putExtra("camera_type", cameratype);
						intent.putExtra("pwd",pwdText.getText().toString().trim());
						startActivity(intent);
						
						// The password is stored only when getWifi found a BSSID tail, so networks
						// without one are never saved for pre-filling.
						if(sendMac!=null){
							mDatabaseUtil.open();
							String s[] = new String[3];
							s[0] = wifiName ;
							s[1] = pwdText.getText().toString().trim();
							mDatabaseUtil.insertData(s);
							mDatabaseUtil.close();
						}
						if(pwdDialog!=null){
							pwdDialog.dismiss();
						}
						
					}
				}
			});

		}

		@Override
		protected void onStart() {
			super.onStart();
			// Keeps the title in step with the current wifiName whenever the dialog starts.
			name_view.setText(wifiName);
		}

	}
	/**
	 * Reads the connected SSID and BSSID and works out sendMac from the end of the BSSID, or shows
	 * a toast and finishes the screen when no BSSID can be found.
	 */
	private void getWifi() {
		WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wif = wm.getConnectionInfo();
		wifiName = wif.getSSID().toString();
		// WifiInfo reports the SSID wrapped in double quotes; they are removed so it can be
		// compared with ScanResult.SSID, e.g. "Home" becomes Home.
		if (wifiName.length() > 2 && wifiName.charAt(0) == '"'
				&& wifiName.charAt(wifiName.length() - 1) == '"') {
			wifiName = wifiName.substring(1, wifiName.length() - 1);
		}
		List<ScanResult> wifiList = wm.getScanResults();
		List<String> mList = new ArrayList<String>();
		mList.clear();
		for (int i = 0; i < wifiList.size(); i++) {
			mList.add(wifiList.get(i).BSSID.toString());
		}
		currentBssid = wif.getBSSID();
		if (currentBssid == null || currentBssid.equals("")) {
			for (int i = 0; i < wifiList.size(); i++) {
				if (wifiList.get(i).SSID.toString().equals(wifiName)) {
					currentBssid = wifiList.get(i).BSSID.toString();
					break;
				}
			}
		} else {
			if (currentBssid.equals("00:00:00:00:00:00")
					|| (currentBssid.equals(""))) {
				for (int i = 0; i < wifiList.size(); i++) {
					if (wifiList.get(i).SSID.toString().equals(wifiName)) {
						currentBssid = wifiList.get(i).BSSID.toString();
						break;
					}
				}
			}
		}
		// Null or empty here means neither WifiInfo nor the scan gave a BSSID, so the flow cannot
		// continue.
		if (currentBssid == null) {
			Toast.makeText(context, getString(R.string.mac_no), Toast.LENGTH_SHORT).show();
			finish();
		} else if (currentBssid.equalsIgnoreCase("")) {
			Toast.makeText(context, getString(R.string.mac_no), Toast.LENGTH_SHORT).show();
			finish();
		} else {
			if (currentBssid.length() != 0) {
				String[] tomacaddress = currentBssid.split(":");
				int currentLen = currentBssid.split(":").length;
				// Works from the last octet towards the first. After each octet, every scanned
				// BSSID that is not identical to currentBssid and differs at that octet is
				// dropped, so mList keeps only entries sharing the tail examined so far. If the
				// list never drops to one entry or fewer, sendMac keeps its earlier value.
				for (int m = currentLen - 1; m > -1; m--) {
					for (int j = mList.size() - 1; j > -1; j--) {
						// 与搜索到的WIFI列表中MAC比较，看是否可以确定手机当前WIFI的真实MAC值
						if (!currentBssid.equals(mList.get(j))) {
							LogTools.LogWe("mList.get(j)" + mList.get(j).toString());
							String[] array = mList.get(j).split(":");
							// 比较当前MAC的第m个字节和mList中当前列表WIFI-MAC的同一字节
							if (!tomacaddress[m].equals(array[m])) {
								// 该字节的值不等，则移除mList中该MAC
								mList.remove(j);
							}
						}
					}
					/**
					 * 要么mList.size()为1 (2满足条件一个：一是找到了自己的SSID，其它是SSID不同的）
					 * 要么mList.size()为0,
					 * (只能说明中断情况下手机连接的MAC较乱，手机连接MAC和搜索到的SSID值基本不会发生相同情况发生)
					 */
					if (mList.size() == 1 || mList.size() == 0) {
						// Example: current aa:bb:cc:dd:ee:01 with scanned aa:bb:cc:dd:ee:01 and
						// aa:bb:cc:dd:ee:02 leaves one entry at m = 5, so sendMac is 01. If the
						// narrowing first ends at m = 4 it is ee01. Any earlier m gives octets
						// six, five and four in that reversed order, e.g. 01eedd.
						if (m == 5) {
							/*
							 * 直接截取第6个字节传递
							 */
							sendMac = tomacaddress[m].toString();
							break;
						} else if (m == 4) {
							/*
							 * 直接截取第5.第6个字节传递
							 */
							sendMac = tomacaddress[m].toString()
									+ tomacaddress[m + 1].toString();
							break;
						} else {
							/*
							 * 中断情况(手机连接的MAC较乱，只能截取最后三位)
							 */
							sendMac = tomacaddress[5].toString()
									+ tomacaddress[4].toString()
									+ tomacaddress[3].toString();
							break;
						}
					}
				}
			} else {
				Toast.makeText(context, getString(R.string.mac_no), Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
	/**
	 * 判断wifi是否连接
	 * */
	  public static boolean isWifiConnected(Context context) {  
	            // Only the TYPE_WIFI network is asked, so a phone online only through mobile data
	            // counts as not connected.
	            ConnectivityManager connectivityManager = (ConnectivityManager) context  
	                    .getSystemService(Context.CONNECTIVITY_SERVICE);  
	            NetworkInfo wifiNetworkInfo = connectivityManager  
	                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
	            return wifiNetworkInfo.isConnected();  
	    }  
}
