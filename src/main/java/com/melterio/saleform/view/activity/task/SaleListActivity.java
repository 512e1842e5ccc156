/*
 * Shows a paged list of sale forms matching a search passed in the launching Intent (by product,
 * by client, or by one day) and lets the user check rows to delete or share. loadData asks
 * SaleListPresenter for page mPage, and the answer comes back through getSaleListSuccess or
 * getSaleListFail, which fill the adapter or roll mPage back. Toolbar clicks move the bottom bar
 * between a default state, a delete mode and a share mode. All three modes work from the adapter's
 * checked rows. EventBus messages update, remove or recolor rows edited in other screens, using
 * the row position as the list index.
 */
package com.melterio.saleform.view.activity.task;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.melterio.saleform.R;
import com.melterio.saleform.adapter.SaleListAdapter;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.SaleBean;
import com.melterio.saleform.dto.ShareMergeBean;
import com.melterio.saleform.network.Constants;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.SaleListPresenter;
import com.melterio.saleform.utils.CacheUtils;
import com.melterio.saleform.utils.ImageUtils;
import com.melterio.saleform.utils.NumberUtil;
import com.melterio.saleform.utils.PermissionsUtils;
import com.melterio.saleform.utils.ShareUtils;
import com.melterio.saleform.view.base.BaseActivity;
import com.melterio.saleform.view.iview.ISaleListView;
import com.melterio.saleform.view.widgets.SaveSaleLayout;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.melterio.saleform.view.widgets.dialog.CommonDialog;
import com.melterio.saleform.view.widgets.dialog.ShareFormDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the presenter's view through ISaleListView, and as the refresh and load-more listener
 * of mSmartRefreshLayout.
 */
