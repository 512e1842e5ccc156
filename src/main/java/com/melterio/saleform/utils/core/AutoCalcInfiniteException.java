/*
 * Checked exception with a fixed message, thrown by fact for arguments of 10000 or more.
 */
package com.melterio.saleform.utils.core;

/**
 * 无限循环异常
 */
public class AutoCalcInfiniteException extends Exception {
    public AutoCalcInfiniteException() {
        super("Calc Infinite");
    }
}
