package vstc.eye4zx.utilss;

/** The app's object.p2pipcam.utils.MIUIUtils, under the name the live view imports. */
public class MIUIUtils extends object.p2pipcam.utils.MIUIUtils {
}
