/*
 * Drives one learned infrared key, the power button, for a single remote attached to device did. A
 * key library string, lib, is read from local storage and decrypted with did::pwd. A tap sends the
 * code stored for the power slot. A long press starts a learning session whose result arrives
 * through StudyCallback and is written into lib. lib is encrypted and saved when the page is
 * hidden or the close action fires, so learned keys live only in memory until then.
 */
package vstc.eye4zx.rzi.factory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.smartlife.util.Fileservice;
import com.mirobex.infrasevercheck.AirControlCmd;
import com.mirobex.infrasevercheck.InfraProtocol;
import com.mirobex.infrasevercheck.KeysUtil;

import java.io.IOException;

import object.p2pipcam.utils.LogTools;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.client.BridgeService;
import vstc.eye4zx.client.R;
import vstc.eye4zx.client.DeviceControlDetailsActivity;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;

public class SwitchConditionControlFragment extends DeviceDetailsBaseFragment implements BridgeService.StudyInterface,DeviceControlDetailsActivity.CloseClickCallback,View.OnClickListener,View.OnLongClickListener {

	private ImageView fscd_iv_power;
	private int currentMode = 0;
	private AlertDialog dialog;
	private View view;
	private String name, did, pwd;
	private DeviceControlDetailsActivity acitivty;
	private String lib;

