/*
 * Generic callback interface whose single method receives three values, typed T, V and P.
 */
package com.common.itf;

public interface ActiongCall3<T, V ,P> {

    void onCall(T t, V v , P p);

}
