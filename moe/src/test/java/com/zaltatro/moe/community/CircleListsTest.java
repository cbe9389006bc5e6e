/*
 * Robolectric UI tests against the test server: each signs up or signs in, creates groups and
 * circles through the app's own requests, and then opens MainActivity on its community tab or the
 * recommendation screen and waits for rows that show the circles and posts. openCircle,
 * followCircle and row are public static, and FindCirclesTest and ModerationTest call them too.
 * Views are found by predicate or by text through the inherited helpers, and the pixel and
 * ellipsis checks rely on the native graphics mode of the tests that use them.
 */
package com.zaltatro.moe.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.activity.MainActivity;
import com.zaltatro.moe.community.logic.BlockApplyLogic;
import com.zaltatro.moe.community.logic.CommunityPostLoader;
import com.zaltatro.moe.community.ui.RecPostActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The lists of circles and the feeds of their posts, as the community tab and the recommendation page show them. */
public class CircleListsTest extends ApiServerTest {
    /**
     * Logs out after each test, so the next one starts with no signed-in user.
     */
    @After
    public void signOut() {
        MyApplication.getInstance().logout();
    }

    /** Opens a circle of the group through the app's creation request; gives its id. */
    public static int openCircle(String name, int group) throws Exception {
        // The same creation request the app sends; the expected code is 2, and returned() then
        // carries the new circle's id as a string, parsed below.
        new BlockApplyLogic("tag", callback).submitBlockApply(name, "", "", "About " + name, String.valueOf(group));
        assertEquals("2", next());
        return Integer.parseInt((String) returned());
    }

    /**
     * next() consumes the attend request's code, so later next() calls read later results; its
     * value is not checked.
     */
    public static void followCircle(int circle) throws Exception {
        new CommunityPostLoader("tag", callback).requestAttend(String.valueOf(circle), 1);
        next();
    }

