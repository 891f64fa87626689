/*
 * Shows a four-key fan remote for one infrared device and keeps its learned key codes in lib. The
 * string is decrypted from a file when the view is built and encrypted back to it when the page is
 * hidden or the activity's close action runs. A tap sends the stored code for the key's slot
 * through the native bridge. A long press, or a tap on a key with no code, starts learning.
 * StudyCallback writes the learned code into the slot in currentMode, which the key handlers set
 * first.
 */
package vstc.eye4zx.rzi.factory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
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

public class FanConditionControlFragment extends DeviceDetailsBaseFragment
		implements View.OnClickListener, BridgeService.StudyInterface,
		DeviceControlDetailsActivity.CloseClickCallback, View.OnLongClickListener {

	private DeviceControlDetailsActivity acitivty;
	private String name;
	private String did;
	private String pwd;
	private String lib;
	/**
	 * Slot index of the key last tapped or long-pressed; StudyCallback stores each learned code
	 * here.
	 */
	private int currentMode = 0;
	private View view;

	private ImageButton btn_fan_switch;
	private ImageButton btn_fan_shake;
	private ImageButton btn_fan_blast_capacity;
	private ImageButton btn_fan_wind_speed;

	/**
	 * Registers this page for learning results and close actions, and passes name, did and pwd to
	 * setRemote so onCreate can restore them.
	 */
	public FanConditionControlFragment(String name, String did, String pwd,
			DeviceControlDetailsActivity acitivty) {
		super();
		this.name = name;
		this.did = did;
		this.pwd = pwd;
		this.acitivty = acitivty;
		setRemote(name, did, pwd);
		BridgeService.setStudyInterface(this);
		DeviceControlDetailsActivity.setCloseCallback(this);
	}

	/** For the framework, which rebuilds the page from its arguments after a rotation or a restart. */
	public FanConditionControlFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores name, did and pwd from indexes 0, 1 and 2, the order given to setRemote.
		String[] remote = getRemote();
		name = remote[0];
		did = remote[1];
		pwd = remote[2];
	}

	@Override
	public View getRootView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_fan_control_details, null);
		// init() needs view and also wires every click and long-click listener, so it runs right
		// after the inflate.
		init();
		String data = Fileservice.getInputstream(name);
		try {
			// The key did + "::" + pwd must match the one fanHandler encrypts with, or the saved
			// file cannot be read back.
			lib = KeysUtil.desDecrypt(data, did + "::" + pwd);
			LogTools.e("lib" + lib);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Without a readable file lib stays null on the first build; the loop runs for i = 1 to
		// 29, giving 29 "-1;" entries, 87 characters.
		if (lib == null) {
			StringBuffer content = new StringBuffer(658);
			for (int i = 1; i < 30; i++)
				content.append("-1;");
			lib = content.toString();
		}
		return view;
	}

	public void init() {
		btn_fan_switch = (ImageButton) view.findViewById(R.id.btn_fan_switch);
		btn_fan_shake = (ImageButton) view.findViewById(R.id.btn_fan_shake);
		btn_fan_blast_capacity = (ImageButton) view.findViewById(R.id.btn_fan_blast_capacity);
		btn_fan_wind_speed = (ImageButton) view.findViewById(R.id.btn_fan_wind_speed);
		btn_fan_switch.setOnClickListener(this);
		btn_fan_shake.setOnClickListener(this);
		btn_fan_blast_capacity.setOnClickListener(this);
		btn_fan_wind_speed.setOnClickListener(this);
		btn_fan_switch.setOnLongClickListener(this);
		btn_fan_shake.setOnLongClickListener(this);
		btn_fan_blast_capacity.setOnLongClickListener(this);
		btn_fan_wind_speed.setOnLongClickListener(this);
	}

	public void sendRZI(int instruction) {
		String cmdjson = AirControlCmd.tvControlCmd(lib, instruction);
		LogTools.e("cmdjson" + cmdjson);
		// "-1" means the slot has no learned code, so the user is offered learning instead.
		if (cmdjson.equals("-1")) {
			showAlarmDialog(getResources().getString(R.string.diy_study_nokey));
		} else {
			cmdjson = InfraProtocol.packInfraSendData(cmdjson);
			LogTools.e("cmdjson1" + cmdjson);
			// The packed code goes into {"cmd":"..."} and travels as the json parameter of the CGI
			// request to device did.
			String json = "{\"cmd\":\"" + cmdjson + "\"}";
			LogTools.e("sendRZI" + instruction + ":");
			NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2005"
					+ "&command=2" + "&mark=" + "123456789" + "&type="
					+ 3
					+ "&json=" + json + "&loginuse=" + "admin" + "&loginpas="
					+ pwd, 1);
		}
	}

	private void showAlarmDialog(String tip) {
		new AlertDialog.Builder(getActivity()).setMessage(tip)
				.setPositiveButton(getResources().getString(R.string.str_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								showStudy();
							}
						})
				.setNegativeButton(getResources().getString(R.string.str_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	AlertDialog dialog;

	/**
	 * Starts learning on the device and shows a waiting dialog that StudyCallback dismisses on
	 * success.
	 */
	private void showStudy() {
		View layout = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_rzi_i_study_tip, null);
		layout.findFocus();
		dialog = new AlertDialog.Builder(getActivity()).create();
		// Back key or outside touch ends learning; dismiss() skips this listener, so the close
		// image calls outStudyCgi itself.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				Native_CGI.outStudyCgi(did, pwd);
			}
		});
		// The dialog is shown before its window content is set, because an AlertDialog installs
		// its own content on first show.
		dialog.show();
		dialog.getWindow().setContentView(layout);
		BridgeService.setStudyInterface(this);
		Native_CGI.studyCgi(did, pwd);
		ImageView btnCencle = (ImageView) layout.findViewById(R.id.cencle_bind_bulb);
		btnCencle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Native_CGI.outStudyCgi(did, pwd);
				dialog.dismiss();
			}
		});
	}

	@Override
	public void actionClick() {
		// at once: a page rebuilt after a rotation reads the library right after this
		fanHandler.handleMessage(fanHandler.obtainMessage(0));
	}

	@Override
	public void StudyCallback(String uid, String type, String command,
			String status, String json) {
		// Results for other devices are ignored, and unparsable JSON leaves the library as it was.
		if (did.equals(uid)) {
			JSONObject obj = null;
			try {
				obj = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (obj != null) {
				String result = obj.optString("cmd");
				LogTools.e("tv before tv lib" + lib);
				// Replaces the entry at slot currentMode; the finished toast follows only if the
				// dialog is still open.
				lib = AirControlCmd.tvUpdateLibCmd(lib, currentMode,
						InfraProtocol.unpackInfraStudyData(result));
				LogTools.e("tv afer tv  lib" + lib);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					fanHandler.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * Message 0 saves the encrypted lib under name, and message 1 shows the learning-finished
	 * toast; messages run on the looper of the thread that created the fragment.
	 */
	private Handler fanHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				LogTools.e("tv name" + name);
				LogTools.e("tv content" + lib);
				try {
					Fileservice.saveContentTosdCard(name, KeysUtil.desEncrypt(
							lib, did + "::" + pwd));
				} catch (Exception e) {
					e.printStackTrace();
					// After detaching, getActivity() is null and the error toast is skipped.
					if (getActivity() != null) {
						Toast.makeText(getActivity(), String.valueOf(e),
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			case 1:
				Toast.makeText(getActivity(),
						getResources().getString(R.string.diy_study_end), Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		LogTools.e("air isVisibleToUser" + isVisibleToUser);
		// Only the visible page takes learning results and close actions; hiding it releases both
		// and queues a save.
		if (isVisibleToUser) {
			BridgeService.setStudyInterface(this);
			DeviceControlDetailsActivity.setCloseCallback(this);
		} else {
			DeviceControlDetailsActivity.setCloseCallback(null);
			BridgeService.setStudyInterface(null);
			fanHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onClick(View v) {
		// Slots are switch 0, wind speed 1, shake 2 and blast capacity 3; for example, shake sets
		// currentMode 2 and sends slot 2.
		int id = v.getId();
		switch (id) {
		case R.id.btn_fan_switch:
			currentMode = 0;
			sendRZI(0);
			break;
		case R.id.btn_fan_blast_capacity:
			currentMode = 3;
			sendRZI(3);
			break;
		case R.id.btn_fan_wind_speed:
			currentMode = 1;
			sendRZI(1);
			break;
		case R.id.btn_fan_shake:
			currentMode = 2;
			sendRZI(2);
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onLongClick(View v) {
		// Must use the same slots as onClick, or a learned code would be stored where the tap does
		// not read it.
		int id = v.getId();
		switch (id) {
		case R.id.btn_fan_switch:
			currentMode = 0;
			break;
		case R.id.btn_fan_blast_capacity:
			currentMode = 3;
			break;
		case R.id.btn_fan_wind_speed:
			currentMode = 1;
			break;
		case R.id.btn_fan_shake:
			currentMode = 2;
			break;

		default:
			break;
		}
		showAlarmDialog(getResources().getString(R.string.diy_study_keyoneagain));
		return true;
	}
}
