/*
 * Shows a bottom sheet of tags the user can tick, with confirm and delete actions for the ticked
 * items and a separate price checkbox. The constructor inflates the layout, wires buttons in
 * initView and sizes the window; setData must then be called to fill the tag layout. Ticked state
 * is kept on each QuickInputBean and flipped by tag taps, which also update the counts on the two
 * buttons. Confirm and delete gather the ticked beans and pass them, with the dialog, to
 * OnClickListener, leaving dismissal to it.
 */
package com.melterio.saleform.view.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melterio.saleform.R;
import com.melterio.saleform.dto.QuickInputBean;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.utils.DensityUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class QuickInputDialog {

    public static final class Builder {

        private Context mContext;
        private final Dialog mDialog;
        private OnClickListener mListener;
        private TagFlowLayout mTagFlowLayout;
        private TextView mTvConfirm;
        private TextView mTvDel;
        private final View contentView;
        private List<QuickInputBean> mList;
        private ImageView mIvCheck;
        /**
         * Toggled by the price checkbox and passed to onClick as isPrice; starts false and is not
         * reset by setData.
         */
        private boolean isChecked;

        public Builder(Context context) {

            mContext = context;
            contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_quick_input, null);
            initView(contentView);

            mDialog = new Dialog(context, R.style.ShareDialog);
            mDialog.setContentView(contentView);
            Window window = mDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = DensityUtils.getScreenWidth(mContext);
            wl.height = DensityUtils.getScreenHeight(mContext) - DensityUtils.getStatusBarHeight(mContext);
            window.setAttributes(wl);
            // Back and outside taps close the sheet without any listener call.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
        }

        public Builder setCallBack(OnClickListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Replaces the list and rebuilds the tag adapter, resetting both button labels to their
         * plain text even if beans arrive already ticked.
         */
        public Builder setData(List<QuickInputBean> data) {
            mList = data;
            initTagView();
            return this;
        }

        private void initTagView() {

            mTvConfirm.setText("下一步");
            mTvDel.setText("删除");

            mTagFlowLayout.setAdapter(new TagAdapter<QuickInputBean>(mList) {

                @Override
                public View getView(FlowLayout parent, int position, QuickInputBean bean) {

                    // Inflates through the context cast to Activity, so the builder must be
                    // created with an Activity context or this throws ClassCastException.
                    LinearLayout view = (LinearLayout) ((Activity) mContext).getLayoutInflater().inflate(R.layout.layout_item_apply,
                            mTagFlowLayout, false);

                    TextView textView = view.findViewById(R.id.tv_name);
                    ImageView imageView = view.findViewById(R.id.iv_check);

                    textView.setText(bean.getName());
                    // Icons follow the bean's selected flag, so beans ticked before setData show
                    // as ticked.
                    imageView.setImageResource(bean.isSelected() ? R.mipmap.ic_checked_2 : R.mipmap.ic_uncheck_2);
                    return view;
                }
            });

            // Flips the bean at the tapped position and repaints only that tag's icon instead of
            // redrawing the layout; returning true marks the tap as handled.
            mTagFlowLayout.setOnTagClickListener((view, position, parent) -> {

                QuickInputBean bean = mList.get(position);
                bean.setSelected(!bean.isSelected());
                ImageView imageView = view.findViewById(R.id.iv_check);
                imageView.setImageResource(bean.isSelected() ? R.mipmap.ic_checked_2 : R.mipmap.ic_uncheck_2);

                setConfirmTv();
                return true;
            });
        }

        /**
         * Counts selected beans and appends the count to both labels, e.g. 3 ticked gives "下一步(3)"
         * and "删除(3)"; a count of 0 restores the plain labels.
         */
        private void setConfirmTv(){
            int selectCount = 0;
            for (QuickInputBean bean:mList) {
                if(bean.isSelected()){
                    selectCount++;
                }
            }
            mTvConfirm.setText(selectCount == 0 ? "下一步" : String.format("下一步(%d)", selectCount));
            mTvDel.setText(selectCount == 0 ? "删除" : String.format("删除(%d)", selectCount));
        }

        public Builder show() {
            if (mDialog != null) {
                mDialog.show();
            }
            return this;
        }

        public boolean isShowing(){
            return mDialog != null && mDialog.isShowing();
        }

        private void initView(View view) {

            mTagFlowLayout = view.findViewById(R.id.mTagFlowLayout);
            mIvCheck = view.findViewById(R.id.iv_check_price);
            mTvConfirm = view.findViewById(R.id.tv_confirm);
            mTvDel = view.findViewById(R.id.tv_del);

            mIvCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isChecked = !isChecked;
                    mIvCheck.setImageResource(isChecked ? R.mipmap.ic_checked_2 : R.mipmap.ic_uncheck_2);
                }
            });

            view.findViewById(R.id.tv_cancel).setOnClickListener(v -> mDialog.dismiss());
            view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                if (mListener != null) {
                    // The empty check uses the tag layout's own selection set, while the list sent
                    // out is built from the bean flags.
                    Set<Integer> set = mTagFlowLayout.getSelectedList();

                    if(set == null || set.isEmpty()){
                        ToastUtils.showCenterToast("请选择商品名称");
                        return;
                    }

                    List<QuickInputBean> list = new ArrayList<>();
                    for (QuickInputBean bean : mList) {
                        if(bean.isSelected()){
                            list.add(bean);
                        }
                    }
                    // The dialog stays open; the listener receives it to dismiss.
                    mListener.onClick(mDialog, list, isChecked);
                }
            });

            view.findViewById(R.id.tv_del).setOnClickListener(v -> {
                if (mListener != null) {

                    Set<Integer> set = mTagFlowLayout.getSelectedList();

                    if(set == null || set.isEmpty()){
                        ToastUtils.showCenterToast("请选择商品名称");
                        return;
                    }

                    List<QuickInputBean> list = new ArrayList<>();
                    for (QuickInputBean bean : mList) {
                        if(bean.isSelected()){
                            list.add(bean);
                        }
                    }

                    // Same gathering as confirm, but reported through onDel without the price
                    // flag.
                    mListener.onDel(mDialog, list);
                }
            });

        }

        public interface OnClickListener {
            void onClick(Dialog dialog, List<QuickInputBean> list, boolean isPrice);
            void onDel(Dialog dialog, List<QuickInputBean> list);
        }
    }
}