	/**
	 * Message 0 encrypts lib with did::pwd and stores it under the remote's name, showing any
	 * failure as a toast only while attached. Message 1 tells the user learning has finished.
	 */
	private Handler saveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					Fileservice.saveContentTosdCard(name,
							KeysUtil.desEncrypt(lib, did + "::" + pwd));
				} catch (Exception e) {
					e.printStackTrace();
					if (getActivity() != null) {
						Toast.makeText(getActivity(), String.valueOf(e),
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			case 1:
				Toast.makeText(getActivity(),
						getString(R.string.diy_study_end), Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * setRemote keeps name, did and pwd so onCreate can restore them when the framework recreates
	 * the page. Registering here makes this page the learning and close listener from the start.
	 */
	public SwitchConditionControlFragment(String name, String did, String pwd,
			DeviceControlDetailsActivity acitivty) {
		this.name = name;
		this.did = did;
		this.pwd = pwd;
		this.acitivty = acitivty;
		setRemote(name, did, pwd);
		BridgeService.setStudyInterface(this);
		DeviceControlDetailsActivity.setCloseCallback(this);
	}

	/** For the framework, which rebuilds the page from its arguments after a rotation or a restart. */
	public SwitchConditionControlFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The array order matches the setRemote call: name, did, pwd.
		String[] remote = getRemote();
		name = remote[0];
		did = remote[1];
		pwd = remote[2];
	}

	@Override
	public View getRootView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_switch_control_details, null);
		// 读取本地文件
		String data = Fileservice.getInputstream(name);
		try {
			// If the file is absent or decryption throws, the exception is only printed and lib
			// keeps its previous value, which is null on first load.
			lib = KeysUtil.desDecrypt(data, did + "::" + pwd);
			LogTools.e("tv-lib" + lib);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no stored library, 25 "-1;" entries are built (i runs 1 to 25), so every key slot
		// starts unlearned.
		if (lib == null) {
			StringBuffer content = new StringBuffer(658);
			for (int i = 1; i < 26; i++)
				content.append("-1;");
			lib = content.toString();
		}
		return view;
	}

	@Override
	public void initView() {
		fscd_iv_power = (ImageView) view.findViewById(R.id.fscd_iv_power);
		
	}

	@Override
	public void initData() {
		

	}

	@Override
	public void initListener() {
		fscd_iv_power.setOnClickListener(this);
		fscd_iv_power.setOnLongClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.fscd_iv_power:
			// Mode 0 is the power slot, the same index a learned code is written into.
			currentMode = 0;
			sendRZI(0);
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		
		switch(v.getId()){
		case R.id.fscd_iv_power:
			currentMode = 0;
			break;
		}
		// The learn prompt is shown for any long-clicked view, after currentMode has been set for
		// a known key.
		showAlarmDialog(getResources().getString(R.string.diy_study_keyoneagain));
		return true;
	}

	/**
	 * send the infracode
	 */
	public void sendRZI(int instruction) {
		
		String cmdjson = AirControlCmd.tvControlCmd(lib, instruction);
		// A "-1" result means this slot has no code, so the user is offered learning instead of a
		// send.
		if (cmdjson.equals("-1")) {
			showAlarmDialog(getString(R.string.diy_study_nokey));
		} else {
			cmdjson = InfraProtocol.packInfraSendData(cmdjson);// 协议封装

			// The packed code goes inside a JSON object that is appended unescaped to the CGI
			// query, together with the device password.
			String json = "{\"cmd\":\"" + cmdjson + "\"}";
			NativeCaller.TransferMessage(did,
					"trans_cmd_string.cgi?cmd=2005"
							+ "&command=2&mark=123456789&type=3&json=" + json
							+ "&loginuse=admin&loginpas=" + pwd, 1);
		}
	}

	/**
	 * 显示提示信息--是否学习
	 * 
	 * @param Message
	 *            需要显示的信息
	 */
	private void showAlarmDialog(String Message) {

		new AlertDialog.Builder(getActivity())
				.setMessage(Message)
				.setPositiveButton(getString(R.string.str_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								showStudy();
							}
						})
				.setNegativeButton(getString(R.string.str_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * 打开学习等待页面
	 */
	private void showStudy() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View layout = inflater.inflate(R.layout.activity_rzi_i_study_tip, null);
		layout.findFocus();
		dialog = new AlertDialog.Builder(getActivity()).create();
		// Back-press cancel and the cancel icon both call outStudyCgi, so the device leaves
		// learning mode however the wait dialog is closed.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				Native_CGI.outStudyCgi(did, pwd);
			}
		});
		dialog.show();
		dialog.getWindow().setContentView(layout);

		// This fragment re-registers before studyCgi so the learning result is delivered here and
		// not to another page.
		BridgeService.setStudyInterface(this);

		Native_CGI.studyCgi(did, pwd);

		ImageView btnCencle = (ImageView) layout
				.findViewById(R.id.cencle_bind_bulb);
		btnCencle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Native_CGI.outStudyCgi(did, pwd);
				dialog.dismiss();
			}
		});
	}

	@Override
	public void StudyCallback(String uid, String type, String command,
			String status, String json) {
		// Callbacks for other devices are ignored. Unparsable JSON leaves obj null, and the result
		// is dropped.
		if (did.equals(uid)) {
			JSONObject obj = null;
			try {
				obj = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (obj != null) {
				String result = obj.optString("cmd");
				// The unpacked code replaces slot currentMode in lib. This changes memory only,
				// and saving waits for message 0.
				lib = AirControlCmd.tvUpdateLibCmd(lib, currentMode,
						InfraProtocol.unpackInfraStudyData(result));

				// The dismissal and the end toast happen only while the wait dialog is still open.
				// A late result still updates lib, but silently.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					saveHandler.sendEmptyMessage(1);
				}
			}
		}
	}

	@Override
	public void actionClick() {
		// at once: a page rebuilt after a rotation reads the library right after this
		saveHandler.handleMessage(saveHandler.obtainMessage(0));
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		LogTools.e("air isVisibleToUser" + isVisibleToUser);
		// Only the visible page listens for learning and close events. Hiding it unregisters both
		// and queues a save of lib.
		if (isVisibleToUser) {
			BridgeService.setStudyInterface(this);
			DeviceControlDetailsActivity.setCloseCallback(this);
		} else {
			DeviceControlDetailsActivity.setCloseCallback(null);
			BridgeService.setStudyInterface(null);
			saveHandler.sendEmptyMessage(0);
		}
	}
}
