/*
 * Wakes low-power cameras through NativeCaller and puts them back to sleep, choosing the
 * Mag-prefixed or Flow-prefixed native calls by LowPowerUtils.onlyBMW and onlyBMG. wakeUpProcess
 * walks LocalCameraData.listItems and passes every camera that supports auto wake to
 * sendWakeUpOrder, which always sends the init call but sends the keep-active and awaken calls
 * only when the saved auto-wake preference is on. wakeUpOnce records a did in lowPower so it is
 * woken at most once, then wakes it without checking that preference. clean sends the sleep call
 * for every recorded did and empties the maps. All three methods depend on the static maps that
 * getInstance creates.
 */
package vstc.eye4zx.utils;

import android.content.Context;

import com.common.itf.ActiongCall3;

import java.util.HashMap;
import java.util.Map;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.data.LocalCameraData;

import vstc2.nativecaller.NativeCaller;

public class AutoWakeUpManager {
    private final static String AUTOWAKEUPMANAGER_TAG = "AutoWakeUpManager";
    /**
     * Maps each did that got an init call to 1; the shown code only adds to it and clears it, and
     * never reads a value back.
     */
    private static HashMap<String,Object> alreadWakeUpHashMap;
    /**
     * Created by getInstance and emptied by clean; no other shown code touches it.
     */
    private static HashMap<String,Object> getSignalHashMap;
    /**
     * Dids already handled by wakeUpOnce; stays null until action or wakeUpOnce creates it, and
     * each value's is4G decides which sleep call clean sends.
     */
    private HashMap<String,DeviceInfo> lowPower;

    /**
     * The holder class is initialised on first access to its field, so the single instance is
     * built once, without explicit locking.
     */
    private static class ManagerHolder{
        private static AutoWakeUpManager manager = new AutoWakeUpManager();
    }

    /**
     * Creates the static maps before returning the instance; sendWakeUpOrder, superLowpoerStartP2p
     * and clean use those maps without checking them for null, so the instance must come from
     * here.
     */
    public static AutoWakeUpManager getInstance(){
        if(alreadWakeUpHashMap == null)
            alreadWakeUpHashMap = new HashMap<>();
        if(getSignalHashMap == null)
            getSignalHashMap = new HashMap<>();

        return ManagerHolder.manager;
    }

    public void action(Context context,String did, ActiongCall3<String,String,String> actiongCall){
        LogTools.info(AUTOWAKEUPMANAGER_TAG,"did:"+did);
        if(lowPower == null)
            lowPower = new HashMap<>();

        boolean needAutoWakeUp = MySharedPreferenceUtil.getAutoWakeUpBoloean(context, did);
        if(needAutoWakeUp){
            lowPower.containsKey(did);
        }
    }

    /**
     * Each list entry's "cameraid" is checked; only dids that LowPowerUtils.supportAutoWake
     * accepts get a wake order, and every other camera is skipped.
     */
    public void wakeUpProcess(Context context){
        for(int i=0;i<LocalCameraData.listItems.size();i++) {
            Map<String,Object> item = LocalCameraData.listItems.get(i);
            String did = (String) item.get("cameraid");
            String pwd = (String) item.get("camera_pwd");

            boolean supportAutoWake= LowPowerUtils.supportAutoWake(did);
            if(supportAutoWake){
                    //初始化和保持唤醒
                    sendWakeUpOrder(did, new NeedStartP2P() {
                        @Override
                        public void onStart() {

                        }
                    });
            }
        }
    }

    public void check(Context context,String did, ActiongCall3<String,String,String> actiongCall){
    }

    /**
     * Ends every wake started by wakeUpOnce, then resets its tracking so the same dids can be
     * woken again.
     */
    public void clean(){
        if(alreadWakeUpHashMap!=null){
            alreadWakeUpHashMap.clear();
        }
        getSignalHashMap.clear();

        if(lowPower != null){
            for(String key:lowPower.keySet()){
                // is4G was set from onlyBMG when the entry was added. True sends FlowSleepDevice;
                // any other entry, including one that matched neither type, gets
                // MagLowpowerSleepDevice.
                boolean sensor4G = lowPower.get(key).is4G;
                if(sensor4G){
                    LogTools.info(AUTOWAKEUPMANAGER_TAG,key+" ：NativeCaller.FlowSleepDevice(key,0)");
                    LogTools.debug("common","Lowpower："+
                            "##########"+"FlowSleepDevice--- did="+key+", time="+0);
                    NativeCaller.FlowSleepDevice(key,0);
                } else{
                    LogTools.debug("common","Lowpower："+
                            "##########"+"MagLowpowerSleepDevice--- did="+key+", time="+0);
                    NativeCaller.MagLowpowerSleepDevice(key,0);
                    LogTools.info(AUTOWAKEUPMANAGER_TAG,key+" ：NativeCaller.MagLowpowerSleepDevice(key,0)");
                }
            }
            // The map is cleared only after the loop, because removing entries while iterating
            // keySet would throw ConcurrentModificationException.
            lowPower.clear();
            lowPower = new HashMap<>();
        }
    }


