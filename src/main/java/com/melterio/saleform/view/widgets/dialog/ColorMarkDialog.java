/*
 * Shows a centered, full-screen dialog with three color options and a cancel button. The
 * constructor inflates the layout, sizes the window to the full screen and binds every button, so
 * the later calls only set the listener or show the dialog. A color tap calls the listener with
 * the dialog and an index from 0 to 2 and leaves dismissing to it. The cancel button closes the
 * dialog directly and never reaches the listener.
 */
package com.melterio.saleform.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melterio.saleform.R;
import com.melterio.saleform.utils.DensityUtils;

public class ColorMarkDialog {

    public static final class Builder {

        private final Dialog dialog;
        private Context mContext;
        private OnClickListener mListener;
        private TextView tv_0, tv_1, tv_2, tv_cancel;

        public Builder(Context c) {
            mContext = c;
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_color_mark, null);
            tv_0 = contentView.findViewById(R.id.tv_color_0);
            tv_1 = contentView.findViewById(R.id.tv_color_1);
            tv_2 = contentView.findViewById(R.id.tv_color_2);
            tv_cancel = contentView.findViewById(R.id.tv_cancel);
            dialog = new Dialog(mContext, R.style.MyDialog);
            dialog.setContentView(contentView);
            Window win = dialog.getWindow();
            win.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.x = 0;//设置x坐标
            lp.y = 0;//设置y坐标
            lp.width = DensityUtils.getScreenWidth(mContext);
            lp.height = DensityUtils.getScreenHeight(mContext);
            lp.gravity = Gravity.CENTER;
            win.setAttributes(lp);

            // Cancel dismisses without any onClick call, so the listener is not told about a
            // cancel.
            tv_cancel.setOnClickListener(v -> dialog.dismiss());
            // Each color tap sends a fixed index; with no listener set the tap does nothing and
            // the dialog stays open.
            tv_0.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onClick(dialog, 0);
                }
            });
            tv_1.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onClick(dialog, 1);
                }
            });
            tv_2.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onClick(dialog, 2);
                }
            });
        }

        public Builder setOnClickListener(OnClickListener listener) {
            mListener = listener;
            return this;
        }

        public Builder show() {
            dialog.show();
            return this;
        }
    }

    public interface OnClickListener {
        /**
         * whichButton is 0, 1 or 2, matching tv_color_0 to tv_color_2.
         */
        void onClick(Dialog dialog, int whichButton);
    }
}
