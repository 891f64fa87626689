/*
 * Shows the cameras stored in the local database in three lists: those that receive push alerts,
 * those that could but do not, and those whose push1 flag is "0". getDate fills the shared item
 * lists and builds new adapters, and refrashhandler then attaches them and toggles each list
 * against its empty-state tip. Tapping a row opens a bottom dialog whose choice starts changPush2
 * on a new thread, which sends updateDevs to the web API. Its outcome goes to pushHandler, which
 * on success stores the new push2, tells the camera through NativeCaller and reloads the lists.
 * BridgeService stays bound from onCreate until onDestroy.
 */
package vstc.eye4zx.client;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import object.p2pipcam.adapter.MessageListNotificationAdapter;
import object.p2pipcam.bean.PushSustainStatueBean;
import object.p2pipcam.content.Custom;
import vstc.eye4zx.data.LoginData;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MIUIUtils;
import vstc.eye4zx.widgets.MyListView;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.catcherror.MyApplication;
import vstc.eye4zx.client.about.PushWebActivity;
import vstc.eye4zx.net.WebData;

import vstc2.nativecaller.NativeCaller;

@SuppressLint("HandlerLeak")
public class MessagenListNotificationActivity extends GlobalActivity implements View.OnClickListener {

	/**
	 * Note dialog shown when the server answers with errcode 19; kept so pushHandler can skip
	 * opening a second one while it is showing.
	 */
	private Dialog addCameraNote;
	private MyListView rec_listview, rec_no_listview, support_no_listview;
	/**
	 * Set only once mConn reports the connection, so it is null until the bind completes.
	 */
	private BridgeService mBridgeService;
	private String accountName = "examplecam";
	private RelativeLayout back_llt, retip_llt, noretip_llt, nosupporttip_llt, rl_msg_notify_type;
	private DatabaseUtil dbUtil;
	private ScrollView scrollView;
	private MessageListNotificationAdapter mnAdapter_rec, mnAdapter_norec, mnAdapter_nosupport;
	/**
	 * Holds the dialog from the latest showDialog call; each MyOnclickListener dismisses whatever
	 * this field holds when it is clicked.
	 */
	private Dialog infoDialog;
	private ArrayList<PushSustainStatueBean> pssbItems = new ArrayList<PushSustainStatueBean>();// 数据库中所有设备
	private ArrayList<PushSustainStatueBean> re_items = new ArrayList<PushSustainStatueBean>();// 可接收的
	private ArrayList<PushSustainStatueBean> reno_items = new ArrayList<PushSustainStatueBean>();// 不可接收的
	private ArrayList<PushSustainStatueBean> nosupport_items = new ArrayList<PushSustainStatueBean>();// 不支持的
	private Context context;
	/**
	 * Assigned only when the llt_re row of the dialog starts a change.
	 */
	PushSustainStatueBean itemChange;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the binding made in onCreate; the two calls must stay paired.
		unbindService(mConn);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_notify_list);
		MyApplication.getInstance().addActivity(this);
		context = this;
		dbUtil = new DatabaseUtil(context);
		Intent it = new Intent();
		it.setClass(this, BridgeService.class);
		this.bindService(it, mConn, Context.BIND_AUTO_CREATE);
		// Falls back to the given default when no "accountname" preference has been saved.
		accountName = MySharedPreferenceUtil.getString(context, "accountname", "Examplecam");

		// getDate must run before find, because find attaches the adapters that getDate creates.
		// The refresh message that getDate posts is handled only after onCreate returns, so the
		// views exist by then.
		getDate(true);
		find();
	}

	/**
	 * Only records the service instance; a disconnect leaves mBridgeService unchanged.
	 */
	private ServiceConnection mConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogTools.LogWe("----mConn----");
			BridgeService.ControllerBinder myBinder = (BridgeService.ControllerBinder) service;
			mBridgeService = myBinder.getBridgeService();
		}
	};

	/**
	 * Looks up the views, wires the two click-through lists and attaches the current adapters. No
	 * item click listener is set on the unsupported list.
	 */
	private void find() {

		back_llt = (RelativeLayout) findViewById(R.id.rlback_msg_notify);
		back_llt.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.msg_notify_scroll);
		scrollView.smoothScrollTo(0, 0);
		retip_llt = (RelativeLayout) findViewById(R.id.retip_llt);
		noretip_llt = (RelativeLayout) findViewById(R.id.noretip_llt);
		nosupporttip_llt = (RelativeLayout) findViewById(R.id.nosupporttip_llt);

		rl_msg_notify_type = (RelativeLayout) findViewById(R.id.rl_msg_notify_type);
		rl_msg_notify_type.setOnClickListener(this);
		rec_listview = (MyListView) findViewById(R.id.rec_listview);
		rec_no_listview = (MyListView) findViewById(R.id.rec_no_listview);
		support_no_listview = (MyListView) findViewById(R.id.support_no_listview);
		rec_listview.setAdapter(mnAdapter_rec);
		rec_no_listview.setAdapter(mnAdapter_norec);
		support_no_listview.setAdapter(mnAdapter_nosupport);
		rec_listview.setOnItemClickListener(new ReItemClick(re_items));
		rec_no_listview.setOnItemClickListener(new ReNoItemClick(reno_items));

	}

	/**
	 * Runs on the main thread. Case 0 rebinds everything, because getDate creates new adapter
	 * objects each time and the lists would otherwise keep the old ones.
	 */
	Handler refrashhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				rec_listview.setAdapter(mnAdapter_rec);
				rec_no_listview.setAdapter(mnAdapter_norec);
				support_no_listview.setAdapter(mnAdapter_nosupport);
				rec_listview.setOnItemClickListener(new ReItemClick(re_items));
				rec_no_listview.setOnItemClickListener(new ReNoItemClick(reno_items));

				mnAdapter_rec.notifyDataSetInvalidated();
				mnAdapter_norec.notifyDataSetInvalidated();
				mnAdapter_nosupport.notifyDataSetInvalidated();

				// Each section shows either its list or its empty tip, never both. For example, an
				// empty re_items hides rec_listview and shows retip_llt.
				if (re_items != null && re_items.size() > 0) {
					retip_llt.setVisibility(View.GONE);
					rec_listview.setVisibility(View.VISIBLE);
				} else {
					rec_listview.setVisibility(View.GONE);
					retip_llt.setVisibility(View.VISIBLE);
				}

				if (reno_items != null && reno_items.size() > 0) {
					noretip_llt.setVisibility(View.GONE);
					rec_no_listview.setVisibility(View.VISIBLE);
				} else {
					rec_no_listview.setVisibility(View.GONE);
					noretip_llt.setVisibility(View.VISIBLE);
				}

				if (nosupport_items != null && nosupport_items.size() > 0) {
					nosupporttip_llt.setVisibility(View.GONE);
					support_no_listview.setVisibility(View.VISIBLE);
				} else {
					support_no_listview.setVisibility(View.GONE);
					nosupporttip_llt.setVisibility(View.VISIBLE);
				}

				break;
			}
		}
	};

	public void CallBack_CameraStatusParams(String did, String sysver, String devname, String devid, String appver, String oemid, int alarmstatus, int sdcardstatus,
			int sdcardtotalsize, int sdcardremainsize) {
		LogTools.logW("CallBack_CameraStatusParams" + devname + "==sysver:" + sysver + "==devid:" + devid + "==appver:" + appver + "===oemid:" + oemid);
		String sub = sysver.substring(sysver.lastIndexOf(".") + 1, sysver.length());
		Integer.parseInt(sub);
		refrashhandler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlback_msg_notify:
			finish();
			break;
		case R.id.rl_msg_notify_type:
			Intent push = new Intent(MessagenListNotificationActivity.this, PushWebActivity.class);
			startActivity(push);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;

		default:
			break;
		}
	}

	/**
	 * Rebuilds all lists from the database on the calling thread. When isSetFact is true it also
	 * sends each camera the factory parameter that sets its alarm server.
	 */
	private void getDate(boolean isSetFact) {
		if (pssbItems != null && pssbItems.size() > 0) {
			pssbItems.clear();
		}

		// Cursor columns used: 1 name, 2 did, 4 password, 6 status; columns 3 and 5 are read and
		// discarded.
		dbUtil.open();
		Cursor cursor = dbUtil.fetchAllCameras();

		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				PushSustainStatueBean pssb = new PushSustainStatueBean();
				String name = cursor.getString(1);
				String did = cursor.getString(2);
				cursor.getString(3);
				String pwd = cursor.getString(4);
				cursor.getString(5);
				String status = cursor.getString(6);

				String push1 = dbUtil.fetchAllCamerasPush1(did);
				String push2 = dbUtil.fetchAllCamerasPush(did);

				pssb.setName(name);
				pssb.setPush1(push1);
				pssb.setPwd(pwd);
				pssb.setStatu(status);
				pssb.setDid(did);
				pssb.setPush2(push2);
				pssb.setCanChange(true);

				Log.e("***************", "did" + did + "push1*" + push1 + "push2*" + push2);
				// Drops duplicate dids, compared ignoring case, so the first row read for a camera
				// wins.
				if (!isSameCamera(did)) {
					pssbItems.add(pssb);
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		dbUtil.close();

		// Sends one set_factory_param.cgi request per camera, with the camera's stored password
		// used for both login and user credentials.
		if (isSetFact && pssbItems != null && pssbItems.size() > 0) {
			for (int i = 0; i < pssbItems.size(); i++) {
				NativeCaller.TransferMessage(pssbItems.get(i).getDid(), "set_factory_param.cgi?alarm_server=" + Custom.pushservice + "&loginuse=admin&loginpas="
						+ pssbItems.get(i).getPwd() + "&user=admin&pwd=" + pssbItems.get(i).getPwd(), 1);
			}
		}

		if (pssbItems != null) {
			if (re_items != null && re_items.size() > 0) {
				re_items.clear();
			}
			// Receiving list: push1 and push2 both differ from "0". For example, push1 "1" and
			// push2 "1" lands here, while push1 "1" and push2 "0" goes to reno_items.
			for (int i = 0; i < pssbItems.size(); i++) {
				if (!pssbItems.get(i).getPush1().equals("0") && !pssbItems.get(i).getPush2().equals("0")) {
					re_items.add(pssbItems.get(i));
				}
			}
		}
		mnAdapter_rec = new MessageListNotificationAdapter(context, re_items);

		if (pssbItems != null) {
			if (reno_items != null && reno_items.size() > 0) {
				reno_items.clear();
			}
			// Not-receiving list: push1 is not "0" but push2 is "0".
			for (int i = 0; i < pssbItems.size(); i++) {
				if (!pssbItems.get(i).getPush1().equals("0") && pssbItems.get(i).getPush2().equals("0")) {
					reno_items.add(pssbItems.get(i));
				}
			}
		}
		mnAdapter_norec = new MessageListNotificationAdapter(context, reno_items);

		if (pssbItems != null) {
			if (nosupport_items != null && nosupport_items.size() > 0) {
				nosupport_items.clear();
			}
			// Unsupported list: push1 is "0", whatever push2 holds. Together the three filters
			// place each camera in exactly one list.
			for (int i = 0; i < pssbItems.size(); i++) {
				if (pssbItems.get(i).getPush1().equals("0")) {
					nosupport_items.add(pssbItems.get(i));
				}
			}
		}

		mnAdapter_nosupport = new MessageListNotificationAdapter(context, nosupport_items);
		// Posts the refresh instead of calling it directly, so the views are updated on the main
		// looper after this method returns.
		refrashhandler.sendEmptyMessage(0);
	}

	/**
	 * Linear scan over pssbItems comparing dids case-insensitively; returns false for an empty
	 * list.
	 */
	private boolean isSameCamera(String uid) {

		if (pssbItems != null && pssbItems.size() > 0) {
			for (int i = 0; i < pssbItems.size(); i++) {
				if ((pssbItems.get(i).getDid()).equalsIgnoreCase(uid)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Keeps a reference to the list it was given, so a position is resolved against that list's
	 * contents at click time.
	 */
	private class ReItemClick implements AdapterView.OnItemClickListener {
		private ArrayList<PushSustainStatueBean> item = new ArrayList<PushSustainStatueBean>();

		public ReItemClick(ArrayList<PushSustainStatueBean> it) {
			item = it;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Log.e("vst", "onItemClick2----" + position);
			showDialog(item.get(position));
		}
	}

	private class ReNoItemClick implements AdapterView.OnItemClickListener {
		private ArrayList<PushSustainStatueBean> item = new ArrayList<PushSustainStatueBean>();

		public ReNoItemClick(ArrayList<PushSustainStatueBean> it) {
			item = it;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			showDialog(item.get(position));
		}
	}

	private class SupportnoClick implements AdapterView.OnItemClickListener {
		private ArrayList<PushSustainStatueBean> item = new ArrayList<PushSustainStatueBean>();

		public SupportnoClick(ArrayList<PushSustainStatueBean> it) {
			item = it;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Log.e("vst", "onItemClick2----" + position);
			showDialog(item.get(position));
		}
	}

	/**
	 * Bottom sheet offering "receive" and "not receive" for one camera. The icon marks the
	 * camera's current push2 state, and only the opposite choice is built with isGet true, so
	 * picking the current state just closes the dialog.
	 */
	public class infoDialog extends Dialog {

		private Context ctxt;
		PushSustainStatueBean item;

		public infoDialog(Context context, int theme, PushSustainStatueBean it) {
			super(context, theme);
			this.ctxt = context;
			this.item = it;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.pushmessage_set_pop);
			Button btn_cancel = (Button) findViewById(R.id.btn_cancel1);
			RelativeLayout llt_re = (RelativeLayout) findViewById(R.id.llt_re);
			RelativeLayout llt_reno = (RelativeLayout) findViewById(R.id.llt_reno);

			Button btn_re = (Button) findViewById(R.id.btn_re);
			Button btn_reno = (Button) findViewById(R.id.btn_reno);

			Button btn_re_icon = (Button) findViewById(R.id.btn_re_icon);
			Button btn_reno_icon = (Button) findViewById(R.id.btn_reno_icon);

			// push2 "0" means the camera is not receiving now, so the receive row and button are
			// the ones that trigger a change.
			if (item.getPush2().equals("0")) {
				btn_re_icon.setVisibility(View.GONE);
				btn_reno_icon.setVisibility(View.VISIBLE);
				btn_re.setOnClickListener(new MyOnclickListener(item, true));
				llt_re.setOnClickListener(new MyOnclickListener(item, true));
				btn_reno.setOnClickListener(new MyOnclickListener(item, false));
				llt_reno.setOnClickListener(new MyOnclickListener(item, false));
			} else {
				btn_re_icon.setVisibility(View.VISIBLE);
				btn_reno_icon.setVisibility(View.GONE);
				btn_re.setOnClickListener(new MyOnclickListener(item, false));
				llt_re.setOnClickListener(new MyOnclickListener(item, false));
				btn_reno.setOnClickListener(new MyOnclickListener(item, true));
				llt_reno.setOnClickListener(new MyOnclickListener(item, true));
			}

			this.getWindow().setWindowAnimations(R.style.AnimationPreview);

			// Cancel is always built with isGet false and therefore never starts a change.
			btn_cancel.setOnClickListener(new MyOnclickListener(item, false));
		}

	}

	/**
	 * Dismisses the dialog on any of the four choices or cancel, then starts changPush2 on a new
	 * thread only when isGet is true. Clicks on other view ids do nothing.
	 */
	class MyOnclickListener implements View.OnClickListener {
		boolean isGet = false;
		PushSustainStatueBean item;

		public MyOnclickListener(PushSustainStatueBean it, boolean get) {
			item = it;
			isGet = get;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_re:

				infoDialog.dismiss();
				if (isGet) {
					new Thread(new changPush2(item)).start();
				}
				break;
			case R.id.btn_cancel1:
				infoDialog.dismiss();
				break;
			case R.id.llt_re:

				infoDialog.dismiss();
				if (isGet) {
					itemChange = item;
					new Thread(new changPush2(item)).start();
				}
				break;
			case R.id.llt_reno:
				infoDialog.dismiss();
				if (isGet) {
					new Thread(new changPush2(item)).start();
				}
				break;
			case R.id.btn_reno:
				infoDialog.dismiss();
				if (isGet) {
					new Thread(new changPush2(item)).start();
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Shows the dialog anchored to the bottom of the screen as a toast-type window. The new dialog
	 * replaces the one held in the infoDialog field.
	 */
	private void showDialog(PushSustainStatueBean item) {
		infoDialog = new infoDialog(context, R.style.ResultErrDialog, item);
		infoDialog.getWindow().getAttributes();
		infoDialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		infoDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
		infoDialog.show();
	}

	/**
	 * Receives results from changPush2 on the main thread. Case 1 carries a Bundle under "item",
	 * case 2 opens the note dialog, and case 4 shows a failure toast.
	 */
	private Handler pushHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: {
				Bundle bundle = (Bundle) msg.obj;
				PushSustainStatueBean its = (PushSustainStatueBean) bundle.getSerializable("item");
				dbUtil.open();
				// Writes the push2 value already flipped by changPush2, then asks the camera to
				// update its push user and reloads the lists without resending the factory
				// parameter.
				dbUtil.updateCameraPush2(its.getDid(), its.getPush2());
				dbUtil.close();
				NativeCaller.TransferMessage(its.getDid(), "set_update_push_user.cgi?loginuse=admin&loginpas=" + its.getPwd() + "&user=admin&pwd=" + its.getPwd(), 1);
				getDate(false);
			}
				break;

			case 2:
				// Opens the note dialog only if none exists yet or the previous one was closed, so
				// repeated errcode 19 replies do not stack dialogs.
				if (addCameraNote == null || !addCameraNote.isShowing()) {
					showAddNoteDialog(context, getWindowManager().getDefaultDisplay().getWidth());
				}
				break;
			case 4:
				Toast.makeText(context, context.getResources().getString(R.string.sensor_edit_falie), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * size is a pixel width, and the dialog takes 88% of it, cut down to an int: 1080 gives 950.
	 */
	public void showAddNoteDialog(final Context context, int size) {
		addCameraNote = new Dialog(context, R.style.WrongPwdDialog);
		addCameraNote.setContentView(R.layout.addcamera_shownote_dialog);
		Window dialogWindow = addCameraNote.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = (int) (size * 0.88);
		dialogWindow.setAttributes(lp);
		// The dialog cannot be closed with back or an outside tap; only dia_cancel closes it.
		addCameraNote.setCancelable(false);
		// On MIUI the window is typed TYPE_TOAST, elsewhere TYPE_SYSTEM_ALERT.
		if (!MIUIUtils.isMIUI()) {
			addCameraNote.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		} else {
			addCameraNote.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
		}
		addCameraNote.show();
		TextView view1 = (TextView) addCameraNote.findViewById(R.id.dia_title);
		TextView tv_cancel = (TextView) addCameraNote.findViewById(R.id.dia_cancel);

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (addCameraNote.isShowing()) {
					addCameraNote.dismiss();
				}
			}
		});
	}

	/**
	 * Background version of the loading part of getDate: it clears pssbItems, reloads it from the
	 * database and sends the factory parameter to each camera. It does not rebuild the three
	 * sub-lists, so its refresh shows whatever those lists already hold.
	 */
	class CheckAndroidPushSustainTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clearing here on the main thread lets isSameCamera in doInBackground start from an
			// empty list.
			if (pssbItems != null && pssbItems.size() > 0) {
				pssbItems.clear();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			dbUtil.open();
			Cursor cursor = dbUtil.fetchAllCameras();

			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					PushSustainStatueBean pssb = new PushSustainStatueBean();
					String name = cursor.getString(1);
					String did = cursor.getString(2);
					cursor.getString(3);
					String pwd = cursor.getString(4);
					cursor.getString(5);
					String status = cursor.getString(6);

					String push1 = dbUtil.fetchAllCamerasPush1(did);
					String push2 = dbUtil.fetchAllCamerasPush(did);

					pssb.setName(name);
					pssb.setPush1(push1);
					pssb.setPwd(pwd);
					pssb.setStatu(status);
					pssb.setDid(did);
					pssb.setPush2(push2);
					pssb.setCanChange(true);

					if (!isSameCamera(did)) {
						pssbItems.add(pssb);
					}
				}
			}
			dbUtil.close();
			if (pssbItems != null && pssbItems.size() > 0) {
				for (int i = 0; i < pssbItems.size(); i++) {
					NativeCaller.TransferMessage(pssbItems.get(i).getDid(), "set_factory_param.cgi?alarm_server=" + Custom.pushservice + "&loginuse=admin&loginpas="
							+ pssbItems.get(i).getPwd() + "&user=admin&pwd=" + pssbItems.get(i).getPwd(), 1);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			refrashhandler.sendEmptyMessage(0);
		}

	}

	/**
	 * Asks the web API to flip one camera's push mode, then reports to pushHandler: 1 on success,
	 * 2 on errcode 19, and 4 on an empty reply, a parse error or any other code.
	 */
	class changPush2 implements Runnable {
		PushSustainStatueBean item;

		public changPush2(PushSustainStatueBean its) {
			item = its;
		}

		@Override
		public void run() {
			LogTools.e("item.getPush2()" + item.getPush2());
			String[] params = new String[6];
			String result = "";

			// pushmode "1" turns pushing on when push2 is now "0"; any other push2 value sends
			// "0".
			if (item.getPush2().equals("0")) {
				{
					params[0] = "updateDevs";
					params[1] = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
					params[2] = item.getName();// 摄像头名字
					params[3] = item.getPwd();// 摄像头密码
					params[4] = item.getDid();// 摄像头did
					params[5] = "1";// pushmode

					result = WebData.sendHttpMessge("updateDevs", params);
				}
			} else {
				{
					params[0] = "updateDevs";
					params[1] = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
					params[2] = item.getName();// 摄像头名字
					params[3] = item.getPwd();// 摄像头密码
					params[4] = item.getDid();// 摄像头did
					params[5] = "0";// pushmode

					result = WebData.sendHttpMessge("updateDevs", params);
				}
			}

			LogTools.e("result" + result);

			// A null or empty reply counts as a failure and leaves push2 unchanged.
			if (result == null || result.equals("")) {
				Message msg = pushHandler.obtainMessage();
				Bundle bunde = new Bundle();
				bunde.putSerializable("item", item);
				msg.obj = bunde;
				msg.what = 4;
				msg.sendToTarget();
				return;
			}

			JSONObject obj;
			try {
				obj = new JSONObject(result);
				// optInt returns 0 for a missing key, so a reply with neither "ret" nor "errcode"
				// is treated as success.
				int ret = obj.optInt("ret");
				int errcode = obj.optInt("errcode");

				// Checks run in order: full success first, then errcode 19 whatever ret is, then
				// the rest as failures. For example, ret 2 with errcode 19 yields message 2, not
				// 4.
				if (ret == 0 && errcode == 0) {
					Message msg = pushHandler.obtainMessage();
					Bundle bunde = new Bundle();
					bunde.putSerializable("item", item);
					// push2 is flipped only after the server accepts the change, so it matches the
					// pushmode just sent.
					if (item.getPush2().equals("0")) {
						item.setPush2("1");
					} else {
						item.setPush2("0");
					}
					msg.obj = bunde;
					msg.what = 1;
					msg.sendToTarget();
				} else if (errcode == 19) {
					Message msg = pushHandler.obtainMessage();
					Bundle bunde = new Bundle();
					bunde.putSerializable("item", item);
					msg.obj = bunde;
					msg.what = 2;
					msg.sendToTarget();
				} else if (ret == 2) {
					Message msg = pushHandler.obtainMessage();
					Bundle bunde = new Bundle();
					bunde.putSerializable("item", item);
					msg.obj = bunde;
					msg.what = 4;
					msg.sendToTarget();
				} else {
					Message msg = pushHandler.obtainMessage();
					Bundle bunde = new Bundle();
					bunde.putSerializable("item", item);
					msg.obj = bunde;
					msg.what = 4;
					msg.sendToTarget();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A reply that is not valid JSON leads to the same failure toast as an empty
				// reply.
				pushHandler.sendEmptyMessage(4);
			}

		}
	}

}
