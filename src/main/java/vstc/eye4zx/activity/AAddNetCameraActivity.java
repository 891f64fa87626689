/*
 * Lets the user pick how to add a device and opens the matching setup screen. initValues reads
 * camera_type from the launching Intent, maps it to one of three kinds (0 camera, 1 doorbell, 2
 * smart camera) and adjusts the title, hints and visible options. Each onResume clears the Wi-Fi
 * BSSID and a short MAC suffix, then recomputes them via getWifi unless NetTypeUtils.isMobile
 * returns true. onClick passes these values, plus the camera_type and ipc_camera_type extras, to
 * the next screen. getWifi keeps only scanned access points that share the current BSSID's last
 * byte, and uses the count left to build the suffix.
 */
package vstc.eye4zx.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.activity.apcamera.ApSwitchActivity;
import vstc.eye4zx.activity.tools.InputWifiActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.voicerecog.VoiceInfoActivity;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.NetTypeUtils;

/**
 * 添加设备—选择添加方式页面
 * 
 */

public class AAddNetCameraActivity extends GlobalActivity implements
		View.OnClickListener {
	private final String TAG = "addCamera-AAddNetCameraActivity";
	
	private Context mContext;

	// 类型标识
	private static int type;
		// 视频可视门铃
	private static final int TYPE_TAKEPICT_BELL = 1;
		// 网络摄像机
	private static final int TYPE_NETPICT_CAMERA = 0;
		// 智能摇头机
	private static final int TYPE_SMARTPICT_CAMERA = 2;
	
	/**
	 * SSID with any surrounding double quotes removed by getWifi; it is used to look up a BSSID in
	 * the scan list.
	 */
	private String wifiName;										//手机wifi名称
	/**
	 * Reset to null in each onResume; it stays null if getWifi finds none, and it is forwarded
	 * as-is to InputWifiActivity.
	 */
	private String currentBssid;									//手机wifi的BSSID,通过接口获得

	// 控件
	private RelativeLayout aac_back_relative,adc_voice_relative, adc_wificonfig_relative, adc_scan_relative,
			adc_search_relative;
	private LinearLayout ll_voice;
	private TextView adc_search_text, adc_handadd_text, aac_wificonfig_text;
	private LinearLayout adc_ap_relative, aac_video_relative;
	private TextView adc_ap_hint_tv, add_device;

	/**
	 * Raw camera_type extra, -1 when absent; forwarded unchanged to the Wi-Fi input, scan and LAN
	 * search screens.
	 */
	private int cameratype;
	/**
	 * ipc_camera_type extra, 0 by default; passed on to the Wi-Fi input, scan, LAN search and AP
	 * screens.
	 */
	private int ipc_camera=0;
	/**
	 * Last MAC parts of the current BSSID joined without colons by getWifi; null until set or when
	 * no BSSID is found.
	 */
	private String sendMac=null;
	//---------------------------------------onCreate()------------------------------------------------
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addnetcamera);
		mContext = this;
		initViews();
		initValues();
		initListener();
	}

	//---------------------------------------initViews()------------------------------------------------
	private void initViews() {
		aac_back_relative = (RelativeLayout) findViewById(R.id.aac_back_relative);
		add_device = (TextView) findViewById(R.id.add_device);
		ll_voice = (LinearLayout) findViewById(R.id.ll_voice_relative_top);
		adc_voice_relative = (RelativeLayout) findViewById(R.id.adc_voice_relative);
		adc_wificonfig_relative = (RelativeLayout) findViewById(R.id.adc_wificonfig_relative);//声波配置
		aac_wificonfig_text = (TextView) findViewById(R.id.aac_wificonfig_text);
		adc_search_relative = (RelativeLayout) findViewById(R.id.adc_search_relative);
		adc_search_text = (TextView) findViewById(R.id.adc_search_text);
		adc_scan_relative = (RelativeLayout) findViewById(R.id.adc_scan_relative);
		adc_handadd_text = (TextView) findViewById(R.id.adc_handadd_text);
		adc_ap_relative = (LinearLayout) findViewById(R.id.adc_ap_relative);
		adc_ap_hint_tv = (TextView) findViewById(R.id.adc_ap_hint_tv);
		aac_video_relative = (LinearLayout) findViewById(R.id.aac_video_relative);

	}

	//---------------------------------------initValues()------------------------------------------------
	private void initValues() {
		ipc_camera=getIntent().getIntExtra("ipc_camera_type",0);
		/**
		 * 类型标识
		 * 智能镜头:2
		 * 标准摄像机:0
		 * 可视门铃:1
		 * */
		cameratype=getIntent().getIntExtra("camera_type", -1);
		// type is static, so a camera_type outside 0 to 2 (such as the -1 default) keeps the value
		// left by an earlier instance, or 0 on first use, and the layout below follows that value.
		if(cameratype==TYPE_NETPICT_CAMERA){
			type=TYPE_NETPICT_CAMERA;
		}else if(cameratype==TYPE_TAKEPICT_BELL){
			type=TYPE_TAKEPICT_BELL;
			// Only the doorbell hides the wired-link option; only the smart camera shows the voice
			// block at this point.
			findViewById(R.id.ll_layout_netline_link).setVisibility(View.GONE);
		}else if(cameratype==TYPE_SMARTPICT_CAMERA){
			type=TYPE_SMARTPICT_CAMERA;
			findViewById(R.id.ll_voice_relative_top).setVisibility(View.VISIBLE);
		}
		LogTools.e(TAG,"initValues---cameratype:"+cameratype+",type:"+type);
		// This chain tests type, not cameratype. It rewrites the title and option texts, and hides
		// the AP and video tutorial entries for the doorbell and smart camera; the camera branch
		// leaves the tutorial entry as the layout sets it.
		if (type == TYPE_TAKEPICT_BELL) {// 可视门铃
			// 标题
			add_device.setText(com.common.R.string.add_takepi_doorbell);
			// 声波配置说明
			ll_voice.setVisibility(View.GONE);
			aac_wificonfig_text.setText(com.common.R.string.add_visual_doorbell);
			adc_search_text.setText(com.common.R.string.visual_doorbell_lannet_hint);//局域网连接
			adc_handadd_text.setText(com.common.R.string.visual_doorbell_handadd_hint);//扫描添加
			adc_ap_relative.setVisibility(View.GONE);
			adc_ap_hint_tv.setVisibility(View.GONE);
			aac_video_relative.setVisibility(View.GONE);
		} else if (type == TYPE_NETPICT_CAMERA) {// 摄像机
			add_device.setText(com.common.R.string.add_camera);
			ll_voice.setVisibility(View.VISIBLE);
			aac_wificonfig_text.setText(com.common.R.string.sound_wave_way_tip);
			adc_search_text.setText(com.common.R.string.net_connect_tip_cloud);//云端连接
			adc_handadd_text.setText(com.common.R.string.hand_add_hit);//扫描添加
			adc_ap_relative.setVisibility(View.VISIBLE);
			adc_ap_hint_tv.setVisibility(View.VISIBLE);
		} else if (type == TYPE_SMARTPICT_CAMERA) {// 智能摄像机
			add_device.setText(com.common.R.string.add_smart_camera);
			ll_voice.setVisibility(View.VISIBLE);
			aac_wificonfig_text.setText(com.common.R.string.sound_wave_way_tip);
			adc_search_text.setText(com.common.R.string.net_connect_tip_cloud);//云端连接
			adc_handadd_text.setText(com.common.R.string.handadd_hint);//扫描添加
			adc_ap_relative.setVisibility(View.GONE);
			adc_ap_hint_tv.setVisibility(View.GONE);
			aac_video_relative.setVisibility(View.GONE);
		}
	}
	//---------------------------------------initListener()------------------------------------------------
	private void initListener() {
		aac_back_relative.setOnClickListener(this);
		adc_voice_relative.setOnClickListener(this);
		adc_wificonfig_relative.setOnClickListener(this);
		adc_search_relative.setOnClickListener(this);
		adc_scan_relative.setOnClickListener(this);
		adc_ap_relative.setOnClickListener(this);
		aac_video_relative.setOnClickListener(this);
	}

	//---------------------------------------onResume()------------------------------------------------
	public void onResume() {
		super.onResume();
		// Both values are cleared first, so an earlier resume's network is not passed on when
		// getWifi is skipped or throws.
		sendMac = null;
		currentBssid = null;
		try {
			if(!NetTypeUtils.isMobile(this)){
				getWifi();
			}
		} catch(Exception e){
			LogTools.print("catch====" + e.getMessage());
			LogTools.print("catch====" + e.getLocalizedMessage());
		}
	}
	//---------------------------------------onClick()------------------------------------------------
	public void onClick(View v) {
		switch (v.getId()) {

		// 返回
		case R.id.aac_back_relative:
			finish();
			break;

		// 声波配置说明
		case R.id.adc_voice_relative:
			VoiceInfoActivity.startVoiceConfigChoice(mContext,1, 0);//添加
			break;

		case R.id.aac_video_relative:
			startActivity(new Intent(mContext,AAddCameraVideoTeachActivity.class));
			break;
		// 声波配置
		case R.id.adc_wificonfig_relative:
				// When reqPermission returns true the click ends here; the Wi-Fi input screen
				// opens only when it returns false.
				if (reqPermission("location_auto")) {
					return;
				} else {
					// Carries the BSSID and MAC suffix found in onResume, either of which may be
					// null.
					Intent intent = new Intent(mContext, InputWifiActivity.class);
					intent.putExtra("sendMac", sendMac);
					intent.putExtra("currentBssid", currentBssid);
					intent.putExtra("resultString", "");
					intent.putExtra("intentFlag", 1);
					intent.putExtra("isExist", 0);
					intent.putExtra("camera_type", cameratype);
					intent.putExtra("ipc_camera_type", ipc_camera);
					mContext.startActivity(intent);
				}
			break;

		case R.id.adc_scan_relative:
			Intent intent = new Intent(AAddNetCameraActivity.this,AHandAddCameraActivity.class);
			intent.putExtra("add_way", 1);
			intent.putExtra("guide_show_flag", 0);
			intent.putExtra("camera_type", cameratype);
			intent.putExtra("ipc_camera_type", ipc_camera);
			startActivity(intent);
			break;
		case R.id.adc_search_relative:
			Intent intent1 = new Intent(mContext, ALanNetSearchCameraActivity.class);
				intent1.putExtra("lan_type", 1);
				intent1.putExtra("ipc_camera_type", ipc_camera);
				intent1.putExtra("camera_type", cameratype);
				startActivity(intent1);

			break;

		case R.id.adc_ap_relative:
				Intent intent2 = new Intent(this, ApSwitchActivity.class);
				// The O10 flag is tested on the raw cameratype, so it is absent when camera_type
				// was missing or not 2.
				if(cameratype==TYPE_SMARTPICT_CAMERA){
					intent2.putExtra("O10",true);
				}
				intent2.putExtra("ipc_camera_type", ipc_camera);
				intent2.putExtra("intentFlag", 1);
				startActivity(intent2);
			break;
		}
	}
	/**
	 * Derives currentBssid and sendMac from the connected network and the latest scan results;
	 * called only from onResume, whose catch absorbs its exceptions.
	 */
	private void getWifi() {
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);//获取当前wifi名称
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		//获取当前已连接wifi信息
		wifiName = wifiInfo.getSSID().toString();
		// getSSID wraps a valid text name in double quotes, so they are stripped before comparing
		// with ScanResult.SSID, which has none; a name of two characters or fewer is left as is.
		if (wifiName.length() > 2 && wifiName.charAt(0) == '"' && wifiName.charAt(wifiName.length() - 1) == '"') {
			wifiName = wifiName.substring(1, wifiName.length() - 1);
		}
		List<ScanResult> scanResult = wifiManager.getScanResults();
		// Starts with the BSSID of every scan entry and is later trimmed to those sharing the last
		// part with the current BSSID.
		ArrayList<String> wifiNameList = new ArrayList<>();
		wifiNameList.clear();
		for (int i = 0; i < scanResult.size(); i++) {
			wifiNameList.add(scanResult.get(i).BSSID.toString());
		}

		// When the reported BSSID is null, empty or the all-zero address, the first scan entry
		// whose SSID equals wifiName supplies it instead.
		currentBssid = wifiInfo.getBSSID();
		if (currentBssid == null) {
			for (int i = 0; i < scanResult.size(); i++) {
				if (scanResult.get(i).SSID.toString().equals(wifiName)) {
					currentBssid = scanResult.get(i).BSSID.toString();
					break;
				}
			}
		} else {
			if (currentBssid.equals("00:00:00:00:00:00") || currentBssid.equals("")) {
				for (int i = 0; i < scanResult.size(); i++) {
					if (scanResult.get(i).SSID.toString().equals(wifiName)) {
						currentBssid = scanResult.get(i).BSSID.toString();
						break;
					}
				}
			}
		}
		// With no BSSID from either source, sendMac stays null.
		if (currentBssid == null)
			return;

		// max becomes the index of the last colon-separated part, so a six-part address gives 5;
		// min of -1 lets the loop below reach index 0.
		String wifiMac[] = currentBssid.split(":");
		int max = currentBssid.split(":").length;
		int min = -1;
		max--;
		if (max > min) {
			// Walks backward so removals do not shift entries not yet visited. An entry equal to
			// the current BSSID is kept; any other is dropped when its last part differs. Example:
			// with current part 7a, an entry ending 7a stays and one ending 7b goes.
			for (int i = wifiNameList.size() - 1; i > min; i--) {
				if (!currentBssid.equals(wifiNameList.get(i))) {
					String wifiArray[] = wifiNameList.get(i).split(":");
					if (!wifiMac[max].equals(wifiArray[max])) {
						wifiNameList.remove(i);
					}
				}
			}

			// With zero or one entries left, the suffix depends on max; for six parts (max 5) it
			// joins parts 4 and 5, e.g. aa:bb:cc:dd:3c:7a gives 3c7a.
			if (wifiNameList.size() == 1 || wifiNameList.size() == 0) {
				if (max == 5) {
					sendMac = wifiMac[max - 1].toString() + wifiMac[max].toString();
				} else if (max == 4) {
					sendMac = wifiMac[max].toString() + wifiMac[max + 1].toString();
				} else if (max == 3) {
					sendMac = wifiMac[max].toString() + wifiMac[max + 1].toString() + wifiMac[max + 2].toString();
				} else if (max == 2) {
					sendMac = wifiMac[max].toString() + wifiMac[max + 1].toString() + wifiMac[max + 2].toString() + wifiMac[max + 3].toString();
				} else if (max == 1) {
					sendMac = wifiMac[max].toString() + wifiMac[max + 1].toString() + wifiMac[max + 2].toString() + wifiMac[max + 3].toString() + wifiMac[max + 4].toString();
				} else {
					sendMac = wifiMac[max].toString() + wifiMac[max + 1].toString() + wifiMac[max + 2].toString() + wifiMac[max + 3].toString() + wifiMac[max + 4].toString() + wifiMac[max + 5].toString();

				}
			} else {
				// With several entries left, parts 4 and 5 are joined as well, giving the same
				// suffix as the six-part case above.
				sendMac = wifiMac[4].toString() + wifiMac[5].toString();
			}
		}
	}
}
