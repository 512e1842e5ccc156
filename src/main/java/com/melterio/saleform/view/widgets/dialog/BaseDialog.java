package com.melterio.saleform.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melterio.saleform.R;
import com.melterio.saleform.utils.DensityUtils;

/**
 * 全屏透明背景的对话框基类，子类通过 setDialogView 设置内容
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    /**
     * The size is set after setContentView; if there is no window, the content is still set but
     * the size is left unchanged.
     */
    protected void setDialogView(View view) {
        setContentView(view);
        Window win = getWindow();
        if (win == null) {
            return;
        }
        win.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = win.getAttributes();
        // The window is sized to the full screen, so the content's own layout places it.
        lp.width = DensityUtils.getScreenWidth(getContext());
        lp.height = DensityUtils.getScreenHeight(getContext());
        win.setAttributes(lp);
    }
}
