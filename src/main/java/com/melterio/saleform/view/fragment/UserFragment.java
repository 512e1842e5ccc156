/*
 * Shows the signed-in user's profile and settings page and sends each menu tap to another screen,
 * a dialog or a presenter call. Three presenters, created in onViewCreated, report back through
 * the IUserView, IVipView and IMessageView callbacks below. Those callbacks update the member
 * label, the apply arrow and the unread badge. Each time the fragment becomes visible it asks for
 * the notice count, the member permission, member info and the unread count. EventBus messages
 * refresh the name and phone or reset the member label.
 */
package com.melterio.saleform.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melterio.saleform.R;
import com.melterio.saleform.dto.LoginBean;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.MsgCountBean;
import com.melterio.saleform.dto.VipCardBean;
import com.melterio.saleform.dto.VipInfoBean;
import com.melterio.saleform.network.ConfigStorage;
import com.melterio.saleform.network.Constants;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.utils.StoreUtils;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.MessagePresenter;
import com.melterio.saleform.presenter.UserPresenter;
import com.melterio.saleform.presenter.VIPPresenter;
import com.melterio.saleform.view.activity.ApplyListActivity;
import com.melterio.saleform.view.activity.BackupActivity;
import com.melterio.saleform.view.activity.BindPhoneActivity;
import com.melterio.saleform.view.activity.ChangePhoneActivity;
import com.melterio.saleform.view.activity.CustomerModifyActivity;
import com.melterio.saleform.view.activity.HomeActivity;
import com.melterio.saleform.view.activity.LoginActivity;
import com.melterio.saleform.view.activity.MemberActivity;
import com.melterio.saleform.view.activity.MsgListActivity;
import com.melterio.saleform.view.activity.WebViewActivity;
import com.melterio.saleform.view.activity.task.BaseInfoListActivity;
import com.melterio.saleform.view.activity.task.CollectActivity;
import com.melterio.saleform.view.activity.task.RecycleActivity;
import com.melterio.saleform.view.base.BaseFragment;
import com.melterio.saleform.view.iview.IMessageView;
import com.melterio.saleform.view.iview.IUserView;
import com.melterio.saleform.view.iview.IVipView;
import com.melterio.saleform.view.widgets.dialog.CommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的
 */
