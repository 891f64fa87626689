// Stand-in for MobSDK's SMS verification-code SDK (cn.smssdk, no registry serves it): no SMS service here.
package cn.smssdk;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
}
