/*
 * Screen for renaming or deleting the client names or product names used on sales orders. mType
 * selects which list is shown; SaleSearchPresenter loads it and reports back through
 * onSaleProductListSuccess or onSaleProductListFail. A rename runs as a chain: a row click asks
 * ModifyCustomerPresenter for order counts, getCountSuccess opens a name editor, two confirmation
 * dialogs follow, and onModifySuccess patches the clicked row in place. A delete asks once for
 * confirmation and, on success, reloads the whole list through initData.
 */
package com.melterio.saleform.view.activity;

import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melterio.saleform.R;
import com.melterio.saleform.adapter.CustomerModifyAdapter;
import com.melterio.saleform.dto.CustomerModifyBean;
import com.melterio.saleform.dto.SaleDailyBean;
import com.melterio.saleform.dto.SaleProductBean;
import com.melterio.saleform.dto.SaleProductPageBean;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.ModifyCustomerPresenter;
import com.melterio.saleform.presenter.SaleSearchPresenter;
import com.melterio.saleform.utils.Utils;
import com.melterio.saleform.view.base.BaseActivity;
import com.melterio.saleform.view.iview.IModifyCustomerView;
import com.melterio.saleform.view.iview.ISaleSearchView;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.melterio.saleform.view.widgets.dialog.CommonDialog;
import com.melterio.saleform.view.widgets.dialog.SaveNameDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改商品/客户名称
 */

public class CustomerModifyActivity extends BaseActivity implements ISaleSearchView, IModifyCustomerView {


    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;

    @BindView(R.id.tv_0)
    TextView mTv0;

    @BindView(R.id.bg_0)
    TextView mBg0;

    @BindView(R.id.tv_1)
    TextView mTv1;

    @BindView(R.id.bg_1)
    TextView mBg1;

    @BindView(R.id.et_search_view)
    EditText mEtSearch;

    @BindView(R.id.iv_search_view_clear)
    ImageView mIvClear;

    @BindView(R.id.tv_recycle_title)
    TextView mTvTitle;

    @BindView(R.id.rv_result)
    RecyclerView mRvResult;

    /**
     * Null when the search box is empty, and rebuilt from the box on every initData call.
     */
    private String mSearchKey;
    /**
     * Handed to the adapter at construction; later results reach the adapter through setNewData.
     */
    private List<SaleProductBean> mSearchList = new ArrayList<>();
    private CustomerModifyAdapter mSearchAdapter;
    private SaleSearchPresenter mPresenter;
    /**
     * Index of the last clicked row. onModifySuccess writes the new name into this row, so it has
     * to still point at the same item when the rename returns.
     */
    private int mPosition;

    // 0 客户名称  1 商品名称
    private int mType = 0;

    /**
     * Handles counts, renames and deletes, while mPresenter handles list loading.
     */
    private ModifyCustomerPresenter modifyCustomerPresenter;

    @Override
    public void initView() {
        mTitleBar.setLeftListener(v -> finish());
        mTitleBar.setTitle("商品/客户名称修改");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvResult.setLayoutManager(layoutManager);
        mSearchAdapter = new CustomerModifyAdapter(this, mSearchList);
        mRvResult.setAdapter(mSearchAdapter);
        // child 0 starts a rename and any other value starts a delete. The name taken from the row
        // is its client field in client mode and its name field in product mode.
        mSearchAdapter.setOnItemClickListener((position, child) -> {
            // When Utils.isFastClick reports a fast click, the click is ignored and no dialog
            // chain starts.
            if (Utils.isFastClick()){
                return;
            }
            SaleProductBean item = mSearchAdapter.getItem(position);
            mPosition = position;
            if (mType == 0) {
                if (child == 0) {
                    modifyCustomerPresenter.getOrderCountByClientName(item.getClient());
                } else {
                    delName(item.getClient());
                }
            } else {
                if (child == 0) {
                    modifyCustomerPresenter.getOrderCountByProductName(item.getName());
                } else {
                    delName(item.getName());
                }
            }
        });
    }

