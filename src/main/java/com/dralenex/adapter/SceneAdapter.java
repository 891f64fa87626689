/*
 * Shows each scene as a row holding a nested list of its device actions, and sends those actions
 * as packets when the row is tapped. getView and the tap handler both call addData, which matches
 * the scene's SceneBean entries to the stored devices by MAC and builds Itembean rows, counting
 * unmatched entries in num. A tap builds a packet for each item through send and runFun on a
 * background thread, and starts a ten-second timer that reloads the scenes if no reply set isData.
 * A reply starts ExeItem, whose messages to mHandler step the highlight through itembeans. Row
 * order comes from SceneNameDao.getAll(), while row content comes from mMap, keyed by scene name.
 */
package com.dralenex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bean.Itembean;
import com.example.bean.SceneBean;
import com.example.bean.SceneNameBean;
import com.example.smartlife.dao.SceneDao;
import com.example.smartlife.dao.SceneNameDao;
import com.example.smartlife.util.SceneName;

import elle.home.database.AllLocationInfo;
import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;
import elle.home.hal.sdk.SmartHomeService;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.SceneFunData;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vstc.eye4zx.client.ActionSceneActivity;
import vstc.eye4zx.client.R;

/**
 * 场景Adapter
 * 
 * @category SceneAdapter
 */
public class SceneAdapter extends BaseAdapter {

	private static final String TAG = "SceneAdapter";
	/**
	 * Holds the items of the last executed scene; mHandler refills itembeans from it, with proShow
	 * reset to 0, once the list has been emptied.
	 */
	private final ArrayList<Itembean> itembeanBackups = new ArrayList<Itembean>();
	private Context context;
	private Activity mActivity;
	private SceneNameDao dao;
	/**
	 * Maps a scene name to its SceneBean entries; it is replaced by setData and by the timeout
	 * reload in onClick.
	 */
	private HashMap<String, ArrayList<SceneBean>> mMap;
	private ViewHolder holder;
	/**
	 * The ExeItem built by the last tap; destoryThread removes its pending callbacks from
	 * mHandler.
	 */
	ExeItem item;
	ExeItem exeitem;
	/**
	 * Shared by every row: each getView overwrites it, and onClick and mHandler both change it in
	 * place.
	 */
	private ArrayList<Itembean> itembeans;
	private SmartHomeService.AutoBinder autoBinder;
	private ItemAdapter mAdapter;
	private boolean stopThread;
	private List<OneDev> OneDevs;
	/**
	 * Count of scene entries that addData could not match to a stored device; onClick refuses to
	 * run while it is nonzero.
	 */
	private int num;
	private boolean noDev;
	/**
	 * Each message drops the first item and highlights the next, and an empty list is refilled
	 * from the backups with no highlight. Example with a highlighted: [a,b,c] becomes [b,c], then
	 * [c], then [], then a, b and c with none highlighted.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			ListView listView = (ListView) msg.obj;
			ItemAdapter adapter = (ItemAdapter) bundle
					.getSerializable("adapter");
			if (itembeans.size() <= 0) {

				for (int i = 0; i < itembeanBackups.size(); i++) {
					itembeanBackups.get(i).proShow = 0;
				}
				itembeans.addAll(itembeanBackups);
			} else {
				itembeans.remove(0);
				if (itembeans.size() > 0) {
					itembeans.get(0).proShow = 1;
				}

			}
			if (listView.getAdapter() instanceof BaseAdapter)
				((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		};
	};
	private CountDownTimer mCountDownTimer;
	int sendNum = 1;
	private boolean isData;
	/**
	 * Logs the status codes that runFun posts: 1 reply received, 2 reply was null, 3 packet built,
	 * 4 no packet. isData ends up true only when the latest message is 1, and the countdown reads
	 * it when it finishes.
	 */
	private Handler handler = new Handler() {

		/**
		 * 根据msg描述处理不同的信息
		 * 
		 */
		public void handleMessage(android.os.Message msg) {
			isData = false;
			super.handleMessage(msg);
			int mac = msg.arg1;
			switch (msg.what) {
			case 1:
				isData = true;
				Log.d(TAG, "第" + sendNum + "mac" + mac + " 成功");
				break;
			case 2:
				Log.d(TAG, "第" + sendNum + "mac" + mac + " 无连接");
				break;
			case 3:
				Log.d(TAG, "第" + sendNum + "mac" + mac + " 连接中");
				break;
			case 4:
				Log.d(TAG, "第" + sendNum + "mac" + mac + " 无数据发送");
				break;
			case 0:
				Log.d(TAG, "第" + sendNum + "mac" + mac + " 无此设备");
				break;
			default:
				break;
			}
			sendNum++;

		};
	};
	/**
	 * Target height in pixels that getImage scales toward.
	 */
	int maxH = 200;

