/*
 * Sends a voice comment end to end against the API server from ApiServerTest, which supplies
 * signUp, server and STEPS. A clip is recorded with PlanCommentDialogTest's microphone, and the
 * test waits for the WAV. Tapping send uploads it, and the test polls until Host.sent receives the
 * reply. It then checks that the reply's record hash is the clip's file hash and that the server's
 * /files/ path returns the same bytes.
 */
package com.zaltatro.moe.plan.dialog;

import static host.Taps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.base.utils.HashUtils;
import com.zaltatro.moe.common.entity.CommReplyEntity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** A voice comment sent from the plan page's composer: the clip goes up to the server, and the comment names it. */
public class PlanVoiceCommentTest extends ApiServerTest {

    /**
     * Keeps the reply handed to onReplySuccess so the test can poll for it.
     */
    public static class Host extends PlanCommentDialogTest.Host {
        CommReplyEntity sent;

        @Override
        public void onReplySuccess(CommReplyEntity replyEntity) {
            sent = replyEntity;
        }
    }

    /**
     * The microphone source is static shadow state, so it is cleared here as well.
     */
    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void aRecordedClipIsUploadedAndTheCommentNamesIt() throws Exception {
        signUp("13900001802", "secret1");
        PlanCommentDialogTest.microphone(true);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PlanCommentDialog dialog = new PlanCommentDialog();
        dialog.setCallback(host);
        // The post id and comment type are set before show, so the sent reply targets post 501.
        dialog.setPostId("501");
        dialog.setCommentType(1);
        dialog.show(host.getSupportFragmentManager(), "plan_comment_dialog");
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle(); // the sheet is laid out before a user taps it

        tap(dialog.getView().findViewById(R.id.tv_plan_comment_record));
        TextView time = dialog.getView().findViewById(R.id.tv_plan_comment_record_time);
        for (int i = 0; i < STEPS && !"00:01".equals(time.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        tap(dialog.getView().findViewById(R.id.tv_plan_comment_record));
        File clip = new File(host.getCacheDir(), "plan_comment_record.wav");
        PlanCommentDialogTest.waitFor(clip);

        tap(dialog.getView().findViewById(R.id.tv_plan_comment_send));
        for (int i = 0; i < STEPS && host.sent == null; i++) {
            Thread.sleep(50);
            // idleFor advances the looper clock 50 ms, so delayed posts from the upload and send
            // steps run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(HashUtils.getFileHash(clip), host.sent.getRecord_hash());
        // Fetches the stored file by the hash the reply names, and try-with-resources closes the
        // stream.
        try (InputStream kept = new URL(server.url() + "/files/" + host.sent.getRecord_hash()).openStream()) {
            assertArrayEquals(Files.readAllBytes(clip.toPath()), kept.readAllBytes());
        }
    }
}
