/*
 * Screen for creating a new sales form or editing an existing one, chosen by whether the intent
 * carries a "mSaleBean" extra. initView picks the mode and header state, then initData fills the
 * row list in SaleRecyclerView and works out the totals. While the user edits, the row list and
 * its footer send numbered MessageEvents over EventBus to onMessage, which updates the money
 * strings, recomputes the total through getTotal and marks the form as changed through
 * onDetailChanged. saveTask builds the request from the header bean, the non-blank rows, the money
 * fields and the company info, and copies the same data into mSaleBean before the presenter sends
 * it; addInfoSuccess then opens the share screen or HomeActivity. initData calls mPresenter, so
 * initPresenter must have run before it.
 */
package com.melterio.saleform.view.activity.task;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.melterio.saleform.R;
import com.melterio.saleform.dto.BaseInfoBean;
import com.melterio.saleform.dto.FirstCreateBean;
import com.melterio.saleform.dto.ListTotalBean;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.OtherChargeBean;
import com.melterio.saleform.dto.QuickInputBean;
import com.melterio.saleform.dto.SaleAddBean;
import com.melterio.saleform.dto.SaleBean;
import com.melterio.saleform.dto.SaleCreateFooterBean;
import com.melterio.saleform.network.ConfigStorage;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.utils.MyDateUtils;
import com.melterio.saleform.network.utils.StoreUtils;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.CollectPresenter;
import com.melterio.saleform.presenter.SaleFormPresenter;
import com.melterio.saleform.presenter.UnitPresenter;
import com.melterio.saleform.utils.ConvertUpMoney;
import com.melterio.saleform.utils.KeyboardHeightUtils;
import com.melterio.saleform.utils.NumberUtil;
import com.melterio.saleform.utils.SelectDateUtil;
import com.melterio.saleform.utils.SpUtils;
import com.melterio.saleform.view.activity.HomeActivity;
import com.melterio.saleform.view.base.BaseActivity;
import com.melterio.saleform.view.iview.ICollectView;
import com.melterio.saleform.view.iview.ISaleFormView;
import com.melterio.saleform.view.widgets.CalendarDialog;
import com.melterio.saleform.view.widgets.MyTextWatcher;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.melterio.saleform.view.widgets.autoText.AutoEditTextAdapter;
import com.melterio.saleform.view.widgets.autoText.InstantAutoComplete;
import com.melterio.saleform.view.widgets.dialog.BaseInfoDialog;
import com.melterio.saleform.view.widgets.dialog.CommonDialog;
import com.melterio.saleform.view.widgets.dialog.OtherChargeDialog;
import com.melterio.saleform.view.widgets.hrecyclerview.SaleRecyclerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SaleCreateActivity extends BaseActivity implements ISaleFormView, ICollectView {

    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.et_customer)
    InstantAutoComplete mEtCustomer;
    @BindView(R.id.et_store)
    InstantAutoComplete mEtStore;
    @BindView(R.id.et_car_number)
    InstantAutoComplete mEtCarNo;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;
    @BindView(R.id.iv_check)
    ImageView mIvCheck;
    @BindView(R.id.iv_check_2)
    ImageView mIvCheck2;
    @BindView(R.id.tv_total)
    TextView mTvTotal;
    @BindView(R.id.tv_total2)
    TextView mTvTotal2;
    @BindView(R.id.ll_detail)
    LinearLayout mLlDetail;
    @BindView(R.id.recyclerView)
    SaleRecyclerView mRecyclerView;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.btn_bottom)
    LinearLayout mLlBottom;
    /**
     * Company info printed on the form. In edit mode it is copied from the sale, and the
     * BaseInfoDialog can replace it. setSaleBean always copies it into mSaleBean, but saveTask
     * sends it to the server only when its id is above 0.
     */
    private BaseInfoBean mBaseInfoBean;
    /**
     * Null in new mode until the first save, when setSaleBean creates it. Several branches use its
     * null check to tell edit mode from new mode.
     */
    private SaleBean mSaleBean;
    /**
     * Footer money values for the list. It is set only in edit mode, so in new mode setData
     * receives null.
     */
    private SaleCreateFooterBean footerBean;
    private SaleFormPresenter mPresenter;
    private CollectPresenter mCollectPresenter;
    /**
     * Row totals kept as strings: count, weight and money. getListTotal rebuilds them, and event
     * 65 replaces the object with the list's own figures.
     */
    private ListTotalBean mListTotal;
    /**
     * Unsaved-edits flag. onDetailChanged sets it, a successful save clears it, and onBackPressed
     * reads it to decide whether to ask before leaving.
     */
    private boolean isChanged = false;
    private boolean isNewCreate;
    /**
     * Header values: date, client, warehouse, car number and unit. The text watchers and the date
     * picker write into it, and saveTask and setSaleBean read from it.
     */
    private FirstCreateBean mCreateBean;
    /**
     * Scale for money sums in getListTotal.
     */
    public static final int DECIMAL_POINT = 2;
    /**
     * Scale for weight sums in getListTotal.
     */
    public static final int DECIMAL_POINT_3 = 3;

    /**
     * Paid money, discount, other charges and grand total as decimal strings. getTotal replaces
     * any empty one with "0" before doing arithmetic.
     */
    private String mOrderMoney;
    private String mDiscountMoney;
    private String mOtherMoney;
    private String mTotalMoney;
    private String mRemark;
    /**
     * Comma-joined names of the non-blank rows, rebuilt by getRealData. If no row has content, it
     * keeps its previous value.
     */
    private String mProductNames;
    /**
     * Set once the user picks a date, so saving no longer offers to move the date to today.
     */
    private boolean isChangeDate;

    private List<SaleAddBean> mList = new ArrayList<>();
    private List<OtherChargeBean> otherMoneyBeanList = new ArrayList<>();
    /**
     * Single-form and all-forms rounding flags. onClick keeps them exclusive, so at most one is
     * true after a click.
     */
    private boolean isRound = false;
    private boolean isRoundAll = false;
    /**
     * List position of the form on the page that opened this screen. It defaults to -1 and is
     * passed back in the events posted after saving or deleting.
     */
    private int mPosition;
    /**
     * Name of the page that opened this screen. The value "formCollect" sends different events
     * after a save or a back press.
     */
    private String mFormPage;
    /**
     * History values for the three dropdowns. getHistorySuccess fills them by type 0, 1 and 2.
     */
    private List<String> customerNames;
    private List<String> storeNames;
    private List<String> carNumbers;
    /**
     * Set only when saving from the image button, so that addInfoSuccess opens the share screen.
     * It is cleared on success and on failure.
     */
    private boolean isGenImage;
    /**
     * Multi-unit mode for the form's unit, worked out only for new forms.
     */
    private boolean isHintCountAndWeight;
    /**
     * The inverse of the sale's show_single_weight: 1 means the single-weight column is hidden.
     */
    private int isHintWeight = 0;
    /**
     * 0/1 switches for the auxiliary-unit and specs columns, toggled by events 86 and 88 and sent
     * with every save.
     */
    private int isShowMutUnit = 0;
    private int isShowSpecs = 0;

    /**
     * Decides the mode from the intent and sets up the title bar, the header bean and the rounding
     * state. initData relies on mSaleBean and mCreateBean being ready from here.
     */
    @Override
    public void initView() {
        //导航栏
        mTitleBar.setLeftListener(view -> onBackPressed());
        // Hides the bottom bar while the reported keyboard height is above 100, so the bar does
        // not sit over the input. onDestroy unregisters this listener.
        KeyboardHeightUtils.registerKeyboardHeightListener(this, height -> {
            Log.d("xxxxx", "h = " + height);
            if (height > 100) {
                mLlBottom.setVisibility(View.GONE);
            } else {
                mLlBottom.setVisibility(View.VISIBLE);
            }
        });

        // Edit or detail mode. "position" defaults to -1 when it is missing.
        if (getIntent().hasExtra("mSaleBean")) {//编辑或详情
            mFormPage = getIntent().getStringExtra("mFormPage");
            mPosition = getIntent().getIntExtra("position", -1);
            mSaleBean = (SaleBean) getIntent().getSerializableExtra("mSaleBean");
            // The JSON round trip copies each field that SaleBean and BaseInfoBean share by name.
            // That would also copy the sale's own id, so the next line overwrites it with
            // company_id.
            mBaseInfoBean = JSON.parseObject(JSON.toJSONString(mSaleBean), BaseInfoBean.class);
            mBaseInfoBean.setId(mSaleBean.getCompany_id());
            mTitleBar.setRightResource(R.mipmap.ic_drop_more_1);
            mTitleBar.getRightIv().setOnClickListener(view -> showMenu());
            mTitleBar.getTitleTv().setText("销售单详情");
            //如果已收藏，标题前面显示一张小图
            if (mSaleBean.getIs_collect() == 1) {
                mTitleBar.getTitleTv().setCompoundDrawablePadding(5);
                Drawable drawable = getDrawable(R.mipmap.ic_pop_add);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTitleBar.getTitleTv().setCompoundDrawables(drawable, null, null, null);
            }
            // Rebuilds the header bean from the sale, so header editing and saving work the same
            // way in both modes.
            mCreateBean = new FirstCreateBean();
            mCreateBean.setOrder_date(mSaleBean.getOrder_date());
            mCreateBean.setUnit(mSaleBean.getUnit());
            mCreateBean.setWarehouse(mSaleBean.getWarehouse());
            mCreateBean.setClient(mSaleBean.getClient());
            mCreateBean.setCar_no(mSaleBean.getCar_no());
            mLlDetail.setVisibility(View.VISIBLE);
            mTvSave.setText("保存修改");
            //有修改后才可以点击
            mTvSave.setEnabled(false);
            // The save button stays disabled and grey until onDetailChanged first runs.
            mTvSave.setBackgroundResource(R.drawable.bg_common_rounded_cad8fa_50);
            isRound = mSaleBean.getIs_round() == 1;
            isRoundAll = mSaleBean.getIs_all_round() == 1;
            isHintWeight = mSaleBean.getShow_single_weight() == 1 ? 0 : 1;
        } else {//新建
            // New mode needs the "info" extra. The title reads the client straight from it.
            isNewCreate = true;
            mCreateBean = (FirstCreateBean) getIntent().getSerializableExtra("info");
            mTitleBar.setTitle("客户名称:" + mCreateBean.getClient());
            mLlDetail.setVisibility(View.GONE);
            //新建的时候默认值
            isRound = SpUtils.getInt("last_is_round", 0) == 1;
        }

        // Sets both checkbox icons from the flags. In new mode isRoundAll is still false here, and
        // isRound comes from the last saved preference.
        mIvCheck.setImageResource(isRound ? R.mipmap.ic_checked_2 : R.mipmap.ic_uncheck_2);
        mIvCheck2.setImageResource(isRoundAll ? R.mipmap.ic_checked_2 : R.mipmap.ic_uncheck_2);
    }

    /**
     * Called only in edit mode, and only after initData has filled the three fields. The initial
     * setText calls therefore do not mark the form as changed.
     */
    private void initListener() {
        // Each watcher copies its field into mCreateBean and marks the form as changed.
        mEtCustomer.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                mCreateBean.setClient(editable.toString());
                onDetailChanged();
            }
        });
        mEtStore.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                mCreateBean.setWarehouse(editable.toString());
                onDetailChanged();
            }
        });
        mEtCarNo.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                mCreateBean.setCar_no(editable.toString());
                onDetailChanged();
            }
        });
    }

    /**
     * Loads the rows, the dropdown history and the column switches for the current mode, then
     * hands everything to the recycler view.
     */
    @Override
    public void initData() {
        mListTotal = new ListTotalBean();

        if (mSaleBean != null) {
            // Uses the sale's own row list. In edit mode the list is not padded with blank rows.
            mList = mSaleBean.getList();
            mTvDate.setText(mCreateBean.getOrder_date());
            mEtCustomer.setText(mCreateBean.getClient());
            mEtStore.setText(mCreateBean.getWarehouse());
            mEtCarNo.setText(mCreateBean.getCar_no());
            mTvUnit.setText(mCreateBean.getUnit());
            // Registered after the setText calls above on purpose; see initListener.
            initListener();

            //总金额 按是否四舍五入显示
            mTvTotal.setText(TextUtils.isEmpty(mSaleBean.getTotal_money()) ? "0" : isRound ? NumberUtil.getRoundNum(mSaleBean.getTotal_money()) : mSaleBean.getTotal_money());
            // The same amount written out in Chinese capital numerals.
            mTvTotal2.setText(ConvertUpMoney.toChinese(isRound ? NumberUtil.getRoundNum(mSaleBean.getTotal_money()) : mSaleBean.getTotal_money()));

            footerBean = new SaleCreateFooterBean();
            // The footer's order_money slot holds the paid money.
            footerBean.order_money = mSaleBean.getPaid_money();
            footerBean.discount_money = mSaleBean.getDiscount_money();
            footerBean.other_money = mSaleBean.getOther_money();
            footerBean.remark = mSaleBean.getRemark();

            mOrderMoney = mSaleBean.getPaid_money();
            mDiscountMoney = mSaleBean.getDiscount_money();
            mOtherMoney = mSaleBean.getOther_money();
            mTotalMoney = mSaleBean.getTotal_money();
            mRemark = mSaleBean.getRemark();
            // Replaces the empty default with the sale's stored list of other charges, which the
            // other-charge dialog then edits.
            otherMoneyBeanList = mSaleBean.getOther_money_list();
            //下拉框
            mEtCustomer.setThreshold(0);
            mEtCustomer.setOnTouchListener((view, motionEvent) -> {
                showHotKeywords(mEtCustomer, 0);
                return false;
            });
            mEtStore.setThreshold(0);
            mEtStore.setOnTouchListener((view, motionEvent) -> {
                showHotKeywords(mEtStore, 1);
                return false;
            });
            mEtCarNo.setThreshold(0);
            mEtCarNo.setOnTouchListener((view, motionEvent) -> {
                showHotKeywords(mEtCarNo, 2);
                return false;
            });
            // Empty lists stand in until history arrives, so showHotKeywords never gets a null
            // list.
            customerNames = new ArrayList<>();
            storeNames = new ArrayList<>();
            carNumbers = new ArrayList<>();
            // One history request per dropdown. The type numbers match those used in
            // getHistorySuccess and showHotKeywords.
            mPresenter.historyOrder(0);
            mPresenter.historyOrder(1);
            mPresenter.historyOrder(2);

            isShowMutUnit = mSaleBean.getIs_multiple_unit();
            isShowSpecs = mSaleBean.getIs_specs();//是否显示了产品规格

            // Static call that starts loading the auxiliary unit list.
            UnitPresenter.getMutList();//获取辅单位列表
        } else {
            mList = new ArrayList<>();
            // Multi-unit mode depends on the unit chosen in the previous step.
            isHintCountAndWeight = ConfigStorage.getInstance().isMutUnitMode(mCreateBean.getUnit());

            //接收上一步传递过来的商品信息
            if (getIntent().hasExtra("defaultGoods")) {
                // Rows passed from the previous step as a JSON array. In multi-unit mode each row
                // keeps its own unit and specs; otherwise every row takes the form's unit. Prices
                // are copied only when "showPrice" is true.
                List<QuickInputBean> goodsList = JSON.parseArray(getIntent().getStringExtra("defaultGoods"), QuickInputBean.class);
                boolean showPrice = getIntent().getBooleanExtra("showPrice", false);
                for (QuickInputBean quickInputBean : goodsList) {
                    SaleAddBean bean = new SaleAddBean();
                    bean.name = quickInputBean.getName();
                    if (isHintCountAndWeight) {
                        bean.unit = quickInputBean.getUnit();
                        bean.specs = quickInputBean.getSpecs();
                    } else {
                        bean.unit = mCreateBean.getUnit();
                    }
                    if (showPrice) {
                        bean.single_price = quickInputBean.getSingle_price();
                    }
                    mList.add(bean);
                }
            }
            // With no passed-in goods, the form starts with three blank rows in the form's unit.
            if (mList.isEmpty()) {
                for (int i = 0; i < 3; i++) {
                    mList.add(new SaleAddBean(mCreateBean.getUnit()));
                }
            }
            // Restores the auxiliary-unit column state stored under "last_is_multiple_unit", but
            // only in multi-unit mode.
            if (isHintCountAndWeight) {//记住上一次操作选择的辅单位模式
                isShowMutUnit = SpUtils.getInt("last_is_multiple_unit", 0);
            }
        }

        // Totals are computed from rows only for an existing sale. For a new form the mListTotal
        // fields stay null until event 65 or removeLast fills them, and getTotal treats an empty
        // money total as "0".
        if (mSaleBean != null) {
            getListTotal(mSaleBean.getList());
        }
        // The column flags are passed as booleans: hide-weight when isHintWeight is 1, and
        // all-round from isRoundAll.
        mRecyclerView.setData(mList, footerBean, mCreateBean.getUnit(), mListTotal, isHintWeight == 1, isRoundAll);
        mRecyclerView.setShowMutUnit(isShowMutUnit == 1);
        mRecyclerView.setShowSpecs(isShowSpecs == 1);

        // History of other-charge items is requested in both modes.
        mPresenter.historyOtherMoney();
    }

    /**
     * Handles the two rounding checkboxes, the date picker, the image button, the formula notice
     * and the save button.
     */
    @OnClick({R.id.iv_check, R.id.iv_check_2, R.id.tv_date, R.id.tv_gen, R.id.tv_notice, R.id.tv_save})
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles single-form rounding. If all-form rounding was on, it is switched off and
            // the list is told. Only when it was off does this branch call getTotal directly.
            case R.id.iv_check://单张四舍五入
                isRound = !isRound;
                mIvCheck.setImageResource(isRound ? R.mipmap.ic_checked_2 : R.mipmap.ic_uncheck_2);
                if (isRoundAll) {
                    isRoundAll = false;
                    mIvCheck2.setImageResource(R.mipmap.ic_uncheck_2);
                    mRecyclerView.isAllRound(isRoundAll);
                } else {
                    getTotal();
                }
                break;
            // Toggles all-form rounding, clears single-form rounding if it was set, and always
            // passes the new state to the list.
            case R.id.iv_check_2://所有四舍五入
                isRoundAll = !isRoundAll;
                mIvCheck2.setImageResource(isRoundAll ? R.mipmap.ic_checked_2 : R.mipmap.ic_uncheck_2);
                if (isRound) {
                    isRound = false;
                    mIvCheck.setImageResource(R.mipmap.ic_uncheck_2);
                }
                mRecyclerView.isAllRound(isRoundAll);
                break;
            // Opens the calendar on the current order date.
            case R.id.tv_date://日历弹框
                SelectDateUtil.showCalendarDialog(this, new CalendarDialog.OnSelectedListener() {
                    @Override
                    public void onSelect(String time, Dialog dialog) {
                        // When checkStartAndEndDate(today, chosen) is true, the pick is rejected
                        // with the "no later than now" toast and the dialog stays open.
                        if (MyDateUtils.checkStartAndEndDate(MyDateUtils.getCurrentDateStr(), time)) {
                            ToastUtils.showCenterToast("开单日期不能选择超过当前时间!");
                            return;
                        }
                        // Marks the date as chosen by hand, so the save prompt about today's date
                        // is skipped.
                        isChangeDate = true;
                        mCreateBean.setOrder_date(time);
                        mTvDate.setText(time);
                        onDetailChanged();
                        dialog.dismiss();
                    }
                }, mCreateBean.getOrder_date());
                break;
            case R.id.tv_gen://生成图片
                // Needs at least one row with content. The dialog then lets the user edit the
                // company info, and the save that follows opens the share screen through
                // isGenImage.
                if (getRealData().isEmpty()) {
                    ToastUtils.showCenterToast("请您录入内容");
                    return;
                }
                new BaseInfoDialog.Builder(this)
                        .setInfo(mBaseInfoBean)
                        .setCallBack((dialog, info) -> {
                            dialog.dismiss();
                            mBaseInfoBean = info;
                            isGenImage = true;
                            saveTask();
                        })
                        .show();
                break;
            // Notice of the formula: grand total = goods total + charges − paid − discount, where
            // goods amount = total quantity × unit price.
            case R.id.tv_notice://说明弹框
                new CommonDialog.Builder(this)
                        .setDesc("账单总金额=商品总金额+费用金额-已付定金-优惠金额，商品金额=总数量*单价")
                        .setSingleBtn(true)
                        .setButton("", "知道了")
                        .setOnClickListener((dialog, confirm) -> {
                            if (!confirm) {
                                finish();
                            }
                            dialog.dismiss();
                        })
                        .show();
                break;
            // In edit mode, when the date was never picked and differs from today's string, the
            // user is asked whether to switch to today. Either answer still saves. The check is a
            // plain string comparison, so both dates must use the same format.
            case R.id.tv_save:
                //修改销售单时 未改过日期且日期不是今天 提示是否修改日期为今天
                if (mSaleBean != null && !isChangeDate && !MyDateUtils.getCurrentDateStr().equals(mCreateBean.getOrder_date())) {
                    new CommonDialog.Builder(this)
                            .setTitle("提示")
                            .setDesc("是否将开单日期改为今天?\n" + MyDateUtils.getCurrentDateStr())
                            .setButton("不修改日期", "确定")
                            .setOnClickListener((dialog, confirm) -> {
                                // Only the confirm button changes the date, and it changes it
                                // before saveTask reads mCreateBean.
                                if (confirm) {
                                    mCreateBean.setOrder_date(MyDateUtils.getCurrentDateStr());
                                }
                                saveTask();
                                dialog.dismiss();
                            })
                            .show();
                } else {
                    saveTask();
                }
                break;
        }
    }

    /**
     * Returns the rows that hold content and rebuilds mProductNames. It is called before every
     * save and before the image check.
     */
    private List<SaleAddBean> getRealData() {
        List<SaleAddBean> realList = new ArrayList<>();
        List<SaleAddBean> temp = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        //跳过完全没有录入的行
        temp.addAll(mRecyclerView.getData());
        // Only the list is copied, so the beans are still the recycler's own objects, and the
        // null-to-"" changes below alter the rows on screen too.
        for (SaleAddBean bean0 : temp) {
            // A row counts as blank when all six of these fields are empty. avg_weight is not
            // checked.
            if (TextUtils.isEmpty(bean0.name) && TextUtils.isEmpty(bean0.count) &&
                    TextUtils.isEmpty(bean0.single_price) && TextUtils.isEmpty(bean0.single_weight) &&
                    TextUtils.isEmpty(bean0.total_count) && TextUtils.isEmpty(bean0.total_price)) {
                continue;
            }
            // Null fields become "", so the JSON sent for each row carries every key.
            if (TextUtils.isEmpty(bean0.total_price)) {
                bean0.total_price = "";
            }
            if (TextUtils.isEmpty(bean0.total_count)) {
                bean0.total_count = "";
            }
            if (TextUtils.isEmpty(bean0.single_weight)) {
                bean0.single_weight = "";
            }
            if (TextUtils.isEmpty(bean0.single_price)) {
                bean0.single_price = "";
            }
            if (TextUtils.isEmpty(bean0.count)) {
                bean0.count = "";
            }
            if (TextUtils.isEmpty(bean0.name)) {
                bean0.name = "";
            }
            if (TextUtils.isEmpty(bean0.avg_weight)) {
                bean0.avg_weight = "";
            }
            // Example: rows named "A" and "B" plus one blank row give the list [A, B] and the
            // product names "A,B" once the trailing comma is cut off.
            realList.add(bean0);
            sb.append(bean0.name).append(",");
        }
        if (sb.length() > 0) {
            mProductNames = sb.substring(0, sb.length() - 1);
        }
        return realList;
    }

    /**
     * 更新 SaleBean
     */
    private void setSaleBean(List<SaleAddBean> realList) {
        // Creates the sale bean on the first save of a new form. saveTask then reads its id, which
        // has to exist.
        if (mSaleBean == null) {
            mSaleBean = new SaleBean();
        }
        // Copies the header, rows, money strings and flags into mSaleBean, so the share screen and
        // the result events carry the saved state.
        mSaleBean.setOrder_date(mCreateBean.getOrder_date());
        mSaleBean.setClient(mCreateBean.getClient());
        mSaleBean.setWarehouse(mCreateBean.getWarehouse());
        mSaleBean.setCar_no(mCreateBean.getCar_no());
        mSaleBean.setUnit(mCreateBean.getUnit());
        mSaleBean.setList(realList);
        mSaleBean.setRemark(mRemark);
        mSaleBean.setOther_money_list(otherMoneyBeanList);
        mSaleBean.setPaid_money(mOrderMoney);
        mSaleBean.setDiscount_money(mDiscountMoney);
        mSaleBean.setOther_money(mOtherMoney);
        // Takes the total from the displayed text, so whatever rounding getTotal applied is kept.
        mSaleBean.setTotal_money(mTvTotal.getText().toString());
        mSaleBean.setIs_round(isRound ? 1 : 0);
        mSaleBean.setIs_all_round(isRoundAll ? 1 : 0);
        // Stored as the inverse of isHintWeight, which matches how initView reads it back.
        mSaleBean.setShow_single_weight(isHintWeight == 0 ? 1 : 0);

        // The row count goes into count, the money into listMoney, and the total weight into
        // total_count.
        mSaleBean.setCount(mListTotal.listTotalCount);
        mSaleBean.setListMoney(mListTotal.listTotalMoney);
        mSaleBean.setTotal_count(mListTotal.listTotalWeight);
        mSaleBean.setProduct_name(mProductNames);
        // A missing company info is replaced by an empty bean, so the getters below never run on
        // null.
        if (mBaseInfoBean == null) {
            //没有配置信息时 使用空的配置信息
            mBaseInfoBean = new BaseInfoBean();
        }
        mSaleBean.setCompany_name(mBaseInfoBean.getCompany_name());
        mSaleBean.setCompany_address(mBaseInfoBean.getCompany_address());
        mSaleBean.setBooth_number(mBaseInfoBean.getBooth_number());
        mSaleBean.setContact_name(mBaseInfoBean.getContact_name());
        mSaleBean.setContact_mobile(mBaseInfoBean.getContact_mobile());
        mSaleBean.setContact_wechat(mBaseInfoBean.getContact_wechat());
        mSaleBean.setBank(mBaseInfoBean.getBank());
        mSaleBean.setBank_name(mBaseInfoBean.getBank_name());
        mSaleBean.setBank_number(mBaseInfoBean.getBank_number());
        mSaleBean.setBusiness_scope(mBaseInfoBean.getBusiness_scope());
        mSaleBean.setLogo(mBaseInfoBean.getLogo());
        mSaleBean.setCompany_id(mBaseInfoBean.getId());
        mSaleBean.setCompany_watermark(mBaseInfoBean.getWatermark());
    }

    /**
     * Saves the form. It stops with a toast if no row has content; otherwise it builds the request
     * map and passes it to the presenter.
     */
    private void saveTask() {
        // Must run first: it fills in the row fields and mProductNames that the map and
        // setSaleBean use.
        List<SaleAddBean> realList = getRealData();
        if (realList.isEmpty()) {
            ToastUtils.showCenterToast("请您录入内容");
            return;
        }

        // Optional text fields are added only when non-empty, while order_date, unit, list,
        // other_money_list and total_money are always sent. Once getTotal has run, the money
        // strings hold at least "0" and so are always included.
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        map.put("order_date", mCreateBean.getOrder_date());
        if (!TextUtils.isEmpty(mCreateBean.getClient())) {
            map.put("client", mCreateBean.getClient());
        }
        if (!TextUtils.isEmpty(mCreateBean.getWarehouse())) {
            map.put("warehouse", mCreateBean.getWarehouse());
        }
        if (!TextUtils.isEmpty(mCreateBean.getCar_no())) {
            map.put("car_no", mCreateBean.getCar_no());
        }
        map.put("unit", mCreateBean.getUnit());
        // The rows and the other-charge items are sent as JSON strings.
        map.put("list", JSON.toJSONString(realList));
        if (!TextUtils.isEmpty(mRemark)) {
            map.put("remark", mRemark);
        }
        map.put("other_money_list", JSON.toJSONString(otherMoneyBeanList));//其他费用的小类
        if (!TextUtils.isEmpty(mOrderMoney)) {
            map.put("paid_money", mOrderMoney);
        }
        if (!TextUtils.isEmpty(mDiscountMoney)) {
            map.put("discount_money", mDiscountMoney);
        }
        if (!TextUtils.isEmpty(mOtherMoney)) {
            map.put("other_money", mOtherMoney);
        }
        // The total sent is the displayed text, including any rounding.
        map.put("total_money", mTvTotal.getText().toString());
        // The server's total_count key receives the total weight, and its count key receives the
        // row count.
        if (!TextUtils.isEmpty(mListTotal.listTotalWeight)) {
            map.put("total_count", mListTotal.listTotalWeight);
        }
        if (!TextUtils.isEmpty(mListTotal.listTotalCount)) {
            map.put("count", mListTotal.listTotalCount);
        }
        map.put("is_round", isRound ? 1 : 0);
        map.put("is_all_round", isRoundAll ? 1 : 0);
        map.put("show_single_weight", isHintWeight == 0 ? 1 : 0);

        // Runs before the company block and the id line below: it creates mSaleBean and, if
        // needed, mBaseInfoBean, which those lines read.
        setSaleBean(realList);
        // Company fields are sent only for company info that has a positive id. An empty bean made
        // in setSaleBean is never sent.
        if (mBaseInfoBean != null && mBaseInfoBean.getId() > 0) {
            if (!TextUtils.isEmpty(mBaseInfoBean.getCompany_name())) {
                map.put("company_name", mBaseInfoBean.getCompany_name());
            }
            if (!TextUtils.isEmpty(mBaseInfoBean.getCompany_address())) {
                map.put("company_address", mBaseInfoBean.getCompany_address());
            }
            if (!TextUtils.isEmpty(mBaseInfoBean.getBooth_number())) {
                map.put("booth_number", mBaseInfoBean.getBooth_number());
            }
            if (!TextUtils.isEmpty(mBaseInfoBean.getContact_name())) {
                map.put("contact_name", mBaseInfoBean.getContact_name());
            }
            if (!TextUtils.isEmpty(mBaseInfoBean.getContact_mobile())) {
                map.put("contact_mobile", mBaseInfoBean.getContact_mobile());
            }
            if (!TextUtils.isEmpty(mBaseInfoBean.getContact_wechat())) {
                map.put("contact_wechat", mBaseInfoBean.getContact_wechat());
            }
            if (!TextUtils.isEmpty(mBaseInfoBean.getBank())) {
                map.put("bank", mBaseInfoBean.getBank());
            }
            if (!TextUtils.isEmpty(mBaseInfoBean.getBank_number())) {
                map.put("bank_number", mBaseInfoBean.getBank_number());
            }
            if (!TextUtils.isEmpty(mBaseInfoBean.getBank_name())) {
                map.put("bank_name", mBaseInfoBean.getBank_name());
            }
            if (!TextUtils.isEmpty(mBaseInfoBean.getBusiness_scope())) {
                map.put("business_scope", mBaseInfoBean.getBusiness_scope());
            }
            if (!TextUtils.isEmpty(mBaseInfoBean.getLogo())) {
                map.put("logo", mBaseInfoBean.getLogo());
            }
            if (!TextUtils.isEmpty(mBaseInfoBean.getWatermark())) {
                map.put("company_watermark", mBaseInfoBean.getWatermark());
            }
            map.put("company_id", mBaseInfoBean.getId());
        }
        // A new form sends the id from a fresh SaleBean until addInfoSuccess stores the server's
        // id. Later saves send that stored id.
        map.put("id", mSaleBean.getId());
        map.put("is_multiple_unit", isShowMutUnit);
        map.put("is_specs", isShowSpecs);
        mSaleBean.setIs_multiple_unit(isShowMutUnit);
        mSaleBean.setIs_specs(isShowSpecs);
        mPresenter.saveSaleForm(map);
    }


    /**
     * Both presenters report back to this activity, through ISaleFormView and ICollectView.
     */
    @Override
    protected void initPresenter() {
        mPresenter = new SaleFormPresenter(this);
        mCollectPresenter = new CollectPresenter(this);
    }

    /**
     * Receives the numbered events from the row list and its footer. The framework's own handling
     * runs first.
     */
    @Subscribe
    @Override
    public void onMessage(MessageEvent event) {
        super.onMessage(event);
        switch (event.getType()) {
            // Removes the last row, but refuses when mList holds only one row.
            case 17://删除最后一行
                if (mList.size() == 1) {
                    ToastUtils.showCenterToast("至少需要一行数据");
                    return;
                }
                //最后一项
                SaleAddBean last = mRecyclerView.getData().get(mRecyclerView.getData().size() - 1);
                // A blank last row, judged by the same six fields as getRealData, is removed right
                // away. Otherwise the user must confirm.
                if (TextUtils.isEmpty(last.total_price) && TextUtils.isEmpty(last.total_count) && TextUtils.isEmpty(last.single_price) &&
                        TextUtils.isEmpty(last.single_weight) && TextUtils.isEmpty(last.count) && TextUtils.isEmpty(last.name)) {
                    removeLast();
                } else {
                    new CommonDialog.Builder(this)
                            .setTitle("提示")
                            .setDesc("该行已有录入信息，是否确定删除最后一行?")
                            .setButton("取消", "确定")
                            .setOnClickListener((dialog, confirm) -> {
                                if (confirm) {
                                    removeLast();
                                }
                                dialog.dismiss();
                            }).show();
                }
                break;
            // Appends a blank row in the form's unit.
            case 18://末尾添加
                mRecyclerView.addData(new SaleAddBean(mCreateBean.getUnit()));
                onDetailChanged();
                break;
            // The list sends its own totals as JSON; the grand total is recomputed from them.
            case 65://更新列表合计
                String json = event.getMsg();
                mListTotal = JSON.parseObject(json, ListTotalBean.class);
                getTotal();
                break;
            // The message text is the new paid amount.
            case 19://重新计算总金额，listFooter中实收金额改变
                mOrderMoney = event.getMsg();
                getTotal();
                break;
            // Toggles the specs column. The tip dialog appears only once, tracked by the
            // "first_click_specs" flag in StoreUtils.
            case 88://切换规格列显示
                isShowSpecs = isShowSpecs == 0 ? 1 : 0;
                mRecyclerView.setShowSpecs(isShowSpecs == 1);
                if (!(Boolean) StoreUtils.get("first_click_specs", false)) {//首次点击弹框提示
                    StoreUtils.put("first_click_specs", true);
                    new CommonDialog.Builder(this)
                            .setButton("", "确定")
                            .setSingleBtn(true)
                            .setTitle("提示")
                            .setDesc("您可以在规格列输入产品型号规格，如20包/箱")
                            .setOnClickListener(new CommonDialog.OnClickListener() {
                                @Override
                                public void onConfirm(Dialog dialog, boolean confirm) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                break;
            // The message text is the new discount amount.
            case 89://优惠金额
                mDiscountMoney = event.getMsg();
                getTotal();
                break;
            // The remark changes no money value, so only the changed flag is set.
            case 20://改变 备注
                mRemark = event.getMsg();
                onDetailChanged();
                break;
            // The dialog starts from the current charge items. Its callback replaces the list and
            // the total string, shows the total in the list footer and recomputes the grand total.
            case 21://弹框 其他费用
                new OtherChargeDialog.Builder(this)
                        .setData(otherMoneyBeanList)
                        .setCallBack(((dialog, beans, total) -> {
                            otherMoneyBeanList = beans;
                            mOtherMoney = total;
                            dialog.dismiss();
                            mRecyclerView.setOther(mOtherMoney);
                            getTotal();
                        }))
                        .show();
                break;
            // Resets the single weights in the list and marks the form as changed.
            case 23://重置单重
                mRecyclerView.reSetWeight();
                onDetailChanged();
                break;
            // Event 68 closes this screen.
            case 68:
                finish();
                break;
            // Event 369 only marks the form as changed.
            case 369://标记已修改
                onDetailChanged();
                break;
            // Toggles the single-weight column. In edit mode the sale bean's show_single_weight is
            // kept in step as the inverse. This toggle does not mark the form as changed.
            case 83://是否显示单重
                isHintWeight = isHintWeight == 0 ? 1 : 0;
                if (mSaleBean != null) {
                    mSaleBean.setShow_single_weight(isHintWeight == 1 ? 0 : 1);
                }
                mRecyclerView.setHintWeight(isHintWeight == 1);
                break;
            case 84://列表移到最左侧
                mRecyclerView.moveToLeft();
                break;
            // Toggles the auxiliary-unit column. The new state is sent with the next save.
            case 86://切换辅单位模式
                isShowMutUnit = isShowMutUnit == 0 ? 1 : 0;
                mRecyclerView.setShowMutUnit(isShowMutUnit == 1);
                break;
        }
    }

    /**
     * Drops the last row, recomputes the row totals from the rows left and passes them to the
     * list.
     */
    private void removeLast() {
        // Focus is cleared before the row is removed, so no input field keeps focus while its row
        // disappears.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
        List<SaleAddBean> tempList = mRecyclerView.getData();
        // Removes the row from the list the recycler view returns, so the view's data shrinks too.
        tempList.remove(tempList.size() - 1);
        getListTotal(tempList);
        mRecyclerView.notifyRemoveLast(mListTotal);
        // With fewer than five rows left, the list scrolls back to the top.
        if (tempList.size() < 5) {
            mRecyclerView.scrollToTop();
        }
        onDetailChanged();
    }

    /**
     * Asks for confirmation when there are unsaved changes, posts the result events, then closes.
     */
    @Override
    public void onBackPressed() {
        if (isChanged) {
            new CommonDialog.Builder(this)
                    .setTitle("提示")
                    .setDesc("您未保存当前录入数据，是否确定返回？")
                    .setButton("取消", "确定")
                    .setOnClickListener((dialog, confirm) -> {
                        if (confirm) {
                            // A new form that has already been saved once (id > 0) posts the same
                            // two events as a successful save, 24 with the id and then 66.
                            if (isNewCreate) {
                                if (mSaleBean != null && mSaleBean.getId() > 0) {
                                    EventBus.getDefault().post(new MessageEvent(24, mSaleBean.getId()));
                                    EventBus.getDefault().post(new MessageEvent(66, 0));
                                }
                            } else {
                                // In edit mode, forms opened from the collection page post event
                                // 37 with the sale as JSON; other pages get event 36 with the page
                                // and position.
                                if ("formCollect".equals(mFormPage)) {
                                    EventBus.getDefault().post(new MessageEvent(37, JSON.toJSONString(mSaleBean), mPosition));
                                } else {
                                    EventBus.getDefault().post(new MessageEvent(36, mFormPage, mPosition));
                                }
                            }
                            finish();
                        }
                        dialog.dismiss();
                    }).show();
        } else {
            // With nothing changed, only an already-saved new form posts events before closing.
            if (isNewCreate) {
                if (mSaleBean != null && mSaleBean.getId() > 0) {
                    EventBus.getDefault().post(new MessageEvent(24, mSaleBean.getId()));
                    EventBus.getDefault().post(new MessageEvent(66, 0));
                }
            }
            finish();
        }
    }

    /**
     * List results are not used on this screen.
     */
    @Override
    public void getListSuccess(List<SaleBean> list) {
        //不处理
    }

    @Override
    public void getListFail(String msg) {
        //不处理
    }

    /**
     * Runs after a successful save. It stores the new id, posts the refresh events and then opens
     * the share screen or the home screen.
     */
    @Override
    public void addInfoSuccess(String id) {
        // Everything is saved, so leaving no longer asks.
        isChanged = false;//此时已保存
        try {
            // The id is taken only on a new form's first save. If the id is not a number, the
            // exception is caught and the id stays 0.
            if (mSaleBean.getId() == 0) {//说明真的是新建的表单 id为0  而且是第一次保存
                mSaleBean.setId(Integer.parseInt(id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Event 67 is posted after every successful save.
        EventBus.getDefault().post(new MessageEvent(67));
        if (isGenImage) {//生成图片的情况
            // Only this save opens the share screen; a later plain save takes the normal path.
            isGenImage = false;
            // The share screen receives the saved bean and the caller's context. In edit mode this
            // screen also posts event 513 and closes; a new form stays open underneath.
            Intent intent = new Intent(this, SaleShareActivity.class);
            intent.putExtra("mSaleBean", mSaleBean);
            intent.putExtra("mFormPage", mFormPage);
            intent.putExtra("position", mPosition);
            intent.putExtra("isNewCreate", isNewCreate);
            startActivity(intent);
            if (!isNewCreate) {
                EventBus.getDefault().post(new MessageEvent(513, JSON.toJSONString(mSaleBean), mPosition));
                finish();
            }
            return;
        }
        ToastUtils.showCenterToast("保存成功");
        // Forms opened from the collection page report back with event 37 and close, skipping the
        // home screen.
        if ("formCollect".equals(mFormPage)) {//从收藏界面进入
            EventBus.getDefault().post(new MessageEvent(37, JSON.toJSONString(mSaleBean), mPosition));
            finish();
            return;
        }
        // New forms post 24 with the id, then 66. Edits post 32 with the sale as JSON and its
        // position.
        if (isNewCreate) {//新建
            EventBus.getDefault().post(new MessageEvent(24, mSaleBean.getId()));
            EventBus.getDefault().post(new MessageEvent(66, 0));
        } else {//修改
            EventBus.getDefault().post(new MessageEvent(32, JSON.toJSONString(mSaleBean), mPosition));
        }
        // Opens HomeActivity. This path does not call finish.
        startActivity(new Intent(this, HomeActivity.class));
    }

    /**
     * A failed save shows the server message.
     */
    @Override
    public void addInfoFail(String msg) {
        ToastUtils.showCenterToast(msg);
        // Cleared so that a later plain save does not open the share screen.
        isGenImage = false;
    }

    /**
     * After a delete, posts event 67, then event 35 with the page and position, and closes.
     */
    @Override
    public void delInfoSuccess() {
        ToastUtils.showCenterToast("删除成功");
        EventBus.getDefault().post(new MessageEvent(67));
        EventBus.getDefault().post(new MessageEvent(35, mFormPage, mPosition));
        finish();
    }

    @Override
    public void delInfoFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    /**
     * 更新主界面 bean总值
     *
     * @param list list
     */
    private void getListTotal(List<SaleAddBean> list) {
        // Adds up the count, weight and money of every row. A field that is null or cannot be
        // parsed is skipped for that row, because both parse calls are inside try blocks.
        long totalCount = 0;
        BigDecimal totalWeight = new BigDecimal(0);
        BigDecimal totalMoney = new BigDecimal(0);
        // Counts are whole numbers, so a count such as "3.5" fails parseLong and adds nothing.
        for (SaleAddBean bean : list) {
            try {
                totalCount += Long.parseLong(bean.count);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Weight is rounded HALF_UP to 3 places after each addition. Example: "1.2345"
                // then "2" gives 1.235, then 3.235.
                totalWeight = totalWeight.add(new BigDecimal(bean.total_count)).setScale(DECIMAL_POINT_3, BigDecimal.ROUND_HALF_UP);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Money is rounded HALF_UP to 2 places after each addition. For example, "10.005"
                // adds as 10.01.
                totalMoney = totalMoney.add(new BigDecimal(bean.total_price)).setScale(DECIMAL_POINT, BigDecimal.ROUND_HALF_UP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no parsable values, all three totals come out as "0".
        mListTotal.listTotalCount = String.valueOf(totalCount);
        mListTotal.listTotalWeight = totalWeight.toString();
        mListTotal.listTotalMoney = totalMoney.toString();
    }

    /**
     * Recomputes the grand total as goods total + other charges − paid − discount, updates both
     * total views and marks the form as changed.
     */
    private void getTotal() {
        // Empty inputs become "0" and stay that way in the fields, which saveTask then sends.
        if (TextUtils.isEmpty(mListTotal.listTotalMoney)) {
            mListTotal.listTotalMoney = "0";
        }
        if (TextUtils.isEmpty(mOtherMoney)) {
            mOtherMoney = "0";
        }
        if (TextUtils.isEmpty(mOrderMoney)) {
            mOrderMoney = "0";
        }
        if (TextUtils.isEmpty(mDiscountMoney)) {
            mDiscountMoney = "0";
        }
        // Example: goods 100.50, charges 5, paid 20 and discount 0.5 give 85.00.
        BigDecimal result = new BigDecimal(mListTotal.listTotalMoney);
        try {
            // If any of the three amounts cannot be parsed, the whole chain is dropped and the
            // result stays the goods total alone.
            result = result.add(new BigDecimal(mOtherMoney)).subtract(new BigDecimal(mOrderMoney)).subtract(new BigDecimal(mDiscountMoney));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTotalMoney = result.toString();
        // Either rounding flag passes the total through NumberUtil.getRoundNum.
        if (isRound || isRoundAll) {
            mTotalMoney = NumberUtil.getRoundNum(mTotalMoney);
        }
        // EventBus handlers run on the thread that posted the event, so the view updates are
        // forced onto the UI thread.
        runOnUiThread(() -> {
            mTvTotal.setText(mTotalMoney);
            mTvTotal2.setText(ConvertUpMoney.toChinese(mTotalMoney));
            onDetailChanged();
        });
    }

    /**
     * Drop-down menu for edit mode: add to or remove from the collection, or delete the form. Only
     * edit mode attaches it to the title bar, so mSaleBean is set when it runs.
     */
    private void showMenu() {
        View view = View.inflate(this, R.layout.layout_pop_menu, null);
        // A full-screen, focusable popup. A tap on the background area dismisses it.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        view.findViewById(R.id.popup_content).setOnClickListener(v -> popupWindow.dismiss());
        view.findViewById(R.id.tv_add).setOnClickListener(v -> {
            // The collect request uses the sale id; the result arrives in addSuccess or addFail.
            mCollectPresenter.addCollect(mSaleBean.getId());
            popupWindow.dismiss();
        });
        // Cancelling a collection needs confirmation and sends the form as a one-element list.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            new CommonDialog.Builder(this)
                    .setTitle("提示")
                    .setDesc("您是否要取消收藏该销售单？")
                    .setButton("取消", "确定")
                    .setOnClickListener((dialog, confirm) -> {
                        if (confirm) {
                            List<SaleBean> list = new ArrayList<>();
                            list.add(mSaleBean);
                            mCollectPresenter.cancelCollect(list);
                        }
                        dialog.dismiss();
                    })
                    .show();
            popupWindow.dismiss();
        });
        // Deleting needs confirmation; the result arrives in delInfoSuccess or delInfoFail.
        view.findViewById(R.id.tv_del).setOnClickListener(v -> {
            new CommonDialog.Builder(this)
                    .setTitle("提示")
                    .setDesc("是否确定删除？")
                    .setButton("取消", "确定")
                    .setOnClickListener((dialog, confirm) -> {
                        if (confirm) {
                            mPresenter.delSaleForm(mSaleBean.getId());
                        }
                        dialog.dismiss();
                    })
                    .show();
            popupWindow.dismiss();
        });
        // Only one of "add" and "cancel" is shown, chosen by is_collect.
        view.findViewById(R.id.tv_cancel).setVisibility(mSaleBean.getIs_collect() == 1 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_add).setVisibility(mSaleBean.getIs_collect() == 0 ? View.VISIBLE : View.GONE);
        popupWindow.showAsDropDown(mTitleBar.getRightIv());
        // Puts the normal menu icon back once the popup closes.
        popupWindow.setOnDismissListener(() -> mTitleBar.setRightResource(R.mipmap.ic_drop_more_1));
    }

    /**
     * Marks the form as collected, shows the same title icon initView uses, and posts event 33
     * with the page and position.
     */
    @Override
    public void addSuccess() {
        ToastUtils.showCenterToast("添加成功");
        mSaleBean.setIs_collect(1);//收藏状态
        mTitleBar.getTitleTv().setCompoundDrawablePadding(5);
        Drawable drawable = getDrawable(R.mipmap.ic_pop_add);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTitleBar.getTitleTv().setCompoundDrawables(drawable, null, null, null);
        mSaleBean.setIs_collect(1);
        EventBus.getDefault().post(new MessageEvent(33, mFormPage, mPosition));
    }

    @Override
    public void addFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    /**
     * Removes the title icon and posts event 34 so the opening page can update.
     */
    @Override
    public void cancelSuccess(List<SaleBean> list) {
        ToastUtils.showCenterToast("取消成功");
        mSaleBean.setIs_collect(0);//非收藏状态
        mTitleBar.getTitleTv().setCompoundDrawablePadding(0);
        mTitleBar.getTitleTv().setCompoundDrawables(null, null, null, null);
        EventBus.getDefault().post(new MessageEvent(34, mFormPage, mPosition));
    }

    @Override
    public void cancelFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void markColorFail(String msg) {
        //此界面没用
    }

    @Override
    public void markColorSuccess(int color) {
        //此界面没用
    }

    /**
     * Stores history by type: 0 for customers, 1 for stores, 2 for car numbers. Any other type is
     * ignored.
     */
    @Override
    public void getHistorySuccess(int type, List<String> list) {
        if (type == 0) {
            customerNames = list;
        }
        if (type == 1) {
            storeNames = list;
        }
        if (type == 2) {
            carNumbers = list;
        }
    }

    /**
     * Sets the unsaved flag and enables the save button. The background changes only on the first
     * call, when the button is still disabled.
     */
    private void onDetailChanged() {
        isChanged = true;
        if (!mTvSave.isEnabled()) {
            mTvSave.setEnabled(true);
            mTvSave.setBackgroundResource(R.drawable.bg_common_rounded_blue_50);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_create;
    }

    /**
     * Removes the keyboard listener registered in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardHeightUtils.unregisterKeyboardHeightListener(this);
    }

    /**
     * Shows a single-button tip about piece-counted goods that only closes itself.
     */
    private void showNotice() {
        new CommonDialog.Builder(this)
                .setButton("", "确定")
                .setTitle("提示")
                .setOnClickListener((dialog, confirm) -> dialog.dismiss())
                .setSingleBtn(true)
                .setDesc("抄码货单件重量不用填写，只写货物总数量即可！")
                .show();
    }

    private void showHotKeywords(AutoCompleteTextView view, int type) {
        // While the popup is already open, further touches leave it as it is.
        if (view.isPopupShowing()) {
            return;
        }
        // A new adapter is built on each open, so the dropdown uses the latest history list for
        // its type: 0 for customers, 1 for stores, any other value for car numbers.
        AutoEditTextAdapter adapter = new AutoEditTextAdapter(type == 0 ? customerNames : type == 1 ? storeNames : carNumbers, this);
        view.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        view.showDropDown();
    }
}
