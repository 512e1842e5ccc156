/*
 * Collects the header of a new sales order (order date, unit, customer, warehouse, car number) and
 * opens SaleCreateActivity with it. initData starts the presenter requests, and their callbacks
 * fill the unit list, the default unit, the per-field history lists, the quick-input product list
 * and the VIP expiry label. The unit field falls back to the first unit in the list when nothing
 * else has set it. Tapping the unit before the list has loaded sets a flag, so the dialog opens
 * once the list arrives. Event-bus messages can close the screen, re-fetch the unit list or reset
 * the unit when it matches the message text.
 */
package com.melterio.saleform.view.activity.task;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hutool.core.util.ObjUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melterio.saleform.R;
import com.melterio.saleform.dto.FirstCreateBean;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.MutUnitBean;
import com.melterio.saleform.dto.QuickInputBean;
import com.melterio.saleform.dto.UnitBean;
import com.melterio.saleform.dto.VipCardBean;
import com.melterio.saleform.dto.VipInfoBean;
import com.melterio.saleform.network.ConfigStorage;
import com.melterio.saleform.network.utils.KeyBoardUtils;
import com.melterio.saleform.network.utils.MyDateUtils;
import com.melterio.saleform.network.utils.StoreUtils;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.UnitPresenter;
import com.melterio.saleform.presenter.VIPPresenter;
import com.melterio.saleform.utils.CacheUtils;
import com.melterio.saleform.utils.SelectDateUtil;
import com.melterio.saleform.utils.SpUtils;
import com.melterio.saleform.view.base.BaseActivity;
import com.melterio.saleform.view.iview.IUnitView;
import com.melterio.saleform.view.iview.IVipView;
import com.melterio.saleform.view.widgets.CalendarDialog;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.melterio.saleform.view.widgets.autoText.AutoEditTextAdapter;
import com.melterio.saleform.view.widgets.autoText.InstantAutoComplete;
import com.melterio.saleform.view.widgets.dialog.CommonDialog;
import com.melterio.saleform.view.widgets.dialog.QuickInputDialog;
import com.melterio.saleform.view.widgets.dialog.UnitChooseDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 新建销售单
 */
