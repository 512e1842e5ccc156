package com.melterio.saleform.utils;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * X轴日期格式化：x 为距开始日期（yyyy-MM-dd）的天数，显示为 MM-dd
 */
public class DayAxisValueFormatter extends ValueFormatter {

    private Date mBeginDate;

    public DayAxisValueFormatter(String beginDate) {
        if (beginDate != null) {
            try {
                // A null or unparsable begin date leaves mBeginDate null, so labels fall back to
                // the plain index.
                mBeginDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(beginDate);
            } catch (ParseException e) {
                mBeginDate = null;
            }
        }
    }

    @Override
    public String getFormattedValue(float value) {
        // 开始日期未知时只显示序号
        if (mBeginDate == null) {
            // The cast truncates here, while dated labels round below.
            return String.valueOf((int) value);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mBeginDate);
        // 2.6 rounds to 3 days after the begin date. Month and year rollover is handled by
        // Calendar.
        calendar.add(Calendar.DAY_OF_MONTH, Math.round(value));
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(calendar.getTime());
    }
}
