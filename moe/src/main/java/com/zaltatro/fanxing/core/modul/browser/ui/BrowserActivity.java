/*
 * Hosts a WebView page opened from the intent's data URI and bridges it to native features:
 * sharing, login and real-name auth results, file picking, geolocation prompts, fullscreen video
 * and payment-app launches. Page events come in through CustomWebViewClient and
 * CustomChromeClient. Calls from page script arrive as prompt() messages or app2 URLs, and both
 * become integer-coded Messages on the weakly referenced UiHandler, which runs them on the main
 * thread against the progress bar and the helper objects. The static handleUrl decides which URLs
 * leave the WebView for native handling; it is checked on each navigation and once on the very
 * first page start. State such as pageLoading, firstImageUrl and finishUrl is written by the
 * clients and read by the menu actions, by the share helper through ShareHost and by the redirect
 * event handler. onDestroy tears down the receiver, WebView and helpers only when onCreate got
 * past its early returns.
 */
package com.zaltatro.fanxing.core.modul.browser.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.liveroom.FxCoreLiveActivity;
import com.zaltatro.fanxing.core.common.share.ShareEvent;
import com.zaltatro.fanxing.core.common.utils.ClipboardUtil;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.utils.NetworkUtils;
import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.modul.browser.event.BrowserRedirectEvent;
import com.zaltatro.fanxing.core.modul.browser.helper.DownloadHelper;
import com.zaltatro.fanxing.core.modul.browser.helper.HijackDefender;
import com.zaltatro.fanxing.core.modul.browser.helper.JavascriptMessageHelper;
import com.zaltatro.fanxing.core.modul.browser.helper.ShareHelper;
import com.zaltatro.fanxing.core.modul.browser.helper.ShareHost;
import com.zaltatro.fanxing.core.widget.crop.BitmapCropper;
import com.zaltatro.fanxing.modul.auth.controller.BaseAuthController;
import com.zaltatro.fanxing.modul.auth.controller.RealNameAuthController;
import com.zaltatro.fanxing.modul.capture.BitmapUtils;
import com.zaltatro.fanxing.modul.mainframe.callback.AppInstallChecker;
import com.zaltatro.fanxing.modul.me.entity.MeEntryInfo;
import com.zaltatro.fanxing.shortvideo.event.ZmAuthEvent;
import com.zaltatro.shortvideo.common.base.SafePopupWindow;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.drawable.ImageLoadListener;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideo.common.utils.IoUtils;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.ThreadUtils;
import com.zaltatro.shortvideo.common.utils.FileUriUtils;
import com.zaltatro.shortvideoapp.AppResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 浏览器
 */
public class BrowserActivity extends BaseUIActivity implements ShareHost {
    /**
     * Intent extra, default true, that lets the back key step back through WebView history;
     * onCreate reads it into canGoBack and shouldGoBackInWebView consults it.
     */
    public static final String KEY_CAN_GO_GOBACK = "can_go_back";
    /**
     * Prompt messages that begin with this prefix are not dispatched by onJsPrompt, although the
     * prompt is still confirmed.
     */
    public static final String KUOGU_SCHEME = "musicurl://start.music/?";
    public static final String MESSAGE_SCHEME = "app2://send.message/?";
    /**
     * Intent extra, default true, that decides whether onCreate adds the top-right more button and
     * its menu.
     */
    public static final String KEY_SHOW_MORE_BUTTON = "show_more_button";

    /**
     * Intent extra, default true, stored in canUpdateTitle; when it is false, titles from
     * onReceivedTitle and from handler message 6 leave the screen title alone.
     */
    public static final String KEY_IS_CAN_UPDATE_TITLE = "KEY_IS_CAN_UPDATE_TITLE";
    /**
     * Intent extra read by isGirlTeamPage and again at the end of onCreate, where it also swaps in
     * the left arrow image.
     */
    public static final String KEY_IS_GIRL_TEAM_PAGE = "KEY_IS_GIRL_TEAM_PAGE";

    /**
     * Chrome-side callbacks: fullscreen custom views, title and progress forwarding, the
     * prompt-based script bridge, the file chooser and geolocation consent. Progress and script
     * messages are posted to the handler instead of being acted on here.
     */
    class CustomChromeClient extends WebChromeClient {
        /**
         * Callback for the view currently shown fullscreen, kept so that onHideCustomView can tell
         * the WebView the view was dismissed.
         */
        private CustomViewCallback customViewCallback = null;

        @Override
        public void onShowCustomView(View view,
                                     WebChromeClient.CustomViewCallback callback) {
            FanxingLogger.debug("BROWSER", "onShowCustomView");

            // Only one custom view is shown at a time; a second request is declined at once by
            // reporting it hidden.
            if (customView != null) {
                callback.onCustomViewHidden();
            } else {
                // Swaps the WebView for the container holding the video view, then forces
                // fullscreen, landscape and a hidden action bar; onHideCustomView undoes each of
                // these steps.
                customViewContainer.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
                customViewContainer.addView(view);
                customView = view;
                customViewCallback = callback;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                hideActionBar();
            }
        }