    /**
     * mType is read when the user confirms, not when the dialog opens. The dialog is dismissed
     * first, and only the positive button triggers a delete.
     */
    private void delName(String name) {
        new CommonDialog.Builder(this)
                .setTitle("提示")
                .setDesc("是否确定删除")
                .setButton("取消", "确定")
                .setOnClickListener((dialog, isPositive) -> {
                    dialog.dismiss();
                    if (isPositive) {
                        if (mType == 0) {
                            modifyCustomerPresenter.delClientName(name);
                        } else {
                            modifyCustomerPresenter.delProductName(name);
                        }
                    }
                })
                .show();
    }

    private void showProductModify(CustomerModifyBean bean, String saveName) {
        // Counts are formatted with %d, so getOrder_count and getRecycle_count have to return
        // integer types. Html.fromHtml renders the font tags to color the names. Example: name A,
        // counts 5 and 2, new name B produces a message saying 5 orders and 2 recycled ones use A,
        // and asking whether to change them all to B.
        String value = String.format("目前商品名称为“<font color='#3f7eef'>%s</font>”的销售单有%d个，删除到回收站中的有%d个，是否将商品名称“<font color='#3f7eef'>%s</font>”都改为“<font color='#3f7eef'>%s</font>”?",
                bean.getName(), bean.getOrder_count(), bean.getRecycle_count(),
                bean.getName(), saveName);
        new CommonDialog.Builder(this)
                .setTitle("提示")
                .setButton("取消","确定")
                .setDesc(Html.fromHtml(value))
                .setOnClickListener((dialog, isPositive) -> {
                    // The second confirmation dialog opens before the first is dismissed.
                    // Cancelling either one leaves the name unchanged.
                    if (isPositive) {
                        new CommonDialog.Builder(this)
                                .setTitle("再次确认")
                                .setButton("取消","确定")
                                .setDesc(Html.fromHtml(value))
                                .setOnClickListener((dialog1, isPositive1) -> {
                                    dialog1.dismiss();
                                    if (isPositive1) {
                                        // The new name goes first and the current name second.
                                        modifyCustomerPresenter.setProductName(saveName, bean.getName());
                                    }
                                }).show();
                    }
                    dialog.dismiss();
                }).show();
    }


    /**
     * Uses the same two-step confirmation as the product version, ending in setClientName.
     */
    private void showCustomerModify(CustomerModifyBean bean, String saveName) {
        String value = String.format("目前客户名称为“<font color='#3f7eef'>%s</font>”的销售单有%d个，删除到回收站中的有%d个，是否将客户名称“<font color='#3f7eef'>%s</font>”都改为“<font color='#3f7eef'>%s</font>”?",
                bean.getName(), bean.getOrder_count(), bean.getRecycle_count(),
                bean.getName(), saveName);

        new CommonDialog.Builder(this)
                .setTitle("提示")
                .setDesc(Html.fromHtml(value))
                .setButton("取消","确定")
                .setOnClickListener((dialog, isPositive) -> {
                    if (isPositive) {
                        new CommonDialog.Builder(this)
                                .setTitle("再次确认")
                                .setButton("取消","确定")
                                .setDesc(Html.fromHtml(value))
                                .setOnClickListener((dialog1, isPositive1) -> {
                                    dialog1.dismiss();
                                    if (isPositive1) {
                                        modifyCustomerPresenter.setClientName(saveName, bean.getName());
                                    }
                                }).show();
                    }
                    dialog.dismiss();
                }).show();
    }

    @Override
    public void initData() {
        // Cleared first so a search after emptying the box doesn't reuse the previous key.
        mSearchKey = null;
        if (!TextUtils.isEmpty(mEtSearch.getText())) {
            mSearchKey = mEtSearch.getText().toString();
        }
        // Type 1 loads product names and any other value loads client names. Both calls pass "asc"
        // and leave the two trailing arguments empty.
        if (mType == 1) {
            mPresenter.saleProduct(mSearchKey, "asc","","");
        } else {
            mPresenter.saleClient(mSearchKey, "asc","","");
        }
    }

