/*
 * Lets the user change a camera's admin password: the old password must match the one passed in
 * the launching intent, and the new one is typed twice and checked before it is sent to the device
 * through NativeCaller. On create it reads the intent extras and the camera's push value from
 * DatabaseUtil, wires the three fields and buttons, and binds BridgeService, whose connection asks
 * for the camera's user parameters. The device's reply arrives in CallBack_SetSystemParamsResult
 * and is passed to mHandler. A result of 1 reboots the camera, stores the new password, finishes
 * the activity and broadcasts the changed camera details ten seconds later.
 */
package vstc.eye4zx.client.camerset;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.LogTools;

import vstc.eye4zx.client.BridgeService;
import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;

import vstc2.nativecaller.NativeCaller;

public class CameraSetCameraPasswordActivity extends GlobalActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

	private CheckBox cb_show_pwd;
	private EditText et_pwd1, et_pwd2, et_pwd3;
	private RelativeLayout layout_back, layout_ok;
	/**
	 * pwd is the current password from the intent, used to check the old-password field and sent
	 * as the oldpwd extra; push2 is read from the database only so it can be passed back unchanged
	 * in the broadcast.
	 */
	private String pwd,did,cameraName,push2;
	private int status;
	private DatabaseUtil mDb;

	private String adminName = "admin";
	/**
	 * Starts true and is cleared by getData for some status codes; it is sent in the broadcast and
	 * decides whether oldpwd is included.
	 */
	private boolean isPwdSuessce = true;
	private BridgeService mBridgeService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cameraset_setpassword);
		
		mDb = new DatabaseUtil(this);
		getData();
		findview();
		
		Intent intent=new Intent(CameraSetCameraPasswordActivity.this, BridgeService.class);
		bindService(intent, mConn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Must run after mDb is created and before findview and the service binding, because the
	 * watchers, the click handler and onServiceConnected all read did and pwd. The status defaults
	 * to 1 when the extra is absent, and codes 8, 9 and 10 set isPwdSuessce to false.
	 */
	private void getData() {
		Intent it = this.getIntent();
		did = it.getStringExtra("cameraid");
		pwd = it.getStringExtra("camera_pwd");
		cameraName = it.getStringExtra("camera_name");
		status = it.getIntExtra("pppp_status", 1);
		
		mDb.open();
		push2 = mDb.fetchAllCamerasPush(did);
		mDb.close();
		
		if (status == 8 || status == 9 || status == 10) {
			isPwdSuessce = false;
		}
	}

	private void findview() {
		cb_show_pwd = (CheckBox) findViewById(R.id.cb_show_pwd);
		cb_show_pwd.setOnCheckedChangeListener(this);
		et_pwd1 = (EditText) findViewById(R.id.et_1);
		// Each watcher is given its field's view id so one class can apply a different check per
		// field.
		et_pwd1.addTextChangedListener(new MyEditTextWatch(R.id.et_1));
		et_pwd2 = (EditText) findViewById(R.id.et_2);
		et_pwd2.addTextChangedListener(new MyEditTextWatch(R.id.et_2));
		et_pwd3 = (EditText) findViewById(R.id.et_3);
		et_pwd3.addTextChangedListener(new MyEditTextWatch(R.id.et_3));

		layout_back = (RelativeLayout) findViewById(R.id.back);
		layout_back.setOnClickListener(this);
		layout_ok = (RelativeLayout) findViewById(R.id.ok);
		layout_ok.setOnClickListener(this);
	}

	/**
	 * unbindSetNull is called only once onServiceConnected has stored the service, while
	 * unbindService runs regardless, since onCreate always binds.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (mBridgeService != null)
			mBridgeService.unbindSetNull("CameraSetCameraPasswordActivity");
		unbindService(mConn);
	}

	protected void onPause() {
		// for push Animation
		overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			CameraSetCameraPasswordActivity.this.finish();
			break;
		case R.id.ok:
			// Checks run in a fixed order and stop at the first failure with a toast: empty new
			// fields, wrong old password, too short, too long, not letters and digits, mismatch.
			// Example: with a correct old password, a new 'abc12' gives the shortpwd message
			// because 5 < 6, and 'pass_word1' passes the length checks but fails the pattern.
			String pwd1 = et_pwd1.getText().toString().trim();
			String pwd2 = et_pwd2.getText().toString().trim();

			 // The confirmed password is kept in the pwd3 field rather than a local because
			 // mHandler later writes it to the database and the broadcast.
			 pwd3 = et_pwd3.getText().toString().trim();
			if (pwd2.length() == 0 || pwd3.length() == 0) {
				Toast.makeText(this,getResources().getString(R.string.pwd_no_empty),500).show();
				break;
			}
			// The typed old password is trimmed before comparison, so spaces around it are
			// ignored.
			if (!pwd1.equals(pwd)) {
				Toast.makeText(this, getResources().getString(R.string.edit_userinfo_oldpwd_wrong), 500).show();
				break;
			}
			if (pwd2.length() < 6) {
				Toast.makeText(CameraSetCameraPasswordActivity.this, getResources().getString(R.string.shortpwd), 500).show();
				break;
			}
			if (pwd3.length() < 6) {
				Toast.makeText(CameraSetCameraPasswordActivity.this, getResources().getString(R.string.shortpwd), 500).show();
				break;
			}
			// Together with the checks above, accepted lengths are 6 to 31 characters inclusive.
			if (pwd2.length() > 31) {
				Toast.makeText(CameraSetCameraPasswordActivity.this, getResources().getString(R.string.camearpwd), 500).show();
				break;
			}
			if (pwd3.length() > 31) {
				Toast.makeText(CameraSetCameraPasswordActivity.this, getResources().getString(R.string.camearpwd), 500).show();
				break;
			}
			if (!(pwd2.matches("^[A-Za-z0-9]+$") && pwd3.matches("^[A-Za-z0-9]+$"))) {
				Toast.makeText(this, getResources().getString(R.string.cameraset_setpwdinfo), 500).show();
				break;
			}

			if (!pwd2.equals(pwd3)) {
				Toast.makeText(CameraSetCameraPasswordActivity.this, getResources().getString(R.string.edituserinfo_pwdwrong), 500).show();
				break;
			}
			LogTools.LogWe("OK------------------");
			// The first four string arguments are empty and only the last pair carries admin and
			// the new password; success or failure comes back later through
			// CallBack_SetSystemParamsResult, not from this call.
			NativeCaller.PPPPUserSetting(did, "", "", "", "", adminName, pwd3);
			break;
		}
	}
	public void showToast(int rid){
		Toast.makeText(CameraSetCameraPasswordActivity.this, getResources().getString(rid), 500).show();
	}

	public void setPPPPMsgNotifyData(String did, int type, int param) {
	}

	String pwd3 = null;

	/**
	 * The raw result code becomes the message what, so only a result of 1 leads to any action in
	 * mHandler and other values are dropped.
	 */
	public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
		LogTools.LogWe("result:"+result+" paramType:"+paramType);
		mHandler.sendEmptyMessage(result);
	}
	
	/**
	 * Created while the activity is constructed, so handleMessage runs on that thread's looper
	 * rather than on the thread that delivered the callback.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				showToast(R.string.user_set_success);
				// The reboot is requested before the new password is saved locally and before the
				// activity closes.
				NativeCaller.PPPPRebootDevice(did);
				mDb.open();
				mDb.updateCameraUser(did,adminName,pwd3);
				mDb.close();
				LogTools.LogWe("SUCCESS"+" --user:"+adminName);
				
				// The broadcast is limited to this app's package and carries camera_option 2, with
				// the same id given as both cameraid and camera_old_id.
				final Intent intent = new Intent("object.ipcam.client.camerainforeceiver");
				intent.setPackage(getPackageName());
				intent.putExtra("camera_name", cameraName);
				intent.putExtra("cameraid", did);
				intent.putExtra("camera_user", adminName);
				intent.putExtra("camera_pwd", pwd3);
				intent.putExtra("camera_old_id", did);
				intent.putExtra("camera_option", 2);
				intent.putExtra("camera_push2",push2);
				intent.putExtra("isPwdSuessce", isPwdSuessce);
				if(isPwdSuessce){
					intent.putExtra("oldpwd", pwd);
				}
				// Posted through mHandler to fire 10*1000 ms, ten seconds, later, so it is sent
				// after finish() on the following line has already run.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						sendBroadcast(intent);
					}
				}, 10*1000);
				CameraSetCameraPasswordActivity.this.finish();
				break;
			
			}
		};
	};

	public void CallBack_UserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {

	}
	
	/**
	 * Checked shows all three fields as plain text; unchecked masks them again.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			et_pwd1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			et_pwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			et_pwd3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			et_pwd1.setTransformationMethod(PasswordTransformationMethod.getInstance());
			et_pwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
			et_pwd3.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}

	}

	/**
	 * Adds the tick drawable to a field when its text passes: field 1 must equal pwd, field 2 must
	 * be 6 to 31 letters or digits, and field 3 needs more than 5 letters or digits and an exact
	 * match with field 2.
	 */
	private class MyEditTextWatch implements TextWatcher{

		private int id;

		public MyEditTextWatch(int id){
			this.id = id;
		}
		
		@Override
		public void afterTextChanged(Editable edit) {
			String text = edit.toString().trim();
			switch(id){
			case R.id.et_1:
				if(text.equals(pwd)){
					et_pwd1.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.delete_selector_ok), null);
					LogTools.LogWe("++++++++++++++++++");
				}
				break;
			case R.id.et_2:
				if(text.length()>5 && text.length()<32){
					if(text.matches("^[A-Za-z0-9]+$")){
						et_pwd2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.delete_selector_ok), null);
					}
				}
				break;
			case R.id.et_3:
				if(text.length()>5){
					if(text.matches("^[A-Za-z0-9]+$")){
						// Field 3 is compared with field 2's text at the moment field 3 changes;
						// later edits to field 2 do not re-run this check.
						if(text.equals(et_pwd2.getText().toString().trim())){
							et_pwd3.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.delete_selector_ok), null);
						}
					}
				}
				break;
			
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			LogTools.LogWe("beforeTextChanged");
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			LogTools.LogWe("onTextChanged");
		}
	}
	
	private ServiceConnection mConn = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName arg0) {
		}
		
		@Override
		public void onServiceConnected(ComponentName arg0, IBinder arg1) {
			// The service reference is kept for onDestroy, and a user parameters request for did
			// is sent, passing this activity.
			BridgeService.ControllerBinder myBinder = (BridgeService.ControllerBinder) arg1;
			mBridgeService = myBinder.getBridgeService();
			mBridgeService.getUserParams(CameraSetCameraPasswordActivity.this, did, 4);
		}
	}; 
		
}
