/*
 * Base screen that runs a fixed setup sequence when created, ties analytics, event-bus
 * registration and a shared "current activity" record to the Android lifecycle, and clears up on
 * finish and destroy. Subclasses provide the layout, view lookup, listeners, start action and a
 * logic object through abstract hooks that onCreate calls in order. The logic object lives in the
 * shared field logic and is released in finish. The active flag and the optional title-bar views
 * are shared state that subclasses read.
 */
package com.jalratia.wsing.base;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.skin.base.BaseSkinLoaderAppCompatActivity;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.BaseMarker;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.CommonUtils;
import com.zaltatro.moe.common.ApiClient;
import com.zaltatro.moe.common.MoeApiClient;
import com.zaltatro.moe.community.audio.RecordPlayManager2;
import com.zaltatro.moe.login.MoeLoginActivity;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;
import com.pixiv.dfghsa.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * L is the subclass's logic type; creatLogic builds it and finish releases it.
 */
public abstract class SingBaseCompatActivity<L extends BaseLogic> extends BaseSkinLoaderAppCompatActivity implements BaseLogic.LogicCallback, FilePathProvider {
    /**
     * The simple class name serves as this screen's source path and as the tag whose pending
     * requests onDestroy cancels.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * Set true by onResume and bindTitleBar, and false by onPause.
     */
    protected boolean active;
    protected TextView titleText;
    protected ImageView backButton;
    protected ImageView helpButton;
    protected L logic;
    /**
     * When true, onResume and onPause also report page start and end under getPageName.
     */
    private boolean isFragment = false;
    private ConfirmDialog loginDialog;

    @Override
    public String getSourcePath() {
        return TAG;
    }