public class SaleCreateFirstActivity extends BaseActivity implements IUnitView, IVipView {

    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.et_customer)
    InstantAutoComplete mEtCustomer;
    @BindView(R.id.et_store)
    InstantAutoComplete mEtStore;
    @BindView(R.id.et_car_number)
    InstantAutoComplete mEtCar;
    @BindView(R.id.tv_quit_input)
    TextView mTvQuit;
    @BindView(R.id.tv_vip_time)
    TextView mTvVip;

    /**
     * History suggestions for the three text fields, replaced as a whole by getHistorySuccess;
     * showHotKeywords reads them each time it runs, so lists that arrive late are used on the next
     * touch.
     */
    List<String> customerNames;
    List<String> storeNames;
    List<String> carNumbers;

    private UnitPresenter mPresenter;

    private String mStartDate;
    /**
     * Selected unit name sent with the order; set from the first list entry, the server default,
     * the dialog choice, or cleared by event 97.
     */
    private String mUnit;
    List<UnitBean> mUnitList = new ArrayList<>();
    /**
     * Built lazily by initUnitDialog on the first list result; while it is null, onClick cannot
     * show it directly.
     */
    private UnitChooseDialog.Builder mUnitDialog;
    private QuickInputDialog.Builder quickInputDialog;
    private VIPPresenter vipPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_create_first;
    }

    @Override
    public void initView() {
        mTitleBar.setLeftListener(v -> onBackPressed());
        mTitleBar.setTitle("新增销售单");
    }

    @Override
    public void initData() {
        vipPresenter.getVipInfo();
        // Quick input stays hidden unless the caller passes isShow == 1; only then is the quick
        // list fetched here.
        if (1==getIntent().getIntExtra("isShow",0)) {
            mTvQuit.setVisibility(View.VISIBLE);
            mPresenter.getQuickList();
        }
        mStartDate = MyDateUtils.getCurrentDateStr();
        mTvDate.setText(mStartDate);
        mEtCustomer.setThreshold(0);
        // Returning false lets the touch keep its normal handling (focus, cursor), so the field
        // still edits as usual; suggestions pop up only while it is empty.
        mEtCustomer.setOnTouchListener((v, event) -> {
            if (TextUtils.isEmpty(mEtCustomer.getText().toString()))
                showHotKeywords(mEtCustomer, 0);
            return false;
        });
        mEtStore.setThreshold(0);
        mEtStore.setOnTouchListener((v, event) -> {
            if (TextUtils.isEmpty(mEtStore.getText().toString()))
                showHotKeywords(mEtStore, 1);
            return false;
        });

        mEtCar.setThreshold(0);
        mEtCar.setOnTouchListener((v, event) -> {
            if (TextUtils.isEmpty(mEtCar.getText().toString()))
                showHotKeywords(mEtCar, 2);
            return false;
        });
        customerNames = new ArrayList<>();
        storeNames = new ArrayList<>();
        carNumbers = new ArrayList<>();
        // Requests run independently; each result arrives through its own IUnitView callback, so
        // later code must not assume any reply order.
        mPresenter.getList();
        mPresenter.getDefault();
        mPresenter.getMutList();
        mPresenter.historyOrder(0);
        mPresenter.historyOrder(1);
        mPresenter.historyOrder(2);
        mPresenter.getLast();
        mPresenter.multipleUnitDefault();
    }

    /**
     * type picks the list: 0 is customerNames, 1 is storeNames, any other value carNumbers.
     */
    private void showHotKeywords(AutoCompleteTextView view, int type) {
        //当前 AutoCompleteTextView 正在显示内容时，不显示历史搜索记录
        if (view.isPopupShowing()) {
            return;
        }
        //设置适配器，并修改如何显示预测
        AutoEditTextAdapter adapter = new AutoEditTextAdapter
                (type == 0 ? customerNames : (type == 1 ? storeNames : carNumbers), this);
        // A fresh adapter over the current list reference is made on every call, because
        // getHistorySuccess swaps in new list objects instead of filling the old ones.
        view.setAdapter(adapter);
        /**
         * 当我们重新设置适配器后，要清除AutoCompleteTextView上一次设置的适配器所保留的数据
         */
        adapter.notifyDataSetChanged();
        //弹出下拉列表
        view.showDropDown();
    }

    @OnClick({R.id.tv_unit, R.id.tv_date, R.id.tv_next,R.id.tv_quit_input})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_unit://选择单位
                if (KeyBoardUtils.isSoftKeyboardShowed()) {
                    KeyBoardUtils.closeKeyboard(mTitleBar, this);
                }
                // When the unit list has not loaded yet, the flag asks initUnitDialog to open the
                // dialog once the re-requested list comes back.
                if (mUnitDialog != null) {
                    mUnitDialog.setData(mUnitList).show();
                } else {
                    isNeedShowUnitDialog = true;
                    mPresenter.getList();
                }
                break;
            case R.id.tv_quit_input:
                // Quick input needs a customer name, the same as the Next button, since both paths
                // reach startNext.
                if (TextUtils.isEmpty(mEtCustomer.getText())){
                    ToastUtils.showCenterToast("请填写客户名称");
                    return;
                }
                // Clears the selections left from an earlier opening, so the dialog starts with no
                // items chosen.
                resetSelect();
                // The builder and its callbacks are created once and then reused; later openings
                // only refresh its data.
                if (quickInputDialog == null) {
                    quickInputDialog = new QuickInputDialog
                            .Builder(this)
                            .setCallBack(new QuickInputDialog.Builder.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, List<QuickInputBean> info, boolean showPrice) {
                                    dialog.dismiss();
                                    startNext(info, showPrice);
                                }

                                @Override
                                public void onDel(Dialog dialog, List<QuickInputBean> info) {
                                    // Deletion goes through a confirm dialog; on success
                                    // delQuickListS reloads the list and the button visibility.
                                    new CommonDialog.Builder(SaleCreateFirstActivity.this)
                                            .setTitle("提示")
                                            .setDesc("确定删除商品名称吗？\n删除商品名称已生成的销售单不受影响")
                                            .setButton("取消", "确定")
                                            .setOnClickListener((dialog1, confirm) -> {
                                                dialog1.dismiss();
                                                if (confirm) {
                                                    mPresenter.delQuickList(info);
                                                }
                                            })
                                            .show();
                                }
                            });
                }
                quickInputDialog.setData(mQuickList).show();
                break;
            case R.id.tv_date:
                SelectDateUtil.showCalendarDialog(this, new CalendarDialog.OnSelectedListener() {
                    @Override
                    public void onSelect(String date, Dialog dialog) {
                        // When the check returns true, the date is refused and the calendar stays
                        // open; otherwise it becomes the order date and the dialog closes.
                        if (MyDateUtils.checkStartAndEndDate(MyDateUtils.getCurrentDateStr(), date)){
                            ToastUtils.showCenterToast("开单日期不能选择超过当前时间!");
                        }else {
                            mStartDate = date;
                            mTvDate.setText(mStartDate);
                            dialog.dismiss();
                        }
                    }
                }, mStartDate);
                break;
            case R.id.tv_next:
                if (TextUtils.isEmpty(mEtCustomer.getText())) {
                    ToastUtils.showCenterToast("请填写客户名称");
                    return;
                }
                startNext(null,false);
                break;
        }
    }

    /**
     * Quick-input products from getQuickListS, shared by the dialog and resetSelect.
     */
    private List<QuickInputBean> mQuickList = new ArrayList<>();
    private void resetSelect() {
        for (QuickInputBean bean : mQuickList) {
            bean.setSelected(false);
        }
    }

    /**
     * Fills each chosen product's unit and specs from the per-name defaults stored as JSON
     * objects, then sends the header and any products to SaleCreateActivity. With no stored value
     * the default "{}" parses to an empty object, so no product is changed. For example, with
     * stored {"rice":"bag"}, a product named rice gets unit bag. Exceptions in this step are
     * printed and ignored, so navigation still happens.
     */
    private void startNext(List<QuickInputBean> info,boolean showPrice) {
        try {
            JSONObject unitObj = JSON.parseObject(SpUtils.getString("multipleUnitDefault",
                    "{}"));
            JSONObject specsObj = JSON.parseObject(SpUtils.getString("multipleSpecsDefault",
                    "{}"));
            for (QuickInputBean bean : info) {
                if (unitObj.containsKey(bean.getName())) {
                    bean.setUnit(unitObj.getString(bean.getName()));
                }
                if (specsObj.containsKey(bean.getName())) {
                    bean.setSpecs(specsObj.getString(bean.getName()));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        Intent intent = new Intent(SaleCreateFirstActivity.this, SaleCreateActivity.class);

        FirstCreateBean bean = new FirstCreateBean();
        bean.setOrder_date(mStartDate);
        bean.setClient(mEtCustomer.getText().toString());
        bean.setWarehouse(mEtStore.getText().toString());
        bean.setCar_no(mEtCar.getText().toString());
        bean.setUnit(mUnit);
        // defaultGoods and showPrice are added only for a non-empty product list; the Next button
        // passes null, so only the header is sent.
        if (info!=null&&info.size()>0){
            intent.putExtra("defaultGoods", JSON.toJSONString(info));
            intent.putExtra("showPrice",showPrice);
        }
        intent.putExtra("info", bean);

        startActivity(intent);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new UnitPresenter(this);
        vipPresenter = new VIPPresenter(this);
    }

    @Override
    public void getUListSuccess(List<UnitBean> beans) {
        // Only an unset unit takes the first entry, so a choice already made or a server default
        // is kept when the list reloads.
        mUnitList = beans;
        //未选单位时默认取第一个
        if (mUnit == null && mUnitList != null && mUnitList.size() > 0) {
            mUnit = mUnitList.get(0).getName();
        }
        mTvUnit.setText(mUnit);
        initUnitDialog();
    }

    /**
     * Set when the user taps the unit before the dialog exists; initUnitDialog clears it after
     * showing the dialog once.
     */
    private boolean isNeedShowUnitDialog = false;

    //初始化单位对话框
    private void initUnitDialog() {
        if (mUnitDialog == null) {
            mUnitDialog = new UnitChooseDialog.Builder(this)
                    .setOnClickListener((dialog, result) -> {
                        dialog.dismiss();
                        mUnit = result;
                        mTvUnit.setText(mUnit);
                        StoreUtils.put("last_unit", mUnit);
                    });
        }
        // An open dialog gets the new data in place; a closed one opens only when a tap asked for
        // it.
        if (mUnitDialog.isShowing()) {
            mUnitDialog.setData(mUnitList);
        } else if (isNeedShowUnitDialog) {
            mUnitDialog.setData(mUnitList).show();
            isNeedShowUnitDialog = false;
        }
    }

    @Override
    public void getUListFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void getDefaultSuccess(MutUnitBean bean) {
        // An empty default leaves the current unit unchanged, but the label is still set again.
        if (!TextUtils.isEmpty(bean.getUnit())) {
            mUnit = bean.getUnit();
        }
        mTvUnit.setText(mUnit);
    }

    @Override
    public void getDefaultFail(String msg) {

    }

    @Override
    public void getHistorySuccess(int type,List<String> beans) {
        if (type==0)
        this.customerNames=beans;
        if (type==1)
            this.storeNames=beans;
        if (type==2)
            this.carNumbers=beans;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen, not only the first.
        CacheUtils.clearImgCache(this);
    }

    @Override
    @Subscribe
    public void onMessage(MessageEvent object) {
        super.onMessage(object);
        switch (object.getType()) {
            case 67://关闭当前界面
                finish();
                break;
            // Re-fetches the multiple-unit default, and resets the unit only when the message text
            // equals the current unit. In that case the unit is cleared and then refilled with the
            // first loaded unit, so an empty unit list leaves the field blank.
            case 97:
                mPresenter.multipleUnitDefault();
               if (!ObjUtil.equal(mUnit,object.getMsg())){
                   return;
               }
                mUnit = null;
                mTvUnit.setText("");
                if (mUnit==null&&mUnitList != null && mUnitList.size() > 0) {
                    mUnit = mUnitList.get(0).getName();
                    mTvUnit.setText(mUnit);
                }
                break;
                //刷新数据
            case 96:
                mPresenter.getList();
                break;
        }
    }

    @Override
    public void getQuickListS(List<QuickInputBean> data) {
        mQuickList = data;
        if (quickInputDialog != null && quickInputDialog.isShowing()) {
            quickInputDialog.setData(mQuickList);
        }
        // Each loaded list is also saved to ConfigStorage, and an open dialog is refreshed in
        // place.
        ConfigStorage.getInstance().saveProducts(data);
    }

    @Override
    public void getQuickListF(String error) {
    }

    @Override
    public void delQuickListS() {
        // After a delete, both the list and the quick-input button visibility are fetched again;
        // isQuickShow reports back through getQuickShow.
        mPresenter.getQuickList();
        mPresenter.isQuickShow();
        ToastUtils.showCenterToast("删除成功");
    }

    @Override
    public void delQuickListF(String error) {
        ToastUtils.showCenterToast(error);
    }

    @Override
    public void getQuickShow(int qflag) {
        mTvQuit.setVisibility(qflag==1?View.VISIBLE:View.GONE);
    }

    @Override
    public void getVipInfoS(VipInfoBean bean) {
        // Only VIP users get the expiry line; otherwise the label keeps its layout visibility.
        if (bean.getIs_vip()==1) {
            mTvVip.setText("软件使用到期：" + bean.getVip_time());
            mTvVip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getVipInfoF(String error) {

    }

    @Override
    public void getVipS(VipCardBean bean) {

    }

    @Override
    public void getVipF(String error) {

    }
}
