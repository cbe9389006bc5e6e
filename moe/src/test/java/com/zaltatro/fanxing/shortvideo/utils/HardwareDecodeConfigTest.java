package com.zaltatro.fanxing.shortvideo.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.zaltatro.moe.ApiServerTest;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;

/** The decode mode the application's start asks for this device's model: software where operators set it so, hardware otherwise. */
public class HardwareDecodeConfigTest extends ApiServerTest {

    @After
    public void pointBack() {
        System.clearProperty("fanxing.host");
    }

    /** Asks again, as a fresh start does (the answer is kept once read). */
    private static boolean hardwareDecoding() throws Exception {
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        Field loaded = HardwareDecodeConfig.class.getDeclaredField("configLoaded");
        loaded.setAccessible(true);
        loaded.setBoolean(null, false);
        HardwareDecodeConfig.fetchDecodeMode();
        for (int i = 0; i < STEPS && !loaded.getBoolean(null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return HardwareDecodeConfig.isHardwareDecodeEnabled();
    }

    @Test
    public void theModelsDecodeModeComesFromTheServer() throws Exception {
        server.fanxing.setDecodeMode("another model", 1);
        assertTrue(hardwareDecoding());
        server.fanxing.setDecodeMode(Build.MODEL, 1);
        assertFalse(hardwareDecoding());
    }
}
