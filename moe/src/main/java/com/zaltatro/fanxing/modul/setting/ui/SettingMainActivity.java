/*
 * Runs the settings screen: a version label, rows that change with login state, links to the
 * about, feedback, agreement and privacy pages, and a cache-size readout. Cache sizes are measured
 * on a background HandlerThread by WorkHandler, which stores them in fields and then posts to
 * CacheUiHandler on the main thread, which formats them into the size label. onCreate must build
 * both handlers before onResume asks for a size scan, and onDestroy empties both queues and quits
 * the thread. Login state is read again from UserSession on each resume, so the rows catch up
 * after the user comes back from the login or logout flow.
 */
package com.zaltatro.fanxing.modul.setting.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.common.cache.CacheUtils;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.config.AgreementUrlProvider;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.me.message.UpdateHelper;
import com.zaltatro.fanxing.shortvideo.draft.manager.VideoDraftManager;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.login.SVMainLoginActivity;
import com.zaltatro.shortvideoapp.module.homepage.ui.MainFrameActivity;
import com.zaltatro.video.login.LoginHelper;

import java.lang.ref.WeakReference;

public class SettingMainActivity extends BaseUIActivity implements View.OnClickListener {
    /**
     * 缓存文件删除成功
     */
    public static final int MSG_DELETE_CACHE_FILE_SUCCESS = 1;
    /**
     * 更新缓存文件大小到界面
     */
    public static final int MSG_UPDATE_CACHE_FILE_SIZE = 2;
    /**
     * 得到缓存文件大小
     */
    public static final int MSG_GET_CACHE_FILE_SIZE = 3;
    /**
     * 清除缓存文件
     */
    public static final int MSG_CLEAR_CACHE_FILE = 4;
    /**
     * Read from the "extra_jump_main" extra and true when absent; when false, a confirmed logout
     * opens MainFrameActivity before this screen closes.
     */
    private boolean jumpMain=true;//是否跳转到首页

    private TextView loginStateText;// 登录状态信息
    private View loginStateLine;// 登录状态信息线
    private View loginStateDivider;// 登录状态信息分割线

    private TextView cacheSizeText;// 缓存文件大小

    private View adminInfoView;
    private View adminAccountView;

    /**
     * Created in onCreate on the main thread, so its messages run there; WorkHandler posts results
     * to it after each scan.
     */
    private CacheUiHandler cacheUiHandler;
    /**
     * Bound to handlerThread's looper, so its file-size work stays off the main thread.
     */
    private WorkHandler workHandler;
    protected HandlerThread handlerThread;

    // 缓存文件大小
    private long[] cacheFileSizes;
    // 草稿文件大小，在子线程中计算
    private long draftFileSize;
    /**
     * Read from the "KEY_FROM_SOURCE" extra; stays -1 when the extra or the whole extras bundle is
     * missing.
     */
    private int fromSource=-1;//打开界面的来源

