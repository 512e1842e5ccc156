/*
 * Shows a bottom-anchored dialog with two share targets and a cancel button, and reports the
 * chosen target through ItemClickListener. The constructor inflates the layout, wires the clicks
 * in initView, then creates the dialog and sizes its window. Callers set the callback and call
 * show. Each target first calls the listener, if one is set, and then dismisses the dialog.
 */
package com.melterio.saleform.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melterio.saleform.R;
import com.melterio.saleform.utils.DensityUtils;

public class ShareDialog {

    public static final class Builder {

        private final Dialog mDialog;
        private Context context;
        private final View contentView;
        private ItemClickListener mListener;

        public Builder(Context context) {
            this.context = context;
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
            // initView runs before mDialog is assigned. This works because the click lambdas read
            // mDialog only when a tap happens, which is after the constructor has finished.
            initView(contentView);
            mDialog = new Dialog(context, R.style.ShareDialog);
            mDialog.setContentView(contentView);

            Window dialogWindow = mDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = DensityUtils.getScreenWidth(context);
            // Height is the screen height minus the status bar, for example 2340 - 80 = 2260 px,
            // so the bottom-left-anchored window fills the area below the status bar.
            lp.height = DensityUtils.getScreenHeight(context) - DensityUtils.getStatusBarHeight(context);
            dialogWindow.setAttributes(lp);
        }

        public Builder setCallBack(ItemClickListener listener){
            this.mListener = listener;
            return this;
        }

        /**
         * mDialog is final and set in the constructor, so show displays the same dialog on every
         * call.
         */
        public Builder show(){
            if (mDialog != null){
                mDialog.show();
            }
            return this;
        }

        private void initView(View contentView){
            contentView.findViewById(R.id.tvCancel).setOnClickListener( v -> {
                mDialog.dismiss();
            });

            // The listener runs before the dismissal, so it can still use the dialog's context
            // while the dialog is showing.
            contentView.findViewById(R.id.ll_share_friend).setOnClickListener( v -> {
                if (mListener != null){
                    mListener.onFriendClick();
                }
                if (mDialog != null){
                    mDialog.dismiss();
                }
            });

            contentView.findViewById(R.id.ll_share_zone).setOnClickListener( v -> {
                if (mListener != null){
                    mListener.onZoneClick();
                }
                if (mDialog != null){
                    mDialog.dismiss();
                }
            });
        }

        /**
         * Declared inside the Builder, so callers name it ShareDialog.Builder.ItemClickListener.
         * Both methods must be implemented even if only one is used.
         */
        public interface ItemClickListener {
            void onFriendClick();
            void onZoneClick();
        }
    }
}
