package com.zaltatro.shortvideoapp.module.record.recordopt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.song.ui.AudioChoiceActivity;
import com.zaltatro.shortvideo.common.application.AccountHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The camera recorder: opened from another screen with the storage granted, it lays out its
 * record view; the music button, while no music is chosen, opens the music picker for a result.
 */
@RunWith(RobolectricTestRunner.class)
public class FxShortVideoRecorderActivityTest {

    /** The recorder screen without the native media engine's start (a device; its libraries don't load here). */
    public static class RecorderWithoutEngine extends FxShortVideoRecorderActivity {
        @Override
        protected void onContentInitialized() {
        }
    }

    @Test
    public void theMusicButtonWithoutMusicOpensThePickerForAResult() {
        Application app = RuntimeEnvironment.getApplication();
        // The short-video module's helper as the app's start attaches it (its process names as
        // Moe_DK_BaseApplicationLike gives them).
        new AccountHelper(app) {
            @Override protected String getMainProcessName() { return "com.zaltatro.moe"; }
            @Override protected String getFileDownloaderProcessName() { return "com.zaltatro.moe.support"; }
            @Override protected String getPushProcessName() { return "com.zaltatro.moe:filedownloader"; }
            @Override protected String getSecondaryProcessName() { return "com.zaltatro.moe:pushcore"; }
        }.onBaseContextAttached(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The screen it is opened from, counted among the app's open screens.
        AppFacade.registerActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // The recording session it opens on (shared with other screens) has no music chosen.
        RecordSessionManager.getInstance().getRecordSession(1).clearAudioInfo();
        FxShortVideoRecorderActivity recorder = Robolectric.buildActivity(RecorderWithoutEngine.class,
                new Intent(app, RecorderWithoutEngine.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recorder.isFinishing());

        // Past the click throttle's window, whatever time earlier screens' clicks (the clock is set back for each test) left in it.
        ShadowSystemClock.advanceBy(Duration.ofDays(7));
        recorder.findViewById(AppResources.IdRes2.sv_record_music_stiv).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(recorder).getNextStartedActivityForResult();
        assertNotNull(picker);
        assertEquals(AudioChoiceActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1001, picker.requestCode);
    }

}
