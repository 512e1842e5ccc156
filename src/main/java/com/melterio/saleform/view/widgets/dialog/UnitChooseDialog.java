/*
 * Shows a full-screen list of units so the user can pick one, and lets the user add a new unit on
 * the server through a nested SaveUnitDialog. UnitChooseAdapter backs the list. setData swaps in
 * the items, and tapping an item passes that item's name and this dialog to the OnClickListener.
 * The add button opens SaveUnitDialog, whose save callback sends the entered name to addUnit. A
 * successful add closes the inner dialog, refreshes the unit library and posts an EventBus event.
 * Clicking the root view dismisses this dialog.
 */
package com.melterio.saleform.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melterio.saleform.R;
import com.melterio.saleform.adapter.UnitChooseAdapter;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.UnitBean;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.UnitPresenter;
import com.melterio.saleform.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UnitChooseDialog {

    public static final class Builder {

        private final Dialog dialog;
        private RecyclerView mRecyclerView;
        private UnitChooseAdapter mAdapter;
        /**
         * Starts empty so the adapter can be built in the constructor before any data arrives;
         * setData later replaces this list.
         */
        private List<UnitBean> mList = new ArrayList<>();
        private Context mContext;
        private OnClickListener mListener;

        public Builder(Context context) {
            this.mContext = context;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_unit_choose, null);
            mRecyclerView = view.findViewById(R.id.recyclerView);
            dialog = new Dialog(context, R.style.MyDialog);
            dialog.setContentView(view);

            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = DensityUtils.getScreenWidth(context);
            lp.height = DensityUtils.getScreenHeight(context);
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);

            dialog.setCancelable(true);

            // A click on the root view, the view with id ll_root, dismisses the dialog.
            // setCancelable(true) above also lets the back key close it.
            view.findViewById(R.id.ll_root).setOnClickListener(v -> dialog.dismiss());

            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mAdapter = new UnitChooseAdapter(mContext, mList);
            mRecyclerView.setAdapter(mAdapter);
            // position indexes the adapter's current data, so the reported name comes from the
            // latest list given to setData. The listener receives this dialog and decides whether
            // to dismiss it.
            mAdapter.setOnItemClickListener((adapter, view1, position) -> {
                if (mListener != null){
                    mListener.onClick(dialog, mAdapter.getItem(position).getName());
                }
            });

            // Each tap creates a new SaveUnitDialog that is not kept in a field, so only the
            // addUnit callback can close it.
            view.findViewById(R.id.tv_add).setOnClickListener( v -> {
                new SaveUnitDialog.Builder(mContext)
                        .setOnSaveClickListener((dialog1, content) -> addUnit(content, dialog1))
                        .show();
            });
        }

        /**
         * Sends the common POST parameters plus "unit" set to name. dialog1 is the SaveUnitDialog,
         * not this one, so a success closes only the input dialog and leaves the list open.
         */
        private void addUnit(String name, Dialog dialog1) {
            Map<String, Object> params = HttpsUtil.getCommonPostRequest();
            params.put("unit", name);
            NetworkMaster.getInstance()
                    .getCommonService()
                    .addUnit(params, new ServiceCallback<BaseResp>(){
                        @Override
                        public void onSuccess(BaseResp baseResp) {
                            // 刷新单位库
                            UnitPresenter.getMutList();
                            // Only code 1 counts as added. Any other code shows the server's
                            // message and keeps the input dialog open, so the user can edit and
                            // confirm again.
                            if (baseResp.getCode() == 1){
                                dialog1.dismiss();
                                // This method never calls setData, so the list in this dialog
                                // changes only when a caller passes new data.
                                EventBus.getDefault().post(new MessageEvent(96));
                            }else {
                                ToastUtils.showCenterToast(baseResp.getMsg());
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            // A transport or API failure shows only the error text; both dialogs
                            // stay open.
                            ToastUtils.showCenterToast(e.errorInfo.error);
                        }
                    });
        }

        public Builder setOnClickListener(OnClickListener listener) {
            this.mListener =  listener;
            return this;
        }

        /**
         * Replaces both the field and the adapter's data; it works before or after show.
         */
        public Builder setData(List<UnitBean> datas){
            this.mList = datas;
            mAdapter.setNewData(datas);
            return this;
        }

        public Builder show() {
            dialog.show();
            return this;
        }

        /**
         * Reports whether this Builder's dialog is currently on screen.
         */
        public boolean isShowing(){
            return dialog.isShowing();
        }
    }

    public interface OnClickListener{
        void onClick(Dialog dialog, String content);
    }
}
