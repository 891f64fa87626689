/*
 * Collects a name, a password and a camera ID for a new camera, and pre-fills the ID from the
 * launching intent. On confirmation it announces the camera with a broadcast and then opens
 * CameraAddMainActivity. In startAddCamera, each failed check stops with a toast: the 64-camera
 * limit, an empty ID, an empty name, an empty password, and an ID that
 * LocalCameraData.CheckCameraID rejects. The two_code button goes to the scan screen instead.
 */
package vstc.eye4zx.client;

import vstc.eye4zx.activity.addcamera.ScanAddActivity;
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

import vstc.eye4zx.cameradd.CameraAddMainActivity;
import vstc.eye4zx.catcherror.MyApplication;

/**
 * 录入uid界面
 * 
 */

public class AddCameraInfoActivity extends GlobalActivity implements View.OnClickListener {
	private static final String TAG = "AddCameraInfoActivity";
	private String name, did;
	private EditText et_name;
	private EditText et_pwd;
	private RelativeLayout back;
	private EditText et_did;
	
	/**
	 * Starts at 65535 (0xffff). startAddCamera replaces that value with 1 before sending it as
	 * camera_option, so the broadcast never carries 65535.
	 */
	private int option = 0xffff;
	private Intent data;
	private Button ok, cancel, scan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.add_camera_info);
		MyApplication.getInstance().addActivity(this);
		getDataFrom();
		findview();
	}

	private void getDataFrom() {
		Intent it = getIntent();
		name = it.getStringExtra("name");
		did = it.getStringExtra("did");
		
		// The name from the intent is replaced. The loop tries net_carema followed by 1, 2, up to
		// 99, and takes the first for which getCameraSameName is false. If all 99 are taken, the
		// name stays "IPcam".
		name = "IPcam";
		for (int a = 1; a < 100; a++) {

			if (!LocalCameraData.getCameraSameName(getString(R.string.net_carema) + a)) {
				name = getString(R.string.net_carema) + a;
				break;
			}
		}
		LogTools.e("name:" + name + ",did" + did);
		// did is null when the screen opens without that extra, so it is uppercased only when
		// present.
		if(did != null){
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
			this.finish();
			break;

		case R.id.btnAdd:
			startAddCamera();
			break;

		case R.id.btnCancel:
			this.finish();
			break;

		case R.id.two_code:
			Intent intent = new Intent(AddCameraInfoActivity.this, ScanAddActivity.class);
			startActivity(intent);
			this.finish();
			break;
		}
	}

	private void startAddCamera() {
		// 如果已经添加到64个，则停止继续添加
		if (LocalCameraData.listItems.size() >= 64) {
			Toast.makeText(getApplicationContext(), getString(R.string.add_camera_more64), Toast.LENGTH_SHORT).show();
		} else {
			Intent in = new Intent();
			String strDevName = et_name.getText().toString().trim();
			String strPwd = et_pwd.getText().toString().trim();
			
			String et_uid = et_did.getText().toString().trim();
			if (et_uid.length() == 0) {
				Toast.makeText(getApplicationContext(), getString(R.string.input_camera_id), Toast.LENGTH_SHORT).show();
			} else {
				// Dashes and spaces are removed after uppercasing, so "ab-12 3" becomes "AB123".
				// The value sent is strDID, not the text as typed.
				String strDID = getUID(et_uid.toUpperCase());
				if(et_uid != null){
					et_uid.toUpperCase();
				}
			
				if (strDevName.length() == 0) {
					Toast.makeText(getApplicationContext(), getString(R.string.input_camera_name),
							Toast.LENGTH_SHORT).show();
				} else {
					if (strPwd.length() != 0) {
						// A false result from CheckCameraID is treated as "already added" and
						// stops here.
						if (!LocalCameraData.CheckCameraID(strDID)) {
							Toast.makeText(getApplicationContext(), getString(R.string.add_netcamera_isexists),
									Toast.LENGTH_SHORT).show();
						} else {
							// The broadcast goes out before the next screen starts. It carries the
							// fixed user "admin" and the trimmed password.
							in.setAction("object.ipcam.client.camerainforeceiver");
							if(option==65535){
								option = 1;
							}
							in.putExtra("camera_option", option);

							in.putExtra("camera_name", strDevName);
							in.putExtra("cameraid", strDID);
							in.putExtra("camera_user", "admin");
							in.putExtra("camera_pwd", strPwd);
							Log.i("info", "strDID" + strDID + "---srtDevName" + strDevName);
							sendBroadcast(in);
							Intent ii = new Intent(AddCameraInfoActivity.this, CameraAddMainActivity.class);
							ii.putExtra("startTask", 1);
							// CLEAR_TOP brings an existing CameraAddMainActivity forward and
							// removes the screens above it. startTask 1 is passed along for it to
							// read.
							ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清除目标activity之上的activity
							startActivity(ii);
							AddCameraInfoActivity.this.finish();

						}
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.pwd_no_empty), Toast.LENGTH_SHORT)
								.show();

					}
				}
			}
		}
	}
	 /**
     * 去掉UID中的短横线和空格
     */
    public  String getUID(String did){
    	String newDID = new String();
    	// Keeps every character other than '-' and ' ' in order, appending by string
    	// concatenation.
    	for(int i=0;i<did.length();i++){
    		if(did.charAt(i)!='-' && did.charAt(i)!=' '){
    			newDID +=did.charAt(i);
    		}
    	}
    	return newDID;
    }
}
