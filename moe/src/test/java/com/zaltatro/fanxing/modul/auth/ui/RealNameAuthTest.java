/*
 * Runs the real-name flow end to end against the test API server. RealNameAuthController starts
 * ZMAuthActivity, whose confirm sends the name and ID number and either shows a refusal toast or
 * finishes with success. The photo branch goes from PeopleAuthActivity with three picked pictures
 * to AuthReportSuccessActivity. Before each test a new user signs up and its session is saved, and
 * the server's realNameState shows what each path recorded.
 */
package com.zaltatro.fanxing.modul.auth.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.modul.user.helper.UserAccountManager;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.fanxing.modul.auth.controller.RealNameAuthController;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Real-name certification as the publish page's web command starts it: the Zhima check of a name and ID number, or an application with ID photos, whose done page tells it waits for review. */
public class RealNameAuthTest extends ApiServerTest {
    /**
     * Grows across tests so each sign-up uses a new number: 0 gives 13900300010, 1 gives
     * 13900300011.
     */
    private static int users;
    /**
     * The current test's user id, used to ask the server for its realNameState.
     */
    private long user;

    @Before
    public void signedInWithABoundNumber() throws Exception {
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        signUp("1390030001" + users++, "secret1");
        user = PendingLoginHelper.pendingLoginData.getLong("user_id");
        UserAccountManager.saveKugouSession(user, PendingLoginHelper.pendingLoginData.getJSONObject("session").getString("id"));
        // Waits until UserSession reports bind status 1 before any test step runs.
        waitFor(() -> UserSession.getBindStatus() == 1);
    }

    @After
    public void pointBack() {
        System.clearProperty("fanxing.host");
        UserSession.clear();
    }

    /**
     * Up to STEPS rounds of 50 ms sleep and 50 ms of main looper time; it returns silently on
     * timeout, so the assertions after it catch a condition that never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < STEPS && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The certification page the controller opens for a user who never tried. */
    private static ZMAuthActivity startAuth() throws InterruptedException {
        // The controller starts its page from a plain host activity; a one-element array catches
        // the started intent because a lambda can only assign to effectively final locals.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new RealNameAuthController(page).startAuth();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(ZMAuthActivity.class, next[0]).setup().get();
    }

    private static void type(Activity page, int id, String text) {
        ((FXInputEditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void aWellFormedIdNumberPassesTheZhimaCheckAndAWrongOneIsRefused() throws Exception {
        ZMAuthActivity auth = startAuth();
        // Confirm is disabled while both fields are empty.
        assertFalse(auth.findViewById(R.id.fx_btn_confirm).isEnabled());
        type(auth, R.id.fx_auth_edt_realname, "李小雷");
        assertEquals(java.util.Arrays.asList("实名认证"), com.zaltatro.shortvideoapp.ShortVideoServerTest.shownBarTitles(auth.getWindow().getDecorView()));
        type(auth, R.id.fx_auth_edt_id, "110101199001011238");
        tap(auth.findViewById(R.id.fx_btn_confirm));
        // The first number is refused: a toast appears and the page stays open.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(auth.isFinishing());

        type(auth, R.id.fx_auth_edt_id, "110101199001011237");
        // Reset so the toast read after the second attempt comes from it.
        ShadowToast.reset();
        tap(auth.findViewById(R.id.fx_btn_confirm));
        waitFor(auth::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        // The server records state 1 for the user once the number is accepted.
        assertEquals(1, server.fanxing.realNameState(user));
    }

    /**
     * Real pixel drawing for this test, which checks how the submit button appears.
     */
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Test
    public void anApplicationWithItsThreeIdPhotosWaitsForReview() throws Exception {
        ZMAuthActivity auth = startAuth();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The photo page is opened from its own host with the same name and ID and the token the
        // certification page was started with.
        com.zaltatro.fanxing.core.common.base.PageRouter.openPeopleAuth(page, "李小雷", "370202198506150027", auth.getIntent().getStringExtra("token"));
        PeopleAuthActivity photos = Robolectric.buildActivity(PeopleAuthActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        TextView submit = photos.findViewById(AppResources.IdRes2.fx_people_auth_sure);
        int[] slots = {AppResources.IdRes2.fx_people_auth_idcard_front, AppResources.IdRes2.fx_people_auth_idcard_back, AppResources.IdRes2.fx_people_auth_idcard_p};
        // the button reads as a button before the photos are picked, and after
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(submit, "提交审核") && submit.getBackground() != null);
        for (int slot : slots) {
            // Checked before each pick, so submit stays disabled until the third photo is in.
            assertFalse(submit.isEnabled());
            tap(photos.findViewById(slot));
            Intent picker = shadowOf(photos).getNextStartedActivity();
            Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // The picker's result carries the bitmap itself as the "data" extra, not a file.
            shadowOf(photos).receiveResult(picker, 17, new Intent("inline-data").putExtra("data", photo));
            // CENTER_CROP on the slot is the sign that the photo was taken in.
            waitFor(() -> ((ImageView) photos.findViewById(slot)).getScaleType() == ImageView.ScaleType.CENTER_CROP);
        }
        assertTrue(submit.isEnabled());
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(submit, "提交审核"));

        tap(submit);
        final Intent[] done = new Intent[1];
        waitFor(() -> (done[0] = shadowOf(photos).getNextStartedActivity()) != null);
        AuthReportSuccessActivity report = Robolectric.buildActivity(AuthReportSuccessActivity.class, done[0]).setup().get();
        assertEquals("您已提交审核，请耐心等待", ((TextView) report.findViewById(AppResources.IdRes2.tips_1)).getText().toString());
        // A positive height shows the tip is laid out, not just set.
        assertTrue(report.findViewById(AppResources.IdRes2.tips_1).getHeight() > 0);
        // After the photo submission the server holds state -3 for the user, unlike the 1 of the
        // accepted check.
        assertEquals(-3, server.fanxing.realNameState(user));
    }
}
