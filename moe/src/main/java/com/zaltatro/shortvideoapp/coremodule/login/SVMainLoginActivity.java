/*
 * Login screen that offers phone-number and account login as two pager pages with tab headers, a
 * row of third-party platform buttons, and a quick-login path driven by incoming intents. A
 * platform tap shows the auth dialog and calls the platform's cancel(). A LoginResult with status
 * 1 then drives requestAuthLogin through UserAccountManager, and authRequesting blocks overlapping
 * requests. KgQuickLoginView handles quick login from the launch intent and from onNewIntent, and
 * quickLoginRunning stops a new intent from starting a second run. Dragging the root view fades
 * its black backdrop and can close the screen.
 */
package com.zaltatro.shortvideoapp.coremodule.login;

import android.animation.ArgbEvaluator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.config.AgreementUrlProvider;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.modul.user.helper.UserAccountManager;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.widget.DragViewGroup;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DebugUtil;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideo.core.login.LoginEvent;
import com.zaltatro.shortvideo.core.login.LoginPlatformHost;
import com.zaltatro.shortvideo.core.login.event.LoginResult;
import com.zaltatro.shortvideo.core.user.callback.LoginCallback;
import com.zaltatro.shortvideo.core.user.entity.LoginState;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.coremodule.login.kgquicklogin.KgQuickLoginView;
import com.zaltatro.shortvideoapp.coremodule.login.ui.AccountNumberLoginFragment;
import com.zaltatro.shortvideoapp.coremodule.login.ui.PhoneNumberLoginFragment;

import java.util.List;

public class SVMainLoginActivity extends BaseUIActivity implements View.OnClickListener {

    public static final String QUICK_LOGIN_PARAMS = "params";
    public static final String QUICK_LOGIN_QUICK = "quick";
    public static final String QUICK_LOGIN_URI = "quick_login_uri";
    public static final String QUICK_LOGIN_VERSION = "quick_login_version";
    public static final String QUICK_LOGIN_APP_NAME = "quick_login_app_name";

    private TextView firstTabText, secondTabText;
    private View firstTabLine, secondTabLine;
    /**
     * Read from the launch extras under KEY_FROM_SOURCE; stays -1 when there are no extras or the
     * key is missing.
     */
    private int fromSource = -1;

    private ViewPager viewPager;
    /**
     * Must be true for onLoginModeSelected to start a platform login.
     */
    private boolean loginEnabled = true;

    private DragViewGroup dragRootView;
    /**
     * Drag length in pixels (250dp, set in onCreate) over which the backdrop fades from opaque to
     * clear.
     */
    private int dragDistance;
    private ArgbEvaluator argbEvaluator;

    private Dialog authDialog;
    private Dialog thirdAuthDialog;

