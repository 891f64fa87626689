/*
 * Three-page dialog, laid out in a `ViewPager`, that turns on an alarm service for the camera
 * `did`. When built with a `FieldValue`, `onCreate` starts a background request through
 * `NewApi.deviceOpenAlarm2New` and posts the outcome to `mHandler`: 12 on success, which reveals
 * page 2, and 10 on failure, which shows a toast. On page 2 the user picks an access level; the
 * bind button sends a command CGI to the camera through `NativeCaller` and moves to page 3.
 * `BridgeService` then reports back via `ipcOpenCallback`, and an "ok" reply sends the push-user
 * CGI and notifies the static `mOpenSuccessInterface`, which must be set beforehand.
 */
package object.p2pipcam.dialog;

import android.net.Uri;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import object.p2pipcam.adapter.IpcOpenPagerAdapter;
import object.p2pipcam.bean.FieldValue;
import vstc.eye4zx.data.LoginData;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.client.BridgeService;
import vstc.eye4zx.client.R;
import vstc.eye4zx.net.common.NewApi;

import vstc2.nativecaller.NativeCaller;

public class IpcOpenDialog extends Dialog implements android.view.View.OnClickListener, BridgeService.IpcOpenInterface {
	ViewPager viewpager;
	String did;
	FieldValue mFieldValue;
	View step1;
	View step2;
	View step3;
	Context con;
	Button play;
	Button bind_camera;
	ImageView time_ImageView;
	ImageView alarm_ImageView;
	ImageView pretect_ImageView;
	Button bind_suc;
	RelativeLayout loading_process_1;
	RelativeLayout loading_process_3;
	Button close_dialog;
	RelativeLayout left;
	RelativeLayout middle;
	RelativeLayout right;
	String opentip;
	String pwd;
	/**
	 * Access level placed in the bind command. It starts at 255, the value of the left option, so
	 * binding without a choice sends 255.
	 */
	int Permission = 255;
	/**
	 * Static, so one listener serves every dialog instance. It must be set through
	 * `setOpenSuccessInterface` before the success button, the close button or an "ok" callback
	 * are used, or those calls dereference null.
	 */
	public static OpenSuccessInterface mOpenSuccessInterface;
	public interface OpenSuccessInterface{
		void successCallback();
		void closeDialog();
	}
	public static void setOpenSuccessInterface(OpenSuccessInterface nOpenSuccessInterface){
		mOpenSuccessInterface = nOpenSuccessInterface;
	}
	/**
	 * A no-argument `Handler` binds to the `Looper` of the thread that builds the dialog, so
	 * messages posted from the request thread run their view changes there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				// A duration of 0 is `Toast.LENGTH_SHORT`.
				Toast.makeText(con, con.getString(R.string.net_connection_faile), 0).show();
				break;
			case 12:
				// Records alarm status 0 for this camera, then shows the play button, hides the
				// spinner and switches to page 2.
				MySharedPreferenceUtil.saveAlarmStatue(con,did,0);
				play.setVisibility(View.VISIBLE);
				loading_process_1.setVisibility(View.GONE);
				viewpager.setCurrentItem(1);
				break;
			case 4:
				// `Uri.encode` keeps the password from breaking the query string; for example,
				// "a&b" becomes "a%26b".
				String encPwd = Uri.encode(pwd);
				NativeCaller.TransferMessage(did, "set_update_push_user.cgi?loginuse=admin&loginpas="+encPwd+"&user=admin&pwd="+encPwd, 1);
				break;
			
			}
		};
	};
	private List<View> views;

	public IpcOpenDialog(Context context) {
		super(context);
		con = context;
	}

	/**
	 * Only this constructor sets `did`, `pwd` and `mFieldValue` and registers with
	 * `BridgeService`. With the one-argument constructor, `ipcOpenCallback` is never routed here
	 * and `open` never runs.
	 */
	public IpcOpenDialog(Context context, int theme, String uid, String pass,FieldValue mmFieldValue) {
		super(context, theme);
		con = context;
		did = uid;
		mFieldValue = mmFieldValue;
		pwd = pass;
		BridgeService.setIpcOpenInterface(this);
	}

