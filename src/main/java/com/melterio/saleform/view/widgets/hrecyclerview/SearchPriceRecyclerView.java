/*
 * Shows price search results as a table whose header and rows scroll sideways together, while the
 * index and product-name header cells stay fixed. The first setData call with isInit true measures
 * the rows to size the columns and decide whether the count column shows. It then builds a header
 * above a vertical RecyclerView fed by SearchPriceResultAdapter. Later calls only refresh the sort
 * icons and hand new rows to the adapter. Horizontal drags are taken from the children once they
 * pass a threshold, and the offset is applied with scrollTo to the right header and to the
 * adapter's move views. Tapping a sortable header posts its own MessageEvent code on the EventBus.
 */
package com.melterio.saleform.view.widgets.hrecyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.melterio.saleform.adapter.SearchPriceResultAdapter;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.PriceSearchResultBean;
import com.melterio.saleform.utils.DensityUtils;
import com.melterio.saleform.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 搜索结果-价格 横向滑动表格
 */
public class SearchPriceRecyclerView extends RelativeLayout {

    /**
     * Kept from the constructor and used for dp conversion, inflating the footer and loading
     * drawables.
     */
    private Context context;

    private RecyclerView mRecyclerView; //横向可移动的recycleView
    private TextView mTvLeftTitle; // 最左侧不可滑动标题
    private TextView mTvProductTitle; // 商品标题
    private LinearLayout mRightTitleLayout; //右侧可移动标题布局
    private TextView mTvClientTitle; // 客户标题
    private TextView mTvCountTitle; // 单位标题
    private TextView mTvTotalCountTitle; // 总数量标题
    private TextView mTvPriceTitle; // 价格标题
    private TextView mTvDateTitle; //日期标题

    private SearchPriceResultAdapter mAdapter;

    private List<PriceSearchResultBean> mList; //数据
    private float mStartX = 0;   // 横向滑动起始位置
    /**
     * Current horizontal scroll, clamped in onTouchEvent to between 0 and the scrollable total
     * minus the visible header width.
     */
    private int mMoveOffsetX = 0;
    /**
     * Pixel width of each column in mRightTitleList order, filled by getComWeights and shared with
     * the adapter.
     */
    private List<Integer> mComWeights; //判断根据标题宽度设置位置是否需要修改
    /**
     * Offset kept when the last drag ended, so the next drag continues from there instead of from
     * 0.
     */
    private int mFixX = 0; //RecycleView滑动固定距离

    /**
     * Index 0 goes into the fixed left part of the header; indexes 1 to 5 scroll.
     */
    private String[] mRightTitleList = new String[]{"商品名称", "客户名称", "单位", "总数量", "单价", "日期"};

    private String mOrderField; //排序字段
    private String mOrder; //排序方式

    /**
     * Recomputed on each rebuild; it sets the count header's visibility, whether
     * rightTitleTotalWidth counts that column, and is passed to the adapter.
     */
    private boolean isShowCount; //是否显示数量

    /**
     * Null until the first setData(true); createHeadLayout and rightTitleTotalWidth depend on it.
     */
    private int[] mRightTitleWidthList = null; //可移动的表格宽度
    /**
     * Replaced by the adapter's own list in createMoveRecyclerView.
     */
    private ArrayList<View> mMoveViewList = new ArrayList<>();
    private int mRightTotalWidth = 0; //可移动标题的长度总和
    /**
     * In dp; converted to pixels when the index header is created.
     */
    private int mLeftViewWidth = 35;    // 左侧表格默认宽度

    /**
     * Raw pixels, compared directly with differences in touch x, with no dp conversion.
     */
    private int mTriggerMoveDis = 30;
    private boolean isInit;

    public SearchPriceRecyclerView(Context context) {
        this(context, null);
    }

