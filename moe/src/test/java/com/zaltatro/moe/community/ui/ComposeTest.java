/*
 * Drives the community composers end to end under Robolectric against the test server that
 * ApiServerTest provides. Each test signs a user up, opens a circle page or a topic, fills a
 * composer and sends it, then checks the result screen, the user's own post list or the circle's
 * post list. Screens are not built straight from a class: a helper lets the app start an activity
 * from a blank or circle page, then builds the intent it started, so the app's own intents are
 * what get exercised. Sign-in lives in MyApplication and is cleared after each test. Activity
 * results are passed back by hand with receiveResult.
 */
package com.zaltatro.moe.community.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.utils.StorageUtils2;
import com.zaltatro.moe.community.CircleListsTest;
import com.zaltatro.moe.community.MyPostActivity;
import com.zaltatro.moe.community.audio.RecordPlayManager2;
import com.zaltatro.moe.community.drafts.DraftsDao;
import com.zaltatro.moe.community.entity.DraftsEntity;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.entity.SendRecordEntity;
import com.zaltatro.moe.community.logic.CommunityPostLoader;
import com.zaltatro.moe.widget.richmodule.txt_img.MoeRichEditLayout;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;


import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** The composers as the circle's send sheet and a topic open them, what their posts show once sent, and their review. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ComposeTest extends ApiServerTest {
    @After
    public void signOut() {
        // Ends the session after every test, so the next test's signedInUser starts with nobody
        // signed in.
        MyApplication.getInstance().logout();
    }

    /** Signs up and in; gives the circle the user opens. */
    private static int signUpWithCircle(String phone, String circle) throws Exception {
        signedInUser(phone);
        // The circle is opened under a freshly published group, so each test has its own circle
        // id.
        return CircleListsTest.openCircle(circle, server.community.publishGroup("Sewing"));
    }

    /** The circle page's send sheet, from its post button. */
    private static View sheetEntry(Activity page, int entry) throws Exception {
        // Waiting for the page to show "About" makes sure the circle's info has loaded before its
        // post button is tapped.
        assertTrue(shows(page.getWindow().getDecorView(), "About"));
        tap(page.findViewById(R.id.to_apply));
        shadowOf(Looper.getMainLooper()).idle(); // the sheet is laid out before a user taps it
        // The entry is looked up in the latest dialog, so this only works if the sheet is the last
        // dialog opened.
        return ShadowDialog.getLatestDialog().findViewById(entry);
    }

    private static Activity circlePage(int circle) {
        // A blank activity acts as the launcher; Navigator writes the intent and the test builds
        // whatever activity that intent names.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openCommunityInfoList(list, "", circle, "", null);
        return Robolectric.buildActivity(CommunityInfoListActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** Taps send and waits for the screen the composer opens next. */
    private static Intent send(Activity composer) throws InterruptedException {
        // A shorter wait would let the debounce swallow the tap when an earlier tap came less than
        // a second before.
        Thread.sleep(1100); // the send button takes one tap a second
        tap(composer.findViewById(R.id.client_layer_help_button));
        Intent next = null;
        // Polls up to STEPS times, 50 ms of wall time plus 50 ms of looper time each, so network
        // callbacks and main-thread posts can both land. If nothing starts, as when a toast
        // refuses the send, the result is null.
        for (int i = 0; i < STEPS && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(composer).getNextStartedActivity();
        }
        return next;
    }

    private static Activity article(int circle) throws Exception {
        Activity page = circlePage(circle);
        // The sheet's picture entry starts the text-and-picture composer, which is then built from
        // the page's next started intent.
        tap(sheetEntry(page, R.id.picLayout));
        return Robolectric.buildActivity(SendTxtImgActivity.class, shadowOf(page).getNextStartedActivity()).setup().visible().get();
    }

    @Test
    public void anArticleFromTheCircleIsListedAsAnArticle() throws Exception {
        int circle = signUpWithCircle("13800001521", "Capes");
        Activity composer = article(circle);
        ((MoeRichEditLayout) composer.findViewById(R.id.moe_rich_layout)).setEditTextContent("Cut, pin, sew the hem");
        // This first tap needs no pause, since nothing was tapped before it. The body alone is
        // refused, with a toast asking for the title.
        tap(composer.findViewById(R.id.client_layer_help_button));
        assertEquals("哎呀~标题漏填了哦", ShadowToast.getTextOfLatestToast());

        ((EditText) composer.findViewById(R.id.titleEdit)).setText("How I sew a cape");
        // send waits 1100 ms first, so this second tap gets past the one-a-second limit on the
        // button.
        Intent sent = send(composer);
        assertEquals(SendPostOKActivity.class.getName(), sent.getComponent().getClassName());
        Activity done = Robolectric.buildActivity(SendPostOKActivity.class, sent).setup().get();
        // The success screen names the circle the article went to.
        assertTrue(holds(done.getWindow().getDecorView(), "Capes"));

        Activity mine = Robolectric.buildActivity(MyPostActivity.class).setup().visible().get();
        assertNotNull(CircleListsTest.row(mine.getWindow().getDecorView(), "Cut, pin, sew the hem"));
        // Nothing on the list may show the text "type" in quotes, so the article's stored form
        // must not reach the row.
        assertFalse(holds(mine.getWindow().getDecorView(), "\"type\""));
    }

    @Test
    public void aHeldPostWaitsForReviewAndARejectedOneShowsWhy() throws Exception {
        int circle = signUpWithCircle("13800001522", "Lace");
        // From here the server holds new posts for review. The finally block turns that off again
        // so later tests get normal posts.
        server.community.holdPosts(true);
        try {
            Activity composer = article(circle);
            ((EditText) composer.findViewById(R.id.titleEdit)).setText("Lace fronts");
            ((MoeRichEditLayout) composer.findViewById(R.id.moe_rich_layout)).setEditTextContent("Glue-less");
            Intent held = send(composer);
            // A held post leads to the checking screen, not the OK screen.
            assertEquals(SendPostCheckingActivity.class.getName(), held.getComponent().getClassName());
        } finally {
            server.community.holdPosts(false);
        }
        // Asks for page 1, 20 per page, of the circle's first tab. next() must give the code 32503
        // rather than a list.
        new CommunityPostLoader("tag", callback).requestPostsByTab(0, circle, 1, 20);
        assertEquals("32503", next());

        Activity mine = Robolectric.buildActivity(MyPostActivity.class).setup().visible().get();
        // The writer still finds the held post among their own posts.
        assertNotNull(CircleListsTest.row(mine.getWindow().getDecorView(), "Lace fronts"));
    }

    @Test
    public void aPostFromATopicGoesToACircleTheUserPicks() throws Exception {
        int circle = signUpWithCircle("13800001523", "Summer festival");
        // Following the circle is what lists it in the topic composer's circle picker, which the
        // row lookup below depends on.
        CircleListsTest.followCircle(circle);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.zaltatro.moe.subject.entity.SubjectEntity topic = new com.zaltatro.moe.subject.entity.SubjectEntity();
        topic.setName("summerfest");
        // A topic with only a name set is enough to open the general composer.
        Navigator.sendSubject(from, topic);
        Activity composer = Robolectric.buildActivity(SendCommunityActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
        ((EditText) composer.findViewById(R.id.titleEdit)).setText("Festival plan");
        View pick = CircleListsTest.row(composer.getWindow().getDecorView(), "Summer festival");
        assertNotNull(pick);
        tap(pick);
        assertEquals(SendPostOKActivity.class.getName(), send(composer).getComponent().getClassName());
        new CommunityPostLoader("tag", callback).requestPostsByTab(0, circle, 1, 20);
        next();
        // The circle's first page must start with the new post. returned() is cast because the
        // callback's value is untyped here.
        assertEquals("Festival plan", ((List<Post>) returned()).get(0).getTitle());
    }

    @Test
    public void theWriterEditsTheirPostFromItsMenu() throws Exception {
        int circle = signUpWithCircle("13800001524", "Helmets and visors");
        // The post is stored through the helper, not through the UI, so only the edit path is
        // driven by taps.
        int postId = post(String.valueOf(circle), "Helmet paint job");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openCommunityDetail(list, postId, null, 1, -1);
        Activity detail = Robolectric.buildActivity(CommunityDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().visible().get();
        assertTrue(shows(detail.getWindow().getDecorView(), "Helmet paint job"));
        tap(detail.findViewById(R.id.client_layer_help_button));
        // The detail's menu button opens a menu; picking "编辑" starts the composer already filled
        // with the post.
        com.zaltatro.moe.community.ModerationTest.menu("编辑");
        Intent edit = shadowOf(detail).getNextStartedActivity();
        Activity composer = Robolectric.buildActivity(SendCommunityActivity.class, edit).setup().visible().get();
        assertEquals("Helmet paint job", ((EditText) composer.findViewById(R.id.titleEdit)).getText().toString());
        ((EditText) composer.findViewById(R.id.titleEdit)).setText("Helmet paint job, second coat");
        send(composer);
        // A changed title with an empty body is refused with a toast, so this send starts nothing
        // and its result is ignored.
        assertEquals("内容空空，无从发布~", ShadowToast.getTextOfLatestToast());
        ((EditText) composer.findViewById(R.id.edit_msg)).setText("Primer, then two coats");
        send(composer);
        // A successful edit closes the composer instead of opening a result screen, so the test
        // waits for it to finish.
        until(() -> composer.isFinishing());
        new CommunityPostLoader("tag", callback).requestPostsByTab(0, circle, 1, 20);
        next();
        // The circle's first page now carries the edited title.
        assertEquals("Helmet paint job, second coat", ((List<Post>) returned()).get(0).getTitle());

        // a video post's 编辑, from its detail as the circle page's video row opens it (type 4), opens the video composer (an upright video, whose cover it narrows)
        Post clip = com.zaltatro.moe.video.ui.VideoListActivityV2Test.postVideo(String.valueOf(circle), "Helmet timelapse", "Sanding",
                com.zaltatro.moe.video.ui.VideoListActivityV2Test.uploaded("Helmet timelapse"));
        Navigator.openCommunityDetail(list, clip.getPost_id(), null, 4, -1);
        Activity clipDetail = Robolectric.buildActivity(CommunityDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().visible().get();
        // The menu is tapped only once the player is shown, that is, after the video post's detail
        // has loaded.
        until(() -> clipDetail.findViewById(R.id.video_detail_player_layout).isShown());
        tap(clipDetail.findViewById(R.id.client_layer_help_button));
        com.zaltatro.moe.community.ModerationTest.menu("编辑");
        Activity video = Robolectric.buildActivity(SendCommunityActivity.class, shadowOf(clipDetail).getNextStartedActivity()).setup().visible().get();
        // its count says what it counts, the circle's name shows whole wherever it shows (no column squeezes it), and the @ of its 出镜 hint (摄影's is the same) reads on the page
        android.widget.TextView left = video.findViewById(R.id.tv_content_count), circleName = video.findViewById(R.id.plate_name);
        scrolledTo(left);
        // The count must be readable both as its fixed words and as the number it currently shows.
        assertTrue(ShortVideoServerTest.readable((View) left.getParent(), "还可输入") && ShortVideoServerTest.readable((View) left.getParent(), left.getText().toString()));
        scrolledTo(circleName);
        assertTrue(ShortVideoServerTest.readable(circleName, "Helmets and visors"));
        java.util.List<android.widget.TextView> named = new java.util.ArrayList<>();
        // ArrayList.add returns true, so the predicate never matches. It is there only to collect
        // every shown TextView whose text is the circle's name.
        find(video.getWindow().getDecorView(), view -> view.isShown() && view instanceof android.widget.TextView
                && "Helmets and visors".contentEquals(((android.widget.TextView) view).getText()) && !named.add((android.widget.TextView) view));
        for (android.widget.TextView name : named) {
            // Each such label must take exactly one line with no ellipsis, and its text width must
            // fit inside its width minus padding.
            assertTrue(name.getLineCount() == 1 && name.getLayout().getEllipsisCount(0) == 0
                    && name.getLayout().getLineWidth(0) <= name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight());
        }
        android.widget.TextView hint = video.findViewById(R.id.out_bound_et);
        scrolledTo(hint);
        // The colour comes from the first character's span, the @ that the hint colours.
        int colour = ((android.text.Spanned) hint.getText()).getSpans(0, 1, android.text.style.ForegroundColorSpan.class)[0].getForegroundColor();
        View page = hint.getRootView();
        // The whole page is drawn into a bitmap so the test can read the real pixel behind the
        // hint's end.
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(page.getWidth(), page.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        page.draw(new android.graphics.Canvas(shot));
        int[] at = new int[2];
        hint.getLocationInWindow(at);
        // Samples the hint's last column at half its height and needs a contrast of at least 2.5
        // against the span colour.
        assertTrue(contrast(colour, shot.getPixel(at[0] + hint.getWidth() - 1, at[1] + hint.getHeight() / 2)) >= 2.5);
    }

    /** Scrolls the page until the view is in sight, as a user does. */
    private static void scrolledTo(View view) {
        View page = view;
        // Precondition: the view must sit inside a NestedScrollView, since the loop climbs parents
        // until it meets one.
        while (!(page instanceof android.support.v4.widget.NestedScrollView)) {
            page = (View) page.getParent();
        }
        int[] at = new int[2], pageAt = new int[2];
        view.getLocationInWindow(at);
        page.getLocationInWindow(pageAt);
        // Moves the view's top to the page's middle. Example: view at 1500 px, page at 100 px,
        // height 800 gives a scroll of 1500 - 100 - 400 = 1000.
        page.scrollBy(0, at[1] - pageAt[1] - page.getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSheetsVideoEntryAsksForStorageWithItsReason() throws Exception {
        Activity page = circlePage(signUpWithCircle("13800001527", "Clips"));
        tap(sheetEntry(page, R.id.videoLayout));
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Before storage is granted, the video entry shows a dialog with a title and the reason,
        // not the composer.
        assertTrue(ask.findViewById(R.id.tv_title_msg).isShown());
        assertTrue(holds(ask, "需要开启存储权限才能发布视频哦~"));
    }

    /** The recorder, as the circle's send sheet's 语音 entry opens it, with the storage and microphone granted. */
    private static ActivityController<RecordCommunityActivity> recorder(Activity page) throws Exception {
        tap(sheetEntry(page, R.id.recordLayout));
        // The permissions are granted before the recorder is built, so it finds them already held
        // when it starts.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the circle page goes to the background, as on a device (it stops turning its notices)
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(page);
        // The recorder is built from the intent the sheet's entry started, and left visible so its
        // views lay out.
        return Robolectric.buildActivity(RecordCommunityActivity.class, shadowOf(page).getNextStartedActivity()).setup().visible();
    }

    /** Taps the view a second after the last tap (the recorder's buttons take one tap in 800 ms). */
    private static void tapLater(View view) throws InterruptedException {
        Thread.sleep(850);
        // Idling first runs any main-thread work the earlier tap queued before the next tap goes
        // in.
        shadowOf(Looper.getMainLooper()).idle();
        tap(view);
    }

    @Test
    public void aTakeFromTheRecorderBecomesADraftAndAPostThatPlays() throws Exception {
        Activity page = circlePage(signUpWithCircle("13800001526", "Songs"));
        // a device with its storage mounted, 400 MB of it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 blocks at the app's cache dir, so the recorder's free-space check
        // passes.
        ShadowStatFs.registerStats(StorageUtils2.getAppCacheDir(), 100000, 100000, 100000);
        ActivityController<RecordCommunityActivity> recording = recorder(page);
        RecordCommunityActivity recorder = recording.get();
        assertTrue(holds(recorder.getWindow().getDecorView(), "录音"));
        assertTrue(holds(recorder.getWindow().getDecorView(), "草稿箱"));
        // its play button says what it does
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable((View) recorder.findViewById(R.id.icon_play).getParent(), "试听"));
        // eleven seconds of a tone, then the microphone gives nothing
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Counts the tone bytes still to give. Once it reaches zero, every read returns 0.
            int left = 11 * 88200;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                int n = Math.min(size, left);
                for (int i = 0; i < n; i++) {
                    // A repeating 50-byte ramp: byte i holds (i mod 50) * 4, so 0, 4, ... 196,
                    // then 0 again.
                    data[offset + i] = (byte) (i % 50 * 4);
                }
                left -= n;
                if (n == 0) {
                    try {
                        // When the tone is used up, each empty read waits 5 ms, so the recording
                        // thread doesn't loop at full speed.
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        return 0;
                    }
                }
                return n;
            }
        });
        try {
            tap(recorder.findViewById(R.id.icon_recorded));
            // The timer reaching 00:11 shows the whole scripted tone has been recorded before the
            // take is stopped.
            until(() -> holds(recorder.findViewById(R.id.recoedTime), "00:11"));
            tapLater(recorder.findViewById(R.id.icon_recorded));
            // Save after stopping opens the trim screen, checked below by its "裁剪" and "原声"
            // labels.
            tapLater(recorder.findViewById(R.id.icon_save));
            View trim = recorder.findViewById(R.id.content);
            assertTrue(shows(trim, "裁剪"));
            assertTrue(shows(trim, "原声"));
            // the tone strip holds its tiles whole, their names not cut
            View tones = trim.findViewById(R.id.recyclerTone);
            // The strip must have height and end within its parent, so no tile is cut at the
            // bottom.
            assertTrue(tones.getHeight() > 0 && tones.getBottom() <= ((View) tones.getParent()).getHeight());
            // 完成: the cut is converted, kept as a draft and handed back to the circle page
            tapLater(trim.findViewById(R.id.icon_save));
            until(recorder::isFinishing);
        } finally {
            // Cleared in finally so a failed step doesn't leave the scripted microphone for other
            // tests.
            ShadowAudioRecord.clearSource();
        }
        SendRecordEntity take = shadowOf(recorder).getResultIntent().getParcelableExtra("record_file_path");
        // The saved take must be the newest draft; get(0) relies on no other draft coming first.
        assertEquals(take.recordPath, DraftsDao.queryDrafts().get(0).path);
        // Passes the recorder's result to the circle page by hand, and the page then starts the
        // composer read below.
        shadowOf(page).receiveResult(recorder.getIntent(), shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        // The finished recorder is taken down as the system would, so it releases what it holds.
        recording.pause().stop().destroy();

        Activity composer = Robolectric.buildActivity(SendCommunityActivity.class, shadowOf(page).getNextStartedActivity()).setup().visible().get();
        ((EditText) composer.findViewById(R.id.titleEdit)).setText("Eleven seconds");
        // The composer's voice row shows a duration starting "00:".
        assertTrue(shows(composer.findViewById(R.id.rvRecord), "00:"));
        assertEquals(SendPostOKActivity.class.getName(), send(composer).getComponent().getClassName());

        Activity mine = Robolectric.buildActivity(MyPostActivity.class).setup().visible().get();
        View cell = CircleListsTest.row(mine.getWindow().getDecorView(), "Eleven seconds");
        // Same ten-minute decoder length as in the draft test, so playback is still running when
        // it is checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        assertPlays(cell.findViewById(R.id.recordPlayStateView), new File(take.recordPath));
    }

    @Test
    public void aCallDoesNotResumeATakeTheUserPausedAfterAFocusLoss() throws Exception {
        Activity page = circlePage(signUpWithCircle("13800001528", "Hums"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(StorageUtils2.getAppCacheDir(), 100000, 100000, 100000);
        RecordCommunityActivity recorder = recorder(page).get();
        // a quiet microphone
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return 0;
                }
                // Always 0 bytes after a 5 ms pause: the take runs but records only silence.
                return 0;
            }
        });
        try {
            View record = recorder.findViewById(R.id.icon_recorded);
            tap(record);
            // another app takes the sound: the take stops
            shadowOf((android.media.AudioManager) recorder.getSystemService(android.content.Context.AUDIO_SERVICE))
                    .getLastAudioFocusRequest().listener.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS);
            tapLater(record);
            // After the loss, the first tap resumes the take and the second pauses it, so the user
            // has paused it themselves.
            tapLater(record);
            assertFalse(recorder.findViewById(R.id.recView).isShown());
            // a call rings and ends
            org.robolectric.shadows.ShadowTelephonyManager phone = shadowOf((android.telephony.TelephonyManager) recorder.getSystemService(android.content.Context.TELEPHONY_SERVICE));
            phone.setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING);
            phone.setCallState(android.telephony.TelephonyManager.CALL_STATE_IDLE);
            // A call that rings and then ends must not bring the paused take back; the recording
            // view stays hidden.
            assertFalse(recorder.findViewById(R.id.recView).isShown());
        } finally {
            // Stopping in finally ends the recorder's reading thread even when an assertion fails.
            recorder.stopRec();
            ShadowAudioRecord.clearSource();
        }
    }

    /** Taps the voice record's tape: the player plays what the server serves, the clip the user took. */
    private static void assertPlays(View tape, File take) throws Exception {
        tap(tape);
        RecordPlayManager2 player = RecordPlayManager2.getInstance();
        // The player comes from a singleton, so this waits on shared state that earlier plays may
        // have left; reset below clears it.
        until(() -> player.getPlayer() != null && player.getPlayer().isPlaying());
        assertTrue(player.getPlayer().isPlaying());
        // The current path is a URL on the test server. Its bytes must equal the local take byte
        // for byte.
        try (InputStream served = new URL(player.getCurrentPath()).openStream()) {
            assertArrayEquals(Files.readAllBytes(take.toPath()), served.readAllBytes());
        }
        // Reset so the next assertPlays on the same singleton starts from a stopped player.
        player.reset();
    }

    @Test
    public void aDraftPickedInTheRecorderIsPostedAndPlaysInTheListAndTheDetail() throws Exception {
        Activity page = circlePage(signUpWithCircle("13800001525", "Voices"));
        File take = new File(page.getCacheDir(), "verse.wav");
        // A 44-byte WAV header followed by 3 × 88200 zero bytes, matching the 3000 ms the draft
        // records and the 00:03 shown later.
        Files.write(take.toPath(), new byte[3 * 88200 + 44]);
        DraftsDao.insertDraft(new DraftsEntity(take.getAbsolutePath(), "verse.wav", 3000));
        ActivityController<RecordCommunityActivity> recording = recorder(page);
        RecordCommunityActivity recorder = recording.get();
        // In the recorder, this button opens the drafts list.
        tap(recorder.findViewById(R.id.client_layer_help_button));
        Intent toDrafts = shadowOf(recorder).getNextStartedActivity();
        ActivityController<DraftsActivity> drafting = Robolectric.buildActivity(DraftsActivity.class, toDrafts).setup().visible();
        DraftsActivity drafts = drafting.get();
        assertTrue(shows(drafts.getWindow().getDecorView(), "verse"));
        // the draft's play button says what it does
        View draft = rowShowing(drafts.getWindow().getDecorView(), "verse");
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable((View) draft.findViewById(R.id.icon_play).getParent(), "试听"));
        tap(draft.findViewById(R.id.sendTv));
        // Results are chained back by hand: drafts to recorder, then recorder to circle page,
        // which starts the composer.
        shadowOf(recorder).receiveResult(toDrafts, shadowOf(drafts).getResultCode(), shadowOf(drafts).getResultIntent());
        shadowOf(page).receiveResult(recorder.getIntent(), shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        // both have finished: the system ends them
        drafting.pause().stop().destroy();
        recording.pause().stop().destroy();

        Activity composer = Robolectric.buildActivity(SendCommunityActivity.class, shadowOf(page).getNextStartedActivity()).setup().visible().get();
        ((EditText) composer.findViewById(R.id.titleEdit)).setText("Voice take");
        assertTrue(shows(composer.findViewById(R.id.rvRecord), "00:03"));
        assertEquals(SendPostOKActivity.class.getName(), send(composer).getComponent().getClassName());
        // Removes the draft it inserted so it doesn't stay in the drafts store for other tests.
        DraftsDao.deleteDraft(new DraftsEntity(take.getAbsolutePath(), "verse.wav", 3000));

        Activity mine = Robolectric.buildActivity(MyPostActivity.class).setup().visible().get();
        View cell = CircleListsTest.row(mine.getWindow().getDecorView(), "Voice take");
        // The row's tape shows the length the draft recorded.
        assertTrue(holds(cell.findViewById(R.id.recordPlayStateView), "00:03"));
        // the device's decoder reads each clip as ten minutes long (the test's clock runs ahead while it waits)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        assertPlays(cell.findViewById(R.id.recordPlayStateView), take);

        // Tapping the row opens the post's detail, where the same tape must show 00:03 and play
        // the same bytes.
        tap(cell);
        Activity detail = Robolectric.buildActivity(CommunityDetailActivity.class, shadowOf(mine).getNextStartedActivity()).setup().visible().get();
        assertTrue(shows(detail.getWindow().getDecorView(), "Voice take"));
        assertTrue(holds(detail.findViewById(R.id.recordPlayStateView), "00:03"));
        assertPlays(detail.findViewById(R.id.recordPlayStateView), take);
    }
}
