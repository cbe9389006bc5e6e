/*
 * Tests the publish page as the app opens it. openPage calls SvPreUploadFragment.start from the
 * application, builds the full container from the intent that call started, and keeps its
 * controller for lifecycle steps. Every test works on the RecordSession that setUp makes current,
 * so what the page reads and writes is checked on that same object. setUp also signs in, and
 * tearDown clears the song topic and the account, both of which are held by singletons that
 * outlive a test. Results from the pages the publish page opens are fed back through the shadow's
 * receiveResult with a hand-made intent.
 */
package com.zaltatro.shortvideoapp.module.preupload;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.fanxing.shortvideo.song.audio.SongTopicManager;
import com.zaltatro.fanxing.shortvideo.topic.entity.VideoTopicExtraInfoEntity;
import com.zaltatro.fanxing.shortvideo.ui.SelectTopicActivity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SVFragContainerFullActivity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.module.atuser.AtUserActivity;
import com.zaltatro.shortvideoapp.module.cover.ui.CoverEditActivity;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.homepage.ui.MainFrameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The publish page as the program opens it: the full container hosting SvPreUploadFragment on the current session. */
@RunWith(RobolectricTestRunner.class)
public class SvPreUploadFragmentTest {

    private RecordSession session;
    /**
     * Replaced on each openPage call; the cover test uses it to pause and resume the page.
     */
    private ActivityController<SVFragContainerFullActivity> controller;

    @Before
    public void setUp() {
        AppFacade.init(RuntimeEnvironment.getApplication());
        session = new RecordSession();
        // Made current before any page opens; the tests read back on this object what the page
        // writes.
        RecordSessionManager.getInstance().setSession(session);
        // the page publishes a signed-in user's video
        UserSession.setAccount(7003, "session");
    }

    @After
    public void tearDown() {
        // The song topic lives in a singleton, so it is reset here, or one test's topic would
        // reach the next test's page.
        SongTopicManager.getInstance().setTopicInfo(null);
        UserSession.clear();
    }

    private SVFragContainerFullActivity openPage() {
        // Started with the application context and null, so the application's shadow holds the
        // resulting intent.
        SvPreUploadFragment.start(RuntimeEnvironment.getApplication(), null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(SVFragContainerFullActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Reads the topic row's text, which shows the chosen topic's name.
     */
    private String topicRow(Activity page) {
        return ((TextView) page.findViewById(AppResources.IdRes2.fx_sv_publish_topic)).getText().toString();
    }

    @Test
    public void titleTypedOnThePageGoesToTheSession() {
        session.setVideoTitle("first");
        Activity page = openPage();

        EditText title = page.findViewById(AppResources.IdRes2.fx_sv_publish_desc_edit_text);
        // The title already in the session is shown in the edit box when the page opens.
        assertEquals("first", title.getText().toString());
        title.setText("second");
        // The session follows the edit box at once, with no save step in between.
        assertEquals("second", session.getVideoTitle());
        // the title's length reads with what it counts
        android.view.ViewGroup counted = (android.view.ViewGroup) page.findViewById(AppResources.IdRes2.fx_sv_publish_desc_count_tv).getParent();
        // Joins the texts of every TextView beside the count view, so the check reads the whole
        // phrase however it is split: "second" has 6 characters, which gives 已输入6字.
        StringBuilder read = new StringBuilder();
        for (int i = 0; i < counted.getChildCount(); i++) {
            read.append(counted.getChildAt(i) instanceof TextView ? ((TextView) counted.getChildAt(i)).getText() : "");
        }
        assertEquals("已输入6字", read.toString());
    }

    @Test
    public void aTopicChosenFromThePageComesBackToIt() {
        Activity page = openPage();
        tap(page.findViewById(AppResources.IdRes2.fx_sv_publish_topic));

        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SelectTopicActivity.class.getName(), request.intent.getComponent().getClassName());
        // Topic picking runs as an activity for result with request code 1000.
        assertEquals(1000, request.requestCode);
        TopicEntity topic = new TopicEntity("7", "dance", null, Collections.<TopicEntity.AudioInfo>emptyList());
        // The chosen topic comes back in the "topic" extra; the page shows its name and stores it
        // on the session.
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("topic", topic));

        assertEquals("dance", topicRow(page));
        assertEquals("7", session.getTopicInfo().getId());
    }

    @Test
    public void usersChosenToMentionComeBackToThePage() {
        Activity page = openPage();
        tap(page.findViewById(AppResources.IdRes2.dk_sv_publish_atuser_tv));

        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(AtUserActivity.class.getName(), request.intent.getComponent().getClassName());
        ArrayList<SVMineFansFollowListEntity.SVMineFansFollowEntity> chosen = new ArrayList<>();
        // The first name has spaces around it; the label shows it trimmed, followed by the count
        // of all chosen users, giving ann等3人.
        for (String name : new String[]{" ann ", "bob", "cid"}) {
            SVMineFansFollowListEntity.SVMineFansFollowEntity user = new SVMineFansFollowListEntity.SVMineFansFollowEntity();
            user.nick_name = name;
            chosen.add(user);
        }
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("key_select_user_list", chosen));

        assertEquals("ann等3人", ((TextView) page.findViewById(AppResources.IdRes2.dk_sv_publish_atuser_tv)).getText().toString());
        // All three chosen users are kept on the session, not only the one named in the label.
        assertEquals(3, session.getAtUsers().size());
    }

