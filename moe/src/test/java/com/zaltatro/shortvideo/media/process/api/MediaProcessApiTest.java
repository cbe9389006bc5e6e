/*
 * Builds a MediaProcessApi for a single 3 s source whose file does not exist and registers a
 * callback that only counts onFail calls. It then initialises the API with a 720x1280 target and
 * checks that init alone reports exactly one failure.
 */
package com.zaltatro.shortvideo.media.process.api;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.common.TranscodingEffectParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MediaProcessApiTest {

    /** An export of a source file that is not there fails at init, before anything is encoded. */
    @Test
    public void exportOfAMissingSourceFails() {
        SourceInfo source = new SourceInfo();
        // The name is built under the JVM temp directory, and the test never creates a file there.
        source.mSourcePath = new File(System.getProperty("java.io.tmpdir"), "no-such-clip.mp4").getPath();
        source.mDurationS = 3f;
        MediaProcessApi api = new MediaProcessApi(false, Collections.singletonList(source),
                new File(System.getProperty("java.io.tmpdir"), "out.mp4").getPath());
        final AtomicInteger failures = new AtomicInteger();
        // Only onFail is counted. An unexpected success would show only as the count staying 0.
        api.setCallback(new IProcessCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
                failures.incrementAndGet();
            }

            @Override
            public void onCancel() {
            }
        });
        VideoProcessParam videoParam = new VideoProcessParam();
        videoParam.targetVideoWidth = 720;
        videoParam.targetVideoHeight = 1280;
        api.init(new TranscodingEffectParam(), videoParam, null);
        // The assertion follows init with no wait, so the failure must be reported before init
        // returns. A second onFail would also fail the test.
        assertEquals(1, failures.get());
    }
}
