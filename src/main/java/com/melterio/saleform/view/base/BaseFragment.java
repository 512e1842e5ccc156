package com.melterio.saleform.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.melterio.saleform.dto.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment基类：加载布局并绑定控件（不解绑，视图销毁后才到的回调仍可访问控件），视图存在期间注册EventBus；页面显示时回调 onVisible
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Layout resource inflated by onCreateView for this fragment.
     */
    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws when an object registers twice, so a view recreated on the same instance
        // checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onMessage(MessageEvent messageEvent) {
    }

    /**
     * 页面可见时调用（首次显示、从隐藏切换为显示、返回当前页面）
     */
    public void onVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fragments switched with show/hide still resume while hidden, so onVisible fires here
        // only for the one shown.
        if (!isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
