/*
 * Each test gets a fresh test API server and a newly registered, signed-in user with the settings
 * page open, set up in openTheSettings. open taps a row and runs the TemplateActivity page it
 * starts. The tests cover the row labels, feedback sent to the server, the help pages, and push
 * stopping on sign-out. findEdit walks a view tree to find the first text field.
 */
package com.evlevia.moyu.view.fragment.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.utils.JPushHelper;
import com.google.gson.JsonObject;
import com.lanlalin.common.base.app.TemplateActivity;
import com.lanlalin.common.utils.TemplateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.moyu.MoyuApiServer;

import static com.evlevia.moyu.AppTesting.lastToast;
import static com.evlevia.moyu.AppTesting.register;
import static com.evlevia.moyu.AppTesting.showing;
import static com.evlevia.moyu.AppTesting.signIn;
import static com.evlevia.moyu.AppTesting.started;
import static com.evlevia.moyu.AppTesting.texts;
import static com.evlevia.moyu.AppTesting.waitFor;
import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings page as the me tab's row opens it, and the help and feedback pages its rows open. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    /**
     * Set before every test and read by open and the tests.
     */
    private MoyuApiServer server;
    private JsonObject user;
    private TemplateActivity settings;

    @Before
    public void openTheSettings() throws Exception {
        server = MoyuApiServer.start();
        user = register(server, "Setter");
        signIn(user);
        settings = Robolectric.buildActivity(TemplateActivity.class,
                started(from -> TemplateUtils.startTemplate(from, SettingFragment.class, "设置"))).setup().get();
    }

    @After
    public void logOut() {
        AccountCenter.newInstance().isLogin.set(false);
    }

    /** Taps the row with this label and runs the page it opens. */
    private View open(String row) {
        tap(showing(settings.getWindow().getDecorView(), row));
        // The row tap only records an intent, so the page is built from it to run it.
        Intent next = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(TemplateActivity.class, next).setup().get().getWindow().getDecorView();
    }

    @Test
    public void eachRowCarriesItsLabel() {
        for (String label : new String[]{"消息推送", "联系客服", "修改密码", "清除缓存", "意见反馈", "关于我们", "退出登录"}) {
            assertTrue(label, showing(settings.getWindow().getDecorView(), label) != null);
        }
    }

    @Test
    public void feedbackReachesTheStaff() throws Exception {
        View page = open("意见反馈");
        // Records the feedback count before sending. The new entry is then read at this index,
        // because it is appended after the existing ones.
        int sent = server.me.feedback().size();
        findEdit(page).setText("Search misses tags");
        // the typed length reads after its label
        waitFor(() -> "18".equals(texts(page).get(texts(page).indexOf("已输入字数：") + 1)));
        tap(showing(page, "提交"));
        waitFor(() -> "提交成功".equals(lastToast()));
        assertEquals("Search misses tags", server.me.feedback().get(sent).get("content").getAsString());
        assertEquals(user.get("userId").getAsString(), server.me.feedback().get(sent).get("userId").getAsString());
    }

    @Test
    public void theHelpPagesAreThoseOperatorsPublished() throws Exception {
        // Publishing happens before the page opens, so the page's first load can list it.
        server.operators.publishHelp("How do I back a project?", "Pick a plan on its page.");
        View page = open("联系客服");
        waitFor(() -> showing(page, "How do I back a project?") != null);
        tap(showing(page, "How do I back a project?"));
        // The answer shows in a dialog, so the latest dialog's view tree is searched rather than
        // the page's.
        Dialog answer = ShadowDialog.getLatestDialog();
        assertTrue(texts(answer.getWindow().getDecorView()).contains("Pick a plan on its page."));
    }

    /** Signing out stops push; binding the alias again, as a login does, resumes it. */
    @Test
    public void pushResumesWhenTheUserSignsInAgain() {
        tap(showing(settings.getWindow().getDecorView(), "退出登录"));
        // The sign-out row alone must leave push stopped.
        assertTrue(JPushHelper.newInstance().isPushStopped());
        signIn(user);
        // Binds the alias the way a login does; signing in alone is not what resumes push here.
        JPushHelper.newInstance().bindJPushAlisa(user.get("userId").getAsString());
        // Runs the work queued on the main looper, so the bind takes effect before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(JPushHelper.newInstance().isPushStopped());
    }

    /**
     * Depth-first, returning the first EditText in child order, the view itself included. Returns
     * null when the tree has none.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = findEdit(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
