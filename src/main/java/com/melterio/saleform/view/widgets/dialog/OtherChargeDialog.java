/*
 * Shows a bottom sheet where the user edits rows of extra charges, keeps a running total and hands
 * the filled rows back. The constructor inflates the layout, wires the list, buttons and adapter
 * events through initView, then sizes the window; setData then loads rows and sets the first
 * total. Rows live in the adapter, which reports "add", "sub" and "price" actions that grow or
 * shrink the list or recompute the total. Confirm passes the dialog, the non-blank rows and the
 * shown total to the callback, which decides whether to dismiss.
 */
package com.melterio.saleform.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melterio.saleform.R;
import com.melterio.saleform.adapter.OtherChargeAdapter;
import com.melterio.saleform.dto.OtherChargeBean;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.utils.DensityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OtherChargeDialog {

    public static final class Builder {

        private Context mContext;
        private final Dialog mDialog;
        private OnClickListener mListener;
        private RecyclerView mRecyclerView;
        private TextView mTvTotal;
        private final View contentView;
        private OtherChargeAdapter mAdapter;
        private List<OtherChargeBean> mList;

        public Builder(Context context) {

            mContext = context;
            contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_other_charge, null);
            // initView runs before mDialog is assigned; its click lambdas read mDialog only when
            // tapped, by which time the constructor has finished.
            initView(contentView);

            mDialog = new Dialog(context, R.style.ShareDialog);
            mDialog.setContentView(contentView);
            Window window = mDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = DensityUtils.getScreenWidth(mContext);
            // Height is screen height minus status bar height, so the sheet fills the area below
            // the status bar.
            wl.height = DensityUtils.getScreenHeight(mContext) - DensityUtils.getStatusBarHeight(mContext);
            window.setAttributes(wl);
            // Neither back nor an outside tap closes the sheet, so it closes only through the
            // cancel button or the callback's own dismiss.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
        }

        public Builder setCallBack(OnClickListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Null or empty input becomes two blank rows so the user always starts with rows to fill;
         * otherwise the given list is handed to the adapter as is. Call this after construction,
         * since the total label is set only here and by "price" actions.
         */
        public Builder setData(List<OtherChargeBean> data) {

            if(data == null || data.isEmpty()){
                mList = new ArrayList<>();
                mList.add(new OtherChargeBean());
                mList.add(new OtherChargeBean());
            }else {
                mList = data;
            }
            mAdapter.setNewData(mList);
            refreshPrice();
            return this;
        }

        public Builder show() {
            if (mDialog != null) {
                mDialog.show();
            }
            return this;
        }

        private void initView(View view) {

            mRecyclerView = view.findViewById(R.id.recyclerView);
            mTvTotal = view.findViewById(R.id.tv_total);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);

            mAdapter = new OtherChargeAdapter(mContext, mList);
            mRecyclerView.setAdapter(mAdapter);

            // Cancel dismisses without calling the listener.
            view.findViewById(R.id.tv_cancel).setOnClickListener(v -> mDialog.dismiss());
            view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                if (mListener != null) {
                    // Confirm never dismisses; the listener receives the dialog and must close it.
                    // The total is the label text, so it reflects the last refreshPrice run.
                    mListener.onClick(mDialog, getResultList(), mTvTotal.getText().toString());
                }
            });

            // "add" appends a blank row and scrolls to it; "sub" removes the last row but shows a
            // toast and keeps the row when only one remains; "price" recomputes the total. Any
            // other action is ignored.
            mAdapter.setChangedListener(action -> {

                switch (action){
                    case "add":
                        mAdapter.addData(new OtherChargeBean());
                        mRecyclerView.scrollToPosition(mAdapter.getData().size() - 1);
                        break;
                    case "sub":
                        if (mAdapter.getData().size() < 2) {
                            ToastUtils.showCenterToast("至少需要一行数据");
                            return;
                        }
                        mAdapter.remove(mAdapter.getData().size() - 1);
                        break;
                    case "price":
                        refreshPrice();
                        break;
                }
            });
        }

        /**
         * Sums each row's money text parsed as a double, rounding to 2 places after every
         * addition; blank or unparsable entries are skipped. Example: "1.5" and "2.25" give 1.50
         * then 3.75. With no usable values the label reads "0", since the scale is set only inside
         * the loop.
         */
        private void refreshPrice() {

            List<OtherChargeBean> list = mAdapter.getData();

            BigDecimal tempDec = new BigDecimal(0);
            for (OtherChargeBean bean: list) {
                if(!TextUtils.isEmpty(bean.getMoney())){
                    try {
                        Double price = Double.parseDouble(bean.getMoney());
                        tempDec = tempDec.add(new BigDecimal(price)).setScale(2, BigDecimal.ROUND_HALF_UP);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            mTvTotal.setText(tempDec.toString());
        }

        private List<OtherChargeBean> getResultList(){

            List<OtherChargeBean> list = new ArrayList<>();
            for (OtherChargeBean bean: mAdapter.getData()) {
                // Rows with both name and money blank are dropped; a row with just one blank is
                // kept with that field set to "", which changes the bean held by the adapter.
                if(TextUtils.isEmpty(bean.getName()) && TextUtils.isEmpty(bean.getMoney()))continue;
                if(TextUtils.isEmpty(bean.getName())){
                    bean.setName("");
                }
                if(TextUtils.isEmpty(bean.getMoney())){
                    bean.setMoney("");
                }
                list.add(bean);
            }

            return list;
        }

        public interface OnClickListener {
            void onClick(Dialog dialog, List<OtherChargeBean> list, String totalMoney);
        }
    }
}
