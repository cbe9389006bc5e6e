/*
 * Exercises the post-contest event screen against a test API server. Each test holds an event with
 * a status and a tag, routes it through MainModel as the home list would, and opens the resulting
 * screen. An open event lists the tagged posts, takes likes and leads to publishing with its tag;
 * an event under review refuses new entries with a toast; and an event not yet open starts nothing
 * and only shows a toast.
 */
package com.evlevia.moyu.view.activity.activityproject;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.HomeInformation;
import com.evlevia.moyu.view.activity.main.MainModel;
import com.evlevia.moyu.view.fragment.publishfish.PublishFishFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanlalin.common.base.app.TemplateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityProjectActivityTest {
    private MoyuApiServer server;
    private JsonObject writer;

    @Before
    public void startTheServer() throws Exception {
        // This runs before each test, so each test starts its own server and registers its own
        // writer.
        server = MoyuApiServer.start();
        writer = register(server, "Autumn fan");
    }

    @After
    public void logOut() {
        // Resets the sign-in flag that the first test sets through signIn, so a later test does
        // not start signed in.
        AccountCenter.newInstance().isLogin.set(false);
    }

    /** An event the operators hold, as the home's event list hands it on. */
    private HomeInformation event(String status, String tag) {
        JsonObject event = new JsonObject();
        event.addProperty("activityTitle", "Contest " + tag);
        event.addProperty("activityStatus", status);
        event.addProperty("activityType", "POST");
        event.addProperty("activityTag", tag);
        server.hold(event);
        return new Gson().fromJson(event, HomeInformation.class);
    }

    private ActivityProjectActivity open(HomeInformation event) {
        Intent intent = started(from -> new MainModel().gotoActivity(from, event));
        assertEquals(ActivityProjectActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityProjectActivity.class, intent).setup().get();
    }

    private static ViewGroup views(ActivityProjectActivity activity) {
        // The parent of rgTop is the part of the screen searched for texts, rather than the whole
        // window.
        return (ViewGroup) activity.findViewById(R.id.rgTop).getParent();
    }

    /** The take-part button, under its word. */
    private static View enter(ActivityProjectActivity activity) {
        return ((ViewGroup) showing(activity.getWindow().getDecorView(), "参与活动").getParent()).getChildAt(0);
    }

    @Test
    public void anOpenEventListsThePostsThatCarryItsTagAndTakesNewOnes() throws Exception {
        String leaf = publish(server, writer, "Maple leaf", "maple").get("id").getAsString();
        publish(server, writer, "Maple seed", "maple");
        publish(server, writer, "Snowman");
        JsonObject reader = register(server, "Leaf peeper");
        // A second user signs in before the screen opens, and the like below is checked under this
        // reader's token.
        signIn(reader);
        ActivityProjectActivity activity = open(event("FILLING", "maple"));
        // Both maple posts must load, and the untagged Snowman post must not appear in any text,
        // matched by substring.
        waitFor(() -> texts(views(activity)).contains("Maple leaf") && texts(views(activity)).contains("Maple seed"));
        assertFalse(texts(views(activity)).stream().anyMatch(t -> t.contains("Snowman")));
        // a post's row likes it by its box, under the word 点赞
        View row = (View) showing(views(activity), "Maple leaf").getParent();
        // The like box is the first child of the parent of the 点赞 label, and its own text is the
        // like count.
        View like = ((ViewGroup) showing(row, "点赞").getParent()).getChildAt(0);
        tap(like);
        // The count changes only after the server answers, so the test polls for 1 and then
        // confirms through the API that this reader has liked the post.
        waitFor(() -> "1".contentEquals(((TextView) like).getText()));
        assertTrue(call(server, "GET", "/api/v1/posts/" + leaf, reader.get("token").getAsString(), null).get("hasLike").getAsBoolean());

        tap(enter(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Taking part opens the template activity hosting PublishFishFragment, with the event tag
        // passed in its arguments under activity.tag.
        assertEquals(PublishFishFragment.class.getName(), next.getStringExtra(TemplateActivity.EXTRA_FRAGMENT));
        assertEquals("maple", next.getBundleExtra(TemplateActivity.EXTRA_ARGUMENTS).getString("activity.tag"));
        // the bar's back button closes the event
        tap(activity.findViewById(R.id.ivBack));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEventUnderReviewTakesNoMorePosts() {
        ActivityProjectActivity activity = open(event("AUDIT", "pumpkin"));
        tap(enter(activity));
        // On an AUDIT event, take part starts nothing and only shows the toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("本次活动已经结束征集~", String.valueOf(((TextView) ShadowToast.getLatestToast().getView()).getText()));
    }

    @Test
    public void anEventNotOpenYetOnlyTellsSo() {
        HomeInformation soon = event("NOTOPEN", "winter");
        // With NOTOPEN, gotoActivity itself starts nothing, so started returns null.
        assertNull(started(from -> new MainModel().gotoActivity(from, soon)));
        assertEquals("摸鱼娘已经在准备其他活动了哦~", String.valueOf(((TextView) ShadowToast.getLatestToast().getView()).getText()));
    }
}
