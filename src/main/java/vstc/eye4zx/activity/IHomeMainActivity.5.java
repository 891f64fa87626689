package vstc.eye4zx.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import com.common.R;
import com.common.util.NewPushUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import elle.home.database.DevLocationInfo;
import elle.home.database.HelperBenond;
import elle.home.database.OneDev;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import org.json.JSONArray;
import org.json.JSONObject;

import uihelper.menuIndex.ClearFile;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.bean.AddCameraBean;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.fragment.MenuIndexFragment;
import vstc.eye4zx.mk.dualauthentication.ap.ApNotify;
import vstc.eye4zx.mk.dualauthentication.crl.CameraUpdateToos;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.utils.EncryptionPwdUtils;
import vstc.eye4zx.mk.utils.PackgeDataUt;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.service.DoorBellCallBackInterface;
import vstc.eye4zx.service.NVSCameraListInterface;
import vstc.eye4zx.service.SensorListActivityAllDataInterface;
import vstc.eye4zx.service.UpdateInterface;
import vstc.eye4zx.service.ZigbeeInterface;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utilss.DatabaseUtil;

import vstc2.nativecaller.NativeCaller;

@SuppressLint({"ValidFragment","Instantiatable"})
public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener,
DoorBellCallBackInterface,AdapterView.OnItemClickListener,SensorListActivityAllDataInterface, NVSCameraListInterface,UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {
	private String[] localCameraUid;
	private String[] localSmartMac;
	private DevLocationInfo locatInfo;
	private LoginTokenDB loginDB;
	private Context mContext;
	private List<OneDev> oneDevs;
	private String[] serviceSmartMac;
	private DatabaseUtil dbUtil;
	private String[] serviceCameraUid;
	private ArrayList<String> serviceSmartUidLists;
	private ArrayList<String> deleteSmartMac;
	private Handler upDateDataHandler;
	private ArrayList<String> setviceCameraTempLists;
	private ArrayList<String> deleteCameraLists;
	private ArrayList<String> addCameraLists;
	private Map<String, AddCameraBean> addCameraMap;


	private int option;

	/**
	 * Loads the device list from the server and syncs local cameras and smart devices with it.
	 */
	private void getDeviceListAgain(final String loginResultNew, final String userid) {
		// Network and database work run off the UI thread. UI changes are sent through
		// upDateDataHandler instead.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String paramsStr = ParamsForm.getDeviceListsParams(loginResultNew, userid);
				LogTools.debug("common", "get devices from server\uff1arParams:" + paramsStr);
				OkHttpHelper.L().runPost("https://api.vendor.example/device/v2/show",
				        paramsStr, new BaseCallback() {
					@Override
					public void onFailure(Request request, Exception e) {
						LogTools.debug("common", "get devices from server\uff1aonFailure");
					}

					@Override
					public void onResponse(int responseCode, String jsonDataTemp) {
						LogTools.debug("common", "get devices from server\uff1aonResponse code:" + responseCode);
						// Any code other than 200 leaves every list and the local data untouched.
						if(responseCode == 200){
							// These fields are reused across calls, so they are reset before each
							// successful response is processed.
							localCameraUid = null;
							setviceCameraTempLists.clear();
							deleteCameraLists.clear();
							addCameraLists.clear();
							serviceCameraUid = null;
							serviceSmartUidLists.clear();
							deleteSmartMac.clear();
							int localCameraNum = LocalCameraData.listItems.size();
							localCameraUid = new String[localCameraNum];
							if(localCameraNum > 0){
								for (int i = 0; i < localCameraNum; i++) {
									String cameraTid = (String)LocalCameraData.listItems.get(i).get("cameraid");
									localCameraUid[i] = cameraTid;
								}
							}
							try {
								// If the body is not a JSON array, the server lists stay empty and
								// the comparison below still runs against them.
								JSONArray array = new JSONArray(jsonDataTemp);
								for (int k = 0; k < array.length(); k++) {
									// Each entry has its own try block, so one malformed device
									// does not stop the rest of the list.
									try {
										JSONObject login_Response = array.getJSONObject(k);
										try {
											// Failures while updating push info are only logged,
											// so the device is still synced.
											NewPushUtils.updateInfo(getBaseContext(),login_Response,userid);
										} catch (Exception e) {
											e.printStackTrace();
										}
										// Types "IPC" and "0" are cameras. A did of "-1" is
										// ignored entirely.
										if(login_Response.optString("type").equals("IPC") || login_Response.optString("type").equals("0")){
											String camera_uid = login_Response.optString("did");
											if (!camera_uid.equals("-1")) {
												setviceCameraTempLists.add(camera_uid);
												String ownidStr = null;
												if(login_Response.has("doubleCheck")){
													ownidStr = login_Response.optString("doubleCheck");
												}
												String permission;
												// Permission rule: no doubleCheck or an empty one
												// gives camera_general. A doubleCheck equal to
												// userid gives camera_major, and any other value
												// gives camera_minor.
												if(ownidStr == null || ownidStr.isEmpty()){
													permission = "camera_general";
												} else {
													if(ownidStr.equals(userid))
														permission = "camera_major";
													else 
														permission = "camera_minor";
												}
												JSONObject object = login_Response.optJSONObject("info");
												// The password and name sync, and the entry in
												// addCameraMap, happen only when "info" is present.
												if (object != null) {
													PackgeDataUt.saveInfo(IHomeMainActivity.this, object, camera_uid);
													if (object.has("ccid")) {
														update4GInfo(camera_uid, object.optString("ccid"));
													}
													String camera_name = object.optString("nickname");
													if(camera_name == null || camera_name.equals("")){
														camera_name = object.optString("name");
													}
													if(camera_name == null || camera_name.equals("")){
														// Falls back to the first unused net_carema name
														// with a suffix from 1 to 99. If all 99 are taken,
														// camera_name stays empty.
														for (int j = 1; j < 100; j++) {
															boolean cameraGrp = LocalCameraData.getCameraSameName(getString(R.string.net_carema) + j);
															if (!cameraGrp) {
																camera_name = getString(R.string.net_carema) + j;
																break;
															}														
														}
													}
													// "from" is stored per camera under "FROM_USERID"
													// plus the uid.
													if(object.has("from")){
														MySharedPreferenceUtil.putString(mContext, "FROM_USERID" + camera_uid, object.getString("from"));
													}
													String encryptionPwd = object.optString("encryptionPwd");
													String camera_pwd = object.optString("password");
													if (permission.equals("camera_major") || permission.equals("camera_minor")) { // dual authentication camera
														// The major owner stores the server password as the
														// laws password and always replaces camera_pwd with
														// the decrypted encryptionPwd. A minor user replaces
														// it only when encryptionPwd is non-empty.
														if(permission.equals("camera_major")){
															DualauthenticationData.getInstance().saveLawsPwd(IHomeMainActivity.this, camera_uid, camera_pwd);
															camera_pwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(camera_uid, encryptionPwd); 
														} else {
															if(encryptionPwd != null && !"".equals(encryptionPwd) && encryptionPwd.length() > 0){
																camera_pwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(camera_uid, encryptionPwd); 
															}
														}
														LogTools.debug("common", "get devices from server\uff1adecode pwd (dualauthentication) uid=" +camera_uid);
													} else {
														if(encryptionPwd != null && !encryptionPwd.equals("")){
															camera_pwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwd(camera_uid, encryptionPwd, camera_pwd);
														}
														LogTools.debug("common", "get devices from server\uff1adecode pwd uid=" +camera_uid);
													}
													AddCameraBean addCameraBean = new AddCameraBean();
													addCameraBean.setCameraName(camera_name);
													
													
													String tempCameraName = LocalCameraData.getCameraName(camera_uid);
													// A changed name takes precedence. In that case the
													// password is not compared in this pass, and only
													// message 11 is sent.
													if(!tempCameraName.equals(camera_name)){
														LogTools.debug("common", "get devices from server\uff1aserver--->local,db update name did="+ camera_uid + ", name=" + camera_name);
														LocalCameraData.upDateCameraName(camera_uid, camera_name);//update database
														Message msg = upDateDataHandler.obtainMessage();
														msg.what = 11;
														Bundle data = new Bundle();
														data.putString("cameraid", camera_uid);
														data.putString("camera_name", camera_name);
														msg.setData(data);
														msg.sendToTarget();
													} else {
														String camera_pwd2 = LocalCameraData.getCameraPwd(camera_uid);
														// Message 12 tells the handler that only the
														// password changed.
														if(!camera_pwd2.equals(camera_pwd)){
															LogTools.debug("common", "get devices from server\uff1aserver--->local,db update pwd did="+ camera_uid);
															LocalCameraData.updateCameraInfo(camera_uid, camera_name, camera_pwd);//update database
															Message msg = upDateDataHandler.obtainMessage();
															msg.what = 12;
															Bundle data = new Bundle();
															data.putString("cameraid", camera_uid);
															data.putString("camera_pwd", camera_pwd);
															data.putString("camera_pwd", camera_pwd);
															msg.setData(data);
															msg.sendToTarget();
														}
													}
													
													
													addCameraBean.setCameraPwd(camera_pwd);
													addCameraBean.setCameraUid(camera_uid);
													addCameraBean.setCameraPermission(permission);
													addCameraMap.put(camera_uid, addCameraBean);

												}
											}
										} else if (login_Response.optString("type").equals("WL01")|| login_Response.optString("type").equals("WS01")) {
											// WL01/WS01 ids come as hex and are stored in decimal
											// form so they match the local mac strings built
											// below. Example: "1A" becomes "26". A non-hex id
											// throws, and the per-entry catch skips that entry.
											long mac = Long.parseLong(login_Response.optString("did"), 16);
											serviceSmartUidLists.add("" + mac);
										} else if (login_Response.optString("type").equals("C1") || login_Response.optString("type").equals("S1") || login_Response.optString("type").equals("B1") 
												|| login_Response.optString("type").equals("D1") || login_Response.optString("type").equals("D2") || login_Response.optString("type").equals("3")
												 ||  login_Response.optString("type").equals("BLUE") || login_Response.optString("type").equals("SmokeAlarm") || login_Response.optString("type").equals("D2C")) {
											if(login_Response.optString("type").equals("BLUE") || login_Response.optString("type").equals("SmokeAlarm") || login_Response.optString("type").equals("D2C")){
												String did = login_Response.optString("did");
												serviceSmartUidLists.add(did);
											} else {
												String did = login_Response.optString("did");
												// Ids shorter than 32 characters are converted with
												// convertUidMac. Longer ids keep the part before
												// "#", upper-cased. Without a "#", substring throws
												// and the entry is skipped.
												if(did.length() < 32){
													long mac = StringUtils.convertUidMac(did);
													serviceSmartUidLists.add(""+ mac);
												} else {
													String upperCaseDid = did.substring(0, did.indexOf("#")).toUpperCase();
													serviceSmartUidLists.add(upperCaseDid);
												}
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							try {
								serviceCameraUid = new String[setviceCameraTempLists.size()];
								for (int i = 0; i < setviceCameraTempLists.size(); i++) {
									serviceCameraUid[i] = setviceCameraTempLists.get(i);
								}
								
								LogTools.debug("common", "get devices from server\uff1acamera compare localNUM="+ localCameraUid.length + ", serviceNUM=" + serviceCameraUid.length);
								// Only one direction is reconciled per response. When there are
								// more local cameras than server cameras, only deleteCameraLists
								// is filled; otherwise only addCameraLists is filled.
								if(localCameraUid.length>serviceCameraUid.length){
									for (int i = 0; i < localCameraUid.length; i++) {
										if(serviceCameraUid.length > 0){
											for (int j = 0; j < serviceCameraUid.length; j++) {
												// A local uid is added to the delete list on its
												// first mismatch and removed again once a match
												// turns up, so it stays only if no server uid equals
												// it. Example: local [A,B] and server [B] give
												// delete list [A].
												if(localCameraUid[i].equals(serviceCameraUid[j])){
													if(deleteCameraLists.contains(serviceCameraUid[j])){
														deleteCameraLists.remove(serviceCameraUid[j]);
													}
													break;
												} else {
													if(!deleteCameraLists.contains(localCameraUid[i])){
														deleteCameraLists.add(localCameraUid[i]);
													}
												}
											}
										} else {
											deleteCameraLists.add(localCameraUid[i]);
										}
									}
								} else {
									for (int i = 0; i < serviceCameraUid.length; i++) {
										if(localCameraUid.length>0){
											for (int j = 0; j < localCameraUid.length; j++) {
												// Same scheme as the delete pass: a server uid stays
												// in addCameraLists only if no local uid equals it.
												if(serviceCameraUid[i].equals(localCameraUid[j])){
													if(addCameraLists.contains(localCameraUid[j])){
														addCameraLists.remove(localCameraUid[j]);
													}
													break;
												} else {
													if(!addCameraLists.contains(serviceCameraUid[i])){
														addCameraLists.add(serviceCameraUid[i]);
													}
												}
											}
										} else {
											addCameraLists.add(serviceCameraUid[i]);
										}
									}
								}

								LogTools.debug("common", "get devices from server\uff1aadd camera NUM="+ (addCameraLists != null ? addCameraLists : "null"));
								LogTools.debug("common", "get devices from server\uff1adelete local camera NUM="+ (deleteCameraLists != null ? deleteCameraLists : "null"));
								mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
								for (int i = 0; i < deleteCameraLists.size(); i++) {
									String uid = deleteCameraLists.get(i);
									// If isPush2Server reports this uid, postCameraMessage is
									// called instead of removing the camera locally.
									if(MySharedPreferenceUtil.isPush2Server(mContext, uid)){
										LogTools.debug("common", "get devices from server\uff1agoto add camera to server uid=" + uid);
										CameraUpdateToos.getInstance().postCameraMessage(mContext);
									} else {
										//delete local camera
										new Thread(new ClearFile(uid)).start();
										// Local removal covers the camera row, the
										// dual-authentication data and the stored login check. The
										// upgrade list is then refreshed, the push user is reset,
										// and com.setting.del is broadcast with the uid.
										dbUtil.open();
										dbUtil.deleteCamera(uid);
										dbUtil.close();
										//clear the laws pwd
										DualauthenticationData.getInstance().saveLawsPwd(mContext, uid, "");
										//close the dual authenticaiton pwd
										DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(mContext, uid, false);
										//delete the stored login check
										loginDB.open();
										loginDB.deleteCheck(uid);
										loginDB.close();
										if (MenuIndexFragment.upgradeListUpInterface != null) {
											MenuIndexFragment.upgradeListUpInterface.upgradedata();
										}
										//update the camera's push user
										String cameraPwd = LocalCameraData.getCameraPwd(uid);
										NativeCaller.TransferMessage(uid, "set_update_push_user.cgi?loginuse=admin&loginpas=" + cameraPwd +
								                "&user=admin&pwd=" + cameraPwd + "", 1);
										Intent deleteIntent = new Intent("com.setting.del");
										deleteIntent.putExtra("DID",uid);
										mContext.sendBroadcast(deleteIntent);
									}

								}
								for (int i = 0; i < addCameraLists.size(); i++) {
									for (Map.Entry<String, AddCameraBean> entry : addCameraMap.entrySet()) {
										// Only uids that were put into addCameraMap get broadcast.
										// A server camera without an "info" object counts in the
										// comparison but is never added here.
										if(addCameraLists.get(i).equals(entry.getKey())){
											AddCameraBean addCameraBean = entry.getValue();
											
											// If isPush2ServerDelete reports this uid, the camera
											// is not added locally and deleteCameraMessage is
											// called instead.
											if(MySharedPreferenceUtil.isPush2ServerDelete(mContext, addCameraBean.getCameraUid())){
												LogTools.debug("common", "get devices from server\uff1agoto delete camera to server uid=" + addCameraBean.getCameraUid());
												CameraUpdateToos.getInstance().deleteCameraMessage(mContext);
											} else {
												//add local camera
												Intent intent = new Intent();
												intent.setAction("object.ipcam.client.camerainforeceiver");
												// 0xFFFF is replaced by 1, and the field keeps the
												// new value for later cameras and later calls.
												if(option == 0xFFFF){
													option = 1;
												}
												intent.putExtra("camera_option", option);
												intent.putExtra("camera_name", addCameraBean.getCameraName());
												intent.putExtra("cameraid", addCameraBean.getCameraUid());
												intent.putExtra("camera_user", "admin");
												intent.putExtra("camera_pwd", addCameraBean.getCameraPwd());
												intent.putExtra("camera_permission", addCameraBean.getCameraPermission());
												// Status is 1 for camera_major and -1 for every
												// other permission.
												if("camera_major".equals(addCameraBean.getCameraPermission())){
													intent.putExtra("camera_dualauthentication_status", 1);
												} else if("camera_major".equals(addCameraBean.getCameraPermission())){
													intent.putExtra("camera_dualauthentication_status", 1);
												} else {
													intent.putExtra("camera_dualauthentication_status", -1);
												}
												sendBroadcast(intent);
											}
										}
									}
								}


								LogTools.d("mark", "=======================  \u534e\u4e3d\u4e3d\u7684\u5206\u5272\u7ebf ==============================");
								locatInfo = new DevLocationInfo(mContext);
								oneDevs = DevLocationInfo.getAllDev(mContext);

								// With no local smart devices there is nothing to delete, so the
								// smart-device sync ends here.
								if(oneDevs!=null && oneDevs.size()==0)return;
								localSmartMac = new String[oneDevs.size()];
								for (int i = 0; i < oneDevs.size(); i++) {
									LogTools.d("mark", "\u672c\u5730\u5355\u54c1\u6570\u636e:"+oneDevs.get(i).mac+","+oneDevs.get(i).devname);
									// The local key is mac32 when mac is 0 and mac32 is non-empty,
									// otherwise the decimal mac. This must match the server key
									// format above and the same rule used in the delete loop
									// below.
									if(oneDevs.get(i).mac == 0 && (oneDevs.get(i).mac32 != null) && oneDevs.get(i).mac32.length()>0){
										localSmartMac[i] = oneDevs.get(i).mac32;
									} else {
										localSmartMac[i] = ""+oneDevs.get(i).mac;
									}
								}
								serviceSmartMac = new String[serviceSmartUidLists.size()];
								for (int i = 0; i < serviceSmartUidLists.size(); i++) {
									serviceSmartMac[i] = serviceSmartUidLists.get(i);
								}

								for (int i = 0; i < localSmartMac.length; i++) {
									if(serviceSmartMac.length > 0){
										for (int j = 0; j < serviceSmartMac.length; j++) {
											if(localSmartMac[i].equals(serviceSmartMac[j])){
												if(deleteSmartMac.contains(serviceSmartMac[j])){
													deleteSmartMac.remove(serviceSmartMac[j]);
												}
												break;
											} else {
												if(!deleteSmartMac.contains(localSmartMac[i])){
													deleteSmartMac.add(localSmartMac[i]);
												}
											}
										}
									} else {
										deleteSmartMac.add(localSmartMac[i]);
									}
								}

								for (int i = 0; i < deleteSmartMac.size(); i++) {
									for (int j = 0; j < oneDevs.size(); j++) {
										String temp = "";
										// Rebuilds the key with the same rule as localSmartMac so
										// deleteSmartMac entries can be mapped back to their
										// device.
										if(oneDevs.get(j).mac == 0 && oneDevs.get(j).mac32 != null && oneDevs.get(j).mac32.length()>0){
											temp = oneDevs.get(j).mac32;
										} else {
											temp = oneDevs.get(j).mac+"";
										}
										if(deleteSmartMac.get(i).equals(temp)){
											String mac = deleteSmartMac.get(i)+"";
											String tablename = oneDevs.get(j).devname;

											// The device row is removed first. Then the database
											// named after devname is dropped, and a failed drop is
											// only logged.
											new HelperBenond(mContext).delDev(mac+"", tablename);

											DbUtils db = DbUtils.create(mContext, tablename);
											try {
												db.dropDb(); // drop the device's database
											} catch (DbException e) {
												e.printStackTrace();
											}
										}
									}
								}

							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		}).start();
	}

}
