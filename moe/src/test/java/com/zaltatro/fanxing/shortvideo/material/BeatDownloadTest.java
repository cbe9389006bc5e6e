package com.zaltatro.fanxing.shortvideo.material;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;

// a sandbox of its own: the download manager keeps the application it first saw
@Config(instrumentedPackages = {"standin.moe", "com.zaltatro.fanxing.common.filemanager", "com.zaltatro.fanxing.shortvideo.material"})
public class BeatDownloadTest extends ApiServerTest {
    @After
    public void pointBack() {
        System.clearProperty("fanxing.host");
    }

    /** A beat song comes without a play address (as the home page hands its templates and beat songs on): its file is
     * fetched from where the server says the beat song plays. */
    @Test
    public void aBeatSongWithoutAPlayAddressIsDownloadedFromWhereTheServerSays() throws Exception {
        byte[] sound = new byte[30720];
        String file = RecordMaterialDownloaderTest.upload(sound);
        int song = server.shortVideo.publishSong("Lantern Pulse", "Qi", "hash-lantern", "", 20, file);
        server.shortVideo.publishTemplate(song, server.shortVideo.publishVideo(0, "Lantern demo", file, "", song, null, false));
        BeatEntity beat = new BeatEntity();
        beat.audio = new AudioEntity();
        beat.audio.hash = "hash-lantern";
        beat.audio.audio_id = song;
        beat.audio.audio_name = "Lantern Pulse";
        // the beat list hands its beat songs on without their lyrics (BeatListAdapter)
        beat.audio.enableDownloadAudioLyric = false;

        final int[] state = {Integer.MIN_VALUE, 0};
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new RecordMaterialDownloader(1).downloadBeat(page, beat, new BeatDownloadListener(beat) {
            @Override
            public void onBeatStateChanged(BeatEntity beatEntity, int status, int errCode) {
                state[0] = status;
                state[1] = errCode;
            }
        });
        RecordMaterialDownloaderTest.waitFor(state);
        assertEquals("error " + state[1], 1, state[0]);
        assertArrayEquals(sound, Files.readAllBytes(Paths.get(beat.audio.path)));
    }
}
