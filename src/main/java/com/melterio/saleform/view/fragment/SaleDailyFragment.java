/*
 * Shows daily sales for a date range as a total, a line chart of money per day and a sortable list
 * of daily rows. Every query goes through SaleSearchPresenter.saleDaily with the current sort
 * field, order and dates. The answer comes back in onSaleDailyListSuccess, which fills the list
 * and, when isChangeChart is set, rebuilds the chart through setChartData. The first load, date
 * searches and reset set both isChangeChart and isNewData, while sort taps from onMessage set
 * isNewData false and leave the chart as it is. initChart must run before any result arrives,
 * because setChartData writes to the xAxis and yAxis fields that initChart fills.
 */
package com.melterio.saleform.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.melterio.saleform.R;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.SaleDailyBean;
import com.melterio.saleform.dto.SaleProductBean;
import com.melterio.saleform.dto.SaleProductPageBean;
import com.melterio.saleform.network.utils.MyDateUtils;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.SaleSearchPresenter;
import com.melterio.saleform.utils.DayAxisValueFormatter;
import com.melterio.saleform.utils.YAxisValueFormatter;
import com.melterio.saleform.view.activity.task.SaleChartActivity;
import com.melterio.saleform.view.activity.task.SaleListActivity;
import com.melterio.saleform.view.base.BaseFragment;
import com.melterio.saleform.view.iview.ISaleSearchView;
import com.melterio.saleform.view.widgets.ChooseDateView;
import com.melterio.saleform.view.widgets.MyMarkerView;
import com.melterio.saleform.view.widgets.hrecyclerview.SaleDailyRecyclerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe : 日售相关
 */
public class SaleDailyFragment extends BaseFragment implements ISaleSearchView {

    /**
     * Sort order values sent to the presenter; mOrder holds one of them, or null when no sort is
     * requested.
     */
    public static final String ORDER_ASC = "asc";
    public static final String ORDER_DESC = "desc";

