/*
 * Builds a camera's AI settings page: it shows or hides a row for each AI feature, shows its
 * on/off state, and opens the matching settings screen when a row is tapped. onCreateView reads
 * per-device flags from preferences, initViews uses them to set row visibility, and initValues
 * sorts the camera into a DEVICE_CHOICE family and asks the device for its alarm plan or PIR
 * state. Replies come back on several paths: BridgeService callbacks post to rHandler,
 * AIMainCgiHelper calls the AiMainInterfaces methods, and returning activities deliver through
 * onActivityResult. The leave and cry rows first query a server status; they open either the
 * feature screen or a purchase page through toOpen. The did/pwd constructor must run first,
 * because it sets the static credentials every later call uses.
 */
package vstc.eye4zx.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.dralenex.cloudstorage.common.CSM;

import com.alibaba.fastjson.JSONObject;
import com.common.R;
import com.common.http.retrofit.HttpCallback;
import com.common.http.retrofit.HttpRequest;
import com.common.http.url.Api;
import com.common.util.LanguageUtil;
import com.common.view.dialog.WaitingDialog;

import java.io.File;

import vstc.eye4zx.BaseMenuFragment;
import vstc.eye4zx.activity.CloudStoragePayActivity;
import vstc.eye4zx.activity.ai.AICryAlarmActivity;
import vstc.eye4zx.activity.ai.AIDiscernActivity;
import vstc.eye4zx.activity.ai.AIDiscernAlarmActivity;
import vstc.eye4zx.activity.ai.AILeaveAlarmActivity;
import vstc.eye4zx.activity.ai.AISmokeAlarmActivity;
import vstc.eye4zx.activity.ai.AISportPbgAlarmActivity;
import vstc.eye4zx.activity.alarmnotice.AlarmNoticeWayActivity;
import vstc.eye4zx.bean.D012Bean;
import vstc.eye4zx.bean.OtherApp;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.content.Custom;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.helper.ai.AIMainCgiHelper;
import vstc.eye4zx.itf.AiMainInterfaces;
import vstc.eye4zx.mk.devicesetting.AlarmNotifyUnsealActivity;
import vstc.eye4zx.mk.dualauthentication.crl.DualConfig;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationTwoDialog;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.AISportParamsManager;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.PackUtils;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.SystemVer;

import vstc2.nativecaller.Native_CGI;

/**
 * AI智能
 */
public class SAiFragment extends BaseMenuFragment implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener, AiMainInterfaces, BridgeService.PushTimingInterface, BridgeService.LowPwerInterface {

    /**
     * Overlay view; initViews sets its background alpha to 50 of 255, which leaves it mostly
     * transparent.
     */
    private View m_view;
    /**
     * Banner row that is visible only when the device's push-check status (isAlarmSum) is set;
     * resultCode 1000 hides it again.
     */
    private View nofityAlarmSumView;
    private ScrollView aos_scrollview;
    private TextView csva_client_tv, csva_email_tv, csva_tel_tv;
    /**
     * Created lazily by startProgressDialog and reset to null after each dismissal, so the next
     * start builds a fresh dialog.
     */
    private CustomProgressDialog progressDialog;

    private RelativeLayout rl_ai_discern, rl_ai_discern_alarm, rl_ai_sport_alarm, rl_ai_leave_alarm,
            rl_ai_human_track, rl_ai_human_frame, rl_ai_cry_alarm, rl_ai_smoke_alarm;
    private RelativeLayout re_message_other_alarm;
    private TextView tv_ai_discern_alarm_status, tv_ai_sport__alarm_status, tv_ai_leave_alarm_status,
            tv_ai_cry_alarm_status, tv_ai_smoke_alarm_status;
    private LinearLayout ll_switch_info;
    private TextView tv_info1, tv_info2;
    private ToggleButton tb_ai_human_track_switch, tb_ai_human_frame_switch;
    /**
     * Message codes for resultHandler, which is separate from rHandler, so these small values
     * never collide with the 1000-range codes.
     */
    private final int AI_HUMAN_ALARM_RESULT = 0;
    private final int AI_SPORT_ALARM_RESULT = 1;
    private DatabaseUtil dbUtil = null;

    /**
     * True when camera_havehuman_detect is "1" or "2"; in initValues it is checked before isDB1
     * and isC52s, so it takes priority over both.
     */
    private boolean isHumanDetect = false; //是否是人体
    private boolean isDB1 = false;
    private boolean isC52s = false;
    /**
     * Holds the stored userid and is passed as the push mark to every getDevicePlan and
     * getAlarmPlan request.
     */
    private String pushmark = "";


    private String userid;
    /**
     * Set from SystemVer.supportAlarm with the firmware string; the phone-alarm label can only
     * become visible when it is true.
     */
    private boolean isAlarm = false;
    /**
     * Read once in onCreateView from LocalCameraData; it decides whether initViews shows the
     * alarm-sum banner.
     */
    private boolean isAlarmSum = false;

    /**
     * Starts as no; while it stays no, the sport and PIR messages leave the sport label untouched,
     * because no branch matches.
     */
    private DEVICE_CHOICE deviceChoice = DEVICE_CHOICE.no;

    /**
     * Alarm-channel flags compared with "1" in the SHOW_USER_PUSH_STATUS branch; they must be
     * non-null before that message is handled, since equals is called on them directly.
     */
    private String email_open;
    private String tel_open;
    private String app_open;
    private String bindtel;
    /**
     * Each email slot pairs an address with a type; a slot counts toward the email label only when
     * its address is non-empty and its type is "1".
     */
    private String Relation_mail_type_1, Relation_mail1;//邮箱1
    private String Relation_mail_type_2, Relation_mail2;//邮箱2
    private String Relation_mail_type_3, Relation_mail3;//邮箱3
    private String Relation_mail_type_4, Relation_mail4;//邮箱4
    private String Relation_mail_type_5, Relation_mail5;//邮箱5