public class UserFragment extends BaseFragment implements IUserView, IVipView, IMessageView {

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_wx_label)
    TextView mTvWxLabel;
    @BindView(R.id.tv_version)
    TextView mTvVersion;

    @BindView(R.id.tv_vip)
    TextView mTvVip;
    @BindView(R.id.iv_drop)
    ImageView mIvDrop;

    /**
     * Used for logout, clearUser, noticeCount and isOpenVip. Its results come back through the
     * IUserView callbacks here.
     */
    private UserPresenter mPresenter;

    private VIPPresenter vipPresenter;

    private MessagePresenter messagePresenter;

    /**
     * Looked up by hand in initListener instead of bound. It stays null until onViewCreated has
     * run, and getUnRead depends on that order.
     */
    private TextView mTvNoticeCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initListener();
    }

    private void initData() {
        mPresenter = new UserPresenter(this);
        vipPresenter = new VIPPresenter(this);
        messagePresenter = new MessagePresenter(this);
        // The version label is the app name resource followed by a fixed suffix.
        mTvVersion.setText("版本：" + getString(R.string.app_name) + "V2.3.3");
        LoginBean user = ConfigStorage.getInstance().getUserBean();
        // The name, phone and WeChat label are filled only when a stored user with userinfo
        // exists; otherwise the layout defaults stay.
        if (user != null && user.getUserinfo() != null) {
            mTvName.setText(user.getUserinfo().getNickname());
            mTvPhone.setText(user.getUserinfo().getMobile());
            // The stored "isWX" flag defaults to false, so the label shows only when it was saved
            // as true.
            mTvWxLabel.setVisibility(((Boolean) StoreUtils.get("isWX", false)) ? View.VISIBLE : View.GONE);
        }
    }

    private void initListener() {
        //消息通知
        mTvNoticeCount = getView().findViewById(R.id.tv_notice_count);
        getView().findViewById(R.id.rl_notice).setOnClickListener(v -> startActivity(new Intent(getActivity(), MsgListActivity.class)));
    }

    @OnClick({R.id.rl_replay, R.id.tv_update, R.id.tv_share, R.id.tv_vip,
            R.id.tv_logout, R.id.tv_customer_modify, R.id.tv_recycle, R.id.tv_collect,
            R.id.tv_protocol1,R.id.tv_help,
            R.id.tv_protocol2, R.id.tv_change_phone,R.id.tv_cancel_user,  R.id.tv_backup, R.id.tv_base_info,R.id.tv_change_psd})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_vip:
                Intent intent = new Intent(getActivity(), MemberActivity.class);
                // Passes the label's current text as the title. That text is whatever getVipInfoS
                // or event 87 last set, or the layout text.
                intent.putExtra("title",mTvVip.getText().toString());
                startActivity(intent);
                break;
            case R.id.tv_backup://数据备份
                startActivity(new Intent(getActivity(), BackupActivity.class));
                break;
            case R.id.tv_base_info://基本数据管理
                startActivity(new Intent(getActivity(), BaseInfoListActivity.class));
                break;
            case R.id.rl_replay:
                startActivity(new Intent(getActivity(), ApplyListActivity.class));
                break;
            case R.id.tv_cancel_user:
                // Cancelling the account needs two confirmations. Only a positive answer on the
                // outer dialog opens the second one, and only a positive answer there calls
                // clearUser. Each dialog dismisses itself whatever the answer.
                new CommonDialog.Builder(getContext())
                        .setTitle("提示")
                        .setDesc("您是否要注销该账号，如果注销则所有数据将会被删除！")
                        .setButton("取消", "确定")
                        .setOnClickListener((customDialog, isPositive) -> {
                            if (isPositive) {
                                new CommonDialog.Builder(getContext())
                                        .setTitle("提示")
                                        .setDesc("请您再次确定，是否注销该账号?")
                                        .setButton("取消", "确定")
                                        .setOnClickListener((dialog, ok)->{
                                            if (ok) {
                                                mPresenter.clearUser();
                                            }
                                            dialog.dismiss();
                                        })
                                        .show();
                            }
                            customDialog.dismiss();
                        })
                        .show();
                break;
            case R.id.tv_update:
                // Update and share are not handled here; these lines post event types 7 and 55 for
                // another subscriber.
                EventBus.getDefault().post(new MessageEvent(7));
                break;
            case R.id.tv_share://发送给朋友
                EventBus.getDefault().post(new MessageEvent(55));
                break;
            case R.id.tv_protocol1://隐私政策
                Intent intent1 = new Intent(getContext(), WebViewActivity.class);
                intent1.putExtra("title", "隐私政策");
                // The page address is the host from NetworkMaster followed by the path constant.
                // The two cases below build their addresses the same way.
                intent1.putExtra("url", NetworkMaster.getInstance().getHostUrl()+Constants.WEB_PAGE_PROTOCOL_1);
                startActivity(intent1);
                break;
            case R.id.tv_help://软件使用说明
                Intent intent2 = new Intent(getContext(), WebViewActivity.class);
                intent2.putExtra("title", "软件使用说明");
                intent2.putExtra("url", NetworkMaster.getInstance().getHostUrl()+Constants.WEB_PAGE_INSTRUCTIONS);
                startActivity(intent2);
                break;
            case R.id.tv_protocol2://用户协议
                Intent intent3 = new Intent(getContext(), WebViewActivity.class);
                intent3.putExtra("title", "用户协议");
                intent3.putExtra("url", NetworkMaster.getInstance().getHostUrl()+Constants.WEB_PAGE_PROTOCOL_2);
                startActivity(intent3);
                break;
            case R.id.tv_logout:
                // Shows the toast and opens the login screen right after asking the presenter to
                // log out, without waiting for any result.
                mPresenter.logout();
                ToastUtils.showCenterToast("退出成功");
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
            case R.id.tv_customer_modify:
                startActivity(new Intent(getActivity(), CustomerModifyActivity.class));
                break;
            case R.id.tv_recycle:
                startActivity(new Intent(getActivity(), RecycleActivity.class));
                break;
            case R.id.tv_collect:
                startActivity(new Intent(getActivity(), CollectActivity.class));
                break;
            case R.id.tv_change_phone:
                startActivity(new Intent(getContext(), ChangePhoneActivity.class));
                break;
            case R.id.tv_change_psd://修改密码
                Intent intent4 = new Intent(getContext(), BindPhoneActivity.class);
                // Opens BindPhoneActivity with extra "type" set to 2 for this entry.
                intent4.putExtra("type", 2);
                startActivity(intent4);
                break;
        }
    }

    @Subscribe
    public void onMessage(MessageEvent event) {
        super.onMessage(event);
        switch (event.getType()) {
            // Type 64 rereads the stored user with the same null checks as initData. Only name and
            // phone are refreshed.
            case 64:
                LoginBean user = ConfigStorage.getInstance().getUserBean();
                if (user != null && user.getUserinfo() != null) {
                    mTvName.setText(user.getUserinfo().getNickname());
                    mTvPhone.setText(user.getUserinfo().getMobile());
                }
                break;
            // Type 87 sets the member label to the same text getVipInfoS uses for a member.
            case 87:
                mTvVip.setText("我的会员");
                break;
        }
    }


    @Override
    public void clearUserSuccess() {
        ToastUtils.showCenterToast("注销成功");
        // Clears every stored value, including the "isWX" flag, before opening the login screen.
        StoreUtils.clear();
        startActivity(new Intent(getContext(), LoginActivity.class));
    }

    @Override
    public void clearUserFail(String message) {
        ToastUtils.showCenterToast(message);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (mPresenter != null) {
            mPresenter.noticeCount();//消息列表
            mPresenter.isOpenVip();//设置权限
        }
        if (vipPresenter != null){
            vipPresenter.getVipInfo();
        }
        if (messagePresenter != null) {
            messagePresenter.getUnRead();//未读消息数
        }

    }

    @Override
    public void isShowApply(boolean isShow) {
        // The host activity must be HomeActivity, because the same flag is passed to it through a
        // cast.
        mIvDrop.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).isShowApply(isShow);
        }
    }

    @Override
    public void isShowVip(boolean isShow) {
        // Hides the member entry when the presenter reports that members are not open.
        mTvVip.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    @Override
    public void getVipInfoS(VipInfoBean bean) {
        // An is_vip of 0 gives the first text; any other value, such as 1, gives the second.
        mTvVip.setText(bean.getIs_vip()==0?"购买会员":"我的会员");
    }

    /**
     * Card results and the two failures below leave this page unchanged, so the label keeps its
     * previous text.
     */
    @Override
    public void getVipS(VipCardBean bean) {

    }

    @Override
    public void getVipF(String message) {

    }

    @Override
    public void getVipInfoF(String message) {

    }

    @Override
    public void getUnRead(MsgCountBean countBean) {
        // A null bean counts as 0. A count of 3 shows "3" and makes the badge visible, while 0
        // hides it.
        int count = countBean == null ? 0 : countBean.getCount();
        mTvNoticeCount.setText(String.valueOf(count));
        mTvNoticeCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * On failure the badge keeps whatever it last showed.
     */
    @Override
    public void getUnReadFail(String message) {

    }
}