        @Override
        public void onHideCustomView() {
            FanxingLogger.debug("BROWSER", "onHideCustomView");
            // Guarded by customView so that repeated calls, for example from onStop and then the
            // back key, do nothing once the view is gone.
            if (customView != null) {
                webView.setVisibility(View.VISIBLE);
                customViewContainer.removeView(customView);
                customView.setVisibility(View.GONE);
                if (customViewCallback != null) {
                    try {
                        // Exceptions from the page's callback are logged and swallowed so that the
                        // window flags and orientation below are still restored.
                        customViewCallback.onCustomViewHidden();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Cleared before portrait is restored so that a later onShowCustomView is accepted
                // again.
                customView = null;
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                showActionBar();
            }
        }

        @Override
        @Deprecated
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                                             WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the requested size each time the cache outgrows its quota; for example,
            // a 5 MB request raises the quota to 10 MB.
            quotaUpdater.updateQuota(requiredStorage * 2);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (canUpdateTitle) {
                setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Message 3 carries the percentage in arg1, and UiHandler sets it on the progress bar.
            handler.obtainMessage(3, newProgress, 0).sendToTarget();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            // Page script talks to the app by calling prompt(); empty text and text that begins
            // with KUOGU_SCHEME are not dispatched.
            if (!TextUtils.isEmpty(message) && !message.startsWith(KUOGU_SCHEME)) {

                // Text before the marker is dropped together with the marker; when the marker is
                // absent, the whole text is passed on unchanged.
                int offset = message.indexOf(MESSAGE_SCHEME);
                if (offset != -1) {
                    message = message.substring(offset
                            + MESSAGE_SCHEME.length());
                }

                FanxingLogger.verbose("BROWSER", "收到网页调用信息message:" + message);

                // Sent as message 5 so that JavascriptMessageHelper.dispatchMessage runs on the
                // main thread through UiHandler.
                Message msg = Message.obtain();
                msg.what = 5;
                msg.obj = message;
                sendMessage(msg);
            }

            // The prompt is confirmed with "true" in every case, and returning true stops the
            // WebView from showing its own prompt dialog.
            result.confirm("true");
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Kept until onActivityResult, with request code 300, hands the chosen URIs back
            // through handleFileChooserResult.
            BrowserActivity.this.uploadCallbackAboveL = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            // Any openable file of any MIME type is offered, and the chooser result returns under
            // request code 300.
            BrowserActivity.this.startActivityForResult(Intent.createChooser(intent, "File Browser"), 300);
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Asks the user on each request; the retain argument is false in every branch, so the
            // WebView does not remember the answer.
            new AlertDialog.Builder(BrowserActivity.this)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK grants location access to the requesting origin.
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Dismissing the dialog without choosing counts as a refusal, so the
                            // callback is answered on every path.
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        }
    }

    /**
     * Navigation-side callbacks: intercepts one payment page, tracks loading state, runs the page
     * check script, routes URLs through handleUrl and records the first image resource.
     */
    class CustomWebViewClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          String url) {
            // The default response comes from the superclass; it is also the fallback when the
            // manual fetch below throws.
            WebResourceResponse mResponse = null;
            try {
                // 4.4.3/4.4.4 系统上的微信支付页面改为带 Referer 自行请求
                if (url.startsWith("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")
                        && ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4"
                        .equals(Build.VERSION.RELEASE))) {
                    // The connection's input stream is handed to the WebView unread and is always
                    // labelled text/html in UTF-8, whatever the server sends; any failure while
                    // connecting falls to the catch block and the default response.
                    URI uri = URI.create(url);
                    URL url2 = uri.toURL();
                    HttpURLConnection connection = (HttpURLConnection) url2
                            .openConnection();
                    connection.setRequestProperty("Referer",
                            "http://m.app.example/");
                    connection.setRequestMethod("GET");
                    InputStream inputStream = connection.getInputStream();
                    mResponse = new WebResourceResponse("text/html",
                            "UTF-8", inputStream);
                } else {
                    mResponse = super.shouldInterceptRequest(view, url);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mResponse = super.shouldInterceptRequest(view, url);
            }

