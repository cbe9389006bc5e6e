/*
 * Runs the montage preview and the material picker against the test API server, reached through
 * the "fanxing.host" system property, which is cleared after each test. The first test builds a
 * two-clip session and opens the preview. It taps publish and runs the started upload service by
 * hand, reading its PublishResultEvent off the bus. It then replaces a clip, polls the picker
 * until a tab lists the song's clips, and finally publishes two more sessions. The second test
 * uploads a song file, publishes it on the server, opens the picker on a beat, and runs the
 * download service by hand until the shared AudioPlayer plays.
 */
package com.zaltatro.svmontage.preview;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltatro.fanxing.common.filemanager.DownloadService;
import com.zaltatro.fanxing.shortvideo.song.audio.AudioPlayer;
import com.zaltatro.material.model.bean.VideoMaterialEntity;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.svmontage.SMLvSession;
import com.zaltatro.svmontage.SMResource;
import com.zaltatro.svmontage.material.model.bean.VideoMaterialItem;
import com.zaltatro.svmontage.material.provider.select.MaterialSelectionBuilder;
import com.zaltatro.svmontage.material.view.activity.VideoMaterialActivity;
import com.zaltatro.svmontage.material.view.adapter.MaterialAdapter;
import com.zaltatro.svmontage.material.view.fragment.AbsMaterialFragment;
import com.zaltatro.svmontage.upload.SMUploadService;
import com.zaltatro.svmontage.upload.events.PublishResultEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The montage preview: its strip shows the montage's clips, publishing sends the montage to the server through the
 * upload service, and replacing a clip opens the material picker, whose recommend tab lists the clips published on
 * the song.
 */
public class SMPreviewActivityTest extends ApiServerTest {

    @After
    public void pointBack() {
        // Both tests point "fanxing.host" at the test server, and clearing it keeps later tests
        // from reaching that server.
        System.clearProperty("fanxing.host");
    }

    /**
     * Builds a timed segment whose material link follows from the video id. The link is registered
     * with ShadowMediaPlayer as 2000 ms long, so a player opening it gets a duration instead of an
     * unknown source.
     */
    private static AudioSegementEntity segment(int start, int end, String videoId) {
        AudioSegementEntity segment = new AudioSegementEntity();
        segment.setStart(start);
        segment.setEnd(end);
        segment.mMaterial = new VideoMaterialEntity();
        segment.mMaterial.videoId = videoId;
        segment.mMaterial.link = "http://video.example/" + videoId + ".mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(segment.mMaterial.link), new ShadowMediaPlayer.MediaInfo(2000, 0));
        return segment;
    }

