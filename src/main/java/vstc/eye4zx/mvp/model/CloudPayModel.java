/*
 * Starts cloud-storage payments through the BeeCloud SDK and requests orders from the server. pay
 * maps a payment way to a channel, builds parameters with PayUtils, and passes them to toPay,
 * which maps the SDK result onto the RxCallBack. getD004Order posts order details and returns the
 * orderID from the reply.
 */
package vstc.eye4zx.mvp.model;

import android.content.Context;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.common.R;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.activity.CloudStoragePayActivity;
import vstc.eye4zx.bean.reqeust.D004OrederBean;
import vstc.eye4zx.net.okhttp.HttpConstants;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.rx.RxCallBack;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.PayUtils;

public class CloudPayModel {
    public void pay(Context mContext, String uid, int payWay, String payTitle, double price, String cycle, RxCallBack<Integer> back) {
        String subject = mContext.getResources().getString(R.string.cloudstorage_open) + mContext.getResources().getString(R.string.cloud_storage);
        // A null title falls back to the static payTitle held by CloudStoragePayActivity.
        if (payTitle == null) {
            payTitle = CloudStoragePayActivity.payTitle;
        }
        if (payWay == 1) {// 支付宝
            LogTools.print("支付宝");
            // Way 1 uses channel 0 and way 2 uses channel 1. The (int) cast drops any fraction, so
            // a price of 19.9 is sent as 19. Way 3 and any other value only log, or do nothing,
            // and never call back.
            toPay(mContext, PayUtils.getInstances().setParams(0, payTitle, (int) price, cycle), back);
        } else if (payWay == 2) { // 微信
            LogTools.print("微信");
            toPay(mContext, PayUtils.getInstances().setParams(1, payTitle, (int) price, cycle), back);
        } else if (payWay == 3) { // Apple Pay
            LogTools.print("apple pay");
        }
    }

    private void toPay(final Context mContext, BCPay.PayParams params, final RxCallBack<Integer> callBack) {

        LogTools.print("orderNum=" + params.billNum + "---channelType=" + params.channelType);

        try {
            // Sets the bill timeout to 900 before the SDK call.
            params.billTimeout = 900;
            PayUtils.getInstances().pay(mContext, params, new BCCallback() {
                @Override
                public void done(BCResult bcResult) {
                    final BCPayResult bcPayResult = (BCPayResult) bcResult;
                    LogTools.print("bcPayResult.getDetailInfo()=" + bcPayResult.getDetailInfo());
                    // SUCCESS gives onSuccess(0), FAIL gives onFailed(2, ...), and CANCEL gives
                    // onFailed(1, ...). Any other result string produces no callback.
                    switch (bcPayResult.getResult()) {
                        case "SUCCESS"://支付成功
                            callBack.onSuccess(0);
                            LogTools.print("用户支付成功");
                            break;
                        case "FAIL"://支付失败
                            callBack.onFailed(2, "支付失败:" + bcPayResult.getErrMsg());
                            LogTools.print("支付失败==" + bcPayResult.getErrCode() + "--" + bcPayResult.getErrMsg());
                            break;
                        case "CANCEL"://用户取消支付
                            LogTools.print("用户取消支付");
                            callBack.onFailed(1, "用户取消支付");
                            break;
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting payment is only logged, and the callback is not
            // called.
            LogTools.print("toPay error:" + e.getMessage());
        }
    }

    /**
     * 获取下订单,使用
     *
     * @param cid   uid
     * @param pcycle  支付周期
     * @param price 价格
     */
    public void getD004Order(String cid, String type, String pcycle, String price, String pname, String pintro, String plan, final RxCallBack<String> callBack) {
        D004OrederBean bean = new D004OrederBean(cid, type, pcycle, price, pname, pintro, plan);
        OkHttpHelper.L().runPost(HttpConstants.D004_ORDER, new Gson().toJson(bean), new HttpCallBack() {
            @Override
            public void onFinish(JsonBean jsonBean) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonBean.getJson());
                    // A reply that is not valid JSON or has no orderID raises JSONException, which
                    // is printed; no callback follows, just as on HTTP errors.
                    callBack.onSuccess(jsonObject.getString("orderID"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(JsonBean jsonBean) {

            }
        });
    }
}
