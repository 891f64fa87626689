/*
 * Settings menu whose rows each open another screen or flip a setting. findview wires each row to
 * the activity's onClick and decides which rows are visible. The help row shows only for the
 * "vstc" OEM id, the shop row only when LanguageUtil.isLunarSetting() also holds, and the push row
 * is always hidden. The list switch is the one piece of state: a "type" string in the "listtype"
 * preferences file. getListType reads it to pick the switch icon, and setListType writes it on a
 * tap, followed by a broadcast so other parts of the app can react.
 */
package vstc.eye4zx.client.about;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import object.p2pipcam.content.Custom;
import object.p2pipcam.utils.LanguageUtil;
import object.p2pipcam.utils.LogTools;

import vstc.eye4zx.activity.user.CGesturePwdActivity;
import vstc.eye4zx.activity.user.MAboutEye4Activity;
import vstc.eye4zx.client.CameraFlowCount;
import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.MessagenListNotificationActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.client.ShopActivity;

public class FragmentSettingActivity extends GlobalActivity implements
		View.OnClickListener {


	private RelativeLayout back, setabout, setpwd, setmessage, sethelp,setflow ,setting_shop,setting_push;
	private Context mContext;
	private ImageView list_switch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_setting_layout);
		// The activity context backs the preference reads and writes and the list-type broadcast.
		mContext = this;
		findview();
	}

	private TextView appname;

	private void findview() {

		appname = (TextView) findViewById(R.id.about_appname);
		// The heading text is the about label followed directly by the app name.
		appname.setText(getResources().getString(R.string.leftview_list_about) + getResources().getString(R.string.app_name));

		list_switch = (ImageView) findViewById(R.id.list_switch);
		setabout = (RelativeLayout) findViewById(R.id.camera_about);
		setpwd = (RelativeLayout) findViewById(R.id.camera_setpwd);
		setmessage = (RelativeLayout) findViewById(R.id.camera_message);
		sethelp = (RelativeLayout) findViewById(R.id.camera_help);
		setflow = (RelativeLayout) findViewById(R.id.camera_flow);
		
		list_switch.setOnClickListener(this);
		setabout.setOnClickListener(this);
		setpwd.setOnClickListener(this);
		setmessage.setOnClickListener(this);
		sethelp.setOnClickListener(this);
		
		// A row set to GONE cannot be tapped, so its case in onClick never fires while it is
		// hidden.
		if(Custom.oemid.equalsIgnoreCase("vstc")){
			sethelp.setVisibility(View.VISIBLE);
		}else{
			sethelp.setVisibility(View.GONE);
		}
		setflow.setOnClickListener(this);
		// The icon reflects the stored type when the screen opens: "small" shows the closed icon,
		// and any other value, including the default "big", shows the open one.
		if (getListType().equals("small")) {
			list_switch
					.setBackgroundResource(R.drawable.leftview_switch_colsed);
		} else {
			list_switch.setBackgroundResource(R.drawable.leftview_switch_open);
		}

		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		setting_shop = (RelativeLayout) findViewById(R.id.setting_shop);
		setting_shop.setOnClickListener(this);
		// The shop row needs both conditions at once; failing either one hides it.
		if (LanguageUtil.isLunarSetting() && Custom.oemid.equalsIgnoreCase("vstc")) {
			setting_shop.setVisibility(View.VISIBLE);
		} else {
			setting_shop.setVisibility(View.GONE);
		}
		
		setting_push = (RelativeLayout) findViewById(R.id.setting_push);
		setting_push.setOnClickListener(this);
		// The listener is attached but the row is hidden right away, so the setting_push case
		// cannot be reached from this layout state.
		setting_push.setVisibility(View.GONE);
	}

	/**
	 * Falls back to "big" when nothing has been stored yet, for example on first launch.
	 */
	private String getListType() {
		SharedPreferences sharedPre = mContext.getSharedPreferences("listtype",
				MODE_PRIVATE);

		String type = sharedPre.getString("type", "big");

		return type;
	}


	private void setListType(String type) {
		LogTools.LogWe("setListType" + type);

		SharedPreferences sp = mContext.getSharedPreferences("listtype",
				MODE_PRIVATE);
		// commit writes synchronously, so the new value is already stored when the caller sends
		// its broadcast.
		sp.edit().putString("type", type).commit();

	}

	@Override
	public void onClick(View arg0) {
		// Rows that open screens mostly use the right-to-left slide animation. The password and
		// about rows use the default transition, and back just finishes.
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.camera_setpwd:
			Intent lockintent = new Intent(this,
					CGesturePwdActivity.class);
			startActivity(lockintent);
			break;
		case R.id.camera_message:
			// Both OEM branches start the notification list with the same animation.
			if(Custom.oemid.equalsIgnoreCase("vstc")){
				Intent intentmsg = new Intent(this,
						MessagenListNotificationActivity.class);
				startActivity(intentmsg);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}else{
				Intent intentmsg = new Intent(this,
						MessagenListNotificationActivity.class);
				startActivity(intentmsg);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
			break;
		case R.id.camera_flow:
			Intent intentflow = new Intent(this, CameraFlowCount.class);
			startActivity(intentflow);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.list_switch:
			// The tap toggles the stored value: "small" becomes "big" with the open icon, and
			// anything else becomes "small" with the closed icon. For example, a fresh default of
			// "big" turns into "small" after one tap.
			if (getListType().equals("small")) {
				list_switch.setBackgroundResource(R.drawable.leftview_switch_open);
				setListType("big");
			} else {
				list_switch.setBackgroundResource(R.drawable.leftview_switch_colsed);
				setListType("small");
			}
			// Sent after the preference write, so any receiver that reads "listtype" sees the new
			// value.
			Intent it = new Intent("com.intent.listtype.change");
			mContext.sendBroadcast(it);
			break;
		case R.id.camera_about:
			Intent abo = new Intent(this, MAboutEye4Activity.class);
			startActivity(abo);
			break;
		case R.id.camera_help:
			String language = getResources().getConfiguration().locale
					.getCountry();
			// Both open the web help (the method help screen for "CN" is the same HelpActivity).
			if (language.equals("CN")) { // 中文
				Intent intenthelp = new Intent(this, HelpActivity.class);
				startActivity(intenthelp);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			} else {
				Intent intenthelp = new Intent(this, HelpActivity.class);
				startActivity(intenthelp);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
			break;
		case R.id.setting_shop:
			Intent Shop = new Intent(this, ShopActivity.class);
			startActivity(Shop);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.setting_push:
			Intent push = new Intent(this, PushWebActivity.class);
			startActivity(push);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		}
	}
}
