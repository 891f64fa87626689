/*
 * Hosts the smart-life screen: a scene tab (SmartLifeSceneFragment) and a device tab
 * (SmartLifeDevFragment), swapped in turn into R.id.smartlife_main_fragment. Creating the view
 * binds AutoService, reads the stored NVS records and devices to pick the right-tab icon and title
 * texts, and opens on the scene tab. Title taps open a popup list; picking an NVS entry writes the
 * static SystemValue.deviceId and rebuilds the active tab with it as "UID". The native calls need
 * setUserPwd and startPPPP first, since checkScene and checkDev send the userName and authkey
 * those two fill.
 */
package vstc.eye4zx.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.bean.NVS;
import com.example.smartlife.dao.NVSDao;
import com.example.smartlife.dao.SceneNameDao;
import com.example.smartlife.dao.SceneSqliteOpenTool;
import com.example.smartlife.util.Json;
import com.dralenex.adapter.GroupAdapter;

import elle.home.app.AutoService;
import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;

import java.util.ArrayList;
import java.util.List;

import object.p2pipcam.content.Custom;
import vstc.eye4zx.data.LoginData;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.SystemValue;

import vstc.eye4zx.client.ActionSceneActivity;
import vstc.eye4zx.client.R;

import vstc2.nativecaller.NativeCaller;

/**
 * Tab state lives in onClick1ImgId/onClick2ImgId and img; the device id is shared through
 * SystemValue.deviceId rather than held here.
 */
