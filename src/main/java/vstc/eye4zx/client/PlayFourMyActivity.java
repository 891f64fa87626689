/*
 * Shows the connected cameras four to a page in a swipeable pager and keeps live streams running
 * only for the cameras on the visible page. On creation it copies the entries of
 * LocalCameraData.listItems whose pppp_status is 2 into cameraEntities. It splits them into groups
 * of up to four, stored in pageUid by page index, and builds one FourFragment per group. The
 * static cPageCamera holds the visible page's group: startCameraStream and stopCameraStream walk
 * it, and page changes swap it. Frames arrive through setVideoData and go to the
 * RefreshVideoInterface registered at the current page index, while onResume binds BridgeService,
 * which is handed this activity once connected.
 */
package vstc.eye4zx.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.opgl.decode.GLFrameSurfaceListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.utils.CameraEntity;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import vstc.eye4zx.mk.cameraplay.CameraPlayActivity;
import vstc.eye4zx.catcherror.MyApplication;
import vstc.eye4zx.fragment.FourFragment;

import vstc2.nativecaller.NativeCaller;

public class PlayFourMyActivity extends FragmentActivity implements GLFrameSurfaceListener {
	/**
	 * mRefreshVideo keeps only the latest registered listener, while the static list keeps all of
	 * them in registration order; displayJpegData indexes that list by pager position, so the
	 * listener registered i-th receives frames while page i is shown.
	 */
	public static RefreshVideoInterface mRefreshVideo;
	private static List<RefreshVideoInterface> listRefreshVideoInterface = new ArrayList<RefreshVideoInterface>();

	/**
	 * Appends rather than replaces, so registering the same listener twice shifts every later
	 * index; the list is emptied only in exitActivity and, being static, outlives any one activity
	 * instance.
	 */
	public static void setRefreshVideoInterface(
			RefreshVideoInterface mrefreshVideoInterface, int t) {
		mRefreshVideo = mrefreshVideoInterface;
		listRefreshVideoInterface.add(mrefreshVideoInterface);
	}

	public ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	/**
	 * Static group of the page now shown, read by startCameraStream and stopCameraStream and
	 * replaced in onPageSelected.
	 */
	private static List<CameraEntity> cPageCamera;
	private List<CameraEntity> cameraEntities = new ArrayList<CameraEntity>();
	/**
	 * Page index to its one to four cameras; keys run from 0 without gaps, which lets
	 * onPageSelected loop p from 0 to size and call get(p).
	 */
	private HashMap<Integer, ArrayList<CameraEntity>> pageUid;
	private BridgeService mBridgeService;
	private boolean isBind = false;
	/**
	 * Static so the static goPlayActivity can build intents and read preferences; onDestroy clears
	 * it only if it still points at that instance.
	 */
	private static Context mContext;
	private int currentPage = 0;
	private List<Fragment> fragments;

