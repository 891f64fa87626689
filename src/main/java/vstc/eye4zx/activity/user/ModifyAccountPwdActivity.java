/*
 * Lets a logged-in user change the account password and then signs them out. onCreate finds the
 * three password fields and loads the stored username, password, user id and last login token. A
 * tap on the done button checks the input against the stored password and posts the change through
 * OkHttpHelper. requestCallback turns the server code into a message for rHandler, which on
 * success waits 1.5 seconds and calls exitLogin. exitLogin posts a logout and, on success or
 * network failure, wipes local device, push, message and preference data on a single worker thread
 * before signing out through BridgeService.
 */
package vstc.eye4zx.activity.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.R;
import com.mirobex.msg_center.insertdb.MsgDbHelper;

import elle.home.database.OneDev;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.content.Custom;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.push.console.PushConsoleManager;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.widgets.ForcedLogoutDialog;
import vstc.eye4zx.widgets.common.SwitchOperateDialog;

public class ModifyAccountPwdActivity extends GlobalActivity implements View.OnClickListener {
	private static final String TAG = "ModifyAccountPwdActivity";
	private RelativeLayout amup_back_relative;
	private EditText amup_oldpwd_et, amup_newpwd_et, amup_repwd_et;
	private LinearLayout amup_done_linear;
	private Context mContext;
	/**
	 * accountPwd is the stored password that the old-password field must equal. newPwd is set only
	 * when the done button is tapped, and the success callback reuses it. userid and authkey go
	 * with both the change request and the logout request.
	 */
	private String accountName, accountPwd, newPwd, userid, authkey;
	private LoginTokenDB loginDB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(vstc.eye4zx.client.R.layout.activity_modify_userpwd);
		BaseApplication.getInstance().addActivity(this);
		mContext = this;
		initViews();
		// initValues must run after initViews, because it sets the masking on the EditText fields
		// that initViews looks up.
		initValues();
		initListener();
	}

	private void initViews() {
		amup_back_relative = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.amup_back_relative);
		amup_oldpwd_et = (EditText) findViewById(vstc.eye4zx.client.R.id.amup_oldpwd_et);
		amup_newpwd_et = (EditText) findViewById(vstc.eye4zx.client.R.id.amup_newpwd_et);
		amup_repwd_et = (EditText) findViewById(vstc.eye4zx.client.R.id.amup_repwd_et);
		amup_done_linear = (LinearLayout) findViewById(vstc.eye4zx.client.R.id.amup_done_linear);
	}

	private void initValues() {
		accountName = LoginData.getUserInfoPwdShare(mContext, "username");
		accountPwd = LoginData.getUserInfoPwdShare(mContext, "userpwd");
		LogTools.d("api", "帐号:" + accountName);
		amup_oldpwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		amup_newpwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		amup_repwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		// The login database is opened only for this one token lookup and closed right after. The
		// lookup uses a fixed string and the saved account name, which falls back to empty when
		// absent.
		loginDB = new LoginTokenDB(getApplicationContext());
		loginDB.open();
		authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(mContext, "accountname", ""));
		loginDB.close();
	}

	private void initListener() {
		amup_back_relative.setOnClickListener(this);
		amup_done_linear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case vstc.eye4zx.client.R.id.amup_back_relative:
			finish();
			break;
		case vstc.eye4zx.client.R.id.amup_done_linear:
			newPwd = amup_newpwd_et.getText().toString().trim();
			// Checks run in a fixed order and stop at the first failure, each with its own toast.
			// The old password must equal the stored one (compared untrimmed), the new password
			// must be non-empty, the repeat must match (both trimmed), both length checks must
			// pass, then the character check. For example, new "abc123 " with repeat "abc123"
			// passes the match step because both are trimmed.
			if (StringUtils.isEquals(amup_oldpwd_et.getText().toString(), accountPwd)) {
				if (!StringUtils.isEmpty(newPwd)) {
					if (StringUtils.isEquals(newPwd, amup_repwd_et.getText().toString().trim())) {
						if (StringUtils.isPwdShortLength(newPwd) && StringUtils.isPwdLongLength(newPwd)) {
							if (StringUtils.isPwdCorrect(newPwd)) {
								modifyAccountPwd();
							} else {
								ToastUtils.showToast(mContext, getString(R.string.judge_pwd_chars));
							}
						} else {
							ToastUtils.showToast(mContext, getString(R.string.register_pwd_claim));
						}
					} else {
						ToastUtils.showToast(mContext, getString(R.string.wrong_twopwd));
					}
				} else {
					ToastUtils.showToast(mContext, getString(R.string.pwdempty));
				}
			} else {
				ToastUtils.showToast(mContext, getString(R.string.edit_userinfo_oldpwd_wrong));
			}
			break;
		}
	}

	private void modifyAccountPwd() {
		// The stored password is sent rather than the typed one; the two are equal here because
		// onClick calls this only after they matched.
		String rParams = ParamsForm.getModifyUserPwdParams(userid, authkey, accountPwd, newPwd);
		OkHttpHelper.L().runPost("https://api.camera-cloud.example/user/update/password", rParams, requestCallback);
	}

	/**
	 * Message codes the network callbacks send to rHandler, which switches on them.
	 */
	private final int MODIFY_ACCOUNTPWD_FAILURE = 1000; // 修改密码失败
	private final int MODIFY_ACCOUNTPWD_SUCCESS = 1001;// 修改密码成功

	private final int EXIT_LOGIN_FAILURE = 1005; // 退出登录失败
	private final int EXIT_LOGIN_SUCCESS = 1006;// 退出登录成功
	private final int STOP_DIALOG = 1007;

	/**
	 * Maps the server reply to actions. 200 updates the stored two-way authentication password
	 * with newPwd and then reports success. 401 shows the forced-logout dialog, 601 offers to
	 * clear devices and sign out, and any other code or a network failure reports failure.
	 */
	private BaseCallback requestCallback = new BaseCallback() {
		@Override
		public void onFailure(Request arg0, Exception e) {
			LogTools.d("api", "修改帐号密码 -- onFailure");
			rHandler.sendEmptyMessage(MODIFY_ACCOUNTPWD_FAILURE);
		}

		@Override
		public void onResponse(int code, String json) {
			LogTools.d("api", "修改帐号密码 -- code:" + code + ",json:" + json);
			switch (code) {
			case 200:
				DualauthenticationUtils.reDualauthenticationUpdatePwd(mContext,userid,newPwd);
				rHandler.sendEmptyMessage(MODIFY_ACCOUNTPWD_SUCCESS);
				break;
			case 401:
				// If the body is not JSON or lacks either field, the exception is only printed and
				// no dialog appears.
				try {
					JSONObject jobj = new JSONObject(json);
					String clientName = jobj.getString("client_name");
					String lastTime = jobj.getString("last_time");
					ForcedLogoutDialog logoutDialog = new ForcedLogoutDialog(mContext);
					logoutDialog.showDialog(lastTime, clientName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 601:
				SwitchOperateDialog dialog = new SwitchOperateDialog(mContext);
				dialog.showDialog(1, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming deletes all locally stored devices before signing out; unlike
						// the logout path, no other local data is cleared here.
						new OneDev().delFromDatabaseAll(mContext);
						BridgeService.SignOut(mContext, true);
					}
				});
				break;
			default:
				rHandler.sendEmptyMessage(MODIFY_ACCOUNTPWD_FAILURE);
				break;
			}
		}
	};

	/**
	 * Created while the activity is built, so its messages and toasts run on that thread.
	 * dispatchMessage is overridden, so every message goes straight to this switch.
	 */
	protected Handler rHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MODIFY_ACCOUNTPWD_FAILURE:
				ToastUtils.showToast(mContext, getString(R.string.edit_userpwd_fail));
				break;
			case MODIFY_ACCOUNTPWD_SUCCESS:
				ToastUtils.showToast(mContext, getString(R.string.edit_userpwd_success));
				// The pause runs on a new thread so the handler's thread is not blocked, and the
				// success toast is shown before logout starts. An interrupt only prints the trace,
				// and exitLogin still runs.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						exitLogin();
					}// end run()
				}).start();// end thread
				break;
			}
		}
	};

	/**
	 * 修改密码成功退出登录
	 */
	private void exitLogin() {
		// The logout reuses the userid and authkey read in initValues.
		String rParams = ParamsForm.getExitLoginParams(userid, authkey);
		LogTools.d("api", "退出登录参数 -- userid:" + userid);
		OkHttpHelper.L().runPost("https://api.camera-cloud.example/logout", rParams, new BaseCallback() {
			@Override
			public void onFailure(Request arg0, Exception e) {
				LogTools.d("api", "退出登录：onFailure");
				// 密码已修改，退出请求失败时仍清除本地登录信息
				onResponse(200, null);
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.d("api", "退出登录：code" + code + ",json" + json);
				switch (code) {
				case 200:
					// Cleanup runs on the ThreadUtils single worker, while finish() below closes
					// the screen at once without waiting for it.
					ThreadUtils.getIns().runSingleThread(new Runnable() {
						@Override
						public void run() {
							MySharedPreferenceUtil.putString(mContext, "save_device_pwd_key", "");
							new OneDev().delFromDatabaseAll(mContext);

							DatabaseUtil dbutil = new DatabaseUtil(mContext);
							dbutil.open();
							// Every cached camera with a non-empty cameraid is stopped, deleted
							// from the camera database and marked as not pushed. Null or empty ids
							// are skipped, so a list holding "A" and "" deletes only A. This loop
							// must run before listItems is cleared below, or no camera would be
							// deleted.
							for(int i =0;i< LocalCameraData.listItems.size();i++){

								String uid = (String) LocalCameraData.listItems.get(i).get("cameraid");

								if (uid != null && !uid.equals("")) {
									DualauthenticationUtils.stopPPPPAuto(uid);
									dbutil.deleteCamera(uid);
									MySharedPreferenceUtil.saveIsPush2Server(mContext,uid,false);
								}
							}

							MySharedPreferenceUtil.clearIsPush2ServerDelete(mContext);

							// The camera database stays open for the whole loop and is closed once
							// afterwards.
							dbutil.close();

							LocalCameraData.listItems.clear();
							LocalCameraData.LowerPowerDevices.clear();
                            //清空双向验证密码和防撬报警
                            DualauthenticationData.getInstance().clearLawsPwd(mContext);
                            DualauthenticationData.getInstance().clearDualauthenticationPwdOpen(mContext);

							DualauthenticationData.getInstance().clearRandomPwd(BaseApplication.getContext());


							// commit writes synchronously, which is acceptable because this runs
							// on the worker thread.
							SharedPreferences.Editor share = mContext.getSharedPreferences("userdata", Context.MODE_PRIVATE).edit();
							share.clear();
							share.commit();

							SharedPreferences.Editor shareback = mContext.getSharedPreferences("meaagsebacksave", Context.MODE_PRIVATE).edit();
							shareback.clear();
							shareback.commit();

							MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID, false);
							MySharedPreferenceUtil.putBoolean(mContext, "guide_preset_show", false);

							// Push, the message database and the session are cleared last, after
							// the other local data, with SignOut as the final step.
							PushConsoleManager.getInstance().exitPush();
							new MsgDbHelper(mContext).drapAllData();
							BridgeService.SignOut(mContext, true);

						}
					});
					finish();
					break;
				// Handled as in requestCallback: the body supplies the client name and time for
				// the forced-logout dialog.
				case 401:
					try {
						JSONObject jobj = new JSONObject(json);
						String clientName = jobj.getString("client_name");
						String lastTime = jobj.getString("last_time");

						ForcedLogoutDialog logoutDialog = new ForcedLogoutDialog(mContext);
						logoutDialog.showDialog(lastTime, clientName);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Here, unlike the 601 case of the password change, confirming runs the same full
				// local cleanup as the 200 branch before signing out, and the activity is not
				// finished.
				case 601:
					final SwitchOperateDialog dialog = new SwitchOperateDialog(mContext);
					dialog.showDialog(1, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ThreadUtils.getIns().runSingleThread(new Runnable() {
								@Override
								public void run() {
									MySharedPreferenceUtil.putString(mContext, "save_device_pwd_key", "");
									new OneDev().delFromDatabaseAll(mContext);
									DatabaseUtil dbutil = new DatabaseUtil(mContext);
									dbutil.open();
									for(int i =0;i< LocalCameraData.listItems.size();i++){

										String uid = (String) LocalCameraData.listItems.get(i).get("cameraid");

										if (uid != null && !uid.equals("")) {
											DualauthenticationUtils.stopPPPPAuto(uid);
											dbutil.deleteCamera(uid);
											MySharedPreferenceUtil.saveIsPush2Server(mContext,uid,false);
										}
									}

									MySharedPreferenceUtil.clearIsPush2ServerDelete(mContext);

									dbutil.close();
									LocalCameraData.listItems.clear();
									LocalCameraData.LowerPowerDevices.clear();
                                    //清空双向验证密码和防撬报警
                                    DualauthenticationData.getInstance().clearLawsPwd(mContext);
                                    DualauthenticationData.getInstance().clearDualauthenticationPwdOpen(mContext);
									DualauthenticationData.getInstance().clearRandomPwd(BaseApplication.getContext());


									SharedPreferences.Editor share = mContext.getSharedPreferences("userdata", Context.MODE_PRIVATE).edit();
									share.clear();
									share.commit();

									SharedPreferences.Editor shareback = mContext.getSharedPreferences("meaagsebacksave", Context.MODE_PRIVATE).edit();
									shareback.clear();
									shareback.commit();

									MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID, false);
									MySharedPreferenceUtil.putBoolean(mContext, "guide_preset_show", false);
									PushConsoleManager.getInstance().exitPush();
									new MsgDbHelper(mContext).drapAllData();
									BridgeService.SignOut(mContext, true);
								}
							});
						}
					});
					break;
				// Other codes leave local data and the screen as they are.
				default:
					break;
				}
			}
		});
	}

	/**
	 * 清楚本地用户信息共享
	 */
	public void clearLocationUserinfo() {
		MySharedPreferenceUtil.putString(mContext, "accountname", null);
		MySharedPreferenceUtil.putString(mContext, "linkname", null);
		MySharedPreferenceUtil.putString(mContext, "account", null);
		MySharedPreferenceUtil.putString(mContext, "phonebound", null);
		MySharedPreferenceUtil.putString(mContext, "mailbound", null);
		MySharedPreferenceUtil.putBoolean(mContext, "changeuser", false);
		MySharedPreferenceUtil.putBoolean(mContext, "thridQQ", false);
		MySharedPreferenceUtil.putBoolean(mContext, "thridSINA", false);
	}

	/**
	 * 第三方登陆信息保存
	 */
	private void saveLoginType(String thrdType) {
		// commit writes the type synchronously under the key login_type, in the preference file of
		// the same name.
		SharedPreferences share = getSharedPreferences("login_type", MODE_PRIVATE);
		share.edit().putString("login_type", thrdType).commit();
		Log.i("info", "自动登录保存" + thrdType);
	}

	/**
	 * 
	 * 清空第三方登录信息
	 */
	private void clearLoginInfo() {
		// Fully clears the two third-party preference files but only blanks userpwd in userinfo,
		// leaving that file's other keys in place.
		SharedPreferences share = getSharedPreferences("sinaInfo", MODE_PRIVATE);
		share.edit().clear().commit();
		SharedPreferences share2 = getSharedPreferences("qq_username", MODE_PRIVATE);
		share2.edit().clear().commit();
		SharedPreferences share3 = getSharedPreferences("userinfo", MODE_PRIVATE);
		share3.edit().putString("userpwd", "").commit();
	}

}
