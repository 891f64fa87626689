/*
 * Guides the user to join the device's own access point before binding. Next reads the current
 * SSID: a name starting with "EllE." goes straight to startCheck. Any other name opens a popup
 * whose bind button still calls startCheck and whose close button just dismisses it. startCheck
 * opens AddDevNewActivity with the type, isNewDeviceFound, locatname and shownum extras received
 * from the previous screen.
 */
package vstc.eye4zx.client;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import elle.home.hal.WifiAdmin;
import elle.home.partactivity.AddDevNewActivity;
import elle.home.publicfun.PublicDefine;
import elle.home.utils.SaveDataPreferences;

import object.p2pipcam.utils.LanguageUtil;

/**
 * 设备ＡＰ
 *
 */
public class AddDevHint3Activity extends GlobalActivity {
	
	private Button next;
	private PopupWindow popupWindow;
	private ImageView wifiImageview;
	private  int type;
	private  boolean isNewDeviceFound;
	String  locatname;
	int		shownum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddevhint3);
		init();
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Read at tap time rather than in onCreate, so joining the device network from the
				// Wi-Fi picker and returning is enough; an empty SSID, when Wi-Fi is off, fails
				// the prefix test and shows the popup.
				if(getCurrentSSID().startsWith("EllE.")){
					startCheck();
				}else{
					showDialog(v);
				}
			}
		});
	}
	private void init(){
		TextView wifiSet=(TextView) findViewById(R.id.textView3);
		wifiSet.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		next=(Button) findViewById(R.id.infra_hint2_btn_yes);
		wifiImageview=(ImageView) findViewById(R.id.imageView1);
		// Picks the instruction image by language, the same check the previous screen uses for its
		// links.
		if(LanguageUtil.isLunarSetting()){
			wifiImageview.setBackgroundResource(R.drawable.dev_check_img);
		}else{
			wifiImageview.setBackgroundResource(R.drawable.dev_check_img_en);
		}
		
		View btnBack=findViewById(R.id.title_btn_left);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Missing extras default to false, null, 300 and 32, matching the other add-device
		// screens.
		Intent intent = getIntent();
		isNewDeviceFound = intent.getBooleanExtra("isNewDeviceFound",false);
		locatname = intent.getStringExtra("locatname");
		shownum = intent.getIntExtra("shownum", 300);
		type=intent.getIntExtra("type", 32);
		
		wifiSet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent wintent = new Intent();
				wintent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
				startActivity(wintent);
				
			}
		});
		
	}
	public String getCurrentSSID() {	
		String conssid = "";
		WifiAdmin wifiadmin = new WifiAdmin(this);
		if (PublicDefine.isWiFiConnect(this)) {
			conssid = wifiadmin.getWifiInfo().getSSID();
			// Drops the first and last characters of a quoted name, so a quoted EllE.x becomes
			// EllE.x and can pass the prefix check in onClick.
			if(conssid!=null && conssid.contains("\"")){
				conssid = conssid.substring(1,conssid.length()-1);
			}
		} else{
			Log.e("vst", "wifi not connect,auto enable wifi");
			PublicDefine.toggleWiFi(this, true);
		}
		return conssid;
	}
	
	
	
	
	
	
	
	public void showDialog(View email) {
		View popupWindow_view = getLayoutInflater().inflate(R.layout.card_notelle_checkdev, null, false);
		// The last argument makes the popup focusable so it takes touches and back presses while
		// open; each call builds a new window and replaces the field.
		popupWindow = new PopupWindow(popupWindow_view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		View btnClose = (View) popupWindow_view.findViewById(R.id.color_find_dialog);
		View btnBind = (View) popupWindow_view
				.findViewById(R.id.bind_button);
		popupWindow.showAtLocation(email, Gravity.CENTER, 0, 0);
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		// Lets the user continue without being on a device network.
		btnBind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				popupWindow.dismiss();
				startCheck();
			}
		});
	}
	
	
	/**
	 * Saves a fixed password under the current SSID, read again at the moment of the tap, when it
	 * is a device network, then hands over to AddDevNewActivity. Finishing means back does not
	 * return here.
	 */
	public void startCheck(){
		String password = "12345678";
		String ssid = getCurrentSSID();
		// Reached from the popup with any other SSID, nothing is saved but the next screen still
		// opens.
		if(ssid != null && ssid.startsWith("EllE.")){
			SaveDataPreferences.save(AddDevHint3Activity.this, ssid, password);
		}
		Intent intent = new Intent(this,AddDevNewActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("isNewDeviceFound", isNewDeviceFound);
		intent.putExtra("locatname", locatname);
		intent.putExtra("shownum", shownum);
		startActivity(intent);
		finish();
	}
	
}
