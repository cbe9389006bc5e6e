/*
 * Runs MainActivity's tabs against data built through the API in setup: the painter publishes two
 * posts and the reader one, follows run both ways, and the painter comments on and likes the
 * reader's post while the reader favourites one of the painter's. Tests tap tab buttons, wait on
 * the asynchronous loads, and run the pages a tab starts by building TemplateActivity from the
 * recorded intent. Operator content is published before a fresh MainActivity is built, since the
 * one from setup has already loaded.
 */
package com.evlevia.moyu.view.activity.main;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.view.activity.fish.FishActivity;
import com.evlevia.moyu.view.dialog.AdDialog;
import com.google.gson.JsonObject;
import com.lanlalin.common.base.app.TemplateActivity;
import com.lanlalin.common.entity.Fish;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.moyu.MoyuApiServer;

import static com.evlevia.moyu.AppTesting.call;
import static com.evlevia.moyu.AppTesting.contrast;
import static com.evlevia.moyu.AppTesting.publish;
import static com.evlevia.moyu.AppTesting.register;
import static com.evlevia.moyu.AppTesting.showing;
import static com.evlevia.moyu.AppTesting.shownList;
import static com.evlevia.moyu.AppTesting.signIn;
import static com.evlevia.moyu.AppTesting.texts;
import static com.evlevia.moyu.AppTesting.waitFor;
import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs as a signed-in reader sees them: the reader follows a painter, who commented on the
 * reader's post. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MoyuApiServer server;
    private JsonObject reader, painter;
    private MainActivity activity;
    private View screen;

    @Before
    public void openTheMainScreen() throws Exception {
        server = MoyuApiServer.start();
        reader = register(server, "Reader");
        painter = register(server, "Painter");
        // Only Moon over lake's id is kept, for the reader's favourite below.
        String moon = publish(server, painter, "Moon over lake").get("id").getAsString();
        publish(server, painter, "Fox in snow");
        JsonObject mine = publish(server, reader, "Teapot sketch");
        // The follow path is /users/{follower}/follow/{followed}, sent with the follower's token.
        call(server, "POST", "/api/v1/users/" + reader.get("userId").getAsString() + "/follow/" + painter.get("userId").getAsString(), reader.get("token").getAsString(), null);
        call(server, "POST", "/api/v1/posts/" + mine.get("id").getAsString() + "/comments", painter.get("token").getAsString(), "{\"content\":\"thanks\"}");
        call(server, "POST", "/api/v1/posts/" + mine.get("id").getAsString() + "/like", painter.get("token").getAsString(), null);
        // The painter follows back, which gives the reader a fan and a follow notice.
        call(server, "POST", "/api/v1/users/" + painter.get("userId").getAsString() + "/follow/" + reader.get("userId").getAsString(), painter.get("token").getAsString(), null);
        call(server, "POST", "/api/v1/posts/" + moon + "/favorite", reader.get("token").getAsString(), null);
        // Sign-in comes before the screen is built, so its loads run as the reader.
        signIn(reader);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = activity.getWindow().getDecorView();
    }

    @After
    public void logOut() {
        AccountCenter.newInstance().isLogin.set(false);
    }

    @Test
    public void theHomeListsThePostsBelowItsSections() throws Exception {
        // More than 8 items are waited for, since the sections fill the top of the list before the
        // posts.
        waitFor(() -> shownList(screen) != null && shownList(screen).getAdapter().getItemCount() > 8);
        RecyclerView list = shownList(screen);
        assertTrue(list.getHeight() > 0);
        // Scrolling to position 8 lays out rows below the sections, where the painter's post is
        // looked for.
        list.scrollToPosition(8);
        waitFor(() -> texts(list).contains("Moon over lake"));
    }

    @Test
    public void theHomesSectionsShowWhatOperatorsPublished() throws Exception {
        // Operators publish before a new MainActivity is built, since the one built in setup had
        // already loaded its sections.
        server.operators.recommendUser(painter.get("userId").getAsString());
        server.operators.publishTopic("Tea time", "Cups and pots", server.url() + "/files/none", "tea");
        server.operators.publishCourse("First kiln", "How to start", server.url() + "/files/none", server.url() + "/course/1");
        server.operators.publishCourse("Glazes", "Ash and iron", server.url() + "/files/none", server.url() + "/course/2");
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = later.getWindow().getDecorView();
        // String.valueOf joins the list into one string, so a title inside a longer text still
        // matches; List.contains would need an exact element.
        waitFor(() -> shownList(home) != null && String.valueOf(texts(shownList(home))).contains("Tea time"));
        // the news and the designers, below the funding entry
        shownList(home).scrollToPosition(4);
        waitFor(() -> String.valueOf(texts(shownList(home))).contains("First kiln") && texts(shownList(home)).contains("Painter"));
    }

    @Test
    public void theFollowFeedShowsThePostsOfThoseFollowedMarkedNewUntilRead() throws Exception {
        tap(activity.findViewById(R.id.rb_2));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the fish tab shows on the next frame
        // The new-posts mark is the second child of the tab group's parent.
        View mark = ((ViewGroup) activity.findViewById(R.id.rgHome).getParent()).getChildAt(1);
        waitFor(() -> mark.getVisibility() == View.VISIBLE);
        tap(activity.findViewById(R.id.rbFollow));
        waitFor(() -> shownList(screen) != null && String.valueOf(texts(shownList(screen))).contains("Fox in snow"));
        // Scrolling to the last item lets every post in the feed be shown, which is what marks
        // them read.
        shownList(screen).scrollToPosition(shownList(screen).getAdapter().getItemCount() - 1);
        waitFor(() -> String.valueOf(texts(shownList(screen))).contains("Moon over lake"));
        // read now: the fish tab, opened again, has no mark
        tap(activity.findViewById(R.id.rb_1));
        tap(activity.findViewById(R.id.rb_2));
        waitFor(() -> mark.getVisibility() == View.GONE);
    }

    @Test
    public void aLaterStartShowsTheStartUpAdWhichOpensThePostItLinksTo() throws Exception {
        JsonObject post = publish(server, painter, "Spring sale");
        // The ad ends 3600000 ms, one hour, after now, so it is still running when the screen
        // starts.
        server.operators.publishAd("Spring sale", server.url() + "/files/none", "POST", post.get("id").getAsString(), System.currentTimeMillis() + 3600000);
        // the first start showed the new user's welcome; this is the next one
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdDialog);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ivPic));
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        waitFor(() -> shadowOf(later).peekNextStartedActivity() != null);
        Intent opened = shadowOf(later).getNextStartedActivity();
        assertEquals(FishActivity.class.getName(), opened.getComponent().getClassName());
        // The post travels as the serializable extra fish.
        assertEquals("Spring sale", ((Fish) opened.getSerializableExtra("fish")).getTitle());
    }

    /** Taps this entry of the messages' head row and runs the list it opens. */
    private View openMessages(String entry) {
        tap(showing(screen, entry));
        // The list page is a TemplateActivity built from the intent the tap recorded.
        Intent list = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(TemplateActivity.class, list).setup().get().getWindow().getDecorView();
    }

    @Test
    public void theMessagesTabCountsWhatOthersDidWhichItsListsShow() throws Exception {
        tap(activity.findViewById(R.id.rb_4));
        // The reply badge reads 1 for the painter's one comment.
        waitFor(() -> texts(screen).contains("回复") && "1".contentEquals(badge(showing(screen, "回复"))));
        // its bar names the tab in words that read on the bar's pink, below the status bar's room
        View bar = activity.getSupportFragmentManager().findFragmentByTag("MessageFragment").getView().findViewById(R.id.tvBar);
        TextView title = showing(bar, "消息");
        // The cast needs the bar's background to be a ColorDrawable; the text must contrast with
        // that colour by at least 2.5.
        assertTrue(title != null && contrast(title.getCurrentTextColor(), ((ColorDrawable) bar.getBackground()).getColor()) >= 2.5);
        int[] at = new int[2];
        title.getLocationOnScreen(at);
        Resources system = Resources.getSystem();
        // The title's top on screen must sit at or below the system's status_bar_height.
        assertTrue(at[1] >= system.getDimensionPixelSize(system.getIdentifier("status_bar_height", "dimen", "android")));
        assertEquals("1", badge(showing(screen, "点赞")).toString());
        // The likes badge counts the painter's like and the notices badge the painter's follow,
        // one each.
        assertEquals("1", badge(showing(screen, "通知")).toString());
        View replies = openMessages("回复");
        waitFor(() -> texts(replies).contains("thanks"));
        assertTrue(texts(replies).contains("Painter"));
        assertTrue(texts(replies).contains("Teapot sketch"));
        View likes = openMessages("点赞");
        waitFor(() -> texts(likes).contains("Painter"));
        assertTrue(texts(likes).contains("Teapot sketch"));
        JsonObject weaver = register(server, "Weaver");
        // Weaver follows only after the badges were read, and the notice list loads later, so it
        // shows both followers.
        call(server, "POST", "/api/v1/users/" + weaver.get("userId").getAsString() + "/follow/" + reader.get("userId").getAsString(), weaver.get("token").getAsString(), null);
        View notices = openMessages("通知");
        waitFor(() -> texts(notices).contains("Painter") && texts(notices).contains("Weaver"));
        // each follower's row says what they did
        for (String follower : new String[]{"Painter", "Weaver"}) {
            // The follower's row is the parent of the name view.
            assertTrue(follower, texts((View) showing(notices, follower).getParent()).contains("关注了你"));
        }
    }

    @Test
    public void theMeTabsRowsCarryTheirLabelsAndOpenTheFollowedUsers() throws Exception {
        tap(activity.findViewById(R.id.rb_5));
        waitFor(() -> showing(screen, "设置") != null);
        for (String label : new String[]{"收藏", "我的作品", "我支持的", "浏览历史", "邀请"}) {
            assertTrue(label, showing(screen, label) != null);
        }
        View follows = openFromMe("关注");
        waitFor(() -> texts(follows).contains("Painter"));
        // indexOf -1 means the empty-list text 暂无关注 is absent.
        assertEquals(-1, texts(follows).indexOf("暂无关注"));
        // The painter follows the reader, so the fans page lists the painter.
        View fans = openFromMe("粉丝");
        waitFor(() -> texts(fans).contains("Painter"));
        View kept = openFromMe("收藏");
        // The reader favourited Moon over lake in setup.
        waitFor(() -> String.valueOf(texts(kept)).contains("Moon over lake"));
    }

    /** Taps this row of the me tab and runs the page it opens. */
    private View openFromMe(String row) {
        // the label, or the menu row that holds it
        TextView label = showing(screen, row);
        // If neither the label nor its parent has a listener, the tap starts nothing and the
        // intent below is null.
        tap((label.hasOnClickListeners() ? label : (View) label.getParent()));
        Intent page = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(TemplateActivity.class, page).setup().get().getWindow().getDecorView();
    }

    /** The badge beside an entry of the messages' head row. */
    private static CharSequence badge(TextView entry) {
        ViewGroup cell = (ViewGroup) entry.getParent();
        TextView badge = (TextView) cell.getChildAt(1);
        // A hidden badge reads as an empty string, so an assertion for 1 fails on a hidden badge
        // even if it still holds old text.
        return badge.getVisibility() == View.VISIBLE ? badge.getText() : "";
    }
}
