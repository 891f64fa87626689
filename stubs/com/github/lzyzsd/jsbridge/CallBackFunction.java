// Part of the JsBridge replacement (see BridgeWebView): the answer to a call across the bridge.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
