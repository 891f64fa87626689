package com.common.itf;

/**
 * Callback receiving one value once work is done.
 */
public interface ActionCall<T> {

    void call(T t);

}
