package com.zaltatro.video.config;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.moe.MoeApiServer;

/** The encoding config the app loads once at its start: the mode the server gives this device's model turns hardware
 * encoding on. A sandbox of its own (the config package instrumented) is a new process, whose start loads it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin.moe", "com.zaltatro.video.config"})
public class EncodeModeHelperTest {
    /** The stand-in (which the app's settings point at) holds this model's mode before the app starts. */
    @BeforeClass
    public static void startServer() throws Exception {
        MoeApiServer.start().media.setEncodeMode(Build.MODEL, 2);
    }

    @Test
    public void theModeSetForThisModelTurnsHardwareEncodingOn() throws Exception {
        EncodeModeHelper config = EncodeModeHelper.getInstance();
        // loaded by the app's start, and again as the main screen asks
        for (int i = 0; i < 200 && !config.isHardwareEncodeSupported(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            config.load(RuntimeEnvironment.getApplication());
        }
        assertTrue(config.isHardwareEncodeSupported());
    }
}
