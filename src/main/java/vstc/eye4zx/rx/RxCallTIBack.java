/*
 * Success gives a value and a code, and failure gives a code and messages.
 */
package vstc.eye4zx.rx;

public interface RxCallTIBack<T> {
    void onSuccess(T t, int code);
    void onFailed(int code, String[] err);
}
