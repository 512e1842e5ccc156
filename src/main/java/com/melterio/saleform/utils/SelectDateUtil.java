/*
 * Opens a date picker preset to a given date. One method parses a "year-month-day" string into a
 * platform DatePickerDialog; the other passes the raw string to CalendarDialog's builder.
 */
package com.melterio.saleform.utils;

import android.app.DatePickerDialog;
import android.content.Context;

import com.melterio.saleform.view.widgets.CalendarDialog;

import java.util.Calendar;

public class SelectDateUtil {

    /**
     * 显示日历选择对话框
     */
    public static void showDatePickDialog(Context context, DatePickerDialog.OnDateSetListener listener, String date) {
        // 直接创建一个DatePickerDialog对话框实例，并将它显示出来
        Calendar calendar = Calendar.getInstance();
        int year;
        int month;
        int day;
        // The year is the text before the first "-", the day is the text after the last "-", and
        // the month is in between, minus one because Calendar months start at 0, so a month field
        // of 7 becomes 6.
        try {
            year = Integer.parseInt(date.substring(0, date.indexOf("-")));
            month = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-"))) - 1;
            day = Integer.parseInt(date.substring(date.lastIndexOf("-") + 1, date.length()));
        } catch (Exception e) {
            e.printStackTrace();
            // A null, dash-less or non-numeric string lands here, and the dialog then opens on
            // today's date instead.
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT, listener, year, month, day);
        dialog.show();
    }


    /**
     * CalendarDialog does its own parsing of date, and the listener receives what the user
     * selects.
     */
    public static void showCalendarDialog(Context context, CalendarDialog.OnSelectedListener listener, String date) {
        CalendarDialog.Builder builder = new CalendarDialog.Builder(context);
        builder.setDate(date).setOnSelectedListener(listener).show();
    }




}
