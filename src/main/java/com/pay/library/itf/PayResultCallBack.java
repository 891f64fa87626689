package com.pay.library.itf;

/**
 * How a store purchase ended; callers may be told on any thread.
 */
public interface PayResultCallBack {
    void pay_success();

    void pay_fail();

    void pay_cancel();

    /** The product is already owned. */
    void multiple_purchases();

    /** Bought, but the server was not told. */
    void error(String error, String error_string);
}