            return mResponse;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            FanxingLogger.verbose("BROWSER", "onPageStarted: " + url);
            // Reset on every page start so that getFirstLoadImageUrl reports an image from the
            // current page only.
            firstImageUrl = null;
            pageLoading = true;
            // The URL loaded by onCreate does not pass through shouldOverrideUrlLoading, so
            // handleUrl is checked here once for that first page.
            if (firstPageLoad) {
                firstPageLoad = false;
                if (handleUrl(webView, url)) {
                    // 首个页面即为已处理的跳转链接时直接关闭
                    view.stopLoading();
                    finish();
                }
            }
            // finishUrl is set by the redirect event handler; if the WebView comes back to that
            // original URL, for example by going back, the activity closes instead of showing it
            // again.
            if (!TextUtils.isEmpty(finishUrl)
                && finishUrl.equals(url)) {
                view.stopLoading();
                finish();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Cleared here so that the share menu item, which checks pageLoading, works again.
            pageLoading = false;
            // Message 2 hides the progress bar.
            handler.sendEmptyMessage(2);
            FanxingLogger.debug("BROWSER", "onPageFinished 加载完成：" + url);
            // Passes the URL and the page's html markup to the hijeck_caller interface registered
            // in onCreate. JSONObject.quote turns the URL into a valid script string, and %
            // becomes %25 so that the percent-decoding of javascript: URLs gives back the original
            // text.
            final String jsStr = "javascript:window.hijeck_caller.check("
                + JSONObject.quote(url).replace("%", "%25")
                + ",'<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');";
            // Pages under this one host prefix are skipped and never sent to the check.
            if (!url.startsWith("https://mclient.alipay.com")) {
                view.loadUrl(jsStr);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            FanxingLogger.debug("BROWSER", "shouldOverrideUrlLoading 处理后的url：" + url);
            // URLs claimed by handleUrl are opened natively and are never loaded in the WebView.
            boolean handle = handleUrl(webView, url);
            if (!handle) {
                // Other URLs are reloaded here with a Referer header, and message 1 shows the
                // progress bar starting from zero.
                Map<String, String> additionalHttpHeaders = new HashMap<>();
                additionalHttpHeaders.put("Referer",
                    "http://m.app.example");
                webView.loadUrl(url, additionalHttpHeaders);
                handler.sendEmptyMessage(1);
            }
            // Returning true in every case keeps the WebView from loading the URL itself, so each
            // navigation is either handled natively or reloaded above with the header.
            return true;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url,
                                           boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            FanxingLogger.trace("BROWSER", "doUpdateVisitedHistory:" + "isReload:"
                + isReload + "  -->url" + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Keeps the first resource whose URL contains .png or .jpg anywhere, including in its
            // query; later images are ignored until the next onPageStarted.
            if (firstImageUrl == null && !TextUtils.isEmpty(url)
                && (url.contains(".png") || url.contains(".jpg"))) {
                firstImageUrl = url;
            }
        }
    }

    /**
     * Runs page and helper requests on the main thread, chosen by the what code. It holds the
     * activity weakly and drops messages once the activity is gone or finishing, so queued
     * messages cannot touch a destroyed WebView.
     */
    private static class UiHandler extends Handler {
        private final WeakReference<BrowserActivity> activityRef;

        UiHandler(BrowserActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BrowserActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // Codes 1, 2, 3 and 5 come from the WebView clients and code 4 from the MeEntryInfo
            // event; the remaining codes are not posted in this class and arrive through the
            // public sendMessage.
            if (msg.what == 1) {
                // 加载中
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.progressBar.setProgress(0);
            } else if (msg.what == 2) {
                // 完成
                activity.progressBar.setVisibility(View.GONE);
            } else if (msg.what == 3) {
                activity.progressBar.setProgress(msg.arg1);
            } else if (msg.what == 4) {
                String callback = (String) msg.obj;
                // msg.obj is the script expression to call on window, for example "abc()" from the
                // MeEntryInfo handler.
                activity.callJsCallback(callback);
            } else if (msg.what == 5) {
                activity.javascriptHelper.dispatchMessage((String) msg.obj);
            } else if (msg.what == 6) {
                // Title updates from script follow the same canUpdateTitle switch as
                // onReceivedTitle.
                if (activity.canUpdateTitle) {
                    activity.setTitle(String.valueOf(msg.obj));
                }
            } else if (msg.what == 7) {
                // 显示分享对话框
                activity.shareHelper.showShareDialog((JSONObject) msg.obj);
            } else if (msg.what == 14) {
                //显示分享图片
                JSONObject jsonObj = (JSONObject) msg.obj;
                // msg.obj must be a JSONObject with an image field; shareImageFromJson downloads
                // that image and offers it for sharing.
                activity.shareImageFromJson(jsonObj);
            } else if (msg.what == 8) {
                // 分发分享功能
                activity.shareHelper.dispatchShare((JSONObject) msg.obj);
            } else if (msg.what == 9) {
                // Code 9 replies -1 to the page, the same value that ShareEvent uses for statuses
                // other than 0 and 1.
                activity.javascriptHelper.replyResultAndReset(-1);
            } else if (msg.what == 209) {
                //忽略回调网页的json消息。
                if (msg.obj != null) {
                    // A null payload is skipped; otherwise the object goes to ignoreJsonMessage,
                    // which does nothing with it.
                    activity.ignoreJsonMessage((JSONObject) msg.obj);
                }
            } else if (msg.what == 13) {
                //截屏分享
                activity.shareScreenshot();
            } else if (msg.what == 210) {
                //实名认证
                BaseAuthController mController = new RealNameAuthController(activity);
                mController.startAuth();
            }
        }
    }

    /**
     * Created at construction, so messages posted before onCreate returns are still delivered to
     * this activity.
     */
    private UiHandler handler = new UiHandler(this);

    // 一些状态
    private boolean canGoBack;
    /**
     * True from onPageStarted until onPageFinished; while it is true, the share menu item does
     * nothing.
     */
    private boolean pageLoading = false;
    /**
     * Makes onPageStarted run handleUrl only for the first page start.
     */
    private boolean firstPageLoad = true;
    /**
     * A URL that closes the activity when it is loaded again; only the BrowserRedirectEvent
     * handler sets it.
     */
    private String finishUrl;

    /**
     * The first .png or .jpg resource seen on the current page, offered to the share helper
     * through getFirstLoadImageUrl.
     */
    private String firstImageUrl = null;
    /**
     * Defaults to true; onCreate overwrites it from KEY_IS_CAN_UPDATE_TITLE.
     */
    private boolean canUpdateTitle = true;

    // 一些控件
    private ViewGroup rootLayout;
    private ImageView moreButton;
    private ProgressBar progressBar;
    private WebView webView;
    private WebSettings webSettings;
    private CustomChromeClient chromeClient;

    // 一些帮助类
    private ShareHelper shareHelper;
    private DownloadHelper downloadHelper;
    private JavascriptMessageHelper javascriptHelper;
    /**
     * Single-URI file callback; onActivityResult uses it only when the array callback is not set.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Array callback stored by onShowFileChooser and cleared after one result is delivered, so
     * each picker result is reported once.
     */
    private ValueCallback<Uri[]> uploadCallbackAboveL;
    /**
     * Shared by the screenshot flow and the image-sharing flow; each one dismisses whichever
     * dialog is stored here at that moment.
     */
    private Dialog loadingDialog;

    // 菜单
    private PopupWindow morePopupWindow;

    // view
    private View customView = null;
    /**
     * Holds the fullscreen view from onShowCustomView while the WebView is hidden.
     */
    private FrameLayout customViewContainer;

    @Override
    protected boolean isGirlTeamPage() {
        // Read from the launching intent on each call; a missing extra means false.
        boolean isGirlPage = getIntent().getBooleanExtra(KEY_IS_GIRL_TEAM_PAGE, false);
        return isGirlPage;
    }

    @Override
    protected void applyExitAnim() {
        overridePendingTransition(AppResources.Anim.fx_slide_bottom_in,
            AppResources.Anim.fx_slide_bottom_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        canUpdateTitle = getIntent().getBooleanExtra(KEY_IS_CAN_UPDATE_TITLE, true);
        Uri uri = getIntent().getData();
        // With no data URI there is nothing to load, so the activity closes without a transition
        // and rootLayout stays null, which onDestroy uses to skip teardown.
        if (uri == null) {
            FanxingLogger.info("BROWSER", "uri is null!");
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        final String url = uri.toString();
        // An empty URI string is treated the same as a missing URI.
        if (TextUtils.isEmpty(url)) {
            FanxingLogger.info("BROWSER", "url is null!");
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        this.setDisplayHomeAsUpEnabled(true);
        this.setContentView(AppResources.LayoutRes2.fx_browser_activity);
        rootLayout = (ViewGroup) findView(AppResources.IdRes2.root_layout);

        webView = (WebView) findView(AppResources.IdRes2.webview);
        progressBar = (ProgressBar) findView(AppResources.IdRes2.progress_bar);
        customViewContainer = (FrameLayout) findView(AppResources.IdRes2.custom_view_container);
        webSettings = webView.getSettings();
        // Settings, helpers and clients are all set up before the loadUrl at the end, so the first
        // page runs with script enabled and the bridge already in place.
        configureWebSettings();
        downloadHelper = new DownloadHelper(this);
        shareHelper = new ShareHelper(this);
        javascriptHelper = new JavascriptMessageHelper(this);

        // Registered only after the early returns, and unregistered in onDestroy under the same
        // rootLayout check.
        registerNetworkReceiver();

        final boolean isShowMoreBt = getIntent().getBooleanExtra(
            KEY_SHOW_MORE_BUTTON, true);
        canGoBack = getIntent().getBooleanExtra(KEY_CAN_GO_GOBACK, true);
        if (isShowMoreBt) {
            addMoreButton();
        }

        webView.setWebViewClient(new CustomWebViewClient());
        // The hashCode ties script checks to this activity; BrowserRedirectEvent handling accepts
        // only events that carry the same hashCode.
        webView.addJavascriptInterface(new HijackDefender.HijackUrlChecker(
            HijackDefender.getInstance(), hashCode()), "hijeck_caller");
        chromeClient = new CustomChromeClient();
        webView.setWebChromeClient(chromeClient);
        // Downloads started by the page are handed to DownloadHelper.
        webView.setDownloadListener(downloadHelper.createDownloadListener());

        webView.loadUrl(url);
        if (getIntent().getBooleanExtra(KEY_IS_GIRL_TEAM_PAGE, false)) {
            showBackArrow();
        }

    }

    /**
     * Connectivity changes rebuild the user agent so that its NetType part follows the current
     * network.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(1000);
        registerReceiver(networkReceiver, filter);
    }

    /**
     * Unregistering a receiver that is not registered throws, so any exception here is ignored.
     */
    private void unregisterNetworkReceiver() {
        try {
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Enables script, script-opened windows, DOM storage, zoom with built-in controls,
     * wide-viewport fitting and mixed content, then appends the app's user-agent suffix.
     */
    private void configureWebSettings() {
        webSettings.setJavaScriptEnabled(true); // 支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持js打开新窗口
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.requestFocus();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // zoom
        webSettings.setBuiltInZoomControls(true);

        // 支持http/https混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Available from Lollipop onward; lets https pages load http content in compatibility
            // mode.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        updateUserAgent(webView);
    }

    /**
     * Static so that any WebView can use the same agent format. Any earlier suffix starting at "
     * kgshortvideo" is cut off first, so a second call replaces the suffix instead of stacking a
     * new one: "... kgshortvideo/6.12.main NetType/WIFI" becomes "... kgshortvideo/6.12.main
     * NetType/4G" after the network type changes to 3.
     */
    public static void updateUserAgent(WebView view) {
        WebSettings settings = view.getSettings();
        String userAgent = settings.getUserAgentString();

        int index = userAgent.indexOf(" kgshortvideo");
        if (index != -1) {
            userAgent = userAgent.substring(0, index);
        }

        userAgent += " kgshortvideo/6." + AppFacade.getVersionCode()
            + "." + AppFacade.getProcessName() + " NetType/" + getNetTypeName(view.getContext());
        settings.setUserAgentString(userAgent);
    }

    /**
     * Turns the NetworkUtils type code into the label used after NetType/ in the user agent; any
     * code outside the five listed gives UNKNWON, spelled as in the string.
     */
    private static String getNetTypeName(Context context) {
        int type = NetworkUtils.getNetworkType(context);
        String netTypeStr = "";
        switch (type) {
            case 0:
                netTypeStr = "WIFI";
                break;
            case 1:
                netTypeStr = "2G";
                break;
            case 2:
                netTypeStr = "3G";
                break;
            case 3:
                netTypeStr = "4G";
                break;
            case -1:
                netTypeStr = "NONE";
                break;
            default:
                netTypeStr = "UNKNWON";
                break;
        }

        return netTypeStr;
    }

    /**
     * Registered in onCreate; each connectivity broadcast only refreshes the user agent.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateUserAgent(webView);
        }
    };

    /**
     * Places the more button at the top right with a 20 dp right margin, centred vertically;
     * tapping it opens the more popup anchored to the tapped view.
     */
    private void addMoreButton() {
        View moreLayout = getLayoutInflater().inflate(com.zaltatro.shortvideoapp.R.layout.fx_browser_more_button, null);
        moreButton = (ImageView) moreLayout.findViewById(com.zaltatro.shortvideoapp.R.id.browser_more_button);
        moreButton.setImageResource(AppResources.Drawable2.dk_pub_label_icon_more2_40x40);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParam.rightMargin = DisplayUtils.dip2px(this, 20f);
        layoutParam.gravity = Gravity.CENTER_VERTICAL;
        this.setTopRightView(moreLayout, layoutParam);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePopup(v);
            }
        });
    }

    /**
     * 调用js回调方法。
     */
    private void callJsCallback(String callback) {
        // Does nothing once the activity is no longer alive or when the callback text is null or
        // empty.
        if (!isAlive() || callback == null
            || TextUtils.isEmpty(callback)) {
            return;
        }
        // Builds "javascript:window." followed by the callback, so "abc()" runs window.abc() in
        // the page.
        String str = "window." + callback;
        str = "javascript:" + str;
        webView.loadUrl(str);
    }

    @Override
    protected void onDestroy() {
        // rootLayout is set only when onCreate got past its early returns, so the receiver,
        // WebView and helpers exist whenever this branch runs.
        super.onDestroy();
        if (rootLayout != null) {
            unregisterNetworkReceiver();
            // The WebView is detached from the layout and its children are removed before destroy;
            // the script helper's open sockets are closed afterwards.
            rootLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            javascriptHelper.closeAllSockets();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses WebView processing while the activity is in the background; the version check
        // limits the calls to API levels that have them.
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen closes any fullscreen video, restoring the window flags and portrait
        // orientation.
        if (chromeClient != null) {
            chromeClient.onHideCustomView();
        }
    }

    @Override
    protected boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Back first leaves fullscreen video, then steps back through WebView history; when
        // neither applies, or back navigation is turned off, the base class handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (shouldGoBackInWebView()) {
                if (customView != null) {
                    chromeClient.onHideCustomView();
                    return true;
                }

                if (webView.canGoBack()) {
                    FanxingLogger.info("BROWSER", "webview 返回上一页");
                    webView.goBack(); // goBack()表示返回WebView的上一页面
                    return true;
                }
            }
        }
        return super.handleKeyEvent(keyCode, event);
    }

    /**
     * 兼容直播商城 WebView 页面
     */
    private boolean shouldGoBackInWebView() {
        // A page whose URL contains the live mall renewal path can step back whenever history
        // exists, even when KEY_CAN_GO_GOBACK was false; every other page follows canGoBack.
        if (webView != null) {
            String url = webView.getUrl();
            if (!TextUtils.isEmpty(url) && url.contains("rmobile/liveMall/views/renewal")
                && webView.canGoBack()) {
                return true;
            }
        }
        return canGoBack;
    }

    /**
     * 处理登录返回、分享透传与文件选择的结果
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Request codes 100 and 200 are handled by the script helper and skip the superclass; code
        // 300 belongs to the chooser started by onShowFileChooser.
        if (requestCode == 100) {// 登录返回
            javascriptHelper.onLoginResult();
        } else if (requestCode == 200) {// 分享透传
            javascriptHelper.openPage(this);
        } else {
            if (requestCode == 300) {
                // 处理相机或者图片选择回调
                if (uploadCallback == null && uploadCallbackAboveL == null) return;
                // A cancelled pick or missing data gives null, which is still delivered so that
                // the waiting callback is answered.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                // The array callback takes priority when both callbacks are set.
                if (uploadCallbackAboveL != null) {
                    handleFileChooserResult(requestCode, resultCode, data);
                } else if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(result);
                    uploadCallback = null;
                }
            }
            // Every request code other than 100 and 200 also reaches the superclass, unless the
            // early return above fired.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 300 && uploadCallbackAboveL != null) {
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK && intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple picks arrive as clip data, with one URI per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // When the intent also carries a data string, that single URI replaces the clip
                // data list.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
            uploadCallbackAboveL.onReceiveValue(results);
            uploadCallbackAboveL = null;
        }
    }

    /**
     * Builds the popup once and reuses it afterwards. It is placed at the right edge of the root
     * layout, level with the layout's top on screen; with a root width of 1080, a popup width of
     * 400 and a margin of 24, x is 1080 - 400 - 24 = 656.
     */
    private void showMorePopup(final View v) {
        if (morePopupWindow == null) {
            View contentView = this.getLayoutInflater().inflate(
                AppResources.LayoutRes2.fx_browser_more_popupview_layout, null);
            final int width = getResources().getDimensionPixelOffset(
                AppResources.DimenRes.fx_browser_popupwindown_width);

            final int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            View shareView = findViewAndClick(contentView, AppResources.IdRes2.share_layout, moreClickListener);
            findViewAndClick(contentView, AppResources.IdRes2.refresh_layout, moreClickListener);
            findViewAndClick(contentView, AppResources.IdRes2.copy_layout, moreClickListener);
            findViewAndClick(contentView, AppResources.IdRes2.browser_layout, moreClickListener);
            // The share entry is hidden in test mode.
            if (AppFacade.isTestMode()) {
                shareView.setVisibility(View.GONE);
            }
            morePopupWindow = new SafePopupWindow(contentView, width, height);
            morePopupWindow.setFocusable(true);
            morePopupWindow.setOutsideTouchable(true);
            // A background drawable is set together with outside touch so that a tap outside the
            // popup closes it.
            morePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }

        final int[] location = new int[2];
        rootLayout.getLocationOnScreen(location);

        int offsetX = (int) (rootLayout.getWidth()
            - morePopupWindow.getWidth() - getResources().getDimension(
            AppResources.DimenRes.fx_popupWindow_margin));
        morePopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, offsetX, location[1]);
    }

