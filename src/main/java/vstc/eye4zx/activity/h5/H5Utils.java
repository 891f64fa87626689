/*
 * Answers calls from web pages. Each method replies through a JS bridge CallBackFunction with a
 * short string, or hands its result to the view or to a CommonCallback. It sends a password update
 * command to a camera through NativeCaller, and reports per-device flags from the local database
 * and shared preferences. It also turns a page's payment JSON into PayParams for a Google purchase
 * and maps Google product details into ProductInfo objects. The class keeps no state between
 * calls.
 */
package vstc.eye4zx.activity.h5;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import cn.dralenex.cloudstorage.common.CommonCallback;
import cn.dralenex.cloudstorage.common.utils.LogUtils;
import cn.dralenex.cloudstorage.common.utils.Logger;
import cn.dralenex.cloudstorage.entity.PayParams;
import cn.dralenex.cloudstorage.entity.ProductInfo;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.pay.library.bean.JsPayParams;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.activity.h5.contract.H5Contract;
import vstc.eye4zx.bean.db.IsSupportCS;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.pay.GooglePay;
import vstc.eye4zx.utils.pay.SkuDetails;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;

import vstc2.nativecaller.NativeCaller;

public class H5Utils {

    public  void cgi(H5Info info, CallBackFunction function){
        // The password is URL-encoded because it goes into a query string twice, as loginpas and
        // as pwd.
        String pwd = encodeParam(info.pwd);
        String cgi = "set_update_push_user.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
        NativeCaller.TransferMessage(info.uid, cgi, 1);
        // Success is reported as soon as the message is handed to NativeCaller; no reply from the
        // camera is awaited.
        function.onCallBack("success");
    }

