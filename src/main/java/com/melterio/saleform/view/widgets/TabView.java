package com.melterio.saleform.view.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melterio.saleform.R;
import com.melterio.saleform.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部导航：四个标签（首页、价格查询、销售查询、我的），中间为开单按钮
 */
public class TabView extends LinearLayout {

    private static final String[] TITLES = {"首页", "价格查询", "销售查询", "我的"};

    private List<TextView> mTabs = new ArrayList<>();
    private TextView mCenterBtn;
    private View mDrop;
    private OnTabSelectedListener mListener;

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    public TabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 重新生成各个标签，调用前需先 removeAllViews
     */
    public void init(Context context) {
        mTabs.clear();
        setGravity(Gravity.CENTER_VERTICAL);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        for (int i = 0; i < TITLES.length; i++) {
            // The centre button is added before the third title, giving five equal cells: two
            // tabs, the button, two tabs. mTabs indexes follow TITLES and leave out the button.
            if (i == 2) {
                addCenterBtn(context);
            }
            FrameLayout cell = new FrameLayout(context);
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, DensityUtils.dipToPixels(context, 12), 0, DensityUtils.dipToPixels(context, 12));
            final int index = i;
            // Cell and text both take the click, so the whole cell area switches the tab.
            OnClickListener click = v -> changeTab(index);
            cell.setOnClickListener(click);
            tab.setOnClickListener(click);
            cell.addView(tab, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Only the last tab gets the red dot; the left margin shifts it right of the cell
            // centre.
            if (i == TITLES.length - 1) {
                // 我的：新消息红点
                mDrop = new View(context);
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(ContextCompat.getColor(context, R.color.color_ff3232));
                mDrop.setBackground(dot);
                int size = DensityUtils.dipToPixels(context, 8);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                lp.topMargin = DensityUtils.dipToPixels(context, 8);
                lp.leftMargin = DensityUtils.dipToPixels(context, 16);
                // Hidden until setDropVisible(true).
                mDrop.setVisibility(GONE);
                cell.addView(mDrop, lp);
            }
            mTabs.add(tab);
            // Weight 1 with width 0 splits the row evenly among the five cells.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void addCenterBtn(Context context) {
        mCenterBtn = new TextView(context);
        mCenterBtn.setText("开单");
        mCenterBtn.setTextColor(Color.WHITE);
        mCenterBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mCenterBtn.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(ContextCompat.getColor(context, R.color.color_blue));
        mCenterBtn.setBackground(bg);
        int size = DensityUtils.dipToPixels(context, 44);
        FrameLayout cell = new FrameLayout(context);
        cell.addView(mCenterBtn, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        // No click listener is set here; callers reach the button through getCenterBtn.
        addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.mListener = listener;
    }

    /**
     * 只改变标签的选中样式，不回调监听
     */
    public void setTabsDisplay(int index) {
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setTextColor(ContextCompat.getColor(getContext(), i == index ? R.color.color_blue : R.color.color_93979d));
        }
    }

    /**
     * 切换到指定标签并通知监听
     */
    public void changeTab(int index) {
        // With a listener set, no styling is done here; the listener has to call setTabsDisplay
        // itself.
        if (mListener != null) {
            mListener.onTabSelected(index);
        } else {
            setTabsDisplay(index);
        }
    }

    public View getCenterBtn() {
        return mCenterBtn;
    }

    public void setDropVisible(boolean visible) {
        if (mDrop != null) {
            mDrop.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
