package com.melterio.saleform.network.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Date helpers; dates are "yyyy-MM-dd" unless a pattern is given.
 */
public class MyDateUtils {
    /**
     * A new SimpleDateFormat is made on every call because the class is not thread-safe. The
     * device time zone and locale apply.
     */
    private static final String PATTERN = "yyyy-MM-dd";

    public static String getCurrentDateStr() {
        return new SimpleDateFormat(PATTERN).format(new Date());
    }

    /**
     * True when end is later than start (checkStartAndEndDate(today, date): date is after today).
     */
    public static boolean checkStartAndEndDate(String start, String end) {
        // Equal dates give false. An unreadable date parses to -1.
        return parse(start) < parse(end);
    }

    /**
     * Whole days from begin to end.
     */
    public static int differentDays(String begin, String end) {
        // Rounded so that a 23- or 25-hour day across a clock change still counts as one day: 23 h
        // / 24 h = 0.96, which rounds to 1.
        return (int) Math.round((parse(end) - parse(begin)) / (double) TimeUnit.DAYS.toMillis(1));
    }

    /**
     * The date offsetDays days after begin.
     */
    public static String getPassDay(String begin, int offsetDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(parse(begin));
        // Month and year roll over, so 3 days after the 30th of a 31-day month is the 2nd of the
        // next month.
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays);
        return new SimpleDateFormat(PATTERN).format(calendar.getTime());
    }

    /**
     * Today moved by the given number of months (-1 is one month ago).
     */
    public static String getPassMonth(int months) {
        Calendar calendar = Calendar.getInstance();
        // A day missing from the target month is clamped, so the 31st moved into a 30-day month
        // becomes the 30th.
        calendar.add(Calendar.MONTH, months);
        return new SimpleDateFormat(PATTERN).format(calendar.getTime());
    }

    /**
     * 今天、昨天、N天前; a future or unreadable date is returned as it is.
     */
    public static String getCreateTime(String orderDate) {
        if (orderDate == null || parse(orderDate) < 0) {
            return orderDate;
        }
        // An order date two days before today gives 2, shown as "2天前". A negative count means a
        // future date.
        int days = differentDays(orderDate, getCurrentDateStr());
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "昨天";
        } else if (days > 1) {
            return days + "天前";
        }
        return orderDate;
    }

    /**
     * Formats epoch milliseconds given as a string.
     */
    public static String getStringDate(String millis, String pattern) {
        try {
            return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            // Also returned for a null string, since Long.parseLong(null) throws
            // NumberFormatException.
            return "";
        }
    }

    public static long getDateOfLong(String pattern, String date) {
        try {
            return new SimpleDateFormat(pattern).parse(date).getTime();
        } catch (ParseException e) {
            // Unreadable input falls back to the current time instead of an error.
            return System.currentTimeMillis();
        }
    }

    public static String getStringDate2StringFormat(String src, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(src));
        } catch (ParseException | NullPointerException e) {
            return src;
        }
    }

    private static long parse(String date) {
        try {
            return new SimpleDateFormat(PATTERN).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            // -1 marks an unreadable or null date for the callers above.
            return -1;
        }
    }
}
