/*
 * Callback that gets a list on success, or a cateId and message on failure.
 */
package vstc.eye4zx.rx;

import java.util.List;

public interface RxListCallBack<T> {
    void onSuccess(List<T> list);
    void onFailed(int cateId, String err);
}
