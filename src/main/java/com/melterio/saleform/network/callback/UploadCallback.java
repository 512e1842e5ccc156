/*
 * Extends ServiceCallback with onProgress, reporting upload progress against a total.
 */
package com.melterio.saleform.network.callback;

public interface UploadCallback<T> extends ServiceCallback<T> {
    /**
     * 上传进度
     */
    void onProgress(long progress, long total);
}
