package vstc.eye4zx.net.okhttp;

import okhttp3.Request;

/**
 * Result of {@link OkHttpHelper#runPost(String, String, BaseCallback)}: the status code and body
 * of any answer, or the failure when none came. Called on the main thread.
 */
public abstract class BaseCallback {
    public abstract void onFailure(Request request, Exception e);

    public abstract void onResponse(int code, String json);
}
