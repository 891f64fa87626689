package vstc.eye4zx.utilss;

/** The app's object.p2pipcam.utils.NetWorkUtil, under the name the home screen imports. */
public class NetWorkUtil extends object.p2pipcam.utils.NetWorkUtil {
}
