package com.melterio.saleform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static com.melterio.saleform.SaleCreateTest.bottom;
import static com.melterio.saleform.SaleCreateTest.click;
import static com.melterio.saleform.SaleCreateTest.line;
import static com.melterio.saleform.SaleCreateTest.lines;
import static com.melterio.saleform.SaleCreateTest.row;
import static com.melterio.saleform.SaleCreateTest.shows;
import static com.melterio.saleform.SaleCreateTest.text;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melterio.saleform.dto.FirstCreateBean;
import com.melterio.saleform.network.utils.MyDateUtils;
import com.melterio.saleform.utils.ConvertUpMoney;
import com.melterio.saleform.utils.NumberUtil;
import com.melterio.saleform.view.activity.task.SaleCreateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/**
 * The rules the sale form rests on: money and quantity arithmetic and rounding, amounts in Chinese
 * capitals, and dates.
 */
public class RulesTest extends AppTestCase {

    @Test
    public void arithmeticAndRounding() {
        // Line money is quantity × price to 2 places half up; quantities to 3; bad input gives null.
        assertEquals("25.13", NumberUtil.multiply("12.5", "2.01"));
        // 1.005 is rounded as written. The double nearest 1.005 is just below it and would give
        // 1.00.
        assertEquals("1.01", NumberUtil.multiply("1.005", "1"));
        // The third argument sets the scale; quantities use 3.
        assertEquals("10.000", NumberUtil.multiply("4", "2.5", 3));
        assertNull(NumberUtil.multiply("", "2"));
        assertNull(NumberUtil.multiply("2", null));
        assertNull(NumberUtil.multiply("a", "2"));
        // Average weight: quantity ÷ count, half up; by zero gives null.
        assertEquals("0.33", NumberUtil.divide("1", "3"));
        // 0.666… half up gives 0.67.
        assertEquals("0.67", NumberUtil.divide("2", "3"));
        assertEquals("3.333", NumberUtil.divide("10", "3", 3));
        assertNull(NumberUtil.divide("1", "0"));
        assertNull(NumberUtil.divide("", "3"));

        // Whole-yuan rounding: half up, only for figures with a point.
        assertEquals("56", NumberUtil.getRoundNum("56.33"));
        assertEquals("57", NumberUtil.getRoundNum("56.50"));
        assertEquals("3", NumberUtil.getRoundNum("2.5"));
        // A half goes up toward positive, not away from zero: -2.5 gives -2.
        assertEquals("-2", NumberUtil.getRoundNum("-2.5"));
        assertEquals("120", NumberUtil.getRoundNum("120"));
        assertEquals("", NumberUtil.getRoundNum(""));
        assertNull(NumberUtil.getRoundNum(null));
        // Text with a point that is not a number is returned unchanged. Empty stays empty and null
        // stays null.
        assertEquals("a.b", NumberUtil.getRoundNum("a.b"));

        // Trailing zeros go; a zero fraction leaves the integer.
        assertEquals("7", NumberUtil.formatNumber("7.000"));
        assertEquals("100", NumberUtil.formatNumber("100.00"));
        assertEquals("10", NumberUtil.formatNumber("10.0"));
        assertEquals("1.23", NumberUtil.formatNumber("1.2300"));
        assertEquals("12.5", NumberUtil.formatNumber("12.50"));
        assertEquals("60.63", NumberUtil.formatNumber("60.63"));
        assertEquals("100", NumberUtil.formatNumber("100"));
        assertEquals("0", NumberUtil.formatNumber(0d));
        assertEquals("12.5", NumberUtil.formatNumber(12.5));
        assertEquals("3", NumberUtil.formatNumber(3.0));
        assertEquals("2.5", NumberUtil.formatTotalMoney("2.5"));
        // Totals keep at most three places: 1234.5678 gives 1234.568.
        assertEquals("1234.568", NumberUtil.formatTotalMoney("1234.5678"));
        // A zero total gives null, not "0".
        assertNull(NumberUtil.formatTotalMoney("0"));
        assertEquals("", NumberUtil.formatTotalMoney(""));
        assertEquals("abc", NumberUtil.formatTotalMoney("abc"));
        // A device that writes a decimal comma still gets figures with a point.
        Locale locale = Locale.getDefault();
        // Germany's default locale writes a decimal comma; figures must still come out with a
        // point.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(1.23, NumberUtil.getTwoDecimal(1.234), 0);
            assertEquals("2.5", NumberUtil.formatTotalMoney("2.5"));
        } finally {
            Locale.setDefault(locale);
        }

