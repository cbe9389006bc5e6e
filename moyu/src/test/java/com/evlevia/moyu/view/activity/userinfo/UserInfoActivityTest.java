/*
 * Opens one user's page as a second, signed-in user, against a local server where the owner has
 * published one post. Setup waits until both the owner's name and the post show. The tests then
 * tap the post, switch between works and projects, and follow the owner, checking intents, server
 * state and the header counts. Pages opened again mid-test are new activities built from the same
 * start intent, so they load fresh data. The @After step clears the shared login flag.
 */
package com.evlevia.moyu.view.activity.userinfo;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.activity.fish.FishActivity;
import com.google.gson.JsonObject;
import com.lanlalin.common.entity.Fish;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.moyu.MoyuApiServer;

import static com.evlevia.moyu.AppTesting.call;
import static com.evlevia.moyu.AppTesting.publish;
import static com.evlevia.moyu.AppTesting.register;
import static com.evlevia.moyu.AppTesting.showing;
import static com.evlevia.moyu.AppTesting.signIn;
import static com.evlevia.moyu.AppTesting.started;
import static com.evlevia.moyu.AppTesting.texts;
import static com.evlevia.moyu.AppTesting.waitFor;
import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private MoyuApiServer server;
    private JsonObject maker, reader, post;
    private UserInfoActivity activity;
    private View page;

    @Before
    public void openTheMakersPage() throws Exception {
        server = MoyuApiServer.start();
        maker = register(server, "Maker");
        reader = register(server, "Visitor");
        post = publish(server, maker, "Red fox");
        signIn(reader);
        Intent intent = started(from -> IntentUtil.startUserInfoActivity(from, maker.get("userId").getAsString()));
        activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        page = activity.getWindow().getDecorView();
        waitFor(() -> texts(page).contains("Maker") && texts(page).contains("Red fox"));
    }

    @After
    public void logOut() {
        AccountCenter.newInstance().isLogin.set(false);
    }

    @Test
    public void aPostOfTheListOpensItsDetail() {
        // The post title's grandparent is the list item that the tap must hit.
        tap(((View) showing(page, "Red fox").getParent().getParent()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FishActivity.class.getName(), next.getComponent().getClassName());
        // The fish extra must carry the same post id the server returned on publish.
        assertEquals(post.get("id").getAsString(), ((Fish) next.getSerializableExtra("fish")).getId());
    }

    @Test
    public void theSwitchShowsTheMakersProjectsUnderLabelledCountsAndBack() throws Exception {
        String postId = post.get("id").getAsString();
        call(server, "POST", "/api/v1/crowdfundings/apply", maker.get("token").getAsString(), "{\"postId\":\"" + postId
                + "\",\"title\":\"Fox plush run\",\"desc\":\"Soft\",\"userId\":\"" + maker.get("userId").getAsString() + "\"}");
        // The project is approved before the page is built again, so it exists when that page
        // loads.
        server.approve(postId, 2000);
        // the maker's page, opened once the project is made, switches to it by the word on the switch
        View again = Robolectric.buildActivity(UserInfoActivity.class,
                started(from -> IntentUtil.startUserInfoActivity(from, maker.get("userId").getAsString()))).setup().get().getWindow().getDecorView();
        waitFor(() -> showing(again, "查看TA的众筹") != null);
        tap(showing(again, "查看TA的众筹"));
        waitFor(() -> showing(again, "Fox plush run") != null);
        // Both counts stay 0 because no one follows the owner yet.
        assertEquals(java.util.Arrays.asList("关注", "0", "粉丝", "0"), counts(again));
        tap(showing(again, "查看TA的作品"));
        // Back on works, the post shows again and the project is gone from the list.
        waitFor(() -> showing(again, "Red fox") != null && showing(again, "Fox plush run") == null);
    }

    /** The header's counts, each after its label. */
    private static java.util.List<String> counts(View page) {
        // Child index 2 of the name's parent holds the counts, so this depends on the header's
        // layout order.
        return texts(((ViewGroup) showing(page, "Maker").getParent()).getChildAt(2));
    }

    @Test
    public void followingTheMakerReachesTheServerAndCountsAFan() throws Exception {
        assertEquals(java.util.Arrays.asList("关注", "0", "粉丝", "0"), counts(page));
        ViewGroup header = (ViewGroup) showing(page, "Maker").getParent();
        // Child index 4 of the header is the follow control; this also depends on the layout
        // order.
        tap(header.getChildAt(4));
        String profile = "/api/v1/profiles/" + maker.get("userId").getAsString();
        // Polls as the reader, since hasFollow is per viewer; the IOException is rethrown as an
        // AssertionError because the lambda cannot throw a checked exception.
        waitFor(() -> {
            try {
                return call(server, "GET", profile, reader.get("token").getAsString(), null).get("hasFollow").getAsBoolean();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        // fansCount is read without a token, from the public profile.
        assertEquals(1, call(server, "GET", profile, null, null).get("fansCount").getAsInt());
        // the maker's page, opened again, counts the new fan under its label
        View again = Robolectric.buildActivity(UserInfoActivity.class,
                started(from -> IntentUtil.startUserInfoActivity(from, maker.get("userId").getAsString()))).setup().get().getWindow().getDecorView();
        // A new page load is needed to show the count of 1.
        waitFor(() -> texts(again).contains("Maker") && counts(again).equals(java.util.Arrays.asList("关注", "0", "粉丝", "1")));
    }
}
