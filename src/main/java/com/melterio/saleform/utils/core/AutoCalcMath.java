/*
 * Math helpers for a calculator working on BigDecimal: angle conversion, logarithm, random
 * integers and factorial. The two angle conversions take their division scale from the owning
 * AutoCalc, so that instance must be set before d2g or g2d run. log and rand go through double and
 * never touch it.
 */
package com.melterio.saleform.utils.core;

import java.math.BigDecimal;
import java.util.Random;

/**
 * Math核心函数库
 */
public class AutoCalcMath {
    /**
     * 圆周率
     */
    public static double PI = 3.1415926535897932;
    private AutoCalc autoCalc = null;

    public AutoCalcMath(AutoCalc autoCalc) {
        this.autoCalc = autoCalc;
    }

    /**
     * 角度转弧度
     *
     * @param angle
     * @return
     */
    public BigDecimal d2g(BigDecimal angle) {
        // Multiplies before dividing and rounds half up to the AutoCalc scale, so 180 degrees
        // gives pi rounded to that scale.
        return angle.multiply(BigDecimal.valueOf(Math.PI))
                .divide(BigDecimal.valueOf(180.0), autoCalc.getNumberScale(), BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 弧度转角度
     *
     * @param arc
     * @return
     */
    public BigDecimal g2d(BigDecimal arc) {
        return arc.multiply(BigDecimal.valueOf(180.0))
                .divide(BigDecimal.valueOf(Math.PI), autoCalc.getNumberScale(), BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 获取对数
     *
     * @param number 真数
     * @param base 底数
     * @return
     */
    public BigDecimal log(BigDecimal number, BigDecimal base) {
        // Uses the change of base ln(number)/ln(base) in double, so precision is limited to
        // double.
        return BigDecimal.valueOf(Math.log(number.doubleValue()) / Math.log(base.doubleValue()));
    }

    /**
     * 获取$i->$y之间的随机数
     *
     * @param i 开始值
     * @param y 结束值
     * @return
     */
    public Long rand(Long i, Long y) {
        // nextDouble is below 1 and the cast truncates, so small ranges give values from i up to y
        // minus one; for example, i=1 and y=3 yield 1 or 2.
        return i + (long) (new Random().nextDouble() * (y - i));
    }

    /**
     * 获取阶乘
     *
     * @param n
     * @return
     */
    public BigDecimal fact(BigDecimal n) throws AutoCalcInfiniteException {
        // Large arguments are refused before the loop starts.
        if (n.compareTo(new BigDecimal(10000)) >= 0) {
            throw new AutoCalcInfiniteException();
        }
        BigDecimal x = new BigDecimal(1);
        BigDecimal y = new BigDecimal(1);
        // Multiplies 1·2·…·n in steps of one, so n=4 gives x as 1, 2, 6, 24. A fractional n such
        // as 3.5 stops at 3, and n below 1 returns 1.
        for (BigDecimal i = new BigDecimal(1); i.compareTo(n) <= 0; i = i.add(y)) {
            x = x.multiply(i);
        }
        return x;
    }
}
