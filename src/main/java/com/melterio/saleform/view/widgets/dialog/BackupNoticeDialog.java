/*
 * Builds a centred dialog sized to the screen, holding a description, a checkbox image and confirm
 * and cancel buttons. The checkbox only toggles a flag. When either button is pressed, a set flag
 * first triggers BackupPresenter.bakMailNoticeCancel, then the listener receives the dialog and
 * true for confirm or false for cancel. Neither button dismisses the dialog, so it stays open
 * unless the listener closes it.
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
import com.melterio.saleform.presenter.BackupPresenter;
import com.melterio.saleform.utils.DensityUtils;

/**
 * 备份邮押提醒弹窗
 */
public class BackupNoticeDialog {

    public static final class Builder {
        private Context mContext;
        private Dialog dialog;
        private boolean isCheck;
        private TextView mTvDesc;
        private TextView mTvConfirm;
        private TextView mTvCancel;
        private ImageView mIvCheck;

        private OnClickListener mListener;

        /**
         * All views and the dialog are built here and the click handlers are wired here, but
         * nothing is shown until show is called.
         */
        public Builder(Context context) {
            isCheck = false;
            this.mContext = context;

            View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_backup_notice, null);
            mTvDesc = v.findViewById(R.id.tv_desc);
            mTvConfirm = v.findViewById(R.id.tv_confirm);
            mTvCancel = v.findViewById(R.id.tv_cancel);
            mIvCheck = v.findViewById(R.id.iv_check);

            dialog = new Dialog(mContext, R.style.MyDialog);
            dialog.setContentView(v);

            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // The window is given the full screen width and height with zero offsets, so the
            // dialog covers the screen and the layout places the content inside it.
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = 0;

            params.width = DensityUtils.getScreenWidth(context);
            params.height = DensityUtils.getScreenHeight(context);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);

            mTvConfirm.setOnClickListener(v1 -> {
                // The flag is read at press time, so any toggling done after show counts. The same
                // check on cancel means both buttons honour the checkbox.
                if(isCheck){
                    BackupPresenter.bakMailNoticeCancel();
                }
                if (mListener != null) {
                    mListener.onConfirm(dialog, true);
                }
            });

            mIvCheck.setOnClickListener(v1 -> {
                // The flag starts false, and each tap flips it and swaps the icon so the image
                // always matches isCheck.
                isCheck = !isCheck;
                mIvCheck.setImageResource(isCheck ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
            });

            mTvCancel.setOnClickListener(v1 -> {
                if(isCheck){
                    BackupPresenter.bakMailNoticeCancel();
                }
                if (mListener != null) {
                    mListener.onConfirm(dialog, false);
                }
            });

        }

        public Builder setDesc(String desc){
            mTvDesc.setText(desc);
            mTvDesc.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * The listener is read at press time, so it may be set before or after show. Without one,
         * a press only runs the checkbox step.
         */
        public Builder setOnClickListener(OnClickListener listener) {
            mListener = listener;
            return this;
        }

        public Builder show(){
            dialog.show();
            return this;
        }
    }

    /**
     * Receives the dialog so the caller can dismiss it. It is called on every button press, after
     * any bakMailNoticeCancel call.
     */
    public interface OnClickListener {
        //isConfirm true--确认备份，false--取消备份
        void onConfirm(Dialog dialog, boolean isConfirm);
    }


}
