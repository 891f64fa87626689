package com.common.http.retrofit;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Result of {@link HttpRequest#postAsyn}: the answer read as T (the text itself when T is String),
 * or an error. Called on the main thread.
 */
public abstract class HttpCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(String error);

    /** T, as the subclass gives it. */
    Type type() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
