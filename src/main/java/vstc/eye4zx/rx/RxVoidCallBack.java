package vstc.eye4zx.rx;

/**
 * Callback with one method that takes no arguments and returns nothing.
 */
public interface RxVoidCallBack {
    void callback();
}
