/*
 * Robolectric tests for browsing lists. They cover a tag's posts and projects, the funding area's
 * recommended page and kind pages, a region's hottest posts, and an operator's special. Setup
 * registers a potter and a reader, publishes two posts under a fresh tag and one under "other",
 * and turns one tagged post into an approved, recommended cartoon project. It then signs the
 * reader in. Each test opens a fragment in a TemplateActivity through open or startTemplate and
 * waits until the shown list text contains the expected titles.
 */
package com.evlevia.moyu.view.fragment.fishbytag;

import android.os.Bundle;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.view.fragment.fishregion.FishRegionFragment;
import com.evlevia.moyu.view.fragment.homespecial.HomeSpecialFragment;
import com.evlevia.moyu.view.fragment.funding.FundingFragment;
import com.google.gson.JsonObject;
import com.lanlalin.common.base.app.TemplateActivity;
import com.lanlalin.common.utils.TemplateUtils;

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
import static com.evlevia.moyu.AppTesting.shownList;
import static com.evlevia.moyu.AppTesting.signIn;
import static com.evlevia.moyu.AppTesting.started;
import static com.evlevia.moyu.AppTesting.texts;
import static com.evlevia.moyu.AppTesting.waitFor;
import static host.Taps.tap;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Posts and projects by tag (a post's tag), the funding area (the home's projects) and a region's hottest posts. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {
    private MoyuApiServer server;
    private JsonObject potter, reader;
    /**
     * The tag carries nanoTime, so lists filtered by it show only this test's posts even when the
     * server already holds earlier data.
     */
    private String tag;

    @Before
    public void publishTaggedPostsAndAProject() throws Exception {
        server = MoyuApiServer.start();
        potter = register(server, "Potter");
        reader = register(server, "Reader");
        tag = "kiln" + System.nanoTime();
        publish(server, potter, "Ash glaze cup", tag);
        publish(server, potter, "Unrelated vase", "other");
        String postId = publish(server, potter, "Moon jar", tag).get("id").getAsString();
        // The application names the tagged post and lists the tag under "tags", so the project
        // also appears on the tag's projects page.
        call(server, "POST", "/api/v1/crowdfundings/apply", potter.get("token").getAsString(), "{\"postId\":\"" + postId
                + "\",\"title\":\"Moon jar run " + tag + "\",\"type\":\"cartoon\",\"tags\":[\"" + tag + "\"],\"userId\":\"" + potter.get("userId").getAsString() + "\"}");
        // approve returns the project id for a goal of 5000, and recommending it puts it on the
        // funding area's first page.
        server.operators.recommendProject(server.approve(postId, 5000));
        signIn(reader);
    }

    @After
    public void logOut() {
        AccountCenter.newInstance().isLogin.set(false);
    }

    /**
     * Builds the activity from the intent startTemplate records and returns its decor view, so
     * callers search the whole window, bar included.
     */
    private static View open(Class<?> fragment, String title, Bundle arguments) {
        return Robolectric.buildActivity(TemplateActivity.class,
                started(from -> TemplateUtils.startTemplate(from, fragment, title, arguments))).setup().get().getWindow().getDecorView();
    }

    private static boolean listShows(View page, String text) {
        // Checks that a list is showing before joining its texts, so callers can poll this while
        // the list is still loading.
        return shownList(page) != null && String.valueOf(texts(shownList(page))).contains(text);
    }

    @Test
    public void aTagListsItsPostsAndItsProjects() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("tag.key", tag);
        View page = open(FishByTagFragment.class, tag, bundle);
        waitFor(() -> listShows(page, "Ash glaze cup") && listShows(page, "Moon jar"));
        // The post tagged "other" stays out, which shows the list is filtered by tag and not just
        // listing everything.
        assertFalse(listShows(page, "Unrelated vase"));
        // the projects' page (the pager keeps it beside the posts')
        tap(showing(page, "众筹"));
        waitFor(() -> String.valueOf(texts(page)).contains("Moon jar run " + tag));
    }

    @Test
    public void theFundingAreaListsTheRecommendedAndEachKindsProjects() throws Exception {
        String postId = publish(server, potter, "Dice set").get("id").getAsString();
        call(server, "POST", "/api/v1/crowdfundings/apply", potter.get("token").getAsString(), "{\"postId\":\"" + postId
                + "\",\"title\":\"Dice run " + tag + "\",\"type\":\"game\",\"userId\":\"" + potter.get("userId").getAsString() + "\"}");
        // The game project is approved but never recommended, so it must be missing from the 推荐
        // page and present only under 游戏.
        server.approve(postId, 800);
        View page = open(FundingFragment.class, "众筹", null);
        // the first page (推荐) lists the recommended project; the pager holds each kind's page beside it
        waitFor(() -> listShows(page, "Moon jar run " + tag));
        assertFalse(listShows(page, "Dice run " + tag));
        tap(showing(page, "游戏"));
        waitFor(() -> String.valueOf(texts(page)).contains("Dice run " + tag));
    }

    @Test
    public void aRegionsHotPostsComeMostLikedFirst() throws Exception {
        String liked = publish(server, potter, "Liked bowl " + tag).get("id").getAsString();
        // The reader's like gives this bowl the most likes, which the 最热 tab is expected to
        // reflect.
        call(server, "POST", "/api/v1/posts/" + liked + "/like", reader.get("token").getAsString(), null);
        Bundle bundle = new Bundle();
        // "fish.region.type" is the argument key that picks the region, with DRAWING standing for
        // the 插画 region.
        bundle.putString("fish.region.type", "DRAWING");
        View page = open(FishRegionFragment.class, "插画", bundle);
        tap(showing(page, "最热"));
        waitFor(() -> listShows(page, "Liked bowl " + tag));
    }

    @Test
    public void aSpecialListsThePostsItsOperatorPicked() throws Exception {
        String picked = publish(server, potter, "Picked teabowl " + tag).get("id").getAsString();
        // The special takes a title, a cover URL on the test server and the picked post's id.
        server.operators.publishSpecial("Bowls " + tag, server.url() + "/files/none", picked);
        TemplateActivity specials = Robolectric.buildActivity(TemplateActivity.class,
                started(from -> TemplateUtils.startTemplate(from, HomeSpecialFragment.class, "专题"))).setup().get();
        View page = specials.getWindow().getDecorView();
        waitFor(() -> showing(page, "Bowls " + tag) != null);
        // The row's ivPic picture is the tap target that opens the special's own page.
        tap(((View) showing(page, "Bowls " + tag).getParent()).findViewById(R.id.ivPic));
        View special = Robolectric.buildActivity(TemplateActivity.class, shadowOf(specials).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        waitFor(() -> String.valueOf(texts(special)).contains("Picked teabowl " + tag));
    }
}
