/*
 * Drives a horizontally scrolling sale-entry table in which each data row is one product line and
 * a final footer row holds the order money, discount, other money, remark and table controls.
 * bindData wires every row's edit fields to TextWatchers that write straight into the SaleAddBean
 * at the holder's position and recompute derived values: total quantity, line price and average
 * weight. setTotal re-sums every row into the summary strip shown under the last data row and into
 * the shared ListTotalBean. Most user actions are reported outward as numbered EventBus
 * MessageEvents rather than handled here. Delete mode, unit picking and the column-visibility
 * flags are adapter state, and each setter rebinds the list through notifyDataSetChanged.
 */
package com.melterio.saleform.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.hutool.core.util.ObjUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melterio.saleform.R;
import com.melterio.saleform.dto.ListTotalBean;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.SaleAddBean;
import com.melterio.saleform.dto.SaleCreateFooterBean;
import com.melterio.saleform.network.ConfigStorage;
import com.melterio.saleform.network.utils.KeyBoardUtils;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.utils.InputFilterUtils;
import com.melterio.saleform.utils.NumberUtil;
import com.melterio.saleform.utils.SpUtils;
import com.melterio.saleform.utils.Utils;
import com.melterio.saleform.view.widgets.MyEditText;
import com.melterio.saleform.view.widgets.MyTextWatcher;
import com.melterio.saleform.view.widgets.autoText.AutoEditTextAdapter;
import com.melterio.saleform.view.widgets.autoText.InstantAutoComplete;
import com.melterio.saleform.view.widgets.dialog.CommonDialog;
import com.melterio.saleform.view.widgets.hrecyclerview.BaseHAdapter;
import com.melterio.saleform.view.widgets.hrecyclerview.CommonViewHolder;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Column widths come from mComWeights, read by index 0 to 8, one entry per table column, so that
 * list must hold at least nine entries.
 */
public class SaleAddAdapter extends BaseHAdapter<SaleAddBean> {

    private Context mContext;
    /**
     * Pixel widths, not layout weights: setViewWeight writes each entry straight into
     * LayoutParams.width. Summary cells and row cells read the same index, so their columns line
     * up.
     */
    private List<Integer> mComWeights;
    /**
     * Backing state for the footer's fields. Its watchers write user edits here, and the footer is
     * refilled from it on every bind.
     */
    private SaleCreateFooterBean mFooterBean;
    /**
     * When true, the row's count (et_1), average-weight (et_6) and single-weight (et_2) columns
     * are hidden. The footer then offers the multi-unit and specs toggles instead of the
     * single-weight toggle, and the default unit and specs are looked up when a name loses focus.
     */
    private boolean isHintCountAndWeight;
    /**
     * Hides only the single-weight column (et_2 and its summary cell). It has effect only while
     * isHintCountAndWeight is false, because either flag hides that column.
     */
    private boolean isHintWeight;
    private boolean isShowMutUnit; // 显示多单位
    private boolean isShowSpecs; // 显示规格
    /**
     * Footer views are kept only after the footer row has been bound. setOther and showToLeft
     * null-check them for that reason.
     */
    private TextView tv_other;
    private ImageView iv_to_left;
    /**
     * Count, weight and money totals shared with the caller. setTotal creates it if null,
     * overwrites it and posts it as JSON.
     */
    private ListTotalBean mListTotal;
    /**
     * Unit names shown in the picker. Its indexes are the picker's option indexes, so the picker
     * callback maps the chosen option back through this list.
     */
    private List<String> mutUnitList;
    /**
     * pickTv and pickPosition record which row's unit cell opened the picker. The single shared
     * picker's callback writes the chosen unit into that view and that row.
     */
    private TextView pickTv;
    private OptionsPickerView mPickView;
    /**
     * Product name to default unit, parsed from shared preferences. It stays null if parsing
     * throws, which onBindFocusChange guards against.
     */
    private JSONObject mutUnitObj;
    private int pickPosition;
    private List<String> mProductList = new ArrayList<>();
    /**
     * Product name to default specs, loaded and guarded the same way as mutUnitObj.
     */
    private JSONObject specsObj;
    /**
     * When true, line prices and money totals are passed through NumberUtil.getRoundNum before
     * display and before summing.
     */
    boolean isAllRound = false; // 是否全局凑整

    /**
     * Summary cells captured while binding the last data row. setTotal writes to them only once
     * they are non-null.
     */
    private TextView totalCountView;
    private TextView totalWeightView;
    private TextView totalMoneyView;

    /**
     * In delete mode each row shows a checkbox instead of its rank number, and the footer shows
     * cancel and delete instead of the sub and add buttons.
     */
    private boolean isDeleteMode = false;

    /**
     * Rows ticked for deletion, matched by object identity through List.contains and remove.
     * setDeleteMode clears it whenever the mode is entered or left.
     */
    private List<SaleAddBean> delList = new ArrayList<>();


