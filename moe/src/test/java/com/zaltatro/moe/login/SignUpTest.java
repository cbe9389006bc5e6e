package com.zaltatro.moe.login;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.AppIds;
import com.zaltatro.moe.activity.MainActivity;
import com.zaltatro.moe.login.bind.KgBindDialog;
import com.zaltatro.moe.user.MoeUserDao;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zaltatro.moe.login.fragment.MoeChooseLoginStyleFragment;
import com.zaltatro.moe.wxapi.WXEntryActivity;
import com.zaltatro.common.login.LoginApiClient;
import com.zaltatro.common.login.ThirdPartyLoginCallback;
import com.zaltatro.moe.login.request.ThirdPartyLoginRequest;
import com.zaltatro.moe.utils.DialogHelper;
import com.zaltatro.qq_module.BaseQQShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A new user signs up from the login screen, binds the partner account through QQ and a phone, and reaches the main screen. */
public class SignUpTest extends ApiServerTest {

    /** The view of that id on top (the step added last), once the screen has run a while. */
    private static View top(View root, int id) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            View found = last(root, id);
            if (found != null && found.isShown()) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no view " + root.getResources().getResourceEntryName(id));
    }

    private static View last(View view, int id) {
        View found = view.getId() == id ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = last(((ViewGroup) view).getChildAt(i), id);
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    private static void type(View root, int id, String text) throws InterruptedException {
        ((EditText) top(root, id)).setText(text);
    }

    /** Waits for the toast with that text. */
    private static void toasted(String text) throws InterruptedException {
        for (int i = 0; i < STEPS && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static Intent started(Activity from, Class<?> screen) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        throw new AssertionError("not started: " + screen.getName());
    }

    /** Opens the login's step by its button, and types the number and the code texted to it. */
    private static View codeStep(MoeLoginActivity login, int button, String phone) throws InterruptedException {
        View screen = login.getWindow().getDecorView();
        tap(top(screen, button));
        type(screen, R.id.phone_number, phone);
        tap(top(screen, R.id.get_verification_code));
        toasted("验证码发送成功");
        type(screen, R.id.verification_code, server.codeSentTo(phone));
        return screen;
    }

    /** Waits for the partner-account bind dialog. */
    private static Dialog bindDialog() throws InterruptedException {
        for (int i = 0; i < STEPS && !(ShadowDialog.getLatestDialog() instanceof KgBindDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return ShadowDialog.getLatestDialog();
    }

    /** Whether the bind dialog shows 关闭 with a size. */
    private static boolean closeSaid(Dialog bind) {
        return find(bind.getWindow().getDecorView(), view -> view.isShown() && view.getWidth() > 0 && view instanceof android.widget.TextView
                && "关闭".contentEquals(((android.widget.TextView) view).getText())) != null;
    }

    @Test
    public void aNewUserRegistersBindsThroughQqAndAPhoneAndReachesTheMainScreen() throws Exception {
        MoeLoginActivity login = Robolectric.buildActivity(MoeLoginActivity.class).setup().get();
        View screen = codeStep(login, R.id.register_tv, "13913130001");
        type(screen, R.id.et_password, "kiko2024x");
        tap(top(screen, R.id.tv_reg));
        type(screen, R.id.et_nickname, "Kiko");
        tap(top(screen, R.id.tv_finish));
        tap(top(screen, R.id.man_layout));
        tap(top(screen, R.id.tv_finish));

        // the new account waits for its partner account: the bind dialog, which registration can't close
        Dialog bind = bindDialog();
        assertTrue(bind.isShowing());
        assertFalse(bind.findViewById(AppIds.ViewIds.bind_kg_close_iv).isShown() || closeSaid(bind));
        assertTrue(shows(bind.getWindow().getDecorView(), "绑定微信或QQ账号"));
        // its words are dark on the white sheet (contrast 4.5:1 at least)
        for (int button : new int[]{AppIds.ViewIds.kg_bind_wechat_login, AppIds.ViewIds.kg_bind_qq_login}) {
            assertTrue(android.graphics.Color.luminance(((android.widget.TextView) ((ViewGroup) bind.findViewById(button)).getChildAt(0)).getCurrentTextColor()) < 0.18f);
        }
        tap(bind.findViewById(AppIds.ViewIds.kg_bind_qq_login));
        Robolectric.buildActivity(BaseQQShareActivity.class, started(login, BaseQQShareActivity.class)).setup();

        // a first sign-in goes on to bind a phone: an empty number is refused, a new one is bound by its code
        Activity bindPhone = Robolectric.buildActivity(MoeLoginBindPhoneActivity.class,
                started(login, MoeLoginBindPhoneActivity.class)).setup().get();
        View phoneScreen = bindPhone.getWindow().getDecorView();
        tap(top(phoneScreen, R.id.get_verification_code));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(phoneScreen, R.id.phone_number, "13913130002");
        tap(top(phoneScreen, R.id.get_verification_code));
        toasted("验证码发送成功");
        type(phoneScreen, R.id.verification_code, server.codeSentTo("13913130002"));
        tap(top(phoneScreen, R.id.tv_bind));
        toasted("绑定成功");

        // the main screen knows the user from the start on
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(bindPhone, MainActivity.class)).setup().get();
        assertTrue(top(main.getWindow().getDecorView(), R.id.main_tab_four).isShown());
        for (int i = 0; i < STEPS && MoeUserDao.getMoeUserEntity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("Kiko", MoeUserDao.getMoeUserEntity().getNickname());
    }

    @Test
    public void aBoundAccountsPasswordLoginOpensTheMainScreenAndAWrongPasswordIsRefused() throws Exception {
        signUp("13913130003", "momo2024x");
        // the partner account the QQ sign-in bound (as the bind dialog's QQ button gets it)
        new LoginApiClient().loginByPartner(1, "QQOPENID3", "token", LoginApiClient.appId, "",
                new ThirdPartyLoginCallback(new DialogHelper(RuntimeEnvironment.getApplication()), new ThirdPartyLoginRequest("tag", callback), null, null));
        assertEquals("5", next());
        forgetTheUser();

        MoeLoginActivity login = Robolectric.buildActivity(MoeLoginActivity.class).setup().get();
        View screen = login.getWindow().getDecorView();
        tap(top(screen, R.id.passwd_login_btn));
        type(screen, R.id.phone_number, "13913130003");
        type(screen, R.id.et_password, "wrong2024x");
        tap(top(screen, R.id.tv_login));
        toasted("wrong password");
        type(screen, R.id.et_password, "momo2024x");
        tap(top(screen, R.id.tv_login));
        started(login, MainActivity.class);
        assertFalse(ShadowDialog.getLatestDialog() instanceof KgBindDialog);
    }

    @Test
    public void aCodeLoginOfAnUnboundAccountBindsThroughQqAndOpensTheMainScreen() throws Exception {
        signUp("13913130004", "kumo2024x");
        forgetTheUser();
        MoeLoginActivity login = Robolectric.buildActivity(MoeLoginActivity.class).setup().get();
        View screen = codeStep(login, R.id.mobile_login_btn, "13913130004");
        tap(top(screen, R.id.tv_login));

        Dialog bind = bindDialog();
        // a login's bind dialog can be closed, as its button says
        assertTrue(bind.findViewById(AppIds.ViewIds.bind_kg_close_iv).isShown() && closeSaid(bind));
        tap(bind.findViewById(AppIds.ViewIds.kg_bind_qq_login));
        Robolectric.buildActivity(BaseQQShareActivity.class, started(login, BaseQQShareActivity.class)).setup();
        started(login, MainActivity.class);
    }

    /** WeChat's answer to the app's sign-in request, as the WeChat app hands it to the entry screen: the code its sign-in
     * service gave for its account, or (no account) the user's refusal. The entry screen, which hears WeChat's web API
     * for the answer after it closed, is kept while the test runs. */
    private void weChatAnswers(String account) throws InterruptedException {
        assertTrue("the app asked WeChat", host.WeChatApp.asked());
        SendAuth.Resp answer = new SendAuth.Resp();
        if (account == null) {
            answer.errCode = SendAuth.Resp.ErrCode.ERR_AUTH_DENIED;
        } else {
            answer.code = server.weChat.authorize(account);
            answer.state = "wechat_sdk_moe_wx_login";
        }
        weChatEntry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        weChatEntry.onResp(answer);
    }

    private WXEntryActivity weChatEntry;

    @Test
    public void weChatSignsANewUserInThroughThePartnerBindingAndTheSameUserAfter() throws Exception {
        host.WeChatApp.install();
        MoeLoginActivity login = Robolectric.buildActivity(MoeLoginActivity.class).setup().get();
        tap(top(login.getWindow().getDecorView(), R.id.wx_tv));
        weChatAnswers(null);
        toasted("拒绝授权");
        // a second tap counts once the button's debounce time (of the wall clock) has passed
        Thread.sleep(900);
        tap(top(login.getWindow().getDecorView(), R.id.wx_tv));
        weChatAnswers("wx-ada");
        // the server signed the new account in; its partner account is bound through WeChat, asked again
        for (int i = 0; i < STEPS && MoeChooseLoginStyleFragment.loginStyle != 11; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        weChatAnswers("wx-ada");
        // a first sign-in goes on to bind a phone
        started(login, MoeLoginBindPhoneActivity.class);
        String user = MoeUserDao.getUserID();
        assertFalse(user.isEmpty());
        forgetTheUser();

        login = Robolectric.buildActivity(MoeLoginActivity.class).setup().get();
        tap(top(login.getWindow().getDecorView(), R.id.wx_tv));
        weChatAnswers("wx-ada");
        started(login, MainActivity.class);
        assertEquals(user, MoeUserDao.getUserID());
    }
}
