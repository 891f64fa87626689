package vstc.device.smart.utils.okhttp;

/**
 * The smart-device side's name for the app's one JSONUtils.
 */
public class JSONUtils extends vstc.eye4zx.widgets.recordsliderview.utils.JSONUtils {
}
