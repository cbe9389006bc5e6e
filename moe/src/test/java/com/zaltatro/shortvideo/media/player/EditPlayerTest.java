/*
 * Plays audio-only sources through EditPlayer under Robolectric, with the MediaExtractor and
 * MediaCodec shadows supplying the track and a copying decoder. Each test registers listeners that
 * append to events, then waitFor polls the main looper until the expected event appears. The tests
 * cover playing to completion, six-channel output, preparing again after a failed prepare, and
 * refusal of calls made out of order. tearDown clears the registered decoders after each test.
 */
package com.zaltatro.shortvideo.media.player;

import android.content.Context;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.zaltatro.shortvideo.media.player.common.UriSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditPlayerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by listener callbacks and read by the test thread through waitFor and the final
     * assertions.
     */
    private final List<String> events = new ArrayList<>();
    private Uri uri;

    /** A sound-only source of one second (44.1 kHz stereo) that a pass-through codec decodes. */
    @Before
    public void setUp() {
        // The file is never written; the extractor shadow serves the track registered for this
        // Uri's data source.
        uri = Uri.fromFile(new File(context.getCacheDir(), "clip.m4a"));
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
        format.setLong(MediaFormat.KEY_DURATION, 1_000_000L);
        // 176,400 bytes = 44,100 frames × 2 channels × 2 bytes of 16-bit PCM. That is one second,
        // matching the 1,000,000 µs KEY_DURATION.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(context, uri), format, new byte[176_400]);
        // The decoder copies each 4096-byte input buffer to its output unchanged, so the decoded
        // PCM is the track's bytes.
        ShadowMediaCodec.addDecoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
    }

    @After
    public void tearDown() {
        // addDecoder registers decoders through a static call, so clearing them here keeps one
        // test's decoder out of the next.
        ShadowMediaCodec.clearCodecs();
    }

    private void waitFor(String event) throws InterruptedException {
        // Runs at most 500 rounds of a 5 ms sleep plus 10 ms of main-looper time. The sleep lets
        // the player's own threads advance, and idleFor runs what they post to the main thread. On
        // timeout it returns quietly and leaves the next assertion to fail.
        for (int i = 0; i < 500 && !events.contains(event); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** prepare, start and play to the end: the listeners hear of it on the main thread, and the player can play again. */
    @Test
    public void playsASourceToItsEnd() throws Exception {
        EditPlayer player = new EditPlayer(context);
        player.setOnPreparedListener(mp -> events.add("prepared"));
        player.setOnCompletionListener(mp -> events.add("completed"));
        player.setOnErrorListener((mp, what, extra) -> {
            events.add("error " + what + " " + extra);
            return true;
        });
        player.setDataSource(new UriSource(context, uri, 0));
        player.prepare();
        waitFor("prepared");
        // KEY_DURATION is in microseconds, so 1,000,000 µs comes back as 1000 ms.
        assertEquals(1000, player.getDuration());
        assertFalse(player.isPlaying());

        player.start();
        // isPlaying must already be true before any looper time passes after start.
        assertTrue(player.isPlaying());
        waitFor("completed");
        // Exactly these two events, in this order: no error was reported along the way.
        assertEquals(List.of("prepared", "completed"), events);
        assertFalse(player.isPlaying());
        player.release();
    }

    /** A video's six-channel (5.1) sound goes to the speaker as six channels, not as stereo of thrice the length. */
    @Test
    public void playsSixChannelSoundAsSixChannels() throws Exception {
        Uri surround = Uri.fromFile(new File(context.getCacheDir(), "surround.m4a"));
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 6);
        format.setLong(MediaFormat.KEY_DURATION, 1_000_000L);
        // 529,200 bytes = 44,100 frames × 6 channels × 2 bytes, again one second of sound.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(context, surround), format, new byte[529_200]);
        // The audio-data listener may run off the test thread, so the set is a concurrent one.
        Set<Integer> channels = ConcurrentHashMap.newKeySet();
        ShadowAudioTrack.addAudioDataListener((track, data, played) -> channels.add(played.getChannelCount()));
        EditPlayer player = new EditPlayer(context);
        player.setOnPreparedListener(mp -> events.add("prepared"));
        player.setOnCompletionListener(mp -> events.add("completed"));
        player.setDataSource(new UriSource(context, surround, 0));
        player.prepare();
        waitFor("prepared");
        player.start();
        waitFor("completed");
        player.release();
        // Only 6 was ever seen; any track written as stereo would also have added 2.
        assertEquals(Set.of(6), channels);
    }

    /** A source that fails to prepare: release and reset let the player prepare the next one. */
    @Test
    public void preparesAgainAfterAFailedPrepare() throws Exception {
        EditPlayer player = new EditPlayer(context);
        player.setOnPreparedListener(mp -> events.add("prepared"));
        // The lambda returns events.add's value, which is always true.
        player.setOnErrorListener((mp, what, extra) -> events.add("error"));
        // No track is registered for none.m4a, so this prepare is expected to end in the error
        // listener.
        player.setDataSource(new UriSource(context, Uri.fromFile(new File(context.getCacheDir(), "none.m4a")), 0));
        player.prepare();
        waitFor("error");
        Thread.sleep(100);
        player.release();
        // Calling release and then reset on the failed player is the sequence that must let it
        // take and prepare a new source.
        player.reset();
        player.setDataSource(new UriSource(context, uri, 0));
        player.prepare();
        waitFor("prepared");
        assertEquals(List.of("error", "prepared"), events);
        player.release();
    }

    /** Calls out of order are refused, and the refusal leaves the player in error. */
    @Test
    public void refusesCallsOutOfOrder() {
        EditPlayer player = new EditPlayer(context);
        try {
            player.start();
        } catch (IllegalStateException expected) {
            events.add("refused");
        }
        // The same call succeeds on a fresh player in the other tests. Here it must be refused
        // only because the refused start has left this player in error.
        try {
            player.setDataSource(new UriSource(context, uri, 0));
        } catch (IllegalStateException expected) {
            events.add("refused");
        }
        assertEquals(List.of("refused", "refused"), events);
    }
}
