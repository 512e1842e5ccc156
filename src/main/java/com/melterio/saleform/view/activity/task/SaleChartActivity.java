package com.melterio.saleform.view.activity.task;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.melterio.saleform.R;
import com.melterio.saleform.dto.SaleDailyBean;
import com.melterio.saleform.dto.SaleProductBean;
import com.melterio.saleform.network.utils.MyDateUtils;
import com.melterio.saleform.utils.DayAxisValueFormatter;
import com.melterio.saleform.utils.YAxisValueFormatter;
import com.melterio.saleform.view.base.BaseActivity;
import com.melterio.saleform.view.widgets.MyMarkerView;
import com.melterio.saleform.view.widgets.TitleNavBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 日报走势图全屏显示，数据来自 extra "info"（SaleDailyBean，可能为空）
 */
public class SaleChartActivity extends BaseActivity {
    private LineChart mLineChart;
    private SaleDailyBean mDailyBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_chart;
    }

    @Override
    protected void initPresenter() {
    }

    /**
     * This runs before initData in BaseActivity.onCreate. It sets mDailyBean and mLineChart, and
     * initData uses both.
     */
    @Override
    public void initView() {
        mDailyBean = (SaleDailyBean) getIntent().getSerializableExtra("info");
        TitleNavBar titleBar = findViewById(R.id.titleBar);
        titleBar.setLeftListener(v -> finish());
        // With no extra, the title has no total and the chart stays empty.
        titleBar.setTitle(mDailyBean == null ? "销售走势" : "销售走势（合计：" + mDailyBean.getTotal_money() + "）");
        mLineChart = findViewById(R.id.lineChart);
        mLineChart.setBackgroundColor(Color.WHITE);
        mLineChart.getDescription().setEnabled(false);
        mLineChart.setTouchEnabled(true);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(false);
        MyMarkerView mv = new MyMarkerView(this, R.layout.layout_marker_view);
        mv.setChartView(mLineChart);
        mLineChart.setMarker(mv);
        mLineChart.getAxisRight().setEnabled(false);
        mLineChart.getLegend().setEnabled(false);
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        YAxis yAxis = mLineChart.getAxisLeft();
        yAxis.enableGridDashedLine(10f, 10f, 0f);
        yAxis.setDrawAxisLine(false);
        yAxis.setAxisMinimum(0f);
        yAxis.setValueFormatter(new YAxisValueFormatter());
    }

    @Override
    public void initData() {
        // Without both dates there is no range to lay out, so the chart gets no data.
        if (mDailyBean == null || mDailyBean.getBegin_date() == null || mDailyBean.getEnd_date() == null) {
            return;
        }
        mLineChart.getXAxis().setValueFormatter(new DayAxisValueFormatter(mDailyBean.getBegin_date()));
        int differentDay = MyDateUtils.differentDays(mDailyBean.getBegin_date(), mDailyBean.getEnd_date());
        // 日期范围内每天一个点，没有销售的日子为 0
        Map<String, String> map = new LinkedHashMap<>();
        // The range includes both ends: a begin and end three days apart give four points.
        for (int i = 0; i < differentDay + 1; i++) {
            map.put(MyDateUtils.getPassDay(mDailyBean.getBegin_date(), i), "0");
        }
        if (mDailyBean.getList() != null) {
            for (SaleProductBean bean : mDailyBean.getList()) {
                // Keys match by exact string. An order date in another format, or outside the
                // range, is added after the last day instead of replacing a zero. For a repeated
                // date the last value wins.
                map.put(bean.getOrder_date(), bean.getTotal_money());
            }
        }
        ArrayList<Entry> values = new ArrayList<>();
        float maxY = 0;
        for (String money : map.values()) {
            float y;
            try {
                y = Float.parseFloat(money);
            } catch (Exception e) {
                y = 0f;
            }
            maxY = Math.max(maxY, y);
            // x is the entry's position in insertion order, 0 for the begin date.
            values.add(new Entry(values.size(), y, getResources().getDrawable(R.mipmap.ic_collect)));
        }
        // This leaves 20% headroom above the peak and then truncates. A peak of 850 gives a
        // maximum of 1020, and a peak of 4.5 gives 5. With no sales the maximum is 0, equal to the
        // minimum.
        mLineChart.getAxisLeft().setAxisMaximum((int) (maxY * 1.2));
        LineDataSet set = new LineDataSet(values, "");
        set.setDrawIcons(false);
        set.setDrawCircles(false);
        set.setDrawValues(false);
        set.setColor(Color.BLUE);
        set.setLineWidth(1f);
        set.setDrawFilled(true);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        mLineChart.setData(new LineData(dataSets));
        mLineChart.invalidate();
    }
}