	/**
	 * 构造
	 */
	public SceneAdapter(Context context, Activity activity,
			SmartHomeService.AutoBinder autoBinder) {

		super();
		// With a null binder the field stays null, so send builds packets but queues none.
		if (autoBinder != null) {
			this.autoBinder = autoBinder;
		}
		this.context = context;
		mActivity = activity;
		mMap = new HashMap<String, ArrayList<SceneBean>>();
		// Supplies the row order by position, while getCount uses mMap's size, so both must hold
		// the same scenes.
		dao = new SceneNameDao(activity);
	}

	/**
	 * 设置数据
	 */
	public void setData(HashMap<String, ArrayList<SceneBean>> data) {
		// A null map keeps the current data but still refreshes the list.
		if (data != null) {
			mMap.clear();
			mMap.putAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMap.size();
	}

	@Override
	public ArrayList<SceneBean> getItem(int arg0) {
		// The position indexes the SceneNameDao list, because a HashMap has no order.
		String sceneName = dao.getAll().get(arg0).sceneName;
		return mMap.get(sceneName);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates and caches the child views only for new rows; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.scene_item, parent, false);
			holder = new ViewHolder();
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.scene);
			holder.list_item = (ListView) convertView
					.findViewById(R.id.list_item);
			holder.name = (TextView) convertView.findViewById(R.id.text_name);
			holder.img = (ImageView) convertView.findViewById(R.id.img_del);

			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		System.out.println("itemname" + dao.getAll().get(position).sceneName);
		// 给每个item填充数据
		itembeans = addData(dao.getAll().get(position).sceneName,
				parent.getContext());
		// Each bind creates a new inner adapter for the row's freshly built items.
		mAdapter = new ItemAdapter(parent.getContext(), autoBinder);
		mAdapter.setData(itembeans);
		holder.list_item.setAdapter(mAdapter);

		holder.name.setText(dao.getAll().get(position).sceneName);
		// 为每个图片设置监听事件

		holder.img.setOnClickListener(new OnDelClick(position));
		holder.layout.setBackground(setImg(dao.getAll().get(position).sceneName, parent.getContext()));
			