    /**
     * what codes for rHandler; only 1000, 1003 and 1004 have a case there.
     */
    private final int SHOW_USER_PUSH_STATUS = 1000;
    private final int SHOW_NOTIFY_UNLOCK = 1001;
    private final int SHOW_NOTIFY_LOCK = 1002;
    private final int SHOW_SPORT_STATUS = 1003;
    private final int SHOW_PIR_STATUS = 1004;
    private final int SHOW_PBG_PIR_TYPE = 1005;
    /**
     * View updates from device callbacks go through this handler, so they run on the looper of the
     * thread that created the fragment rather than on the caller's thread.
     */
    Handler rHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_USER_PUSH_STATUS:
                    // app_open "1" shows the client label with the client text and "0" hides it;
                    // any other value leaves the label as it was.
                    if (app_open.equals("0")) {
                        csva_client_tv.setVisibility(View.GONE);
                    } else if (app_open.equals("1")) {
                        csva_client_tv.setVisibility(View.VISIBLE);
                        csva_client_tv.setText(com.pay.library.R.string.client);
                    }
                    // The phone label is shown only when the lunar setting is on, alarms are
                    // supported, tel_open is "1" and a bound phone number exists; every other path
                    // hides it.
                    if (LanguageUtil.isLunarSetting()) {
                        if (isAlarm) {//判断支不支持报警
                            if (tel_open.equals("1") && !StringUtils.isEmpty(bindtel)) {
                                if (!"OEM".equals("GENIUS")) {
                                    csva_tel_tv.setVisibility(View.VISIBLE);
                                } else {
                                    csva_tel_tv.setVisibility(View.GONE);
                                }

                            } else {
                                csva_tel_tv.setVisibility(View.GONE);
                            }
                        } else {
                            csva_tel_tv.setVisibility(View.GONE);
                        }
                    } else {
                        csva_tel_tv.setVisibility(View.GONE);
                    }
                    //email_open,relation_mail1,relation_mail_type_1关系
                    if ((email_open.equals("1") && !StringUtils.isEmpty(Relation_mail1) && Relation_mail_type_1.equals("1")) ||
                            (email_open.equals("1") && !StringUtils.isEmpty(Relation_mail2) && Relation_mail_type_2.equals("1")) ||
                            (email_open.equals("1") && !StringUtils.isEmpty(Relation_mail3) && Relation_mail_type_3.equals("1")) ||
                            (email_open.equals("1") && !StringUtils.isEmpty(Relation_mail4) && Relation_mail_type_4.equals("1")) ||
                            (email_open.equals("1") && !StringUtils.isEmpty(Relation_mail5) && Relation_mail_type_5.equals("1"))
                    ) {
                        csva_email_tv.setVisibility(View.VISIBLE);
                    } else {
                        csva_email_tv.setVisibility(View.GONE);
                    }

                    // When all three channel labels end up hidden, the client label is reused to
                    // show the timing_off text, so the row is never blank.
                    if (csva_client_tv.getVisibility() != View.VISIBLE && csva_tel_tv.getVisibility() != View.VISIBLE && csva_email_tv.getVisibility() != View.VISIBLE) {
                        csva_client_tv.setVisibility(View.VISIBLE);
                        csva_client_tv.setText(R.string.timing_off);
                    }
                    break;
                // Maps the device's pushStatus code to label text, and the mapping depends on the
                // device family chosen in initValues.
                case SHOW_SPORT_STATUS: //处理运动状态
                    LogTools.debug("set", "handle sport status=" + msg.obj + ", deviceChoice=" + String.valueOf(deviceChoice));
                    String sState = (String) msg.obj;
                    // Common family: "1" or "6" means motion detection; any other code, null
                    // included, shows off.
                    if (deviceChoice == DEVICE_CHOICE.common) {
                        if ("1".equals(sState) || "6".equals(sState)) {
                            tv_ai_sport__alarm_status.setText(R.string.move_sense);
                        } else {
                            tv_ai_sport__alarm_status.setText(R.string.timing_off);
                        }
                        // return leaves handleMessage at once, so the later family checks are
                        // skipped.
                        return;
                    }
                    // cs24 family: "1" shows motion detection, "5" and "6" both show human motion,
                    // and everything else shows off.
                    if (deviceChoice == DEVICE_CHOICE.cs24) {
                        if ("1".equals(sState)) {
                            tv_ai_sport__alarm_status.setText(R.string.move_sense);
                        } else if ("5".equals(sState)) {
                            tv_ai_sport__alarm_status.setText(R.string.human_motion_title);
                        }else if ("6".equals(sState)) {
                            tv_ai_sport__alarm_status.setText(R.string.human_motion_title);
                        } else {
                            tv_ai_sport__alarm_status.setText(R.string.timing_off);
                        }
                        return;
                    }
                    // c52s family: "4" shows motion and PIR, "3" motion or PIR, "2" PIR only, "1"
                    // motion only, and other codes off; the db1 and no families keep the current
                    // text.
                    if (deviceChoice == DEVICE_CHOICE.c52s) {
                        if ("4".equals(sState)) {
                            tv_ai_sport__alarm_status.setText(R.string.motiondetection_and_pir);
                        } else if ("3".equals(sState)) {
                            tv_ai_sport__alarm_status.setText(R.string.motiondetection_or_pir);
                        } else if ("2".equals(sState)) {
                            tv_ai_sport__alarm_status.setText(R.string.detection_pir);
                        } else if ("1".equals(sState)) {
                            tv_ai_sport__alarm_status.setText(R.string.move_sense);
                        } else {
                            tv_ai_sport__alarm_status.setText(R.string.timing_off);
                        }
                    }
                    break;
                // Only the db1 family reacts. Status "1", "2" or "3" shows PIR detection, and
                // anything else shows off.
                case SHOW_PIR_STATUS: //处理pir状态
                    LogTools.debug("set", "handle pir status=" + msg.obj + ", deviceChoice=" + String.valueOf(deviceChoice));

