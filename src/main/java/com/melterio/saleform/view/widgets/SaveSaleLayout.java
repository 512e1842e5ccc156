/*
 * Builds a sale receipt view. setWidth supplies the column widths, and the optional setAllCount
 * and isHintDesc calls set display flags. setData then copies the SaleBean, merges in company
 * details from BaseInfoBean, sums the item lines, adjusts the column widths and fills each
 * section. The item table is built at runtime as one LinearLayout per row inside ll_data, with a
 * bold summary row added last. Each other section is shown or hidden depending on whether its
 * values are empty. onViewHeightChanged, called after layout, sizes a filler block so the scaled
 * view reaches a target height; the widths in mComWeights and mTotalWeight are shared by the
 * sizing and row-building steps, so setWidth must run before setData.
 */
package com.melterio.saleform.view.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melterio.saleform.R;
import com.melterio.saleform.dto.BaseInfoBean;
import com.melterio.saleform.dto.OtherChargeBean;
import com.melterio.saleform.dto.SaleAddBean;
import com.melterio.saleform.dto.SaleBean;
import com.melterio.saleform.network.ConfigStorage;
import com.melterio.saleform.utils.ConvertUpMoney;
import com.melterio.saleform.utils.DensityUtils;
import com.melterio.saleform.utils.NumberUtil;
import com.melterio.saleform.utils.ShareUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.math.BigDecimal;
import java.util.List;

public class SaveSaleLayout extends RelativeLayout {


    /**
     * Pixel width of the row-number column; reSetWeight also counts it in the minimum table width.
     */
    public static final int RANK_WEIGHT = 150;

    private Context mContext;
    /**
     * Column widths in pixels, indexed 0 to 7. reSetWeight may grow index 5 in place, which also
     * changes the list held by the WeightBean passed to setWidth, because the reference is shared,
     * not copied.
     */
    private List<Integer> mComWeights;  // 商品名称，件数，规格，总数量，单价，金额，单位，规格
    /**
     * mTotalWeight is the table width in pixels. When the count and spec columns are dropped it is
     * reduced, but never below mTempWeight.
     */
    private int mTotalWeight, mTempWeight;

    private RelativeLayout rLRoot;
    private View root;
    private TextView tv_title, tv_client, tv_car_no, tv_date, tv_date_desc, tv_store, tv_other, tv_other_total, tv_order_money,
            tv_remark, tv_discounts_money, tv_total, tv_total_ch,
            tv_c_address, tv_c_no, tv_c_contract, tv_c_phone, tv_c_wx, tv_c_area, tv_c_bank_no,
            tv_c_bank_person, tv_c_bank, tv_c_contract_desc, tv_c_phone_desc, tv_c_bank_person_desc,
            tv_c_wx_desc, tv_c_bank_no_desc, tv_c_bank_desc, tv_desc;
    private LinearLayout ll_content_0, ll_content_1, ll_content_2, ll_content_3, ll_content_4, ll_content_4_1, ll_content_5, ll_content_6, ll_content_7;
    private LinearLayout ll_car, ll_data, ll_all_money, ll_empty;
    private LinearLayout ll_c_address, ll_c_no, ll_c_wx, ll_c_area, ll_c_bank, ll_c_bank2;
    private ImageView iv_logo;
    private WaterMarkView water_mark;
    private TextView tv_all_money_1, tv_all_money_2;

    /**
     * Copied from the SaleBean in setData. A value of 1 adds the unit column and removes the unit
     * from the total and price headers.
     */
    private int isShowMutUnit = 0;
    private int isShowSpecs = 0;
    /**
     * isHintCount drops columns 1 and 2 from the table; isHintDesc hides tv_desc and allows the
     * filler block in onViewHeightChanged.
     */
    private boolean isHintCount, isHintDesc;
    /**
     * Resource id read by both cell helpers at the moment each cell is created; setViewData
     * switches it per row to highlight the matching product.
     */
    private int DEFAULT_TEXT_COLOR = R.color.color_020202;
    /**
     * isShowAll is true only when setAllCount received more than one document; ll_all_money then
     * shows allCount and allMoney.
     */
    private boolean isShowAll;
    private int allCount;
    private String allMoney;

