/*
 * Tests the plan comment dialog's voice recording under Robolectric, with the shadowed AudioRecord
 * fed by a fake microphone instead of hardware. Each test installs a source with microphone, opens
 * the dialog through open, taps record twice and waits with waitFor until the cache WAV begins
 * with "RIFF". It then checks either the header and samples or the failure toast. The source is
 * static shadow state, so tearDown clears it after every test.
 */
package com.zaltatro.moe.plan.dialog;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pixiv.dfghsa.R;
import com.zaltatro.audiorecord.AudioRecorder;
import com.zaltatro.moe.common.entity.CommReplyEntity;
import com.zaltatro.moe.community.entity.CmyCommentEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/** The plan page's comment composer records a voice clip from the microphone into a WAV file. */
@RunWith(RobolectricTestRunner.class)
public class PlanCommentDialogTest {

    /**
     * The dialog reports through a PlanCommentCallback set before it is shown, so the host
     * activity implements it with empty bodies.
     */
    public static class Host extends FragmentActivity implements PlanCommentCallback {
        @Override
        public void onCommentSuccess(int replyId, CmyCommentEntity commentEntity) {
        }

        @Override
        public void onReplySuccess(CommReplyEntity replyEntity) {
        }
    }

    /** A microphone giving a tone, or silence that reads nothing, at a real microphone's pace. */
    static void microphone(final boolean sound) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Counts samples across every read, so the sine's phase carries on from one buffer to
            // the next.
            int n;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    // Sleeps for as long as the requested samples would take to arrive; a read of
                    // SAMPLE_RATE samples sleeps 1000 ms.
                    Thread.sleep(size * 1000L / AudioRecorder.SAMPLE_RATE);
                } catch (InterruptedException e) {
                    // An interrupted read reports no samples, the same as silence.
                    return 0;
                }
                for (int i = 0; sound && i < size; i++) {
                    // A 440 Hz sine at amplitude 8000, well inside the short range of ±32767.
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * n++ / AudioRecorder.SAMPLE_RATE));
                }
                // Silence reads zero samples, which the recorder is expected to treat as a
                // failure.
                return sound ? size : 0;
            }
        });
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    static void waitFor(File file) throws Exception {
        // Polls up to 60 times, 50 ms apart (about 3 s), for the header's first four bytes. It
        // returns quietly if they never come, and the later assertions then fail.
        for (int i = 0; i < 60 && !new String(Files.readAllBytes(file.toPath()), 0, 4, "US-ASCII").equals("RIFF"); i++) {
            Thread.sleep(50);
        }
    }

    private static PlanCommentDialog open(Host host) {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PlanCommentDialog dialog = new PlanCommentDialog();
        dialog.setCallback(host);
        dialog.show(host.getSupportFragmentManager(), "plan_comment_dialog");
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle(); // the sheet is laid out before a user taps it
        return dialog;
    }

    @Test
    public void aTappedRecordingShowsItsLengthAndIsAWaveFileOfWhatWasHeard() throws Exception {
        microphone(true);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PlanCommentDialog dialog = open(host);
        View record = dialog.getView().findViewById(R.id.tv_plan_comment_record);

        tap(record);
        TextView time = dialog.getView().findViewById(R.id.tv_plan_comment_record_time);
        // Waits up to 100 × 50 ms (5 s) for the timer to reach one second, idling the main looper
        // so its posted updates run.
        for (int i = 0; i < 100 && !"00:01".equals(time.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.layout_plan_comment_record).getVisibility());
        assertEquals("00:01", time.getText().toString());
        // The second tap stops recording, and the file is written after this.
        tap(record);

        File clip = new File(host.getCacheDir(), "plan_comment_record.wav");
        waitFor(clip);
        ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(clip.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // Offset 40 is the data chunk size: the file length minus the 44-byte header.
        assertEquals(clip.length() - 44, header.getInt(40));
        // Offset 4 is the RIFF chunk size: the file length minus its first 8 bytes.
        assertEquals(clip.length() - 8, header.getInt(4));
        assertEquals(AudioRecorder.SAMPLE_RATE, header.getInt(24));
        // Over a second was recorded, so the data holds more bytes than the sample rate.
        assertTrue(header.getInt(40) > AudioRecorder.SAMPLE_RATE);
        // A nonzero sample inside the data shows the tone was written, not silence.
        assertTrue(header.getShort(1000) != 0);
    }

    @Test
    public void aRecordingThatHeardNothingTellsOfTheFailure() throws Exception {
        microphone(false);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View record = open(host).getView().findViewById(R.id.tv_plan_comment_record);

        tap(record);
        Thread.sleep(200);
        tap(record);
        waitFor(new File(host.getCacheDir(), "plan_comment_record.wav"));
        // Gives the recorder's failure report time to be posted before the looper is idled to show
        // the toast.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("录音失败", ShadowToast.getTextOfLatestToast());
    }
}
