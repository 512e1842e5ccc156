/*
 * Runs the main screen: a bottom tab bar swaps four fragments in one container, and its center
 * button asks the create presenter whether a new order may be started. The presenters built in
 * initPresenter must exist before onResume runs and before the center button is clicked. initView
 * builds the tabs and reads any push extra, and every onResume refreshes quick-input, unit and
 * notice data. Results return through the view callbacks, and EventBus messages with integer types
 * close the screen, check versions, switch tabs or share links.
 */
package com.melterio.saleform.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.melterio.saleform.MyApplication;
import com.melterio.saleform.R;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.MutUnitBean;
import com.melterio.saleform.dto.QuickInputBean;
import com.melterio.saleform.dto.ShareMergeBean;
import com.melterio.saleform.dto.UnitBean;
import com.melterio.saleform.dto.UpdateBean;
import com.melterio.saleform.network.ConfigStorage;
import com.melterio.saleform.network.Constants;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.BackupPresenter;
import com.melterio.saleform.presenter.CreatePresenter;
import com.melterio.saleform.presenter.UnitPresenter;
import com.melterio.saleform.presenter.UpdatePresenter;
import com.melterio.saleform.utils.CacheUtils;
import com.melterio.saleform.utils.PermissionsUtils;
import com.melterio.saleform.utils.StatusBarUtil;
import com.melterio.saleform.view.activity.task.SaleCreateFirstActivity;
import com.melterio.saleform.view.base.BaseActivity;
import com.melterio.saleform.view.fragment.MainFragment;
import com.melterio.saleform.view.fragment.PriceSearchFragment;
import com.melterio.saleform.view.fragment.SaleSearchFragment;
import com.melterio.saleform.view.fragment.UserFragment;
import com.melterio.saleform.view.iview.ICreateView;
import com.melterio.saleform.view.iview.IUnitView;
import com.melterio.saleform.view.iview.IUpdateView;
import com.melterio.saleform.view.widgets.TabView;
import com.melterio.saleform.view.widgets.dialog.CommonDialog;
import com.melterio.saleform.view.widgets.dialog.UpdateAppDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * desc 主界面
 */
public class HomeActivity extends BaseActivity implements TabView.OnTabSelectedListener, IUnitView, ICreateView, IUpdateView {

