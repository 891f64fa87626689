package com.mirobex.msg_center.itf;

/** Hands on the result of a step. */
public interface MsgRxCall<T> {
    void onFinish(T t);
}