    private void dismissMorePopup() {
        if (morePopupWindow != null && morePopupWindow.isShowing()) {
            morePopupWindow.dismiss();
        }
    }

    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // ClickThrottle drops rapid repeat taps, and a dropped tap also leaves the popup open.
            if (ClickThrottle.canClick()) {
                final int id = v.getId();
                if (id == AppResources.IdRes2.browser_layout) {
                    //在其它浏览器打开
                    openInExternalBrowser();
                } else if (id == AppResources.IdRes2.share_layout) {
                    //分享
                    shareWebPage();
                } else if (id == AppResources.IdRes2.copy_layout) {
                    //复制URL
                    copyUrl();
                } else if (id == AppResources.IdRes2.refresh_layout) {
                    // 刷新
                    reloadWebView();
                }

                // Every accepted tap closes the popup, whichever item was hit.
                dismissMorePopup();
            }
        }
    };

    private void reloadWebView() {
        webView.reload();
    }

    /**
     * 复制链接：
     */
    private void copyUrl() {
        // Copies the URL of the page currently shown, which can differ from the URL the activity
        // was opened with.
        ClipboardUtil.copyToClipboard(this, webView.getUrl());

        toast = CustomToast.makeToast(this, getString(AppResources.StringRes2.fx_share_copy_url_success));
    }

