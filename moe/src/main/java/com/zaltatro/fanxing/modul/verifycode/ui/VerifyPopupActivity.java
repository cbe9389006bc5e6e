/*
 * Shows the same popup-sized WebView verification page as KgVerifyPopupActivity, but reports
 * outcomes to the VerifyCodeHelper singleton as EventVerifyCode events tagged with the caller's
 * from value. onCreate attaches the activity to the helper before anything else, and onDestroy
 * detaches it. A missing jsUrl is reported as a failure, an unloaded page after 20 seconds as a
 * timeout, and the widget's success as a ticket. Every status code reveals the page.
 */
package com.zaltatro.fanxing.modul.verifycode.ui;

import android.app.Dialog;
import android.content.Context;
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
import com.zaltatro.fanxing.modul.verifycode.entity.EventVerifyCode;
import com.zaltatro.fanxing.modul.verifycode.entity.ThirdVerifyInfo;
import com.zaltatro.fanxing.modul.verifycode.helper.VerifyCodeHelper;
import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * 验证码弹窗
 */

public class VerifyPopupActivity extends BaseActivity {

    public static final String JSURL = "jsurl";

    /**
     * Caller id copied into every EventVerifyCode; defaults to 0.
     */
    public static final String FROM = "from";

    private WebView webView;

    private a_2.a_3 verifyListener;

    private RelativeLayout container;

    private View loadingLayout;

    private Dialog loadingDialog;

    private float density;

    private Handler handler;

    private String jsUrl;

    private int from;

    /**
     * Set by the status callback; the timeout reports and finishes only while this is false.
     */
    private boolean pageLoaded;

    private float widthRatio = 0.7F;

    private final float fixedWidthDp = 291.2F;

    private final int cancelCode = 2;

    private final int failCode = 4;

    private final int backCode = 6;

    private final int verifyTypeCode = 7;

    /**
     * Handlers report to VerifyCodeHelper rather than setting an activity result.
     */
    public VerifyPopupActivity() {
        verifyListener = new a_2.a_3() {
            @Override
            public void a(String ticket, String randstr) {
                ThirdVerifyInfo info = new ThirdVerifyInfo();
                info.randstr = randstr;
                info.ticket = ticket;

                // onEvent clears the helper's activity reference, so the later detachActivity in
                // onDestroy finds nothing and does not reset observers.
                VerifyCodeHelper.getInstance().onEvent(new EventVerifyCode(EventVerifyCode.VERIFY_CODE_BACK_SUCCESSDE, from, info));
                finish();
            }

            @Override
            public void a() {
                webView.loadDataWithBaseURL(null, a_2.a().b(jsUrl), "text/html", "UTF-8", null);
            }

            @Override
            public void a(int msg, String message) {
                // Every status code reveals the page here; none finishes the popup.
                loadingDialog.dismiss();
                loadingLayout.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.VISIBLE);
                pageLoaded = true;
            }

            @Override
            public void a(float width, float height) {
                // Example: 300 by 200 dp at density 2 gives 600 by 464 px, including the extra 32
                // dp.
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Attached before any early finish, so the helper can match this instance in
        // detachActivity.
        VerifyCodeHelper.getInstance().attachActivity(this);
        handler = new Handler(Looper.getMainLooper());
        jsUrl = getIntent().getStringExtra(JSURL);
        from = getIntent().getIntExtra(FROM, 0);//谁调用我？
        if (jsUrl == null) {
            // Reported as failure, which onEvent turns into processVerifyFail(2, 2).
            VerifyCodeHelper.getInstance().onEvent(new EventVerifyCode(EventVerifyCode.VERIFY_CODE_BACK_FAIL, from));
            finish();
        } else {
            WindowManager windowManager = getWindowManager();
            DisplayMetrics display = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(display);
            density = display.density;
            int width = display.widthPixels;
            // Example: 720 px at density 2 gives 504 px and 252 dp, under the 582 dp cap.
            int widthPX = (int) (width * widthRatio);
            int widthDP = (int) (widthPX / density);
            if (widthDP >= 582) {
                widthDP = 582;
                widthPX = (int) (widthDP * density);
            }
            // Content height in dp depends on the capped width; the window adds 32 dp below.
            int heightDP = a_2.a(widthDP, verifyTypeCode);
            int heightPX = (int) (heightDP * density);
            a_2 manager = a_2.a();
            manager.a("themeColor:'ff0000',type:'popup',fwidth:" + widthDP);
            webView = manager.a(getApplicationContext(), jsUrl, verifyListener);
            webView.requestFocus();
            webView.forceLayout();
            setContentView(AppResources.LayoutRes2.fx_activity_verify_popup);
            container = (RelativeLayout) findViewById(AppResources.IdRes2.fx_container);
            loadingLayout = findViewById(AppResources.IdRes2.fx_common_loading_layout);
            webView.setVisibility(View.INVISIBLE);
            container.addView(webView);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = widthPX;
            params.height = heightPX + (int) (32 * density);
            getWindow().setAttributes(params);
            loadingDialog = createLoadingDialog(this, "加载中", false, false);
            // Not cancelable and back is ignored, so only callbacks, the timeout or finish close
            // the popup.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!pageLoaded) {
                        // Becomes processVerifyFail(2, 4); for a path-less request URL that ends
                        // the round and closes the listed live-room activities.
                        VerifyCodeHelper.getInstance().onEvent(new EventVerifyCode(EventVerifyCode.VERIFY_CODE_BACK_TIMEOUT, from));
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
        if (!hidden) {
            params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }
        TextView titleTxtv = (TextView) dialog.findViewById(AppResources.IdRes2.tvLoad);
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
        // Resets the helper's observers only if this instance is still attached; any event sent
        // earlier has already cleared it.
        VerifyCodeHelper.getInstance().detachActivity(this);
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
        // Called even when onCreate finished early without a web view.
        a_2.a().b();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (handler != null) {
            // Removes the pending timeout so it cannot report after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