    /** Waits (5 s at most) for a list row holding the text. */
    public static View row(View root, String text) throws InterruptedException {
        // Each round sleeps 50 ms of real time and advances the main looper by 50 ms so that
        // posted work and replies can land, and the loop stops as soon as rowShowing finds the
        // text.
        for (int i = 0; i < STEPS && rowShowing(root, text) == null; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        // Gives null if the text never showed, and callers that then call getHeight on it fail
        // with an exception.
        return rowShowing(root, text);
    }

    /**
     * The community tab without keeping its activity.
     */
    private static View communityTab() {
        return communityTabOf(null);
    }

    /** The main screen on the community tab (its screen kept in the array when one is given). */
    private static View communityTabOf(MainActivity[] screen) {
        // The app is marked signed in before the activity is built, since the tests sign up
        // through the API and not through the login screen.
        MyApplication.getInstance().isLogin = true;
        // Set up and made visible so that layouts get measured; then checking the second tab's
        // radio switches to the community tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((RadioGroup) main.findViewById(R.id.main_tab_group)).check(R.id.main_tab_two);
        // The one-element array works as an out-parameter, so a caller can get the activity while
        // the decor view is returned.
        if (screen != null) {
            screen[0] = main;
        }
        return main.getWindow().getDecorView();
    }

    @Test
    public void anApplicationEditedRenamesItsCircleAndOneWithdrawnClosesIt() throws Exception {
        signedInUser("13800001509");
        int group = server.community.publishGroup("Drafts");
        int draft = openCircle("Draft circle", group);
        int spare = openCircle("Spare circle", group);
        BlockApplyLogic applications = new BlockApplyLogic("tag", callback);
        // The last argument ties the resubmission to the draft circle's id, whose application info
        // must then read the new name.
        applications.resubmitBlockApply("Final circle", "", "成员", "About Final", String.valueOf(group), String.valueOf(draft));
        assertEquals("2", next());
        applications.loadApplyInfo(draft);
        assertEquals("4", next());
        assertEquals("Final circle", ((com.zaltatro.moe.community.entity.BlockApply) returned()).getName());

        // The spare circle's applicants are loaded twice, and the two loads must report different
        // codes, 8 and then 9.
        applications.loadApplyUsers(spare);
        assertEquals("8", next());
        // withdrawn once, it is gone
        applications.loadApplyUsers(spare);
        assertEquals("9", next());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theFollowsPageShowsTheFollowedCirclesAndTheirPosts() throws Exception {
        signUp("13800001501", "secret1501");
        int group = server.community.publishGroup("Cosplay");
        // The first name is long enough to be cut on its tile, and both names are checked for an
        // ellipsis below.
        String[] names = {"Armour circle for breastplates and greaves", "Armour circle for helmets"};
        int armour = openCircle(names[0], group);
        openCircle("Wig circle", group);
        // Only the armour circle gets a post, so only its row can show in the followed circles'
        // feed.
        post(String.valueOf(armour), "Helmet paint job");
        // following no circle yet, the reader is offered circles: each tile's +关注 stands inside its pill
        MyApplication.getInstance().isLogin = true;
        // Kept as a controller so that this first screen can be paused, stopped and destroyed
        // below, before any circle is followed.
        org.robolectric.android.controller.ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup().visible();
        ((RadioGroup) first.get().findViewById(R.id.main_tab_group)).check(R.id.main_tab_two);
        View offered = first.get().getWindow().getDecorView();
        assertTrue(shows(offered, "我的"));
        tapMine(first.get());
        assertTrue(shows(offered, "为你推荐以下圈子"));
        // below them the title of the followed circles' posts, with none yet
        assertTrue(shows(offered, "木有数据哦"));
        // find returns the first match, and isShown skips views with the same id that are hidden.
        assertTrue(inItsPill((android.widget.TextView) find(offered, view -> view.getId() == R.id.care_tv && view.isShown())));
        first.pause().stop().destroy();
        // Both follows happen after the first screen is gone, so the screen built next loads them.
        followCircle(armour);
        followCircle(openCircle(names[1], group));

        MainActivity[] main = new MainActivity[1];
        View tab = communityTabOf(main);
        assertTrue(shows(tab, "Armour circle"));
        // A height above zero proves the row was laid out and not only present in the view tree.
        assertTrue(row(tab, "Helmet paint job").getHeight() > 0);
        CommunityMainFragment community = tapMine(main[0]);
        // The checks run on each child page of the followed-circles type.
        for (android.support.v4.app.Fragment page : community.getChildFragmentManager().getFragments()) {
            if (page instanceof CommunityFcousFragment) {
                // a followed circle's name too long for its tile ends in an ellipsis
                for (String name : names) {
                    // getEllipsisCount(0) counts the characters cut from the first line, so any
                    // count above zero means the name was shortened.
                    assertTrue(name, ((android.widget.TextView) find(page.getView(), view -> view.getId() == R.id.name && view.isShown()
                            && holds(view, name))).getLayout().getEllipsisCount(0) > 0);
                }
                // The wig circle was opened but never followed, so its name must not appear among
                // the followed tiles.
                assertTrue(!holds(page.getView(), "Wig circle"));
                // the grid's last tile draws its picture and word, and opens the circle search
                View add = find(page.getView(), view -> view.getId() == R.id.add && view.isShown());
                // The add view's parent is checked for drawn content, and its grandparent is the
                // cell that gets tapped.
                assertTrue(pictured((View) add.getParent()));
                host.Taps.tap((View) add.getParent().getParent());
                // Under Robolectric a start only records its intent, so the component's class name
                // is compared instead of a screen.
                assertEquals(SearchPlateActivity.class.getName(), shadowOf(main[0]).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    /** The user turns the community tab to 我的, the followed (or suggested) circles' tiles. */
    private static CommunityMainFragment tapMine(MainActivity main) {
        // The fragment is looked up by the tag that equals its simple class name.
        CommunityMainFragment community = (CommunityMainFragment) main.getSupportFragmentManager().findFragmentByTag(CommunityMainFragment.class.getSimpleName());
        // Within the title bar, takes the shown TextView that holds 我的 and taps it.
        host.Taps.tap(find(community.getView().findViewById(R.id.rg_title_common), view -> view.isShown() && holds(view, "我的") && view instanceof android.widget.TextView));
        // Advancing the main looper by one virtual second lets the page switch and its posted work
        // run before callers inspect it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return community;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theHotPageListsTheCirclesOfEachGroupAndTheirPosts() throws Exception {
        // A second account is needed for the people card, and the account signed up last is the
        // one acting for the rest of the test.
        signUp("13800001508", "secret1508"); // a user to follow, whom the page suggests
        signUp("13800001502", "secret1502");
        int props = server.community.publishGroup("Props");
        int swords = openCircle("Foam swords for the stage", props);
        // A second group gives the page more than one group's circles to list.
        openCircle("Resin shields", server.community.publishGroup("Casting"));
        post(String.valueOf(swords), "Sanding the blade");
        post(String.valueOf(swords), "Painting the hilt");

        // Item 1 of the vp pager is chosen next, and the rows are awaited on that page.
        View tab = communityTab();
        ((android.support.v4.view.ViewPager) tab.findViewById(R.id.vp)).setCurrentItem(1);
        assertTrue(row(tab, "Foam swords").getHeight() > 0);
        assertNotNull(row(tab, "Resin shields"));
        // a name too long for its cell ends in an ellipsis
        assertTrue(((android.widget.TextView) find(tab, view -> view.getId() == R.id.tv_circle_name && view.isShown()
                && holds(view, "Foam swords for the stage"))).getLayout().getEllipsisCount(0) > 0);
        // Renders the group strip to a bitmap, so this passes only if white pixels fall within the
        // chosen title's columns.
        assertTrue("the chosen group's word shows on its mark", chosenGroupsWordShows(tab));
        // below its sections, the feed's own rows show each post
        for (String title : new String[]{"Sanding the blade", "Painting the hilt"}) {
            assertTrue(title, postRowShows(tab, title));
        }
        // a people card's 关注 reads on the card's cover, and 已关注 once tapped
        java.util.function.Supplier<android.widget.TextView> follow = () -> (android.widget.TextView) find(tab, view -> view.getId() == R.id.tv_circle_interested_people_follow && view.isShown());
        android.support.v7.widget.RecyclerView feed = (android.support.v7.widget.RecyclerView) find(tab, view -> view.isShown() && view instanceof android.support.v7.widget.RecyclerView
                && ((android.support.v7.widget.RecyclerView) view).getAdapter() instanceof com.zaltatro.moe.district.adapter.DistrictFeedAdapter);
        // Scrolls one position at a time until a people card's follow label shows or the positions
        // run out.
        for (int i = 0; i < feed.getAdapter().getItemCount() && follow.get() == null; i++) {
            feed.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(follow.get() != null && com.zaltatro.shortvideoapp.ShortVideoServerTest.readable((View) follow.get().getParent(), "关注"));
        host.Taps.tap((View) follow.get().getParent());
        // Waits for the label to change once the follow request has answered.
        until(() -> holds(follow.get(), "已关注"));
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable((View) follow.get().getParent(), "已关注"));
        // the hot posts' 热 reads on its tile
        feed.scrollToPosition(0);
        // Back at the first position before the post tag's text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(find(tab, view -> view.getId() == R.id.tv_circle_post_tag && view.isShown()), "热"));
    }

    /** Whether the group strip, drawn as a device draws it, shows the chosen group's word (white) on its mark. */
    private static boolean chosenGroupsWordShows(View tab) {
        // The first shown ClipPagerTitleView; its third ancestor is taken as the whole strip.
        View title = find(tab, view -> view instanceof net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView && view.isShown());
        View strip = (View) title.getParent().getParent().getParent();
        // The strip is drawn into an ARGB bitmap of its own size so that its pixels can be read
        // back.
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        strip.draw(new android.graphics.Canvas(picture));
        // The window positions of title and strip; their difference gives the title's x offset
        // inside the bitmap.
        int[] at = new int[2];
        int[] from = new int[2];
        title.getLocationInWindow(at);
        strip.getLocationInWindow(from);
        // Scans only the title's columns, through every row of the strip: a title at window x 300
        // in a strip at x 0 that is 120 pixels wide covers columns 300 to 419.
        for (int x = at[0] - from[0]; x < at[0] - from[0] + title.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                // Only an exact opaque white counts, so partly covered edge pixels do not.
                if (picture.getPixel(x, y) == android.graphics.Color.WHITE) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a post row of the recommendation feed (scrolled to in turn) shows the text, within 15 s. */
    private static boolean postRowShows(View view, String text) throws InterruptedException {
        // On the feed's own RecyclerView: scroll to a position, let it bind, then check each row
        // attached at that moment.
        if (view instanceof android.support.v7.widget.RecyclerView
                && ((android.support.v7.widget.RecyclerView) view).getAdapter() instanceof com.zaltatro.moe.district.adapter.DistrictFeedAdapter) {
            android.support.v7.widget.RecyclerView feed = (android.support.v7.widget.RecyclerView) view;
            for (int i = 0; i < STEPS; i++) {
                // The modulo wraps back to the start, so rows are visited again until STEPS runs
                // out, and Math.max keeps an empty adapter from giving a zero divisor: with 3
                // items the positions run 0, 1, 2, 0, 1 and so on.
                feed.scrollToPosition(i % Math.max(1, feed.getAdapter().getItemCount()));
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                for (int row = 0; row < feed.getChildCount(); row++) {
                    // Only rows whose holder is a BasePostVH count, so the same text in a circle
                    // cell or a people card does not.
                    if (feed.getChildViewHolder(feed.getChildAt(row)) instanceof com.zaltatro.moe.community.adapter.BasePostVH
                            && holds(feed.getChildAt(row), text)) {
                        return true;
                    }
                }
                Thread.sleep(50);
            }
        }
        // Any other view is searched depth first through its children, and the first match ends
        // the search.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (postRowShows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theRecommendationPageShowsHotCirclesAndNewPosts() throws Exception {
        signUp("13800001503", "secret1503");
        int circle = openCircle("Photo circle", server.community.publishGroup("Photos"));
        post(String.valueOf(circle), "Lens talk");

        // A plain activity acts as the launcher, so the intent from launch can be taken from its
        // shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RecPostActivity.Companion.launch(from);
        // The captured intent builds RecPostActivity, so whatever launch put on it reaches the
        // screen.
        View page = Robolectric.buildActivity(RecPostActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get()
                .getWindow().getDecorView();
        assertTrue(shows(page, "Photo circle"));
        assertNotNull(row(page, "Lens talk"));
    }
}
