/*
 * Builds a sales-by-product table in which the 序号 and 商品名称 header cells sit in a fixed left block,
 * while the 销售额 and 购买的客户 cells scroll sideways together with the rows of a vertical RecyclerView
 * backed by SaleProductResultAdapter. setData(true, ...) derives column widths from the beans,
 * then builds header and list; later calls with false only swap the adapter's data and refresh the
 * price sort arrow. Horizontal drags past a threshold are taken from the children, and the clamped
 * offset is applied with scrollTo to the right header row and to each view the adapter lists as
 * movable.
 */
package com.melterio.saleform.view.widgets.hrecyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melterio.saleform.R;
import com.melterio.saleform.adapter.SaleProductResultAdapter;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.SaleProductBean;
import com.melterio.saleform.utils.DensityUtils;
import com.melterio.saleform.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SaleProductRecyclerView extends RelativeLayout {
    private Context context;

    public SaleProductRecyclerView(Context context) {
        this(context, null);
    }

    public SaleProductRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaleProductRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }

    private RecyclerView mRecyclerView;
    private SaleProductResultAdapter mAdapter;
    private List<SaleProductBean> mList;

    /**
     * mStartX comes from onInterceptTouchEvent; mFixX is the offset the last finished drag ended
     * at and is the base for the next one.
     */
    private float mStartX = 0;
    private int mMoveOffsetX = 0;
    private int mFixX = 0;

    private LinearLayout mRightTitleLayout;
    private TextView mTvLeftTitle, mTvProductTitle, mTvPriceTitle, mTvClientTitle;

    private String[] mRightTitleList = new String[]{"商品名称", "销售额", "购买的客户"};
    /**
     * Null until getComWeights runs; index 0 belongs to the fixed product column, indexes 1 and 2
     * to the scrolling ones.
     */
    private int[] mRightTitleWidthList = null;

    private ArrayList<View> mMoveViewList = new ArrayList<>();

    private int mRightTotalWidth = 0;//右侧子项的总宽度
    private int mLeftViewWidth = 35;//左侧视图的宽度，dp
    private int mTriggerMoveDis = 30; //移动后的滚动阈值

    /**
     * Widths in the order name, price, client, shared with the adapter.
     */
    private List<Integer> mComWeights;

    private String mOrderField, mOrder;

    /**
     * Clears earlier views so a second setData(true, ...) replaces the table rather than adding
     * another one.
     */
    private void initView() {
        removeAllViews();
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(createHeadLayout());
        layout.addView(createMoveRecyclerView());
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private View createHeadLayout() {
        LinearLayout headLayout = new LinearLayout(getContext());
        LinearLayout leftLayout = new LinearLayout(getContext());
        mTvLeftTitle = addListHeaderTextView("序号", DensityUtils.dipToPixels(context, mLeftViewWidth), leftLayout);
        // The product name cell joins the 序号 cell in the fixed block, so scrolling never moves it
        // and its width is left out of rightTitleTotalWidth.
        mTvProductTitle = addListHeaderTextView(mRightTitleList[0], mRightTitleWidthList[0], leftLayout);
        leftLayout.setGravity(Gravity.CENTER);
        headLayout.addView(leftLayout);

        // Only this row scrolls, and it holds just the price and client cells.
        mRightTitleLayout = new LinearLayout(getContext());
        mTvPriceTitle = addListHeaderTextView(mRightTitleList[1], mRightTitleWidthList[1], mRightTitleLayout);
        mTvClientTitle = addListHeaderTextView(mRightTitleList[2], mRightTitleWidthList[2], mRightTitleLayout);
        // Needs mTvPriceTitle, so it runs after that cell exists.
        setDrawable();
        headLayout.addView(mRightTitleLayout);
        return headLayout;
    }

    private View createMoveRecyclerView() {
        RelativeLayout layout = new RelativeLayout(getContext());
        mRecyclerView = new RecyclerView(getContext());
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new SaleProductResultAdapter(context, mList, mComWeights);
        // Inflated against the RecyclerView without attaching, so its layout params come from that
        // parent.
        View footerView = LayoutInflater.from(context).inflate(R.layout.layout_sale_daily_footer, mRecyclerView, false);
        mAdapter.setFooterView(footerView);
        mRecyclerView.setAdapter(mAdapter);
        // These views are scrolled together with the header row on each drag.
        mMoveViewList = mAdapter.getMoveViewList();
        layout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    private TextView addListHeaderTextView(String txt, int width, LinearLayout parent) {
        TextView textView = new TextView(getContext());
        textView.setText(txt);
        textView.setTextColor(getResources().getColor(R.color.common_text_color));
        textView.setGravity(Gravity.CENTER);
        textView.getPaint().setFakeBoldText(true);
        // The 序号 cell keeps bg_solid_gray; every other header cell switches to
        // bg_solid_gray_t_r_b.
        int resId = R.drawable.bg_solid_gray;
        if (!"序号".equals(txt)) {
            resId = R.drawable.bg_solid_gray_t_r_b;
        }
        textView.setBackgroundResource(resId);
        parent.addView(textView, width, DensityUtils.dipToPixels(context, 25));
        return textView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here because a DOWN consumed by a child never reaches onTouchEvent.
                mStartX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepts only once horizontal travel exceeds mTriggerMoveDis pixels; shorter
                // moves stay with the children.
                return (int) Math.abs(ev.getX() - mStartX) > mTriggerMoveDis;
        }
        return super.onInterceptTouchEvent(ev);
    }

    //计算右侧可滚动标题的总宽度（第一列在左侧，不计入）
    private int rightTitleTotalWidth() {
        // Example: widths 200, 150 and 240 give 390, so with a 300 px wide right header row the
        // offset stops at 90.
        mRightTotalWidth = 0;
        for (int i = 0; i < mRightTitleWidthList.length; i++) {
            if (i > 0) mRightTotalWidth += mRightTitleWidthList[i];
        }
        return mRightTotalWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming DOWN keeps MOVE and UP coming here; the UP branch calls mAdapter,
                // which exists only after setData(true, ...).
                return true;
            case MotionEvent.ACTION_MOVE:
                if ((int) Math.abs(event.getX() - mStartX) > mTriggerMoveDis) {
                    // Offset is origin minus current x plus the previous drag's end: down at 300,
                    // now at 180, mFixX 50 gives 170, then clamped to the range from 0 to total
                    // width minus header row width.
                    mMoveOffsetX = (int) (mStartX - event.getX() + mFixX);
                    //边界判定，右越界限制
                    if (mMoveOffsetX < 0)
                        mMoveOffsetX = 0;
                    else if ((mMoveOffsetX + mRightTitleLayout.getWidth()) > rightTitleTotalWidth())
                        mMoveOffsetX = rightTitleTotalWidth() - mRightTitleLayout.getWidth();
                    mRightTitleLayout.scrollTo(mMoveOffsetX, 0);
                    if (mMoveViewList != null) {//需要smooth的view都进行联动
                        for (int i = 0; i < mMoveViewList.size(); i++) {
                            mMoveViewList.get(i).scrollTo(mMoveOffsetX, 0);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Saves the offset as the next drag's base and passes it to the adapter.
                mFixX = mMoveOffsetX;
                mAdapter.setFixX(mFixX);
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Only the sort direction is taken, since the arrow always sits on the price column. init true
     * rebuilds the table; false needs an earlier init call.
     */
    public void setData(boolean init, List<SaleProductBean> list, String order) {
        this.mList = list;
        this.mOrder = order;
        if (init) {
            // Must run before initView, which reads the widths and hands mComWeights to the
            // adapter.
            getComWeights();
            initView();
        } else {
            mAdapter.setNewData(list);
            setDrawable();
        }
    }

    //计算各列宽度
    private void getComWeights() {
        // Iterates mList, so the list must be non-null; widths come from
        // NumberUtil.getMaxTextWidth at the sp_14 size, then the caps below, then the minimum.
        mComWeights = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        List<String> priceList = new ArrayList<>();
        List<String> clientList = new ArrayList<>();
        for (SaleProductBean bean : mList) {
            nameList.add(bean.getName());
            priceList.add(bean.getTotal_money());
            clientList.add(bean.getClient());
        }
        int nameWidth = NumberUtil.getMaxTextWidth(nameList, getResources().getDimension(R.dimen.sp_14));
        int priceWidth = NumberUtil.getMaxTextWidth(priceList, getResources().getDimension(R.dimen.sp_14));
        int clientWidth = NumberUtil.getMaxTextWidth(clientList, getResources().getDimension(R.dimen.sp_14));
        int rightTitleWidth1 = NumberUtil.getMaxTextWidth6NoSpace();
        int rightTitleWidth2 = NumberUtil.getMaxTextWidth12NoSpace();
        // The name is capped at the 6 value, while the client width is held between the 6 and 12
        // values. Example with 160 and 320: a name of 250 becomes 160; clients of 100, 200 and 400
        // become 160, 200 and 320.
        if (nameWidth > rightTitleWidth1) nameWidth = rightTitleWidth1;
        if (clientWidth < rightTitleWidth1) clientWidth = rightTitleWidth1;
        if (clientWidth > rightTitleWidth2) clientWidth = rightTitleWidth2;
        mComWeights.add(Math.max(nameWidth, NumberUtil.getMinTextWidth()));
        mComWeights.add(Math.max(priceWidth, NumberUtil.getMinTextWidth()));
        mComWeights.add(Math.max(clientWidth, NumberUtil.getMinTextWidth()));

        // Copied index for index so header cells match mComWeights.
        mRightTitleWidthList = new int[mRightTitleList.length];
        for (int i = 0; i < mRightTitleList.length; i++) {
            mRightTitleWidthList[i] = mComWeights.get(i);
        }
    }

    private void setDrawable() {
        // An empty or null order gives the default icon, asc gives the asc icon, and any other
        // value gives desc. Bounds are set because setCompoundDrawables uses the drawable's own
        // bounds.
        Drawable drawable = ContextCompat.getDrawable(context, TextUtils.isEmpty(mOrder) ? R.mipmap.ic_order_default : ("asc".equals(mOrder) ? R.mipmap.ic_order_asc : R.mipmap.ic_order_desc));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvPriceTitle.setCompoundDrawables(null, null, drawable, null);
        // Replaces any earlier listener; a tap posts a MessageEvent with code 50 on the default
        // EventBus. The client cell gets no arrow or listener.
        mTvPriceTitle.setOnClickListener(v -> EventBus.getDefault().post(new MessageEvent(50)));
    }

}
