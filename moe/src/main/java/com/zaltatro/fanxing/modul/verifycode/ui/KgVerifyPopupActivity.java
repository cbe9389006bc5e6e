/*
 * Shows a verification page in a WebView inside a popup-sized window. onCreate sizes the window
 * from the screen width, configures a_2 and obtains its WebView, then shows a loading dialog and
 * arms a timeout. From then on the a_3 callbacks drive the screen: they reveal the page, resize
 * the window, reload HTML, or finish with a ThirdVerifyInfo. onDestroy tears down the WebView,
 * calls a_2.a().b() and drops pending handler tasks.
 */
package com.zaltatro.fanxing.modul.verifycode.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d.a.a_2;
import com.zaltatro.fanxing.core.common.base.BaseActivity;
import com.zaltatro.fanxing.modul.verifycode.entity.ThirdVerifyInfo;
import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * Returns its outcome through setResult and never attaches to VerifyCodeHelper. Without a jsUrl,
 * after the 20-second timeout, or when the widget reports a cancel, failure or timeout code, it
 * finishes with no result set, which is RESULT_CANCELED.
 */
public class KgVerifyPopupActivity extends BaseActivity {

    /**
     * Intent extra with the script URL; without it onCreate finishes at once.
     */
    public static final String JSURL = "jsurl";

    /**
     * Extra key under which the ThirdVerifyInfo is returned with RESULT_OK.
     */
    public static final String REQUEST_RESULT = "result";

    private WebView webView;

    private a_2.a_3 verifyListener;

    private RelativeLayout container;

    private View bgView;

    private View loadingLayout;

    private Dialog loadingDialog;

    private float density;

    private Handler handler;

    private String jsUrl;

    /**
     * Set by the status callback; the 20-second timeout finishes the popup only while this is
     * still false.
     */
    private boolean pageLoaded;

    /**
     * Share of screen width used for the window, capped at 582 dp in onCreate.
     */
    private float widthRatio = 0.7F;

    private final float fixedWidthDp = 291.2F;

    /**
     * Status codes 2, 4 and 6 finish the popup; any other status reveals the page.
     */
    private final int cancelCode = 2;

    private final int failCode = 4;

    private final int timeoutCode = 6;

    /**
     * Passed with the dp width to a_2.a to get the content height in dp.
     */
    private final int verifyTypeCode = 7;

    public KgVerifyPopupActivity() {
        // Built in the constructor, but the handlers use webView, loadingDialog, bgView and
        // density, which onCreate assigns.
        verifyListener = new a_2.a_3() {
            @Override
            public void a(String ticket, String randstr) {
                ThirdVerifyInfo info = new ThirdVerifyInfo();
                info.randstr = randstr;
                info.ticket = ticket;
                Intent data = new Intent();
                data.putExtra(REQUEST_RESULT, info);
                setResult(Activity.RESULT_OK, data);
                finish();
            }

            @Override
            public void a() {
                webView.loadDataWithBaseURL(null, a_2.a().b(jsUrl), "text/html", "UTF-8", null);
            }

            @Override
            public void a(int msg, String message) {
                // Any other status means ready: hide the loading UI, show background and web view,
                // and disarm the timeout.
                if (msg == cancelCode || msg == failCode || msg == timeoutCode) {
                    finish();
                    return;
                }
                loadingDialog.dismiss();
                bgView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.VISIBLE);
                pageLoaded = true;
            }

            @Override
            public void a(float width, float height) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.width = (int) (width * density);
                params.height = (int) (height * density) + (int) (32 * density);
                getWindow().setAttributes(params);
            }
        };
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        handler = new Handler(Looper.getMainLooper());
        jsUrl = getIntent().getStringExtra(JSURL);
        if (jsUrl == null) {
            finish();
        } else {
            WindowManager windowManager = getWindowManager();
            DisplayMetrics display = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(display);
            density = display.density;
            // Example: 1080 px at density 3 gives 756 px and 252 dp; 2560 px at density 2 gives
            // 896 dp, capped to 582 dp and 1164 px.
            int width = display.widthPixels;
            int widthPX = (int) (width * widthRatio);
            int widthDP = (int) (widthPX / density);
            if (widthDP >= 582) {
                widthDP = 582;
                widthPX = (int) (widthDP * density);
            }
            int heightDP = a_2.a(widthDP, verifyTypeCode);
            int heightPX = (int) (heightDP * density);
            a_2 manager = a_2.a();
            // Configured before manager.a creates the web view, passing the computed dp width.
            manager.a("themeColor:'ff0000',type:'popup',fwidth:" + widthDP);
            webView = manager.a(getApplicationContext(), jsUrl, verifyListener);
            webView.requestFocus();
            webView.forceLayout();
            setContentView(AppResources.LayoutRes2.fx_activity_verify_popup);
            container = (RelativeLayout) findViewById(AppResources.IdRes2.fx_container);
            loadingLayout = findViewById(AppResources.IdRes2.fx_common_loading_layout);
            bgView = findView(AppResources.IdRes2.bg_view);
            // Both stay hidden behind the loading UI until the status callback signals readiness.
            bgView.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.INVISIBLE);
            container.addView(webView);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = widthPX;
            // Window height is the content height plus 32 dp.
            params.height = heightPX + (int) (32 * density);
            getWindow().setAttributes(params);
            loadingDialog = createLoadingDialog(this, "加载中", false, false);
            // Not cancelable and back is ignored, so the popup ends only through a callback, the
            // timeout or finish.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            // Posted on the main looper; onDestroy removes it, so it cannot fire after
            // destruction.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!pageLoaded) {
                        finish();
                    }
                }
            }, 20000);
        }
    }

    @Override
    protected void initSlidingMenu() {
        super.initSlidingMenu();
        setSlidingEnabled(false);
    }

    private Dialog createLoadingDialog(Context context, CharSequence message, boolean cancelable, boolean hidden) {
        Dialog dialog = new SafeDialog(context, AppResources.StyleRes2.Fanxing_Dialog);
        dialog.setContentView(AppResources.LayoutRes2.fx_loading_dialog_layout);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // With hidden false the dim flag is cleared, so the dialog does not darken the popup
        // behind it.
        if (!hidden) {
            params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }
        TextView titleTxtv = (TextView) dialog.findViewById(AppResources.IdRes2.tvLoad);
        // A null or empty message falls back to the default waiting text.
        if (!TextUtils.isEmpty(message)) {
            titleTxtv.setText(message);
        } else {
            titleTxtv.setText(AppResources.StringRes2.fx_common_wait_tips);
        }
        return dialog;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView stays null when onCreate finished early for a missing jsUrl; it is detached from
        // its parent before destroy.
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.freeMemory();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        // Called even when no web view was ever created.
        a_2.a().b();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (handler != null) {
            // Removes the pending 20-second timeout.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
