/*
 * Shows the password-recovery web page in a WebView built in code, keeps every link the page
 * follows inside that WebView, and uses the back key for its history first.
 */
package com.zaltatro.fanxing.core.modul.user.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.utils.CustomToast;

/**
 * 描述：手机找回密码
 *
 */
public class RetrievepwdActivity extends BaseUIActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled(true);
        setTitle("手机找回密码");
        webView = new WebView(this);
        setContentView(webView);
        try {
            // Any exception while configuring or loading leaves the bare WebView on screen and
            // shows a retry toast.
            WebSettings setting = webView.getSettings();
            setting.setJavaScriptEnabled(true);
            setting.setJavaScriptCanOpenWindowsAutomatically(true);
            setting.setSupportZoom(true);
            setting.setDomStorageEnabled(true);
            setting.setAppCacheEnabled(true);
            // 8 * 1024 * 1024 = 8,388,608 bytes of app cache, kept in a private directory obtained
            // from getDir.
            setting.setAppCacheMaxSize(8 * 1024 * 1024);
            String appCacheDir = getApplicationContext()
                    .getDir("cache", Context.MODE_PRIVATE).getPath();
            setting.setAppCachePath(appCacheDir);
            setting.setAllowFileAccess(true);
            setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            setting.setUseWideViewPort(true);
            setting.setLoadWithOverviewMode(true);
            webView.loadUrl("https://m.accounts.example/forget.php?act=html&view=0");
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            webView.setWebChromeClient(new WebChromeClient());
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.makeToast(this, "出错了~,请稍后重试!");
        }
    }

    @Override
    protected boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Back steps through web history first; only when there is no earlier page does it reach
        // the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.handleKeyEvent(keyCode, event);
    }

}
