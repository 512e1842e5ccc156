/*
 * A table widget that lists sales per client. The header has fixed index and client columns, then
 * a right part with the sales and product columns that scrolls sideways, and below it sits a
 * vertical list driven by SaleClientResultAdapter. Nothing is built until setData(true, ...)
 * measures column widths from the data and creates the views; after that, setData(false, ...) only
 * swaps the list and refreshes the sort icon. A horizontal drag past the threshold is taken from
 * the children and scrolls the header's right part and every registered row layout to one clamped
 * offset. That offset is kept on release and handed to the adapter for rows created later.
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
import com.melterio.saleform.adapter.SaleClientResultAdapter;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.SaleProductBean;
import com.melterio.saleform.utils.DensityUtils;
import com.melterio.saleform.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SaleClientRecyclerView extends RelativeLayout {
    private TextView mTvClientTitle;
    private TextView mTvPriceTitle;
    private TextView mTvProductTitle;
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent and reused by onTouchEvent to measure how far
     * the finger has travelled.
     */
    private float mStartX = 0;
    private int mMoveOffsetX = 0;
    /**
     * The offset at the end of the last drag. A new drag adds the finger's travel to it.
     */
    private int mFixX = 0;
    private RecyclerView mRecyclerView;
    private LinearLayout mRightTitleLayout;
    private String[] mRightTitleList = {"客户名称", "销售额", "客户购买的商品"};
    /**
     * Filled by getComWeights: index 0 is the client column, 1 is sales and 2 is product. It stays
     * null until the first setData(true, ...).
     */
    private int[] mRightTitleWidthList = null;
    private ArrayList<View> mMoveViewList = new ArrayList<>();
    private int mRightTotalWidth = 0;
    private SaleClientResultAdapter mAdapter;
    /**
     * Converted to pixels with DensityUtils where the header is built.
     */
    private int mLeftViewWidth = 35;//dp
    private int mTriggerMoveDis = 30;//滑动超过mTriggerMoveDis时拦截点击时间
    private List<SaleProductBean> mList;
    private List<Integer> mComWeights;
    private String mOrder, mOrderField;
    private TextView mTvLeftTitle;
    private Context context;

    public SaleClientRecyclerView(Context context) {
        this(context, null);
    }

    public SaleClientRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaleClientRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private void initView() {
        // Clears the previous table so that calling setData(true, ...) again rebuilds it instead
        // of stacking a second copy.
        removeAllViews();
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        View headLayout = createHeadLayout();
        linearLayout.addView(headLayout);
        View moveRecyclerView = createMoveRecyclerView();
        linearLayout.addView(moveRecyclerView);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(linearLayout, layoutParams);
    }

    private View createHeadLayout() {
        LinearLayout headLayout = new LinearLayout(getContext());
        LinearLayout llTitle = new LinearLayout(getContext());
        // The index and client headers go into llTitle, which is never scrolled, so these two
        // columns stay in place during drags.
        mTvLeftTitle = addListHeaderTextView("序号", DensityUtils.dipToPixels(context, mLeftViewWidth), llTitle);
        mTvClientTitle = addListHeaderTextView(mRightTitleList[0], mRightTitleWidthList[0], llTitle);
        llTitle.setGravity(Gravity.CENTER);
        headLayout.addView(llTitle);

        mRightTitleLayout = new LinearLayout(getContext());
        mTvPriceTitle = addListHeaderTextView(mRightTitleList[1], mRightTitleWidthList[1], mRightTitleLayout);
        mTvProductTitle = addListHeaderTextView(mRightTitleList[2], mRightTitleWidthList[2], mRightTitleLayout);
        setDrawable();
        headLayout.addView(mRightTitleLayout);
        return headLayout;

    }

    private View createMoveRecyclerView() {
        RelativeLayout rl = new RelativeLayout(getContext());
        mRecyclerView = new RecyclerView(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new SaleClientResultAdapter(context, mList, mComWeights);
        // The footer is inflated against the RecyclerView to get layout params, but it is not
        // attached, because the adapter places it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_sale_daily_footer,mRecyclerView,false);
        mAdapter.setFooterView(view);
        mRecyclerView.setAdapter(mAdapter);
        // Shares the adapter's live list, so rows inflated later are scrolled too.
        mMoveViewList = mAdapter.getMoveViewList();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rl.addView(mRecyclerView, params);
        return rl;
    }

    private TextView addListHeaderTextView(String text, int width, LinearLayout layout) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.common_text_color));
        textView.setGravity(Gravity.CENTER);
        textView.getPaint().setFakeBoldText(true);//字体加粗
        textView.setBackgroundResource("序号".equals(text) ? R.drawable.bg_solid_gray : R.drawable.bg_solid_gray_t_r_b);
        layout.addView(textView, width, DensityUtils.dipToPixels(context, 25f));
        return textView;
    }

    /**
     * Once horizontal travel exceeds mTriggerMoveDis pixels, returning true takes the gesture from
     * the rows, which then miss that click, and sends it to onTouchEvent.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {//Intercept
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int absDis = (int) Math.abs(ev.getX() - mStartX);
                return absDis > mTriggerMoveDis;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private int rightTitleTotalWidth() {
        // Sums only indices 1 and 2, the sales and product widths that make up the scrollable
        // part. For example, widths {120, 90, 200} give 290.
        mRightTotalWidth = 0;
        for (int i = 0; i < mRightTitleWidthList.length; i++) {
            if (i > 0) {
                mRightTotalWidth += mRightTitleWidthList[i];
            }
        }

        return mRightTotalWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Until setData has built the table there is nothing to drag.
                return mAdapter != null;
            case MotionEvent.ACTION_MOVE:
                int absDis = (int) Math.abs(event.getX() - mStartX);
                if (absDis > mTriggerMoveDis) {
                    // Dragging left raises the offset. For example, mFixX 40, start x 300 and
                    // current x 250 give 300 - 250 + 40 = 90.
                    mMoveOffsetX = (int) (mStartX - event.getX() + mFixX);
                    if (mMoveOffsetX < 0) {
                        mMoveOffsetX = 0;
                    } else if (mRightTitleLayout.getWidth() + mMoveOffsetX > rightTitleTotalWidth()) {
                        mMoveOffsetX = rightTitleTotalWidth() - mRightTitleLayout.getWidth();
                    }
                    // The header and all registered rows get the same offset, so the columns stay
                    // aligned.
                    mRightTitleLayout.scrollTo(mMoveOffsetX, 0);
                    if (mMoveViewList != null) {
                        for (int i = 0; i < mMoveViewList.size(); i++) {
                            mMoveViewList.get(i).scrollTo(mMoveOffsetX, 0);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Keeps the offset for the next drag and for rows the adapter creates later.
                mFixX = mMoveOffsetX;
                mAdapter.setFixX(mFixX);
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * @param init true ：初始化列表宽度
     * @param list 数据
     */
    public void setData(boolean init, List<SaleProductBean> list, String order) {
        // setData(false, ...) relies on mAdapter, so setData(true, ...) must have run first.
        this.mList = list;
        this.mOrder = order;
        if (init) {
            // Rebuilt views start unscrolled, and so does the next drag.
            mFixX = 0;
            // Widths have to exist before initView, because createHeadLayout reads
            // mRightTitleWidthList.
            getComWeights();
            initView();
        } else {
            // Column widths are not measured again, so longer new values keep the old widths.
            mAdapter.setNewData(list);
            setDrawable();
        }
    }

    /**
     * Sizes the columns from the text. Client width is capped at the 8-character width. Product
     * width is raised to at least the 8-character width and capped at the 12-character width.
     * Sales width is left as measured. Each is then raised to at least getMinTextWidth. For
     * example, a client text that measures 150 against an 8-character width of 120 ends up at 120.
     */
    private void getComWeights() {
        mComWeights = new ArrayList<>();
        List<String> strListOne = new ArrayList<>();
        List<String> strListTwo = new ArrayList<>();
        List<String> strListThree = new ArrayList<>();
        for (SaleProductBean usetBean : mList) {
            strListOne.add(usetBean.getClient());
            strListTwo.add(usetBean.getTotal_money());
            strListThree.add(usetBean.getProduct_name());
        }
        int widthOne = NumberUtil.getMaxTextWidth(strListOne, getResources().getDimension(R.dimen.sp_14));
        int widthTwo = NumberUtil.getMaxTextWidth(strListTwo, getResources().getDimension(R.dimen.sp_14));
        int widthThree = NumberUtil.getMaxTextWidth(strListThree, getResources().getDimension(R.dimen.sp_14));
        int widthFor = NumberUtil.getMaxTextWidth8NoSpace();//客户名称最大为8个字符
        int widthFive = NumberUtil.getMaxTextWidth12NoSpace();//客户购买的商品名称最大为12个字符
        if (widthOne > widthFor) {
            widthOne = widthFor;
        }
        if (widthThree < widthFor) {
            widthThree = widthFor;
        }
        if (widthThree > widthFive) {
            widthThree = widthFive;
        }

        mComWeights.add(Math.max(widthOne, NumberUtil.getMinTextWidth()));
        mComWeights.add(Math.max(widthTwo, NumberUtil.getMinTextWidth()));
        mComWeights.add(Math.max(widthThree, NumberUtil.getMinTextWidth()));
        mRightTitleWidthList = new int[3];
        for (int i = 0; i < 3; i++) {
            mRightTitleWidthList[i] = mComWeights.get(i);
        }
    }

    private void setDrawable() {
        // A null or empty order shows the default icon, "asc" shows the ascending icon, and any
        // other value shows the descending icon.
        Drawable drawable = ContextCompat.getDrawable(context, TextUtils.isEmpty(mOrder) ?
                R.mipmap.ic_order_default : ("asc".equals(mOrder) ? R.mipmap.ic_order_asc : R.mipmap.ic_order_desc));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvPriceTitle.setCompoundDrawables(null, null, drawable, null);
        // Each call replaces the previous listener, so a tap always posts exactly one
        // MessageEvent(51).
        mTvPriceTitle.setOnClickListener(view -> {
            EventBus.getDefault().post(new MessageEvent(51));
        });
    }
}