	private ViewPager viewpager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.playfourlayout);

		MyApplication.getInstance().addActivity(this);

		mContext = this;
		fragments = new ArrayList<Fragment>();
		if (fragments.size() > 0) {
			fragments.clear();
		}
		// Order matters: getDate fills cameraEntities, then groupCameraDidToPlay pages them into
		// pageUid and appends to fragments, the same list handed to the adapter below.
		getDate();
		groupCameraDidToPlay();
		LogTools.e("pageUid.size()" + pageUid.size());
		// With no connected cameras a toast is shown and finish is called, but finish does not
		// return, so the rest of onCreate still runs with an empty adapter and a null cPageCamera,
		// which startCameraStream skips.
		if (pageUid.size() == 0) {
			Toast.makeText(mContext, getString(R.string.no_conntect_carema), Toast.LENGTH_LONG).show();
			finish();
		}
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		// Page 0 starts as the current group, matching setCurrentItem(0) below.
		cPageCamera = pageUid.get(currentPage);
		Log.e("vst", "fragments" + fragments.size());
		viewpager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), fragments));
		viewpager.setCurrentItem(0); // 设置当前页面
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Only page 0's cameras are started here; other pages start when selected.
		startCameraStream();
	}

	/**
	 * Collects only entries whose pppp_status equals 2 and adds them through AddCamera, which
	 * drops repeated dids.
	 */
	private void getDate() {
		ArrayList<Map<String, Object>> tempItems = new ArrayList<Map<String, Object>>();
		// The list created above is replaced by a reference to the shared static list itself;
		// nothing is copied.
		tempItems = LocalCameraData.listItems;
		if (tempItems != null && tempItems.size() > 0) {
			for (int p = 0; p < tempItems.size(); p++) {
				Map<String, Object> mapItem = tempItems.get(p);
				int pppp_status = (Integer) (mapItem.get("pppp_status"));
				if (pppp_status == 2) {
					AddCamera((String) mapItem.get("camera_name"), (String) mapItem.get("cameraid"),
							(String) mapItem.get("camera_user"), (String) mapItem.get("camera_pwd"));
				}
			}
		}
	}

	/**
	 * The first entry with a given did wins and later duplicates are ignored; each new entity
	 * starts with type -1 and status 0.
	 */
	private void AddCamera(String name, String did, String user, String pwd) {
		if (cameraEntities != null && cameraEntities.size() > 0) {
			for (int i = 0; i < cameraEntities.size(); i++) {
				if (cameraEntities.get(i).getCameraDid().equals(did)) {
					return;
				}
			}
		}
		CameraEntity tempEntity = new CameraEntity();
		tempEntity.setCameraName(name);
		tempEntity.setCameraDid(did);
		tempEntity.setCameraUser(user);
		tempEntity.setCameraPwd(pwd);
		tempEntity.setCameraType(-1);
		tempEntity.setCameraStatus(0);
		cameraEntities.add(tempEntity);
	}

	/**
	 * Pages cameras in order, four per page, with any remainder on a final short page. Example
	 * with 7 cameras: 7 / 4 = 1 full page holding indices 0 to 3 under key 0, and 7 % 4 = 3 puts
	 * indices 4, 5, 6 under key 1, whose fragment gets "0" for its fourth slot. The remainders are
	 * exclusive, so exactly one branch runs; with 0 cameras the first branch loops zero times and
	 * pageUid stays empty.
	 */
	private void groupCameraDidToPlay() {
		LogTools.e("***********对摄像机分页*groupCameraDidToPlay");
		pageUid = new HashMap<Integer, ArrayList<CameraEntity>>();
		if (cameraEntities.size() % 4 == 0) {
			for (int i = 0; i < cameraEntities.size() / 4; i++) {
				ArrayList<CameraEntity> list = new ArrayList<CameraEntity>();
				list.add(cameraEntities.get(i * 4 + 0));
				list.add(cameraEntities.get(i * 4 + 1));
				list.add(cameraEntities.get(i * 4 + 2));
				list.add(cameraEntities.get(i * 4 + 3));
				pageUid.put(i, list);

				fragments.add(new FourFragment(cameraEntities.get(i * 4 + 0).getCameraDid(), cameraEntities
						.get(i * 4 + 1).getCameraDid(), cameraEntities.get(i * 4 + 2).getCameraDid(),
						cameraEntities.get(i * 4 + 3).getCameraDid(), i));
			}
		} else if (cameraEntities.size() % 4 == 1) {
			LogTools.e("4不整除, 5个摄像机:" + cameraEntities.size());
			for (int i = 0; i < cameraEntities.size() / 4; i++) {
				ArrayList<CameraEntity> list = new ArrayList<CameraEntity>();
				list.add(cameraEntities.get(i * 4 + 0));
				list.add(cameraEntities.get(i * 4 + 1));
				list.add(cameraEntities.get(i * 4 + 2));
				list.add(cameraEntities.get(i * 4 + 3));
				pageUid.put(i, list);

				fragments.add(new FourFragment(cameraEntities.get(i * 4 + 0).getCameraDid(), cameraEntities
						.get(i * 4 + 1).getCameraDid(), cameraEntities.get(i * 4 + 2).getCameraDid(),
						cameraEntities.get(i * 4 + 3).getCameraDid(), i));
			}

			// Remainder 1: the last camera alone goes under key size / 4, e.g. 5 cameras put index
			// 4 under key 1.
			ArrayList<CameraEntity> list = new ArrayList<CameraEntity>();
			list.add(cameraEntities.get(cameraEntities.size() - 1));
			pageUid.put(cameraEntities.size() / 4, list);

			// "0" fills each empty FourFragment slot; the last argument is the page index.
			fragments.add(new FourFragment(cameraEntities.get(cameraEntities.size() - 1).getCameraDid(), "0", "0",
					"0", cameraEntities.size() / 4));
		}
		if (cameraEntities.size() % 4 == 2) {
			LogTools.e("4不整除, 6个摄像机::" + cameraEntities.size());
			for (int i = 0; i < cameraEntities.size() / 4; i++) {
				ArrayList<CameraEntity> list = new ArrayList<CameraEntity>();
				list.add(cameraEntities.get(i * 4 + 0));
				list.add(cameraEntities.get(i * 4 + 1));
				list.add(cameraEntities.get(i * 4 + 2));
				list.add(cameraEntities.get(i * 4 + 3));
				pageUid.put(i, list);

				fragments.add(new FourFragment(cameraEntities.get(i * 4 + 0).getCameraDid(), cameraEntities
						.get(i * 4 + 1).getCameraDid(), cameraEntities.get(i * 4 + 2).getCameraDid(),
						cameraEntities.get(i * 4 + 3).getCameraDid(), i));
			}

			ArrayList<CameraEntity> list = new ArrayList<CameraEntity>();
			// Remainder 2: e.g. 6 cameras put indices 4 and 5 under key 1.
			list.add(cameraEntities.get(cameraEntities.size() - 2));
			list.add(cameraEntities.get(cameraEntities.size() - 1));
			pageUid.put(cameraEntities.size() / 4, list);

			fragments.add(new FourFragment(cameraEntities.get(cameraEntities.size() - 2).getCameraDid(),
					cameraEntities.get(cameraEntities.size() - 1).getCameraDid(), "0", "0", cameraEntities.size() / 4));
		}
		if (cameraEntities.size() % 4 == 3) {
			LogTools.e("4不整除, 7个摄像机::" + cameraEntities.size());
			for (int i = 0; i < cameraEntities.size() / 4; i++) {
				ArrayList<CameraEntity> list = new ArrayList<CameraEntity>();
				list.add(cameraEntities.get(i * 4 + 0));
				list.add(cameraEntities.get(i * 4 + 1));
				list.add(cameraEntities.get(i * 4 + 2));
				list.add(cameraEntities.get(i * 4 + 3));
				pageUid.put(i, list);

				fragments.add(new FourFragment(cameraEntities.get(i * 4 + 0).getCameraDid(), cameraEntities
						.get(i * 4 + 1).getCameraDid(), cameraEntities.get(i * 4 + 2).getCameraDid(),
						cameraEntities.get(i * 4 + 3).getCameraDid(), i));
			}

			ArrayList<CameraEntity> list = new ArrayList<CameraEntity>();
			// Remainder 3: e.g. 7 cameras put indices 4, 5 and 6 under key 1.
			list.add(cameraEntities.get(cameraEntities.size() - 3));
			list.add(cameraEntities.get(cameraEntities.size() - 2));
			list.add(cameraEntities.get(cameraEntities.size() - 1));
			pageUid.put(cameraEntities.size() / 4, list);

			fragments.add(new FourFragment(cameraEntities.get(cameraEntities.size() - 3).getCameraDid(),
					cameraEntities.get(cameraEntities.size() - 2).getCameraDid(), cameraEntities
							.get(cameraEntities.size() - 1).getCameraDid(), "0", cameraEntities.size() / 4));
		}

		LogTools.e("***********对摄像机分页结束*pageUid=" + pageUid);
	}

	private void addFragment(CameraEntity cameraEntity) {

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the full teardown and then still passes the key to super; finish has already
		// been called by then.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears the static listener list so the next instance indexes from zero, stops the visible
	 * page's streams, and unbinds. Setting isBind to false keeps onDestroy from unbinding a second
	 * time.
	 */
	private void exitActivity() {
		LogTools.e("exit four view");
		listRefreshVideoInterface.clear();
		stopCameraStream();
		if (isBind) {
			unbindService(conn);
			isBind = false;
		}
		if (mBridgeService != null) {
			mBridgeService.unbindSetNull("PlayFourMyActivity");
		}
		finish();
	}

	/**
	 * 关闭当前摄像机
	 */
	public void stopCameraStream() {
		// Stops only the visible page's cameras; other pages were stopped when they lost selection
		// or were destroyed by the adapter.
		List<CameraEntity> stop = cPageCamera;
		int size = stop.size();
		for (int i = 0; i < size; i++) {
			String did = stop.get(i).getCameraDid();
			NativeCaller.StopPPPPLivestream(did);
		}
	}

	/**
	 * Static, so it depends on mContext having been set by a live instance. The camera's stored
	 * status picks the action: 5, 3, 6, 7 or 9 calls StopPPPP; 2 opens CameraPlayActivity; any
	 * other value calls StartPPPP with user "admin", the stored password and the saved account
	 * name.
	 */
	public static void goPlayActivity(String did) {
		String user = "admin";
		String pwd = "";
		String name = "";
		pwd = LocalCameraData.getCameraPwd(did);
		name = LocalCameraData.getCameraName(did);
		int status = LocalCameraData.getCameraStatus(did);
		if (status == 5 || status == 3 || status == 6 || status == 7 || status == 9) {
			NativeCaller.StopPPPP(did);
		} else {
			if (status != 2) {
				NativeCaller.StartPPPP(did, user, pwd, 1,
						MySharedPreferenceUtil.getString(mContext, "accountname", null));
			} else {
				Intent in = new Intent(mContext, CameraPlayActivity.class);
				in.putExtra("camera_type", 2);
				in.putExtra("stream_type", 3);
				in.putExtra("pppp_status", 2);
				in.putExtra("camera_user", user);
				in.putExtra("camera_name", name);
				in.putExtra("cameraid", did);
				in.putExtra("camera_pwd", pwd);
				in.putExtra("tag", false);
				// The whole shared camera list travels with the intent along with the chosen
				// camera's details.
				in.putExtra("listobj", LocalCameraData.listItems);
				mContext.startActivity(in);
			}
		}
	}

	public void setPPPPMsgNotifyData(String did, int type, int param) {
		LogTools.video("setPPPPMsgNotifyData " + did);
	}

	/**
	 * Any exception from displaying a frame is swallowed, so it never reaches the caller.
	 */
	public void setVideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height, int time) {
		LogTools.video("setVideoData**** " + did + "****h264Data***" + h264Data + "***len***" + len);
		try {

			displayJpegData(did, videobuf, h264Data, len, width, height, time);
		} catch (Exception e) {
		}
	}

	private void displayJpegData(String did, byte[] videobuf, int h264Data, int len, int width, int height, int time) {
		if (listRefreshVideoInterface != null && listRefreshVideoInterface.size() > 0) {
			// The listener is chosen by the pager's current index, not by did; if fewer listeners
			// are registered than that index, get throws and setVideoData swallows it.
			listRefreshVideoInterface.get(viewpager.getCurrentItem()).refreshStatus(did, videobuf, h264Data, len, width,
					height, time);
		}
	}

	public interface RefreshVideoInterface {
		public void refreshStatus(String did, byte[] videobuf, int h264Data, int len, int width, int height, int time);
	}

	@Override
	public void onPlayStart() {

	}

	@Override
	public void onPlayState(int arg0) {

	}

	/**
	 * On connect, registers this activity with BridgeService and marks the binding so teardown
	 * code knows to unbind.
	 */
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogTools.e("+++服务已经连接++");
			BridgeService.ControllerBinder myBinder = (BridgeService.ControllerBinder) service;
			mBridgeService = myBinder.getBridgeService();
			mBridgeService.setPlayFourMyActivity(PlayFourMyActivity.this);
			isBind = true;
			if (cPageCamera != null) {
				cPageCamera.size();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		LogTools.e("+++ onResume+++");
		// Binds only when not yet bound, so returning to this screen does not bind twice.
		if (!(isBind)) {
			Intent intent = new Intent();
			intent.setClass(mContext, BridgeService.class);
			bindService(intent, conn, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onDestroy() {
		// Teardown runs only while still bound; after exitActivity, isBind is already false, so
		// nothing is stopped or unbound twice.
		if (isBind) {
			stopCameraStream();
			unbindService(conn);
			isBind = false;
			mBridgeService.unbindSetNull("PlayFourMyActivity");
		}
		// A newer instance may already have replaced the static context, so it is cleared only if
		// it is still this one.
		if (mContext == this) {
			mContext = null;
		}
		super.onDestroy();
	}

	/**
	 * Does nothing while no page group is set; the stored value for the did is parsed, and the
	 * live stream is then started with 10 and 5.
	 */
	public void startPointPPPP(String did) {
		if (cPageCamera != null) {
			String temp = getMultiStreamValue(did);
			int mutiStream = -1;
			if (temp != null) {
				mutiStream = Integer.parseInt(temp);
			}
			if (-1 != mutiStream) {
				NativeCaller.StartPPPPLivestream(did, 10, 5);
			} else {
				NativeCaller.StartPPPPLivestream(did, 10, 5);
			}
		}
	}

	public void startCameraStream() {

		List<CameraEntity> start = cPageCamera;
		if (start != null) {
			int size = start.size();
			LogTools.e("startdid.size()=" + cPageCamera.size());
			for (int i = 0; i < size; i++) {
				String did = start.get(i).getCameraDid();
				LogTools.e("startCameraStream 开启视频流=" + did);
				startPointPPPP(did);
			}
		}
	}

	/**
	 * FragmentPagerAdapter keeps its fragments in the fragment manager; destroyItem is overridden
	 * so that when the pager removes a page, that page's cameras stop streaming before the base
	 * class detaches the fragment.
	 */
	class myPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragmentList;

		public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public Fragment getItem(int arg0) {
			Log.e("vst", "getItem" + arg0);
			// Returns null for an empty list; otherwise the position indexes the same list built
			// in groupCameraDidToPlay.
			return fragmentList == null || fragmentList.size() == 0 ? null : fragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			LogTools.e("destroyItem" + position);
			List<CameraEntity> stop = pageUid.get(position);
			int size = stop.size();
			for (int i = 0; i < size; i++) {
				String did = stop.get(i).getCameraDid();
				NativeCaller.StopPPPPLivestream(did);
			}
			super.destroyItem(container, position, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LogTools.e("instantiateItem" + position);
			return super.instantiateItem(container, position);
		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int index) {
			LogTools.e("onPageSelected" + index);
			// Walks every page so exactly one group streams: e.g. with 3 pages, selecting 1 stops
			// page 0, starts page 1 and stops page 2.
			for (int p = 0; p < pageUid.size(); p++) {
				if (p == index) {
					cPageCamera = pageUid.get(index);
					startCameraStream();
				} else {
					List<CameraEntity> stop = pageUid.get(p);
					int size = stop.size();
					for (int i = 0; i < size; i++) {
						String did = stop.get(i).getCameraDid();
						LogTools.e("stopCameraStream stop视频流=" + did);
						NativeCaller.StopPPPPLivestream(did);
					}
				}
			}

		}

		@Override
		public void onPageScrollStateChanged(int index) {
			LogTools.e("onPageScrollStateChanged");

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

	}

	/*********** 设置多码流保存 *********************/
	private void setMultiStreamValue(String did, String value) {
		// Each camera gets its own preferences file named did + "_MultiStream", with the value
		// stored under the did as key; commit writes synchronously.
		String url = did + "_" + "MultiStream";
		SharedPreferences sp = getSharedPreferences(url, MODE_PRIVATE);
		sp.edit().putString(did, value).commit();

		Log.i("info", "多码流保存本地值：" + value);
	}

	private String getMultiStreamValue(String did) {
		String url = did + "_" + "MultiStream";
		SharedPreferences sp = getSharedPreferences(url, MODE_PRIVATE);
		// Returns "-1" when nothing is stored, which startPointPPPP parses to -1.
		String MultiStreamValue = sp.getString(did, "-1");

		Log.i("info", "多码流获取本地值：" + MultiStreamValue);
		return MultiStreamValue;
	}

}
