/*
 * Connects an H5 page in a bridge WebView to the native screen. initWeb must run first: it stores
 * the page info, installs the page and chrome clients, and registers two kinds of bridge handlers.
 * The first kind always answers with a fixed value taken at registration time. The second kind
 * sends the method name to callHandler, which dispatches it to the View, to H5Utils, or to local
 * helpers. Some state outlives a single call: the scan callback saved for scanCouponResult, and
 * the clear-history flag that is used up by the next finished page load.
 */
package vstc.eye4zx.activity.h5.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.dralenex.cloudstorage.common.CommonCallback;
import cn.dralenex.cloudstorage.common.utils.Logger;
import cn.dralenex.cloudstorage.entity.Coupon;
import cn.dralenex.cloudstorage.entity.ProductInfo;

import com.alibaba.fastjson.JSON;
import com.common.http.HttpUtils;
import com.common.util.LanguageUtil;
import com.common.util.LogUtils;
import com.common.util.SPUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.activity.h5.H5Info;
import vstc.eye4zx.activity.h5.H5Utils;
import vstc.eye4zx.activity.h5.contract.H5Contract;
import vstc.eye4zx.bean.OtherApp;
import vstc.eye4zx.client.R;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.utils.PackUtils;

public class H5Presenter implements H5Contract.Presenter {

    private String Cover;

    /**
     * Set by setClearHistory and reset after the next page finishes loading, so it takes effect
     * only once.
     */
    private boolean isClearHistory;

    private H5Contract.View mView;
    private Context mContent;

    /**
     * Holds the bridge callback from the most recent scanPage call. A later call replaces it.
     */
    private CallBackFunction mScanPageFunction;

    public H5Presenter(H5Contract.View mView) {
        this.mView = mView;
        // The context comes from the view and is later cast to Activity in initWeb, so the view
        // must be backed by an Activity.
        this.mContent = mView.getContext();

        mH5Utils = new H5Utils();
    }


    H5Utils mH5Utils;

    /**
     * Set by initWeb and read by the set_update_push_user.cgi handler, so that handler depends on
     * initWeb having run.
     */
    private H5Info info;

