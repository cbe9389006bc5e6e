/*
 * Launch activity. It may finish at once when the app is already running, then shows the privacy
 * notice and asks for storage and phone-state permissions. Once both are settled, loadSplash runs:
 * it reads the cached short-video splash entry, optionally starts a fetch of new splash info, and
 * posts AD_IMAGE_FINISH after adDelayMillis. SplashHandler turns that message into goMainUi.
 * goMainUi either starts MainFrameActivity with the incoming extras and splash entry, or hands the
 * requested action to PageRouter. Declining the privacy notice, or tapping the kill button in a
 * permission dialog, kills the process.
 */
package com.zaltatro.fanxing.splash.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.example.notch.NotchUtils;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.modul.user.helper.AppActiveHelper;
import com.zaltatro.fanxing.shortvideo.utils.ShortVideoPermissionHelper;
import com.zaltatro.fanxing.splash.entity.SvSplashImageEntity;
import com.zaltatro.fanxing.splash.image.SplashImageManager;
import com.zaltatro.shortvideo.common.application.AccountHelper;
import com.zaltatro.shortvideo.common.base.AbsFragmentActivity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.media.sensetime.SenseArManager;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.privacy.PrivacyNoticeDialog;
import com.zaltatro.shortvideoapp.module.homepage.ui.MainFrameActivity;
import com.sensetime.sensear.utils.Logger;

import java.lang.ref.WeakReference;

public class SplashActivity extends AbsFragmentActivity {

    /**
     * Message code for SplashHandler; goMainUi also removes it so the handoff cannot run twice
     * from a queued copy.
     */
    public static final int AD_IMAGE_FINISH = 10001;

    /**
     * Static, so the value is shared by every instance in the process. onResume sets it to 0 when
     * permissions are still missing, and that 0 stays for later splashes in the same process.
     */
    private static long adDelayMillis = 300;

    /**
     * Set by the first callback given to requestPermissionsWithRationale. onResume then re-checks
     * permissions and either loads or shows the kill dialog.
     */
    private boolean permissionPending;

    private ImageView bgImageView;
    private SvSplashImageEntity splashEntity;
    long startTimeMillis;
    private SplashHandler handler = new SplashHandler(this);
    /**
     * Filled from the extras in goMainUi and read later in onActivityResult to pick a message
     * category.
     */
    String action = "";
    /**
     * 透明splash（mainFrame已存在）
     */
    private boolean transparentMode = false;
    /**
     * True only when there is no saved state. It is passed to loadSplash, so new splash info is
     * fetched only on a fresh start, not when the activity is recreated.
     */
    private boolean freshStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the transparent extra, an existing MainFrameActivity, and an SDK level below O.
        transparentMode = isTransparentSplash() && DisplayUtils.getSdkInt() < Build.VERSION_CODES.O;

        //透明splash不用设置主题窗口背景
        if (transparentMode)
            getWindow().getDecorView().setBackground(null);

