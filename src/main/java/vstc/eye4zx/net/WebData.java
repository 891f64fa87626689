/*
 * Fetches JSON and text from the app's HTTP backend with blocking GET requests through Apache
 * HttpClient, and returns the response body as a String, usually null on failure. Most account
 * calls go through sendHttpMessge, which joins path segments onto a shared base URL, forces port
 * 808 and turns bodies whose errcode is 333 into null. The account helpers fix the segment order
 * and add the logged-in user's name or auth key from LoginData. The alarm-log methods build their
 * own URLs on a fixed host the same way, while update and specialDevices return any 200 body
 * without inspecting it. Each request opens a new DefaultHttpClient and shuts its connection
 * manager down in a finally block, so calls share no connection state; only the static error
 * callback is shared.
 */
package vstc.eye4zx.net;

import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.content.Custom;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utilss.ErrResultAllInterface;

/**
 * 网络请求类
 *
 */
public class WebData {
    /**
     * Held process-wide; each call to the setter replaces the previous callback.
     */
    public static ErrResultAllInterface errResultAllInterface;

    /**
     * Base URL read once when the class initializes; sendHttpMessge appends its segments to it.
     */
    private static final String ConnectionURLNew = ContentCommon.ConnectionURLNew;

    /**
     * 设置全局错误处理回调
     */
    public static void setErrResultAllInterface(ErrResultAllInterface errResultAllInterface) {
        WebData.errResultAllInterface = errResultAllInterface;
    }


