/*
 * Verifies that AudioPlayer honours a start() request made before its MediaPlayer is prepared,
 * both when start is asked right after playRange and when it is asked from the prepared callback.
 * ShadowMediaPlayer gives every source the same media info, and a create listener records each
 * underlying player, so the last entry is the one the AudioPlayer just built.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    /** start() while the range is still preparing, or from the prepared callback, plays once it is prepared. */
    @Test
    public void aStartAskedForWhilePreparingPlaysOncePrepared() {
        List<MediaPlayer> players = new ArrayList<>();
        // MediaInfo(30000, 0) gives every source a 30000 ms length and no preparation delay, so
        // preparing finishes as soon as the main looper is idled.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        AudioPlayer bgm = new AudioPlayer();
        bgm.playRange("/sdcard/bgm.mp3", 1000, -1);
        bgm.start();
        shadowOf(Looper.getMainLooper()).idle();
        // The newest recorded player belongs to this AudioPlayer, so its playing state shows
        // whether the early start took effect.
        assertTrue(players.get(players.size() - 1).isPlaying());
        bgm.stop();

        AudioPlayer segment = new AudioPlayer();
        // This start is asked for inside the prepared callback, which covers the second path into
        // playback.
        segment.setOnPreparedListener(mp -> segment.start());
        segment.playRange("/sdcard/bgm.mp3", 2000, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(players.get(players.size() - 1).isPlaying());
        segment.stop();
    }
}
