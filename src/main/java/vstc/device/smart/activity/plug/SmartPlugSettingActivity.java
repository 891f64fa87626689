/*
 * Shows a smart plug's on/off state and its timed schedule, and lets the user switch it. onCreate
 * reads the device identity from the Intent. A nonzero mac, or one parsed from the mac32 string,
 * selects the local path: the device address comes from the database and schedule rows from
 * SmartTimeDaoTool. Otherwise UID and the dev_* extras select a remote path that sends JSON status
 * commands through RemoteBp. Local packets go through the AutoBinder set when SmartHomeService
 * connects; a 2-second Timer polls the plug, recvListener stores the reply in plugStatus, and the
 * Handler repaints the button.
 */
package vstc.device.smart.activity.plug;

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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import elle.home.database.OneDev;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.protocol.PacketTaskFun;
import elle.home.protocol.PlugControlPacket;
import elle.home.protocol.TaskFun;
import elle.home.publicfun.DataExchange;
import elle.home.utils.ViewHolder;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.activity.light.SmartLightSettingInfoActivity;
import com.example.bean.PulgTimeBean;
import vstc.device.smart.db.SmartTimeDaoTool;
import vstc.device.smart.publicfun.LogPrintf;
import vstc.device.smart.remote.RemoteBp;
import elle.home.hal.sdk.SmartHomeService;
import vstc.device.smart.utils.SmartJson;
import com.dralenex.swipemenulistview.SwipeMenu;
import com.dralenex.swipemenulistview.SwipeMenuCreator;
import com.dralenex.swipemenulistview.SwipeMenuItem;
import com.dralenex.swipemenulistview.SwipeMenuListView;

/**
 *插座
 */
public class SmartPlugSettingActivity extends SmartGlobalActivity {
	/**
	 * Chooses what a tap sends: when true, the release handler sends plugOff locally or "open"
	 * remotely. recvListener sets it from the first byte of each poll reply.
	 */
	boolean plugStatus;
	public String TAG = "PlugActivity";
	private RelativeLayout leftbtn;
	private ImageView plugBtn;
	private View view;

	/**
	 * Stays null until onServiceConnected, and every send checks it, so packets built before
	 * binding are dropped rather than queued.
	 */
	private SmartHomeService.AutoBinder autoBinder;

	/**
	 * Copied from the database record; stays null on the remote path or when the lookup finds
	 * nothing, and every local send is skipped while it is null.
	 */
	public InetAddress conip;
	public int conport, connectStatus;

	Drawable plugOndraw, plugOnPressdraw, plugOffdraw;
	boolean setOpenOrClose;
	boolean isSetOpen, isSetClose;
	private TextView titletext;
	/**
	 * Device identifier; DataExchange.longToEightByte turns it into the eight bytes every packet
	 * carries. A value of zero after onCreate selects the remote path.
	 */
	private long mac;
	private byte type;

	Timer timer;

