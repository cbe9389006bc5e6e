/*
 * Opens SettingMainActivity through startIntent on Robolectric, taps its rows, and checks the
 * intents they start, the logout flow and the cache page. Before each test the static lastClick of
 * ClickThrottle is set back by reflection and a session is set, and after each test the session is
 * cleared. The local tap helper advances the main looper by one second before every tap and
 * returns the next intent the activity started.
 */
package com.zaltatro.fanxing.modul.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.modul.user.ui.UpdateUserInfoActivity;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.module.homepage.ui.MainFrameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The settings screen as the mine page opens it (startIntent): its rows open the next screens; logging out closes it. */
@RunWith(RobolectricTestRunner.class)
public class SettingMainActivityTest {

    /** The click throttle keeps the last click's time across tests, while each test's clock starts again. */
    @Before
    public void forgetTheLastClick() throws Exception {
        // Reflection reaches the static field. -1000 places the last click before any time the new
        // test clock reports, so the first tap of a test is not treated as a repeat.
        Field lastClick = ClickThrottle.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -1000);
        // the settings page is a signed-in user's
        UserSession.setAccount(7001, "session");
    }

    @After
    public void signOut() {
        UserSession.clear();
    }

    private static SettingMainActivity open(boolean jumpMain) {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // The flag is carried on the started intent. The row and cache tests pass true, and the
        // logout test passes false.
        SettingMainActivity.startIntent(mine, jumpMain);
        Intent intent = shadowOf(mine).getNextStartedActivity();
        SettingMainActivity activity = Robolectric.buildActivity(SettingMainActivity.class, intent).setup().get();
        // The looper is idled so the layout pass runs and the rows have a height before tap checks
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the view, past the click throttle, and gives the screen it starts. */
    private static Intent tap(SettingMainActivity activity, int id) {
        // Each tap comes a second of looper time after the previous work, so taps in a row are
        // spaced apart for the throttle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // a row a user can tap: shown, with its height
        assertTrue(activity.findViewById(id).isShown() && activity.findViewById(id).getHeight() > 0);
        host.Taps.tap(activity.findViewById(id));
        // This returns null if the tap started nothing, and a caller that reads getComponent then
        // fails with an exception.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void itsRowsOpenTheProfileAccountAboutAndFeedbackScreens() {
        SettingMainActivity activity = open(true);
        TextView title = activity.getTopBar().getTitleTextView();
        assertTrue(title.isShown());
        assertEquals("设置", title.getText().toString());
        assertEquals(UpdateUserInfoActivity.class.getName(), tap(activity, AppResources.IdRes2.sv_id_settings_admin_info).getComponent().getClassName());
        assertEquals(SettingAdminAccountActivity.class.getName(), tap(activity, AppResources.IdRes2.sv_id_settings_admin_account).getComponent().getClassName());
        assertEquals(SettingAboutActivity.class.getName(), tap(activity, AppResources.IdRes2.fx_id_settings_about).getComponent().getClassName());
        Intent feedback = tap(activity, AppResources.IdRes2.fx_id_settings_feedback);
        assertEquals(DKFeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        // -9 is only the default for a missing extra, so an intent without the type fails this
        // equality.
        assertEquals(DKFeedBackActivity.TYPE_FEEDBACK_ADVISE, feedback.getIntExtra(DKFeedBackActivity.KEY_FEEDBACK_TYPE, -9));
    }

    @Test
    public void confirmedLogoutFromTheMinePageReopensTheHomeTabAndCloses() {
        SettingMainActivity activity = open(false);
        assertEquals("退出登录", ((TextView) activity.findViewById(AppResources.IdRes2.sv_id_settings_login_state_tv)).getText().toString());
        // The returned intent is ignored, because this tap is expected to open a confirm dialog.
        tap(activity, AppResources.IdRes2.sv_id_settings_login_action_btn);
        shadowOf(Looper.getMainLooper()).idle(); // the dialog is laid out before a user taps it
        // button1 is the dialog's positive button.
        host.Taps.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainFrameActivity.class.getName(), main.getComponent().getClassName());
        // The default is -1, so the intent must carry home tab index 0 explicitly.
        assertEquals(0, main.getIntExtra("main_tabhost_index", -1));
        assertTrue(activity.isFinishing());
        // Logging out must clear the session as well as close the screen.
        assertFalse(UserSession.isAvailable());
    }

    @Test
    public void itsCacheRowOpensTheCachePageWhichClearsTheCache() throws Exception {
        SettingMainActivity activity = open(true);
        Intent cache = tap(activity, AppResources.IdRes2.sv_id_settings_clear_cache);
        // The started intent is built by hand into SVFragContainerActivity, because Robolectric
        // does not launch it.
        SVFragContainerActivity page = Robolectric.buildActivity(SVFragContainerActivity.class, cache).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.findViewById(AppResources.IdRes2.sv_id_settings_clear_cache).getHeight() > 0);
        host.Taps.tap(page.findViewById(AppResources.IdRes2.sv_id_settings_clear_cache));
        // Polls up to 100 rounds of 50 ms, about five seconds, because the toast may appear after
        // the tap returns.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }
}
