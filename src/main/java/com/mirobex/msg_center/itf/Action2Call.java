package com.mirobex.msg_center.itf;

/** The answer of a request: the address or text got, or the failure. */
public interface Action2Call {
    void onSuccess(String response);

    void onFailed(int code, String response);
}
