/*
 * Opens BrowserActivity as the app does, through PageRouter.openUrl and the intent it starts. The
 * first test checks that the web view loads the URL, the bar is titled 网页, and an intent without a
 * URL finishes. The second test walks the more button, its popup menu and the share panel on two
 * pages, pausing between taps so the click throttle lets each tap through.
 */
package com.zaltatro.fanxing.core.modul.browser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.shortvideoapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Test
    public void theRoutersUrlLoadsInTheWebPageAndAnIntentWithoutOneCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openUrl(host, "http://127.0.0.1/activity/index.html?id=3");
        Intent next = shadowOf(host).getNextStartedActivity();
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, next).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1/activity/index.html?id=3", shadowOf(web).getLastLoadedUrl());
        // Exactly one bar title is shown, and it reads 网页.
        assertEquals(java.util.Arrays.asList("网页"), com.zaltatro.shortvideoapp.ShortVideoServerTest.shownBarTitles(activity.getWindow().getDecorView()));

        BrowserActivity empty = Robolectric.buildActivity(BrowserActivity.class, new Intent()).setup().get();
        // A bare Intent carries no URL, and the activity is already finishing after setup.
        assertTrue(empty.isFinishing());
    }

    /** A user's wait before the next tap (the click throttle lets one through each half second). */
    private static void pause() {
        // 600 ms of looper time is a little over the half-second gap the throttle needs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The bar's more button (its word 更多 with it) opens the menu, whose 分享 opens the share panel with each target's
     * picture whole on the screen, for two pages; without WeChat, 微信好友 says so, and 取消 closes the panel. */
    @Test
    public void theMoreMenusShareOpensThePanelWithEveryTarget() throws Exception {
        for (String page : new String[] {"http://h5.example/cos/event-601.html", "http://h5.example/cos/event-602.html"}) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            PageRouter.openUrl(caller, page);
            // visible() attaches the window, so getGlobalVisibleRect below measures real on-screen
            // bounds.
            BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
            View more = browser.findViewById(R.id.browser_more_button);
            // The label 更多 is the second child of the button's parent, beside the button itself.
            assertEquals("更多", ((TextView) ((ViewGroup) more.getParent()).getChildAt(1)).getText().toString());
            pause();
            host.Taps.tap(more);
            // The menu is a popup window, so it is found as the application's latest popup rather
            // than among the activity's views.
            View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            pause();
            host.Taps.tap(menu.findViewById(R.id.share_layout));
            // 400 ms of looper time let the share panel come up before it is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            Dialog panel = ShadowDialog.getLatestDialog();
            assertTrue(panel.isShowing());
            ViewGroup grid = panel.findViewById(R.id.gridlayout);
            // The panel lists exactly five share targets.
            assertEquals(5, grid.getChildCount());
            Rect seen = new Rect();
            for (int i = 0; i < grid.getChildCount(); i++) {
                View icon = grid.getChildAt(i).findViewById(R.id.share_icon);
                // A visible rect as wide and as tall as the icon means no part of it is clipped by
                // the screen or a parent.
                assertTrue(icon.getGlobalVisibleRect(seen) && seen.width() == icon.getWidth() && seen.height() == icon.getHeight());
            }
            pause();
            // Page 601 taps 微信好友 and expects the 未安装微信 toast, since WeChat is not on the test
            // device; page 602 taps 取消. Either way the panel must end up closed.
            if (page.endsWith("601.html")) {
                host.Taps.tap(find(grid, "微信好友"));
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
            } else {
                host.Taps.tap(panel.findViewById(R.id.cancel_btn));
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(!panel.isShowing());
        }
    }

    /** The grid's item that reads the text. */
    private static View find(ViewGroup grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text.equals(((TextView) grid.getChildAt(i).findViewById(R.id.share_text)).getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        // Naming the text in the error shows which target was not found.
        throw new AssertionError(text);
    }
}