    private static String encodeParam(String value) {
        try {
            // Every Java runtime must support UTF-8, so the empty-string branch is not expected to
            // run.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * 获取设备是否支持云存储
     *
     * @param uid
     * @param function
     */
    public void isCloud(Context context,String uid, CallBackFunction function) {
        // Any stored IsSupportCS row for this uid counts as support; the contents of the row are
        // not read.
        boolean isSupportCS = XdbUtils.getDbUtils(context).findSingleBean(IsSupportCS.class, "uid",uid) != null;
        function.onCallBack(isSupportCS ? "1" : "0");
    }

    /**
     * 设备是否试用
     *
     * @param uid
     * @param function
     */
    public void isTry(Context context,String uid, CallBackFunction function) {
        String isTry = MySharedPreferenceUtil.getDeviceInformation(context, uid, "camera_crycheck");
        // Only the exact stored value "1" gives "1"; a missing, empty or other value gives "0".
        function.onCallBack(!TextUtils.isEmpty(isTry) && isTry.equals("1") ? "1" : "0");
    }

    /**
     * 读取设备的 camera_ai_depart 标志
     *
     * @param uid
     * @param function
     */
    public void isAiDepart(Context context, String uid, CallBackFunction function) {
        String isAiDepart = MySharedPreferenceUtil.getDeviceInformation(context, uid, "camera_ai_depart");
        // Same rule as isTry, applied to the camera_ai_depart key.
        function.onCallBack(!TextUtils.isEmpty(isAiDepart) && isAiDepart.equals("1") ? "1" : "0");
    }

    public void googleBuy(String data, H5Contract.View mView, CallBackFunction function) {

        PayParams params = processPayPageCall(data, function);
        // Serializing to JSON and parsing it back copies PayParams fields into JsPayParams
        // wherever the field names match.
        JsPayParams googlePayParams = JSON.parseObject(JSON.toJSONString(params), JsPayParams.class);
        mView.googleBuyAction(googlePayParams);

        // Sent once googleBuyAction returns; the outcome of the purchase is not reported through
        // this callback.
        function.onCallBack("success");
    }

    public static String convertIconToString(Bitmap bitmap)
    {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();// 基本的字节流写入到内存数组缓冲区
            // PNG is lossless, so the quality argument 50 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
            byte[] appIcon = baos.toByteArray();// 转为byte数组
            // NO_WRAP keeps the Base64 text on one line; any exception, such as one from a null
            // bitmap, gives an empty string instead.
            return Base64.encodeToString(appIcon, Base64.NO_WRAP);
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * 处理支付参数
     * 'iap' : 是否为 iap 商品 (true or false)
     * 'orderID' : 订单ID
     * 'productID' : 商品ID
     * 'localizedTitle' : 商品名称
     * 'localizedDescription' : 商品描述
     * 'price' : 商品价格, 若 iap 为 true, 支付价格则为 price * 100
     * 'money' : 商品金额
     * @param param
     */
    public PayParams processPayPageCall(String param, CallBackFunction function) {
        LogUtils.i("处理支付页面参数--" + param);
        String iap = null, orderId = null, productId = null, localizedTitle = null, localizedDescription = null,money = null;
        double price = 0.0;
        try {
            // Missing keys do not throw: optString gives an empty string and optDouble gives NaN,
            // and casting NaN to int yields 0.
            JSONObject jsonObject = new JSONObject(param);
            iap = jsonObject.optString("iap");
            orderId = jsonObject.optString("orderID");
            productId = jsonObject.optString("productID");
            localizedTitle = jsonObject.optString("localizedTitle");
            localizedDescription = jsonObject.optString("localizedDescription");
            price = jsonObject.optDouble("price");
            // Only the exact string "true" scales the price by 100. For example, price 12.5 with
            // iap "true" becomes 1250, while with any other iap it stays 12.5 and the int cast
            // truncates it to 12.
            if (TextUtils.equals("true", iap))
                price *= 100;
            money = jsonObject.optString("money");
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so malformed JSON leaves every field
            // null and price 0, yet a PayParams is still returned.
            Logger.e(e, "Json解析出错");
        }
        return new PayParams(iap, null, orderId,
                productId, localizedTitle, localizedDescription, (int) price, money);
    }

    public void queryProductInfoToGoogle(Context context, List<String> productIds, final CommonCallback<List<ProductInfo>> commonCallback) {
        try {
            // Results arrive through onFinish; an exception thrown while starting the query is
            // caught below and ignored, and the callback is not called for it.
            GooglePay.getIns(context).queryProductInfo(productIds, new RxOnFinishListenner<Map<String, SkuDetails>>() {
                @Override
                public void onFinish(Map<String, SkuDetails> stringSkuDetailsMap) {
                    // A null map gives the callback null, while an empty map gives an empty list.
                    Collection<SkuDetails> collection = stringSkuDetailsMap == null ? null : stringSkuDetailsMap.values();
                    Iterator<SkuDetails> iterator = collection == null ? null : collection.iterator();
                    if (null == iterator) {
                        if (null != commonCallback) {
                            commonCallback.call(null);
                        }
                        return;
                    }
                    List<ProductInfo> productInfos = new ArrayList<>();
                    while (iterator.hasNext()) {
                        SkuDetails skuDetails = iterator.next();
                        ProductInfo productInfo = new ProductInfo();
                        productInfo.setProductID(skuDetails.getSku());
                        productInfo.setLocalizedTitle(skuDetails.getTitle());
                        productInfo.setLocalizedDescription(skuDetails.getDescription());
                        productInfo.setCurrencySymbol(skuDetails.getPrice_currency_code());
                        // The currency code, not a symbol, is stored through setCurrencySymbol,
                        // and getToastPrice supplies the price text.
                        productInfo.setPrice(skuDetails.getToastPrice());

                        productInfos.add(productInfo);
                    }
                    // The callback is optional; when it is null the list is built and then
                    // dropped.
                    if (null != commonCallback) {
                        LogUtils.i("GooglePay 查询到的产品信息-" + JSON.toJSONString(productInfos));
                        commonCallback.call(productInfos);
                    }
                }
            });
        } catch (Exception e) {
            // 查询失败时忽略
        }
    }

}
