/*
 * Runs the screen for adding a camera by hand, from a typed, scanned or passed-in device ID. On
 * creation it reads the launch options, cleans up any incoming ID (including one wrapped in braces
 * as JSON), picks an unused default name and fills the name and ID fields. Pressing the add button
 * runs startAddCamera, which checks the inputs in a fixed order, stores the result fields and
 * calls bindCamera. bindCamera sends an in-app broadcast with the camera details, either as a
 * fully authenticated camera (saved locally, confirmation dialog shown) or as a general-permission
 * camera (goes straight home). The dual-authentication service is bound in onCreate and unbound in
 * onDestroy, which also closes any open dialogs.
 */
package vstc.eye4zx.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.activity.addcamera.HandAddGuideDialog;
import vstc.eye4zx.activity.addcamera.HandaddInstructionActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationFastManager;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.dualauthentication.crl.VuidUtils;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationDescriptionDialog;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationDescriptionNewDialog;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationMinorDialog;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationResultDialog;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.SystemUtil;
import vstc.eye4zx.utils.ToastUtils;

/**
 * Button clicks all go through onClick, and the progress dialog reports its timeout through
 * onTimeOut.
 */
public class AHandAddCameraActivity extends GlobalActivity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener {

	private static final String TAG = "AHandAddCameraActivity";

	private Context mContext;
	private EditText et_name;
	private EditText et_did;
	private EditText et_pwd;
	private RelativeLayout back;

	private Intent data;
	/**
	 * 65535 (0xffff) marks the option as not yet chosen; bindCamera replaces it with 1 before
	 * adding it to the broadcast.
	 */
	private int option = 65535;
	private Button scan, ok, lan;
	/**
	 * The result fields are set only in startAddCamera, just before bindCamera reads them, so
	 * bindCamera must not run before that.
	 */
	private String name, did, cameraNickName, resultName, resultUid, resultPwd;
	private CustomProgressDialog cProgressdialog;

	private int mCameraType, guide_show_flag, add_way;
	private HandAddGuideDialog handAddGuideDialog;
	private ImageView ahc_guide_h5_tv;

	private DualAuthenticationResultDialog mDualAuthenticationResultDialog;
	private DualAuthenticationDescriptionNewDialog mDualAuthenticationDescriptionNewDialog;
	private DualAuthenticationDescriptionDialog mDualAuthenticationDescriptionDialog;

	/**
	 * When it gets message 0, shows the description dialog, whose finish returns home, but only
	 * while checkActivityIsSurvive reports the activity alive.
	 */
	private Handler rHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {

				mDualAuthenticationDescriptionDialog =
						new DualAuthenticationDescriptionDialog(mContext,
								new DualAuthenticationDescriptionDialog.onSelectListennner() {
									@Override
									public void onFinsh(int selection) {
										BaseApplication.getInstance().backHome(AHandAddCameraActivity.this);
									}
								});
				if (SystemUtil.checkActivityIsSurvive(AHandAddCameraActivity.this))
					mDualAuthenticationDescriptionDialog.showDialog();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_handadd_camera);
		mContext = this;

		// Must stay paired with msgUnBindService in onDestroy.
		DualauthenticationFastManager.getInstance().msgBindService(this);

