package com.melterio.saleform.view.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.network.Constants;
import com.melterio.saleform.network.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 页面基类：设置布局、绑定控件、注册EventBus，再依次调用 initPresenter、initView、initData。
 * 控件在页面关闭后仍保留（不解绑），关闭后才到的倒计时、延时任务仍可安全访问它们
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because ButterKnife finds the views in it.
        setContentView(getLayoutId());
        // The returned Unbinder is discarded, so this class never unbinds these views.
        ButterKnife.bind(this);
        // Registered before the init methods run. EventBus rejects a subscriber with no @Subscribe
        // method, and the onMessage below gives every subclass one.
        EventBus.getDefault().register(this);
        initPresenter();
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initPresenter();

    public abstract void initView();

    public abstract void initData();

    /**
     * Subclasses override this to receive MessageEvent. It also keeps register from failing for
     * pages with no handler.
     */
    @Subscribe
    public void onMessage(MessageEvent messageEvent) {
    }

    /**
     * 分享网页到微信，toTimeline 为 true 时分享到朋友圈，否则分享给好友
     */
    public void shareWeb(boolean toTimeline, String url, String title, String desc) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showCenterToast("请先安装微信！");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp keeps the transaction id distinct from one call to the next.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked first, so onDestroy does not depend on onCreate having reached register.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
