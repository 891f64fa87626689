/*
 * Result callback that gets a value on success, or a code and message on failure.
 */
package vstc.eye4zx.rx;

public interface RxCallBack<T> {
    void onSuccess(T t);
    void onFailed(int code, String err);
}
