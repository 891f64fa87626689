package vstc.eye4zx.net.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;

/**
 * The app's HTTP calls, on okhttp3; posts carry a JSON body. Asked on the main thread, a request
 * runs on a worker thread; asked on any other thread, it runs there. Either way its callback comes
 * back to the main thread once the answer is in (see {@link #run}).
 *
 * <p>It holds the one setting that sends the app's requests to another server: the system property
 * {@link #SERVER}, a base URL such as {@code http://127.0.0.1:8080}. When it is set, every request
 * goes there with its path and query, in place of the host that the code names (see {@link #local}).
 */
public class OkHttpHelper {
    /** The setting: the base URL of the server that answers every request of the app. */
    public static final String SERVER = "eye4.server";
    /** Code handed to {@link HttpCallBack#onError} when no answer came. */
    public static final int NO_ANSWER = 20000;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpHelper ins;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

    public static synchronized OkHttpHelper L() {
        if (ins == null) {
            ins = new OkHttpHelper();
        }
        return ins;
    }

    public static OkHttpHelper getInstance() {
        return L();
    }

    /**
     * The address that a request to {@code url} goes to: under the setting, the setting's server
     * with the url's path and query; unchanged when the setting is empty, for this machine's own
     * addresses, and for what is no http(s) URL. A device asked by its IP address (a camera's web
     * server) is named in the query field asked_host, so that the server answers as that device.
     */
    public static String local(String url) {
        String server = System.getProperty(SERVER);
        HttpUrl u = server == null || server.isEmpty() || url == null ? null : HttpUrl.parse(url);
        if (u == null || u.host().equals("127.0.0.1") || u.host().equals("localhost")) {
            return url;
        }
        String query = u.encodedQuery();
        if (u.host().matches("[0-9.]+")) {
            query = (query == null ? "" : query + "&") + "asked_host=" + u.host();
        }
        return server + u.encodedPath() + (query == null ? "" : "?" + query);
    }

    /** The host that a lookup of {@code host} goes to: under the setting, the setting's server's host. */
    public static String localHost(String host) {
        HttpUrl u = HttpUrl.parse(local("http://" + host));
        return u == null ? host : u.host();
    }

    public void runPost(String url, String json, BaseCallback callback) {
        run(url, json == null ? "" : json, callback);
    }

    public void runPost(String url, String json, HttpCallBack callBack) {
        run(url, json == null ? "" : json, callBack);
    }

    public void runGet(String url, HttpCallBack callBack) {
        run(url, null, callBack);
    }

    public void get(String url, final HttpCallBack2 callBack) {
        run(url, null, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                callBack.onError();
            }

            @Override
            public void onResponse(int code, String json) {
                if (code == 200) {
                    callBack.onSuccess(json);
                } else {
                    callBack.onError();
                }
            }
        });
    }

    /** Successful (2xx) answers go to onFinish, others to onError, a missing one as {@link #NO_ANSWER}. */
    private void run(String url, String json, final HttpCallBack callBack) {
        run(url, json, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                callBack.onError(new JsonBean(NO_ANSWER, ""));
            }

            @Override
            public void onResponse(int code, String json) {
                if (code >= 200 && code < 300) {
                    callBack.onFinish(new JsonBean(code, json));
                } else {
                    callBack.onError(new JsonBean(code, json));
                }
            }
        });
    }

    /**
     * A GET when json is null, else a POST of it. Asked on the main thread, it runs on a worker;
     * asked elsewhere, it runs there. The callback comes back to the main thread afterwards, as the
     * screens expect.
     */
    private void run(final String url, final String json, final BaseCallback callback) {
        BaseCallback onMain = new BaseCallback() {
            final Handler main = new Handler(Looper.getMainLooper());

            @Override
            public void onFailure(Request request, Exception e) {
                main.post(() -> callback.onFailure(request, e));
            }

            @Override
            public void onResponse(int code, String body) {
                main.post(() -> callback.onResponse(code, body));
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(() -> ask(url, json, onMain)).start();
        } else {
            ask(url, json, onMain);
        }
    }

    /** Makes the request on this thread and hands the answer to callback here. */
    private void ask(String url, String json, BaseCallback callback) {
        Request request = null;
        int code;
        String body;
        try {
            Request.Builder builder = new Request.Builder().url(local(url));
            request = (json == null ? builder : builder.post(RequestBody.create(JSON, json))).build();
            Response response = client.newCall(request).execute();
            try {
                code = response.code();
                body = response.body().string();
            } finally {
                response.close();
            }
        } catch (Exception e) {
            callback.onFailure(request, e);
            return;
        }
        callback.onResponse(code, body);
    }
}
