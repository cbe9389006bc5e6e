package com.zaltatro.fanxing.common.videoview2.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The texture video view: it opens once it has both a path and a surface, and retries after errors for a while. */
@RunWith(RobolectricTestRunner.class)
public class BaseVideoViewTest {

    private BaseVideoView open(String path, ShadowMediaPlayer.MediaInfo info) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
        BaseVideoView view = new BaseVideoView(RuntimeEnvironment.getApplication(), null);
        view.setVideoPath(path);
        // No surface yet: nothing is opened.
        assertEquals(0, view.getCurrentState());
        view.start();
        view.onSurfaceTextureAvailable(new SurfaceTexture(1), 320, 240);
        return view;
    }

    @Test
    public void aStartBeforePreparationPlaysOncePrepared() {
        BaseVideoView view = open("/sdcard/v.mp4", new ShadowMediaPlayer.MediaInfo(4000, 0));
        assertEquals(1, view.getCurrentState());
        assertEquals(-1, view.getDuration());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, view.getCurrentState());
        assertEquals(4000, view.getDuration());
        view.seekTo(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1500, view.getCurrentPosition());
    }

    @Test
    public void anErrorRetriesFromJustPastThePositionThenGivesUpAfterTheRetryTime() {
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        BaseVideoView view = open("/sdcard/e.mp4", new ShadowMediaPlayer.MediaInfo(4000, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(3, view.getCurrentState());

        view.setErrorRetryTime(0);
        // The first error opens the retry window and prepares again, resuming 100 ms past the position.
        int position = view.getCurrentPosition();
        player[0].invokeErrorListener(100, -38);
        assertEquals(6, view.getCurrentState());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, view.getCurrentState());
        assertEquals(position + 100, view.getCurrentPosition());

        // A good preparation closed that window; with no retry time, an error during the next retry ends it.
        player[0].invokeErrorListener(100, -38);
        assertEquals(6, view.getCurrentState());
        player[0].invokeErrorListener(100, -38);
        assertEquals(-1, view.getCurrentState());
    }

    @Test
    public void aReattachedViewShowsTheTextureThePlayerDrawsTo() {
        BaseVideoView view = new BaseVideoView(RuntimeEnvironment.getApplication(), null);
        SurfaceTexture kept = new SurfaceTexture(2);
        view.onSurfaceTextureAvailable(kept, 320, 240);
        // Detached: the texture is kept; re-attached: the view made a new one.
        view.onSurfaceTextureDestroyed(kept);
        view.onSurfaceTextureAvailable(new SurfaceTexture(3), 320, 240);
        assertSame(kept, view.getSurfaceTexture());
    }
}
