/*
 * Shows a web page in a WebView under a title bar, with a progress bar and an optional share
 * action. initView sets up the WebView; initData then reads the title, url and share texts from
 * the launching Intent, adds a chrome client that drives the progress bar, loads the url and wires
 * the share icon to a ShareDialog. The url extra is both the page that is loaded and the link
 * passed to shareWeb.
 */
package com.melterio.saleform.view.activity;

import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.melterio.saleform.R;
import com.melterio.saleform.view.base.BaseActivity;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.melterio.saleform.view.widgets.dialog.ShareDialog;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.webView)
    WebView    mWebview;
    @BindView(R.id.pb_web_activity)
    ProgressBar mProgressBar;

    String shareDesc;

    @Override
    public void initView() {
        // Pages always come from the network instead of the WebView cache. Wide viewport lets
        // pages that declare a viewport lay out at their declared width.
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebview.getSettings().setSupportZoom(false);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebview.getSettings().setAllowFileAccess(true);
        mWebview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebview.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebview.getSettings().setAllowContentAccess(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setDatabaseEnabled(true);

        mWebview.getSettings().setJavaScriptEnabled(true);
        // initData replaces this default chrome client with one that drives the progress bar.
        mWebview.setWebChromeClient(new WebChromeClient());
        mWebview.setWebViewClient(new WebViewClient());
        //支持插件
        mWebview.getSettings().setPluginState(WebSettings.PluginState.ON);


        // setMixedContentMode exists only from API 21. Compatibility mode lets an HTTPS page load
        // some HTTP subresources.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
    String shareTiTle;

    @Override
    public void initData() {
        mTitleBar.setLeftListener(v -> finish());
        mTitleBar.setTitle(getIntent().getStringExtra("title"));
        shareTiTle = getIntent().getStringExtra("shareTiTle");
        shareDesc = getIntent().getStringExtra("shareDesc");
        shareUrl = getIntent().getStringExtra("url");
        // The share icon becomes visible only when the Intent sets isShowShare to true. A missing
        // extra counts as false.
        if (getIntent().getBooleanExtra("isShowShare", false)) {
            mTitleBar.getRightIv().setVisibility(View.VISIBLE);
            mTitleBar.getRightIv().setImageResource(R.mipmap.ic_share);
        }
        // Each update shows the bar at the new value and hides it at 100. For example, 40 leaves
        // it visible at 40 percent and 100 removes it.
        mWebview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
                if (newProgress == 100){
                    mProgressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebview.loadUrl(shareUrl);
        mTitleBar.getRightIv().setOnClickListener(v -> {
            // shareWeb gets false for the friend option and true for the zone option. Both pass
            // the url, title and description read from the Intent.
            new ShareDialog.Builder(WebViewActivity.this).setCallBack(new ShareDialog.Builder.ItemClickListener() {
                @Override
                public void onFriendClick() {
                    shareWeb(false,shareUrl,shareTiTle,shareDesc);
                }

                @Override
                public void onZoneClick() {
                    shareWeb(true,shareUrl,shareTiTle,shareDesc);
                }
            }).show();
        });
    }
    String shareUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initPresenter() {

    }
}