        // Number checks.
        assertTrue(NumberUtil.isNumeric("-1.5"));
        assertTrue(NumberUtil.isNumeric("12"));
        // Only an optional sign, digits and an optional fraction pass: no bare point at either end
        // and no exponent.
        assertFalse(NumberUtil.isNumeric("1."));
        assertFalse(NumberUtil.isNumeric(".5"));
        assertFalse(NumberUtil.isNumeric("1e3"));
        assertFalse(NumberUtil.isNumeric(""));
        assertTrue(NumberUtil.isEmptyOrZero(""));
        // Zero written with a fraction still counts as zero.
        assertTrue(NumberUtil.isEmptyOrZero("0.00"));
        assertFalse(NumberUtil.isEmptyOrZero("0.01"));
        assertTrue(NumberUtil.hasDigit("箱3"));
        assertFalse(NumberUtil.hasDigit("箱"));
    }

    @Test
    public void amountsInChineseCapitals() {
        // Integers, with the unit of each digit.
        assertEquals("壹元整", ConvertUpMoney.toChinese("1"));
        assertEquals("壹拾元整", ConvertUpMoney.toChinese("10"));
        assertEquals("壹佰元整", ConvertUpMoney.toChinese("100"));
        assertEquals("玖仟玖佰玖拾玖元整", ConvertUpMoney.toChinese("9999"));
        // Jiao and fen, with 零 for a missing jiao after yuan.
        assertEquals("伍拾陆元叁角叁分", ConvertUpMoney.toChinese("56.33"));
        assertEquals("柒拾捌元伍角", ConvertUpMoney.toChinese("78.5"));
        assertEquals("壹拾元零伍分", ConvertUpMoney.toChinese("10.05"));
        assertEquals("伍分", ConvertUpMoney.toChinese("0.05"));
        assertEquals("叁角", ConvertUpMoney.toChinese("0.30"));
        // Fen round half up (1.005 to 1.01), and 零 fills the missing jiao.
        assertEquals("壹元零壹分", ConvertUpMoney.toChinese("1.005"));
        // Zeros in the middle: one 零 for a run of zeros, within and across sections.
        assertEquals("壹仟零伍元叁角", ConvertUpMoney.toChinese("1005.3"));
        assertEquals("壹仟零壹拾元整", ConvertUpMoney.toChinese("1010"));
        // A run of zeros across the 万 boundary gives a single 零.
        assertEquals("壹拾万零壹拾元整", ConvertUpMoney.toChinese("100010"));
        assertEquals("壹佰万零壹佰元整", ConvertUpMoney.toChinese("1000100"));
        // No 零 here: the lower section 1000 starts with a non-zero digit. Compare 1000100, whose
        // lower section 0100 does.
        assertEquals("壹仟万壹仟元整", ConvertUpMoney.toChinese("10001000"));
        assertEquals("壹亿零壹元整", ConvertUpMoney.toChinese("100000001"));
        // Large amounts.
        assertEquals("壹万贰仟叁佰肆拾伍元陆角柒分", ConvertUpMoney.toChinese("12345.67"));
        assertEquals("壹拾万元整", ConvertUpMoney.toChinese("100000"));
        assertEquals("壹拾贰亿叁仟肆佰伍拾陆万柒仟捌佰玖拾元整", ConvertUpMoney.toChinese("1234567890"));
        // 10^12 is written 万亿, with no further unit.
        assertEquals("壹万亿元整", ConvertUpMoney.toChinese("1000000000000"));
        // Zero, empty, negative, thousands separators, and what can't be read.
        assertEquals("零元整", ConvertUpMoney.toChinese("0"));
        assertEquals("零元整", ConvertUpMoney.toChinese("0.00"));
        assertEquals("零元整", ConvertUpMoney.toChinese(""));
        assertEquals("零元整", ConvertUpMoney.toChinese(null));
        // Negative amounts get the 负 prefix.
        assertEquals("负伍元整", ConvertUpMoney.toChinese("-5"));
        // Thousands separators are dropped before conversion.
        assertEquals("壹仟贰佰叁拾肆元整", ConvertUpMoney.toChinese("1,234"));
        // Unreadable text gives an empty string, while null and empty give 零元整.
        assertEquals("", ConvertUpMoney.toChinese("abc"));
    }

    @Test
    public void dates() {
        String today = MyDateUtils.getCurrentDateStr();
        assertTrue(today.matches("\\d{4}-\\d{2}-\\d{2}"));

        // True when the second date is after the first (a form date after today); the same day is not.
        assertTrue(MyDateUtils.checkStartAndEndDate("2024-02-29", "2024-03-01"));
        assertFalse(MyDateUtils.checkStartAndEndDate("2024-03-01", "2024-03-01"));
        assertFalse(MyDateUtils.checkStartAndEndDate("2024-03-02", "2024-03-01"));

        // Day counts and offsets, over a leap day, a month end, a year end and summer time.
        assertEquals(2, MyDateUtils.differentDays("2024-02-28", "2024-03-01"));
        assertEquals(1, MyDateUtils.differentDays("2023-02-28", "2023-03-01"));
        assertEquals(31, MyDateUtils.differentDays("2023-03-01", "2023-04-01"));
        // The count is signed: an earlier second date gives a negative number.
        assertEquals(-1, MyDateUtils.differentDays("2024-01-02", "2024-01-01"));
        assertEquals("2024-03-01", MyDateUtils.getPassDay("2024-02-28", 2));
        assertEquals("2024-01-01", MyDateUtils.getPassDay("2023-12-31", 1));
        assertEquals("2023-12-31", MyDateUtils.getPassDay("2024-01-01", -1));
        int monthBack = MyDateUtils.differentDays(MyDateUtils.getPassMonth(-1), today);
        // A month back is 28 to 31 days, depending on the month.
        assertTrue(String.valueOf(monthBack), monthBack >= 28 && monthBack <= 31);

        // The label of a form's date in the lists.
        assertEquals("今天", MyDateUtils.getCreateTime(today));
        assertEquals("昨天", MyDateUtils.getCreateTime(MyDateUtils.getPassDay(today, -1)));
        assertEquals("3天前", MyDateUtils.getCreateTime(MyDateUtils.getPassDay(today, -3)));
        String tomorrow = MyDateUtils.getPassDay(today, 1);
        // A future date has no label and comes back unchanged.
        assertEquals(tomorrow, MyDateUtils.getCreateTime(tomorrow));
        assertEquals("bad", MyDateUtils.getCreateTime("bad"));
        assertNull(MyDateUtils.getCreateTime(null));

        // Seconds from the server (with "000") and reformatted times; what can't be read.
        assertEquals("2023-11-15", MyDateUtils.getStringDate("1700049600" + "000", "yyyy-MM-dd"));
        // A literal "null" from the server gives an empty string.
        assertEquals("", MyDateUtils.getStringDate("null000", "yyyy-MM-dd"));
        assertEquals("2024年01月05日 08:09:10", MyDateUtils.getStringDate2StringFormat("2024-01-05 08:09:10",
                "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 HH:mm:ss"));
        assertEquals("later", MyDateUtils.getStringDate2StringFormat("later", "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));
        // 86400000 ms is 24 h, so the two midnights are exactly a day apart here.
        assertEquals(MyDateUtils.getDateOfLong("yyyy-MM-dd", "2024-03-01") + 86400000L,
                MyDateUtils.getDateOfLong("yyyy-MM-dd", "2024-03-02"));
    }

    /** The lines page's own rules (SaleAddAdapter): derived columns, input limits, totals, removing lines. */
    @Test
    public void lineRules() {
        signIn("13920000005");
        FirstCreateBean info = new FirstCreateBean();
        info.setOrder_date(MyDateUtils.getCurrentDateStr());
        info.setClient("赵六");
        info.setUnit("斤");
        SaleCreateActivity create = Robolectric.buildActivity(SaleCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SaleCreateActivity.class).putExtra("info", info)).setup().get();
        RecyclerView lines = lines(create);
        // Three blank lines and the footer make 4 items.
        assertEquals(4, lines.getAdapter().getItemCount()); // three blank lines and the footer

        // Count × single weight fills the quantity, which can't then be typed; the average follows.
        line(lines, 0, "苹果", "4", "2.5", null, "3.555");
        View first = row(lines, 0);
        assertEquals("10.000", text(first, R.id.et_3));
        assertFalse(first.findViewById(R.id.et_3).isEnabled());
        assertEquals("2.50", text(first, R.id.et_6));
        assertEquals("3.55", text(first, R.id.et_4)); // prices keep two places
        assertEquals("35.50", text(first, R.id.et_5));
        // Clearing the single weight clears the quantity and lets it be typed.
        ((TextView) first.findViewById(R.id.et_2)).setText("");
        assertEquals("", text(first, R.id.et_3));
        assertTrue(first.findViewById(R.id.et_3).isEnabled());
        ((TextView) first.findViewById(R.id.et_3)).setText("10");
        // The count of 4 stays, so the typed 10 still gives 2.50.
        assertEquals("2.50", text(first, R.id.et_6));
        // A quantity with a count but no single weight: the average is quantity ÷ count.
        line(lines, 1, "梨", "3", null, "10", "2");
        // 10 / 3 = 3.333…, shown as 3.33; this line's money is 10 × 2 = 20.
        assertEquals("3.33", text(row(lines, 1), R.id.et_6));
        // Single weights keep three places.
        ((TextView) row(lines, 2).findViewById(R.id.et_2)).setText("1.23456");
        // The extra places are cut, not rounded: 1.23456 becomes 1.234.
        assertEquals("1.234", text(row(lines, 2), R.id.et_2));

        // The totals row under the last line: counts, quantities and money.
        View last = row(lines, 2);
        // Counts 4 + 3 = 7, quantities 10 + 10 = 20, money 35.5 + 20 = 55.5.
        shows(last.findViewById(R.id.et_11), "7");
        assertEquals("20", text(last, R.id.et_33));
        assertEquals("55.5", text(last, R.id.et_55));
        // The footer's paid deposit keeps two places; the remark counts its characters.
        View footer = row(lines, 3);
        ((TextView) footer.findViewById(R.id.et_money)).setText("12.345");
        // The deposit is cut to two places, not rounded.
        assertEquals("12.34", text(footer, R.id.et_money));
        ((TextView) footer.findViewById(R.id.et_remark)).setText("月底结清");
        assertEquals("4/1000", text(footer, R.id.tv_count));
        // The remark takes no spaces or line breaks, typed one by one or pasted.
        ((TextView) footer.findViewById(R.id.et_remark)).setText("月底 结清\n");
        assertEquals("月底结清", text(footer, R.id.et_remark));
        // The total is money less paid deposit: 55.5 - 12.34 = 43.16.
        shows(bottom(create, R.id.tv_total), "43.16");
        assertEquals("肆拾叁元壹角陆分", text(bottom(create, R.id.tv_total2)));

        // Removing lines: at least one stays; a named line asks first; the totals follow.
        click(footer.findViewById(R.id.iv_sub));
        click(row(lines, 0).findViewById(R.id.iv_check));
        click(row(lines, 1).findViewById(R.id.iv_check));
        click(row(lines, 2).findViewById(R.id.iv_check));
        click(row(lines, 3).findViewById(R.id.tv_delete));
        // All three lines are ticked, so the removal is refused.
        assertEquals("需要最少保留一行数据", ShadowToast.getTextOfLatestToast());
        // This unticks 梨, leaving 苹果 (named, so it asks first) and the unnamed third line.
        click(row(lines, 1).findViewById(R.id.iv_check));
        click(row(lines, 3).findViewById(R.id.tv_delete));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(SaleCreateTest.texts(create).contains("您是否删除商品名称为：苹果的数据？"));
        click(ask.findViewById(R.id.tv_confirm));
        assertEquals(2, lines.getAdapter().getItemCount());
        assertEquals("梨", text(row(lines, 0), R.id.tv_0));
        // 梨's 20 less the 12.34 deposit gives 7.66.
        shows(bottom(create, R.id.tv_total), "7.66");
    }
}
