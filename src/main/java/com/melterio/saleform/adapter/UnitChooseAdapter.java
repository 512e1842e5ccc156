/*
 * Lists units that can be chosen, with a delete control on units whose can_delete is 1. Delete
 * first asks for confirmation in a CommonDialog, then sends the unit's name to the delUnit
 * service. The shared unit list is refreshed through UnitPresenter.getMutList whatever the result
 * code. On code 1 the unit is removed from this list and MessageEvent 97 is posted with its name.
 * Any other code or an error shows its message in a toast.
 */
package com.melterio.saleform.adapter;

import android.content.Context;

import com.melterio.saleform.R;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.UnitBean;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.UnitPresenter;
import com.melterio.saleform.view.base.BaseAdapter;
import com.melterio.saleform.view.widgets.dialog.CommonDialog;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UnitChooseAdapter extends BaseAdapter<UnitBean> {
    private Context mContext;

    public UnitChooseAdapter(Context context, List<UnitBean> datas) {
        super(context, R.layout.item_unit_choose, datas);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, UnitBean model) {
        holder.setText(R.id.tv_name, model.getName());
        // setGone shows the delete control only when can_delete equals 1; any other value hides
        // it.
        holder.setGone(R.id.tv_del, model.getCan_delete() == 1);

        holder.getView(R.id.tv_del).setOnClickListener(v -> {
            //删除单位
            new CommonDialog.Builder(mContext)
                    .setTitle("删除提示")
                    .setDesc("您是否确定删除该单位")
                    .setDesc2("已生成销售单不会因该单位删除而影响")
                    .setButton("取消", "确定")
                    .setOnClickListener((dialog, flag) -> {
                        dialog.dismiss();
                        if (flag) {
                            // The position is read when the user confirms, not when the dialog
                            // opened. A dismissed or cancelled dialog sends nothing.
                            del(holder.getAdapterPosition());
                        }
                    }).show();
        });

    }


    private void del(final int position) {
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        // The unit and its name are kept in finals so the callback can still find the unit after
        // the list has shifted.
        final UnitBean unit = getItem(position);
        final String name = unit.getName();
        map.put("unit", name);
        NetworkMaster.getInstance().getCommonService().delUnit(map, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp result) {
                //刷新单位列表内存
                UnitPresenter.getMutList();

                // Only code 1 counts as success. Any other code shows the server's message and
                // leaves the list unchanged.
                if (result.getCode() == 1) {
                    ToastUtils.showCenterToast("删除成功");
                    // Removes the unit by where it stands now; a reload may have dropped it already.
                    int index = getData().indexOf(unit);
                    if (index >= 0) {
                        remove(index);
                    }

                    // The deleted unit's name is posted so other screens can drop it as well.
                    EventBus.getDefault().post(new MessageEvent(97, name));
                } else {
                    ToastUtils.showCenterToast(result.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                // Network or API failures show the error text held in the exception, and the list
                // is left untouched.
                ToastUtils.showCenterToast(e.errorInfo.error);
            }
        });
    }

}
