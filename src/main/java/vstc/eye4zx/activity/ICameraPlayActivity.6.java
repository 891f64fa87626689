package vstc.eye4zx.activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.R;
import com.opgl.decode.GLFrameSurfaceListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import vstc.eye4zx.BaseActivity;
import vstc.eye4zx.adapter.CameraSeeListViewAdapter;
import vstc.eye4zx.bean.CaremaDes;
import vstc.eye4zx.bean.RziInfraredDevice;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utilss.CustomAudioRecorder;
import vstc.eye4zx.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.dao.CameraPlayDao;

/**
 * 实现视频播放
 */
public class ICameraPlayActivity extends BaseActivity implements View.OnClickListener,
		GestureDetector.OnGestureListener, CustomAudioRecorder.AudioRecordResult, SeekBar.OnSeekBarChangeListener,
		GLFrameSurfaceListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		BridgeService.BabyCallInterface, SurfaceTexture.OnFrameAvailableListener, CameraPlayDao {
	private String cameraType = "0";
	private String cameraType65 = "0";

	public boolean needInit = true;

	private ImageView connetion_anim_Image;
	AnimationDrawable animationDrawable;
	private List<CaremaDes> prot_CaremaDes = new ArrayList<CaremaDes>();
	private List<CaremaDes> tool_CaremaDes = new ArrayList<CaremaDes>();
	private RelativeLayout back;

	private ViewPager viewPager;
	private List<View> views;

	private View prot_control_view;
	private GridView prot_funGridView;
	ProtFuntionAdapter mProtFuntionAdapter;
	public CameraSeeListViewAdapter listAdapter = null;
	public ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();


	private LinearLayout ll_camerapaly_c;


	private View viewmp3;

	private ImageView mp3_moveImage;
	private ImageView tamp;
	private AnimationDrawable mp3_gif;
	private ImageView mp3play_pause;
	private TextView tempValue;

	private ImageView mp3previous;
	private ImageView mp3next;
	private SeekBar mp3_seekBar;
	private GridView camera_tool;
	private CameraToolViewAdapter toolAdapter;

	private boolean isBack = false;
	private boolean isBayback = false;


	// 在线设备在右边 的无用控件
	private View viewsee;
	private GridView cameralist_GridView;
	private GridView controlView;
	/**
	 * The see page and its list adapter exist only when this is true.
	 */
	private boolean hasSeeCameraList = false;



	private String strDID=null;
	private String currentDid=null;



	private TextView tv_play_set_land_camera_type;

	/**
	 * The pages are prebuilt views. Each page object is the view itself, so isViewFromObject is an
	 * identity check. Views are only detached on destroy and stay in the list for reuse.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private void showVGA() {
		if (getPresetResolution() == 0) {
			tv_play_set_land_camera_type
					.setText(getString(R.string.qvga));
		} else if (getPresetResolution() == 2) {
			tv_play_set_land_camera_type.setText(getString(R.string.vga));
		} else if (getPresetResolution() == 4) {
			tv_play_set_land_camera_type
					.setText(getString(R.string.lvga));
		} else if (getPresetResolution() == 1) {
			// Preset 1 maps to QVGA for types 64 and 65 and to VGA for every other type. Values
			// not listed here leave the text unchanged.
			if (cameraType.equals("64") || cameraType.equals("65")) {
				tv_play_set_land_camera_type
						.setText(getString(R.string.qvga));
			} else {
				tv_play_set_land_camera_type.setText(getString(R.string.vga));
			}
		}
	}

	private void initCameraTool() {
		camera_tool = (GridView) findViewById(vstc.eye4zx.client.R.id.camera_tool);
		// Must run before the sizing below, because the width and the column count are read from
		// tool_CaremaDes.size().
		setProtCameraTool();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// Width in pixels for one row holding every tool item: 90dp per column plus 4dp of slack
		// each. For example, 5 items at density 2.0 give 5 * 94 * 2 = 940px.
		int gridviewWidth = (int) (tool_CaremaDes.size() * (90 + 4) * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		camera_tool.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
		camera_tool.setColumnWidth((int) (90 * density)); // 设置列表项宽
		camera_tool.setHorizontalSpacing(1); // 设置列表项水平间距
		camera_tool.setStretchMode(GridView.NO_STRETCH);
		camera_tool.setNumColumns(tool_CaremaDes.size()); // 设置列数量=列表集合数
		toolAdapter = new CameraToolViewAdapter(this, tool_CaremaDes);
		Log.d("kkkkk", "数据："+toolAdapter.toString());
		camera_tool.setAdapter(toolAdapter);
		camera_tool.setOnItemClickListener(new CameraToolonItemClick(
				tool_CaremaDes));
	}
	private List<RziInfraredDevice> RziInfraredDeviceList;// 存放该设备控制其他设备的数据
	private LinearLayout control_llt;
	private LinearLayout control_line1;
	private LinearLayout control_line2;
	/**
	 * 判断遥控 设备不支持时不显示红外插座控件
	 * */
	private void isRZICamera() {
		control_llt = (LinearLayout) findViewById(vstc.eye4zx.client.R.id.control_llt);
		control_line1 = (LinearLayout) findViewById(vstc.eye4zx.client.R.id.control_line1);
		control_line2 = (LinearLayout) findViewById(vstc.eye4zx.client.R.id.control_line2);
		if (!SystemVer.isSupportRzi(currentDid, getSystemVer(currentDid))
				&& !SystemVer.isSupportRzi_zigbee(currentDid,
						getSystemVer(currentDid))) {
			control_llt.setVisibility(View.GONE);
			control_line1.setVisibility(View.GONE);
			control_line2.setVisibility(View.GONE);
		} else {
			control_llt.setVisibility(View.VISIBLE);
			control_line1.setVisibility(View.VISIBLE);
			control_line2.setVisibility(View.VISIBLE);
			controlView = (GridView) findViewById(vstc.eye4zx.client.R.id.controlview);
			getRziDeviceData();// 查询该设备控制的红外插座数据
			// A supported device with no infrared devices stored still hides the rows, but
			// setSenceControlView below runs either way.
			if (RziInfraredDeviceList == null || RziInfraredDeviceList.size() <= 0) {
				control_llt.setVisibility(View.GONE);
				control_line1.setVisibility(View.GONE);
				control_line2.setVisibility(View.GONE);
			}
			setSenceControlView();
		}
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		// The background must be an AnimationDrawable, and connetion_anim_Image must be assigned
		// before onStart runs.
		animationDrawable = (AnimationDrawable) connetion_anim_Image
				.getBackground();
		animationDrawable.start();
	}

	private int wh, hei;

	private void initRealView() {
		cameraType65 = MySharedPreferenceUtil.getPackName(ICameraPlayActivity.this,
				strDID + "_cameratype", "-1");
		Log.e("vst", "摄像机类型:" + cameraType65);
		if ("65".equals(cameraType65))
			getMultiStreamValue(strDID);

		// A missing preference reads as "-1" and matches none of these, so cameraType keeps its
		// value and needInit stays true.
		if (cameraType65.equals("65") || cameraType65.equals("64")
				|| cameraType65.equals("0")) {
			needInit = false;
			cameraType = cameraType65;
		}
		Log.e("vst", "摄像机类型2:" + cameraType65);
		Log.e("vst", "initrealview **cameraType" + cameraType);

	}

	private void setMultiStreamValue(String uid, String cameratype) {
		SharedPreferences perPreferences = getSharedPreferences(uid + "_MultiStream",
				Context.MODE_PRIVATE);
		// Each uid gets its own preference file, with the uid itself as the key. commit() writes
		// synchronously.
		perPreferences.edit().putString(uid, cameratype).commit();
	}

	// 多码流的值固定为 "2"
	private String getMultiStreamValue(String uid) {
		getSharedPreferences(uid + "_MultiStream", Context.MODE_PRIVATE);
		String cmd = "2";

		return cmd;
	}

	private void buttomfindview() {
		back = (RelativeLayout) findViewById(com.pay.library.R.id.back);
		back.setOnClickListener(this);
		initCameraTool();
		isRZICamera();
	}

	/**
	 * Page order is fixed: the control page is always index 0, the see page comes next only when
	 * hasSeeCameraList is true, and the MP3 page is last. The index must be below the final page
	 * count.
	 */
	private void InitViewPager(int index) {
		// 加载控制界面
		viewPager = (ViewPager) findViewById(vstc.eye4zx.client.R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();

		prot_control_view = inflater.inflate(
				vstc.eye4zx.client.R.layout.play_camera_viewpager_protcontrol, null);
		viewsee = inflater.inflate(vstc.eye4zx.client.R.layout.play_camera_viewpager_see, null);
		viewmp3 = inflater.inflate(vstc.eye4zx.client.R.layout.play_camera_viewpager_mp3, null);
		views.add(prot_control_view);// 控制页面始终存在
		Log.e("vst", "hasSeeCameraList"+hasSeeCameraList);
		if (hasSeeCameraList)
			views.add(viewsee);
		if (SystemVer.isMP3Ver(currentDid, getSystemVer(currentDid))) {
			Log.e("CURRENTUID", currentDid);
			isBack = false;
			// isBack is cleared first so a stop flag left from an earlier run does not end the new
			// poll at once. Each call starts another polling thread.
			new Thread(new Getmap3Thread()).start();
			// tempValue must already be assigned before this method runs on an MP3 device.
			tempValue.setVisibility(View.VISIBLE);// MP3设备显示温度
			views.add(viewmp3);// 加载MP3页面
		} else if (SystemVer.isBaByVer(currentDid, getSystemVer(currentDid))) {
			Log.e("baby**************CURRENTUID", currentDid);
			isBayback = false;
			// This polls every 10 seconds until isBayback is set to true. The flag is cleared
			// first for the same reason as isBack.
			new Thread(new GetBabyThread(currentDid)).start();
		} else
			ll_camerapaly_c.setVisibility(View.GONE);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(index);
	}

	public int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 rounds positive results to the nearest sp. For example, 31px at scaledDensity
		// 2.0 gives 15.5 + 0.5, which is 16.
		return (int) (pxValue / fontScale + 0.5f);
	}

	private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// This compares only the language code, so any Chinese locale counts regardless of region.
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}

	// 控制初始化；
	private void initChildView() {
		// This reads views inflated in InitViewPager, so it must run after that method. viewsee
		// and viewmp3 are always inflated, so these lookups work even when those pages are not
		// shown.
		prot_funGridView = (GridView) prot_control_view
				.findViewById(vstc.eye4zx.client.R.id.prot_gridview_caremades);
		cameralist_GridView = (GridView) viewsee.findViewById(vstc.eye4zx.client.R.id.see_gridview);

		if (hasSeeCameraList) {
			// 数据是使用Map形式来保存的
			listAdapter = new CameraSeeListViewAdapter(this, wh, hei, isZh(),
					listItems, this);
			cameralist_GridView.setNumColumns(2);
			cameralist_GridView.setAdapter(listAdapter);
		}
		setProtFuntion();
		mProtFuntionAdapter = new ProtFuntionAdapter(ICameraPlayActivity.this,
				prot_CaremaDes);
		prot_funGridView.setNumColumns(2);
		prot_funGridView.setAdapter(mProtFuntionAdapter);
		prot_funGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 防止Item间灰色
		prot_funGridView.setOnItemClickListener(this);

		mp3_moveImage = (ImageView) viewmp3.findViewById(vstc.eye4zx.client.R.id.mp3_move);

		mp3_moveImage.setBackgroundResource(vstc.eye4zx.client.R.drawable.mp3_moving);
		mp3_gif = (AnimationDrawable) mp3_moveImage.getBackground();
		// The MP3 animation starts stopped.
		mp3_gif.stop();

		tamp = (ImageView) viewmp3.findViewById(vstc.eye4zx.client.R.id.tamptext);
		tamp.setOnClickListener(this);

		mp3play_pause = (ImageView) viewmp3.findViewById(vstc.eye4zx.client.R.id.mp3_play_pause);
		mp3previous = (ImageView) viewmp3.findViewById(vstc.eye4zx.client.R.id.mp3_previous);
		mp3next = (ImageView) viewmp3.findViewById(vstc.eye4zx.client.R.id.mp3_next);
		mp3_seekBar = (SeekBar) viewmp3.findViewById(vstc.eye4zx.client.R.id.mp3_progress);
		mp3_seekBar.setOnSeekBarChangeListener(this);
		// The seek bar range is 0 to 30.
		mp3_seekBar.setMax(30);

		mp3play_pause.setOnClickListener(this);
		mp3previous.setOnClickListener(this);
		mp3next.setOnClickListener(this);
	}

	private void getCameraParams(String currentDid) {
		NativeCaller.PPPPGetSystemParams(currentDid, 2);
		NativeCaller.PPPPGetSystemParams(strDID, 22);
		NativeCaller.PPPPGetSystemParams(strDID, 4);
	}




	class Getmap3Thread implements Runnable {
		@Override
		public void run() {
			while (!isBack) {
				String cmd = "trans_cmd_string.cgi?cmd=2000&command=8&loginuse="
						+ camerauser + "&loginpas=" + pwd;
				NativeCaller.TransferMessage(currentDid,
						cmd, 1);
				try {
					// An interrupt only cuts the current wait short. The loop ends only when
					// isBack is set to true.
					Thread.sleep(1 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	class GetBabyThread implements Runnable {
		/**
		 * This copy shadows the activity's currentDid, so the poll stays on the device it was
		 * started for even if the outer field changes later.
		 */
		String currentDid = null;

		GetBabyThread(String currentDid) {
			this.currentDid = currentDid;
		}

		@Override
		public void run() {
			while (!isBayback) {
				String cmd = "trans_cmd_string.cgi?cmd=2001&command=0&loginuse=" + camerauser
						+ "&loginpas=" + pwd;
				NativeCaller.TransferMessage(currentDid,
						cmd, 1);
				try {
					Thread.sleep(10 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
