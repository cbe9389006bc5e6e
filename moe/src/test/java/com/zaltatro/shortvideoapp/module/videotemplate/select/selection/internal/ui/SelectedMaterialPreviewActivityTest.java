/*
 * Checks SelectedMaterialPreviewActivity, which receives the chosen clips as a parcelable list, a
 * background song, and optionally the video id of the clip to open on. The first test checks that
 * it pages through every clip and starts on the one whose videoId matches. The second test
 * registers the song with ShadowMediaPlayer, records each player that gets created, and plays the
 * song through a MaterialPreviewAudioEvent. It then checks that destroying the activity leaves the
 * song's player in END, the state MediaPlayer.release() moves a player to.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zaltatro.material.model.bean.VideoMaterialEntity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SelectedMaterialPreviewActivityTest {

    /**
     * A clip carries only a video id and a link built from that id, which is all the preview reads
     * in these tests.
     */
    private static AudioSegementEntity segment(String videoId) {
        AudioSegementEntity segment = new AudioSegementEntity();
        segment.mMaterial = new VideoMaterialEntity();
        segment.mMaterial.videoId = videoId;
        segment.mMaterial.link = "http://video.example/" + videoId + ".mp4";
        return segment;
    }

    @Test
    public void thePreviewPagesThroughTheChosenClipsAndOpensOnTheAskedOne() {
        AppFacade.init(RuntimeEnvironment.getApplication());
        ArrayList<AudioSegementEntity> chosen = new ArrayList<>();
        chosen.add(segment("a"));
        chosen.add(segment("b"));
        chosen.add(segment("c"));
        AudioEntity audio = new AudioEntity();
        audio.path = "/sdcard/bgm.mp3";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectedMaterialPreviewActivity.class)
                .putParcelableArrayListExtra("EXTRA_DATA_SELECT", chosen)
                .putExtra("EXTRA_DATA_AUDIO", audio)
                .putExtra("EXTRA_SELECT_ID", "b");

        SelectedMaterialPreviewActivity activity =
                Robolectric.buildActivity(SelectedMaterialPreviewActivity.class, intent).setup().get();

        // There is one page per chosen clip.
        assertEquals(3, activity.adapter.getCount());
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void closingThePreviewReleasesItsSongsPlayer() {
        AppFacade.init(RuntimeEnvironment.getApplication());
        DataSource song = DataSource.toDataSource("/sdcard/bgm.mp3");
        // The song gets a 4000 ms length and no preparation delay, keyed by the same data source
        // the activity's player will use.
        ShadowMediaPlayer.addMediaInfo(song, new ShadowMediaPlayer.MediaInfo(4000, 0));
        ArrayList<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player created from here on is recorded, so the song's player can be picked out
        // later by its data source.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ArrayList<AudioSegementEntity> chosen = new ArrayList<>();
        chosen.add(segment("a"));
        AudioEntity audio = new AudioEntity();
        audio.path = "/sdcard/bgm.mp3";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectedMaterialPreviewActivity.class)
                .putParcelableArrayListExtra("EXTRA_DATA_SELECT", chosen)
                .putExtra("EXTRA_DATA_AUDIO", audio);
        ActivityController<SelectedMaterialPreviewActivity> preview =
                Robolectric.buildActivity(SelectedMaterialPreviewActivity.class, intent).setup();
        // Idling lets any playback setup posted during creation run before the event arrives.
        shadowOf(Looper.getMainLooper()).idle();

        // The activity's handler is called directly with a true flag, which gets the song's player
        // going.
        preview.get().onEventMainThread(new MaterialPreviewAudioEvent(true));
        // Running pause, stop and destroy in order takes the activity through its whole shutdown.
        preview.pause().stop().destroy();

        ShadowMediaPlayer songPlayer = null;
        for (ShadowMediaPlayer player : players) {
            // The player whose data source equals the song is the one to check; if several match,
            // the last one created wins.
            if (song.equals(player.getDataSource())) songPlayer = player;
        }
        // END is the state a released MediaPlayer ends in, so this shows the song's player was
        // released.
        assertEquals(ShadowMediaPlayer.State.END, songPlayer.getState());
    }
}
