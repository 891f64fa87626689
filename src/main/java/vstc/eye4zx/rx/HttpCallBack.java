/*
 * Callback pair that receives a JsonBean on success or on error.
 */
package vstc.eye4zx.rx;

public interface HttpCallBack {
    void onFinish(JsonBean jsb);
    void onError(JsonBean jsb);
}
