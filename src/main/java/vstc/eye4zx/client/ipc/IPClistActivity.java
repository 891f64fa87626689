/*
 * Shows a list of alarm-centre entries for one camera and opens a bottom dialog for the chosen
 * entry. Camera name, id and password come from the launching intent. A background thread fetches
 * and parses the list, then posts message 1 so the handler can build the adapter on the main
 * thread. The activity registers itself in static callback slots on the adapter and the dialog. A
 * row's open action calls openCallback, and the dialog's success or close calls come back through
 * the handler. The slots must be cleared in onDestroy.
 */
package vstc.eye4zx.client.ipc;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import object.p2pipcam.adapter.FiledAdapter;
import object.p2pipcam.bean.FieldValue;
import vstc.eye4zx.dialog.IpcOpenDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.net.common.NewApi;

public class IPClistActivity extends GlobalActivity implements
		View.OnClickListener, FiledAdapter.OpenInterface,
		IpcOpenDialog.OpenSuccessInterface {

	private ImageView ivBack;
	private RelativeLayout rlBack;
	private ListView mlistview;
	private FiledAdapter mFiledAdapter;
	private IpcOpenDialog mIpcOpenDialog;

	/**
	 * Filled by the fetch thread and read by handler case 1 and by openCallback, which uses the
	 * row index the adapter reports.
	 */
	private ArrayList<FieldValue> mFiledlist = new ArrayList<FieldValue>();

	private String name, did, pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ipc_activity);
		// These registrations are static, so each must be paired with the null reset in onDestroy.
		FiledAdapter.setOpenInterface(this);
		IpcOpenDialog.setOpenSuccessInterface(this);
		name = getIntent().getStringExtra("camera_name");
		did = getIntent().getStringExtra("cameraid");
		pwd = getIntent().getStringExtra("camera_pwd");
		rlBack = (RelativeLayout) findViewById(R.id.rlback_help);
		ivBack = (ImageView) findViewById(R.id.ivback_help);
		ivBack.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		mlistview = (ListView) findViewById(R.id.ipclist);

		// The network call runs off the main thread, and results reach the UI only through
		// mHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String date = NewApi.deviceGetAlarm2New();
					Log.e("api", "getinfo " + date);
					// A null response leaves the list empty but still posts message 1, so the
					// handler simply sets no adapter.
					if (date != null) {
						JSONObject json = new JSONObject(date);
						// getJSONArray throws when "devsList" is absent, which skips
						// sendEmptyMessage; optString yields an empty string for any missing
						// field.
						JSONArray arraylist = json.getJSONArray("devsList");
						int size = arraylist.length();
						for (int i = 0; i < size; i++) {
							JSONObject obj = arraylist.getJSONObject(i);
							FieldValue filed = new FieldValue();
							filed.setaddress(obj.optString("address"));
							filed.setAlarmcenter_id(obj
									.optString("alarmcenter_id"));
							filed.setcountry(obj.optString("country"));
							filed.setname(obj.optString("name"));
							filed.setoperationaccess(obj
									.optString("operationaccess"));
							filed.setalarmcenter_ip(obj.optString("ip"));
							mFiledlist.add(filed);
						}
					}
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlback_help:
			finish();
			break;
		case R.id.ivback_help:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Created during construction on the main thread, so its cases may touch views, dismiss the
	 * dialog and finish.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// With an empty list no adapter is set and the list view stays blank.
				if (mFiledlist != null && mFiledlist.size() > 0) {

					mFiledAdapter = new FiledAdapter(IPClistActivity.this,
							mFiledlist, name, did, pwd);
					mlistview.setAdapter(mFiledAdapter);

					mFiledAdapter.notifyDataSetChanged();
				}
				break;
			// Posted by successCallback: closes the dialog, shows the success toast and leaves the
			// screen.
			case 5:
				if (mIpcOpenDialog != null && mIpcOpenDialog.isShowing()) {
					mIpcOpenDialog.dismiss();
				}
				Toast.makeText(
						IPClistActivity.this,
						getString(R.string.smartlife_command_opensucess),
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			// Posted by closeDialog: only dismisses the dialog and the list stays open.
			case 4:
				if (mIpcOpenDialog != null && mIpcOpenDialog.isShowing()) {
					mIpcOpenDialog.dismiss();
				}

			}
		}
	};

	@Override
	public void openCallback(int index) {
		// index is a position in mFiledlist, the same list the adapter was built from.
		FieldValue currentFieldValue = mFiledlist.get(index);
		showDialog(IPClistActivity.this, currentFieldValue);
	}

	private void showDialog(Context con, FieldValue currentFieldValue) {
		mIpcOpenDialog = new IpcOpenDialog(con, R.style.ResultErrDialog, did,
				pwd, currentFieldValue);
		WindowManager.LayoutParams lp = mIpcOpenDialog.getWindow()
				.getAttributes();
		mIpcOpenDialog.getWindow().setGravity(Gravity.BOTTOM);
		Window win = mIpcOpenDialog.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		// setParams writes into lp, which is only applied to the window by the following
		// setAttributes call.
		setParams(lp);
		win.setAttributes(lp);
		mIpcOpenDialog.show();
	}

	/**
	 * Sizes the dialog to the full display width and half its height, e.g. a 1080×1920 display
	 * gives a 1080×960 dialog.
	 */
	private void setParams(ViewGroup.LayoutParams lay) {
		DisplayMetrics dm = new DisplayMetrics();
		mIpcOpenDialog.getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		Rect rect = new Rect();
		View view = mIpcOpenDialog.getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		lay.width = dm.widthPixels;
		lay.height = dm.heightPixels/2;
	}

	@Override
	public void successCallback() {
		// Routed through the handler so dismissing and finishing run on the main thread, whatever
		// thread the dialog calls from.
		mHandler.sendEmptyMessage(5);
	}

	@Override
	public void closeDialog() {
		mHandler.sendEmptyMessage(4);
	}

	@Override
	protected void onDestroy() {
		// Resets the static slots so neither class keeps a reference to the destroyed activity.
		FiledAdapter.setOpenInterface(null);
		IpcOpenDialog.setOpenSuccessInterface(null);
		super.onDestroy();
	}
}
