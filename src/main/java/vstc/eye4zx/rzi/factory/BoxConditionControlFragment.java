/*
 * Shows a nine-key remote page for one infrared device and keeps that device's learned key codes
 * in the string lib. The string is decrypted from a file when the view is built and encrypted back
 * to it when the page is hidden or the activity's close action runs. A tap looks up the code for
 * the key's slot and sends it to the device through the native bridge. A long press, or a tap on a
 * key with no code, opens a learning dialog. The learned code comes back through StudyCallback and
 * is stored in the slot held in currentMode, so every key handler sets currentMode before learning
 * can start.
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

public class BoxConditionControlFragment extends DeviceDetailsBaseFragment
		implements View.OnClickListener, BridgeService.StudyInterface,
		DeviceControlDetailsActivity.CloseClickCallback, View.OnLongClickListener {

	private DeviceControlDetailsActivity acitivty;
	private String name;
	private String did;
	private String pwd;
	private String lib;

	/**
	 * Slot index of the key last tapped or long-pressed; StudyCallback writes each learned code
	 * into this slot.
	 */
	private int currentMode = 0;
	private View view;
	private ImageView fbcd_iv_power;
	private ImageView fbcd_iv_ok;
	private ImageView fbcd_iv_up;
	private ImageView fbcd_iv_down;
	private ImageView fbcd_iv_left;
	private ImageView fbcd_iv_right;
	private ImageView fbcd_iv_menu;
	private ImageView fbcd_iv_more;
	private ImageView fbcd_iv_back;

	/**
	 * Registers this page as the receiver of learning results and of the activity's close action,
	 * and hands name, did and pwd to setRemote so onCreate can restore them.
	 */
	public BoxConditionControlFragment(String name, String did, String pwd,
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
	public BoxConditionControlFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads name, did and pwd back as indexes 0, 1 and 2, the order they were given to
		// setRemote; these overwrite the values set by the constructor.
		String[] remote = getRemote();
		name = remote[0];
		did = remote[1];
		pwd = remote[2];
	}

	@Override
	public View getRootView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_box_control_details, null);
		// The file is found by name and decrypted with did + "::" + pwd, the same key the save
		// handler encrypts with, so a change to either side must be made in both.
		String data = Fileservice.getInputstream(name);
		try {
			lib = KeysUtil.desDecrypt(data, did + "::" + pwd);
			LogTools.e("tv-lib" + lib);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing file or a failed decryption leaves lib null on the first build, so an empty
		// library is made: the loop runs for i = 1 to 99, giving 99 "-1;" entries, 297 characters.
		if (lib == null) {
			StringBuffer content = new StringBuffer(658);
			for (int i = 1; i < 100; i++)
				content.append("-1;");
			lib = content.toString();
		}

		return view;
	}

	@Override
	public void initView() {
		// Relies on view, which getRootView assigns.
		fbcd_iv_power = (ImageView) view.findViewById(R.id.fbcd_iv_power);
		fbcd_iv_ok = (ImageView) view.findViewById(R.id.fbcd_iv_ok);
		fbcd_iv_up = (ImageView) view.findViewById(R.id.fbcd_iv_up);
		fbcd_iv_down = (ImageView) view.findViewById(R.id.fbcd_iv_down);
		fbcd_iv_left = (ImageView) view.findViewById(R.id.fbcd_iv_left);
		fbcd_iv_right = (ImageView) view.findViewById(R.id.fbcd_iv_right);
		fbcd_iv_menu = (ImageView) view.findViewById(R.id.fbcd_iv_menu);
		fbcd_iv_more = (ImageView) view.findViewById(R.id.fbcd_iv_more);
		fbcd_iv_back = (ImageView) view.findViewById(R.id.fbcd_iv_back);

	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		fbcd_iv_power.setOnClickListener(this);
		fbcd_iv_ok.setOnClickListener(this);
		fbcd_iv_up.setOnClickListener(this);
		fbcd_iv_down.setOnClickListener(this);
		fbcd_iv_left.setOnClickListener(this);
		fbcd_iv_right.setOnClickListener(this);
		fbcd_iv_menu.setOnClickListener(this);
		fbcd_iv_more.setOnClickListener(this);
		fbcd_iv_back.setOnClickListener(this);

		fbcd_iv_power.setOnLongClickListener(this);
		fbcd_iv_ok.setOnLongClickListener(this);
		fbcd_iv_up.setOnLongClickListener(this);
		fbcd_iv_down.setOnLongClickListener(this);
		fbcd_iv_left.setOnLongClickListener(this);
		fbcd_iv_right.setOnLongClickListener(this);
		fbcd_iv_menu.setOnLongClickListener(this);
		fbcd_iv_more.setOnLongClickListener(this);
		fbcd_iv_back.setOnLongClickListener(this);
	}

	private AlertDialog dialog;

	@Override
	public void onClick(View v) {
		// Each key sets currentMode to the slot it sends, so a learning run started from the
		// no-code prompt stores into the slot just tapped; for example, down sets 14 and sends
		// slot 14, while up, left and right use 11, 12 and 13.
		int id = v.getId();
		switch (id) {
		case R.id.fbcd_iv_power:
			currentMode = 0;
			sendRZI(0);
			break;
		case R.id.fbcd_iv_ok:
			currentMode = 10;
			sendRZI(10);
			break;
		case R.id.fbcd_iv_up:
			currentMode = 11;
			sendRZI(11);
			break;
		case R.id.fbcd_iv_left:
			currentMode = 12;
			sendRZI(12);
			break;
		case R.id.fbcd_iv_down:
			currentMode = 14;
			sendRZI(14);
			break;
		case R.id.fbcd_iv_right:
			currentMode = 13;
			sendRZI(13);
			break;
		case R.id.fbcd_iv_menu:
			currentMode = 9;
			sendRZI(9);
			break;
		case R.id.fbcd_iv_more:
			currentMode = 19;
			sendRZI(19);
			break;
		case R.id.fbcd_iv_back:
			currentMode = 21;
			sendRZI(21);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onLongClick(View v) {
		// Uses the same key-to-slot mapping as onClick and must stay in step with it, or a code
		// learned by a long press would land in a slot that the tap does not read.
		int id = v.getId();
		switch (id) {
		case R.id.fbcd_iv_power:
			currentMode = 0;
			break;
		case R.id.fbcd_iv_ok:
			currentMode = 10;
			break;
		case R.id.fbcd_iv_up:
			currentMode = 11;
			break;
		case R.id.fbcd_iv_left:
			currentMode = 12;
			break;
		case R.id.fbcd_iv_down:
			currentMode = 14;
			break;
		case R.id.fbcd_iv_right:
			currentMode = 13;
			break;
		case R.id.fbcd_iv_menu:
			currentMode = 9;
			break;
		case R.id.fbcd_iv_more:
			currentMode = 19;
			break;
		case R.id.fbcd_iv_back:
			currentMode = 21;
			break;
		default:
			break;
		}
		showAlarmDialog(getResources().getString(R.string.diy_study_keyoneagain));
		return true;
	}

	public void sendRZI(int instruction) {
		// A result of "-1" means the slot holds no learned code, so the user is offered learning
		// instead of a send.
		String cmdjson = AirControlCmd.tvControlCmd(lib, instruction);
		if (cmdjson.equals("-1")) {
			showAlarmDialog(getString(R.string.diy_study_nokey));
		} else {
			cmdjson = InfraProtocol.packInfraSendData(cmdjson);
			// The packed code is wrapped as {"cmd":"..."} and passed as the json parameter of the
			// CGI string sent to device did.
			String json = "{\"cmd\":\"" + cmdjson + "\"}";
			NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2005"
					+ "&command=2" + "&mark=" + "123456789" + "&type="
					+ 3
					+ "&json=" + json + "&loginuse=" + "admin" + "&loginpas="
					+ pwd, 1);
		}
	}

	private void showAlarmDialog(String tip) {
		new AlertDialog.Builder(getActivity()).setMessage(tip)
				.setPositiveButton(getString(R.string.str_ok),
						new DialogInterface.OnClickListener() {
							// Confirming starts learning; the caller has already set currentMode.
							public void onClick(DialogInterface dialog,
									int which) {
								showStudy();
							}
						})
				.setNegativeButton(getString(R.string.str_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Puts the device into learning mode and shows a waiting dialog until StudyCallback dismisses
	 * it or the user closes it.
	 */
	private void showStudy() {
		View layout = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_rzi_i_study_tip, null);
		layout.findFocus();
		dialog = new AlertDialog.Builder(getActivity()).create();
		// Cancelling by the back key or an outside touch ends learning on the device; dismiss()
		// does not fire this listener, so the close image below calls outStudyCgi itself.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				Native_CGI.outStudyCgi(did, pwd);
			}
		});
		// show() comes before setContentView because an AlertDialog installs its own content when
		// first shown, which would replace this layout.
		dialog.show();
		dialog.getWindow().setContentView(layout);
		// Registered again before studyCgi so that the learning result reaches this page.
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
	public void StudyCallback(String uid, String type, String command,
			String status, String json) {

		// Results for other devices are ignored; JSON that fails to parse leaves obj null and the
		// library unchanged.
		if (did.equals(uid)) {
			JSONObject obj = null;
			try {
				obj = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (obj != null) {
				String result = obj.optString("cmd");
				// The unpacked code replaces the entry at slot currentMode even when the dialog is
				// already gone; only an open dialog leads to the finished toast.
				lib = AirControlCmd.tvUpdateLibCmd(lib, currentMode,
						InfraProtocol.unpackInfraStudyData(result));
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

	/**
	 * Message 0 encrypts lib with did + "::" + pwd and writes it to the file for name; message 1
	 * shows the learning-finished toast. The handler has no explicit Looper, so it runs on the
	 * looper of the thread that built the fragment.
	 */
	private Handler saveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					Fileservice.saveContentTosdCard(name, KeysUtil.desEncrypt(
							lib, did + "::" + pwd));
				} catch (Exception e) {
					e.printStackTrace();
					// A save can run after the page has detached, when getActivity() is null, and
					// the error toast is then skipped.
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

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		LogTools.e("air isVisibleToUser" + isVisibleToUser);
		// Only the visible page receives learning results and close actions; a hidden page drops
		// both and queues a save, so switching pages writes the library to the file.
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
