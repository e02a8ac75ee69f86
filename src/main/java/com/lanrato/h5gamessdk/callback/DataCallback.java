/*
 * The result of a request: callbackSuccess gets the parsed answer, callbackError gets a message.
 */
package com.lanrato.h5gamessdk.callback;

/**
 * 网络请求的结果回调，在主线程调用
 */
public interface DataCallback<T> {

    void callbackSuccess(T response);

    void callbackError(String error);
}