		// Listeners are attached only when the scene matched at least one device.
		if (itembeans.size() > 0) {
			holder.layout.setOnClickListener(new OnItemClick(holder.list_item,
					position, mAdapter, parent.getContext()));
			// The touch listener runs the same tap routine on ACTION_UP and takes every touch on
			// the nested list.
			holder.list_item.setOnTouchListener(new OnItemClick(
					holder.list_item, position, mAdapter, context));
		}
		return convertView;
	}

	/**
	 * 设置背景
	 * 
	 * @param name
	 * @param context
	 * @return
	 */
	public Drawable setImg(String name, Context context) {
	
		// A picAddress of exactly one character is parsed as the index of a built-in scene
		// picture, and any other value is treated as a file path and decoded by getImage.
		SceneNameBean sceneBean = dao.getScene(name);
		Bitmap bitmap ;
		if (sceneBean.picAddress != null&&sceneBean.picAddress.length()==1) {
			
			SceneName sceneName = new SceneName();
			SceneName.scenePicBean bean = sceneName.getBitmap(context,Integer.parseInt(sceneBean.picAddress));
			 bitmap = bean.pic;
		} else {
			bitmap = getImage(sceneBean.picAddress);
			
		}
		Drawable drawable = new BitmapDrawable(bitmap);
		return drawable;
	}

	/**
	 * item内部类
	 * 
	 * @category ViewHolder
	 */
	class ViewHolder {
		public RelativeLayout layout;
		public TextView name;
		public ImageView img;
		private ListView list_item;
	}

	/**
	 * Removes the last ExeItem's pending callbacks from mHandler.
	 */
	public void destoryThread() {

		if (item != null)
			mHandler.removeCallbacks(item);
	}

	public void stopThread() {
		stopThread = true;
	}

	/**
	 * item点击事件
	 */
	class OnItemClick implements View.OnClickListener, View.OnTouchListener {
		/**
		 * Handles a tap on a scene row, keeping the row's position, nested ListView and
		 * ItemAdapter for sending and for the highlight.
		 */
		private ListView listView;
		private Context context;
		private int pos;
		private String sceneName;
		private ItemAdapter adapter;

		public OnItemClick(ListView listview, int position,
				ItemAdapter adapter, Context context) {

			this.listView = listview;
			this.pos = position;
			this.adapter = adapter;
			this.context = context;
		}

		public void onClick(View v) {
			// Run again so that num and OneDevs reflect the current devices before the check.
			addData(dao.getAll().get(pos).sceneName, context);
			if (num != 0||OneDevs.size()==0) {
				Toast.makeText(context, R.string.smart_nodevice, Toast.LENGTH_SHORT)
						.show();
			} else {
				// Ticks are ignored; at the end, if no reply has set isData, a timeout toast is
				// shown and mMap is reloaded from SceneDao.
				mCountDownTimer = new CountDownTimer(10*1000, 1*1000) {
					@Override
					public void onTick(long millisUntilFinished) {

					}

					@Override
					public void onFinish() {
						if(! isData)
						{
							Toast.makeText(context, R.string.login_time_timeout,
									Toast.LENGTH_SHORT).show();
							SceneDao dao = new SceneDao(context);
							mMap.clear();
							mMap = dao.getAll(context);
							notifyDataSetChanged();
						}

					}
				}.start();
				sceneName = dao.getAll().get(pos).sceneName;
				final ArrayList<Itembean> beans = addData(
						dao.getAll().get(pos).sceneName, context);
				// The sleep runs on a worker thread. Five items take 5 × 200 ms = 1 s.
				new Thread() {
				public void run() {
				for (int i = 0; i < beans.size(); i++) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Items whose type is "close" are sent with funid 1, whatever addData chose.
					if (beans.get(i).type.equals("close"))
						beans.get(i).funid = 1;
					send(context, i, beans, beans.get(i).other, listView,
							adapter);

				}
				}
				}.start();
				// Rebuilds the shown items and their backup and highlights the first; mHandler
				// steps from this state.
				itembeans.clear();
				itembeanBackups.clear();
				itembeans = addData(sceneName, context);
				itembeanBackups.addAll(itembeans);
				itembeans.get(0).proShow = 1;
				adapter.setData(itembeans);
				// Only created here and cleared of pending posts; runFun's reply callback is what
				// starts an ExeItem.
				item = new ExeItem(listView, adapter);
				mHandler.removeCallbacks(item);
				num = 0;
			}

		};

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			switch (arg1.getAction()) {
			case MotionEvent.ACTION_UP:
				onClick(arg0);
				break;
			}
			return true;
		}

	}

	/**
	 * 执行线程
	 */
	class ExeItem extends Thread {
		private ListView listview;
		private ItemAdapter adapter;

		public ExeItem(ListView listview, ItemAdapter adapter) {

			this.listview = listview;
			this.adapter = adapter;

		};

		@Override
		public void run() {
			// Posts one message every 500 ms for each backup item, then one more. With three items
			// that is four messages, which empty the list and then restore it unhighlighted.
			super.run();

			for (int i = 0; i < itembeanBackups.size(); i++) {
				Log.i(TAG, "------" + i);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putSerializable("adapter", adapter);
				msg.obj = listview;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putSerializable("adapter", adapter);
			msg.obj = listview;
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		};

	}

	/**
	 * 图片点击事件
	 */
	class OnDelClick implements View.OnClickListener {
		/**
		 * Opens ActionSceneActivity for the tapped row, passing the scene name and the mMap list
		 * stored under the row's dev value.
		 */
		private static final String TAG = "OnDelClick";
		private int pos;

		public OnDelClick(int position) {
			pos = position;
		}

		public void onClick(View v) {
			Intent intent = new Intent(mActivity, ActionSceneActivity.class);

			intent.putExtra("dev", mMap.get(dao.getAll().get(pos).dev));
			System.out.println(dao.getAll().get(pos).sceneName);
			intent.putExtra("scenename", dao.getAll().get(pos).sceneName);
			mActivity.startActivity(intent);

		}
	}

	/**
	 * Builds the packet for item pos through runFun and queues it on the service binder; nothing
	 * is queued if either the packet or the binder is null.
	 */
	public void send(Context context, int pos, ArrayList<Itembean> itembeans,
			int color, ListView listivew, ItemAdapter adapter) {
		BasicPacket tmp = runFun(new AllLocationInfo(context),
				itembeans.get(pos).oneDev, itembeans.get(pos).funid, context,
				color, listivew, adapter);
		if (tmp != null) {
			if (autoBinder != null)
				autoBinder.addPacketToSend(tmp);
		}
	}

	/**
	 * For each entry of the named scene, finds the stored device whose MAC, as a decimal string,
	 * equals the entry's MAC, then picks an icon from the device type and a funid and label from
	 * exeType. It also replaces OneDevs and num. The name must be a key of mMap.
	 */
	private ArrayList<Itembean> addData(String name, Context context) {
		System.out.println("addData" + name);
		Itembean itemBean = null;
		int img = 0;
		String exe = null;
		OneDevs = DevLocationInfo.getAllDev(context);
		ArrayList<SceneBean> list = mMap.get(name);
		ArrayList<Itembean> itemList = new ArrayList<Itembean>();
		num = 0;
		for (int i = 0; i < list.size(); i++) {
			noDev = true;
			itemBean = null;
			if (name.equals(list.get(i).sceneName)) {
				for (int j = 0; j < OneDevs.size(); j++) {
					if (list.get(i).mac
							.equals(new StringBuilder(String.valueOf(OneDevs
									.get(j).mac)).toString())) {
						noDev = false;

						String str_devname = OneDevs.get(j).devname;
						// Type codes 0x10, 0x20 and 0x50 select the plug, light and curtain icons.
						switch (OneDevs.get(j).type) {
						case 0x10:
							img = R.drawable.item_plug;

							break;
						case 0x20:
							img = R.drawable.item_light;

							break;
						case 0x50:
							img = R.drawable.item_curtain;

							break;
						}

						int funid;
						// Non-curtains: "open" gives funid 0 and any other value gives 1.
						// Curtains: "open" gives 1, "close" gives 2, "pause" gives 3, and anything
						// else gives 1.
						if (OneDevs.get(j).type != 0x50
								&& list.get(i).exeType.equals("open")) {
							funid = 0;
							exe = context
									.getString(R.string.add_camera_scan_openflash);
						} else if (OneDevs.get(j).type != 0x50) {
							funid = 1;
							exe = context.getString(R.string.sensor_close);
						} else if (OneDevs.get(j).type == 0x50
								&& list.get(i).exeType.equals("open")) {
							funid = 1;
							exe = context
									.getString(R.string.add_camera_scan_openflash);
						} else if (OneDevs.get(j).type == 0x50
								&& list.get(i).exeType.equals("close")) {
							funid = 2;
							exe = context.getString(R.string.sensor_close);
						} else if (OneDevs.get(j).type == 0x50
								&& list.get(i).exeType.equals("pause")) {
							funid = 3;
							exe = context.getString(R.string.mp3_pause);
						} else {
							funid = 1;
						}

						str_devname = new StringBuilder(String.valueOf(exe))
								.append(str_devname).toString();
						String other;
						// A missing other becomes "0"; the value is parsed as an int, so
						// non-numeric text throws.
						if (list.get(i).other != null) {
							other = list.get(i).other;
						} else {
							other = "0";
						}
						System.out.println(str_devname);
						 // If several devices share the MAC, the last match wins.
						 itemBean = new Itembean(
								img, str_devname,
								list.get(i).mac, list.get(i).devType,
								OneDevs.get(j),  funid,Integer.parseInt(other));
					}
				}
				if (itemBean != null )
					itemList.add(itemBean);
			}
			// Entries that belong to another scene also leave noDev true and are counted.
			if(noDev)
				num++;
		}

		return itemList;
	}

	// scale 根据实际图片大小显示图片
	private Bitmap getImage(String imagePath) {
		// Picks inSampleSize as the height divided by maxH, rounded to the nearest whole number,
		// with a minimum of 1. Example: height 500 gives 2 with remainder 100, and 100/200 = 0.5
		// rounds up to 3; height 50 gives 0, which becomes 1. The decoder rounds the sample size
		// down to a power of two.
		int be = 1;// be=1表示不缩放
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;// 设置为true,表示只解析图片尺寸，不占内存
		BitmapFactory.decodeFile(imagePath, options);
		be = (int) (options.outHeight / (float) maxH);
		int ys = options.outHeight % maxH;// 求余数
		float fe = ys / (float) maxH;// 求商
		if (fe >= 0.5) {
			be = be + 1;
		}
		if (be <= 0) {
			be = 1;
		}
		options.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imagePath, options);
	}

	/**
	 * Reloads the device by MAC and sends to the broadcast address on a fixed port when the stored
	 * remote address is the broadcast one, or otherwise to the stored address and port. A nonzero
	 * other with a funid other than 1 switches the funid to 12 and passes other along: other 5
	 * with funid 0 becomes funid 12 carrying 5, while funid 1 drops it.
	 */
	public BasicPacket runFun(AllLocationInfo all, OneDev onedev, int funid,
			Context context, int other, final ListView listiview,
			final ItemAdapter adapter) {
		InetAddress conip = null;
		int conport = 0;
		OneDev dev = onedev.getFromDatabase(onedev.mac, context);
		Log.e("SceneAdapter", dev.mac + "" + funid);

		// InetAddress.toString() returns "host/address", so a substring match is used.
		if (dev.remoteip.toString().contains("255.255.255.255")) {
			try {
				conip = InetAddress.getByName("255.255.255.255");
				conport = 5880;
			} catch (UnknownHostException e2) {
				e2.printStackTrace();
			}
		} else {
			conip = dev.remoteip;
			conport = dev.remoteport;
		}
		Log.e("SceneAdapter", conip + "");
		int other2 = 0;
		if (other != 0 && funid != 1) {
			other2 = other;
			funid = 12;
		}
		Log.d(TAG, "mac:" + dev.mac + " funid:" + funid);
		SceneFunData fundata = new SceneFunData(dev, funid, context);

		BasicPacket xtmp = fundata.getPacket(conip, conport,
				new OnRecvListener() {
					@Override
					public void OnRecvData(PacketCheck packetcheck) {
						if (packetcheck != null) {
							Message msg = new Message();
							msg.what = 1;
							// A reply starts the highlight stepping for this row.
							new Thread(new ExeItem(listiview, adapter)).start();
							handler.sendMessage(msg);
						}else {
							Message msg = new Message();
							msg.what = 2;
							handler.sendMessage(msg);
						}
					}
				}, other2);

		if (xtmp == null) {
			Message msg = new Message();
			msg.what = 4;
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 3;
			handler.sendMessage(msg);
		}
		return xtmp;
	};
}
