/*
 * Single-method listener that receives one object of type T.
 */
package vstc.eye4zx.rx;

public interface RxClickListenner<T> {
    void onFinish(T obj);
}
