/*
 * Runs one purchase as two asynchronous steps: first the store flow, whose listener GooglePay
 * builds from an RxCallBack, then, once the store reports success, an upload of the token. Each
 * path ends in one PayResultCallBack method.
 */
package com.pay.library.main;

import android.app.Activity;

import com.pay.library.bean.JsPayParams;
import com.pay.library.bean.PayUserInfo;
import com.pay.library.itf.PayResultCallBack;
import com.pay.library.utils.PayLog;
import com.pay.library.utils.PayStringUtils;

import vstc.eye4zx.rx.RxCallBack;
import vstc.eye4zx.utils.pay.GooglePay;
import vstc.eye4zx.utils.pay.IabHelper;

/**
 * Buys a product through the Play store (GooglePay's billing helper), then reports the purchase token
 * to the payment server. Only a purchase that the store confirms and the server is told of is a
 * success; without a set-up billing helper the purchase fails.
 */
public class GoolgePlayManager {
    /**
     * Request code passed to launchPurchaseFlow to identify this flow's activity result.
     */
    static final int RC_REQUEST = 10001;
    private static final GoolgePlayManager ins = new GoolgePlayManager();

    public static GoolgePlayManager l() {
        return ins;
    }

    public void doPurchase(Activity activity, final PayUserInfo payUserInfo, final PayResultCallBack callBack) {
        final GooglePay googlePay = GooglePay.getIns(activity);
        IabHelper helper = googlePay.getIabHelper();
        final JsPayParams params = payUserInfo.getJsPayParams();
        // mSetupDone is read directly. Checking it here stops the flow from starting before
        // billing is set up and reports pay_fail at once.
        if (helper == null || !helper.mSetupDone) {
            PayLog.print("billing is not set up");
            callBack.pay_fail();
            return;
        }
        // The user id is passed as the last argument of launchPurchaseFlow, after the listener.
        helper.launchPurchaseFlow(activity, params.getProductId(), RC_REQUEST, googlePay.getPurchaseListenner(new RxCallBack<String>() {
            @Override
            public void onSuccess(String token) {
                // A store success is not reported on its own. The token is sent with the order id
                // and a JSON body from PayStringUtils, and only the server's answer decides
                // between pay_success and error, which receives the code as text.
                googlePay.upToService(params.getOrderId(), PayStringUtils.getJson(params, payUserInfo, token), new RxCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        callBack.pay_success();
                    }

                    @Override
                    public void onFailed(int code, String err) {
                        callBack.error(String.valueOf(code), err);
                    }
                });
            }

            @Override
            public void onFailed(int code, String err) {
                PayLog.print("purchase failed: " + code + " " + err);
                // Store failure codes map as follows: user cancel to pay_cancel, already owned to
                // multiple_purchases, and any other code to pay_fail.
                if (code == IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED) {
                    callBack.pay_cancel();
                } else if (code == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
                    callBack.multiple_purchases();
                } else {
                    callBack.pay_fail();
                }
            }
        }), payUserInfo.getUserid());
    }
}
