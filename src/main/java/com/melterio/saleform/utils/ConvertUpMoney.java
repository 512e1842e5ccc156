package com.melterio.saleform.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * 金额转中文大写，如 1005.3 -> 壹仟零伍元叁角
 */
public class ConvertUpMoney {

    private static final String[] NUMS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    private static final String[] SECTIONS = {"", "万", "亿", "万亿"};
    private static final BigInteger TEN_THOUSAND = BigInteger.valueOf(10000);

    /**
     * @param amount 金额，空时按 0 处理；无法解析时返回空串
     */
    public static String toChinese(String amount) {
        if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(amount.trim())) {
            return "零元整";
        }
        BigDecimal value;
        try {
            // Commas are stripped so "1,005.30" parses. Half-up rounding to two places turns 0.005
            // into 0.01 (壹分).
            value = new BigDecimal(amount.trim().replace(",", "")).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (NumberFormatException e) {
            return "";
        }
        if (value.signum() == 0) {
            return "零元整";
        }
        StringBuilder sb = new StringBuilder();
        if (value.signum() < 0) {
            sb.append("负");
            value = value.negate();
        }
        BigInteger integer = value.toBigInteger();
        // Example: 1005.30 gives integer 1005 and cents 30, so jiao 3 and fen 0.
        int cents = value.subtract(new BigDecimal(integer)).movePointRight(2).intValue();
        int jiao = cents / 10;
        int fen = cents % 10;

        boolean hasInteger = integer.signum() > 0;
        if (hasInteger) {
            String integerText = integerToChinese(integer);
            if (integerText == null) {
                return "";
            }
            sb.append(integerText).append("元");
        }
        if (jiao == 0 && fen == 0) {
            sb.append("整");
        } else {
            if (jiao != 0) {
                sb.append(NUMS[jiao]).append("角");
            } else if (hasInteger) {
                sb.append("零");
            }
            if (fen != 0) {
                sb.append(NUMS[fen]).append("分");
            }
        }
        return sb.toString();
    }

    /**
     * 按每四位一节转换整数部分，超出“万亿”级别时返回 null
     */
    private static String integerToChinese(BigInteger integer) {
        // Four sections of four digits reach 9999 9999 9999 9999. A larger value leaves rest > 0,
        // and toChinese turns the null into "".
        int[] sections = new int[SECTIONS.length];
        BigInteger rest = integer;
        for (int i = 0; i < sections.length; i++) {
            BigInteger[] qr = rest.divideAndRemainder(TEN_THOUSAND);
            sections[i] = qr[1].intValue();
            rest = qr[0];
        }
        if (rest.signum() > 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean needZero = false;
        for (int i = sections.length - 1; i >= 0; i--) {
            int section = sections[i];
            if (section == 0) {
                if (sb.length() > 0) {
                    needZero = true;
                }
                continue;
            }
            // A lower section under 1000 needs a leading 零, e.g. 10005 gives 壹万零伍. A skipped
            // all-zero section also needs one, e.g. 100000005 gives 壹亿零伍.
            if (sb.length() > 0 && (needZero || section < 1000)) {
                sb.append("零");
            }
            sb.append(sectionToChinese(section)).append(SECTIONS[i]);
            needZero = false;
        }
        return sb.toString();
    }

    /**
     * Leading zeros are skipped, inner zeros collapse to one 零, and trailing zeros are dropped. So
     * 1005 gives 壹仟零伍, 1050 gives 壹仟零伍拾, and 10 gives 壹拾. It is never called with 0.
     */
    private static String sectionToChinese(int section) {
        StringBuilder sb = new StringBuilder();
        boolean started = false;
        boolean zero = false;
        int pow = 1000;
        for (int pos = 3; pos >= 0; pos--) {
            int digit = section / pow % 10;
            pow /= 10;
            if (digit == 0) {
                if (started) {
                    zero = true;
                }
            } else {
                if (zero) {
                    sb.append("零");
                    zero = false;
                }
                sb.append(NUMS[digit]).append(UNITS[pos]);
                started = true;
            }
        }
        return sb.toString();
    }
}
