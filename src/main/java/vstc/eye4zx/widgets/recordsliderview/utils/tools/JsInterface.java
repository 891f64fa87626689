/*
 * Methods marked @JavascriptInterface are callable from the page's script. Five of them forward
 * the page's JSON wrapped in a JsonBean tagged with one of the codes below, and payOrder forwards
 * its raw string through a separate listener. A call is dropped when its listener is unset.
 */
package vstc.eye4zx.widgets.recordsliderview.utils.tools;

import android.webkit.JavascriptInterface;

import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.rx.RxOnFinishListenner;

/**
 * What the cloud-storage page calls (as "JsInterface"): each event goes on as a JsonBean with its
 * code and the page's JSON; an order to pay goes on as it is.
 */
public class JsInterface {
    /**
     * One listener tells the five page events apart by these codes, so a code's value must not
     * change.
     */
    public static final int SEEMORE_CODE = 1;
    public static final int CLOUDDETAIL_CODE = 2;
    public static final int ORDERRECORD_CODE = 3;
    public static final int TOTRYOUT_CODE = 4;
    public static final int TOPAYMENT_CODE = 5;

    private RxOnFinishListenner<JsonBean> jsonBeanListenner;
    private RxOnFinishListenner<String> listenner;

    public void setJsonBeanRxOnFinishListenner(RxOnFinishListenner<JsonBean> jsonBeanListenner) {
        this.jsonBeanListenner = jsonBeanListenner;
    }

    public void setListenner(RxOnFinishListenner<String> listenner) {
        this.listenner = listenner;
    }

    @JavascriptInterface
    public void seeMore(String json) {
        send(SEEMORE_CODE, json);
    }

    @JavascriptInterface
    public void cloudDetail(String json) {
        send(CLOUDDETAIL_CODE, json);
    }

    @JavascriptInterface
    public void orderRecord(String json) {
        send(ORDERRECORD_CODE, json);
    }

    @JavascriptInterface
    public void toTryOut(String json) {
        send(TOTRYOUT_CODE, json);
    }

    @JavascriptInterface
    public void toPayment(String json) {
        send(TOPAYMENT_CODE, json);
    }

    @JavascriptInterface
    public void payOrder(String json) {
        if (listenner != null) {
            listenner.onFinish(json);
        }
    }

    /**
     * Script calls arrive on a WebView background thread rather than the UI thread, so the
     * listener runs there too.
     */
    private void send(int code, String json) {
        if (jsonBeanListenner != null) {
            jsonBeanListenner.onFinish(new JsonBean(code, json));
        }
    }
}
