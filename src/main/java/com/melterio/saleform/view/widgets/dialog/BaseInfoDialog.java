/*
 * A bottom-anchored dialog that loads a list of base info records from the network and lets the
 * user pick one, skip, create a new one or close. The constructor inflates the view, wires the
 * adapter and buttons and starts the first fetch, all before any setter runs. show registers the
 * builder on EventBus and the dismiss listener unregisters it, so a type-22 event arriving while
 * the dialog is open triggers a reload. The selection lives in the adapter's position. Next
 * resolves that position against mList and hands the record to the listener, while skip always
 * hands it null.
 */
package com.melterio.saleform.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melterio.saleform.R;
import com.melterio.saleform.adapter.BaseInfoDialogAdapter;
import com.melterio.saleform.dto.BaseInfoBean;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.utils.DensityUtils;
import com.melterio.saleform.view.activity.task.BaseInfoCreateActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseInfoDialog {

    public static final class Builder {

        private Context mContext;
        private final View contentView;
        private final Dialog mDialog;

        private RecyclerView mRecyclerView;

        private BaseInfoDialogAdapter mAdapter;

        private List<BaseInfoBean> mList;

        private int mDefaultId;

        private OnClickListener mListener;

        public Builder(Context context) {
            this.mContext = context;
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_base_info, null);
            initView(contentView);
            mDialog = new Dialog(mContext, R.style.ShareDialog);
            mDialog.setContentView(contentView);

            Window window = mDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityUtils.getScreenWidth(context);
            // The height excludes the status bar, so the dialog fills the screen below it.
            params.height = DensityUtils.getScreenHeight(context) - DensityUtils.getStatusBarHeight(context);
            window.setAttributes(params);
        }

        public Builder setCallBack(OnClickListener listener) {
            this.mListener = listener;
            return this;
        }

        public Builder setInfo(BaseInfoBean info) {
            // A null info maps to 0, which getData treats as "no default". mDefaultId is read only
            // when the response arrives, so it affects the selection only if it is set before that
            // callback runs.
            mDefaultId = info == null ? 0 : info.getId();
            return this;
        }

        public Builder show() {
            if (mDialog != null) {
                mDialog.show();
                // Registration happens on show and removal on dismiss. A builder should therefore
                // be shown once per dismiss, because EventBus rejects registering the same
                // subscriber twice.
                EventBus.getDefault().register(this);
                mDialog.setOnDismissListener(dialogInterface -> EventBus.getDefault().unregister(this));
            }
            return this;
        }

        private void initView(View v) {
            mRecyclerView = v.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            // mList has not been fetched yet at this point, so the list fills only when getData
            // later calls setNewData.
            mAdapter =  new BaseInfoDialogAdapter(mContext, mList);
            mAdapter.bindToRecyclerView(mRecyclerView);

            View emptyView = View.inflate(mContext, R.layout.layout_empty_base_dialog, null);
            mAdapter.setEmptyView(emptyView);
            //跳过
            v.findViewById(R.id.tv_jump).setOnClickListener(v1 -> {
                if (mListener != null) {
                    mListener.onClick(mDialog, null);
                }
            });
            //创建
            v.findViewById(R.id.tv_create).setOnClickListener(v1 -> {
                // Starting the create screen does not close the dialog. The list reloads only if a
                // type-22 event arrives while it is shown.
                Intent intent = new Intent(mContext, BaseInfoCreateActivity.class);
                mContext.startActivity(intent);
            });
            //下一步
            v.findViewById(R.id.tv_next).setOnClickListener(v1 -> {
                if (mListener != null) {
                    // A position of -1 or one past the list end is treated like skip. For example,
                    // with 3 records and position 3, the listener receives null rather than an
                    // out-of-range get.
                    if(mAdapter.getPosition() == -1 || mAdapter.getPosition() >= mList.size()){
                        mListener.onClick(mDialog, null);
                    }else{
                        mListener.onClick(mDialog, mList.get(mAdapter.getPosition()));
                    }
                }
            });

            //关闭
            v.findViewById(R.id.ic_close).setOnClickListener(v1 -> {
                // Closing skips the listener, and the dismiss listener set in show unregisters the
                // builder from EventBus.
                mDialog.dismiss();
            });

            getData();
        }

        private void getData() {
            NetworkMaster.getInstance().getCommonService().getBaseInfoList(new ServiceCallback<BaseResp<List<BaseInfoBean>>>() {
                @Override
                public void onSuccess(BaseResp<List<BaseInfoBean>> t) {
                    if (t.getCode() == 1) {
                        mList = t.getData();
                        // The new list is stored before this check, but returning here skips
                        // setNewData, so the adapter keeps whatever it showed before.
                        if (mList == null || mList.size() == 0) {
                            return;
                        }
                        // With no default and exactly one record, that record is preselected. With
                        // default id 5 at index 2, position becomes 2. If the default is not
                        // found, or there are several records and no default, the position is left
                        // unchanged.
                        if (mDefaultId == 0 && mList.size() == 1) {
                            mAdapter.setPosition(0);
                        } else if (mDefaultId > 0) {
                            for (int i = 0; i < mList.size(); i++) {
                                if (mDefaultId == mList.get(i).getId()) {
                                    mAdapter.setPosition(i);
                                    break;
                                }
                            }
                        }

                        // Runs after the position is set, so the refreshed list draws the
                        // selection.
                        mAdapter.setNewData(mList);
                    } else {
                        // Any code other than 1 shows the server's message instead of updating the
                        // list.
                        ToastUtils.showCenterToast(t.getMsg());
                    }
                }

                @Override
                public void onError(ApiException e) {
                    ToastUtils.showCenterToast("获取基本信息失败，请重试");
                }
            });
        }


        @Subscribe
        public void onMessage(MessageEvent event) {
            // 22: base info list changed, reload
            if (event.getType() == 22) {
                // A reload reruns the default-selection rule against the fresh list.
                getData();
            }
        }

        /**
         * info is null for skip, and for next when no valid position is selected.
         */
        public interface OnClickListener {
            void onClick(Dialog dialog, BaseInfoBean info);


        }

    }


}