    @Test
    public void aPublishedMontagesClipsAreRecommendedWhenAClipOfItsSongIsReplaced() throws Exception {
        URI api = URI.create(server.url());
        // Only the server's host and port go into the property.
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        Application app = RuntimeEnvironment.getApplication();
        AppFacade.init(app);
        SMLvSession session = new SMLvSession();
        session.mVideoList = new ArrayList<>();
        // Two back-to-back 2000 ms clips cover 0–4000, matching the 4000 ms song registered below.
        session.mVideoList.add(segment(0, 2000, "clip-a"));
        session.mVideoList.add(segment(2000, 4000, "clip-b"));
        session.mAudioEntity = new AudioEntity();
        session.mAudioEntity.path = "/sdcard/bgm.mp3";
        // The hash comes back later as the catalogName of the first recommended item.
        session.mAudioEntity.hash = "song-7001";
        session.mAudioEntity.albumAudioId = "7001";
        session.mAudioEntity.album_audio_id = "7001";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/bgm.mp3"), new ShadowMediaPlayer.MediaInfo(4000, 0));
        Bundle data = new Bundle();
        data.putParcelable(SMPreviewActivity.KEY_DATA, session);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // start records the intent on the calling activity, and that intent is replayed to build
        // the preview.
        SMPreviewActivity.start(from, data);
        SMPreviewActivity preview = Robolectric.buildActivity(SMPreviewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The strip holds one item per clip, two here.
        assertEquals(2, ((RecyclerView) preview.findViewById(SMResource.Id.recyclerview)).getAdapter().getItemCount());

        // The publish button is the first child of the top bar's right-hand layout.
        tap(preview.getTopBar().getTopRightLayout().getChildAt(0));
        // Publishing starts the upload service with ACTION_LV_PUBLISH. Robolectric only records
        // the start, so the test builds and runs the service itself.
        Intent publish = shadowOf(app).getNextStartedService();
        assertEquals(SMUploadService.ACTION_LV_PUBLISH, publish.getAction());
        Published published = new Published();
        // The subscriber is registered before the service runs so the result event is not missed.
        EventBus.getDefault().register(published);
        // Start id 1; the later runs use 2 and 3.
        Robolectric.buildService(SMUploadService.class, publish).create().startCommand(0, 1);
        // Waits up to five seconds for the service's result.
        PublishResultEvent result = published.next();
        assertTrue(result.succeeded);
        // A successful publish leaves a positive lvid on the session.
        assertTrue(result.session.lvid > 0);

        tap(preview.findViewById(SMResource.Id.sm_replace_btn));
        Intent pick = shadowOf(preview).getNextStartedActivity();
        // Replace works on the first clip, so the picker's extra carries clip-a's segment.
        assertEquals("clip-a", ((AudioSegementEntity) pick.getParcelableExtra("EXTRA_AUDIO_SEGEMENT_ENTITY")).mMaterial.videoId);
        VideoMaterialActivity picker = Robolectric.buildActivity(VideoMaterialActivity.class, pick).setup().get();
        // The container's top bar id is absent, which shows the picker has only its own bar.
        assertTrue(picker.findViewById(com.zaltatro.shortvideoapp.R.id.top_bar_layout) == null); // one bar: its own
        List<VideoMaterialItem> shown = null;
        // Each of the STEPS rounds sleeps 50 ms of real time for background work and advances the
        // main looper by 50 ms. It stops once a material tab with a view lists exactly three
        // items.
        for (int i = 0; i < STEPS && shown == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Fragment tab : picker.getSupportFragmentManager().getFragments()) {
                if (tab instanceof AbsMaterialFragment && tab.getView() != null) {
                    RecyclerView list = tab.getView().findViewById(SMResource.Id.recyclerview);
                    List<VideoMaterialItem> items = ((MaterialAdapter) list.getAdapter()).getData();
                    // Three items are the song's catalogue entry plus the two published clips.
                    // Otherwise the earlier value is kept.
                    shown = items.size() == 3 ? items : shown;
                }
            }
        }
        // The catalogue entry comes first, named after the song hash, followed by the clips in
        // their session order.
        assertEquals("song-7001", shown.get(0).catalogName);
        assertEquals("clip-a", shown.get(1).videoId);
        assertEquals("clip-b", shown.get(2).videoId);
        // the back button leaves the song's clips for the catalogue first, then closes the picker
        for (int i = 0; i < 2 && !picker.isFinishing(); i++) {
            tap(picker.findViewById(SMResource.Id.iv_back));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(picker.isFinishing());

        // A montage with a clip whose upload is not done yet is not published.
        session.mVideoList.get(0).mMaterial.isLocal = true;
        session.mVideoList.get(0).mMaterial.videoId = "";
        // publishSession starts the same upload service directly, without the preview screen.
        SMUploadService.publishSession(app, session);
        Robolectric.buildService(SMUploadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 2);
        assertFalse(published.next().succeeded);
        // and the refused one leaves the queue: the next montage publishes
        session.mVideoList.remove(0);
        // The id is zeroed so the session goes out as a new montage.
        session.lvid = 0;
        SMUploadService.publishSession(app, session);
        Robolectric.buildService(SMUploadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 3);
        PublishResultEvent next = published.next();
        assertTrue(next.succeeded);
        // Only the clip that remained is published.
        assertEquals(1, next.session.mVideoList.size());
        // Unregistering stops this subscriber from collecting events after the test.
        EventBus.getDefault().unregister(published);
    }

    /** The picker opened on a beat's clips has the beat's song bar: its button plays the song (fetched first), then pauses and resumes it; leaving pauses it. */
    @Test
    @Config(instrumentedPackages = {"standin.moe", "com.zaltatro.fanxing.common.filemanager", "com.zaltatro.fanxing.shortvideo.song", "com.zaltatro.svmontage.material"}) // a sandbox of its own: the download manager and the player keep the application they first saw
    public void theSongBarsButtonPausesTheSongItPlays() throws Exception {
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        // Uploads 10240 zero bytes as an mp3 to the server's upload endpoint. The reply's
        // data.filename names the stored file.
        HttpURLConnection upload = (HttpURLConnection) new URL(server.url() + "/upload/image?type=audio&extendname=mp3").openConnection();
        upload.setDoOutput(true);
        try (OutputStream out = upload.getOutputStream()) {
            out.write(new byte[10240]);
        }
        try (InputStream in = upload.getInputStream()) {
            String file = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data").getString("filename");
            // Publishes a song with hash "hash-dune" whose URL points at the uploaded file; the
            // beat below uses the same hash.
            server.shortVideo.publishSong("Dune song", "Lia", "hash-dune", "", 20, server.url() + "/files/v2/audio/" + file);
        }
        // Every source now reports 20000 ms, including the downloaded song, whose local path is
        // not known beforehand.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        Application app = RuntimeEnvironment.getApplication();
        AppFacade.init(app);
        MaterialSelectionBuilder.with(app); // a fresh pick, of many clips
        BeatEntity beat = new BeatEntity();
        beat.audio = new AudioEntity();
        beat.audio.hash = "hash-dune";
        beat.mAudioSegements.add(segment(0, 2000, "clip-a"));
        // The picker is opened on the beat, passed under "EXTRA_DATA".
        ActivityController<VideoMaterialActivity> picker = Robolectric.buildActivity(VideoMaterialActivity.class, new Intent(app, VideoMaterialActivity.class).putExtra("EXTRA_DATA", beat)).setup();
        View play = picker.get().findViewById(com.zaltatro.svmontage.R.id.iv_play_btn);
        play.performClick(); // the layout gives the button no picture (so no size) until it first shows a state
        until(() -> {
            // the download service the song is handed to runs as the system would start it
            Intent task = shadowOf(app).getNextStartedService();
            if (task != null && DownloadService.class.getName().equals(task.getComponent().getClassName())) {
                Robolectric.buildService(DownloadService.class, task).create().startCommand(0, 1);
            }
            // The wait ends once the shared player reports that it is playing.
            return AudioPlayer.getInstance().isPlaying();
        });
        assertTrue(AudioPlayer.getInstance().isPlaying());
        // Each tap flips the state: the first pauses the song, the next resumes it.
        tap(play);
        assertFalse(AudioPlayer.getInstance().isPlaying());
        tap(play);
        assertTrue(AudioPlayer.getInstance().isPlaying());
        // Pausing the picker's lifecycle also pauses the song.
        picker.pause();
        assertFalse(AudioPlayer.getInstance().isPlaying());
    }

    /** The upload service's publish results, as the bus delivers them. */
    public static class Published {
        /**
         * A blocking queue lets next() wait for an event that may be posted from another thread.
         */
        private final BlockingQueue<PublishResultEvent> results = new LinkedBlockingQueue<>();

        /**
         * The bus calls a public onEvent method on each registered subscriber, matched by the
         * parameter type.
         */
        public void onEvent(PublishResultEvent result) {
            results.add(result);
        }

        PublishResultEvent next() throws InterruptedException {
            // Gives null if no result arrives within five seconds.
            return results.poll(5, TimeUnit.SECONDS);
        }
    }
}