    /**
     * 拼接路径参数后请求网络，IO 异常时返回 "-1"
     */
    public static String sendHttpMessge(String wev, String... array) {
        int count = array.length;
        // With no segments there is nothing to request, so null is returned before any URL is
        // built.
        if (count == 0)
            return null;
        StringBuffer params = new StringBuffer();
        // wev only labels the log lines, but an empty one still yields null; a null wev throws
        // NullPointerException here because length() is called on it.
        if (0 == wev.length())
            return null;
        String url = ConnectionURLNew;
        for (int i = 0; i < array.length; i++) {
            // Each segment gets its own leading slash, so segments ("alarminfo", "u") become
            // "/alarminfo/u"; segments are appended unchanged, so a slash inside one adds an extra
            // path level.
            params.append("/" + array[i]);
        }
        url += params.toString();

        HttpGet getMethod;

        HttpResponse response;
        URI uri;
        String strResult;
        HttpClient client = null;
        try {
            URL url00 = new URL(url);
            // String.split keeps the leading empty string but drops trailing ones, so a path
            // "/alarminfo/u" splits into 3 pieces for 2 segments and the else branch runs; when
            // the counts match, the full parsed path is kept, otherwise only the joined segments
            // are used and any path in the base URL is dropped.
            if (url00.getPath().split("/").length == count) {
                // The multi-argument URI constructor percent-quotes characters that are illegal in
                // a path or query, such as a space in a time segment, and the authority is rebuilt
                // as host plus ":808", replacing any port or user info in the base URL.
                uri = new URI(url00.getProtocol(), url00.getHost() + ":808", url00.getPath(), url00.getQuery(), null);
            } else {
                uri = new URI(url00.getProtocol(), url00.getHost() + ":808", params.toString(), url00.getQuery(), null);
            }


            LogTools.d("api old****", wev + " web request:" + uri);
            // The URI string is passed through OkHttpHelper.local before the GET is built.
            getMethod = new HttpGet(OkHttpHelper.local(uri.toString()));
            client = new DefaultHttpClient();
            response = client.execute(getMethod);
            // Any other status skips to the final return null, after the finally block has closed
            // the client.
            if (response.getStatusLine().getStatusCode() == 200) {
                strResult = EntityUtils.toString(response.getEntity());
                if (null == strResult)
                    return null;
                // A body that is not a JSON object throws JSONException, which is caught below and
                // ends in null.
                JSONObject jsonObject = new JSONObject(strResult);
                int ret = jsonObject.optInt("ret");
                int errcode = jsonObject.optInt("errcode");
                // Error code 333 is mapped to null, so callers see it the same way as a non-200
                // reply.
                if (errcode == 333) {

                    return null;
                }

                LogTools.LogWe(wev + " web result:" + strResult);
                return strResult;
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            LogTools.LogWe("ClientProtocolException");
        } catch (IOException e) {
            e.printStackTrace();
            LogTools.LogWe("IOException");
            // Only I/O failures give "-1": ClientProtocolException is a subclass of IOException
            // but is caught first and falls through to null, while a malformed URL
            // (MalformedURLException) does land here.
            return "-1";
        } catch (URISyntaxException e) {
            e.printStackTrace();
            LogTools.LogWe("URISyntaxException");
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // client is still null if the URL or URI step threw, hence the check; otherwise its
            // connections are released on every exit, including the returns inside try.
            if (client != null)
                client.getConnectionManager().shutdown();
        }

        return null;
    }


    /** Which client holds the account's session now (after a push said it was signed in elsewhere). */
    public static String unusualLoginInfo() {
        // Requests /unusuallogin/<logged-in user name>; the result is the raw body, or null or
        // "-1" as sendHttpMessge returns them.
        return sendHttpMessge("unusualLoginInfo", "unusuallogin", LoginData.LOGIN_SUCESS_USERNAME);
    }

    /** A page (1 the first) of the account's alarm log between two times, each entry's text under "informations". */
    public static String AlarmInfomation(String pageSize, String page, String startTime, String endTime, String userName) {
        // The path order is user, auth key, start, end, page size, page, so the times come before
        // the paging values even though the parameters list them after.
        return sendHttpMessge("AlarmInfomation", "alarminfo", userName, LoginData.LOGIN_SUCESS_AUTHKEY_NEW, startTime, endTime,
                pageSize, page);
    }

    /** The account's phone (type 1) or e-mail address (type 2); null when it can't be read. */
    public static String getUserInfoPhoneOrMail(int type) {
        // An I/O failure returns "-1", which is not a JSON object, so the parse below throws and
        // the method returns null.
        String result = sendHttpMessge("getUserinfo", "getUserinfo", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
        try {
            // Any type other than 1 reads "email"; optString with a null fallback gives null when
            // the key is absent.
            return result == null ? null : new JSONObject(result).optString(type == 1 ? "tel" : "email", null);
        } catch (JSONException e) {
            return null;
        }
    }


    /**
     * get pics to cloud
     *
     * @param timestamp
     * @param new_auth_key
     * @param devid
     * @param pics
     * @return
     */
    public static String newAlarmInfomation(
            String timestamp, String new_auth_key,
            String devid, String pics) {
        StringBuffer params = new StringBuffer();
        // The logged-in account's auth key is placed in the path ahead of the device id, so the
        // path carries both it and new_auth_key at the end.
        String url = "http://api.vendor.example:808/alarmlog/ordinary/" + LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        // Resulting path: /alarmlog/ordinary/<authkey>/<devid>/<pics>/<timestamp>/<new_auth_key>.
        params.append(url).append("/" + devid).append("/" + pics)
              .append("/" + timestamp).append("/" + new_auth_key);
        URL url00;
        // 取得默认的HttpClient
        HttpClient httpclient = new DefaultHttpClient();
        try {
            url00 = new URL(params.toString());

            // Rebuilding through the URI constructor quotes illegal path characters and restates
            // port 808.
            URI uri = new URI(url00.getProtocol(), url00.getHost()
                    + ":808", url00.getPath(), url00.getQuery(), null);
            HttpGet getMethod = new HttpGet(OkHttpHelper.local(uri.toString()));
            LogTools.LogWe("newAlarmInfomation:" + uri);

            // Sent as an ordinary request header named charset; UTF-8 is also passed to
            // EntityUtils below as the fallback charset for the body.
            getMethod.addHeader("charset", "UTF-8");
            // 响应模型
            HttpResponse response = httpclient.execute(getMethod);
            // 从状态行中获取状态码，判断响应是否成功
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 获得响应信息
                String strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
                if (null == strResult)
                    return null;
                JSONObject jsonObject = new JSONObject(strResult);
                int errcode = jsonObject.optInt("errcode");
                // 333 yields null like a failure; unlike sendHttpMessge, every exception here, I/O
                // included, also ends in null and never in "-1".
                if (errcode == 333) {

                    return null;
                }
                LogTools.LogWe(" web result:" + strResult);
                return strResult;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The client is created before try, so its connection manager is shut down on every
            // path.
            httpclient.getConnectionManager().shutdown();
        }
        return null;
    }


    /**
     * Fetches one stored alarm resource by id from /alarmlog/resources/<authkey>/<resourceId> and
     * returns the JSON body, or null on a non-200 status, unparsable JSON, error 333 or 334, or
     * any exception.
     */
    public static String getCloudResources(
            String resourceId) {
        StringBuffer params = new StringBuffer();
        String url = "http://api.vendor.example:808/alarmlog/resources/" + LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        params.append(url).append("/" + resourceId);
        URL url00;
        // 取得默认的HttpClient
        HttpClient httpclient = new DefaultHttpClient();
        try {
            url00 = new URL(params.toString());

            URI uri = new URI(url00.getProtocol(), url00.getHost()
                    + ":808", url00.getPath(), url00.getQuery(), null);
            HttpGet getMethod = new HttpGet(OkHttpHelper.local(uri.toString()));
            LogTools.LogWe("newAlarmInfomation:" + uri);
            Log.e("newAlarmInfomation:", uri + "");

            getMethod.addHeader("charset", "UTF-8");
            // 响应模型
            HttpResponse response = httpclient.execute(getMethod);
            // 从状态行中获取状态码，判断响应是否成功
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 获得响应信息
                String strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
                if (null == strResult)
                    return null;
                JSONObject jsonObject = new JSONObject(strResult);
                int errcode = jsonObject.optInt("errcode");
                // Besides 333, error 334 is logged as a bad file id and also mapped to null.
                if (errcode == 333) {

                    return null;
                } else if (errcode == 334) {
                    Log.e("WebData:", "fileid错误");
                    return null;
                }
                LogTools.LogWe(" web result:" + strResult);
                return strResult;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return null;
    }


    /**
     * APK 更新
     */
    public static String update(String api) {

        HttpGet getMethod = null;
        HttpResponse response = null;
        StringBuffer params = new StringBuffer();
        String url = api;
        params.append(url);
        URL url00;
        HttpClient client = new DefaultHttpClient();
        try {
            url00 = new URL(params.toString());

            // The authority becomes host plus ":80", replacing any port given in api.
            URI uri = new URI(url00.getProtocol(), url00.getHost()
                    + ":80", url00.getPath(), url00.getQuery(), null);
            getMethod = new HttpGet(OkHttpHelper.local(uri.toString()));
            response = client.execute(getMethod);
            // 从状态行中获取状态码，判断响应是否成功
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 获得响应信息
                String strResult = EntityUtils.toString(response.getEntity(), "utf-8");

                // The body is returned on 200 without any JSON or errcode check; other statuses
                // and the three caught exception types give null.
                return strResult;
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }

        return null;
    }


    /**
     * 特殊设备详情
     *
     * @return
     */
    public static String specialDevices() {

        HttpGet getMethod = null;
        HttpResponse response = null;
        String strResult;
        String url = Custom.DeveceDetails;

        URL url00;
        HttpClient client = new DefaultHttpClient();
        try {
            url00 = new URL(url);

            // Only the host is used as authority, so a port in Custom.DeveceDetails is not kept
            // and the scheme's default port applies.
            URI uri = new URI(url00.getProtocol(), "" + url00.getHost(), url00.getPath(), url00.getQuery(), null);
            getMethod = new HttpGet(OkHttpHelper.local(uri.toString()));
            response = client.execute(getMethod);

            // 从状态行中获取状态码，判断响应是否成功
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 获得响应信息
                strResult = EntityUtils.toString(response.getEntity(), "utf-8");
                LogTools.LogWe("web UpdateCameraInfo result:" + strResult);
                Log.e("webresult:", "**************" + strResult);

                // As in update, a 200 body is returned unchecked; non-200 statuses and caught
                // exceptions fall through to null.
                return strResult;
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }

        return null;
    }


}
