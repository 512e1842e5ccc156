package com.melterio.saleform.network.networkframe.net.exception;

/**
 * Failure of a request; errorInfo.error is the text shown to the user.
 */
public class ApiException extends Exception {
    public final ErrorInfo errorInfo;

    public ApiException(int code, String error, Throwable cause) {
        super(error, cause);
        errorInfo = new ErrorInfo();
        // The HTTP status for server errors, or one of the negative codes set in
        // BaseService.handlerThrowable.
        errorInfo.code = code;
        errorInfo.error = error;
    }

    public static class ErrorInfo {
        public int code;
        public String error;
    }
}
