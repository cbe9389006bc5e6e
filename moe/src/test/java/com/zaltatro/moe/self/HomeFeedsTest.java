package com.zaltatro.moe.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pixiv.dfghsa.R;
import com.sing.myrecycleview.PullRefreshLoadRecyclerViewFor5sing;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.activity.MainActivity;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.common.interaction.PostLikeManager;
import com.zaltatro.moe.community.CircleListsTest;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.followedcircle.ui.FollowedCircleActivity;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.moe.subject.ui.RecCircleListActivity;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.widget.banner.Banner;
import com.zaltatro.moe.widget.banner.BannerJumpUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The home tab's followed and recommended feeds, and the circle lists its banners open. */
public class HomeFeedsTest extends ApiServerTest {
    @After
    public void signOut() {
        MyApplication.getInstance().logout();
    }

    /** Signs the number up and in, as a finished sign-up leaves the user; gives the user's id. */
    private String signedUp(String phone) throws Exception {
        forgetTheUser();
        signUp(phone, "feed2024x");
        PendingLoginHelper.applyPendingLogin();
        return MoeUserDao.getUserID();
    }

    private static View homeTab(int page) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((ViewPager) main.findViewById(R.id.vp_music_lib)).setCurrentItem(page);
        return main.getWindow().getDecorView();
    }

    @Test
    public void theFollowedFeedShowsTheFollowedWritersPostsAndWithoutFollowsSuggestsWhomToFollow() throws Exception {
        String writer = signedUp("13913130301");
        post("7", "Armour fitting, part one");
        post("7", "Armour fitting, part two");
        signedUp("13913130302");
        // following nobody yet: the page suggests users to follow (of all the users the server keeps)
        View empty = homeTab(0);
        assertTrue(shows(empty, "推荐关注的人"));
        RecyclerView users = empty.findViewById(R.id.moe_user_recycler_view);
        assertTrue(users.getChildCount() > 0);
        assertTrue(((android.widget.TextView) users.getChildAt(0).findViewById(R.id.name_tv)).getText().length() > 0);

        follow(writer);
        View feed = homeTab(0);
        // the post's row of the followed feed, which offers no +关注: the writer is followed
        View[] row = new View[1];
        until(() -> (row[0] = find(feed, view -> view.getParent() instanceof RecyclerView && holds(view, "Armour fitting, part two")
                && view.findViewById(R.id.care_tv) != null)) != null);
        assertTrue(row[0] != null && !row[0].findViewById(R.id.care_tv).isShown());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // words measured as a device measures them
    public void aSuggestedCircleCountsItsPostsUnderItsName() throws Exception {
        signedUp("13913130305");
        String name = "Ink Stamp Guild of the Western Hills";
        int circle = CircleListsTest.openCircle(name, server.community.publishGroup("Stamps"));
        for (String title : new String[]{"Carving a pear-wood seal", "Red paste that dries fast", "Eraser stamps for kids"}) {
            post(String.valueOf(circle), title);
        }
        signedUp("13913130306");
        View page = homeTab(0);
        assertTrue(shows(page, "推荐关注的圈子"));
        // the user turns the suggested circles (换一换) until the circle's card shows, a tap a second (the button drops a
        // tap that comes within a second of the last, by the real clock)
        java.util.function.Supplier<View> card = () -> find(page, view -> view.getParent() instanceof RecyclerView
                && ((View) view.getParent()).getId() == R.id.moe_district_recycler_view && holds(view, name));
        for (int i = 0; i < 50 && card.get() == null; i++) {
            Thread.sleep(1010);
            host.Taps.tap(page.findViewById(R.id.moe_change_district_tv));
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(holds(card.get(), "贴子：3"));
        // its +关注, then 已关注, stands inside its pill
        android.widget.TextView care = card.get().findViewById(R.id.care_tv);
        assertTrue(holds(care, "关注") && inItsPill(care));
        host.Taps.tap(care);
        until(() -> holds(care, "已关注"));
        assertTrue(holds(care, "已关注") && inItsPill(care));
        // a name too long for its card ends in an ellipsis
        assertTrue(((android.widget.TextView) card.get().findViewById(R.id.name_tv)).getLayout().getEllipsisCount(0) > 0);
    }

    @Test
    public void theRecommendedFeedShowsThePosts() throws Exception {
        signedUp("13913130303");
        // the feed puts the most liked posts first (of all the posts the server keeps)
        Post sunset = new Post();
        sunset.setPost_id(post("7", "Sunset rooftop shoot"));
        PostLikeManager.create().likePost(sunset, "tag", liked);
        assertEquals("1", next());
        com.zaltatro.moe.community.circle.CircleApi.getInstance().sendPostSimple(answered, null, "7", new org.json.JSONArray("[{\"url\":\"http://127.0.0.1/tea.jpg\",\"size\":\"100x100\"}]"),
                null, "Tea ceremony", "", "", "", true, false, false, null, 1, "tag");
        assertEquals("0", next());
        View feed = homeTab(1);
        // the feed's cards: at its head the most liked of all the posts the server keeps (which earlier tests' posts may
        // outrank), below them the posts newest first; the user scrolls down to the liked post
        java.util.function.Supplier<View> list = () -> find(feed, view -> view.isShown() && view instanceof RecyclerView
                && ((RecyclerView) view).getAdapter() instanceof com.zaltatro.moe.self.adapter.MoeRecPostAdapter);
        until(() -> list.get() != null);
        RecyclerView cards = (RecyclerView) list.get();
        until(() -> {
            cards.scrollBy(0, rowShowing(feed, "Sunset rooftop shoot") == null ? 300 : 0);
            return rowShowing(feed, "Sunset rooftop shoot") != null;
        });
        assertNotNull(rowShowing(feed, "Sunset rooftop shoot"));
        // a picture post's card tells what its count counts (further down among the server's other posts, as the user
        // scrolls until the card stands whole in the list)
        cards.scrollToPosition(0);
        until(() -> {
            View tea = rowShowing(feed, "Tea ceremony");
            boolean whole = tea != null && tea.getBottom() <= cards.getHeight();
            cards.scrollBy(0, whole ? 0 : tea == null ? 300 : tea.getBottom() - cards.getHeight());
            return whole;
        });
        View picture = CircleListsTest.row(feed, "Tea ceremony");
        android.widget.TextView count = picture.findViewById(R.id.look_num_tv);
        assertTrue(count.getText().toString().trim().length() > 0 && shows((View) count.getParent(), "阅读"));
    }

    @Test
    public void theBannersOpenTheRecommendedAndTheFollowedCircles() throws Exception {
        signedUp("13913130304");
        int group = server.community.publishGroup("Hanfu");
        int garden = CircleListsTest.openCircle("Hanfu Garden", group);
        CircleListsTest.openCircle("Silk Road", group);
        CircleListsTest.followCircle(garden);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BannerJumpUtils.jump(home, JsonUtils.getGson().fromJson("{\"click_type\":101}", Banner.class));
        Intent recommended = shadowOf(home).getNextStartedActivity();
        View circles = Robolectric.buildActivity(RecCircleListActivity.class, recommended).setup().visible().get().getWindow().getDecorView();
        // the groups come in the order operators made them (other tests' too): the newest is the last row
        RecyclerView groups = ((PullRefreshLoadRecyclerViewFor5sing) circles.findViewById(R.id.ptr_recycle_parent)).getRecyclerView();
        for (int i = 0; i < STEPS && groups.getAdapter().getItemCount() == 0; i++) {
            shows(circles, "Hanfu Garden");
        }
        groups.scrollToPosition(groups.getAdapter().getItemCount() - 1);
        assertTrue(shows(circles, "Hanfu Garden"));
        assertTrue(shows(circles, "Silk Road"));

        BannerJumpUtils.jump(home, JsonUtils.getGson().fromJson("{\"click_type\":108}", Banner.class));
        Intent followed = shadowOf(home).getNextStartedActivity();
        View mine = Robolectric.buildActivity(FollowedCircleActivity.class, followed)
                .setup().visible().get().getWindow().getDecorView();
        View gardenRow = CircleListsTest.row(mine, "Hanfu Garden");
        assertTrue(!holds(mine, "Silk Road"));
        // pulled past its header, the list shows the whole header, 松开刷新, over the circle's whole row
        PullRefreshLoadRecyclerViewFor5sing list = mine.findViewById(R.id.ptr_recycle_parent);
        drag(list, 240, false);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(shows(list.getRefreshView(), "松开刷新") && list.getRefreshView().getGlobalVisibleRect(seen)
                && seen.height() == list.getRefreshView().getHeight());
        assertTrue(gardenRow.getGlobalVisibleRect(seen) && seen.height() == gardenRow.getHeight());
    }
}
