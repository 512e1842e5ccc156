/*
 * Shows sale entry rows as a table whose header and rows scroll sideways together while the list
 * itself scrolls vertically. setData must be called first. It measures column widths from the
 * entries, then builds a header above a RecyclerView driven by SaleAddAdapter. The header has
 * fixed index and name cells plus a horizontally scrollable title strip. A horizontal drag past
 * the trigger distance is taken from the list, clamped, and applied with scrollTo to the title
 * strip and to each row view the adapter exposes. Column widths in mComWeights are shared with the
 * adapter and refreshed by reSetWeight.
 */
package com.melterio.saleform.view.widgets.hrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melterio.saleform.R;
import com.melterio.saleform.adapter.SaleAddAdapter;
import com.melterio.saleform.dto.ListTotalBean;
import com.melterio.saleform.dto.SaleAddBean;
import com.melterio.saleform.dto.SaleCreateFooterBean;
import com.melterio.saleform.network.ConfigStorage;
import com.melterio.saleform.utils.DensityUtils;
import com.melterio.saleform.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class SaleRecyclerView extends RelativeLayout {

    private TextView mTvLeftTitle, mTvProduct, mTvCount, mTvWeight, mTvTotalCount, mTvPrice, mTvMoney,
            mTvAvgWeight, mTvUnit, mTvSpecs;

    /**
     * X of the last ACTION_DOWN, recorded in onInterceptTouchEvent and used as the drag origin by
     * onTouchEvent.
     */
    private float mStartX = 0;

    /**
     * Current horizontal scroll offset in px applied to the title strip and rows; kept between 0
     * and the right-side overflow.
     */
    private int mMoveOffsetX = 0;
    /**
     * Offset at the end of the previous drag, so a new drag continues from where the last one
     * stopped instead of jumping back to zero.
     */
    private int mFixX = 0;

    /**
     * Titles indexed like mComWeights: 0 name, 1 count, 2 single weight, 3 total count, 4 price, 5
     * money, 6 average weight, 7 unit, 8 specs. Index 3 is rewritten with the unit by setData and
     * setShowMutUnit.
     */
    private String mRightTitleList[] = new String[]{"商品名称", "件数", "单件重量", "总数量", "单价", "金额", "平均重量","单位","规格"};
    /**
     * Pixel width per title index, null until getComWeights fills it, so the header can only be
     * built after that.
     */
    private int mRightTitleWidthList[] = null;
    private LinearLayout mRightTitleLayout;
    /**
     * Row views supplied by the adapter; each is scrolled by the same offset as the title strip.
     */
    private ArrayList<View> mMoveViewList = new ArrayList<>();

    private int mRightTotalWidth = 0;

    /**
     * Width of the index column in dp, converted to px when the header is built.
     */
    private int mLeftViewWidth = 35;
    private Context context;
    //Row 和 Item 滑动的最小判定距离
    private int mTriggerMoveDis = 30;
    private List<SaleAddBean> mList;
    private List<Integer> mComWeights;
    /**
     * True when ConfigStorage reports multi-unit mode for the unit; hides the count, single weight
     * and average weight columns.
     */
    private boolean isHintCountAndWeight;
    private boolean isHintWeight;
    private SaleCreateFooterBean mFooterBean;
    private SaleAddAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ListTotalBean mListTotal;
    private boolean isRoundAll;
    private String mUnit;
    private boolean isShowMutUnit;
    private boolean isShowSpecs;

    public SaleRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public SaleRecyclerView(Context context) {
        this(context, null);
    }

    public SaleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Rebuilds the whole view tree, so calling setData again replaces the header, the RecyclerView
     * and the adapter.
     */
    private void initView() {
        removeAllViews();
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        //Head
        View mHeadLayout = createHeadLayout();
        linearLayout.addView(mHeadLayout);
        View recyclerView = createMoveRecyclerView();
        linearLayout.addView(recyclerView);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        this.addView(linearLayout, layoutParams);
    }

    private View createHeadLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());

        LinearLayout leftTitleLayout = new LinearLayout(getContext());
        leftTitleLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Index and name cells go into the left layout, which is never scrolled; only
        // mRightTitleLayout moves.
        mTvLeftTitle = addListHeaderTextView("序号", DensityUtils.dipToPixels(context, mLeftViewWidth), leftTitleLayout);
        mTvProduct = addListHeaderTextView(mRightTitleList[0], mRightTitleWidthList[0], leftTitleLayout);
        linearLayout.addView(leftTitleLayout);

        // Child order here sets the visual order: specs, unit, count, weight, total count, price,
        // money, average weight. This differs from the array's index order, and each width is
        // looked up by its own index.
        mRightTitleLayout = new LinearLayout(getContext());
        mTvSpecs = addListHeaderTextView(mRightTitleList[8], mRightTitleWidthList[8], mRightTitleLayout);
        mTvUnit = addListHeaderTextView(mRightTitleList[7], mRightTitleWidthList[7], mRightTitleLayout);
        mTvCount = addListHeaderTextView(mRightTitleList[1], mRightTitleWidthList[1], mRightTitleLayout);
        mTvWeight = addListHeaderTextView(mRightTitleList[2], mRightTitleWidthList[2], mRightTitleLayout);
        mTvTotalCount = addListHeaderTextView(mRightTitleList[3], mRightTitleWidthList[3], mRightTitleLayout);
        mTvPrice = addListHeaderTextView(mRightTitleList[4], mRightTitleWidthList[4], mRightTitleLayout);
        mTvMoney = addListHeaderTextView(mRightTitleList[5], mRightTitleWidthList[5], mRightTitleLayout);
        mTvAvgWeight = addListHeaderTextView(mRightTitleList[6], mRightTitleWidthList[6], mRightTitleLayout);
        mTvSpecs.setVisibility(isShowSpecs?VISIBLE:GONE);
        mTvUnit.setVisibility(isShowMutUnit?VISIBLE:GONE);
        mTvCount.setVisibility(isHintCountAndWeight ? GONE : VISIBLE);
        mTvAvgWeight.setVisibility(isHintCountAndWeight ? GONE : VISIBLE);
        // Weight is hidden either in multi-unit mode or when the caller asks for it; setHintWeight
        // reapplies the same rule.
        mTvWeight.setVisibility(isHintCountAndWeight || isHintWeight ? GONE : VISIBLE);

        linearLayout.addView(mRightTitleLayout);
        return linearLayout;
    }

    private View createMoveRecyclerView() {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        mRecyclerView = new RecyclerView(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter receives the same mComWeights list, so column widths in rows match the
        // header.
        mAdapter = new SaleAddAdapter(context, mList, mComWeights, isHintCountAndWeight, isHintWeight, mFooterBean, mListTotal, isRoundAll);
        mAdapter.setFooterView(LayoutInflater.from(context).inflate(R.layout.layout_add_sale_footer, mRecyclerView, false));
        mRecyclerView.setAdapter(mAdapter);
        // Keeps the adapter's list of row views so drags can scroll them.
        mMoveViewList = mAdapter.getMoveViewList();

        relativeLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        return relativeLayout;
    }

    private TextView addListHeaderTextView(String title, int width, LinearLayout parent) {
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.getPaint().setFakeBoldText(true);
        // Only the index cell gets a different background drawable from every other header cell.
        textView.setBackgroundResource("序号".equals(title) ? R.drawable.bg_solid_l_t_r_b : R.drawable.bg_solid_t_r_b);
        // Width is already in px; height is fixed at 30 dp.
        parent.addView(textView, width, DensityUtils.dipToPixels(context, 30));
        return textView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stores the gesture origin; children still receive the DOWN.
                mStartX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the horizontal distance exceeds mTriggerMoveDis, returning true takes the
                // gesture from the list. Its children then get ACTION_CANCEL and the remaining
                // events go to onTouchEvent. Smaller moves stay with the RecyclerView for vertical
                // scrolling.
                return (int) Math.abs(ev.getX() - mStartX) > mTriggerMoveDis;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 获取右侧标题总长度
     */
    private int rightTitleTotalWidth() {
        // Index 0 is skipped because the name sits in the fixed left layout. In multi-unit mode
        // indices 1 and 2 are also skipped and 100 px is subtracted. Example: widths 1 to 8 each
        // 100 give 800 normally, and 600 minus 100 = 500 in multi-unit mode.
        mRightTotalWidth = 0;
        for (int i = 0; i < mRightTitleWidthList.length; i++) {
            if (isHintCountAndWeight) {
                if (i > 2) mRightTotalWidth += mRightTitleWidthList[i];
            } else {
                if (i > 0) mRightTotalWidth += mRightTitleWidthList[i];
            }
        }
        return isHintCountAndWeight ? mRightTotalWidth - 100 : mRightTotalWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming DOWN keeps later events of the gesture coming here when no child
                // consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if ((int) Math.abs(event.getX() - mStartX) > mTriggerMoveDis) {
                    // Dragging the finger left increases the offset. Example: start 300, now 200,
                    // previous mFixX 50 gives 300 - 200 + 50 = 150.
                    mMoveOffsetX = (int) (mStartX - event.getX() + mFixX);

                    // Clamps to 0 at the left edge. At the right, strip width plus offset may not
                    // exceed the summed column width. Example: strip 400, total 700, offset 350
                    // becomes 300.
                    if (mMoveOffsetX < 0) {
                        mMoveOffsetX = 0;
                    } else if (mRightTitleLayout.getWidth() + mMoveOffsetX > rightTitleTotalWidth()) {
                        mMoveOffsetX = rightTitleTotalWidth() - mRightTitleLayout.getWidth();
                    }
                    mRightTitleLayout.scrollTo(mMoveOffsetX, 0);
                    // Passes true once the offset is larger than the count column width.
                    mAdapter.showToLeft(mMoveOffsetX>mComWeights.get(1));
                    if (mMoveViewList != null) {
                        for (int i = 0; i < mMoveViewList.size(); i++) {
                            mMoveViewList.get(i).scrollTo(mMoveOffsetX, 0);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Keeps the end offset as the base for the next drag and hands it to the adapter.
                mFixX = mMoveOffsetX;
                mAdapter.setFixX(mFixX);
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setData(List<SaleAddBean> list, SaleCreateFooterBean footerBean, String unit, ListTotalBean modList, boolean isHintWeight, boolean isAllRound) {
        mList = list;
        mFooterBean = footerBean;
        // Multi-unit mode is derived from the unit rather than passed in.
        isHintCountAndWeight = ConfigStorage.getInstance().isMutUnitMode(unit);
        mListTotal = modList;
        this.isHintWeight = isHintWeight;
        this.isRoundAll = isAllRound;
        this.mUnit = unit;
        mRightTitleList[3] = String.format("总数量(%s)",unit);
        // Widths must exist before initView, since createHeadLayout indexes mRightTitleWidthList
        // and the adapter takes mComWeights.
        getComWeights();
        initView();
    }

    public List<SaleAddBean> getData() {
        return mAdapter.getData();
    }

    public void notifyRemoveLast(ListTotalBean listTotalBean) {
        mAdapter.notifyRemoveLast(listTotalBean);
    }

    public void addData(SaleAddBean saleAddBean) {
        mAdapter.addData(saleAddBean);
    }

    public void reSetWeight() {
        // Re-measures against the adapter's current rows, so entries added through addData affect
        // widths. Header cells for name through average weight are resized, and the adapter gets
        // the new list.
        mList = mAdapter.getData();
        getComWeights();
        setViewWeight(mTvProduct, mComWeights.get(0));
        setViewWeight(mTvCount, mComWeights.get(1));
        setViewWeight(mTvWeight, mComWeights.get(2));
        setViewWeight(mTvTotalCount, mComWeights.get(3));
        setViewWeight(mTvPrice, mComWeights.get(4));
        setViewWeight(mTvMoney, mComWeights.get(5));
        setViewWeight(mTvAvgWeight, mComWeights.get(6));
        mAdapter.notifyViewChanged(mComWeights);
    }

    private void setViewWeight(View view, int weight) {
        // Casts to LinearLayout.LayoutParams, which holds for every header cell built by
        // addListHeaderTextView.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = weight;
        view.setLayoutParams(layoutParams);
    }

    public void scrollToEnd() {
        // Scrolls to the index of the last data item.
        mRecyclerView.scrollToPosition(mAdapter.getData().size() - 1);
    }

    public void scrollToTop(){
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Each column width is the widest measured text of that field across all entries at sp_14
     * size, but never below a minimum from NumberUtil. The total count minimum depends on mUnit.
     */
    private void getComWeights() {
        mComWeights = new ArrayList<>();

        List<String> checkNameList = new ArrayList<>();
        List<String> checkCountList = new ArrayList<>();
        List<String> checkSingleWeightList = new ArrayList<>();
        List<String> checkTotalCountList = new ArrayList<>();
        List<String> checkSinglePriceList = new ArrayList<>();
        List<String> checkTotalPriceList = new ArrayList<>();
        List<String> checkAvgWeightList = new ArrayList<>();
        List<String> checkSpecsList = new ArrayList<>();

        for (SaleAddBean item : mList) {
            checkNameList.add(item.name);
            checkCountList.add(item.count);
            checkSingleWeightList.add(item.single_weight);
            checkTotalCountList.add(item.total_count);
            checkSinglePriceList.add(item.single_price);
            checkTotalPriceList.add(item.total_price);
            checkAvgWeightList.add(item.avg_weight);
            checkSpecsList.add(item.specs);
        }

        NumberUtil.getMaxTextWidth(checkNameList, getResources().getDimension(R.dimen.sp_14));
        int countWidth = NumberUtil.getMaxTextWidth(checkCountList, getResources().getDimension(R.dimen.sp_14));
        int singleWeightWidth = NumberUtil.getMaxTextWidth(checkSingleWeightList, getResources().getDimension(R.dimen.sp_14));
        int totalCountWidth = NumberUtil.getMaxTextWidth(checkTotalCountList, getResources().getDimension(R.dimen.sp_14));
        int singlePriceWidth = NumberUtil.getMaxTextWidth(checkSinglePriceList, getResources().getDimension(R.dimen.sp_14));
        int totalPriceWidth = NumberUtil.getMaxTextWidth(checkTotalPriceList, getResources().getDimension(R.dimen.sp_14));
        int avgWeightWidth = NumberUtil.getMaxTextWidth(checkAvgWeightList, getResources().getDimension(R.dimen.sp_14));
        NumberUtil.getMaxTextWidth(checkSpecsList, getResources().getDimension(R.dimen.sp_14));

        // The add order must match title indices 0 to 8, since the header, reSetWeight and
        // rightTitleTotalWidth all read widths by index.
        mComWeights.add(NumberUtil.getMaxTextWidth6NoSpace());
        mComWeights.add(Math.max(countWidth, NumberUtil.getMinTextWidth()));
        mComWeights.add(Math.max(singleWeightWidth, NumberUtil.getMinTextWidth()));
        mComWeights.add(Math.max(totalCountWidth, NumberUtil.getCountWhitUnitWidth(mUnit)));
        mComWeights.add(Math.max(singlePriceWidth, NumberUtil.getMinTextWidth()));
        mComWeights.add(Math.max(totalPriceWidth, NumberUtil.getMinTextWidth()));
        mComWeights.add(Math.max(avgWeightWidth, NumberUtil.getMinTextWidth()));
        mComWeights.add(NumberUtil.getMinTextWidth());
        mComWeights.add(NumberUtil.getMaxTextWidth6NoSpace());

        // Copies the widths into an array of the same length as the title array.
        mRightTitleWidthList = new int[mRightTitleList.length];
        for (int i = 0; i < mRightTitleList.length; i++) {
            mRightTitleWidthList[i] = mComWeights.get(i);
        }
    }

    public void setOther(String string) {
        mAdapter.setOther(string);
    }

    public void isAllRound(boolean isAllRound) {
        mAdapter.isAllRound(isAllRound);
    }

    public void setHintWeight(boolean hintWeight) {
        isHintWeight = hintWeight;
        // Same rule as the header build: multi-unit mode hides weight whatever the argument.
        mTvWeight.setVisibility(isHintCountAndWeight || hintWeight ? GONE : VISIBLE);
        mAdapter.setHintWeight(hintWeight);
    }

    public void moveToLeft() {
        // Resets all drag state so the next drag starts from the left edge, and tells the adapter
        // the offset is no longer past the count column.
        mAdapter.showToLeft(false);
        mStartX = 0;
        mFixX = 0;
        mMoveOffsetX = 0;
        mRightTitleLayout.scrollTo(0,0);
        if (mMoveViewList != null) {
            for (int i = 0; i < mMoveViewList.size(); i++) {
                mMoveViewList.get(i).scrollTo(mMoveOffsetX, 0);
            }
        }
    }

    /**
     * Like the other setters, requires setData first, since the header views and adapter exist
     * only after initView.
     */
    public void setShowMutUnit(boolean mutUnit) {
        isShowMutUnit = mutUnit;
        mTvUnit.setVisibility(mutUnit?VISIBLE:GONE);
        mAdapter.setShowMutUnit(isShowMutUnit);
        // When the unit column is shown, the total count title drops its unit suffix; otherwise
        // the suffix is restored from mUnit.
        mRightTitleList[3] = mutUnit?"总数量":String.format("总数量(%s)",mUnit);
        mTvTotalCount.setText(mRightTitleList[3]);
    }

    public void setShowSpecs(boolean isShowSpecs) {
        this.isShowSpecs = isShowSpecs;
        mTvSpecs.setVisibility(isShowSpecs?VISIBLE:GONE);
        mAdapter.setShowSpecs(isShowSpecs);
    }
}
