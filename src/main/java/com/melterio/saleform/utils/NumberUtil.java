/*
 * Helpers for parsing, rounding and formatting numbers held as strings, plus pixel-width
 * measurements for table layouts. The formatting helpers round with BigDecimal or String.format,
 * then pass the text through formatNumber(String), which strips trailing fractional zeros. The
 * width helpers measure text with a fresh TextPaint, add SPACE padding and clamp the result to a
 * floor taken from a fixed sample string at the sp_14 dimension. That floor is read through the
 * MyApplication singleton, which must already be initialized. The per-column variants take the
 * column count from getMaxColumn and keep the widest cell of each column. setPricePoint attaches a
 * watcher that rewrites an EditText as the user types.
 */
package com.melterio.saleform.utils;

import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.melterio.saleform.MyApplication;
import com.melterio.saleform.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtil {
    /**
     * Horizontal padding in pixels added to measured widths. The NoSpace presets add 10 instead,
     * and getCountWhitUnitWidth adds nothing.
     */
    private static final int SPACE = 60;
    // 严格的数字判断：支持整数、小数
    private static final Pattern NUMBER_PATTERN =
            Pattern.compile("-?\\d+(\\.\\d+)?");

    /**
     * 判断字符串是否表示有效的数字,包含整数、小数、负数
     *
     * @param number 待检测的字符串
     * @return 如果字符串表示有效数字返回true，否则返回false
     */
    public static boolean isNumeric(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        return number != null && NUMBER_PATTERN.matcher(number).matches();
    }

    public static void setPricePoint(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 判断小数点后只能输入两位
                if (s.toString().contains(".")) {
                    // This counts the characters after the first dot: "12.345" gives 6-1-2=3,
                    // which is more than 2, so the text becomes "12.34" with the cursor at the
                    // end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // 如果第一位输入的是点，前面补0
                if (s.toString().trim().substring(0).equals(".")) {
                    // A lone "." becomes "0.", with the cursor placed after the dot.
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // 如果第一个数字为0，第二个不为点，就不允许输入
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A leading zero followed by anything but a dot collapses to "0", so typing
                    // "05" leaves "0". The return skips any further checks.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public static double getTwoDecimal(double price) {
        // "#.00" keeps two decimals using DecimalFormat's default rounding mode, and Locale.US
        // forces a dot separator so Double.valueOf can parse the result. For example, 3.456
        // becomes "3.46" and then 3.46.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(df.format(price));
    }

    public static String formatNumber(double number) {
        // 检查输入是否为0
        if (number == 0) {
            return "0";
        }
        
        // new BigDecimal(double) takes the exact binary value, so 1.005, which is stored slightly
        // below 1.005, rounds to 1.00 and finally prints as "1".
        BigDecimal bigDecimal = new BigDecimal(number);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        // For example, 2.5 gives "2.50" and then "2.5"; 3 gives "3.00" and then "3".
        return formatNumber(bigDecimal.toString());
    }

    public static String formatNumber(String num) {
        if (TextUtils.isEmpty(num)) {
            return num;
        }
        // Only text with a dot is changed; integers pass through as they are. An all-zero fraction
        // returns the integer part. Otherwise up to four trailing zeros are cut, so "1.2500" ends
        // in "00" and becomes "1.25".
        if (num.contains(".")) {
            if (num.endsWith(".0")) {
                return num.replace(".0", "");
            }
            if (num.endsWith(".00")) {
                return num.replace(".00", "");
            }
            if (num.endsWith(".000")) {
                return num.replace(".000", "");
            }
            if (num.endsWith(".0000")) {
                return num.replace(".0000", "");
            }
            if (num.endsWith(".00000")) {
                return num.replace(".00000", "");
            }
            if (num.endsWith("0000")) {
                num = num.substring(0, num.length() - 4);
            } else if (num.endsWith("000")) {
                num = num.substring(0, num.length() - 3);
            } else if (num.endsWith("00")) {
                num = num.substring(0, num.length() - 2);
            } else if (num.endsWith("0")) {
                num = num.substring(0, num.length() - 1);
            }
            return num;
        } else {
            return num;
        }
    }

    /**
     * 金额格式转换,三位小数
     *
     * @param number
     * @return
     */
    public static String formatTotalMoney(String number) {

        if (TextUtils.isEmpty(number)) {
            return "";
        }

        try {
            // Text that Double.parseDouble rejects falls to the catch and is returned unchanged.
            double _number = Double.parseDouble(number);
            if (_number == 0) {
                // Zero, including "0.00", returns null. Callers therefore see "" for empty input,
                // null for zero and formatted text otherwise.
                return null;
            }

            // For example, "12.3456" becomes "12.346"; "5" becomes "5.000" and then "5"; "1.5"
            // becomes "1.500" and then "1.5".
            return formatNumber(String.format(Locale.US, "%.3f", _number));
        } catch (Exception e) {
            return number;
        }

    }

    public static String getRoundNum(String num) {
        // Text without a dot is returned as it is, even when it is not numeric.
        if (TextUtils.isEmpty(num) || !num.contains(".")) {
            return num;
        }
        String result = num;
        try {
            // Math.round rounds halves toward positive infinity: "2.5" gives "3" and "-2.5" gives
            // "-2". Unparsable text keeps the original string.
            result = String.valueOf(Math.round(Float.parseFloat(num)));
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 获取每一列最大长度
     *
     * @param rows
     * @param textSize
     * @return
     */
    public static List<Integer> getTextWidth(List<List<String>> rows, float textSize) {
        List<Integer> columnSizeList = new ArrayList<>();
        // Only the first row is tested here. If it is null or empty, the list comes back empty
        // even when later rows have cells, while later null or short rows just add no width.
        if (rows == null || rows.isEmpty() || rows.get(0) == null || rows.get(0).isEmpty()) {
            return columnSizeList;
        }
        // The column count comes from the longest row, so ragged rows still get a width for every
        // column.
        int column = getMaxColumn(rows);
        for (int i = 0; i < column; i++) {
            int max = 0;
            for (List<String> list : rows) {
                if (list != null && list.size() > i) {
                    String cell = list.get(i);
                    int width = getTextWidth(cell, textSize);
                    // Empty cells measure 0, so a column holding only empty cells gets width 0
                    // rather than the floor.
                    if (max < width) {
                        max = width;
                    }
                }
            }
            //每一列
            columnSizeList.add(max);
        }
        return columnSizeList;
    }

    public static int getTextWidth(String str, float textSize) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        // The result is the measured width plus SPACE, never below getMinTextWidth(). That floor
        // always uses sp_14 whatever textSize is passed, so it does not scale with the font.
        return Math.max((int) paint.measureText(str) + SPACE, getMinTextWidth());
    }

    public static int getTextBoldWidth(String str, float textSize) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        TextPaint paint = new TextPaint();
        paint.setFakeBoldText(true);
        paint.setTextSize(textSize);
        return Math.max((int) paint.measureText(str) + SPACE, getMinTextWidth());
    }

    public static int getMaxTextWidth(List<String> list, float textSize) {
        int max = 0;
        if (list == null || list.isEmpty()) {
            return max;
        }
        // The search starts from the floor rather than 0, so a list holding only empty strings
        // returns the floor, while a null or empty list returns 0.
        int minTextWidth = getMinTextWidth();
        for (String str : list) {
            int width = getTextWidth(str, textSize);
            if (minTextWidth < width) {
                minTextWidth = width;
            }
        }
        return minTextWidth;
    }

    public static int getMaxTextBoldWidth(List<String> list, float textSize) {
        int max = 0;
        if (list == null || list.isEmpty()) {
            return max;
        }
        int minTextBoldWidth = getMinTextBoldWidth();
        for (String str : list) {
            int width = getTextBoldWidth(str, textSize);
            if (minTextBoldWidth < width) {
                minTextBoldWidth = width;
            }
        }
        return minTextBoldWidth;
    }

    /**
     * Null rows are skipped, and a null or empty outer list gives 0.
     */
    public static <T> int getMaxColumn(List<List<T>> list) {
        int column = 0;
        if (list == null || list.isEmpty()) {
            return column;
        }
        for (List<?> list1 : list) {
            if (list1 == null) {
                continue;
            }
            if (list1.size() > column) {
                column = list1.size();
            }
        }
        return column;
    }

    /**
     * 一列中是否有数字
     *
     * @param list
     * @param position
     * @return
     */
    public static boolean isHasNumber(List<List<String>> list, int position) {
        // Returns true at the first row whose cell at position contains a digit. Rows too short to
        // reach position are skipped.
        if (list == null || list.isEmpty()) {
            return false;
        }

        for (List<String> list1 : list) {
            if (list1.size() > position) {
                String str = list1.get(position);
                if (!TextUtils.isEmpty(str) && hasDigit(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasDigit(String content) {

        boolean flag = false;

        // The pattern is compiled on each call. For example, "A1" and "3kg" match, while "abc"
        // does not.
        Pattern p = Pattern.compile(".*\\d+.*");

        Matcher m = p.matcher(content);

        if (m.matches()) flag = true;

        return flag;

    }

    public static int getMinTextWidth() {
        TextPaint paint = new TextPaint();
        paint.setTextSize(MyApplication.getApplication().getResources().getDimension(R.dimen.sp_14));
        // This is the floor for plain text widths: a fixed four-character sample string measured
        // at sp_14, plus SPACE.
        return (int) paint.measureText("商品名称") + SPACE;
    }

    public static int getCountWhitUnitWidth(String unitName) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(MyApplication.getApplication().getResources().getDimension(R.dimen.sp_14));
        // No padding is added here: the result is a fixed label prefix plus the unit name,
        // measured at sp_14.
        return (int) paint.measureText("总数量（）" + unitName);
    }

    public static int getMinTextBoldWidth() {
        TextPaint paint = new TextPaint();
        paint.setFakeBoldText(true);
        paint.setTextSize(MyApplication.getApplication().getResources().getDimension(R.dimen.sp_14));
        return (int) paint.measureText("商品名称") + SPACE;
    }

    /**
     * 获取每一列最大长度
     *
     * @param rows
     * @param textSize
     * @return
     */
    public static List<Integer> getEditWidth(List<List<String>> rows, float textSize) {
        List<Integer> columnSizeList = new ArrayList<>();
        if (rows == null || rows.isEmpty() || rows.get(0) == null || rows.get(0).isEmpty()) {
            return columnSizeList;
        }
        int column = getMaxColumn(rows);
        for (int i = 0; i < column; i++) {
            int max = 0;
            for (List<String> list : rows) {
                if (list != null && list.size() > i) {
                    String cell = list.get(i);
                    int width = getEditWidth(cell, textSize);
                    if (max < width) {
                        max = width;
                    }
                }
            }
            //每一列
            columnSizeList.add(max);
        }
        return columnSizeList;
    }

    public static int getMinEditWidth() {
        TextPaint paint = new TextPaint();
        paint.setTextSize(MyApplication.getApplication().getResources().getDimension(R.dimen.sp_14));
        // Edit cells use a six-character sample string as their floor, so an editable column is
        // wider than a plain one with the same content.
        return (int) paint.measureText("商品名称商品") + SPACE;
    }

    public static int getEditWidth(String str, float textSize) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        return Math.max((int) paint.measureText(str) + SPACE, getMinEditWidth());
    }

    public static int getEditBoldWidth(String str, float textSize) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        paint.setFakeBoldText(true);
        // The bold edit width still floors at the non-bold getMinEditWidth.
        return Math.max((int) paint.measureText(str) + SPACE, getMinEditWidth());
    }

    public static int getMaxEditWidth(List<String> list, float textSize) {
        int max = 0;
        if (list == null || list.isEmpty()) {
            return max;
        }
        // As in getMaxTextWidth, the search starts at the floor, so only a null or empty list
        // yields 0.
        int minTextWidth = getMinEditWidth();
        for (String str : list) {
            int width = getEditWidth(str, textSize);
            if (minTextWidth < width) {
                minTextWidth = width;
            }
        }
        return minTextWidth;
    }

    public static String multiply(String number1, String number2) {
        return multiply(number1, number2, 2);
    }

    public static String multiply(String number1, String number2, int decimalLength) {
        if (TextUtils.isEmpty(number1) || TextUtils.isEmpty(number2)) {
            return null;
        }
        String result = null;
        try {
            BigDecimal bigDecimal1 = new BigDecimal(number1);
            BigDecimal bigDecimal2 = new BigDecimal(number2);
            // The product is rounded HALF_UP to decimalLength places: "1.005" × "2" = 2.010 gives
            // "2.01", and "0.125" × "1" gives "0.13". Unparsable input prints a stack trace and
            // returns null.
            result = bigDecimal1.multiply(bigDecimal2).setScale(decimalLength, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String divide(String number1, String number2) {
        return divide(number1, number2, 2);
    }

    public static String divide(String number1, String number2, int decimalLength) {
        if (TextUtils.isEmpty(number1) || TextUtils.isEmpty(number2)) {
            return null;
        }
        String result = null;
        try {
            BigDecimal bigDecimal1 = new BigDecimal(number1);
            BigDecimal bigDecimal2 = new BigDecimal(number2);
            // For example, "10" ÷ "3" gives "3.33". A zero divisor throws ArithmeticException,
            // which is caught, so the result is null.
            result = bigDecimal1.divide(bigDecimal2, decimalLength, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getMaxTextWidth8() {
        TextPaint paint = new TextPaint();
        paint.setTextSize(MyApplication.getApplication().getResources().getDimension(R.dimen.sp_14));
        // These presets measure a sample string of the named character count at sp_14, add SPACE,
        // or 10 in the NoSpace variants, and ignore any content.
        return (int) paint.measureText("商品名称商品名称") + SPACE;
    }

    public static int getMaxTextWidth6() {
        TextPaint paint = new TextPaint();
        paint.setTextSize(MyApplication.getApplication().getResources().getDimension(R.dimen.sp_14));
        return (int) paint.measureText("商品名称商品") + SPACE;
    }

    public static int getMaxTextWidth6NoSpace() {
        TextPaint paint = new TextPaint();
        paint.setTextSize(MyApplication.getApplication().getResources().getDimension(R.dimen.sp_14));
        return (int) paint.measureText("商品名称商品") + 10;
    }

    public static int getMaxTextWidth12NoSpace() {
        TextPaint paint = new TextPaint();
        paint.setTextSize(MyApplication.getApplication().getResources().getDimension(R.dimen.sp_14));
        return (int) paint.measureText("商品名称商品名称商品名称") + 10;
    }


    public static int getMaxTextWidth8NoSpace() {
        TextPaint paint = new TextPaint();
        paint.setTextSize(MyApplication.getApplication().getResources().getDimension(R.dimen.sp_14));
        return (int) paint.measureText("商品名称商品商品") + 10;
    }

    /**
     * 判断字符串是否空 或者 数值是 0 0.0 0.00 0.000 0.0000
     *
     * @param str 需要判断的字符
     * @return 为空或为0时返回true，否则返回false
     */
    public static boolean isEmptyOrZero(String str) {
        if (TextUtils.isEmpty(str)) return true;
        // Only these exact spellings count as zero, so "0.00000", "-0" and " 0" return false.
        return "0".equals(str) || "0.0".equals(str) || "0.00".equals(str) || "0.000".equals(str) || "0.0000".equals(str);
    }
}
