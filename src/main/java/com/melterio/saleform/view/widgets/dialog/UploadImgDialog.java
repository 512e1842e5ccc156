/*
 * A dialog that shows an upload image, a progress bar and a notice text, where the progress bar
 * and the notice share one slot. Tapping the image resets the dialog to progress mode and opens a
 * bottom sheet whose two entries are forwarded to the registered ClickCallback: the first to
 * onCamera and the second to onPhoto. A click anywhere else on the dialog's root view dismisses
 * the dialog.
 */
package com.melterio.saleform.view.widgets.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melterio.saleform.R;
import com.melterio.saleform.view.widgets.DownLoadProgressbar;

public class UploadImgDialog extends BaseDialog {

    private DownLoadProgressbar progressBar;
    private ImageView uploadIv;
    private TextView noticeTv;
    private Context mContext;
    private ClickCallback callback;

    public UploadImgDialog(Context context) {
        super(context);
        this.mContext = context;
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_upload_img, null);
        uploadIv = dialogView.findViewById(R.id.iv_upload);
        noticeTv = dialogView.findViewById(R.id.tv_notice);
        progressBar = dialogView.findViewById(R.id.progressBar);
        // The image has its own listener below, so only clicks that land outside it reach this
        // dismiss handler.
        dialogView.setOnClickListener(v -> dismiss());
        setDialogView(dialogView);
        uploadIv.setOnClickListener(v -> {
            reset();
            showDialog();
        });
    }

    public void setProgress(int progress) {
        progressBar.setProgressCurrent(progress);
    }

    /**
     * Returns to progress mode at zero with the notice hidden, whatever setNotice showed before.
     */
    public void reset() {
        progressBar.setProgressCurrent(0);
        progressBar.setVisibility(View.VISIBLE);
        noticeTv.setVisibility(View.GONE);
    }

    public void setNotice(String content) {
        noticeTv.setText(content);
        // Null or empty content hides the notice and shows the bar again, so an empty notice also
        // restores progress mode.
        noticeTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(TextUtils.isEmpty(content) ? View.VISIBLE : View.GONE);
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.callback = clickCallback;
    }

    private void showDialog() {
        String[] items = new String[]{"拍照", "从相册选择"};
        BottomDialog dialog = new BottomDialog(mContext);
        // Index 0 (take photo) goes to onCamera and index 1 (album) goes to onPhoto. The sheet is
        // dismissed after any pick, even when no callback is set.
        dialog.initDialog(null, null, items, (view, i, l) -> {
            if (i == 0) {
                if (callback != null) {
                    callback.onCamera();
                }
            } else if (i == 1) {
                if (callback != null) {
                    callback.onPhoto();
                }
            }
            dialog.dismissDialog();
        });
        dialog.showDialog();
    }

    public interface ClickCallback {

        void onPhoto();

        void onCamera();
    }
}
