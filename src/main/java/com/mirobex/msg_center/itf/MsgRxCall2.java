package com.mirobex.msg_center.itf;

/** Hands on the two results of a step. */
public interface MsgRxCall2<T1, T2> {
    void onFinish(T1 t1, T2 t2);
}