public class SaleListActivity extends BaseActivity implements OnRefreshLoadMoreListener, ISaleListView {
    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_del_default)
    RelativeLayout mLlDefault;
    @BindView(R.id.ll_delete)
    LinearLayout mLlDelete;
    @BindView(R.id.ll_save_layout)
    LinearLayout mSaveLayout;
    @BindView(R.id.tv_delete)
    TextView mTvDel;
    @BindView(R.id.tv_delete_confirm)
    TextView mTvDelConfirm;
    @BindView(R.id.tv_share)
    TextView mTvShare;
    @BindView(R.id.ll_customer)
    LinearLayout mLlCustomers;
    @BindView(R.id.ll_total_money)
    LinearLayout mLlTotalMoney;
    @BindView(R.id.tv_customers)
    TextView mTVCustomers;
    @BindView(R.id.tv_total_money)
    TextView mTvTotalMoney;
    @BindView(R.id.tv_all_choose)
    TextView mTvAllChoose;
    @BindView(R.id.tv_notice)
    TextView mTvNotice;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    /**
     * Page numbers start at 1. onLoadMore raises this before the request, and the result handlers
     * lower it again when a later page comes back empty or fails, so the next load-more asks for
     * the same page.
     */
    private int mPage = 1;
    /**
     * Set only by the select-all button and cleared when the bar is reopened. When true, delSales
     * asks for a second confirmation.
     */
    private boolean isAllDelete = false;
    /**
     * Whether the adapter shows check boxes. The delete button and the first share tap both turn
     * it on. tv_share uses it to tell a first tap, which enters selection, from a second tap,
     * which shares the checked rows.
     */
    private boolean isDeleteMode = false;
    private SaleListPresenter mPresenter;
    private SaleListAdapter mAdapter;

    /**
     * Search filters sent to the presenter; initView fills them from Intent extras and rewrites
     * them for a day search.
     */
    public String mStartDate;
    public String mEndDate;
    public String mSearchType;
    public String mKeyword;

    /**
     * Row index read by the delayed blink after an update; the removal event resets it to -1.
     */
    private int blinkPosition;
    /**
     * Sent to SaleShareActivity as mFormPage; removal and color events change the list only when
     * their message equals this tag.
     */
    public static final String PAGE = "formSearch";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_list;
    }

    @Override
    public void initView() {
        mTitleBar.setLeftListener(v -> finish());
        mSearchType = getIntent().getStringExtra("mSearchType");
        mKeyword = getIntent().getStringExtra("mKeyword");
        mStartDate = getIntent().getStringExtra("mStartDate");
        mEndDate = getIntent().getStringExtra("mEndDate");

        mAdapter = new SaleListAdapter(this, new ArrayList<>(), 2);

        // Only a product search hands the keyword to the adapter through setProduct; each branch
        // quotes the keyword in the notice.
        if ("product_name".equals(mSearchType)) {
            mTitleBar.setTitle("商品销售查询");
            mTvNotice.setText(String.format("以下是包含%s的销售单，点击可查看详情", mKeyword));
            mAdapter.setProduct(mKeyword);
        } else if ("client".equals(mSearchType)) {
            mTvNotice.setText(String.format("以下是客户名称为%s的销售单，点击可查看详情", mKeyword));
            mTitleBar.setTitle("客户销售查询");
        } else {
            // search by date: the keyword is the day to list
            mTvNotice.setText(String.format("以下是开单日期为%s的销售单", mKeyword));
            mTitleBar.setTitle("日销售查询");
            // For a day search the keyword becomes both ends of the date range, and type and
            // keyword are cleared. Example: keyword D leads to a request with type null, keyword
            // null, start D and end D.
            mSearchType = null;
            mStartDate = mKeyword;
            mEndDate = mKeyword;
            mKeyword = null;
        }
        mTvNotice.setVisibility(View.VISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mAdapter.bindToRecyclerView(mRecyclerView);
        View emptyView = View.inflate(this, R.layout.layout_empty, null);
        mAdapter.setEmptyView(emptyView);

        // Opens the detail screen for the tapped row and passes its position, which this screen's
        // event handlers later use as the adapter index.
        mAdapter.setOnItemClickListener((itemView, position) -> {
            Intent intent = new Intent(SaleListActivity.this, SaleShareActivity.class);
            intent.putExtra("mSaleBean", mAdapter.getData().get(position));
            intent.putExtra("mFormPage", PAGE);
            intent.putExtra("position", position);
            if ("product_name".equals(mSearchType)) {
                intent.putExtra("product_name", mKeyword);
            }
            startActivity(intent);
        });
    }

    @Override
    public void initData() {
        loadData();
    }

    private void loadData() {
        // Requests page mPage with Integer.MAX_VALUE as the last argument and an empty fifth
        // argument. mPresenter must already exist, and initPresenter creates it.
        mPresenter.getFormList(mSearchType, mKeyword, mStartDate, mEndDate, "",
                mPage, Integer.MAX_VALUE);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SaleListPresenter(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Raised before the request; the result handlers step it back if the page brings nothing
        // or fails.
        mPage++;
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Returning to page 1 makes getSaleListSuccess replace the adapter data instead of
        // appending.
        mPage = 1;
        loadData();
    }

    @OnClick({R.id.iv_delete_dismiss, R.id.ll_del_default,
            R.id.tv_cancel, R.id.tv_delete, R.id.tv_delete_confirm, R.id.tv_share,
            R.id.tv_all_choose})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete_dismiss:
            case R.id.tv_cancel:
                // Dismiss and cancel both return to the default bar and switch check boxes off if
                // they were on.
                mLlDelete.setVisibility(View.GONE);
                mLlDefault.setVisibility(View.VISIBLE);
                if (isDeleteMode) {
                    isDeleteMode = false;
                    mAdapter.setDeleteMode(false);
                }
                break;
            case R.id.ll_del_default:
                // Opening the action bar resets it to its first step. Select-all is hidden, labels
                // lose their counts, only share and delete are shown, and the customer and total
                // summaries are hidden and emptied.
                mTvAllChoose.setVisibility(View.GONE);
                isAllDelete = false;
                mTvShare.setText("分享");
                mTvDelConfirm.setText("确认删除");
                mTvCancel.setVisibility(View.GONE);
                mTvDelConfirm.setVisibility(View.GONE);
                mTvShare.setVisibility(View.VISIBLE);
                mTvDel.setVisibility(View.VISIBLE);
                mLlDefault.setVisibility(View.GONE);
                mLlDelete.setVisibility(View.VISIBLE);
                mLlCustomers.setVisibility(View.GONE);
                mLlTotalMoney.setVisibility(View.GONE);
                mTVCustomers.setText("");
                mTvTotalMoney.setText("");
                break;
            case R.id.tv_all_choose:
                // Checks every row and refreshes counts and summaries. The flag set here makes
                // delSales ask twice.
                isAllDelete = true;
                mAdapter.setAllChecked();
                onItemChecked();
                break;
            case R.id.tv_delete:
                // Delete mode shows check boxes with cancel, confirm and select-all, and hides
                // share and delete.
                isDeleteMode = true;
                mAdapter.setDeleteMode(true);
                mTvCancel.setVisibility(View.VISIBLE);
                mTvDelConfirm.setVisibility(View.VISIBLE);
                mTvShare.setVisibility(View.GONE);
                mTvDel.setVisibility(View.GONE);
                mTvAllChoose.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_delete_confirm:
                delSales();
                break;
            case R.id.tv_share:
                // The image cache is cleared on every share tap, before either branch runs.
                CacheUtils.clearImgCache(this);
                // On the second tap the checked rows are shared, or a toast warns if none is
                // checked. On the first tap selection starts, the customer and total summary are
                // shown, and share stays as the action button.
                if (isDeleteMode) {
                    List<SaleBean> checkIds = mAdapter.getCheckIds();
                    if (checkIds.isEmpty()) {
                        ToastUtils.showCenterToast("请先选择要分享的销售单");
                        return;
                    }
                    shareSales(checkIds);
                } else {
                    mLlCustomers.setVisibility(View.VISIBLE);
                    mLlTotalMoney.setVisibility(View.VISIBLE);
                    isDeleteMode = true;
                    mAdapter.setDeleteMode(true);
                    mTvCancel.setVisibility(View.VISIBLE);
                    mTvShare.setVisibility(View.VISIBLE);
                    mTvDelConfirm.setVisibility(View.GONE);
                    mTvDel.setVisibility(View.GONE);
                    mTvAllChoose.setVisibility(View.VISIBLE);
                }
                break;

        }
    }

    private void delSales() {
        // Deletion needs at least one checked row. The same list goes to the presenter, and
        // delSaleSuccess removes those rows.
        List<SaleBean> checkIds = mAdapter.getCheckIds();
        if (checkIds.isEmpty()) {
            ToastUtils.showCenterToast("请先选择要删除的销售单");
            return;
        }
        new CommonDialog.Builder(SaleListActivity.this).setTitle("提示")
                .setDesc("是否删除该销售单到回收站？").setButton("取消", "确定")
                .setOnClickListener((dialog, confirm) ->{
                    if (confirm) {
                        // After select-all a second dialog must also be confirmed. Cancelling
                        // either dialog sends nothing.
                        if (isAllDelete) {
                            new CommonDialog.Builder(SaleListActivity.this).setTitle("提示")
                                    .setDesc("请您再次确认，是否删除销售单到回收站？").setButton("取消", "确定")
                                    .setOnClickListener((dialog1, confirm1) -> {
                                        if (confirm1) {
                                            mPresenter.delSale(checkIds);
                                        }
                                        dialog1.dismiss();
                                    }).show();
                        } else {
                            mPresenter.delSale(checkIds);
                        }
                    }
                    // The first dialog closes right after its answer; the second one, if shown,
                    // stays open until answered.
                    dialog.dismiss();
        }).show();
    }

    private void shareSales(List<SaleBean> list) {
        // The dialog offers either one image per sale or a single merged link.
        new ShareFormDialog.Builder(SaleListActivity.this).setCallBack(new ShareFormDialog.Builder.ItemClickListener() {
                    @Override
                    public void onShareClick() {
                        // Per-sale sharing is capped at 9 forms. With 10 or more it shows a toast
                        // and shares nothing; the merged option has no cap.
                        if (list.size() > 9) {
                            ToastUtils.showCenterToast("逐条分享单次最多为9条销售单，请重新选择。");
                            return;
                        }
                        shareForm(list, false);
                    }

                    @Override
                    public void onMergeClick() {
                        shareForm(list, true);
                    }
                }).show();
    }

    private void shareForm(List<SaleBean> list, boolean isMerge) {
        // Cleans the cache and empties the save layout so rendered views from an earlier share do
        // not pile up.
        CacheUtils.cleanExternalCache(this);
        mSaveLayout.removeAllViews();
        // A merged share builds one link from all share ids plus a text summary. Otherwise each
        // sale is drawn into its own image.
        if (isMerge) {
            List<String> customers = new ArrayList<>();
            ShareMergeBean shareMergeBean = new ShareMergeBean();
            StringBuilder idsBuilder = new StringBuilder();
            StringBuilder clientsBuilder = new StringBuilder();
            BigDecimal totalMoney = new BigDecimal(0);
            for (SaleBean saleBean : list) {
                // Each id gets a trailing comma that is cut off below. The list is never empty
                // here, because shareSales is reached only with checked rows.
                idsBuilder.append(saleBean.getShare_id()).append(",");
                if (!TextUtils.isEmpty(saleBean.getClient()) && !customers.contains(saleBean.getClient())) {
                    clientsBuilder.append(saleBean.getClient()).append(",");
                    customers.add(saleBean.getClient());
                }
                // Amounts are summed and rounded half up to scale 2 after each addition. An amount
                // BigDecimal cannot parse is skipped with a stack trace. Example: 10.005 then 2
                // gives 10.01, then 12.01.
                try {
                    totalMoney = totalMoney.add(new BigDecimal(saleBean.getTotal_money())
                    ).setScale(2, BigDecimal.ROUND_HALF_UP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Example: ids 7 and 9 give "7,9".
            shareMergeBean.ids = idsBuilder.substring(0, idsBuilder.length() - 1);
            // Blank client names are skipped and repeats are kept once. With no named client,
            // shareMergeBean.client stays unset and the description names none.
            if (clientsBuilder.length() > 0) {
                shareMergeBean.client = clientsBuilder.substring(0, clientsBuilder.length() - 1);
            }
            shareMergeBean.count = list.size();
            shareMergeBean.total_money = NumberUtil.formatTotalMoney(totalMoney.toString());
            // The link is the host URL, followed by the share-task path and the joined ids.
            String webUrl = NetworkMaster.getInstance().getHostUrl() + Constants.WEB_PAGE_SHARE_TASK
                    + shareMergeBean.ids;
            // Title shows the form count; the description shows the formatted total, then the
            // client names, or nothing after the label when none is named.
            shareWeb(false, webUrl,
                    String.format("账单数：%d", shareMergeBean.count),
                    "总金额：" + shareMergeBean.total_money + "元" + "\n客户：" + (TextUtils.isEmpty(shareMergeBean.client) ? "" : shareMergeBean.client));
        } else {
            ArrayList<Uri> uris = new ArrayList<>();
            // Each sale is laid out in a SaveSaleLayout sized by ShareUtils.getComWeights. The
            // layout is attached to mSaveLayout before its bitmap is taken and turned into a Uri.
            // The Uris are shared together in list order.
            for (int i = 0; i < list.size(); i++) {
                ShareUtils.WeightBean comWeights = ShareUtils.getComWeights(list.get(i));
                SaveSaleLayout layout = new SaveSaleLayout(this);
                layout.setWidth(comWeights);
                layout.setData(list.get(i), null);
                mSaveLayout.addView(layout, i);
                Uri uri = ImageUtils.getUri(ImageUtils.createBitmapFromView(layout));
                uris.add(uri);
            }
            ShareUtils.shareWeChatByImgList(uris);
        }
    }

    @Subscribe
    @Override
    public void onMessage(MessageEvent messageEvent) {
        // The base class handles every event first.
        super.onMessage(messageEvent);
        switch (messageEvent.getType()) {
            case 35:
                // a sale from this page was removed elsewhere
                if (PAGE.equals(messageEvent.getMsg())) {
                    // The event position indexes the adapter data directly, so it must match the
                    // current list order.
                    mAdapter.getData().remove(messageEvent.getPosition());
                    mAdapter.notifyDataSetChanged();
                    blinkPosition = -1;
                }
                break;
            case 37:
                // a sale was updated: replace it and blink the row
                SaleBean saleBean = JSON.parseObject(messageEvent.getMsg(), SaleBean.class);
                // The parsed sale replaces the row at the event position, and that row blinks 300
                // ms later. The delayed task reads blinkPosition when it runs, not when it is
                // posted.
                blinkPosition = messageEvent.getPosition();
                mAdapter.getData().set(blinkPosition, saleBean);
                mAdapter.notifyItemChanged(blinkPosition);
                new Handler().postDelayed(() -> mAdapter.blink(blinkPosition), 300);
                break;
            case 70:
                // Recomputes labels and summaries from the checked rows.
                onItemChecked();
                break;
            case 82:
                // label color changed for a sale of this page
                if (PAGE.equals(messageEvent.getMsg())) {
                    mAdapter.getData().get(messageEvent.getPosition()).setColor(messageEvent.getColor());
                    mAdapter.notifyItemChanged(messageEvent.getPosition());
                    // After the row is recolored, a type 25 event is posted for other subscribers.
                    EventBus.getDefault().post(new MessageEvent(25));
                }
                break;
        }
    }

    /**
     * Puts the checked count only on whichever of share and confirm is visible, and fills the
     * customer and total summaries. With nothing checked, all four return to plain labels or
     * blank.
     */
    private void onItemChecked() {
        List<SaleBean> list = mAdapter.getCheckIds();
        if (list.size() > 0) {
            if (mTvShare.getVisibility() == View.VISIBLE)
                mTvShare.setText(String.format("分享(%d)", list.size()));
            if (mTvDelConfirm.getVisibility() == View.VISIBLE)
                mTvDelConfirm.setText(String.format("确认删除(%d)", list.size()));
            StringBuilder builder = new StringBuilder();
            List<String> clients = new ArrayList<>();
            BigDecimal totalMoney = new BigDecimal(0);
            for (SaleBean saleBean : list) {
                if (!TextUtils.isEmpty(saleBean.getClient()) && !clients.contains(saleBean.getClient())) {
                    clients.add(saleBean.getClient());
                }
                try {
                    // Summed at scale 3, rounding half up after each addition, before
                    // NumberUtil.formatNumber shapes the text. Example: 1.2345 becomes 1.235, and
                    // adding 1 gives 2.235.
                    totalMoney = totalMoney.add(new BigDecimal(saleBean.getTotal_money())
                    ).setScale(3, BigDecimal.ROUND_HALF_UP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String moneyFormat = NumberUtil.formatNumber(totalMoney.toString());
            mTvTotalMoney.setText(moneyFormat + "元");
            if (clients.size() > 0) {
                // Unique non-blank client names are joined with commas and the trailing comma is
                // dropped. Example: A, B, A gives "A,B".
                for (String client : clients) {
                    builder.append(client).append(",");
                }
            }
            if (builder.length() > 1) {
                mTVCustomers.setText(builder.substring(0, builder.length() - 1));
            } else {
                mTVCustomers.setText("");
            }
        } else {
            mTvShare.setText("分享");
            mTvDelConfirm.setText("确认删除");
            mTVCustomers.setText("");
            mTvTotalMoney.setText("");
        }
    }

    @Override
    public void getSaleListSuccess(List<SaleBean> list) {
        // Both spinners are stopped whichever one started the request.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }
        // An empty first page clears the list so the empty view shows. A non-empty page replaces
        // the data on page 1 and is appended on later pages. An empty later page steps mPage back.
        if (mPage == 1 && list.isEmpty()) {
            mAdapter.setNewData(list);
        } else if (list != null && list.size() > 0) {
            if (mPage == 1) {
                mAdapter.setNewData(list);
            } else {
                mAdapter.addData(list);
            }
        } else {
            if (mPage > 1)
                mPage--;
        }
    }

    @Override
    public void getSaleListFail(String errorMsg) {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }
        // A failed later page is rolled back so it can be retried; page 1 stays at 1.
        if (mPage > 1)
            mPage--;
        ToastUtils.showCenterToast(errorMsg);
    }

    @Override
    public void delSaleSuccess(List<SaleBean> list) {
        // Removes, through List.removeAll, the rows the presenter passes back, then clears the
        // count from the confirm label.
        mAdapter.getData().removeAll(list);
        mAdapter.notifyDataSetChanged();
        mTvDelConfirm.setText("确认删除");
        ToastUtils.showCenterToast("删除成功");
    }

    @Override
    public void delSaleFail(String errorMsg) {
        ToastUtils.showCenterToast(errorMsg);
    }

    /**
     * Storage permissions kept alongside a PermissionsUtils helper that receives each permission
     * result.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private PermissionsUtils permissionsUtils = new PermissionsUtils();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results reach the helper after the base class has handled them.
        permissionsUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
