/*
 * Finds cameras on the local network, probes each one over HTTP, and passes the ones that answer
 * to CardSonicActivity. onCreate posts message 1, which restarts the LAN search and schedules the
 * `run` poll after SEARCH_TIME. `run` copies accepted entries from LANCamera.localCameraIp into
 * listItems, then either sends message 6 or retries. Message 6 submits one checkLine per camera to
 * the thread pool. Each probe reports through restartHandler, which records the camera's type and
 * attempt count and sends message 5. Message 5 launches CardSonicActivity once no failed camera is
 * still due a retry. listItems and the isFinish flag are shared between the main thread and the
 * pool threads.
 */
package vstc.eye4zx.client.cameradd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.platformtools.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vstc.eye4zx.data.LANCamera;
import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.utils.LogTools;

import vstc.eye4zx.catcherror.MyApplication;
import vstc.eye4zx.cameradd.CameraAddMainActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

public class AddCameraByLocalNet extends Activity implements View.OnClickListener{
	
	/**
	 * Looping frame animation taken from the net_listt background; it runs while a search is in
	 * progress.
	 */
	private AnimationDrawable _animaition;
	private LinearLayout back;
	private TextView tv_back;
	private ImageView refreshView, netView;
	private TextView tvRefreshView;
	/**
	 * Runs `run` once each search window ends; kept apart from `handler` so pending polls can be
	 * cancelled with removeCallbacks(run).
	 */
	private Handler stopSearchHandler = new Handler();
	/**
	 * Holds the same map objects stored in LANCamera.localCameraIp, so the camera_type, camera_new
	 * and camera_version values written later are also visible through that shared list.
	 */
	private List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	/**
	 * True while results are wanted; every probe runnable does nothing when it is false. finish
	 * and the CardSonicActivity launch clear it, and onActivityResult sets it again.
	 */
	private boolean isFinish = false;
	private static final int SEARCH_TIME = 3000;
	/**
	 * Counts polls that found nothing. Polls with counts 0 through 4 reschedule; the sixth empty
	 * poll, about 18 s after the search starts, sends message 2 to show the refresh controls.
	 */
	private int refresh_num = 0;
	/**
	 * Password appended to every CGI request made by the probe runnables.
	 */
	private String caremaPwd = "888888";
	/**
	 * Shared by checkLine, GetVersion and checkSnapshot, with at most 10 probes running at once;
	 * onDestroy shuts it down.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(10);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.addcamera_by_localnet);
		MyApplication.getInstance().addActivity(this);
		// Set before the first search so the probes it leads to are not skipped.
		isFinish = true;
		findview();
		// The 500 ms delay lets the layout and animation start before message 1 begins the LAN
		// search.
		handler.sendEmptyMessageDelayed(1, 500);
		// When external storage is not mounted, isSd makes checkSnapshot write into the app cache
		// directory instead.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			isSd = true;
		}
	}

	private void findview(){
		back  = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		tv_back  = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		refreshView  = (ImageView) findViewById(R.id.search_refresh);
		tvRefreshView  = (TextView) findViewById(R.id.tv_search_refresh);
		refreshView.setOnClickListener(this);
		netView  = (ImageView) findViewById(R.id.search_net);
		netView.setBackgroundResource(R.anim.net_listt);
		netView.setOnClickListener(this);
		netView.setClickable(false);
		_animaition = (AnimationDrawable) netView.getBackground();
		_animaition.setOneShot(false);
		// Stopping before start makes the animation begin again from its first frame.
		if (_animaition.isRunning()) {
			_animaition.stop();
		}
		_animaition.start();
	}

	private void goBackActivity(){
		Intent it = new Intent(this, CameraAddMainActivity.class);
		it.putExtra("startTask", 1);
		// CLEAR_TOP closes any activities above an existing CameraAddMainActivity, which then
		// receives startTask=1.
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		AddCameraByLocalNet.this.startActivity(it);
		overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
		finish();
	}

	@Override
	public void finish() {
		// Cleared first, so probes already queued on the pool return without doing any work.
		isFinish = false;
		if (listItems != null) {
			listItems.clear();
		}
		LANCamera.stopSearchLanCamera();
		LANCamera.cleanIp();
		super.finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// finish runs, and the event is still passed to super afterwards.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.tv_back:
			finish();
			break;
		case R.id.search_net:
			// Both refresh controls reset the retry counter, show the animation, restart it
			// (message 3) and restart the search (message 1).
			refresh_num = 0;
			netView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
			tvRefreshView.setVisibility(View.GONE);
			handler.sendEmptyMessage(3);
			handler.sendEmptyMessage(1);
			// Message 1 is handled later on the same looper and removes this callback before
			// posting its own, so only one poll is left pending.
			stopSearchHandler.postDelayed(run, SEARCH_TIME);
			break;
		case R.id.search_refresh:
			refresh_num = 0;
			netView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
			tvRefreshView.setVisibility(View.GONE);
			handler.sendEmptyMessage(3);
			handler.sendEmptyMessage(1);
			stopSearchHandler.postDelayed(run, SEARCH_TIME);
			break;
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Stopping before starting makes a repeated request restart the LAN search instead
				// of layering a second one.
				LANCamera.stopSearchLanCamera();
				LANCamera.startSearchLANCamera();
				// Removing first keeps a single pending poll when message 1 arrives several times.
				stopSearchHandler.removeCallbacks(run);
				stopSearchHandler.postDelayed(run, SEARCH_TIME);
				break;
			case 2:
				netView.setVisibility(View.GONE);
				if (_animaition.isRunning()) {
					_animaition.stop();
				}
				refreshView.setVisibility(View.VISIBLE);
				tvRefreshView.setVisibility(View.VISIBLE);
				break;
			case 3:
				// Drops any queued message 2 so a give-up from an earlier search cannot hide the
				// new animation.
				handler.removeMessages(2);
				if (_animaition.isRunning()) {
					_animaition.stop();
				}
				_animaition.start();
				break;
			case 5:
				// A camera counts as still pending when it failed (type 0) with an attempt count
				// of 2 or less, because restartHandler has resubmitted its checkLine. Cameras of
				// type 2 or 8 carry a count of 10 and never hold the launch back.
				boolean isStart = false;
				for (int i = 0; i < listItems.size(); i++) {
					Map<String, Object> mapItem = listItems.get(i);
					int t = (Integer) mapItem.get("camera_type");
					int n = (Integer) mapItem.get("camera_new");
					if (t == 0 && n <= 2) {
						isStart = true;
					}
				}
				LogTools.LogWe("isStart"+isStart);
				if(!isStart){
					// Walking backwards lets entries be removed without shifting indices that have
					// not been visited yet. Example: A is type 2 and B is type 0 with count 3;
					// nothing is pending, B is dropped, and only A is passed on.
					for (int i = listItems.size() - 1; i >= 0; i--) {
						Map<String, Object> mapItem = listItems.get(i);
						int t = (Integer) mapItem.get("camera_type");
						if (t == 0) {
							listItems.remove(mapItem);
						}
					}
					if (isFinish) {
						stopSearchHandler.removeCallbacks(run);
						LogTools.e("startActivity-num--" + listItems.size());
						if (listItems.size() > 0) {
							for(int k = 0; k < listItems.size(); k++) {
								Map<String, Object> mapItem = listItems.get(k);
								int t = (Integer) mapItem.get("camera_type");
								if (t == 0) {
									listItems.remove(mapItem);
								}
							}
						}
						// The launch happens only when CardSonicActivity's static isFinish flag is
						// false and at least one reachable camera remains.
						if (!CardSonicActivity.isFinish) {
							if (listItems.size() > 0) {
								if (isFinish) {
									// Clearing isFinish and emptying the handler queue stops late
									// probe results from sending message 5 again and starting a
									// second CardSonicActivity.
									isFinish = false;
									handler.removeMessages(5);
									handler.removeCallbacksAndMessages(null);
									LANCamera.stopSearchLanCamera();
									LANCamera.cleanIp();
									LogTools.e("startActivity");
									Intent i = new Intent(AddCameraByLocalNet.this,
											CardSonicActivity.class);
									i.putExtra("listobj", (Serializable) listItems);
									i.putExtra("background", 0);
									// Request code 100; the result comes back to onActivityResult.
									AddCameraByLocalNet.this.startActivityForResult(i, 100);
								}
							}
						}
					}
				}
				break;
			case 6:
				int caremeNum = listItems.size();
				if (caremeNum > 0) {
					for (int i = 0; i < caremeNum; i++) {
						String ip = (String) listItems.get(i).get("camera_addr");
						int port = (Integer) listItems.get(i).get("camera_port");
						String did = (String) listItems.get(i).get("cameraid");
						// Every camera starts with an attempt count of 0; checkLine raises it
						// before each try.
						executorService.execute(new checkLine(did, ip,  port, caremaPwd, 0));
					}
				}
				break;
			}
		}
	};

	Runnable run = new Runnable() {
		public void run() {
			// Rebuilds listItems from the latest search results. Only IDs accepted by
			// LocalCameraData.CheckCameraInfo are kept, and the contains check skips duplicate
			// maps.
			if (LANCamera.localCameraIp != null && LANCamera.localCameraIp.size() > 0) {
				if (listItems != null) {
					listItems.clear();
				}
				Iterator<Map<String, Object>> it = LANCamera.localCameraIp.iterator();
				while (it.hasNext()) {
					Map<String, Object> map = it.next();
					if (LocalCameraData.CheckCameraInfo((String) map.get("cameraid"))) {
						if (!listItems.contains(map)) {
							listItems.add(map);
						}
					}
				}
				if (listItems != null && listItems.size()> 0) {
					Message msg = new Message();
					msg.what = 6;
					handler.sendMessage(msg);
				} else {
					if (refresh_num < 5) {
						refresh_num ++;
						stopSearchHandler.postDelayed(run, SEARCH_TIME);
					} else {
						handler.sendEmptyMessage(2);
					}
				}
			} else {
				if (refresh_num < 5) {
					refresh_num ++;
					stopSearchHandler.postDelayed(run, SEARCH_TIME);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Result code 20 closes this screen as well; any other result re-arms isFinish and starts
		// a new search.
		if (20 == resultCode) {
			finish();
		} else {
			isFinish = true;
			handler.sendEmptyMessage(1);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onDestroy() {
		// Removing pending work from all three handlers and interrupting the pool stops probes
		// from posting to a destroyed activity.
		stopSearchHandler.removeCallbacks(run);
		handler.removeCallbacksAndMessages(null);
		restartHandler.removeCallbacksAndMessages(null);
		executorService.shutdownNow();
		super.onDestroy();
	}

	class checkSnapshot implements Runnable {
		private String did, ip, pwd;
		private int port;

		public checkSnapshot(String m_did, String m_ip, int m_port, String m_pwd) {
			did = m_did;
			ip = m_ip;
			port = m_port;
			pwd = m_pwd;
		}

		@Override
		public void run() {
			if (isFinish) {
				try {
					// Fetches a JPEG snapshot with a 3000 ms connect timeout and saves it as
					// <did>.jpg, either in the cache directory or in eye4/temp on external
					// storage.
					String urlPath = "http://" + ip + ":" + port + "/snapshot.cgi?user=admin&pwd="+pwd;
					URL url = new URL(OkHttpHelper.local(urlPath));
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(3000);
					if (conn.getResponseCode() == 200) {
						Log.e("****", "aaaapic 200");
						InputStream inSream = conn.getInputStream();
						File div = null;
						if (isSd) {
							div = new File(AddCameraByLocalNet.this.getApplication().getCacheDir().getPath());
						} else {
							div = new File(Environment.getExternalStorageDirectory(), "eye4/temp");
						}
						if (!div.exists()) {
							div.mkdirs();
						}
						File file = new File(div, did + ".jpg");
						// A did containing path parts such as "../" would resolve outside div;
						// such a file is not written.
						if (!isInsideDir(div, file)) {
							inSream.close();
							return;
						}
						FileOutputStream outStream = new FileOutputStream(file);
						boolean done = false;
						try {
							byte[] buffer = new byte[1024];
							int len = -1;
							while ((len = inSream.read(buffer)) != -1) {
								outStream.write(buffer, 0, len);
							}
							done = true;
						} finally {
							outStream.close();
							inSream.close();
							// When copying throws, done stays false and the partly written file is
							// deleted.
							if (!done) {
								file.delete();
							}
						}
					}
				} catch (Exception e) {
					LogTools.LogWe("pic 404");
				}
			}
		};
	}

	class GetVersion implements Runnable {
		private String did, ip, pwd;
		private int port;

		public GetVersion(String m_did, String m_ip, int m_port, String m_pwd) {
			did = m_did;
			ip = m_ip;
			port = m_port;
			pwd = m_pwd;
		}

		@Override
		public void run() {
			if (isFinish) {
				try {
					String urlPath = "http://" + ip + ":" + port + "/get_status.cgi?user=admin&pwd="+pwd;
					URL url = new URL(OkHttpHelper.local(urlPath));
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(3000);
					if (conn.getResponseCode() == 200) {
						HashMap<String, String> map = new HashMap<String, String>();
						String string = readData(conn.getInputStream(),"ascii");
						// The reply is a list of `var key="value";` lines. Newlines, "var ",
						// spaces and quotes are removed, and the text is split on ';'. The key is
						// the part before the last '=', so `var sys_ver="abc";` becomes sys_ver →
						// abc.
						String[] strs = string.replaceAll("[\n\r]", "").replace("var ", "").replace(" ", "").replace("\"","").split(";");
						for (String string2 : strs) {
							map.put(string2.substring(0, string2.lastIndexOf("=")).toString(), string2.substring(string2.lastIndexOf("=") + 1).toString());
						}
						if (map.get("sys_ver") != null) {
							Message msg = new Message();
							Bundle bundle=new Bundle(); 
							bundle.putString("did", did);
							bundle.putString("ver", map.get("sys_ver"));
							msg.setData(bundle);
							updateVerHandler.sendMessage(msg);
						}
					}else {
						Message msg = new Message();
						Bundle bundle=new Bundle(); 
						bundle.putString("did", did);
						bundle.putString("ver", "-1");
						msg.setData(bundle);
						updateVerHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					Message msg = new Message();
					Bundle bundle=new Bundle(); 
					bundle.putString("did", did);
					bundle.putString("ver", "-2");
					msg.setData(bundle);
					updateVerHandler.sendMessage(msg);
				}
			}
		};
	}

	class checkLine implements Runnable {
		private String did, ip, pwd;
		private int port, num;

		public checkLine(String m_did, String m_ip, int m_port, String m_pwd, int m_num) {
			did = m_did;
			ip = m_ip;
			port = m_port;
			pwd = m_pwd;
			num = m_num;
		}

		@Override
		public void run() {
			if (isFinish) {
				// The attempt count goes up before each try: attempts start with 0, 1 and 2 and
				// leave 1, 2 and 3. A third failure reports 3, which is above the retry limit of
				// 2, so each camera is tried at most three times.
				num++;
				String i = "http://" + ip + ":" + port + "/get_camera_params.cgi/?user=admin&pwd="+pwd;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(OkHttpHelper.local(i)).openConnection(); 
					conn.setReadTimeout(2000); 
					conn.setDoInput(true);
					conn.setRequestMethod("GET");
					conn.setRequestProperty("Accept-Charset", "utf-8");
					conn.setConnectTimeout(2000);
					if (conn.getResponseCode() ==200) {
						String strResult = readData(conn.getInputStream(), "ascii");
						Log.e("addcameranyloca*******", strResult);

						// A reply containing "Auth Failed" is reported as type 8. Any other 200
						// reply is type 2 and also queues a version query. Both report a count of
						// 10, which keeps them out of message 5's pending test.
						if(strResult.contains("Auth Failed")){
							Message msg = new Message();  
							Bundle bundle=new Bundle(); 
							bundle.putString("did", did);
							bundle.putString("ip", ip);
							bundle.putInt("port", port);
							bundle.putInt("type", 8);
							bundle.putInt("num", 10);
							msg.setData(bundle);
							restartHandler.sendMessageDelayed(msg, 500);
						}else{
							Log.e("jin******", "jinjin");
							Message msg = new Message();  
							Bundle bundle=new Bundle(); 
							bundle.putString("did", did);
							bundle.putString("ip", ip);
							bundle.putInt("port", port);
							bundle.putInt("type", 2);
							bundle.putInt("num", 10);
							msg.setData(bundle);
							executorService.execute(new GetVersion(did, ip, port, caremaPwd));
							restartHandler.sendMessageDelayed(msg, 500);
						}
					} else {
						LogTools.LogWe("checkLine400" + did);
						// Before a retry, the address and port are refreshed from the latest
						// search results for the same did, in case the camera answered the search
						// from a different address.
						Iterator<Map<String, Object>> it = LANCamera.localCameraIp.iterator();
						while (it.hasNext()) {
							Map<String, Object> map = it.next();
							if (did.equals((String) map.get("cameraid"))) {
								ip = (String) map.get("camera_addr");
								port = (Integer) map.get("camera_port");
							}
						}
						Message msg = new Message();  
						Bundle bundle=new Bundle(); 
						bundle.putString("did", did);
						bundle.putString("ip", ip);
						bundle.putInt("port", port);
						bundle.putInt("type", 0);
						bundle.putInt("num", num);
						msg.setData(bundle);
						restartHandler.sendMessageDelayed(msg, 500);
					}
				} catch (Exception e) {
					LogTools.LogWe("inSream  400" + did + ip);
					Iterator<Map<String, Object>> it = LANCamera.localCameraIp.iterator();
					while (it.hasNext()) {
						Map<String, Object> map = it.next();
						if (did.equals((String) map.get("cameraid"))) {
							ip = (String) map.get("camera_addr");
							port = (Integer) map.get("camera_port");
						}
					}
					Message msg = new Message();
					Bundle bundle=new Bundle(); 
					bundle.putString("did", did);
					bundle.putString("ip", ip);
					bundle.putInt("port", port);
					bundle.putInt("type", 0);
					bundle.putInt("num", num);
					msg.setData(bundle);
					restartHandler.sendMessageDelayed(msg, 500);
				}
			}
		};
	}

	/**
	 * Runs on the main thread. Type 2 queues a snapshot download, type 0 resubmits checkLine while
	 * the count is 2 or less, and type 8 is only recorded. Every message then re-runs the message
	 * 5 check.
	 */
	public Handler restartHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String did = msg.getData().getString("did");
			String ip = msg.getData().getString("ip");
			int port = msg.getData().getInt("port");
			int tpye = msg.getData().getInt("type");
			int num = msg.getData().getInt("num");
			// Nothing is recorded after shutdown, because execute would throw on a shut-down pool.
			if (executorService.isShutdown()) {
				return;
			}
			if (tpye == 2) {
				executorService.execute(new checkSnapshot(did, ip, port, caremaPwd));
			} else if (tpye == 8) {

			} else if (tpye == 0) {
				if (num <= 2) {
					executorService.execute(new checkLine(did, ip, port, caremaPwd, num));
				}
			}
			updateCameraNum(did, num);
			updateCameraType(did, tpye);
			// Removing before sending merges a burst of probe results into one pending message 5.
			handler.removeMessages(5);
			handler.sendEmptyMessage(5);
		}
	};

	public Handler updateVerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String did = msg.getData().getString("did");
			String ver = msg.getData().getString("ver");
			updateCameraVersion(did, ver);
		}
	};

	/**
	 * Sets camera_type on the first entry whose cameraid matches did and returns whether one was
	 * found; the lock serialises callers on this activity.
	 */
	private synchronized boolean updateCameraType(String did, int type) {
		boolean b = false;
		int size = listItems.size();
		for (int i = 0; i < size; i++) {
			Map<String, Object> mapItem = listItems.get(i);
			String strDID = (String) mapItem.get("cameraid");
			if (did.equals(strDID)) {
				mapItem.remove("camera_type");
				mapItem.put("camera_type", type);
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * Same lookup as updateCameraType, but it stores the attempt count that message 5 checks
	 * against 2.
	 */
	private boolean updateCameraNum(String did, int num) {
		boolean b = false;
		int size = listItems.size();
		for (int i = 0; i < size; i++) {
			Map<String, Object> mapItem = listItems.get(i);
			String strDID = (String) mapItem.get("cameraid");
			if (did.equals(strDID)) {
				mapItem.remove("camera_new");
				mapItem.put("camera_new", num);
				b = true;
				break;
			}
		}
		return b;
	}
	
	/**
	 * Stores the version text, or "-1" / "-2" on failure, reported by GetVersion for the matching
	 * camera.
	 */
	private boolean updateCameraVersion(String did, String type) {
		boolean b = false;
		int size = listItems.size();
		for (int i = 0; i < size; i++) {
			Map<String, Object> mapItem = listItems.get(i);
			String strDID = (String) mapItem.get("cameraid");
			if (did.equals(strDID)) {
				mapItem.remove("camera_version");
				mapItem.put("camera_version", type);
				b = true;
				break;
			}
		}
		return b;
	}
	
	/**
	 * 读取输入流的全部内容，并按指定字符集转成字符串
	 * @param inSream
	 * @param charsetName
	 * @return
	 * @throws Exception
	 */
	public static String readData(InputStream inSream, String charsetName) throws Exception{
		// Buffers the whole stream in 1024-byte chunks, closes both streams, and decodes the bytes
		// with charsetName; the callers here pass "ascii".
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while( (len = inSream.read(buffer)) != -1 ){
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inSream.close();
		return new String(data,charsetName);
	}

	/**
	 * Joins the lines with no separator between them; returns null for a null stream or when
	 * reading throws.
	 */
	public static String getStreamString(InputStream tInputStream) {
		try {
			if (tInputStream != null) {
				BufferedReader tBufferedReader = new BufferedReader(new InputStreamReader(tInputStream));
				StringBuffer tStringBuffer = new StringBuffer();
				String sTempOneLine = new String("");
				while ((sTempOneLine = tBufferedReader.readLine()) != null) {
					tStringBuffer.append(sTempOneLine);
				}
				return tStringBuffer.toString();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * True when external storage was not mounted at onCreate.
	 */
	private boolean isSd = false;

	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		// The trailing separator stops a sibling such as /x/tempdir from matching the base
		// /x/temp.
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
}
