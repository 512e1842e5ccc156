/*
 * Binds SaleDailyFragment's seven view fields to views found by id in the root view, and routes
 * clicks on iv_full and tv_hint to the fragment's onClick. The two clickable views are also kept
 * here so that unbind can remove their listeners after clearing the fragment's fields. unbind
 * works only once: it nulls the target, and any later call throws IllegalStateException.
 */
package com.melterio.saleform.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.saleform.R;
import com.melterio.saleform.view.widgets.ChooseDateView;
import com.melterio.saleform.view.widgets.hrecyclerview.SaleDailyRecyclerView;
import com.github.mikephil.charting.charts.LineChart;

public class SaleDailyFragment_ViewBinding implements Unbinder {
    private SaleDailyFragment target;

    /**
     * Kept only so that unbind can detach the click listeners it set.
     */
    private View mIvFullView;
    private View mTvHintView;

    public SaleDailyFragment_ViewBinding(SaleDailyFragment target, View source) {
        this.target = target;

        target.mChooseView = Utils.findRequiredViewAsType(source, R.id.cv_choose, "field 'mChooseView'", ChooseDateView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
        target.mLineChart = Utils.findRequiredViewAsType(source, R.id.lc_linechart, "field 'mLineChart'", LineChart.class);
        View view;
        // The error text names both the field and the method, because this one view feeds mIvFull
        // and the click handler.
        view = Utils.findRequiredView(source, R.id.iv_full, "field 'mIvFull' and method 'onClick'");
        target.mIvFull = Utils.castView(view, R.id.iv_full, "field 'mIvFull'", ImageView.class);
        mIvFullView = view;
        // Both clickable views call the same onClick, which tells them apart by view id;
        // DebouncingOnClickListener drops a click that follows another too quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_hint, "field 'mTvHint' and method 'onClick'");
        target.mTvHint = Utils.castView(view, R.id.tv_hint, "field 'mTvHint'", TextView.class);
        mTvHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SaleDailyRecyclerView.class);
    }

    @Override
    public void unbind() {
        SaleDailyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChooseView = null;
        target.mTvDate = null;
        target.mTvMoney = null;
        target.mLineChart = null;
        target.mIvFull = null;
        target.mTvHint = null;
        target.mRecyclerView = null;

        // Removing the listeners drops their references to the fragment, so the views no longer
        // reach it once unbound.
        mIvFullView.setOnClickListener(null);
        mIvFullView = null;
        mTvHintView.setOnClickListener(null);
        mTvHintView = null;
    }
}
