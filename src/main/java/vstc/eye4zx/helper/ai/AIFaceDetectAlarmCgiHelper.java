/*
 * Manages the face-detection alarm plan. getDevicePlan requests it with the user id from
 * preferences. sort parses the "face_detect_plan" answer through StringUtils.cgiConvert, caches
 * the weekly plan map and tells the listeners on the main thread. justEnable flips only the switch
 * by resending the cached plan, while reSetPlan sends a plan the caller supplies. Calling
 * justEnable before any answer has been sorted sends an empty map.
 */
package vstc.eye4zx.helper.ai;

import java.util.HashMap;
import java.util.Map;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.itf.IsAlarmEnableInterfaces;
import vstc.eye4zx.itf.PlanCallback;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.ThreadUtils;

import vstc2.nativecaller.Native_CGI;

public class AIFaceDetectAlarmCgiHelper {
    private ResetPlanDeatils mResetPlanDeatils;
    /**
     * Last plan received from the camera, starting as an empty map; sort replaces it wholesale,
     * and justEnable sends it back.
     */
    private Map<Integer, Integer> planList = new HashMap<>();

    private IsAlarmEnableInterfaces mainInterfaces;


    public interface ResetPlanDeatils {
        void planChange(Map<Integer, Integer> planList);

        void planEnable(boolean enable);
    }


    private String did;
    private String pwd;


    /**
     * Holder idiom giving one lazily created instance per process.
     */
    private static class InstanceHolder {
        private static AIFaceDetectAlarmCgiHelper helper = new AIFaceDetectAlarmCgiHelper();
    }


    public static AIFaceDetectAlarmCgiHelper l() {
        return InstanceHolder.helper;
    }

    /**
     * 人脸识别
     */
    public void getDevicePlan(String did, String pwd) {
        // Passes "" as the user id when none is stored.
        Native_CGI.getDevicePlanfaceDetect(
                did,
                pwd,
                MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "")
        );
    }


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

    public void sort(String result) {
        StringUtils.cgiConvert("face_detect_plan", result, new PlanCallback() {
            @Override
            public void callback(String command, String sweekly, final String plan_enable, final Map<Integer, Integer> planlist1) {
                // Keeps the callback's map itself rather than a copy, so the cache and the
                // listener share one object.
                planList = planlist1;
                if (mResetPlanDeatils != null) {
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // planEnable runs before planChange within one post, so a screen sees
                            // the switch state before the plan.
                            mResetPlanDeatils.planEnable(!plan_enable.equals("0"));
                            mResetPlanDeatils.planChange(planlist1);
                        }
                    });
                }
                // The main-screen listener gets only the on/off state, with "0" meaning off and
                // anything else on.
                if (mainInterfaces != null) {
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mainInterfaces.isEnable(!plan_enable.equals("0"));
                        }
                    });
                }
            }
        });


    }

    public void setmResetPlanDeatils(ResetPlanDeatils reset) {
        mResetPlanDeatils = reset;
    }

    public void justEnable(boolean enable) {
        // Reads the user id fresh on each call, so a change of login takes effect at once.
        String string = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");


        // Resends the cached plan so that only the enable flag changes.
        Native_CGI.setAIFacePlan(
                getDid(),
                getPwd(),
                string,
                enable,
                planList

        );
    }

    /**
     * Sends planList1 as given but leaves the cache alone, so a later justEnable sends the
     * previous plan again.
     */
    public void reSetPlan(boolean enable, Map<Integer, Integer> planList1) {
        String string = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");

        Native_CGI.setAIFacePlan(
                getDid(),
                getPwd(),
                string,
                enable,
                planList1

        );
    }

    /**
     * Set by AIMainCgiHelper.getAllCgi to forward the state to the AI main screen.
     */
    public void setMainInterfaces(IsAlarmEnableInterfaces mainInterfaces) {
        this.mainInterfaces = mainInterfaces;
    }


}
