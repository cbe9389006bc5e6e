/*
 * Settings and both clients are fixed in the constructor, and the clients forward events to
 * whatever listener is set at that moment. Picking a file is a round trip: onShowFileChooser keeps
 * the page's callback and starts the picker from the hosting activity. The screen must then pass
 * its result for REQUEST_FILE_CHOOSER to onFileChosen, which answers the page.
 */
package com.zaltatro.moe.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The H5 page's web view: JavaScript on, page events handed to a {@link WebStateListener}, and the
 * page's file picker answered through the screen's result of request code {@link #REQUEST_FILE_CHOOSER}.
 */
public class TopicWebView extends WebView {
    public static final int REQUEST_FILE_CHOOSER = 201;

    public interface WebStateListener {
        void onReceivedError(int errorCode, String failingUrl);

        void onPageFinished();

        void onPageStarted();

        void onProgressChanged(int newProgress);

        void onReceivedTitle(WebView webView, String title);
    }

    private WebStateListener stateListener;
    private ValueCallback<Uri[]> fileCallback;

    public TopicWebView(Context context) {
        // Delegates with no attributes, so a view created in code gets the same settings and
        // clients.
        this(context, null);
    }

    public TopicWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (stateListener != null) {
                    stateListener.onPageStarted();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (stateListener != null) {
                    stateListener.onPageFinished();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a main-frame failure is reported, so a missing image or script does not
                // turn the whole page into an error. This overload is called on API 23 and later.
                if (stateListener != null && request.isForMainFrame()) {
                    stateListener.onReceivedError(error.getErrorCode(), request.getUrl().toString());
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (stateListener != null) {
                    stateListener.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (stateListener != null) {
                    stateListener.onReceivedTitle(view, title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // An activity is needed to receive the picker's result; returning false tells the
                // web view that this client will not answer the callback.
                if (!(getContext() instanceof Activity)) {
                    return false;
                }
                // A page waits until its callback is answered, so an earlier pending callback is
                // cancelled with null before it is replaced.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = callback;
                ((Activity) getContext()).startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
                return true;
            }
        });
    }

    public void setOnWebStateListener(WebStateListener listener) {
        this.stateListener = listener;
    }

    /** Runs a {@code javascript:} command in the page. */
    public void evaluateJs(String script) {
        // evaluateJavascript takes bare script, so the prefix is cut off: javascript:share() runs
        // as share(). The script's result is discarded.
        evaluateJavascript(script.startsWith("javascript:") ? script.substring("javascript:".length()) : script, null);
    }

    /** Hands the picked file (or none) to the page that asked for it. */
    public void onFileChosen(int resultCode, Intent data) {
        if (fileCallback == null) {
            return;
        }
        // parseResult gives null when the pick was cancelled or returned no data, which tells the
        // page that no file was chosen. Clearing the field afterwards keeps a later result from
        // reaching a callback that was already answered.
        fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        fileCallback = null;
    }
}