        // When this activity is not the task root, it finishes at once if the intent has no extras
        // bundle and is either a launcher MAIN intent or any VIEW intent; && binds before ||.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && TextUtils.equals(action, Intent.ACTION_MAIN) || TextUtils.equals(action, Intent.ACTION_VIEW)) {
                if (mainIntent.getBundleExtra("extra_datas") == null) {
                    finish();
                    return;
                }
            }
        }
        NotchUtils.fitNotchScreen(this);
        setContentView(AppResources.Layout.dk_splash_activity);

        bgImageView = (ImageView) findViewById(AppResources.IdRes2.sv_splash_bg);

        if (transparentMode)//透明主题splash，隐藏默认图片
            bgImageView.setVisibility(View.GONE);


        if (AppActiveHelper.isFirstActive(this)) {
        }

        if (savedInstanceState == null) {
            freshStart = true;
        }

        // In logging builds, shows a toast and logs the notch height inside a post, so the value
        // is read after the view has been attached.
        if (FanxingLogger.enableLog) {
            CustomToast.makeLongToastWithGravity(AppFacade.getApplication(), "当前为Debug包", Gravity.CENTER);
            //刘海屏显示调试，延迟获取。
            bgImageView.post(new Runnable() {
                @Override
                public void run() {
                    int notchInHeight = NotchUtils.getNotchHeight(SplashActivity.this);

                    FanxingLogger.debug("notchInHeight = " + notchInHeight);
                }
            });

        }

        // Starts the chain: privacy notice, then permissions, then loadSplash.
        checkPrivacyDialog();
    }

    /**
     * splashEntity may be null and is what goMainUi later attaches to the intent. The new fetch,
     * started only when the flag is true, is not read by this instance.
     */
    private void loadSplash(boolean isRequestNewAdImage) {
        checkSenseArInit();
        AppActiveHelper.recordPauseTime();
        splashEntity = SplashImageManager.getInstance().getSplashImage(getActivity());
        handler.sendEmptyMessageDelayed(AD_IMAGE_FINISH, adDelayMillis);
        if (isRequestNewAdImage) {
            SplashImageManager.fetchSplashInfos(getApplicationContext());
        }
    }

    /**
     * The static flag in AccountHelper is set before init, so this runs at most once per process
     * even if init is slow or fails.
     */
    private void checkSenseArInit() {
        if (!AccountHelper.senseArInited) {
            AccountHelper.senseArInited = true;
            if (!SenseArManager.getInstance().isAccessable()) {
                Logger.enabled = FanxingLogger.enableLog;
                SenseArManager.getInstance().init();
            }
        }
    }

    private void checkPrivacyDialog() {
        if (PrivacyNoticeDialog.isPrivacyAgreed(false)) {
            requestPermissionsAndLoad();
        } else {
            PrivacyNoticeDialog.show2(this, new DialogUtils.DialogButtonListener() {
                @Override
                public void onConfirm(DialogInterface dialogInterface) {
                    requestPermissionsAndLoad();
                }

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    killApp();
                }
            });
        }
    }

    /**
     * Loads immediately when both permissions are already held. Otherwise the helper receives
     * three callbacks: one marks the request pending, one loads the splash, and one kills the app
     * on a dialog click.
     */
    private void requestPermissionsAndLoad() {
        if (ShortVideoPermissionHelper.hasWriteAndPhoneStatePermissions(this)) {
            loadSplash(freshStart);
        } else {
            ShortVideoPermissionHelper.requestPermissionsWithRationale(this, new Runnable() {
                @Override
                public void run() {
                    permissionPending = true;
                }
            }, new Runnable() {
                @Override
                public void run() {
                    loadSplash(freshStart);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    killApp();
                }
            });
        }
    }

    /**
     * Ends the whole process directly, without finishing activities.
     */
    private void killApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The extras flag alone is not enough: MainFrameActivity must also already exist.
     */
    private boolean isTransparentSplash() {
        Bundle args = getIntent().getBundleExtra("extra_datas");
        boolean transparent = false;
        if (args != null)
            transparent = args.getBoolean("extra_show_transparent_splash", false);
        return transparent && MainFrameActivity.mainFrameActivityExist;

    }

    /**
     * Only acts after a permission request was marked pending. If permissions are now granted it
     * loads; otherwise it zeroes the delay and shows a check dialog whose button kills the app.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (permissionPending) {
            if (ShortVideoPermissionHelper.hasWriteAndPhoneStatePermissions(this)) {
                permissionPending = false;
                loadSplash(freshStart);
            } else {
                adDelayMillis = 0;
                ShortVideoPermissionHelper.checkStorageAndPhonePermissions(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        killApp();
                    }
                });
            }
        }

        FanxingLogger.debug("SplashActivity", "onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FanxingLogger.debug("SplashActivity", "splash onDestroy: " + (System.currentTimeMillis() - startTimeMillis));
    }

    /**
     * Static with a WeakReference, so a delayed message does not keep the activity alive. Messages
     * that arrive after the activity is gone or finishing are dropped.
     */
    private static class SplashHandler extends Handler {

        private WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            SplashActivity splashActivity;
            if ((splashActivity = activityRef.get()) == null || splashActivity.isFinishing()) {
                return;
            }
            switch (what) {
                case AD_IMAGE_FINISH:
                    splashActivity.goMainUi();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * With no extras, needClean stays true, so MainFrameActivity is always started. Only when
     * extra_clean_task is false and MainFrameActivity already exists does PageRouter handle the
     * action instead, and this activity then finishes only if handleAction returns true.
     */
    private void goMainUi() {
        handler.removeMessages(AD_IMAGE_FINISH);
        boolean mainFrameExist = MainFrameActivity.mainFrameActivityExist;
        Bundle b = getIntent().getBundleExtra("extra_datas");
        boolean needClean = true;
        if (b != null) {
            needClean = b.getBoolean("extra_clean_task", true);
            action = b.getString("extra_action");
        }
        if (!mainFrameExist || needClean) {
            Intent intent = new Intent(SplashActivity.this, MainFrameActivity.class);
            if (b != null) {
                // The home-page action and the extras are set only when an extras bundle arrived;
                // otherwise a bare intent is used.
                intent.setAction("com.zaltatro.fanxing.ACTION_HOME_PAGE");
                intent.putExtra("extra_datas", b);
            }
            if (splashEntity != null) {
                intent.putExtra("KEY_SPLASH_INFO", splashEntity);
            }
            // Reset here and after the log below; onDestroy and the goMainUi log report
            // milliseconds since these points.
            startTimeMillis = System.currentTimeMillis();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        } else {
            boolean autoFinish = PageRouter.handleAction(this, action, b);
            if (autoFinish)
                finish();
        }
        FanxingLogger.debug("SplashActivity", "goMainUi: " + (System.currentTimeMillis() - startTimeMillis));
        startTimeMillis = System.currentTimeMillis();
    }

    /**
     * The custom splash transition is applied only outside transparent mode, and after
     * super.finish.
     */
    @Override
    public void finish() {
        super.finish();
        if (!transparentMode)
            overridePendingTransition(AppResources.Anim.fx_splash_in, AppResources.Anim.fx_splash_out);
    }

    /**
     * For request code 100, a logged-in user's action string is mapped to a category number, for
     * example action_open_message_fans to 2. An unmatched action keeps -1 and opens nothing. The
     * activity finishes for request 100 whether or not a category was opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {//跳转消息中心
            if (UserSession.isAvailable()) {
                int type = -1;
                if ("action_open_message_praise".equals(action)) {// 点赞消息
                    type = 0;
                } else if ("action_open_message_fans".equals(action)) {// 粉丝消息
                    type = 2;
                } else if ("action_open_message_comment".equals(action)) {// 评论消息
                    type = 1;
                } else if ("action_open_message_mine".equals(action)) {// 我的消息
                    type = 7;
                } else if ("action_open_message_costar_assistant".equals(action)) {// 合拍小助手
                    type = 3;
                } else if ("action_open_message_dk_assistant".equals(action)) {// 小助手
                    type = 4;
                }
                if (type >= 0)
                    PageRouter.openMsgCategory(this, type);
            }
            finish();
        }
    }


}
