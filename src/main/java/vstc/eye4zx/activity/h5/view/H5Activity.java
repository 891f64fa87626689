/*
 * Hosts a JS-bridge web view for cloud storage pages and serves as the view half of an MVP pair.
 * The presenter sets up the bridge in initWeb and calls back into the H5Contract.View methods here
 * to retitle the toolbar, open new pages, start coupon scanning, start native payment or start an
 * in-app purchase. Child activities are started for result with the request codes below, and
 * onActivityResult sends each reply back to the presenter or reloads the web view. The counter
 * count and the isShowOrder flag are set by newPage and by the toolbar's right button, and
 * onBackPressed uses them to choose between going back in web history and closing the activity.
 * mPayParams and isPay carry state from the launch of a payment or success page to the handling of
 * its result.
 */
package vstc.eye4zx.activity.h5.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.dralenex.cloudstorage.entity.Coupon;
import cn.dralenex.cloudstorage.entity.PayParams;

import com.alibaba.fastjson.JSON;
import com.common.R;
import com.common.http.HttpUtils;
import com.common.mvp.MVPBaseActivity;
import com.common.util.LanguageUtil;
import com.common.util.LogUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pay.library.bean.JsPayParams;
import com.pay.library.bean.PayUserInfo;
import com.pay.library.itf.PayResultCallBack;
import com.pay.library.main.GoolgePlayManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import vstc.eye4zx.activity.CloudStorageActivity;
import vstc.eye4zx.activity.CloudStoragePayActivity;
import vstc.eye4zx.activity.cloudstorage.CloudStorageCouponScanActivity;
import vstc.eye4zx.activity.h5.H5Info;
import vstc.eye4zx.activity.h5.contract.H5Contract;
import vstc.eye4zx.activity.h5.presenter.H5Presenter;
import vstc.eye4zx.bean.db.DbGoogleConsume;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.StatusUtils;
import vstc.eye4zx.utils.pay.PayType;
import vstc.eye4zx.widgets.recordsliderview.utils.DialogUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

public class H5Activity extends MVPBaseActivity<H5Presenter> implements H5Contract.View {
    /**
     * These are request codes for startActivityForResult despite the RESULT_ prefix, and
     * onActivityResult matches them against requestCode.
     */
    private static final int RESULT_CODE_QRCODE = 100;
    private static final int RESULT_CODE_PAY = 200;
    private static final int RESULT_CODE_SELECT_COUPON = 300;
    private static final int RESULT_CODE_PAY_SUCCESS = 400;
    /**
     * Sent as the oemid header on every loadUrl that carries extra headers.
     */
    private final String oemid = "OEM";
    BridgeWebView webView;
    H5Info mH5Info;
    /**
     * Number of pages opened through newPage that the back key may still step through. newPage
     * increments it and onBackPressed decrements it.
     */
    int count;
    /**
     * Stored by payPage so the pay result can fill in the success page. It is null if no payment
     * was started, which is why onActivityResult checks it before each read.
     */
    private PayParams mPayParams;

    private int pageCount;//当前页面的层级
    private String isShowOrder;//是否在显示，0,没有，1，显示
    /**
     * Set by openPaySuccessActivity. When the success page returns, true reloads the start URL and
     * false leaves through onBackPressed.
     */
    private boolean isPay;
    /**
     * Read once in initData, so later header maps and intents use the values from that moment.
     */
    private String userid, token;