    @BindView(R.id.cv_choose)
    ChooseDateView mChooseView;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.lc_linechart)
    LineChart mLineChart;
    @BindView(R.id.iv_full)
    ImageView mIvFull;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.recyclerView)
    SaleDailyRecyclerView mRecyclerView;

    private String mStartDate;
    private String mEndDate;

    /**
     * True while the chart is hidden by the tv_hint toggle.
     */
    private boolean isHintChart;
    /**
     * When true, the next daily result rebuilds the chart; onSaleDailyListSuccess clears it after
     * one rebuild.
     */
    private boolean isChangeChart = true;
    /**
     * Passed to the recycler view with each result: true after the first load, a date search or a
     * reset, false after a sort tap, and left unchanged by a refresh.
     */
    private boolean isNewData = true;

    private SaleSearchPresenter mPresenter;

    /**
     * Column sent as the sort key, either "total_money" or "order_date", or null; every path that
     * sets mOrder to null also sets this to null.
     */
    private String mOrderField;
    private String mOrder;

    /**
     * Last response, also passed to the full-screen chart; mResultList is its list, and
     * position-based events index into it.
     */
    private SaleDailyBean mDailyBean;
    private List<SaleProductBean> mResultList;
    private XAxis xAxis;//设置X轴的数据
    private YAxis yAxis;//设置Y轴的数据

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sale_daily;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs first so that mPresenter exists before loadDate calls it, and initChart
        // fills xAxis and yAxis before any response can reach setChartData.
        initView();
        initListener();
        loadDate();
    }

    private void initListener() {
        mChooseView.setOnSearchClickListener(new ChooseDateView.OnSearchListener() {
            @Override
            public void onSearchClick(String startDate, String endDate) {
                mStartDate = startDate;
                mEndDate = endDate;
                mOrderField = null;
                mOrder = null;
                isChangeChart = true;
                isNewData = true;
                mPresenter.saleDaily(mOrderField, mOrder, mStartDate, mEndDate);
            }

            @Override
            public void onReset() {
                mStartDate = null;
                mEndDate = null;
                mOrderField = null;
                mOrder = null;
                isChangeChart = true;
                isNewData = true;
                mPresenter.saleDaily(mOrderField, mOrder, mStartDate, mEndDate);
            }
        });
    }

    private void initView() {
        initChart();
        mPresenter = new SaleSearchPresenter(this);
    }

    private void loadDate() {
        // The first query runs from MyDateUtils.getPassMonth(-1) to the current date string, and
        // both dates are shown as hints on the date chooser.
        mStartDate = MyDateUtils.getPassMonth(-1);
        mEndDate = MyDateUtils.getCurrentDateStr();
        mChooseView.setHint(mStartDate, mEndDate);
        isNewData = true;
        mPresenter.saleDaily(mOrderField, mOrder, mStartDate, mEndDate);
    }


    //折线图的创建
    private void initChart() {
        //背景颜色
        mLineChart.setBackgroundColor(Color.WHITE);
        //边框颜色
        mLineChart.setBorderColor(Color.BLACK);
        //不显示图表的描述和 标题
        mLineChart.getDescription().setEnabled(false);
        //支持触摸手势
        mLineChart.setTouchEnabled(true);
        //不绘制网格背景
        mLineChart.setDrawGridBackground(false);

        MyMarkerView mv = new MyMarkerView(getContext(), R.layout.layout_marker_view);
        // Set the marker to the chart
        mv.setChartView(mLineChart);
        mLineChart.setMarker(mv);

        mLineChart.setDragEnabled(true);
        //设置只能左右滑动
        mLineChart.setScaleEnabled(false);

        //x坐标轴
        xAxis = mLineChart.getXAxis();
        //        x轴上竖向虚线
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setDrawGridLines(false);
        //x轴的位置 BOTTOM是在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //x轴字体的颜色
        xAxis.setTextColor(getResources().getColor(R.color.color_969799));
        // mStartDate is still null at this point, because loadDate runs after initChart;
        // setChartData replaces this formatter with one based on the response's begin date.
        xAxis.setValueFormatter(new DayAxisValueFormatter(mStartDate));


        // 左侧的纵坐标线
        yAxis = mLineChart.getAxisLeft();
        YAxis rightYAxis = mLineChart.getAxisRight();
        //右侧竖坐标轴不显示
        rightYAxis.setEnabled(false);
        //横向虚线网格
        yAxis.enableGridDashedLine(10f, 10f, 0f);
        yAxis.setDrawAxisLine(false);
        // The floor of zero is also where the fill formatter in setChartData ends the shaded area.
        yAxis.setAxisMinimum(0f);

        yAxis.setTextColor(getResources().getColor(R.color.color_969799));
        yAxis.setValueFormatter(new YAxisValueFormatter());
        //折线名字
        Legend l = mLineChart.getLegend();
        l.setEnabled(false);
    }

    @OnClick({R.id.iv_full, R.id.tv_hint})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_full:
                Intent intent = new Intent(getActivity(), SaleChartActivity.class);
                // The whole last response is passed along, so the full-screen chart gets the same
                // range and list.
                intent.putExtra("info", mDailyBean);
                startActivity(intent);
                // Passing 0 for both animations turns off the activity transition.
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.tv_hint:
                isHintChart = !isHintChart;
                // The label names what the next tap will do, so while the chart is hidden it
                // offers to show it.
                mTvHint.setText(isHintChart ? "展示走势图" : "隐藏走势图");
                mLineChart.setVisibility(isHintChart ? View.GONE : View.VISIBLE);

                break;
        }
    }

    /**
     * 初始化图表数据
     */
    private void setChartData() {
        // X values are day offsets from the response's begin date, so the formatter has to follow
        // that date rather than the requested one.
        xAxis.setValueFormatter(new DayAxisValueFormatter(mDailyBean.getBegin_date()));
        int differentDay = MyDateUtils.differentDays(mDailyBean.getBegin_date(), mDailyBean.getEnd_date());
        // Below seven days the extra space equals the day count, so a difference of 3 gives 4; any
        // longer range is capped at 7.
        if (differentDay < 7) {
            xAxis.setSpaceMax(differentDay + 1);
        } else {
            xAxis.setSpaceMax(7f);
        }
        ArrayList<Entry> yVals = new ArrayList<>();
        // LinkedHashMap keeps insertion order, so each day's key sits at its offset from the begin
        // date and that offset becomes its x index. Every day starts at "0", so days without sales
        // still plot at zero: begin plus 3 days gives four keys with indexes 0 to 3.
        Map<String, String> mMap = new LinkedHashMap<>();
        for (int i = 0; i < differentDay + 1; i++) {
            String passDay = MyDateUtils.getPassDay(mDailyBean.getBegin_date(), i);
            mMap.put(passDay, "0");
        }
        // Each row overwrites the zero for its own date; if two rows share a date, the later one
        // wins.
        for (SaleProductBean bean : mResultList) {
            mMap.put(bean.getOrder_date(), bean.getTotal_money());
        }

        int index = 0;
        float maxY = 0;
        for (Map.Entry<String, String> entry : mMap.entrySet()) {
            float moneyFl;
            try {
                moneyFl = Float.parseFloat(entry.getValue());
            } catch (Exception e) {
                moneyFl = 0f;
                e.printStackTrace();
            }

            if (moneyFl > maxY) {
                maxY = moneyFl;
            }
            yVals.add(new Entry(index, moneyFl, getResources().getDrawable(R.mipmap.ic_collect)));
            index++;
        }

        // Adds 20% headroom above the highest day and truncates to a whole number: a peak of
        // 1250.5 gives 1500.6, and the axis maximum becomes 1500.
        yAxis.setAxisMaximum((int) (maxY * 1.2));

        // An existing data set is updated in place, which keeps the styling set up in the else
        // branch; both the set and the chart data must be notified before the chart is redrawn.
        if (mLineChart.getData() != null &&
                mLineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) mLineChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals);
            set1.notifyDataSetChanged();
            mLineChart.getData().notifyDataChanged();
            mLineChart.notifyDataSetChanged();
        } else {
            //设置数据1
            LineDataSet set1;
            //创建一个数据集,并给它一个类型
            set1 = new LineDataSet(yVals, "");
            set1.setDrawIcons(false);
            set1.setDrawCircles(false);
            set1.enableDashedLine(10, 0, 0);
            set1.setDrawValues(false);
            set1.setColor(Color.BLUE);
            set1.setDrawCircles(false);
            set1.setLineWidth(1f);
            set1.setDrawCircleHole(false);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0));
            set1.setFormSize(15.f);
            set1.setValueTextSize(9f);
            set1.setValueTextColor(R.color.color_blue);
            set1.setHighLightColor(getResources().getColor(R.color.color_blue));
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setDrawFilled(true);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // The fill reaches down to the left axis minimum, which initChart fixes at
                    // zero.
                    return mLineChart.getAxisLeft().getAxisMinimum();
                }
            });
            //设置填充色
            if (Utils.getSDKInt() >= 18) {
                set1.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.fade_blue));
            } else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            //将数据集合传入LineData
            LineData lineData = new LineData(dataSets);
            // set data 最后在把LineData传进去
            mLineChart.setData(lineData);
        }
    }

    @Override
    public void onSaleProductListSuccess(SaleProductPageBean bean) {

    }

    @Override
    public void onSaleDailyListSuccess(SaleDailyBean bean) {
        mDailyBean = bean;
        // A null response stops here, so the list, the total and the chart keep their old content.
        if (mDailyBean == null) return;
        mResultList = mDailyBean.getList();
        mRecyclerView.setData(isNewData, mResultList, mOrderField, mOrder);
        mTvMoney.setText(mDailyBean.getTotal_money());
        if (mDailyBean.getBegin_date() != null && mDailyBean.getEnd_date() != null) {
            // Each '-' inside a date becomes '.', and the two dates are joined with a single '-';
            // the chooser hints then follow the range the response reports.
            mTvDate.setText(String.format("%s-%s", mDailyBean.getBegin_date().replace("-", "."),
                    mDailyBean.getEnd_date().replace("-", ".")));
            mChooseView.setHint(mDailyBean.getBegin_date(), mDailyBean.getEnd_date());
        }

        // Only the first load, date searches and resets rebuild the chart; answers to sorts and
        // refreshes update only the list and the total.
        if (isChangeChart) {
            setChartData();
            mLineChart.invalidate();
            isChangeChart = false;
        }
        // The full-screen and hide controls are shown only once a result has been displayed.
        mIvFull.setVisibility(View.VISIBLE);
        mTvHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaleProductListFail(String msg) {
        ToastUtils.showCenterToast(msg);
        // On failure the list is replaced with an empty one, so rows from an earlier range do not
        // remain.
        mRecyclerView.setData(true, new ArrayList<>(), mOrderField, mOrder);
    }


    @Override
    public void onMessage(MessageEvent messageEvent) {
        super.onMessage(messageEvent);
        switch (messageEvent.getType()) {
            case 81: // 刷新当前页
                // Refresh events carry a position: this fragment answers to 0 and
                // SaleProductFragment answers to 1. The sort and the dates stay as they are.
                if (messageEvent.getPosition() == 0) {
                    mPresenter.saleDaily(mOrderField, mOrder, mStartDate, mEndDate);
                }
                break;
            case 54: // 查看当日明细
                Intent intent = new Intent(getActivity(), SaleListActivity.class);
                // The event position is used as an index into mResultList, which must already hold
                // the loaded rows.
                intent.putExtra("mKeyword", mResultList.get(messageEvent.getPosition()).getOrder_date());
                startActivity(intent);
                break;
            case 57: // 按金额排序
                // Each tap cycles asc, desc, then unsorted; unsorted also clears the field so no
                // half-specified sort is sent.
                // A sort by another column starts this one's cycle afresh.
                if (!"total_money".equals(mOrderField)) {
                    mOrder = null;
                }
                mOrderField = "total_money";
                if (TextUtils.isEmpty(mOrder)) {
                    mOrder = ORDER_ASC;
                } else if (ORDER_ASC.equals(mOrder)) {
                    mOrder = ORDER_DESC;
                } else {
                    mOrder = null;
                }
                if (mOrder == null) {
                    mOrderField = null;
                }
                // A sort only reorders rows, so the result is marked as not new and isChangeChart
                // is left alone.
                isNewData = false;
                mPresenter.saleDaily(mOrderField, mOrder, mStartDate, mEndDate);
                break;
            case 56: // 按日期排序
                // Follows the same three-step cycle as the amount sort, keyed on order_date;
                // coming from an amount sort starts a new cycle at asc.
                if (!"order_date".equals(mOrderField)) {
                    mOrder = null;
                }
                mOrderField = "order_date";
                if (TextUtils.isEmpty(mOrder)) {
                    mOrder = ORDER_ASC;
                } else if (ORDER_ASC.equals(mOrder)) {
                    mOrder = ORDER_DESC;
                } else {
                    mOrder = null;
                }
                if (mOrder == null) {
                    mOrderField = null;
                }
                isNewData = false;
                mPresenter.saleDaily(mOrderField, mOrder, mStartDate, mEndDate);
                break;
        }
    }

}
