/*
 * Shows a full-screen, centered dialog with a share button and a close icon, and reports share
 * taps to a listener set after construction. The constructor inflates the layout, sizes the window
 * to the screen and wires both views; show then displays it. Close dismisses the dialog every
 * time. Share dismisses it only after a listener has handled the tap.
 */
package com.melterio.saleform.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melterio.saleform.R;
import com.melterio.saleform.utils.DensityUtils;

public class ShareAdDialog {

    public static final class Builder {

        private final Dialog dialog;
        private TextView mTvShare;
        private ImageView mIvClose;
        private Context mContext;
        private OnShareClickListener mListener;

        public Builder(Context context){
            this.mContext = context;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_ad, null);
            mTvShare = view.findViewById(R.id.tv_fx);
            mIvClose = view.findViewById(R.id.iv_cancel);
            dialog = new Dialog(context, R.style.MyDialog);
            dialog.setContentView(view);

            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = DensityUtils.getScreenWidth(context); // 宽度
            lp.height = DensityUtils.getScreenHeight(context); // 高度
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);

            // The close icon dismisses the dialog whether or not a listener is set.
            mIvClose.setOnClickListener( v ->{
                dialog.dismiss();
            });

            mTvShare.setOnClickListener(v -> {
                // Dismissal sits inside the null check, so without a listener, tapping share does
                // nothing and the dialog stays open.
                if (mListener != null){
                    mListener.onShareClick();
                    dialog.dismiss();
                }
            });
            // Touches outside the dialog window cancel it as well, in addition to the close icon.
            dialog.setCanceledOnTouchOutside(true);
        }

        public Builder setOnShareClickListener(OnShareClickListener listener){
            this.mListener = listener;
            return this;
        }

        public Builder show(){
            dialog.show();
            return this;
        }
    }

    /**
     * Takes no arguments and runs before the dialog is dismissed, so the dialog is still showing
     * while it runs.
     */
    public interface OnShareClickListener{
        void onShareClick();
    }
}
