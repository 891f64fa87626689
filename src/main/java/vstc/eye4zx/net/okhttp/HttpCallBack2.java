package vstc.eye4zx.net.okhttp;

/**
 * Result of {@link OkHttpHelper#get(String, HttpCallBack2)}: the body of a 200 answer, or an error.
 */
public interface HttpCallBack2 {
    void onSuccess(String results);

    void onError();
}
