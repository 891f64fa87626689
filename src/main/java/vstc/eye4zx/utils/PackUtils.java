/*
 * Checks whether given apps are installed by asking PackageManager for their application info. It
 * reports the answer as a boolean or, in getOtherApp, as "1"/"0" flags in an OtherApp.
 * checkPackage2 is the silent lookup that the other checks build on. checkPackage and
 * isQQClientAvailable show the software_uninstaned toast when nothing is found, and
 * isWeixinAvilible does so only when isShowToast is true. Package names come from the public
 * constants or are written inline.
 */
package vstc.eye4zx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.common.R;

import vstc.eye4zx.bean.OtherApp;
import vstc.eye4zx.utils.pay.GoogleCheckUtils;

public class PackUtils {


    /**
     * getOtherApp tests this package and ALI2, and either one being present sets the ali flag to
     * "1".
     */
    public static  String ALI = "com.alipay.security.mobile.authenticator";

    public static  String ALI2 = "com.eg.android.AlipayGphone";

    public static  String WEIBO = "com.sina.weibo";

    public static  String TWITTER = "com.twitter.android";                //Twitter
    public static  String FACEBOOK = "com.facebook.katana";

    //检测微信
    public static boolean isWeixinAvilible(Context context, boolean isShowToast) {
        // Delegates to the silent check so that the toast below appears only when the caller asks
        // for it; getOtherApp passes false.
        boolean hasWechat = checkPackage2(context,"com.tencent.mm");
        if (hasWechat) {
            return hasWechat;
        } else {
            if (isShowToast) {
                ToastUtils.showInThread(context,context.getResources().getString(R.string.software_uninstaned));
            }
        }
        return hasWechat;
    }

    /**
     * @description 判断手机QQ客户端是否存在
     */
    public static boolean isQQClientAvailable(Context context) {
        // Any one of the four package names counts as installed, and || stops at the first match
        // so later lookups are skipped. In this method a miss always shows the toast.
        boolean checkPackage = checkPackage2(context,"com.tencent.mobileqq") || checkPackage2(context,"com.tencent.qqlite")
                || checkPackage2(context,"com.tencent.mobileqqi") || checkPackage2(context,"com.tencent.minihd.qq");
        if(checkPackage) {
            return true;
        }else {
            ToastUtils.showInThread(context,context.getResources().getString(R.string.software_uninstaned));
            return false;
        }
    }

    /**
     * 判断软件是否安装
     */
    public static boolean checkPackage(Context context, String packageName) {
        // A null or empty name returns false at once, with no lookup and no toast.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // getApplicationInfo throws NameNotFoundException for an unknown package, and that
            // exception is the not-installed signal. GET_UNINSTALLED_PACKAGES also lets it match
            // packages that were uninstalled but kept their data.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.showInThread(context,context.getResources().getString(R.string.software_uninstaned));
            return false;
        }
    }


    /**
     * 判断软件是否安装(不弹提示)
     */
    public static boolean checkPackage2(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            // Logs the outcome instead of showing a toast, so it suits checks the user should not
            // see.
            LogTools.print(packageName + "--ture");
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            LogTools.print(packageName + "--flase");
            return false;
        }
    }

    public static boolean isGoogle(Context context){
        // Reports true only when the com.android.vending package is present.
        if (checkPackage2(context, "com.android.vending")){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isHasFacebook(Context context){
        return  checkPackage2(context,"com.facebook.katana");
    }

    public static boolean isHasTwitter(Context context){
        return  checkPackage2(context,"com.twitter.android");
    }

    public static boolean isHasWhatsApp(Context context){
        return  checkPackage2(context,"com.whatsapp");
    }

    public static OtherApp getOtherApp(Activity context){

        // Builds three "1"/"0" strings in the order the OtherApp constructor takes them. ali comes
        // from either ALI constant, weixin from isWeixinAvilible with its toast turned off, and
        // google from GoogleCheckUtils. Example: if only ALI2 is installed and the other two
        // checks are false, the result is OtherApp("1", "0", "0").
        String ali = checkPackage2(context, PackUtils.ALI) || checkPackage2(context,PackUtils.ALI2) ? "1":"0";
        String weixin = isWeixinAvilible(context,false) ? "1" : "0";
        String google = GoogleCheckUtils.isGooglePhone(context) ? "1":"0";

        return  new OtherApp(ali, weixin, google);
    }



}
