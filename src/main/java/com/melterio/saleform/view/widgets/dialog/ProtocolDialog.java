/*
 * Shows a full-screen, non-cancelable consent dialog whose text holds titles in 《》 brackets that
 * open web pages, with close and agree buttons reported through CallBack. The constructor binds
 * views with ButterKnife, which also wires onClick, then sizes the window and builds the styled
 * text in setDesc. Each bracketed title becomes a CustomClickableSpan that, when tapped, reads its
 * title back from the TextView and starts WebViewActivity with a title and a URL built from the
 * network host.
 */
package com.melterio.saleform.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melterio.saleform.R;
import com.melterio.saleform.network.Constants;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.utils.DensityUtils;
import com.melterio.saleform.view.activity.WebViewActivity;

public class ProtocolDialog {

    public static final class Builder {
        private Context mContext;
        private final Dialog dialog;
        private CallBack mCallback;

        @BindView(R.id.tv_yyb_desc)
        TextView mTvDesc;

        public Builder(Context context) {

            mContext = context;
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_yyb_protocol, null);
            // Binding must come before setDesc, which writes to mTvDesc.
            ButterKnife.bind(this, contentView);

            dialog = new Dialog(mContext, R.style.MyDialog);
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0 ;
            wl.y = 0 ;
            wl.width = DensityUtils.getScreenWidth(mContext);
            wl.height = DensityUtils.getScreenHeight(mContext);
            wl.gravity = Gravity.CENTER;
            window.setAttributes(wl);
            // The user can leave only through the agree or close button.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            setDesc();
        }

        public Builder show() {
            dialog.show();
            return this;
        }

        public Builder setCallback(CallBack callback) {
            this.mCallback = callback;
            return this;
        }

        /**
         * Both buttons dismiss before calling back; onAgree gets true for agree and false for
         * close.
         */
        @OnClick({R.id.tv_yyb_close, R.id.tv_yyb_agree})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_yyb_agree:
                    dialog.dismiss();
                    if (mCallback != null) {
                        mCallback.onAgree(true);
                    }
                    break;
                case R.id.tv_yyb_close:
                    dialog.dismiss();
                    if (mCallback != null) {
                        mCallback.onAgree(false);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Scans for each 《 and the next 》 after it, and spans the range including both brackets.
         * Example: in "A《B》C", 《 is at 1 and 》 at 3, so the span covers 1 to 4 exclusive. The
         * search resumes from the 》 index, so the next 《 found lies after it.
         */
        private void setDesc() {

            String text = mContext.getString(R.string.protocol);
            SpannableStringBuilder builder = new SpannableStringBuilder(text);

            int fromIndex = 0;
            while (text.indexOf("《", fromIndex) != -1) {

                int mIndex = text.indexOf("《", fromIndex);
                fromIndex = text.indexOf("》", mIndex);

                if (fromIndex >= mIndex) {
                    Log.d("ClickSpan", "《 = " + mIndex + " 》 = " + fromIndex);
                    CustomClickableSpan customClickableSpan = new CustomClickableSpan(mIndex);
                    builder.setSpan(customClickableSpan, mIndex, fromIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

            }
            // LinkMovementMethod is what lets the spans receive taps; the transparent highlight
            // stops a colored box flashing over the tapped title.
            mTvDesc.setMovementMethod(LinkMovementMethod.getInstance());
            mTvDesc.setText(builder);
            mTvDesc.setLineSpacing(1f, 1.1f);
            mTvDesc.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        }

        class CustomClickableSpan extends ClickableSpan {

            /**
             * Index of the opening 《; onClick finds the closing 》 from here again instead of
             * storing it.
             */
            private int mAtIndex;

            public CustomClickableSpan(int atIndex) {
                mAtIndex = atIndex;
            }

            @Override
            public void onClick(View view) {
                if (view instanceof TextView) {
                    String text = ((TextView) view).getText().toString();
                    int endIndex = text.indexOf("》", mAtIndex);

                    Intent intent = new Intent(mContext, WebViewActivity.class);

                    // The text between the brackets picks the page: the privacy-policy title loads
                    // WEB_PAGE_PROTOCOL_1, the user-agreement title WEB_PAGE_PROTOCOL_2, and any
                    // other title does nothing.
                    if ("隐私政策".equals(text.substring(mAtIndex + 1, endIndex))) {
                        intent.putExtra("title", "隐私政策");
                        String url = NetworkMaster.getInstance().getHostUrl() + Constants.WEB_PAGE_PROTOCOL_1;
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    }else if ("用户协议".equals(text.substring(mAtIndex + 1, endIndex))) {
                        intent.putExtra("title", "用户协议");
                        String url = NetworkMaster.getInstance().getHostUrl() + Constants.WEB_PAGE_PROTOCOL_2;
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.lanse));
                ds.clearShadowLayer();
                ds.setUnderlineText(false);
            }
        }
    }

    /**
     * Reports the user's choice after the dialog is dismissed.
     */
    public interface CallBack {
        void onAgree(boolean accept);
    }
}
