/*
 * Builds a sales-by-day table whose 序号 header cell stays fixed while the 日期, 销售额 and 当日客户 header
 * cells scroll sideways together with the list rows. setData(true, ...) must come first: it
 * derives column widths from the beans, then builds the header row and a vertical RecyclerView
 * backed by SaleDailyAdapter, which is given the same widths. Later setData(false, ...) calls only
 * swap the adapter's data and refresh the sort arrows. Once a horizontal drag passes a threshold
 * it is taken from the children, and one clamped offset is applied with scrollTo to the right
 * header row and to every view the adapter lists as movable.
 */
package com.melterio.saleform.view.widgets.hrecyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melterio.saleform.R;
import com.melterio.saleform.adapter.SaleDailyAdapter;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.SaleProductBean;
import com.melterio.saleform.utils.DensityUtils;
import com.melterio.saleform.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SaleDailyRecyclerView extends RelativeLayout {

    private Context context;

    public SaleDailyRecyclerView(Context context) { this(context, null); }

    public SaleDailyRecyclerView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public SaleDailyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private RecyclerView mRecyclerView;
    private SaleDailyAdapter mAdapter;
    private List<SaleProductBean> mList;

    /**
     * X of the last ACTION_DOWN, recorded in onInterceptTouchEvent and used as the drag origin by
     * onTouchEvent.
     */
    private float mStartX = 0;
    /**
     * mMoveOffsetX is the offset of the current drag; mFixX is where the previous drag ended, so a
     * new drag continues from there instead of jumping back to zero.
     */
    private int mMoveOffsetX = 0;
    private int mFixX = 0;

    private LinearLayout mRightTitleLayout;
    private TextView mTvLeftTitle, mTvDate, mTvMoney, mTvClient;

    private String[] mRightTitleList = new String[]{"日期", "销售额", "当日客户"};
    /**
     * Filled by getComWeights; createHeadLayout indexes it, so it stays null until setData(true,
     * ...) has run.
     */
    private int[] mRightTitleWidthList = null;

    private ArrayList<View> mMoveViewList = new ArrayList<>();

    private int mRightTotalWidth = 0;//右侧子项的总宽度
    private int mLeftViewWidth = 35;//左侧视图的宽度，dp
    /**
     * Compared against raw MotionEvent x differences, so this is in pixels, unlike mLeftViewWidth.
     */
    private int mTriggerMoveDis = 30; //移动后的滚动阈值

    /**
     * Widths in the order date, money, client; the same values go to the adapter and are copied
     * into mRightTitleWidthList.
     */
    private List<Integer> mComWeights;

    private String mOrderField, mOrder;

    /**
     * Drops any previous table first, so repeated setData(true, ...) calls replace the header and
     * list rather than stacking them. The header is added before the list so it sits on top in the
     * vertical layout.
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
        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout linearLayout = new LinearLayout(getContext());
        // Kept outside mRightTitleLayout, so the scrollTo calls in onTouchEvent never move this
        // cell.
        mTvLeftTitle = addListHeaderTextView("序号", DensityUtils.dipToPixels(context, mLeftViewWidth), linearLayout);
        linearLayout.setGravity(Gravity.CENTER);
        layout.addView(linearLayout, 0, new ViewGroup.LayoutParams(DensityUtils.dipToPixels(context, mLeftViewWidth), DensityUtils.dipToPixels(context, 25)));

        // Only this row is scrolled; its three cells take the widths from getComWeights, the same
        // values the adapter receives.
        mRightTitleLayout = new LinearLayout(getContext());
        mTvDate = addListHeaderTextView(mRightTitleList[0], mRightTitleWidthList[0], mRightTitleLayout);
        mTvMoney = addListHeaderTextView(mRightTitleList[1], mRightTitleWidthList[1], mRightTitleLayout);
        mTvClient = addListHeaderTextView(mRightTitleList[2], mRightTitleWidthList[2], mRightTitleLayout);
        // Needs mTvDate and mTvMoney, so it can only run after both cells are created.
        setDrawable();
        layout.addView(mRightTitleLayout);
        return layout;
    }

    private View createMoveRecyclerView() {
        RelativeLayout layout = new RelativeLayout(getContext());
        mRecyclerView = new RecyclerView(getContext());
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new SaleDailyAdapter(context, mList, mComWeights);
        // Inflated with the RecyclerView as parent but not attached, so its layout params resolve
        // against that parent without adding it as a child.
        View footerView = LayoutInflater.from(context).inflate(R.layout.layout_sale_daily_footer, mRecyclerView, false);
        mAdapter.setFooterView(footerView);
        mRecyclerView.setAdapter(mAdapter);
        // Whatever views this list holds are scrolled in step with the header on each drag.
        mMoveViewList = mAdapter.getMoveViewList();
        layout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    private TextView addListHeaderTextView(String txt, int width, LinearLayout parent) {
        TextView textView = new TextView(getContext());
        textView.setText(txt);
        textView.setGravity(Gravity.CENTER);
        textView.getPaint().setFakeBoldText(true);
        // The 序号 cell gets its own background resource; every other header cell shares the other
        // one.
        textView.setBackgroundResource(!"序号".equals(txt) ? R.drawable.bg_solid_t_r_b : R.drawable.bg_solid_l_t_r_b);
        parent.addView(textView, width, DensityUtils.dipToPixels(context, 25));
        return textView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here rather than in onTouchEvent, because a DOWN that lands on a child
                // which consumes it never reaches onTouchEvent.
                mStartX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes over the gesture once horizontal travel passes mTriggerMoveDis, for
                // example 31 px from the start; shorter moves stay with the children, such as the
                // RecyclerView's vertical scrolling.
                return (int) Math.abs(ev.getX() - mStartX) > mTriggerMoveDis;
        }
        return super.onInterceptTouchEvent(ev);
    }

    //计算右侧标题的总宽度
    private int rightTitleTotalWidth() {
        // Reset before summing because the field keeps the previous total; all three columns count
        // here, since every one of them scrolls.
        mRightTotalWidth = 0;
        for (int i = 0; i < mRightTitleWidthList.length; i++) {
            mRightTotalWidth += mRightTitleWidthList[i];
        }
        return mRightTotalWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming DOWN keeps the MOVE and UP events coming to this view, once setData
                // has built the table.
                return mAdapter != null;
            case MotionEvent.ACTION_MOVE:
                if ((int) Math.abs(event.getX() - mStartX) > mTriggerMoveDis) {
                    // Moving the finger left raises the offset. Example: mFixX 40, down at x 300,
                    // now at 200 gives 300 - 200 + 40 = 140; with a 200 px wide header row and 300
                    // px of columns, 140 + 200 exceeds 300, so the offset is clamped to 100.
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
                // Becomes the base for the next drag; a drag that never passed the threshold
                // leaves mMoveOffsetX, and so mFixX, unchanged. The adapter is handed the same
                // value.
                mFixX = mMoveOffsetX;
                mAdapter.setFixX(mFixX);
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * With init true, columns are re-measured and the whole table is rebuilt; with false, the
     * current widths and views stay and only the list and sort arrows change, so an earlier init
     * call is required. field and order decide which header shows an asc or desc arrow.
     */
    public void setData(boolean init, List<SaleProductBean> list, String field, String order) {
        this.mList = list;
        this.mOrderField = field;
        this.mOrder = order;
        if (init) {
            // Rebuilt views start unscrolled, and so does the next drag.
            mFixX = 0;
            // Must precede initView, which indexes mRightTitleWidthList and passes mComWeights to
            // the new adapter.
            getComWeights();
            initView();
        } else {
            mAdapter.setNewData(list);
            setDrawable();
        }
    }

    /**
     * Reads through the adapter, so it works only after setData(true, ...).
     */
    public List<SaleProductBean> getData() {
        return mAdapter.getData();
    }

    //计算各列宽度
    private void getComWeights() {
        // Iterates mList, so the list passed to setData must be non-null. Each column's width is
        // the NumberUtil.getMaxTextWidth value for its strings at the sp_14 size, raised to at
        // least NumberUtil.getMinTextWidth().
        mComWeights = new ArrayList<>();
        List<String> dateList = new ArrayList<>();
        List<String> moneyList = new ArrayList<>();
        List<String> clientList = new ArrayList<>();
        for (SaleProductBean bean : mList) {
            dateList.add(bean.getOrder_date());
            moneyList.add(bean.getTotal_money());
            clientList.add(bean.getClient());
        }
        int dateWidth = NumberUtil.getMaxTextWidth(dateList, getResources().getDimension(R.dimen.sp_14));
        int moneyWidth = NumberUtil.getMaxTextWidth(moneyList, getResources().getDimension(R.dimen.sp_14));
        int clientWidth = NumberUtil.getMaxTextWidth(clientList, getResources().getDimension(R.dimen.sp_14));
        int textWidth = NumberUtil.getMaxTextWidth12NoSpace();
        // Only the client column is capped, before the minimum is applied. Example with a cap of
        // 240 and a minimum of 120: a client width of 300 becomes 240, and 90 becomes 120.
        if (clientWidth > textWidth) clientWidth = textWidth;
        mComWeights.add(Math.max(dateWidth, NumberUtil.getMinTextWidth()));
        mComWeights.add(Math.max(moneyWidth, NumberUtil.getMinTextWidth()));
        mComWeights.add(Math.max(clientWidth, NumberUtil.getMinTextWidth()));

        // Copied index for index so the header cells and mComWeights agree.
        mRightTitleWidthList = new int[mRightTitleList.length];
        for (int i = 0; i < mRightTitleList.length; i++) {
            mRightTitleWidthList[i] = mComWeights.get(i);
        }
    }

    //设置右侧标题排序
    private void setDrawable() {
        // The date arrow shows asc or desc only when order_date is the sort field, otherwise the
        // default icon. Bounds must be set because setCompoundDrawables draws with the drawable's
        // own bounds, unlike its WithIntrinsicBounds form.
        Drawable drawable = ContextCompat.getDrawable(context, "order_date".equals(mOrderField) ? ("asc".equals(mOrder) ? R.mipmap.ic_order_asc : R.mipmap.ic_order_desc) : R.mipmap.ic_order_default);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvDate.setCompoundDrawables(null, null, drawable, null);
        // Each call replaces the previous listener; a tap posts a MessageEvent with code 56 on the
        // default EventBus, and the money cell below posts 57. The client cell gets neither an
        // arrow nor a listener.
        mTvDate.setOnClickListener(v -> EventBus.getDefault().post(new MessageEvent(56)));
        drawable = ContextCompat.getDrawable(context, "total_money".equals(mOrderField) ? ("asc".equals(mOrder) ? R.mipmap.ic_order_asc : R.mipmap.ic_order_desc) : R.mipmap.ic_order_default);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvMoney.setCompoundDrawables(null, null, drawable, null);
        mTvMoney.setOnClickListener(v -> EventBus.getDefault().post(new MessageEvent(57)));
    }
}
