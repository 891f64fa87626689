package com.mirobex.msg_center.itf;

/** A callback with one value. */
public interface ActionCall<T> {
    void call(T t);
}
