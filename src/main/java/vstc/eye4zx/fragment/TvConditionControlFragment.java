/*
 * Shows a TV remote-control page and turns each button press into an infrared command for one
 * device. When the page is built, the stored code data for name is decrypted into lib using did
 * and pwd. After that, onClick maps each button id to a key number, and sendRZI wraps that key in
 * a command string and passes it to NativeCaller for the device did. The btn123 and number-pad OK
 * buttons swap the TV layout and the number pad in and out of layoutView, with isNumber tracking
 * which one is showing. The activity calls OnItemClick to close the number pad when it is open.
 */
package vstc.eye4zx.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.example.smartlife.util.Fileservice;
import com.mirobex.infrasevercheck.AirControlCmd;
import com.mirobex.infrasevercheck.InfraProtocol;
import com.mirobex.infrasevercheck.KeysUtil;

import java.io.IOException;

import vstc.eye4zx.client.DeviceControlDetailsActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.rzi.factory.DeviceDetailsBaseFragment;

import vstc2.nativecaller.NativeCaller;

public class TvConditionControlFragment extends DeviceDetailsBaseFragment implements View.OnClickListener,
		DeviceControlDetailsActivity.OnItemDeleteClickCallback {
	private ImageButton chAdd, chMinus, volAdd, volMinus;
	private Button btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn0,
			btn_, btnOk, btnPower, btnMute, btnMenu, btnAVTV, btnBack, btn123;
	private ImageButton btnOkTv, menuLeft, menuUp, menuRight, menuDown;
	/**
	 * layoutView is the slot shown on screen; layoutTv (found in view) and layoutNumber (found in
	 * the separately inflated viewNumber) are swapped into it.
	 */
	private RelativeLayout layoutView, layoutTv, layoutNumber;
	private View view, viewNumber;

	/**
	 * name selects the stored code data, did addresses the device and, with pwd, forms the
	 * decryption key; pwd is also sent with every command.
	 */
	private String name, did, pwd;
	/**
	 * Stays null if decryption throws, and sendRZI then sends nothing.
	 */
	private String lib;
	/**
	 * Static, so one value is shared by every instance of this page; true while the number pad is
	 * in layoutView.
	 */
	private static boolean isNumber = false;

	private DeviceControlDetailsActivity acitivty;

	@Override
	public View getRootView(LayoutInflater inflater) {
		// Both layouts are inflated without a parent; only view is returned, while viewNumber
		// supplies the number-pad controls.
		view = inflater.inflate(R.layout.fragment_tv_control_details, null);
		viewNumber = inflater
				.inflate(R.layout.fragment_num_control_details, null);
		layoutView = (RelativeLayout) view.findViewById(R.id.layout_view);
		layoutTv = (RelativeLayout) view.findViewById(R.id.layout_tv);
		layoutNumber = (RelativeLayout) viewNumber
				.findViewById(R.id.layout_number);
		// Must follow both inflations, because init looks up controls in view and in viewNumber.
		init();

		String data = Fileservice.getInputstream(name);
		try {
			// The key is did, then "::", then pwd; for example, did "A1" and pwd "p" give "A1::p".
			// Either exception is only printed, which leaves lib null.
			lib = KeysUtil.desDecrypt(data, did + "::" + pwd);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Registers this page so the activity can route its item clicks through OnItemClick.
		acitivty.setOnItemClickCallback(this);
		return view;
	}

	public TvConditionControlFragment(String name, String did, String pwd,
			DeviceControlDetailsActivity acitivty) {
		this.name = name;
		this.did = did;
		this.pwd = pwd;
		this.acitivty = acitivty;
		// Passes the three strings to the base class so onCreate can read them back when the
		// framework recreates the page.
		setRemote(name, did, pwd);
	}

	/** For the framework, which rebuilds the page from its arguments after a rotation or a restart. */
	public TvConditionControlFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The array order is name, did, pwd, matching the setRemote call. The activity is taken
		// from getActivity because a recreated page has no constructor reference.
		String[] remote = getRemote();
		name = remote[0];
		did = remote[1];
		pwd = remote[2];
		acitivty = (DeviceControlDetailsActivity) getActivity();
	}

	// 发送设备码
	public void sendRZI(int keyid) {
		// Ignores presses while no code library is available, so a failed decryption makes every
		// button do nothing.
		if (lib == null) {
			return;
		}
		// The key number is turned into a command for lib, packed by InfraProtocol, and then
		// placed under "cmd" in a small JSON object.
		String cmdjson = AirControlCmd.tvControlCmd(lib, keyid);
		String cmdjson1 = InfraProtocol.packInfraSendData(cmdjson);
		String json = "{\"cmd\":\"" + cmdjson1 + "\"}";
		Log.e("info", "sendRZI" + keyid + ":");
		// The whole command travels as one CGI string for the device did, and pwd is passed as
		// loginpas.
		NativeCaller.TransferMessage(
				did,
				"trans_cmd_string.cgi?cmd=2005&command=2&mark=123456789&type=3&json="
						+ json + "&loginuse=admin&loginpas=" + pwd, 1);
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		// 实例化数字界面中的控件
		btn0 = (Button) viewNumber.findViewById(R.id.btn0);
		btn1 = (Button) viewNumber.findViewById(R.id.btn1);
		btn2 = (Button) viewNumber.findViewById(R.id.btn2);
		btn3 = (Button) viewNumber.findViewById(R.id.btn3);
		btn4 = (Button) viewNumber.findViewById(R.id.btn4);
		btn5 = (Button) viewNumber.findViewById(R.id.btn5);
		btn6 = (Button) viewNumber.findViewById(R.id.btn6);
		btn7 = (Button) viewNumber.findViewById(R.id.btn7);
		btn8 = (Button) viewNumber.findViewById(R.id.btn8);
		btn9 = (Button) viewNumber.findViewById(R.id.btn9);
		btnOk = (Button) viewNumber.findViewById(R.id.btnok);
		btnOkTv = (ImageButton) view.findViewById(R.id.stb_ok);
		btn_ = (Button) viewNumber.findViewById(R.id.btn_);
		menuUp = (ImageButton) view.findViewById(R.id.stb_shang);
		menuDown = (ImageButton) view.findViewById(R.id.stb_xia);
		menuLeft = (ImageButton) view.findViewById(R.id.stb_zuo);
		menuRight = (ImageButton) view.findViewById(R.id.stb_you);

		// 实例化电视界面中的控件
		volAdd = (ImageButton) view.findViewById(R.id.vol_add);
		volMinus = (ImageButton) view.findViewById(R.id.vol_minus);
		chAdd = (ImageButton) view.findViewById(R.id.ch_add);
		chMinus = (ImageButton) view.findViewById(R.id.ch_minus);
		btn123 = (Button) view.findViewById(R.id.btn123);
		btnMenu = (Button) view.findViewById(R.id.btn_menu);
		btnAVTV = (Button) view.findViewById(R.id.btn_actv);
		btnBack = (Button) view.findViewById(R.id.btn_back);
		btnPower = (Button) view.findViewById(R.id.btn_power);
		btnMute = (Button) view.findViewById(R.id.btn_mute);

		// 遥控器数字监听
		btn123.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		btnAVTV.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnPower.setOnClickListener(this);
		btnMute.setOnClickListener(this);

		btn0.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		btn6.setOnClickListener(this);
		btn7.setOnClickListener(this);
		btn8.setOnClickListener(this);
		btn9.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		btn_.setOnClickListener(this);
		menuUp.setOnClickListener(this);
		menuDown.setOnClickListener(this);
		menuLeft.setOnClickListener(this);
		menuRight.setOnClickListener(this);
		volAdd.setOnClickListener(this);
		volMinus.setOnClickListener(this);
		chAdd.setOnClickListener(this);
		chMinus.setOnClickListener(this);
		btnOkTv.setOnClickListener(this);
	}

	/**
	 * 发送设备码
	 */
	@Override
	public void onClick(View v) {
		// Digits 1 to 9 send keys 7 to 15 (for example, btn4 sends 10), "-" sends 16 and 0 sends
		// 17. btn123 and btnok change the layout without sending anything.
		switch (v.getId()) {
		// 数字
		case R.id.btn1:
			sendRZI(7);
			break;
		case R.id.btn2:
			sendRZI(8);
			break;
		case R.id.btn3:
			sendRZI(9);
			break;
		case R.id.btn4:
			sendRZI(10);
			break;
		case R.id.btn5:
			sendRZI(11);
			break;
		case R.id.btn6:
			sendRZI(12);
			break;
		case R.id.btn7:
			sendRZI(13);
			break;
		case R.id.btn8:
			sendRZI(14);
			break;
		case R.id.btn9:
			sendRZI(15);
			break;
		case R.id.btn_:
			sendRZI(16);
			break;
		case R.id.btn0:
			sendRZI(17);
			break;
		// 数字界面下 ok
		case R.id.btnok:
			// OK on the number pad puts the TV layout back and clears isNumber without sending a
			// key.
			layoutView.removeAllViews();
			layoutView.addView(layoutTv);
			isNumber = false;
			break;
		// 机顶盒
		case R.id.stb_shang:
			sendRZI(21);
			break;
		case R.id.stb_zuo:
			sendRZI(22);
			break;
		case R.id.stb_xia:
			sendRZI(24);
			break;
		case R.id.stb_you:
			sendRZI(23);
			break;
		case R.id.stb_ok:
			sendRZI(20);
			break;
		// 音量
		case R.id.vol_add:
			sendRZI(4);
			break;
		case R.id.vol_minus:
			sendRZI(0);
			break;
		// 频道
		case R.id.ch_add:
			sendRZI(1);
			break;
		case R.id.ch_minus:
			sendRZI(3);
			break;
		// 电源
		case R.id.btn_power:
			sendRZI(5);
			break;
		// 静音
		case R.id.btn_mute:
			sendRZI(6);
			break;
		case R.id.btn123:
			// Replaces whatever is in layoutView with the number pad and records that it is
			// showing.
			layoutView.removeAllViews();
			layoutView.addView(layoutNumber);
			isNumber = true;
			Log.e("info", "R.id.btn123="+isNumber);
			break;
		// 其它
		case R.id.btn_back:
			sendRZI(19);
			break;
		case R.id.btn_actv:
			sendRZI(18);
			break;
		case R.id.btn_menu:
			sendRZI(2);
			break;

		default:
			break;
		}
	}

	/**
	 * A Handler built with no arguments runs handleMessage on the Looper of the thread that
	 * creates the page. It ignores the message contents and always puts the TV layout back.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			layoutView.removeAllViews();
			layoutView.addView(layoutTv);
		}

	};

	@Override
	public boolean OnItemClick() {
		Log.e("info", "OnItemClick"+isNumber);
		// Returns true only while the number pad is showing. The layout swap is posted to
		// mHandler, and isNumber is cleared at once, so a second call returns false.
		if (isNumber) {
			mHandler.sendEmptyMessage(1);
			isNumber = false;
			return true;
		}
		return false;
	}

}
