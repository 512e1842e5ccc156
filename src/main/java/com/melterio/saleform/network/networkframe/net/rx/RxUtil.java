package com.melterio.saleform.network.networkframe.net.rx;

import rx.Observable;

public class RxUtil {

    /**
     * Hands the reply through unchanged: callers check BaseResp's code themselves, and the WeChat
     * replies have no envelope at all.
     */
    public static <T> Observable.Transformer<T, T> handleRestfullResult() {
        // Errors are not mapped here; they reach the subscriber as thrown.
        return observable -> observable;
    }
}
