package vstc.eye4zx.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import okhttp3.Request;
import org.json.JSONObject;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.fragment.MenuIndexFragment;
import vstc.eye4zx.mk.dualauthentication.ap.ApNotify;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.dualauthentication.crl.VoiceDefine;
import vstc.eye4zx.mk.utils.EncryptionPwdUtils;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.service.DoorBellCallBackInterface;
import vstc.eye4zx.service.NVSCameraListInterface;
import vstc.eye4zx.service.SensorListActivityAllDataInterface;
import vstc.eye4zx.service.UpdateInterface;
import vstc.eye4zx.service.ZigbeeInterface;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.LowPowerUtils;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utilss.SystemVer;
import vstc.eye4zx.widgets.ForcedLogoutDialog;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;

import vstc2.nativecaller.NativeCaller;

/**
 * Activity hosting the main fragments; it also acts as the receiver for camera, sensor, update,
 * Zigbee and AP callbacks through the interfaces it implements.
 */
@SuppressLint( { "ValidFragment", "Instantiatable" })
public class IHomeMainActivity extends GlobalActivity implements
		View.OnClickListener, DoorBellCallBackInterface, AdapterView.OnItemClickListener,
		SensorListActivityAllDataInterface, NVSCameraListInterface,
		UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {
	private Context mContext;
	// Static and possibly unset, so every use in the receiver is guarded by a null check.
	public static RefreshDeviceInterface mRefreshDevice;
	// Index 1 must hold a MenuIndexFragment; the delayed list refresh casts it without checking.
	private ArrayList<Fragment> fragList = new ArrayList<Fragment>(); 
	// userid is rewritten from shared preferences by the worker threads before each server call.
	private String loginResultNew,userid;
	private boolean isAddNewCamera;
	public ImageView ihmtb_rotate_iv;
	private LoginTokenDB loginDB;
 
	// Ids of cameras added in this session; being a Set, adding the same id twice keeps one entry.
	private Set<String> tags;

	private Handler authenticationConnectHandler;
	protected Handler rHandler;

	// 添加/修改摄像机结果：0 成功，6 提交服务器失败
	private Handler AddCameraResult;
 
	// 修改摄像机成功后上传 did/pwd 的Handler
	private Handler TextHandler;


	// 处理摄像机添加、修改、改密等广播，更新本地数据、服务器记录与P2P连接
	class CameraInfoReceiver extends BroadcastReceiver {
		/**
		 * Codes 10 returns early. Codes 11 and 9 do their work and then fall into the id-based
		 * section, where no branch matches them. Codes 2, 5, 1 and -1 need a non-null cameraid.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// 65535 marks a missing extra, so a broadcast without camera_option does nothing.
			int code = intent.getIntExtra("camera_option", 65535);  
			if(code!=65535){
				// Refreshes the auth key and reloads the device list; it does not need cameraid.
				if (code == 10) { 
						loginResultNew=LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
						authenticationConnectHandler.sendEmptyMessage(0);
						getDeviceListAgain(loginResultNew, userid);
						return;
				} else if (code == 11) {
					final String did = intent.getStringExtra("cameraid");
					LogTools.debug("camera_config", "add camera：--->server ADD_CAMERA_REFRESH did="+ did);
					
					if (mRefreshDevice != null) {
						mRefreshDevice.refreshStatus(91);
						mRefreshDevice.refreshStatus(96);
					}
					
					boolean alarmSupported = SystemVer.supportAlarm(did,getSystemVer(did));
					if (alarmSupported) {
						if (mRefreshDevice != null) {
							mRefreshDevice.refreshStatus(102);
						}
						LocalCameraData.getCurrentLinkCamera(did);
					}
					int size = LocalCameraData.listItems.size();
					// The rotate icon only shows when there are two or more cameras.
					if (size == 0 || size == 1){
						ihmtb_rotate_iv.setVisibility(View.GONE);
					}
					else{
						ihmtb_rotate_iv.setVisibility(View.VISIBLE);
					}
					// Requests system params for every listed camera with a non-empty id, not just
					// the new one.
					for (int i = 0; i < size; i++) {
						String CameralD="";
						CameralD = (String) LocalCameraData.listItems.get(i).get("cameraid");
						if (CameralD!=null&&!CameralD.isEmpty()){
							NativeCaller.PPPPGetSystemParams(CameralD,13);
						}
					}
				} else if (code == 9) {
					ArrayList<String> didList = intent.getStringArrayListExtra("voice_did_resume");
					int wifiSwitch = intent.getIntExtra("voice_wifi_resume", 0);
					LogTools.debug("common", "freash camera：AP有路由 WIFI设置 didResume="+ didList + ", wifiSwitch=" + wifiSwitch);
 					if (wifiSwitch == 1) {
 						LogTools.debug("common", "freash camera：" +"AP有路由");
						DualauthenticationUtils.lowpower_reLowPower_reConnect();
						
					} else if (wifiSwitch == 2) {   
						int ap_wifi= intent.getIntExtra("voice_ap_wifi", 0);   
						LogTools.debug("common", "freash camera：" +"---WIFI设置--- ap_wifi="+ap_wifi);
						if(ap_wifi==1){
							DualauthenticationUtils.lowpower_reLowPower_reConnect();
						}
						if(DualauthenticationUtils.netAp(mContext)){
							VoiceDefine.VOICE_SET_WIFI = true; 				
							LogTools.debug("common", "freash camera：" +"WIFI设置 VoiceDefine.VOICE_SET_WIFI="+VoiceDefine.VOICE_SET_WIFI); 
						}
 					}
					
					

					 //等待3S后刷新列表状态
					ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(3000);
								((MenuIndexFragment) fragList.get(1)).updateListStatusView(1);
							} catch (Exception e) {  
								e.printStackTrace();
							}
						}
					});

				} 
				

				final String name = intent.getStringExtra("camera_name");
				final String did = intent.getStringExtra("cameraid");
				final String pwd = intent.getStringExtra("camera_pwd");

				// Every branch below keys on did, so a broadcast without cameraid stops here.
				if (did == null) {
					return;
				}
				
				if (code == 2) {//修改摄像机
					final String push2 = intent.getStringExtra("camera_push2");
					final String old_id=intent.getStringExtra("camera_old_id");
					final boolean isPwdSuessce=intent.getBooleanExtra("isPwdSuessce", false);
					// The old password is read only when the password change succeeded; otherwise
					// it stays null and is left out of the bundle.
					final String oldPwd=(isPwdSuessce?intent.getStringExtra("oldpwd"):null);
					// The in-memory update runs only if the database update returned true. Either
					// failing aborts before the refresh, the reconnect and the server call.
					if (!(UpdataCamera2db(old_id, name, did, "admin", pwd, "0",push2, "-1") && LocalCameraData
							.UpdateCamera(old_id, name, did, "admin", pwd))) {
						return;// 本地修改失败，不再继续
					}
					if (mRefreshDevice != null) {
						mRefreshDevice.refreshStatus(92);
					}
					boolean needReboot = intent.getBooleanExtra("camera_needreboot", false);
					// When a reboot is pending, the P2P session is not restarted here.
					if (!needReboot) {
						DualauthenticationUtils.stopPPPPAuto(did);
						LogTools.debug("common", "start/stop ppp：" +"edit camera did="+did);
						startPPPP(did, "admin", pwd);
					}
					
					loginDB.open();
					loginDB.insertNoInspectDid(did, 0);
					loginDB.close();
					LocalCameraData.updateCameraInfo(did, name, pwd);
					int type = intent.getIntExtra("modify_device_type", 0);
					// Type 1 edits stay local and are not sent to the server.
					if(type != 1){
						new Thread(){//通知服务器修改信息
							@Override
							public void run() {
								userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
								String rParams = null;
								rParams = ParamsForm.getModifyDeviceParams(
										LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid,
										"0", did, "name", name);
								OkHttpHelper
										.L()
										.runPost(
												"https://api.camcloud.example/device/update",
												rParams,
												new BaseCallback() {
			
													@Override
													public void onFailure(Request request,
															Exception e) {
														AddCameraResult.sendEmptyMessage(6);
													}
			
													@Override
													public void onResponse(int code, String json) {
			
														// A non-200 reply reports failure and also forwards
														// the raw code and body to rHandler.
														if (code != 200) {
															AddCameraResult
																	.sendEmptyMessage(6);
	
															Message message = rHandler.obtainMessage();
															Bundle b = new Bundle();
															b.putInt("code", code);
															b.putString("json", json);
															message.setData(b);
															message.sendToTarget();
			
														} else {
															// On success, did, pwd and user go to TextHandler as
															// what 2. The bundle travels in obj, not setData.
															Message msg = TextHandler.obtainMessage();
															Bundle b=new Bundle();
															b.putString("did", did);
															b.putString("pwd", pwd);
															b.putString("user", "admin");
															if(isPwdSuessce){
																b.putString("oldPwd", oldPwd);
															} 
															msg.obj = b;
															msg.what = 2;
															msg.sendToTarget();
														}
			
													}
			
												});
							};
							
						}.start();
					}
					
				} else if (code == 5) {//修改设备密码
					// The saved password is removed before the new one is written. Unlike code 2,
					// the update results are not checked, the connection always restarts, and the
					// server is not called.
					MySharedPreferenceUtil.removeDeviceInformation(IHomeMainActivity.this, did, "save_device_pwd_key");
					UpdataCamera2db(did, name, did, "admin", pwd, "0", "2", "-1");
					LocalCameraData.UpdateCamera(did, name, did, "admin", pwd);
					LocalCameraData.updateCameraInfo(did, name, pwd);
					if (mRefreshDevice != null) {
						mRefreshDevice.refreshStatus(94);
					}
					DualauthenticationUtils.stopPPPPAuto(did);
					LogTools.debug("common", "start/stop ppp：" +"change camera did="+did);
					startPPPP(did, "admin", pwd);
					
					loginDB.open();
					loginDB.insertNoInspectDid(did, 0);
					loginDB.close(); 
				} else if (code == 1) {//添加摄像机
					// The fixed locale keeps this yyyy-MM-dd HH:mm:ss stamp independent of the
					// device locale.
					String expires = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
							Locale.CHINA)
							.format(System.currentTimeMillis());
					XdbUtils.getDbUtils(mContext).forInsertTime(did, expires);
					
					final String camera_permission = intent.getStringExtra("camera_permission");
					int camera_dualauthentication_status = intent.getIntExtra("camera_dualauthentication_status", -1);  
					
					
					isAddNewCamera = true;
					// The id-only overload runs first, then the one with name and credentials.
					LocalCameraData.newAddCamera(did);
					LocalCameraData.newAddCamera(name, did, "admin", pwd);
					LogTools.LogWe("showDeviceName newAddCamera 2 did:"+did+"---name:"+name);
					DualauthenticationData.getInstance().putPermissionToLocal(did, camera_permission);
					if (mRefreshDevice != null) {
						mRefreshDevice.refreshStatus(91);
						mRefreshDevice.refreshStatus(96);
					}
					LogTools.debug("common","add camera：--->local db did="+ did + ", name="+ name + ", user="+ "admin" +", permission="+camera_permission);
					addCamera2db(name, did, "admin", pwd, "0", "0", "0", "-1");
					DualauthenticationData.getInstance()
							.putPermissionTodb(did, camera_permission);
					
					//主账号且配置状态为1时加入检查列表
					if(camera_permission!=null&&!camera_permission.isEmpty()&&camera_permission.equals("camera_major") 
							&&DualauthenticationData.getInstance().getCameraConfigStatus(did)==1){
						DualauthenticationData.getInstance().addCheckLawsUid(did);
					}
					
					
					loginDB.open();
					loginDB.insertNoInspectDid(did, 0);
					loginDB.close();
					tags.add(did);
					int size = LocalCameraData.listItems.size();
					// An alarm camera gets a second addCamera2db call with "1" in the seventh
					// argument, after the first call with "0".
					final boolean isalrmCamera =  SystemVer.isAlarmCamera(did,MySharedPreferenceUtil.getSystemVer(context,did));
					if(isalrmCamera){
						addCamera2db(name, did, "admin", pwd, "0", "0","1", "-1");
					}
					boolean alarmSupported = SystemVer.supportAlarm(did,getSystemVer(did));
					if (alarmSupported) {
						if (mRefreshDevice != null) {
							mRefreshDevice.refreshStatus(102);
						}
						LocalCameraData.getCurrentLinkCamera(did);
					}
					XdbUtils.getDbUtils(mContext).addUid(mContext, did);
					new Thread() {
						@Override
						public void run() {
							userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
							String model = MySharedPreferenceUtil.getModel(mContext, did);
							String rParams = "";
							String url ="";
							rParams = ParamsForm
									.getAddDeviceParams(
											LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
											userid, name, did, pwd, "0",model);
							
							// Major accounts use the v2 add endpoint. It gets an empty string in
							// the fifth position, userid as owner, and the password last.
							if(camera_permission!=null&&!camera_permission.isEmpty()&&camera_permission.equals("camera_major")){
								rParams = ParamsForm
										.getAddV2DeviceParamsDual(
												LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
												userid,name,did, "", "0",
												userid,model,pwd);
								url = "https://api.camcloud.example/device/v2/add";
							}else{
								rParams = ParamsForm
										.getAddDeviceParams(
												LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
												userid, name, did, pwd, "0",model);
								url = "https://api.camcloud.example/device/add";
							}
							LogTools.debug("common", "add camera：--->server url="+ url);
							OkHttpHelper
									.L()
									.runPost(
											url,
											rParams,
											new BaseCallback() {

												@Override
												public void onFailure(Request request,
														Exception e) {
										            LogTools.debug("common", "add camera：--->server onFailure e="+ e );
													AddCameraResult
															.sendEmptyMessage(6);
												}

												@Override
												public void onResponse(int code, String json) {
													LogTools.debug("common", "add camera：--->server onResponse code="+ code+", json="+json);

													if (code != 200) {
														switch (code) {
														// A 403 sends no result message at all.
														case 403:
															break;
														// A 401 shows the forced-logout dialog with
														// client_name and last_time. Parse errors are only
														// printed, and no result message is sent.
														case 401:
															try {
																JSONObject jsonObject = new JSONObject(
																		json);
																String client_name = jsonObject
																		.getString("client_name");
																String last_time = jsonObject
																		.getString("last_time");
																LogTools.d(
																		"force",
																		"last_time:"
																				+ last_time);
																new ForcedLogoutDialog(
																		mContext)
																		.showDialog(
																				last_time,
																				client_name);
															} catch (Exception e) {
																e.printStackTrace();
															}
															break;
														default:
															AddCameraResult
																	.sendEmptyMessage(6);
														}
													} else {
														// Success is reported before the body is parsed.
														// optString yields an empty string for missing keys,
														// and that empty string is what gets saved.
														AddCameraResult
																.sendEmptyMessage(0);
														try {
															JSONObject jsonObject = new JSONObject(json);
															String device_mark = jsonObject.optString("device_mark"); 
															String activation_time=jsonObject.optString("activation_time");
															MySharedPreferenceUtil.saveActivationTime(mContext, did,activation_time);
															userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
															MySharedPreferenceUtil.saveDeviceMark(IHomeMainActivity.this,
																	userid, device_mark);
														} catch (Exception e) {
															e.printStackTrace();
														} 
														
														// The password key comparison runs on its own
														// thread, outside the network callback.
														new Thread() {
															@Override
															public void run() {
																EncryptionPwdUtils.getINSTANCE(context).comparePwdKey(did, pwd);
															}
														}.start();
														
													}

												}
												 
											});
						}
					}.start();
					
					int defaultstate = intent.getIntExtra("camera_state", 0);
					// State 2 starts a fresh session and posts a P2P notification. Any other state
					// restarts all sessions for this camera.
					if (defaultstate == 2) {
						LogTools.debug("common", "start/stop ppp：" +"(start) did="+did);
						startPPPP(did, "admin", pwd);
						threadNotifyPPPMsg(did, 0, 2);
					}else{
						LogTools.debug("common", "start/stop ppp：" +"(restart) did="+did);
						DualauthenticationUtils.restartPPPPAll(mContext,did,pwd);
					}
					
					// Read again because the new camera may have changed the list size.
					size = LocalCameraData.listItems.size();
					if (size == 0 || size == 1){
						ihmtb_rotate_iv.setVisibility(View.GONE);
					}
					else{ihmtb_rotate_iv.setVisibility(View.VISIBLE);}
					for (int i = 0; i < size; i++) {
						String CameralD="";
						CameralD = (String) LocalCameraData.listItems.get(i).get("cameraid");
						if (CameralD!=null&&!CameralD.isEmpty()){
							NativeCaller.PPPPGetSystemParams(CameralD,13);
						}
					}
					 
				} else if (code == -1) {// ap模式的添加
					// AP-mode add: switch values 1 and 4 both trigger the low-power reconnect.
					int wifiSwitch = intent.getIntExtra("voice_wifi_resume", 0);
					LogTools.debug("common", "update camera：AP模式 添加 wifiSwitch="+ wifiSwitch);

					String expires = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
							Locale.CHINA)
							.format(System.currentTimeMillis());

					XdbUtils.getDbUtils(mContext).forInsertTime(did, expires);
					
					String camera_permission = intent
							.getStringExtra("camera_permission");
					
					int camera_dualauthentication_status = intent.getIntExtra("camera_dualauthentication_status", -1); 
					LogTools.debug("common", "update camera：--->local db did="+ did + ", name="+ name + ", user="+ "admin" +", permission="+camera_permission);
					

					isAddNewCamera = true;
					LocalCameraData.newAddCamera(did);
					LocalCameraData.newAddCamera(name, did, "admin", pwd);
					LogTools.LogWe("showDeviceName newAddCamera 1 did:"+did+"---name:"+name);
					DualauthenticationData.getInstance().putPermissionToLocal(did, camera_permission);
					if (mRefreshDevice != null) {
						mRefreshDevice.refreshStatus(91);
						mRefreshDevice.refreshStatus(96);
					}
					
					loginDB.open();
					loginDB.insertNoInspectDid(did, 0);
					loginDB.close();

					tags.add(did);
					// Here the camera is inserted once, with "1" for alarm cameras and "0"
					// otherwise, unlike code 1, which can insert twice.
					final boolean isalrmCamera = SystemVer.isAlarmCamera(did,MySharedPreferenceUtil.getSystemVer(context,did));
					if (isalrmCamera) {
						addCamera2db(name, did, "admin", pwd, "0", "0", "1",
								"-1");
					} else {
						addCamera2db(name, did, "admin", pwd, "0", "0", "0",
								"-1");
					}
					DualauthenticationData.getInstance()
							.putPermissionTodb(did, camera_permission);
				
							if (wifiSwitch == 1) {
								LogTools.debug("common", "freash camera：" +"AP有路由");
								DualauthenticationUtils.lowpower_reLowPower_reConnect();
								
							} else if (wifiSwitch == 4) {  
								LogTools.debug("common", "freash camera：" +"AP无路由");
								DualauthenticationUtils.lowpower_reLowPower_reConnect();
							}

							
							// Low-power cameras are not restarted here.
							if(!LowPowerUtils.isLowPower(did)){
								LogTools.debug("common", "start/stop ppp：" +"(restart) did="+did);
								DualauthenticationUtils.restartPPPPAll(mContext,did,pwd);
							} 
							
					boolean alarmSupported = SystemVer.supportAlarm(did,getSystemVer(did));
					if (alarmSupported) {
						if (mRefreshDevice != null) {
							mRefreshDevice.refreshStatus(102);
						}
						LocalCameraData.getCurrentLinkCamera(did);
					}
				

		       	      
					//等待3S后刷新列表状态
					ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(3000);
								((MenuIndexFragment) fragList.get(1)).updateListStatusView(1);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} 
			} 
		}
	}
}
