package vstc.eye4zx.utilss;

/**
 * The Wi-Fi change receiver of object.p2pipcam.utils, with whether the phone has a usable network
 * (not a camera's own hotspot), as the home screen last found.
 */
public class NetWorkChangeBroadcastReceiver extends object.p2pipcam.utils.NetWorkChangeBroadcastReceiver {
    private static boolean netAble = true;

    public static void setNetAble(boolean able) {
        netAble = able;
    }
}
