/*
 * Exercises the topic screens against the test server, where posts made with #topic# marks become
 * topics. The picker lists, searches and returns a topic to its caller. The hot-topic list
 * refreshes on a pull and opens a search. The week and face-to-face pages show the posts naming
 * their topics. The hot-activity list shows each activity's state on a readable badge. Each screen
 * is built from the intent its static starter records, and the private tap helper clicks by shown
 * text.
 */
package com.zaltatro.moe.subject.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.R;
import com.zaltatro.moe.search.SearchActivity;
import com.zaltatro.moe.subject.entity.SubjectEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Topics the posts name: the compose screen's topic picker and the hot-topic list a banner opens, against the API stand-in. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SubjectTest extends ApiServerTest {
    @Test
    public void aPickedTopicGoesBackToTheComposeScreen() throws Exception {
        signUp("13700016501", "secret");
        // the picker shows the six hottest topics of all the server keeps, so this one gets the most posts
        for (int i = 0; i < 4; i++) {
            post("7", "Curls that last #Wig care#");
        }

        // A plain activity plays the compose screen that opens the picker and receives its result.
        Activity compose = Robolectric.buildActivity(Activity.class).setup().get();
        Activity picker = Robolectric.buildActivity(SubjectListActivity.class, new Intent(compose, SubjectListActivity.class)).setup().get();
        assertTrue(shows(picker.getWindow().getDecorView(), "#Wig care#"));
        tap(picker.getWindow().getDecorView(), "#Wig care#");

        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        // The result carries the topic under CALLBACK_KEY, named without its # marks.
        assertEquals("Wig care", ((SubjectEntity) picked.getSerializableExtra(SubjectListActivity.CALLBACK_KEY)).getName());
    }

    @Test
    public void typingATopicFindsItAndAnUnknownOneOffersToCreateIt() throws Exception {
        signUp("13700016504", "secret");
        post("7", "Washing day #Wig Wash#");
        post("7", "Pauldrons #Armor Build#");

        Activity compose = Robolectric.buildActivity(Activity.class).setup().get();
        Activity left = Robolectric.buildActivity(SubjectListActivity.class, new Intent(compose, SubjectListActivity.class)).setup().get();
        host.Taps.tap(left.findViewById(R.id.client_layer_back_button));
        assertTrue("the back button at the top closes the picker with no topic", left.isFinishing() && shadowOf(left).getResultIntent() == null);
        // The first picker served only to check the back button, so a fresh one is built for the
        // search.
        Activity picker = Robolectric.buildActivity(SubjectListActivity.class, new Intent(compose, SubjectListActivity.class)).setup().get();
        android.widget.EditText box = picker.findViewById(R.id.et_search);
        // With the box empty, the clear button stays hidden.
        assertTrue(!picker.findViewById(R.id.iv_clear_et).isShown());
        box.setText("Zzz");
        assertTrue("the clear button shows its picture once a word is typed", picker.findViewById(R.id.iv_clear_et).isShown() && pictured(picker.findViewById(R.id.iv_clear_et)));
        // No post names "Zzz", so the list offers a row to create it.
        assertTrue(shows(picker.getWindow().getDecorView(), "创建话题#Zzz#"));
        box.setText("Wig");
        assertTrue(shows(picker.getWindow().getDecorView(), "Wig Wash"));
        // Taps only inside the row found showing "Wig Wash", so a match elsewhere on the screen
        // cannot take the tap.
        tap(rowShowing(picker.getWindow().getDecorView(), "Wig Wash"), "Wig Wash");

        assertTrue(picker.isFinishing());
        assertEquals("Wig Wash", ((SubjectEntity) shadowOf(picker).getResultIntent().getSerializableExtra(SubjectListActivity.CALLBACK_KEY)).getName());
    }

    @Test
    public void aHotTopicOpensItsSearch() throws Exception {
        signUp("13700016502", "secret");
        post("7", "Stitching #Armour craft#");

        Activity banner = Robolectric.buildActivity(Activity.class).setup().get();
        // The starter records an intent on the caller, and the list is built from that intent.
        HotSubjectListActivity.startActivtiy(banner);
        Activity hot = Robolectric.buildActivity(HotSubjectListActivity.class, shadowOf(banner).getNextStartedActivity()).setup().get();
        assertTrue(shows(hot.getWindow().getDecorView(), "Armour craft"));
        // a topic named since shows once the list is pulled
        post("7", "Riveting #Helmet craft#");
        // the newest topic of one post comes last, below the other tests' topics: a user scrolls down to it
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView)
                ((ViewGroup) hot.findViewById(com.pixiv.dfghsa.R.id.ptr_recycle_parent)).getChildAt(0);
        // Counted before the pull, so the wait below ends once the refresh has added rows.
        int before = list.getAdapter().getItemCount();
        // A downward drag of 240 from the list's top pulls it to refresh.
        drag(hot.findViewById(com.pixiv.dfghsa.R.id.ptr_recycle_parent), 240, true);
        until(() -> list.getAdapter().getItemCount() > before);
        // Scrolls to the last row, where the one-post topic sits, and idles so that row binds.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shows(hot.getWindow().getDecorView(), "Helmet craft"));
        tap(hot.getWindow().getDecorView(), "Armour craft");

        Intent search = shadowOf(hot).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search receives the topic under the "subject" extra, without # marks.
        assertEquals("Armour craft", search.getStringExtra("subject"));
    }

    @Test
    public void theWeeksTopicShowsItsPosts() throws Exception {
        signUp("13700016503", "secret");
        post("7", "Autumn #Lolita week# picnic");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the week page for "Lolita week", which lists the posts naming that topic.
        SubjectWeekActivity.startActivtiy(caller, "Lolita week");
        Activity week = Robolectric.buildActivity(SubjectWeekActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertTrue(shows(week.getWindow().getDecorView(), "Autumn #Lolita week# picnic"));
    }

    @Test
    public void theFaceToFacePageListsThePostsNamingItsTopics() throws Exception {
        signUp("13700016505", "secret");
        // The face page names two topics, "Meet-up" and "Expo day"; the third post below names
        // neither.
        server.home.publishFacePage(server.url() + "/files/face-banner", "Meet-ups: say where and when", "Meet-up", "Expo day");
        post("7", "Saturday picnic #Meet-up#");
        post("7", "Queue for the #Expo day# hall");
        post("7", "Just a #Wig Wash# day");

        Activity banner = Robolectric.buildActivity(Activity.class).setup().get();
        SubjectFaceActivity.startActivtiy(banner);
        Activity face = Robolectric.buildActivity(SubjectFaceActivity.class, shadowOf(banner).getNextStartedActivity()).setup().get();
        assertTrue(shows(face.getWindow().getDecorView(), "Queue for the #Expo day# hall"));
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView)
                ((ViewGroup) face.findViewById(com.pixiv.dfghsa.R.id.ptr_recycle_parent)).getChildAt(0);
        // Scrolled to the end so that the rows further down are bound before the checks.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shows(face.getWindow().getDecorView(), "Saturday picnic #Meet-up#"));
        // A post whose topic the page doesn't name is absent.
        assertTrue(!holds(face.getWindow().getDecorView(), "Just a #Wig Wash# day"));
    }

    @Test
    public void hotActivitiesShowTheOperatorsActivitiesWithTheirState() throws Exception {
        long now = java.time.Instant.now().getEpochSecond();
        // Running: started an hour ago and ends a day from now, so its row shows 进行中.
        server.home.publishActivity("Summer Cos Contest", "Best summer look wins", "Summer Cos", server.url() + "/files/summer", "http://h5.example/summer", now - 3600, now + 86400);
        // Ended 20 days ago, having started 30 days back, so its row shows 已结束.
        server.home.publishActivity("Spring Photo Walk", "Cherry blossoms", "Spring Walk", server.url() + "/files/spring", "http://h5.example/spring", now - 86400 * 30, now - 86400 * 20);

        Activity banner = Robolectric.buildActivity(Activity.class).setup().get();
        HotActivityListActivity.startActivtiy(banner);
        Activity hot = Robolectric.buildActivity(HotActivityListActivity.class, shadowOf(banner).getNextStartedActivity()).setup().get();
        assertTrue(shows(hot.getWindow().getDecorView(), "Summer Cos Contest"));
        assertTrue(holds(rowShowing(hot.getWindow().getDecorView(), "Summer Cos Contest"), "进行中"));
        View picture = rowShowing(hot.getWindow().getDecorView(), "Summer Cos Contest").findViewById(com.pixiv.dfghsa.R.id.avatar_icon);
        // Height over a third of the width: 100 high by 280 wide passes, 100 by 400 fails.
        assertTrue("the activity's picture shows as a banner, not a line", picture.getHeight() * 3 > picture.getWidth());
        assertTrue(holds(rowShowing(hot.getWindow().getDecorView(), "Spring Photo Walk"), "已结束"));
        // each state reads on its badge: its words, laid over the badge's colour, stand apart from it
        for (String state : new String[] {"进行中", "已结束"}) {
            TextView badge = (TextView) find(hot.getWindow().getDecorView(), view -> view.getId() == com.pixiv.dfghsa.R.id.status_tv && holds(view, state));
            // The badge's fill colour, read from its GradientDrawable, is the ground the text sits
            // on.
            int ground = ((android.graphics.drawable.GradientDrawable) badge.getBackground()).getColor().getDefaultColor();
            // The text colour is laid over the ground first, since a translucent text colour shows
            // partly as the ground; the result must differ from the ground by a contrast of at
            // least 2.5.
            assertTrue(state, contrast(android.support.v4.graphics.ColorUtils.compositeColors(badge.getCurrentTextColor(), ground), ground) >= 2.5);
        }
        host.Taps.tap(hot.findViewById(com.pixiv.dfghsa.R.id.client_layer_back_button));
        assertTrue(hot.isFinishing());
    }

    /** Clicks the text view that holds the text, or the row holding it where the row takes the click. */
    private static boolean tap(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            View clicked = view;
            // Climbs while the view has no listener and its parent is a View, so the climb stops
            // at the window's top view.
            while (!clicked.hasOnClickListeners() && clicked.getParent() instanceof View) {
                clicked = (View) clicked.getParent();
            }
            return host.Taps.tap(clicked);
        }
        // Otherwise searches the children in order, stopping at the first that took a tap.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
