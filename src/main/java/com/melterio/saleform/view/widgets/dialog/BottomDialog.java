package com.melterio.saleform.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melterio.saleform.R;
import com.melterio.saleform.utils.DensityUtils;

/**
 * 底部弹出的选项列表（如 拍照 / 从相册选择），最下方为取消按钮
 */
public class BottomDialog {

    private Context mContext;
    private Dialog mDialog;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }

    public BottomDialog(Context context) {
        this.mContext = context;
    }

    /**
     * @param title      标题，为空时不显示
     * @param cancelText 取消按钮文字，为空时显示“取消”
     * @param items      选项
     * @param listener   点击选项回调，position 为选项下标
     */
    public void initDialog(String title, String cancelText, String[] items, OnItemClickListener listener) {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = createItem(title);
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_93979d));
            root.addView(tvTitle, itemParams(1));
        }
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                TextView item = createItem(items[i]);
                final int position = i;
                // An item click only calls the listener, and the position is passed as id too; the
                // dialog stays open until the listener dismisses it.
                item.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemClick(v, position, position);
                    }
                });
                // The 1dp top margin leaves a gap where the grey background shows as a divider.
                root.addView(item, itemParams(1));
            }
        }
        TextView cancel = createItem(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
        cancel.setOnClickListener(v -> dismissDialog());
        // A wider 8dp gap sets the cancel button apart from the items.
        root.addView(cancel, itemParams(8));

        mDialog = new Dialog(mContext, R.style.ShareDialog);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        Window win = mDialog.getWindow();
        if (win != null) {
            win.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = win.getAttributes();
            // Full screen width, pinned to the bottom, with height from the content.
            lp.width = DensityUtils.getScreenWidth(mContext);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
        }
    }

    private TextView createItem(String text) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_color));
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }

    private LinearLayout.LayoutParams itemParams(int topMarginDp) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dipToPixels(mContext, 50));
        lp.topMargin = DensityUtils.dipToPixels(mContext, topMarginDp);
        return lp;
    }

    public void showDialog() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
