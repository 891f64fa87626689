/*
 * Shows and edits one camera's motion and human detection alarm settings: mode, sensitivity,
 * light, siren, red/blue light, voice, area and the push time plan. initValue reads the device id
 * and password from the intent and the camera's stored capabilities, then picks a device family
 * and sends the first native requests. Device replies come in through BridgeService callbacks,
 * which post messages to callbackHandler so the views are updated there. User edits go out through
 * Native_CGI and AISportParamsManager, and plan edits pass through waitSendHandler. The 21-slot
 * pushplan map is shared by the handlers, the list adapter and every plan call, so the whole plan
 * is sent again after each change.
 */
package vstc.eye4zx.activity.ai;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.R;
import com.common.itf.ActionCall;
import com.common.util.LogUtils;
import com.common.util.NewPushUtils;
import com.common.view.button.ButtonArrow;

import java.util.HashMap;
import java.util.Map;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.activity.SCameraSetPushVideoTiming;
import vstc.eye4zx.activity.ai.view.AiRemindActivity;
import vstc.eye4zx.activity.voicemagt.view.VoiceMagtActivity;
import vstc.eye4zx.adapter.PushVideoTimingAdapter;
import vstc.eye4zx.bean.AlermBean;
import vstc.eye4zx.bean.SwitchBean;
import vstc.eye4zx.bean.ai.AiVoiceBean;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.dialog.AlamDialogCs;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.dialog.HumanAndMotionDialog;
import vstc.eye4zx.dialog.LightDialog;
import vstc.eye4zx.dialog.MotionDialog;
import vstc.eye4zx.dialog.PirAndMotionDialog;
import vstc.eye4zx.dialog.PirDialog;
import vstc.eye4zx.helper.ai.VoiceCgiHelper;
import vstc.eye4zx.mk.dualauthentication.crl.DualConfig;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.AISportParamsManager;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utilss.SystemVer;
import vstc.eye4zx.widgets.MyListView;

import vstc2.nativecaller.Native_CGI;

/**
 * 移动侦测联动设置界面
 */
