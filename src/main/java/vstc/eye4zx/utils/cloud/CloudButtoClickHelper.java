/*
 * Opens cloud-storage, renewal, coupon, balance and 4G pages for a camera, mostly by filling
 * intents or CSM builders from saved preferences and login data. onCloudButtonClick is the main
 * path: it gathers the user id, the auth key and the camera's insert time, then asks
 * CloudPresenter.showArea for the camera's area. On success it passes the host, license key and
 * capability flags to toOnCloud, which starts the storage list with a prepared renewal intent
 * nested inside. On failure it reports false to the caller and may show a forced-logout dialog or
 * the recharge page. Payment screens use createRenewParams, whose product lookup is answered by
 * queryProductInfoToGoogle from GooglePay results.
 */
package vstc.eye4zx.utils.cloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import cn.dralenex.cloudstorage.common.AM;
import cn.dralenex.cloudstorage.common.CSM;
import cn.dralenex.cloudstorage.common.CommonCallback;
import cn.dralenex.cloudstorage.entity.BalanceInfo;
import cn.dralenex.cloudstorage.entity.ProductInfo;
import cn.dralenex.cloudstorage.feature.model.ProductInfoQuerier;
import cn.dralenex.cloudstorage.feature.view.CloudStorageListActivity;

import com.common.http.HttpUtils;
import com.common.util.LanguageUtil;
import com.common.util.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.activity.CloudStoragePayActivity;
import vstc.eye4zx.activity.cloudstorage.CloudStorageCouponScanActivity;
import vstc.eye4zx.activity.h5.H5Info;
import vstc.eye4zx.activity.h5.view.H5Activity;
import vstc.eye4zx.bean.results.OfflineBean;
import vstc.eye4zx.bean.results.RsAreaShow;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mvp.helper.CTimeHelper;
import vstc.eye4zx.mvp.presenter.CloudPresenter;
import vstc.eye4zx.rx.RxCallBack;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.utils.AppUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.pay.GooglePay;
import vstc.eye4zx.utils.pay.SkuDetails;
import vstc.eye4zx.utilss.SystemVer;
import vstc.eye4zx.widgets.ForcedLogoutDialogHelper;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;

public class CloudButtoClickHelper {

    public static final String URL_RENEW_4G_test = "http://203.0.113.10:30003/";
    public static final String URL_RENEW_4G_BASE = "https://payment-region.cloudcam.example/";
    /**
     * Each 4G endpoint is URL_RENEW_4G_BASE with a path appended, so changing the base moves all
     * of them.
     */
    public static final String URL_RENEW_4G_status = URL_RENEW_4G_BASE + "G4/v1/card/show";
    public static final String URL_RENEW_4G_cache = URL_RENEW_4G_BASE + "G4/v1/card/add";
    public static final String URL_RENEW_4G_order = URL_RENEW_4G_BASE + "G4/v1/mineOrder?";

    public static final String URL_RENEW_4G = URL_RENEW_4G_BASE + "G4";
    public static final String URL_RENEW_4G_OUT_DATE = URL_RENEW_4G_BASE + "G4/v1/user/package/show";


    private static final String URL_RENEW = "https://payment.cloudcam.example/v2/Android?uid=";
    private static final String URL_COUPON = "https://wallet.cloudcam.example/";
    private static final String API_HOST_COUPON = "https://api.cloudcam.example/";

    /**
     * Holder-backed singleton; getInstance returns this same instance.
     */
    public static CloudButtoClickHelper l() {
        return CloudButtoClickHolder.helper;
    }

    public static CloudButtoClickHelper getInstance() {
        return l();
    }

    public void onCloudButtonClick(final Context context, final String uid, final String pwd, final RxOnFinishListenner<Boolean> callBack) {
        // An empty string is used when no user id has been saved.
        final String userid = MySharedPreferenceUtil.getString(context, "userid", "");

        final String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        XdbUtils xdbUtils = XdbUtils.getDbUtils(context);
        // The camera's stored insert time, turned into text for the list screen's extras.
        long insertbean = xdbUtils.getInsertTime(uid);
        Log.e("vst", "CTimeHelper.long2string(insertbean)" + CTimeHelper.long2string(insertbean));
        final String inserttime = CTimeHelper.long2string(insertbean);

        CloudPresenter.showArea(userid, authkey, uid, new RxCallBack<RsAreaShow>() {
            @Override
            public void onSuccess(RsAreaShow s) {
                // The caller hears true before the cloud screen is launched.
                callBack.onFinish(true);
                String host = s.getUrl();
                // Falls back to a fixed API host when the area response carries no URL.
                if (TextUtils.isEmpty(host)) {
                    host = "https://api.cloudcam.example";
                }
                String licenseKey = s.getLicenseKey();

                String language = LanguageUtil.getCurrentForService();
                String supportAi = MySharedPreferenceUtil.getDeviceInformation(context, uid, "camera_ai");
                // AI support is true only when the device information holds exactly "1" for
                // camera_ai.
                boolean aiAi = supportAi != null && "1".equals(supportAi);
                final String permission = "" + DualauthenticationData.getInstance().getPermission(uid);
                boolean boolAfModels = checkDualauthenticationAF(context, uid);
                toOnCloud(context, host, uid, pwd, inserttime, licenseKey, permission, aiAi, boolAfModels);

                LogUtils.i("userid--" + userid);
                LogUtils.i("host--" + host);
                LogUtils.i("uid--" + uid);
                LogUtils.i("licenseKey--***");
                LogUtils.i("permission--" + permission);
                LogUtils.i("authkey--***");
                LogUtils.i("language1--" + language);

            }


            @Override
            public void onFailed(int code, String error) {
                callBack.onFinish(false);
                // A 401 body is parsed as OfflineBean JSON, which supplies the last time and
                // client name shown in the forced-logout dialog. A 550 opens the recharge page,
                // and any other code only reports false.
                if (code == 401) {
                    OfflineBean offlineBean = new Gson().fromJson(error, OfflineBean.class);
                    ForcedLogoutDialogHelper.L().showDialog(context, offlineBean.getLast_time(), offlineBean.getClient_name());
                } else if (code == 550) {
                    openRechargeCard(context, uid);
                }
            }
        });
    }