    @Override
    public String getOtherName() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getMyApplication().addActivity(this);
        // needsEventBus is checked again in onDestroy, so an override must give the same answer
        // both times or registration and unregistration will not match.
        if (needsEventBus()) {
            EventBus.getDefault().register(this);
        }
        // Read once here, so a later change in what setIsFragment returns has no effect.
        isFragment = setIsFragment();
        // Runs before any content view exists, so only intent data can be read at this point.
        getCreateData(getIntent());
        // A zero layout skips setContentView and leaves the content to the subclass.
        int layout = createContetntView();
        if (0 != layout) {
            setContentView(layout);
        }
        // The logic object is built after the content view and before the remaining hooks, so
        // initData and every later step can use it. findViews must run before initViews.
        logic = creatLogic();
        initData(savedInstanceState);
        initClass();
        findViews();
        initViews();
        addListeners();
        beginAction();
    }


    public <T> T createServiceApi(Class<T> clz) {
        return MoeApiClient.Companion.getInstance().createService(clz);
    }

    /**
     * Same as createServiceApi, but services come from the other API client singleton.
     */
    public <T> T createKGServiceApi(Class<T> clz) {
        return ApiClient.Companion.getInstance().createService(clz);
    }

    protected boolean setNeedObserver() {
        return false;
    }

    protected void initData(Bundle savedInstanceState) {
    }

    public void onEventMainThread(BaseMarker marker) {
    }

    protected boolean setIsFragment() {
        return false;
    }

    protected abstract void getCreateData(Intent intent);

    protected void initClass() {
    }

    /**
     * 绑定Activity公用顶部状态条
     */
    protected void bindTitleBar() {

        // Call only after the content view is set. Each of the three views is required, and the
        // first one missing throws a RuntimeException.
        titleText = (TextView) findViewById(R.id.client_layer_title_text);
        if (titleText == null) {
            throw new RuntimeException("必须包含id为client_layer_title_text的TextView");

        }
        backButton = (ImageView) findViewById(R.id.client_layer_back_button);
        if (backButton == null) {
            throw new RuntimeException("必须包含id为client_layer_back_button的ImageButton");

        }
        helpButton = (ImageView) findViewById(R.id.client_layer_help_button);
        if (helpButton == null) {
            throw new RuntimeException("必须包含id为client_layer_help_button的ImageButton");

        }
        active = true;
        /**
         * 返回按钮
         */
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the overridden finish, so the logic object is released as well.
                SingBaseCompatActivity.this.finish();
            }
        });
    }

    protected void exit() {
        this.finish();
    }

    /**
     * 显示Toast弹窗
     *
     * @param mag 文本
     */
    @UiThread
    public void showToast(String mag) {
        CommonUtils.showToast(getApplicationContext(), mag);
    }

    /**
     * 显示Toast弹窗
     *
     * @param resId 文本
     */
    @UiThread
    public void showToast(@StringRes int resId) {
        CommonUtils.showToast(getApplicationContext(), resId);
    }

    /**
     * 隐藏键盘
     *
     * @param context 当前上下文
     */
    protected void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * 切换键盘开关
     */
    protected void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Shows the soft keyboard if it is hidden and hides it if it is shown.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    @Override
    public void finish() {
        // Releasing logic here ties the release to finish calls rather than to onDestroy.
        if (logic != null) {
            logic.release();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (needsEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        MyApplication.getMyApplication().finishActivity(this);
        // Cancels the queued requests tagged with TAG.
        MyApplication.getRequestQueenManager().cancelAll(TAG);
        MyApplication.getMyApplication().clearMemory();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        MobclickAgent.onResume(this);
        // Records this screen as the application's current one each time it comes to the front.
        MyApplication.getMyApplication().setCurrentActivity(this);
        if (isFragment) {
            MobclickAgent.onPageStart(getPageName());
        }
    }

    /**
     * 收藏通知
     */
    public void OnNoticeCollect() {
    }

    /**
     * 网络环境改变
     */
    public void changedNetwork() {
    }

    /**
     * 登录成功
     */
    protected void OnLoginSuccess() {
    }

    /**
     * 退出成功
     */
    protected void OnLogoutSuccess() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
        MobclickAgent.onPause(this);
        if (isFragment) {
            MobclickAgent.onPageEnd(getPageName());
        }
        // The shared RecordPlayManager2 instance is reset on every pause.
        RecordPlayManager2.getInstance().reset();
    }

    /**
     * Uses the fully qualified class name, unlike TAG, which uses the simple name.
     */
    protected String getPageName() {
        try {
            return getClass().getName();
        } catch (NullPointerException e) {
            return "fragment_null";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys step the music stream by one, show the system volume UI and consume the
        // event. For example, a volume of 5 becomes 6 on volume up. All other keys go to the
        // superclass.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                AudioManager mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
                int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current + 1, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
                current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current - 1, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_BACK:
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    public void toLogin() {
        // The dialog is built once and reused. Its left button only closes it, and its right
        // button opens the login screen and then closes it.
        if (loginDialog == null) {
            loginDialog = new ConfirmDialog(this).setCancelText("取消").setConfirmText("登录").setTitle("该操作要登录才能使用哦!")
                    .setOnLeftClickListener(new ConfirmDialog.OnLeftClickListener() {
                        @Override
                        public void onLeftClick() {
                            loginDialog.cancel();
                        }
                    }).setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            Intent intent = new Intent(SingBaseCompatActivity.this, MoeLoginActivity.class);
                            startActivity(intent);
                            loginDialog.cancel();
                        }
                    });
        }
        loginDialog.show();
    }

    /**
     * Return 0 to skip setContentView in onCreate.
     */
    @LayoutRes
    protected abstract int createContetntView();

    /**
     * 初始话View
     */
    protected abstract void initViews();

    protected abstract void findViews();

    protected abstract void addListeners();

    protected abstract void beginAction();

    protected abstract L creatLogic();

    @Override
    public abstract void onLogicCallback(UIGeter uiGeter, int type);

    /**
     * Return false to keep this screen off the event bus; the default registers it.
     */
    protected boolean needsEventBus() {
        return true;
    }
}
