/*
 * An end-to-end test on the server-backed base class. It publishes a song with a beat, signs
 * another user in, opens the video editor on one imported clip, and walks the music tab to the
 * song's cut button. It catches the activity started for the part chooser and reads the beat
 * entity handed to it. Then it checks that the default part is the climax starting at 22000 before
 * launching the chooser itself. Downloads only progress when the test starts the download service
 * by hand.
 */
package com.zaltatro.shortvideoapp.module.videoedit.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zaltatro.fanxing.common.filemanager.DownloadService;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.module.fromting.SvChoseAudioFragment;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.ImportMaterial;
import com.zaltatro.shortvideoapp.module.videotemplate.model.BeatRecordSupport;
import com.zaltatro.video.route.ModuleRouter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// a sandbox of its own: the download manager keeps the application it first saw
@Config(instrumentedPackages = {"standin.moe", "com.zaltatro.fanxing.common.filemanager", "com.zaltatro.shortvideoapp.module.videoedit.ui"})
public class BeatClimaxTest extends ShortVideoServerTest {

    /** In the video editor's music tab, a beat song's cut button opens the part chooser on the climax its operator published. */
    @Test
    public void theCutterOpensOnThePublishedClimax() throws Exception {
        // Fills a 20480-byte buffer that is uploaded as the song's audio file.
        byte[] sound = new byte[20480];
        for (int i = 0; i < sound.length; i++) {
            sound[i] = (byte) (i * 13);
        }
        int song = server.shortVideo.publishSong("Surf Beat", "Lia", "hash-surf", "", 60, uploadFile("audio", "mp3", sound));
        String demo = server.shortVideo.publishVideo((int) user("13900036201"), "Surf demo", server.url() + "/files/surf.mp4", "", song, null, false);
        // The 22 passed here is what the test later expects as a start of 22000 on the opened
        // part.
        server.shortVideo.publishBeat(song, server.shortVideo.publishBeatCatalog("热门", ""), demo, 22);
        // Lyrics are published under the same hash the song was published with.
        server.shortVideo.publishLyric("hash-surf", "[0,4000]<0,4000,0>Surf up\n[4000,4000]<0,4000,0>Waves in\n".getBytes("UTF-8"));
        signIn(user("13900036202"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BeatRecordSupport.getInstance().refresh();
        // The test goes on only once beat support reports enabled after a refresh.
        assertTrue(waitUntil(BeatRecordSupport::isEnabled));
        // Every source the shadow media player opens reports a 60000 ms duration and no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<ImportMaterial> clips = new ArrayList<>();
        File clip = new File(caller.getCacheDir(), "surf-clip.mp4");
        // The clip file must exist but holds only four bytes; its length comes from the 3000 end
        // time set on the material.
        Files.write(clip.toPath(), new byte[] {0, 0, 0, 24});
        ImportMaterial material = new ImportMaterial();
        material.originalPath = clip.getPath();
        material.endTime = 3000;
        clips.add(material);
        // The router only records a started activity on the caller; that intent is then used to
        // build the editor by hand.
        PageRouter.startVideoEdit(caller, ModuleRouter.getInstance().sessionManager.getRecordSession(2), clips, null, 1);
        Activity editor = Robolectric.buildActivity(VideoEditActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        View page = editor.getWindow().getDecorView();
        host.Taps.tap(editor.findViewById(R.id.videoedit_change_music_radio));
        assertTrue(shows(page, "Surf Beat"));
        host.Taps.tap(rowShowing(page, "Surf Beat"));
        // the chosen song downloads; its cut button shows
        assertTrue(waitUntil(() -> downloaded() && find(rowShowing(page, "Surf Beat"), view -> view.getId() == R.id.iv_func && view.isShown()) != null));
        host.Taps.tap(find(rowShowing(page, "Surf Beat"), view -> view.getId() == R.id.iv_func));
        // the part chooser opens on the climax: its default part starts where the operator put it
        Intent[] cutter = new Intent[1];
        assertTrue(waitUntil(() -> {
            downloaded();
            // Each pass drains every activity started for result and keeps the last one whose
            // fragment class extra names the chooser fragment; other started activities are
            // skipped.
            for (org.robolectric.shadows.ShadowActivity.IntentForResult next; (next = shadowOf(editor).getNextStartedActivityForResult()) != null; ) {
                cutter[0] = SvChoseAudioFragment.class.getName().equals(next.intent.getStringExtra("KEY_FRAG_CLASS")) ? next.intent : cutter[0];
            }
            return cutter[0] != null;
        }));
        // The beat entity comes from the chooser intent's extra, and its default index picks the
        // part the chooser opens on.
        BeatEntity beat = cutter[0].getParcelableExtra("com.zaltatro.shortvideo.record.FROM_TING");
        AudioSegementEntity opened = beat.mAudioSegements.get(beat.mDefaultIndx);
        assertTrue(opened.isClimax());
        assertEquals(22000, opened.getStart());
        // the chooser shows the song's parts, the climax marked
        Activity chooser = Robolectric.buildActivity(com.zaltatro.shortvideoapp.common.SVFragContainerActivity.class, cutter[0]).setup().get();
        assertTrue(shows(chooser.getWindow().getDecorView(), "高潮"));
    }

    /** Runs the download service a download was handed to, as the system would start it; gives true. */
    private static boolean downloaded() {
        // Takes only the next started service; if it is the download service it is created and
        // sent one start command with start id 1, otherwise that intent is dropped. Always
        // returning true lets the call sit inside a waitUntil condition for its effect alone.
        Intent task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (task != null && DownloadService.class.getName().equals(task.getComponent().getClassName())) {
            Robolectric.buildService(DownloadService.class, task).create().startCommand(0, 1);
        }
        return true;
    }
}