    private LoginPlatformHost loginHelper;
    /** The screen closes once the user has signed in. */
    private boolean finishOnLoginSuccess = true;
    /**
     * True from the start of requestAuthLogin until one of its callbacks runs; while it is set,
     * new platform taps and LoginResult events are ignored.
     */
    private boolean authRequesting = false;
    @Override
    public void finish() {
        // Set before super.finish() so the caller receives it. It reflects only whether a session
        // exists at this moment, so any path that closes the screen without signing in yields
        // RESULT_CANCELED.
        setResult(UserSession.isAvailable() ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated from saved state, none of the setup runs, so views,
        // helpers and listeners stay null and the screen closes at once; onResume and onDestroy
        // null-check the helpers for this case.
        if (savedInstanceState != null) {//不能重入此页面
            finish();
        } else {
            setTitle(R.string.sv_main_login_title);
            setContentView(R.layout.sv_main_login_activity);
            dragDistance = DisplayUtils.dip2px(SVMainLoginActivity.this, 250);
            readIntent();

            // Order matters: updateTabs below needs the fields that bindViews assigns, and
            // initViewPager posts its page restore so that it runs after bindViews.
            findViews();
            initViewPager();
            bindViews();

            updateTabs(true);
            initLoginModes();
            // Quick-login handling is created after the login modes and is fed the launch intent
            // here; onNewIntent feeds it later intents.
            quickLoginHelper = new KgQuickLoginView(getActivity());
            quickLoginHelper.attachView(getContentView());
            handleQuickLogin(getIntent());
            // Created last; onScroll only checks it for null, so the drag fade stays off until
            // this line runs.
            argbEvaluator = new ArgbEvaluator();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen removes the "requesting authorization" dialog even if no
        // LoginResult has arrived.
        dismissAuthDialog();
        if (quickLoginHelper != null) {
            quickLoginHelper.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The platform helper is released and both loading dialogs are closed before
        // super.onDestroy(); quick-login teardown runs after it.
        if (loginHelper != null) {
            loginHelper.release();
        }
        dismissAuthDialog();
        dismissThirdAuthDialog();
        super.onDestroy();
        if (quickLoginHelper != null) {
            quickLoginHelper.onDestroy();
        }
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // finishOnLoginSuccess starts true, so the base class's success callback closes the
        // screen.
        if (finishOnLoginSuccess) {
            getActivity().finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A quick login already in progress takes priority: intents that arrive during it are
        // dropped, not queued.
        if (!quickLoginRunning) {
            handleQuickLogin(intent);
        }
    }

    private void readIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromSource = bundle.getInt("KEY_FROM_SOURCE", -1);
        }
    }

    private void findViews() {
        findViewAndClick(R.id.sv_main_sub_title_layout1, this);
        findViewAndClick(R.id.sv_main_sub_title_layout2, this);
    }

    private void bindViews() {
        firstTabText = (TextView) findView(R.id.sv_main_sub_title_text1);
        secondTabText = (TextView) findView(R.id.sv_main_sub_title_text2);
        firstTabLine = findView(R.id.sv_main_sub_title_line1);
        secondTabLine = findView(R.id.sv_main_sub_title_line2);
    }

    @Override
    public boolean isDragRootView() {
        return true;
    }

    @Override
    protected boolean isSlideEnabled() {
        return false;
    }

    private void initViewPager() {
        dragRootView = getDragRootLayout();
        if (dragRootView != null) {
            dragRootView.setScrollChangeListener(new DragViewGroup.OnScrollChangeListener() {
                @Override
                public void onScrollStateChanged(int curState, boolean finish) {
                    // State 0 with finish set means the drag ended in the closing position; the
                    // screen then finishes with the slide animation override.
                    if (curState == 0 && finish) {
                        overridePendingTransition(R.anim.fx_slide_bottom_in, 0);
                        getActivity().finish();
                    }

                }

                @Override
                public void onScroll(float dy) {
                    if (dragRootView != null && argbEvaluator != null) {
                        // Share of the backdrop left: 1 minus the drag capped at dragDistance,
                        // divided by dragDistance. With dragDistance 500 px and dy -125, value is
                        // 0.75 and alpha is 191; at 500 px or more the backdrop is clear.
                        float value = 1 - (Math.abs(dy) > dragDistance ? dragDistance : Math.abs(dy)) / dragDistance;
                        int currentLastColor = Color.argb((int) (255 * value), 0, 0, 0);
                        dragRootView.setBackgroundColor(currentLastColor);
                    }
                }
            });
        }
        findViewAndClick(R.id.sv_main_login_user_protocol_tv, this);
        viewPager = (ViewPager) findView(R.id.sv_main_login_viewpager);
        LoginPagerAdapter mPagerAdapter = new LoginPagerAdapter(getSupportFragmentManager());
        // The fade transformer is set only when DebugUtil.hasHoneycomb() is true, since
        // View.setAlpha needs API 11.
        if (DebugUtil.hasHoneycomb()) {
            viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                @TargetApi(11)
                public void transformPage(View view, float position) {
                    // Alpha is 1 minus the page's distance from centre within (-1, 1]: position
                    // -0.25 gives 0.75 and 0.3 gives 0.7; pages further out stay opaque.
                    if (position <= -1.0F) {
                        view.setAlpha(1.0F);
                    } else if (position <= 0.0F) {
                        view.setAlpha(1.0F + position);
                    } else if (position <= 1.0F) {
                        view.setAlpha(1.0F - position);
                    } else {
                        view.setAlpha(1.0F);
                    }
                }
            });
        }
        viewPager.setAdapter(mPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, final float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame, so the keyboard closes as soon as the user starts
                // swiping between the forms.
                DisplayUtils.hideSoftInput(getActivity());
            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab headers in step with swipes as well as with tab taps.
                updateTabs(position == 0);
            }
        });

        // Posted so the saved page is restored after onCreate finishes. The account page (1) opens
        // only when the stored value is LAST_ACCOUNT_LOGIN_VALUE; any other or missing value opens
        // page 0.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                String userClickValue =
                        (String) SharedPreferencesUtil.get(getActivity(), "LAST_LOGIN_WAY_KEY",
                                "LAST_FAST_LOGIN_VALUE");
                viewPager.setCurrentItem(TextUtils.equals(userClickValue,
                        "LAST_ACCOUNT_LOGIN_VALUE")
                        ? 1 : 0);
            }
        });

        // 协议链接设置颜色
        TextView protocol = (TextView) findView(R.id.sv_main_login_user_protocol_tv);
        String stringText = "登录即表示同意";
        String stringTextHight = "《乐拍用户协议》";

        SpannableString ss = new SpannableString(stringText + stringTextHight);
        // The colour span starts right after the 7-character lead-in and ends 8 characters later,
        // so only the bracketed agreement title is coloured.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dk_c_ffaa00)), stringText.length(), stringText.length() + stringTextHight.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        protocol.setText(ss);
    }

    @Override
    protected void applyExitAnim() {
        overridePendingTransition(R.anim.fx_slide_bottom_in, R.anim.fx_slide_bottom_out);

    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        if (null != dragRootView) {
            // Solid black once the enter animation finishes; onScroll later overwrites it with a
            // partly transparent black while dragging.
            dragRootView.setBackgroundResource(R.color.fx_black);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps within ClickThrottle's window are ignored, for the tabs and the agreement link
        // alike.
        if (ClickThrottle.canClick()) {
            int id = v.getId();
            if (id == R.id.sv_main_sub_title_layout1) {

                // Tabs are updated at once instead of waiting for onPageSelected, which does not
                // fire when the page is already selected.
                viewPager.setCurrentItem(0, true);
                updateTabs(true);
            } else if (id == R.id.sv_main_sub_title_layout2) {

                viewPager.setCurrentItem(1, true);
                updateTabs(false);
                EventReporter.onEvent("dk_login_account_click");
            } else if (id == R.id.sv_main_login_user_protocol_tv) {
                PageRouter.openBrowser(getActivity(), AgreementUrlProvider.getUserAgreementUrl(), false);
            }
        }
    }

    private void updateTabs(boolean first) {
        if (first) {
            // true highlights the phone tab and its underline, and false highlights the account
            // tab; INVISIBLE keeps the hidden underline's space so the headers do not shift.
            firstTabText.setTextColor(getResources().getColor(R.color.dk_primary_text_color));
            secondTabText.setTextColor(getResources().getColor(R.color.dk_primary_text_unselected_color));
            firstTabLine.setVisibility(View.VISIBLE);
            secondTabLine.setVisibility(View.INVISIBLE);
        } else {
            firstTabText.setTextColor(getResources().getColor(R.color.dk_primary_text_unselected_color));
            secondTabText.setTextColor(getResources().getColor(R.color.dk_primary_text_color));
            firstTabLine.setVisibility(View.INVISIBLE);
            secondTabLine.setVisibility(View.VISIBLE);
        }
    }

    private class LoginPagerAdapter extends FragmentPagerAdapter {

        public LoginPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at two pages: position 0 is the phone form and every other position is the
            // account form.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            String clzName;
            if (position == 0) {
                clzName = PhoneNumberLoginFragment.class.getName();
            } else {
                clzName = AccountNumberLoginFragment.class.getName();
            }
            // If instantiation throws, the exception is swallowed and getItem returns null.
            try {
                fragment = Fragment.instantiate(getActivity(), clzName,
                        null);
            } catch (Exception e) {

            }
            return fragment;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to loginHelper when one was obtained in initLoginModes.
        if (loginHelper != null) {
            loginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initLoginModes() {
        // Without a helper, or with a null or empty platform list, no platform buttons are added.
        loginHelper = AppFacade.getPlayerHelper(getActivity());
        if (loginHelper != null) {
            List<LoginEvent> items = loginHelper.getPlatforms();
            if (items != null && !items.isEmpty()) {
                LinearLayout container = (LinearLayout) findViewById(R.id.sv_login_mode_contain_layout);
                // Weight 1 in one shared params object spreads the buttons evenly across the
                // container.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                // the platforms' words, in the order LoginPlatforms lists them
                String[] names = getResources().getStringArray(R.array.sv_login_mode_names);
                int index = 0;
                for (final LoginEvent item : items) {
                    // the platform's icon with its word beside it
                    TextView iv = new TextView(SVMainLoginActivity.this);
                    iv.setLayoutParams(params);
                    iv.setGravity(Gravity.CENTER);
                    iv.setCompoundDrawablesWithIntrinsicBounds(item.authorize(true), 0, 0, 0);
                    // names is indexed by platform position, so the array needs at least as many
                    // entries as items.
                    iv.setText(names[index]);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickThrottle.canClick()) {
                                onLoginModeSelected(item);
                            }
                        }
                    });
                    container.addView(iv);
                    index++;
                    // index is incremented first, so a 30dp-wide, 5dp-high Space follows every
                    // button except the last: three platforms give two spacers.
                    if (index != items.size()) {
                        Space space = new Space(getActivity());
                        space.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(getActivity(), 30),
                                DisplayUtils.dip2px(getActivity(), 5)));
                        container.addView(space);
                    }
                }
            }
        }
    }

    private void onLoginModeSelected(LoginEvent item) {
        // Ignored while a third-party login request is running or when loginEnabled is false.
        // Otherwise the keyboard is hidden and the non-cancelable auth dialog stays up until
        // onResume, a LoginResult or onDestroy dismisses it.
        if (!authRequesting && loginEnabled) {
            DisplayUtils.hideSoftInput(getActivity());
            showAuthDialog();
            item.cancel();
        }
    }

    public void onEventMainThread(LoginResult event) {
        // Events are dropped while the screen is finishing or a login request is already running,
        // so a repeated status-1 result cannot start a second request.
        if (event != null && !isFinishing() && !authRequesting) {
            dismissAuthDialog();
            // status 0 is treated as cancel, 1 as authorized with the credentials carried in the
            // event, and any other value as failure, shown with the event's message or a default
            // text.
            if (event.status == 0) {
                CustomToast.makeResToast(getActivity(), R.string.fx_thirdlogin_auth_cancel);
            } else if (event.status == 1) {
                // This second dialog covers the server login that follows authorization;
                // requestAuthLogin's callbacks dismiss it.
                showThirdAuthDialog();
                CustomToast.makeToast(getActivity(), "授权成功，正在登录...");
                requestAuthLogin(event.partnerId, event.openId, event.accessToken, event.unionId);
            } else {
                if (!TextUtils.isEmpty(event.message)) {
                    CustomToast.makeToast(getActivity(), event.message);
                } else {
                    CustomToast.makeResToast(getActivity(), R.string.fx_thirdlogin_auth_fail);
                }
            }
        }
    }

    public void requestAuthLogin(final int partnerid, final String openid, final String access_token,
                                 final String unionid) {

        // A call made while a request is running does nothing. Each callback dismisses the dialog
        // and resets the flag, so a new attempt can start after any outcome.
        if (!authRequesting) {
            authRequesting = true;
            DisplayUtils.hideSoftInput(getActivity());
            System.currentTimeMillis();
            UserAccountManager.loginByThirdParty(getActivity(),
                    partnerid, openid, access_token, unionid,
                    false, new LoginCallback() {
                        @Override
                        public void onSuccess(LoginState loginState) {
                            dismissThirdAuthDialog();
                            authRequesting = false;
                            CustomToast.makeLongResToast(getActivity(), R.string.fx_login_success);
                            // finish() reports RESULT_OK here only if the session is available by
                            // now.
                            finish();
                        }

                        @Override
                        public void onFail(int code, String msg, String extra) {
                            dismissThirdAuthDialog();
                            authRequesting = false;
                            // For code 30795 the server message is replaced by a fixed text;
                            // otherwise an empty message falls back to the generic failure string.
                            if (code == 30795) {
                                msg = "2017年7月10日后乐拍不支持新用户使用微博登录，请使用其他登录方式";
                            }
                            String toast = TextUtils.isEmpty(msg)
                                    ? getString(R.string.fx_login_failture)
                                    : msg;
                            CustomToast.makeLongToast(getActivity(), toast);
                        }

                        @Override
                        public void onNetworkError() {
                            dismissThirdAuthDialog();
                            authRequesting = false;
                            CustomToast.makeToast(getActivity(), "网络异常");

                        }
                    });
        }
    }

    private void showAuthDialog() {
        // A new dialog is created only when none is showing, so repeated calls do not stack
        // dialogs; back and outside touches cannot cancel it, so only dismissAuthDialog closes it.
        if (authDialog == null || !authDialog.isShowing()) {
            authDialog =
                    DialogUtils.showLoadingWithTips(getActivity(), "正在请求授权...");
            authDialog.setCancelable(false);
            authDialog.setCanceledOnTouchOutside(false);
        }
    }

    private void dismissAuthDialog() {
        // Does nothing when the dialog was never created or is already gone, so onResume and
        // onDestroy can call it unconditionally.
        if (authDialog != null && authDialog.isShowing()) {
            authDialog.cancel();
        }
    }

    private KgQuickLoginView quickLoginHelper;
    /**
     * Set when quick login starts and cleared by each LoginCallback result; while it is true,
     * onNewIntent ignores incoming intents.
     */
    private boolean quickLoginRunning;

    private void handleQuickLogin(Intent intent) {
        if (quickLoginHelper != null) {
            quickLoginHelper.handleIncomingIntent(intent, new KgQuickLoginView.LoginListener() {
                @Override
                public void onLoginStarted() {
                    // Quick login shares authDialog with platform logins, so a dismiss from either
                    // path closes it.
                    quickLoginRunning = true;
                    showAuthDialog();
                }

                @Override
                public void onLoginCancelled() {
                    CustomToast.makeResToast(getActivity(), R.string.fx_thirdlogin_auth_cancel);
                }
            }, new LoginCallback() {
                @Override
                public void onSuccess(LoginState loginState) {
                    quickLoginRunning = false;
                    dismissAuthDialog();
                    CustomToast.makeResToast(getActivity(), R.string.fx_login_success);
                    finish();
                }

                @Override
                public void onFail(int code, String msg, String extra) {
                    quickLoginRunning = false;
                    dismissAuthDialog();
                    CustomToast.makeResToast(getActivity(), R.string.fx_login_failture);

                    // After a failure the helper gets onHiddenChanged(true), and the user stays on
                    // the screen to try another way.
                    if (quickLoginHelper != null) {
                        quickLoginHelper.onHiddenChanged(true);
                    }
                }

                @Override
                public void onNetworkError() {
                    quickLoginRunning = false;
                    dismissAuthDialog();
                    CustomToast.makeResToast(getActivity(), R.string.fx_login_kugou_login_network_error);
                }
            });
        }
    }

    private void showThirdAuthDialog() {
        // Same create-once rule as showAuthDialog, kept in a separate field so the authorization
        // dialog and this login dialog are dismissed independently.
        if (thirdAuthDialog == null || !thirdAuthDialog.isShowing()) {
            thirdAuthDialog =
                    DialogUtils.showLoadingWithTips(getActivity(), "正在请求授权...");
            thirdAuthDialog.setCancelable(false);
            thirdAuthDialog.setCanceledOnTouchOutside(false);
        }
    }

    private void dismissThirdAuthDialog() {
        if (thirdAuthDialog != null && thirdAuthDialog.isShowing()) {
            thirdAuthDialog.cancel();
        }
    }
}
