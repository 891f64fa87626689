/*
 * Shows one smart plug's on/off switch and its timed schedule list, and sends on, off and schedule
 * commands. With a nonzero "mac" extra the screen binds SmartHomeService and sends every packet
 * through autoBinder, which exists only after onServiceConnected. It polls the plug's state each
 * second while started, and reply listeners update shared fields and post to the handler so the
 * switch is redrawn on the UI thread. Without a mac it reads a UID and device extras and sends
 * JSON commands through NativeCaller. The list rows come from TimeDao records, while device slots
 * parsed from task replies are kept separately in lists.
 */
package vstc.eye4zx.client;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bean.PulgTimeBean;
import com.example.smartlife.dao.TimeDao;
import com.example.smartlife.util.Json;
import com.dralenex.swipemenulistview.SwipeMenu;
import com.dralenex.swipemenulistview.SwipeMenuCreator;
import com.dralenex.swipemenulistview.SwipeMenuItem;
import com.dralenex.swipemenulistview.SwipeMenuListView;

import elle.home.database.OneDev;
import elle.home.hal.sdk.SmartHomeService;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.protocol.PacketTaskFun;
import elle.home.protocol.PlugControlPacket;
import elle.home.protocol.TaskFun;
import elle.home.publicfun.DataExchange;
import elle.home.utils.ViewHolder;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vstc.eye4zx.BaseActivity;
import vstc2.nativecaller.NativeCaller;

public class PlugSettingActivity extends BaseActivity
{

// ================================================================================================
	private String UID;
	/**
	 * Filled only in the UID branch of onCreate; changColorCommand passes them to
	 * Json.getFacilitySetting2.
	 */
	public String dev_did;
	public String dev_name;
	public String rf_type;
	public String dev_type;
	public String dev_ver;
	
	private RelativeLayout timing;

// ================================================================================================

	public String	TAG					= "PlugActivity";

	/**
	 * Counts consecutive null status replies; set to 0 in onCreate and on every non-null reply.
	 */
	private int		reCount				= 0;

	private Dialog	dialog;

	private Vibrator vibrator;
	/**
	 * Vibration length in milliseconds, used on each ACTION_DOWN of the back area and the switch.
	 */
	private int		vibarator_time		= 50;

	private RelativeLayout leftbtn;						// 按钮触发区域

	private TextView			titletext;

	private View				view;

	/**
	 * Starts empty; the mac branch replaces it with the stored record, whose remote address, type
	 * and ver feed every packet.
	 */
	private OneDev dev					= new OneDev();							// 操作的dev信息，在信息变动

	private SwipeMenuListView			mListView;

	private ArrayList<PulgTimeBean>		list;

	private mBaseAdapter				madAdapter;
	
	// 连接状态，从上一个Activity传递过来
	public int connectStatus;

	// 设备ip地址
	public InetAddress conip;

	// 连接端口 服务器端口
	public int conport;

	// 用于设备udpcheck的发包和接收
	private SmartHomeService.AutoBinder autoBinder;

