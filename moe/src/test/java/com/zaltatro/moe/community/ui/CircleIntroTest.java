/*
 * Walks a circle's introduction screens on the test server. Each test signs an account in, opens a
 * circle through the CircleListsTest helpers, builds the circle page from the intent Navigator
 * starts, and follows each started intent from screen to screen with next(from, type). The first
 * test covers the moderator lines, the founder's edit and members entries, and a second account's
 * application to moderate. The other two tests cover the followers' prestige list and its three
 * time tabs, with the server clock moved and moved back. Signing out after each test keeps one
 * test's account out of the next.
 */
package com.zaltatro.moe.community.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.community.CircleListsTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A circle's introduction, opened from its page: its moderators, the founder's edit, a member's application to moderate, and its followers and prestige ranking. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class CircleIntroTest extends ApiServerTest {
    @After
    public void signOut() {
        MyApplication.getInstance().logout();
    }

    /** The circle's page, once loaded. */
    private static Activity page(int circle) throws Exception {
        // Navigator starts the circle page from a bare host activity. The page is built from that
        // started intent, made visible, and must show About before it is returned.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openCommunityInfoList(list, "", circle, "", null);
        Activity page = Robolectric.buildActivity(CommunityInfoListActivity.class, shadowOf(list).getNextStartedActivity()).setup().visible().get();
        assertTrue(shows(page.getWindow().getDecorView(), "About"));
        return page;
    }

    /**
     * Fails unless the last activity started from 'from' is of the given type. It then pauses
     * 'from' and builds, sets up and shows the new activity.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // the screen left goes to the background, as on a device (the circle page stops turning its notices)
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        return Robolectric.buildActivity(type, next).setup().visible().get();
    }

    @Test
    public void theIntroductionShowsTheModeratorsAndTakesAnApplication() throws Exception {
        String[] founder = signedInUser("13800001541");
        int circle = CircleListsTest.openCircle("Lace circle", server.community.publishGroup("Wigs"));
        CircleListsTest.followCircle(circle);

        Activity page = page(circle);
        // the circle page's button to its introduction says so under its picture
        View introButton = page.findViewById(R.id.client_layer_help_button);
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable((View) introButton.getParent(), "简介"));
        tap(introButton);
        Activity intro = next(page, CommunityIntroduceActivity.class);
        assertTrue(shows(intro.getWindow().getDecorView(), "大版主（1/2）"));
        // the bar with its back button first, then the circle's name and counts, on the screen
        View back = intro.findViewById(R.id.client_layer_back_button);
        assertTrue(back.isShown() && back.getHeight() > 0 && ((android.widget.ImageView) back).getDrawable() != null);
        int[] bar = new int[2], name = new int[2];
        back.getLocationInWindow(bar);
        intro.findViewById(R.id.postCountTv).getLocationInWindow(name);
        // These are window coordinates. The back button's top must lie above the post count's top,
        // and the post count must lie within the decor view's height.
        assertTrue(bar[1] < name[1] && name[1] < intro.getWindow().getDecorView().getHeight());
        // the page's share says so under its picture
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable((View) intro.findViewById(R.id.more_iv).getParent(), "分享"));
        assertTrue(shows(intro.findViewById(R.id.nameTv), "Lace circle"));
        assertTrue(shows(intro.findViewById(R.id.postCountTv), "个贴子"));
        assertTrue(holds(intro.getWindow().getDecorView(), "Mei1541"));
        assertTrue(holds(intro.getWindow().getDecorView(), "1个成员"));
        // The edit icon is only checked for the intent it starts; the edit screen itself is not
        // built here.
        tap(intro.findViewById(R.id.editIv));
        assertEquals(CommunityEditActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // The members entry opens the wall list, where the founder's row must already be laid out
        // with a height.
        tap(intro.findViewById(R.id.commuunityListTv));
        View wall = next(intro, CreateWallListActivity.class).getWindow().getDecorView();
        assertTrue(CircleListsTest.row(wall, "Mei1541").getHeight() > 0);

        // A second account follows the same circle and opens its introduction. It sees the 0/5
        // line and a row to apply.
        signedInUser("13800001542");
        CircleListsTest.followCircle(circle);
        Activity seen = page(circle);
        tap(seen.findViewById(R.id.client_layer_help_button));
        Activity theirs = next(seen, CommunityIntroduceActivity.class);
        assertTrue(shows(theirs.getWindow().getDecorView(), "小版主（0/5）"));
        View apply = CircleListsTest.row(theirs.getWindow().getDecorView(), "申请版主");
        tap(apply);
        Activity form = next(theirs, CommunityApplyManagerActivity.class);
        // Submitting with the reason box empty gives the toast asked for, and the form stays in
        // use for the later submit.
        tap(form.findViewById(R.id.subTv));
        assertEquals("请填写申请原因", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.mEditText)).setText("I moderate wig threads daily");
        // With the form still open underneath, the introduction's care button is tapped and its
        // dialog confirmed. The test waits for the button to hide, then reads the circle's detail
        // from the server and expects an attend count of 1.
        tap(theirs.findViewById(R.id.care_tv));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the dialog is laid out before a user taps it
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_logout_dailog_exit));
        until(() -> theirs.findViewById(R.id.care_tv).getVisibility() != View.VISIBLE);
        new com.zaltatro.moe.community.logic.CommunityPostLoader("tag", callback).requestBlockDetail(circle, 20);
        assertEquals("512", next());
        assertEquals(1, ((com.zaltatro.moe.community.entity.CmyInfoListDetailEntity) returned()).getAttend_cnt());
        Thread.sleep(900); // the button takes one tap in 800 ms
        tap(form.findViewById(R.id.subTv));
        // The application is sent to the server's staff channel under circle/operate_manager, and
        // its first entry's content must be the typed reason.
        until(() -> !server.sentToStaff("circle/operate_manager").isEmpty());
        assertEquals("I moderate wig threads daily", server.sentToStaff("circle/operate_manager").get(0).get("content").getAsString());
    }

    @Test
    public void theFollowersEntryListsTheFollowersAndTheirPrestige() throws Exception {
        // Account 1543 opens, follows and posts in the circle. Account 1544 then follows it and is
        // the one who views the followers' list.
        signedInUser("13800001543");
        int circle = CircleListsTest.openCircle("Rank circle", server.community.publishGroup("Ranks"));
        CircleListsTest.followCircle(circle);
        post(String.valueOf(circle), "Ranked post");
        signedInUser("13800001544");
        CircleListsTest.followCircle(circle);

        Activity page = page(circle);
        tap(page.findViewById(R.id.care_info_layout));
        View ranks = next(page, CmyCareRedRankActivity.class).getWindow().getDecorView();
        assertNotNull(CircleListsTest.row(ranks, "Mei1544"));
        assertTrue(CircleListsTest.row(ranks, "Mei1543").getHeight() > 0);
        // The test waits until some shown score reads 10 before it checks.
        until(() -> scores(ranks).contains("10"));
        assertTrue(scores(ranks).contains("10"));
        // the other follower's follow button (the viewer's own row has none) says so; a tap follows them, and it goes
        View care = find(ranks, view -> view.getId() == R.id.care_btn && view.isShown());
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(care, "+关注"));
        tap(care);
        until(() -> !care.isShown());
        assertFalse(care.isShown());
    }

    @Test
    public void eachRankingTabRanksThePrestigeOfItsTime() throws Exception {
        signedInUser("13800001545");
        int circle = CircleListsTest.openCircle("Time circle", server.community.publishGroup("Times"));
        String[] users = {"13800001545", "13800001546", "13800001547"};
        try {
            // 1545 posts three times eight days ago, 1546 twice two days ago, 1547 once today
            for (int i = 0; i < 3; i++) {
                if (i > 0) {
                    signedInUser(users[i]);
                }
                CircleListsTest.followCircle(circle);
                for (int n = 0; n < 3 - i; n++) {
                    post(String.valueOf(circle), "Post " + i + n);
                }
                // Clock trace: 1545 posts at day 0 and the clock moves 6 days, 1546 posts at day 6
                // and it moves 2, 1547 posts at day 8 and it moves 2. The -2 below brings it back
                // to day 8, and the finally block's -8 undoes the net eight days.
                server.passTime(java.time.Duration.ofDays(i == 0 ? 6 : 2));
            }
            server.passTime(java.time.Duration.ofDays(-2));
            // a visitor who follows no one in it looks at the ranking
            signedInUser("13800001548");
            Activity page = page(circle);
            tap(page.findViewById(R.id.care_info_layout));
            View ranks = next(page, CmyCareRedRankActivity.class).getWindow().getDecorView();
            // the 红人榜 page, with its day, week and all time tabs
            ((android.support.v4.view.ViewPager) ranks.findViewById(R.id.viewpager)).setCurrentItem(1);
            android.support.v4.view.ViewPager tabs = (android.support.v4.view.ViewPager) find(ranks, view -> view.getId() == R.id.vp
                    && ((android.support.v4.view.ViewPager) view).getAdapter().getCount() == 3);
            // the day's first (the others tie), the week's and all time's order
            String[] orders = {"[Mei1547, ", "[Mei1546, Mei1547, Mei1545]", "[Mei1545, Mei1546, Mei1547]"};
            java.util.List<String> seen = new java.util.ArrayList<>();
            for (int tab = 0; tab < 3; tab++) {
                tabs.setCurrentItem(tab);
                View list = ((android.support.v4.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(tab).getView();
                java.util.List<String> names = new java.util.ArrayList<>();
                // Gathers the shown names matching Mei1545 to Mei1547 in tree order. The predicate
                // adds each match and always returns false, so the walk is used only to gather the
                // names, and the test retries until all three appear.
                until(() -> {
                    names.clear();
                    find(list, view -> view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().matches("Mei154[567]")
                            && names.add(((android.widget.TextView) view).getText().toString()) && false);
                    return names.size() == 3;
                });
                seen.add(names.toString());
            }
            for (int tab = 0; tab < 3; tab++) {
                // startsWith lets the day tab check only its first name, while the other two tabs
                // match their full lists.
                assertTrue(seen.toString(), seen.get(tab).startsWith(orders[tab]));
            }
            // the title row says what the columns are, and the visitor's pull (no row of their own) reaches 松开刷新
            View list = ((android.support.v4.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(2).getView();
            // the pagers come to rest as the screen draws its frames
            android.support.v4.view.ViewPager outer = ranks.findViewById(R.id.viewpager);
            // Draws frames into an off-screen bitmap of the page's size until both pagers settle.
            // The outer pager rests at page 1 when its scrollX equals its width; the tab pager
            // rests at tab 2 at twice its width.
            android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(ranks.getWidth(), ranks.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
            until(() -> {
                ranks.draw(frame);
                return outer.getScrollX() == outer.getWidth() && tabs.getScrollX() == 2 * tabs.getWidth();
            });
            assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(list, "排名")
                    && com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(list, "声望"));
            com.sing.myrecycleview.PullRefreshLoadRecyclerViewFor5sing pulled = list.findViewById(R.id.ptr_recycle_parent);
            drag(pulled, 240, false);
            assertTrue(shows(pulled.getRefreshView(), "松开刷新"));
        } finally {
            server.passTime(java.time.Duration.ofDays(-8));
        }
    }

    /** The prestige scores the ranking rows show. */
    private static java.util.List<String> scores(View view) {
        // A depth-first walk, parent before children, that collects the text of every scoreNum
        // view. A view that is not a ViewGroup ends the loop at once.
        java.util.List<String> found = new java.util.ArrayList<>();
        if (view.getId() == R.id.scoreNum) {
            found.add(((android.widget.TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            found.addAll(scores(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return found;
    }
}
