/*
 * Shows the home list of sale forms with a promo banner, paged pull-to-refresh loading, a colour
 * filter, and a multi-select bar for sharing or deleting forms. SaleListPresenter and
 * BannerPresenter fetch data and call back into the ISaleListView and IBannerView methods, which
 * fill SaleListAdapter and the Banner. The adapter's selection state, the isDeleteMode flag and
 * the mPage counter are shared between the click handlers, the presenter callbacks and the
 * EventBus handler onMessage. Other screens report edits, favourites, colour changes, deletions
 * and selection changes back through MessageEvent types, which patch single rows in place or
 * reload page 1.
 */
package com.melterio.saleform.view.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.melterio.saleform.MyApplication;
import com.melterio.saleform.R;
import com.melterio.saleform.adapter.SaleListAdapter;
import com.melterio.saleform.dto.BannerBean;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.SaleBean;
import com.melterio.saleform.dto.ShareMergeBean;
import com.melterio.saleform.network.Constants;
import com.melterio.saleform.network.utils.StoreUtils;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.BannerPresenter;
import com.melterio.saleform.presenter.SaleListPresenter;
import com.melterio.saleform.utils.CacheUtils;
import com.melterio.saleform.utils.GlideImageLoader;
import com.melterio.saleform.utils.ImageUtils;
import com.melterio.saleform.utils.NumberUtil;
import com.melterio.saleform.utils.PermissionsUtils;
import com.melterio.saleform.utils.ShareUtils;
import com.melterio.saleform.view.activity.HomeActivity;
import com.melterio.saleform.view.activity.SearchFormActivity;
import com.melterio.saleform.view.activity.WebViewActivity;
import com.melterio.saleform.view.activity.task.BaseInfoListActivity;
import com.melterio.saleform.view.activity.task.CollectActivity;
import com.melterio.saleform.view.activity.task.SaleShareActivity;
import com.melterio.saleform.view.base.BaseFragment;
import com.melterio.saleform.view.iview.IBannerView;
import com.melterio.saleform.view.iview.ISaleListView;
import com.melterio.saleform.view.widgets.SaveSaleLayout;
import com.melterio.saleform.view.widgets.dialog.ColorChooseDialog;
import com.melterio.saleform.view.widgets.dialog.CommonDialog;
import com.melterio.saleform.view.widgets.dialog.ShareFormDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Home list fragment that acts as the view for both presenters. Its fields are bound by
 * ButterKnife, so the views exist only once the base class has inflated getLayoutId(), which is
 * why setup runs from onViewCreated.
 */
public class MainFragment extends BaseFragment implements ISaleListView, IBannerView {

