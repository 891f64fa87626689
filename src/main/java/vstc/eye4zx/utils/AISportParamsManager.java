/*
 * Builds command strings for a camera identified by `did`, sends them through
 * `NativeCaller.TransferMessage` or `PPPPAlarmSetting`, and relays one kind of reply to a single
 * registered listener. Push plans travel through a `Map` keyed 1 to 21: `pushTimingCallCgi` fills
 * it from reply strings, and `setPushPlan`, `openMotion`, `openHuman` and `setPushTimingCgi` read
 * it back into `motion_push_plan1` to `motion_push_plan21` parameters. The compound openers and
 * closers send the detection command first and the plan command second. Apart from the listener
 * field, all shown members keep no state between calls; most are static and need no instance.
 */
package vstc.eye4zx.utils;

import java.util.Map;

import vstc.eye4zx.bean.AlermBean;
import vstc.eye4zx.bean.SwitchBean;

import vstc2.nativecaller.NativeCaller;

public class AISportParamsManager {
    /**
     * Prefix for the two log lines in `onSenSitiyResult`; the trailing space keeps it apart from
     * the message text.
     */
    private final String TAG = "AISportParamsManager ";

    /**
     * Holds at most one listener at a time; while it is null, `pushTimingCallback` drops the reply
     * without doing anything.
     */
    public onDetectionReslut aiFragmentCall;//ai检测结果返回


    /**
     * The JVM creates `manager` once, when `getInstance` first touches this holder class, and
     * class initialisation makes that step thread-safe without locking.
     */
    private static class InstanceHolder {
        private static AISportParamsManager manager = new AISportParamsManager();
    }

    public static AISportParamsManager getInstance() {
        return InstanceHolder.manager;
    }

    /**
     * Alias that returns the same shared instance as `getInstance`.
     */
    public static AISportParamsManager l() {
        return getInstance();
    }

    /**
     * `pwd` is inserted into the query as given. Every sender except `setPushTimingCgi` passes 1
     * as the third argument to `TransferMessage`.
     */
    public static void initCgi(String did, String pwd) {//打开ai运动摄像头初始化调用
        String cgi = "trans_cmd_string.cgi?cmd=2106&command=3&loginuse=admin&loginpas="  + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    /**
     * `mark` is copied into the query unchanged, while `type` is fixed in the string.
     */
    public static void getAlarmPlan(String did, String pwd, String mark) {//获取报警计划调用接口
        String cgi = "trans_cmd_string.cgi?cmd=2017&command=11&mark=" + mark + "&type=2&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    /**
     * Sends the same command string as `setSensity`, and the caller's `humanDetection` value is
     * sent as given.
     */
    public static void closeAiAlarm(String did, String pwd, String humanDetection) {
        String cgi = "trans_cmd_string.cgi?cmd=2106&command=4&humanDetection=" + humanDetection  + "&loginuse=admin&loginpas="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    /**
     * Sends two messages in order: first the detection command, then a full plan from `map` with
     * enable value "0".
     */
    public static void closePbgMotion(String did, String pwd, String humanDetection, String mark, Map<Integer, Integer> map) {
        String cgi = "trans_cmd_string.cgi?cmd=2106&command=4&humanDetection=" + humanDetection + "&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
        setPushPlan(did, pwd, mark, "0", map);
    }

    /**
     * The parameter order here puts `mark` before `humanDetection`, which is the reverse of
     * `closePbgMotion`. Since both are Strings, a swapped call still compiles and sends each value
     * in the wrong field.
     */
    public static void openPbgMotion(String did, String pwd, String mark, String humanDetection, Map<Integer, Integer> map) {
        String cgi = "trans_cmd_string.cgi?cmd=2106&command=4&humanDetection=" + humanDetection + "&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
        setPushPlan(did, pwd, mark, "1", map);
    }


    //开启智能摄影
    public static void openPbgHuman(String did, String pwd, String mark, String humanDetection, Map<Integer, Integer> map) {
        // Same two-message sequence as `openPbgMotion`, except that the plan is sent with enable
        // value "5".
        String cgi = "trans_cmd_string.cgi?cmd=2106&command=4&humanDetection=" + humanDetection + "&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
        setPushPlan(did, pwd, mark, "5", map);
    }

    /**
     * 设置灵敏度
     *
     * @param did
     * @param pwd
     * @param humanDetection
     */
    public void setSensity(String did, String pwd,String humanDetection){
        // Does not use any instance state, so the result is the same whichever instance calls it.
        String cgi = "trans_cmd_string.cgi?cmd=2106&command=4&humanDetection=" + humanDetection  + "&loginuse=admin&loginpas="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }
    /**
     * Only logs the raw reply and the value taken from it; no field changes and the listener is
     * not notified.
     */
    public void onSenSitiyResult(String str_cgi) {
        String humanDetection = MyStringUtils.spitValue(str_cgi, "humanDetection=");
        LogTools.print(TAG + "onSenSitiyResult str_cgi:" + str_cgi);
        LogTools.print(TAG + "onSenSitiyResult humanDetection:" + humanDetection);
    }


    /**
     * Replaces any earlier listener; passing null stops later replies from being delivered.
     */
    public void setAiFragmentCall(onDetectionReslut aiFragmentCall) {
        this.aiFragmentCall = aiFragmentCall;
    }



    /**
     * Of the 25 string arguments, only `motion_push_enable` reaches the listener; `cmd`,
     * `command`, `mark` and the 21 plan values are ignored here.
     */
    public void pushTimingCallback(String cmd, String command, String mark, String motion_push_plan1, String motion_push_plan2, String motion_push_plan3, String motion_push_plan4, String motion_push_plan5, String motion_push_plan6, String motion_push_plan7, String motion_push_plan8, String motion_push_plan9, String motion_push_plan10, String motion_push_plan11, String motion_push_plan12, String motion_push_plan13, String motion_push_plan14, String motion_push_plan15, String motion_push_plan16, String motion_push_plan17, String motion_push_plan18, String motion_push_plan19, String motion_push_plan20, String motion_push_plan21, String motion_push_enable) {
        if(aiFragmentCall != null){
            // The listener is not called directly; the call is handed to
            // `ThreadUtils.runOnMainThread` as a `Runnable`.
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    aiFragmentCall.onResult(motion_push_enable);
                }
            });
        }
    }

