/*
 * Single-method listener that is notified with one value of type T.
 */
package vstc.eye4zx.rx;

public interface RxOnFinishListenner<T> {
    void onFinish(T t);
}
