/*
 * Drives topic creation and editing against the local API server. Before each test, the app's
 * fanxing.host property is set to the server and a plain activity is built to start pages from.
 * After each test, the property and the signed-in account are reset. open() starts
 * CreateTopicActivity through createNewTopic, fills in the title and text and taps submit. Server
 * replies arrive on other threads, so the tests poll in rounds of 50 ms, up to STEPS of them. Each
 * round sleeps in real time, then advances the paused main looper so the replies' callbacks run.
 */
package com.zaltatro.fanxing.shortvideo.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.module.topiccollection.ui.TopicCollectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URI;
import java.time.Duration;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateTopicActivityTest extends ApiServerTest {
    /**
     * Starts each CreateTopicActivity; its shadow records the intent, which open() reads back.
     */
    private Activity caller;

    @Before
    public void pointAtTheServer() {
        URI api = URI.create(server.url());
        // Only the host and port are set, with no scheme, as URI.getHost and getPort give them.
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void pointBack() {
        System.clearProperty("fanxing.host");
        UserSession.setAccount(0, "");
        UserSession.setUserId(0);
    }

    private CreateTopicActivity open(String title, String text) {
        CreateTopicActivity.createNewTopic(caller, 1, 1);
        // Robolectric records started activities but does not launch them, so the page is built
        // from the recorded intent.
        CreateTopicActivity page = Robolectric.buildActivity(CreateTopicActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ((EditText) page.findViewById(R.id.dk_topic_title_edit)).setText(title);
        ((EditText) page.findViewById(R.id.dk_topic_audio_content_edit)).setText(text);
        tap(page.findViewById(R.id.dk_topic_submit_btn));
        return page;
    }

    /** A topic created from the topic list is saved on the server, and its page, opened next, shows it from there. */
    @Test
    public void aCreatedTopicOpensItsPageWithWhatWasSaved() throws Exception {
        CreateTopicActivity page = open("Summer", "Songs for the beach");
        // Stops as soon as the page finishes. If it never finishes, the checks below fail instead.
        for (int i = 0; i < STEPS && !page.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TopicCollectionActivity.class.getName(), next.getComponent().getClassName());
        // This is the id of the new topic, and the collection page is built from this same intent.
        String id = next.getStringExtra("key.topic.collection.id");
        assertFalse(id.isEmpty());

        TopicCollectionActivity topic = Robolectric.buildActivity(TopicCollectionActivity.class, next).setup().get();
        View root = topic.getWindow().getDecorView();
        assertTrue(shows(root, "#Summer#"));
        assertTrue(shows(root, "Songs for the beach"));
    }

    /** The creator, on the topic's page, edits it from its 编辑话题: the edit is saved and the page shows it. */
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Test
    public void theCreatorEditsTheTopicFromItsPage() throws Exception {
        signUp("13900000741", "secret1");
        // signUp leaves the new account's data in PendingLoginHelper.pendingLoginData. Its user id
        // becomes the session's, so the topic below is created by this user.
        long me = PendingLoginHelper.pendingLoginData.getLong("user_id");
        UserSession.setAccount(me, "token");
        UserSession.setUserId(me);
        Intent next = null;
        CreateTopicActivity page = open("Winter", "Snow songs");
        // next is assigned on every round, so the loop ends holding the first started activity,
        // which is the topic's page.
        for (int i = 0; i < STEPS && (next = shadowOf(page).getNextStartedActivity()) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        TopicCollectionActivity topic = Robolectric.buildActivity(TopicCollectionActivity.class, next).setup().get();
        View root = topic.getWindow().getDecorView();
        assertTrue(shows(root, "#Winter#"));
        View edit = topic.findViewById(R.id.sv_topic_collection_edit);
        // The edit control may still be hidden when the page opens, so the test waits until it is
        // visible.
        for (int i = 0; i < STEPS && edit.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // it says what it does, readable
        assertTrue(ShortVideoServerTest.readable(root, "编辑话题"));
        tap(edit);

        // The edit page arrives filled with the saved text, which is checked here before only the
        // title is changed.
        CreateTopicActivity editing = Robolectric.buildActivity(CreateTopicActivity.class, shadowOf(topic).getNextStartedActivity()).setup().get();
        assertEquals("Snow songs", ((EditText) editing.findViewById(R.id.dk_topic_audio_content_edit)).getText().toString());
        ((EditText) editing.findViewById(R.id.dk_topic_title_edit)).setText("Deep winter");
        tap(editing.findViewById(R.id.dk_topic_submit_btn));
        for (int i = 0; i < STEPS && !editing.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Editing ends with RESULT_OK rather than opening another topic page.
        assertEquals(Activity.RESULT_OK, shadowOf(editing).getResultCode());
        // A fresh page built from the same intent loads the topic again, so the new title has to
        // come from the server.
        TopicCollectionActivity again = Robolectric.buildActivity(TopicCollectionActivity.class, next).setup().get();
        assertTrue(shows(again.getWindow().getDecorView(), "#Deep winter#"));
    }

    /** Without a text the topic is not sent: the page stays and opens nothing. */
    @Test
    public void aTopicWithoutTextIsNotSent() throws Exception {
        // A text made only of spaces counts as no text.
        CreateTopicActivity page = open("Summer", "  ");
        // Gives any request time to be answered before the main looper runs, so a topic sent by
        // mistake would already have finished the page.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