    @Override
    protected void initBundleData(Intent intent) {
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.Yellow);
        //接受传递过来的参数
        mH5Info = (H5Info) intent.getSerializableExtra("h5_Info");
    }

    @Override
    protected int getLayout() {
        return vstc.eye4zx.client.R.layout.activity_h5;
    }

    @Override
    protected void initView() {
        toolbar.setBackgroundResource(R.color.main_yellow);
        webView = (BridgeWebView) findViewById(vstc.eye4zx.client.R.id.webView);
    }

    @Override
    protected void initData() {
        LogUtils.i("url-" + mH5Info.url);
        // The presenter configures the bridge before the first loadUrl, so its handlers are
        // already in place when the first page loads.
        mPresenter.initWeb(webView, mH5Info);
        userid = HttpUtils.getUserid();
        token = HttpUtils.getToken();
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("oemid", oemid);
        extraHeaders.put("language", LanguageUtil.getCurrentForService());
        // The first load sends only the oemid and language headers. The order-page loads below
        // also send userid and cNo.
        webView.loadUrl(OkHttpHelper.local(mH5Info.url), extraHeaders);
        // The toolbar back button goes through onClickEvent to onBackPressed, so it follows the
        // same web-history rules as the hardware back key.
        toolbar.left_btn.setOnClickListener(this);
        //必须要监听左上角
        toolbar.right_tv_btn.setVisibility(View.GONE);
        // Shows the loading dialog, which the presenter closes later through closeDialog.
        showOrHideEmptyTitleBar(false);
    }

    @Override
    protected void onClickEvent(View v) {
        if (v.getId() == com.pay.library.R.id.left_btn) {
            onBackPressed();
        }
    }

    @Override
    public void setTitle(String title) {
        // A title containing "http" is ignored and the toolbar keeps its previous text.
        if (title.contains("http")) {
            return;
        }
        toolbar.setTitle(TextUtils.isEmpty(title) ? "" : title);
    }

    @Override
    public void scanPage() {
        // The scan result comes back to onActivityResult under RESULT_CODE_QRCODE and is passed on
        // to the presenter.
        startActivityForResult(new Intent(this, CloudStorageCouponScanActivity.class), RESULT_CODE_QRCODE);
    }

    @Override
    public void configStatusBarStyle(boolean isDark) {

    }

    @Override
    public void configStatusBarHidden(boolean isStatusBarHidden) {

    }

    @Override
    public void displayDiscountCoupon(String couponIds) {

    }

    @Override
    public void configNavigationBarHidden(boolean isHidden) {

    }

    @Override
    public void configNavigationBarColor(String colorString) {
        // Falls back to main_blue when the string is empty or Color.parseColor rejects it. For
        // example, "#FF8800" is applied, while "bogus" throws and the blue is kept.
        int color = getResources().getColor(R.color.main_blue);
        if (!TextUtils.isEmpty(colorString)) {
            try {
                color = Color.parseColor(colorString);
            } catch (Exception e) {
            }
        }
        toolbar.setBackgroundResource(R.color.main_yellow);
        // The colour is set last, so it replaces the resource background set just above.
        toolbar.setBackgroundColor(color);

    }

    @Override
    public void configNavigationBarOrder(String isShow) {

    }

    @Override
    public void configNavigationBarOrderCno(String cno) {

    }

    @Override
    public void configNavigationBarRightButtoninfo(String info) {
        Log.e("vst", "configNavigationBarRightButtoninfo" + info);
        // Marks the order button as shown. newPage and the button's own click reset this to "0",
        // and onBackPressed acts only on the "0" state.
        isShowOrder = "1";
        try {
            JSONArray jsonArray = new JSONArray(info);
            // Each element overwrites the button text and orderUrl, so with several entries the
            // last readable one wins. Malformed entries are skipped by the inner catch. A string
            // that is not an array skips them all, but the button is still shown.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = jsonObject.optString("name");
                    String url = jsonObject.optString("url");
                    toolbar.right_tv_btn.setText(name);
                    mH5Info.orderUrl = url;
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {

        }
        toolbar.right_tv_btn.setVisibility(View.VISIBLE);
        toolbar.right_tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click hides the button and loads the order page with the user and cNo headers.
                // Setting "0" lets back step through web history afterwards when ccid is set.
                isShowOrder = "0";
                toolbar.right_tv_btn.setVisibility(View.GONE);
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("oemid", oemid);
                extraHeaders.put("userid", userid);
                extraHeaders.put("language", LanguageUtil.getCurrentForService());
                extraHeaders.put("cNo", mH5Info.ccid);
                webView.loadUrl(OkHttpHelper.local(mH5Info.orderUrl), extraHeaders);
                Log.e("vst", "orderUrl" + mH5Info.orderUrl);
            }
        });
    }

    @Override//访问新的页面
    public void newPage(String url) {
        isShowOrder = "0";
        // An empty URL is ignored. Otherwise count rises, so one back press returns to the
        // previous page.
        if (!TextUtils.isEmpty(url)) {
            count++;
            toolbar.right_tv_btn.setVisibility(View.GONE);
            webView.loadUrl(url);
            showOrHideEmptyTitleBar(true);
        }
    }

    @Override//通知原生支付
    public void payPage(PayParams payParams) {
        mPayParams = payParams;
        // The params travel to the pay activity as a fastjson string, and mPayParams keeps the
        // object for building the result.
        String payParamStr = JSON.toJSONString(payParams);
        Intent intent = new Intent(H5Activity.this, CloudStoragePayActivity.class);
        intent.putExtra("payParams", payParamStr);
        intent.putExtra("ccid", mH5Info.ccid);
        intent.putExtra("uid", mH5Info.uid);
        intent.putExtra("authkey", token);
        intent.putExtra("userid", userid);
        startActivityForResult(intent, RESULT_CODE_PAY);
    }

    /**
     * Custom result code that the pay activity returns on success. This activity also sets it on
     * its own result once a purchase completes. On RESULT_CODE_PAY, any other result code reloads
     * the page.
     */
    private final static int PAYSUEECSS = 0x1234;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫描码
        if (requestCode == RESULT_CODE_QRCODE && resultCode == RESULT_OK) {
            // Only an OK result that carries data is forwarded, and the presenter handles the
            // scanned text.
            if (data != null) {
                String result = data.getStringExtra("scanResult");
                mPresenter.scanCouponResult(result);
            }
        }
        //选择优惠券
        if (requestCode == RESULT_CODE_SELECT_COUPON && resultCode == RESULT_OK) {
            if (data != null) {
                Coupon coupon = (Coupon) data.getSerializableExtra("selectCoupon");
                mPresenter.ticketSelect(webView, coupon);
            }
        }
        if (requestCode == RESULT_CODE_PAY) {//支付

            if (resultCode == PAYSUEECSS) {
                // These null-safe reads let the success page open with empty fields when no pay
                // params were stored.
                String title = mPayParams == null ? null : mPayParams.getTitle();
                String paymentAmount = mPayParams == null ? null : mPayParams.getMoney();
                String orderNo = mPayParams == null ? null : mPayParams.getOrderId();
                Log.e("vst", "suc2");
                // Without a ccid, the success page opens in recharge mode (isPay false). With a
                // ccid, the pay activity's "paystatus" extra decides: "1" loads the order page,
                // while "0" or any other value closes this activity.
                if (mH5Info.ccid == null || mH5Info.ccid.equals("")) {
                    openPaySuccessActivity(false, title, paymentAmount, orderNo);
                } else {
                    String payString = data.getStringExtra("paystatus");
                    Log.e("vst", "paystatus" + payString);
                    if (payString.equals("0")) {
                        finish();
                    } else if (payString.equals("1")) {
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("oemid", oemid);
                        extraHeaders.put("userid", userid);
                        extraHeaders.put("cNo", mH5Info.ccid);
                        // This load uses the device locale's language code, not LanguageUtil as
                        // the other loads do.
                        extraHeaders.put("language", Locale.getDefault().getLanguage());
                        webView.loadUrl(OkHttpHelper.local(mH5Info.orderUrl), extraHeaders);
                    } else {
                        finish();
                    }

                }
            } else {
                // Every non-success result on the pay request, including a cancel, reloads the
                // current page.
                webView.reload();
            }
        }

        if (requestCode == RESULT_CODE_PAY_SUCCESS && resultCode == RESULT_OK) {
            if (isPay) {
                // After a paid order, this resets the page level, asks the presenter to clear
                // history and reloads the start URL without extra headers.
                pageCount = 0;
                showOrHideEmptyTitleBar(false);
                mPresenter.setClearHistory();
                //成功后跳回到最初页面
                webView.loadUrl(OkHttpHelper.local(mH5Info.url));
            } else {
                onBackPressed();
            }
        }
    }

    private void showOrHideEmptyTitleBar(boolean haveNextPage) {
        showDialog(getString(R.string.in_the_load));
        LogUtils.i("----------------------载入中");
    }

    @Override//返回键
    public void onBackPressed() {
        // Back presses first undo newPage loads while history exists. After that, on a ccid page
        // where the order button was hidden, back still walks web history; otherwise the activity
        // closes. For example, two newPage calls give count 2, so two backs go back a page each
        // and the third falls through to the next check.
        if (count > 0 && (webView != null && webView.canGoBack())) {
            count--;
            webView.goBack();
            showOrHideEmptyTitleBar(false);
            return;
        }
        if (mH5Info.ccid != null && !mH5Info.ccid.equals("") && isShowOrder != null && isShowOrder.equals("0")
                && webView != null && webView.canGoBack()) {
            webView.goBack();
            showOrHideEmptyTitleBar(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void closeDialog() {
        dismissDialog();
    }

    @Override
    public void paySuccessPage(String productName, String paymentAmount, String orderNo, String payType) {
        // Only the payType "orderSettlement" opens pay mode. Any other value, including null,
        // opens recharge mode.
        openPaySuccessActivity(TextUtils.equals("orderSettlement", payType), productName, paymentAmount, orderNo);
    }

    private void openPaySuccessActivity(boolean isPay, String productName, String paymentAmount, String orderNo) {
        // Stored so that onActivityResult knows which mode the success page returned from.
        this.isPay = isPay;
        H5PaySuccessActivity.openForResult(this, RESULT_CODE_PAY_SUCCESS, isPay, productName, paymentAmount, orderNo);
    }

    @Override
    protected H5Presenter getPresenter() {
        return new H5Presenter(this);
    }

    /*google支付*/
    @Override
    public void googleBuyAction(JsPayParams payParams) {
        LogUtils.i("-----------toGooglePay:3");
        LogUtils.i("googleBuyAction:" + payParams.toString());
        // Records the product id in the local database once, before the purchase starts. It skips
        // the save if a row already exists or the id is empty.
        if(XdbUtils.getDbUtils(this).findSingleBean(DbGoogleConsume.class,"productId",payParams.getProductId())==null){
            if (payParams.getProductId()!=null && !payParams.getProductId().equals("")) {
                XdbUtils.getDbUtils(this).save(new DbGoogleConsume(payParams.getProductId()));
            }
        }
        // The token is fetched fresh here, while userid is the value cached in initData.
        PayUserInfo userInfo = new PayUserInfo(userid, HttpUtils.getToken(), mH5Info.uid, payParams);
        GoolgePlayManager.l().doPurchase(this, userInfo, new PayResultCallBack() {
            @Override
            public void pay_success() {
                showPayResult(PayType.PAY_SUCCESS);
            }

            @Override
            public void pay_fail() {
                showPayResult(PayType.PAY_FAIL);
            }

            @Override
            public void pay_cancel() {
                showPayResult(PayType.PAY_CANCEL);
            }

            @Override
            public void multiple_purchases() {//多次购买相同商品
                showPayResult(PayType.MULTIPLE_PURCHASES);
            }

            @Override
            public void error(String error, String error_string) {
                // The error path shows no dialog. It posts to the UI thread and finishes with
                // PAYSUEECSS, so the screen always closes.
                LogTools.print("上传服务失败...." + error_string);
                //上传服务失败处理：保证一定能结束掉
                H5Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogTools.print("--upToService-onFinish--");
                        setResult(PAYSUEECSS);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Each result is posted to the UI thread before any dialog is shown. Success broadcasts the
     * status action and finishes with PAYSUEECSS once the dialog closes. A repeated purchase shows
     * a note and finishes on OK. Cancel and fail show the failure dialog and then finish. ERROR
     * finishes with result 0, though the purchase callbacks above never pass it.
     */
    public void showPayResult(PayType type) {
        H5Activity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == PayType.PAY_SUCCESS) {
                    DialogUtils.getInstances().showSystemDialog(H5Activity.this, H5Activity.this.getString(R.string.sensor_lowbat_title),
                            H5Activity.this.getString(R.string.cloud_pay_success), new RxOnFinishListenner<String>() {
                                @Override
                                public void onFinish(String data) {
                                    LogTools.print("--upToService-onFinish--");
                                    Intent intent = new Intent();
                                    intent.setAction(CloudStorageActivity.STATUSRECIVER_ACTION);
                                    // The broadcast and setResult both run before finish, so
                                    // listeners and the caller see the outcome.
                                    H5Activity.this.sendBroadcast(intent);
                                    H5Activity.this.setResult(PAYSUEECSS);
                                    H5Activity.this.finish();
                                }
                            });
                } else if (type == PayType.MULTIPLE_PURCHASES) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(H5Activity.this);
                    builder.setMessage("" + H5Activity.this.getResources().getString(R.string.google_pay_note));

                    builder.setTitle("" + H5Activity.this.getResources().getString(R.string.sensor_lowbat_title));

                    builder.setPositiveButton(H5Activity.this.getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            H5Activity.this.finish();
                        }
                    });
                    builder.create().show();
                } else if (type == PayType.ERROR) {
                    setResult(0);
                    finish();
                } else if (type == PayType.PAY_CANCEL) {
                    DialogUtils.getInstances().showSystemDialog(H5Activity.this, H5Activity.this.getString(R.string.sensor_lowbat_title),
                            H5Activity.this.getString(R.string.cloud_pay_failure), new RxOnFinishListenner<String>() {
                                @Override
                                public void onFinish(String data) {
                                    H5Activity.this.finish();
                                }
                            });
                } else if (type == PayType.PAY_FAIL) {
                    DialogUtils.getInstances().showSystemDialog(H5Activity.this, H5Activity.this.getString(R.string.sensor_lowbat_title),
                            H5Activity.this.getString(R.string.cloud_pay_failure), new RxOnFinishListenner<String>() {
                                @Override
                                public void onFinish(String data) {
                                    H5Activity.this.finish();
                                }
                            });
                }
            }
        });
    }
}
