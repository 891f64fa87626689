/*
 * Holds the fields of an update announcement, filled through its setters, and downloads the
 * package: downLoad streams the given URL, through OkHttpHelper.local, into Eye4_<version>.apk
 * under the app's external files dir on a new thread. The volatile isDowning flag, read by
 * getisDowning, is true from the call until the thread ends. Set version before downLoad, since
 * the file name is built from it both when the file is opened and when a failed file is deleted.
 */
package vstc.eye4zx.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.utils.LogTools;

/**
 * A new app version announced by push (message type 1000), and its download.
 */
public class PushFileMessage {
    private final Context context;
    private String version, date, type, download, hash, ms_cn, ms_en;
    private volatile boolean isDowning;

    public PushFileMessage(Context context) {
        // The application context outlives any screen, so the object and its thread keep no
        // activity.
        this.context = context.getApplicationContext();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A connected network of another type, such as mobile data, gives false, as does no
        // network at all.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found gives an empty name rather than an exception.
            return "";
        }
    }

    /** The file that the new version is downloaded to. */
    private File getFile() {
        return new File(context.getExternalFilesDir(null), "Eye4_" + version + ".apk");
    }

    /** Downloads the new version in the background, once at a time. */
    public void downLoad(final String url) {
        if (isDowning) {
            return;
        }
        isDowning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    connection = (HttpURLConnection) new URL(OkHttpHelper.local(url)).openConnection();
                    in = connection.getInputStream();
                    out = new FileOutputStream(getFile());
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the stream, which ends the loop; each pass
                    // writes only the n bytes read.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    // Closing inside the try lets a failed final write land in the catch, which
                    // removes the file.
                    out.close();
                    in.close();
                } catch (Exception e) {
                    LogTools.e("push update download failed: " + e);
                    // Removes the partial file, so no incomplete package stays under that name.
                    getFile().delete();
                } finally {
                    closeQuietly(out);
                    closeQuietly(in);
                    if (connection != null) {
                        connection.disconnect();
                    }
                    // Cleared in finally, so a new downLoad can start after success or failure.
                    isDowning = false;
                }
            }
        }).start();
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    public boolean getisDowning() {
        return isDowning;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setMs_cn(String ms_cn) {
        this.ms_cn = ms_cn;
    }

    public void setMs_en(String ms_en) {
        this.ms_en = ms_en;
    }
}
