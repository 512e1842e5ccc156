/*
 * Hosts a three-tab sales query screen whose three child fragments share one container. Tapping a
 * tab restyles the tab labels, swaps the visible child and posts the new index over EventBus.
 * onViewCreated must fill the label lists and the fragment list before any click, because
 * setTabsDisplay and switchFragment index into them by tab position. Together, mIndex and
 * mContentFragment record the current tab. A child is added the first time its tab is opened and
 * after that is only hidden and shown, so each child keeps its state between visits.
 */
package com.melterio.saleform.view.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.melterio.saleform.R;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.view.base.BaseFragment;
import com.melterio.saleform.view.widgets.TitleNavBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SaleSearchFragment extends BaseFragment {

    @BindView(R.id.bg_0)
    TextView mBg0;
    @BindView(R.id.bg_1)
    TextView mBg1;
    @BindView(R.id.bg_2)
    TextView mBg2;
    @BindView(R.id.tv_0)
    TextView mTv0;
    @BindView(R.id.tv_1)
    TextView mTv1;
    @BindView(R.id.tv_2)
    TextView mTv2;
    @BindView(R.id.titleBar)
    TitleNavBar mTitleNavBar;
    /**
     * The child that is shown now; switchFragment hides it before showing or adding the next one.
     */
    private Fragment mContentFragment;
    private FragmentManager mFragmentManager;
    /**
     * Starts at 0 to match the first child added in initFragment, so tapping tab 0 first does
     * nothing.
     */
    private int mIndex = 0;

    /**
     * fragments, mTvs and mBgs are parallel lists where position 0 to 2 is the tab index, so all
     * three must stay in the same order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<TextView> mTvs = new ArrayList<>();
    private List<TextView> mBgs = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sale_search;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initFragment();
    }

    private void initView() {
        mTitleNavBar.getLeftIv().setVisibility(View.GONE);
        mTitleNavBar.setTitle("销售查询");

        mTvs.add(mTv0);
        mTvs.add(mTv1);
        mTvs.add(mTv2);

        mBgs.add(mBg0);
        mBgs.add(mBg1);
        mBgs.add(mBg2);
    }

    private void initFragment() {
        fragments.add(new SaleDailyFragment());
        fragments.add(new SaleProductFragment());
        fragments.add(new SaleClientFragment());

        // The child manager keeps the three children inside this fragment's own lifecycle.
        mFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        mContentFragment = fragments.get(0);
        transaction.add(R.id.fl_content, mContentFragment);
        // Commits even if state was already saved instead of throwing, but the transaction can
        // then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @OnClick({R.id.ll_0,R.id.ll_1,R.id.ll_2})
    void onClick(View view){
        switch (view.getId()){
            case R.id.ll_0:
                setTabsDisplay(0);
                break;
            case R.id.ll_1:
                setTabsDisplay(1);
                break;
            case R.id.ll_2:
                setTabsDisplay(2);
                break;
        }
    }

    private void setTabsDisplay(int index) {
        // Tapping the tab that is already selected returns early, so no transaction runs and no
        // event is posted.
        if (index == mIndex) {
            return;
        }
        mIndex = index;
        // For index 1, tab 1 gets common_text_color, bold type and a visible background, while
        // tabs 0 and 2 get color_93979d, normal type and a hidden background.
        for (int i = 0; i < mTvs.size(); i++) {
            mTvs.get(i).setTextColor(getResources().getColor(i == index ? R.color.common_text_color : R.color.color_93979d));
            mBgs.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
            mTvs.get(i).setTypeface(i == index ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        switchFragment(mIndex);
        // Posts type 81 carrying the newly selected index.
        EventBus.getDefault().post(new MessageEvent(81, mIndex));
    }

    private void switchFragment(int index) {
        if (mContentFragment != fragments.get(index)) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.home_fade_in, R.anim.home_fade_out);
            // On its first visit a child is added with its index as the tag, for example "2".
            // Later visits only show the instance that is already there.
            if (!fragments.get(index).isAdded()) {
                transaction.hide(mContentFragment).add(R.id.fl_content, fragments.get(index),
                        index + "").commitAllowingStateLoss();
            } else {
                transaction.hide(mContentFragment).show(fragments.get(index)).commitAllowingStateLoss();
            }
            mContentFragment = fragments.get(index);
        }

    }

    @Subscribe
    public void onMessage(MessageEvent messageEvent) {
        super.onMessage(messageEvent);
        switch (messageEvent.getType()) {
            // A type 80 event with position 2 makes this fragment post the current tab index again
            // as type 81, so a listener can ask for the selection.
            case 80:
                if (2 == messageEvent.getPosition()) {
                    EventBus.getDefault().post(new MessageEvent(81, mIndex));
                }
                break;
        }
    }
}
