/* Stand-in for the QQ sign-in/share SDK (com.tencent.tauth, not served by a registry): a failed request. */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
}
