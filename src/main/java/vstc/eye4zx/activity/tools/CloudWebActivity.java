/*
 * Hosts a web-based cloud-storage purchase page in a WebView and turns requests from that page
 * into native actions. onCreate runs initView, initData, internationalInit and setListenner in
 * that order; initData reads the intent extras, builds the page address and calls initWeb to
 * configure and load the WebView. The page calls back through a JsInterface whose listeners open
 * other screens, send an activation command to the camera through NativeCaller, or start
 * CloudStoragePayActivity for a result. A successful payment result reloads the page by rerunning
 * initData. The activation retry count is kept in a field that all callbacks share.
 */
package vstc.eye4zx.activity.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.common.util.LanguageUtil;
import com.google.gson.Gson;
import com.mob.mobapm.proxy.URLConnectionInstrumentation;
import com.pay.library.bean.JsPayParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.activity.CloudStorageActivity;
import vstc.eye4zx.activity.CloudStoragePayActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.mk.data.MqttPushInfo;
import vstc.eye4zx.mk.data.source.Injection;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.rx.RxCallBack;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.PackUtils;
import vstc.eye4zx.utils.PayUtils;
import vstc.eye4zx.utils.StatusUtils;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utils.pay.GoogleCheckUtils;
import vstc.eye4zx.utils.pay.GooglePay;
import vstc.eye4zx.widgets.BuyCloudDialog;
import vstc.eye4zx.widgets.recordsliderview.utils.DialogUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.JSONUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.tools.JsInterface;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

import vstc2.nativecaller.NativeCaller;

public class CloudWebActivity extends FragmentActivity{

    private WebView mWebView;
    private String links;
    /**
     * Static, and also copied into PayUtils.USERID in initData, so it holds the value from the
     * most recently initialised instance.
     */
    public static String userid;
    private ProgressDialog dismissCustomDialog;
    private TextView tv_title;
    private Context mContext;
    private String lan = "";
    /**
     * Counts failed activation replies; the failure callback in lauchDevice resends only while
     * this is below 3, and nothing in this class resets it, so reloads do not restore the retries.
     */
    private int activateDeviceTime = 0;
    /**
     * Intent extra key; when the extra is true, onDestroy sets RESULT_OK and skips the video
     * restart broadcast.
     */
    public static String FORM_MSG_CENTER = "THIS_TIME_IS_FORM_MSG_CENTER";

    /**
     * Both flags are sent to the page as the ALI and WX query parameters of links.
     */
    private int ALI = 0;//是否安装支付宝 0没有安装 1安装
    private int WX = 0;//是否安装微信 0没有安装 1安装

    private ViewGroup mViewParent;
    /**
     * Defaults to true when the "web" extra is missing; only false, together with isFromMsgCenter
     * false, sends the restart broadcast in onDestroy.
     */
    private boolean isFromWeb = true;
    private String uid;

    public boolean isFromMsgCenter = false;//是否来自消息中心
    private String pwd;

    private BuyCloudDialog mBuyCloudDialog;

    /**
     * Marks results from the store flow started in toGooglePay, as distinct from
     * TOPAY_REQUEST_CODE in onActivityResult.
     */
    static final int GG_REQUEST = 0x1002;

    private String googleToken;


    private String[] skuList = {"7_qiniu_na0_1",
            "30_qiniu_as0_6",
            "7_qiniu_as0_6",
            "30_qiniu_as0_1",
            "7_qiniu_as0_1",
            "7_qiniu_as0",
            "7_qiniu_na0",
            "30_qiniu_as0_12",
            "30_qiniu_na0_12",
            "7_qiniu_as0_12",
            "7_qiniu_na0_12"};