                    if (deviceChoice == DEVICE_CHOICE.db1) {
                        // The non-short-circuit | evaluates all three equals calls, so msg.obj
                        // must be non-null here.
                        if (msg.obj.equals("1") | msg.obj.equals("2") | msg.obj.equals("3")) {
                            tv_ai_sport__alarm_status.setText(R.string.detection_pir);
                        } else {
                            tv_ai_sport__alarm_status.setText(R.string.timing_off);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * These are used as request codes and also compared with resultCode in onActivityResult; the
     * child screens pass the values back through setResult.
     */
    public static final int RESULT_AI_HUMAN_ALARM = 101;
    public static final int RESULT_AI_FACE_ALARM = 102;
    public static final int RESULT_AI_LEAVE_ALARM = 103;
    public static final int RESULT_AI_SPORT_ALARM = 104;
    public static final int RESULT_NOTIFY_ALARM = 105;
    public static final int RESULT_AI_CRY_ALARM = 106;

    /**
     * Built on the first recognition tap that needs the dual-authentication tip, then reused;
     * showDialog runs only when it is not already showing.
     */
    private DualAuthenticationTwoDialog mDualAuthenticationCheckDialog;
    private Context mContext;
    /**
     * did and pwd are static, so constructing another SAiFragment overwrites them for every
     * instance, and the no-arg constructor keeps whatever values were last set.
     */
    private static String did;
    private static String pwd;
    private String name;
    /**
     * Per-device capability strings read from preferences in onCreateView; a value of exactly "1"
     * makes the matching row visible.
     */
    private String aiAi, aiFace, aiDepart, aiHumanTrack, aiHumanFrame, cryCheck, aiSmoke, pixelShift, pixel;

    public SAiFragment() {
    }

    /**
     * Stores the credentials and registers this fragment as the AIMainCgiHelper callback receiver,
     * so the later getAllCgi replies reach this instance.
     */
    public SAiFragment(String did, String pwd, String name) {
        this.did = did;
        this.pwd = pwd;
        this.name = name;
        AIMainCgiHelper.l().setAiMainInterfaces(this);
        AIMainCgiHelper.l().setParams(did, pwd);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no layout parameters from the container are applied to
        // the root.
        View view = inflater.inflate(vstc.eye4zx.client.R.layout.camerasetting_viewpager_ai, null);
        this.mContext = view.getContext();
        String sharePreName = "system_firm";
        SharedPreferences preferences = mContext.getSharedPreferences(sharePreName, Context.MODE_PRIVATE);
        // Firmware string stored under the device id, defaulting to "0"; the SystemVer checks for
        // alarm support, low power and C52S all use it.
        String firm = preferences.getString(did, "0");//从预配置文件中获取键值
        isAlarm = SystemVer.supportAlarm(did, firm);
        pushmark = MySharedPreferenceUtil.getString(mContext, "userid", "");
        isAlarmSum = LocalCameraData.getPushCheckStatus(did);
        // The same key is read again below into aiHumanTrack; here it only decides isHumanDetect.
        String sistence = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_havehuman_detect");
        if ("1".equals(sistence) || "2".equals(sistence))
            isHumanDetect = true;

        isDB1 = SystemVer.supportLowPower(firm);
        isC52s = SystemVer.isC52S(firm);

        pixelShift = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_pixel_shift");
        pixel = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_pixel");
        aiAi = MySharedPreferenceUtil.getDeviceInformation(getContext(), did, "camera_ai");
        aiFace = MySharedPreferenceUtil.getDeviceInformation(getContext(), did, "camera_ai_face");
        aiDepart = MySharedPreferenceUtil.getDeviceInformation(getContext(), did, "camera_ai_depart");
        aiHumanTrack = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_havehuman_detect");
        aiHumanFrame = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_ai_human_frame");
        cryCheck = MySharedPreferenceUtil.getDeviceInformation(getContext(), did, "camera_crycheck");
        aiSmoke = MySharedPreferenceUtil.getDeviceInformation(getContext(), did, "camera_ai_smoke");
        // When pixelShift is "1" and pixel is "300", the leave, track and frame flags are forced
        // to "0", which hides those rows. For the same pair, initViews shows the switch notice and
        // initValues picks the common family.
        if (pixelShift != null && pixelShift.equals("1")) {
            if (pixel != null && pixel.equals("300")) {
                aiDepart = "0";
                aiHumanTrack = "0";
                aiHumanFrame = "0";
            }
        }
        LogTools.debug("set"
                , "aiAi=" + aiAi + ", aiFace=" + aiFace + ", aiDepart=" + aiDepart
                        + ", isHumanDetect=" + isHumanDetect + ", aiHumanTrack=" + aiHumanTrack + ", aiHumanFrame=" + aiHumanFrame
                        + ", cryCheck=" + cryCheck + ", aiSmoke=" + aiSmoke + ", pixelShift=" + pixelShift + ", pixel=" + pixel
        );

        // The order matters: initViews needs the flags read above, initListener needs the toggle
        // buttons that initViews finds, and initValues starts requests whose replies write to
        // those views.
        initViews(view);
        initListener();
        initValues();
        return view;
    }


    private void initViews(View view) {
        nofityAlarmSumView = view.findViewById(vstc.eye4zx.client.R.id.notify_alarm_sum);
        nofityAlarmSumView.setOnClickListener(this);
        TextView tipText = (TextView) nofityAlarmSumView.findViewById(vstc.eye4zx.client.R.id.tip_content);
        tipText.setText(R.string.notify_alarm_sum);
        // Banner visibility follows isAlarmSum as read in onCreateView.
        if(nofityAlarmSumView != null) {
            if (isAlarmSum) {
                nofityAlarmSumView.setVisibility(View.VISIBLE);
            }else{
                nofityAlarmSumView.setVisibility(View.GONE);
            }
        }
        m_view = view.findViewById(vstc.eye4zx.client.R.id.m_view);
        m_view.getBackground().setAlpha(50);
        aos_scrollview = (ScrollView) view.findViewById(vstc.eye4zx.client.R.id.aos_scrollview);

        re_message_other_alarm = (RelativeLayout) view.findViewById(vstc.eye4zx.client.R.id.re_message_other_alarm);
        re_message_other_alarm.setOnClickListener(this);
        csva_client_tv = (TextView) view.findViewById(vstc.eye4zx.client.R.id.csva_client_tv);
        csva_email_tv = (TextView) view.findViewById(vstc.eye4zx.client.R.id.csva_email_tv);
        csva_tel_tv = (TextView) view.findViewById(vstc.eye4zx.client.R.id.csva_tel_tv);

        rl_ai_discern = (RelativeLayout) view.findViewById(vstc.eye4zx.client.R.id.rl_ai_discern);
        rl_ai_discern.setOnClickListener(this);
        // Each feature row follows the same rule: the row and its hint are visible only for a flag
        // of exactly "1", and null or any other value hides both.
        if (aiAi != null && "1".equals(aiAi)) {
            rl_ai_discern.setVisibility(View.VISIBLE);
            view.findViewById(vstc.eye4zx.client.R.id.tv_ai_discern_hint).setVisibility(View.VISIBLE);
        } else {
            rl_ai_discern.setVisibility(View.GONE);
            view.findViewById(vstc.eye4zx.client.R.id.tv_ai_discern_hint).setVisibility(View.GONE);
        }

        rl_ai_discern_alarm = (RelativeLayout) view.findViewById(vstc.eye4zx.client.R.id.rl_ai_discern_alarm);
        rl_ai_discern_alarm.setOnClickListener(this);
        tv_ai_discern_alarm_status = (TextView) view.findViewById(vstc.eye4zx.client.R.id.tv_ai_discern_alarm_status);
        if (aiFace != null && "1".equals(aiFace)) {
            rl_ai_discern_alarm.setVisibility(View.VISIBLE);
            view.findViewById(vstc.eye4zx.client.R.id.tv_ai_discern_alarm_hint).setVisibility(View.VISIBLE);
        } else {
            rl_ai_discern_alarm.setVisibility(View.GONE);
            view.findViewById(vstc.eye4zx.client.R.id.tv_ai_discern_alarm_hint).setVisibility(View.GONE);
        }

        rl_ai_sport_alarm = (RelativeLayout) view.findViewById(vstc.eye4zx.client.R.id.rl_ai_sport_alarm);
        rl_ai_sport_alarm.setOnClickListener(this);
        tv_ai_sport__alarm_status = (TextView) view.findViewById(vstc.eye4zx.client.R.id.tv_ai_sport__alarm_status);

        rl_ai_leave_alarm = (RelativeLayout) view.findViewById(vstc.eye4zx.client.R.id.rl_ai_leave_alarm);
        rl_ai_leave_alarm.setOnClickListener(this);
        tv_ai_leave_alarm_status = (TextView) view.findViewById(vstc.eye4zx.client.R.id.tv_ai_leave_alarm_status);
        if (aiDepart != null && "1".equals(aiDepart)) {
            rl_ai_leave_alarm.setVisibility(View.VISIBLE);
            view.findViewById(vstc.eye4zx.client.R.id.tv_ai_leave_alarm_hint).setVisibility(View.VISIBLE);
        } else {
            rl_ai_leave_alarm.setVisibility(View.GONE);
            view.findViewById(vstc.eye4zx.client.R.id.tv_ai_leave_alarm_hint).setVisibility(View.GONE);
        }

        // The tracking and frame rows get no row click listener; only their toggle buttons are
        // clickable, wired in initListener.
        rl_ai_human_track = (RelativeLayout) view.findViewById(vstc.eye4zx.client.R.id.rl_ai_human_track);
        tb_ai_human_track_switch = (ToggleButton) view.findViewById(vstc.eye4zx.client.R.id.tb_ai_human_track_switch);
        if (aiHumanTrack != null && "1".equals(aiHumanTrack)) {
            rl_ai_human_track.setVisibility(View.VISIBLE);
            view.findViewById(vstc.eye4zx.client.R.id.tv_ai_human_track_hint).setVisibility(View.VISIBLE);
        } else {
            rl_ai_human_track.setVisibility(View.GONE);
            view.findViewById(vstc.eye4zx.client.R.id.tv_ai_human_track_hint).setVisibility(View.GONE);
        }

        rl_ai_human_frame = (RelativeLayout) view.findViewById(vstc.eye4zx.client.R.id.rl_ai_human_frame);
        tb_ai_human_frame_switch = (ToggleButton) view.findViewById(vstc.eye4zx.client.R.id.tb_ai_human_frame_switch);
        if (aiHumanFrame != null && "1".equals(aiHumanFrame)) {
            rl_ai_human_frame.setVisibility(View.VISIBLE);
            view.findViewById(vstc.eye4zx.client.R.id.tv_ai_human_frame_hint).setVisibility(View.VISIBLE);
        } else {
            rl_ai_human_frame.setVisibility(View.GONE);
            view.findViewById(vstc.eye4zx.client.R.id.tv_ai_human_frame_hint).setVisibility(View.GONE);
        }

        rl_ai_cry_alarm = (RelativeLayout) view.findViewById(vstc.eye4zx.client.R.id.rl_ai_cry_alarm);
        rl_ai_cry_alarm.setOnClickListener(this);
        tv_ai_cry_alarm_status = (TextView) view.findViewById(vstc.eye4zx.client.R.id.tv_ai_cry_alarm_status);
        // The cry row is also hidden whenever DualConfig.isKR() returns true, even if the
        // capability flag is "1".
        if (cryCheck != null && "1".equals(cryCheck) && !DualConfig.isKR()) {
            rl_ai_cry_alarm.setVisibility(View.VISIBLE);
            view.findViewById(vstc.eye4zx.client.R.id.tv_ai_cry_alarm_hint).setVisibility(View.VISIBLE);
        } else {
            rl_ai_cry_alarm.setVisibility(View.GONE);
            view.findViewById(vstc.eye4zx.client.R.id.tv_ai_cry_alarm_hint).setVisibility(View.GONE);
        }

        rl_ai_smoke_alarm = (RelativeLayout) view.findViewById(vstc.eye4zx.client.R.id.rl_ai_smoke_alarm);
        rl_ai_smoke_alarm.setOnClickListener(this);
        tv_ai_smoke_alarm_status = (TextView) view.findViewById(vstc.eye4zx.client.R.id.tv_ai_smoke_alarm_status);
        if (aiSmoke != null && "1".equals(aiSmoke)) {
            rl_ai_smoke_alarm.setVisibility(View.VISIBLE);
            view.findViewById(vstc.eye4zx.client.R.id.tv_ai_smoke_alarm_hint).setVisibility(View.VISIBLE);
        } else {
            rl_ai_smoke_alarm.setVisibility(View.GONE);
            view.findViewById(vstc.eye4zx.client.R.id.tv_ai_smoke_alarm_hint).setVisibility(View.GONE);
        }

        ll_switch_info = (LinearLayout) view.findViewById(vstc.eye4zx.client.R.id.ll_switch_info);
        tv_info1 = (TextView) view.findViewById(vstc.eye4zx.client.R.id.tv_info1);
        // The notice heading gets a full-width colon appended to the resource text.
        tv_info1.setText(getResources().getString(R.string.smart_register_notice) + "：");
        // The notice block is made visible only for pixelShift "1" with pixel "300"; otherwise it
        // keeps the visibility set in the layout.
        if (pixelShift != null && pixelShift.equals("1")) {
            if (pixel != null && pixel.equals("300")) {
                ll_switch_info.setVisibility(View.VISIBLE);
            }
        }

        // tv_info2 is looked up only when Custom.isAppAutoUpdata is false and stays null
        // otherwise; both info texts are hidden for the KR language.
        if (!Custom.isAppAutoUpdata) {
            tv_info2 = (TextView) view.findViewById(vstc.eye4zx.client.R.id.tv_info2);
            if (LanguageUtil.isKRLanguage()) {
                tv_info1.setVisibility(View.GONE);
                tv_info2.setVisibility(View.GONE);
            }
        }
        // After 300 ms, once layout has had time to run, the scroll view is moved back to the top
        // so the page opens at its first row.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                aos_scrollview.scrollTo(0, 0);
            }
        }, 300);

    }

    @Override
    public void initValues() {
        // Loads the last login token for the stored account name and keeps it in authkey; toOpen
        // later passes it to the purchase flow. The database is opened and closed around this one
        // query.
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        loginDB = new LoginTokenDB(getContext());
        loginDB.open();
        authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(getActivity(), "accountname", ""));
        loginDB.close();
        // Registers for the static BridgeService callbacks; onDestroyView clears them.
        BridgeService.setPushTimingInterface(this);
        BridgeService.mLowPwerInterface = this;
        // Example: with isHumanDetect true, pixelShift "1" and pixel "200", the family is cs24. If
        // wakeup correction is supported, the plan comes from AISportParamsManager through the
        // onResult callback below; otherwise it arrives through PushTimingCallback.
        if (isHumanDetect) {
            if (pixelShift != null && pixelShift.equals("1")) {
                if (pixel != null && pixel.equals("300")) {
                    deviceChoice = DEVICE_CHOICE.common;
                    Native_CGI.getDevicePlan(did, pwd, pushmark, 2); //cs24设备和其他设备要获取所有项的状态
                } else {
                    deviceChoice = DEVICE_CHOICE.cs24;
                    if (MySharedPreferenceUtil.isSuportWakeupCorrection(did)) {
                        AISportParamsManager.l().getAlarmPlan(did, pwd, pushmark);
                    } else {
                        Native_CGI.getDevicePlan(did, pwd, pushmark, 2); //cs24设备和其他设备要获取所有项的状态
                    }
                }
            } else {
                deviceChoice = DEVICE_CHOICE.cs24;
                if (MySharedPreferenceUtil.isSuportWakeupCorrection(did)) {
                    AISportParamsManager.l().getAlarmPlan(did, pwd, pushmark);
                } else {
                    Native_CGI.getDevicePlan(did, pwd, pushmark, 2); //cs24设备和其他设备要获取所有项的状态
                }
            }
        } else if (isDB1) {
            deviceChoice = DEVICE_CHOICE.db1;
            Native_CGI.getDB1HumanDetectionState(did, pwd);
        } else if (isC52s) {
            deviceChoice = DEVICE_CHOICE.c52s;
            Native_CGI.getDevicePlan(did, pwd, pushmark, 2); //cs24设备和其他设备要获取所有项的状态
        } else {
            deviceChoice = DEVICE_CHOICE.common;
            Native_CGI.getDevicePlan(did, pwd, pushmark, 2); //cs24设备和其他设备要获取所有项的状态
        }
        // When wakeup correction is supported, the label is first reset to off; "1" then shows
        // motion detection and "5" shows human motion, while any other code leaves it off.
        if (MySharedPreferenceUtil.isSuportWakeupCorrection(did)) {
            AISportParamsManager.l().setAiFragmentCall(new AISportParamsManager.onDetectionReslut() {
                @Override
                public void onResult(String status) {
                    tv_ai_sport__alarm_status.setText(R.string.timing_off);
                    if ("1".equals(status)) {
                        tv_ai_sport__alarm_status.setText(R.string.move_sense);
                    } else if ("1".equals(status)) {
                        tv_ai_sport__alarm_status.setText(R.string.move_sense);
                    } else if ("5".equals(status)) {
                        tv_ai_sport__alarm_status.setText(R.string.human_motion_title);
                    }
                }
            });
        }
        // The dialog has a 15 second timeout, but the dismissal scheduled in initListener closes
        // it after about one second, whether or not replies have arrived.
        startProgressDialog();
        // Asks the helper for all AI feature states; the answers come back through the
        // AiMainInterfaces methods further down.
        AIMainCgiHelper.l().getAllCgi();
        LogTools.debug("set", "deviceChoice=" + deviceChoice);
    }

    @Override
    public void initListener() {
        super.initListener();
        // A click toggles the button before onClick runs, so onClick reads isChecked as the newly
        // requested state.
        tb_ai_human_track_switch.setOnClickListener(this);
        tb_ai_human_frame_switch.setOnClickListener(this);
        // Runs 1000 ms later on the main thread, and is scheduled before initValues shows the
        // dialog.
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                stopProgressDialog();
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opened for a result; a returned resultCode of 1000 hides this banner.
            case vstc.eye4zx.client.R.id.notify_alarm_sum:{
                Intent spIntent = new Intent(getContext(), AlarmNotifyUnsealActivity.class);
                spIntent.putExtra("did", did);
                startActivityForResult(spIntent, RESULT_NOTIFY_ALARM);
                break;
            }
            case vstc.eye4zx.client.R.id.re_message_other_alarm: {
                Intent intent = new Intent(mContext, AlarmNoticeWayActivity.class);
                intent.putExtra("did", did);
                startActivity(intent);
                break;
            }
            case vstc.eye4zx.client.R.id.rl_ai_discern:
                // When dual authentication support is "0" and camera_ai is "1", the tip dialog is
                // shown instead of the recognition screen.
                if (checkDualauthenticationAF(mContext, did)) {
                    if (mDualAuthenticationCheckDialog == null) {
                        mDualAuthenticationCheckDialog = new DualAuthenticationTwoDialog(mContext, DualAuthenticationTwoDialog.MODE_DUALAUTNENTICATION_TIP, null);
                    }
                    if (!mDualAuthenticationCheckDialog.isShowing()) {
                        mDualAuthenticationCheckDialog.showDialog();
                    }
                } else {
                    Intent intent = new Intent(mContext, AIDiscernActivity.class);
                    intent.putExtra("did", did);
                    intent.putExtra("name", name);
                    intent.putExtra("pwd", pwd);
                    startActivity(intent);
                }
                break;
            // The returned boolean status updates the face alarm label through
            // humanDetectionAlarm.
            case vstc.eye4zx.client.R.id.rl_ai_discern_alarm:
                Intent intent = new Intent(mContext, AIDiscernAlarmActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("name", name);
                intent.putExtra("pwd", pwd);
                startActivityForResult(intent, RESULT_AI_FACE_ALARM);
                break;
            // The returned string status is posted to resultHandler, which writes it into the
            // sport label as is.
            case vstc.eye4zx.client.R.id.rl_ai_sport_alarm:
                Intent intent1;
                if (SystemVer.isBPG1(did)) {
                    intent1 = new Intent(mContext, AISportPbgAlarmActivity.class);
                } else {
                    intent1 = new Intent(mContext, AISportPbgAlarmActivity.class);
                }
                intent1.putExtra("did", did);
                intent1.putExtra("name", name);
                intent1.putExtra("pwd", pwd);
                startActivityForResult(intent1, RESULT_AI_SPORT_ALARM);
                break;
            // The leave and cry rows first check the server status before opening anything.
            case vstc.eye4zx.client.R.id.rl_ai_leave_alarm:
                getD012Staus();
                break;
            case vstc.eye4zx.client.R.id.rl_ai_cry_alarm:
                getD011Staus();
                break;
            case vstc.eye4zx.client.R.id.rl_ai_smoke_alarm:
                Intent intent2 = new Intent(mContext, AISmokeAlarmActivity.class);
                intent2.putExtra("did", did);
                intent2.putExtra("name", name);
                intent2.putExtra("pwd", pwd);
                // The extra key is spelled "detection_typr" and receivers read it under that
                // spelling; smoke passes 2, cry 4 and leave 5.
                intent2.putExtra("detection_typr", 2);
                startActivity(intent2);
                break;
            case vstc.eye4zx.client.R.id.tb_ai_human_track_switch:
                // The new checked state is sent to the device through the helper; the helper's
                // reply later calls personDetectionTracking or humanFramed.
                AIMainCgiHelper.l().setHumanTracking(tb_ai_human_track_switch.isChecked());
                break;
            case vstc.eye4zx.client.R.id.tb_ai_human_frame_switch:
                AIMainCgiHelper.l().setHumanFramed(tb_ai_human_frame_switch.isChecked());
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; getUserInfoStatus only builds the push-status parameters and logs
        // them, and does not change any label.
        getUserInfoStatus();
    }

    private void getUserInfoStatus() {
        String rParams = ParamsForm.getUserPushStatusParams(userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
        LogTools.d(TAG, "获取用户推送状态 -- rParams:" + rParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch uses resultCode, not requestCode, so child activities must call setResult with
        // these constants. For 101 to 103 and 106, data must be non-null because getBooleanExtra is
        // called on it directly. A null sport status is ignored.
        switch (resultCode) {
            case RESULT_AI_HUMAN_ALARM:
                // The human result goes through resultHandler, whose branch for it only reads the
                // value and changes no view.
                boolean hStatus = data.getBooleanExtra("status", false);
                LogTools.debug("set", "result：ai human alarm humanStatus=" + hStatus);
                Message msg0 = new Message();
                msg0.what = AI_HUMAN_ALARM_RESULT;
                msg0.obj = hStatus;
                resultHandler.sendMessage(msg0);
                break;
            case RESULT_AI_FACE_ALARM:
                boolean fStatus = data.getBooleanExtra("status", false);
                LogTools.debug("set", "result：ai human alarm humanStatus=" + fStatus);
                humanDetectionAlarm(fStatus);
                break;
            case RESULT_AI_LEAVE_ALARM:
                boolean lStatus = data.getBooleanExtra("status", false);
                LogTools.debug("set", "result：ai human alarm humanStatus=" + lStatus);
                offWordDetection(lStatus);
                break;
            case RESULT_AI_CRY_ALARM:
                cryDetection(data.getBooleanExtra("status", false));
                break;
            case RESULT_AI_SPORT_ALARM:
                String sStatus = data.getStringExtra("status");
                LogTools.debug("set", "result：ai sport alarm status=" + sStatus);
                if (sStatus != null) {
                    Message msg = new Message();
                    msg.what = AI_SPORT_ALARM_RESULT;
                    msg.obj = sStatus;
                    resultHandler.sendMessage(msg);
                }
                break;
            // resultCode 1000 hides the alarm-sum banner, then continues into default, which only
            // breaks.
            case 1000: {
                nofityAlarmSumView.setVisibility(View.GONE);
            }
            default:
                break;
        }
    }

    /**
     * Delivers activity results posted from onActivityResult; the sport branch puts the raw
     * returned text into the label.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AI_HUMAN_ALARM_RESULT:
                    boolean hStatus = (boolean) msg.obj;

                    break;
                case AI_SPORT_ALARM_RESULT:
                    String sStatus = (String) msg.obj;
                    tv_ai_sport__alarm_status.setText(sStatus);
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Push timing is cleared every time, but the low-power interface is cleared only if it
        // still points at this fragment, so a newer fragment's registration stays in place.
        BridgeService.setPushTimingInterface(null);
        if (BridgeService.mLowPwerInterface == this) {
            BridgeService.mLowPwerInterface = null;
        }
        // The progress dialog is dismissed together with the view, so it does not outlive the
        // window it was shown in.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The 15 second timeout adds no handling of its own here.
     */
    @Override
    public void onTimeOut(Dialog dialog) {

    }

    private String authkey;
    private LoginTokenDB loginDB;

    /**
     * Reuses an existing dialog, or creates one with a 15 * 1000 = 15000 ms timeout that reports
     * back to onTimeOut.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(mContext, 15 * 1000, this);
        }
        progressDialog.show();
    }

    private void stopProgressDialog() {
        // Dismisses only while the dialog is showing and the activity is not finishing, then drops
        // the reference so the next start builds a new one.
        if ((progressDialog != null) && (progressDialog.isShowing()) && (!getActivity().isFinishing())) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The helper may report before initViews has run, so each callback checks that its view exists
     * before updating it.
     */
    @Override
    public void humanDetectionAlarm(boolean status) {
        if(tv_ai_discern_alarm_status != null){
            setTextAndColor(status, tv_ai_discern_alarm_status);
        }
    }

    @Override
    public void humanRecognition(boolean status) {

    }

    @Override
    public void offWordDetection(boolean status) {
        if(tv_ai_leave_alarm_status != null){
            setTextAndColor(status, tv_ai_leave_alarm_status);
        }
    }

    /**
     * setChecked does not call the click listener, so showing the device's state here sends no new
     * command back.
     */
    @Override
    public void personDetectionTracking(boolean status) {
        if(tb_ai_human_track_switch != null){
            tb_ai_human_track_switch.setChecked(status);
        }
    }

    @Override
    public void HumanTracking(boolean status) {

    }

    @Override
    public void humanFramed(boolean status) {
        if(tb_ai_human_frame_switch != null){
            tb_ai_human_frame_switch.setChecked(status);
        }
    }

    @Override
    public void cryDetection(boolean status) {
        if(tv_ai_cry_alarm_status != null){
            setTextAndColor(status, tv_ai_cry_alarm_status);
        }
    }

    @Override
    public void smokeDetection(boolean status) {
        if(tv_ai_smoke_alarm_status != null){
            setTextAndColor(status, tv_ai_smoke_alarm_status);
        }
    }

    /**
     * Device family chosen in initValues; it selects how SHOW_SPORT_STATUS and SHOW_PIR_STATUS
     * turn status codes into text.
     */
    private enum DEVICE_CHOICE {
        no, db1, cs24, c52s, common
    }

    /**
     * Returns an empty string when the fragment has no activity, so a late callback cannot fail on
     * resource lookup.
     */
    private String getS(int resId) {
        if(getActivity() != null && getActivity().getResources() != null) {
            return getActivity().getResources().getString(resId);
        }
        return "";
    }

    /**
     * true shows the open text in main blue, and false shows the closed text in the grey tc_99
     * color; nothing changes when the fragment has no context.
     */
    private void setTextAndColor(boolean status, TextView textView) {
        if(getContext() != null) {
            textView.setText(status ? getS(R.string.privacy_status_open) : getS(R.string.privacy_status_close));
            if(status){
                textView.setTextColor(getResources().getColor(R.color.main_blue));
            }else{
                textView.setTextColor(getResources().getColor(vstc.eye4zx.client.R.color.tc_99));
            }
        }
    }


    /**
     * Of all the plan fields, only pushStatus is used; it is forwarded to rHandler for the
     * family-specific mapping.
     */
    @Override
    public void PushTimingCallback(String cameraID, String alarmPlanOperate, String enable, String planTaskID
            , String week, String timeStart, String timeEnd, String motionFlag, String motionSwitch
            , String motionParam, String motionAq, String motionNotify, String voiceFlag, String voiceSwitch
            , String voiceParam, String voiceAq, String voiceNotify, String ioinFlag, String ioinSwitch
            , String ioinBelongUuid, String motionParamNew, String voiceParamNew, String sportParamNew, String pushStatus) {

        // did is static and stays null until the three-argument constructor has run.
        if (did == null) {
            return;
        }
        // Uses a substring test, so any cameraID contained in did matches, and an empty cameraID
        // matches every device.
        if (did.contains(cameraID)) {
            Message m = new Message();
            m.what = SHOW_SPORT_STATUS;
            m.obj = pushStatus;
            rHandler.sendMessage(m);
        }
    }

    @Override
    public void LowPwerCallBack(String cameraID, String messageType, String msgType, String status) {
        // Neither camera id nor family is checked here; the message is filtered only by type
        // "2106" with msgType "3", and messageType must be non-null. rHandler then applies the
        // status only for db1.
        if (messageType.equals("2106") && msgType.equals("3")) {//运动/pir
            Message m = rHandler.obtainMessage();
            m.what = SHOW_PIR_STATUS;
            m.obj = status;
            rHandler.sendMessage(m);
        }
    }

    /**
     * showDialog creates a new WaitingDialog on each call, and dismissDialog closes only the most
     * recent one.
     */
    WaitingDialog mDialog;

    public void showDialog() {
        //加载对话框
        if (getContext() != null) {
            mDialog = new WaitingDialog(getContext(), getString(com.pay.library.R.string.loading));
            mDialog.show();
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    /**
     * Posts the device id as JSON. On success, an open service launches the leave alarm screen;
     * otherwise the purchase page opens through toOpen with leave "1". On error the loading dialog
     * is simply closed.
     */
    public void getD012Staus() {
        showDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("did", did);
        HttpRequest.getInstance().postAsyn(Api.D012_STATUS_DSHOW, jsonObject.toString(), new HttpCallback<D012Bean>() {
            @Override
            public void onSuccess(D012Bean result) {
                dismissDialog();
                if (result.isIsOpen()) {
                    Intent intent = new Intent(mContext, AILeaveAlarmActivity.class);
                    intent.putExtra("did", did);
                    intent.putExtra("name", name);
                    intent.putExtra("pwd", pwd);
                    intent.putExtra("detection_typr", 5);
                    startActivity(intent);
                } else {
                    String url = "https://shop.example/OEM/D012/Android.html?did=" + did;
                    toOpen(url, "1", "0");
                }
            }

            @Override
            public void onError(String error) {
                dismissDialog();
            }
        }, getContext(), false);
    }

    /**
     * Follows the same flow as getD012Staus, but for the cry service: an open service launches the
     * cry screen for a result, and otherwise toOpen is called with cry "1".
     */
    public void getD011Staus() {
        showDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("did", did);
        HttpRequest.getInstance().postAsyn(Api.D011_STATUS_DSHOW, jsonObject.toString(), new HttpCallback<D012Bean>() {
            @Override
            public void onSuccess(D012Bean result) {
                dismissDialog();
                if (result.isIsOpen()) {
                    Intent intent = new Intent(mContext, AICryAlarmActivity.class);
                    intent.putExtra("did", did);
                    intent.putExtra("name", name);
                    intent.putExtra("pwd", pwd);
                    intent.putExtra("detection_typr", 4);
                    // onActivityResult dispatches on resultCode, so what this screen returns
                    // depends on the code it passes to setResult, not on this request code.
                    startActivityForResult(intent, RESULT_AI_LEAVE_ALARM);
                } else {
                    String url = "https://shop.example/OEM/D011/Android.html?did=" + did;
                    toOpen(url, "0", "1");
                }
            }

            @Override
            public void onError(String error) {
                dismissDialog();
            }
        }, getContext(), false);
    }


    /**
     * PAY_TYPE_PARAMS is 1 when leave is "1", otherwise 2 when cry is "1", otherwise 0; for
     * example, getD011Staus passes ("0", "1"), which gives 2. userid and authkey come from
     * initValues, so it must have run first.
     */
    public void toOpen(String url, String leave, String cry) {
        OtherApp otherApp = PackUtils.getOtherApp(getActivity());
        Intent intent = new Intent(getActivity(), CloudStoragePayActivity.class);
        if (leave.equals("1")) {
            intent.putExtra("PAY_TYPE_PARAMS", 1);
        } else if (cry.equals("1")) {
            intent.putExtra("PAY_TYPE_PARAMS", 2);
        } else {
            intent.putExtra("PAY_TYPE_PARAMS", 0);
        }
        // The cached device image path is passed as the cover only when that file exists;
        // otherwise an empty string is sent.
        String path = ContentCommon.BASE_SDCARD_IMAGESIPM + did;
        File imgFile = new File(path);
        // Every value is passed to the CSM builder, and openCoupon starts the flow with the pay
        // intent built above.
        CSM.with(getContext())
                .uid(did)
                .userId(userid)
                .authkey(authkey)
                .webUrl(url)
                .alibaba(otherApp.getAli())
                .wechat(otherApp.getWechat())
                .google(otherApp.getGoogle())
                .cloud("0")
                .leave(leave)
                .cry(cry)
                .deviceCover(imgFile.exists() ? path : "")
                .language(LanguageUtil.getCurrent())
                .couponApiHost("https://api.example/")
                .payIntent(intent)
                .openCoupon();
    }

    // true only when dual authentication support is "0" and camera_ai is "1"
    private boolean checkDualauthenticationAF(Context mContext, String did) {
        // Both values are per-device strings read from preferences; a missing support value makes
        // the method return false.
        String dualauthentication_support = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "device_dualauthentication_support");
        String camera_ai = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_ai");
        if (dualauthentication_support != null) {
            if ("0".equals(dualauthentication_support) &&camera_ai != null&& "1".equals(camera_ai) ) {
                return true;
            }
        }
        return false;
    }

}
