/*
 * Shows the cameras passed in through the intent extra "listobj" as a swipeable gallery and turns
 * the user's pick into an add-camera broadcast followed by a return to CameraAddMainActivity.
 * onItemSelected keeps strDID, ip and port on the centred camera, and setBack acts on the type
 * stored in that camera's row. For type 8, a password dialog runs checkLine on the thread pool,
 * which records a type in the static backItems list through setPPPPMsgNotifyData. Two seconds
 * later autoBindHandler reads that type back through getType in setBindUid. GetVersion and
 * updateVerHandler write the firmware version into the row, and finish deletes snapshots and
 * clears image caches.
 */
package vstc.eye4zx.client.cameradd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import object.p2pipcam.adapter.SonicAdapter;
import object.p2pipcam.content.ContentCommon;
import vstc.eye4zx.widgets.MyGallery;
import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.SystemVer;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import vstc.eye4zx.client.BridgeService;
import vstc.eye4zx.cameradd.CameraAddMainActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

public class CardSonicActivity extends Activity implements AdapterView.OnItemSelectedListener{	
	private MyGallery mGallery;
	/**
	 * Rows keyed by cameraid, camera_addr, camera_port, camera_type and camera_version;
	 * updateCameraVersion rewrites camera_version in place, and finish empties the list.
	 */
	private List<Map<String, Object>> listObj;
	private Context context;
	private SonicAdapter mThumbAdapter;
	/**
	 * strDID, ip and port always describe the centred camera: the first row after onCreate, then
	 * whatever onItemSelected last chose; the password dialog and autoBindHandler act on these.
	 */
	private String strDID=null;
	private String pwd = "888888";
	private String camerauser = "admin";
	private String ip;
	private int port;
	/**
	 * Starts at 0xFFFF and is replaced by 1 the first time a camera is added, so the camera_option
	 * extra carries 1 in every broadcast sent here.
	 */
	private int Type=0xFFFF;
	private FrameLayout mFrameLayout;
	/**
	 * Static, true from onCreate until finish; GetVersion, timeHandler and updateListHandler test
	 * it so that no request or toast runs after the screen is left.
	 */
	public static boolean isFinish=false;
	private Dialog mCaramaPwdDialog;	
	private int caremeNum;//纪录配置摄像头个数
	/**
	 * Index given to the last setBack call; setBindUid reads the version from this row, not from
	 * the row whose id it binds.
	 */
	private int position;
	private LinearLayout mImageIndex;
	/**
	 * One map per camera id holding the last password typed in the dialog; getCameraPwd returns ""
	 * for ids never entered.
	 */
	private List<Map<String, Object>> pwdItems = new ArrayList<Map<String, Object>>();
	/**
	 * Five worker threads shared by checkLine and GetVersion; checkLine queues GetVersion on the
	 * same pool.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(5);
	/**
	 * Static list of camera types reported by checkLine, keyed by cameraid and read through the
	 * static getType.
	 */
	public static List<Map<String, Object>> backItems;
	
	
	@Override
	protected void onDestroy() {
		executorService.shutdown();
		// Dropping pending autoBindHandler messages stops a delayed setBindUid, which starts an
		// activity, from firing after this one is gone.
		autoBindHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.addcaremathumb);
		// Set before any background task exists, so GetVersion and the handler checks pass while
		// the screen is open.
		isFinish = true;
		
		context = this;
		Intent it  = new Intent();
		it.setClass(this, BridgeService.class);

		listObj = (List<Map<String, Object>>)getIntent().getSerializableExtra("listobj");
		getIntent().getIntExtra("background", 0);
		// A fresh list per screen, so getType cannot return a type recorded on an earlier visit.
		backItems = new ArrayList<Map<String,Object>>();
		mFrameLayout = (FrameLayout) findViewById(R.id.card_fl);
		mFrameLayout.setBackgroundColor(getResources().getColor(R.color.color_sonic_bg));
		caremeNum = listObj.size();
		// With an empty list strDID stays null and no dots are drawn.
		if(caremeNum>0){
			strDID = (String)listObj.get(0).get("cameraid");
			port = (Integer) listObj.get(0).get("camera_port");
			ip = (String) listObj.get(0).get("camera_addr");
			LogTools.LogWe("tpe"+(Integer) listObj.get(0).get("camera_type"));
		}
		
