// Replacement for the JsBridge library (com.github.lzyzsd.jsbridge, which no registry serves), written
// on Android's WebView: the page and the app call each other's handlers by name and answer through
// callbacks. The page side is a small script put into every loaded page (window.WebViewJavascriptBridge:
// registerHandler, callHandler); it reaches the app through the JavaScript interface "WebViewJavascriptBridgeNative"
// (send: a call to an app handler, response: the answer to an app call), and the app reaches it with
// evaluateJavascript.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var n=WebViewJavascriptBridgeNative,h={},c={},id=0;"
            + "window.WebViewJavascriptBridge={registerHandler:function(name,f){h[name]=f;},"
            + "callHandler:function(name,data,cb){var i='';if(cb){i='js_cb_'+(++id);c[i]=cb;}"
            + "n.send(name,data==null?null:(typeof data=='string'?data:JSON.stringify(data)),i);},"
            + "_handleMessageFromNative:function(m){var f;if(m.responseId){f=c[m.responseId];delete c[m.responseId];"
            + "if(f)f(m.responseData);return;}f=h[m.handlerName];if(f)f(m.data,function(r){"
            + "if(m.callbackId)n.response(m.callbackId,r==null?null:String(r));});}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<String, CallBackFunction>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Native(), "WebViewJavascriptBridgeNative");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler; its answer comes back to function. */
    public void callHandler(String handlerName, String data, CallBackFunction function) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName).put("data", data);
            if (function != null) {
                String callbackId = "native_cb_" + (++uniqueId);
                callbacks.put(callbackId, function);
                message.put("callbackId", callbackId);
            }
        } catch (Exception e) {
            return;
        }
        toPage(message);
    }

    void loadBridge() {
        evaluateJavascript(SCRIPT, null);
    }

    private void toPage(JSONObject message) {
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message + ");", null);
    }

    /** What the page calls; each call is handled on the main thread. */
    class Native {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            if (callbackId == null || callbackId.isEmpty()) {
                                return;
                            }
                            try {
                                toPage(new JSONObject().put("responseId", callbackId).put("responseData", answer));
                            } catch (Exception e) {
                                // an answer that is no text is not sent
                            }
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction function = callbacks.remove(callbackId);
                    if (function != null) {
                        function.onCallBack(data);
                    }
                }
            });
        }
    }
}
