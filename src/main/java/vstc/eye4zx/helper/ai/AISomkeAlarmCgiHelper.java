/*
 * Relays the camera's smoke-detection switch. getDevicePlan sends the query, and AIMainCgiHelper
 * routes the cmd 2137 answer to sort. sort reads "enable=" with this class's own spitValue and
 * posts the state to the detail and main-screen listeners on the main thread. justEnable and
 * reSetPlan both send only the enable flag, using the stored did and pwd.
 */
package vstc.eye4zx.helper.ai;

import java.util.HashMap;
import java.util.Map;

import vstc.eye4zx.itf.IsAlarmEnableInterfaces;
import vstc.eye4zx.utils.ThreadUtils;

import vstc2.nativecaller.Native_CGI;

public class AISomkeAlarmCgiHelper {
    private ResetPlanDeatils mResetPlanDeatils;
    private Map<Integer, Integer> planList = new HashMap<>();

    private IsAlarmEnableInterfaces mainInterfaces;


    /**
     * Detail-screen callback; this helper only ever calls planEnable.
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
        private static AISomkeAlarmCgiHelper helper = new AISomkeAlarmCgiHelper();
    }


    public static AISomkeAlarmCgiHelper l() {
        return InstanceHolder.helper;
    }


    /**
     * Uses its arguments directly; later set calls rely on setDid and setPwd instead.
     */
    public void getDevicePlan(String did, String pwd) {
        Native_CGI.getDevicePlanSomke(
                did,
                pwd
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
        spitValue(result, "command=");
        final String enable = spitValue(result, "enable=");
        // Each listener gets its own main-thread post and may be null independently.
        if (mResetPlanDeatils != null) {

            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Only exactly "1" is on, unlike the cry helper where anything but "0" is on;
                    // a missing key ("-1") therefore reads as off.
                    mResetPlanDeatils.planEnable(enable.equals("1"));
                }
            });
        }
        if (mainInterfaces != null) {
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mainInterfaces.isEnable(enable.equals("1"));
                }
            });
        }

    }

    public void setmResetPlanDeatils(ResetPlanDeatils reset) {
        mResetPlanDeatils = reset;
    }

    /**
     * If setDid or setPwd was never called, null goes to the native call.
     */
    public void justEnable(boolean enable) {
        Native_CGI.setAISomkePlan(
                getDid(),
                getPwd(),
                enable

        );
    }

    public void reSetPlan(boolean enable, Map<Integer, Integer> planList1) {
        Native_CGI.setAISomkePlan(
                getDid(),
                getPwd(),
                enable

        );
    }

    /**
     * Set by AIMainCgiHelper.getAllCgi to forward the state to the AI main screen.
     */
    public void setMainInterfaces(IsAlarmEnableInterfaces mainInterfaces) {
        this.mainInterfaces = mainInterfaces;
    }

    /**
     * Returns the text after the first "=" of the first ";"-separated entry starting with command,
     * with any "var " prefix dropped. For "var enable=1;" and "enable=" it gives "1"; with no
     * match it gives "-1".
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