    public SearchPriceRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only stores the context; no child views exist until setData is called with isInit true.
     */
    public SearchPriceRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void initView() {
        // Clears any earlier table, so a rebuild replaces it instead of stacking a second one
        // below.
        this.removeAllViews();
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // The header must be built first: it creates the title views that setDrawable reads, and
        // the width array is already set by getComWeights.
        View headView = createHeadLayout(context);
        linearLayout.addView(headView);

        View rightView = createMoveRecyclerView(context);
        linearLayout.addView(rightView);

        addView(linearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        isInit = true;
    }

    private View createHeadLayout(Context context) {
        LinearLayout rll = new LinearLayout(getContext());

        //左侧列
        LinearLayout ll = new LinearLayout(getContext());
        // The index cell and the product cell share a fixed row, so the product column never
        // scrolls out of view.
        mTvLeftTitle = addListHeaderTextView("序号", DensityUtils.dipToPixels(context, mLeftViewWidth), ll);
        mTvProductTitle = addListHeaderTextView(mRightTitleList[0], mRightTitleWidthList[0], ll);
        ll.setGravity(Gravity.CENTER);
        rll.addView(ll);
        // 上半部分
        mRightTitleLayout = new LinearLayout(getContext());
        //右侧列
        mTvClientTitle = addListHeaderTextView(mRightTitleList[1], mRightTitleWidthList[1], mRightTitleLayout);
        mTvCountTitle = addListHeaderTextView(mRightTitleList[2], mRightTitleWidthList[2], mRightTitleLayout);
        mTvTotalCountTitle = addListHeaderTextView(mRightTitleList[3], mRightTitleWidthList[3], mRightTitleLayout);
        mTvPriceTitle = addListHeaderTextView(mRightTitleList[4], mRightTitleWidthList[4], mRightTitleLayout);
        mTvDateTitle = addListHeaderTextView(mRightTitleList[5], mRightTitleWidthList[5], mRightTitleLayout);

        // Kept in step with rightTitleTotalWidth, which leaves index 2 out of the total while this
        // cell is hidden.
        mTvCountTitle.setVisibility(isShowCount ? VISIBLE : GONE);

        // Must follow creation of all title cells, because setDrawable dereferences the product,
        // client, price and date titles.
        setDrawable();

        rll.addView(mRightTitleLayout);

        return rll;
    }

    private View createMoveRecyclerView(Context context) {

        RelativeLayout rll = new RelativeLayout(getContext());
        // 下半部分
        mRecyclerView = new RecyclerView(getContext());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter gets the same width list and count flag as the header, so row cells line up
        // with the header cells.
        mAdapter = new SearchPriceResultAdapter(context, mList, mComWeights, isShowCount);
        // Inflated against mRecyclerView with attachToRoot false, so its layout params are
        // resolved without adding it to the view.
        View footerView = LayoutInflater.from(context).inflate(R.layout.layout_search_price_footer, mRecyclerView, false);
        mAdapter.setFooterView(footerView);

        mRecyclerView.setAdapter(mAdapter);

        // onTouchEvent scrolls whichever views this list holds when each move arrives.
        mMoveViewList = mAdapter.getMoveViewList();

        rll.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        return rll;
    }

    /**
     * 重新动态计算列表标题布局宽高
     *
     * @param text    标题
     * @param viewW   标题宽度
     * @param leftLl  标题所在布局，标题添加到该布局中
     */
    private TextView addListHeaderTextView(String text, int viewW, LinearLayout leftLl) {
        // Builds one header cell with the given pixel width and a 25dp height, and adds it to the
        // given layout.
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.common_text_color));
        textView.setGravity(Gravity.CENTER);
        textView.getPaint().setFakeBoldText(true);
        // The index cell gets bg_solid_gray; every other header cell gets bg_solid_gray_t_r_b.
        textView.setBackgroundResource("序号".equals(text) ? R.drawable.bg_solid_gray : R.drawable.bg_solid_gray_t_r_b);
        leftLl.addView(textView, viewW, DensityUtils.dipToPixels(context, 25));
        return textView;
    }

    /**
     * 判断是否需要将滑动事件传递给子View,返回true:不传递，自己调用onTouchEvent处理,false:传递给子控件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // DOWN only records the start x and is not intercepted, so taps still reach the rows and
        // header cells.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                break;
            // Only horizontal distance counts: start 100 and now 135 gives 35 > 30, so the gesture
            // is taken over; at 125 the children keep it.
            case MotionEvent.ACTION_MOVE:
                //横向滑动超过触发距离时自己调用onTouchEvent处理
                return (int) Math.abs(ev.getX() - mStartX) > mTriggerMoveDis;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Index 0 is left out because the product column sits in the fixed part. With widths [120, 90,
     * 40, 60, 70, 100] and no count column, the total is 90 + 60 + 70 + 100 = 320.
     */
    private int rightTitleTotalWidth() {
        mRightTotalWidth = 0;
        for (int i = 0; i < mRightTitleWidthList.length; i++) {
            // The count column (index 2) is gone while no row has a count.
            if (i > 0 && (i != 2 || isShowCount)) {
                mRightTotalWidth += mRightTitleWidthList[i];
            }
        }
        return mRightTotalWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on DOWN keeps the following MOVE and UP events coming to this
                // view, once setData has built the table.
                return mAdapter != null;
            case MotionEvent.ACTION_MOVE:
                // mStartX comes from onInterceptTouchEvent, which sees every DOWN before this
                // method does.
                int deltaX = (int) Math.abs(event.getX() - mStartX);
                if (deltaX > mTriggerMoveDis) {
                    // The offset is absolute from the drag start plus the kept offset. With mFixX
                    // 50, start 300 and x 200, it is 150. With a visible width of 250 and a total
                    // of 320, the overflow check below turns it into 320 - 250 = 70.
                    mMoveOffsetX = (int) (mStartX - event.getX() + mFixX);
                    if (mMoveOffsetX < 0) {
                        mMoveOffsetX = 0;
                    } else if (mRightTitleLayout.getWidth() + mMoveOffsetX > rightTitleTotalWidth()) {
                        mMoveOffsetX = rightTitleTotalWidth() - mRightTitleLayout.getWidth();
                    }
                    mRightTitleLayout.scrollTo(mMoveOffsetX, 0);

                    // The header and every move view get the same offset, so columns stay aligned.
                    if (mMoveViewList != null) {
                        for (int i = 0; i < mMoveViewList.size(); i++) {
                            mMoveViewList.get(i).scrollTo(mMoveOffsetX, 0);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Keeps the final offset for the next drag and hands it to the adapter. If the
                // drag never passed the threshold, the previous offset is kept unchanged.
                mFixX = mMoveOffsetX;
                mAdapter.setFixX(mMoveOffsetX);
        }
        // The return value for MOVE and UP does not stop the gesture; whether this view receives
        // it was settled by the DOWN result.
        return super.onTouchEvent(event);

    }

    /**
     *
     * @param isInit 是否需要创建布局
     * @param dataList 数据
     * @param order 排序方式
     * @param orderField 排序字段
     */
    public void setData(boolean isInit, List<PriceSearchResultBean> dataList, String order, String orderField) {
        mList = dataList;
        mOrder = order;
        mOrderField = orderField;
        // The first call must pass true. The else branch uses mAdapter and the title views, which
        // only initView creates, and it keeps the old column widths and count visibility.
        if (isInit) {
            // Widths must be computed before initView, because createHeadLayout reads
            // mRightTitleWidthList and the adapter receives mComWeights. Rebuilt views start
            // unscrolled, and so does the next drag.
            mFixX = 0;
            getComWeights();
            initView();
        } else {
            // Order and field were stored above, so the sort icons reflect the new request.
            setDrawable();
            mAdapter.setNewData(mList);
        }

    }

    private void getComWeights() {
        mComWeights = new ArrayList<>();
        List<String> can_send_product_names = new ArrayList<>();
        //客户名称
        List<String> client_names = new ArrayList<>();
        // 单位
        List<String> units = new ArrayList<>();
        List<String> total_counts = new ArrayList<>();
        List<String> prices = new ArrayList<>();
        List<String> dates = new ArrayList<>();

        // Each rebuild decides the count column afresh from its own rows.
        isShowCount = false;
        // mList must be non-null, and each bean's getOrder() must be non-null, since both are
        // dereferenced here.
        for (PriceSearchResultBean bean : mList) {
            can_send_product_names.add(bean.getName());
            client_names.add(bean.getOrder().getClient());
            units.add(bean.getOrder().getUnit());
            total_counts.add(bean.getTotal_count());
            prices.add(bean.getSingle_price());
            dates.add(bean.getOrder().getOrder_date());
            // Once any row has a count that is not empty or zero, the count column is turned on.
            if (!isShowCount && !NumberUtil.isEmptyOrZero(bean.getCount())) {
                isShowCount = true;
            }
        }

        //每一项字段的最大宽度
        int max_pro_name = NumberUtil.getMaxTextWidth(can_send_product_names, getResources().getDimension(R.dimen.sp_14));
        int max_cli_name = NumberUtil.getMaxTextWidth(client_names, getResources().getDimension(R.dimen.sp_14));
        int max_unit = NumberUtil.getMaxTextWidth(units, getResources().getDimension(R.dimen.sp_14));

        int max_total_count = NumberUtil.getMaxTextWidth(total_counts, getResources().getDimension(R.dimen.sp_14));

        int max_price = NumberUtil.getMaxTextWidth(prices, getResources().getDimension(R.dimen.sp_14));
        int max_date = NumberUtil.getMaxTextWidth(dates, getResources().getDimension(R.dimen.sp_14));

        //表格最多有效宽度除外
        int might_bigger_pro_name = NumberUtil.getMaxTextWidth6NoSpace();
        int might_bigger_cname_name = NumberUtil.getMaxTextWidth8NoSpace();
        // Product and client widths are capped so one long name cannot widen the column without
        // limit. For example, a widest name of 300 with a cap of 200 gives 200.
        int might_invalid_max_pro = max_pro_name > might_bigger_pro_name ? might_bigger_pro_name : max_pro_name;
        int might_invalid_max_client = max_cli_name > might_bigger_cname_name ? might_bigger_cname_name : max_cli_name;
        //重置原有宽度
        mComWeights.add(Math.max(might_invalid_max_pro, NumberUtil.getMinTextWidth()));
        mComWeights.add(Math.max(might_invalid_max_client, NumberUtil.getMinTextWidth()));
        mComWeights.add(Math.max(max_unit, NumberUtil.getMinTextWidth()));
        mComWeights.add(Math.max(max_total_count, NumberUtil.getMinTextWidth()));
        mComWeights.add(Math.max(max_price, NumberUtil.getMinTextWidth()));
        mComWeights.add(Math.max(max_date, NumberUtil.getMinTextWidth()));

        // 右侧表格根据设置的权重进行分配
        mRightTitleWidthList = new int[mRightTitleList.length];
        for (int i = 0; i < mRightTitleList.length; i++) {
            mRightTitleWidthList[i] = mComWeights.get(i);
        }
    }

    private void setDrawable() {
        //商品名称排序状态相关
        Drawable drawableProduct = ContextCompat.getDrawable(context, "product_name".equals(mOrderField) ? R.mipmap.ic_order_group2 : R.mipmap.ic_order_group);
        // setCompoundDrawables uses the drawable's own bounds, so they must be set first or the
        // icon draws with empty bounds.
        drawableProduct.setBounds(0, 0, drawableProduct.getMinimumWidth(), drawableProduct.getMinimumHeight());
        mTvProductTitle.setCompoundDrawables(null, null, drawableProduct, null);
        // Each call replaces the previous listener. Tapping only posts the event; the icons change
        // only when setData later passes a new order and field.
        mTvProductTitle.setOnClickListener(view -> EventBus.getDefault().post(new MessageEvent(38)));
        //客户名称排序状态相关
        Drawable drawableClient = ContextCompat.getDrawable(context, "client".equals(mOrderField) ? R.mipmap.ic_order_group2 : R.mipmap.ic_order_group);
        drawableClient.setBounds(0, 0, drawableClient.getMinimumWidth(), drawableClient.getMinimumHeight());
        mTvClientTitle.setCompoundDrawables(null, null, drawableClient, null);
        mTvClientTitle.setOnClickListener(view -> EventBus.getDefault().post(new MessageEvent(39)));
        //价格排序状态相关
        Drawable drawablePrice = ContextCompat.getDrawable(context,
                "price".equals(mOrderField) ? "asc".equals(mOrder) ? R.mipmap.ic_order_asc : R.mipmap.ic_order_desc : R.mipmap.ic_order_default);
        drawablePrice.setBounds(0, 0, drawablePrice.getMinimumWidth(), drawablePrice.getMinimumHeight());
        mTvPriceTitle.setCompoundDrawables(null, null, drawablePrice, null);
        mTvPriceTitle.setOnClickListener(view -> EventBus.getDefault().post(new MessageEvent(40)));
        //创建时间排序状态相关
        Drawable drawableDate = ContextCompat.getDrawable(context,
                "createtime".equals(mOrderField) ? "asc".equals(mOrder) ? R.mipmap.ic_order_asc : R.mipmap.ic_order_desc : R.mipmap.ic_order_default);
        drawableDate.setBounds(0, 0, drawableDate.getMinimumWidth(), drawableDate.getMinimumHeight());
        mTvDateTitle.setCompoundDrawables(null, null, drawableDate, null);
        mTvDateTitle.setOnClickListener(view -> EventBus.getDefault().post(new MessageEvent(41)));
    }

    /**
     * 第一次初始化完成后，直接刷新
     */
    public void notifyDataSetChanged() {
        // Valid only after setData(true) has created the adapter. It does not recompute column
        // widths or sort icons.
        mAdapter.notifyDataSetChanged();
    }
}
