/*
 * Shows the Wi-Fi step of adding a device. It fills the SSID field with the network the phone is
 * on, and fills the password field with the value saved for that SSID in SaveDataPreferences. The
 * user can reveal the password or open the system Wi-Fi picker, and onRestart reloads both fields
 * so a network change made there shows on return. Confirming saves the SSID and password pair and
 * forwards the received extras. It opens AddDevHint3Activity when isAP is set, after also saving
 * the SSID with its cipher type under "key"; otherwise it opens AddDevNewActivity. Either way it
 * then finishes.
 */
package vstc.eye4zx.client;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.smartlife.util.ConnectAp;

import elle.home.hal.WifiAdmin;
import elle.home.partactivity.AddDevNewActivity;
import elle.home.publicfun.PublicDefine;
import elle.home.utils.SaveDataPreferences;

import object.p2pipcam.utils.LanguageUtil;

/**
 * smartlife 设备邦定提示界面
 *
 */
public class AddDevHint2Activity extends GlobalActivity {
	
	private  Button yes;
	private  Button no;
	private  int type;
	private  boolean isNewDeviceFound;

	
	private  EditText wifiSsid;
	private  EditText wifiPassword;
	private  ImageView seePassword;
	/**
	 * Set by the previous screen through the "isAP" extra; it picks which activity the confirm
	 * button opens.
	 */
	private  boolean isAP;
	private  String password;
	private  String ssid;
	String  locatname;
	int		shownum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddevhint2);
		init();
		this.yes.setOnClickListener(new Click());
       this.no.setOnClickListener(new Click());
		
		TextView WifiSetTitle=(TextView) findViewById(R.id.txt_tips2);
		
		TextView WifiSet=(TextView) findViewById(R.id.txt_tips3);
		WifiSet.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		WifiSet.setOnClickListener(new Click());
		TextView esWifiSet=(TextView) findViewById(R.id.txt_tips4);
		esWifiSet.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		esWifiSet.setOnClickListener(new Click());
		// Only one of the two underlined links is shown, chosen by language; both open the same
		// system Wi-Fi picker in Click.
		if(LanguageUtil.isLunarSetting()){
			WifiSet.setVisibility(View.VISIBLE);
			esWifiSet.setVisibility(View.GONE);
		}else{
			WifiSet.setVisibility(View.GONE);
			esWifiSet.setVisibility(View.VISIBLE);
			WifiSetTitle.setTextSize(16f);
		}
		   // The password is looked up by SSID, the same key the confirm button saves under, so a
		   // network used before comes back filled in; an unseen SSID gets whatever
		   // SaveDataPreferences returns for a missing key.
		   ssid =getCurrentSSID();
		   wifiSsid.setText(ssid);
		   wifiPassword.setText(SaveDataPreferences.getString(AddDevHint2Activity.this, ssid));
		
		seePassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap flips the input type between masked text and plain text. Any other
				// starting type becomes masked text on the first tap.
				if(wifiPassword.getInputType()==(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)){
					wifiPassword.setInputType(InputType.TYPE_CLASS_TEXT);
				}else{
					wifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
		
		
		
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		   // Runs when the user comes back, for example from the Wi-Fi picker, so the fields
		   // follow the network the phone is now on.
		   ssid =getCurrentSSID();
		   wifiSsid.setText(ssid);
		   wifiPassword.setText(SaveDataPreferences.getString(AddDevHint2Activity.this, ssid));
	}
	
	
	
	private void init(){
		
		yes=(Button) findViewById(R.id.infra_hint2_btn_yes);
		no=(Button) findViewById(R.id.infra_hint2_btn_no);
		wifiSsid=(EditText) findViewById(R.id.login_edit_account);
		wifiPassword=(EditText) findViewById(R.id.login_edit_pwd);
		seePassword=(ImageView) findViewById(R.id.see_password);
		View RbacK=findViewById(R.id.title_bar_text);
		RbacK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AddDevHint2Activity.this.finish();
			}
		});
		
		// Missing extras fall back to false, false, null, 300 and 32.
		Intent intent = getIntent();
		isNewDeviceFound = intent.getBooleanExtra("isNewDeviceFound",false);
		isAP=intent.getBooleanExtra("isAP", false);
		locatname = intent.getStringExtra("locatname");
		shownum = intent.getIntExtra("shownum", 300);
		type=intent.getIntExtra("type", 32);
	}
	/**
	 * 功能：获取当前连接WIFI的名字
	 */
	public String getCurrentSSID() {	
		// Returns an empty string when Wi-Fi is off, after asking PublicDefine to turn it on; the
		// fields then stay empty until onRestart reads the SSID again.
		String conssid = "";
		WifiAdmin wifiadmin = new WifiAdmin(this);
		if (PublicDefine.isWiFiConnect(this)) {
			conssid = wifiadmin.getWifiInfo().getSSID();
			// A quoted SSID loses its first and last characters, so "Home" with quotes becomes
			// Home.
			if(conssid!=null && conssid.contains("\"")){
				conssid = conssid.substring(1,conssid.length()-1);
			}
		} else{
			Log.e("vst", "wifi not connect,auto enable wifi");
			PublicDefine.toggleWiFi(this, true);
		}
		return conssid;
	}
	class Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.infra_hint2_btn_yes:
				 Intent intent = new Intent();
				// The cipher type is looked up for the SSID as typed and stored as ssid:cipher
				// under the fixed key "key".
				if(isAP){
					 intent.setClass(AddDevHint2Activity.this, AddDevHint3Activity.class);
					ConnectAp conAP=new ConnectAp(AddDevHint2Activity.this);
					String cuipherType=conAP.getCipherType(AddDevHint2Activity.this, wifiSsid.getText().toString());
					SaveDataPreferences.save(AddDevHint2Activity.this, "key", wifiSsid.getText().toString()+":"+cuipherType);
				}else{
					 intent.setClass(AddDevHint2Activity.this, AddDevNewActivity.class);
				}
				password = wifiPassword.getText().toString();
				// Saved under the SSID as typed, not the one detected, so editing the SSID field
				// stores the password under the new name.
				SaveDataPreferences.save(AddDevHint2Activity.this, wifiSsid.getText().toString(), wifiPassword.getText().toString());
				intent.putExtra("type", type);
				intent.putExtra("isNewDeviceFound", isNewDeviceFound);
				intent.putExtra("locatname", locatname);
				intent.putExtra("shownum", shownum);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so back from the next screen
				// skips it.
				finish();
				break;
			case R.id.infra_hint2_btn_no:
				AddDevHint2Activity.this.finish();
				break;
			case R.id.txt_tips3:
				Intent wintent = new Intent();
				wintent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
				startActivity(wintent);
				break;
			case R.id.txt_tips4:
				Intent wintent2 = new Intent();
				wintent2.setAction("android.net.wifi.PICK_WIFI_NETWORK");
				startActivity(wintent2);
				break;
			default:
				break;
			}
		}
	}
	
	
}
