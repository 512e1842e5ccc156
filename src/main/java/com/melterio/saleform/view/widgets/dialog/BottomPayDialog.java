/*
 * Builds and shows a bottom-anchored payment sheet with a price, a choice between two payment
 * options and an agreement link, and reports the choice through a callback. The constructor
 * inflates the layout, wires every click handler in initView and sizes the window; setData and
 * setCallBack then fill in the price and listener, and show displays it. The option rows write the
 * selection into mPayItem and the confirm button reads it just before dismissing.
 */
package com.melterio.saleform.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melterio.saleform.R;
import com.melterio.saleform.network.Constants;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.utils.DensityUtils;
import com.melterio.saleform.view.activity.WebViewActivity;

public class BottomPayDialog {


    public static final class Builder {

        private final Dialog mDialog;
        private final View contentView;
        private Context mContext;
        private TextView mTvPayPrice, mTvXieYi;
        private ImageView mIvAli;
        private ImageView mIvWx;
        private ItemClickListener mListener;

        /**
         * Selected payment option: 0 after tapping the ll_ali row, 1 after the ll_wx row; it
         * starts at 1, so confirming without tapping a row reports 1.
         */
        private int mPayItem = 1;


        public Builder(Context c) {
            mContext = c;
            // initView runs before mDialog is assigned; its handlers read mDialog only when
            // clicked, by which point the constructor has set it.
            contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_pay, null);
            initView(contentView);
            mDialog = new Dialog(mContext, R.style.ShareDialog);
            mDialog.setContentView(contentView);
            Window win = mDialog.getWindow();
            win.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = DensityUtils.getScreenWidth(mContext);
            // The window spans the full screen width and the screen height minus the status bar,
            // e.g. a 2340 px screen with an 80 px status bar gives 2260 px.
            lp.height = (int) (DensityUtils.getScreenHeight(mContext) - DensityUtils.getStatusBarHeight(mContext));
            win.setAttributes(lp);
        }

        public Builder setCallBack(ItemClickListener itemClickListener) {
            mListener = itemClickListener;
            return this;
        }

        public Builder setData(String price) {
            mTvPayPrice.setText(price);
            return this;
        }

        public Builder show() {
            if (mDialog != null) {
                mDialog.show();
            }
            return this;
        }

        /**
         * 初始化界面控件
         */
        private void initView(final View contentView) {
            mTvPayPrice = contentView.findViewById(R.id.tv_price_pay);
            mTvXieYi = contentView.findViewById(R.id.tv_xieyi);
            mIvAli = contentView.findViewById(R.id.iv_ali);
            mIvWx = contentView.findViewById(R.id.iv_wx);

            // Reports the current selection if a listener is set, then dismisses the dialog
            // whether or not a listener exists.
            contentView.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onPayClick(mPayItem);
                }
                if (mDialog != null) mDialog.dismiss();
            });
            contentView.findViewById(R.id.ll_ali).setOnClickListener(v -> {
                mPayItem = 0;
                // mPayItem and the two check icons change together, so the highlighted row matches
                // the value confirm will report.
                mIvAli.setImageResource(R.mipmap.ic_check_3);
                mIvWx.setImageResource(R.mipmap.ic_uncheck_3);
            });
            contentView.findViewById(R.id.ll_wx).setOnClickListener(v -> {
                mPayItem = 1;
                mIvAli.setImageResource(R.mipmap.ic_uncheck_3);
                mIvWx.setImageResource(R.mipmap.ic_check_3);
            });

            mTvXieYi.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("title", "会员服务协议");
                // The page URL is the NetworkMaster host joined to the protocol path by plain
                // string concatenation.
                intent.putExtra("url", NetworkMaster.getInstance().getHostUrl() + Constants.WEB_PAGE_VIP_PROTOCOL);
                mContext.startActivity(intent);
            });
        }

        /**
         * index is the mPayItem value at the moment confirm is tapped, 0 or 1.
         */
        public interface ItemClickListener {
            void onPayClick(int index);
        }
    }

}
