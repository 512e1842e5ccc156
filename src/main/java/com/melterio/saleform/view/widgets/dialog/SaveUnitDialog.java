/*
 * Builds a full-screen, centered dialog in which the user types a unit name and then confirms or
 * cancels. The constructor inflates the layout, sizes the window and wires both buttons. Callers
 * then attach a save listener and call show. Confirm rejects empty input with a toast, closes the
 * keyboard and passes the text and the dialog to the listener, which decides whether to dismiss
 * it.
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
import android.widget.EditText;
import android.widget.TextView;

import com.melterio.saleform.R;
import com.melterio.saleform.network.utils.KeyBoardUtils;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.utils.DensityUtils;

public class SaveUnitDialog {

    /**
     * Owns the one Dialog created in the constructor; each setter returns the same Builder, so
     * calls can be chained before show.
     */
    public static final class Builder {

        private final Dialog dialog;
        private TextView mTvConfirm;
        private TextView mTvCancel;
        private EditText mEtContent;
        private Context mContext;
        private OnSaveClickListener mListener;

        public Builder(Context context) {
            this.mContext = context;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_save_unit, null);
            mTvConfirm = view.findViewById(R.id.tv_confirm);
            mTvCancel = view.findViewById(R.id.tv_cancel);
            mEtContent = view.findViewById(R.id.et_content);
            dialog = new Dialog(context, R.style.MyDialog);
            dialog.setContentView(view);

            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            // Width and height both take the full screen size, so the window covers the display
            // and the layout positions its own content.
            lp.width = DensityUtils.getScreenWidth(context);
            lp.height = DensityUtils.getScreenHeight(context);
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);

            mTvCancel.setOnClickListener(v -> dialog.dismiss());

            mTvConfirm.setOnClickListener(v -> {
                // Empty text stops here with a toast, so the listener never receives an empty
                // name. Text made only of spaces is not empty and passes.
                if (TextUtils.isEmpty(mEtContent.getText())){
                    ToastUtils.showCenterToast("请输入单位名称");
                    return;
                }
                KeyBoardUtils.closeKeyboard(mEtContent, mContext);
                // Confirm never dismisses the dialog itself. With no listener set, a valid confirm
                // only closes the keyboard.
                if (mListener != null){
                    mListener.onSaveClick(dialog, mEtContent.getText().toString());
                }
            });
        }

        public Builder setOnSaveClickListener(OnSaveClickListener listener) {
            this.mListener = listener;
            return this;
        }

        public Builder show(){
            dialog.show();
            return this;
        }
    }

    public interface OnSaveClickListener {
        void onSaveClick(Dialog dialog, String content);
    }
}