    /**
     * Set by onViewHeightChanged when filler is needed, and read by isHintDesc, so turning the
     * hint back on shows the filler again without a new measurement.
     */
    private boolean isNeedEmptyView = false;

    /**
     * Rows whose name equals this value are drawn in red; null or empty highlights nothing.
     */
    private String mProductName;

    /**
     * Private copy made in setData; company fields and the summary row are written into it rather
     * than into the caller's bean.
     */
    private SaleBean mSaleBean;

    public SaveSaleLayout(Context context) {
        super(context);
        init(context);
    }

    public SaveSaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this view as parent attaches the layout, so root is this view and every
        // findViewById below searches it.
        root = View.inflate(context, R.layout.layout_save_sale, this);

        rLRoot = root.findViewById(R.id.rl_root);
        ll_content_0 = root.findViewById(R.id.ll_content_0);
        ll_content_1 = root.findViewById(R.id.ll_content_1);
        ll_content_2 = root.findViewById(R.id.ll_content_2);
        ll_content_3 = root.findViewById(R.id.ll_content_3);
        ll_content_4 = root.findViewById(R.id.ll_content_4);
        ll_content_4_1 = root.findViewById(R.id.ll_content_4_1);
        ll_content_5 = root.findViewById(R.id.ll_content_5);
        ll_content_6 = root.findViewById(R.id.ll_content_6);
        ll_content_7 = root.findViewById(R.id.ll_content_7);
        ll_empty = root.findViewById(R.id.ll_content_empty);
        ll_car = root.findViewById(R.id.ll_car);
        ll_data = root.findViewById(R.id.ll_data);
        ll_all_money = root.findViewById(R.id.ll_all_money);

        tv_title = root.findViewById(R.id.tv_title);
        tv_client = root.findViewById(R.id.tv_client);
        tv_car_no = root.findViewById(R.id.tv_car_no);
        tv_date = root.findViewById(R.id.tv_date);
        tv_date_desc = root.findViewById(R.id.tv_date_desc);
        tv_store = root.findViewById(R.id.tv_store);
        tv_other = root.findViewById(R.id.tv_other);
        tv_other_total = root.findViewById(R.id.tv_other_total);
        tv_order_money = root.findViewById(R.id.tv_order_money);
        tv_remark = root.findViewById(R.id.tv_remark);
        tv_discounts_money = root.findViewById(R.id.tv_discounts_money);
        tv_total = root.findViewById(R.id.tv_total);
        tv_total_ch = root.findViewById(R.id.tv_total_ch);

        ll_c_address = root.findViewById(R.id.ll_c_address);
        ll_c_no = root.findViewById(R.id.ll_c_no);
        ll_c_wx = root.findViewById(R.id.ll_c_wx);
        ll_c_area = root.findViewById(R.id.ll_c_area);
        ll_c_bank = root.findViewById(R.id.ll_c_bank);
        ll_c_bank2 = root.findViewById(R.id.ll_c_bank2);
        tv_c_address = root.findViewById(R.id.tv_c_address);
        tv_c_no = root.findViewById(R.id.tv_c_no);
        tv_c_contract = root.findViewById(R.id.tv_c_contract);
        tv_c_phone = root.findViewById(R.id.tv_c_phone);
        tv_c_wx = root.findViewById(R.id.tv_c_wx);
        tv_c_area = root.findViewById(R.id.tv_c_area);
        tv_c_bank_no = root.findViewById(R.id.tv_c_bank_no);
        tv_c_bank_person = root.findViewById(R.id.tv_c_bank_person);
        tv_c_bank = root.findViewById(R.id.tv_c_bank);
        tv_c_contract_desc = root.findViewById(R.id.tv_c_contract_desc);
        tv_c_phone_desc = root.findViewById(R.id.tv_c_phone_desc);
        tv_c_wx_desc = root.findViewById(R.id.tv_c_wx_desc);
        tv_c_bank_no_desc = root.findViewById(R.id.tv_c_bank_no_desc);
        tv_c_bank_person_desc = root.findViewById(R.id.tv_c_bank_person_desc);
        tv_c_bank_desc = root.findViewById(R.id.tv_c_bank_desc);

        tv_all_money_1  = root.findViewById(R.id.tv_all_money_1);
        tv_all_money_2  = root.findViewById(R.id.tv_all_money_2);

