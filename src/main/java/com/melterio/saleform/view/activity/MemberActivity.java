package com.melterio.saleform.view.activity;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.pay.AliPay;
import com.melterio.saleform.R;
import com.melterio.saleform.dto.VipCardBean;
import com.melterio.saleform.dto.VipInfoBean;
import com.melterio.saleform.network.Constants;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.VIPPresenter;
import com.melterio.saleform.view.base.BaseActivity;
import com.melterio.saleform.view.iview.IVipView;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.melterio.saleform.view.widgets.dialog.BottomPayDialog;
import com.melterio.saleform.view.widgets.dialog.DialogHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

/**
 * 会员：会员状态、会员卡，选卡后下单并交给支付宝或微信支付；微信的支付结果由微信回调（WXEntryActivity）给出
 */
public class MemberActivity extends BaseActivity implements IVipView {
    private TextView mTvState;
    private LinearLayout mLlCards;
    private VIPPresenter mPresenter;
    private List<VipCardBean.ListBean> mCards;
    /**
     * Index into mCards of the selected card. -1 means none, and it is reset whenever the card
     * list is rebuilt.
     */
    private int mChecked = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VIPPresenter(this);
    }

    @Override
    public void initView() {
        TitleNavBar titleBar = findViewById(R.id.titleBar);
        titleBar.setLeftListener(v -> finish());
        String title = getIntent().getStringExtra("title");
        titleBar.setTitle(TextUtils.isEmpty(title) ? "购买会员" : title);
        mTvState = findViewById(R.id.tv_vip_state);
        mLlCards = findViewById(R.id.ll_cards);
        // Buying needs a selected card. The pay dialog shows its price and passes the chosen pay
        // item to createOrder.
        findViewById(R.id.tv_buy).setOnClickListener(v -> {
            if (mChecked < 0) {
                ToastUtils.showCenterToast("请选择会员卡");
                return;
            }
            new BottomPayDialog.Builder(this)
                    .setData("¥" + mCards.get(mChecked).getPrice())
                    .setCallBack(this::createOrder)
                    .show();
        });
    }

    @Override
    public void initData() {
        mPresenter.getVipCard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 会员状态以服务端为准，从支付页面回来时重新获取
        mPresenter.getVipInfo();
    }

    /**
     * payItem 0 means Alipay and any other value means WeChat. The same value sets pay_type and
     * picks the payment path in onSuccess.
     */
    private void createOrder(int payItem) {
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        map.put("id", mCards.get(mChecked).getId());
        map.put("pay_type", payItem == 0 ? "alipay" : "wechat");
        DialogHelper.showLoadingDialog("下单中", 0L);
        NetworkMaster.getInstance().getCommonService().orderPay(map, new ServiceCallback<BaseResp<String>>() {
            @Override
            public void onSuccess(BaseResp<String> bean) {
                DialogHelper.hideDialog();
                // Code 1 with payItem 0 goes to Alipay, and code 1 otherwise goes to WeChat. Any
                // other code shows the server message.
                if (bean.getCode() == 1 && payItem == 0) {
                    payByAli(bean.getData());
                } else if (bean.getCode() == 1) {
                    payByWx(bean.getData());
                } else {
                    ToastUtils.showCenterToast(bean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                ToastUtils.showCenterToast(e.errorInfo.error);
            }
        });
    }

    private void payByAli(String data) {
        // 支付宝支付会阻塞，不能在主线程调用；已支付时以服务端的会员状态为准
        new Thread(() -> {
            AliPay.Result result = AliPay.pay(data);
            // The result is handled back on the UI thread because it shows a toast or refreshes
            // the membership state.
            runOnUiThread(() -> {
                if (result.paid) {
                    mPresenter.getVipInfo();
                } else {
                    ToastUtils.showCenterToast(result.message);
                }
            });
        }).start();
    }

    private void payByWx(String data) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showCenterToast("请先安装微信！");
            return;
        }
        // 下单结果是微信支付参数（JSON）时逐项填入，否则整串作为预支付单号
        JSONObject json = data != null && data.trim().startsWith("{") ? JSON.parseObject(data) : new JSONObject();
        PayReq req = new PayReq();
        req.appId = Constants.WX_APP_ID;
        // For example, data "abc" does not start with "{", so prepayId becomes "abc", packageValue
        // becomes "Sign=WXPay", and the other fields are read from an empty object and stay null.
        req.prepayId = json.containsKey("prepayid") ? json.getString("prepayid") : data;
        req.partnerId = json.getString("partnerid");
        req.packageValue = json.containsKey("package") ? json.getString("package") : "Sign=WXPay";
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.sign = json.getString("sign");
        api.registerApp(Constants.WX_APP_ID);
        api.sendReq(req);
    }

    @Override
    public void getVipS(VipCardBean bean) {
        // A null bean or list leaves no rows and nothing selectable.
        mCards = bean == null ? null : bean.getList();
        mLlCards.removeAllViews();
        mChecked = -1;
        if (mCards == null) {
            return;
        }
        // index is a per-row copy for the click lambda. Rows are the only children of mLlCards, so
        // child j is card j and only the clicked row is highlighted.
        for (int i = 0; i < mCards.size(); i++) {
            int index = i;
            TextView tv = new TextView(this);
            tv.setPadding(40, 40, 40, 40);
            tv.setTextSize(16);
            tv.setBackgroundColor(0xFFFFFFFF);
            tv.setText(mCards.get(i).getName() + "    ¥" + mCards.get(i).getPrice());
            tv.setOnClickListener(v -> {
                mChecked = index;
                for (int j = 0; j < mLlCards.getChildCount(); j++) {
                    mLlCards.getChildAt(j).setBackgroundColor(j == index ? 0xFFDCE8FF : 0xFFFFFFFF);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 2);
            mLlCards.addView(tv, lp);
        }
    }

    @Override
    public void getVipF(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void getVipInfoS(VipInfoBean bean) {
        // Only is_vip 1 shows the expiry time. Any other value shows the non-member text.
        mTvState.setText(bean.getIs_vip() == 1 ? "会员到期时间：" + bean.getVip_time() : "您还不是会员");
    }

    @Override
    public void getVipInfoF(String msg) {
        ToastUtils.showCenterToast(msg);
    }
}
