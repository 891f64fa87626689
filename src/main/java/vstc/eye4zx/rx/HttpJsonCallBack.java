/*
 * Callback that receives raw response text and a JsIns, and whose onFinish may throw.
 */
package vstc.eye4zx.rx;

public interface HttpJsonCallBack {
    void onFinish(String data,JsIns ins) throws Exception;
    void onError(JsonBean jsb);
}
