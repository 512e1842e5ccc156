/*
 * Delivers an asynchronous result: onSuccess with data, or onError with an ApiException.
 */
package com.melterio.saleform.network.callback;

import com.melterio.saleform.network.networkframe.net.exception.ApiException;

public interface ServiceCallback<T> {
    void onSuccess(T data);
    void onError(ApiException error);
}