	/**
	 * 插座新协议，获取时间段列表请求回复监听处理
	 */
	OnRecvListener taskListener = new OnRecvListener()
	{

		@Override
		public synchronized void OnRecvData(PacketCheck packetcheck)
		{
			// Synchronized so that two replies cannot rebuild lists and mEmptyIndex at the same
			// time.
			if (packetcheck != null)
			{
				byte[] datas = packetcheck.xdata;
				// xdata starts with a code that must lie in 101..124; anything else sends the time
				// zone instead, and that reply asks for the list again.
				if (datas[0] < 101
						|| datas[0] > 124)
				{
					setTimeZone();//设置时间时区
					return;
				}
				
				lists.clear();
				mEmptyIndex = -1;
				int index = 0;// 时间段编号num
				// Slots start at offset 5, five bytes each: day, hour, min, second, fun. The
				// condition keeps only whole slots; with xdatalen 20 the slots start at 5, 10 and
				// 15, and 20 stops the loop.
				for (int i = 5; i + 4 < packetcheck.xdatalen; i += 5)
				{
					byte day = datas[i];
					byte hour = datas[i + 1];
					byte min = datas[i + 2];
					byte second = datas[i + 3];
					byte fun = datas[i + 4];
					// A slot with day 0 or hour 0xff is empty; only the first empty slot's index
					// is kept, and mEmptyIndex stays -1 if every slot is used.
					if (day == 0 || hour == (byte) 0xff)// 代表此组时间为空，记录下标，添加时刻添加
					{
						if (mEmptyIndex == -1)
						{
							mEmptyIndex = index;
						}
					} else
					{
						TaskFun taskFun = new TaskFun((byte) index, hour, min, second, fun, day);
						lists.add(taskFun);

					}
					// index counts empty slots too, so each TaskFun keeps the slot number the
					// device uses.
					index++;
				}
				
			} else
			{
				lists.clear();
			}
			notifyListChanged();
		}

		/**
		 * 通知改变列表
		 */
		private void notifyListChanged()
		{
			// runOnUiThread moves the adapter refresh onto the UI thread, whatever thread delivers
			// the reply.
			runOnUiThread(new Runnable()
			{
				
				@Override
				public void run()
				{
					madAdapter.notifyDataSetChanged();
				}
			});
			
		}
	};
	OnRecvListener recvListener = new OnRecvListener()
	{

		@Override
		public void OnRecvData(PacketCheck packetcheck)
		{
			Log.d(TAG, "收到插座发出信息的回掉");
			System.out.println(packetcheck == null);
			if (packetcheck == null)
			{
				// A missing reply points conip and conport at the device's remote address, so
				// later packets built from them, including the next poll, go there.
				if (packetcheck == null)
				{
					conip = dev.remoteip;
					conport = dev.remoteport;
				}
			}

			if (packetcheck != null)
			{
				if (dialog != null)
					dialog.dismiss();
				reCount = 0;

				Log.d(TAG, DataExchange.byteArrayToHexString(packetcheck.data));
				// xdata[0] nonzero means the plug is on; xdata[1] and xdata[6] set the two
				// schedule flags.
				if (packetcheck.xdata[0] == 0)
				{
					plugStatus = false;
				} else
				{
					plugStatus = true;
				}
				if (packetcheck.xdata[1] != 0)
				{
					isSetOpen = true;
				} else
				{
					isSetOpen = false;
				}

				if (packetcheck.xdata[6] != 0)
				{
					isSetClose = true;
				} else
				{
					isSetClose = false;
				}
				System.out.println(plugStatus + ":" + isSetOpen + ":" + isSetClose);
				// Message 0 lets the handler redraw the switch on the UI thread.
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			} else
			{
				// 10次加载不如，提示
				System.out.println(reCount);
				// Polling replies every second, so after more than ten null replies in a row the
				// dialog closes and the activity finishes through handler message 1. reCount is
				// reset by each reply.
				if (reCount >= 10 && dialog != null)
				{
					dialog.dismiss();
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
				reCount++;
			}

		}
	};

	/**
	 * 插座新协议，编辑任务条目请求回复监听处理
	 */
	OnRecvListener editListener = new OnRecvListener()
	{

		@Override
		public void OnRecvData(PacketCheck packetcheck)
		{
			getCheckList();
		}
	};
	ImageView plugBtn;
	Drawable plugOndraw;
	Drawable plugOffdraw;
	Drawable plugOnPressdraw;
	Timer timer;
	boolean plugStatus;
	boolean isSetOpen;
	boolean isSetClose;
	boolean isFresh;
	boolean setOpenOrClose;

	/**
	 * 获取新插座时间段列表
	 */
	private List<TaskFun> lists = new ArrayList<TaskFun>(5);
	// 计时器更新
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				// The image is compared by identity with the drawables loaded in onCreate; only
				// when it changes is it swapped and the task list read again, so steady polls send
				// no list query.
				if (plugStatus)
				{
					if (plugBtn.getDrawable() != plugOndraw)
					{
						plugBtn.setImageDrawable(plugOndraw);
						getCheckList();
					}
				} else
				{
					if (plugBtn.getDrawable() != plugOffdraw)
					{
						plugBtn.setImageDrawable(plugOffdraw);
						getCheckList();
					}
				}

				break;
			case 1:
				// Reached after more than ten null replies in a row.
				Toast.makeText(PlugSettingActivity.this, R.string.login_time_timeout, Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				break;
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean mbReturn;
		// Only the first back press acts: it closes the dialog and the screen; key repeats and
		// other keys go to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{
			if (dialog != null)
			{
				dialog.dismiss();
			}
			finish();
			mbReturn = true;
		} else
		{
			mbReturn = super.onKeyDown(keyCode, event);
		}
		return mbReturn;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		// The loading dialog cannot be cancelled. It closes on the first non-null status reply, on
		// back, or on timeout; a screen opened with a UID asks no status and closes it at once.
		dialog = createLoadingDialog(this);
		dialog.show();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dev_plug);

