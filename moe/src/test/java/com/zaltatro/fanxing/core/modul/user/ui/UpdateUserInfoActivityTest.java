/*
 * Exercises the profile editor opened through PageRouter.openUpdateUserInfo against the
 * ApiServerTest server. openEditor sets the session, points fanxing.host at the server, lets a
 * bare activity start the editor and builds it from that intent. pickSex builds on it: it opens
 * the sex sheet, checks the unchosen option is legible, picks a sex and confirms, then waits for a
 * toast. Tests sign users up with signUp, read the id and session from
 * PendingLoginHelper.pendingLoginData, and compare what the editor shows with what
 * server.shortVideoProfile stored. pointBack clears the host property and the session so no later
 * test inherits them.
 */
package com.zaltatro.fanxing.core.modul.user.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.modul.user.dialog.GenderDialog;
import com.zaltatro.fanxing.core.widget.wheel.WheelView;
import com.zaltatro.fanxing.modul.setting.ui.SVCommonFragmentActivity;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;

/** Editing the profile as the settings screen opens it: a sex picked in its dialog is saved for the signed-in user. */
public class UpdateUserInfoActivityTest extends ApiServerTest {

    @After
    public void pointBack() {
        System.clearProperty("fanxing.host");
        UserSession.clear();
    }

    /** Opens the editor, as the settings screen does, for the user just signed up (under the given session). */
    private static UpdateUserInfoActivity openEditor(long user, String session) {
        // The session is set before the editor is started, so it opens for this user and session.
        UserSession.setAccount(user, session);
        URI api = URI.create(server.url());
        // Only host and port are taken from the server URL, in the form host:port.
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openUpdateUserInfo(settings);
        // Building from the intent the router recorded gives the editor exactly the extras the
        // settings screen would pass.
        UpdateUserInfoActivity editor = Robolectric.buildActivity(UpdateUserInfoActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // Exactly one shown bar title, 编辑资料, is expected; a second visible bar would fail this
        // check.
        assertEquals(java.util.Arrays.asList("编辑资料"), com.zaltatro.shortvideoapp.ShortVideoServerTest.shownBarTitles(editor.getWindow().getDecorView()));
        return editor;
    }

    /** Opens the editor for the user just signed up (under the given session), picks the sex and confirms it. */
    private static UpdateUserInfoActivity pickSex(long user, String session, String sex) throws Exception {
        UpdateUserInfoActivity editor = openEditor(user, session);
        tap(editor.findViewById(AppResources.IdRes.fx_user_update_sex_line));
        // The cast assumes the latest dialog is the sex sheet this tap opened.
        GenderDialog dialog = (GenderDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle(); // the sheet is laid out before a user taps it
        // the sex not chosen, above or below the chosen one, reads on the wheel
        View wheel = dialog.findViewById(AppResources.IdRes2.sex);
        // The bands from 1/5 to 2/5 and from 3/5 to 4/5 of the height lie above and below the
        // middle row. For a 300 px wheel they are rows 60–120 and 180–240. Only the better of the
        // two needs a contrast of at least 2.5.
        int h = wheel.getHeight(), w = wheel.getWidth();
        assertTrue(Math.max(com.zaltatro.shortvideoapp.ShortVideoServerTest.inkContrast(wheel, new android.graphics.Rect(0, h / 5, w, h * 2 / 5)),
                com.zaltatro.shortvideoapp.ShortVideoServerTest.inkContrast(wheel, new android.graphics.Rect(0, h * 3 / 5, w, h * 4 / 5))) >= 2.5);
        dialog.setSex(sex);
        tap(dialog.findViewById(AppResources.IdRes2.ok_button));
        // Any toast ends the wait, at most STEPS rounds of 50 ms sleep plus 50 ms of looper time.
        // Both the success and the refusal test end on a toast, so either outcome stops the loop.
        for (int i = 0; i < STEPS && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return editor;
    }

    /** A password sign-in reads the user's details from the server: the editor then shows the user's name and id. */
    @Test
    public void theEditorShowsTheDetailsOfTheUserSignedIn() throws Exception {
        // the user-details request an earlier test's sign-in left in flight: its answer, posted after that test ended,
        // was dropped with the main looper's queue, and the manager would skip this sign-in's request waiting for it
        java.lang.reflect.Field loading = com.zaltatro.fanxing.core.modul.user.manager.UserInfoManager.class.getDeclaredField("loading");
        loading.setAccessible(true);
        loading.setBoolean(com.zaltatro.fanxing.core.modul.user.manager.UserInfoManager.getInstance(), false);
        signUp("13900000045", "secret1");
        // signUp leaves the new account's data in pendingLoginData, and its user_id is read before
        // the password sign-in below.
        long user = PendingLoginHelper.pendingLoginData.getLong("user_id");
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        // Signs in with the MD5 of the password. The callbacks are empty because the test waits on
        // UserSession, not on them.
        com.zaltatro.fanxing.core.modul.user.helper.UserAccountManager.loginByAccount(org.robolectric.RuntimeEnvironment.getApplication(), "13900000045",
                com.zaltatro.shortvideo.common.utils.Md5Util.md5("secret1"), null, null, new com.zaltatro.shortvideo.core.user.callback.LoginCallback() {
                    @Override
                    public void onSuccess(com.zaltatro.shortvideo.core.user.entity.LoginState state) {
                    }

                    @Override
                    public void onFail(int code, String msg, String extra) {
                    }

                    @Override
                    public void onNetworkError() {
                    }
                });
        // Waits until the session holds the details read from the server. Mei0045 is Mei plus the
        // phone from index 7, 13900000045.
        until(() -> UserSession.getUserInfo() != null && "Mei0045".equals(UserSession.getUserInfo().getNickName()));
        // Reuses the token the sign-in stored, so the editor opens under that sign-in's session.
        UpdateUserInfoActivity editor = openEditor(user, UserSession.getToken());
        assertEquals("Mei0045", ((TextView) editor.findViewById(AppResources.IdRes.fx_user_update_nickname)).getText().toString());
        assertEquals(String.valueOf(user), ((TextView) editor.findViewById(AppResources.IdRes.fx_user_update_id)).getText().toString());
    }

    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Test
    public void aPickedSexIsSavedForTheUserAndShown() throws Exception {
        signUp("13900000041", "secret1");
        long user = PendingLoginHelper.pendingLoginData.getLong("user_id");
        // The sign-up's own session id is passed so the save is accepted; the refusal test below
        // passes expired instead.
        UpdateUserInfoActivity editor = pickSex(user, PendingLoginHelper.pendingLoginData.getJSONObject("session").getString("id"), "女");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("女", ((TextView) editor.findViewById(AppResources.IdRes.fx_user_update_sex)).getText().toString());
        // The server stores the choice 女 as sex code 2.
        assertEquals("2", server.shortVideoProfile(user).get("sex").getAsString());
    }

    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Test
    public void aRefusedChangeTellsWhyAndShowsTheSexKeptBefore() throws Exception {
        signUp("13900000042", "secret1");
        long user = PendingLoginHelper.pendingLoginData.getLong("user_id");
        // The session id expired is not one the server issued, so the save is refused.
        UpdateUserInfoActivity editor = pickSex(user, "expired", "女");
        assertEquals("please sign in again", ShadowToast.getTextOfLatestToast());
        // The row keeps 保密, its value before the pick, and the server holds no profile fields at
        // all for the user (size 0).
        assertEquals("保密", ((TextView) editor.findViewById(AppResources.IdRes.fx_user_update_sex)).getText().toString());
        assertEquals(0, server.shortVideoProfile(user).size());
    }

    /**
     * Returns the first TextView, in depth-first order with a view before its children, whose text
     * equals the given text, or null if none does.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Test
    public void theCityPickedFromThePublishedProvincesAndTheSignWrittenInItsPageAreSaved() throws Exception {
        // Province entries are given as name:code pairs, two cities each. They are published
        // before sign-up so the picker lists what the server serves.
        server.fanxing.publishProvince("44", "广东省", "广州市:020", "深圳市:0755");
        server.fanxing.publishProvince("37", "山东省", "青岛市:0532", "济南市:0531");
        signUp("13900000043", "secret1");
        long user = PendingLoginHelper.pendingLoginData.getLong("user_id");
        UserSession.setAccount(user, PendingLoginHelper.pendingLoginData.getJSONObject("session").getString("id"));
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openUpdateUserInfo(settings);
        UpdateUserInfoActivity editor = Robolectric.buildActivity(UpdateUserInfoActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // Half a second of looper time lets the editor lay out; the location row needs a height
        // before the tap below can reach it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(editor.findViewById(AppResources.IdRes.fx_user_update_location_line).getHeight() > 0);

        tap(editor.findViewById(AppResources.IdRes.fx_user_update_location_line));
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView cities = picker.findViewById(R.id.city_list);
        // Waits until the city wheel has an adapter with at least three items, polling at most
        // STEPS rounds, because the lists load after the picker appears.
        for (int i = 0; i < STEPS && (cities.getViewAdapter() == null || cities.getViewAdapter().getItemsCount() < 3); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        WheelView provinces = picker.findViewById(R.id.province_list);
        shadowOf(Looper.getMainLooper()).idle(); // the loaded lists are laid out before a user reads them
        for (WheelView wheel : new WheelView[]{provinces, cities}) {
            // the item below the current one (the second province, the first city) reads on the wheel
            int h = wheel.getHeight(), w = wheel.getWidth();
            assertTrue("no size (" + w + "x" + h + ")", h > 0);
            assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.inkContrast(wheel, new android.graphics.Rect(0, h * 3 / 5, w, h * 4 / 5)) >= 2.5);
        }
        // Item 1 on the province wheel is 山东省. On the city wheel item 1 is the first city, as the
        // check above reads it, so 青岛市 is expected, giving 山东省青岛市.
        provinces.setCurrentItem(1);
        cities.setCurrentItem(1);
        // Earlier toasts are cleared so the wait below ends on the toast this confirm produces,
        // not on an older one.
        ShadowToast.reset();
        // android.R.id.button1 is the platform id of a dialog's positive button.
        tap(picker.findViewById(android.R.id.button1));
        for (int i = 0; i < STEPS && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("山东省青岛市", ((TextView) editor.findViewById(AppResources.IdRes.fx_user_update_location)).getText().toString());
        assertEquals("山东省青岛市", server.shortVideoProfile(user).get("location").getAsString());

        tap(editor.findViewById(AppResources.IdRes.fx_user_update_motto_line));
        // The motto row opens the same common fragment page as the nickname, so its field has the
        // id sv_nickname_edit_view.
        SVCommonFragmentActivity sign = Robolectric.buildActivity(SVCommonFragmentActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        ((EditText) sign.findViewById(AppResources.IdRes.sv_nickname_edit_view)).setText("Sailing every day");
        tap(withText(sign.getWindow().getDecorView(), "完成"));
        // The server is checked only once the page is finishing, so the sign has been sent before
        // it is read.
        for (int i = 0; i < STEPS && !sign.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("Sailing every day", server.shortVideoProfile(user).get("sign").getAsString());

        // the next user signed in after this one signs out sees no sign of this one's
        com.zaltatro.fanxing.core.modul.user.helper.UserAccountManager.logout(editor);
        // user + 1 under the made-up session other stands for a different account, whose motto row
        // must read empty.
        editor = openEditor(user + 1, "other");
        assertEquals("", ((TextView) editor.findViewById(AppResources.IdRes.fx_user_update_motto)).getText().toString());
    }

    @Test
    public void aNewNicknameShowsInTheEditorAndStaysForTheSession() throws Exception {
        signUp("13900000044", "secret1");
        long user = PendingLoginHelper.pendingLoginData.getLong("user_id");
        String session = PendingLoginHelper.pendingLoginData.getJSONObject("session").getString("id");
        UpdateUserInfoActivity editor = openEditor(user, session);
        tap(editor.findViewById(AppResources.IdRes.fx_user_update_nickname_line));
        SVCommonFragmentActivity name = Robolectric.buildActivity(SVCommonFragmentActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        EditText field = name.findViewById(AppResources.IdRes.sv_nickname_edit_view);
        field.setText("");
        tap(withText(name.getWindow().getDecorView(), "完成"));
        // An empty name is refused with the toast 请输入昵称, and the same field is then reused for the
        // real name.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        field.setText("QuayMei");
        tap(withText(name.getWindow().getDecorView(), "完成"));
        for (int i = 0; i < STEPS && !name.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The editor is still open behind the name page and shows the new name once that page has
        // finished.
        assertEquals("QuayMei", ((TextView) editor.findViewById(AppResources.IdRes.fx_user_update_nickname)).getText().toString());
        // the editor opened again shows it too
        editor = openEditor(user, session);
        assertEquals("QuayMei", ((TextView) editor.findViewById(AppResources.IdRes.fx_user_update_nickname)).getText().toString());
    }
}