    /**
     * Does not touch lowPower, so repeated calls resend the whole sequence each time. A did that
     * matches neither onlyBMW nor onlyBMG gets no native call and no callback.
     */
    public void sendWakeUpOrder(final String did, NeedStartP2P needStartP2P){

        // The per-did auto-wake preference gates everything after the init call in both branches.
        boolean needAutoWakeUp = MySharedPreferenceUtil.getAutoWakeUpBoloean(BaseApplication.getContext(),did);
        LogTools.info("sendWakeUpOrder","needAutoWakeUp:"+needAutoWakeUp);
        // The Mag branch runs onStart, then MagLowpowerKeepDeviceActive, then
        // MagLowpowerAwakenDevice.
        if(LowPowerUtils.onlyBMW(did)){
            if(!alreadWakeUpHashMap.containsKey(did))
                alreadWakeUpHashMap.put(did,1);

            LogTools.debug("common","Lowpower："+
                    "##########"+"MagLowpowerInitDevice--- did="+did);

            NativeCaller.MagLowpowerInitDevice(did);

            LogTools.info("sendWakeUpOrder","MagLowpowerInitDevice");

            if(needAutoWakeUp){
                needStartP2P.onStart();
                LogTools.info("sendWakeUpOrder","onStart");

                LogTools.debug("common","Lowpower："+
                        "##########"+"MagLowpowerKeepDeviceActive--- did="+did+", time="+10);
                NativeCaller.MagLowpowerKeepDeviceActive(did,10);

                LogTools.info("sendWakeUpOrder","MagLowpowerKeepDeviceActive");

                LogTools.debug("common","Lowpower："+
                        "##########"+"MagLowpowerAwakenDevice--- did="+did);
                NativeCaller.MagLowpowerAwakenDevice(did);

                LogTools.info("sendWakeUpOrder","MagLowpowerAwakenDevice");
            }
        } else if(LowPowerUtils.onlyBMG(did)){
            if(!alreadWakeUpHashMap.containsKey(did))
                alreadWakeUpHashMap.put(did,1);

            LogTools.debug("common","Lowpower："+
                    "##########"+"FlowInitDevice--- did="+did);
            NativeCaller.FlowInitDevice(did);

            LogTools.info("sendWakeUpOrder","MagLowpowerInitDevice");

            // The Flow branch runs the awaken call before keep-active, the reverse of the Mag
            // branch.
            if(needAutoWakeUp){
                needStartP2P.onStart();
                LogTools.info("sendWakeUpOrder","onStart");

                LogTools.debug("common","Lowpower："+
                        "##########"+"FlowAwakenDevice--- did="+did);
                NativeCaller.FlowAwakenDevice(did);

                LogTools.info("sendWakeUpOrder","FlowAwakenDevice");

                LogTools.debug("common","Lowpower："+
                        "##########"+"FlowKeepDeviceActive--- did="+did+", time="+10);
                NativeCaller.FlowKeepDeviceActive(did,10);

                LogTools.info("sendWakeUpOrder","FlowKeepDeviceActive");
            }
        }
    }