		Intent intent = getIntent();
		reCount = 0;
		// Defaults to 0 when the extra is absent, which selects the UID branch below.
		dev.mac = intent.getLongExtra("mac", 0);
		
		leftbtn = (RelativeLayout) findViewById(R.id.re);
		plugBtn = (ImageView) findViewById(R.id.img_switch);
		plugOndraw = getResources().getDrawable(R.drawable.smartlife_plug_open);
		plugOnPressdraw = getResources().getDrawable(R.drawable.smartlife_plug_open);
		plugOffdraw = getResources().getDrawable(R.drawable.smartlife_plug_close);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// A mac of 0 means no "mac" extra was passed. That branch uses UID and NativeCaller
		// instead of the bound service, the timer or TimeDao, and waits for no status reply.
		if (dev.mac != 0)
		{
			dev = dev.getFromDatabase(dev.mac, this);
			userBindService();
			connectStatus = intent.getIntExtra("connect", 0);
			// Status 2 sends to the device's stored remote address; any other value broadcasts on
			// port 5880.
			if (connectStatus == 2)
			{
				conip = dev.remoteip;
				conport = dev.remoteport;
			} else
			{
				try
				{
					conip = InetAddress.getByName("255.255.255.255");
					conport = 5880;
				} catch (UnknownHostException e)
				{
					e.printStackTrace();
				}
			}
			Log.d(TAG, "传输状态:" + connectStatus);
			leftbtn = (RelativeLayout) findViewById(R.id.re);
			plugBtn = (ImageView) findViewById(R.id.img_switch);
			// The screen starts on the closed image; the first status reply redraws it through
			// message 0 and reads the task list.
			plugBtn.setImageDrawable(getResources().getDrawable(R.drawable.smartlife_plug_close));
			plugStatus = true;
			isFresh = true;
			timing = (RelativeLayout) findViewById(R.id.timing);
			timing.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The timing screen gets the same mac, address and port this screen sends to.
					Intent intent = new Intent(PlugSettingActivity.this, PulgSettingTimingActivity.class);
					intent.putExtra("mac", dev.mac);
					intent.putExtra("ip", conip);
					intent.putExtra("port", conport);
					startActivity(intent);
				}
			});
			Log.d(TAG, "plug ip:" + conip.toString() + " port:" + conport);
			Log.d(TAG, "devmac" + dev.mac + " mac:" + dev.mac + " name:" + dev.devname);

			initViews();

		}
		else
		{
			
			Intent intentUID = getIntent();
			
			// UID mode: none of these values is read from the database.
			UID = intentUID.getStringExtra("UID");
			dev_did = intentUID.getStringExtra("dev_did");
			dev_name = intentUID.getStringExtra("dev_name");
			rf_type = intentUID.getStringExtra("rf_type");
			dev_type = intentUID.getStringExtra("dev_type");
			dev_ver = intentUID.getStringExtra("dev_ver");
			plugBtn.setImageDrawable(plugOffdraw);
			dialog.dismiss();
		}
		// Returning true keeps the touch stream here so the up event arrives; the screen closes on
		// up or cancel.
		leftbtn.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					vibrator.vibrate(vibarator_time);
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					finish();
				}
				return true;
			}
		});
		plugBtn.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					vibrator.vibrate(vibarator_time);
					// The pressed image stays until the up event below replaces it.
					plugBtn.setImageDrawable(plugOnPressdraw);
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					// The button sends the opposite of plugStatus. plugStatus itself changes when
					// a later check reply arrives in recvListener; a screen opened with a UID gets
					// no reply, so there it changes, with the image, as the command is sent.
					if (plugStatus)
					{
						plugBtn.setImageDrawable(plugOndraw);
						
						if(UID == null)
						{
							PlugControlPacket plugpacket = new PlugControlPacket(conip, conport);
							if (!conip.toString().equals("/255.255.255.255"))
						{
							Log.d(TAG, "插座场景执行为远程");
							plugpacket.setPacketRemote(true);
						}
						plugpacket.plugOff(DataExchange.longToEightByte(dev.mac), recvListener);
						// Commands use importance 2, while the one-second polls in onStart use 1.
						plugpacket.setImportance(2);
						autoBinder.addPacketToSend(plugpacket);
							
						}else
						{
							changColorCommand("close");
							plugStatus = false;
							plugBtn.setImageDrawable(plugOffdraw);
						}
						
					} else
					{
						plugBtn.setImageDrawable(plugOffdraw);
						
						if(UID == null)
						{
						PlugControlPacket plugpacket = new PlugControlPacket(conip, conport);
						if (!conip.toString().equals("/255.255.255.255"))
						{
							Log.d(TAG, "插座场景执行为远程");
							plugpacket.setPacketRemote(true);
						}
						plugpacket.plugOn(DataExchange.longToEightByte(dev.mac), recvListener);
						plugpacket.setImportance(2);
						autoBinder.addPacketToSend(plugpacket);
						}else
						{
							changColorCommand("open");
							plugStatus = true;
							plugBtn.setImageDrawable(plugOndraw);
						}
					}
				}
				return true;
			}
		});

	}

	/**
	 * Builds the JSON command with cmd "111", fun "status", key "0" and the given status ("open"
	 * or "close"), sends it to UID through NativeCaller, and returns it; the callers here ignore
	 * the return value.
	 */
	protected String changColorCommand(String status) 
	{
		String cmd = "111";
		String fun = "status";
		String key = "0";
		String cmdFactoryOpen = Json.getFacilitySetting2(cmd, rf_type, dev_did, dev_type, dev_ver, key, fun, status);
		NativeCaller.TransferMessage(UID, cmdFactoryOpen, 1);
		return cmdFactoryOpen;
	}

	/**
	 * 发包设置插座的时区
	 */
	protected void setTimeZone() {
		// The reply, whatever it is, triggers a fresh list query, so the list is read again after
		// the time zone is set.
		PacketTaskFun mFun = getTaskFunPacket();
		mFun.setTimeZone(DataExchange.longToEightByte(dev.mac), dev.type,dev.ver, new OnRecvListener(){

			@Override
			public void OnRecvData(PacketCheck packetcheck) {
				getCheckList();		//重新获取任务列表
			}
		});
		autoBinder.addPacketToSend(mFun);
	}

	/**
	 * 获得数据包
	 * 
	 * @return
	 */
	private PacketTaskFun getTaskFunPacket() {
		// Shared builder for schedule packets: same target as the switch, remote unless
		// broadcasting, importance 2.
		PacketTaskFun mFun = new PacketTaskFun(conip, conport);
		if (!conip.toString().equals("/255.255.255.255")) {
			Log.d(TAG, "插座场景执行为远程");
			mFun.setPacketRemote(true);
		}
		mFun.setImportance(2);
		return mFun;
	}

	/**
	 * 查询时间段列表
	 */
	private void getCheckList() 
	{
		// Needs autoBinder, so the first call comes from onServiceConnected; the reply is parsed
		// by taskListener.
		PacketTaskFun mFun = getTaskFunPacket();
		mFun.getCheckList(DataExchange.longToEightByte(dev.mac), dev.type,dev.ver, taskListener);
		autoBinder.addPacketToSend(mFun);
	}

	/**
	 * 删除一个任务时，只需发送时间为无效的数据即可 任务是否无效直接判断时间即可
	 */
	public void editOneTask(TaskFun task)
	{
		PacketTaskFun mFun = getTaskFunPacket();
		mFun.editOneTask(DataExchange.longToEightByte(dev.mac), dev.type, dev.ver, editListener, task);
		autoBinder.addPacketToSend(mFun);
	}

	private void initViews()
	{
		// Runs only in the mac branch, so mListView and madAdapter stay null in UID mode.
		mListView = (SwipeMenuListView) findViewById(R.id.dev_plug_List_view);
		madAdapter = new mBaseAdapter();
		TimeDao dao = new TimeDao(PlugSettingActivity.this);
		// Records are stored under the mac written as a decimal string.
		list = dao.getAll(dev.mac + "");
		madAdapter.setData(list);
		mListView.setAdapter(madAdapter);
		SwipeMenuCreator creator = new SwipeMenuCreator()
		{

			@Override
			public void create(SwipeMenu menu)
			{
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		mListView.setMenuCreator(creator);
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
		{
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index)
			{
				switch (index)
				{
				case 0:

					// When the device list has an entry at this position, that slot is rewritten
					// with all zeros; day 0 makes it read back as empty in taskListener.
					if (lists.size() > position)
					{
						TaskFun tmp = (TaskFun) lists.get(position);
						TaskFun task = new TaskFun(tmp.num, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,	(byte) 0x00);
						editOneTask(task);
						Toast.makeText(PlugSettingActivity.this, R.string.sensor_delete_success, Toast.LENGTH_SHORT).show();
					}
					Log.i(TAG, list.size() + ":" + list.get(position).endHour + ":" + list.get(position).endMin);
					Log.i(TAG, list.size() + ":" + list.get(position).startHour + ":" + list.get(position).startmin);
					// The local record at the same position is deleted from the database and
					// memory, and the adapter takes a fresh copy.
					dao.delete(list.get(position));
					list.remove(position);
					madAdapter.setData(list);
					break;
				}
			}
		});
		// set item click listener
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				showTimePicker();
				// mItemClickIndex is set after showTimePicker returns.
				mItemClickIndex = position;
			}
		});
	}
	/**
	 * 新建条目的下标
	 */
	private int mEmptyIndex = -1;
	/**
	 * 目前编辑任务的条目
	 */
	private int mItemClickIndex = -1;
	/**
	 * 时间选择
	 */
	protected void showTimePicker()
	{
	}
	
	private int dp2px(int dp)
	{
		// Converts density-independent pixels to pixels and truncates; 90 dp at density 2.0 gives
		// 180 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	/**
	 * 得到自定义的progressDialog
	 * 
	 * @param context
	 * @return
	 */
	public static Dialog createLoadingDialog(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView view = (TextView) v.findViewById(R.id.tipTextView);
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
		return loadingDialog;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (UID == null) {
			{
				timer = new Timer();
				TimerTask timetask = new TimerTask() {

					@Override
					public void run() {
						PlugControlPacket plugpacket = new PlugControlPacket(conip, conport);
						if (!conip.toString().equals("/255.255.255.255")) {
							Log.d(TAG, "插座场景执行为远程");
							plugpacket.setPacketRemote(true);
						}
						plugpacket.plugCheck(DataExchange.longToEightByte(dev.mac), recvListener);
						plugpacket.setImportance(1);

						// Until the service connects autoBinder is null and that tick's poll is
						// not sent.
						if (autoBinder != null) {
							autoBinder.addPacketToSend(plugpacket);
						}

					}
				};
				// First poll after 500 ms, then every 1000 ms; replies go to recvListener.
				timer.schedule(timetask, 500, 1000);
			}
		}
	}

	@Override
	protected void onStop()
	{
		if (timer != null)
		{
			// Stops polling while the screen is not visible.
			timer.cancel();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		// UID is null only in the mac branch, the one that called bindService.
		if(UID == null)
		userUnbindService();
		super.onDestroy();
	}
	/**
	 * 绑定服务
	 */
	private void userBindService()
	{
		Intent bindIntent = new Intent(this, SmartHomeService.class);
		// The result of bindService is boxed and not used.
		Boolean.valueOf(bindService(bindIntent, connection, BIND_AUTO_CREATE));
	}

	/**
	 * 解绑服务
	 */
	private void userUnbindService()
	{
		unbindService(connection);
	}

	private ServiceConnection connection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			// Stores the binder, registers the device with the UDP check line, then sends the
			// first list query.
			autoBinder = (SmartHomeService.AutoBinder) service;
			autoBinder.getUdpCheckLine().addOneDev(dev);
			getCheckList();
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the records on each resume so changes made on the timing screen appear; skipped
		// in UID mode, where madAdapter was never made.
		if(UID == null)
		{
			TimeDao dao = new TimeDao(PlugSettingActivity.this);
			list = dao.getAll(dev.mac + "");
			madAdapter.setData(list);
		}
	}
	class mBaseAdapter extends BaseAdapter
	{
		/**
		 * The adapter keeps its own copy; setData(null) keeps the old rows but still refreshes.
		 */
		private ArrayList<PulgTimeBean>	beans	= new ArrayList<PulgTimeBean>();

		public void setData(ArrayList<PulgTimeBean> data)
		{
			if (data != null)
			{
				beans.clear();
				beans.addAll(data);
			}
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.smartlife_dev_plug_item, null);
			}
			if (position < beans.size())
			{
				PulgTimeBean bean = beans.get(position);

				TextView mTextView = (TextView) ViewHolder.get(convertView, R.id.smartlife_plug_timing_starttime);
				// Hour and minute both "-1" mark an unset time and show as blank.
				if(bean.startHour.equals("-1") && bean.startmin.equals("-1"))
				{
					mTextView.setText("");
				}
				else
				{
					mTextView.setText(bean.startHour + ":" + bean.startmin);
				}
				mTextView = (TextView) ViewHolder.get(convertView, R.id.smartlife_plug_timing_endtime);
				if("-1".equals(bean.endHour) && bean.endMin.equals("-1"))
				{
					mTextView.setText("");
				}
				else
				{
					mTextView.setText(bean.endHour + ":" + bean.endMin);
				}
				TextView mTextView1 = (TextView) ViewHolder.get(convertView, R.id.smartlife_plug_timing);
				// day is a bitmask from 0x01 to 0x40; each set bit appends plug_one to plug_seven
				// in order, so "5" (0x05) shows plug_one then plug_three.
				int day = Integer.parseInt(bean.day);
				StringBuffer buffer = new StringBuffer();
				if((day & 0x01) != 0){
					String mon=getString(R.string.plug_one);
					buffer.append(mon);
				}
				if((day & 0x02) != 0){
					String tue =getString(R.string.plug_two);
					buffer.append(tue);
				}
				if((day & 0x04) != 0){
					String wed=getString(R.string.plug_three);
					buffer.append(wed);
				}
				if((day & 0x08) != 0){
					String thu=getString(R.string.plug_four);
					buffer.append(thu);
				}
				if((day & 0x10) != 0){
					String fri=getString(R.string.plug_five);
					buffer.append(fri);
				}
				if((day & 0x20) != 0){
					String sat=getString(R.string.plug_six);
					buffer.append(sat);
				}
				if((day & 0x40) != 0){
					String sun=getString(R.string.plug_seven);
					buffer.append(sun);
				}

				mTextView1.setText(buffer);

			}
			return convertView;
		}

		@Override
		public long getItemId(int position)
		{
			// Rows have no stable ids, so the position is used.
			return position;
		}

		@Override
		public PulgTimeBean getItem(int position)
		{
			return beans.get(position);
		}

		@Override
		public int getCount()
		{
			return beans.size();
		}
	}
}
