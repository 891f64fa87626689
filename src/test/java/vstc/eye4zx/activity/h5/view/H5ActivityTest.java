/*
 * Tests the cloud-storage renew page in H5Activity by driving its JavaScript bridge as the page
 * would. openRenewPage starts the activity the way a camera's renew link does, and pageCalls sends
 * a handler call through the bridge's native interface. Each test then reads what the app
 * answered, either in the JavaScript it evaluated or in the dialog, activity or result it
 * produced. The scan and pay tests carry the started intent into the next screen and, for the
 * scan, hand that screen's result back to the page.
 */
package vstc.eye4zx.activity.h5.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.util.SPUtils;
import com.google.zxing.Result;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import vstc.eye4zx.activity.CloudStoragePayActivity;
import vstc.eye4zx.activity.cloudstorage.CloudStorageCouponScanActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.cloud.CloudButtoClickHelper;

/** The renew page of a camera's cloud storage, in the web screen with its JavaScript bridge. */
@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {

    /** Opens the page as the camera's renew link does. */
    private static H5Activity openRenewPage() {
        // A bare activity stands in as the camera screen, and the user id is written to both
        // preference helpers before openRechargeCard reads from them; "10001" is the value the
        // getUserid test later expects in the bridge's answer.
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        MySharedPreferenceUtil.putString(camera, "userid", "10001");
        SPUtils.put("userid", "10001");
        CloudButtoClickHelper.l().openRechargeCard(camera, "VSTA100001");
        // openRechargeCard only starts an activity, so its intent is taken from the launcher's
        // shadow and replayed to build the real H5Activity.
        Intent open = shadowOf(camera).getNextStartedActivity();
        return Robolectric.buildActivity(H5Activity.class, open).setup().get();
    }

    /** What the page sends through the bridge: a call of the app's handler, answered to callbackId. */
    private static void pageCalls(H5Activity page, String handler, String data) throws Exception {
        // The bridge object is found through the shadow by the name it is registered under, and
        // its send(handler, data, callbackId) is called by reflection; setAccessible lets the call
        // go through even when the interface class is not public.
        Object bridge = shadowOf((BridgeWebView) page.webView).getJavascriptInterface("WebViewJavascriptBridgeNative");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, handler, data, "js_cb_1");
        // The handler runs through the main looper, so idling it is what makes the app's answer
        // reach getLastEvaluatedJavascript before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of a view tree for any TextView whose text contains the given fragment;
     * non-group views skip the loop, so a leaf that does not match returns false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void renewPageLoadsAndTheBridgeAnswersTheUser() throws Exception {
        H5Activity page = openRenewPage();
        // The expected URL carries uid=VSTA100001, the camera id passed to openRechargeCard, and
        // is put through OkHttpHelper.local just as the app's own URL is.
        assertEquals(OkHttpHelper.local("https://payment.cloudcam.example/v2/Android?uid=VSTA100001"), shadowOf(page.webView).getLastLoadedUrl());
        pageCalls(page, "getUserid", null);
        String answer = shadowOf(page.webView).getLastEvaluatedJavascript();
        // The answer must name the callback id that pageCalls sent ("js_cb_1") as its responseId
        // and carry the user id stored in openRenewPage; the whole answer is the failure message.
        assertTrue(answer, answer.contains("\"responseId\":\"js_cb_1\"") && answer.contains("10001"));
    }

    @Test
    public void buyingAPlanFromThePageEndsUnpaid() throws Exception {
        H5Activity page = openRenewPage();
        // An in-app purchase request with order, product, title and price; in this environment the
        // purchase cannot complete, so the page must show the failure text rather than hang.
        pageCalls(page, "pay", "{\"iap\":\"true\",\"orderID\":\"D0041\",\"productID\":\"30_qiniu_na0_1\",\"localizedTitle\":\"30 days\",\"price\":4.99}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), page.getString(com.common.R.string.cloud_pay_failure)));
        assertNotEquals(0x1234, shadowOf(page).getResultCode());
    }

    @Test
    public void scannedCouponGoesBackToThePage() throws Exception {
        H5Activity page = openRenewPage();
        pageCalls(page, "scanPage", null);
        ((AudioManager) page.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Intent open = shadowOf(page).getNextStartedActivity();
        // The scan screen is built from the intent the scanPage handler started, so the request
        // code and extras match what the page expects back.
        CloudStorageCouponScanActivity scan = Robolectric.buildActivity(CloudStorageCouponScanActivity.class, open).setup().get();
        // The scanned JSON holds an extra key "x" next to the coupon's id and code, to check what
        // is forwarded.
        scan.handleDecode(new Result("{\"ACT\":\"coupon\",\"id\":\"C7\",\"code\":\"X1\",\"x\":1}", null, null, null), null);

        // Feeding the scan screen's own result code and intent back to the page plays out
        // onActivityResult as Android would.
        shadowOf(page).receiveResult(open, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        String answer = shadowOf(page.webView).getLastEvaluatedJavascript();
        // The page gets an answer for its callback that holds coupon id C7, and the escaped "x"
        // key must not appear, so only the coupon's fields are handed on.
        assertTrue(answer, answer.contains("js_cb_1") && answer.contains("C7") && !answer.contains("\\\"x\\\""));
    }

    @Test
    public void payingByAlipayOnThePayScreenEndsUnpaid() throws Exception {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registering this package with the package manager makes the pay screen see that payment
        // app as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        H5Activity page = openRenewPage();
        pageCalls(page, "payPage", "{\"iap\":\"false\",\"orderID\":\"D0042\",\"localizedTitle\":\"7 days\",\"price\":990}");
        // payPage opens the native pay screen instead of paying in place; its intent carries the
        // order to CloudStoragePayActivity.
        Intent open = shadowOf(page).getNextStartedActivity();
        CloudStoragePayActivity pay = Robolectric.buildActivity(CloudStoragePayActivity.class, open).setup().get();

        pay.findViewById(R.id.rb_pay_ali).performClick();
        pay.findViewById(R.id.btn_topay).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), pay.getString(com.common.R.string.cloud_pay_failure)));
        // Choosing that app and tapping pay cannot succeed here, so the screen shows the failure
        // text and must not report PAYSUEECSS.
        assertNotEquals(CloudStoragePayActivity.PAYSUEECSS, shadowOf(pay).getResultCode());
    }
}
