package cn.dralenex.cloudstorage.common;

/**
 * Hands on a result.
 */
public interface CommonCallback<T> {
    void call(T t);

    /** A callback for a request that may go unanswered: it is called with null then. */
    interface CancelerCallback<T> extends CommonCallback<T> {
    }
}
