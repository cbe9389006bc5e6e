/*
 * Builds an SVPlayerView in a set-up Activity and gives it a DataSource whose path is registered
 * in ShadowMediaPlayer, plus a surface. It then steps the view through prepare, start, pause and
 * stop, reading isPlaying and isPausing after each. A second round sets a new source while the old
 * one plays and checks that getPlayState reads 1 during preparing and 0 after stopPlay.
 */
package com.zaltatro.svplayer.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;

import com.zaltatro.svplayer.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

/** A player view on the Java player: the states its screens read while it plays, pauses and stops. */
@RunWith(RobolectricTestRunner.class)
public class SVPlayerViewTest {

    @Test
    public void playPauseAndStopFollowTheJavaPlayer() {
        // Reports external storage as mounted and gives its directory 100000 blocks total, free
        // and available in StatFs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        String path = "/sdcard/clip.mp4";
        // A 5000 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SVPlayerView view = new SVPlayerView(activity, null);

        DataSource source = new DataSource();
        source.setPath(path);
        source.setPlayerType(1);
        view.setDataSource(activity.getApplicationContext(), source);
        // Hands the view a 320×240 surface through its texture listener callback before prepare is
        // called.
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        view.prepareAsync();
        view.startPlay();
        // Idling delivers the prepared callback, so isPlaying is read after the player has
        // actually started.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isPlaying());

        view.pausePlay();
        assertTrue(view.isPausing());
        assertFalse(view.isPlaying());

        view.stopPlay();
        assertFalse(view.isPlaying());
        assertFalse(view.isPausing());

        // a new source while the old player still plays: the view is preparing, and stopPlay stops it
        view.setDataSource(activity.getApplicationContext(), source);
        view.prepareAsync();
        view.startPlay();
        shadowOf(Looper.getMainLooper()).idle();
        // A second setDataSource on the still-playing view.
        view.setDataSource(activity.getApplicationContext(), source);
        view.prepareAsync();
        // Read before any idle, while the new source's preparation is still pending.
        assertEquals(1, view.getPlayState());
        view.stopPlay();
        // Lets callbacks posted by the stop run before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, view.getPlayState());
    }
}