    /**
     * Filled by HomeActivity_ViewBinding from R.id.tab_widget, so it is null until binding runs
     * and again after unbind.
     */
    @BindView(R.id.tab_widget)
    TabView mTabWidget;
    /**
     * Starts at 0 to match fragments.get(0), which is the tab initTab shows first.
     */
    private int mIndex = 0;
    /**
     * switchFragment hides this fragment before it shows the next one, so it must always be the
     * fragment that is visible.
     */
    private Fragment mContentFragment;//当前fragment
    private FragmentManager mFragmentManager;
    private UnitPresenter unitPresenter;
    private CreatePresenter createPresenter;
    /**
     * Stays 0 until getQuickShow reports a value; it is passed on as the "isShow" extra when the
     * create screen opens.
     */
    private int isQuickCreateShow;
    private UpdatePresenter updatePresenter;
    /**
     * Positions 0 to 3 line up with the tab index that onTabSelected and switchFragment receive;
     * initTab appends the entries.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Storage permissions that showUpdateDialog checks before it downloads an update.
     */
    private String[] permissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};
    private PermissionsUtils permissionsUtils = new PermissionsUtils();

    /**
     * Intent extra key read by handleMessage, whose value is parsed as JSON.
     */
    public static final String PUSH_MESSAGE = "push_message";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.immersive(this);
        // Broadcasts a type-2 MessageEvent to the EventBus subscribers as this screen is created.
        EventBus.getDefault().post(new MessageEvent(2));
    }

    private void initTab() {
        // Measures the tab bar with unspecified specs, so it has a measured size before the first
        // layout pass.
        getMyTabWidgetHeight();
        mTabWidget.removeAllViews();
        mTabWidget.init(this);
        mTabWidget.setOnTabSelectedListener(this);

        // This add order fixes the tab indexes: 0 main, 1 price search, 2 sale search, 3 user.
        fragments.add(new MainFragment());
        fragments.add(new PriceSearchFragment());
        fragments.add(new SaleSearchFragment());
        fragments.add(new UserFragment());

        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Tabs the system restored on recreation are dropped, so only this set is shown.
        for (Fragment restored : mFragmentManager.getFragments()) {
            if (restored.getId() == R.id.fl_home_content) {
                transaction.remove(restored);
            }
        }
        // Only the first tab is added here; switchFragment adds each other tab the first time it
        // is selected.
        mContentFragment = fragments.get(0);
        mTabWidget.removeAllViews();
        mTabWidget.init(this);
        transaction.add(R.id.fl_home_content, mContentFragment);
        // commitAllowingStateLoss still commits after state was saved, but this change can be lost
        // if the activity is restored.
        transaction.commitAllowingStateLoss();
        mTabWidget.setTabsDisplay(mIndex);
    }


    /**
     * fragment切换
     *
     * @param i
     */
    private void switchFragment(int i) {
        // Selecting the fragment that is already showing does nothing. For example, the first
        // switch from 0 to 2 adds fragment 2 with tag "2", and a later switch from 2 to 0 only
        // hides 2 and shows 0.
        if (mContentFragment != fragments.get(i)) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction().setCustomAnimations(R.anim.home_fade_in, R.anim.home_fade_out);
            if (!fragments.get(i).isAdded()) {    // 先判断是否被add过
                transaction.hide(mContentFragment).add(R.id.fl_home_content, fragments.get(i), "" + i).commitAllowingStateLoss();
                // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(mContentFragment).show(fragments.get(i)).commitAllowingStateLoss();
                //  隐藏当前的fragment，显示下一个
            }
            // Updated after the commit so the next switch hides the fragment that is now visible.
            mContentFragment = fragments.get(i);
        }
    }

    @Override
    public void onTabSelected(final int index) {

        // Reselecting the current tab returns early, so no transaction runs and no event is
        // posted.
        if (this.mIndex == index) {
            return;
        }
        this.mIndex = index;
        switchFragment(index);
        mTabWidget.setTabsDisplay(this.mIndex);

        // Type 80 carries the new index so that other subscribers learn of the tab change.
        EventBus.getDefault().post(new MessageEvent(80, index));
    }


    @Override
    public void initView() {
        initTab();
        handleMessage(getIntent());
        // The center button does not switch tabs; the answer to canAddOrder arrives in
        // onCreateSuccess or onCreateFail.
        mTabWidget.getCenterBtn().setOnClickListener( v -> {
            createPresenter.canAddOrder();
        });

    }

    private void getMyTabWidgetHeight() {
        // A size of 0 with UNSPECIFIED puts no parent limit on the view, so measure uses the
        // view's own preferred size.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mTabWidget.measure(w, h);
    }

    @Override
    public void initData() {
        BackupPresenter.bakMailNotice();
    }

    @Override
    protected void initPresenter() {
        updatePresenter = new UpdatePresenter(this);
        unitPresenter = new UnitPresenter(this);
        createPresenter = new CreatePresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so data is refreshed after coming back from other screens; the
        // answers come through getQuickListS, getQuickShow and the other callbacks.
        unitPresenter.getQuickList();
        unitPresenter.isQuickShow();
        unitPresenter.getList();
        UnitPresenter.getMutList();
        unitPresenter.multipleUnitDefault();
        updatePresenter.noticeCount();
        //清除图片缓存
        CacheUtils.clearImgCache(this);
    }

    private long firstTime = 0;

    /**
     * 连续点按两次返回键退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Works as a double press. firstTime starts at 0, so the first press always shows the
            // toast and records the time. With a press at t=0, a press at t=1500 exits, while a
            // press at t=2500 shows the toast again.
            if (System.currentTimeMillis() - firstTime > 2000) {
                ToastUtils.showToast(this, "再按一次退出应用");
                firstTime = System.currentTimeMillis();
            } else {
                MobclickAgent.onKillProcess(MyApplication.getApplication());
                finish();
            }
            // Consuming both branches keeps the default back handling from finishing the activity
            // on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Subscribe
    @Override
    public void onMessage(MessageEvent messageEvent) {
        super.onMessage(messageEvent);
        // Types 1 and 257 close this screen, 7 checks for a new version, 66 switches the tab to
        // the event's position, 71 shares merged bills, and 55 shares the download page.
        switch (messageEvent.getType()) {
            case 1:
            case 257:
                finish();
                break;
            case 7:
                updatePresenter.checkVersion(true);
                break;
            case 66:
                mTabWidget.changeTab(messageEvent.getPosition());
                break;
            case 71:
                // msg holds a ShareMergeBean as JSON. The link is the host plus
                // WEB_PAGE_SHARE_TASK plus ids. With count 3, an empty total_money and client "A",
                // the title is "账单数：3" and the text is "总金额：0元\n客户：A".
                ShareMergeBean mergeBean = JSON.parseObject(messageEvent.getMsg(), ShareMergeBean.class);
                shareWeb(false, NetworkMaster.getInstance().getHostUrl() + Constants.WEB_PAGE_SHARE_TASK+mergeBean.ids,String.format("账单数：%d",mergeBean.count),"总金额："+ (TextUtils.isEmpty(mergeBean.total_money) ? "0" : mergeBean.total_money) +"元\n客户："+ (TextUtils.isEmpty(mergeBean.client) ? "" : mergeBean.client));

                break;
            case 55:
                shareWeb(false, NetworkMaster.getInstance().getHostUrl() + Constants.WEB_PAGE_SHARE, getString(R.string.app_name), "快捷生成销售单，点击链接即可下载！");
                break;
        }
    }

    @Override
    public void getQuickListS(List<QuickInputBean> models) {
        // Stores the quick-input products in ConfigStorage. The other IUnitView callbacks below
        // are left empty, so this screen ignores those results.
        ConfigStorage.getInstance().saveProducts(models);

    }

    @Override
    public void getQuickListF(String msg) {

    }

    @Override
    public void delQuickListS() {

    }

    @Override
    public void delQuickListF(String msg) {

    }

    @Override
    public void getUListSuccess(List<UnitBean> models) {

    }

    @Override
    public void getUListFail(String msg) {

    }

    @Override
    public void getHistorySuccess(int type, List<String> models) {

    }

    @Override
    public void getDefaultSuccess(MutUnitBean bean) {

    }

    @Override
    public void getDefaultFail(String msg) {

    }

    @Override
    public void getQuickShow(int isShow) {
        // Only recorded here; onCreateSuccess reads it when it opens the create screen.
        this.isQuickCreateShow = isShow;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissionsUtils is the helper that showUpdateDialog used to check storage access, so it
        // receives the result first.
        permissionsUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults); //权限判断
        // This local list shadows the field and holds every fragment in the manager, so any tab
        // that made the request also gets the result.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onCreateSuccess() {
        // Reached when canAddOrder allows a new order; it opens the first create step with the
        // quick-show flag.
        Intent intent = new Intent(this, SaleCreateFirstActivity.class);
        intent.putExtra("isShow", isQuickCreateShow);
        startActivity(intent);
    }

    @Override
    public void onCreateFail(boolean isVip, String msg) {
        // A VIP refusal offers an upgrade dialog whose confirm button opens MemberActivity; any
        // other refusal only shows a centered toast.
        if (isVip) {
            new CommonDialog.Builder(this)
                    .setTitle("提示")
                    .setDesc(msg)
                    .setButton("取消", "去升级VIP")
                    .setOnClickListener((dialog, isOK) -> {
                        dialog.dismiss();
                        if (isOK) {
                            startActivity(new Intent(this, MemberActivity.class));
                        }
                    }).show();
        } else {
            ToastUtils.showCenterToast(msg);
        }
    }

    /**
     * Kept across calls, so the permission callback downloads through the same builder that showed
     * the dialog.
     */
    private UpdateAppDialog.Builder mUpdateBuilder;

    @Override
    public void showUpdateDialog(UpdateBean updateBean) {
        if (mUpdateBuilder == null) {
            mUpdateBuilder = new UpdateAppDialog.Builder(this);
        }
        mUpdateBuilder.setUpdateBean(updateBean).setUpdateListener(new UpdateAppDialog.OnUpdateCallback() {
            @Override
            public void onConfirm() {
                // The download starts only after the storage permissions pass; if they are
                // refused, nothing is downloaded.
                permissionsUtils.checkPermissions(HomeActivity.this, permissions, new PermissionsUtils.IPermissionsResult() {
                    @Override
                    public void passPermissions() {
                        mUpdateBuilder.download();
                    }

                    @Override
                    public void forbidPermissions() {
                    }
                });
            }
        }).show();
    }

    @Override
    public void isShowApply(boolean isShow) {
        mTabWidget.setDropVisible(isShow);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleMessage(intent);
    }

    private void handleMessage(Intent intent) {
        if (intent == null || !intent.hasExtra(PUSH_MESSAGE)) {
            return;
        }
        // A malformed payload is caught and printed, so bad push data cannot crash this screen.
        try {
            JSON.parseObject(intent.getStringExtra(PUSH_MESSAGE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