    public SaleAddAdapter(Context context,
                          List<SaleAddBean> list,
                          List<Integer> comWeights,
                          boolean isHintCountAndWeight,
                          boolean isHintWeight,
                          SaleCreateFooterBean footerBean,
                          ListTotalBean listTotalBean,
                          boolean isAllRound) {
        // The base adapter inflates item_sale_add for data rows. It decides which position is the
        // footer, reported here as TYPE_FOOTER.
        super(context, list, R.layout.item_sale_add);

        this.mComWeights = comWeights;
        this.mFooterBean = footerBean;
        this.isAllRound = isAllRound;
        this.isHintCountAndWeight = isHintCountAndWeight;
        this.isHintWeight = isHintWeight;
        this.mContext = context;
        // Product names for the name field's dropdown. This replaces the empty list created at the
        // field's declaration.
        mProductList = ConfigStorage.getInstance().getProducts();
        this.mListTotal = listTotalBean;
        // A null footer bean is replaced so footer binding and setOther can dereference it without
        // checks.
        if (mFooterBean == null) mFooterBean = new SaleCreateFooterBean();
        // The picker must be built here, after mContext is set, because building it reads
        // resources and casts the context to an Activity.
        initOptionPicker();
    }

    @Override
    public void bindData(final CommonViewHolder holder, SaleAddBean item, int position) {
        // Marks the holder non-recyclable, so RecyclerView does not reuse these views for another
        // position. The listeners attached below all resolve their row through
        // holder.getPosition().
        holder.setIsRecyclable(false);
        int itemType = getItemViewType(position);
        if (itemType == TYPE_FOOTER) {
            MyEditText et_money = holder.getView(R.id.et_money);
            MyEditText et_discounts = holder.getView(R.id.et_discounts);
            MyEditText et_remark = holder.getView(R.id.et_remark);
            TextView tv_count = holder.getView(R.id.tv_count);
            tv_other = holder.getView(R.id.tv_other);
            iv_to_left = holder.getView(R.id.iv_to_left);

            // Existing watchers on the footer fields are cleared before their texts are refilled
            // from mFooterBean. New watchers are added afterwards only when isAddWatcher reports
            // none.
            et_remark.removeAllWatcher();
            et_money.removeAllWatcher();
            et_discounts.removeAllWatcher();
            et_money.setText(isAllRound ? NumberUtil.getRoundNum(mFooterBean.order_money) : mFooterBean.order_money);
            et_discounts.setText(isAllRound ? NumberUtil.getRoundNum(mFooterBean.discount_money) : mFooterBean.discount_money);
            tv_other.setText(isAllRound ? NumberUtil.getRoundNum(mFooterBean.other_money) : mFooterBean.other_money);
            // The remark and its length counter are filled only for a non-empty remark. An empty
            // remark leaves whatever the views already show.
            if (!TextUtils.isEmpty(mFooterBean.remark)) {
                tv_count.setText(String.format("%d/1000", mFooterBean.remark.length()));
                et_remark.setText(mFooterBean.remark);
            }


            holder.setText(R.id.tv_hint_count, isHintWeight ? "显示单件重量" : "隐藏单件重量");
            holder.getView(R.id.tv_hint_count).setVisibility(isHintCountAndWeight ? View.GONE : View.VISIBLE);
            holder.getView(R.id.tv_show_mut_unit).setVisibility(isHintCountAndWeight ? View.VISIBLE : View.GONE);
            holder.getView(R.id.tv_show_guige).setVisibility(isHintCountAndWeight ? View.VISIBLE : View.GONE);

            et_remark.setFilters(new InputFilter[]{InputFilterUtils.getNoSpaceFilter()});

            // Keeps at most two decimals. For "12.345", index is 2 and len is 6 - 2 - 1 = 3, so
            // delete(5, 6) removes the "5", giving "12.34". Editing the Editable re-enters this
            // watcher, which then sees len 2 and stops. A dot at index 0 is never trimmed.
            if (!et_money.isAddWatcher())
                et_money.addTextChangedListener(new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        String s = editable.toString().trim();
                        int index = s.indexOf(".");
                        if (index > 0) {
                            int len = s.length() - index - 1;
                            if (len > 2) {
                                editable.delete(index + 3, index + 3 + 1);
                            }
                        }
                        // The value is posted before it is stored, so the bean still holds the old
                        // text when subscribers receive the event.
                        EventBus.getDefault().post(new MessageEvent(19, editable.toString()));
                        mFooterBean.order_money = editable.toString();
                    }
                });
            // Same two-decimal trimming as the order money field. The discount is posted under its
            // own event code and stored in discount_money.
            if (!et_discounts.isAddWatcher())
                et_discounts.addTextChangedListener(new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        String s = editable.toString().trim();
                        int index = s.indexOf(".");
                        if (index > 0) {
                            int len = s.length() - index - 1;
                            if (len > 2) {
                                editable.delete(index + 3, index + 3 + 1);
                            }
                        }
                        EventBus.getDefault().post(new MessageEvent(89, editable.toString()));
                        mFooterBean.discount_money = editable.toString();
                    }
                });
            // Each remark edit is posted, the "n/1000" counter is refreshed from the current
            // length, and the text is stored in the footer bean.
            if (!et_remark.isAddWatcher())
                et_remark.addTextChangedListener(new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        EventBus.getDefault().post(new MessageEvent(20, editable.toString()));
                        tv_count.setText(String.format("%d/1000", editable.toString().length()));
                        mFooterBean.remark = editable.toString();
                    }
                });
            // Footer controls swap with delete mode: sub and add buttons in normal mode, cancel
            // and delete in delete mode.
            holder.setViewVisibility(R.id.iv_sub, !isDeleteMode);
            holder.setViewVisibility(R.id.iv_add, !isDeleteMode);
            holder.setViewVisibility(R.id.tv_cancel, isDeleteMode);
            holder.setViewVisibility(R.id.tv_delete, isDeleteMode);

            // The toggle buttons are styled from isShowMutUnit and isShowSpecs. The click handlers
            // below only post events, so styling changes only after the caller flips the flag
            // through setShowMutUnit or setShowSpecs, which rebinds.
            TextView tv_show_mut_unit = holder.getView(R.id.tv_show_mut_unit);
            TextView tv_show_guige = holder.getView(R.id.tv_show_guige);

            /* 多单位和规格背景色 */
            tv_show_mut_unit.setBackgroundResource(isShowMutUnit ? R.drawable.bg_common_rounded_blue_50 : R.drawable.bg_common_rounded_cad8fa_50);
            tv_show_guige.setBackgroundResource(isShowSpecs ? R.drawable.bg_common_rounded_blue_50 : R.drawable.bg_common_rounded_cad8fa_50);

            /* 多单位和规格字体色 */
            tv_show_mut_unit.setTextColor(mContext.getResources().getColor(isShowMutUnit ? R.color.white : R.color.color_blue));
            tv_show_guige.setTextColor(mContext.getResources().getColor(isShowSpecs ? R.color.white : R.color.color_blue));

            /* 多单位和规格左侧图标 */
            tv_show_mut_unit.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, isShowMutUnit ? R.mipmap.ic_unit2 : R.mipmap.ic_unit1), null, null, null);
            tv_show_guige.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, isShowSpecs ? R.mipmap.ic_guige2 : R.mipmap.ic_guige1), null, null, null);

            // These footer buttons only post event codes. The iv_sub, tv_cancel and tv_delete
            // buttons are the ones that act locally.
            holder.getView(R.id.tv_other_click).setOnClickListener(v -> {
                EventBus.getDefault().post(new MessageEvent(21));
            });
            holder.getView(R.id.iv_add).setOnClickListener(v -> {
                EventBus.getDefault().post(new MessageEvent(18));
            });
            holder.getView(R.id.tv_hint_count).setOnClickListener(v -> {
                EventBus.getDefault().post(new MessageEvent(83));
            });
            iv_to_left.setOnClickListener(v -> {
                EventBus.getDefault().post(new MessageEvent(84));
            });
            holder.getView(R.id.iv_sub).setOnClickListener(v -> {
                setDeleteMode(true);
            });
            holder.getView(R.id.tv_cancel).setOnClickListener(v -> {
                setDeleteMode(false);
            });
            holder.getView(R.id.tv_delete).setOnClickListener(v -> {
                delete();
            });

            holder.getView(R.id.tv_show_mut_unit).setOnClickListener(v -> {
                EventBus.getDefault().post(new MessageEvent(86));
            });
            holder.getView(R.id.tv_show_guige).setOnClickListener(v -> {
                EventBus.getDefault().post(new MessageEvent(88));
            });
        } else {
            // The rank shown is one-based: position 0 displays "1".
            holder.setText(R.id.tv_rank, String.valueOf(position + 1));
            holder.setViewVisibility(R.id.iv_check, isDeleteMode);
            holder.setViewVisibility(R.id.tv_rank, !isDeleteMode);

            InstantAutoComplete et_0 = holder.getView(R.id.et_0);
            TextView tv_0 = holder.getView(R.id.tv_0);
            EditText et_1 = holder.getView(R.id.et_1);
            EditText et_2 = holder.getView(R.id.et_2);
            EditText et_3 = holder.getView(R.id.et_3);
            EditText et_4 = holder.getView(R.id.et_4);
            EditText et_5 = holder.getView(R.id.et_5);
            TextView et_6 = holder.getView(R.id.et_6);
            LinearLayout ll_7 = holder.getView(R.id.ll_7);
            TextView et_7 = holder.getView(R.id.et_7);
            LinearLayout ll_8 = holder.getView(R.id.ll_8);
            TextView tv_8 = holder.getView(R.id.tv_8);
            EditText et_8 = holder.getView(R.id.et_8);


            // set the last view's weight
            if (holder.getPosition() == mDataList.size() - 1) {
                // Only the last data row carries the summary strip. Its count, weight and money
                // cells are kept in fields so setTotal can update them from any row's watcher.
                TextView et_00 = holder.getView(R.id.et_00); //zong he
                totalCountView = holder.getView(R.id.et_11);
                TextView et_22 = holder.getView(R.id.et_22);
                totalWeightView = holder.getView(R.id.et_33);
                TextView et_44 = holder.getView(R.id.et_44);
                totalMoneyView = holder.getView(R.id.et_55);
                TextView et_66 = holder.getView(R.id.et_66);
                TextView et_77 = holder.getView(R.id.et_77);
                TextView et_88 = holder.getView(R.id.et_88);

                // Each summary cell gets the width of the row column at the same index, and
                // follows the same visibility flags, so totals sit under their columns.
                setViewWeight(et_00, mComWeights.get(0));
                setViewWeight(totalCountView, mComWeights.get(1));
                setViewWeight(et_22, mComWeights.get(2));
                setViewWeight(totalWeightView, mComWeights.get(3));
                setViewWeight(et_44, mComWeights.get(4));
                setViewWeight(totalMoneyView, mComWeights.get(5));
                setViewWeight(et_66, mComWeights.get(6));
                setViewWeight(et_77, mComWeights.get(7));
                setViewWeight(et_88, mComWeights.get(8));
                totalCountView.setVisibility(isHintCountAndWeight ? View.GONE : View.VISIBLE);
                et_66.setVisibility(isHintCountAndWeight ? View.GONE : View.VISIBLE);
                et_77.setVisibility(isShowMutUnit ? View.VISIBLE : View.GONE);
                et_88.setVisibility(isShowSpecs ? View.VISIBLE : View.GONE);
                et_22.setVisibility(isHintCountAndWeight || isHintWeight ? View.GONE : View.VISIBLE);
            }

            // set per view's weight
            et_5.setEnabled(false);
            // et_5, the line price, is always computed and is disabled before widths are applied.
            // tv_0 and et_0 share column 0 because only one of them is visible at a time.
            setViewWeight(tv_0, mComWeights.get(0));
            setViewWeight(et_0, mComWeights.get(0));
            setViewWeight(et_1, mComWeights.get(1));
            setViewWeight(et_2, mComWeights.get(2));
            setViewWeight(et_3, mComWeights.get(3));
            setViewWeight(et_4, mComWeights.get(4));
            setViewWeight(et_5, mComWeights.get(5));
            setViewWeight(et_6, mComWeights.get(6));
            setViewWeight(ll_7, mComWeights.get(7));
            setViewWeight(ll_8, mComWeights.get(8));
            setViewWeight(tv_8, mComWeights.get(8));
            setViewWeight(et_8, mComWeights.get(8));


            // Column visibility mirrors the summary strip: count and average weight follow
            // isHintCountAndWeight, unit follows isShowMutUnit, specs follow isShowSpecs, and
            // single weight is hidden by either hint flag.
            et_1.setVisibility(isHintCountAndWeight ? View.GONE : View.VISIBLE);
            et_6.setVisibility(isHintCountAndWeight ? View.GONE : View.VISIBLE);
            ll_7.setVisibility(isShowMutUnit ? View.VISIBLE : View.GONE);
            ll_8.setVisibility(isShowSpecs ? View.VISIBLE : View.GONE);
            et_2.setVisibility(isHintCountAndWeight || isHintWeight ? View.GONE : View.VISIBLE);

            // 最后一行显示汇总
            holder.setViewVisibility(R.id.id_move_layout2, holder.getPosition() == getData().size() - 1 && !item.hintTotal ? View.VISIBLE : View.GONE);
            // The three summary views appear only on the last row, and not at all when that row's
            // hintTotal is set.
            holder.setViewVisibility(R.id.tv_total, holder.getPosition() == getData().size() - 1 && !item.hintTotal ? View.VISIBLE : View.GONE);
            holder.setViewVisibility(R.id.et_00, holder.getPosition() == getData().size() - 1 && !item.hintTotal ? View.VISIBLE : View.GONE);

            // setTotal runs first and fills mListTotal, so mListTotal is never null below. Its
            // values are then written again into the same summary cells.
            if (holder.getPosition() == getData().size() - 1) {
                setTotal("footer");
                if (mListTotal != null) {
                    totalCountView.setText(mListTotal.listTotalCount);
                    totalWeightView.setText(mListTotal.listTotalWeight);
                    totalMoneyView.setText(isAllRound ? NumberUtil.getRoundNum(mListTotal.listTotalMoney) : mListTotal.listTotalMoney);
                }
            }

            // Each bind resets the name and specs cells to their read-only TextView form. The
            // editable twin is shown only after a tap.
            tv_0.setVisibility(View.VISIBLE);
            et_0.setVisibility(View.GONE);
            tv_0.setText(item.name);
            et_0.setText(item.name);
            et_1.setText(item.count);
            et_2.setText(item.single_weight);
            // When both count and single weight are present, total_count is recomputed on every
            // bind as their product to three places. For example, count 4 and single weight 2.5
            // give the product of 4 and 2.5.
            if (!TextUtils.isEmpty(item.count) && !TextUtils.isEmpty(item.single_weight)) {
                item.total_count = NumberUtil.multiply(item.count, item.single_weight, 3);
            }
            et_3.setText(item.total_count);
            et_4.setText(item.single_price);
            et_5.setText(isAllRound ? NumberUtil.getRoundNum(item.total_price) : item.total_price);
            et_6.setText(item.avg_weight);
            et_7.setText(item.unit);

            tv_8.setVisibility(View.VISIBLE);
            et_8.setVisibility(View.GONE);
            tv_8.setText(item.specs);
            et_8.setText(item.specs);

            // Total quantity can be typed only while count or single weight is missing. Otherwise
            // it is derived and shown with the gray disabled background.
            et_3.setEnabled(TextUtils.isEmpty(item.count) || TextUtils.isEmpty(item.single_weight));
            et_3.setBackgroundResource(et_3.isEnabled() ? R.drawable.bg_solid__right : R.drawable.bg_solid_gray_r_b);

            // Threshold 0 lets the product dropdown open with no typed characters. The touch
            // listener returns false so the normal touch handling still runs.
            et_0.setThreshold(0);
            et_0.setOnTouchListener((view, motionEvent) -> {
                showHotKeywords(et_0);
                return false;
            });
            et_0.setOnFocusChangeListener(new SaleAddFocusChangeListener(this, et_0, tv_0, holder, et_7, et_8, tv_8));
            // Tapping the name cell swaps to the autocomplete field, focuses it, opens the product
            // list and keyboard, and puts the caret at the end of any existing text.
            tv_0.setOnClickListener(v -> {
                tv_0.setVisibility(View.GONE);
                et_0.setVisibility(View.VISIBLE);
                et_0.callOnClick();
                et_0.requestFocus();
                showHotKeywords(et_0);
                KeyBoardUtils.openKeyboard(et_0, mContext);
                if (!TextUtils.isEmpty(et_0.getText()))
                    et_0.setSelection(et_0.getText().length() );
            });

            // Records the row and target view for the shared picker. It preselects the row's
            // current unit only when that unit is in mutUnitList; otherwise the picker keeps its
            // previous selection.
            ll_7.setOnClickListener(v -> {
                KeyBoardUtils.closeKeyboard(et_7, mContext);
                pickPosition = holder.getPosition();
                pickTv = et_7;
                if (!TextUtils.isEmpty(item.unit) && mutUnitList.contains(item.unit)) {
                    mPickView.setSelectOptions(mutUnitList.indexOf(item.unit));
                }
                mPickView.show();
            });

            // 数量（2）
            et_1.setOnEditorActionListener(new MyOnEditorActionListener());
            // 重量（3）
            et_2.setOnEditorActionListener(new MyOnEditorActionListener());
            // 总数量（4）
            et_3.setOnEditorActionListener(new MyOnEditorActionListener());
            // 单价（5）
            et_4.setOnEditorActionListener(new MyOnEditorActionListener());
            // 规格（8）
            et_8.setOnEditorActionListener(new MyOnEditorActionListener());
            // 品名（1）
            et_0.addTextChangedListener(new MyTextWatcher() {
                // The row is found through holder.getPosition() when the text changes, not through
                // the position captured at bind time.
                @Override
                public void afterTextChanged(Editable editable) {
                    getData().get(holder.getPosition()).name = editable.toString();

                    EventBus.getDefault().post(new MessageEvent(369));
                }
            });
            // Clearing the count also clears the average weight, because average weight is total
            // quantity divided by count.
            et_1.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // 如果原来有数量 数量被删除了 删除均质
                    if (TextUtils.isEmpty(editable)) {
                        if (!TextUtils.isEmpty(getData().get(holder.getPosition()).count)) {
                        }
                        et_6.setText("");
                        getData().get(holder.getPosition()).avg_weight = null;
                    } else {
                        if (!TextUtils.isEmpty(getData().get(holder.getPosition()).count)) {
                        }
                    }
                    getData().get(holder.getPosition()).count = editable.toString();
                    // need stays true only when single weight is empty. With a single weight, the
                    // et_3.setText below triggers et_3's watcher, which refreshes the totals
                    // through et_5 or setTotal("3"), so calling setTotal here would repeat it.
                    boolean need = true;
                    if (!TextUtils.isEmpty(getData().get(holder.getPosition()).single_weight)) {
                        need = false;
                        // With a single weight present, total quantity is derived whenever count
                        // is non-empty: et_3 is disabled and set to count times single weight,
                        // three places. When count is emptied, et_3 is re-enabled and cleared.
                        et_3.setEnabled(TextUtils.isEmpty(editable.toString()));
                        et_3.setBackgroundResource(et_3.isEnabled() ? R.drawable.bg_solid__right : R.drawable.bg_solid_gray_r_b);

                        if (!TextUtils.isEmpty(editable.toString())) {
                            getData().get(holder.getPosition()).total_count = NumberUtil.multiply(getData().get(holder.getPosition()).count, getData().get(holder.getPosition()).single_weight, 3);
                        } else {
                            getData().get(holder.getPosition()).total_count = "";
                        }
                        et_3.setText(getData().get(holder.getPosition()).total_count);
                    } else if (!TextUtils.isEmpty(editable.toString()) && !NumberUtil.isEmptyOrZero(getData().get(holder.getPosition()).total_count)) {
                        if (NumberUtil.isEmptyOrZero(getData().get(holder.getPosition()).single_weight)) { // single 0
                            getData().get(holder.getPosition()).avg_weight = NumberUtil.divide(getData().get(holder.getPosition()).total_count, editable.toString());
                            et_6.setText(getData().get(holder.getPosition()).avg_weight);
                        }
                    } else {
                        et_6.setText("");
                        getData().get(holder.getPosition()).avg_weight = null;
                    }
                    if (need) setTotal("1");
                    EventBus.getDefault().post(new MessageEvent(369));
                }
            });
            // Single weight keeps at most three decimals. "1.2345" has index 1 and len 4, so
            // delete(5, 6) leaves "1.234".
            et_2.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    String s = editable.toString().trim();
                    int index = s.indexOf(".");
                    if (index > 0) {
                        int len = s.length() - index - 1;
                        if (len > 3) {
                            editable.delete(index + 4, index + 4 + 1);
                        }
                    }
                    getData().get(holder.getPosition()).single_weight = editable.toString();
                    // Total quantity is rederived only when a count exists. Otherwise single
                    // weight is stored but et_3 stays as typed.
                    if (!TextUtils.isEmpty(getData().get(holder.getPosition()).count)) {
                        et_3.setEnabled(TextUtils.isEmpty(editable.toString()));
                        et_3.setBackgroundResource(et_3.isEnabled() ? R.drawable.bg_solid__right : R.drawable.bg_solid_gray_r_b);

                        if (!TextUtils.isEmpty(editable.toString())) {
                            getData().get(holder.getPosition()).total_count = NumberUtil.multiply(getData().get(holder.getPosition()).count, getData().get(holder.getPosition()).single_weight, 3);
                        } else {
                            getData().get(holder.getPosition()).total_count = "";
                        }
                        et_3.setText(getData().get(holder.getPosition()).total_count);
                    }
                    EventBus.getDefault().post(new MessageEvent(369));
                }
            });
            // Total quantity is trimmed to three decimals, and then the line price is recomputed
            // as single_price times total_count.
            et_3.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    String s = editable.toString().trim();
                    int index = s.indexOf(".");
                    if (index > 0) {
                        int len = s.length() - index - 1;
                        if (len > 3) {
                            editable.delete(index + 4, index + 4 + 1);
                        }
                    }
                    getData().get(holder.getPosition()).total_count = editable.toString();
                    getData().get(holder.getPosition()).total_price = NumberUtil.multiply(getData().get(holder.getPosition()).single_price, getData().get(holder.getPosition()).total_count);
                    // If the price text changes, setting et_5 fires et_5's watcher, which calls
                    // setTotal. If it is unchanged, no watcher fires, so setTotal is called
                    // directly to keep the totals current.
                    if (!Utils.equals(et_5.getText().toString(), getData().get(holder.getPosition()).total_price)) {
                        et_5.setText(isAllRound ? NumberUtil.getRoundNum(getData().get(holder.getPosition()).total_price) : getData().get(holder.getPosition()).total_price);
                    } else {
                        setTotal("3");
                    }

                    // 均质改变
                    if (!TextUtils.isEmpty(editable.toString()) && !NumberUtil.isEmptyOrZero(getData().get(holder.getPosition()).count)) {
                        getData().get(holder.getPosition()).avg_weight = NumberUtil.divide(editable.toString(), getData().get(holder.getPosition()).count);
                        et_6.setText(getData().get(holder.getPosition()).avg_weight);
                    } else {
                        et_6.setText("");
                        getData().get(holder.getPosition()).avg_weight = null;
                    }
                    EventBus.getDefault().post(new MessageEvent(369));

                }
            });
            // Unit price keeps two decimals. It then refreshes total_price, and setting et_5 when
            // its text changes refreshes the totals through et_5's watcher.
            et_4.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    String s = editable.toString().trim();
                    int index = s.indexOf(".");
                    if (index > 0) {
                        int len = s.length() - index - 1;
                        if (len > 2) {
                            editable.delete(index + 3, index + 3 + 1);
                        }
                    }
                    getData().get(holder.getPosition()).single_price = editable.toString();
                    getData().get(holder.getPosition()).total_price = NumberUtil.multiply(getData().get(holder.getPosition()).single_price, getData().get(holder.getPosition()).total_count);
                    if (!Utils.equals(et_5.getText().toString(), getData().get(holder.getPosition()).total_price)) {
                        et_5.setText(isAllRound ? NumberUtil.getRoundNum(getData().get(holder.getPosition()).total_price) : getData().get(holder.getPosition()).total_price);
                    }
                    EventBus.getDefault().post(new MessageEvent(369));
                }
            });
            // Every change to the line price, whether from et_3, et_4 or a rebind, resums the
            // whole table.
            et_5.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    setTotal("5");
                }
            });
            // Ticking toggles the row's bean in delList and swaps the check icon to match. Nothing
            // is removed until delete() runs.
            ImageView iv_check = holder.getView(R.id.iv_check);
            iv_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (delList.contains(mDataList.get(holder.getPosition()))) {
                        delList.remove(mDataList.get(holder.getPosition()));
                        iv_check.setImageResource(R.mipmap.ic_uncheck_2);
                    } else {
                        delList.add(mDataList.get(holder.getPosition()));
                        iv_check.setImageResource(R.mipmap.ic_checked_2);
                    }
                }
            });
            // 规格（8）
            et_8.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    getData().get(holder.getPosition()).specs = editable.toString();
                    EventBus.getDefault().post(new MessageEvent(369));
                }
            });
            et_8.setOnFocusChangeListener((view, b) -> {
                if (!b) {
                    et_8.setVisibility(View.GONE);
                    tv_8.setVisibility(View.VISIBLE);
                    // The size check skips the refresh when the row's index is no longer inside
                    // the data list, for example after rows were deleted.
                    if (getData().size() > holder.getPosition())
                        tv_8.setText(getData().get(holder.getPosition()).specs);
                }
            });
            // Mirrors the name cell's tap: reveal the editable specs field, focus it, open the
            // keyboard and move the caret to the end.
            tv_8.setOnClickListener(v -> {
                tv_8.setVisibility(View.GONE);
                et_8.setVisibility(View.VISIBLE);
                et_8.callOnClick();
                et_8.requestFocus();
                KeyBoardUtils.openKeyboard(et_8, mContext);
                if (!TextUtils.isEmpty(et_8.getText()))
                    et_8.setSelection(et_8.getText().length() );
            });
        }
    }

    /**
     * Recomputes all three totals from every row, not incrementally. flag is used only in the
     * debug log, to show which field triggered the recalculation.
     */
    private void setTotal(String flag) {
        Log.d("xxx", "setTotal:" + flag);
        BigDecimal sumWeight = new BigDecimal(0);
        BigDecimal sumMoney = new BigDecimal(0);
        long sumCountLong = 0;
        for (SaleAddBean b : getData()) {
            try {
                // Count is summed as a whole number. Empty, null or decimal counts fail parseLong
                // and are skipped, so counts "3", "" and "2.5" give 3.
                sumCountLong += Long.parseLong(b.count);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Weight sums total_count, the total quantity field, kept at three decimals with
                // HALF_UP. Unparseable entries are skipped.
                sumWeight = sumWeight.add(new BigDecimal(b.total_count)).setScale(3, BigDecimal.ROUND_HALF_UP);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Money sums each line price at two decimals. Under isAllRound each line is
                // rounded through getRoundNum before adding, and the sum is rounded again below.
                BigDecimal total_price = new BigDecimal(isAllRound ? NumberUtil.getRoundNum(b.total_price) : b.total_price);
                sumMoney = sumMoney.add(total_price).setScale(2, BigDecimal.ROUND_HALF_UP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (totalCountView != null) totalCountView.setText(String.valueOf(sumCountLong));
        String weight = NumberUtil.formatNumber(sumWeight.toString());
        String money = NumberUtil.formatNumber(sumMoney.toString());
        if (isAllRound) {
            money = NumberUtil.getRoundNum(money);
        }
        if (totalWeightView != null) totalWeightView.setText(weight);
        if (totalMoneyView != null) totalMoneyView.setText(money);

        // The shared bean is always updated, even when the summary views are not bound yet. The
        // same numbers are then posted as JSON so other screens can show them.
        if (mListTotal == null) mListTotal = new ListTotalBean();
        mListTotal.listTotalCount = String.valueOf(sumCountLong);
        mListTotal.listTotalWeight = weight;
        mListTotal.listTotalMoney = money;

        EventBus.getDefault().post(new MessageEvent(65, JSON.toJSONString(mListTotal)));
    }

    /**
     * On blur, the name cell returns to its TextView form and shows the stored name. When
     * isHintCountAndWeight is set and the typed name is a key in the default-unit or default-specs
     * maps, that row's unit or specs is filled in, both on screen and in the bean.
     */
    void onBindFocusChange(InstantAutoComplete et_0, TextView tv_0, CommonViewHolder holder, TextView et_7, EditText et_8, TextView tv_8, View view, boolean b) {
        if (!b) {
            et_0.setVisibility(View.GONE);
            tv_0.setVisibility(View.VISIBLE);
            if (getData().size() > holder.getPosition()) {
                tv_0.setText(getData().get(holder.getPosition()).name);
            }

            if (!TextUtils.isEmpty(et_0.getText()) && isHintCountAndWeight) {
                if (mutUnitObj != null && mutUnitObj.containsKey(et_0.getText().toString())) {
                    et_7.setText(mutUnitObj.getString(et_0.getText().toString()));
                    getData().get(holder.getPosition()).unit = mutUnitObj.getString(et_0.getText().toString());
                }
            }
            if (!TextUtils.isEmpty(et_0.getText()) && isHintCountAndWeight) {
                if (specsObj != null && specsObj.containsKey(et_0.getText().toString())) {
                    String specs = specsObj.getString(et_0.getText().toString());
                    et_8.setText(specs);
                    tv_8.setText(specs);
                    getData().get(holder.getPosition()).specs = specs;
                }
            }
        }
    }

    /**
     * Posts event 23 when the view it is attached to loses focus.
     */
    public class MyOnFocusChangedListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean b) {
            if (!b) {
                EventBus.getDefault().post(new MessageEvent(23));
                // 未聚焦触发事件处理
            }
        }
    }

    /**
     * Only the keyboard's Done action is consumed, after posting event 23. Any other action
     * returns false so the default IME handling still runs.
     */
    public class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
            if (i == EditorInfo.IME_ACTION_DONE) {
                EventBus.getDefault().post(new MessageEvent(23));
                return true;
            }
            return false;
        }
    }

    /**
     * Requires the view's parent to be a LinearLayout; otherwise the LayoutParams cast fails. The
     * value is applied as a width in pixels.
     */
    private void setViewWeight(View view, int weight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = weight;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Stores the value even before the footer is bound, so the next footer bind shows it from
     * mFooterBean.
     */
    public void setOther(String other_money) {
        if (tv_other != null) tv_other.setText(other_money);
        mFooterBean.other_money = other_money;
    }

    /**
     * INVISIBLE rather than GONE keeps the arrow's space in the footer layout.
     */
    public void showToLeft(boolean isShow) {
        if (iv_to_left != null) iv_to_left.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * New column widths take effect only through the full rebind, because widths are applied in
     * bindData.
     */
    public void notifyViewChanged(List<Integer> comWeights) {
        this.mComWeights = comWeights;
        notifyDataSetChanged();
    }

    /**
     * The supplied totals are written into the summary cells at the next bind, right after
     * setTotal runs there.
     */
    public void notifyRemoveLast(ListTotalBean listTotalBean) {
        mListTotal = listTotalBean;
        notifyDataSetChanged();
    }


    /**
     * A fresh adapter over the product list is set on each call. The call does nothing when the
     * dropdown is already open or there are no products.
     */
    private void showHotKeywords(AutoCompleteTextView v) {
        if (v.isPopupShowing() || ObjUtil.isEmpty(mProductList)) return;
        AutoEditTextAdapter autoEditTextAdapter = new AutoEditTextAdapter(mProductList, mContext);
        v.setAdapter(autoEditTextAdapter);
        autoEditTextAdapter.notifyDataSetChanged();//通知绑定
        v.showDropDown();//显示下拉
    }

    /**
     * Rebinding reapplies or removes rounding on every line price, the footer money fields and the
     * totals.
     */
    public void isAllRound(boolean isAllRound) {
        this.isAllRound = isAllRound;
        notifyDataSetChanged();
    }

    public void setHintWeight(boolean hintWeight) {
        isHintWeight = hintWeight;
        notifyDataSetChanged();
    }

    public void setShowMutUnit(boolean showMutUnit) {
        isShowMutUnit = showMutUnit;
        notifyDataSetChanged();
    }

    public void setShowSpecs(boolean showSpecs) {
        isShowSpecs = showSpecs;
        notifyDataSetChanged();
    }

    /**
     * Entering or leaving delete mode always clears the selection and rebinds, so checkboxes and
     * footer buttons switch together.
     */
    private void setDeleteMode(boolean isDeleteMode) {
        this.isDeleteMode = isDeleteMode;
        delList.clear();
        notifyDataSetChanged();
    }

    /**
     * Needs at least one ticked row and refuses to delete every row, so at least one line always
     * remains.
     */
    private void delete() {
        if (delList.isEmpty()) {
            ToastUtils.showCenterToast("请选择要删除的商品");
            return;
        }
        if (delList.size() == mDataList.size()) {
            ToastUtils.showCenterToast("需要最少保留一行数据");
            return;
        }

        // Named rows are joined with commas and the trailing comma is dropped. Unnamed rows are
        // left out of the text but still deleted.
        StringBuilder sb = new StringBuilder();
        for (SaleAddBean item : delList) {
            if (!TextUtils.isEmpty(item.name)) {
                sb.append(item.name).append(",");
            }
        }
        String name = "";
        if (sb.length() > 0) {
            name = sb.substring(0, sb.length() - 1);
        }
        // If no selected row has a name, rows are removed without asking. Otherwise the removal
        // waits for the dialog's confirm option.
        if (TextUtils.isEmpty(name)) {
            mDataList.removeAll(delList);
            setDeleteMode(false);
        } else {
            // Names longer than 18 characters are cut to 15 plus "...". For example, a
            // 20-character list shows its first 15 characters and then "...".
            String showName = name.length() > 18 ? name.substring(0, 15) + "..." : name;
            new CommonDialog.Builder(mContext)
                    .setTitle("提示")
                    .setDesc("您是否删除商品名称为："+ showName +"的数据？")
                    .setButton("取消", "确定")
                    .setOnClickListener((dialog, option) -> {
                        dialog.dismiss();
                        if (option) {
                            // setDeleteMode(false) runs after the removal, so its
                            // notifyDataSetChanged redraws the shortened list and clears delList.
                            mDataList.removeAll(delList);
                            setDeleteMode(false);
                        }
                    })
                    .show();
        }
    }

    /* region 选择单位 */
    private void initOptionPicker() {
        // Units come from ConfigStorage. Default units and specs come from shared preferences
        // stored as JSON objects, with "{}" used when the key is absent.
        mutUnitList = ConfigStorage.getInstance().getMutUnits();
        try {
            mutUnitObj = JSON.parseObject(SpUtils.getString("multipleUnitDefault", "{}"));
            specsObj = JSON.parseObject(SpUtils.getString("multipleSpecsDefault", "{}"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        //条件选择器
        mPickView = new OptionsPickerBuilder(mContext, (options, option2, option3, v) -> {
            String mutUnitValue = mutUnitList.get(options);
            pickTv.setText(mutUnitValue);
            mDataList.get(pickPosition).unit = mutUnitValue;
        })
                .setDecorView((RelativeLayout) (((Activity) mContext).findViewById(R.id.activity_rootview)))
                .setTitleText("选择单位")
                .setTitleSize(20)
                .setTitleColor(mContext.getResources().getColor(R.color.color_12))
                .setCancelText("取消")
                .setCancelColor(mContext.getResources().getColor(R.color.color_3c4658))
                .setSubmitText("确定")
                .setSubmitColor(mContext.getResources().getColor(R.color.color_blue))
                .setContentTextSize(20)
                .setTextColorCenter(mContext.getResources().getColor(R.color.common_text_color))
                .setTextColorOut(mContext.getResources().getColor(R.color.color_99))
                .setLineSpacingMultiplier((float) 1.8)
                .setDividerColor(mContext.getResources().getColor(R.color.color_8d8d8d))
                .setSelectOptions(0)
                .build();

        // Only a single level is set, so the second and third option indexes in the callback go
        // unused.
        mPickView.setPicker(mutUnitList);//一级选择器
    }
    /* endregion */
}
