/* Stand-in for the QQ sign-in/share SDK (com.tencent.tauth, not served by a registry): the answer of a request. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
