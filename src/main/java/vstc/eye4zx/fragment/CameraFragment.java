/*
 * Shows the cameras held in LocalCameraData.listItems as a swipe list, and lets the user add a
 * camera, open one's settings, re-enter a wrong password or delete it. A delete goes from the
 * confirm dialog to deleteHandler, which removes the local entry, broadcasts the DID, calls the
 * deleteDevs web method on a worker thread and wipes the camera's media files on another thread.
 * The reply reaches msgHandler, which on success drops the database rows and calls the static
 * upgradeListUpInterface. Broadcasts on "object.ipcam.client.camerainforeceiver" reach
 * CameraInfoReceiver and become list refreshes through cameralistHandler. onCreateView binds
 * BridgeService and registers the receiver, and onDestroy undoes both, so those calls must stay
 * paired.
 */
package vstc.eye4zx.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.eye4zx.swipe.SwipeAdapter;
import com.eye4zx.swipe.SwipeLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import object.p2pipcam.content.ContentCommon;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import object.p2pipcam.utils.AsyncImageLoader;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.LogTools;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.cameradd.CameraAddMainActivity;
import vstc.eye4zx.client.camerset.CameraSettingMainActivity;
import vstc.eye4zx.client.BridgeService;
import vstc.eye4zx.client.DeviceStartCodeChoiceCameraActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.client.camerset.SensorStartCodeActivity;
import vstc.eye4zx.net.WebData;
import vstc.eye4zx.sqlite.LoginTokenDB;

/**
 * Serves as the click listener for the empty-list add layout and as the item listener for the
 * camera list.
 */
