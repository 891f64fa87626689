/*
 * Polls a device at a fixed local address on a background thread for a JSON status and reports
 * once through a callback with a success flag, the MAC value, and either the TYPE value or the CS
 * code. startGet stops any earlier poller by clearing its run flag and starts a new one; stopGet
 * also clears the callback so the stopped poller stays silent. The CS code of each reply decides
 * the next step: "1" keeps polling, "2" ends with success, and any other code ends with failure.
 * Thrown exceptions count toward a separate limit.
 */
package com.mirobex.smartdevice.Utils;

import android.util.Log;

import com.mob.mobapm.instrumentation.MobInstrumented;
import com.mob.mobapm.proxy.URLConnectionInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class GetDeviceState {

    private static GetRunnable getRunnable;

    public static void startGet(MessageCallback callback) {
        if (getRunnable != null) {
            // Unlike stopGet, only the flag is cleared here, so the replaced poller keeps its
            // callback.
            getRunnable.isRun = false;
        }
        getRunnable = new GetRunnable(callback);

        new Thread(getRunnable).start();
    }

    public static void stopGet() {
        if (getRunnable != null) {
            getRunnable.isRun = false;
            getRunnable.callback = null;
        }

    }


    @MobInstrumented
    private static class GetRunnable implements Runnable {
        /**
         * errorCount counts exceptions from the network, JSON parsing or missing keys; getCount
         * counts replies whose code is "1".
         */
        private int errorCount;
        private volatile boolean isRun;
        private volatile MessageCallback callback;
        private int getCount;

        private GetRunnable(MessageCallback callback) {
            this.errorCount = 0;
            this.getCount = 0;
            this.isRun = true;
            this.callback = callback;
        }

        @Override
        public void run() {
            // These keep their values across iterations so the final report after the loop uses
            // the last parsed reply; they stay empty if no reply was ever parsed.
            String device_id = "";
            String device_type = "";
            String result = "";
            // The loop ends on the tenth error or when the flag is cleared. The flag is checked
            // only here, so a stop takes effect after the current request and its sleep.
            while (errorCount < 10 && isRun) {
                HttpURLConnection urlConnection = null;
                try {
                    URL url = new URL("http://192.168.4.1/getwifiinfo.html");

                    urlConnection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
                    urlConnection.setRequestMethod("GET");
                    // The 2000 ms connect and read timeouts make an unreachable device throw
                    // quickly, which raises errorCount.
                    urlConnection.setConnectTimeout(2000);
                    urlConnection.setReadTimeout(2000);

                    if (urlConnection.getResponseCode() == 200) {

                        InputStream in = urlConnection.getInputStream();
                        int len;
                        byte[] buf = new byte[4 * 1024];
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        try {
                            // Reads to the end of the stream, so a reply larger than one 4096-byte
                            // buffer is kept whole before it is parsed.
                            while ((len = in.read(buf)) != -1) {
                                bos.write(buf, 0, len);
                            }
                        } finally {
                            in.close();
                        }
                        String s = new String(bos.toByteArray(), "UTF-8");
                        JSONObject object = new JSONObject(s);

                        // getString throws if a key is missing, so the catch block counts it as an
                        // error rather than treating it as a result.
                        result = object.getString("CS");
                        device_id = object.getString("MAC");
                        device_type = object.getString("TYPE");

                        Log.d("SmartDevice", "device_id: " + device_id + " CS:" + result);

                        // On failure codes the CS code is passed in the type position instead of
                        // TYPE.
                        if ("0".equals(result)) {
                            if (callback != null) {
                                callback.message(false, device_id, result);
                            }
                            return;
                        } else if ("2".equals(result)) {
                            if (callback != null) {
                                callback.message(true, device_id, device_type);
                            }
                            return;
                        } else if (!"1".equals(result)) {
                            if (callback != null) {
                                callback.message(false, device_id, result);
                            }
                            return;
                        } else {
                            // The 121st "1" reply ends polling. With a 500 ms sleep after each
                            // reply, that is at least about a minute of waiting.
                            getCount++;
                            if (getCount > 120) {
                                if (callback != null) {
                                    callback.message(false, device_id, result);
                                }
                                return;
                            }
                        }
                    }

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    // Each exception is followed by a 2000 ms wait, so ten failures in a row take
                    // at least 20 seconds before the loop gives up.
                    Log.d("SmartDevice", "device_id: " + device_id + " CS:" + e.getLocalizedMessage());
                    e.printStackTrace();
                    errorCount++;

                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

            }
            // Reached on the error limit or a cleared flag. A last parsed code of "1" is reported
            // as success with TYPE; otherwise failure is reported with the last code, which is
            // empty if nothing was ever parsed.
            if ("1".equals(result)) {
                if (callback != null) {
                    callback.message(true, device_id, device_type);
                }
            } else if (callback != null) {
                callback.message(false, device_id, result);
            }
        }
    }


    public interface MessageCallback {
        void message(boolean configResult, String device_id, String type);
    }
}
