/*
 * Plays a song from the song picker and checks that opening the picker's search stops it. The test
 * publishes a song backed by 20 KB of generated audio and a video that uses it, signs in a second
 * user, grants storage access and makes Robolectric's media player report a 30-second file. It
 * then taps the song's row in the mode-1 picker. Each polling round runs any DownloadService the
 * app asked to start, because Robolectric does not run started services itself, and the polling
 * ends when the shared AudioPlayer reports playing.
 */
package com.zaltatro.fanxing.shortvideo.song;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.zaltatro.fanxing.common.filemanager.DownloadService;
import com.zaltatro.fanxing.shortvideo.search.ui.SVSearchActivity;
import com.zaltatro.fanxing.shortvideo.song.audio.AudioPlayer;
import com.zaltatro.fanxing.shortvideo.song.ui.AudioChoiceActivity;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// a sandbox of its own: the download manager and the player keep the application they first saw
@Config(instrumentedPackages = {"standin.moe", "com.zaltatro.fanxing.common.filemanager", "com.zaltatro.fanxing.shortvideo.song"})
public class SongPickerPlayerTest extends ShortVideoServerTest {

    /** A song row in the picker plays the song; the picker's search stops it before the search opens. */
    @Test
    public void thePickersSearchStopsTheSongPlaying() throws Exception {
        // The content is arbitrary: each byte is the low eight bits of i * 7, so byte 40 holds 280
        // - 256 = 24.
        byte[] sound = new byte[20480];
        for (int i = 0; i < sound.length; i++) {
            sound[i] = (byte) (i * 7);
        }
        // The hash given here is the tag that the song's row carries, and the tap below looks the
        // row up by it.
        int song = server.shortVideo.publishSong("Pier Hymn", "Ola", "hash-pier", "", 30, uploadFile("audio", "mp3", sound));
        server.shortVideo.publishVideo((int) user("13900036101"), "Pier walk", server.url() + "/files/pier.mp4", "", song, null, false);
        signIn(user("13900036102"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the song's file as the host's player decodes it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));

        AudioChoiceActivity picker = Robolectric.buildActivity(AudioChoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AudioChoiceActivity.class).putExtra("audio_mode", 1)).setup().get();
        View page = picker.getWindow().getDecorView();
        assertTrue(shows(page, "Pier Hymn"));
        host.Taps.tap(find(page, view -> "hash-pier".equalsIgnoreCase(String.valueOf(view.getTag()))));
        // getNextStartedService removes the intent it returns, so each requested download is
        // created and started once, with flags 0 and start id 1.
        assertTrue(waitUntil(() -> {
            // the download service the song is handed to runs as the system would start it
            Intent task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (task != null && DownloadService.class.getName().equals(task.getComponent().getClassName())) {
                Robolectric.buildService(DownloadService.class, task).create().startCommand(0, 1);
            }
            return AudioPlayer.getInstance().isPlaying();
        }));

        host.Taps.tap(picker.findViewById(R.id.fx_sv_song_choice_search));
        // This is checked straight after the tap, without polling, so the stop must happen while
        // the tap is handled.
        assertFalse(AudioPlayer.getInstance().isPlaying());
        assertEquals(SVSearchActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }
}
