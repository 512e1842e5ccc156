package com.melterio.saleform.utils.core;

/**
 * 计算器核心：保存计算结果使用的小数位数
 */
public class AutoCalc {

    /**
     * 默认保留的小数位数
     */
    private int numberScale = 10;

    public AutoCalc() {
    }

    /**
     * Stored as given, with no range check.
     */
    public AutoCalc(int numberScale) {
        this.numberScale = numberScale;
    }

    public int getNumberScale() {
        return numberScale;
    }
}
