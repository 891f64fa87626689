/*
 * Entry point for the AI switch screen. setParams stores the device id and password. getAllCgi
 * then registers for push-timing callbacks, wires each feature helper's main-screen listener to
 * the matching AiMainInterfaces method, and sends queries for human tracking, human framing, an
 * optional device plan and each feature's plan. Answers come back through
 * setCallBackTransCMDString, which drops other devices' answers and dispatches on the "cmd="
 * value: feature helpers get their own answers, and tracking and framing answers are parsed here.
 * All listener calls go to the main thread through ThreadUtils.
 */
package vstc.eye4zx.helper.ai;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.itf.AiMainInterfaces;
import vstc.eye4zx.itf.IsAlarmEnableInterfaces;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ThreadUtils;

import vstc2.nativecaller.Native_CGI;

/**
 * ai 开关设置入口
 */
public class AIMainCgiHelper implements BridgeService.PushTimingInterface {
    /**
     * Screen listener, may be null; every call site checks it.
     */
    private AiMainInterfaces aiMainInterfaces;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setAiMainInterfaces(AiMainInterfaces aiMainInterfaces) {
        this.aiMainInterfaces = aiMainInterfaces;
    }

    private String did;
    private String pwd;

    /**
     * Holder idiom giving one lazily created instance per process.
     */
    private static class InstanceHolder {
        private static AIMainCgiHelper helper = new AIMainCgiHelper();
    }

    public static AIMainCgiHelper l() {
        return InstanceHolder.helper;
    }

    private void getHumanTracking() {
        Native_CGI.getHumanTracking(getDid(), getPwd());
    }

    /**
     * Must run before getAllCgi, because the queries and the device-id filter in
     * setCallBackTransCMDString both read these fields.
     */
    public void setParams(String did, String pwd) {
        setDid(did);
        setPwd(pwd);
    }

    public void getAllCgi() {
        // Registers this instance so BridgeService delivers PushTimingCallback to it.
        BridgeService.setPushTimingInterfaceForFAiFragment(this);
        // Replaces each helper's main-screen listener on every call; all of them forward to
        // whichever aiMainInterfaces is current when they fire.
        AICryAlarmCgiHelper.l().setMainInterfaces(new IsAlarmEnableInterfaces() {
            @Override
            public void isEnable(boolean enable) {
                if (aiMainInterfaces != null) {
                    aiMainInterfaces.cryDetection(enable);
                }
            }
        });
        AILeaveAlarmCgiHelper.l().setMainInterfaces(new IsAlarmEnableInterfaces() {
            @Override
            public void isEnable(boolean enable) {
                if (aiMainInterfaces != null) {
                    aiMainInterfaces.offWordDetection(enable);
                }
            }
        });

        AISomkeAlarmCgiHelper.l().setMainInterfaces(new IsAlarmEnableInterfaces() {
            @Override
            public void isEnable(boolean enable) {
                if (aiMainInterfaces != null) {
                    aiMainInterfaces.smokeDetection(enable);
                }
            }
        });
        AIStrangerAlarmCgiHelper.l().setMainInterfaces(new IsAlarmEnableInterfaces() {
            @Override
            public void isEnable(boolean enable) {
                if (aiMainInterfaces != null) {
                    aiMainInterfaces.humanRecognition(enable);
                }
            }
        });

        AIFaceDetectAlarmCgiHelper.l().setMainInterfaces(new IsAlarmEnableInterfaces() {
            @Override
            public void isEnable(boolean enable) {
                if (aiMainInterfaces != null) {
                    aiMainInterfaces
                            .humanDetectionAlarm(enable);
                }
            }
        });


        // Empty when no user id is stored.
        String string = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
        getHumanTracking();
        getHumanFramed();
        // The device plan query with argument 2 is sent only when isSuportWakeupCorrection reports
        // false for this device.
        if (!MySharedPreferenceUtil.isSuportWakeupCorrection(did)) {
            Native_CGI.getDevicePlan(
                    did,
                    pwd,
                    string,
                    2
            );
        }

        AICryAlarmCgiHelper.l().getDevicePlan(
                getDid(),
                getPwd()
        );//宝宝啼哭检测

        AILeaveAlarmCgiHelper.l().getDevicePlan(
                getDid(),
                getPwd()
        );//离家检测

        AISomkeAlarmCgiHelper.l().getDevicePlan(getDid(), getPwd());//烟雾检测

        // The third argument is passed as null here.
        AIStrangerAlarmCgiHelper.l().getDevicePlan(
                getDid(),
                getPwd(),
                null
        );//陌生人检测

        AIFaceDetectAlarmCgiHelper.l().getDevicePlan(
                getDid(),
                getPwd()
        );//人脸检测
    }


