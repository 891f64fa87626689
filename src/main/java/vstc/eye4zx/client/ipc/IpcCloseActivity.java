/*
 * Turns off alarm pushing for one camera, whose id and password come from the launching intent.
 * Tapping the close button starts a thread that sends the close request with the stored login key
 * and parses the JSON reply. Success posts message 0, and the handler then sends a push-user
 * command to the device, saves status 1 for it in shared preferences, shows a toast and finishes.
 * Any failure posts message 1 with an error code or text for a toast.
 */
package vstc.eye4zx.client.ipc;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import object.p2pipcam.bean.FieldValue;
import vstc.eye4zx.data.LoginData;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import org.json.JSONObject;

import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.net.common.NewApi;

import vstc2.nativecaller.NativeCaller;

public class IpcCloseActivity extends GlobalActivity implements
		View.OnClickListener {

	private ImageView ivBack;
	private RelativeLayout rlBack;
	private Button close_icon;
	public static FieldValue currentFieldValue;

	private String name, did, pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ipc_close_activity);
		name = getIntent().getStringExtra("camera_name");
		did = getIntent().getStringExtra("cameraid");
		pwd = getIntent().getStringExtra("camera_pwd");
		rlBack = (RelativeLayout) findViewById(R.id.rlback_help);
		ivBack = (ImageView) findViewById(R.id.ivback_help);
		close_icon = (Button) findViewById(R.id.close_icon);
		close_icon.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		rlBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlback_help:
			finish();
			break;
		case R.id.ivback_help:
			finish();
			break;
		case R.id.close_icon:
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Runs on a worker thread; every UI effect goes through mHandler.
					String result = NewApi.deviceCloseAlarm2New(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, did);
					JSONObject obj = null;
					// An unparsable or missing response (null) leaves obj null, and a failure text
					// is posted to case 1.
					try {
						obj = new JSONObject(result);
					} catch (Exception e) {
						e.printStackTrace();
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = getString(R.string.net_connection_faile);
						mHandler.sendMessage(msg);
					}
					if (obj != null) {
						int ret = obj.optInt("ret");
						int errcode = obj.optInt("errcode");
						// Both fields must match; optInt gives 0 for a missing key, so a reply
						// without "ret" counts as failure, while ret 1 with errcode 5 posts 5 to
						// case 1.
						if (ret == 1 && errcode == 0) {
							mHandler.sendEmptyMessage(0);
						} else {
							Message msg = Message.obtain();
							msg.what = 1;
							msg.obj = errcode;
							mHandler.sendMessage(msg);
						}
					}
				}
			}).start();
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// The password is passed through Uri.encode, so characters such as & or = cannot
				// split the query; it is used as both loginpas and pwd.
				NativeCaller
						.TransferMessage(
								did,
								"set_update_push_user.cgi?loginuse=admin&loginpas="
										+ Uri.encode(pwd) + "&user=admin&pwd=" + Uri.encode(pwd),
								1);
				// Records status value 1 for this camera id before the screen closes.
				MySharedPreferenceUtil.saveAlarmStatue(IpcCloseActivity.this, did,
						1);
				Toast.makeText(IpcCloseActivity.this,
						getString(R.string.smartlife_command_closedsucess),
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 1:
				// msg.obj carries the numeric error code or a failure text
				String info = String.valueOf(msg.obj);
				Toast.makeText(IpcCloseActivity.this, info, Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};
}