    /**
     * `onResult` receives the enable value as the raw string from the reply, without any parsing.
     */
    public interface onDetectionReslut {
        void onResult(String type);
    }

    /**
     * Example: with mark "m", pwd "p", enable "1" and `push_timing.get(1)` equal to 7, the query
     * starts with `cmd=2017&command=2&mark=m&motion_push_plan1=7` and ends with
     * `motion_push_plan_enable=1&loginuse=admin&loginpas=p`. A key missing from the map is
     * concatenated as the text "null".
     */
    public static void setPushPlan(String did, String pwd, String mark, String motion_push_plan_enable, Map<Integer, Integer> push_timing) {
        String cgi = "trans_cmd_string.cgi?cmd=2017&command=2&mark=" + mark + "&motion_push_plan1=" + push_timing.get(1) + "&motion_push_plan2=" + push_timing.get(2) + "&motion_push_plan3=" + push_timing.get(3) + "&motion_push_plan4=" + push_timing.get(4) + "&motion_push_plan5=" + push_timing.get(5) + "&motion_push_plan6=" + push_timing.get(6) + "&motion_push_plan7=" + push_timing.get(7) + "&motion_push_plan8=" + push_timing.get(8) + "&motion_push_plan9=" + push_timing.get(9) + "&motion_push_plan10=" + push_timing.get(10) + "&motion_push_plan11=" + push_timing.get(11) + "&motion_push_plan12=" + push_timing.get(12) + "&motion_push_plan13=" + push_timing.get(13) + "&motion_push_plan14=" + push_timing.get(14) + "&motion_push_plan15=" + push_timing.get(15) + "&motion_push_plan16=" + push_timing.get(16) + "&motion_push_plan17=" + push_timing.get(17) + "&motion_push_plan18=" + push_timing.get(18) + "&motion_push_plan19=" + push_timing.get(19) + "&motion_push_plan20=" + push_timing.get(20) + "&motion_push_plan21=" + push_timing.get(21) + "&motion_push_plan_enable=" + motion_push_plan_enable + "&loginuse=admin&loginpas="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }


