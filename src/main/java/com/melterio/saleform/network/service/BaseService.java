package com.melterio.saleform.network.service;

import com.alibaba.fastjson.JSONException;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class BaseService {

    /**
     * Turns any failure of a request into an ApiException whose error text can be shown as is.
     */
    public void handlerThrowable(Throwable e, ServiceCallback listener) {
        ApiException apiException;
        // Already mapped, so it is passed on as it is.
        if (e instanceof ApiException) {
            apiException = (ApiException) e;
        } else if (e instanceof HttpException) {
            // A non-2xx reply: the status, for example 500, becomes both the code and part of the
            // text.
            int code = ((HttpException) e).code();
            apiException = new ApiException(code, "服务器异常(" + code + ")，请稍后重试", e);
        } else if (e instanceof SocketTimeoutException) {
            // Codes: -1 network, -2 unreadable JSON, -3 anything else. None of them clashes with
            // an HTTP status.
            apiException = new ApiException(-1, "网络连接超时，请稍后重试", e);
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            apiException = new ApiException(-1, "网络连接失败，请检查网络", e);
        } else if (e instanceof JSONException) {
            apiException = new ApiException(-2, "数据解析错误", e);
        } else {
            apiException = new ApiException(-3, "请求失败，请稍后重试", e);
        }
        // listener must not be null.
        listener.onError(apiException);
    }
}
