/*
 * Counts wrong-password errors per low-power camera and reports when a camera has gone past eight
 * of them, so that further error popups can be suppressed.
 */
package vstc.eye4zx.utils;

import java.util.HashMap;

// 错误密码8次后锁定摄像头，后续的报错不弹窗
public class WrongPswInterceptUtil {

    /**
     * Static, so shared by all instances; in this class a uid's count only ever rises.
     */
    private static HashMap<String, Integer> interceptUid = new HashMap<String, Integer>();
    /**
     * 本地的8次后锁定，往后的一律忽略不弹窗
     */
    public boolean is8timeIntercep(String uid, int cmd, long errCode) {
        // 只有低电模式的才有8次弹窗锁定的
        if (!LowPowerUtils.isLowPower(uid)) {
            return false;
        }

        if (wrongPswType(cmd, errCode)) {
            Integer count = interceptUid.get(uid);
            count = count == null ? 1 : count + 1;
            interceptUid.put(uid, count);
            // Example: matching errors one through eight give counts 1 to 8 and return false; the
            // ninth gives 9 and returns true, as does every later one.
            return count > 8;
        }
        return false;
    }

    /**
     * 错误密码的所有类型
     */
    private boolean wrongPswType(int cmd, long errCode) {
        return (cmd == 0 && errCode == 8)
                || (cmd == 7 && errCode == 8)
                || (cmd == 0 && errCode == 9)
                || (cmd == 5 && errCode == -2)
                || (cmd == 5 && errCode == -4)
                || (cmd == 5 && errCode == -3);
    }


    public static WrongPswInterceptUtil l() {
        return WrongPswInterceptHolder.util;
    }

    private static class WrongPswInterceptHolder {
        private static WrongPswInterceptUtil util = new WrongPswInterceptUtil();
    }
}
