/*
 * Builds payment requests for the BCPay client, sends them, and formats amounts held as integer
 * hundredths for display. setParams fills a BCPay.PayParams with channel, title, fee, a generated
 * bill number and the product id. pay hands that object and a callback to reqPaymentAsync, so the
 * result arrives later through the callback. One shared instance comes from getInstances, and the
 * static USERID goes into every bill number.
 */
package vstc.eye4zx.utils;

import android.content.Context;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCReqParams;

import java.util.HashMap;
import java.util.Map;

public class PayUtils {

    public static final String APPID = "YOUR_BEECLOUD_APP_ID";//正式
    public static final String APP_SECRET = "YOUR_BEECLOUD_APP_SECRET";
    public static final String MASTER_SECRET = "YOUR_BEECLOUD_MASTER_SECRET";
    public static final String WEIXIN_APPID = "YOUR_WEIXIN_APP_ID";
    public  static final String TEST_SECRET = "YOUR_BEECLOUD_TEST_SECRET";


    public static PayUtils instances;

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each building one.
     */
    public static PayUtils getInstances() {
        if (instances == null) {
            synchronized (PayUtils.class) {
                if (instances == null) {
                    instances = new PayUtils();
                }
            }
        }
        return instances;
    }


    /**
     * Is upper-cased into each bill number, and it must stay non-null because setParams calls
     * toUpperCase on it.
     */
    public static String USERID="";


    /**
     *
     * @param billType 0:ali 1: wx
     * @param productName 商品名称
     * @param fee 支付总金额
     */
    public BCPay.PayParams setParams(int billType,String productName,int fee,String productId){
        BCPay.PayParams params = new BCPay.PayParams();
        // Only 1 selects the WX_APP channel; 0 and every other value fall back to ALI_APP.
        switch (billType){
            case 0://支付宝
                params.channelType = BCReqParams.BCChannelTypes.ALI_APP;
                break;
            case 1://微信支付
                params.channelType = BCReqParams.BCChannelTypes.WX_APP;
                break;
            default:
                params.channelType = BCReqParams.BCChannelTypes.ALI_APP;
                break;
        }
        params.billTitle = productName;//商品名称
        params.billTotalFee = fee;//支付总金额
        // The bill number is "ANDROID", then the upper-cased USERID, then the current time in
        // milliseconds. With USERID "ab12" it starts "ANDROIDAB12", followed by the millisecond
        // digits.
        params.billNum = "ANDROID" + USERID.toUpperCase() + System.currentTimeMillis(); //商户自定义订单号
        Map<String, String> optional = new HashMap<>();
        // The product id is sent in the optional map under the order_id key, separate from the
        // generated bill number.
        optional.put("order_id",productId);
        params.optional = optional;
        return  params;
    }

    public void pay(Context context, BCPay.PayParams params, BCCallback callback){
        //发起支付
        BCPay.getInstance(context).reqPaymentAsync(params, callback);
    }

    /**
     * Treats money as hundredths and puts a point before the last two digits: 1234 gives "12.34",
     * 50 gives "0.50", 5 gives "0.05" and 0 gives "0.00".
     */
    public String getMoneyFormat(int money){
        String temp = "";
        temp = temp + money;
        if (temp.length() > 2) {
            temp = temp.substring(0, temp.length() - 2) + "." + temp.substring(temp.length()-2,temp.length() );
        }else{
            // 不足两位时补零, 如 5 -> 0.05
            temp = (temp.length() == 1 ? "0.0" : "0.") + temp;
        }

        return temp;
    }


}