    @OnClick({R.id.tv_reset, R.id.iv_search_view_clear,
            R.id.tv_search,
            R.id.ll_0, R.id.ll_1})
    public void onClick(View v) {
        switch (v.getId()) {
            // The clear icon and the reset button share this case: both hide the icon, empty the
            // box and reload with no key.
            case R.id.iv_search_view_clear:
            case R.id.tv_reset: {
                mIvClear.setVisibility(View.GONE);
                mEtSearch.setText("");
                initData();
            }
            break;
            // Switching tabs restyles both labels and indicators, updates mType and the adapter's
            // type together, and reloads while keeping the current search text.
            case R.id.ll_0: {
                mTv0.setTextColor(getResources().getColor(R.color.common_text_color));
                mTv1.setTextColor(getResources().getColor(R.color.color_93979d));
                mBg0.setVisibility(View.VISIBLE);
                mBg1.setVisibility(View.GONE);
                mTv0.setTypeface(Typeface.DEFAULT_BOLD);
                mTv1.setTypeface(Typeface.DEFAULT);
                mType = 0;
                mSearchAdapter.setType(0);
                mTvTitle.setText("客户名称");
                initData();
            }
            break;
            case R.id.ll_1: {
                mTv1.setTextColor(getResources().getColor(R.color.common_text_color));
                mTv0.setTextColor(getResources().getColor(R.color.color_93979d));
                mBg1.setVisibility(View.VISIBLE);
                mBg0.setVisibility(View.GONE);
                mTv1.setTypeface(Typeface.DEFAULT_BOLD);
                mTv0.setTypeface(Typeface.DEFAULT);
                mType = 1;
                mSearchAdapter.setType(1);
                mTvTitle.setText("商品名称");
                initData();
            }
            break;
            case R.id.tv_search: {
                initData();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void initPresenter() {
        // Both presenters take this activity as their view. The list load and the row clicks call
        // through these fields, so they have to be set before initData or a click runs.
        mPresenter = new SaleSearchPresenter(this);
        modifyCustomerPresenter = new ModifyCustomerPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_modify;
    }

    @Override
    public void onSaleDailyListSuccess(SaleDailyBean bean) {

    }

    @Override
    public void onSaleProductListSuccess(SaleProductPageBean bean) {
        // Replaces the shown rows with the loaded page's list.
        mSearchAdapter.setNewData(bean.getList());
    }

    @Override
    public void onSaleProductListFail(String message) {
        ToastUtils.showCenterToast(message);
        // An empty list is set on failure so rows from the previous load aren't left on screen.
        mSearchAdapter.setNewData(new ArrayList<>());
    }

    @Override
    public void getCountSuccess(CustomerModifyBean bean) {
        // Opens the name editor prefilled with the current name. The chosen name goes to the
        // client or product confirmation according to mType at save time.
        new SaveNameDialog.Builder(this)
                .setTitle("修改")
                .setDesc(null)
                .setContent(bean.getName())
                .setButton("取消", "确定")
                .setOnSaveClickListener((dialog, saveName) -> {
                    if (mType == 0) {
                        showCustomerModify(bean, saveName);
                    } else {
                        showProductModify(bean, saveName);
                    }
                    dialog.dismiss();
                }).show();
    }

    @Override
    public void getCountFail(String message) {
        ToastUtils.showCenterToast(message);
    }

    @Override
    public void onModifySuccess(String saveName) {
        if (mType == 0) {
            // Only the clicked row is updated and rebound, with no reload. For example, a rename
            // from row 3 sets that item's client and calls notifyItemChanged(3).
            mSearchAdapter.getData().get(mPosition).setClient(saveName);
        } else {
            mSearchAdapter.getData().get(mPosition).setName(saveName);
        }
        mSearchAdapter.notifyItemChanged(mPosition);
        ToastUtils.showCenterToast("修改成功");
    }

    @Override
    public void onModifyFail(String message) {
        ToastUtils.showCenterToast(message);
    }

    @Override
    public void onDelSuccess() {
        ToastUtils.showCenterToast("删除成功");
        // Reloads the whole list, since a deleted name's row has to disappear; mPosition isn't
        // used here.
        initData();
    }

    @Override
    public void onDelFail(String message) {
        ToastUtils.showCenterToast(message);
    }
}