		// Order matters: initValues toggles the scan button found by initViews, and findview
		// writes the name and ID that getDataFrom prepares.
		initViews();
		initValues();
		initListener();
		getDataFrom();
		findview();
	}

	private void initListener() {
		ahc_guide_h5_tv.setOnClickListener(this);
	}

	/**
	 * 查找控件
	 */
	private void initViews() {
		scan = findViewById(R.id.two_code);
		ahc_guide_h5_tv = findViewById(R.id.ahc_guide_h5_tv);

		// Timeout is 1000 * 120 = 120,000 ms, after which onTimeOut on this activity is called.
		cProgressdialog = CustomProgressDialog.createDialog(mContext, 1000 * 120, this);
	}

	/**
	 * 初始化值
	 */
	private void initValues() {

		Intent data1 = getIntent();
		// Defaults when the extras are missing: camera type 0, guide flag 0, add way 1 (scan
		// button visible; any other value hides it).
		mCameraType = data1.getIntExtra("camera_type", 0);
		guide_show_flag = data1.getIntExtra("guide_show_flag", 0);
		add_way = data1.getIntExtra("add_way", 1);

		if (add_way == 1) {
			scan.setVisibility(View.VISIBLE);
		} else {
			scan.setVisibility(View.GONE);
		}
		handAddGuideDialog = new HandAddGuideDialog(mContext, mCameraType);
		// The guide shows only when the flag is 0 and the "handadd_guide" preference is false,
		// which is also its default when unset.
		if (guide_show_flag == 0) {
			boolean isExit = MySharedPreferenceUtil.getBoolean(mContext, "handadd_guide", false);
			if (!isExit) {
				handAddGuideDialog.showDialog();
			}
		}
	}

	private void getDataFrom() {
		Intent intent = getIntent();
		cameraNickName = intent.getStringExtra("name");
		did = intent.getStringExtra("did");

		// Only IDs that match uidFormat or contain "{" are reworked; any other non-null text is
		// just uppercased further down.
		if (null != did && (StringUtils.uidFormat(did) || did.startsWith("{") || did.contains("{"))) {
			if (StringUtils.uidFormat(did)) {
				if (StringUtils.uidFormat2(did)) {
					did = StringUtils.convertCameraUid(did);
				}
			} else if (did.startsWith("{") || did.contains("{")) {
				//解决二维码编码时自动在二维码前后做了其他处理（如：AUSHFIOJU{}ASJDOA，需要提取出{}中的数据}）
				try {
					// Keeps the text from the first "{" through the first "}", e.g.
					// "AUSHFIOJU{...}ASJDOA" becomes "{...}". With no "}", the end index is 0, so
					// this either throws (caught, did unchanged) or, when "{" is the first
					// character, yields "", which the JSON parse below then rejects.
					did = did.substring(did.indexOf("{"), (did.indexOf("}") + 1));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					JSONObject jsonObject = new JSONObject(did);
					// Only JSON that has all of ACT, DT and WiFi is used; did becomes the ID
					// value, or "" if ID is absent, since optString returns "" for missing keys.
					if (jsonObject.has("ACT") && jsonObject.has("DT") && jsonObject.has("WiFi")) {
						String Vuid = jsonObject.optString("ID");
						//解析出有效数据后，缓存下来
						MySharedPreferenceUtil.saveModel(mContext, jsonObject.optString("ID"), jsonObject.optString("DT"));
						LogTools.debug("common", "Model：put did=" + jsonObject.optString("ID") + ", model=" + jsonObject.optString("DT"));
						did = jsonObject.optString("ID");

						if (StringUtils.uidFormat(Vuid)) {
							did = Vuid;
						}
					}
				} catch (Exception e) {
					LogTools.d(TAG, "解析错误：" + e.toString());
				}
			}
		}

		// Fallback name, kept when the camera type is not 0, 1 or 2 or when all 99 numbered names
		// are taken.
		name = "IPcam";

		// 默认取一个名称
		for (int i = 1; i < 100; i++) {
			if (mCameraType == 0) {
				if (!LocalCameraData.getCameraSameName(getString(com.common.R.string.net_carema) + i)) {
					name = getString(com.common.R.string.net_carema) + i;
					break;
				}
			} else if (mCameraType == 1) {
				if (!LocalCameraData.getCameraSameName(getString(com.common.R.string.net_doorname) + i)) {
					name = getString(com.common.R.string.net_doorname) + i;
					break;
				}
			} else if (mCameraType == 2) {
				if (!LocalCameraData.getCameraSameName(getString(com.common.R.string.o10_camera) + i)) {
					name = getString(com.common.R.string.o10_camera) + i;
					break;
				}
			}
		}
		// Uppercased after all parsing, so IDs taken from JSON are uppercased too.
		if (null != did)
			did = did.toUpperCase();
	}

	/**
	 * 查找控件
	 */
	private void findview() {
		et_name = (EditText) findViewById(R.id.editDevName);
		et_pwd = (EditText) findViewById(R.id.editPwd);
		et_did = (EditText) findViewById(R.id.editDID);
		// In effect the passed nickname is used whenever it is non-empty; otherwise the generated
		// default name is shown.
		if (StringUtils.isEmpty(cameraNickName)) {
			et_name.setText(name);// 设置默认名称
		} else if (cameraNickName.equals(name)) {
			et_name.setText(name);// 设置默认名称
		} else {
			et_name.setText(cameraNickName);
		}
		et_did.setText(did);

		back = (RelativeLayout) findViewById(com.pay.library.R.id.back);
		back.setOnClickListener(this);
		ok = (Button) findViewById(R.id.btnAdd);
		ok.setOnClickListener(this);
		lan = (Button) findViewById(R.id.btn_lan);
		lan.setOnClickListener(this);
		// The scan button was found in initViews, but its listener is attached only here.
		scan.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnAdd:// 添加按钮
				startAddCamera();
				break;

			case R.id.ahc_guide_h5_tv:
				startActivity(new Intent(mContext, HandaddInstructionActivity.class));
				break;

			case R.id.btn_lan:// 局域网搜索
				Intent intent = new Intent(mContext, ALanNetSearchCameraActivity.class);
				intent.putExtra("lan_type", 0);
				intent.putExtra("camera_type", mCameraType);
				intent.putExtra("guide_show_flag", guide_show_flag);
				startActivity(intent);
				// The LAN search screen gets the same type and guide flag, and this screen closes
				// so back does not return to it.
				finish();
				break;

			case com.pay.library.R.id.back:
				finish();
				break;

			case R.id.two_code:
				// The scan starts only when both reqPermission calls return false; reqFail closes
				// this screen.
				if (reqPermission("custom_camera_mix"))
					return;

				if (reqPermission("location_auto"))
					return;

				// Saves the current name field so the scanner can carry the nickname forward.
				cameraNickName = et_name.getText().toString().trim();
				Intent intent1 = new Intent(AHandAddCameraActivity.this, ATwoDimensionCodeScanActivity.class);
				intent1.putExtra("cameraNickName", cameraNickName);
				startActivity(intent1);
				break;

			default:
				break;
		}
	}

	/**
	 * Nothing is done here when the 120-second progress timeout fires.
	 */
	@Override
	public void onTimeOut(Dialog dialog) {

	}

	@Override
	public void reqSuccess() {

	}

	@Override
	public void reqFail() {
		finish();
	}

	/**
	 * 开始添加
	 */
	private void startAddCamera() {
		String cameraname = et_name.getText().toString().trim();
		String cameraUid = et_did.getText().toString().trim();
		// Uppercased to match the case that getDataFrom gives the ID.
		if (null != cameraUid)
			cameraUid = (cameraUid).toUpperCase();
		String cameraPwd = et_pwd.getText().toString().trim();

		LogTools.debug("camera_config", "name=" + name + ", uid=" + cameraUid);

		// Checks run in order and only the first failure is reported: camera count of 64 or more,
		// empty name, empty ID, empty password, duplicate ID, then ID format.
		if (LocalCameraData.listItems.size() >= 64) {
			ToastUtils.showToast(mContext, getString(com.common.R.string.add_camera_more64));
		} else if (cameraname.length() == 0) {
			ToastUtils.showToast(mContext, getString(com.common.R.string.input_camera_name));
		} else if (cameraUid.length() == 0) {
			ToastUtils.showToast(mContext, getString(com.common.R.string.input_camera_id));
		} else if (cameraPwd.length() == 0) {
			ToastUtils.showToast(mContext, getString(com.common.R.string.pwd_no_empty));
		} else if (!LocalCameraData.CheckCameraID(getUID(cameraUid))) {
			ToastUtils.showToast(mContext, getString(com.common.R.string.add_netcamera_isexists));
			// When add way is 2, a duplicate also sends the user back home.
			if (add_way == 2) {
				BaseApplication.getInstance().backHome(this);
			}
		} else if (StringUtils.uidFormat(cameraUid) || VuidUtils.isVuid(cameraUid)) {
			if (VuidUtils.isInvalidUid(cameraUid)) {
				ToastUtils.showToast(mContext, getString(com.common.R.string.pppp_status_invalid_id));
			} else {
				//显示进度条
				cProgressdialog.show();

				resultName = cameraname;
				// The stored ID is the stripped form, the same one used in the duplicate check.
				resultUid = getUID(cameraUid);
				resultPwd = cameraPwd;
				// Goes straight to the general-permission branch; bindCamera cancels the progress
				// dialog just shown.
				bindCamera(false, "");
			}
		} else {
			ToastUtils.showToast(mContext, getString(com.common.R.string.uid_format_error));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		DualauthenticationFastManager.getInstance().msgUnBindService(this);
		if (cProgressdialog != null && cProgressdialog.isShowing()) {
			cProgressdialog.dismiss();
		}

		// Any of the three dialogs still showing is closed as the activity goes away.
		if (null != mDualAuthenticationResultDialog && mDualAuthenticationResultDialog.isShowing()) {
			mDualAuthenticationResultDialog.cancelDialog();
		}
		if (null != mDualAuthenticationDescriptionNewDialog && mDualAuthenticationDescriptionNewDialog.isShowing()) {
			mDualAuthenticationDescriptionNewDialog.cancelDialog();
		}
		if (null != mDualAuthenticationDescriptionDialog && mDualAuthenticationDescriptionDialog.isShowing()) {
			mDualAuthenticationDescriptionDialog.cancelDialog();
		}
	}

	/**
	 * Copies every character except '-' and space (char 32), e.g. "AB CD-12" becomes "ABCD12"; an
	 * empty string returns empty, and a null argument would throw on uid.length().
	 */
	public String getUID(String uid) {
		String str = new String();
		for (int i = 0; i < uid.length(); i++) {
			if ((uid.charAt(i) != '-') && (uid.charAt(i) != (char) 32)) {
				str = str + uid.charAt(i);
			}
		}
		return str;
	}

	/**
	 * Turns dual-authentication results into actions: no support, offline, invalid and timeout all
	 * fall back to bindCamera(false, ""); a major password error only cancels the progress dialog
	 * and shows a toast; a minor password error shows the manager's details; success binds with
	 * the returned password. UI work is wrapped in runOnUiThread so it runs on the main thread
	 * whatever thread delivers the result.
	 */
	class msgCallBack implements DualauthenticationFastManager.dualauthenticationFastCallBack {

		@Override
		public void resultCallBack(DualauthenticationFastManager.DUALAUTHENTICATION_STATUS status, String did, String pwd) {
			LogTools.debug("camera_config", "resultCallBack status=" + status + ", uid=" + did);

			if (status == DualauthenticationFastManager.DUALAUTHENTICATION_STATUS.dualauthentication_no_support) {
				bindCamera(false, "");
			} else if (status == DualauthenticationFastManager.DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						cProgressdialog.cancel();
						ToastUtils.showCustomToast(AHandAddCameraActivity.this, getResources().getString(com.common.R.string.dualauthentication_major_hint_pwd_error), 500);
					}
				});
			} else if (status == DualauthenticationFastManager.DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error) {
				// Uses the activity's did field, not the did passed to this callback, and the
				// stored "userid" preference, or "" if unset.
				DualauthenticationUtils.checkMinorUserAdd(MySharedPreferenceUtil.getString(AHandAddCameraActivity.this, "userid", ""), "", AHandAddCameraActivity.this.did, "888888",
						new DualauthenticationUtils.callBackGetManagerUserid() {
							@Override
							public void CallbackUserid(String Manageruserid) {
								// An empty manager user id ends the chain here, so no dialog is
								// shown.
								if (Manageruserid.length() > 0) {
									DualauthenticationUtils.getUserInfo(Manageruserid, new DualauthenticationUtils.callBackGetUserName() {
										@Override
										public void CallbackUserName(String username, String headpic) {
											(AHandAddCameraActivity.this).runOnUiThread(new Runnable() {
												@Override
												public void run() {
													cProgressdialog.cancel();

													DualAuthenticationMinorDialog mDualAuthenticationMinorDialog = new DualAuthenticationMinorDialog(AHandAddCameraActivity.this, username, headpic,
															new DualAuthenticationMinorDialog.onSelectListennner() {
																@Override
																public void onFinsh(int selection) {

																}
															});
													mDualAuthenticationMinorDialog.showDialog();
												}
											});
										}
									});
								}
							}
						});
			} else if (status == DualauthenticationFastManager.DUALAUTHENTICATION_STATUS.dualauthentication_status_success) {
				bindCamera(true, pwd);
			}
		}

		@Override
		public void offline() {
			bindCamera(false, "");
		}

		@Override
		public void invalid() {
			bindCamera(false, "");
		}

		@Override
		public void timeOut() {
			bindCamera(false, "");
		}

		@Override
		public void saveTempUidTime(String did, String pwd, long tempTime) {
		}
	}

	/**
	 * Success saves the camera locally and broadcasts it as major-permission and
	 * dual-authenticated, then shows a dialog whose finish goes home. Failure broadcasts the typed
	 * password with general permission, dual-auth status -1 and no camera_state extra, and goes
	 * home at once without writing to LocalCameraData itself.
	 */
	private void bindCamera(final boolean Success, final String pwd1) {


		if (Success) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					cProgressdialog.cancel();
				}
			});
			Intent intent = new Intent();
			intent.setAction("object.ipcam.client.camerainforeceiver");

			// Turns the 0xffff "unset" marker into 1, so the broadcast never carries 65535 from
			// this screen.
			if (option == 0xffff)
				option = 1;

			// Stores the password returned by authentication (pwd1), not the typed resultPwd, with
			// user "admin" and status 2.
			LocalCameraData.newAddCamera(resultName, resultUid, "admin", pwd1);
			LocalCameraData.upDateCameraStatus(resultUid, 2);
			DualauthenticationData.getInstance().putCameraConfigStatus(resultUid, 1);

			intent.putExtra("camera_option", option);
			intent.putExtra("camera_name", resultName);
			intent.putExtra("cameraid", resultUid);
			intent.putExtra("camera_user", "admin");
			intent.putExtra("camera_pwd", pwd1);
			intent.putExtra("camera_state", 2);
			intent.putExtra("camera_permission", "camera_major");// 高权限
			intent.putExtra("camera_dualauthentication_status", 1);// 已经双重认证
			// setPackage limits delivery of the broadcast to receivers in this app's own package.
			intent.setPackage(getPackageName());
			sendBroadcast(intent);

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mDualAuthenticationDescriptionNewDialog =
							new DualAuthenticationDescriptionNewDialog(mContext, resultName,
									new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
										@Override
										public void onFinsh(int selection) {
											BaseApplication.getInstance().backHome(AHandAddCameraActivity.this);
										}
									});
					mDualAuthenticationDescriptionNewDialog.showDialog();
				}
			});
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					cProgressdialog.cancel();
				}
			});

			Intent intent = new Intent();
			intent.setAction("object.ipcam.client.camerainforeceiver");
			if (option == 0xffff)
				option = 1;
			intent.putExtra("camera_option", option);

			intent.putExtra("camera_name", resultName);
			intent.putExtra("cameraid", resultUid);
			intent.putExtra("camera_user", "admin");
			intent.putExtra("camera_pwd", resultPwd);
			intent.putExtra("camera_permission", "camera_general");// 普通权限
			// The -1 marks that dual authentication was not done; the success branch sends 1.
			intent.putExtra("camera_dualauthentication_status", -1);// 未进行双重认证
			intent.setPackage(getPackageName());
			sendBroadcast(intent);

			BaseApplication.getInstance().backHome(AHandAddCameraActivity.this);

		}
	}
}
