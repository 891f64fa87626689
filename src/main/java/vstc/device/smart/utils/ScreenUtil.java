package vstc.device.smart.utils;

/** The app's vstc.eye4zx.utils.ScreenUtils, under the name the smart screens import. */
public class ScreenUtil extends vstc.eye4zx.utils.ScreenUtils {
}