public class SmartLifeMainFragment extends Fragment {
	protected static final String TAG = "SmartLifeMainActivity";
	private Fragment mFragment;
	private Bundle mBundle;
	private View btnScene, btnDev, btnRe, view;
	private ImageView leftImg, rightImg, imgHome, titleImg;
	private TextView leftTxt, rightTxt;
	/**
	 * Act as tab flags: the nonzero one marks the selected tab, so the popup handler knows which
	 * fragment to rebuild.
	 */
	private int onClick1ImgId, onClick2ImgId;
	private NVSDao nvsDao;
	private String userName, password;
	/**
	 * Set only by getAllNvs and only for a non-empty list, so it keeps the last nonzero count.
	 */
	private int allNvsNum;
	private ArrayList<NVS> nvss;
	private DevLocationInfo locatInfo;
	private List<OneDev> oneDevs;
	public static SmartLifeMainFragment mActivity;
	/**
	 * Remembers which right-tab drawable findview chose, so tab clicks can swap between its plain
	 * and pressed forms.
	 */
	private int img;
	private AutoService.AutoBinder autoBinder;
	private boolean isNewDeviceFound;
	private View top_title;
	private View titleSceneView;//title的菜单
	private ListView lv_group;
	private PopupWindow popupWindow;
	private TextView tvtitle;//title场景->text
	private TextView tvtsmartitle; //title (名设备)->text
	private SceneNameDao dao;
	private List<String> groups;
	private String  authkey;
	/**
	 * Each title tap clears both lists, so at most one is filled; the popup handler tests
	 * titleCData to tell which menu is open.
	 */
	ArrayList<String> titleCData = new ArrayList<String>();
	ArrayList<String> titleRData = new ArrayList<String>();
	private String oemid = Custom.oemid;
	/**
	 * Null until onServiceConnected has run.
	 */
	public AutoService.AutoBinder getAutoBinder() {
		return autoBinder;
	}
	private void  userBindService(){
		Intent bindIntent = new Intent(getActivity(), AutoService.class);
		// BIND_AUTO_CREATE starts AutoService if it is not running; the binder arrives later in
		// onServiceConnected.
		getActivity().bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
	}
	private void userUnbindService(){
		getActivity().unbindService(connection);
	}
	private ServiceConnection connection =  new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Any device tab built before this callback gets the null autoBinder instead.
			autoBinder = (AutoService.AutoBinder) service;
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.smartlife_main_layout, null);
		findview(view);

		return view;
	}

	/**
	 * Binds the service, wires the views and listeners, then shows the scene tab.
	 */
	public void findview(View view) {
		userBindService();
		top_title = view.findViewById(R.id.top_title);
		titleSceneView = view.findViewById(R.id.title_btn_scene);
		leftImg = (ImageView) view.findViewById(R.id.img_scene);
		rightImg = (ImageView) view.findViewById(R.id.img_right);
		leftTxt = (TextView) view.findViewById(R.id.text_left_main);
		rightTxt = (TextView) view.findViewById(R.id.text_right_main);
		imgHome = (ImageView) view.findViewById(R.id.img_home);
		imgHome.setOnClickListener(new onClick());
		nvsDao = new NVSDao(getActivity());
		nvss = getAllNvs();
		
		locatInfo = new DevLocationInfo(getActivity());
		oneDevs = DevLocationInfo.getAllDev(getActivity());
		mBundle = new Bundle();
		// Icon choice: 2 NVS and 0 devices gives the nvs icon and "NVS"; 2 NVS and 3 devices gives
		// dev; no NVS at all gives the wifi icon whatever the device count.
		if (nvss.size() > 0 && oneDevs.size() == 0) {
			img = R.drawable.nvs;
			rightImg.setImageResource(R.drawable.nvs);
			rightTxt.setText("NVS");
		} else if (nvss.size() > 0 && oneDevs.size() > 0) {
			img = R.drawable.dev;
			rightImg.setImageResource(R.drawable.dev);
			rightTxt.setText(R.string.smartlife_main_dev);
		} else {
			img = R.drawable.btn_wifi_normal;
			rightImg.setImageResource(R.drawable.btn_wifi_normal);
			rightTxt.setText(R.string.smartlife_main_dev);
		}
		btnDev = view.findViewById(R.id.btn_Device);
		btnScene = view.findViewById(R.id.btn_scene);
		btnRe = view.findViewById(R.id.home);
		titleImg = (ImageView) view.findViewById(R.id.title_btn_scene_img);
		titleImg.setImageResource(R.drawable.smartlife_scene_more);
		btnDev.setOnClickListener(new onClick());
		btnScene.setOnClickListener(new onClick());
		btnRe.setOnClickListener(new onClick());
		// Static handle to the latest instance; onDestroy clears it only if it still points here.
		mActivity = this;
		if(oneDevs.size()>0){
			titleSceneView.setVisibility(View.VISIBLE);
		}else{
			titleSceneView.setVisibility(View.GONE);
		}
		// Opens with the scene tab selected, so onClick1ImgId is nonzero and onClick2ImgId zero.
		onClick1ImgId = R.color.color_startcode_bg;
		onClick2ImgId = 0;
		leftTxt.setTextColor(getResources().getColor(
				R.color.color_startcode_bg));
		leftImg.setImageResource(R.drawable.btn_scene_select);
		// This first scene tab gets mBundle with no "UID"; only the click handlers put one in.
		mFragment = new SmartLifeSceneFragment();
		mFragment.setArguments(mBundle);
		getFragmentManager().beginTransaction()
				.replace(R.id.smartlife_main_fragment, mFragment).commit();

		new SceneSqliteOpenTool(getActivity());

		// The scene-title menu has a single add-device hint entry and opens only when devices
		// exist; the arrow flips to ▼ while open and showWindow's dismiss listener flips it back.
		titleSceneView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titleCData.clear();
				titleRData.clear();
				if(oneDevs.size()>0){
					titleCData.add(getResources().getString(R.string.adddev_popwindow_hint));
				}
				if (titleCData.size() >0) {
					tvtsmartitle.setText(tvtsmartitle.getText().toString()
							.replaceAll("▲", "▼"));
					showWindow(v, titleCData);
				}
			}
		});
		tvtitle = (TextView) top_title.findViewById(R.id.tvtitle);//menu title
		tvtitle.setText(leftTxt.getText().toString());
		tvtsmartitle = (TextView) top_title.findViewById(R.id.tvtsmartitle);
		// The "(label▲)" suffix appears only when both NVS records and devices exist.
		if (oneDevs.size() > 0 && nvss.size()>0) {
			tvtsmartitle.setText("("+leftTxt.getText().toString() + "▲)");
		}
		// Lists each NVS by realname, or nvsid when realname is null or empty, then a devices
		// entry last; it opens only for more than one choice, so 1 NVS alone shows nothing while 1
		// NVS plus devices shows 2 rows.
		tvtitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titleCData.clear();
				titleRData.clear();
				// Re-reading also resets SystemValue.deviceId to the first NVS and refreshes
				// allNvsNum.
				ArrayList<NVS> nvss = getAllNvs();
				if (allNvsNum != 0) {
					for (int i = 0; i < nvss.size(); i++) {
						if (nvss.get(i).realname != null
								&& nvss.get(i).realname.length() != 0) {
							titleRData.add(nvss.get(i).realname);
						} else {
							titleRData.add(nvss.get(i).nvsid);
						}
					}
				}
				// Appended after the NVS rows so positions 0..n-1 line up with nvsDao.getAll(),
				// which the popup handler indexes by position.
				if (oneDevs.size() > 0){
					titleRData.add(getResources()
							.getString(R.string.smartlife_dev));
				}
				if (titleRData.size() > 1) {
					tvtsmartitle.setText(tvtsmartitle.getText().toString().replaceAll("▲", "▼"));
					showWindow(v, titleRData);
				}
			}
		});
	}
	
	@Override
	public void onDestroy() {
		userUnbindService();
		if (mActivity == this) {
			mActivity = null;
		}
		super.onDestroy();
	}
	@Override
	public void onStart() {
		super.onStart();
		// Re-reads the devices on each start so ones added elsewhere update the scene-title
		// button's visibility.
		if(oneDevs!=null&&oneDevs.size()>0){
			oneDevs.clear();
		}
		 oneDevs = DevLocationInfo.getAllDev(getActivity());
			if(oneDevs.size()>0){
				titleSceneView.setVisibility(View.VISIBLE);
			}else{
				titleSceneView.setVisibility(View.GONE);
			}
	}
	
	@Override
	public void onPause() {
		
		super.onPause();
	}
	
	@Override
	public void onResume() {

		super.onResume();
	}
	/**
	 * Username fallback chain: stored "username"; if null, the "qq_name" preference (default
	 * "qq"); if that gives "qq", "sina_name" (default "sina"); if that gives "sina", "test". With
	 * no preferences set the result is "test".
	 */
	public void setUserPwd() {
		userName = LoginData.getUserInfoPwdShare(getActivity(), "username");
		password = LoginData.getUserInfoPwdShare(getActivity(), "userpwd");
		if (userName == null) {
			userName = MySharedPreferenceUtil.getString(getActivity(),
					"qq_name", "qq");
		}
		if (userName.equals("qq")) {
			userName = MySharedPreferenceUtil.getString(getActivity(),
					"sina_name", "sina");
		}
		if (userName.equals("sina")) {
			userName = "test";
		}
	}

	/**
	 * Side effects: for a non-empty list it sets allNvsNum and points SystemValue.deviceId at the
	 * first record; an empty list changes neither.
	 */
	public ArrayList<NVS> getAllNvs() {
		ArrayList<NVS> nvss = nvsDao.getAll();
		if (nvss.size() != 0) {
			allNvsNum = nvss.size();
			SystemValue.deviceId = nvss.get(0).nvsid;
		}
		return nvss;
	}

	public void startPPPP() {
		// Connects to whichever device id was last stored in SystemValue.deviceId. Its stored
		// auth key (none for an id that is not a stored NVS) goes with checkScene and checkDev.
		NVS nvs = nvsDao.queryAuthkeyByNVSId(SystemValue.deviceId);
		authkey = nvs == null ? null : nvs.authkey;
		// The native result is only logged.
		int result = NativeCaller.StartPPPP(SystemValue.deviceId, "admin", "",
				1, "");
		Log.i(TAG, result + "");
	}

	public void checkScene() {
		// Same payload as checkDev but with code "20"; userName and authkey stay null unless
		// setUserPwd and startPPPP ran first.
		String json = Json.getJson(oemid, "20", userName,
				authkey, "1");
		NativeCaller.TransferMessage(SystemValue.deviceId, json, 1);
	}

	public void checkDev() {
		String json = Json.getJson(oemid, "10", userName,
				authkey, "1");
		NativeCaller.TransferMessage(SystemValue.deviceId, json, 1);
	}

	
	/**
	 * One instance per clickable view; its own mFragment hides the outer field, so tab clicks
	 * leave the outer mFragment unchanged.
	 */
	class onClick implements View.OnClickListener {
		private Fragment mFragment;
		@Override
		public void onClick(View v) {
			
			 // Each click points SystemValue.deviceId back at the first NVS, replacing any id
			 // picked from the popup.
			 ArrayList<NVS> nvss = nvsDao.getAll();
			if (nvss.size() > 0) {
				SystemValue.deviceId = nvss.get(0).nvsid;
			}
			int id = v.getId();
			switch (id) {
			case R.id.btn_scene:
				onClick1ImgId = R.color.color_startcode_bg;
				onClick2ImgId = 0;
				tvtitle.setText(leftTxt.getText().toString());
				if (oneDevs.size() > 0 && nvss.size()>0) {
					tvtsmartitle.setText("("+leftTxt.getText().toString() + "▲)");
				}
				// Restores the unpressed form of the icon chosen in findview.
				switch (img) {
				case R.drawable.btn_wifi_normal:
					rightImg.setImageResource(R.drawable.btn_wifi_normal);
					break;
				case R.drawable.nvs:
					rightImg.setImageResource(R.drawable.nvs);
					break;
				case R.drawable.dev:
					rightImg.setImageResource(R.drawable.dev);
					break;
				}
				rightTxt.setTextColor(getResources()
						.getColor(R.color.plug_text3));
				leftTxt.setTextColor(getResources().getColor(
						R.color.color_startcode_bg));
				leftImg.setImageResource(R.drawable.btn_scene_select);
				mFragment = new SmartLifeSceneFragment();
				// The same mBundle goes to every new tab fragment; putString overwrites the
				// previous "UID".
				mBundle.putString("UID", SystemValue.deviceId);
				mFragment.setArguments(mBundle);
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.smartlife_main_fragment, mFragment)
						.commit();
				break;
			case R.id.btn_Device:
				onClick1ImgId = 0;
				onClick2ImgId = R.color.color_startcode_bg;	
				tvtitle.setText(rightTxt.getText().toString());
				if (oneDevs.size() > 0 && nvss.size()>0) {
					tvtsmartitle.setText("("+rightTxt.getText().toString() +"▲)");
				}
				leftImg.setImageResource(R.drawable.btn_scene_normal);
				leftTxt.setTextColor(getResources().getColor(R.color.plug_text3));
				rightTxt.setTextColor(getResources().getColor(R.color.color_startcode_bg));
				// Swaps to the pressed form of the chosen icon.
				switch (img) {
				case R.drawable.btn_wifi_normal:
					rightImg.setImageResource(R.drawable.btn_wifi_select);
					break;
				case R.drawable.nvs:
					rightImg.setImageResource(R.drawable.nvs_press);
					break;
				case R.drawable.dev:
					rightImg.setImageResource(R.drawable.dev_press);
					break;
				}
				// Receives whatever autoBinder holds now, null if the service has not connected
				// yet.
				mFragment = new SmartLifeDevFragment(autoBinder);
				mBundle.putString("UID", SystemValue.deviceId);
				mFragment.setArguments(mBundle);
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.smartlife_main_fragment, mFragment)
						.commit();
				break;
			case R.id.home:
				FragmentMainActivity.showHomeView();
				break;
			case R.id.img_home:
				FragmentMainActivity.showHomeView();
				break;
			}
		}
	}
	/**
	 * Only logs the message codes 5, 3, 2 and 0; other codes are ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				Log.d(TAG, "添加了新的场景，并更新到新的场景界面去");
				break;
			case 3:
				Log.d(TAG, "添加了新的地点，并更新到新的地点界面去");
				break;
			case 2:
				Log.d(TAG, "刷新当前的设备界面");
				break;
			case 0:
				Log.d(TAG, "new dev shark");
				break;		
			}
		}
	};
	/**
	 * Shows data in a full-width drop-down under parent; the item click either opens
	 * ActionSceneActivity or selects a device and rebuilds the active tab.
	 */
	private void showWindow(View parent, ArrayList<String> data) {
		groups = new ArrayList<String>();
		// groups was just replaced by an empty list, so this test always passes (data.get(0) is
		// never reached) and a new list view is built each call.
		if(!(groups.size()!=0&&groups.get(0).equals(data.get(0)))){	
			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Reuses the view field, which the PopupWindow below takes as its content.
			view = layoutInflater.inflate(R.layout.group_list, null);
			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			groups.addAll(data);

			GroupAdapter groupAdapter = new GroupAdapter(getActivity(), groups);
			lv_group.setAdapter(groupAdapter);
		}
		final DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Both widths come from the default display, e.g. 1080 gives xPos = 540 - 540 = 0.
		final int width = dm.widthPixels;
		// 设置弹出框的宽度和高度
		popupWindow = new PopupWindow(view);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				tvtsmartitle.setText(tvtsmartitle.getText().toString()
						.replaceAll("▼", "▲"));
			}
		});
		popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable with a background drawable lets a tap outside close the
		// popup, which fires onDismiss.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style2);

		// 获取屏幕的宽度和高度
		WindowManager windowManager = (WindowManager) getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2
				- width / 2;
		popupWindow.showAsDropDown(parent, xPos, 0);// 带偏移量，弹窗位置屏幕水平居中（通过测量和计算获得）

		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// A filled titleCData means the scene-title menu is open; the chosen row text goes
				// to ActionSceneActivity as "dev" with "pop" true.
				if (titleCData.size() != 0) {
					if (groups.get(0).equals(titleCData.get(0))) {

						Intent intent = new Intent(getActivity(),
								ActionSceneActivity.class);
						intent.putExtra("pop", true);
						intent.putExtra("dev", groups.get(position));
						startActivity(intent);
					}
				} else {
					// The entry built from R.string.smartlife_dev selects device "0". Any other
					// entry selects the nvsid of the NVS at the same position.
					if (!groups.get(position).contains(
							getResources().getString(R.string.smartlife_dev))) {
						SystemValue.deviceId = nvsDao.getAll().get(position).nvsid;
					} else {
						SystemValue.deviceId = "0";
					}
					// Tab clicks keep one flag nonzero at a time, so only the active tab is
					// rebuilt, with the new id as "UID".
					if (onClick1ImgId != 0) {
						mBundle.putString("UID", SystemValue.deviceId);
						mFragment = new SmartLifeSceneFragment();
						mFragment.setArguments(mBundle);
						getActivity().getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.smartlife_main_fragment, mFragment)
								.commit();
					}
					if (onClick2ImgId != 0) {
						mBundle.putString("UID", SystemValue.deviceId);
						mFragment = new SmartLifeDevFragment(autoBinder);
						mFragment.setArguments(mBundle);
						getActivity().getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.smartlife_main_fragment, mFragment)
								.commit();
					}
				}
				// Dismissing fires the listener above, which turns ▼ back into ▲.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}
}
