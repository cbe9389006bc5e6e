/*
 * Runs MediaPlayerWrapper against Robolectric's ShadowMediaPlayer. Each test registers media info
 * or an exception for a path, so the wrapper's inner MediaPlayer acts as if a file of that
 * duration exists or cannot be opened. Listeners are attached, calls are made, and the main looper
 * is idled so the shadow's posted callbacks arrive before the asserts. The callbacks must hand
 * back the wrapper itself, and errors must keep their what and extra codes.
 */
package com.zaltatro.svplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The Java player path: Android's MediaPlayer behind IVideoPlayer. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerWrapperTest {

    /**
     * The shadow looks the data source up when setDataSource is called, so the info has to be
     * registered before the wrapper opens the path.
     */
    private MediaPlayerWrapper open(String path, ShadowMediaPlayer.MediaInfo info) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
        MediaPlayerWrapper player = new MediaPlayerWrapper();
        PlayerParam param = new PlayerParam();
        param.path = path;
        player.setDataSource(RuntimeEnvironment.getApplication(), param);
        return player;
    }

    @Test
    public void preparesPlaysAndSeeksReportingItself() {
        // A 3000 ms clip with no preparation delay.
        MediaPlayerWrapper player = open("/sdcard/a.mp4", new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<IVideoPlayer> prepared = new ArrayList<>();
        List<IVideoPlayer> sought = new ArrayList<>();
        // Each list collects the player passed to its callback, so assertSame can check that it is
        // the wrapper and not the inner MediaPlayer.
        player.setOnPreparedListener(prepared::add);
        player.setOnSeekCompleteListener(sought::add);

        player.prepareAsync();
        // The prepared callback is posted to the main looper and runs only when the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(player, prepared.get(0));
        assertEquals(3000, player.getDuration());

        player.start();
        player.seekTo(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(player, sought.get(0));
        assertEquals(1200, player.getCurrentPosition());
    }

    @Test
    public void errorsReachTheListenerAndStopReleasesThePlayer() {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3000, 0);
        // After 500 ms of playback the shadow raises an error with what 100 and extra -38, which
        // the listener must pass through unchanged.
        info.scheduleErrorAtOffset(500, 100, -38);
        MediaPlayerWrapper player = open("/sdcard/b.mp4", info);
        int[] error = new int[2];
        player.setOnErrorListener((p, what, extra) -> {
            error[0] = what;
            error[1] = extra;
            return true;
        });
        // Prepares synchronously, so start can follow with no idle in between.
        player.prepare();
        player.start();
        // Advancing the clock 600 ms passes the 500 ms offset, so the scheduled error fires.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals(100, error[0]);
        assertEquals(-38, error[1]);

        player.stop();
        // END is the shadow's state after release, so stop must release the inner player and not
        // only stop it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.mMediaPlayer).getState());
    }

    @Test
    public void aFileThatCannotBeOpenedReachesTheErrorListener() {
        String path = "/sdcard/gone.mp4";
        // The shadow makes setDataSource on this path throw the IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("gone"));
        MediaPlayerWrapper player = new MediaPlayerWrapper();
        int[] extra = new int[1];
        player.setOnErrorListener((p, what, e) -> {
            extra[0] = e;
            return true;
        });
        PlayerParam param = new PlayerParam();
        param.path = path;
        player.setDataSource(RuntimeEnvironment.getApplication(), param);
        // The failure arrives during setDataSource, with no idle, mapped to MEDIA_ERROR_IO in
        // extra.
        assertEquals(MediaPlayer.MEDIA_ERROR_IO, extra[0]);
    }
}