    /**
     * The camera's answers to the AI commands (BridgeService hands on each CGI answer): each goes
     * to the helper that asked for it.
     */
    public void setCallBackTransCMDString(String uid, String result) {
        // Only answers whose uid equals the stored did get through; a null uid is dropped, and so
        // is everything while did is unset.
        if (uid == null || !uid.equals(did)) {
            return;
        }
        // A missing "cmd=" gives "-1", which matches no branch and is ignored.
        String cmd = spitValue(result, "cmd=");
        if (cmd.equals("2112")) {
            AICryAlarmCgiHelper.l().sort(result);
        } else if (cmd.equals("2137")) {
            AISomkeAlarmCgiHelper.l().sort(result);
        } else if (cmd.equals("2136")) {
            AILeaveAlarmCgiHelper.l().dealLeavingTime(result);
        } else if (cmd.equals("2127")) {
            personDetectionTrackingDeal(result);
        } else if (cmd.equals("2126")) {
            HumanFramedDeal(result);
        } else if (cmd.equals("2123")) {
            IndexCgiHelper.L().sort(result);
        } else if (cmd.equals("2135")) {
            VoiceCgiHelper.l().sort(result);
        } else if (cmd.equals("2017")) {
            // The three contains checks are independent, so one 2017 answer naming several plans
            // reaches every matching helper.
            if (result.contains("depart_detect_plan")) {
                AILeaveAlarmCgiHelper.l().sort(result);
            }
            if (result.contains("face_detect_plan")) {
                AIFaceDetectAlarmCgiHelper.l().sort(result);
            }
            if (result.contains("face_recognition_plan")) {
                AIStrangerAlarmCgiHelper.l().sort(result);
            }
        }
    }

    /**
     * 人形检测开关 回调
     */
    public void peopleShapeDetection(final boolean enable) {
        // The early return skips the post; the check is repeated inside because the listener can
        // be cleared before the post runs.
        if (aiMainInterfaces == null) {
            return;
        }
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (aiMainInterfaces != null) {
                    aiMainInterfaces.humanDetectionAlarm(enable);
                }
            }
        });

    }


    //人形追踪
    public void setHumanTracking(boolean enable) {
        // The camera's reply arrives as cmd 2127 and is handled by personDetectionTrackingDeal.
        Native_CGI.setHumanTracking(getDid(), getPwd(), enable);
    }

    private void getHumanFramed() {
        Native_CGI.gethumanFramed(getDid(), getPwd());
    }

    public void setHumanFramed(boolean enable) {
        Native_CGI.sethumanFramed(getDid(), getPwd(), enable);
    }

    /**
     * Parses the cmd 2127 answer: "enable=" of "1" reports tracking on and "0" reports it off.
     */
    public void personDetectionTrackingDeal(String result) {
        spitValue(result, "command=");
        String bHumanoidDetection = spitValue(result, "enable=");
        // spitValue returns "-1" for a missing enable, so an answer without it is reported as
        // tracking off.
        if (bHumanoidDetection == null || bHumanoidDetection.equals("-1")) {
            bHumanoidDetection = "0";
        }

        String mode = spitValue(result, "track_status=");
        if (mode != null) {
            mode.equals("-1");
        }


        final String finalBHumanoidDetection = bHumanoidDetection;


        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Only "1" and "0" produce a callback; any other value, such as "2", is dropped.
                if (finalBHumanoidDetection.equals("1")) {

                    if (aiMainInterfaces != null) {
                        aiMainInterfaces.personDetectionTracking(true);
                    }
                } else if (finalBHumanoidDetection.equals("0")) {
                    if (aiMainInterfaces != null) {
                        aiMainInterfaces.personDetectionTracking(false);
                    }
                }
            }
        });


    }

    /**
     * Parses the cmd 2126 answer and reports whether humanoid framing is on.
     */
    public void HumanFramedDeal(String result) {
        final String bHumanoidFrame = spitValue(result, "bHumanoidFrame=");
        spitValue(result, "sensitive=");
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A missing bHumanoidFrame comes back as "-1" and matches neither branch, so no
                // callback is made.
                if (bHumanoidFrame.equals("1")) {

                    if (aiMainInterfaces != null) {
                        aiMainInterfaces.humanFramed(true);
                    }
                } else if (bHumanoidFrame.equals("0")) {
                    if (aiMainInterfaces != null) {
                        aiMainInterfaces.humanFramed(false);
                    }
                }
            }
        });
    }

    /**
     * Of all the parameters only uid and motion_push_enable are used, the latter to report human
     * tracking.
     */
    @Override
    public void PushTimingCallback(final String command, String info, String uid, String nFlags
            , String time1, String time2, String week, String date, String channel
            , String time12, String time22, String week2, String date2, String channel2
            , String timePlanEnable, String onetime9, String onetime10, String onetime11, String onetime12
            , String onetime13, String onetime14, String onetime15, String onetime16, String onetime17
            , final String motion_push_enable) {
        if (!command.contains(command)) {
            return;
        }
        // Push data whose uid does not contain the stored user id is ignored.
        if (!uid.contains(MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", ""))) {
            return;
        }

        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // "5" or "6" count as on and every other value as off; for example "5" gives true
                // and "1" gives false.
                boolean enable = motion_push_enable.equals("5") || motion_push_enable.equals("6");
                if (aiMainInterfaces != null) {
                    aiMainInterfaces.HumanTracking(enable);
                }
            }
        });

    }

    /**
     * Same key lookup as the other helpers: the text after "=" in the first ";"-separated entry
     * starting with command, ignoring a "var " prefix, or "-1" when none matches.
     */
    public static String spitValue(String cgi, String command) {
        String[] cgis = cgi.split(";");
        for (int j = 0; j < cgis.length; j++) {
            String aui = cgis[j].trim();
            String aui1 = null;
            if (aui.startsWith("var ")) {
                aui1 = aui.substring(4, aui.length());
            } else {
                aui1 = aui;
            }
            if (aui1.startsWith(command)) {

                return aui1.substring(aui1.indexOf("=") + 1);
            }
        }
        return "-1";
    }
}
