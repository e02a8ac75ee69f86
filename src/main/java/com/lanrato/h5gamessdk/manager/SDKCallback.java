/*
 * Tells a view that a manager call has ended: onFinished with a text, or onFailure.
 */
package com.lanrato.h5gamessdk.manager;

/**
 * 管理类请求结束后通知界面
 */
public interface SDKCallback {

    void onFinished(String info);

    void onFailure();
}
