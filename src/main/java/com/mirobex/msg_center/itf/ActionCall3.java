package com.mirobex.msg_center.itf;

/** A callback with three values. */
public interface ActionCall3<T1, T2, T3> {
    void call(T1 t1, T2 t2, T3 t3);
}
