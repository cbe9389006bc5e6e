package com.zaltatro.fanxing.shortvideo.material;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.fanxing.common.filemanager.DownloadService;
import com.zaltatro.fanxing.core.common.utils.CacheDirUtils;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.moe.ApiServerTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** A song picked in the song list (its "use" button hands it to the record downloader): its file is fetched from where the server says it plays. */
@Config(instrumentedPackages = {"standin.moe", "com.zaltatro.fanxing.common.filemanager"}) // a sandbox of its own: the download manager keeps the application it first saw
public class RecordMaterialDownloaderTest extends ApiServerTest {

    @After
    public void pointBack() {
        System.clearProperty("fanxing.host");
    }

    /** The song's file (bytes made here), as an operator puts it on the file host; gives its address. */
    static String upload(byte[] sound) throws Exception {
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        for (int i = 0; i < sound.length; i++) {
            sound[i] = (byte) (i * 7);
        }
        HttpURLConnection upload = (HttpURLConnection) new URL(server.url() + "/upload/image?type=audio&extendname=mp3").openConnection();
        upload.setDoOutput(true);
        try (OutputStream out = upload.getOutputStream()) {
            out.write(sound);
        }
        try (InputStream in = upload.getInputStream()) {
            return server.url() + "/files/v2/audio/" + new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data").getString("filename");
        }
    }

    /** Waits for the download's outcome, the download service the downloader hands the file to running as the system would start it. */
    static void waitFor(int[] state) throws InterruptedException {
        for (int i = 0; i < STEPS && state[0] == Integer.MIN_VALUE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (task != null && DownloadService.class.getName().equals(task.getComponent().getClassName())) {
                Robolectric.buildService(DownloadService.class, task).create().startCommand(0, 1);
            }
        }
    }

    @Test
    public void aPickedSongIsDownloadedWhole() throws Exception {
        byte[] sound = new byte[20480];
        server.shortVideo.publishSong("Tide song", "Lia", "hash-tide", "", 20, upload(sound));
        AudioEntity song = new AudioEntity();
        song.hash = "hash-tide";
        song.audio_name = "Tide song";

        final int[] state = {Integer.MIN_VALUE, 0};
        AudioDownloadListener toState = new AudioDownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onStateChanged(AudioEntity audioEntity, int status, int errCode) {
                state[0] = status;
            }
        };
        new RecordMaterialDownloader(1).downloadAudio(song, toState);
        waitFor(state);
        assertEquals(1, state[0]);
        assertArrayEquals(sound, Files.readAllBytes(Paths.get(song.path)));

        // a song whose earlier download was cut off, its part left beside where its file goes; the file host sends it whole
        byte[] reefSound = new byte[10240];
        String reefFile = upload(reefSound);
        server.shortVideo.publishSong("Reef song", "Lia", "hash-reef", "", 20, reefFile);
        Files.write(new File(CacheDirUtils.getCacheDir(RuntimeEnvironment.getApplication()), Md5Util.md5(reefFile) + ".mp3.temp").toPath(), new byte[100]);
        AudioEntity reef = new AudioEntity();
        reef.hash = "hash-reef";
        reef.audio_name = "Reef song";
        state[0] = Integer.MIN_VALUE;
        new RecordMaterialDownloader(1).downloadAudio(reef, toState);
        waitFor(state);
        assertEquals(1, state[0]);
        assertArrayEquals(reefSound, Files.readAllBytes(Paths.get(reef.path)));
    }
}
