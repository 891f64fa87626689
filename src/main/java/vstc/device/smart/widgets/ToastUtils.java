package vstc.device.smart.widgets;

/** The app's toasts, vstc.eye4zx.utils.ToastUtils, under the name the smart screens use. */
public class ToastUtils extends vstc.eye4zx.utils.ToastUtils {
}
