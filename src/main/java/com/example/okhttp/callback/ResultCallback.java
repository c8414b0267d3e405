package com.example.okhttp.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;

/**
 * 请求回调。OkHttpClientManager parses the response into {@link #type}, the type argument of the
 * anonymous subclass (e.g. ApiResponse&lt;List&lt;Product&gt;&gt;), and then calls onSuccess or
 * onError on the main thread, each followed by onAfter.
 * Callers override either onSuccess or onResponse, and either onError or onFailure: onSuccess
 * passes the data on to onResponse, and onError passes the failure on to onFailure.
 */
public abstract class ResultCallback<T> {

    public Type type;

    public ResultCallback() {
        type = getSuperclassTypeParameter(getClass());
    }

    /**
     * The type argument given to ResultCallback by the first generic class above subclass; Object
     * when it is used raw.
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        while (!(superclass instanceof ParameterizedType)) {
            if (!(superclass instanceof Class) || superclass == ResultCallback.class) {
                return Object.class;
            }
            superclass = ((Class<?>) superclass).getGenericSuperclass();
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return parameterized.getActualTypeArguments()[0];
    }

    /** Called on the caller's thread before the request is sent. */
    public void onBefore(Request request) {
    }

    /** Called after onSuccess or onError. */
    public void onAfter() {
    }

    /** Download progress, 0..1. */
    public void onProgress(float progress) {
    }

    public void onError(Request request, Exception e, String message) {
        onFailure(request, e, message);
    }

    public void onFailure(Request request, Exception e, String message) {
    }

    public void onSuccess(T response) {
        onResponse(response);
    }

    public void onResponse(T response) {
    }
}
