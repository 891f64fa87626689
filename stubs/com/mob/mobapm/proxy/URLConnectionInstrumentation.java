// Stand-in for MobSDK APM's com.mob.mobapm.proxy.URLConnectionInstrumentation (not served by any
// registry), which wraps each connection of the app to measure it. Here it measures nothing: it hands
// the connection back, opened anew through the app's HTTP setting (OkHttpHelper.local) when that
// sends its URL to another server.
package com.mob.mobapm.proxy;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import vstc.eye4zx.net.okhttp.OkHttpHelper;

public class URLConnectionInstrumentation {
    public static URLConnection openConnection(URLConnection connection) throws IOException {
        String url = connection.getURL().toString();
        String local = OkHttpHelper.local(url);
        return local.equals(url) ? connection : new URL(local).openConnection();
    }
}