    /**
     * Puts the flag under the same key that parseIntentParam reads back, so callers decide whether
     * logout should return to the home page.
     */
    public static void startIntent(Context context,boolean jumpMain) {
        Intent intent = new Intent(context, SettingMainActivity.class);
        intent.putExtra("extra_jump_main", jumpMain);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DisplayUtils.initWindow(getActivity().getWindow());
        // Login may have changed on a screen opened from here, so the rows are recomputed every
        // time the screen comes back.
        updateLoginState(UserSession.isAvailable());
        if (workHandler != null) {
            // Any scan request still queued is dropped first, so quick repeated resumes lead to a
            // single scan instead of a backlog.
            workHandler.removeMessages(MSG_GET_CACHE_FILE_SIZE);
            workHandler.sendEmptyMessage(MSG_GET_CACHE_FILE_SIZE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled(true);
        setContentView(AppResources.LayoutRes2.fx_setting_main);
        // initView must come before updateLoginState, which dereferences the view fields it fills.
        initView();
        parseIntentParam();
        updateLoginState(UserSession.isAvailable());
        // The UI handler is created before the worker because every worker message ends by posting
        // to cacheUiHandler.
        cacheUiHandler = new CacheUiHandler(this);
        // getWorkLooper starts handlerThread on first use and returns its looper.
        workHandler = new WorkHandler(getWorkLooper());

        UpdateHelper.checkUpdate(this);
        EventReporter.onEvent("dk_setting_click_success");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are cleared so no refresh or toast is delivered after destruction.
        if (cacheUiHandler != null) {
            cacheUiHandler.removeCallbacksAndMessages(null);
        }
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        if (handlerThread != null) {
            // Stops the worker looper; messages not yet delivered are discarded, and a scan
            // already running finishes first.
            handlerThread.quit();
        }
    }

    public void parseIntentParam() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, jumpMain keeps true and fromSource keeps -1.
        if (bundle != null) {
            jumpMain = bundle.getBoolean("extra_jump_main", true);
            fromSource=bundle.getInt("KEY_FROM_SOURCE",-1);
        }
    }
    public void initView() {
        TextView versionText = (TextView) findView(AppResources.IdRes2.sv_app_version_tv);
        versionText.setText("示例视频 V" + DisplayUtils.getVersionName(getActivity()));
        versionText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        adminInfoView = findView(AppResources.IdRes2.sv_id_settings_admin_info);
        adminInfoView.setOnClickListener(this);
        adminAccountView = findView(AppResources.IdRes2.sv_id_settings_admin_account);
        adminAccountView.setOnClickListener(this);
        findViewAndClick(AppResources.IdRes2.fx_id_settings_about, this);
        findViewAndClick(AppResources.IdRes2.fx_id_settings_feedback, this);
        findViewAndClick(AppResources.IdRes2.sv_id_settings_clear_cache, this);

        findViewAndClick(AppResources.IdRes2.fx_id_settings_user_agreement,this);
        findViewAndClick(AppResources.IdRes2.fx_id_settings_user_privacy,this);

        // The login action button toggles: it shows the logout dialog when a session exists,
        // otherwise opens login.
        findViewAndClick(AppResources.IdRes2.sv_id_settings_login_action_btn, this);
        loginStateText = (TextView) findView(AppResources.IdRes2.sv_id_settings_login_state_tv);
        loginStateLine = findView(AppResources.IdRes2.sv_id_settings_login_state_line);
        loginStateDivider = findView(AppResources.IdRes2.sv_id_settings_login_state_divider);


        cacheSizeText = (TextView) findView(AppResources.IdRes2.sv_settings_cache_file_size_tv);
    }

    /**
     * Shows the info line, divider, profile row and account row only when logged in, and switches
     * the label between the logout text and the login prompt.
     */
    private void updateLoginState(boolean isLogin) {
        loginStateLine.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        loginStateDivider.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        adminInfoView.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        adminAccountView.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        loginStateText.setText(isLogin ? AppResources.StringRes2.sv_admin_logout_text : AppResources.StringRes2.sv_admin_immediately_login_text);
    }

    /**
     * 更新缓存文件大小UI
     */
    private void refreshCacheSize() {
        // Null until the first scan finishes, so nothing is shown until then.
        if (cacheFileSizes != null) {
            // Login is checked again here because it may have changed since the worker measured.
            // Example: cacheFileSizes[1] = 3,000,000 and draftFileSize = 1,000,000 show 4,000,000
            // formatted when logged in, and only 3,000,000 when logged out.
            long draftSize = UserSession.isAvailable() ? draftFileSize : 0;
            long fileSize = cacheFileSizes[1] + draftSize;
            cacheSizeText.setText(StringUtils2.formatFileSize(fileSize));
        }
    }

    private void showLogoutDialog() {
        DialogUtils.showConfirmDialog(this, "提示", "您确定要退出当前账号吗?", "确定", "再看看",
                new DialogUtils.DialogButtonListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        dialog.cancel();
                        LoginHelper.logout(getActivity());
                        // Only when jumpMain is false, MainFrameActivity is brought up with
                        // CLEAR_TOP and SINGLE_TOP, so an existing instance is reused with tab
                        // index 0 and homepage index 4.
                        if(!jumpMain){//跳转到首页
                            Intent intent = new Intent(getActivity(), MainFrameActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.putExtra("main_tabhost_index", 0);
                            intent.putExtra("main_tabhost_homepage_index", 4);
                            startActivity(intent);
                        }
                        // Runs on both paths, because after logout the logged-in rows here no
                        // longer apply.
                        finish(); //不管从哪里跳转来的，已经退出了，都关闭设置界面
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // When ClickThrottle.canClick returns false, the tap is ignored entirely.
        if (ClickThrottle.canClick()) {
            int id = v.getId();

            if (id == AppResources.IdRes2.sv_id_settings_admin_info) {
                boolean isLogin = UserSession.isAvailable();
                if (isLogin) {
                    PageRouter.openUpdateUserInfo(getActivity());
                    EventReporter.onEvent("dk_setting_edit_user_click_success");
                } else {
                    PageRouter.openLogin(getActivity());
                    // The rows stay in their logged-out form until onResume reads the session
                    // again after login.
                    updateLoginState(false);
                }
            } else if (id == AppResources.IdRes2.sv_id_settings_admin_account) {
                boolean isLogin = UserSession.isAvailable();
                if (isLogin) {
                    openActivity(SettingAdminAccountActivity.class);
                } else {
                    openActivity(SVMainLoginActivity.class);
                    updateLoginState(false);
                }
            } else if (id == AppResources.IdRes2.fx_id_settings_about) {
                openActivity(SettingAboutActivity.class);
                EventReporter.onEvent("dk_setting_about_click_success");
            } else if (id == AppResources.IdRes2.fx_id_settings_feedback) {
                PageRouter.openFeedback(this);
            } else if (id == AppResources.IdRes2.sv_id_settings_login_action_btn) {
                if (UserSession.isAvailable()) {
                    showLogoutDialog();
                } else {
                    openActivity(SVMainLoginActivity.class);
                }
            } else if (id == AppResources.IdRes2.sv_id_settings_clear_cache) {
                // Opens the cache screen with null as its second argument; the size here refreshes
                // when onResume scans again.
                AppCacheFragment.start(this, null);
            }
            else if(id == AppResources.IdRes2.fx_id_settings_user_agreement){
                // 打开用户协议界面
                PageRouter.openBrowser(this, AgreementUrlProvider.getUserAgreementUrl(), false);
                EventReporter.onEvent("dk_setting_user_protocol_click_success");
            }else if(id == AppResources.IdRes2.fx_id_settings_user_privacy){
                // 打开隐私政策
                PageRouter.openBrowser(this, AgreementUrlProvider.getPrivacyPolicyUrl(), false);
                EventReporter.onEvent("dk_setting_private_protocol_click_success");
            }
        }
    }

    private void openActivity(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
    }

    /**
     * Static with a weak reference, so messages waiting in its queue do not keep a destroyed
     * activity alive.
     */
    private static class CacheUiHandler extends Handler {
        private WeakReference<SettingMainActivity> activityRef;

        public CacheUiHandler(SettingMainActivity activity) {
            activityRef = new WeakReference<SettingMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null) {
                SettingMainActivity mActivity = activityRef.get();
                // Messages arriving after the activity is collected or finishing are dropped
                // without touching views.
                if (mActivity != null && !mActivity.isFinishing()) {
                    switch (msg.what) {
                        case MSG_DELETE_CACHE_FILE_SUCCESS:
                            CustomToast.makeToast(mActivity, "缓存已清除");
                            mActivity.refreshCacheSize();
                            break;
                        case MSG_UPDATE_CACHE_FILE_SIZE:
                            mActivity.refreshCacheSize();
                            break;
                    }
                }
            }

        }
    }

    /**
     * Creates the thread only once, and later calls reuse it; getLooper waits until the thread has
     * prepared its looper.
     */
    public Looper getWorkLooper() {
        if (handlerThread == null) {
            // The priority comes from getThreadPriority, so a subclass can change it before the
            // first call.
            handlerThread = new HandlerThread(BaseUIActivity.class.getName(), getThreadPriority());
            handlerThread.start();
        }
        return handlerThread.getLooper();
    }

    /**
     * 获取子线程优先级，子类需要重写此方法可以改变子线程优先级，
     * 默认是Process.THREAD_PRIORITY_BACKGROUND。
     * <p>
     * 线程优先级取值 {@link Process#setThreadPriority} <br>
     * 1. {@link Process#THREAD_PRIORITY_FOREGROUND} 前台线程( -2 ) <br>
     * 2. {@link Process#THREAD_PRIORITY_DISPLAY} UI线程 (-4 ) <br>
     * 3. {@link Process#THREAD_PRIORITY_DEFAULT} 默认线程 ( 0 ) <br>
     * 4. {@link Process#THREAD_PRIORITY_BACKGROUND} 后台线程( 10 )
     *
     * @return 返回大于0的值
     */
    protected int getThreadPriority() {
        // android.os.Process.THREAD_PRIORITY_BACKGROUND= 10
        return Process.THREAD_PRIORITY_BACKGROUND;
    }

    /**
     * Non-static so it can write the activity's size fields directly; handleMessage runs on
     * handlerThread.
     */
    private class WorkHandler extends Handler {

        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_GET_CACHE_FILE_SIZE:
                    // Only index 1 of this array is displayed by refreshCacheSize.
                    cacheFileSizes = CacheUtils.getCacheSize();
                    // Draft size counts only when logged in; index 1 of the draft folder result is
                    // kept, as with the cache array.
                    draftFileSize = UserSession.isAvailable() ? CacheUtils.getFileSize(VideoDraftManager.getInstance()
                            .getDraftFolder())[1] : 0;
                    // Collapses any queued refresh into one, since only the latest fields matter.
                    cacheUiHandler.removeMessages(MSG_UPDATE_CACHE_FILE_SIZE);
                    cacheUiHandler.sendEmptyMessage(MSG_UPDATE_CACHE_FILE_SIZE);
                    break;
                case MSG_CLEAR_CACHE_FILE:
                    CacheUtils.clearCache();
                    // A new long[2] is zero-filled, so after clearing, the display shows only the
                    // draft size.
                    cacheFileSizes = new long[2];
                    draftFileSize = UserSession.isAvailable() ? CacheUtils.getFileSize(VideoDraftManager.getInstance()
                            .getDraftFolder())[1] : 0;
                    // Triggers the "cache cleared" toast plus a size refresh on the main thread.
                    cacheUiHandler.sendEmptyMessage(MSG_DELETE_CACHE_FILE_SUCCESS);
                    break;
            }
        }

    }
}
