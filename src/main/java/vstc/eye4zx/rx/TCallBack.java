package vstc.eye4zx.rx;

/**
 * Generic callback that takes two values of the independent types T and K.
 */
public interface TCallBack<T,K> {
    void call(T t, K k);
}
