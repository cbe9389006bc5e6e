package com.evlevia.moyu.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.evlevia.moyu.view.widget.ProgressWebView;

/**
 * Sets up the app's web pages: JavaScript and storage on, links opened in the same view, and a
 * page's full-screen video shown in the given frame while the web view hides.
 */
public class WebViewHelper {

    /** The pages the code names by a fixed address (terms, privacy: a numeric host or one of the app's static page
     * hosts, static.*) open on the server that the "moyu.web" setting names, when it is set (the API stand-in sets it
     * to itself). */
    public static String localUrl(String url) {
        String web = System.getProperty("moyu.web");
        return web == null || url == null ? url : url.replaceFirst("^https?://(\\d+\\.\\d+\\.\\d+\\.\\d+|static\\.[\\w.-]+)(:\\d+)?", web);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void newInstance(WebView webView, FrameLayout fullScreenFrame, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            private CustomViewCallback callback;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (view instanceof ProgressWebView) {
                    ((ProgressWebView) view).setProgress(newProgress);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                this.callback = callback;
                fullScreenFrame.addView(view);
                fullScreenFrame.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onHideCustomView() {
                fullScreenFrame.removeAllViews();
                fullScreenFrame.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
            }
        });
    }
}
