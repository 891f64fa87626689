/*
 * Shows a screen for a bulb that is off; tapping either the switch or the center image turns it on
 * and opens BulbColorSelectActivity. When a "UID" extra is present, the bulb is addressed by that
 * UID and the dev_* extras and is turned on with changColorCommand. Otherwise the base class's
 * device is used with sendBulbOpen. In that second mode with back set to 2, the layout stays
 * hidden until a light-state callback arrives. An "on" report skips straight to color selection,
 * and a timeout shows a toast and closes.
 */
package vstc.eye4zx.client;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class LightCloseActivity extends BaseBulbControlActivity implements
		View.OnClickListener, BaseBulbControlActivity.OnBulbChangeListener {
	private ImageView btnView;
	private String UID;
	private Button img;
	private AnimationDrawable animationDrawable;
	private String dev_did;
	private String dev_name;
	private String rf_type;
	private String dev_type;
	private String dev_ver;
	private long mac;
	private byte type;
	private byte ver;
	/**
	 * Starts true and is cleared the first time an "on" state is handled, so later "on" reports do
	 * not open the color screen again.
	 */
	private boolean lightState = true;
	private RelativeLayout layoutLight;
	/**
	 * Carries the light-state callbacks to this handler's thread: what 1 reveals the layout and
	 * what 2 shows the timeout toast and closes.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				layoutLight.setVisibility(View.VISIBLE);
				break;
			case 2:
				Toast.makeText(LightCloseActivity.this, R.string.login_time_timeout, Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_light_close);
		super.setColor(0);
		layoutLight = (RelativeLayout) findViewById(R.id.layout);
		btnView = (ImageView) findViewById(R.id.btn_switch);
		img = (Button) findViewById(R.id.centerImage);
		Intent intent = getIntent();
		int back = intent.getIntExtra("back", 0);
		UID = intent.getStringExtra("UID");
		if (UID != null) {
			dev_did = intent.getStringExtra("dev_did");
			dev_name = intent.getStringExtra("dev_name");
			rf_type = intent.getStringExtra("rf_type");
			dev_type = intent.getStringExtra("dev_type");
			dev_ver = intent.getStringExtra("dev_ver");
			// In UID mode the layout is always shown, whatever back holds.
			layoutLight.setVisibility(View.VISIBLE);
			animationDrawable = ((AnimationDrawable) img.getBackground());
			if (animationDrawable != null) {
				animationDrawable.start();
			}
			btnView.setOnClickListener(this);
			img.setOnClickListener(this);
		} else {
			// With back set to 2, the layout waits hidden for the light-state callback registered
			// below.
			if (back == 2) {
				layoutLight.setVisibility(View.GONE);
			} else {
				layoutLight.setVisibility(View.VISIBLE);
			}
			animationDrawable = ((AnimationDrawable) img.getBackground());
			if (animationDrawable != null) {
				animationDrawable.start();
			}
			btnView.setOnClickListener(this);
			img.setOnClickListener(this);
			if (back == 2) {
				setOnLightStateCallback(new BaseBulbControlActivity.OnLightStateCallback() {
					@Override
					public void OnLightState(boolean state) {
						System.out.println("state" + state);
						if (state) {
							if (lightState) {
								finish();
								sendBulbOpen();
								startActivity();
								lightState = false;
							}
						} else {
							System.out.println(state);
							Message msg = Message.obtain();
							msg.what = 1;
							mHandler.sendMessage(msg);
						}
					}
					@Override
					public void OnTimeOut() {
						Message msg = Message.obtain();
						msg.what = 2;
						mHandler.sendMessage(msg);
					}
				});
			}
		}
	}

	/**
	 * Color, busy and sleep updates from the base class are not used on this screen.
	 */
	@Override
	public void onColorChange(int red, int green, int blue, int white, int lux) {

	}

	@Override
	public void onBulbFree(boolean isFree) {

	}

	@Override
	public void onSleepTime(int time) {

	}

	@Override
	public void onClick(View v) {
		// Both views share this listener, so either tap turns the bulb on the way the current mode
		// requires, then moves to color selection.
		if (UID != null) {
			changColorCommand("0", "open", "0", "0", " 0",
					"100", "100", "100", " 1");
			startActivity();
			finish();
		} else {
			sendBulbOpen();
			startActivity();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * This no-argument overload is separate from Activity.startActivity(Intent). It passes the
	 * base device's mac in local mode, or the UID and dev_* extras in UID mode.
	 */
	private void startActivity() {
		Intent intent = new Intent(this, BulbColorSelectActivity.class);
		if (UID == null) {
			intent.putExtra("mac", dev.mac);
		} else {
			intent.putExtra("UID", UID);
			intent.putExtra("dev_did", dev_did);
			intent.putExtra("dev_name", dev_name);
			intent.putExtra("dev_type", dev_type);
			intent.putExtra("dev_ver", dev_ver);
			intent.putExtra("rf_type", rf_type);
		}
		startActivity(intent);
	}

}
