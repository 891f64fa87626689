/*
 * Each public method forwards to call with a method name of the host class, and that name is not
 * always the same as its own: getAppversion asks for getAppversionForSmart, backForConfig for
 * backForSmartConfig, and getShareCodeBitmap for getShareBitmap.
 */
package vstc.device.smart.remote;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * RemoteBp's way to the host app when no RemoteCallBack is registered: the class named by
 * RemoteBp.REFLECTION_CALSS, made and called by reflection. Each call gives null (or does
 * nothing) when that class or method cannot be had.
 */
public class ReflectionBp {

    private static Object call(String method, Class<?>[] types, Object... args) {
        try {
            // The class is looked up again and a new instance made on every call, so the host
            // class needs a public no-argument constructor and no instance state carries over
            // between calls.
            Class<?> c = Class.forName(RemoteBp.REFLECTION_CALSS);
            return c.getMethod(method, types).invoke(c.newInstance(), args);
        } catch (Exception e) {
            // Any failure ends here as null, whether it is a missing class or method or an
            // exception thrown inside the host method.
            return null;
        }
    }

    private static String string(String method) {
        return (String) call(method, new Class<?>[0]);
    }

    public static String getAppversion() {
        return string("getAppversionForSmart");
    }

    public static String getToken() {
        return string("getTokenForSmart");
    }

    public static String getUserid() {
        return string("getUserIdForSmart");
    }

    public static String getUserName() {
        return string("getUserNameForSmart");
    }

    public static String getUserPwd() {
        return string("getUserPwdForSmart");
    }

    public static void saveSmartInsertTime(String uid, String time) {
        call("saveSmartInsertTime", new Class<?>[]{String.class, String.class}, uid, time);
    }

    public static void backForConfig(Context context) {
        call("backForSmartConfig", new Class<?>[]{Context.class}, context);
    }

    public static void delSmartDb(String uid) {
        call("delSmartDb", new Class<?>[]{String.class}, uid);
    }

    public static void delMsgInfo(String uid) {
        call("delMsgInfo", new Class<?>[]{String.class}, uid);
    }

    public static Bitmap getShareCodeBitmap(String uid, int size) {
        // The parameter type is int.class, not Integer, so the host method must take a primitive
        // int; invoke unboxes the boxed size.
        return (Bitmap) call("getShareBitmap", new Class<?>[]{String.class, int.class}, uid, size);
    }

    public static void NativeCallerTransferMessage(String uid, String command, int state) {
        call("NativeCallerTransferMessage", new Class<?>[]{String.class, String.class, int.class}, uid, command, state);
    }
}
