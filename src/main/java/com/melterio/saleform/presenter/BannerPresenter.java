package com.melterio.saleform.presenter;

import com.melterio.saleform.dto.BannerBean;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.view.base.BasePresenter;
import com.melterio.saleform.view.iview.IBannerView;

import java.util.List;

/**
 * 首页轮播图.
 */
public class BannerPresenter extends BasePresenter {
    private IBannerView iView;

    public BannerPresenter(IBannerView iView) {
        this.iView = iView;
    }

    public void getBanner() {
        // No loading dialog, so the banner loads without blocking the screen.
        NetworkMaster.getInstance().getCommonService().getBanner(new ServiceCallback<BaseResp<List<BannerBean>>>() {
            @Override
            public void onSuccess(BaseResp<List<BannerBean>> response) {
                // data is passed on as received and may be null.
                if (response.getCode() == 1)
                    iView.getBannerSuccess(response.getData());
                else
                    iView.getBannerFail(response.getMsg());
            }

            @Override
            public void onError(ApiException e) {
                iView.getBannerFail(e.errorInfo.error);
            }
        });
    }

    /**
     * 上报点击; the result is not shown.
     */
    public void clickBanner(String id) {
        // Fire and forget: a failed report is neither retried nor shown.
        NetworkMaster.getInstance().getCommonService().clickBanner(id, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp response) {
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }
}
