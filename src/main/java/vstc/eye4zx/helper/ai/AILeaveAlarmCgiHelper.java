/*
 * Manages the leave-detection alarm. Its plan works like the other plan helpers: getDevicePlan
 * queries it, and sort parses "depart_detect_plan" through StringUtils.cgiConvert, caches the map
 * and notifies listeners on the main thread. It also carries a detection-time setting:
 * getLeavingTime queries it, AIMainCgiHelper routes cmd 2136 to dealLeavingTime, and the parsed
 * time reaches leaveTime. justEnable, reSetPlan and both time calls use the stored did and pwd.
 */
package vstc.eye4zx.helper.ai;

import java.util.HashMap;
import java.util.Map;

import vstc.eye4zx.itf.IsAlarmEnableInterfaces;
import vstc.eye4zx.itf.PlanCallback;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.ThreadUtils;

import vstc2.nativecaller.Native_CGI;

public class AILeaveAlarmCgiHelper {
    private ResetPlanDeatils mResetPlanDeatils;
    /**
     * Cached plan from the last sort, empty until the first answer; justEnable sends it back
     * unchanged.
     */
    private Map<Integer, Integer> planList = new HashMap<>();

    private IsAlarmEnableInterfaces mainInterfaces;


    public interface ResetPlanDeatils {
        void planChange(Map<Integer, Integer> planList);

        void planEnable(boolean enable);

        /**
         * Receives the detectTime value from the camera's answer as an int.
         */
        void leaveTime(int time);
    }


    private String did;
    private String pwd;

    /**
     * Holder idiom giving one lazily created instance per process.
     */
    private static class InstanceHolder {
        private static AILeaveAlarmCgiHelper helper = new AILeaveAlarmCgiHelper();
    }


    public static AILeaveAlarmCgiHelper l() {
        return InstanceHolder.helper;
    }


    public void getDevicePlan(String did, String pwd) {
        Native_CGI.getDevicePlanOffWork(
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
        StringUtils.cgiConvert("depart_detect_plan", result, new PlanCallback() {
            @Override
            public void callback(String command, String sweekly, final String plan_enable, final Map<Integer, Integer> planlist) {
                // Keeps the callback's map itself, shared with the detail listener.
                planList = planlist;
                if (mResetPlanDeatils != null) {

                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The switch state is delivered before the plan, within one
                            // main-thread post.
                            mResetPlanDeatils.planEnable(!plan_enable.equals("0"));
                            mResetPlanDeatils.planChange(planlist);
                        }
                    });
                }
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
        // Resends the cached plan so that only the enable flag changes.
        Native_CGI.setAILeavePlan(
                getDid(),
                getPwd(),
                enable,
                planList
        );
    }

    public void reSetPlan(boolean enable, Map<Integer, Integer> planList1) {
        // Sends planList1 without updating the cache, so a later justEnable still sends the last
        // plan sorted.
        Native_CGI.setAILeavePlan(
                getDid(),
                getPwd(),
                enable,
                planList1
        );
    }

    public void setMainInterfaces(IsAlarmEnableInterfaces mainInterfaces) {
        this.mainInterfaces = mainInterfaces;
    }

    public void getLeavingTime() {
        Native_CGI.getLeavingTime(getDid(), getPwd());
    }

    /**
     * am goes straight to the native call; its answer arrives as cmd 2136 through AIMainCgiHelper.
     */
    public void setLeavingTime(int am) {
        Native_CGI.setLeavingTime(getDid(), getPwd(), am);
    }

    public void dealLeavingTime(String cgiResult) {
        spitValue(cgiResult, "command=");
        final String leaveTime = spitValue(cgiResult, "detectTime=");

        // The time is reported only to the detail listener; the main-screen listener is not
        // involved.
        if (mResetPlanDeatils != null) {
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // A missing detectTime arrives as "-1", giving leaveTime(-1); Integer.valueOf
                    // needs a plain decimal integer to parse.
                    mResetPlanDeatils.leaveTime(Integer.valueOf(leaveTime));
                }
            });
        }

    }

    /**
     * Splits the answer on ";", trims each entry, drops a leading "var ", and returns the text
     * after the first "=" of the first entry that starts with command. For example, "var
     * cmd=2136;var detectTime=30;" with "detectTime=" gives "30". An absent key gives "-1", which
     * cannot be told apart from a real "-1" value.
     */
    public static String spitValue(String cgi, String command) {
        String[] cgis = cgi.split(";");
        for (int j = 0; j < cgis.length; j++) {
            String aui = cgis[j].trim();
            String aui1 = null;
            // Lets both "var key=value" and bare "key=value" entries match the same key.
            if (aui.startsWith("var ")) {
                aui1 = aui.substring(4, aui.length());
            } else {
                aui1 = aui;
            }
            if (aui1.startsWith(command)) {

                // The first "=" is the key's own, so a value that itself contains "=" comes back
                // whole.
                return aui1.substring(aui1.indexOf("=") + 1);
            }
        }
        return "-1";
    }

}
