/*
 * Checked exception carrying a caller-supplied message for calculation errors.
 */
package com.melterio.saleform.utils.core;

/**
 * 自定义异常
 */
public class AutoCalcException extends Exception {
    public AutoCalcException(String message) {
        super(message);
    }
}