		// Created once and reused; Dialog.onCreate runs only on the first show, so the password
		// field is cleared only that first time.
		mCaramaPwdDialog = new CaramaPwdDialog(this, R.style.MyDialog);		
		mGallery = (MyGallery)findViewById(R.id.thumb_gallery);
		mThumbAdapter = new SonicAdapter(this,this,listObj);
		mGallery.setVerticalFadingEdgeEnabled(false);
		mGallery.setHorizontalFadingEdgeEnabled(false);
		mGallery.setAdapter(mThumbAdapter);
		mGallery.setOnItemSelectedListener(this);
		mGallery.setOnCreateContextMenuListener(CardSonicActivity.this);
		//显示摄像头标签数觉得的标签个数
		mImageIndex = (LinearLayout) findViewById(R.id.index_container);
		mImageIndex.removeAllViews();
		// One dot per camera, with the first one selected to match the gallery's starting position
		// of 0.
		for (int i = 0; i < caremeNum; i++) {
			ImageView index = new ImageView(this);
			index.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			index.setPadding(8, 8, 8, 8);
			index.setImageResource(R.drawable.shelf_circle_selector);
			index.setSelected(i == 0 ? true : false);
			mImageIndex.addView(index);
		}
	
	}
	
    @Override
    public void finish() {
       
    	// Cleared first so queued GetVersion tasks and the delayed timeHandler toast see the
    	// screen as closed.
    	isFinish=false;
    	int count = listObj.size();
    	Log.e("lback*******", "finish"+count);
    	// Each camera's snapshot file is deleted on its own thread, so finish does not wait on
    	// file I/O.
    	for(int i=0;i<count;i++){
    		String strDID = (String)listObj.get(i).get("cameraid");
    		Log.e("lback*******", "finish");
    		new Thread(new deletePic(strDID)).start();
    	}
    	if (listObj != null) {
			listObj.clear();
			
		}
    	// Memory and disc caches are both cleared so the deleted snapshots are not served again
    	// from the image loader.
    	ImageLoader.getInstance().clearMemoryCache();
    	ImageLoader.getInstance().clearDiscCache();
        super.finish();
    }
    
	/**
	 * Records a type only when CameraType is 0 and NotifyType is neither 0 nor 1; checkLine's (0,
	 * 8) stores 8 and (0, 2) stores 2, and a repeat call for the same id overwrites the earlier
	 * value instead of adding a row.
	 */
	public synchronized void setPPPPMsgNotifyData(String strDeviceId,String m_ip,int m_port,int CameraType,int NotifyType) {
		LogTools.LogWe("setPPPPMsgNotifyData***"+strDeviceId+"***"+strDID+"***"+CameraType+"***"+NotifyType);
		if (NotifyType != 0
				&& NotifyType != 1
				&& CameraType == 0) {
			
			// The class lock is taken because getType is static synchronized; the instance lock
			// alone would not keep getType from reading backItems while it changes.
			synchronized (CardSonicActivity.class) {
			if (!updateCameraType(strDeviceId, NotifyType)) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("camera_type", NotifyType);
				map.put("cameraid", strDeviceId);
				backItems.add(map);
			}
			}
		}
	}
	
	/**
	 * Refuses when LocalCameraData already holds 64 or more cameras; otherwise branches on the
	 * row's camera_type: -1 or 0 schedule a no-connection toast, 2 adds the camera, 8 opens the
	 * password dialog, 3, 10, 5, 7 and 6 show status toasts, and any other value does nothing.
	 */
	public synchronized void setBack(int pos){
		position = pos;
		if(LocalCameraData.listItems.size()>=64){
			Toast.makeText(getApplicationContext(), getString(R.string.add_camera_more64), Toast.LENGTH_SHORT)
			.show();
		}else{
				int CameraType = (Integer)listObj.get(pos).get("camera_type");
				String camera_version = (String)listObj.get(pos).get("camera_version");
				String strDID = (String)listObj.get(pos).get("cameraid");
				// The version is stored for the id before the type is checked, whichever branch
				// runs.
				MySharedPreferenceUtil.saveSystemVer(context, strDID, camera_version);
				Log.e("传过来的版本", CameraType+""+camera_version);
				LogTools.e("传过来的版本"+CameraType+camera_version);
				if ((CameraType == -1)||
						(CameraType == 0)) {
					// The toast appears five seconds later only if the screen is still open then.
					timeHandler.sendEmptyMessageDelayed(0, 5000);
				} else if (CameraType == 2) {
					Intent in = new Intent();
					in.setAction("object.ipcam.client.camerainforeceiver");
					if(Type==0xFFFF){
						Type=1;
					}
					in.putExtra("camera_option", Type);			
					String name = "IPcam";
					if (SystemVer.isDoorBellVer(strDID, camera_version)) {
						MySharedPreferenceUtil.saveDoorFirst(context, true);
						int ii = 1;
						// Takes the first free numbered name: if base1 and base2 are already used,
						// ii reaches 3 and the name is base3; if base1 to base99 are all taken the
						// name stays "IPcam".
						for (ii = 1; ii < 100; ii++) {
							if (LocalCameraData.getCameraSameName(getString(R.string.net_doorname) + ii)) {
								continue;
							} else {
								name = getString(R.string.net_doorname) + ii;
								break;
							}
						}
					} else {
						int ii = 1;
						for (ii = 1; ii < 100; ii++) {
							if (LocalCameraData.getCameraSameName(getString(R.string.net_carema) + ii)) {
								continue;
							} else {
								name = getString(R.string.net_carema) + ii;
								break;
							}
						}
					}
					
					in.putExtra("camera_name",name);
					in.putExtra("cameraid", strDID);
					in.putExtra("camera_user", camerauser);
					// Uses the password typed for this id, or "888888" when none was entered.
					String pwd = getCameraPwd((String) listObj.get(pos).get("cameraid"));
					if(pwd.equals("")){
						in.putExtra("camera_pwd","888888");
					}else{
						in.putExtra("camera_pwd",pwd);
					}					
					sendBroadcast(in);
	
					Intent it = new Intent(CardSonicActivity.this,
							CameraAddMainActivity.class);
					it.putExtra("startTask", 1);
					// CLEAR_TOP brings back the existing CameraAddMainActivity and removes this
					// screen from the stack; startTask 1 tells it a camera was added.
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
					overridePendingTransition(R.anim.out_to_right,
							R.anim.in_from_left);
					finish();
				 }else if(CameraType == 8) {
						if(mCaramaPwdDialog!=null&&!mCaramaPwdDialog.isShowing()){
							mCaramaPwdDialog.show();
						}							
				} else if (CameraType == 3) {
					Toast.makeText(CardSonicActivity.this,
							getResources().getText(R.string.pppp_status_connect_failed),
							Toast.LENGTH_LONG).show();
				}else if (CameraType == 10) {					
					Toast.makeText(CardSonicActivity.this,
							getResources().getText(R.string.pppp_status_wrongpwd),Toast.LENGTH_LONG).show();		
			
				} else if (CameraType == 5) {
					Toast.makeText(CardSonicActivity.this,
							getResources().getText(R.string.pppp_status_invalid_id),
							Toast.LENGTH_LONG).show();
				} else if (CameraType == 7) {				
					Toast.makeText(CardSonicActivity.this,
							getResources().getText(R.string.pppp_status_connect_timeout),
							Toast.LENGTH_LONG).show();
				}else if(CameraType == 6){
					Toast.makeText(CardSonicActivity.this,
							getResources().getText(R.string.device_not_on_line),
							Toast.LENGTH_LONG).show();
				}
		}
	}	
	
	  @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	// Back returns to CameraAddMainActivity with startTask 0, the value that differs from
	    	// the add path's 1, then still passes the key to the superclass.
	    	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    		Intent it = new Intent(CardSonicActivity.this,CameraAddMainActivity.class);
	    		it.putExtra("startTask",0);
	    		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		startActivity(it);
				overridePendingTransition(R.anim.out_to_right,R.anim.in_from_left);
				finish();
	    	}
	    	return super.onKeyDown(keyCode, event);
	    }
		
	    /**
	     * Password prompt for the centred camera; on OK it stores the password, starts the check
	     * and schedules the automatic bind.
	     */
	    public class CaramaPwdDialog extends Dialog {
			private EditText pwdText;			
			private Button   ok_Buttoon;			
			public CaramaPwdDialog(Context context, int theme) { 
		           super(context, theme);

		       } 
		       @Override
		       public void onCreate(Bundle savedInstanceState) {
		           super.onCreate(savedInstanceState);		          
		           setContentView(R.layout.sonic_carema_pwd);
		           pwdText = (EditText)findViewById(R.id.editWifiPwd);	
		           pwdText.setText("");
		           ok_Buttoon = (Button)findViewById(R.id.pwd_button);
		           ok_Buttoon.setOnClickListener(new android.view.View.OnClickListener() {
						
						public void onClick(View v) {
							// A password that is empty after trimming is rejected, and the dialog
							// stays open.
							if(pwdText.getText().toString().trim().length()==0){
								Toast.makeText(getApplicationContext(), getString(R.string.pwd_no_empty), Toast.LENGTH_SHORT)
								.show();
							}else{
								
							     // Replaces the stored password for this id, or appends a new row
							     // when the id has none yet.
							     if (!updateCameraPwd(strDID, pwdText.getText()
										.toString().trim())) {
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("cameraid", strDID);
									map.put("camera_pwd", pwdText.getText().toString().trim());
									pwdItems.add(map);
								}
							     // The check runs concurrently; the two-second delay below gives
							     // it time to record a type, and if it has not finished, getType
							     // returns -1 and setBindUid shows the no-connection toast.
							     executorService.execute(new checkLine(strDID,ip,port,pwdText.getText().toString().trim()));
								 Message msg = new Message();
								 Bundle bundle = new Bundle();
								 bundle.putString("did", strDID);
								 bundle.putString("pwd", pwdText.getText().toString().trim());
								 msg.setData(bundle);
								 msg.what=0;
								 autoBindHandler.sendMessageDelayed(msg, 2000);
							     if(mCaramaPwdDialog!=null){
							    	 mCaramaPwdDialog.dismiss();
							     }
							}
						}
					});		            
		       }	

		   }
		
		private Handler autoBindHandler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch(msg.what){
				case 0:
					String s=(String)msg.obj;
					LogTools.LogWe("autoBindHandler0"+strDID+s);
					// Skips binding if the user swiped to another camera during the two-second
					// wait.
					if(strDID.equals(msg.getData().getString("did"))){
						 String did = msg.getData().getString("did");
						 String pwd = msg.getData().getString("pwd");
						 setBindUid(did,pwd);
					}
					break;
				}
			}
		};
		
		private Handler timeHandler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch(msg.what){
				case 0:
					if(isFinish){
						Toast.makeText(CardSonicActivity.this,
								getResources().getText(R.string.no_conntect_carema),Toast.LENGTH_LONG).show();
					}
				}
			}
		};
		
		/**
		 * Runs on the main thread, so the version rewrite of listObj happens there rather than on
		 * a pool thread.
		 */
		public Handler updateVerHandler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				String did = msg.getData().getString("did");
				String ver = msg.getData().getString("ver");
				updateCameraVersion(did, ver);
			}
		};
		
		 /**
		  * Checks the password with a GET to get_camera_params.cgi as user admin: a 200 reply
		  * containing "Auth Failed" records type 8, any other 200 reply records type 2 and queues
		  * GetVersion, and a non-200 reply or an exception records nothing.
		  */
		 class checkLine implements Runnable{
				private String did;
				private String ip;
				private int port;
				private String pwd;
				public checkLine(String m_did,String m_ip,int m_port,String m_pwd){
					did = m_did;
					ip = m_ip;
					port = m_port;
					pwd = m_pwd;							
				}
				public void run() {				
					HttpClient httpclient = new DefaultHttpClient();
					try {
						// The password is URL-encoded, so "a b&c" is sent as "a+b%26c".
						HttpGet post = new HttpGet(OkHttpHelper.local("http://" + ip + ":" + port + "/get_camera_params.cgi/?user=admin&pwd="+URLEncoder.encode(pwd, "UTF-8")));
						HttpResponse response = httpclient.execute(post);
						if (response.getStatusLine().getStatusCode() == 200) {
							String strResult = EntityUtils.toString(response.getEntity());
							if(strResult.contains("Auth Failed")){
								Log.e("Linear********", "1111");
								setPPPPMsgNotifyData(did, ip, port, 0, 8);
							}else{
								Log.e("Linear********", "22222");
								setPPPPMsgNotifyData(did, ip, port, 0, 2);	
								executorService.execute(new GetVersion(did, ip, port, pwd));
							}
						}
					  } catch (Exception e) {
						  LogTools.LogWe("404");
					 } finally {
						// The client's connection manager is shut down in every outcome, including
						// failures.
						httpclient.getConnectionManager().shutdown();
					 }
					}
		  }
		 /**
		  * Reads get_status.cgi and reports sys_ver through updateVerHandler: the parsed value on
		  * success, "-1" for a non-200 reply, "-2" on any exception.
		  */
		 class GetVersion implements Runnable{
				private String did;
				private String ip;
				private int port;
				private String pwd;
				
				public GetVersion(String m_did,String m_ip,int m_port,String m_pwd){
					did = m_did;
					ip = m_ip;
					port = m_port;
					pwd = m_pwd;
				}
				public void run(){
					// Skipped entirely once finish has run.
					if(CardSonicActivity.isFinish){
					HttpURLConnection conn = null;
					try{
						String learnUrl = "http://" + ip + ":" + port + "/get_status.cgi"+"?user=admin&pwd="+URLEncoder.encode(pwd, "UTF-8");
						URL url = new URL(OkHttpHelper.local(learnUrl));
						conn = (HttpURLConnection) url.openConnection();
						// Only the connect phase has a timeout; reading the reply has none.
						conn.setConnectTimeout(3000);
					
						if (conn.getResponseCode() == 200) {
							HashMap<String, String> mhash = new HashMap<String, String>();
							InputStream is = conn.getInputStream();
							String strResult ="";
							strResult = AddCameraByLocalNet.readData(is, "ascii");
							is.close();
							Log.e("字符串", did+"===="+strResult);
							// Turns a reply line such as var sys_ver="1.2"; into sys_ver=1.2;
							// before the split on semicolons.
							String strs = strResult.replaceAll("[\n\r]", "").replace("var ", "").replace(" ", "").replace("\"", "");
							String[] values = strs.split(";");
							for (String string : values) {
								// Splits at the last "=", so a=b=c gives key "a=b" and value "c";
								// a segment with no "=" throws, which ends up as the "-2" report.
								mhash.put(string.substring(0,string.lastIndexOf("=")).toString(),string.substring(string.lastIndexOf("=")+1).toString());							
							}
							// Nothing is sent when the reply has no sys_ver key.
							if(mhash.get("sys_ver")!=null){							
								Message msg = new Message();
							    Bundle bundle = new Bundle();
							    bundle.putString("did",did);
							    bundle.putString("ver", mhash.get("sys_ver"));
							    msg.setData(bundle);
							    updateVerHandler.sendMessage(msg);
							}								}else{
								Message msg = new Message();
							    Bundle bundle = new Bundle();
							    bundle.putString("did",did);
							    bundle.putString("ver", "-1");
							    msg.setData(bundle);
							    updateVerHandler.sendMessage(msg);
								}
						} catch (Exception e) {
							Message msg = new Message();
						    Bundle bundle = new Bundle();
						    bundle.putString("did",did);
						    bundle.putString("ver", "-2");
						    msg.setData(bundle);
						    updateVerHandler.sendMessage(msg);
						} finally {
							if (conn != null) {
								conn.disconnect();
							}
						}
					}
				}
			}
	    /**
	     * Refreshes the gallery adapter, but only while the screen is open.
	     */
	    private Handler updateListHandler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				if(isFinish){
					if(mThumbAdapter!=null){
						mThumbAdapter.notifyDataSetChanged();
					}
				}
			}
		};
	    	
	    /**
	     * Same flow as setBack, but the type comes from backItems and the typed password is used;
	     * -1 shows the no-connection toast, 8 and 9 reopen the dialog, and 0 does nothing.
	     */
	    private void setBindUid(String did,String m_pwd){
	        if(LocalCameraData.listItems.size()>=64){
	   	     	Toast.makeText(getApplicationContext(), getString(R.string.add_camera_more64), Toast.LENGTH_SHORT)
		   	    .show();
	        }else{
		   	   	int type = getType(did);
		   	   	String version = (String)listObj.get(position).get("camera_version");
		   	   	Log.e("密码输入之后值", ""+position+"<>"+type+"<>"+version);
		   	   if ((type == -1)) {
		   		   Toast.makeText(CardSonicActivity.this,getResources().getText(R.string.no_conntect_carema), Toast.LENGTH_LONG).show();
				} else if (type == 2) {
					Intent in = new Intent();
					in.setAction("object.ipcam.client.camerainforeceiver");
					if(Type==0xFFFF){
						Type=1;
					}
					in.putExtra("camera_option", Type);			
					String name = "IPcam";
					// Here the version is stored only on the add branch.
					MySharedPreferenceUtil.saveSystemVer(context, did, version);
					if (SystemVer.isDoorBellVer(did, version)) {
						MySharedPreferenceUtil.saveDoorFirst(context, true);
						int ii = 1;
						for (ii = 1; ii < 100; ii++) {
							if (LocalCameraData.getCameraSameName(getString(R.string.net_doorname) + ii)) {
								continue;
							} else {
								name = getString(R.string.net_doorname) + ii;
								break;
							}
						}
					} else {
						int ii = 1;
						for (ii = 1; ii < 100; ii++) {
							if (LocalCameraData.getCameraSameName(getString(R.string.net_carema) + ii)) {
								continue;
							} else {
								name = getString(R.string.net_carema) + ii;
								break;
							}
						}
					}					
					in.putExtra("camera_name",name);
					in.putExtra("cameraid", did);
					in.putExtra("camera_user", camerauser);
					// The typed password is sent as is, with no fallback value.
					in.putExtra("camera_pwd",m_pwd);					
					sendBroadcast(in);	
					Intent it = new Intent(CardSonicActivity.this,
							CameraAddMainActivity.class);
					it.putExtra("startTask", 1);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
					overridePendingTransition(R.anim.out_to_right,
							R.anim.in_from_left);
					finish();
		    		              
				 }else if(type == 8) {
						if(mCaramaPwdDialog!=null&&!mCaramaPwdDialog.isShowing()){
							mCaramaPwdDialog.show();
						}							
				} else if (type == 3) {
					Toast.makeText(CardSonicActivity.this,
							getResources().getText(R.string.pppp_status_connect_failed),
							Toast.LENGTH_LONG).show();
				}else if(type == 9){
		 	        if(mCaramaPwdDialog!=null&&!mCaramaPwdDialog.isShowing()){
						mCaramaPwdDialog.show();
					}
				}else if (type == 10) {					
					Toast.makeText(CardSonicActivity.this,
							getResources().getText(R.string.pppp_status_wrongpwd),Toast.LENGTH_LONG).show();		
				
				} else if (type == 7) {				
					Toast.makeText(CardSonicActivity.this,
							getResources().getText(R.string.pppp_status_connect_timeout),
							Toast.LENGTH_LONG).show();
				}else if(type == 5){
					Toast.makeText(CardSonicActivity.this,
							getResources().getText(R.string.pppp_status_invalid_id),
							Toast.LENGTH_LONG).show();
				}else if (type == 6) {
					Toast.makeText(CardSonicActivity.this,
							getResources().getText(R.string.device_not_on_line),
							Toast.LENGTH_LONG).show();
				}
		   	}
	    }

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		strDID = (String)listObj.get(position).get("cameraid");
		ip = (String)listObj.get(position).get("camera_addr");
		port = (Integer)listObj.get(position).get("camera_port");
		int count = mImageIndex.getChildCount();
		for (int i = 0; i < count; i++) {
			mImageIndex.getChildAt(i).setSelected(i == position ? true : false);
		}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
		class deletePic implements Runnable{
			
			private String did;
			private deletePic(String uid){
				did = uid;
			}
			@Override
			public void run() {
				
				
				// The snapshot path is the temp directory plus the camera id plus ".jpg"; a
				// missing file is ignored.
				File f = new File(ContentCommon.BASE_SDCARD_TEMP + did + ".jpg");
				if (f.exists()) {
					f.delete();
				}
			}
			
		}
		
		/**
		 * Linear scan that updates the first row with a matching id; false tells the caller to
		 * append a new row.
		 */
		private boolean updateCameraType(String did, int type) {
			int n = backItems.size();
			for (int i = 0; i < n; i++) {
				Map<String, Object> tempMap = backItems.get(i);
				String tempName = (String) tempMap.get("cameraid");
				if (did.equals(tempName)) {
					tempMap.put("camera_type", type);		
					return true;
				}
			}
			return false;
		}
		/**
		 * Returns -1 when no type has been recorded for the id, which setBindUid treats as no
		 * connection.
		 */
		public static synchronized int getType(String did) {
			int n = backItems.size();
			for (int i = 0; i < n; i++) {
				Map<String, Object> tempMap = backItems.get(i);
				String tempName = (String) tempMap.get("cameraid");
				if (did.equals(tempName)) {
					return (Integer) tempMap.get("camera_type");
					
				}
			}
			return -1; // 摄像头不存在
		}
		/**
		 * Same first-match scan as updateCameraType, but over the password rows.
		 */
		private boolean updateCameraPwd(String did, String m_pwd) {
			int n = pwdItems.size();
			for (int i = 0; i < n; i++) {
				Map<String, Object> tempMap = pwdItems.get(i);
				String tempName = (String) tempMap.get("cameraid");
				if (did.equals(tempName)) {
					tempMap.remove("camera_pwd");
					tempMap.put("camera_pwd", m_pwd);
					
					return true;
				}
			}
			return false;
		}
		
		/**
		 * Returns false when the id is not in listObj, for example after finish has cleared the
		 * list.
		 */
		private boolean updateCameraVersion(String did, String type) {
			int n = listObj.size();
			for (int i = 0; i < n; i++) {
				Map<String, Object> tempMap = listObj.get(i);
				String tempName = (String) tempMap.get("cameraid");
				Log.e("vstp", did+"<>"+type+"****"+"<>"+listObj.get(i));
				if (did.equals(tempName)) {
					tempMap.remove("camera_version");
					
					Log.e("vstp", did+"<>"+type);
					tempMap.put("camera_version", type);
					Log.e("vstp", did+"<>"+type+"11111"+"****"+"<>"+listObj.get(i));
					return true;
				}
			}
			return false;
		}
		/**
		 * Returns the first stored password for the id, or "" when none has been entered.
		 */
		private String getCameraPwd(String did) {
			int n = pwdItems.size();
			for (int i = 0; i < n; i++) {
				Map<String, Object> tempMap = pwdItems.get(i);
				String tempName = (String) tempMap.get("cameraid");
				if (did.equals(tempName)) {
					return (String) tempMap.get("camera_pwd");	
				}
			}
			return "";
		}
}
