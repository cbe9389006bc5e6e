/*
 * Initialises SVMediaEntry with the application, then starts the SenseArManager singleton and
 * waits on a latch for either load callback. It checks that the load fails, that the manager
 * reports no access and no render, and that the material service reports the render as not
 * authorised.
 */
package com.zaltatro.shortvideo.media.sensetime;

import com.sensetime.sensear.SenseArMaterialRender;
import com.sensetime.sensear.SenseArMaterialService;
import com.zaltatro.shortvideo.media.SVMediaEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SenseArManagerTest {

    /** Without a licence the engine does not load: the listener hears loadFailed and AR stays closed. */
    @Test
    public void initWithoutLicenceFails() throws Exception {
        SVMediaEntry.init(RuntimeEnvironment.getApplication());
        // Either outcome counts the latch down, so the wait also ends on a success; succeeded then
        // tells which callback came.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicBoolean succeeded = new AtomicBoolean();
        SenseArManager.getInstance().init(new SenseArManager.OnSenseArLoadingListener() {
            @Override
            public void onLoading(int progress, String message) {
            }

            @Override
            public void loadSucceed() {
                succeeded.set(true);
                done.countDown();
            }

            @Override
            public void loadFailed() {
                done.countDown();
            }
        });
        // await returns false if neither callback comes within 5 s, and the test fails.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(succeeded.get());
        assertFalse(SenseArManager.getInstance().isAccessable());
        assertNull(SenseArManager.getInstance().getSenseArMaterialRender());
        assertEquals(SenseArMaterialRender.RenderStatus.RENDER_NOT_AUTHORIZED,
                SenseArMaterialService.shareInstance().getRenderStatus());
    }
}
