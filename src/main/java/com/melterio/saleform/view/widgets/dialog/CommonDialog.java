/*
 * Builds a reusable centered confirm dialog with an optional title, up to two description lines
 * and either a two-button or a single-button footer. The constructor inflates the layout, sizes
 * the window to the full screen and binds all three buttons. The chained setters then fill in text
 * and change visibility on those views before show is called. Both confirm buttons report true and
 * cancel reports false through one listener, which also receives the dialog, because none of the
 * buttons dismiss it.
 */
package com.melterio.saleform.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melterio.saleform.R;
import com.melterio.saleform.utils.DensityUtils;

public class CommonDialog {


    public static final class Builder {

        private final Dialog dialog;
        private Context mContext;
        private OnClickListener mListener;
        private TextView mTvTitle, mTvDesc, mTvDesc2;
        private TextView mTvConfirm, mTvCancel, mTvConfirm2;
        private LinearLayout mLlBtn;

        public Builder(Context c) {
            mContext = c;
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_common, null);
            mTvTitle = contentView.findViewById(R.id.tv_title);
            mTvDesc = contentView.findViewById(R.id.tv_desc);
            mTvDesc2 = contentView.findViewById(R.id.tv_desc2);
            mTvConfirm = contentView.findViewById(R.id.tv_confirm);
            mTvCancel = contentView.findViewById(R.id.tv_cancel);
            mTvConfirm2 = contentView.findViewById(R.id.tv_confirm2);
            mLlBtn = contentView.findViewById(R.id.layout_two_btn);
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

            // No button handler here dismisses the dialog; the listener has to call dismiss on the
            // dialog it is given.
            mTvConfirm.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onConfirm(dialog, true);
                }
            });

            // The single-button confirm reports the same true as the two-button confirm, so the
            // listener sees no difference between the two footers.
            mTvConfirm2.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onConfirm(dialog, true);
                }
            });
            mTvCancel.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onConfirm(dialog, false);
                }
            });
        }

        /**
         * Each setter makes its view visible, so a view keeps the visibility set in the layout
         * unless its setter runs.
         */
        public Builder setTitle(String title) {
            mTvTitle.setText(title);
            mTvTitle.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setDesc(String desc) {
            mTvDesc.setText(desc);
            mTvDesc.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setDesc2(String desc) {
            mTvDesc2.setText(desc);
            mTvDesc2.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * This overload keeps the styling spans of the text; it writes the same view as the String
         * overload, so the last call wins.
         */
        public Builder setDesc(Spanned desc) {
            mTvDesc.setText(desc);
            mTvDesc.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * Limits the description to the given number of lines and ends it with an ellipsis, e.g. 2
         * shows two lines with the last one cut off. It also makes the view visible even if no
         * text has been set.
         */
        public Builder setDescLine(int line) {
            mTvDesc.setMaxLines(line);
            mTvDesc.setEllipsize(TextUtils.TruncateAt.END);
            mTvDesc.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * true hides the two-button row and shows mTvConfirm2, and false does the reverse, so
         * exactly one footer is visible after this call.
         */
        public Builder setSingleBtn(boolean b) {
            mLlBtn.setVisibility(b ? View.GONE : View.VISIBLE);
            mTvConfirm2.setVisibility(b ? View.VISIBLE : View.GONE);
            return this;
        }

        /**
         * A null or empty label keeps the button's existing text. Confirm text goes to both
         * confirm buttons so it holds in either footer mode.
         */
        public Builder setButton(String cancel, String confirm) {
            if (!TextUtils.isEmpty(cancel)) mTvCancel.setText(cancel);
            if (!TextUtils.isEmpty(confirm)) {
                mTvConfirm.setText(confirm);
                mTvConfirm2.setText(confirm); //单按钮文字
            }
            return this;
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
        void onConfirm(Dialog dialog, boolean confirm);
    }
}
