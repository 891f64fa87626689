/*
 * Sends low-power and DV-mode commands to one camera through NativeCaller.TransferMessage and
 * passes the camera's replies back to a registered LowPowerActionCall on the main thread. init
 * stores the device id, password and callback, tells the callback whether the cached support level
 * allows super low power, and only then asks the device for its state. Replies reach serviceCall
 * as CGI strings, which are parsed for lowPower, correctionType or DvModeSleepSwitch. The command
 * methods build their URLs from the stored did and pwd, so init or both setters must run first.
 * The one shared instance holds this state for the device that was set last.
 */
package vstc.eye4zx.utils;

import vstc.eye4zx.BaseApplication;

import vstc2.nativecaller.NativeCaller;

public class SuperLowPowerManager {

    public interface LowPowerActionCall {
        public void supportSuperLowpower(boolean isSupport); // 是否支持超省电模式

        public void superLowPowrAction(String lowPower, String correctionType); // 处于超省电状态

        public void dvModeChager(String mode); // DV 模式
    }

    private static class LowPowerHolder {
        private static SuperLowPowerManager lowPowerManager = new SuperLowPowerManager();
    }

    public static SuperLowPowerManager getInstance() {
        return SuperLowPowerManager.LowPowerHolder.lowPowerManager;
    }

    /**
     * Short alias that returns the same singleton as getInstance.
     */
    public static SuperLowPowerManager l() {
        return getInstance();
    }

    private LowPowerActionCall lowPowerActionCall;

    // 设置数据
    private String did;
    private String pwd;
    private String mDvMode = "";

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

    /**
     * 初始化
     *
     * @param did
     * @param pwd
     * @param call
     */
    public void init(String did, String pwd, LowPowerActionCall call) {
        // call must be non-null, because it is used a few lines below without a check.
        setDid(did);
        setPwd(pwd);
        setLowPowerActionCall(call);

        String mLow = MySharedPreferenceUtil.getSupportLowPower(BaseApplication.getContext(), did);
        boolean SSupportType = false;
        // Only the cached levels "3" and "4" count as support. "-1", "0" and any other value leave
        // it false, so "4" gives true and "2" gives false.
        if (!mLow.equals("-1") && !mLow.equals("0")) {
            if (mLow.equals("3") || mLow.equals("4")) {
                SSupportType = true;
            }
        }

        // The callback always hears the result, false included, before any request is sent.
        lowPowerActionCall.supportSuperLowpower(SSupportType);
        if (SSupportType) {
            // The two requests, command 1 and command 11, go out only for supported devices; their
            // replies come back through serviceCall.
            NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2106&command=1&&loginuse=admin&loginpas=" + pwd, 1);
            NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2106&command=11&&loginuse=admin&loginpas=" + pwd, 1);
        }
    }

    public void setLowPowerActionCall(SuperLowPowerManager.LowPowerActionCall lowPowerActionCall) {
        this.lowPowerActionCall = lowPowerActionCall;
    }

    public void serviceCall(final String cgi_str) {
        // Replies that arrive before a callback is registered are dropped.
        if (lowPowerActionCall == null) {
            return;
        }

        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {

                // lowPower is checked first, so a reply that holds both lowPower and
                // DvModeSleepSwitch only reaches superLowPowrAction. With no correctionType the
                // callback gets "-1". For example, "lowPower=30&correctionType=1" gives the two
                // values that spitValue extracts after each key.
                if (cgi_str.contains("lowPower")) {
                    String lowPower = MyStringUtils.spitValue(cgi_str, "lowPower=");
                    if (cgi_str.contains("correctionType")) {
                        String correctionType = MyStringUtils.spitValue(cgi_str, "correctionType=");
                        lowPowerActionCall.superLowPowrAction(lowPower, correctionType);
                    } else {
                        lowPowerActionCall.superLowPowrAction(lowPower, "-1");
                    }
                } else if (cgi_str.contains("DvModeSleepSwitch")) {

                    String DV = MyStringUtils.spitValue(cgi_str, "DvModeSleepSwitch=");
                    // Concatenating with "" turns a null DV into the string "null".
                    mDvMode = "" + DV;
                    lowPowerActionCall.dvModeChager(DV);
                }
            }
        });
    }

    /**
     * Dv
     */
    public void dvModeSupperLopower() {
        // The two DV methods differ only in DvModeSleepSwitch, 0 here and 1 in dvModeRecord.
        NativeCaller.TransferMessage(getDid(), "trans_cmd_string.cgi?cmd=2106&command=12&DvModeSleepSwitch=0&&loginuse=admin&loginpas=" + getPwd(), 1);
    }

    public void dvModeRecord() {
        NativeCaller.TransferMessage(getDid(), "trans_cmd_string.cgi?cmd=2106&command=12&DvModeSleepSwitch=1&&loginuse=admin&loginpas=" + getPwd(), 1);
    }

    /**
     * The lowPower methods differ only in the lowPower value, 0, 30 or 10000, and for the bpg
     * variants in correctionType, 0 or 1.
     */
    public void LowPowrClose() {
        NativeCaller.TransferMessage(getDid(), "trans_cmd_string.cgi?cmd=2106&command=2&lowPower=0&loginuse=admin&loginpas=" + getPwd(), 1);
    }

    public void LowPowrOpen() {
        NativeCaller.TransferMessage(getDid(), "trans_cmd_string.cgi?cmd=2106&command=2&lowPower=30&loginuse=admin&loginpas=" + getPwd(), 1);
    }

    public void superLowPowrOpen() {
        NativeCaller.TransferMessage(getDid(), "trans_cmd_string.cgi?cmd=2106&command=2&lowPower=10000&loginuse=admin&loginpas=" + getPwd(), 1);
    }

    public void bpgPirMotion() {
        NativeCaller.TransferMessage(getDid(), "trans_cmd_string.cgi?cmd=2106&command=2&lowPower=30&correctionType=0&loginuse=admin&loginpas=" + getPwd(), 1);
    }

    public void bpgPirHuman() {
        NativeCaller.TransferMessage(getDid(), "trans_cmd_string.cgi?cmd=2106&command=2&lowPower=30&correctionType=1&loginuse=admin&loginpas=" + getPwd(), 1);
    }

    public void bpgPirMotionSupperLow() {
        NativeCaller.TransferMessage(getDid(), "trans_cmd_string.cgi?cmd=2106&command=2&lowPower=10000&correctionType=0&loginuse=admin&loginpas=" + getPwd(), 1);
    }

    public void bpgPirHumanSupperLow() {
        NativeCaller.TransferMessage(getDid(), "trans_cmd_string.cgi?cmd=2106&command=2&lowPower=10000&correctionType=1&loginuse=admin&loginpas=" + getPwd(), 1);
    }

}
