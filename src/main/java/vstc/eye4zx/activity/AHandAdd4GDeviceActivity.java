/*
 * Collects a 4G camera's name, ID and password, validates them, saves the camera locally,
 * announces it by broadcast and returns to OtherWayAddActivity. The ID can arrive prefilled from
 * the launching intent, either as a plain ID or as a JSON payload whose "ID" field is used, and a
 * default name is generated. startAddCamera stores the accepted values in resultName, resultUid
 * and resultPwd, which addCamera4G and the msgCallBack handlers read later. The
 * dual-authentication service is bound in onCreate and unbound in onDestroy, so the callbacks only
 * make sense while the activity is alive.
 */
package vstc.eye4zx.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.common.view.dialog.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.activity.addcamera.HandaddInstructionActivity;
import vstc.eye4zx.activity.addcamera.OtherWayAddActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationManager;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.dualauthentication.crl.VuidUtils;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationDescriptionNewDialog;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationMinorDialog;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.ToastUtils;

public class AHandAdd4GDeviceActivity extends GlobalActivity implements
		View.OnClickListener, CustomProgressDialog.OnTimeOutListener {
	private static final String TAG = "AHandAddCameraActivity";
	private EditText et_name;
	private EditText et_pwd;
	private EditText et_did;
	private RelativeLayout back;
	private Button ok;
	private Button scan;

	private String cameraNickName;
	private String did;
	private Intent data;
	/**
	 * Created with a 120 s timeout; its timeout listener is this activity, whose onTimeOut does
	 * nothing.
	 */
	private CustomProgressDialog cProgressDialog;

	private int guide_show_flag;
	private String name;
	private int add_way;
	private Context mContext;
	/**
	 * These three hold the last values accepted by startAddCamera; the callbacks below reuse them,
	 * so they must be set before any callback arrives.
	 */
	private String resultName;
	private String resultUid;
	private String resultPwd;

	private int mCameraType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_handadd_4g);
		mContext=this;
		// Must pair with msgUnBindService in onDestroy, which uses the same mContext.
		DualauthenticationManager.getInstance().msgBindService(mContext);
		initViews();
		initValues();
		getDataFrom();
		initListener();
	}

	private void initViews() {
		scan = (Button) this.findViewById(R.id.two_code);
		cProgressDialog = CustomProgressDialog.createDialog(
				AHandAdd4GDeviceActivity.this, 120 * 1000, this);
		et_name = (EditText) this.findViewById(R.id.editDevName);
		et_pwd = (EditText) this.findViewById(R.id.editPwd);
		et_did = (EditText) this.findViewById(R.id.editDID);
		back = (RelativeLayout) findViewById(com.pay.library.R.id.back);
		back.setOnClickListener(this);
		ok = (Button) findViewById(R.id.btnAdd);
		ok.setOnClickListener(this);
		scan.setOnClickListener(this);

	}

	private void initValues() {
		Intent intent = getIntent();
		mCameraType = intent.getIntExtra("camera_type", 0);

		guide_show_flag = intent.getIntExtra("guide_show_flag", 0);
		// Defaults to 1, which shows the scan button; any other value hides it, and 2 also sends
		// the user home when the ID already exists.
		add_way = intent.getIntExtra("add_way", 1);
		if (add_way == 1) {
			scan.setVisibility(View.VISIBLE);
		} else {
			scan.setVisibility(View.GONE);
		}
	}

	private void getDataFrom() {
		Intent intent = this.getIntent();
		// 将扫描得到的结果显示在UI界面中

		cameraNickName = intent.getStringExtra("name");
		did = intent.getStringExtra("did");
		if (did != null && !did.equals("") && StringUtils.uidFormat(did)) {
			et_did.setText(did);
			this.name = this.getString(com.common.R.string.camera_4g);
			// 预设设备名称为camera_4g加1-99中第一个未使用的序号
			for (int i = 1; i < 100; i++) {
				// A false result means the name is free, so the first unused suffix wins: with
				// camera_4g1 and camera_4g2 taken, the name becomes camera_4g3; if all 99 are
				// taken, the bare base string stays.
				if (!LocalCameraData
						.getCameraSameName(this.getString(com.common.R.string.camera_4g)
								+ i)) {
					this.name = this.getString(com.common.R.string.camera_4g) + i;
					break;
				}
			}
			et_name.setText(this.name);

		} else {
			// 将扫描得到的结果显示在UI界面中
			if (did != null && (did.startsWith("{") || did.contains("{"))) {
				try {
					JSONObject jsonObject = new JSONObject(did);

					jsonObject.optString("WiFi");
					jsonObject.optString("DT");
					String uid = jsonObject.optString("ID");

					et_did.setText(uid);
					this.name = this.getString(com.common.R.string.camera_4g);
					// 预设设备名称为camera_4g加1-99中第一个未使用的序号
					for (int i = 1; i < 100; i++) {
						if (!LocalCameraData.getCameraSameName(this
								.getString(com.common.R.string.camera_4g) + i)) {
							this.name = this.getString(com.common.R.string.camera_4g) + i;
							break;
						}
					}
					et_name.setText(this.name);

					if (did != null) {
						did = did.toUpperCase();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Records the ID with save4GAdd, then adds the camera directly without dual authentication,
	 * taking the name and password from the result fields rather than the pwd argument.
	 */
	private void startCameraConnect(String device, String pwd) {
		MySharedPreferenceUtil.save4GAdd(device);
		addCamera4G(resultName, device, resultPwd, false);
		return;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.pay.library.R.id.back) {
			this.finish();
		} else if (id == R.id.btnAdd) {

			// Despite its name, this local holds the typed device ID, not the nickname.
			String name = et_did.getText().toString().trim();

			// When the ID fails this check, only a hint dialog is shown; its close listener does
			// nothing, so the user stays on this screen.
			if (LocalCameraData.CheckCameraInfo(name)) {
				MySharedPreferenceUtil
						.saveModel(mContext, name, "DB1-4G");
				startAddCamera();
			} else {
				new CommonDialog(mContext, new CommonDialog.OnCloseListener() {
					@Override
					public void onClick(Dialog dialog, boolean confirm) {
					}
				}).setContent(
						this.getString(com.common.R.string.dualauthentication_user_hint1))
						.show();
			}

		} else if (id == R.id.two_code) {
			// A true result means a permission request is pending, so scanning waits; a denial
			// reaches reqFail, which closes the activity.
			if (reqPermission("custom_camera_mix")) {
				return;
			}
			if (reqPermission("location_auto")) {
				return;
			}
			cameraNickName = et_name.getText().toString().trim();
			Intent cIntent = new Intent(AHandAdd4GDeviceActivity.this,
					ATwoDimensionCodeScanActivity.class);
			cIntent.putExtra("cameraNickName", cameraNickName);
			cIntent.putExtra("is4G", true);
			startActivity(cIntent);
			// This screen is closed so the scanner's result starts a fresh instance with the
			// scanned ID in its intent.
			finish();
		} else if (id == R.id.ahc_guide_h5_tv) {
			Intent intent = new Intent(mContext,
					HandaddInstructionActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void reqSuccess() {

	}

	@Override
	public void reqFail() {
		finish();
	}

	@Override
	public void onTimeOut(Dialog dialog) {

	}

	/**
	 * Checks run in a fixed order and stop at the first failure: camera limit (64), empty name,
	 * empty ID, empty password, duplicate ID, then ID format.
	 */
	private void startAddCamera() {
		String name = et_name.getText().toString().trim();
		String uid = et_did.getText().toString().trim();
		if (uid != null) {
			uid = uid.toUpperCase();
		}
		String pwd = et_pwd.getText().toString().trim();
		LogTools.debug("camera_config", "name=" + this.name + ", uid=" + uid);
		if (LocalCameraData.listItems.size() >= 64) {
			ToastUtils.showToast(mContext,
					getString(com.common.R.string.add_camera_more64));

		} else if (name.length() == 0) {
			ToastUtils.showToast(mContext,
					getString(com.common.R.string.input_camera_name));

		} else if (uid.length() == 0) {
			ToastUtils.showToast(mContext, getString(com.common.R.string.input_camera_id));

		} else if (pwd.length() == 0) {
			ToastUtils.showToast(mContext, getString(com.common.R.string.pwd_no_empty));
		} else if (!LocalCameraData.CheckCameraID(getUID(uid))) {
			ToastUtils.showToast(mContext,
					getString(com.common.R.string.add_netcamera_isexists));
			if (add_way == 2) {
				BaseApplication.getInstance().backHome(AHandAdd4GDeviceActivity.this);
			}
		} else if (StringUtils.uidFormat(uid) || VuidUtils.isVuid(uid)) {
			if (VuidUtils.isInvalidUid(uid)) {
				ToastUtils.showToast(mContext,
						getString(com.common.R.string.pppp_status_invalid_id));
			} else {
				// The dialog shown here is dismissed almost at once, because startCameraConnect
				// leads to addCamera4G, which posts a dismiss to the main thread.
				cProgressDialog.show();
				cProgressDialog.setTimeOut(120 * 1000, null);

				resultName = name;
				resultUid = getUID(uid);
				resultPwd = pwd;

				startCameraConnect(resultUid, resultPwd);

			}
		} else {
			ToastUtils.showToast(mContext,
					getString(com.common.R.string.uid_format_error));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DualauthenticationManager.getInstance().msgUnBindService(mContext);
		// Dismissing a dialog that is still showing before the window goes away avoids Android's
		// leaked-window error.
		if (cProgressDialog != null && cProgressDialog.isShowing()) {
			cProgressDialog.dismiss();
		}
	}

	private void initListener() {

	}

	/**
	 * Removes every dash and space, so "ABCD-123456 XYZ" becomes "ABCD123456XYZ"; other characters
	 * and their case are kept.
	 */
	public String getUID(String s) {

		String result = new String();
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) != '-' && s.charAt(i) != ' ') {
				result += s.charAt(i);
			}
		}
		return result;

	}

	/**
	 * Saves the camera with user "admin" and broadcasts its details to this app's own receiver;
	 * the flag selects the owner (major) or the general path.
	 */
	private void addCamera4G(final String name, final String uid,
			final String pwd, boolean IsDualauthentication) {

		ThreadUtils.getIns().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (cProgressDialog != null && cProgressDialog.isShowing()) {
					cProgressDialog.dismiss();
				}
			}
		});
		// Dual-authentication path: config status 1, stored status 2, permission "camera_major";
		// navigation waits until the description dialog finishes.
		if (IsDualauthentication) {
			Intent intent = new Intent();
			intent.setAction("object.ipcam.client.camerainforeceiver");
			intent.setPackage(mContext.getPackageName());
			intent.putExtra("camera_option", 1);
			intent.putExtra("camera_name", name);
			intent.putExtra("cameraid", uid);
			intent.putExtra("camera_user", "admin");

			DualauthenticationData.getInstance().putCameraConfigStatus(uid, 1);

			LocalCameraData.newAddCamera(name, uid, "admin", pwd);
			LocalCameraData
					.upDateCameraStatus(uid, 2);
			intent.putExtra("camera_pwd", pwd);
			intent.putExtra("camera_state", 2);
			intent.putExtra("camera_permission", "camera_major");
			intent.putExtra("camera_dualauthentication_status", 1);
			mContext.sendBroadcast(intent);
			ThreadUtils.getIns().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					new DualAuthenticationDescriptionNewDialog(mContext, name,
							new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
								@Override
								public void onFinsh(int select_result) {
									goHome(1);
								}
							}).showDialog();
				}
			});
		} else {
			// General path: stored status 0, permission "camera_general", dual-authentication
			// status -1, then navigation happens at once.
			Intent intent = new Intent();

			intent.setAction("object.ipcam.client.camerainforeceiver");
			intent.setPackage(mContext.getPackageName());

			intent.putExtra("camera_option", 1);
			LocalCameraData.newAddCamera(name, uid, "admin", pwd);
			LocalCameraData.upDateCameraStatus(uid, 0);
			intent.putExtra("camera_name", name);
			intent.putExtra("cameraid", uid);
			intent.putExtra("camera_user", "admin");
			intent.putExtra("camera_pwd", pwd);
			intent.putExtra("camera_permission", "camera_general");
			intent.putExtra("camera_dualauthentication_status", -1);
			sendBroadcast(intent);
			goHome(1);
		}
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP reuses an existing OtherWayAddActivity in the back stack and drops
	 * the activities above it; key is handed over as "startTask".
	 */
	private void goHome(int key) {
		Intent intent1 = new Intent(mContext, OtherWayAddActivity.class);
		intent1.putExtra("startTask", key);
		intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent1);
		finish();
	}

	/**
	 * Turns dual-authentication results into UI actions, each posted to the UI thread. Success
	 * adds the camera as owner with the password from the callback. No support, offline, invalid
	 * and timeout all fall back to a general add with resultPwd.
	 */
	class msgCallBack implements DualauthenticationManager.dualauthenticationCallBack {
		@Override
		public void resultCallBack(
				final DualauthenticationManager.DUALAUTHENTICATION_STATUS localPublicStatus,
				final String uid, final String pwd) {
			// Owner password wrong: the progress dialog is cancelled and a toast shown for 500
			// (ms, by the argument's position); nothing is saved and the user can retry.
			if (localPublicStatus == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error) {
				// 设备创建者密码错误
				AHandAdd4GDeviceActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						cProgressDialog.cancel();
						String result=mContext.getResources().getString(com.common.R.string.dualauthentication_major_hint_pwd_error);
						ToastUtils.showCustomToast(mContext, result,500);
					}
				});
			} else if (localPublicStatus == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error) {

				// Secondary-user password wrong: looks up the managing user's ID using the stored
				// "userid" preference, then fetches that user's name and avatar for the dialog.
				DualauthenticationUtils.checkMinorUserAdd(
						MySharedPreferenceUtil.getString(mContext, "userid", ""),
						"", uid, "888888",new DualauthenticationUtils.callBackGetManagerUserid() {
							@Override
							public void CallbackUserid(String managerUserid) {
								// An empty manager ID leaves the progress dialog open, so it
								// closes only when its timeout fires.
								if (managerUserid.length() > 0){
									DualauthenticationUtils.getUserInfo(
											managerUserid, new DualauthenticationUtils.callBackGetUserName() {
												@Override
												public void CallbackUserName(final String managerUsername, final String managerAvatarUrl) {
													AHandAdd4GDeviceActivity.this.runOnUiThread(new Runnable() {
														@Override
														public void run() {
															cProgressDialog.cancel();
															new DualAuthenticationMinorDialog(mContext,
																	managerUsername,managerAvatarUrl,
																	new DualAuthenticationMinorDialog.onSelectListennner() {
																		@Override
																		public void onFinsh(int select_result) {
																		}
																	}).showDialog();
														}
													});
												}
											});
								}
							}
						});
			} else if (localPublicStatus == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_status_success) {
				// 双重认证成功
				AHandAdd4GDeviceActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Uses the password reported by the callback, unlike the fallback branches
						// that reuse resultPwd.
						addCamera4G(resultName, uid, pwd, true);
					}
				});
			} else if (localPublicStatus == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_no_support) {
				AHandAdd4GDeviceActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						addCamera4G(resultName, uid, resultPwd, false);
					}
				});
				// 不支持双重认证
			}
		}
		/**
		 * Offline, invalid and timeout results still add the camera through the general path
		 * instead of rejecting it.
		 */
		@Override
		public void offline(final String uid) {
			AHandAdd4GDeviceActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					addCamera4G(resultName, uid, resultPwd, false);
				}
			});
		}

		@Override
		public void invalid(final String uid) {
			AHandAdd4GDeviceActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					addCamera4G(resultName, uid, resultPwd, false);
				}
			});
		}

		@Override
		public void timeOut(final String uid) {
			AHandAdd4GDeviceActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					addCamera4G(resultName, uid, resultPwd, false);
				}
			});
		}

		/**
		 * The temporary-UID timestamp is ignored here.
		 */
		@Override
		public void saveTempUidTime(String did, String tempUid, long time) {

		}
	}
}
