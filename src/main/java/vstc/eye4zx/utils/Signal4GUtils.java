/*
 * Asks a remote service for a 4G card's flow figures and caches the answer per device id in
 * MySharedPreferenceUtil. Separately, it sends a command string to a device through NativeCaller.
 * get posts the request with OkHttpHelper and returns before any reply arrives. The callback then
 * parses the JSON and saves flow, number, operator and card state under did. The two reply formats
 * are told apart by their keys.
 */
package vstc.eye4zx.utils;

import android.content.Context;
import android.net.Uri;

import java.util.Timer;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;

import vstc2.nativecaller.NativeCaller;

/**
 * 手机流量检测
 */

public class Signal4GUtils {

    /**
     * Always returns null, so callers get results only by reading the saved preferences after the
     * callback has run. Failures and status codes other than 200 and 404 leave the stored values
     * unchanged.
     */
    public Timer get(final String did, final String authkey, final String msisdn) {
        // Taken once, before the request, so the callback that runs later has a Context for the
        // preference writes.
        final Context mContext = BaseApplication.getContext();
        // Combines the stored login auth key with the card's authkey and msisdn into the POST
        // body.
        String param = ParamsForm.get4gDeviceFlow(LoginData.LOGIN_SUCESS_AUTHKEY_NEW,authkey, msisdn);
        OkHttpHelper.L().runPost("https://payment.camera-vendor.example/G4/v1/card/show", param, new BaseCallback() {
            @Override
            public void onResponse(int code, String response) {
                LogTools.debug("common", "###4G### onResponse code:" + code + ", json:" + response);
                switch (code) {
                    case 200:
                        try {
                            JSONObject object = new JSONObject(response);
                            // lPFlow is checked first, so a reply that carries both lPFlow and
                            // platformId I001 is read in this format.
                            if(object.has("lPFlow")) {
                                LogTools.debug("common", "4G 剩余流量是" + did + ", flow4g=" + object.getInt("lPFlow"));
                                // The saves run in order. If a later key is missing, getString or
                                // getInt throws, so the values saved before it stay and the rest
                                // are skipped.
                                MySharedPreferenceUtil.saveMobileFlow(mContext, did, object.getInt("lPFlow"));
                                MySharedPreferenceUtil.saveMobilecNo(mContext, did, object.getString("msisdn"));
                                // The operator text is stored as the int from
                                // AppUtils.get4GOperatorStringToInt, not as the raw string.
                                MySharedPreferenceUtil.saveMobileOperator(mContext, did, AppUtils.get4GOperatorStringToInt(object.getString("operator")));
                                MySharedPreferenceUtil.saveMobileCstate(mContext, did, object.getString("cState"));
                              //兼容另一平台(I001)的返回格式
                            }else if(object.has("platformId") && object.getString("platformId").equals("I001")){
                                LogTools.debug("common", "4G 剩余流量是" + did + ", flow4g=" + object.getInt("leftFlow"));
                                // This format names the value leftFlow instead of lPFlow.
                                MySharedPreferenceUtil.saveMobileFlow(mContext, did, object.getInt("leftFlow"));
                                MySharedPreferenceUtil.saveMobilecNo(mContext, did, object.getString("msisdn"));
                                MySharedPreferenceUtil.saveMobileOperator(mContext, did, AppUtils.get4GOperatorStringToInt(object.getString("operator")));

                                if(object.has("code")) {
                                    // Codes 13 and 3 map to one fixed state text, and any other
                                    // code is stored as its string form. Without a code key the
                                    // state is not written at all.
                                    if (object.getInt("code") == 13 || object.getInt("code") == 3) {
                                        MySharedPreferenceUtil.saveMobileCstate(mContext, did, "达量断网");
                                    } else {
                                        MySharedPreferenceUtil.saveMobileCstate(mContext, did, object.getString("code"));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 404:
                        // -2 marks a card the service did not find, so readers can tell it apart
                        // from a real flow value.
                        MySharedPreferenceUtil.saveMobileFlow(mContext, did, -2);//未查询到信息
                        break;
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }
        });

        return null;
    }

    /**
     * loginpas and pwd carry the same password through Uri.encode, so characters such as & or =
     * are percent-encoded and cannot split the query; "a&b" becomes "a%26b".
     */
    public static void sendCgi(String did, String pwd) {
        LogTools.print("sendCgi   ....did:"+did);
        String cmd = "trans_cmd_string.cgi?cmd=2138&command=0&loginuse=admin&loginpas=" + Uri.encode(pwd) +
                "&user=admin&pwd=" + Uri.encode(pwd);
        // Sends the finished command string for did, with the fixed argument 1.
        NativeCaller.TransferMessage(did, cmd, 1);
    }
}
