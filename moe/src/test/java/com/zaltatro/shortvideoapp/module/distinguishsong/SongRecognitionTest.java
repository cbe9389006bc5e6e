package com.zaltatro.shortvideoapp.module.distinguishsong;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.route.ModuleRouter;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.module.preupload.PublishShortVideoActivity;
import com.zaltatro.shortvideoapp.provider.RouteRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The edit page of an imported video without music asks the recognizer which song its sound is. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SongRecognitionTest extends ShortVideoServerTest {
    private RecordSession session;

    @Test
    public void theEditPageAsksWhetherTheVideosSongIsTheOneRecognised() throws Exception {
        byte[] tide = sound(7);
        byte[] reef = sound(13);
        server.shortVideo.publishSong("Tide Song", "Lin", "rec-tide", "", 30, uploadFile("audio", "mp3", tide));
        server.shortVideo.publishSong("Reef Song", "Kai", "rec-reef", "", 30, uploadFile("audio", "mp3", reef));

        // a video that holds part of Reef Song: the page asks whether that is its song, and a yes takes it
        Activity page = editPage(Arrays.copyOfRange(reef, 6000, 16000));
        assertTrue(waitUntil(() -> tips() != null));
        TextView question = tips().getContentView().findViewById(R.id.tips_tv);
        assertEquals("视频里的音乐是不是《Reef Song》?", question.getText().toString());
        // the question and its answers read on the tips' own ground, over the page
        assertTrue(readable(question, question.getText().toString()) && readable(question.getRootView(), "是") && readable(question.getRootView(), "不是"));
        host.Taps.tap(tips().getContentView().findViewById(R.id.yes_tv));
        assertTrue(shows(page.findViewById(R.id.fx_sv_publish_bgm_txt), "Reef Song"));

        // an unknown sound: the service finds no song, and the page asks nothing
        tips().dismiss();
        page = editPage(sound(99));
        // the recognizer's fingerprint made, the service's answer comes at once
        String fingerprint = session.getUserAudioFingerPath();
        assertTrue(waitUntil(() -> new File(fingerprint).isFile()));
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertFalse(tips() != null && tips().isShowing());
        assertEquals("选音乐", ((TextView) page.findViewById(R.id.fx_sv_publish_bgm_txt)).getText().toString());
    }

    private static byte[] sound(int seed) {
        byte[] sound = new byte[24000];
        new Random(seed).nextBytes(sound);
        return sound;
    }

    private static PopupWindow tips() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The edit page as the importer opens it: a local video without music, its sound in the file the converter made. */
    private Activity editPage(byte[] recorded) throws Exception {
        AppFacade.init(RuntimeEnvironment.getApplication());
        ModuleRouter.loadApplicationLike(RouteRegistrar.class.getName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        session = new RecordSession();
        session.setOrigin(2);
        File converted = new File(session.getConvertPath());
        converted.getParentFile().mkdirs();
        Files.write(converted.toPath(), recorded);
        session.setMergePath(converted.getPath());
        RecordSessionManager.getInstance().setSession(session);
        Activity opener = Robolectric.buildActivity(SVFragContainerActivity.class).setup().get();
        PublishShortVideoActivity.start(opener);
        Intent intent = shadowOf(opener).getNextStartedActivity();
        return Robolectric.buildActivity(PublishShortVideoActivity.class, intent).setup().get();
    }
}
