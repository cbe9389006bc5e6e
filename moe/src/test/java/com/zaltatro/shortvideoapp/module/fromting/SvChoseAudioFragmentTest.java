package com.zaltatro.shortvideoapp.module.fromting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.fanxing.common.filemanager.DownloadService;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.view.BeatListFragment;
import com.zaltatro.shortvideoapp.module.videotemplate.model.BeatRecordSupport;
import com.zaltatro.route.Navigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Stream;

import static host.Taps.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// a sandbox of its own: the download manager keeps the application it first saw
@Config(instrumentedPackages = {"standin.moe", "com.zaltatro.fanxing.common.filemanager", "com.zaltatro.shortvideoapp.module.fromting"})
public class SvChoseAudioFragmentTest extends ShortVideoServerTest {

    /** In the beat list the video editor's audio panel opens, a beat song's "more" button (to choose a part of it, saying
     * 选片段) asks the server where the song plays from and downloads it whole. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // its words are read as drawn
    public void theBeatListDownloadsTheSongToChooseAPartOf() throws Exception {
        // the song's file, as an operator puts it on the file host
        byte[] sound = new byte[20480];
        for (int i = 0; i < sound.length; i++) {
            sound[i] = (byte) (i * 11);
        }
        String file = uploadFile("audio", "mp3", sound);
        int song = server.shortVideo.publishSong("Spring rain", "Lia", "hash-spring", "", 30, file);
        long author = user("13900017231");
        String demo = server.shortVideo.publishVideo((int) author, "Rain beat", server.url() + "/files/rainbeat.mp4", "", song, null, false);
        server.shortVideo.publishBeat(song, server.shortVideo.publishBeatCatalog("热门", ""), demo);
        signIn(user("13900017232"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // whether this device can make beat videos, as the app's start asks it
        BeatRecordSupport.getInstance().refresh();
        assertTrue(waitUntil(BeatRecordSupport::isEnabled));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle from = new Bundle();
        from.putInt(BeatListFragment.BEAT_FROM_KEY, 4);
        Navigator.getInstance().openForResult(caller, "BeatListFragment", from, 999);
        SVFragContainerActivity list = Robolectric.buildActivity(SVFragContainerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertTrue(shows(list.getWindow().getDecorView(), "Spring rain"));
        assertTrue(readable(list.getWindow().getDecorView(), "选片段"));
        letTapThrough();
        tap(find(list.getWindow().getDecorView(), view -> view.getId() == R.id.fx_sv_audio_more && view.isShown()));

        // the song's file lands whole in the app's cache: the chooser's next step, reading its length, is the native prober's
        File cache = RuntimeEnvironment.getApplication().getExternalCacheDir();
        assertTrue(waitUntil(() -> {
            // the download service the song is handed to runs as the system would start it
            Intent task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (task != null && DownloadService.class.getName().equals(task.getComponent().getClassName())) {
                Robolectric.buildService(DownloadService.class, task).create().startCommand(0, 1);
            }
            try (Stream<Path> files = Files.walk(cache.toPath())) {
                return files.anyMatch(path -> path.toString().endsWith(".mp3") && Arrays.equals(sound, read(path)));
            } catch (IOException e) {
                return false;
            }
        }));
    }

    private static byte[] read(Path path) {
        try {
            return Files.readAllBytes(path);
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
