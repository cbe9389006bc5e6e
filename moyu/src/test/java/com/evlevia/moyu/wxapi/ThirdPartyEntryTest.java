/*
 * Drives the QQ, Weibo and WeChat sign-in entries from the account screen's code form, plus
 * WeChat's share and pay answers. The test API server starts once per class, and later
 * MoyuApiServer.start calls are used to reach it. The account field holds the current account
 * screen, and each test or helper destroys it before opening another one. Outcomes that arrive on
 * other threads are polled: started screens through nextFromAccount and toasts through toast.
 * Sign-in state is read back from the shared AccountCenter.
 */
package com.evlevia.moyu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.WeChatPayResult;
import com.evlevia.moyu.view.activity.main.MainActivity;
import com.lanlalin.common.base.app.TemplateActivity;
import com.evlevia.moyu.view.activity.account.AccountActivity;
import com.evlevia.moyu.view.fragment.codelogin.CodeLoginFragment;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.SharedUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.moyu.MoyuApiServer;

import static com.evlevia.moyu.AppTesting.call;
import static com.evlevia.moyu.AppTesting.showing;
import static com.evlevia.moyu.AppTesting.texts;
import static com.evlevia.moyu.AppTesting.waitFor;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in, share and pay screens the partners' apps open; their SDKs are stand-ins (QQ and Weibo sign this device's user in, pay is unpaid). */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyEntryTest {

    /**
     * Polls up to 100 rounds, each idling the main looper 50 ms and sleeping 50 ms, so about ten
     * seconds at most. It then reads the latest toast's view as a TextView.
     */
    private static String toast() {
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return String.valueOf(((TextView) ShadowToast.getLatestToast().getView()).getText());
    }

    /**
     * Kept so closeTheAccountScreen and the tests can destroy the screen before the next one is
     * built.
     */
    private org.robolectric.android.controller.ActivityController<AccountActivity> account;

    /** The API stand-in runs before the app's first request, as the tests after this one need its address kept. */
    @org.junit.BeforeClass
    public static void startServer() throws Exception {
        standin.moyu.MoyuApiServer.start();
    }

    /** The account screen, which hears the sign-in's outcome, is closed after each test. */
    @org.junit.After
    public void closeTheAccountScreen() {
        // Null when a test never opened an account screen.
        if (account != null) {
            account.destroy();
        }
    }

    /** Taps this sign-in button of a new account screen's code form. */
    private void tapSignIn(String button) {
        // Replaces the field without destroying the old screen, so callers destroy it first.
        this.account = Robolectric.buildActivity(AccountActivity.class).setup();
        for (Fragment f : account.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof CodeLoginFragment) {
                // the partner's button, under its label
                tap(((ViewGroup) showing(f.getView(), button).getParent()).getChildAt(0));
            }
        }
    }

    /** Taps this sign-in button of the account screen's code form, and runs the screen it opens. */
    private <T extends Activity> T signInWith(String button, Class<T> screen) {
        tapSignIn(button);
        // The next started intent must be the partner's screen, checked by class name.
        Intent opened = shadowOf(account.get()).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    /** The screen the account screen opens next (its sign-in's outcome comes from other threads). */
    private Intent nextFromAccount() throws InterruptedException {
        Intent[] next = new Intent[1];
        // Once found, the short-circuit stops further reads, because each getNextStartedActivity
        // call removes an intent from the queue.
        waitFor(() -> next[0] != null || (next[0] = shadowOf(account.get()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Whether the profile screen this intent opens shows a name that starts so. */
    private static boolean profileShows(Intent profile, String start) {
        // Builds the profile screen from the intent and checks all visible texts for the prefix.
        View page = Robolectric.buildActivity(TemplateActivity.class, profile).setup().get().getWindow().getDecorView();
        return texts(page).stream().anyMatch(text -> text.startsWith(start));
    }

    @Test
    public void qqSignsANewUserUpToTheProfileAndThenIn() throws Exception {
        signInWith("QQ", QQLoginActivity.class);
        // A new QQ user lands on the profile with a name starting "QQ".
        assertTrue(profileShows(nextFromAccount(), "QQ"));
        // the profile is set (as its screen sets it); the same QQ account then signs straight in
        call(MoyuApiServer.start(), "PUT", "/api/v1/profiles/" + AccountCenter.newInstance().userId.get(),
                AccountCenter.newInstance().token.get().substring(7), "{\"name\":\"Qing\"}");
        account.destroy();
        signInWith("QQ", QQLoginActivity.class);
        // Now that the profile is set, the same QQ sign-in goes to MainActivity and loads the
        // saved name.
        assertEquals(MainActivity.class.getName(), nextFromAccount().getComponent().getClassName());
        assertEquals("登陆成功", toast());
        assertEquals("Qing", AccountCenter.newInstance().name.get());
    }

    /** Signs in with WeChat from a new account screen: WeChat (the WeChat app, which the test stands in for) gets the
     * request and hands the entry screen the code its sign-in service gave for its account, or (no account) the user's
     * refusal. */
    private void signInWithWeChat(String account) throws Exception {
        tapSignIn("微信");
        // Confirms the sign-in tap reached the WeChat app before its answer is made up.
        assertTrue("the app asked WeChat", host.WeChatApp.asked());
        SendAuth.Resp answer = new SendAuth.Resp();
        if (account == null) {
            // A denial must end in the "发送被拒绝" toast, asserted by the caller.
            answer.errCode = SendAuth.Resp.ErrCode.ERR_AUTH_DENIED;
        } else {
            // A real code the server's WeChat side issued for this account.
            answer.code = MoyuApiServer.start().partners.weChat.authorize(account);
        }
        // A fresh entry screen receives the answer directly through onResp.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(answer);
    }

    @Test
    public void weChatSignsANewUserUpToTheProfileAndThenTheSameUserIn() throws Exception {
        host.WeChatApp.install();
        signInWithWeChat(null);
        assertEquals("发送被拒绝", toast());
        account.destroy();
        signInWithWeChat("wx-bo");
        assertTrue(profileShows(nextFromAccount(), "微信用户"));
        // Kept so the later sign-in can be shown to return the same user.
        String user = AccountCenter.newInstance().userId.get();
        call(MoyuApiServer.start(), "PUT", "/api/v1/profiles/" + user, AccountCenter.newInstance().token.get().substring(7), "{\"name\":\"Bo\"}");
        account.destroy();
        signInWithWeChat("wx-bo");
        assertEquals(MainActivity.class.getName(), nextFromAccount().getComponent().getClassName());
        assertEquals(user, AccountCenter.newInstance().userId.get());
    }

    @Test
    public void weChatSignInsWithCodesWeChatRefusesSignNobodyIn() throws Exception {
        host.WeChatApp.install();
        String before = AccountCenter.newInstance().userId.get();
        // Codes the server never issued must each fail with a toast.
        for (String code : new String[]{"never-given-1", "never-given-2"}) {
            if (account != null) {
                account.destroy();
            }
            tapSignIn("微信");
            SendAuth.Resp answer = new SendAuth.Resp();
            answer.code = code;
            // Counts toasts first, because the latest toast may be an old one; waiting for the
            // count to grow ensures the new toast is the one read.
            int shown = ShadowToast.shownToastCount();
            Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(answer);
            waitFor(() -> ShadowToast.shownToastCount() > shown);
            assertEquals("微信登录失败", toast());
            // A failed sign-in leaves the current user id unchanged.
            assertEquals(before, AccountCenter.newInstance().userId.get());
        }
    }

    @Test
    public void weiboSignsANewUserUpToTheProfileWithTheWeiboName() throws Exception {
        signInWith("微博", WeiboLoginActivity.class);
        assertTrue(profileShows(nextFromAccount(), "微博用户"));
    }

    @Test
    public void anUnpaidWeChatOrderIsHandedOnUnderTheStoredOrderId() {
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // The pay screen reads the order id from shared preferences under this key and passes it
        // on as extData.
        SharedUtils.putString(pay, "weChat.pay.order.id", "order-7");
        List<WeChatPayResult> results = new ArrayList<>();
        // Collects pay results sent on this token. The test unregisters right after onResp so the
        // listener cannot outlive it.
        Messenger.getDefault().register(this, "token.we.chat.pay.result", WeChatPayResult.class, results::add);
        PayResp unpaid = new PayResp();
        unpaid.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        pay.onResp(unpaid);
        Messenger.getDefault().unregister(this);
        // A cancelled payment is still passed on exactly once, with its error code, and the screen
        // finishes.
        assertEquals(1, results.size());
        assertEquals("order-7", results.get(0).extData);
        assertEquals(PayResp.ErrCode.ERR_USER_CANCEL, results.get(0).errCode);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void weChatsAnswerThatIsNoPaymentIsShownUntilItsButtonClosesTheScreen() {
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // A share answer rather than a PayResp, so the pay screen shows a dialog instead of
        // passing a result on.
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = SendMessageToWX.Resp.ErrCode.ERR_USER_CANCEL;
        pay.onResp(cancelled);
        // Lets the dialog show before the latest one is fetched.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.app.Dialog told = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(showing(told.getWindow().getDecorView(), "你取消了支付"));
        // The screen stays open until the dialog's btnSure is tapped.
        assertFalse(pay.isFinishing());
        tap(told.findViewById(com.evlevia.moyu.R.id.btnSure));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void weChatsAnswerToAShareIsToldAndAnIntentItCantReadCloses() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // Built with no intent it can read, the entry screen finishes at once, yet it still
        // handles onResp.
        assertTrue(entry.isFinishing());
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = SendMessageToWX.Resp.ErrCode.ERR_OK;
        entry.onResp(shared);
        assertEquals("分享成功", toast());
    }
}
