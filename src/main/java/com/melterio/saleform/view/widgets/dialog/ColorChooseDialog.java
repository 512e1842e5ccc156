/*
 * Shows a centered, full-screen color picker with four options and passes each tap to a listener
 * as the dialog plus an index from 0 to 3. The constructor inflates the layout, sizes the window
 * and binds all four taps, so setOnClickListener can come at any point before the user taps. Taps
 * made while no listener is set do nothing. The builder itself never dismisses the dialog, so
 * closing it is up to the listener through the dialog it receives.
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

public class ColorChooseDialog {

    public static final class Builder {

        private final Dialog dialog;
        private Context mContext;
        private OnClickListener mListener;
        private TextView tv_0, tv_1, tv_2,tv_3;

        public Builder(Context c) {
            mContext = c;
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_color_choose, null);
            tv_0 = contentView.findViewById(R.id.tv_color_0);
            tv_1 = contentView.findViewById(R.id.tv_color_1);
            tv_2 = contentView.findViewById(R.id.tv_color_2);
            tv_3 = contentView.findViewById(R.id.tv_color_3);
            dialog = new Dialog(mContext, R.style.MyDialog);
            dialog.setContentView(contentView);
            Window win = dialog.getWindow();
            win.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.x = 0;//设置x坐标
            lp.y = 0;//设置y坐标
            // Width and height are set to the full screen size, so the window covers the whole
            // display.
            lp.width = DensityUtils.getScreenWidth(mContext);
            lp.height = DensityUtils.getScreenHeight(mContext);
            lp.gravity = Gravity.CENTER;
            win.setAttributes(lp);

            // Each option sends its own fixed index; the handlers read mListener at click time,
            // not when they are bound.
            tv_3.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onClick(dialog, 3);
                }
            });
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

        public ColorChooseDialog.Builder setOnClickListener(OnClickListener listener) {
            mListener = listener;
            return this;
        }

        public ColorChooseDialog.Builder show() {
            dialog.show();
            return this;
        }
    }

    public interface OnClickListener {
        /**
         * whichButton is 0 to 3, matching tv_color_0 to tv_color_3.
         */
        void onClick(Dialog dialog, int whichButton);
    }
}
