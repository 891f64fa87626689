/*
 * Collects a camera's name, ID and password, checks them, and announces the new camera to the rest
 * of the app by broadcast. onCreate fills name and did from the launching intent and a generated
 * default before findview copies them into the edit fields, so that order matters. The add button
 * runs startAddCamera, which validates the input, normalises the ID through getUID, broadcasts
 * within this package and returns to CameraAddMainActivity. The scan button hands off to
 * ScanAddActivity instead.
 */
package vstc.eye4zx.client.cameradd;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.utils.LogTools;

import vstc.eye4zx.catcherror.MyApplication;
import vstc.eye4zx.activity.addcamera.ScanAddActivity;
import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;

public class AddCameraInfoActivity extends GlobalActivity implements View.OnClickListener {
	private static final String TAG = "AddCameraInfoActivity";
	private Button ok, cancel,scan;
	private RelativeLayout back;
	private String name;
	private String did;
	/**
	 * Sentinel for no option chosen; startAddCamera swaps it for 1 before sending, and nothing
	 * else in this class assigns it.
	 */
	private int option = 65535; // 0xFFFF;
	private EditText et_name, et_did, et_pwd;
	private Intent data;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_camera_info);
		 MyApplication.getInstance().addActivity(this);
		getDataFrom();
		findview();
	}

	private void getDataFrom() {
		Intent it = getIntent();
		name = it.getStringExtra("name");
		did = it.getStringExtra("did");
		// Picks the first label built from the net_carema string plus i, for i from 1 to 99, for
		// which LocalCameraData.getCameraSameName returns false. For example, if it returns true
		// for suffixes 1 and 2, the name gets suffix 3. If every try returns true, name ends as
		// "IPcam".
		for (int i = 1; i < 100; i++) {
			name ="IPcam";

			if (!LocalCameraData.getCameraSameName(getString(R.string.net_carema)+i)) {
				name = getString(R.string.net_carema) + i + "";
				break;
			}

		}
		LogTools.e("name:" + name + ",did" + did);
		// did is null when the intent has no "did" extra, so it is uppercased only when present.
		if (did != null) {
			did = did.toUpperCase();
		}
		LogTools.e("name:" + name + ",did" + did);
	}

	private void findview() {
		et_name = (EditText) findViewById(R.id.editDevName);
		et_pwd = (EditText) findViewById(R.id.editPwd);
		et_did = (EditText) findViewById(R.id.editDID);

		et_name.setText(name);
		et_did.setText(did);

		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		ok = (Button) findViewById(R.id.btnAdd);
		ok.setOnClickListener(this);
		cancel = (Button) findViewById(R.id.btnCancel);
		cancel.setOnClickListener(this);
		scan = (Button) findViewById(R.id.two_code);
		scan.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		{
			finish();
		}
			break;

		case R.id.btnAdd:
			startAddCamera();
			break;
		case R.id.btnCancel:
			finish();
			break;
		case R.id.two_code: // Scan
		{	// 扫一扫
			Intent intent = new Intent(this, ScanAddActivity.class);
			this.startActivity(intent);
			finish();
		}
			break;
		}
	}

	private void startAddCamera() {
		// A list already holding 64 or more cameras blocks the add before any field is read.
		if (LocalCameraData.listItems.size() >= 64) {
			Toast.makeText(getApplicationContext(), getString(R.string.add_camera_more64), Toast.LENGTH_SHORT).show();
		} else {
			Intent in = new Intent();
			String strDevName = et_name.getText().toString().trim();
			String strPwd = et_pwd.getText().toString().trim();

			String et_uid = et_did.getText().toString().trim();
			// Checks run in the order ID, name, password, then duplicate ID, and only the first
			// one that fails shows a toast.
			if (et_uid.length() == 0) {
				Toast.makeText(getApplicationContext(), getString(R.string.input_camera_id), Toast.LENGTH_SHORT).show();
			} else {
				// Dashes and spaces are stripped and the result uppercased, so "abcd-123 45"
				// becomes "ABCD12345" before the duplicate check.
				String strDID = getUID(et_uid);
				if (strDID != null) {
					strDID = strDID.toUpperCase();
				}
				if (strDevName.length() == 0) {
					Toast.makeText(getApplicationContext(), getString(R.string.input_camera_name), Toast.LENGTH_SHORT).show();
				} else if (strPwd.length() == 0) {
					Toast.makeText(getApplicationContext(), getString(R.string.pwd_no_empty), Toast.LENGTH_SHORT).show();
				} else {
					if (LocalCameraData.CheckCameraID(strDID)) {
						in.setAction("object.ipcam.client.camerainforeceiver");
						// setPackage limits delivery of the broadcast to receivers in this app's
						// package.
						in.setPackage(getPackageName());
						if (option == 0xFFFF)
							option = 1;

						in.putExtra("camera_option", option);
						in.putExtra("camera_name", strDevName);
						in.putExtra("cameraid", strDID);
						in.putExtra("camera_user", "admin");
						in.putExtra("camera_pwd", strPwd);

						Log.i("info","strDID"+strDID+"---srtDevName"+strDevName);
						sendBroadcast(in);

						Intent ii = new Intent(this, CameraAddMainActivity.class);
						ii.putExtra("startTask", 1);
						// CLEAR_TOP brings back an existing CameraAddMainActivity and drops the
						// activities above it, and this screen then finishes itself.
						ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(ii);
						finish();
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.add_netcamera_isexists), Toast.LENGTH_SHORT).show();
					}
				}
			
			}
		}

	}

	public String getUID(String did) {
		String newDID = new String();
		// Copies every character except '-' and ' ' into a new string, leaving case unchanged;
		// empty input gives an empty result.
		for (int i = 0; i < did.length(); i++) {
			if (did.charAt(i) == '-' || did.charAt(i) == ' ') {
				continue;
			} else {
				newDID = newDID + did.charAt(i);
			}
		}
		return newDID;
	}
}