    public static void closePbgHuman(String did, String pwd) {
        // `humanDetection` is fixed at 0 here, and unlike `closePbgMotion` no plan message
        // follows.
        String cgi = "trans_cmd_string.cgi?cmd=2106&command=4&humanDetection=0&&loginuse=admin&loginpas="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    /**
     * The plan string puts `motion_push_plan_enable=1` first and carries no `mark` parameter,
     * unlike `setPushPlan`.
     */
    public static void openMotion(String did, String pwd, String humanDetection, Map<Integer, Integer> map) {
        String cgi = "trans_cmd_string.cgi?cmd=2106&command=4&humanDetection=" + humanDetection + "&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
        String cgi1 = "trans_cmd_string.cgi?cmd=2017&command=2&motion_push_plan_enable=1&motion_push_plan1=" + map.get(1) + "&motion_push_plan2=" + map.get(2) + "&motion_push_plan3=" + map.get(3) + "&motion_push_plan4=" + map.get(4) + "&motion_push_plan5=" + map.get(5) + "&motion_push_plan6=" + map.get(6) + "&motion_push_plan7=" + map.get(7) + "&motion_push_plan8=" + map.get(8) + "&motion_push_plan9=" + map.get(9) + "&motion_push_plan10=" + map.get(10) + "&motion_push_plan11=" + map.get(11) + "&motion_push_plan12=" + map.get(12) + "&motion_push_plan13=" + map.get(13) + "&motion_push_plan14=" + map.get(14) + "&motion_push_plan15=" + map.get(15) + "&motion_push_plan16=" + map.get(16) + "&motion_push_plan17=" + map.get(17) + "&motion_push_plan18=" + map.get(18) + "&motion_push_plan19=" + map.get(19) + "&motion_push_plan20=" + map.get(20) + "&motion_push_plan21=" + map.get(21) + "&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi1, 1);
    }

    /**
     * Sends three messages in this order: the detection command, a plan holding only the first
     * slot, then the full plan from `map`, all with enable value 5.
     */
    public static void openHuman(String did, String pwd, String humanDetection, Map<Integer, Integer> map) {
        String cgi = "trans_cmd_string.cgi?cmd=2106&command=4&humanDetection=" + humanDetection + "&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
        // This string carries only the first plan slot.
        // It is sent between the detection command and the full 21-slot plan, and that order is
        // kept here.
        String cgi1 = "trans_cmd_string.cgi?" +
                "cmd=2017&command=2&motion_push_plan_enable=5&motion_push_plan1=-1&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi1, 1);

        // Slots are read from `map` exactly as in `openMotion`; only the enable value differs.
        String cgi2 = "trans_cmd_string.cgi?cmd=2017&command=2&motion_push_plan_enable=5&motion_push_plan1=" + map.get(1) + "&motion_push_plan2=" + map.get(2) + "&motion_push_plan3=" + map.get(3) + "&motion_push_plan4=" + map.get(4) + "&motion_push_plan5=" + map.get(5) + "&motion_push_plan6=" + map.get(6) + "&motion_push_plan7=" + map.get(7) + "&motion_push_plan8=" + map.get(8) + "&motion_push_plan9=" + map.get(9) + "&motion_push_plan10=" + map.get(10) + "&motion_push_plan11=" + map.get(11) + "&motion_push_plan12=" + map.get(12) + "&motion_push_plan13=" + map.get(13) + "&motion_push_plan14=" + map.get(14) + "&motion_push_plan15=" + map.get(15) + "&motion_push_plan16=" + map.get(16) + "&motion_push_plan17=" + map.get(17) + "&motion_push_plan18=" + map.get(18) + "&motion_push_plan19=" + map.get(19) + "&motion_push_plan20=" + map.get(20) + "&motion_push_plan21=" + map.get(21) + "&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi2, 1);
    }

    /**
     * Differs from `setPalarmPPPPAlarmSetting` in two places only. It passes a fixed 1 where that
     * method passes `bean.getMotion_armed()`, and it fills the run of literal arguments before the
     * defense plans with 0 instead of -1.
     */
    public static void setDefaultPPPPAlarmSetting(String did, AlermBean bean) {
        NativeCaller.PPPPAlarmSetting(did, bean.getAlarm_audio(), 1, bean.getMotion_sensitivity(), 1, bean.getIoin_level(), bean.getIoout_level(), bean.getIolinkage(), bean.getAlermpresetsit(), bean.getMail(), bean.getSnapshot(), 1, bean.getUpload_interval(), bean.getSchedule_enable(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, bean.getDefense_plan1(), bean.getDefense_plan2(), bean.getDefense_plan3(), bean.getDefense_plan4(), bean.getDefense_plan5(), bean.getDefense_plan6(), bean.getDefense_plan7(), bean.getDefense_plan8(), bean.getDefense_plan9(), bean.getDefense_plan10(), bean.getDefense_plan11(), bean.getDefense_plan12(), bean.getDefense_plan13(), bean.getDefense_plan14(), bean.getDefense_plan15(), bean.getDefense_plan16(), bean.getDefense_plan17(), bean.getDefense_plan18(), bean.getDefense_plan19(), bean.getDefense_plan20(), bean.getDefense_plan21(), -1);
    }

    /**
     * Takes the armed state from the bean, and each literal slot before the defense plans gets -1;
     * the trailing -1 is the same in both methods.
     */
    public static void setPalarmPPPPAlarmSetting(String did, AlermBean bean) {
        NativeCaller.PPPPAlarmSetting(did, bean.getAlarm_audio(), bean.getMotion_armed(), bean.getMotion_sensitivity(), 1, bean.getIoin_level(), bean.getIoout_level(), bean.getIolinkage(), bean.getAlermpresetsit(), bean.getMail(), bean.getSnapshot(), 1, bean.getUpload_interval(), bean.getSchedule_enable(), -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, bean.getDefense_plan1(), bean.getDefense_plan2(), bean.getDefense_plan3(), bean.getDefense_plan4(), bean.getDefense_plan5(), bean.getDefense_plan6(), bean.getDefense_plan7(), bean.getDefense_plan8(), bean.getDefense_plan9(), bean.getDefense_plan10(), bean.getDefense_plan11(), bean.getDefense_plan12(), bean.getDefense_plan13(), bean.getDefense_plan14(), bean.getDefense_plan15(), bean.getDefense_plan16(), bean.getDefense_plan17(), bean.getDefense_plan18(), bean.getDefense_plan19(), bean.getDefense_plan20(), bean.getDefense_plan21(), -1);
    }

    /**
     * `switchBean` is updated before the message is sent, so it holds the new enable value even if
     * the send fails. The int is turned into text by concatenation, for example 5 becomes "5".
     * Unlike the other senders, this one passes -1 to `TransferMessage`.
     */
    public static void setPushTimingCgi(String did,String pwd,int enable,  SwitchBean switchBean, Map<Integer, Integer> push_timing,String mark){
        // Logs only the device id and the enable value.
        LogTools.debug("set","uid="+did+", enable="+enable);
        switchBean.setMotion_push_plan_enable(""+enable);
        String cgi = "trans_cmd_string.cgi?cmd=2017&command=2&mark="+mark+"&motion_push_plan1=" + push_timing.get(1) + "&motion_push_plan2=" + push_timing.get(2) + "&motion_push_plan3=" + push_timing.get(3) + "&motion_push_plan4=" + push_timing.get(4) + "&motion_push_plan5=" + push_timing.get(5) + "&motion_push_plan6=" + push_timing.get(6) + "&motion_push_plan7=" + push_timing.get(7) + "&motion_push_plan8=" + push_timing.get(8) + "&motion_push_plan9=" + push_timing.get(9) + "&motion_push_plan10=" + push_timing.get(10) + "&motion_push_plan11=" + push_timing.get(11) + "&motion_push_plan12=" + push_timing.get(12) + "&motion_push_plan13=" + push_timing.get(13) + "&motion_push_plan14=" + push_timing.get(14) + "&motion_push_plan15=" + push_timing.get(15) + "&motion_push_plan16=" + push_timing.get(16) + "&motion_push_plan17=" + push_timing.get(17) + "&motion_push_plan18=" + push_timing.get(18) + "&motion_push_plan19=" + push_timing.get(19) + "&motion_push_plan20=" + push_timing.get(20) + "&motion_push_plan21=" + push_timing.get(21) + "&motion_push_plan_enable="+enable+"&loginuse=admin&loginpas="+pwd;
        NativeCaller.TransferMessage(did, cgi, -1);
    }

    /**
     * Writes keys 1 to 21 into the caller's map in place and overwrites any earlier values, so the
     * map must be mutable. For example, `three` = "-1" stores -1 at key 3. A null or non-numeric
     * string makes `Integer.valueOf` throw `NumberFormatException`, and the lower keys that were
     * already written stay changed.
     */
    public static void pushTimingCallCgi(Map<Integer, Integer> push_timing, String one, String two, String three, String four, String five, String six, String seven, String eight, String nine, String ten, String eleven, String twelve, String thirteen, String fourteen, String fifteen, String sixteen, String seventeen, String eightteen, String nineteen, String twenty, String twenty_one) {
        push_timing.put(1, Integer.valueOf(one));
        push_timing.put(2,Integer.valueOf(two));
        push_timing.put(3, Integer.valueOf(three));
        push_timing.put(4, Integer.valueOf(four));
        push_timing.put(5, Integer.valueOf(five));
        push_timing.put(6,Integer.valueOf(six));
        push_timing.put(7, Integer.valueOf(seven));
        push_timing.put(8, Integer.valueOf(eight));
        push_timing.put(9, Integer.valueOf(nine));
        push_timing.put(10,Integer.valueOf(ten));
        push_timing.put(11, Integer.valueOf(eleven));
        push_timing.put(12, Integer.valueOf(twelve));
        push_timing.put(13, Integer.valueOf(thirteen));
        push_timing.put(14,Integer.valueOf(fourteen));
        push_timing.put(15, Integer.valueOf(fifteen));
        push_timing.put(16, Integer.valueOf(sixteen));
        push_timing.put(17, Integer.valueOf(seventeen));
        push_timing.put(18,Integer.valueOf(eightteen));
        push_timing.put(19, Integer.valueOf(nineteen));
        push_timing.put(20, Integer.valueOf(twenty));
        push_timing.put(21, Integer.valueOf(twenty_one));
    }
}
