/*
 * Holds one request's url, context, parameter entity and loading-dialog flag. All are fixed at
 * construction and read by DoRequestUtils.
 */
package com.lanrato.h5gamessdk.model;

import android.content.Context;

/**
 * 一次网络请求：地址、上下文、参数，以及请求时是否显示加载框
 */
public class RequestModel {

    private String url;
    private Context context;
    private HttpRequestEntity entity;
    private boolean showLoading;

    /**
     * Without the flag, showLoading defaults to true.
     */
    public RequestModel(String url, Context context, HttpRequestEntity entity) {
        this(url, context, entity, true);
    }

    public RequestModel(String url, Context context, HttpRequestEntity entity, boolean showLoading) {
        this.url = url;
        this.context = context;
        this.entity = entity;
        this.showLoading = showLoading;
    }

    public String getUrl() {
        return url;
    }

    public Context getContext() {
        return context;
    }

    public HttpRequestEntity getEntity() {
        return entity;
    }

    public boolean isShowLoading() {
        return showLoading;
    }
}
