package com.example.okhttp.callback;

/**
 * 请求回调，与 ResultCallback 相同：callers override onFailure and onSuccess.
 */
public abstract class ResponseCallback<T> extends ResultCallback<T> {
}