	private OneDev dev = new OneDev();
	private String devname;
	boolean isFresh;
	private ImageView setting_iv;
	private Context mContext;
	private String UID;
	public String dev_did;
	private String mac32;
	private String did;
	public String rf_type;
	public String dev_type;
	public String dev_ver;
	public String dev_name;
	private RelativeLayout timing;
	private Vibrator vibrator;
	/**
	 * Vibration length in milliseconds for each button press.
	 */
	private int vibarator_time = 50;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat-count check means only the first event of a held back key finishes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			SmartPlugSettingActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_activity_dev_plug);
		mContext = this;
		Intent it = this.getIntent();
		reCount = 0;

		leftbtn = (RelativeLayout) findViewById(R.id.re);
		plugBtn = (ImageView) findViewById(R.id.img_switch);
		userBindService();

		// The button starts out showing the closed image with plugStatus true until the first poll
		// reply corrects both.
		plugBtn.setImageDrawable(getResources().getDrawable(R.drawable.smart_life_plug_close));
		plugStatus = true;

		plugOndraw = getResources().getDrawable(R.drawable.smart_life_plug_open);
		// The pressed image is the same resource as the open image, so pressing always shows the
		// open picture.
		plugOnPressdraw = getResources().getDrawable(R.drawable.smart_life_plug_open);
		plugOffdraw = getResources().getDrawable(R.drawable.smart_life_plug_close);

		mac = it.getLongExtra("mac", 0);
		type = it.getByteExtra("type", (byte) 0);
		devname = it.getStringExtra("devname");
		if (devname == null) {
			devname = getResources().getString(R.string.smart_life_sit);
		}
		mac32 = it.getStringExtra("mac32");
		// Upper-case hex of the mac, e.g. mac 6699 gives "1A2B".
		did = Long.toHexString(mac).toUpperCase();
		LogPrintf.info("device", "mac=" + mac + ", devname=" + devname + ", mac32=" + mac32 + ", type=" + type);
		// mac32 is read as comma-separated key=value pairs; the last pair containing "MAC" wins
		// and its text after the first '=' is parsed as decimal, e.g. "ID=5,MAC=123456" gives mac
		// 123456.
		if (mac == 0 && (mac32 != null && !mac32.isEmpty())) {
			String mac321 = "";
			try {
				String res[] = mac32.split(",");
				for (String res1 : res) {
					LogPrintf.info("device", "res=" + res1);
					if (res1.indexOf("MAC") != -1) {
						mac321 = res1.substring(res1.indexOf("=") + 1);
						LogPrintf.info("device", "mac321=" + mac321);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (mac321 != null && !mac321.isEmpty()) {
				mac = Long.valueOf(mac321);
			}
		}
		if (mac != 0) {
			// getFromDatabase may return null, in which case conip stays null and local taps and
			// polls send nothing.
			dev = dev.getFromDatabase(mac, this);
			connectStatus = it.getIntExtra("connect", 0);
			if (null != dev) {
				conip = dev.remoteip;
				conport = dev.remoteport;
			}
			isFresh = true;
			// The vibrator and schedule list are set up only on the local path, so remote-path
			// taps give no vibration.
			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			timing = (RelativeLayout) findViewById(R.id.timing);
			initViews();
		} else {
			UID = it.getStringExtra("UID");
			dev_did = it.getStringExtra("dev_did");
			dev_name = it.getStringExtra("dev_name");
			rf_type = it.getStringExtra("rf_type");
			dev_type = it.getStringExtra("dev_type");
			dev_ver = it.getStringExtra("dev_ver");
		}
		// Vibrates on press and finishes on release or cancel; returning true consumes every event
		// so no click is delivered as well.
		leftbtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (vibrator != null) {
						vibrator.vibrate(vibarator_time);
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					SmartPlugSettingActivity.this.finish();
				}
				return true;
			}
		});
		plugBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (vibrator != null) {
						vibrator.vibrate(vibarator_time);
					}
					plugBtn.setImageDrawable(plugOnPressdraw);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (plugStatus) {
						plugBtn.setImageDrawable(plugOndraw);
						// With no UID a packet is queued and plugStatus waits for recvListener; on
						// the remote path no reply arrives, so plugStatus is flipped at once after
						// sending the command.
						if (UID == null) {
							if (conip != null) {
								PlugControlPacket packet = new PlugControlPacket(conip, conport);
								if (!conip.toString().equals("/255.255.255.255")) {
									Log.d(TAG, "插座场景执行为远程");
									packet.setPacketRemote(true);
								}
								packet.plugOff(
										DataExchange.longToEightByte(mac),
										recvListener);
								// Taps use importance 2, higher than the importance 1 of the
								// periodic poll.
								packet.setImportance(2);
								if (null != autoBinder) {
									autoBinder.addPacketToSend(packet);
								}
							}
						} else {
							changColorCommand("open");
							plugStatus = false;
						}


					} else {
						plugBtn.setImageDrawable(plugOffdraw);
						if (UID == null) {
							if (conip != null) {
								PlugControlPacket packet = new PlugControlPacket(conip, conport);
								if (!conip.toString().equals("/255.255.255.255")) {
									Log.d(TAG, "插座场景执行为远程");
									packet.setPacketRemote(true);
								}
								packet.plugOn(
										DataExchange.longToEightByte(mac), recvListener);
								packet.setImportance(2);
								if (null != autoBinder) {
									autoBinder.addPacketToSend(packet);
								}
							}
						} else {
							changColorCommand("close");
							plugStatus = true;
						}

					}


				}

				return true;

			}
		});
		setting_iv = (ImageView) findViewById(R.id.setting_iv);
		setting_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The settings screen gets a fresh OneDev holding only mac, type and name;
				// onActivityResult finishes this screen when that request returns RESULT_OK.
				Intent it = new Intent(mContext, SmartLightSettingInfoActivity.class);
				OneDev dev = new OneDev();
				dev.mac = mac;
				dev.type = type;
				dev.devname = devname;
				it.putExtra("dev", dev);
				startActivityForResult(it, 0x3EF);

			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0x3EF && RESULT_OK == resultCode) {
			finish();
		}
		// Result code 100 reloads the schedule list from the database.
		if (resultCode == 100) {
			LogPrintf.info("device", "dev=" + dev);
			initViews();
		}

	}

	/**
	 * Builds the JSON only when all four dev_* fields are present and sends it only when UID is
	 * set; an empty string is returned when nothing was built.
	 */
	protected String changColorCommand(String s) {
		String command = "";
		if (rf_type != null && dev_did != null && dev_type != null && dev_ver != null) {
			command = SmartJson.getFacilitySetting2("111", rf_type, dev_did, dev_type, dev_ver, "0", "status", s);
		}
		if (UID != null && !command.isEmpty()) {
			RemoteBp.NativeCallerTransferMessage(UID, command, 1);
		}
		return command;

	}

	// 设置时区
	protected void setTimeZone() {
		// Reached from taskListener when a reply is not a task list; the reply to this packet
		// triggers getCheckList again, so the list is re-requested after the time zone is set.
		PacketTaskFun taskFun = getTaskFunPacket();
		taskFun.setTimeZone(DataExchange.longToEightByte(mac), type, (byte) 0, new OnRecvListener() {

			@Override
			public void OnRecvData(PacketCheck check) {
				getCheckList();
			}
		});
		if (null != autoBinder) {
			autoBinder.addPacketToSend(taskFun);
		}
	}

	/**
	 * Returns null when no address is known, and marks the packet remote unless it targets the
	 * broadcast address.
	 */
	private PacketTaskFun getTaskFunPacket() {
		if (conip == null) {
			return null;
		}
		PacketTaskFun taskFun = new PacketTaskFun(conip, conport);
		if (!conip.toString().equals("/255.255.255.255")) {
			Log.d(TAG, "插座场景执行为远程");
			taskFun.setPacketRemote(true);
		}
		taskFun.setImportance(2);
		return taskFun;
	}

	/**
	 * Asks the device for its task slots; the reply is parsed by taskListener.
	 */
	private void getCheckList() {
		PacketTaskFun taskFun = getTaskFunPacket();
		if (taskFun != null) {
			taskFun.getCheckList(DataExchange.longToEightByte(mac), type, (byte) 0, taskListener);
			if (null != autoBinder) {
				autoBinder.addPacketToSend(taskFun);
			}
		}
	}

	/**
	 * The reply goes to editListener, which calls getCheckList, so every edit is followed by a
	 * fresh task list.
	 */
	public void editOneTask(TaskFun taskFun1) {
		PacketTaskFun taskFun = getTaskFunPacket();
		if (taskFun != null) {
			taskFun.editOneTask(DataExchange.longToEightByte(mac), type, (byte) 0, editListener, taskFun1);
			if (null != autoBinder) {
				autoBinder.addPacketToSend(taskFun);
			}
		}
	}

	private final int DELETE_SUCCESS = 199;

	/**
	 * Rows come from the local database keyed by the decimal mac string; each row gets a single
	 * swipe action, delete.
	 */
	private void initViews() {
		mListView = (SwipeMenuListView) findViewById(R.id.dev_plug_List_view);
		madAdapter = new mBaseAdapter();
		SmartTimeDaoTool dao = new SmartTimeDaoTool(this);
		LogPrintf.info("device", "dao=" + dao + ", dev=" + dev);
		if (dev != null) {
			list = dao.getAll("" + mac);
			if (madAdapter != null && list != null) {
				madAdapter.setData(list);
			}
		}
		mListView.setAdapter(madAdapter);
		// 为ListView创建一个Creator

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// 创建一个侧滑菜单条目
				SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
				item.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				// 90 dp converted to pixels for the current screen.
				item.setWidth(dp2px(90));// 宽度
				item.setIcon(R.drawable.smart_ic_delete);
				menu.addMenuItem(item);// 往侧滑菜单里面添加这个条目

			}
		};
		// 给ListView设置Creator
		mListView.setMenuCreator(creator);

		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// Locks the same object taskListener synchronizes on, so lists cannot be
					// rebuilt while a slot is read from it.
					synchronized (taskListener) {
					if (lists != null && lists.size() > position) {
						TaskFun taskFun = lists.get(position);
						// Clears the slot by rewriting its number with zero times and no days;
						// editListener then refetches the list.
						TaskFun taskFun1 = new TaskFun(taskFun.num, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
						editOneTask(taskFun1);
						Toast.makeText(SmartPlugSettingActivity.this, R.string.smart_sensor_delete_success, Toast.LENGTH_SHORT).show();
					}
					}
					// The database row and adapter row are removed by the same position,
					// independent of the device slot above.
					if (dao != null && list != null && madAdapter != null) {
						dao.delete(list.get(position));
						list.remove(position);
						madAdapter.setData(list);
					}
					break;
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				showTimePicker();

				mItemClickIndex = position;
			}
		});

	}

	private SwipeMenuListView mListView;
	private mBaseAdapter madAdapter;
	/**
	 * Handles replies to both taps and polls. A reply resets the consecutive-failure count; first
	 * data byte 0 means off, anything else on. The UI change goes through the Handler.
	 */
	OnRecvListener recvListener = new OnRecvListener() {

		@Override
		public void OnRecvData(PacketCheck check) {
			if (check != null) {
				reCount = 0;
				if (check.xdata[0] == 0) {
					plugStatus = false;
				} else {
					plugStatus = true;
				}
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);

			} else {
				System.out.println(reCount);
				// The timeout message is sent on the 11th null reply, since the check runs before
				// the increment. A successful reply resets reCount, so only consecutive null
				// replies count.
				if (reCount >= 10) {

					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
				reCount++;
			}
		}
	};
	private int reCount = 0;
	/**
	 * Device-reported tasks, in slot order, excluding empty slots.
	 */
	private List<TaskFun> lists = new ArrayList<TaskFun>(5);
	/**
	 * Number of the first empty slot in the last task list, or -1 when none was seen.
	 */
	private int mEmptyIndex = -1;
	private int mItemClickIndex = -1;
	OnRecvListener taskListener = new OnRecvListener() {

		@Override
		public void OnRecvData(PacketCheck check) {
			synchronized (this) {
				if (null != check) {
					byte xdata[] = check.xdata;
					// Only replies whose first byte lies in 0x65..0x7C are parsed as a task list;
					// any other non-null reply leads to setTimeZone.
					if (xdata[0] >= (byte) 0x65 && xdata[0] <= (byte) 0x7C) {
						lists.clear();
						mEmptyIndex = -1;
						int num = 0;
						// Records are five bytes from offset 5: day, start hour, start minute, end
						// hour, end minute. With xdatalen 15 the loop reads bytes 5..9 and 10..14,
						// then stops because 15 + 4 is not below 15.
						for (int i = 5; i + 4 < check.xdatalen; i += 5) {
							byte day = xdata[i];
							byte sHour = xdata[i + 1];
							byte sMin = xdata[i + 2];
							byte eHour = xdata[i + 3];
							byte eMin = xdata[i + 4];

							// A slot is empty when its day byte is 0 or its start hour is -1
							// (0xFF); num still advances so later tasks keep their real slot
							// numbers.
							if (day == 0 || sHour == -1) {
								if (mEmptyIndex == -1) {
									mEmptyIndex = num;
								}
							} else {
								TaskFun one = new TaskFun((byte) num, sHour, sMin, eHour, eMin, day);
								lists.add(one);
							}
							num += 1;
						}
						notifyListChanged();
					} else {
						setTimeZone();
					}
				} else {
					// A null reply empties the device task list; the adapter's rows come from the
					// database beans, so the redraw does not remove them.
					lists.clear();
					notifyListChanged();
				}
			}
		}
	};

	private void notifyListChanged() {
		// Runs notifyDataSetChanged on the UI thread, as Android requires for adapter changes.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (madAdapter != null) {
					madAdapter.notifyDataSetChanged();
				}

			}
		});
	}

	OnRecvListener editListener = new OnRecvListener() {

		@Override
		public void OnRecvData(PacketCheck check) {
			getCheckList();
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// Polling runs only on the local path: first check after 2 s, then every 2 s, at
		// importance 1.
		if (UID == null) {
			timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() { // 每隔2s发一条心跳包
					if (conip != null) {
						PlugControlPacket packet = new PlugControlPacket(conip, conport);
						if (!conip.toString().equals("/255.255.255.255")) {
							Log.d(TAG, "插座场景执行为远程");
							packet.setPacketRemote(true);
						}
						packet.plugCheck(DataExchange.longToEightByte(mac), recvListener);
						packet.setImportance(1);
						if (null != autoBinder) {
							autoBinder.addPacketToSend(packet);
						}
					}
				}
			};
			timer.schedule(task, 2000, 2000);
		}

	}

	/**
	 * Message 0 repaints the button only when the drawable differs; message 1 shows the timeout
	 * toast and closes the screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (plugStatus) {
					if (plugBtn.getDrawable() != plugOndraw) {
						plugBtn.setImageDrawable(plugOndraw);
					}
				} else {
					if (plugBtn.getDrawable() != plugOffdraw) {
						plugBtn.setImageDrawable(plugOffdraw);
					}
				}

				break;

			case 1:
				Toast.makeText(SmartPlugSettingActivity.this, R.string.smart_login_time_timeout, Toast.LENGTH_SHORT).show();
				SmartPlugSettingActivity.this.finish();
				break;
			}

		}
	};

	@Override
	protected void onStop() {
		// onStart builds a new Timer each time because a cancelled Timer cannot be scheduled
		// again.
		if (null != timer) {
			timer.cancel();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		userUnbindService();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads rows only once initViews has loaded list, so the first resume after onCreate
		// does not query twice.
		if (UID == null) {
			SmartTimeDaoTool tool = new SmartTimeDaoTool(this);
			if (list != null && madAdapter != null) {
				list = tool.getAll("" + mac);
				madAdapter.setData(list);
			}
		}
	}

	private void userBindService() {
		bindService(new Intent(this, SmartHomeService.class), connection, Context.BIND_AUTO_CREATE);

	}

	private void userUnbindService() {
		// Unbinds the connection registered in userBindService.
		if (null != connection) {
			unbindService(connection);
		}
	}

	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Device types 0x20 and 0x10 are also registered with the service's UdpCheckLine; then
			// the first task-list request is sent, now that autoBinder exists.
			autoBinder = (SmartHomeService.AutoBinder) service;
			if (type == (byte) 0x20 || type == (byte) 0x10) {
				OneDev dev = new OneDev();
				dev.mac = mac;
				dev.type = type;
				if (devname != null) {
					dev.devname = devname;
				}
				autoBinder.getUdpCheckLine().addOneDev(dev);
			}
			getCheckList();
		}
	};

	class mBaseAdapter extends BaseAdapter {
		private ArrayList<PulgTimeBean> beans = new ArrayList<PulgTimeBean>();

		/**
		 * A null argument keeps the current rows but still triggers a redraw.
		 */
		public void setData(ArrayList<PulgTimeBean> data) {
			if (data != null) {
				beans.clear();
				beans.addAll(data);
			}
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// ViewHolder.get looks child views up inside the reused row.
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.smart_list_item_life_dev_plug, null);
			}
			if (position < beans.size()) {

				PulgTimeBean lightBtDevVoice = beans.get(position);
				TextView tvTimeOpen = ViewHolder.get(convertView, R.id.smartlife_plug_timing_starttime);
				LinearLayout openLayout = ViewHolder.get(convertView, R.id.open_llt);
				LinearLayout closeLayout = ViewHolder.get(convertView, R.id.close_lltt);
				// && binds tighter than ||, so the start time is hidden when hour and minute are
				// both "-1" or both empty.
				if ((lightBtDevVoice.startHour.equals("-1")) && (lightBtDevVoice.startmin.equals("-1"))
						|| lightBtDevVoice.startHour.equals("") && lightBtDevVoice.startmin.equals("")) {

					tvTimeOpen.setText("");
					tvTimeOpen.setVisibility(View.GONE);
					openLayout.setVisibility(View.GONE);

				} else {
					tvTimeOpen.setVisibility(View.VISIBLE);
					openLayout.setVisibility(View.VISIBLE);
					tvTimeOpen.setText(lightBtDevVoice.startHour + ":" + lightBtDevVoice.startmin);
				}

				TextView tvTimeClose = ViewHolder.get(convertView, R.id.smartlife_plug_timing_endtime);

				if ("-1".equals(lightBtDevVoice.endHour) && lightBtDevVoice.endMin.equals("-1") || "".equals(lightBtDevVoice.endHour) && lightBtDevVoice.endMin.equals("")) {

					tvTimeClose.setText("");
					tvTimeClose.setVisibility(View.GONE);
					closeLayout.setVisibility(View.GONE);
				} else {
					tvTimeClose.setVisibility(View.VISIBLE);
					closeLayout.setVisibility(View.VISIBLE);
					tvTimeClose.setText(lightBtDevVoice.endHour + ":" + lightBtDevVoice.endMin);
				}
				// 计划日期
				TextView day = ViewHolder.get(convertView, R.id.smartlife_plug_timing);
				// day is a bitmask: bit 0 selects smart_plug_one through bit 6 for
				// smart_plug_seven, e.g. "5" (binary 101) appends the first and third labels.
				int result = Integer.parseInt(lightBtDevVoice.day);
				StringBuffer buffer = new StringBuffer();
				if ((result & 0x01) != 0) {
					buffer.append(getString(R.string.smart_plug_one));
				}
				if ((result & 0x02) != 0) {
					buffer.append(getString(R.string.smart_plug_two));
				}
				if ((result & 0x04) != 0) {
					buffer.append(getString(R.string.smart_plug_three));
				}
				if ((result & 0x08) != 0) {
					buffer.append(getString(R.string.smart_plug_four));
				}
				if ((result & 0x10) != 0) {
					buffer.append(getString(R.string.smart_plug_five));
				}
				if ((result & 0x20) != 0) {
					buffer.append(getString(R.string.smart_plug_six));
				}
				if ((result & 0x40) != 0) {
					buffer.append(getString(R.string.smart_plug_seven));
				}
				day.setText(buffer);

			}

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return beans.size();
		}

		@Override
		public PulgTimeBean getItem(int position) {
			return beans.get(position);
		}
	}

	private ArrayList<PulgTimeBean> list;

	protected void showTimePicker() {
	}

	/**
	 * Converts dp to pixels with the display density and truncates, e.g. 90 dp at density 2.0
	 * gives 180.
	 */
	private int dp2px(int dpValue) {//返回dp和像素对应的int值
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
	}

}
