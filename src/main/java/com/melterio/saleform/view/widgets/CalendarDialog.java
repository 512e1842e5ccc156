/*
 * Shows a full-screen dialog holding a CalendarView and reports each tapped day as a zero-padded
 * year-month-day string. A Builder inflates the layout and sizes the window in its constructor.
 * Optional calls then set the listener and the starting date, and show() displays the dialog. The
 * date-change callback reads the listener field at the moment of the tap, so setOnSelectedListener
 * may be called before or after show(). The dialog is never dismissed here; the listener receives
 * it and decides when to close it.
 */
package com.melterio.saleform.view.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CalendarView;

import com.melterio.saleform.R;
import com.melterio.saleform.network.utils.MyDateUtils;
import com.melterio.saleform.utils.DensityUtils;

public class CalendarDialog {

    public static final class Builder {

        private final Dialog dialog;
        private CalendarView calendarView;
        private OnSelectedListener mListener;
        private Context mContext;

        public Builder(Context context) {
            this.mContext = context;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_calendar, null);
            calendarView = view.findViewById(R.id.id_calendar);
            dialog = new Dialog(context, R.style.MyDialog);
            dialog.setContentView(view);
            Window mDialogWindow = dialog.getWindow();
            mDialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams mLp = mDialogWindow.getAttributes();
            mLp.x = 0;
            mLp.y = 0;
            // Width and height come from the screen size, so the window covers the whole screen
            // instead of wrapping the calendar.
            mLp.width = DensityUtils.getScreenWidth(context);
            mLp.height = DensityUtils.getScreenHeight(context);
            mLp.gravity = Gravity.CENTER;
            mDialogWindow.setAttributes(mLp);

            calendarView.setOnDateChangeListener((view1, year, month, dayOfMonth) -> {
                //月份从0开始，所以需要有一个+1
                if (mListener != null) {
                    // For example, month 2 and day 5 become "03" and "05", giving year-03-05;
                    // two-digit values get no padding.
                    String s = ((month + 1) < 10 ? "0" : "") + (month + 1);
                    String ss = (dayOfMonth < 10 ? "0" : "") + dayOfMonth;
                    mListener.onSelect(String.format("%d-%s-%s", year, s, ss), dialog);
                }
            });

        }


        public Builder setOnSelectedListener(OnSelectedListener listener) {
            this.mListener = listener;
            return this;
        }

        public Builder setDate(long date) {
            calendarView.setDate(date);
            return this;
        }

        /**
         * An empty or null string selects the current time. Otherwise the text is expected in
         * yyyy-MM-dd form, and MyDateUtils converts it to the milliseconds that CalendarView
         * takes.
         */
        public Builder setDate(String date) {
            if (TextUtils.isEmpty(date)) {
                calendarView.setDate(System.currentTimeMillis());
            } else {
                calendarView.setDate(MyDateUtils.getDateOfLong("yyyy-MM-dd", date));
            }
            return this;
        }

        public Builder show() {
            dialog.show();
            return this;
        }
    }


    public interface OnSelectedListener {
        void onSelect(String date, Dialog dialog);
    }
}
