package com.zaltatro.video.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.zaltatro.moe.ApiServerTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

/** The encoding config the app loads at its start: the mode the server gives this device's model turns hardware encoding on. */
public class EncodeModeHelperTest extends ApiServerTest {

    @After
    public void pointBack() {
        System.clearProperty("fanxing.host");
    }

    @Test
    public void theModeSetForThisModelTurnsHardwareEncodingOn() throws Exception {
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        EncodeModeHelper config = EncodeModeHelper.getInstance();
        assertFalse(config.isHardwareEncodeSupported());

        server.media.setEncodeMode(Build.MODEL, 2);
        // as the app's start and its main screen load it (the start's own request may still be under way)
        for (int i = 0; i < 200 && !config.isHardwareEncodeSupported(); i++) {
            config.load(RuntimeEnvironment.getApplication());
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(config.isHardwareEncodeSupported());
    }
}
