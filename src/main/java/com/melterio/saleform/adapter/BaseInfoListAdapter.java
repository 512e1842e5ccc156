package com.melterio.saleform.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.melterio.saleform.R;
import com.melterio.saleform.dto.BaseInfoBean;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.view.base.BaseAdapter;
import com.melterio.saleform.view.widgets.dialog.CommonDialog;
import com.melterio.saleform.view.widgets.dialog.DialogHelper;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class BaseInfoListAdapter extends BaseAdapter<BaseInfoBean>{

    ItemClick itemClick;

    public BaseInfoListAdapter(Context context, List<BaseInfoBean> data) {
        super(context, R.layout.item_base_info_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseInfoBean item) {
        helper.setText(R.id.tv_company_name,String.format("公司名称   %s",item.getCompany_name()));
        helper.setText(R.id.tv_address,item.getCompany_address());
        helper.setText(R.id.tv_customer,item.getContact_name());
        helper.setText(R.id.tv_phone,item.getContact_mobile());

        LinearLayout view = helper.getView(R.id.layout_content);
        view.setOnClickListener(v->{
            if(this.itemClick!=null){
                this.itemClick.onItemClick(view,helper.getAdapterPosition());
            }
        });

        /*swipe*/
        helper.getView(R.id.btnDelete).setOnClickListener(v->{
            CommonDialog.Builder builder = new CommonDialog.Builder(mContext);
            builder.setTitle("提示")
                    .setDesc("是否确认删除该信息？")
                    .setButton("取消", "确认")
                    .setOnClickListener((dialog1, which) -> {
                        // which is true for the confirm button; either choice closes the dialog.
                        if(which){
                            // The row itself is removed when the server replies, wherever it
                            // stands in the list by then.
                            delInfo(item);
                        }
                        dialog1.dismiss();
                    })
                    .show();
        });
    }

    public void setOnItemClickListener(ItemClick itemClick){
        this.itemClick = itemClick;
    }

    private void delInfo(BaseInfoBean item){
        Map<String, Object> commonPostRequest = HttpsUtil.getCommonPostRequest();
        commonPostRequest.put("id",item.getId());
        NetworkMaster.getInstance().getCommonService().delBaseInfo(commonPostRequest, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp data) {
                DialogHelper.hideDialog();
                // A code of 1 means success; any other code shows the server's message.
                if(data.getCode()==1){
                    ToastUtils.showCenterToast("删除成功");
                    getData().remove(item);
                    notifyDataSetChanged();
                }else {
                    ToastUtils.showCenterToast(data.getMsg());
                }
            }

            @Override
            public void onError(ApiException error) {
                // Failures only show a toast; the row stays in the list.
                ToastUtils.showCenterToast(error.errorInfo.error);
            }
        });
    }

    /*闪烁*/
    public void blink(int position){

        // Null when the row is not currently laid out; each step below checks this.
        LinearLayout linearLayout = (LinearLayout) getViewByPosition(position,R.id.ll_content);
        // All four steps run on the thread that calls blink.
        Handler mHandler = new Handler();

        //闪烁两次
        mHandler.postDelayed(()->{
            if(linearLayout!=null){
                linearLayout.setBackground(getContext().getResources().getDrawable(R.drawable.shape_blink_corner_10));
            }
        },300);

        mHandler.postDelayed(()->{
            if(linearLayout!=null){
                linearLayout.setBackground(getContext().getResources().getDrawable(R.drawable.shape_corner_10));
            }
        },1000);

        mHandler.postDelayed(()->{
            if(linearLayout!=null){
                linearLayout.setBackground(getContext().getResources().getDrawable(R.drawable.shape_blink_corner_10));
            }
        },1700);

        mHandler.postDelayed(()->{
            if(linearLayout!=null){
                linearLayout.setBackground(getContext().getResources().getDrawable(R.drawable.shape_corner_10));
            }
        },2400);
    }


    public interface ItemClick{
        void onItemClick(View view ,int position);
    }


}
