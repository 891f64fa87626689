/*
 * Shared holder for the stranger-alarm plan exchange: getDevicePlan records who wants the answer
 * and asks the camera. sort parses the camera's "face_recognition_plan" CGI text and delivers the
 * enable flag and plan on the main thread. The one-shot ResetPlanDeatils listener is cleared after
 * one delivery, while mainInterfaces keeps receiving every answer.
 */
package vstc.eye4zx.helper.ai;

import java.util.Map;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.itf.IsAlarmEnableInterfaces;
import vstc.eye4zx.itf.PlanCallback;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.ThreadUtils;

import vstc2.nativecaller.Native_CGI;

/**
 * Singleton for the stranger (face recognition) plan, like the other AI helpers: getDevicePlan
 * asks the camera, sort reads its answer.
 */
public class AIStrangerAlarmCgiHelper {
    private ResetPlanDeatils mResetPlanDeatils;
    private IsAlarmEnableInterfaces mainInterfaces;

    public interface ResetPlanDeatils {
        void planChange(Map<Integer, Integer> planList);

        void planEnable(boolean enable);
    }

    /**
     * The JVM creates the instance when l() first touches this class, once only.
     */
    private static class InstanceHolder {
        private static AIStrangerAlarmCgiHelper helper = new AIStrangerAlarmCgiHelper();
    }

    public static AIStrangerAlarmCgiHelper l() {
        return InstanceHolder.helper;
    }

    /** The answer goes to reset, when there is one. */
    public void getDevicePlan(String did, String pwd, ResetPlanDeatils reset) {
        // Overwrites any earlier listener still waiting, so only the latest caller receives the
        // answer.
        mResetPlanDeatils = reset;
        Native_CGI.getDevicePlanStranger(did, pwd, MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", ""));
    }

    public void setMainInterfaces(IsAlarmEnableInterfaces mainInterfaces) {
        this.mainInterfaces = mainInterfaces;
    }

    public void sort(String result) {
        StringUtils.cgiConvert("face_recognition_plan", result, new PlanCallback() {
            @Override
            public void callback(String command, String sweekly, final String plan_enable, final Map<Integer, Integer> planlist) {
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is cleared before being called, so a later answer without a
                        // new request reaches only mainInterfaces. planEnable is called before
                        // planChange.
                        if (mResetPlanDeatils != null) {
                            ResetPlanDeatils reset = mResetPlanDeatils;
                            mResetPlanDeatils = null;
                            reset.planEnable(!plan_enable.equals("0"));
                            reset.planChange(planlist);
                        }
                        if (mainInterfaces != null) {
                            // plan_enable "0" means off; any other value counts as on.
                            mainInterfaces.isEnable(!plan_enable.equals("0"));
                        }
                    }
                });
            }
        });
    }
}
