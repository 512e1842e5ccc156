/*
 * Lets the user pick a start day and an end day through CalendarDialog, then fire a search or a
 * reset. The start and end fields hold the picked strings in yyyy-MM-dd form and are shared by
 * every click handler; the two TextViews only mirror them. Each pick is first written into its
 * field, then checked by checkStartAndEndDate, which reads both fields. A pick that puts the start
 * after the end is rolled back and its dialog stays open. The search button will not fire while
 * either field is empty unless date checking is turned off.
 */
package com.melterio.saleform.view.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melterio.saleform.R;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.utils.SelectDateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChooseDateView extends LinearLayout {

    private View root;
    TextView tvStart;
    TextView tvEnd;
    private TextView tvReset;
    private TextView tvSearch;
    String start;
    String end;
    private OnSearchListener mSearchClickListener;
    private Context mContext;
    /**
     * When true, the search button demands both dates; isCheckDate(false) lets onSearchClick run
     * with null or empty values.
     */
    private boolean isCheckDate = true;

    public ChooseDateView(Context context) {
        super(context);
        initView(context);
    }

    public ChooseDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        root = View.inflate(context, R.layout.layout_choose_date, this);
        tvStart = root.findViewById(R.id.tv_start_time);
        tvEnd = root.findViewById(R.id.tv_end_time);

        tvReset = root.findViewById(R.id.tv_reset);
        tvSearch = root.findViewById(R.id.tv_search);

        // Reset clears the backing fields as well as the labels, so the next pick is checked
        // against nothing.
        tvReset.setOnClickListener(view -> {
            tvStart.setText("");
            tvEnd.setText("");
            start = null;
            end = null;
            if (mSearchClickListener != null) {
                mSearchClickListener.onReset();
            }
        });

        tvSearch.setOnClickListener(v -> {
            if (isCheckDate) {
                if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
                    ToastUtils.showCenterToast("请选择时间");
                    return;
                }
            }
            if (mSearchClickListener != null) {
                mSearchClickListener.onSearchClick(start, end);
            }
        });
        tvStart.setOnClickListener(v -> {
            SelectDateUtil.showCalendarDialog(ChooseDateView.this.mContext, new CalendarDialog.OnSelectedListener() {
                @Override
                public void onSelect(String date, Dialog dialog) {
                    // The old value is kept so the field can be restored if the new start would
                    // fall after the current end; the dialog is then left open for another pick.
                    String temp = start;
                    start = date;
                    if (checkStartAndEndDate()) {
                        start = temp;
                        return;
                    }
                    tvStart.setText(start);
                    dialog.dismiss();
                }
            }, start);
        });
        tvEnd.setOnClickListener(v -> {
            SelectDateUtil.showCalendarDialog(ChooseDateView.this.mContext, new CalendarDialog.OnSelectedListener() {
                @Override
                public void onSelect(String date, Dialog dialog) {
                    String temp = end;
                    end = date;
                    if (checkStartAndEndDate()) {
                        end = temp;
                        return;
                    }
                    tvEnd.setText(end);
                    dialog.dismiss();
                }
            }, end);
        });
    }

    /**
     * Sets the fields as well as the labels, so these strings take part in later checks and are
     * sent with a search; they must be in yyyy-MM-dd form for the comparison to work.
     */
    public void setHint(String startHint, String endTime) {
        start = startHint;
        end = endTime;
        tvStart.setText(startHint);
        tvEnd.setText(endTime);
    }

    /**
     * Returns true only when both fields parse and the start is strictly after the end, for
     * example a start on the 10th with an end on the 1st of the same month; equal days pass. If
     * either field is null or unparseable, the exception is caught and the pick is accepted.
     */
    final boolean checkStartAndEndDate() {
        SimpleDateFormat dataformat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date start = dataformat.parse(ChooseDateView.this.start);
            Date end = dataformat.parse(ChooseDateView.this.end);
            if (start.after(end)) {
                ToastUtils.showCenterToast("开始日期不能晚于结束日期");
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setOnSearchClickListener(OnSearchListener mSearchClickListener) {
        this.mSearchClickListener = mSearchClickListener;
    }

    public void isCheckDate(boolean checkDate) {
        this.isCheckDate = checkDate;
    }


    public interface OnSearchListener {
        void onSearchClick(String startTime, String endTime);

        void onReset();
    }
}