    /**
     * Puts the did into lowPower before looking it up in the camera list. If no entry's "cameraid"
     * matches, the did stays recorded with no native call sent, and later calls for it do nothing
     * until clean.
     */
    public void wakeUpOnce(String did, NeedStartP2PInfo needStartP2pInfo){
        LogTools.info("sendWakeUpOrder111","1");

        boolean supportAutoWakeUp = LowPowerUtils.supportAutoWake(did);

        if(supportAutoWakeUp) {
            LogTools.info("sendWakeUpOrder111", "2");
            if (lowPower == null) {
                lowPower = new HashMap<>();
            }

            // This check makes the wake happen once per did between calls to clean.
            if (!lowPower.containsKey(did)) {
                LogTools.info("sendWakeUpOrder111", "3");
                // The password is stored as null; clean reads only is4G from this object.
                lowPower.put(did, new DeviceInfo(did, null, LowPowerUtils.onlyBMG(did)));//只唤醒一次后，不再发送任何唤醒指令

                // Stops at the first entry whose "cameraid" equals did.
                for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                    Map<String, Object> item = LocalCameraData.listItems.get(i);

                    String curItemDid = (String) item.get("cameraid");
                    if(curItemDid.equals(did)){
                        LogTools.info("sendWakeUpOrder111", "4");
                        superLowpoerStartP2p(needStartP2pInfo, item, curItemDid);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Unlike sendWakeUpOrder, this has no preference check: the callback and the keep-active and
     * awaken calls always follow the init call. The callback gets the entry's "camera_pwd" and
     * "camera_user".
     */
    private void superLowpoerStartP2p(NeedStartP2PInfo needStartP2pInfo, Map<String, Object> item, String key) {
        String pwd = (String) item.get("camera_pwd");
        String user = (String) item.get("camera_user");

        if(LowPowerUtils.onlyBMW(key)){
            if(!alreadWakeUpHashMap.containsKey(key))
                alreadWakeUpHashMap.put(key,1);

            LogTools.debug("common","Lowpower："+
                    "##########"+"MagLowpowerInitDevice--- did="+key);
            NativeCaller.MagLowpowerInitDevice(key);

            LogTools.info("sendWakeUpOrder111","MagLowpowerInitDevice");

            needStartP2pInfo.onStart(key,pwd,user);
            LogTools.info("sendWakeUpOrder111","onStart");

            LogTools.debug("common","Lowpower："+
                    "##########"+"MagLowpowerKeepDeviceActive--- did="+key+", time="+10);
            NativeCaller.MagLowpowerKeepDeviceActive(key,10);

            LogTools.info("sendWakeUpOrder111","MagLowpowerKeepDeviceActive");

            LogTools.debug("common","Lowpower："+
                    "##########"+"MagLowpowerAwakenDevice--- did="+key);
            NativeCaller.MagLowpowerAwakenDevice(key);

            LogTools.info("sendWakeUpOrder111","MagLowpowerAwakenDevice");
        } else if(LowPowerUtils.onlyBMG(key)){
            if(!alreadWakeUpHashMap.containsKey(key))
                alreadWakeUpHashMap.put(key,1);

            LogTools.debug("common","Lowpower："+
                    "##########"+"FlowInitDevice--- did="+key);
            NativeCaller.FlowInitDevice(key);

            LogTools.info("sendWakeUpOrder111","MagLowpowerInitDevice");

            needStartP2pInfo.onStart(key,pwd,user);
            LogTools.info("sendWakeUpOrder111","onStart");

            LogTools.debug("common","Lowpower："+
                    "##########"+"FlowAwakenDevice--- did="+key);
            NativeCaller.FlowAwakenDevice(key);

            LogTools.info("sendWakeUpOrder111","FlowAwakenDevice");

            LogTools.debug("common","Lowpower："+
                    "##########"+"FlowKeepDeviceActive--- did="+key+", time="+10);
            NativeCaller.FlowKeepDeviceActive(key,10);

            LogTools.info("sendWakeUpOrder111","FlowKeepDeviceActive");
        }
    }

    public void getSignalInfoCheck(final String uid, final String pwd){
    }

    /**
     * Holds the per-did data kept in lowPower.
     */
    private static class DeviceInfo{
        private String uid;
        private String pwd;
        private boolean is4G;

        public DeviceInfo(String uid, String pwd, boolean is4G) {
            this.uid = uid;
            this.pwd = pwd;
            this.is4G = is4G;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public boolean isIs4G() {
            return is4G;
        }

        public void setIs4G(boolean is4G) {
            this.is4G = is4G;
        }
    }

    /**
     * Receives the did together with the password and user read from the camera list entry.
     */
    public interface NeedStartP2PInfo{
        void onStart(String did,String pwd,String username);
    }
    /**
     * Gets no arguments; it runs after the init call and before the keep-active and awaken calls.
     */
    public interface NeedStartP2P{
        void onStart();
    }
}