    /** A recorded video's page opens the cover editor by itself once, half a second after it shows; the chosen cover is shown. */
    @Test
    public void aRecordedVideoGoesToTheCoverEditorOnceAndShowsTheCoverChosen() throws Exception {
        session.setOrigin(1);
        Activity page = openPage();
        SVFrescoImageView cover = page.findViewById(AppResources.IdRes2.dk_sv_cover_photo_iv);
        // No cover is loaded before the editor has returned.
        assertNull(cover.getController());
        // Advances the main looper's clock by 500 ms, so the delayed opening of the cover editor
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CoverEditActivity.class.getName(), request.intent.getComponent().getClassName());
        // A real temporary file is set as the session's cover before the result returns.
        File chosen = File.createTempFile("cover", ".jpg");
        chosen.deleteOnExit();
        session.setVideoCover(chosen.getPath());
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        // The image view gets a controller once the result comes back, which shows the chosen
        // cover was taken up.
        assertNotNull(cover.getController());

        controller.pause().resume(); // the page shows again after the editor
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Drains every activity started for result since then, popping one per round until null,
        // and none of them may be the cover editor, because it opens only once.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(page).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(CoverEditActivity.class.getName(), started.intent.getComponent().getClassName());
        }
    }

    /** Signed in with no phone check asked for, publishing hands the upload to the home screen and closes the page. */
    @Test
    public void publishingOpensTheHomeWithTheUploadAndClosesThePage() {
        Activity page = openPage();
        ((EditText) page.findViewById(AppResources.IdRes2.fx_sv_publish_desc_edit_text)).setText("my clip");
        tap(page.findViewById(AppResources.IdRes2.fx_sv_publish_confirm_btn));

        // Publishing starts the home screen rather than uploading from the page.
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(MainFrameActivity.class.getName(), home.getComponent().getClassName());
        // The default of false makes a missing flag fail.
        assertTrue(home.getBooleanExtra("upload_short_video", false));
        assertTrue(page.isFinishing());
        assertEquals("my clip", session.getVideoTitle());
    }

    /** A beat video takes the song topic only when its audio is one the topic lists (hash and id both). */
    @Test
    public void theSongTopicIsTakenOnlyForItsOwnAudio() {
        // The topic lists one audio, with id 3 and hash h3, and the session's audio matches both,
        // so the row shows the topic's name.
        SongTopicManager.getInstance().setTopicInfo(new VideoTopicExtraInfoEntity("9", "beat song", null, 0,
                Collections.singletonList(new TopicEntity.AudioInfo(3, "h3"))));
        session.setOrigin(10);
        AudioEntity audio = new AudioEntity();
        audio.audio_id = 3;
        audio.hash = "h3";
        session.setAudioEntity(audio);
        assertEquals("beat song", topicRow(openPage()));

        RecordSession other = new RecordSession();
        other.setOrigin(10);
        AudioEntity sameHashOtherId = new AudioEntity();
        sameHashOtherId.audio_id = 4;
        sameHashOtherId.hash = "h3";
        other.setAudioEntity(sameHashOtherId);
        RecordSessionManager.getInstance().setSession(other);
        // This audio has the same hash h3 but id 4, so the page opens on this session and leaves
        // its topic unset, because a hash match alone is not enough.
        openPage();
        assertNull(other.getTopicInfo());
    }
}
