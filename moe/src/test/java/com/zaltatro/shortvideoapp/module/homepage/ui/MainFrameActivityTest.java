package com.zaltatro.shortvideoapp.module.homepage.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.modul.mobilelive.follow.FollowHelper;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.module.videotemplate.model.BeatRecordSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

import static host.Taps.tap;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainFrameActivityTest extends ShortVideoServerTest {

    private MainFrameActivity open() {
        return openMainFrame(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** The tab (a row of the tab bar) that shows the label. */
    private static View tab(View bar, String label) {
        return find(bar, view -> view instanceof ViewGroup && view.isClickable() && holds(view, label));
    }

    /** The main screen's tabs carry their names and it learns whether beat videos can be made here; its recommend tab plays the newest videos, and its follow tab lists what the followed users published. */
    @Test
    public void theRecommendTabPlaysTheNewestVideosAndTheFollowTabThoseOfTheFollowed() throws Exception {
        long author = user("13900017011");
        long other = user("13900017012");
        long viewer = user("13900017013");
        server.shortVideo.publishVideo((int) author, "Kite morning", server.url() + "/files/kite.mp4", "", 0, null, false);
        server.shortVideo.publishVideo((int) other, "Harbour lights", server.url() + "/files/harbour.mp4", "", 0, null, false);
        signIn(viewer);
        MainFrameActivity main = open();
        FollowHelper.follow(main, author, false);
        View root = main.getWindow().getDecorView();
        for (String label : new String[] {"首页", "推荐", "消息", "我"}) {
            assertTrue(label, shows(root, label));
        }
        // its start asks the server whether this device can record beat videos
        assertTrue(waitUntil(BeatRecordSupport::isEnabled));

        tap(tab(main.findViewById(R.id.homepage_tabbar), "推荐"));
        assertTrue(shows(root, "Harbour lights"));

        View primaryTabs = main.findViewById(R.id.dk_primary_top_tabbar);
        assertTrue(shows(primaryTabs, "关注"));
        tap(tab(primaryTabs, "关注"));
        assertTrue(waitUntil(() -> rowShowing(root, "Kite morning") != null));
        assertNull(rowShowing(root, "Harbour lights"));
    }

    /** Signed out, the state the fanxing splash opens the main screen in, the 我 tab opens on its sign-in prompt and its works and likes pages. */
    @Test
    public void theMeTabOpensForASignedOutUser() throws Exception {
        MainFrameActivity main = open();
        tap(tab(main.findViewById(R.id.homepage_tabbar), "我"));
        View root = main.getWindow().getDecorView();
        assertTrue(shows(root, "立即登录"));
        assertTrue(shows(root, "喜欢"));
        // its works and likes titles (the chosen one dark) can be read on the page's ground
        for (String title : new String[] {"作品", "喜欢"}) {
            TextView shown = (TextView) find(root, view -> view instanceof TextView && view.isShown() && title.contentEquals(((TextView) view).getText()));
            double[] light = {Color.luminance(shown.getCurrentTextColor()), Color.luminance(ground(shown))};
            assertTrue(title, (Math.max(light[0], light[1]) + 0.05) / (Math.min(light[0], light[1]) + 0.05) > 2.5);
        }
    }

    /** The colour a view is drawn on: the first solid background behind it (the window's white where there is none). */
    private static int ground(View view) {
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at.getBackground() instanceof ColorDrawable && Color.alpha(((ColorDrawable) at.getBackground()).getColor()) == 255) {
                return ((ColorDrawable) at.getBackground()).getColor();
            }
        }
        return Color.WHITE;
    }
}
