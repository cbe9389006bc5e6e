/*
 * Exercises the topic picker and the my-topics page against the local API server. Each test points
 * the app's fanxing.host property at the server, signs up an account and makes it the session's.
 * It then creates topics through create(), which fills and submits CreateTopicActivity and waits
 * for it to finish. The picker and the my-topics page are built from the intents that their start
 * methods record on a plain activity. waitFor polls in rounds of 50 ms, sleeping for server
 * replies and then advancing the main looper so their callbacks run. The @After resets the
 * property and the session.
 */
package com.zaltatro.fanxing.shortvideo.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.fanxing.shortvideo.topic.ui.UserTopicFragment;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.fanxing.shortvideo.topic.ui.CreateTopicActivity;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.shortvideoapp.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Picking a topic for a video as the publish page opens the picker: it lists the topics users made, its search narrows them, and the topic tapped goes back to the page. */
public class SelectTopicActivityTest extends ApiServerTest {

    @After
    public void pointBack() {
        System.clearProperty("fanxing.host");
        UserSession.clear();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Returns quietly once STEPS rounds pass without done holding, so the code that follows
        // must assert whatever it needs.
        for (int i = 0; i < STEPS && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void create(Activity caller, String title, String text) throws InterruptedException {
        // Uses the two-argument createNewTopic; the page is built from the intent that it records
        // on caller.
        CreateTopicActivity.createNewTopic(caller, 1);
        CreateTopicActivity page = Robolectric.buildActivity(CreateTopicActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // Runs pending work on the main looper so the widths checked next are measured.
        shadowOf(Looper.getMainLooper()).idle();
        // the fields and the button a user fills and taps have their width
        assertTrue(page.findViewById(R.id.dk_topic_title_edit).getWidth() > 0 && page.findViewById(R.id.dk_topic_submit_btn).getWidth() > 0);
        ((EditText) page.findViewById(R.id.dk_topic_title_edit)).setText(title);
        ((EditText) page.findViewById(R.id.dk_topic_audio_content_edit)).setText(text);
        // the title's count says what it counts
        View counted = (View) page.findViewById(R.id.dk_topic_title_count_text).getParent();
        // For "Harbor lights" the counter must hold 13, the title's length, beside its label
        // words.
        assertTrue(holds(counted, "已输入") && holds(counted, String.valueOf(title.length())) && holds(counted, "字")
                && com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(counted, "已输入"));
        tap(page.findViewById(R.id.dk_topic_submit_btn));
        // The test waits for the page to finish before the next topic is created or the picker
        // opens.
        waitFor(page::isFinishing);
    }

    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Test
    public void theTopicsUsersMadeAreListedSearchedAndTheOneTappedGoesBack() throws Exception {
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        signUp("13900300021", "secret1");
        long me = PendingLoginHelper.pendingLoginData.getLong("user_id");
        // The session id from the sign-up response serves as the account's token.
        UserSession.setAccount(me, PendingLoginHelper.pendingLoginData.getJSONObject("session").getString("id"));
        UserSession.setUserId(me);
        // The picker is started from this activity, and its shadow records the intent.
        Activity publish = Robolectric.buildActivity(Activity.class).setup().get();
        create(publish, "Harbor lights", "Boats at night");
        create(publish, "Harbor fog", "Grey mornings");
        create(publish, "Mountain air", "Pines");

        SelectTopicActivity.startForSelectTopic(publish, null);
        SelectTopicActivity picker = Robolectric.buildActivity(SelectTopicActivity.class, shadowOf(publish).getNextStartedActivity()).setup().get();
        ListView list = picker.findViewById(R.id.fx_sv_topic_lv);
        // Waits until all three created topics are in the adapter and at least one row is laid
        // out.
        waitFor(() -> list.getAdapter().getCount() == 3 && list.getChildCount() > 0);
        assertTrue(shows(list, "Mountain air"));
        assertTrue(list.getChildAt(0).getHeight() > 0);
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(list, "Pines"));

        tap(picker.findViewById(R.id.search_btn_ll));
        FXInputEditText search = picker.findViewById(R.id.search_edit);
        // No title contains this word, so the test waits for fx_common_refresh_layout to show
        // instead of results.
        search.getEditText().setText("Zzqx");
        waitFor(() -> picker.findViewById(R.id.fx_common_refresh_layout).isShown());
        assertTrue(picker.findViewById(R.id.fx_common_refresh_layout).isShown());
        // Only "Harbor lights" and "Harbor fog" match, so the count drops to 2.
        search.getEditText().setText("Harbor");
        waitFor(() -> list.isShown() && list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        // the words typed stand clear of any line
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.unstruck(search.getEditText()));

        // Taps the first row, and the picker returns RESULT_OK with the topic under "topic".
        // Either Harbor topic may come first, hence the prefix check.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(((TopicEntity) picked.getParcelableExtra("topic")).getTitle().startsWith("Harbor"));
    }

    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Test
    public void myTopicsPageListsTheTopicsIMade() throws Exception {
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        Activity topics = Robolectric.buildActivity(Activity.class).setup().get();
        signUp("13900300022", "secret1");
        UserSession.setAccount(PendingLoginHelper.pendingLoginData.getLong("user_id"), PendingLoginHelper.pendingLoginData.getJSONObject("session").getString("id"));
        // This topic is made by the first account, so it must not show among the second account's
        // topics.
        create(topics, "Someone else's", "Not mine");
        signUp("13900300023", "secret1");
        long me = PendingLoginHelper.pendingLoginData.getLong("user_id");
        // The second account replaces the first in the session, and the page below lists this
        // user's topics.
        UserSession.setAccount(me, PendingLoginHelper.pendingLoginData.getJSONObject("session").getString("id"));
        create(topics, "Lighthouse keepers", "Night shifts");

        // Opens UserTopicFragment in the container with 我的话题 as its title, which a check below
        // expects to see shown.
        SVFragContainerActivity.start(topics, UserTopicFragment.class, "我的话题", null);
        SVFragContainerActivity mine = Robolectric.buildActivity(SVFragContainerActivity.class, shadowOf(topics).getNextStartedActivity()).setup().get();
        View root = mine.getWindow().getDecorView();
        assertTrue(shows(root, "Lighthouse keepers"));
        assertTrue(rowShowing(root, "Lighthouse keepers").getHeight() > 0);
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(root, "Night shifts"));
        assertTrue(shows(root, "我的话题"));
        assertFalse(holds(root, "Someone else's"));
    }
}
