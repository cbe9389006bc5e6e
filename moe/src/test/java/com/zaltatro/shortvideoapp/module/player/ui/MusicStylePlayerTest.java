package com.zaltatro.shortvideoapp.module.player.ui;

import android.app.Activity;
import android.view.View;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import static host.Taps.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicStylePlayerTest extends ShortVideoServerTest {

    /** A video whose song plays as a preview offers 听歌; tapping it opens the song player with the song and its lyric. */
    @Test
    public void aSongPreviewVideoOpensTheSongPlayer() throws Exception {
        long author = user("13900017131");
        signIn(user("13900017132"));
        int song = server.shortVideo.publishSong("Tide Song", "Lin", "tide1", "", 30, server.url() + "/files/tide.mp3");
        server.shortVideo.publishLyric("tide1", "[ti:Tide Song]\n[0,4000]<0,2000,0>Tide<2000,2000,0> rises\n[4000,4000]<0,4000,0>Sand sleeps\n".getBytes("UTF-8"));
        String id = server.shortVideo.publishVideo((int) author, "Tide dance", server.url() + "/files/tide.mp4", "", song, null, true);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openVideoPlayer(caller, id, null, null, 1);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        View root = player.getWindow().getDecorView();
        assertTrue(waitUntil(() -> onScreen(root, R.id.fx_show_music_style_player) != null));
        letTapThrough();
        tap(onScreen(root, R.id.fx_show_music_style_player));
        assertTrue(waitUntil(() -> player.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MusicStylePlayerFragment)));
        assertTrue(shows(player.findViewById(R.id.music_style_player_container), "Tide Song"));
        // the song's lyric, at the row of the playing time (the video's start, the song's start)
        assertTrue(shows(player.findViewById(R.id.sv_music_play_lyric_view), "Tide rises"));

        // its close button, which says so, leaves the song player for the video
        assertTrue(readable(player.findViewById(R.id.music_style_player_container), "关闭"));
        letTapThrough();
        tap(player.findViewById(R.id.sv_music_player_exit));
        assertTrue(waitUntil(() -> player.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof MusicStylePlayerFragment && f.isVisible())));
    }
}