public class CameraFragment extends Fragment implements OnClickListener,
		OnItemClickListener {

	private Context mContex = this.getActivity();
	private View parentView;// 緩存view
	private ListView cameralist, nvslistview;
	private RelativeLayout addcameraLayout, footview;
	private MySwipeListAdapter cameraListAdapter;
	/**
	 * Screen width in pixels, set in findview before intChildView1 builds the adapter, whose
	 * constructor derives the thumbnail size from it.
	 */
	private int wh;

	private List<View> listviews;

	public AsyncImageLoader imageLode;
	private DatabaseUtil dbUtil = null;
	private LoginTokenDB loginDB = null;
	private CameraInfoReceiver receiver = null;

	/**
	 * Position of the row last opened in the settings screen, or -1 for none; onActivityResult
	 * deletes this row when that screen returns result code 20.
	 */
	private int delete_pos = -1;
	/**
	 * Static, so it is shared by every instance; it is called only after the server confirms a
	 * delete.
	 */
	public static UpgradeListUpInterface upgradeListUpInterface;

	private BridgeService mBridgeService;

	public static void setUpgradeListUpInterface(
			UpgradeListUpInterface upgradeListUpInterface1) {
		upgradeListUpInterface = upgradeListUpInterface1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.camera_layout_view1, container,
				false);
		// Both databases are created here because msgHandler opens them when a delete succeeds.
		dbUtil = new DatabaseUtil(getActivity());
		loginDB = new LoginTokenDB(getActivity());
		InitData();
		findview();

		// The connection arrives asynchronously through mConn, so mBridgeService can still be null
		// later, which is why onDestroy checks it.
		Intent it = new Intent();
		it.setClass(getActivity(), BridgeService.class);
		getActivity().bindService(it, mConn, Context.BIND_AUTO_CREATE);
		// Registers at most once per fragment instance even if the view is recreated; onDestroy
		// unregisters it.
		if (receiver == null) {

			receiver = new CameraInfoReceiver();

			getActivity().registerReceiver(receiver,
					new IntentFilter("object.ipcam.client.camerainforeceiver"));

		}
		return parentView;
	}

	private void InitData() {
	}

	private void findview() {

		imageLode = new AsyncImageLoader();

		// This must run before intChildView1, because the adapter constructor divides this width.
		wh = getActivity().getWindowManager().getDefaultDisplay().getWidth();// 得到屏幕的宽度

		intChildView1();
		LogTools.LogWe("findview 2");

	}

	private void intChildView1() {
		LogTools.LogWe("intChildView 1");

		addcameraLayout = (RelativeLayout) parentView.findViewById(
				R.id.frist_add);
		addcameraLayout.setOnClickListener(this);

		// The same default snapshot is shown while loading, for an empty URI and on failure;
		// RGB_565 uses two bytes per pixel instead of the four of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.snapshot_default)
				.showImageForEmptyUri(R.drawable.snapshot_default)
				.showImageOnFail(R.drawable.snapshot_default).cacheInMemory()
				.cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		cameraListAdapter = new MySwipeListAdapter(getActivity());
		cameralist = (ListView) parentView.findViewById(R.id.camera_list);
		// The footer is inflated against the list without being attached, and is added before
		// setAdapter, the order older ListView versions require.
		View addview = getActivity().getLayoutInflater().inflate(
				R.layout.addcamera_listfootview, cameralist, false);
		footview = (RelativeLayout) addview.findViewById(R.id.footview);
		cameralist.addFooterView(addview);
		addview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showAddActivity();
			}
		});
		// Needs both footview and addcameraLayout, so it runs only after both are looked up.
		setFootViewVisiable();
		cameralist.setAdapter(cameraListAdapter);
		cameralist.setOnItemClickListener(this);

		LogTools.LogWe("intChildView 2");
	}

	/**
	 * Shows exactly one add entry: the large add layout when the list is empty, otherwise the list
	 * footer.
	 */
	private void setFootViewVisiable() {
		if (LocalCameraData.listItems.size() == 0) {
			LogTools.LogWe("---------------GONE-----------");
			footview.setVisibility(View.GONE);
			addcameraLayout.setVisibility(View.VISIBLE);
		} else {
			footview.setVisibility(View.VISIBLE);
			addcameraLayout.setVisibility(View.GONE);
		}
	}

	public void onResume() {
		super.onResume();
		// The shared list may have changed while the add or settings screens were open, so the
		// rows and the add entry are rebuilt on return.
		cameraListAdapter.notifyDataSetChanged();
		setFootViewVisiable();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBridgeService != null)
			mBridgeService.unbindSetNull("CameraAndNVSControlActivity");
		getActivity().unbindService(mConn);
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * Broadcasts the removed DID under "com.setting.del" so that other receivers can drop that
	 * camera.
	 */
	public void setBackData(String strDID) {
		Intent it = new Intent("com.setting.del");
		it.putExtra("DID", strDID);
		getActivity().sendBroadcast(it);
	}

	/**
	 * 删除CAMERA
	 */
	public boolean delonLineCamera(String did) {
		// Synchronized on the fragment so that the removal and the footer update are not
		// interleaved by another caller; it returns false in every case.
		synchronized (this) {
			LogTools.LogWe("tabhost delete:" + did);
			LocalCameraData.delCamera(did);
			setFootViewVisiable();
		}
		return false;
	}

	/**
	 * 在线编辑camera
	 */
	public void EditCameraInfo(String did, String name) {

		// Both arguments are ignored; CameraInfoReceiver calls this for option 5, sent after the
		// wrong-password dialog is submitted, and it only refreshes the list.
		cameralistHandler.sendEmptyMessage(0);
	}

	/**
	 * 更新camera信息
	 */
	public boolean updateCameraInfo(String did, String name, String pwd) {
		// Writes the new name and password into the shared list first, so the refresh posted next
		// shows them.
		LocalCameraData.updateCameraInfo(did, name, pwd);
		InitData();
		cameralistHandler.sendEmptyMessage(0);
		return false;
	}

	/**
	 * msg.what carries the list position, not a message kind. The DID is read before
	 * delonLineCamera removes the entry; reversing that order would read the next camera's DID at
	 * the same position. The local entry is gone before the server replies, and a failed reply
	 * only shows a toast.
	 */
	private Handler deleteHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int position = msg.what;
			String did = cameraListAdapter.getDID(position);
			delonLineCamera(did);
			cameraListAdapter.closeItem(position);
			setBackData(did);
			// Maps the reply to a msgHandler code: null, empty or "-1" gives 4; JSON with ret 0
			// and errcode 0 gives 0 with the DID; ret 2 with errcode 20 gives 2; anything else, or
			// unparsable JSON, gives 4. For example, {"ret":2,"errcode":20} becomes what 2.
			new Thread() {
				public void run() {
					String methodname = "deleteDevs";
					String[] value = { methodname,
							LoginData.LOGIN_SUCESS_AUTHKEY_NEW, did };
					String result = WebData.sendHttpMessge(methodname, value);
					if (result == null || result.equals("")) {
						msgHandler.sendEmptyMessage(4);
					} else {

						if (result.equals("-1")) {
							msgHandler.sendEmptyMessage(4);
						} else {

							try {
								JSONObject obj = new JSONObject(result);
								int ret = obj.optInt("ret");
								int errcode = obj.optInt("errcode");
								if (ret == 0 && errcode == 0) {
									// The DID travels in msg.obj so that the database rows are
									// deleted on the handler's thread.
									Message msg = msgHandler.obtainMessage();
									msg.obj = did;
									msg.what = 0;
									msg.sendToTarget();
								} else if (ret == 2) {
									if (errcode == 20) {
										msgHandler.sendEmptyMessage(2);
									} else
										msgHandler.sendEmptyMessage(4);
								} else {
									msgHandler.sendEmptyMessage(4);

								}
							} catch (JSONException e) {
								e.printStackTrace();
								msgHandler.sendEmptyMessage(4);
							}

						}

					}
				};

			}.start();
			// File cleanup runs on its own thread and does not wait for the server result.
			new Thread(new clearFile(did)).start();

		};

	};

	private Handler msgHandler = new Handler() {

		public void handleMessage(Message msg) {
			int what = msg.what;
			// A reply that comes after the fragment has left its activity still deletes the
			// camera's rows (0), but shows no toast.
			if (what != 0 && getActivity() == null)
				return;
			// Each database is opened just for its delete call and closed right after it.
			if (what == 0) {
				String did = (String) msg.obj;
				dbUtil.open();
				dbUtil.deleteCamera(did);
				dbUtil.close();
				loginDB.open();
				loginDB.deleteCheck(did);
				loginDB.close();
				if (upgradeListUpInterface != null) {
					upgradeListUpInterface.upgradedata();
				}
				if (getActivity() != null)
					Toast.makeText(
						getActivity(),
						getResources().getText(
								R.string.setting_deletecamer_success), 1)
						.show();
			} else if (what == 2) {
				Toast.makeText(
						getActivity(),
						getResources().getText(
								R.string.setting_deletecamer_nocamera), 1)
						.show();
			} else if (what == 333) {
				Toast.makeText(getActivity(),
						getResources().getText(R.string.netoperation_timeout),
						1).show();
			} else if (what == 4) {
				Toast.makeText(
						getActivity(),
						getResources().getString(R.string.net_connetcion_falie),
						1).show();
			} else {
				Toast.makeText(
						getActivity(),
						getResources().getText(
								R.string.setting_deletecamera_fail), 1).show();
			}

		};

	};

	/**
	 * Maps the position to a sensor type string: 0 gives "7", 1 to 4 give "1" to "4", 5 gives "8",
	 * and any other position keeps "1". The linked-camera count from LocalCameraData then picks
	 * the path: 2 starts SensorStartCodeActivity for result 2014, 0 shows a refusal toast, 1
	 * starts DeviceStartCodeChoiceCameraActivity, and any other value does nothing.
	 */
	public void goNextPageChoice(int position) {

		int type = LocalCameraData.getCameraSensorType();
		LogTools.LogWe("对码数量：" + type);
		String sensortype = "1";
		if (position == 0) {
			sensortype = "7";

		} else if (position == 1) {
			sensortype = "1";
		} else if (position == 2) {
			sensortype = "2";

		} else if (position == 3) {
			sensortype = "3";
		} else if (position == 4) {
			sensortype = "4";

		} else if (position == 5) {
			sensortype = "8";
		}
		if (type == 2) {
			Map<String, Object> mapItem = LocalCameraData.getLinkCameraInfo();
			LogTools.LogWe(mapItem.toString());
			String did = (String) mapItem.get("cameraid");
			String pwd = (String) mapItem.get("camera_pwd");
			Intent it = new Intent(getActivity(),
					SensorStartCodeActivity.class);
			it.putExtra("type", sensortype);
			it.putExtra("did", did);
			it.putExtra("pwd", pwd);
			startActivityForResult(it, 2014);

		} else if (type == 0) {
			Toast.makeText(getActivity(),
					getString(R.string.devicecontrol_notallow), 3000).show();
		} else if (type == 1) {
			Intent it = new Intent(getActivity(),
					DeviceStartCodeChoiceCameraActivity.class);
			Map<String, Object> mapItem = LocalCameraData.getLinkCameraInfo();
			String did = (String) mapItem.get("cameraid");
			String pwd = (String) mapItem.get("camera_pwd");
			it.putExtra("type", sensortype);
			it.putExtra("did", did);
			it.putExtra("pwd", pwd);
			startActivity(it);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Going back finishes the host activity with a slide-out animation.
		case R.id.backlayout:
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.out_to_right,
					R.anim.in_from_left);
			break;
		case R.id.frist_add:
			showAddActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * Uses request code 201; onActivityResult finishes the host activity for that code whatever
	 * the result.
	 */
	private void showAddActivity() {
		Intent in = new Intent(getActivity(), CameraAddMainActivity.class);
		in.putExtra("startTask", 0);
		startActivityForResult(in, 201);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogTools.LogWe("requestCode" + requestCode + "resultCode" + resultCode);
		// This check comes before the request-code switch, so result 20 from any request deletes
		// the remembered row. Example: tapping row 3 sets delete_pos to 3, settings returns 20,
		// and deleteHandler gets what 3.
		if (resultCode == 20) {
			LogTools.LogWe("delete_pos" + delete_pos);
			if (delete_pos != -1) {
				deleteHandler.sendEmptyMessage(delete_pos);

			}
		}
		switch (requestCode) {
		case 201:
			// Calls MenuFragment before the host activity is finished.
			MenuFragment.showView();
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.out_to_right,
					R.anim.in_from_left);
			break;

		default:

		}

	}

	/**
	 * Every message, whatever its what, just refreshes the list from the shared data.
	 */
	private Handler cameralistHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			cameraListAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * bind到 客户端服务时 复写 此方法获 取服务
	 */
	private ServiceConnection mConn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast works only for a binder returned by a service in the same process.
			BridgeService.ControllerBinder myBinder = (BridgeService.ControllerBinder) service;
			mBridgeService = (BridgeService) myBinder.getBridgeService();
		}
	};

	/**
	 * Only type 0 with a non-zero param refreshes the list: type 0 with param 2 refreshes, type 0
	 * with param 0 or any other type does nothing.
	 */
	public void setPPPPMsgNotifyData(String did, int type, int param) {
		LogTools.logW("CameraAndNvs:" + did + ",param:" + param + ",type:"
				+ type);
		if (type == 0) {
			if (param == 0)
				return;
			cameralistHandler.sendEmptyMessage(0);

		}

	}

	/**
	 * The most recent wrong-password dialog; the cancel listener dismisses whatever this field
	 * holds at the moment of the click.
	 */
	public Dialog dia;

	public void showWrongPwdDialog(String cameraname, final String strDID) {

		dia = new Dialog(this.getActivity(), R.style.WrongPwdDialog);
		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay();

		dia.setContentView(R.layout.custom_wrong_pwd);
		Window dialogWindow = dia.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// For example, a 1080-pixel-wide display gives 1080 * 0.88 = 950.4, cast down to 950.
		lp.width = (int) (d.getWidth() * 0.88); // 宽度
		dialogWindow.setAttributes(lp);
		// Not cancelable, so only the two buttons can close it.
		dia.setCancelable(false);
		dia.show();
		LinearLayout submit = (LinearLayout) dia.findViewById(R.id.l1);
		LinearLayout cancel = (LinearLayout) dia.findViewById(R.id.l2);
		TextView tv_title = (TextView) dia.findViewById(R.id.dia_title);
		tv_title.setText(cameraname + " " + this.getText(R.string.pppp_status_wrongpwd));
		// The user name sent with the new password is always "admin".
		submit.setOnClickListener(new DialogOnclick(strDID, cameraname, "admin", dia));
		cancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (dia.isShowing()) {
					dia.dismiss();
				}
			}
		});

	}
	/**
	 * Sends the new password as a camera-info broadcast with option 5, limited to this app's
	 * package; CameraInfoReceiver turns that into a list refresh through EditCameraInfo.
	 */
	class DialogOnclick implements OnClickListener {
		Dialog log;
		String did, name, user;

		public DialogOnclick(String did, String name, String user,
				Dialog log) {
			this.did = did;

			this.name = name;
			this.user = user;

			this.log = log;
		}

		@Override
		public void onClick(View v) {
			EditText et_pwd = (EditText) log.findViewById(R.id.et_edit_pwd);
			String newpwd = et_pwd.getText().toString().trim();
			Log.e("info", "et_pwd length=" + newpwd.length());
			Log.d("info", "dialog did:" + did + " user:" + user);

			// The text is trimmed first, so input made only of spaces also counts as empty and
			// keeps the dialog open.
			if (newpwd.length() == 0 || newpwd == null || newpwd.equals("")) {
				Toast.makeText(getActivity(),
						getResources().getString(R.string.pwdempty), 1000)
						.show();
			} else {
				Intent intent = new Intent(
						"object.ipcam.client.camerainforeceiver");
				intent.setPackage(getActivity().getPackageName());

				intent.putExtra("camera_name", name);
				intent.putExtra("cameraid", did);
				intent.putExtra("camera_user", user);
				intent.putExtra("camera_pwd", newpwd);
				intent.putExtra("camera_old_id", did);
				intent.putExtra("camera_option", 5);
				getActivity().sendBroadcast(intent);
				if (log.isShowing()) {
					log.dismiss();
				}
			}
		}
	}

	/**
	 * Binds rows straight to LocalCameraData.listItems; SwipeAdapter builds each row with
	 * generateView and fills it with fillValues.
	 */
	class MySwipeListAdapter extends SwipeAdapter {

		private LayoutInflater inflater = null;
		private int Width, Height;
		private Context mContext;

		public MySwipeListAdapter(Context con) {
			inflater = LayoutInflater.from(con);
			// Integer math with wh = 1080 gives Width 216 and Height 216 * 3 / 2 = 324; fillValues
			// passes Height as the width, so thumbnails are 324 wide and 216 tall.
			Width = wh / 5;
			Height = wh / 5 * 3 / 2;
			this.mContext = con;
		}

		@Override
		public int getCount() {
			// Reads the shared list each time, so changes show only after notifyDataSetChanged.
			return LocalCameraData.listItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns no item; callers read the shared list or getDID instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public String getDID(int position) {
			String did = (String) LocalCameraData.listItems.get(position).get(
					"cameraid");
			return did;
		}

		@Override
		public int getSwipeLayoutResourceId(int position) {
			return R.id.swipe;
		}

		@Override
		public View generateView(int position, ViewGroup parent) {
			// Inflated with no parent, so the root layout params from the XML are not applied.
			View v = LayoutInflater.from(mContext).inflate(
					R.layout.device_cameralist_item, null);
			SwipeLayout swipeLayout = (SwipeLayout) v
					.findViewById(getSwipeLayoutResourceId(position));
			swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
				@Override
				public void onClose(SwipeLayout layout) {
				}

				@Override
				public void onUpdate(SwipeLayout layout, int leftOffset,
						int topOffset) {
				}

				@Override
				public void onOpen(SwipeLayout layout) {

					// Opening a row plays the Tada animation on the trash icon for 500 ms after a
					// 100 ms delay.
					YoYo.with(Techniques.Tada).duration(500).delay(100)
							.playOn(layout.findViewById(R.id.trashs));

				}

				@Override
				public void onHandRelease(SwipeLayout layout, float xvel,
						float yvel) {

				}
			});

			return v;
		}

		@Override
		public void fillValues(final int position, View view) {
			Map<String, Object> mapItem = LocalCameraData.listItems
					.get(position);
			ImageView iv_snapshot = (ImageView) view
					.findViewById(R.id.camera_snapshot);
			ImageView iv_noline = (ImageView) view
					.findViewById(R.id.camera_snapshot_notonline);
			TextView tv_name = (TextView) view.findViewById(R.id.camera_name);
			TextView tv_uid = (TextView) view.findViewById(R.id.camera_uid);
			TextView tv_source = (TextView) view
					.findViewById(R.id.camera_source);
			TextView tv_status = (TextView) view
					.findViewById(R.id.camera_status);
			Button wrongpwd = (Button) view.findViewById(R.id.wrong_pwd);

			android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
					Height, Width);
			iv_snapshot.setLayoutParams(lp);
			iv_noline.setLayoutParams(lp);
			String name = (String) mapItem.get("camera_name");
			int status = (Integer) mapItem.get("pppp_status");
			String did = (String) mapItem.get("cameraid");
			// Status 2 hides the status text, the offline overlay and the password button; 8, 9
			// and 10 show only the password button; 6 shows the offline text with the overlay; any
			// other value shows the connecting text with the overlay.
			if (status == 2) {
				tv_status.setVisibility(View.GONE);
				iv_noline.setVisibility(View.GONE);
				wrongpwd.setVisibility(View.INVISIBLE);

			} else if (status == 8 || status == 9 || status == 10) {
				tv_status.setVisibility(View.GONE);
				iv_noline.setVisibility(View.GONE);
				wrongpwd.setVisibility(View.VISIBLE);
			} else {
				if (status == 6) {
					tv_status.setVisibility(View.VISIBLE);
					tv_status.setText(R.string.devicecontrol_deviceoffline);
					iv_noline.setVisibility(View.VISIBLE);
					wrongpwd.setVisibility(View.INVISIBLE);
				} else {
					tv_status.setVisibility(View.VISIBLE);
					tv_status.setText(R.string.pppp_status_connecting);
					iv_noline.setVisibility(View.VISIBLE);
					wrongpwd.setVisibility(View.INVISIBLE);
				}
			}

			tv_source.setText(getString(R.string.devicecontrol_devicesource_eye4));
			Button delete = (Button) view.findViewById(R.id.delete);
			// The final position is captured so that the confirm button can pass it to
			// deleteHandler as msg.what.
			delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(getActivity())
							.setMessage(
									getResources().getString(R.string.del_alert))
							.setPositiveButton(
									getResources().getString(R.string.str_ok),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											deleteHandler
													.sendEmptyMessage(position);

										}
									})
							.setNegativeButton(
									getResources().getString(
											R.string.str_cancel),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();

				}
			});
			tv_name.setText(name);
			tv_uid.setText(getResources().getString(R.string.camera_uid)
					+ ":" + did);
			// This is the same snapshot path that clearFile deletes when the camera is removed.
			String imagefilepath = ContentCommon.BASE_SDCARD_IMAGES + did
					+ ".jpg";
			ImageLoader.getInstance().displayImage(imagefilepath, iv_snapshot,
					options, animateFirstListener);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Log.e("info", "onItemClick position 1 =" + position);

		// When any row is swiped open, the tap only closes that row and opens nothing.
		if (cameraListAdapter.mOpenPosition != -1) {
			cameraListAdapter.closeItem(cameraListAdapter.mOpenPosition);
		} else {
			Map<String, Object> mapItem = LocalCameraData.listItems
					.get(position);
			String did = (String) mapItem.get("cameraid");
			String name = (String) mapItem.get("camera_name");
			String deviceType = (String) mapItem.get("camera_type_link");
			String pwd = (String) mapItem.get("camera_pwd");
			int status = (Integer) mapItem.get("pppp_status");
			String source = (String) mapItem.get("camera_source");
			// Only status 8 opens the password dialog here, although fillValues shows the password
			// button for 8, 9 and 10.
			if (status == 8) {
				showWrongPwdDialog(name,did);
			} else {
				// Remembered so that result code 20 from the settings screen deletes this row.
				delete_pos = position;

				Intent it = new Intent(getActivity(),
						CameraSettingMainActivity.class);
				it.putExtra("cameraid", did);
				it.putExtra("camera_name", name);
				it.putExtra("camera_type_link", deviceType);
				it.putExtra("camera_pwd", pwd);
				// Sent as a string, not an int extra.
				it.putExtra("pppp_status", status + "");
				it.putExtra("camera_source", source);
				startActivityForResult(it, 100);
			}
		}

	}

	// 主动升级
	public interface UpgradeListUpInterface {
		public void upgradedata();
	}

	/**
	 * Built in intChildView1; fillValues depends on it being set before any row is bound.
	 */
	DisplayImageOptions options;

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so it is shared across instances and threads; entries are only
		 * added, so each URI fades in only the first time it is shown in the process.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * 监听摄像机各种参数返回广播,目前用作消息通知
	 * 
	 */
	class CameraInfoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The default 0xffff marks a broadcast with no option extra, which is then ignored.
			int option = intent.getIntExtra("camera_option", 0xffff);
			LogTools.logW("--------option:" + option);
			if (option != 0xffff) {
				String name = intent.getStringExtra("camera_name");
				String did = intent.getStringExtra("cameraid");
				String pwd = intent.getStringExtra("camera_pwd");
				LogTools.logW("--------CameraAndNVS CameraInfoReceiver option"
						+ option + ",camer_name:" + name + "did:" + did
						+ " user:admin");
				// Option 2 saves the new name and password, 1 only refreshes, and 5 goes through
				// EditCameraInfo; any other option is ignored.
				if (option == 2) {
					LogTools.LogWe("CameraAndNvs修改返回");
					updateCameraInfo(did, name, pwd);
				} else if (option == 1) {
					cameralistHandler.sendEmptyMessage(0);
				} else if (option == 5) {
					EditCameraInfo(did, name);
				}
			}
		}

	}

	/**
	 * Deletes the camera's snapshot, plus any file in /eye4/picture or /eye4/video whose name
	 * contains the DID as a substring, so "ABC" matches both "ABC_1.jpg" and "XABCY.mp4".
	 */
	class clearFile implements Runnable {
		String did;

		public clearFile(String uid) {
			this.did = uid;
		}

		@Override
		public void run() {
			String imagefilepath = ContentCommon.BASE_SDCARD_IMAGES + did
					+ ".jpg";
			File imageFile = new File(imagefilepath);
			if (imageFile.exists()) {
				imageFile.delete();
			}
			File pictureDir = new File(Environment.getExternalStorageDirectory(),
					"/eye4/picture");
			if (pictureDir.exists() && pictureDir.isDirectory()) {
				File[] files = pictureDir.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i].getName().contains(did)) {
						files[i].delete();
					}
				}

			}

			File videoDir = new File(Environment.getExternalStorageDirectory(),
					"/eye4/video");
			if (videoDir.exists() && videoDir.isDirectory()) {
				File[] files = videoDir.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i].getName().contains(did)) {
						files[i].delete();
					}
				}

			}
		}

	}

	/**
	 * Pages over a fixed list of views: instantiateItem adds the view at index 0 and returns the
	 * view itself as its key, so isViewFromObject only needs an identity check.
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

		/**
		 * 获得当前界面数
		 */
		@Override
		public int getCount() {
			return mListViews.size();
		}

		// 初始化position位置的界面
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			container.addView(mListViews.get(position), 0);// 添加页卡

			return mListViews.get(position);
		}

		// 判断是否由对象生成界面
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0 == arg1);
		}
	}

	/**
	 * Captures a row position and passes it to goNextPageChoice when clicked.
	 */
	class addSensorOnclickListener implements OnClickListener {
		private int pos;

		public addSensorOnclickListener(int position) {
			this.pos = position;
		}

		@Override
		public void onClick(View v) {
			goNextPageChoice(pos);
		}
	};

}