    public void initWeb(BridgeWebView webView, H5Info info) {
        this.info = info;
        setWebViewClient(webView);
        //h5 权限登录返回信息
        registerDefNativeCallHandler(webView, "getUserid", HttpUtils.getUserid());
        // The store runs before getToken is read again for getAuthkey just below.
        if (HttpUtils.getToken().equals(""))
            SPUtils.put("token", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
        registerDefNativeCallHandler(webView, "getAuthkey", HttpUtils.getToken());
        //手机中的语言
        registerDefNativeCallHandler(webView, "getLanguage", LanguageUtil.getCurrentForService());
        registerDefNativeCallHandler(webView, "getOEMID", "VSTC");
        registerDefNativeCallHandler(webView, "getFlowPageColor", "");

        // Throws a ClassCastException if the view context is not an Activity.
        OtherApp otherApp = PackUtils.getOtherApp((Activity) mContent);

        registerDefNativeCallHandler(webView, "wechat", otherApp.getWechat());
        registerDefNativeCallHandler(webView, "alibaba", otherApp.getAli());
        registerDefNativeCallHandler(webView, "google", otherApp.getGoogle());
        registerDefNativeCallHandler(webView, "getIccid", info.ccid);

        registerDefNativeCallHandler(webView, "signalStrength", info.signa);
        registerDefNativeCallHandler(webView, "getOperator", info.operator);

        registerNativeCallHandler(webView, "configNavigationBarOrder");
        registerNativeCallHandler(webView, "configNavigationBarOrderCno");
        registerNativeCallHandler(webView, "configNavigationBarColor");
        registerNativeCallHandler(webView, "configNavigationBarHidden");
        registerNativeCallHandler(webView, "configNavigationBarRightButtons");
        registerNativeCallHandler(webView, "configStatusBarHidden");
        registerNativeCallHandler(webView, "configStatusBarStyle");
        registerNativeCallHandler(webView, "scanPage");
        registerNativeCallHandler(webView, "displayDiscountCoupon");
        registerNativeCallHandler(webView, "newPage");
        registerNativeCallHandler(webView, "payPage");
        registerNativeCallHandler(webView, "pay");
        registerNativeCallHandler(webView, "paySuccessPage");
        registerNativeCallHandler(webView, "queryProductInfo");
        registerNativeCallHandler(webView, "getDeviceCover");
        registerNativeCallHandler(webView, "showMessage");
        registerNativeCallHandler(webView, "set_update_push_user.cgi");
        registerNativeCallHandler(webView, "supportCloud");
        registerNativeCallHandler(webView, "supportCry");
        registerNativeCallHandler(webView, "supportLeave");
        registerNativeCallHandler(webView, "getDeviceCover");

        setWebChromeClient(webView);

    }

    public void setWebViewClient(final BridgeWebView webView) {
        final Disposable disposable = getEmptyDisposable();

        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            protected void onCustomPageFinishd(WebView view, String url) {
                super.onCustomPageFinishd(view, url);
                Logger.d("页面加载完成 onCustomPageFinishd url = %s", url);

                // Clearing history here removes the back entries that lead to the page that has
                // just loaded.
                if (isClearHistory) {
                    view.clearHistory();
                    isClearHistory = false;
                }

                // The result of this check is not used, and nothing calls dispose on this object.
                disposable.isDisposed();
                // Tells the page, through its WindowLoading handler, that loading has finished.
                // This runs after every finished load, not only the first.
                callWindowLoading(webView);
            }
        });
    }

    public void setWebChromeClient(BridgeWebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title1) {
                super.onReceivedTitle(view, title1);
                Logger.d("接受到标题 title = %s", title1);
                mView.setTitle(title1);
            }

            //覆盖默认的window.alert展示界面
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
                Logger.d("onJsAlert url" + url + " message *" + message + "result*" + result.toString());
                new AlertDialog.Builder(mContent).setMessage(message).setPositiveButton(mContent.getResources().getString(R.string.cstorage_btn_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                }).setCancelable(false).show();

                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
                Logger.d("onJsConfirm url" + url + " message *" + message + "result*" + result.toString());

                return super.onJsConfirm(webView, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Closes the loading dialog once loading reaches 100. Lower values do nothing.
                if (newProgress >= 100) {
                    mView.closeDialog();

                }
            }

        });
    }

    /**
     * Has no effect until the next page load finishes.
     */
    public void setClearHistory() {
        isClearHistory = true;
    }

    public void callWindowLoading(BridgeWebView webView) {
        final String method = "WindowLoading";
        webView.callHandler(method, null, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Logger.d("调用js方法：method = %s data = %s", method, data);
            }
        });
    }

    public void ticketSelect(BridgeWebView webView, Coupon coupon) {
        if (coupon == null) return;

        final String method = "ticketSelect";
        // Sends the coupon to the page as fastjson JSON text. A null coupon sends nothing.
        webView.callHandler(method, JSON.toJSONString(coupon), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Logger.d("调用js方法：method = %s data = %s", method, data);
            }
        });
    }

    private void registerDefNativeCallHandler(BridgeWebView webView, final String method, final String data) {
        webView.registerHandler(method, new BridgeHandler() {

            @Override
            public void handler(String data1, CallBackFunction function) {
                Logger.d("来自js调用本地方法：method = %s data = %s", method, data1);
                // Ignores any data from the page and always replies with the value captured at
                // registration. Without a callback, nothing is sent.
                if (function != null) function.onCallBack(data);
            }

        });
    }

    private void registerNativeCallHandler(BridgeWebView webView, final String method) {
        // With no view, none of these handlers is registered, so the page's calls go unanswered.
        if (mView == null) return;

        webView.registerHandler(method, new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                callHandler(method, data, function);
            }

        });
    }

    private void callHandler(String method, String data, CallBackFunction function) {
        Logger.d("来自js调用本地方法：method = %s data = %s", method, data);
        // Only configNavigationBarColor, newPage, payPage and showMessage answer "success" here.
        // They call the callback without a null check, so the page must pass one. Other branches
        // answer through helpers or not at all, and unknown names are ignored.
        if (TextUtils.equals("configNavigationBarColor", method)) {
            mView.configNavigationBarColor(data);
            //返回给js回调结果
            function.onCallBack("success");
        } else if (TextUtils.equals("configNavigationBarHidden", method)) {
            // Hidden unless the data is exactly "0". For example, "1" or null gives true.
            mView.configNavigationBarHidden(!TextUtils.equals("0", data));
        } else if (TextUtils.equals("configNavigationBarOrder", method)) {
            mView.configNavigationBarOrder(data);
        } else if (TextUtils.equals("configStatusBarHidden", method)) {
            mView.configStatusBarHidden(!TextUtils.equals("0", data));
        } else if (TextUtils.equals("configNavigationBarOrderCno", method)) {
            mView.configNavigationBarOrderCno(data);
        } else if (TextUtils.equals("configNavigationBarRightButtons", method)) {
            mView.configNavigationBarRightButtoninfo(data);
        } else if (TextUtils.equals("configStatusBarStyle", method)) {
            // This is the reverse of the hidden flags: only "0" gives true.
            mView.configStatusBarStyle(TextUtils.equals("0", data));
        } else if (TextUtils.equals("scanPage", method)) {
            processScanPage(data, function);
        } else if (TextUtils.equals("displayDiscountCoupon", method)) {
            processDisplayDiscountCoupon(data);
        } else if (TextUtils.equals("newPage", method)) {
            //跳页面
            mView.newPage(data);
            function.onCallBack("success");
        } else if (TextUtils.equals("payPage", method)) {
            // The parsed pay parameters go to the view first, and then the page is told "success"
            // whatever the view does with them.
            mView.payPage(mH5Utils.processPayPageCall(data, function));
            function.onCallBack("success");
        } else if (TextUtils.equals("pay", method)) {
            mH5Utils.googleBuy(data, mView, function);
        } else if (TextUtils.equals("paySuccessPage", method)) {
            processPaySuccessPage(data);
        } else if (TextUtils.equals("queryProductInfo", method)) {
            processQueryProductInfo(data, function);
        } else if (TextUtils.equals("getDeviceCover", method)) {
            //取Cover图片
            getDeviceCover(data, function);
        } else if (TextUtils.equals("showMessage", method)) {
            mView.showMessage(data);
            function.onCallBack("success");
        } else if (TextUtils.equals("set_update_push_user.cgi", method)) {
            mH5Utils.cgi(info, function);
        } else if (TextUtils.equals("supportCloud", method)) {
            mH5Utils.isCloud(mContent, data, function);
        } else if (TextUtils.equals("supportCry", method)) {
            mH5Utils.isTry(mContent, data, function);
        } else if (TextUtils.equals("supportLeave", method)) {
            mH5Utils.isAiDepart(mContent, data, function);
        }
    }

    private void getDeviceCover(String data, CallBackFunction function) {
        if (function != null) {
            // The page's data is added to the image folder path. For example, base "/x/img/" plus
            // "../a.jpg" gives "/x/img/../a.jpg".
            String Cover = ContentCommon.BASE_SDCARD_IMAGESIPM + data;
            if (Cover == null) Cover = "";
            LogUtils.i("-------------" + data);

            //文件存在时才回传图片
            if (Cover != null && isInsideFolder(ContentCommon.BASE_SDCARD_IMAGESIPM, Cover) && new File(Cover).exists()) {
                function.onCallBack(H5Utils.convertIconToString(BitmapFactory.decodeFile(Cover)));
            }
            Logger.d("来自js调用本地方法：registerDefNativeCallHandlerCover  Cover", this.Cover);
        }
    }

    /**
     * Reports whether path resolves to somewhere under base. Any exception gives false.
     */
    private static boolean isInsideFolder(String base, String path) {
        try {
            File dir = new File(base.isEmpty() ? "." : base).getAbsoluteFile();
            // A base that does not end with a separator is treated as a file-name prefix, so its
            // parent folder is used. For example, "/x/img/cover_" is checked against "/x/img".
            if (!base.isEmpty() && !base.endsWith("/") && !base.endsWith(File.separator)) {
                dir = dir.getParentFile();
            }
            // An empty base means the current directory.
            if (dir == null) return false;
            String dirPath = dir.getCanonicalPath();
            // Canonical paths resolve ".." and links. So "/x/img/../a.jpg" becomes "/x/a.jpg",
            // which fails the "/x/img/" prefix test.
            String filePath = new File(path).getCanonicalPath();
            // The trailing separator stops a sibling such as "/x/img2" from matching "/x/img".
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return filePath.startsWith(prefix);
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 回调扫描结果
     */
    public void scanCouponResult(String result) {
        // Does nothing if the page never asked for a scan. The callback is kept after use, so a
        // second result goes to the same page request.
        if (mScanPageFunction != null) {
            Logger.d("回调扫描结果 = %s", result);
            mScanPageFunction.onCallBack(result);
        }
    }

    private void processScanPage(String data, CallBackFunction function) {
        this.mScanPageFunction = function;
        mView.scanPage();
    }

    private void processDisplayDiscountCoupon(String data) {
        String productId = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // For a missing key, optString returns an empty string. If the JSON is invalid,
            // productId stays null, and the view is still called with it.
            productId = jsonObject.optString("productId");
        } catch (Exception e) {
            Logger.e(e, "Json解析出错");
        }
        mView.displayDiscountCoupon(productId);
    }

    private void processQueryProductInfo(String data, final CallBackFunction function) {
        cn.dralenex.cloudstorage.common.utils.LogUtils.i("queryProductInfo------------" + data);
        final List<String> ids = new ArrayList<>();
        int size;
        try {
            // Expects data like {"array":["id1","id2"]}. Without "array", length() throws, the
            // catch keeps ids empty, and the query still runs with an empty list.
            JSONArray arrayJson = new JSONObject(data).optJSONArray("array");
            size = arrayJson.length();
            for (int i = 0; i < size; i++) {
                ids.add(arrayJson.optString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("ids = " + ids);

        CommonCallback<List<ProductInfo>> callback = new CommonCallback<List<ProductInfo>>() {
            @Override
            public void call(List<ProductInfo> productInfos) {
                String toJson = null;
                // A null or empty result gives a null reply, not an empty JSON array.
                if (productInfos != null && !productInfos.isEmpty()) {
                    toJson = JSON.toJSONString(productInfos);
                }

                cn.dralenex.cloudstorage.common.utils.LogUtils.i("查询到的产品信息-" + toJson);
                Logger.d("查询到的产品信息toJson：" + toJson);

                if (function != null) function.onCallBack(toJson);
            }
        };
        // The callback runs later, when the product query answers, and only then does the page get
        // a reply.
        mH5Utils.queryProductInfoToGoogle(mContent, ids, callback);
    }

    private void processPaySuccessPage(String data) {
        String title = null;
        String money = null;
        String orderId = null;
        String type = null;
        try {
            // Missing keys become empty strings, while invalid JSON leaves all four as null. The
            // view is called in both cases.
            JSONObject jsonObject = new JSONObject(data);
            title = jsonObject.optString("title");
            money = jsonObject.optString("money");
            orderId = jsonObject.optString("orderId");
            type = jsonObject.optString("type");
        } catch (JSONException e) {
            Logger.e(e, "Json解析出错");
        }
        mView.paySuccessPage(title, money, orderId, type);
    }

    /**
     * Returns a Disposable that starts as not disposed and only switches to disposed when dispose
     * is called.
     */
    private Disposable getEmptyDisposable() {
        return new Disposable() {
            AtomicBoolean disposed = new AtomicBoolean(false);

            @Override
            public void dispose() {
                disposed.set(true);
            }

            @Override
            public boolean isDisposed() {
                return disposed.get();
            }
        };
    }

}
