package com.mirobex.msg_center.itf;

/** A callback with two values. */
public interface ActionCall2<T1, T2> {
    void call(T1 t1, T2 t2);
}