    @BindView(R.id.rv_main)
    RecyclerView mRecyclerView;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.bv_main)
    Banner mBanner;
    @BindView(R.id.ll_delete)
    LinearLayout mLlDelete;
    @BindView(R.id.ll_del_default)
    RelativeLayout mLlDefault;
    @BindView(R.id.ll_customer)
    LinearLayout mLlCustomers;
    @BindView(R.id.ll_total_money)
    LinearLayout mLlTotalMoney;
    @BindView(R.id.tv_customers)
    TextView mTVCustomers;
    @BindView(R.id.tv_total_money)
    TextView mTvTotalMoney;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_delete)
    TextView mTvDel;
    @BindView(R.id.tv_delete_confirm)
    TextView mTvDelConfirm;
    @BindView(R.id.tv_share)
    TextView mTvShare;
    @BindView(R.id.tv_mode_detail)
    TextView mTvModeDetail;
    @BindView(R.id.tv_mode_simple)
    TextView mTvModeSimple;
    @BindView(R.id.ll_save_layout)
    LinearLayout mSaveLayout;
    @BindView(R.id.tv_to_top)
    TextView mTvToTop;

    @BindView(R.id.tv_drop_mark)
    TextView mTvMark;

    @BindView(R.id.iv_drop)
    ImageView mIvDrop;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Page tag passed to SaleShareActivity as mFormPage. onMessage compares it with
     * event.getMsg(), so row-level events sent from other pages are ignored or cause a reload
     * instead of patching rows here.
     */
    private static final String PAGE = "formHome";

    protected IWXAPI iwxapi;

    private SaleListAdapter mAdapter;
    private SaleListPresenter mPresenter;
    private BannerPresenter mBannerPresenter;

    /**
     * Banner image URLs, cleared and rebuilt on every banner success so old images are not kept.
     */
    private List<String> imgUrlList = new ArrayList<>();

    /**
     * One-based page of the list last requested. Load-more raises it before asking, and failure
     * paths lower it again so the same page is retried.
     */
    private int mPage = 1;
    /**
     * True while rows show checkboxes. The share and delete flows both use it, and the share
     * button acts differently depending on it.
     */
    private boolean isDeleteMode = false;
    /**
     * Set by event 24 so that the next page-1 result scrolls to the new form and makes it blink.
     */
    private boolean isNewCreate = false;
    /**
     * Row index last made to blink. Some events set it to -1 to mark that no row is highlighted.
     */
    private int blinkPosition = 0;
    private boolean isDetailMode = false;

    /**
     * Storage permissions kept alongside permissionsUtils, which handles the permission result in
     * onRequestPermissionsResult.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private PermissionsUtils permissionsUtils = new PermissionsUtils();

    @Override
    protected int getLayoutId() {
        return R.layout.fragemnt_main;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
        loadData();
    }

    private void initView() {

        // WeChat API handle, created from the configured app id each time the view is built.
        iwxapi = WXAPIFactory.createWXAPI(getActivity(), Constants.WX_APP_ID);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPresenter = new SaleListPresenter(this);
        mBannerPresenter = new BannerPresenter(this);

        // Starts with an empty list. Data arrives later through getSaleListSuccess.
        mAdapter = new SaleListAdapter(getActivity(), new ArrayList<>(), 0);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Layout shown by the adapter when the list has no rows.
        View view = View.inflate(getContext(), R.layout.layout_empty, null);
        mAdapter.setEmptyView(view);

        /**
         * 引导教程，进入后消失，持久化保存
         */
        boolean isShowed = (boolean)StoreUtils.get("MainFragment:isShowed", false);
        // The guide arrow stays visible until the info icon is tapped, which stores the flag so it
        // is not shown again.
        if (!isShowed) {
            mIvDrop.setVisibility(View.VISIBLE);
        }
    }


    private void initListener() {
        //监听滑动
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The back-to-top button appears only after the scroll view has moved at least 300 px
            // down.
            mTvToTop.setVisibility(scrollY < 300 ? View.GONE : View.VISIBLE);
            Log.d("xxxxx","scrollY = "+scrollY);
        });

        mAdapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent(getActivity(), SaleShareActivity.class);
            // Passes the clicked bean, this page's tag and the row index. Later events use the
            // index to update this exact row.
            intent.putExtra("mSaleBean", mAdapter.getData().get(position));
            intent.putExtra("mFormPage", PAGE);
            intent.putExtra("position", position);
            startActivity(intent);
        });

        //下拉上滑刷新分页
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page. If that page is empty or fails, the callbacks lower
                // mPage back, so a page-2 miss leaves mPage at 1.
                mPage++;
                loadData();
                // The footer spinner is closed after a fixed 1000 ms, whether or not the response
                // has arrived.
                new Handler().postDelayed(refreshLayout::finishLoadMore, 1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts from page 1. getSaleListSuccess then replaces the whole
                // list instead of appending.
                mPage = 1;
                loadData();
                new Handler().postDelayed(refreshLayout::finishRefresh, 1000);
            }
        });
    }


    /**
     * Runs on first display and on every refresh or load-more. Each run reloads the banner,
     * requests mPage under the current colour filter mColor, and clears the image cache.
     */
    private void loadData() {
        mBannerPresenter.getBanner();
        mPresenter.getFormList(mColor, mPage);
        CacheUtils.clearImgCache(getContext());
    }

    /**
     * 单据列表
     *
     * @param saleBeans
     */
    @Override
    public void getSaleListSuccess(List<SaleBean> saleBeans) {
        // A null result keeps the current rows. Only the page counter is moved back.
        if (saleBeans != null) {
            // Page 1 replaces the list. Later pages append, and an empty later page means the end
            // was reached, so mPage goes back to the last page that had data.
            if (mPage == 1) {
                mAdapter.setNewData(saleBeans);
                // After a new form is created, its row is found by id in the fresh page-1 data and
                // scrolled into view. It then blinks after 500 ms, which gives the new data time
                // to lay out, and the flag is cleared so later reloads do not repeat it.
                if (isNewCreate) {
                    blinkPosition = getNewCreatePosition();
                    scrollToPosition(blinkPosition);
                    new Handler().postDelayed(() -> mAdapter.blink(blinkPosition), 500);
                    isNewCreate = false;
                }
            } else {
                if (saleBeans.isEmpty()) {
                    mPage--;
                } else {
                    mAdapter.addData(saleBeans);
                }
            }
        } else {
            if (mPage > 1) mPage--;
        }
    }


    /**
     * Linear search of the loaded rows for newCreateId. Returns -1 when the new form is not on the
     * loaded page.
     */
    private int getNewCreatePosition() {
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (newCreateId == mAdapter.getData().get(i).getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Id of the form just created, taken from the position field of event 24.
     */
    private int newCreateId;

    /**
     * 滚动到指定位置
     *
     * @param position 列表中的位置，-1 时滚动到顶部
     */
    private void scrollToPosition(int position) {
        // -1 means the row was not found, so the view scrolls back to the top.
        if (position == -1) {
            scrollView.smoothScrollTo(0, 0);
            return;
        }

        // The index is capped at two less than the row count. With 10 rows, position 9 becomes 8.
        if (position > mAdapter.getData().size() - 2) {
            position = mAdapter.getData().size() - 2;
        }
        // The offset assumes every row has the same height and adds the banner height when it is
        // visible. With 200 px rows, position 5 and a 300 px banner, it scrolls to 1300 px.
        int height = mAdapter.getItemHeight() * position;
        if (mBanner.getVisibility() == View.VISIBLE) {
            height += mBanner.getMeasuredHeight();
        }
        Log.d("xxxxx","position = "+position);
        Log.d("xxxxx","height = "+height);
        scrollView.smoothScrollTo(0, height);
    }

    @Override
    public void getSaleListFail(String msg) {
        // Only a page above 1 is moved back. A failed first page keeps mPage at 1.
        if (mPage > 1) {
            mPage--;
        }
        ToastUtils.showCenterToast(msg);
    }

    /**
     * Single handler for the bound buttons. The share, delete and cancel cases switch the bottom
     * bar between its default and selection layouts.
     */
    @OnClick({R.id.tv_to_top, R.id.tv_share, R.id.tv_delete, R.id.tv_search, R.id.ll_del_default,
            R.id.tv_cancel, R.id.tv_delete_confirm, R.id.iv_collects, R.id.iv_delete_dismiss,
            R.id.tv_mode_detail, R.id.tv_mode_simple, R.id.iv_info, R.id.tv_drop_mark})
    void onClick(View view) {
        switch (view.getId()) {
            // Opening the info list also dismisses the guide arrow for good by saving the flag
            // read in initView.
            case R.id.iv_info:
                startActivity(new Intent(getActivity(), BaseInfoListActivity.class));
                StoreUtils.put("MainFragment:isShowed", true);
                mIvDrop.setVisibility(View.GONE);
                break;
            case R.id.tv_drop_mark:
                // The dialog returns an index into colorTitle and colorIds. The label and its
                // colour are updated before getMarkData reloads the list with that filter.
                new ColorChooseDialog.Builder(getActivity())
                        .setOnClickListener(new ColorChooseDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, int which) {
                                dialog.dismiss();
                                mTvMark.setText(colorTitle[which]);
                                mTvMark.setTextColor(getResources().getColor(colorIds[which]));
                                getMarkData(which);
                            }
                        }).show();
                break;
            case R.id.iv_delete_dismiss:
            case R.id.tv_cancel:
                // Hides the selection bar and leaves selection mode. The adapter is told only when
                // the mode was actually on.
                mLlDelete.setVisibility(View.GONE);
                mLlDefault.setVisibility(View.VISIBLE);
                if (isDeleteMode) {
                    isDeleteMode = false;
                    mAdapter.setDeleteMode(isDeleteMode);
                }
                break;
            case R.id.tv_to_top:
                scrollView.smoothScrollTo(0, 0);
                mTvToTop.setVisibility(View.GONE);
                break;
            case R.id.tv_mode_simple:
            case R.id.tv_mode_detail:
                changeMode();
                break;
            case R.id.tv_search:
                startActivity(new Intent(getActivity(), SearchFormActivity.class));
                break;
            case R.id.iv_collects:
                startActivity(new Intent(getActivity(), CollectActivity.class));
                break;
            // First tap enters selection mode and shows the customer and total summaries. A tap
            // while already selecting shares the checked forms, or shows a toast if none are
            // checked.
            case R.id.tv_share:
                CacheUtils.clearImgCache(getContext());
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
                    mAdapter.setDeleteMode(isDeleteMode);
                    mTvCancel.setVisibility(View.VISIBLE);
                    mTvShare.setVisibility(View.VISIBLE);
                    mTvDelConfirm.setVisibility(View.GONE);
                    mTvDel.setVisibility(View.GONE);
                }
                break;
            // Opens the selection bar with labels reset to their plain text. The mode toggle is
            // shown in its current state, and the customer and total summaries are hidden and
            // cleared until rows are checked.
            case R.id.ll_del_default:
                mTvShare.setText("分享");
                mTvDelConfirm.setText("确认删除");
                mTvCancel.setVisibility(View.GONE);
                mTvDelConfirm.setVisibility(View.GONE);
                mTvShare.setVisibility(View.VISIBLE);
                mTvDel.setVisibility(View.VISIBLE);
                mLlDefault.setVisibility(View.GONE);
                mLlDelete.setVisibility(View.VISIBLE);
                mTvModeDetail.setVisibility(isDetailMode ? View.GONE : View.VISIBLE);
                mTvModeSimple.setVisibility(isDetailMode ? View.VISIBLE : View.GONE);

                mLlCustomers.setVisibility(View.GONE);
                mLlTotalMoney.setVisibility(View.GONE);

                mTVCustomers.setText("");
                mTvTotalMoney.setText("");

                break;
            // Enters selection mode for deletion. It shows only cancel and confirm, so share and
            // delete cannot both be active at once.
            case R.id.tv_delete:
                isDeleteMode = true;
                mAdapter.setDeleteMode(isDeleteMode);
                mTvCancel.setVisibility(View.VISIBLE);
                mTvDelConfirm.setVisibility(View.VISIBLE);
                mTvShare.setVisibility(View.GONE);
                mTvDel.setVisibility(View.GONE);
                break;
            case R.id.tv_delete_confirm:
                delSales();
                break;
        }
    }

    /**
     * Flips between detail and simple rows. Only the button for the other mode stays visible.
     */
    private void changeMode() {
        isDetailMode = !isDetailMode;
        mTvModeDetail.setVisibility(isDetailMode ? View.GONE : View.VISIBLE);
        mTvModeSimple.setVisibility(isDetailMode ? View.VISIBLE : View.GONE);

        mAdapter.setDetailMode(isDetailMode);
    }

    /**
     * 分享
     *
     * @param list
     */
    private void shareSales(List<SaleBean> list) {
        // Dialog with two choices: share each form as a separate image, or share one merged
        // summary.
        new ShareFormDialog.Builder(getActivity()).setCallBack(new ShareFormDialog.Builder.ItemClickListener() {
            @Override
            public void onShareClick() {
                // Separate sharing is limited to 9 forms per share. Larger selections are refused
                // with a toast and nothing is shared.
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

    /**
     * 删除
     */
    private void delSales() {
        // Takes the checked rows when confirm is tapped. An empty selection only shows a toast.
        List<SaleBean> checkIds = mAdapter.getCheckIds();
        if (checkIds.isEmpty()) {
            ToastUtils.showCenterToast("请先选择要删除的销售单");
            return;
        }

        // Deletion goes through the presenter only after the user confirms. The dialog closes in
        // either case, and the rows are removed later in delSaleSuccess.
        new CommonDialog.Builder(getContext())
                .setTitle("提示")
                .setDesc("是否删除该销售单到回收站？")
                .setButton("取消", "确定")
                .setOnClickListener((dialog, confirm) -> {
                    if (confirm) {
                        mPresenter.delSale(checkIds);
                    }
                    dialog.dismiss();
                })
                .show();
    }

    @Override
    @Subscribe
    public void onMessage(MessageEvent event) {
        super.onMessage(event);
        // Handles broadcast events by numeric type. Row-level types trust that event.getPosition()
        // is an index into the current adapter data.
        switch (event.getType()) {
            case 25:
                // Reloads page 1 with the current colour filter. Unlike loadData, it does not
                // refresh the banner.
                mPage = 1;
                mPresenter.getFormList(mColor, mPage);
                break;
            case 24:
                // Remembers the created form's id and reloads page 1, so getSaleListSuccess can
                // locate and blink the new row.
                blinkPosition = -1;
                newCreateId = event.getPosition();
                isNewCreate = true;
                mPage = 1;
                mPresenter.getFormList(mColor, mPage);
                break;
            case 32://更新
                // Replaces the row with the form parsed from the event's JSON, refreshes only that
                // row, and makes it blink after 300 ms.
                blinkPosition = event.getPosition();
                SaleBean saleBean = JSON.parseObject(event.getMsg(), SaleBean.class);
                mAdapter.getData().set(blinkPosition, saleBean);
                mAdapter.notifyItemChanged(blinkPosition);
                new Handler().postDelayed(() -> mAdapter.blink(blinkPosition), 300);
                break;
            case 33://收藏
                // Sets the favourite flag on the row only when the event came from this page's own
                // share screen.
                if (PAGE.equals(event.getMsg())) {
                    mAdapter.getData().get(event.getPosition()).setIs_collect(1);
                    mAdapter.notifyItemChanged(event.getPosition());
                }
                break;
            case 34://取消收藏
                if (PAGE.equals(event.getMsg())) {
                    mAdapter.getData().get(event.getPosition()).setIs_collect(0);
                    mAdapter.notifyItemChanged(event.getPosition());
                }
                break;
            case 35: //删除
                if (PAGE.equals(event.getMsg())) {
                    // A deletion from this page's share screen removes that row locally. A
                    // deletion from anywhere else reloads page 1, because the index would not
                    // match this list.
                    mAdapter.getData().remove(event.getPosition());
                    mAdapter.notifyDataSetChanged();
                    blinkPosition = -1;
                } else {
                    mPage = 1;
                    mPresenter.getFormList(mColor, mPage);
                }
                break;
            case 36:
                // Makes the indexed row blink without changing its data.
                if (PAGE.equals(event.getMsg())) {
                    blinkPosition = event.getPosition();
                    new Handler().postDelayed(() -> mAdapter.blink(blinkPosition), 300);
                }
                break;
            case 70://销售单多选
                // Selection changes are processed only while HomeActivity is in front.
                if (!(MyApplication.getCurrentActivity() instanceof HomeActivity)) {
                    return;
                }
                List<SaleBean> checkIds = mAdapter.getCheckIds();
                // Adds the selected count to whichever action button is visible, for example
                // "分享(3)" for three checked forms.
                if (checkIds.size() > 0) {
                    if (mTvShare.getVisibility() == View.VISIBLE) {
                        mTvShare.setText(String.format("分享(%d)", checkIds.size()));
                    }
                    if (mTvDelConfirm.getVisibility() == View.VISIBLE) {
                        mTvDelConfirm.setText(String.format("确认删除(%d)", checkIds.size()));
                    }

                    // Collects distinct non-empty client names in first-seen order. Rows with the
                    // same client name are listed once.
                    StringBuilder clientBuild = new StringBuilder();
                    List<String> clients = new ArrayList<>();

                    BigDecimal total_money = new BigDecimal(0);
                    for (SaleBean formsBean : checkIds) {
                        //处理客户信息
                        if(!TextUtils.isEmpty(formsBean.getClient()) && !clients.contains(formsBean.getClient())) {
                            clients.add(formsBean.getClient());
                        }
                        //计算销售单金额总计
                        try {
                            // Totals are kept at 3 decimals, rounded half up, e.g.
                            // 1.2345 becomes 1.235; a form whose amount does not parse is left out
                            // of the total.
                            total_money = total_money.add(new BigDecimal(formsBean.getTotal_money())).setScale(3, BigDecimal.ROUND_HALF_UP);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Shows the sum formatted by NumberUtil with the currency unit appended.
                    String moneyFormat = NumberUtil.formatNumber(total_money.toString());
                    mTvTotalMoney.setText(moneyFormat + "元");
                    for (String s : clients) {
                        clientBuild.append(s).append(",");
                    }
                    // Joins the names with commas after dropping the trailing comma. With no names
                    // the text is cleared.
                    if(clientBuild.length() > 1)
                        mTVCustomers.setText(clientBuild.substring(0, clientBuild.length() - 1));
                    else
                        mTVCustomers.setText("");

                } else {
                    // With nothing selected, the button labels lose their counts and both
                    // summaries are cleared.
                    mTvShare.setText("分享");
                    mTvDelConfirm.setText("确认删除");
                    mTVCustomers.setText("");
                    mTvTotalMoney.setText("");
                }
                break;
            case 82://颜色变化
                // Copies the colour from the event onto the row, only for events from this page.
                if (PAGE.equals(event.getMsg())) {
                    mAdapter.getData().get(event.getPosition()).setColor(event.getColor());
                    mAdapter.notifyItemChanged(event.getPosition());
                }
                break;
            case 513://更新单个销售单
                // Replaces the row with the parsed form and refreshes it without blinking.
                blinkPosition = event.getPosition();
                SaleBean newBean = JSON.parseObject(event.getMsg(), SaleBean.class);
                mAdapter.getData().set(blinkPosition, newBean);
                mAdapter.notifyItemChanged(blinkPosition);
                break;

        }
    }

    /**
     * 获取Banner
     *
     * @param bannerBeans
     */
    @Override
    public void getBannerSuccess(List<BannerBean> bannerBeans) {
        // Clears the old URLs before the null check, so an empty result also leaves the list
        // empty.
        imgUrlList.clear();
        // A null or empty banner list hides the banner. scrollToPosition then leaves its height
        // out of the scroll offset.
        if (bannerBeans == null || bannerBeans.size() == 0) {
            mBanner.setVisibility(View.GONE);
        } else {
            for (BannerBean bean : bannerBeans) {
                imgUrlList.add(bean.getImgurl());
            }
            mBanner.setVisibility(View.VISIBLE);
            //设置轮播要显示的图片网址
            mBanner.isAutoPlay(true)
                    .setImageLoader(new GlideImageLoader())
                    .setOnBannerListener(position -> {
                        // Reports every banner click by id. The web page opens only when the
                        // banner has a URL, with sharing turned on.
                        BannerBean bean = bannerBeans.get(position);
                        //上报轮播图点击
                        mBannerPresenter.clickBanner(bean.getId());

                        if (!TextUtils.isEmpty(bean.getUrl())) {
                            Intent intent = new Intent(getContext(), WebViewActivity.class);
                            intent.putExtra("title", bean.getTitle());
                            intent.putExtra("url", bean.getUrl());
                            intent.putExtra("shareTiTle", bean.getTitle());
                            intent.putExtra("isShowShare", true);
                            startActivity(intent);
                        }
                    })
                    .setImages(imgUrlList)
                    .start();
        }
    }

    @Override
    public void getBannerFail(String msg) {
        // A failed banner request hides the banner instead of showing an error.
        mBanner.setVisibility(View.GONE);
    }


    /**
     * 删除成功
     *
     * @param list 待删除列表
     */
    @Override
    public void delSaleSuccess(List<SaleBean> list) {
        // Removes the deleted beans from the loaded rows and clears the count from the confirm
        // button.
        mAdapter.getData().removeAll(list);
        mAdapter.notifyDataSetChanged();
        mTvDelConfirm.setText("确认删除");
        ToastUtils.showCenterToast("删除成功");
    }

    /**
     * 删除失败
     *
     * @param msg
     */
    @Override
    public void delSaleFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }


    /**
     * Shares the selected forms, either as one merged summary event or as one rendered image per
     * form sent to WeChat.
     */
    private void shareForm(List<SaleBean> list, boolean isMerge) {
        // Empties the external cache and the off-screen holder before new share content is made.
        CacheUtils.cleanExternalCache(getActivity());
        mSaveLayout.removeAllViews();
        if (isMerge) {
            StringBuilder ids = new StringBuilder();
            StringBuilder clientBuild = new StringBuilder();
            List<String> clients = new ArrayList<>();
            // Ids, distinct client names and the total are built in a single pass over the
            // selection.
            int count = list.size();
            BigDecimal total_money = new BigDecimal(0);
            ShareMergeBean shareMergeBean = new ShareMergeBean();
            for (int i = 0; i < list.size(); i++) {
                ids.append(list.get(i).getShare_id()).append(",");
                if(!TextUtils.isEmpty(list.get(i).getClient()) && !clients.contains(list.get(i).getClient())) {
                    clientBuild.append(list.get(i).getClient()).append(",");
                    clients.add(list.get(i).getClient());
                }

                try {
                    // The running total is rounded to 2 decimals half up after every addition.
                    // Amounts "1.234" and "2.345" give 1.23, then 3.575, which rounds to 3.58. An
                    // amount that does not parse is left out.
                    total_money = total_money.add(new BigDecimal(list.get(i).getTotal_money())).setScale(2, BigDecimal.ROUND_HALF_UP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Drops the trailing comma, so "12,15," becomes "12,15". The list is not empty,
            // because shareSales is only reached with checked forms.
            shareMergeBean.ids = ids.substring(0, ids.length() - 1);
            // The client field is set only when at least one client name was found.
            if(clientBuild.length() > 0)
                shareMergeBean.client = clientBuild.substring(0, clientBuild.length() - 1);
            shareMergeBean.count = count;
            // The merged summary is posted as JSON in event type 71 for another subscriber to
            // share.
            shareMergeBean.total_money = NumberUtil.formatTotalMoney(total_money.toString());
            /**
             * 合并分享
             */
            EventBus.getDefault().post(new MessageEvent(71, JSON.toJSONString(shareMergeBean)));

        } else {
            /**
             * 逐条分享
             */
            ArrayList<Uri> imageUriList = new ArrayList<>();
            // Each form is laid out in a SaveSaleLayout with column widths from ShareUtils. The
            // layout is added to mSaveLayout and then drawn into a bitmap whose Uri is collected.
            for (int i = 0; i < list.size(); i++) {
                ShareUtils.WeightBean weightBean = ShareUtils.getComWeights(list.get(i));
                SaveSaleLayout rlContent = new SaveSaleLayout(getActivity());
                rlContent.setWidth(weightBean);
                rlContent.setData(list.get(i), null);
                mSaveLayout.addView(rlContent, i);
                Bitmap bitmap = ImageUtils.createBitmapFromView(rlContent);
                imageUriList.add(ImageUtils.getUri(bitmap));
            }
            // All images are handed to WeChat in a single share, in selection order.
            ShareUtils.shareWeChatByImgList(imageUriList);
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to permissionsUtils so it can finish the request it
        // began.
        permissionsUtils.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    /**
     * Current colour filter sent with every list request. Pull-to-refresh and load-more keep it,
     * and only getMarkData changes it.
     */
    private String mColor = "";
    /**
     * Dialog labels, indexed in step with colorIds. Indexes 0 to 2 are the three colours, and
     * index 3 is the all-forms entry.
     */
    private String[] colorTitle = {"红色单据", "蓝色单据", "绿色单据", "全部单据"};
    private int[] colorIds = {R.color.color_ff3232, R.color.color_blue, R.color.color_00c58b, R.color.color_33};

    /**
     * Pop-up colour menu covering the full screen. A tap on the background closes it, and each
     * entry sets the label and reloads through getMarkData.
     */
    private void showMarkMenu() {
        View view = View.inflate(getActivity(), R.layout.layout_pop_mark_menu, null);
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        view.findViewById(R.id.popup_content).setOnClickListener(v -> window.dismiss());

        view.findViewById(R.id.tv_0).setOnClickListener(v -> {
            mTvMark.setText("全部单据");
            mTvMark.setTextColor(getResources().getColor(R.color.color_33));
            window.dismiss();
            // The all-forms entry passes -1, which getMarkData turns into an empty filter.
            getMarkData(-1);
        });
        view.findViewById(R.id.tv_1).setOnClickListener(v -> {
            mTvMark.setText("红色单据");
            mTvMark.setTextColor(getResources().getColor(R.color.color_ff3232));
            window.dismiss();
            getMarkData(0);
        });
        view.findViewById(R.id.tv_2).setOnClickListener(v -> {
            mTvMark.setText("蓝色单据");
            mTvMark.setTextColor(getResources().getColor(R.color.color_blue));
            window.dismiss();
            getMarkData(1);
        });
        view.findViewById(R.id.tv_3).setOnClickListener(v -> {
            mTvMark.setText("绿色单据");
            mTvMark.setTextColor(getResources().getColor(R.color.color_00c58b));
            window.dismiss();
            getMarkData(2);
        });

        // Shown anchored below the colour label.
        window.showAsDropDown(mTvMark);
    }

    /**
     * Turns a menu index into a colour filter: 0, 1 and 2 map to the red, blue and green
     * constants, and any other index clears the filter. It then reloads from page 1, so the new
     * result replaces the list instead of being appended.
     */
    private void getMarkData(int which) {
        String color = which == 0 ? Constants.COLOR_R : (which == 1 ? Constants.COLOR_B : (which == 2 ? Constants.COLOR_G : ""));
        mColor = color;
        mPage = 1;
        mPresenter.getFormList(color, 1);
    }
}
