// Stand-in for xUtils 2's com.lidroid.xutils.http.HttpHandler (not served by any registry): a request
// of the HttpUtils stand-in, running on its own thread.
package com.lidroid.xutils.http;

public class HttpHandler<T> extends Thread {
    public HttpHandler(Runnable request) {
        super(request, "xutils-http");
    }
}
