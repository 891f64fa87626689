/*
 * Sends a Wi-Fi network name and password to a device at a fixed local address with an HTTP GET on
 * a background thread, retrying until the device answers 200 or the attempts run out. startConfig
 * cancels any earlier attempt by clearing its run flag and callback, then starts a new worker;
 * stopConfig does the same cancelling without starting one. Each worker reports through its
 * callback at most once, with success and the reply text or with failure.
 */
package com.mirobex.smartdevice.Utils;

import com.mob.mobapm.instrumentation.MobInstrumented;
import com.mob.mobapm.proxy.URLConnectionInstrumentation;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ConfigDeviceWIFI {
    /**
     * Holds only the most recent worker, so an older worker can be cancelled only before this
     * reference is overwritten.
     */
    private static ConfigRunnable configRunnable;

    public static void startConfig(String ssid, String password, MessageCallback callback) {
        if (configRunnable != null) {
            // Clearing the callback as well as the flag stops a worker that is mid-request from
            // reporting to the new caller once that request ends.
            configRunnable.isRun = false;
            configRunnable.callback = null;
        }
        configRunnable = new ConfigRunnable(ssid, password, callback);

        new Thread(configRunnable).start();
    }

    public static void stopConfig() {
        if (configRunnable != null) {
            configRunnable.isRun = false;
            configRunnable.callback = null;
        }

    }


    @MobInstrumented
    private static class ConfigRunnable implements Runnable {
        private int count;
        private String ssid;
        private String password;
        /**
         * Both flags are volatile so writes made by startConfig or stopConfig on the caller's
         * thread are seen by the worker between attempts.
         */
        private volatile boolean isRun;
        private volatile MessageCallback callback;

        private ConfigRunnable(String ssid, String password, MessageCallback callback) {
            this.count = 0;
            this.ssid = ssid;
            this.password = password;
            this.isRun = true;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Allows at most 5 attempts, with count going from 0 to 4 and a 2000 ms wait after
            // each failure. The flag is checked only here, so a cancelled worker still finishes
            // its current request.
            while (count < 5 && isRun) {
                HttpURLConnection urlConnection = null;
                try {
                    // URL-encoding keeps spaces, '&' or '=' in the name or password from breaking
                    // the query string.
                    URL url = new URL("http://192.168.4.1/conwifi.html?ssid=" + URLEncoder.encode(ssid, "UTF-8")
                            + "&pwd=" + URLEncoder.encode(password, "UTF-8"));
                    urlConnection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setConnectTimeout(5000);

                    if (urlConnection.getResponseCode() == 200) {
                        InputStream in = urlConnection.getInputStream();
                        int len;
                        byte[] buf = new byte[4 * 1024];
                        try {
                            // Only one read is made, so the success text holds at most the first
                            // chunk returned, up to 4096 bytes.
                            len = in.read(buf);
                        } finally {
                            in.close();
                        }
                        String s = len > 0 ? new String(buf, 0, len, "UTF-8") : "";
                        // Copying to a local means a concurrent stopConfig nulling the field
                        // between the check and the call cannot cause a NullPointerException.
                        MessageCallback cb = callback;
                        if (cb != null) {
                            cb.message(true, "配置成功:" + s);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

                count++;

                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Reached when attempts run out or the worker was cancelled. After cancelling, the
            // callback is null and nothing is reported.
            MessageCallback cb = callback;
            if (cb != null) {
                cb.message(false, "无法配置设备WIFI,添加失败");
            }
        }
    }

    public interface MessageCallback {
        void message(boolean success, String msg);
    }

}