    /**
     * Marks results from the order that the JsInterface string listener starts.
     */
    private static int TOPAY_REQUEST_CODE = 0x1111;
    private String authkey;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogTools.print("--------------onCreate");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_cloud_web);
        // initView must come first: initData calls initWeb, which uses mWebView and tv_title, and
        // internationalInit uses mContext, all of which are set in initView.
        initView();
        initData();
        internationalInit();
        setListenner();
    }

    public void initView() {
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.Yellow);
        LogTools.print("---------initView");
        mContext = this;
        mWebView = (WebView) findViewById(R.id.webView1);
        tv_title = (TextView) findViewById(com.pay.library.R.id.tv_title);
    }

    public void initData(){
        LogTools.print("--------------------------initData");
        // This loading dialog is dismissed by hideDialog in onPageFinished or onDestroy; each
        // reload through reloadH5 shows a new one and replaces this reference.
        dismissCustomDialog = DialogUtils.showCustomDialog(this, "");
        userid = getIntent().getStringExtra("userid");
        PayUtils.USERID = userid;
        authkey = getIntent().getStringExtra("authkey");
        isFromMsgCenter = getIntent().getBooleanExtra(CloudWebActivity.FORM_MSG_CENTER, false);
        isFromWeb = getIntent().getBooleanExtra("web",true);
        uid = getIntent().getStringExtra("uid");
        pwd = getIntent().getStringExtra("pwd");
        lan = LanguageUtil.getCurrent();
        if(PackUtils.checkPackage2(this, PackUtils.ALI) || PackUtils.checkPackage2(this, PackUtils.ALI2)){
            ALI = 1;
        }
        if(PackUtils.isWeixinAvilible(this,false)){
            WX = 1;
        }
        // finish() does not return from this method, so the steps below still run before the
        // activity closes.
        if(userid == null || authkey == null){
            finish();
        }
        // If a push task flags this camera, prepare a purchase prompt with its name and expiry
        // time; onPageFinished shows it, and any choice in it closes it.
        if(Injection.provideTasksManager().getMqttPushTaskNotify(uid))
        {
            MqttPushInfo mqttPushInfo = Injection.provideTasksManager().getMqttPushTask(uid);
            mBuyCloudDialog = new BuyCloudDialog(this, LocalCameraData.getCameraName(uid), mqttPushInfo.getExpirationTime());
            mBuyCloudDialog.setOnSelectListenner(new BuyCloudDialog.onSelectListennner() {
                @Override
                public void onFinsh(int type) {
                    if(mBuyCloudDialog != null){
                        mBuyCloudDialog.cancelDialog();
                    }
                }
            });
        }
        // For example, userid u1, uid c1, ALI 1 and WX 0 give a query of
        // ?userid=u1&uid=c1&authkey=<key>&ALI=1&WX=0; initWeb adds &oemid=OEM before loading.
        links = "https://payment.vendor.example/html5" + "?userid=" + userid + "&uid=" + uid + "&authkey=" + authkey + "&ALI=" +ALI + "&WX=" + WX;
        initWeb();
    }

    /**
     * Requests links with GET on a single background thread, then calls onSuccess for HTTP 200 and
     * onFailed for other codes, on that worker thread. On any exception it only prints the stack
     * trace, so the callback gets neither call.
     */
    private void check(final RxCallBack<String> callBack) {
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                BufferedReader reader = null;
                try {
                    URL url = new URL(links);
                    urlConnection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setRequestProperty("accept-language",LanguageUtil.getCurrent());
                    urlConnection.setConnectTimeout(8000);
                    urlConnection.setReadTimeout(8000);
                    InputStream in = urlConnection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(in));
                    // The body is read to the end and thrown away; only the status code decides
                    // the result.
                    while (reader.readLine() != null){
                    }
                    if (urlConnection.getResponseCode() == 200) {
                        callBack.onSuccess("");
                    }else {
                        callBack.onFailed(0, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (urlConnection != null){
                        urlConnection.disconnect();
                    }
                }
            }
        });
    }


    /**
     * Configures the WebView, attaches the script bridge and the page and chrome clients, then
     * loads links with a language header. reloadH5 runs this again, so it must stay safe to repeat
     * on the same WebView.
     */
    private void initWeb() {
        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);

        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Cache, database and geolocation data go into app-private directories that getDir creates
        // when they are missing.
        settings.setAppCachePath(this.getDir("WebViewcache", Context.MODE_PRIVATE).getPath());
        settings.setDatabasePath(this.getDir("WebViewbases", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(this.getDir("WebViewgeolocation", Context.MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        /**
         参数一：定义的js接口实现类
         参数二：这个是js调用java要映射的类名， 要和js中的一致
         */
        JsInterface ji = new JsInterface();
        mWebView.addJavascriptInterface(ji,"JsInterface");
        // The listeners are attached before loadUrl below, so calls from the first page are
        // handled.
        setWebListenner(ji);
        // 让点击的链接在当前 WebView 中打开，而不是跳转到系统浏览器
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the same scheme and host as links stay in this WebView, other http or
                // https links open in CommentWebActivity, and all other schemes are dropped,
                // because this returns true in every case.
                if (isPaymentPage(url)) {
                    view.loadUrl(url);
                } else if (url != null && url.startsWith("http")) {
                    startActivity(new Intent(CloudWebActivity.this, CommentWebActivity.class)
                            .putExtra("url", url));
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                hideDialog();
                // onPageFinished runs after each load, including navigation and reloads, so the
                // prepared purchase prompt can show more than once.
                if(mBuyCloudDialog != null)
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBuyCloudDialog.show();
                        }
                    });
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                LogTools.print("WebChromeClient.title:"+title);
                // The header title follows each title the page reports.
                tv_title.setText(title);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsConfirm(webView, s, s1, jsResult);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }

            /*全屏播放*/
            View myVideoView;
            View myNormalView;
            CustomViewCallback callback;

            @Override
            public void onHideCustomView() {
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {//全屏播放的时候

            }
        });

        //初始化加载资源
        Map<String,String> map = new HashMap<String,String>();
        // The header goes only with this first request; pages loaded later through
        // shouldOverrideUrlLoading are requested without it.
        map.put("accept-language",LanguageUtil.getCurrent());
        mWebView.loadUrl(OkHttpHelper.local(links + "&oemid=" + "OEM"), map);
        // The logged address leaves out the authkey parameter; for example "&authkey=k1" is cut
        // out of the text.
        LogTools.print("内购链接："+links.replace("&authkey=" + authkey, "") + "&oemid=" + "OEM");

        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    private boolean isPaymentPage(String url) {
        if (url == null || links == null) {
            return false;
        }
        Uri base = Uri.parse(links);
        Uri target = Uri.parse(url);
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(target.getScheme());
    }

    private void setWebListenner(JsInterface ji) {

        // Sends each page request to its handler by code; codes not listed are ignored. SEEMORE
        // and CLOUDDETAIL both open the url from the payload in CommentWebActivity.
        ji.setJsonBeanRxOnFinishListenner(new RxOnFinishListenner<JsonBean>() {
            @Override
            public void onFinish(JsonBean data) {
                if (data.getCode() == JsInterface.SEEMORE_CODE){
                    gotoWeb(data.getJson());
                }else if (data.getCode() == JsInterface.CLOUDDETAIL_CODE){
                    gotoWeb(data.getJson());
                }else if (data.getCode() == JsInterface.ORDERRECORD_CODE){
                    startActivity(new Intent(CloudWebActivity.this,CloudReNewsActivity.class)
                            .putExtra("url",JSONUtils.getString(data.getJson(),"url")));//内购记录
                }else if (data.getCode() == JsInterface.TOTRYOUT_CODE){
                    toTryOutAction(data);
                }else if (data.getCode() == JsInterface.TOPAYMENT_CODE){
                    toPaymentAction(data);
                }
            }
        });
        // Starts a payment only when the text contains "transaction_fee" and parses as a JSON
        // object that has "id". A fee of zero starts nothing.
        ji.setListenner(new RxOnFinishListenner<String>() {
            @Override
            public void onFinish(String data) {
                if (data != null && data.contains("transaction_fee"))
                {//总金额
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null && jsonObject.has("id")) {
                        String oid = JSONUtils.getString(jsonObject,"id");//orderid
                        String title ="";
                        if (jsonObject.has("title")) {
                            title = JSONUtils.getString(jsonObject,"title");//title
                        }


                        JsPayParams info = new JsPayParams();

                        info.setIap("true");
                        info.setOrderId(oid);

                        // The fee is parsed as a float and cut to an int, so "9.99" becomes a
                        // price of 9 and "0.5" becomes 0.
                        float money = Float.valueOf(JSONUtils.getString(jsonObject,"transaction_fee"));
                        if (money != 0.0f) {
                            info.setPrice((int)money);
                            info.setTitle(title);
                            // The uid is left empty here, and only the order id, title, price and
                            // iap flag are passed on.
                            info.setUid("");


                            Intent intent = new Intent(mContext, CloudStoragePayActivity.class);
                            intent.putExtra("payParams", new Gson().toJson(info));
                            startActivityForResult(intent, TOPAY_REQUEST_CODE);
                        }
                    }
                }
            }
        });
    }

    public void setListenner(){
        LogTools.print("---------setListenner");
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history when possible; otherwise the activity finishes,
        // and the key still goes on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                if (mWebView != null) {
                    mWebView.goBack();
                    return true;
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void hideDialog() {
        if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
            dismissCustomDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        LogTools.print("--------------onDestroy");
        if (mWebView != null){
            mWebView.destroy();
        }
        hideDialog();

        // The video restart broadcast is sent only when the activity was opened neither from the
        // web ("web" extra false) nor from the message centre.
        if(!isFromWeb && !isFromMsgCenter) {
            Intent restartVideo = new Intent().setAction(CloudStorageActivity.VIDEORECIVER_ACTION);
            sendBroadcast(restartVideo);
        }

        if(isFromMsgCenter){
            setResult(RESULT_OK);
        }

        // Clears the activation callback set by lauchDevice so that BridgeService no longer calls
        // into this activity.
        BridgeService.setmUpdatePushUser(null);

        super.onDestroy();
    }

    private void sendMsg2Device() {

        // Sends the set_update_push_user.cgi command to camera uid, with pwd URL-encoded into both
        // loginpas and pwd; lauchDevice registers the callback that handles the outcome.
        NativeCaller.TransferMessage(uid,
                "set_update_push_user.cgi?loginuse=admin&loginpas=" + Uri.encode(pwd)
                        + "&user=admin&pwd=" + Uri.encode(pwd), 1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /*支付and续费*/
    private void toPaymentAction(JsonBean data) {
        // The payload is treated as a renewal only when its raw text contains both "orderId" and
        // "price" anywhere, and otherwise as an activation request.
        if (data.getJson().contains("orderId") && data.getJson().contains("price")) {
            JsPayParams jsPayParams = new Gson().fromJson(data.getJson(), JsPayParams.class);
            // After Gson parsing, orderId, productId and title must all be present; if not, a
            // server failure message is shown.
            if(jsPayParams != null && jsPayParams.getOrderId() != null && jsPayParams.getProductId() != null && jsPayParams.getTitle()!=null){
                // The renewal goes through the store flow only when PackUtils.isGoogle reports it;
                // otherwise a toast says the store app is not installed.
                if (PackUtils.isGoogle(mContext) && jsPayParams.getProductId() != null){
                    jsPayParams.setType("renew");
                    toGooglePay(jsPayParams,true);
                }else {
                    ToastUtils.showInThread(this, "GooglePlay " + getResources().getString(com.common.R.string.software_uninstaned));
                }
            }
            else
            {
                ToastUtils.showInThread(mContext, getResources().getString(com.common.R.string.connect_server_failed));
            }
        }else {//激活
            lauchDevice();
        }
    }


    /*试用*/
    private void toTryOutAction(JsonBean data) {
        //激活
        lauchDevice();
        // The page reloads right after the command is sent, without waiting for the activation
        // reply.
        reloadH5();
    }
    /*内置浏览器*/
    private void gotoWeb(String data) {
        // Opens only when the JSON has a "url" value starting with "http"; other payloads do
        // nothing.
        if (data.contains("url") && JSONUtils.getString(data,"url")!=null && JSONUtils.getString(data,"url").startsWith("http")){
            startActivity(new Intent(this,CommentWebActivity.class)
                    .putExtra("url",JSONUtils.getString(data,"url")));
        }
    }

    /**
     * Registers the reply callback first, then sends the command. Because the counter is shared,
     * the first failure sets it to 1 and resends, the second sets it to 2 and resends, and the
     * third sets it to 3 and stops, so the whole activity gets at most two resends.
     */
    private void lauchDevice() {
        BridgeService.setmUpdatePushUser(new BridgeService.UpdatePushUser() {
            @Override
            public void onFinish() {//激活成功.
                LogTools.print("激活成功");
            }

            @Override
            public void onFailed() {
                LogTools.print("激活失败，重新激活");
                activateDeviceTime++;
                if (activateDeviceTime < 3)
                    sendMsg2Device();
            }
        });
        sendMsg2Device();
    }

    /*支付success-刷新网页*/
    private void reloadH5() {
        LogTools.print("-----刷新网页----");
        // Reruns initData: it reads the intent again, shows a new loading dialog, rebuilds the
        // purchase prompt and links, and through initWeb attaches a new JsInterface and clients
        // before loading the page again.
        initData();
        LogTools.print("----刷新网页-----");

    }

    private void internationalInit() {
        LogTools.print("---------internationalInit");
        // Starts store billing setup when the screen is created, before any toGooglePay call.
        GooglePay.getIns(mContext).startSetup();
    }

    //google pay
    private void toGooglePay(JsPayParams jsPayParams, boolean isfromweb) {
        // Only devices that pass isGooglePhone get CloudStoragePayActivity in store mode, with the
        // order and the account values; the result comes back under GG_REQUEST.
        if (GoogleCheckUtils.isGooglePhone(this)) {
            Intent intent = new Intent(mContext, CloudStoragePayActivity.class);
            intent.putExtra("isGoogle", true);
            intent.putExtra("payParams", new Gson().toJson(jsPayParams));
            intent.putExtra("uid", uid);
            intent.putExtra("authkey", authkey);
            intent.putExtra("userid", userid);
            intent.putExtra("isweb", true);
            LogTools.print("-----------toGooglePay:1");
            startActivityForResult(intent, GG_REQUEST);
        } else {
            ToastUtils.showInThread(this, getResources().getString(com.common.R.string.software_uninstaned));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A TOPAY success reloads the page. A GG success first activates the camera and then
        // reloads. A GG cancel shows a failure toast, and any other result is ignored.
        if (requestCode == TOPAY_REQUEST_CODE && resultCode == CloudStoragePayActivity.PAYSUEECSS){
            reloadH5();
        }else if (requestCode == GG_REQUEST && resultCode == CloudStoragePayActivity.PAYSUEECSS){//来自内购的支付成功

            lauchDevice();
            CloudWebActivity.this.reloadH5();
        }else if (requestCode == GG_REQUEST && resultCode == RESULT_CANCELED){//来自内购的支付取消
            ToastUtils.showToast(mContext,getResources().getString(com.common.R.string.cloud_pay_failure));
        }
    }
}