    /**
     * True while a shareImageFromJson download and save are running; further requests are ignored
     * until it is cleared.
     */
    private boolean imageSharing = false;

    /**
     * 分享 webview 截屏
     */
    private void shareScreenshot() {
        // Both are null when onCreate returned early.
        if (webView == null || shareHelper == null) {
            return;
        }
        // The capture is taken on the main thread, while cropping and saving run on a background
        // thread.
        Bitmap bitmap = BitmapUtils.captureView(webView);
        if (bitmap != null) {
            loadingDialog = DialogUtils.showLoading(BrowserActivity.this);
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {

                    Bitmap image = bitmap;
                    int w = image.getWidth();
                    int h = image.getHeight();
                    // Keeps a centred 3:4 area when the capture is taller than that: for
                    // 1080x1920, w*4/3 is 1440 and the offset is (1920-1440)/2 = 240, so rows 240
                    // to 1679 are kept. Shorter captures are used whole, and the offset goes
                    // unused.
                    int offset = (h - w * 4 / 3) / 2;
                    if (h > w * 4 / 3) {
                        image = BitmapCropper.crop(bitmap, 0, offset, w, w * 4 / 3);
                    }
                    // The loading dialog is dismissed on the main thread on both branches; only a
                    // non-null image is saved and shared.
                    if (image != null) {
                        String path = BitmapUtils.saveBitmap(image);
                        Bitmap sharedImage = image;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shareHelper.shareImage(sharedImage, path);
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * 根据 json 分享图片
     */
    private void shareImageFromJson(final JSONObject jsonObj) {
        // Without a network connection, only a toast is shown.
        if (!com.zaltatro.shortvideo.common.utils.NetworkUtils.isNetworkConnected(this)) {
            CustomToast.makeToast(this, getResources().getString(AppResources.StringRes2.no_network_tips));
        } else {

            if (jsonObj != null) {
                final String imgUrl = jsonObj.optString("image");
                // An empty or missing image field ends the request before the busy flag or the
                // dialog is set.
                if (TextUtils.isEmpty(imgUrl)) {
                    return;
                }
                // Only one image share runs at a time.
                if (this.imageSharing) {
                    return;
                }

                this.imageSharing = true;
                loadingDialog = DialogUtils.showLoading(this);

                // The cache manager loads the image. On success it is saved off the main thread
                // and the share dialog opens; on failure a retry toast is shown. Both paths clear
                // imageSharing and dismiss the dialog.
                AppFacade.getCacheManager().loadImage(imgUrl, new ImageLoadListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ThreadUtils.execute(new Runnable() {

                            @Override
                            public void run() {
                                // Can return null when writing fails; the share dialog still
                                // receives the bitmap.
                                final String path = saveBitmapToFile(imgUrl, loadedImage);
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        shareHelper.showImageShareDialog(loadedImage, path, jsonObj);
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        imageSharing = false;
                                    }
                                });
                            }
                        });


                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, String failReason) {
                        CustomToast.makeToast(BrowserActivity.this,
                            "网络状态不佳，请重试");
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        imageSharing = false;
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                });
            }
        }
    }