public class AISportPbgAlarmActivity extends GlobalActivity implements
		View.OnClickListener, BridgeService.PushTimingInterface, CustomProgressDialog.OnTimeOutListener,
		BridgeService.LowPwerInterface, BridgeService.CallBack_AlarmParamsInterface {

	/**
	 * Device family, chosen once in initValue from stored capabilities and the firmware version.
	 * callbackHandler uses it to decide which enable codes it understands, and LightDialog
	 * receives it when the motion light menu opens.
	 */
	public enum DEVICE_CHOICE {no, db1, cs24, c52s, common}
    private DEVICE_CHOICE deviceChoice = DEVICE_CHOICE.no;

	/**
	 * Decides which settings section crlDeviceChoice shows; it is set by the plan reply handler
	 * and by the user's mode choice.
	 */
	private enum ALARM_CHOICE {no, motion, human, pir}
	private ALARM_CHOICE planChoice = ALARM_CHOICE.no;

	private LinearLayout ll_back;
	private RelativeLayout rl_alarm_type;// 所有侦测项的开关
	private TextView tv_alarm_type;
	private TextView tv_alarm_type_status;
	private ToggleButton tlbtb_alarm_type;

	private LinearLayout ll_motion_alarm;// 移动侦测项的灯光开关控制等等一堆
	private SeekBar sb_motion_alarm_sensitivity_seekbar;// 移动侦测-灵敏度seek
	private LinearLayout ll_motion_alarm_light_siren;// 移动侦测-灯光声音ToggleButton

	private LinearLayout ll_human_alarm;
	private SeekBar sb_human_alarm_sensitivity_seekbar;
	private LinearLayout ll_human_alarm_light_siren;

	/**
	 * Siren, light and red/blue rows of the human section; findview looks them up and decides
	 * which are visible.
	 */
	private RelativeLayout rl_human_alarm_siren;
	private View vv_human_alarm_siren_line;
	private ToggleButton tb_human_alarm_siren;
	private RelativeLayout rl_human_alarm_light;
	private TextView tv_human_alarm_light_status;
	private ToggleButton tb_human_alarm_red_blue;
	private RelativeLayout rl_human_alarm_light_text;
	private TextView tv_human_alarm_light_siren_hint;
	private RelativeLayout rl_human_alarm_red_blue;
	private View vv_human_alarm_red_blue_line;

	/**
	 * The motion section's copies of the human rows; each reply or user choice sets both copies to
	 * the same state.
	 */
	private RelativeLayout rl_motion_alarm_siren;
	private View vv_motion_alarm_siren_line;
	private ToggleButton tb_motion_alarm_siren;
	private RelativeLayout rl_motion_alarm_light;
	private TextView tv_motion_alarm_light_status;
	private ToggleButton tb_motion_alarm_red_blue;
	private RelativeLayout rl_motion_alarm_light_text;
	private TextView tv_motion_alarm_light_siren_hint;
	private RelativeLayout rl_motion_alarm_red_blue;
	private View vv_motion_alarm_red_blue_line;

	private LinearLayout ll_pir_alarm;// PIR侦测
	private SeekBar sb_pir_alarm_sensitivity_seekbar;
	private TextView tv_pir_alarm_hint; // 布防时间

	private LinearLayout ll_motion_alarm_plan; // 移动侦测灯光布防时间
	private RelativeLayout rl_motion_alarm_time;
	private TextView tv_motion_alarm_plan_hint; // 布防时间
	private MyListView lv_motion_alarm_plan_list; // 时间段列表

	private RelativeLayout rl_ai_alarm;
	/**
	 * Entry to the AI remind page. It is shown only while motion or human detection is on, and
	 * onStart fills its text from KEY.
	 */
	ButtonArrow ai_sport_alarm;

    private LightDialog mLightDialog;
    private PushVideoTimingAdapter pushAdapter = null;
    private AlamDialogCs mAlamDialogCs;
    private HumanAndMotionDialog humanAndMotionDialog;
    private PirAndMotionDialog pirAndMotionDialog;
    private MotionDialog motionDialog;
    private PirDialog pirDialog;

	private LoginTokenDB loginDB;
	/**
	 * Push type code for the remind button: "18" for motion and "37" for human. While it is empty,
	 * onStart leaves the button text as it is.
	 */
	private String KEY = "";

	private Context mContext;
	private String did = "";
	private String name = "";
	private String pwd = "";
	private String authkey;
	private String pushmark = ""; // 手机标识
	private String cameraHaveLight; // 设备灯光
	private String cameraHaveSiren; // 设备声音
	private String pixelShift;
	private String pixel; // 分辨率
	/**
	 * Last PIR sensitivity code the device reported ("1" to "3"; default "1"). It is passed along
	 * unchanged to the open and close calls of AISportParamsManager.
	 */
	private String humanDetection = "1";
	/**
	 * "0" shows the status text with an arrow that opens the mode dialog. Any other value shows a
	 * toggle instead: "3" and "5" turn on motion, "4" and "6" turn on human.
	 */
	private String powerMode = "0"; // 电池版省电模式
	private AlermBean alermBean;
	/**
	 * Plan slot number (1 to 21) mapped to a time code; -1 or 0 marks a free slot. The handlers
	 * edit this map and every plan call sends the whole map.
	 */
	private Map<Integer, Integer> pushplan;
	private static Map<Integer, Integer> pirplan;

	/**
	 * Enable code sent by setPushTiming: 0 off, 1 motion, 5 human, and on other families also 2,
	 * 3, 4 or 6 as the plan reply reports.
	 */
	private int push_enable = 1;
	/**
	 * Holds the enable string from the last PushTimingCallback so callbackHandler can read it on
	 * the main thread.
	 */
	private SwitchBean switchBean;
	private boolean hasPushPlan = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before findview looks up views. initValue runs before findview
		// because findview reads isRedBlue and powerMode, which initValue fills.
		super.onCreate(savedInstanceState);
        this.setContentView(vstc.eye4zx.client.R.layout.activity_ai_sport_alarm);
		BaseApplication.getInstance().addActivity(this);
		mContext = this;
		initValue();
		findview();
		initListenner();
	}

	/**
	 * Reads the intent and stored device capabilities, chooses deviceChoice, sends the first
	 * device requests with delays, shows the progress dialog and registers this screen for
	 * BridgeService callbacks.
	 */
	private void initValue() {
		startProgressDialog();
        Intent mIntent = getIntent();
        did = mIntent.getStringExtra("did");
        name = mIntent.getStringExtra("name");
        pwd = mIntent.getStringExtra("pwd");
		// Phone mark; plan replies whose mark does not contain it are ignored, and it is sent with
		// every plan change.
		pushmark = MySharedPreferenceUtil.getString(mContext, "userid", "");

		alermBean = new AlermBean();
		pushplan = new HashMap<Integer, Integer>();
		// Every slot starts empty (-1), so a time added before the plan reply, or on a db1 that
		// is never asked for its plan, finds its slot.
		for (int i = 1; i < 22; i++) {
			pushplan.put(i, -1);
		}
		pirplan = new HashMap<Integer, Integer>();
		switchBean = new SwitchBean();

		pushAdapter = new PushVideoTimingAdapter(mContext);

		loginDB = new LoginTokenDB(AISportPbgAlarmActivity.this);// 获取authkey数据库
		loginDB.open();
		// Last login token for the stored account name. The database is opened only around this
		// read.
		authkey = loginDB.getLastLoginToken("dralenex",
				MySharedPreferenceUtil.getString(this, "accountname", ""));
		loginDB.close();

		// Same preference as pushmark, kept separately for NewPushUtils when it builds the remind
		// button text.
		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		// 是否支持区域监控，1：支持 0：不支持
		if (MySharedPreferenceUtil.getDeviceInformation(this, did, "camera_ai_area").equals("1")) {
			isSupportArea = true;
		}
		String havehorn = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_havehorn");
		// 是否支持AI声音功能
		if (MySharedPreferenceUtil.getDeviceInformation(this, did, "camera_ai_voice").equals("1") && havehorn.equals("1")) {
			isSupportVoice = true;
		}

        if (MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_havehuman_detect").equals("1") ||
                MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_havehuman_detect").equals("2")) {
			isHumanDetect = true;
		}

		// Firmware version stored under "system_firm" for this device, or "0" if none. SystemVer
		// derives the DB1 and C52S flags from it.
		String ver = mContext.getSharedPreferences("system_firm", MODE_PRIVATE).getString(did, "0");
		isDB1 = SystemVer.supportLowPower(ver);
        isC52s = SystemVer.isC52S(ver);

        pixelShift = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_pixel_shift");
        pixel = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_pixel");
        cameraHaveLight = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_havelight");
        cameraHaveSiren = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_havesiren");
		String cameraHaveRedBlue = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_have_redblue");
		if (cameraHaveRedBlue != null && "1".equals(cameraHaveRedBlue)) {
			isRedBlue = true;
		}
		powerMode = MySharedPreferenceUtil.getMotionAndHumanPowerMode(did);

        // Light and siren controls are shown if any one holds: the firmware supports light and
        // siren and is not OEM, the camera reports a light, a siren or a red/blue light.
        if ((SystemVer.supportLightAndSiren(ver) && !SystemVer.supportOEM(ver))
                || (cameraHaveLight != null && "1".equals(cameraHaveLight))
                || (cameraHaveSiren != null && "1".equals(cameraHaveSiren))
                || isRedBlue) {
			isLightSiren = true;
		}

		// Human-capable cameras with pixel shift "1" and pixel "300" count as common; other
		// human-capable ones count as cs24. For example, pixelShift "1" with pixel "200" gives
		// cs24.
		if (isHumanDetect) {
			if (pixelShift != null && pixelShift.equals("1") && pixel != null && pixel.equals("300")) {
                deviceChoice = DEVICE_CHOICE.common;
				// Message 1 is SEND_PUSH_PLAN: 500 ms later the plan request goes out, and its
				// reply arrives through PushTimingCallback.
				waitSendHandler.sendEmptyMessageDelayed(1, 500);
			} else {
                deviceChoice = DEVICE_CHOICE.cs24;
				// The reply comes back through LowPwerCallBack as cmd "2126", command "1" and sets
				// the human seekbar.
				Native_CGI.getHumanSensitivity(did, pwd);
				waitSendHandler.sendEmptyMessageDelayed(1, 500);
			}
			waitSendHandler.sendEmptyMessageDelayed(0, 100);
		} else {
            if (isDB1) {
                deviceChoice = DEVICE_CHOICE.db1;
                // db1 only asks for the human detection state and schedules no plan request, so
                // pushplan stays all -1 and callbackHandler has no db1 branch.
                Native_CGI.getDB1HumanDetectionState(did, pwd);
            } else if (isC52s) {
                deviceChoice = DEVICE_CHOICE.c52s;
                waitSendHandler.sendEmptyMessageDelayed(1, 500);
                waitSendHandler.sendEmptyMessageDelayed(0, 100);
            } else {
                deviceChoice = DEVICE_CHOICE.common;
                waitSendHandler.sendEmptyMessageDelayed(1, 500);
                waitSendHandler.sendEmptyMessageDelayed(0, 100);
            }
		}

		// The reply comes back as cmd "2108", command "0" and sets the siren, light and red/blue
		// controls of both sections.
		if (isLightSiren) {
            if (deviceChoice == DEVICE_CHOICE.db1 || deviceChoice == DEVICE_CHOICE.c52s) {
				Native_CGI.getLightAndSirenModel(did, pwd);
			} else {
				Native_CGI.getLightAndSirenModel(did, pwd);
			}
		}

		// One second later the dialog started at the top of this method is dismissed. The second
		// startProgressDialog reuses that still-showing dialog, so the user sees a single dialog.
		ThreadUtils.getIns().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				stopProgressDialog();
			}
		}, 1000);
		startProgressDialog();

		LogTools.debug("set", "did=" + did + ", name=" + name + ", mark=" + pushmark + ", isHumanDetect=" + isHumanDetect + ", isDB1=" + isDB1 + ", isC52s=" + isC52s + ",deviceChoice=" + this.deviceChoice + ", isLightSiren=" + isLightSiren + ", isRedBlue=" + isRedBlue);
		// Registered last so replies reach this instance; onDestroy clears all three
		// registrations.
		BridgeService.setCallBack_AlarmParamsInterface(this);
		BridgeService.setPushTimingInterface(this);
		BridgeService.mLowPwerInterface = this;
		AISportParamsManager.initCgi(did, pwd);
	}

	@SuppressLint("HandlerLeak")
	private Handler waitSendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SEND_PUSH_PLAN:
					AISportParamsManager.l();
					AISportParamsManager.getAlarmPlan(did, pwd, pushmark);// 获取协议
					break;
				// arg1 is the slot key. The slot is reset to -1 so a later add can reuse it, and
				// the whole plan is then resent with the current enable code.
				case RESULT_PUSH_PLAN_DELETE:
					int j = msg.arg1;
					pushAdapter.removePlan(j);
					pushplan.put(j, -1);
					pushAdapter.notifyDataSetChanged();

					setPushTiming(did, pwd, push_enable);
					break;

				// arg1 is the new time code, stored in the lowest free slot (-1 or 0). Example:
				// with slots 1 and 2 holding times and slot 3 at -1, the time goes into slot 3. If
				// all 21 slots are full, nothing is stored but the plan is still resent.
				case RESULT_PUSH_PLAN_ADD:
					int addTime = msg.arg1;
					for (int i = 1; i < 22; i++) {
						int timing = pushplan.get(i);
						if (timing == -1 || timing == 0) {
							pushplan.put(i, addTime);
							pushAdapter.addPlan(i, addTime);
							break;
						}
					}
					pushAdapter.notifyDataSetChanged();
					setPushTiming(did, pwd, push_enable);
					break;
				// arg1 is the edited time code and arg2 the slot key returned by the editor; the
				// slot is overwritten in both pushplan and the adapter.
				case RESULT_PUSH_PLAN_EDIT:
					int addTime_cellId = msg.arg1;
					int key = msg.arg2;
					pushplan.put(key, addTime_cellId);
					pushAdapter.notify(key, addTime_cellId);
					pushAdapter.notifyDataSetChanged();

					setPushTiming(did, pwd, push_enable);

					break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler callbackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Sent by PushTimingCallback after pushplan and switchBean are filled. The enable
				// string is read according to the device family.
				case GET_MOTION_ALARM_PLAN:
					LogTools.debug("set", "callbackHandler GET_MOTION_ALARM_PLAN enable=" + switchBean.getMotion_push_plan_enable() + ", deviceChoice=" + deviceChoice);

					// On common devices only "1" means motion; every other code first switches the
					// screen to off. The "5" and "6" checks below can then override that, but only
					// for the pixel shift "1" and pixel "300" cameras.
					if (deviceChoice == DEVICE_CHOICE.common) {
						if (switchBean.getMotion_push_plan_enable().equals("1")) {
							push_enable = 1;
							tv_alarm_type_status.setText(R.string.move_sense);
							tlbtb_alarm_type.setChecked(true);
							tv_alarm_type.setText(R.string.ai_motion_type_area_text_mark);
							planChoice = ALARM_CHOICE.motion;

							crlDeviceChoice();

                            selectType = motion_type;
							LogTools.print("sport msg: 1");
							showVoiceAndAreaSetting();

                            LogTools.print("sport msg: 21");
                            selectType = motion_type;
                            LogTools.print("voiceGet 21 selectType :" + selectType);
                            voiceGet();
						} else {
							push_enable = 0;
							tv_alarm_type_status.setText(R.string.timing_off);
							tlbtb_alarm_type.setChecked(false);
							planChoice = ALARM_CHOICE.no;
							crlDeviceChoice();

							LogTools.print("sport msg: 2");

							ai_sport_alarm.setVisibility(View.GONE);
						}

                        // Example: enable "5" on such a camera first shows off, then stays off and
                        // sends the plan back with enable 0.
                        if (switchBean.getMotion_push_plan_enable().equals("5")) {
                            if (pixelShift != null && pixelShift.equals("1") && pixel != null && pixel.equals("300")) {
                                push_enable = 0;
                                tv_alarm_type_status.setText(R.string.timing_off);
                                tlbtb_alarm_type.setChecked(false);
                                planChoice = ALARM_CHOICE.no;
                                crlDeviceChoice();
                                selectType = human_type;
                                setPushTiming(did, pwd, push_enable);

                                LogTools.print("sport msg: 21");
                                selectType = motion_type;
                                LogTools.print("voiceGet 21 selectType :" + selectType);
                                voiceGet();
                            }
                        } else if (switchBean.getMotion_push_plan_enable().equals("6")) {
                            if (pixelShift != null && pixelShift.equals("1") && pixel != null && pixel.equals("300")) {
                                push_enable = 1;
                                tv_alarm_type_status.setText(R.string.move_sense);
                                tlbtb_alarm_type.setChecked(true);
                                tv_alarm_type.setText(R.string.ai_motion_type_area_text_mark);
                                planChoice = ALARM_CHOICE.motion;
                                crlDeviceChoice();

                                setPushTiming(did, pwd, push_enable);

                                showVoiceAndAreaSetting();

                                LogTools.print("sport msg: 21");
                                selectType = motion_type;
                                LogTools.print("voiceGet 21 selectType :" + selectType);
                                voiceGet();
                            }
                        }
					} else if (deviceChoice == DEVICE_CHOICE.cs24) {
						if (switchBean.getMotion_push_plan_enable().equals("1")) {
							push_enable = 1;
							tv_alarm_type_status.setText(R.string.move_sense);
							tlbtb_alarm_type.setChecked(true);
							tv_alarm_type.setText(R.string.ai_motion_type_area_text_mark);
							planChoice = ALARM_CHOICE.motion;
							crlDeviceChoice();
							LogTools.print("sport msg: 3");

                            // 语音报警
                            selectType = motion_type;
                            LogTools.print("voiceGet 5 selectType :" + selectType);
                            voiceGet();
							showVoiceAndAreaSetting();
                        } else if (switchBean.getMotion_push_plan_enable().equals("5")) {
							push_enable = 5;
							tv_alarm_type_status.setText(R.string.human_motion_title);
							tlbtb_alarm_type.setChecked(true);
							tv_alarm_type.setText(R.string.ai_device_custom_playsound_mark);
							planChoice = ALARM_CHOICE.human;
							crlDeviceChoice();

							LogTools.print("sport msg: 4");
                            selectType = human_type;
                            LogTools.print("voiceGet 6 selectType :" + selectType);
                            voiceGet();
							showVoiceAndAreaSetting();
                        } else if (switchBean.getMotion_push_plan_enable().equals("6")) {
							push_enable = 6;
							tv_alarm_type_status.setText(R.string.human_motion_title);
							tlbtb_alarm_type.setChecked(true);
							tv_alarm_type.setText(R.string.ai_device_custom_playsound_mark);
							// For "6" the status reads as human while the motion section is shown.
							// No voiceGet call is made, so selectType keeps its earlier value.
							planChoice = ALARM_CHOICE.motion;
							crlDeviceChoice();

							LogTools.print("sport msg: 5");
							showVoiceAndAreaSetting();
                        } else {
							push_enable = 0;
							tv_alarm_type_status.setText(R.string.timing_off);
							tlbtb_alarm_type.setChecked(false);
							planChoice = ALARM_CHOICE.no;
							crlDeviceChoice();
							LogTools.print("sport msg: 6");

							ai_sport_alarm.setVisibility(View.GONE);
						}
					} else if (deviceChoice == DEVICE_CHOICE.c52s) {
						if (switchBean.getMotion_push_plan_enable().equals("4")) {
							push_enable = 4;
							tv_alarm_type_status.setText(R.string.motiondetection_and_pir);
							tlbtb_alarm_type.setChecked(true);
							tv_alarm_type.setText(R.string.ai_pir_motion_type_text_mark);
							planChoice = ALARM_CHOICE.motion;
							crlDeviceChoice();

							LogTools.print("sport msg: 7");
							showVoiceAndAreaSetting();
						} else if (switchBean.getMotion_push_plan_enable().equals("3")) {
							push_enable = 3;
							tv_alarm_type_status.setText(R.string.motiondetection_or_pir);
							tlbtb_alarm_type.setChecked(true);
							tv_alarm_type.setText(R.string.ai_pir_motion_type_text_mark);
							planChoice = ALARM_CHOICE.motion;
							crlDeviceChoice();

							LogTools.print("sport msg: 8");
							showVoiceAndAreaSetting();
                        } else if (switchBean.getMotion_push_plan_enable().equals("2")) {
							push_enable = 2;
							tv_alarm_type_status.setText(R.string.detection_pir);
							tlbtb_alarm_type.setChecked(true);
							tv_alarm_type.setText(R.string.ai_pir_type_text_mark);
							planChoice = ALARM_CHOICE.motion;
							crlDeviceChoice();

							LogTools.print("sport msg: 9");
							showVoiceAndAreaSetting();
                        } else if (switchBean.getMotion_push_plan_enable().equals("1")) {
							push_enable = 1;
							tv_alarm_type_status.setText(R.string.move_sense);
							tlbtb_alarm_type.setChecked(true);
							tv_alarm_type.setText(R.string.ai_motion_type_area_text_mark);
							planChoice = ALARM_CHOICE.motion;
							crlDeviceChoice();

							LogTools.print("sport msg: 10");
							showVoiceAndAreaSetting();
                        } else {
							push_enable = 0;
							tv_alarm_type_status.setText(R.string.timing_off);
							tlbtb_alarm_type.setChecked(false);
							// Even when off, planChoice stays motion, so the motion section
							// remains visible on C52S.
							planChoice = ALARM_CHOICE.motion;
							crlDeviceChoice();

							LogTools.print("sport msg: 11");
							ai_sport_alarm.setVisibility(View.GONE);
						}
                    }

					// Fills the list from slots holding a real time; -1 and 0 are skipped. The
					// adapter is refreshed after each added slot.
					for (int i = 1; i < 22; i++) {
						int time = pushplan.get(i);
						if (time != 0 && time != -1) {
							pushAdapter.addPlan(i, time);
							pushAdapter.notifyDataSetChanged();
						}
					}
					// The first plan reply ends the loading dialog started in initValue.
					stopProgressDialog();

					break;
				// Reply codes map inversely to the seekbar: "1" gives 100, "2" gives 50, "3" gives
				// 0. Any other code leaves the seekbar unchanged.
				case GET_HUMAN_ALARM_SENSITIVITY:
					LogTools.debug("set", "callbackHandler GET_HUMAN_ALARM_SENSITIVITY msg.obj=" + msg.obj);
					if (msg.obj.equals("1")) {
						setHumanSensitivity(100);
					} else if (msg.obj.equals("2")) {
						setHumanSensitivity(50);
					} else if (msg.obj.equals("3")) {
						setHumanSensitivity(0);
					}
					LogTools.print("sport msg: 13");

					break;
				// Reads the stored alermBean value: 9 gives 0, 5 gives 50, 1 gives 100. These are
				// the values MotionChangeListenerImp stores.
				case GET_MOTION_ALARM_SENSITIVITY:
					int sensitivity = alermBean.getMotion_sensitivity();
					LogTools.debug("set", "callbackHandler GET_MOTION_ALARM_SENSITIVITY a=" + sensitivity);
					if (sensitivity == 9) {
						setMotionSensitivity(0);
					} else if (sensitivity == 5) {
						setMotionSensitivity(50);
					} else if (sensitivity == 1) {
						setMotionSensitivity(100);
					}
					LogTools.print("sport msg: 12");

					break;
				// The reply code is kept for the open and close calls and shown on both seekbars
				// through getProgress. Example: "2" puts both seekbars at 50.
				case GET_PIR_ALARM_SENSITIVITY:
					LogTools.debug("set", "callbackHandler GET_PIR_ALARM_SENSITIVITY msg.obj=" + msg.obj + ", deviceChoice=" + deviceChoice);

					humanDetection = (String) msg.obj;
					int intA = getProgress(humanDetection);

					sb_motion_alarm_sensitivity_seekbar.setProgress(intA);
					sb_human_alarm_sensitivity_seekbar.setProgress(intA);

					break;
				case GET_PIR_PUSH:
					break;
				// The content string is positional: the first character is the siren, the second
				// the light mode and the optional third the red/blue light. Example: "120" turns
				// the siren on, selects light mode 2 and turns red/blue off.
				case GET_LIGHT_SIREN:
					LogTools.debug("set", "callbackHandler GET_LIGHT_SIREN msg.obj=" + msg.obj);

					String sirenFlag = msg.obj.toString().substring(0, 1);
					String lightFlag = msg.obj.toString().substring(1, 2);
					String redBlueFlag = "0";
					// A two-character reply has no third character; substring then throws, and
					// red/blue keeps its default "0".
					try {
						redBlueFlag = msg.obj.toString().substring(2, 3);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (sirenFlag.equals("0")) {
						setMotionSirenStatus(false);
						setHumanSirenStatus(false);
					} else {
						setMotionSirenStatus(true);
						setHumanSirenStatus(true);
					}
					if (lightFlag.equals("0")) {
						setMotionLightStatus(getString(R.string.sensor_close), getString(R.string.c18s_setting_light_ex_0));
						setHumanLightStatus(getString(R.string.sensor_close), getString(R.string.c18s_setting_light_ex_0));
					} else if (lightFlag.equals("1")) {
						if (deviceChoice == DEVICE_CHOICE.c52s) {
							setMotionLightStatus(getString(R.string.alaem_light_length), getString(R.string.c18s_setting_light_length));
							setHumanLightStatus(getString(R.string.alaem_light_length), getString(R.string.c18s_setting_light_length));
						} else {
							setMotionLightStatus(getString(R.string.c18s_setting_light_01), getString(R.string.c18s_setting_light_ex_1));
							setHumanLightStatus(getString(R.string.c18s_setting_light_01), getString(R.string.c18s_setting_light_ex_1));
						}
					} else {
						setMotionLightStatus(getString(R.string.c18s_setting_light_02), getString(R.string.c18s_setting_light_ex_2));
						setHumanLightStatus(getString(R.string.c18s_setting_light_02), getString(R.string.c18s_setting_light_ex_2));
					}

					if (redBlueFlag.equals("0")) {
						setMotionRedBlueStatus(false);
						setHumanRedBlueStatus(false);
					} else {
						setMotionRedBlueStatus(true);
						setHumanRedBlueStatus(true);
					}
					break;
				// The human light and siren reply is parsed and logged but changes no view.
				case GET_HUMAN_LIGHT_SIREN:
					String humanSirenFlag = msg.obj.toString().substring(0, 1);
					String humanLightFlag = msg.obj.toString().substring(1, 2);
					LogTools.debug("set", "callbackHandler GET_HUMAN_LIGHT_SIREN msg.obj=" + msg.obj);

					break;

			}

			// Runs after every message. The status text decides the remind button: motion sets KEY
			// "18", human sets "37", and the sensor_close text hides the button.
			if (tv_alarm_type_status.getText().equals(getString(R.string.sensor_close))) {
				ai_sport_alarm.setVisibility(View.GONE);
				LogUtils.i( "关闭了");
			} else if (tv_alarm_type_status.getText().equals(getString(R.string.move_sense))) {
                KEY = "18";
				ai_sport_alarm.setVisibility(View.VISIBLE);
                // onStart is called directly so the remind button text is rebuilt from the new
                // KEY.
                onStart();
				LogUtils.i( "--移动侦测");
			} else if (tv_alarm_type_status.getText().equals(getString(R.string.human_motion_title))) {
                KEY = "37";
				ai_sport_alarm.setVisibility(View.VISIBLE);
                onStart();
				LogUtils.i( "--人形侦测");
			}
		}
	};

    /**
     * Capability flags filled by initValue and read when views are shown and replies parsed.
     */
    private boolean isHumanDetect = false;
    private boolean isDB1 = false;
    private boolean isC52s = false;
    private boolean isLightSiren = false;// 是否支持灯光声音驱动
    private boolean isRedBlue = false;// 是否支持红外，爆闪

    /**
     * Alarm type for voice and area: -1 off, 3 motion, 1 human. It picks the voice request, the
     * area draw type and the alarm_type sent to the voice page.
     */
    private final int off_type = -1;
    private int selectType = off_type;
    private final int motion_type = 3;
    private final int human_type = 1;
    private boolean isSupportArea = false;
	private boolean isSupportVoice = false;

    @Override
    public void onResume() {
        super.onResume();
        voiceGetonResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!TextUtils.isEmpty(KEY)) {
            ai_sport_alarm.setTextColor(getResources().getColor(R.color.main_blue), 14);
            ai_sport_alarm.setText(NewPushUtils.getPushType(this, KEY, userid, did));
        }
    }

    /**
     * Asks VoiceCgiHelper for the status of the current type and shows it. When the type is off,
     * nothing is requested.
     */
    private void voiceGetonResume() {
        LogTools.print("voiceGet 1 selectType :" + selectType);
        switch (selectType) {
            case human_type:
                VoiceCgiHelper.l().getRsumeStatus(human_type, new ActionCall<AiVoiceBean>() {
                    @Override
                    public void call(AiVoiceBean action) {
                        initVoiceValue(action);
                    }
                });
                break;
            case motion_type:
                VoiceCgiHelper.l().getRsumeStatus(motion_type, new ActionCall<AiVoiceBean>() {
                    @Override
                    public void call(AiVoiceBean action) {
                        initVoiceValue(action);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Points VoiceCgiHelper at this device and fetches the voice for the current type. The result
     * is stored in mAiVoiceBean before the status row is updated.
     */
    private void voiceGet() {
        LogTools.print("voiceGet 2 selectType :" + selectType);
        switch (selectType) {
            case human_type:
                VoiceCgiHelper.l().setParams(did, pwd);
                VoiceCgiHelper.l().getHumanVoice(new VoiceCgiHelper.VoiceReslut() {
                    @Override
                    public void result(AiVoiceBean aiVoiceBean) {
                        mAiVoiceBean = aiVoiceBean;
                        initVoiceValue(mAiVoiceBean);
                    }
                });
                break;
            case motion_type:
                VoiceCgiHelper.l().setParams(did, pwd);
                VoiceCgiHelper.l().getMotionVoice(new VoiceCgiHelper.VoiceReslut() {

                    @Override
                    public void result(AiVoiceBean aiVoiceBean) {
                        mAiVoiceBean = aiVoiceBean;
                        initVoiceValue(mAiVoiceBean);
                    }
                });
                break;
            default:
                break;
        }
    }

    private AiVoiceBean mAiVoiceBean;
    private String userid;

    /**
     * Looks up the views and wires their listeners, and sets the visibility that depends on
     * firmware, isRedBlue and powerMode. The plan list is backed by pushAdapter.
     */
    private void findview() {
		ll_back = (LinearLayout) findViewById(vstc.eye4zx.client.R.id.ll_back);
		ll_back.setOnClickListener(this);

		rl_alarm_type = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.rl_alarm_type);
		rl_alarm_type.setOnClickListener(this);
		tv_alarm_type_status = (TextView) findViewById(vstc.eye4zx.client.R.id.tv_alarm_type_status);
		tv_alarm_type = (TextView) findViewById(vstc.eye4zx.client.R.id.tv_alarm_type);

		ll_human_alarm = (LinearLayout) findViewById(vstc.eye4zx.client.R.id.ll_human_alarm);
		sb_human_alarm_sensitivity_seekbar = (SeekBar) findViewById(vstc.eye4zx.client.R.id.sb_human_alarm_sensitivity_seekbar);
		sb_human_alarm_sensitivity_seekbar
				.setOnSeekBarChangeListener(new HumanChangeListenerImp());
		ll_human_alarm_light_siren = (LinearLayout) findViewById(vstc.eye4zx.client.R.id.ll_human_alarm_light_siren);
		rl_human_alarm_siren = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.rl_human_alarm_siren);
		tb_human_alarm_siren = (ToggleButton) findViewById(vstc.eye4zx.client.R.id.tb_human_alarm_siren);
		tb_human_alarm_siren.setOnClickListener(this);
		vv_human_alarm_siren_line = (View) findViewById(vstc.eye4zx.client.R.id.vv_human_alarm_siren_line);

		rl_human_alarm_siren.setVisibility(View.VISIBLE);
		vv_human_alarm_siren_line.setVisibility(View.VISIBLE);

		rl_human_alarm_light = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.rl_human_alarm_light);
		tv_human_alarm_light_status = (TextView) findViewById(vstc.eye4zx.client.R.id.tv_human_alarm_light_status);
		tv_human_alarm_light_status.setOnClickListener(this);
		rl_human_alarm_light_text = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.rl_human_alarm_light_text);
		tv_human_alarm_light_siren_hint = (TextView) findViewById(vstc.eye4zx.client.R.id.tv_human_alarm_light_siren_hint);
        tlbtb_alarm_type = (ToggleButton)findViewById(vstc.eye4zx.client.R.id.tlbtb_alarm_type);
        tlbtb_alarm_type.setOnClickListener(this);

        // The light rows are made visible only when the firmware is not C13S; otherwise they keep
        // the layout's own visibility.
        if (!SystemVer.isC13S(getSystemVer(did))) {
			rl_human_alarm_light.setVisibility(View.VISIBLE);
			rl_human_alarm_light_text.setVisibility(View.VISIBLE);
			tv_human_alarm_light_siren_hint.setVisibility(View.VISIBLE);
		}

		rl_human_alarm_red_blue = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.rl_human_alarm_red_blue);
		tb_human_alarm_red_blue = (ToggleButton) findViewById(vstc.eye4zx.client.R.id.tb_human_alarm_red_blue);
		tb_human_alarm_red_blue.setOnClickListener(this);
		vv_human_alarm_red_blue_line = (View) findViewById(vstc.eye4zx.client.R.id.vv_human_alarm_red_blue_line);

		if (isRedBlue) {
			rl_human_alarm_red_blue.setVisibility(View.VISIBLE);
			vv_human_alarm_red_blue_line.setVisibility(View.VISIBLE);
		}

		ll_motion_alarm = (LinearLayout) findViewById(vstc.eye4zx.client.R.id.ll_motion_alarm);
		sb_motion_alarm_sensitivity_seekbar = (SeekBar) findViewById(vstc.eye4zx.client.R.id.sb_motion_alarm_sensitivity_seekbar);
		sb_motion_alarm_sensitivity_seekbar
				.setOnSeekBarChangeListener(new MotionChangeListenerImp());

		ll_motion_alarm_light_siren = (LinearLayout) findViewById(vstc.eye4zx.client.R.id.ll_motion_alarm_light_siren);
		rl_motion_alarm_siren = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.rl_motion_alarm_siren);
		tb_motion_alarm_siren = (ToggleButton) findViewById(vstc.eye4zx.client.R.id.tb_motion_alarm_siren);
		tb_motion_alarm_siren.setOnClickListener(this);
		vv_motion_alarm_siren_line = (View) findViewById(vstc.eye4zx.client.R.id.vv_human_alarm_siren_line);

		rl_motion_alarm_siren.setVisibility(View.VISIBLE);
		vv_motion_alarm_siren_line.setVisibility(View.VISIBLE);

		rl_motion_alarm_light = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.rl_motion_alarm_light);
		tv_motion_alarm_light_status = (TextView) findViewById(vstc.eye4zx.client.R.id.tv_motion_alarm_light_status);
		tv_motion_alarm_light_status.setOnClickListener(this);
		rl_motion_alarm_light_text = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.rl_motion_alarm_light_text);
		tv_motion_alarm_light_siren_hint = (TextView) findViewById(vstc.eye4zx.client.R.id.tv_motion_alarm_light_siren_hint);

		if (!SystemVer.isC13S(getSystemVer(did))) {
			rl_motion_alarm_light.setVisibility(View.VISIBLE);
			rl_motion_alarm_light_text.setVisibility(View.VISIBLE);
			tv_motion_alarm_light_siren_hint.setVisibility(View.VISIBLE);
		}

		rl_motion_alarm_red_blue = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.rl_motion_alarm_red_blue);
		tb_motion_alarm_red_blue = (ToggleButton) findViewById(vstc.eye4zx.client.R.id.tb_motion_alarm_red_blue);
		tb_motion_alarm_red_blue.setOnClickListener(this);
		vv_motion_alarm_red_blue_line = (View) findViewById(vstc.eye4zx.client.R.id.vv_motion_alarm_red_blue_line);

		if (isRedBlue) {
			rl_motion_alarm_red_blue.setVisibility(View.VISIBLE);
			vv_motion_alarm_red_blue_line.setVisibility(View.VISIBLE);
		}

		ll_pir_alarm = (LinearLayout) findViewById(vstc.eye4zx.client.R.id.ll_pir_alarm);
		sb_pir_alarm_sensitivity_seekbar = (SeekBar) findViewById(vstc.eye4zx.client.R.id.sb_pir_alarm_sensitivity_seekbar);
		sb_pir_alarm_sensitivity_seekbar
				.setOnSeekBarChangeListener(new PirChangeListenerImp());
		tv_pir_alarm_hint = (TextView) findViewById(vstc.eye4zx.client.R.id.tv_pir_alarm_hint);
		// The PIR section starts at progress 0 with the hint argument "10", the same as the lowest
		// band of PirChangeListenerImp.
		setPirSensitivity(0);
		setPirHint(String.format(getResources().getString(R.string.cvs_lower_monitor_plan), "10"));

		rl_ai_alarm = (RelativeLayout)findViewById(vstc.eye4zx.client.R.id.rl_ai_alarm);
		rl_ai_alarm.setOnClickListener(this);
		findViewById(vstc.eye4zx.client.R.id.rl_ai_human_alarm_area).setOnClickListener(this);
		ll_motion_alarm_plan = (LinearLayout) findViewById(vstc.eye4zx.client.R.id.ll_motion_alarm_plan);
		rl_motion_alarm_time = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.rl_motion_alarm_time);
		rl_motion_alarm_time.setOnClickListener(this);
		tv_motion_alarm_plan_hint = (TextView) findViewById(vstc.eye4zx.client.R.id.tv_motion_alarm_plan_hint);
		lv_motion_alarm_plan_list = (MyListView) findViewById(vstc.eye4zx.client.R.id.lv_motion_alarm_plan_list);
		lv_motion_alarm_plan_list.addFooterView(new ViewStub(mContext));

		lv_motion_alarm_plan_list.setAdapter(pushAdapter);
		lv_motion_alarm_plan_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
                                            int position, long id) {
						Map<Integer, Integer> obj = pushAdapter.movetiming
								.get(position);
						int cellId = obj.entrySet().iterator().next().getValue();
						int key = obj.entrySet().iterator().next().getKey();
						Intent intent = new Intent(mContext, SCameraSetPushVideoTiming.class);
						intent.putExtra("type", 1); // 新增为0编辑为1
						intent.putExtra("value", cellId);
						intent.putExtra("key", key);
						startActivityForResult(intent, 1);
					}

				});

        ai_sport_alarm = (ButtonArrow)findViewById(vstc.eye4zx.client.R.id.ai_sport_alarm);
        ai_sport_alarm.setOnClickListener(this);

		// Selects between dialog and toggle. Example: powerMode "5" shows the toggle and hides the
		// status text and its arrow.
		if (powerMode.equals("0")) {
            tlbtb_alarm_type.setVisibility(View.GONE);
            tv_alarm_type_status.setVisibility(View.VISIBLE);
            findViewById(vstc.eye4zx.client.R.id.iv_alarm_type_right).setVisibility(View.VISIBLE);
        } else {
            tlbtb_alarm_type.setVisibility(View.VISIBLE);
            tv_alarm_type_status.setVisibility(View.GONE);
            findViewById(vstc.eye4zx.client.R.id.iv_alarm_type_right).setVisibility(View.GONE);
        }
	}

    @SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case vstc.eye4zx.client.R.id.ll_back:// 返回
				Intent intent = new Intent();
				intent.putExtra("status", tv_alarm_type_status.getText()
						.toString().trim());
				// Result code 104 carries the status text back to the caller; finish sets the
				// same result.
				setResult(104, intent);
				finish();
				break;
			case vstc.eye4zx.client.R.id.rl_alarm_type:// 移动侦测类型设置
				// On devices with wakeup correction, the mode dialog is shown only in power mode
				// "0".
				if (MySharedPreferenceUtil.isSuportWakeupCorrection(did) && !powerMode.equals("0")) {
					return;
				}

				humanAndMotionDialog = new HumanAndMotionDialog(mContext,
                        vstc.eye4zx.client.R.style.ResultErrDialog);
                humanAndMotionDialog
                        .setMyHumanAndMotionOnclickListener(new HumanAndMotionDialog.MyHumanAndMotionOnclickListener() {
                            @Override
                            public void btn_human_close() {
								// Closing sends the AI alarm off with the current PIR code, then
								// the motion plan off with the whole pushplan, and hides the area,
								// voice and remind rows.
								AISportParamsManager.closeAiAlarm(did, pwd, humanDetection);
								push_enable = 0;
								tv_alarm_type_status.setText(R.string.timing_off);
								planChoice = ALARM_CHOICE.no;
								crlDeviceChoice();

                                AISportParamsManager.l();
								AISportParamsManager.closePbgMotion(did, pwd, humanDetection, pushmark, pushplan);

								selectType = off_type;
								LogTools.print("voiceGet 8 selectType :" + selectType);
								findViewById(vstc.eye4zx.client.R.id.ll_layout_01).setVisibility(View.GONE);
								findViewById(vstc.eye4zx.client.R.id.ll_layout_02).setVisibility(View.GONE);
								ai_sport_alarm.setVisibility(View.GONE);
								LogUtils.i("关闭");

							}

                            @Override
                            public void btn_human_motion() {
								push_enable = 1;
								tv_alarm_type_status.setText(R.string.move_sense);
								tv_alarm_type
										.setText(R.string.ai_motion_type_area_text_mark);
								planChoice = ALARM_CHOICE.motion;
								crlDeviceChoice();

                                AISportParamsManager.l();
								// Opening motion sends the whole pushplan with the phone mark,
								// then loads the motion voice, shows the area and voice rows, and
								// points the remind button at KEY "18".
								AISportParamsManager.openPbgMotion(did, pwd, pushmark, humanDetection, pushplan);

                                selectType = motion_type;
								LogTools.print("voiceGet 9 selectType :" + selectType);
                                voiceGet();
                                showVoiceAndAreaSetting();
                                KEY = "18";
								ai_sport_alarm.setVisibility(View.VISIBLE);
                                onStart();
								LogUtils.i("移动侦测");
							}

                            @Override
                            public void btn_human_human() {
								push_enable = 5;
								tv_alarm_type_status.setText(R.string.human_motion_title);
								tv_alarm_type.setText(R.string.ai_device_custom_playsound_mark);
								planChoice = ALARM_CHOICE.human;
								crlDeviceChoice();
                                AISportParamsManager.l();
								// Opening human does the same with the human call, the human voice
								// and KEY "37".
								AISportParamsManager.openPbgHuman(did, pwd, pushmark, humanDetection, pushplan);
								selectType = human_type;
								LogTools.print("voiceGet 10 selectType :" + selectType);
                                voiceGet();
                                showVoiceAndAreaSetting();
                                KEY = "37";
								ai_sport_alarm.setVisibility(View.VISIBLE);
                                onStart();
								LogUtils.i("人形侦测");
							}

							@Override
							public void lowpowerbtn_open() { }
						});
				humanAndMotionDialog.show();
				// The dialog is switched to its low power layout after show() when the device
				// stores the motion and human mode.
				if (MySharedPreferenceUtil.isMotionAndHumanMode(did)) {
					humanAndMotionDialog.setLowPowerMode();
				}
				break;
			case vstc.eye4zx.client.R.id.rl_ai_human_alarm_area:
				LogTools.print("voiceGet 4 selectType :" + selectType);
				Intent intent12 = new Intent(this, AIMoveDrawAreaActivity.class);
                intent12.putExtra("did", did);
                intent12.putExtra("pwd", pwd);
                // The draw page gets draw_type 0 for motion and 1 for human; when detection is
                // off, no draw_type is added.
                if (selectType == motion_type) {
					intent12.putExtra("draw_type", 0);
				} else if (selectType == human_type) {
					intent12.putExtra("draw_type", 1);
				}
				startActivity(intent12);
				break;
			case vstc.eye4zx.client.R.id.rl_ai_alarm:
				Intent r = new Intent(mContext, VoiceMagtActivity.class);
				r.putExtra("did", did);
				r.putExtra("pwd", pwd);
				r.putExtra("source", "choose");
				r.putExtra("alarm_type", selectType);
				LogTools.print("voiceGet 3 selectType :" + selectType);
				startActivity(r);
				break;
			case vstc.eye4zx.client.R.id.rl_motion_alarm_time:// 布防时间
				Intent intents = new Intent(mContext, SCameraSetPushVideoTiming.class);
				intents.putExtra("type", 0); // 新增为0编辑为1
				// Request code 0 opens the editor to add a time; request code 1 is used for edits
				// from the list.
				startActivityForResult(intents, 0);
				break;
			case vstc.eye4zx.client.R.id.tb_human_alarm_red_blue:// 人形侦测夜视
				// The toggle's checked state is sent as 1 or 0; the siren and red/blue toggles of
				// both sections follow this same rule.
				Native_CGI.setRedBlueModel(did, pwd, tb_human_alarm_red_blue.isChecked() ? 1 : 0);
				break;
			case vstc.eye4zx.client.R.id.tb_human_alarm_siren:// 人形侦测喇叭
				Native_CGI.setSirenModel(did, pwd, tb_human_alarm_siren.isChecked() ? 1 : 0);
				break;
			case vstc.eye4zx.client.R.id.tb_motion_alarm_red_blue:// 移动侦测夜视
				Native_CGI.setRedBlueModel(did, pwd, tb_motion_alarm_red_blue.isChecked() ? 1 : 0);
				break;
			case vstc.eye4zx.client.R.id.tb_motion_alarm_siren:// 移动侦测喇叭
				Native_CGI.setSirenModel(did, pwd, tb_motion_alarm_siren.isChecked() ? 1 : 0);
				break;
			case vstc.eye4zx.client.R.id.tv_human_alarm_light_status:// 人形侦测灯光选择选择
				// The human light menu is built with the C52S flag. Each choice updates the labels
				// first, then sends light mode 1, 2 or 0.
				mAlamDialogCs = AlamDialogCs.getInstance(mContext, isC52s);
				mAlamDialogCs.getWindow().getAttributes();
				mAlamDialogCs.getWindow().setGravity(Gravity.BOTTOM);
				mAlamDialogCs
						.setmAlamOnclickListenerCs(new AlamDialogCs.AlamOnclickListenerCs() {

							@Override
							public void btn_video_pop_every() {
								if (deviceChoice == DEVICE_CHOICE.c52s) {
									setHumanLightStatus(getString(R.string.alaem_light_length), getString(R.string.c18s_setting_light_length));
									Native_CGI.setLightModel(did, pwd, 1);
								} else
								{
									setHumanLightStatus(getString(R.string.c18s_setting_light_01), getString(R.string.c18s_setting_light_ex_1));
									Native_CGI.setLightModel(did, pwd, 1);
								}
							}

							@Override
							public void btn_video_pop_gre1_alam() {
									setHumanLightStatus(getString(R.string.c18s_setting_light_02), getString(R.string.c18s_setting_light_ex_2));
									Native_CGI.setLightModel(did, pwd, 2);
							}

							@Override
							public void btn_video_pop_alam() {
								setHumanLightStatus(getString(R.string.sensor_close), getString(R.string.c18s_setting_light_ex_0));
								Native_CGI.setLightModel(did, pwd, 0);
							}

						});
				mAlamDialogCs.show();
				break;
			case vstc.eye4zx.client.R.id.tv_motion_alarm_light_status:// 移动侦测灯光选择选择
				// The motion light menu receives the device family and sends the same light modes
				// as the human menu.
				mLightDialog = LightDialog.getInstance(mContext,deviceChoice);
				mLightDialog
						.setmLightOnclickListener(new LightDialog.LightOnclickListener() {

							@Override
							public void btn_video_pop_every() {
								if (deviceChoice == DEVICE_CHOICE.c52s) {
									setMotionLightStatus(getString(R.string.alaem_light_length), getString(R.string.c18s_setting_light_length));
									Native_CGI.setLightModel(did, pwd, 1);
								} else {
									setMotionLightStatus(getString(R.string.c18s_setting_light_01), getString(R.string.c18s_setting_light_ex_1));
									Native_CGI.setLightModel(did, pwd, 1);
								}
							}
							@Override
							public void btn_video_pop_gre1_alam() {
									setMotionLightStatus(getString(R.string.c18s_setting_light_02), getString(R.string.c18s_setting_light_ex_2));
									Native_CGI.setLightModel(did, pwd, 2);
							}

							@Override
							public void btn_video_pop_alam() {
								setMotionLightStatus(getString(R.string.sensor_close), getString(R.string.c18s_setting_light_ex_0));
								Native_CGI.setLightModel(did, pwd, 0);
							}
						});
				mLightDialog.getWindow().getAttributes();
				mLightDialog.getWindow().setGravity(Gravity.BOTTOM);
				mLightDialog.show();
				break;
			case vstc.eye4zx.client.R.id.tlbtb_alarm_type:// 类型
                // The toggle appears only when powerMode is not "0". Checking it sends enable "1"
                // in modes "3" and "5" and enable "5" in modes "4" and "6"; in any other mode
                // nothing is sent.
                if (tlbtb_alarm_type.isChecked()) {
                    if (powerMode.equals("3") || powerMode.equals("5")) {
                        AISportParamsManager.l();
						AISportParamsManager.setPushPlan(did, pwd, pushmark, "1", pushplan);
                        push_enable = 1;
                        tv_alarm_type_status.setText(R.string.move_sense);
                        tv_alarm_type
                                .setText(R.string.ai_motion_type_area_text_mark);
                        planChoice = ALARM_CHOICE.motion;
                        crlDeviceChoice();

                        // 语音报警
                        selectType = motion_type;
						LogTools.print("voiceGet 9 selectType :" + selectType);
                        voiceGet();
                        showVoiceAndAreaSetting();

                        KEY = "18";
						ai_sport_alarm.setVisibility(View.VISIBLE);
                        onStart();
						LogUtils.i("移动侦测");

                    } else if (powerMode.equals("4") || powerMode.equals("6")) {
                        AISportParamsManager.l();
						AISportParamsManager.setPushPlan(did, pwd, pushmark, "5", pushplan);
                        push_enable = 5;
                        tv_alarm_type_status.setText(R.string.human_motion_title);
                        tv_alarm_type.setText(R.string.ai_device_custom_playsound_mark);
                        planChoice = ALARM_CHOICE.human;
                        crlDeviceChoice();

                        // 语音报警
                        selectType = human_type;
						LogTools.print("voiceGet 10 selectType :" + selectType);
                        voiceGet();
                        showVoiceAndAreaSetting();

                        KEY = "37";
						ai_sport_alarm.setVisibility(View.VISIBLE);
                        onStart();
						LogUtils.i("人形侦测");
					}
                } else {
					// Unchecking does the same as the dialog's close choice: the AI alarm and the
					// motion plan are switched off and the related rows hidden.
					AISportParamsManager.closeAiAlarm(did, pwd, humanDetection);
                    push_enable = 0;
                    tv_alarm_type_status.setText(R.string.timing_off);
                    planChoice = ALARM_CHOICE.no;
                    crlDeviceChoice();

					AISportParamsManager.l();
					AISportParamsManager.closePbgMotion(did, pwd, humanDetection, pushmark, pushplan);

                    selectType = off_type;
					LogTools.print("voiceGet 8 selectType :" + selectType);
					findViewById(vstc.eye4zx.client.R.id.ll_layout_01).setVisibility(View.GONE);
					findViewById(vstc.eye4zx.client.R.id.ll_layout_02).setVisibility(View.GONE);
					ai_sport_alarm.setVisibility(View.GONE);
					LogUtils.i("关闭");
				}
				break;
            case vstc.eye4zx.client.R.id.ai_sport_alarm:
                // Opens the remind page for the current KEY, "18" or "37".
                NewPushUtils.toAiRemind(this, AiRemindActivity.class, KEY,null, did);
                break;
        }
	}

    @Override
    public void finish() {
		Intent intent = new Intent();
		intent.putExtra("status", tv_alarm_type_status.getText().toString().trim());
		setResult(104, intent);
		super.finish();
	}

    @Override
    protected void onDestroy() {
		super.onDestroy();
		stopProgressDialog();
		BridgeService.setCallBack_AlarmParamsInterface(null);
		BridgeService.setPushTimingInterface(null);
		BridgeService.mLowPwerInterface = null;
	}

	/**
	 * PUSH时间段设置回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		int time = -1;

		if (resultCode == 2011) { // 新增成功
			// The editor's time code, or 1 if the extra is absent.
			time = data.getIntExtra("jnitime", 1);
			Message msg = new Message();
			msg.what = RESULT_PUSH_PLAN_ADD;
			msg.arg1 = time;
			waitSendHandler.sendMessage(msg);
		}
		if (resultCode == 2012) { // 编辑成功（点击完成）
			time = data.getIntExtra("jnitime", 1);
			int key = data.getIntExtra("key", -1);
			// An edit or delete without a slot key cannot be matched to a slot, so it is ignored.
			if (key == -1) {
				return;
			}
			Message msg = new Message();
			msg.what = RESULT_PUSH_PLAN_EDIT;
			msg.arg1 = time;
			msg.arg2 = key;
			waitSendHandler.sendMessage(msg);
		}
		if (resultCode == 2013) {
			int key = data.getIntExtra("key", -1);
			if (key == -1) {
				return;
			}
			Message msg = new Message();
			msg.what = RESULT_PUSH_PLAN_DELETE;
			msg.arg1 = key;
			waitSendHandler.sendMessage(msg);
		}
	}

	/**
	 * 显示加载动画
	 */
	private CustomProgressDialog progressDialog;

	/**
	 * Creates the dialog only when none is held, so repeated calls show the same instance. It gets
	 * a 15000 ms value and this screen as OnTimeOutListener.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(mContext, 15000L, this);
		}
		progressDialog.show();
	}

	/**
	 * 关闭动画
	 */
	private void stopProgressDialog() {
		// Dismissing clears the field, so the next start builds a fresh dialog. Nothing is done
		// while the activity is finishing.
		if (progressDialog != null && progressDialog.isShowing() && !this.isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}

    // 语音
    private void initVoiceValue(AiVoiceBean aiVoiceBean) {
        if (StringUtils.isVoiceEmpty(aiVoiceBean)) {
            ((TextView)findViewById(vstc.eye4zx.client.R.id.tv_ai_alarm_status)).setText(getResources().getText(R.string.privacy_status_close));
        } else {
            if (mAiVoiceBean != null && mAiVoiceBean.getFilename() != null) {
                ((TextView)findViewById(vstc.eye4zx.client.R.id.tv_ai_alarm_status)).setText(mAiVoiceBean.getFilename());
            }
        }
    }

	private void initListenner() {

	}

	/**
	 * Hides every section first, then shows only those for planChoice, so the previous mode leaves
	 * nothing visible. The type text stays hidden when DualConfig.isKR() is true.
	 */
	private void crlDeviceChoice() {
		ll_human_alarm.setVisibility(View.GONE);
		ll_motion_alarm.setVisibility(View.GONE);
		ll_pir_alarm.setVisibility(View.GONE);
		ll_motion_alarm_light_siren.setVisibility(View.GONE);
		ll_human_alarm_light_siren.setVisibility(View.GONE);
		ll_motion_alarm_plan.setVisibility(View.GONE);
		tv_alarm_type.setVisibility(View.GONE);
		if (planChoice == ALARM_CHOICE.human) {
			ll_human_alarm.setVisibility(View.VISIBLE);
			if(!DualConfig.isKR())
                    tv_alarm_type.setVisibility(View.VISIBLE);
			ll_motion_alarm_plan.setVisibility(View.VISIBLE);
		} else if (planChoice == ALARM_CHOICE.motion) {
			ll_motion_alarm.setVisibility(View.VISIBLE);
			if(!DualConfig.isKR())
			        tv_alarm_type.setVisibility(View.VISIBLE);

			ll_motion_alarm_plan.setVisibility(View.VISIBLE);
		} else if (planChoice == ALARM_CHOICE.pir) {
			ll_pir_alarm.setVisibility(View.VISIBLE);
			if(!DualConfig.isKR())
                    tv_alarm_type.setVisibility(View.VISIBLE);
		}
		// Any choice other than human, including off, shows the motion light and siren rows.
		if (isLightSiren) {
			if (planChoice == ALARM_CHOICE.human) {
				ll_human_alarm_light_siren.setVisibility(View.VISIBLE);
			} else {
				ll_motion_alarm_light_siren.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Snaps the human seekbar to 0, 50 or 100 when the user lets go and sends the matching code
	 * "1", "2" or "3".
	 */
	private class HumanChangeListenerImp implements SeekBar.OnSeekBarChangeListener {
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			int sensitivity = sb_human_alarm_sensitivity_seekbar.getProgress();
			// Bands: below 25 gives 0; 25 to 75 gives 50; 76 to 100 gives 100. Example: releasing
			// at 60 snaps to 50 and sends "2".
			if (sensitivity < 25) {
				setHumanSensitivity(0);
				AISportParamsManager.l().setSensity(did, pwd, "1");
			} else if (sensitivity > 24 && sensitivity < 51) {
				setHumanSensitivity(50);
				AISportParamsManager.l().setSensity(did, pwd, "2");
			} else if (sensitivity > 50 && sensitivity < 76) {
				setHumanSensitivity(50);
				AISportParamsManager.l().setSensity(did, pwd, "2");
			} else if (sensitivity > 75 && sensitivity < 101) {
				setHumanSensitivity(100);
				AISportParamsManager.l().setSensity(did, pwd, "3");
			}
		}

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
		}
	}
	
	/**
	 * Uses the same bands as the human seekbar, and also records 9, 5 or 1 in alermBean, which
	 * GET_MOTION_ALARM_SENSITIVITY reads back.
	 */
	private class MotionChangeListenerImp implements SeekBar.OnSeekBarChangeListener {
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			int sensitivity = sb_motion_alarm_sensitivity_seekbar.getProgress();
			if (sensitivity < 25) {
				setMotionSensitivity(0);
				alermBean.setMotion_sensitivity(9);
				AISportParamsManager.l().setSensity(did, pwd, "1");
			} else if (sensitivity > 24 && sensitivity < 51) {
				setMotionSensitivity(50);
				alermBean.setMotion_sensitivity(5);
				AISportParamsManager.l().setSensity(did, pwd, "2");
			} else if (sensitivity > 50 && sensitivity < 76) {
				setMotionSensitivity(50);
				alermBean.setMotion_sensitivity(5);
				AISportParamsManager.l().setSensity(did, pwd, "2");
			} else if (sensitivity > 75 && sensitivity < 101) {
				AISportParamsManager.l().setSensity(did, pwd, "3");
				setMotionSensitivity(100);
				alermBean.setMotion_sensitivity(1);
			}
		}

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
		}
	}
	
	/**
	 * Uses the same bands, and also rewrites the PIR hint with the argument "10", "5" or "2" for
	 * the low, middle and high band.
	 */
	private class PirChangeListenerImp implements
			android.widget.SeekBar.OnSeekBarChangeListener {
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			int sensitivity = sb_pir_alarm_sensitivity_seekbar.getProgress();
			if (sensitivity < 25) {
                setPirSensitivity(0);
                setPirHint(String.format(getResources().getString(R.string.cvs_lower_monitor_plan), "10"));
                AISportParamsManager.l().setSensity(did, pwd, "1");

            } else if (sensitivity > 24 && sensitivity < 51) {
                setPirSensitivity(50);
                setPirHint(String.format(getResources().getString(R.string.cvs_lower_monitor_plan), "5"));
                AISportParamsManager.l().setSensity(did, pwd, "2");

            } else if (sensitivity > 50 && sensitivity < 76) {
                setPirSensitivity(50);
                setPirHint(String.format(getResources().getString(R.string.cvs_lower_monitor_plan), "5"));
                AISportParamsManager.l().setSensity(did, pwd, "2");

            } else if (sensitivity > 75 && sensitivity < 101) {
                setPirSensitivity(100);
                setPirHint(String.format(getResources().getString(R.string.cvs_lower_monitor_plan), "2"));
                AISportParamsManager.l().setSensity(did, pwd, "3");

            }
		}

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

		}
	}

	@Override
	public void onTimeOut(Dialog dialog) {
		finish();
	}
	
	/**
	 * Same lookup as initValue: the stored firmware string for the device, or "0".
	 */
	private String getSystemVer(String did) {
		return mContext.getSharedPreferences("system_firm", MODE_PRIVATE)
				.getString(did, "0");
	}

	/**
	 * Maps a PIR code to seekbar progress: "1" to 0, "2" to 50, "3" to 100, and any other code to
	 * 0.
	 */
	private int getProgress(String v) {
		if (v.equals("1")) {
			return 0;
		} else if (v.equals("2")) {
			return 50;
		} else if (v.equals("3")) {
			return 100;
		}
		return 0;
	}

	/**
	 * Shows the area row and the voice row only if the device supports them; the close paths hide
	 * both again.
	 */
	private void showVoiceAndAreaSetting() {
		if (isSupportArea) {
			findViewById(vstc.eye4zx.client.R.id.ll_layout_01).setVisibility(View.VISIBLE);
		}
		if (isSupportVoice) {
			findViewById(vstc.eye4zx.client.R.id.ll_layout_02).setVisibility(View.VISIBLE);
		}
	}

	private void setMotionSensitivity(int i) {
		sb_motion_alarm_sensitivity_seekbar.setProgress(i);
	}
	
	private void setMotionSirenStatus(boolean bool) {
		tb_motion_alarm_siren.setChecked(bool);
	}
	
	private void setMotionRedBlueStatus(boolean bool) {
		tb_motion_alarm_red_blue.setChecked(bool);
	}
	
	private void setMotionLightStatus(String status, String hint) {
		tv_motion_alarm_light_status.setText(status);
		tv_motion_alarm_light_siren_hint.setText(hint);
	}

	private void setDefault(){
		AISportParamsManager.setDefaultPPPPAlarmSetting(did, alermBean);
	}
	private void setPalarm(){
		AISportParamsManager.setPalarmPPPPAlarmSetting(did, alermBean);
	}
	/**
	 * Sends the current enable code with the whole plan, the enable string and the phone mark in
	 * one call.
	 */
	private void setPushTiming(String did, String did_pwd, int push_enable) {
		AISportParamsManager.setPushTimingCgi(did, did_pwd, push_enable, switchBean,pushplan,pushmark);
	}
	
	private void setHumanSensitivity(int i) {
		sb_human_alarm_sensitivity_seekbar.setProgress(i);
	}
	
	private void setHumanSirenStatus(boolean bool) {
		tb_human_alarm_siren.setChecked(bool);
	}

	private void setHumanRedBlueStatus(boolean bool) {
		tb_human_alarm_red_blue.setChecked(bool);
	}

	private void setHumanLightStatus(String status, String hint) {
		tv_human_alarm_light_status.setText(status);
		tv_human_alarm_light_siren_hint.setText(hint);
	}

	private void setPirSensitivity(int i) {
		sb_pir_alarm_sensitivity_seekbar.setProgress(i);
	}

	/**
	 * 设置Pir侦测布防时间提醒
	 * 
	 * @param str
	 *            布防时间
	 */
	private void setPirHint(String str) {
		tv_pir_alarm_hint.setText(str);
	}

	/**
	 * what codes for callbackHandler. They share numbers with the codes below without clashing,
	 * because each set goes to its own handler.
	 */
	private final int GET_MOTION_ALARM_PLAN = 0;
	private final int GET_MOTION_ALARM_SENSITIVITY = 2;
	private final int GET_HUMAN_ALARM_SENSITIVITY = 1;
	private final int GET_PIR_ALARM_SENSITIVITY = 3;
	private final int GET_PIR_PUSH = 4;
	private final int GET_LIGHT_SIREN = 5;
	private final int GET_HUMAN_LIGHT_SIREN = 6;

	/**
	 * what codes for waitSendHandler; 1 is posted by initValue, and 2 to 4 come from
	 * onActivityResult.
	 */
	private final int SEND_ALARM_PLAN = 0;
	private final int SEND_PUSH_PLAN = 1;
	private final int RESULT_PUSH_PLAN_DELETE = 2;
	private final int RESULT_PUSH_PLAN_ADD = 3;
	private final int RESULT_PUSH_PLAN_EDIT = 4;

	@Override
	public void LowPwerCallBack(String did, String cmd, String command, String content){
		LogTools.debug("set", "cmd=" + cmd + ", command=" + command + ", content=" + content);

		if (cmd.equals("2126")) {
			if (command.equals("1")) {
				// obtainMessage takes a Message from the shared pool already targeted at
				// callbackHandler.
				Message toMsg = callbackHandler.obtainMessage();
				toMsg.what = GET_HUMAN_ALARM_SENSITIVITY;
				toMsg.obj = content;
				callbackHandler.sendMessage(toMsg);
			}
		} else if (cmd.equals("2106")) {
			if (command.equals("3")) {
				Message toMsg = callbackHandler.obtainMessage();
				toMsg.what = GET_PIR_ALARM_SENSITIVITY;
				toMsg.obj = content;
				callbackHandler.sendMessage(toMsg);
			}
		} else if (cmd.equals("2108")) {
			if (command.equals("0")) {
				Message toMsg = callbackHandler.obtainMessage();
				toMsg.what = GET_LIGHT_SIREN;
				toMsg.obj = content;
				callbackHandler.sendMessage(toMsg);
			} else if (command.equals("2")) {
				Message toMsg = callbackHandler.obtainMessage();
				toMsg.what = GET_HUMAN_LIGHT_SIREN;
				toMsg.obj = content;
				callbackHandler.sendMessage(toMsg);
			}
		}
	}
	// 布防时间
	@Override
	public void PushTimingCallback(String did_, String did_pwd_,String authkey_hex_md5, String time3, String time4, String time5,
			String time6, String time7, String time8, String time9,String time10, String time11, String time12, String time13,
			String time14, String time15, String time16, String time17,String time18, String time19, String time20, String time21,
			String time22, String time23, String enable){

		// Receives the plan reply: the time fields become pushplan slots, the enable string goes
		// into switchBean, and callbackHandler then redraws the screen.
		LogTools.print("sport action 2");
		// Only replies whose mark contains this phone's pushmark are applied; the others are
		// logged and dropped.
		if (did_.contains(did_) && authkey_hex_md5.contains(pushmark)) {
			// AISportParamsManager copies the 21 time strings into the pushplan slots.
			AISportParamsManager.pushTimingCallCgi(pushplan, time3, time4, time5, time6, time7, time8, time9, time10, time11, time12, time13, time14, time15, time16, time17, time18, time19, time20, time21, time22, time23);
			switchBean.setMotion_push_plan_enable(enable);
			hasPushPlan = true;
			// hasPushPlan records that a plan has arrived before the view update is queued.
			callbackHandler.sendEmptyMessage(GET_MOTION_ALARM_PLAN);
		}
	}
	
	/**
	 * 获取侦测报警设置信息
	 */
	@Override
	public void CallBack_AlarmParams(String did_,
			  int Sensor_alarm_active, int Sensor_alarm_active_m, int Sensor_alarm_active_nosound,
			  int sms_active, int smsLastTime, int record_second,
			  int record_enable, int p2p, int lowpower_active,
			  int lowpower_value, int lowpower_value_m, int lowpower_value_nosound,
			  int boot_lowpower, int boot_lowpower_nosound, int lowpower_sms_active,
			  int temperature_active, int temperature_active_m, int temperature_active_nosound,
			  int temperature_sms_active, int temperature_triggle_vale, int initflag,
			  int ioalarmout_active, int ioalarmout_active_m, int ioalarmout_active_nosound,
			  int MDalarm, int MDalarm_m, int MDalarm_nosound, int pirAlarm,
			  int pirAlarm_m, int pirAlarm_nosound, int MD_sensitivity, int motionArea,
			  int humidity_active, int humidity_active_m, int humidity_active_nosound,
			  int humidity_sms_active,int humidity_triggle_vale,int humidity_vale_center,
			  int temperature_vale_center,int status_led,int pir_alarm_time,int md_alarm_time,
			  int pir_sensitivity,int ioalarm_sensitivity,int p2p_power_mode,
			  int detection_interval,int upload_interval,int crying_alarm,
			  int crying_alarm_m,int crying_sms_active,
			  int reserved1, int reserved2, int reserved3, int reserved4, int reserved5) {
		// Alarm parameter replies are only logged; none of their values is applied to the screen.
		LogTools.print("sport action 1");
	}
	
}
