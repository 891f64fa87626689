// Stand-in for the BeeCloud payment SDK's pay call (a billing service: no Alipay or WeChat client and
// no payment server here). Every payment asked for ends unpaid: the callback gets a FAIL result.
package cn.beecloud;

import android.content.Context;

import java.util.Map;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

public class BCPay {
    private static final BCPay INSTANCE = new BCPay();
    static String wechatAppId;

    public static class PayParams {
        public BCReqParams.BCChannelTypes channelType;
        public String billTitle;
        public Integer billTotalFee;
        public String billNum;
        public Integer billTimeout;
        public Map<String, String> optional;
    }

    public static BCPay getInstance(Context context) {
        return INSTANCE;
    }

    public static void initWechatPay(Context context, String appId) {
        wechatAppId = appId;
    }

    public void reqPaymentAsync(PayParams params, BCCallback callback) {
        callback.done(new BCPayResult(BCPayResult.RESULT_FAIL, -1, "no payment service",
                params.channelType + " " + params.billNum + " not paid"));
    }
}