    /**
     * Saves under the image directory with the URL's MD5 plus .jpg as the file name, so the same
     * URL always maps to the same file, and a file already there is returned without encoding
     * again.
     */
    private String saveBitmapToFile(String url, Bitmap bitmap) {
        File file = new File(AppPaths.IMAGE_SAVE_DIR);
        // 如果文件路径不存在
        if (!file.exists()) {
            file.mkdirs();
        }
        String key = Md5Util.md5(url);
        key += ".jpg";

        file = new File(file, key);
        String filePath = file.getAbsolutePath();
        if (FileUtils2.fileExists(filePath)) {
            return filePath;
        }
        // 写入文件
        FileOutputStream os = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            os = new FileOutputStream(file);
            // JPEG at quality 100, flushed before the media scan broadcast below announces the
            // file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();

            // 通知图库更新
            AppFacade.getApplication().sendBroadcast(
                new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    FileUriUtils.getFileUri(AppFacade.getApplication(), file)));
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write removes the partly written file and returns null.
            file.delete();
            return null;
        } finally {
            IoUtils.closeQuietly(os);
        }

        return file.getAbsolutePath();
    }

    private void shareWebPage() {

        // Ignored while a page is loading, so share data always comes from a page that has
        // finished loading.
        if (!pageLoading) {
            shareHelper.requestShare();
        }

    }

    /**
     * 忽略回调json
     */
    private void ignoreJsonMessage(JSONObject jsonObj) {
        //ignore.
    }

    /**
     * 在其它浏览器打开
     */
    private void openInExternalBrowser() {
        // Hands the current page to whatever app handles ACTION_VIEW; when no app can,
        // startActivity throws and a toast says no browser is installed. An empty URL does
        // nothing.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            String url = webView.getUrl();
            if (!TextUtils.isEmpty(url)) {
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            toast = CustomToast.makeToast(this, "当前设备没有安装浏览器");
        }
    }

    /**
     * URL来处理相应的对象。
     */
    public static boolean handleUrl(WebView webviews,
                                    String url) {
        // Returns true when the URL was taken over natively and must not be loaded. Action URLs
        // with the three listed prefixes open the live room activity, app2 URLs carrying the
        // message marker go to JavascriptMessageHelper.handleExternalCall, and the two payment
        // schemes open their apps or show a toast.
        boolean handle = false;
        Context context = webviews.getContext();
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("app://app.example?action=")
                || url.startsWith("app://app.example/?action=")
                || url.startsWith("http://app.example/?action=")) {
                try {
                    // If building or starting the intent throws, handle stays false and the caller
                    // loads the URL in the WebView.
                    Intent intent = FxCoreLiveActivity.getIntent(context, false, url);
                    context.startActivity(intent);
                    handle = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("app2://")) {
                // An app2 URL without the marker is not handled and is loaded normally.
                int offset = url.indexOf(MESSAGE_SCHEME);
                if (offset != -1) {
                    String message = url.substring(offset
                        + MESSAGE_SCHEME.length());
                    try {
                        // Text after the marker is URL-decoded; on a decoding exception, the
                        // undecoded text is passed on.
                        message = URLDecoder
                            .decode(message, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    FanxingLogger.verbose("BROWSER", "url message:" + message);
                    JavascriptMessageHelper.handleExternalCall(context, false,
                        webviews.getUrl(), message);
                    handle = true;
                }
            } else if (url.startsWith("weixin://wap/pay?")) {// 未安装微信时提示未安装微信
                // The payment URL is claimed whether or not the app is installed, so the WebView
                // never tries to load the custom scheme.
                if (AppInstallChecker.isAppInstalled(context, "com.tencent.mm")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } else {
                    CustomToast.makeTextToastWithDuration(context, "还没安装微信额", 1);
                }
                handle = true;
            } else if (url.startsWith("alipays://")) {// 未安装支付宝时提示未安装支付宝
                if (AppInstallChecker.isAppInstalled(context,
                    "com.eg.android.AlipayGphone")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } else {
                    CustomToast.makeTextToastWithDuration(context, "还没安装支付宝额", 1);
                }
                handle = true;
            }
        }
        return handle;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void sendMessage(Message msg) {
        // Lets helpers post the what-coded requests that UiHandler runs on the main thread.
        handler.sendMessage(msg);
    }

    @Override
    public String getFirstLoadImageUrl() {
        return firstImageUrl;
    }

    public void onEventMainThread(ShareEvent event) {
        if (event != null) {
            // Maps share status to the page reply: status 0 replies 1, status 1 replies 0, and any
            // other status replies -1.
            if (event.status == 0) {
                javascriptHelper.replyResultAndReset(1);
            } else if (event.status == 1) {
                javascriptHelper.replyResultAndReset(0);
            } else {
                javascriptHelper.replyResultAndReset(-1);
            }
        }
    }

    public void onEventMainThread(ZmAuthEvent authEvent) {
        if (authEvent != null) {
            // The auth event's message goes through the same dispatcher as prompt() messages.
            javascriptHelper.dispatchMessage(authEvent.message);
        }
    }

    private void showBackArrow() {
        setTopLeftImage(AppResources.Drawable2.fx_findpage_arrow_left);
    }

    public void onEventMainThread(BrowserRedirectEvent event) {
        // Only redirects tagged with this activity's hashCode apply.
        if (event != null && event.ownerHashCode == this.hashCode()) {
            if (webView == null || isFinishing()) {
                return;
            }

            try {
                // The current URL is decoded before the comparison, so a decoded fromUrl can match
                // an encoded page URL. On a match, the page loads toUrl and fromUrl becomes
                // finishUrl, so returning to it closes the activity. A null current URL throws
                // inside decode and is caught below.
                String currentUrl = URLDecoder.decode(webView.getUrl(), "UTF-8");
                if (!TextUtils.isEmpty(currentUrl) && currentUrl.equals(event.fromUrl)) {
                    webView.loadUrl(event.toUrl);
                    finishUrl = event.fromUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void onEventMainThread(MeEntryInfo event) {
        // Needs a non-empty channelId; message 4 then calls window.<channelId>() in the page.
        if (event != null && !TextUtils.isEmpty(AppFacade.channelId)) {
            if (handler != null) {
                Message message = Message.obtain();
                message.what = 4;
                message.obj = AppFacade.channelId + "()";
                handler.sendMessage(message);
            }
        }
    }
}