    /**
     * 当前设备是否支持双认证--需要开通
     */
    private boolean checkDualauthenticationAF(Context context, String cameraId) {
        String support = MySharedPreferenceUtil.getDeviceInformation(context, cameraId, "device_dualauthentication_support");// 已支持的，不显示
        String supportAi = MySharedPreferenceUtil.getDeviceInformation(context, cameraId, "camera_ai");
        // True only for an AI camera whose dual-authentication support flag is exactly "0"; a
        // missing flag gives false.
        return support != null && "0".equals(support) && supportAi != null && "1".equals(supportAi);//ai设备&&是一代双认证设备
    }

    public void queryBalance(Context context) {
        // A null context returns at once with nothing opened.
        if (context == null) {
            return;
        }
        String userid = MySharedPreferenceUtil.getString(context, "userid", "");
        String authkey_new = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        // An empty uid leaves the list address unchanged in webUrl and makes the device cover path
        // the bare image directory; openRechargeCard is then called on the resulting CSM.
        createRenewParams(context, "https://payment-oem.cloudcam.example/v2/list", "").userId(userid).authkey(authkey_new).openRechargeCard();

    }

    public void on4GButtonClick(Context context, String uid, String ccid, String signa, String licenseKey) {
        String url = URL_RENEW_4G;
        LogTools.debug("on4GButtonClick", "URL_RENEW_4G--" + url);
        LogTools.debug("on4GButtonClick", "ccid--" + ccid + "--licenseKey--" + "0" + "oprater" + licenseKey + "signa" + signa);
        // 转换颜色编码以便传递给H5
        int colorBrend = Color.parseColor("#FFBE0F");
        // Color.parseColor gives an ARGB int, here 0xFFFFBE0F. Masking and shifting pull out red
        // 255, green 190 and blue 15, so rgb reads "[255,190,15]".
        int red = (colorBrend & 0xff0000) >> 16;
        int green = (colorBrend & 0x00ff00) >> 8;
        int blue = (colorBrend & 0x0000ff);
        String rgb = "[" + red + "," + green + "," + blue + "]";

        // H5参数准备
        Intent intent = new Intent(context, H5Activity.class);
        H5Info h5Info = new H5Info();
        // The H5 page gets the colour, OEM id and alarm level as query parameters, while uid,
        // ccid, signa and the operator travel on H5Info.
        h5Info.url = url + "/?rgb=" + rgb + "&oemId=SAMPLEOEM&alarmLevel=1";
        h5Info.uid = uid;
        h5Info.ccid = ccid;
        h5Info.signa = signa;
        h5Info.operator = AppUtils.get4GOperator(licenseKey);

        intent.putExtra("h5_Info", h5Info);
        // NEW_TASK lets this start from any context, including ones that are not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * No NEW_TASK flag is added here, so the context must be one that can start activities
     * directly, such as an Activity.
     */
    public void openRechargeCard(Context context, String uid) {

        Intent intent = new Intent(context, H5Activity.class);
        H5Info h5Info = new H5Info();
        h5Info.url = URL_RENEW + uid;
        h5Info.uid = uid;

        intent.putExtra("h5_Info", h5Info);
        context.startActivity(intent);

    }

    public void openCoupon(Context context) {
        String userid = MySharedPreferenceUtil.getString(context, "userid", "");
        String authkey_new = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        // Uses the same coupon API host and scan activity as createRenewParams, but sets no
        // product querier or pay intent.
        CSM.with(context).webUrl(URL_COUPON).couponApiHost(API_HOST_COUPON).userId(userid).authkey(authkey_new).qrCodeIntent(new Intent(context, CloudStorageCouponScanActivity.class)).openCoupon();
    }

    private CSM createRenewParams(final Context context, String url, String uid) {
        // The cover path is the image directory with the uid appended.
        String deviceCoverPath = ContentCommon.BASE_SDCARD_IMAGESIPM + uid;
        deviceCoverPath = deviceCoverPath == null ? "" : deviceCoverPath;
        String systemFirm = getSystemVer(uid);
        // H.265 download support is judged from the uid and the firmware string saved under
        // system_firm, which is "0" when absent.
        boolean isSupport265Download = SystemVer.support265Download(uid, systemFirm);
        // The returned builder still needs a user id, an auth key and a final open call from the
        // caller, as queryBalance adds.
        return CSM.with(context)
                .webUrl(url + uid)
                .couponApiHost(API_HOST_COUPON)
                .deviceCover(deviceCoverPath)
                .qrCodeIntent(new Intent(context, CloudStorageCouponScanActivity.class))
                .isH265(isSupport265Download)
                .payIntent(new Intent(context, CloudStoragePayActivity.class))
                .productInfoQuerier(new ProductInfoQuerier() {
                    @Override
                    public void query(List<String> productIds, CommonCallback<List<ProductInfo>> cb) {
                        queryProductInfoToGoogle(context, productIds, cb);
                    }
                });
    }

    public void queryProductInfoToGoogle(Context context, List<String> productIds, final CommonCallback<List<ProductInfo>> commonCallback) {
        GooglePay.getIns(context).queryProductInfo(productIds, new RxOnFinishListenner<Map<String, SkuDetails>>() {
            @Override
            public void onFinish(Map<String, SkuDetails> skuDetailsListResult) {
                // A null result map makes the callback receive null rather than an empty list; an
                // empty map gives an empty list.
                Collection<SkuDetails> values = skuDetailsListResult == null ? null : skuDetailsListResult.values();
                Iterator<SkuDetails> productList = values == null ? null : values.iterator();
                if (productList == null) {
                    if (commonCallback != null) {
                        commonCallback.call(null);
                    }
                    return;
                }
                List<ProductInfo> list = new ArrayList<ProductInfo>();
                while (productList.hasNext()) {
                    SkuDetails skuDetails = productList.next();
                    // Each SkuDetails becomes one ProductInfo, in the map's iteration order. The
                    // currency code fills the currency symbol field, and getToastPrice supplies
                    // the price.
                    ProductInfo productInfo = new ProductInfo();
                    productInfo.setProductID(skuDetails.getSku());
                    productInfo.setLocalizedTitle(skuDetails.getTitle());
                    productInfo.setLocalizedDescription(skuDetails.getDescription());
                    productInfo.setCurrencySymbol(skuDetails.getPrice_currency_code());

                    productInfo.setPrice(skuDetails.getToastPrice());
                    list.add(productInfo);

                }
                if (commonCallback != null) {
                    commonCallback.call(list);
                }
            }
        });
    }

    public void queryBalanceInfo(final Context context, CommonCallback.CancelerCallback<BalanceInfo> commonCallback) {
        // A null context returns without calling commonCallback.
        if (context == null) {
            return;
        }
        String userid = MySharedPreferenceUtil.getString(context, "userid", "");
        String authkey_new = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        CSM.with(context).userId(userid).authkey(authkey_new).couponApiHost(API_HOST_COUPON).queryBalanceInfo(commonCallback);
    }

    private static class CloudButtoClickHolder {
        private static CloudButtoClickHelper helper = new CloudButtoClickHelper();
    }


    /**
     * Same lookup as in VersionVerUtils, but it goes through the application context, so it needs
     * no caller context.
     */
    private String getSystemVer(String deviceId) {
        SharedPreferences preferences = BaseApplication.getContext().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        return preferences.getString(deviceId, "0");
    }


    public void toOnCloud(Context context, String host, String cameraid, String password, String inserttime, String licenseKey, String permission, boolean aiAi, boolean boolAfModels) {
        AM.api().resetHost(host);
        Intent deviceList = new Intent(context, CloudStorageListActivity.class);
        // Only a context that is not an Activity needs NEW_TASK to start the list screen.
        if (!(context instanceof Activity)) {
            deviceList.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        deviceList.putExtra("uid", cameraid);
        deviceList.putExtra("pwd", password);
        deviceList.putExtra("userId", HttpUtils.getUserid());
        deviceList.putExtra("authkey", HttpUtils.getToken());
        deviceList.putExtra("inserttime", inserttime);
        deviceList.putExtra("licenseKey", licenseKey);
        deviceList.putExtra("permission", permission);
        deviceList.putExtra("aiAi", aiAi);
        deviceList.putExtra("boolAfModels", boolAfModels);


        // A ready-made renewal intent for the same camera travels inside the list intent as a
        // Parcelable extra.
        Intent renewClickIntent = new Intent(context, H5Activity.class);

        H5Info h5Info = new H5Info();
        // The renew page URL is URL_RENEW with the camera id appended, the same address
        // openRechargeCard builds; unlike there, the password is also set on H5Info.
        h5Info.url = URL_RENEW + cameraid;
        h5Info.uid = cameraid;
        h5Info.pwd = password;

        renewClickIntent.putExtra("h5_Info", h5Info);

        deviceList.putExtra("renewClickIntent", renewClickIntent);

        context.startActivity(deviceList);

    }
}