	/**
	 * All page views are found before `open()` starts, because message 12 touches `play`,
	 * `loading_process_1` and `viewpager`.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ipc_open_dialog);
		close_dialog = (Button) findViewById(R.id.ipc_close_dialog);
		close_dialog.setOnClickListener(this);
		viewpager = (ViewPager) findViewById(R.id.viewpagers);
		LayoutInflater inflater=getLayoutInflater();
		//三个步骤页面
		step1 =inflater.inflate(R.layout.ipc_open_step1, null);
		play=(Button)step1.findViewById(R.id.open_serive);
		play.setOnClickListener(this);
		loading_process_1=(RelativeLayout)step1.findViewById(R.id.loading_process_1);
		step2=inflater.inflate(R.layout.ipc_open_step2, null);
		bind_camera=(Button)step2.findViewById(R.id.bind_button);
		bind_camera.setOnClickListener(this);
		//第二页面上的三个选项
		
		left = (RelativeLayout)step2.findViewById(R.id.left);
		left.setOnClickListener(this);
		
		
		middle = (RelativeLayout)step2.findViewById(R.id.middle);
		middle.setOnClickListener(this);
		
		
		right = (RelativeLayout)step2.findViewById(R.id.right);
		right.setOnClickListener(this);
		
		//报警权限的设置
		time_ImageView=(ImageView)step2.findViewById(R.id.time_image);
		time_ImageView.setOnClickListener(this);
		pretect_ImageView=(ImageView)step2.findViewById(R.id.pre_image);
		pretect_ImageView.setOnClickListener(this);
		alarm_ImageView=(ImageView)step2.findViewById(R.id.alarm_image);
		alarm_ImageView.setOnClickListener(this);
		
		time_ImageView.setBackgroundResource(R.drawable.ipc_limit_time_nomor);
		pretect_ImageView.setBackgroundResource(R.drawable.ipc_limit_pretect_nomor);
		alarm_ImageView.setBackgroundResource(R.drawable.ipc_limit_alarm_nomor);
		
		step3=inflater.inflate(R.layout.ipc_open_step3, null);
		loading_process_3=(RelativeLayout)step3.findViewById(R.id.loading_process_3);
		bind_suc=(Button)step3.findViewById(R.id.bind_suc);
		bind_suc.setOnClickListener(this);
		
		views=new ArrayList<View>();
		views.add(step1);
		views.add(step2);
		views.add(step3);
		viewpager.setAdapter(new IpcOpenPagerAdapter(views));
		viewpager.setCurrentItem(0);
		// A limit of 3 keeps all three pages alive, so their views and listeners stay attached
		// while paging.
		viewpager.setOffscreenPageLimit(3);
		
		// Without a `FieldValue` no request is made and the dialog stays on page 1 with its
		// spinner.
		if (mFieldValue != null) {
			open();
		}
	}

	private void open() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				
				// Runs on a worker thread because Android rejects network calls on the main
				// thread; it passes the static auth key from `LoginData` along with the alarm
				// centre id and IP.
				String result = NewApi.deviceOpenAlarm2New(
						LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
						mFieldValue.getAlarmcenter_id(),
						did,mFieldValue.getalarmcenter_ip());
				if (result == null) {
					mHandler.sendEmptyMessage(10);
				} else {
					JSONObject obj = null;
					// A reply that is not valid JSON leaves `obj` null and ends in message 10.
					try {
						obj = new JSONObject(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (obj != null) {
						// `optInt` yields 0 for missing keys. For example, {"ret":1} alone counts
						// as success (errcode 0), while {"errcode":0} alone fails because ret is
						// 0.
						int ret = obj.optInt("ret");
						int errcode = obj.optInt("errcode");
						if (ret==1&&errcode==0) {
							mHandler.sendEmptyMessage(12);
						} else {
							mHandler.sendEmptyMessage(10);
						}
					} else {
						mHandler.sendEmptyMessage(10);
					}
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
	
		switch(v.getId()) {
		// The three images behave as a single choice: the tapped one gets its "press" drawable and
		// the other two are reset.
		case R.id.time_image:
			time_ImageView.setBackgroundResource(R.drawable.ipc_limit_time_press);
			pretect_ImageView.setBackgroundResource(R.drawable.ipc_limit_pretect_nomor);
			alarm_ImageView.setBackgroundResource(R.drawable.ipc_limit_alarm_nomor);
			break;
		case R.id.pre_image:
			time_ImageView.setBackgroundResource(R.drawable.ipc_limit_time_nomor);
			pretect_ImageView.setBackgroundResource(R.drawable.ipc_limit_pretect_press);
			alarm_ImageView.setBackgroundResource(R.drawable.ipc_limit_alarm_nomor);
			break;
		case R.id.alarm_image:
			time_ImageView.setBackgroundResource(R.drawable.ipc_limit_time_nomor);
			pretect_ImageView.setBackgroundResource(R.drawable.ipc_limit_pretect_nomor);
			alarm_ImageView.setBackgroundResource(R.drawable.ipc_limit_alarm_press);
			break;
		// These three areas only set `Permission` (255, 254, 253) and change nothing on screen.
		case R.id.left:
			Permission = 255;
			break;
		case R.id.middle:
			Permission = 254;
			break;
		case R.id.right:
			Permission = 253;
			break;
		case R.id.bind_button:
			// For example, `Permission` 254 and password "a b" give
			// trans_cmd_string.cgi?cmd=2008&accessPermission=254&loginuse=admin&loginpas=a%20b.
			String ipcgetPermission_cgi = "trans_cmd_string.cgi?cmd=2008&accessPermission="+Permission+"&loginuse=admin"+"&loginpas="+Uri.encode(pwd);
			NativeCaller.TransferMessage(did, ipcgetPermission_cgi, 1);
			// Page 3 is shown right away; the camera's answer arrives later through
			// `ipcOpenCallback`.
			viewpager.setCurrentItem(2);
			break;
		case R.id.bind_suc:
			//页面3返回数据
			mOpenSuccessInterface.successCallback();
			break;
		case R.id.ipc_close_dialog:
			mOpenSuccessInterface.closeDialog();
			break;
		}
		
	}

	@Override
	public void ipcOpenCallback(String uid, String result) {
		
		Log.e("vst", "ipcOpenCallback"+uid+"***"+did+"***"+result);
		// Callbacks for other devices are ignored, and UIDs are compared without regard to case.
		// Any result containing "ok" as a substring counts as success.
		if (uid.equalsIgnoreCase(did)) {
			// 返回结果为ok表示成功，否则失败
			if (result.contains("ok")) {
				// Message 4 sends the push-user CGI through the handler's thread, while the
				// success listener is invoked directly on the callback's thread.
				mHandler.sendEmptyMessage(4);
				mOpenSuccessInterface.successCallback();
			}
		}
		
	}

	
}
