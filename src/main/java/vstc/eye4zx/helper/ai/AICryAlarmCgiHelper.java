/*
 * Relays the camera's baby-cry detection switch. getDevicePlan sends the query through Native_CGI,
 * and AIMainCgiHelper routes the cmd 2112 answer to sort. sort reads "enable=" and posts the state
 * to both the detail listener and the main-screen listener on the main thread. justEnable flips
 * the switch using the stored did and pwd, so setDid and setPwd must be called first.
 */
package vstc.eye4zx.helper.ai;

import java.util.HashMap;
import java.util.Map;

import vstc.eye4zx.itf.IsAlarmEnableInterfaces;
import vstc.eye4zx.utils.MyStringUtils;
import vstc.eye4zx.utils.ThreadUtils;

import vstc2.nativecaller.Native_CGI;

public class AICryAlarmCgiHelper {
    private ResetPlanDeatils mResetPlanDeatils;
    private Map<Integer, Integer> planList = new HashMap<>();

    private IsAlarmEnableInterfaces mainInterfaces;


    /**
     * Callback for a detail screen; this helper only ever calls planEnable.
     */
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
        private static AICryAlarmCgiHelper helper = new AICryAlarmCgiHelper();
    }


    public static AICryAlarmCgiHelper l() {
        return InstanceHolder.helper;
    }


    /**
     * Takes the id and password as arguments and does not store them; justEnable relies on setDid
     * and setPwd instead.
     */
    public void getDevicePlan(String did, String pwd) {
        Native_CGI.setBabyCall(did, pwd);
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
        MyStringUtils.spitValue(result, "command=");
        final String enable = MyStringUtils.spitValue(result, "enable=");
        // Each listener gets its own main-thread post, so either may be null independently.
        if (mResetPlanDeatils != null) {

            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Anything other than "0" reads as enabled, including whatever MyStringUtils
                    // returns for a missing key.
                    mResetPlanDeatils.planEnable(!enable.equals("0"));
                }
            });
        }
        if (mainInterfaces != null) {
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mainInterfaces.isEnable(!enable.equals("0"));
                }
            });
        }

    }

    /**
     * Set by AIMainCgiHelper.getAllCgi, and replaced each time that runs.
     */
    public void setMainInterfaces(IsAlarmEnableInterfaces mainInterfaces) {
        this.mainInterfaces = mainInterfaces;
    }

    public void setmResetPlanDeatils(ResetPlanDeatils reset) {
        mResetPlanDeatils = reset;
    }

    /**
     * Uses the stored did and pwd rather than parameters; if either was never set, null is passed
     * to the native call.
     */
    public void justEnable(boolean enable) {
        Native_CGI.babyCallSwitch(
                getDid(),
                getPwd(),
                enable
        );
    }

    public void reSetPlan(boolean enable, Map<Integer, Integer> planList1) {

    }


}