        tv_desc = root.findViewById(R.id.tv_desc);

        iv_logo = root.findViewById(R.id.iv_logo);
        water_mark = root.findViewById(R.id.water_mark);

        // This section is drawn at 70% opacity, and setViewWidth makes it 10dp wider than the
        // table.
        ll_content_0.setAlpha(0.7f);
    }

    /**
     * Must be called before setData, which reads these widths and may change them.
     */
    public void setWidth(ShareUtils.WeightBean weight) {
        mComWeights = weight.mComWeights;
        mTotalWeight = weight.mTotalWeight;
        mTempWeight = weight.mTempWeight;
    }

    //是否还有其他单据
    public void setAllCount(int count, String money) {
        // A count of 0 or 1 keeps the combined-total row hidden.
        isShowAll = count > 1;
        allCount = count;
        allMoney = money;
    }

    /**
     * Works before or after setData: it updates tv_desc directly, and setViewData applies the flag
     * again. ll_empty appears only when the hint is on and the last onViewHeightChanged found
     * filler was needed.
     */
    public void isHintDesc(boolean isHint) {
        isHintDesc = isHint;
        if (tv_desc != null)
            tv_desc.setVisibility(isHint ? View.GONE : View.VISIBLE);
        if (ll_empty != null)
            ll_empty.setVisibility(isHint && isNeedEmptyView ? View.VISIBLE : View.GONE);
    }

    /**
     * The product name is stored before rendering, so rows with an equal name are drawn in red.
     */
    public void setData(SaleBean saleBean, BaseInfoBean infoBean, String productName) {
        mProductName = productName;
        setData(saleBean, infoBean);
    }

    public void setData(SaleBean saleBean, BaseInfoBean infoBean) {
        // Any exception thrown by the steps below is printed and swallowed, which can leave the
        // view partly filled.
        try {
            // The JSON round trip creates new objects, so the summary row and company fields added
            // later do not reach the caller's bean.
            mSaleBean = JSON.parseObject(JSON.toJSONString(saleBean), SaleBean.class);
            setSaleBean(infoBean);
            culLineTotal();

            isShowMutUnit = saleBean.getIs_multiple_unit();
            isShowSpecs = saleBean.getIs_specs();
            // The count and spec columns are dropped when the document is multi-unit, has specs,
            // or ConfigStorage reports its unit as being in multi-unit mode.
            isHintCount = isShowMutUnit == 1 ||
                    isShowSpecs == 1 ||
                    ConfigStorage.getInstance().isMutUnitMode(mSaleBean.getUnit());

            if (isHintCount) {
                // Example: a total of 1400, with column 1 at 100 and column 2 at 120, leaves 1180.
                // With mTempWeight 900 the width stays 1180; with mTempWeight 1200 it is raised to
                // 1200.
                mTotalWeight = mTotalWeight - mComWeights.get(1) - mComWeights.get(2);

                if (mTotalWeight < mTempWeight) {
                    mTotalWeight = mTempWeight;
                }
                reSetWeight();
            }
            // Widths are applied before the rows are built, and setViewData sizes every cell from
            // the mComWeights values as reSetWeight left them.
            setViewWidth();
            setViewData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only valid after setData, since it writes into mSaleBean. The color string is stored first,
     * then the resource is chosen from getColor_flag(): 1 gives color_ff3232, 2 color_blue, 3
     * color_00c58b, and any other value keeps color_020202. Only the date and its label take this
     * color.
     */
    public void setMarkColor(String color){
        mSaleBean.setColor(color);
        int resId = R.color.color_020202;
        if (mSaleBean.getColor_flag() == 1) {
            resId = R.color.color_ff3232;
        } else if (mSaleBean.getColor_flag() == 2) {
            resId = R.color.color_blue;
        } else if(mSaleBean.getColor_flag() == 3){
            resId = R.color.color_00c58b;
        }
        tv_date.setTextColor(mContext.getResources().getColor(resId));
        tv_date_desc.setTextColor(mContext.getResources().getColor(resId));
    }

    /**
     * With a null infoBean the company fields keep whatever the copied SaleBean held, so its
     * company_id alone decides later whether the company block is shown.
     */
    private void setSaleBean(BaseInfoBean infoBean) {
        if(infoBean != null){
            mSaleBean.setCompany_name(infoBean.getCompany_name());
            mSaleBean.setCompany_address(infoBean.getCompany_address());
            mSaleBean.setBooth_number(infoBean.getBooth_number());
            mSaleBean.setContact_name(infoBean.getContact_name());
            mSaleBean.setContact_mobile(infoBean.getContact_mobile());
            mSaleBean.setContact_wechat(infoBean.getContact_wechat());
            mSaleBean.setBank(infoBean.getBank());
            mSaleBean.setBank_name(infoBean.getBank_name());
            mSaleBean.setBank_number(infoBean.getBank_number());
            mSaleBean.setBusiness_scope(infoBean.getBusiness_scope());
            mSaleBean.setLogo(infoBean.getLogo());
            mSaleBean.setCompany_id(infoBean.getId());
            mSaleBean.setCompany_watermark(infoBean.getWatermark());
        }

    }

    /**
     * Recomputes the piece count, total quantity and amount from the item lines, overwriting the
     * bean's own values. Each field is parsed in its own try block, so one bad field in a row does
     * not stop the other two from being added.
     */
    private void culLineTotal() {
        long allCount = 0;
        BigDecimal bigTotalCount = new BigDecimal(0);
        BigDecimal bigTotalMoney = new BigDecimal(0);
        for (SaleAddBean bean : mSaleBean.getList()) {
            try {
                // A count that is not a whole number, such as "2.5" or null, throws and is
                // skipped. For example, counts "3" and "abc" give a total of 3.
                allCount += Long.parseLong(bean.count);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The running total is rounded to 3 decimals after every add, so "1.5" and "2.25"
                // give "3.750". An empty list never reaches setScale and yields "0".
                bigTotalCount = bigTotalCount.add(new BigDecimal(bean.total_count))
                        .setScale(3, BigDecimal.ROUND_HALF_UP);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The running amount is rounded half-up to 2 decimals after every add, so a single
                // line of "10.005" becomes "10.01".
                bigTotalMoney = bigTotalMoney.add(new BigDecimal(bean.total_price))
                        .setScale(2, BigDecimal.ROUND_HALF_UP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These totals become the values of the summary row that setViewData appends.
        mSaleBean.setCount(String.valueOf(allCount));
        mSaleBean.setTotal_count(bigTotalCount.toString());
        mSaleBean.setListMoney(bigTotalMoney.toString());
    }

    private void reSetWeight() {
        // The minimum width is the name, total, price and amount columns plus the row-number
        // column. The unit (6) and spec (7) columns are added only when they are shown.
        int minTotalWeight = (mComWeights.get(0) + mComWeights.get(3) + mComWeights.get(4) + mComWeights.get(5) + RANK_WEIGHT);
        if (isShowMutUnit == 1) {
            minTotalWeight += mComWeights.get(6);
        }
        if (isShowSpecs == 1) {
            minTotalWeight += mComWeights.get(7);
        }
        // Any spare width goes to the amount column. Example: weights 300, 200, 150 and 200 for
        // columns 0, 3, 4 and 5, plus 150, give 1000. A unit column of 80 makes 1080, and a total
        // of 1180 then raises column 5 from 200 to 300.
        if (mTotalWeight > minTotalWeight) {
            mComWeights.set(5, mComWeights.get(5) + (mTotalWeight - minTotalWeight));
        }
    }

    private void setViewWidth() {
        // ll_content_0 gets an extra 10dp, converted to pixels; all the other sections get exactly
        // the table width.
        int rWeight = mTotalWeight + DensityUtils.dipToPixels(10);
        setViewWeight(ll_content_0, rWeight);

        setViewWeight(ll_content_1, mTotalWeight);
        setViewWeight(ll_data, mTotalWeight);
        setViewWeight(ll_content_2, mTotalWeight);
        setViewWeight(ll_content_3, mTotalWeight);
        setViewWeight(ll_content_4, mTotalWeight);
        setViewWeight(ll_content_4_1, mTotalWeight);
        setViewWeight(ll_content_5, mTotalWeight);
        setViewWeight(ll_content_6, mTotalWeight);
        setViewWeight(ll_content_7, mTotalWeight);
    }

    private void setViewData() {
        tv_title.setText(mSaleBean.getCompany_name());
        // The logo loads only for a non-empty URL, at its original size; otherwise iv_logo keeps
        // the visibility set in the layout.
        if (!TextUtils.isEmpty(mSaleBean.getLogo())) {
            Glide.with(mContext).load(mSaleBean.getLogo())
                    .override(Target.SIZE_ORIGINAL).into(iv_logo);
            iv_logo.setVisibility(View.VISIBLE);
        }

        // Re-applies the copied color so the date colors match color_flag before the date text is
        // set.
        setMarkColor(mSaleBean.getColor());

        tv_date.setText(mSaleBean.getOrder_date());
        tv_client.setText(mSaleBean.getClient());
        tv_car_no.setText(mSaleBean.getCar_no());
        tv_store.setText(mSaleBean.getWarehouse());

        // The header row uses the same widths, in the same column order, as the data rows below,
        // so the columns line up.
        LinearLayout lly = new LinearLayout(mContext);
        addListHeaderTextView("序号", RANK_WEIGHT, lly, R.drawable.bg_solid_gray_tran);
        addListHeaderTextView("商品名称", mComWeights.get(0), lly, R.drawable.bg_solid_gray_t_r_b_tran);
        if (!isHintCount) {
            addListHeaderTextView("件数", mComWeights.get(1), lly, R.drawable.bg_solid_gray_t_r_b_tran);
            addListHeaderTextView("规格", mComWeights.get(2), lly, R.drawable.bg_solid_gray_t_r_b_tran);
        } else {
            // When the count columns are dropped, the spec column comes before the unit column;
            // the data rows use the same order.
            if(isShowSpecs == 1)
                addListHeaderTextView("规格", mComWeights.get(7), lly, R.drawable.bg_solid_gray_t_r_b_tran);
            if(isShowMutUnit == 1)
                addListHeaderTextView("单位", mComWeights.get(6), lly, R.drawable.bg_solid_gray_t_r_b_tran);
        }
        String count = String.format("总数量(%s)", mSaleBean.getUnit());
        // In multi-unit mode the unit is left out of the total and price headers, because each row
        // shows its own unit in the unit column.
        if(isShowMutUnit == 1){
            count = "总数量";
        }
        addListHeaderTextView(count, mComWeights.get(3), lly, R.drawable.bg_solid_gray_t_r_b_tran);
        String price = String.format("单价(元/%s)", mSaleBean.getUnit());
        if(isShowMutUnit == 1){
            price = "单价(元)";
        }
        addListHeaderTextView(price, mComWeights.get(4), lly, R.drawable.bg_solid_gray_t_r_b_tran);
        addListHeaderTextView("金额(元)", mComWeights.get(5), lly, R.drawable.bg_solid_gray_t_r_b_tran);
        ll_data.addView(lly);

        // summary row appended as the last list item
        SaleAddBean total = new SaleAddBean();
        total.count = mSaleBean.getCount();
        total.total_count = mSaleBean.getTotal_count();
        total.total_price = mSaleBean.getListMoney();
        // After this append, the loop treats the last element as the summary row. Its name, specs,
        // unit and prices are never set here, so they keep whatever SaleAddBean defaults to.
        mSaleBean.getList().add(total);
        for (int i = 0, len = mSaleBean.getList().size(); i < len; i++) {
            SaleAddBean saleAddBean = mSaleBean.getList().get(i);
            // The color is chosen before any cell of the row is added, because both helpers read
            // DEFAULT_TEXT_COLOR as each view is created.
            if(TextUtils.isEmpty(mProductName) || !mProductName.equals(saleAddBean.name)){
                DEFAULT_TEXT_COLOR = R.color.color_020202;
            }else {
                DEFAULT_TEXT_COLOR = R.color.color_ff3232;
            }

            lly = new LinearLayout(mContext);
            // The last index is the summary row, which gets a label instead of a number; the other
            // rows are numbered from 1.
            if (i == mSaleBean.getList().size() - 1) {
                addListHeaderTextView("总计", RANK_WEIGHT, lly, R.drawable.bg_solid_l_r_b_tran);
            } else {
                addListHeaderTextView(String.valueOf(i + 1), RANK_WEIGHT, lly, R.drawable.bg_solid_l_r_b_tran);
            }
            addListHeaderTextView(saleAddBean.name, mComWeights.get(0), lly, R.drawable.bg_solid_r_b_tran);
            if (!isHintCount) {
                String specs = "抄码";
                // A row with no single weight shows a fixed label. Otherwise it shows the
                // formatted weight, the document's unit and a per-piece suffix.
                if(!TextUtils.isEmpty(saleAddBean.single_weight)){
                    specs = String.format("%s%s/件", NumberUtil.formatTotalMoney(saleAddBean.single_weight), mSaleBean.getUnit());
                }
                // The summary row shows its count in bold and leaves the spec cell blank.
                if (i == mSaleBean.getList().size() - 1) {
                    addListHeaderBoldTextView(saleAddBean.count, mComWeights.get(1), lly, R.drawable.bg_solid_r_b_tran);
                    addListHeaderTextView("", mComWeights.get(2), lly, R.drawable.bg_solid_r_b_tran);
                } else {
                    addListHeaderTextView(saleAddBean.count, mComWeights.get(1), lly, R.drawable.bg_solid_r_b_tran);
                    addListHeaderTextView(specs, mComWeights.get(2), lly, R.drawable.bg_solid_r_b_tran);
                }
            } else {
                if(isShowSpecs == 1)
                    addListHeaderTextView(saleAddBean.specs, mComWeights.get(7), lly, R.drawable.bg_solid_r_b_tran);
                if(isShowMutUnit == 1)
                    addListHeaderTextView(saleAddBean.unit, mComWeights.get(6), lly, R.drawable.bg_solid_r_b_tran);
            }
            // In the summary row the quantity and amount cells are bold; the unit price cell below
            // is plain in every row.
            if (i == mSaleBean.getList().size() - 1) {
                addListHeaderBoldTextView(NumberUtil.formatTotalMoney(saleAddBean.total_count), mComWeights.get(3), lly, R.drawable.bg_solid_r_b_tran);
            } else {
                addListHeaderTextView(NumberUtil.formatTotalMoney(saleAddBean.total_count), mComWeights.get(3), lly, R.drawable.bg_solid_r_b_tran);

            }
            addListHeaderTextView(NumberUtil.formatTotalMoney(saleAddBean.single_price), mComWeights.get(4), lly, R.drawable.bg_solid_r_b_tran);
            if (i == mSaleBean.getList().size() - 1) {
                addListHeaderBoldTextView(NumberUtil.formatTotalMoney(saleAddBean.total_price), mComWeights.get(5), lly, R.drawable.bg_solid_r_b_tran);
            } else {
                addListHeaderTextView(NumberUtil.formatTotalMoney(saleAddBean.total_price), mComWeights.get(5), lly, R.drawable.bg_solid_r_b_tran);
            }
            ll_data.addView(lly);
        }
        // Each fee is written as its formatted amount, followed by its name in parentheses when
        // there is one, with spaces between fees. A null or empty list hides the whole fee
        // section.
        if (mSaleBean.getOther_money_list() != null && !mSaleBean.getOther_money_list().isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append("其他费用：");
            for (OtherChargeBean feeBean : mSaleBean.getOther_money_list()) {
                sb.append(NumberUtil.formatTotalMoney(feeBean.getMoney())).append("元");

                if (!TextUtils.isEmpty(feeBean.getName())) {
                    sb.append("(").append(feeBean.getName()).append(")");
                }
                sb.append("      ");
            }
            tv_other.setText(sb.toString());
            tv_other_total.setText("以上费用合计：" + NumberUtil.formatTotalMoney(mSaleBean.getOther_money()) + "元");
            // With exactly one fee the total line is hidden, since it would only repeat that
            // amount.
            if (mSaleBean.getOther_money_list().size() == 1) {
                tv_other_total.setVisibility(View.GONE);
            }
        } else {
            ll_content_2.setVisibility(View.GONE);
        }

        // Empty or zero values hide the row, but the text is still set below, so the row would
        // show the formatted value if made visible.
        if (NumberUtil.isEmptyOrZero(mSaleBean.getPaid_money())) {
            ll_content_3.setVisibility(View.GONE);
        }
        tv_order_money.setText(String.format("已付定金：%s元", NumberUtil.formatTotalMoney(mSaleBean.getPaid_money())));

        if (TextUtils.isEmpty(mSaleBean.getRemark())) {
            ll_content_4.setVisibility(View.GONE);
        }
        tv_remark.setText(String.format("备注：%s", mSaleBean.getRemark()));

        if (NumberUtil.isEmptyOrZero(mSaleBean.getDiscount_money())) {
            ll_content_4_1.setVisibility(View.GONE);
        }
        tv_discounts_money.setText(String.format("优惠金额：%s元", NumberUtil.formatTotalMoney(mSaleBean.getDiscount_money())));

        // An empty total is shown as "0". The uppercase text is built from the raw total, not from
        // the formatted string.
        String totalMoney = TextUtils.isEmpty(mSaleBean.getTotal_money()) ? "0" : NumberUtil.formatTotalMoney(mSaleBean.getTotal_money());
        tv_total.setText(totalMoney);

        tv_total_ch.setText(String.format("金额大写：%s", ConvertUpMoney.toChinese(mSaleBean.getTotal_money())));

        // A company_id of 0 hides the whole company block, whatever the other company fields hold.
        if (mSaleBean.getCompany_id() == 0) {
            ll_content_6.setVisibility(View.GONE);
        }else {
            ll_content_6.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(mSaleBean.getCompany_address())) {
                ll_c_address.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(mSaleBean.getBooth_number())) {
                ll_c_no.setVisibility(View.GONE);
            }
            // This row is hidden only when all three contact fields are empty; the checks below
            // then hide each empty label and value pair on its own.
            if (TextUtils.isEmpty(mSaleBean.getContact_name())
                    && TextUtils.isEmpty(mSaleBean.getContact_mobile())
                    && TextUtils.isEmpty(mSaleBean.getContact_wechat())) {
                ll_c_wx.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(mSaleBean.getBusiness_scope())) {
                ll_c_area.setVisibility(View.GONE);
            }
            // Both bank rows are hidden only when all three bank fields are empty; otherwise each
            // empty label and value pair is hidden below.
            if (TextUtils.isEmpty(mSaleBean.getBank()) && TextUtils.isEmpty(mSaleBean.getBank_name())
                    && TextUtils.isEmpty(mSaleBean.getBank_number())) {
                ll_c_bank.setVisibility(View.GONE);
                ll_c_bank2.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(mSaleBean.getContact_name())) {
                tv_c_contract_desc.setVisibility(View.GONE);
                tv_c_contract.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(mSaleBean.getContact_mobile())) {
                tv_c_phone_desc.setVisibility(View.GONE);
                tv_c_phone.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(mSaleBean.getContact_wechat())) {
                tv_c_wx_desc.setVisibility(View.GONE);
                tv_c_wx.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(mSaleBean.getBank_number())) {
                tv_c_bank_no_desc.setVisibility(View.GONE);
                tv_c_bank_no.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(mSaleBean.getBank_name())) {
                tv_c_bank_person_desc.setVisibility(View.GONE);
                tv_c_bank_person.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(mSaleBean.getBank())) {
                tv_c_bank_desc.setVisibility(View.GONE);
                tv_c_bank.setVisibility(View.GONE);
            }

            tv_c_address.setText(mSaleBean.getCompany_address());
            tv_c_no.setText(mSaleBean.getBooth_number());
            tv_c_contract.setText(mSaleBean.getContact_name());
            tv_c_phone.setText(mSaleBean.getContact_mobile());
            tv_c_wx.setText(mSaleBean.getContact_wechat());
            tv_c_area.setText(mSaleBean.getBusiness_scope());
            tv_c_bank_no.setText(mSaleBean.getBank_number());
            tv_c_bank_person.setText(mSaleBean.getBank_name());
            tv_c_bank.setText(mSaleBean.getBank());
        }

        // Uses the count and money from setAllCount; when isShowAll is false, ll_all_money keeps
        // its layout visibility.
        if(isShowAll){
            ll_all_money.setVisibility(VISIBLE);
            tv_all_money_1.setText(String.format("以上%d个账单总金额",allCount));
            tv_all_money_2.setText(String.format("%s  %s",allMoney,ConvertUpMoney.toChinese(allMoney)));
        }

        tv_desc.setVisibility(isHintDesc ? View.GONE : View.VISIBLE);

        // The watermark is added last because setWaterMark measures the height of all the content
        // filled in above.
        if (!TextUtils.isEmpty(mSaleBean.getCompany_watermark()))
            setWaterMark();
    }

    private void setWaterMark() {
        water_mark.setVisibility(View.VISIBLE);
        water_mark.setParams(mSaleBean.getCompany_watermark());

        // rLRoot is measured with an exact width of 0 and unbounded height to get its content
        // height. The watermark is then sized to the table width and to that height plus 100
        // pixels.
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        rLRoot.measure(widthSpec, heightSpec);
        int height = rLRoot.getMeasuredHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) water_mark.getLayoutParams();
        params.width = mTotalWeight;
        params.height = height + 100;
        water_mark.setLayoutParams(params);
    }

    /**
     * Sets the width in pixels. Layout params of any other type, or null, are skipped silently,
     * because instanceof is false for both.
     */
    private void setViewWeight(View view, int weight) {
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.width = weight;
            view.setLayoutParams(params);
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.width = weight;
            view.setLayoutParams(params);
        }
    }

    /**
     * Same rule as setViewWidth, applied to height; onViewHeightChanged uses it to size ll_empty.
     */
    private void setViewHeight(View view, int height) {
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.height = height;
            view.setLayoutParams(params);
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * Creates one table cell with a fixed height of 30dp and the given pixel width, using the text
     * color from DEFAULT_TEXT_COLOR at this moment. It is used for the header row and for ordinary
     * data cells.
     */
    private TextView addListHeaderTextView(String title, int width, LinearLayout lly, int resId) {
        TextView tv = new TextView(mContext);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(DEFAULT_TEXT_COLOR));
        tv.setTextSize(14);
        tv.setPadding(5, 0, 5, 0);
        tv.setBackgroundResource(resId);

        int height = DensityUtils.dipToPixels(30);
        lly.addView(tv, width, height);
        return tv;
    }

    /**
     * Same cell as addListHeaderTextView but in bold; used for the totals in the summary row.
     */
    private TextView addListHeaderBoldTextView(String title, int width, LinearLayout lly, int resId) {
        TextView tv = new TextView(mContext);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(DEFAULT_TEXT_COLOR));
        tv.setTextSize(14);
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        tv.setPadding(5, 0, 5, 0);
        tv.setBackgroundResource(resId);

        int height = DensityUtils.dipToPixels(30);
        lly.addView(tv, width, height);
        return tv;
    }

    /**
     * Scales this view's height by visibleWidth divided by the current width. If the result falls
     * short of visibleHeight, the gap is converted back to this view's scale and used as the filler
     * height. For example, width 1000, visibleWidth 500, height 1600 gives 800; with visibleHeight
     * 1000 the filler is (1000-800)/0.5 = 400.
     */
    public void onViewHeightChanged(int visibleWidth, int visibleHeight) {
        // Both values are 0 until the view has been laid out, so this is meant to be called after
        // layout.
        int height = getHeight();
        int width = getWidth();
        double r = visibleWidth * 1.0 / width;
        int scaledHeight = (int) (height * r);

        // Filler is considered only when isHintDesc is on; in every other branch the filler is
        // hidden and the flag cleared.
        if (isHintDesc) {
            Log.d("xxxxx", "visibleWidth = " + visibleWidth + ", visibleHeight = " + visibleHeight + ",  width = " + width + "  ,  height = " + height + "  ,  scaledHeight = " + scaledHeight + "  ,  rate = " + r);
            // A visibleHeight of 0 means no target height, so no filler is added.
            if (visibleHeight != 0 && scaledHeight < visibleHeight) {
                // The cast truncates: a gap of 201 with r equal to 0.6 gives 335.
                int h = (int) ((visibleHeight - scaledHeight) / r);
                Log.d("xxxxx", "h = " + h);
                setViewHeight(ll_empty, h);
                ll_empty.setVisibility(View.VISIBLE);
                // Recording the need lets a later isHintDesc(true) show the filler again without
                // measuring.
                isNeedEmptyView = true;
            } else {
                ll_empty.setVisibility(View.GONE);
                isNeedEmptyView = false;
            }
        } else {
            ll_empty.setVisibility(View.GONE);
            isNeedEmptyView = false;
        }
    }
}
