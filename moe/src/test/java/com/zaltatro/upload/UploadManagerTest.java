/*
 * Tests UploadManager's scheduling through a HeldQueue that records each start and never finishes
 * an upload itself. The test finishes an upload by calling the dispatcher's onUploadFinished. The
 * manager is a singleton, initialised before each test with that test's new queue. The tests cover
 * the cap of five concurrent uploads, the next start after a finish, a non-concurrent upload
 * holding the others back, id 0 never starting, and cancel followed by finish.
 */
package com.zaltatro.upload;

import com.zaltatro.upload.listener.NoOpUploadListener;
import com.zaltatro.upload.model.BaseUpload;
import com.zaltatro.upload.model.UploadQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    /**
     * Keeps each started upload open, as a network upload is, until the test finishes it.
     */
    private static class HeldQueue extends UploadQueue {
        /**
         * Upload ids in the order the manager started them.
         */
        final List<Long> started = new ArrayList<>();

        @Override
        public void start(BaseUpload upload) {
            started.add(upload.uploadId);
        }

        @Override
        public void remove(BaseUpload upload) {
            // Removal goes through UploadQueue's removeUpload.
            removeUpload(upload);
        }

        @Override
        public void cancel(BaseUpload upload) {
            // Cancel only sets the flag. The upload stays running until the test finishes it
            // through the dispatcher.
            upload.isCancelUpload = true;
        }
    }

    /**
     * JUnit makes a new instance for each test, so queue and events start empty, while manager is
     * the same shared singleton.
     */
    private final HeldQueue queue = new HeldQueue();
    private final UploadManager manager = UploadManager.getInstance();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        manager.init(RuntimeEnvironment.getApplication(), queue);
    }

    private BaseUpload add(long id, boolean concurrent) {
        BaseUpload upload = new BaseUpload();
        upload.uploadId = id;
        upload.isConcurrent = concurrent;
        // The listener is registered under the id before the upload is added, so the start raised
        // by this add is recorded.
        manager.addListener(id, new NoOpUploadListener() {
            @Override
            public void onUploadStarted(BaseUpload upload) {
                events.add("started " + upload.uploadId);
            }

            @Override
            public void onUploadFinished(BaseUpload upload) {
                events.add("finished " + upload.uploadId);
            }
        });
        manager.addUploadWithNetworkCheck(upload, false, false);
        return upload;
    }

    @Test
    public void atMostFiveRunAndAFinishedOneStartsTheNext() {
        BaseUpload first = add(1, true);
        for (long id = 2; id <= 6; id++) {
            add(id, true);
        }
        // Five of the six started; id 6 waits for a free slot.
        assertEquals(5, queue.started.size());
        assertEquals(5, manager.getRunningQueue().size());

        manager.getDispatcher().onUploadFinished(first);
        // The sixth start, at index 5, is id 6.
        assertEquals(6L, (long) queue.started.get(5));
        assertEquals(5, manager.getRunningQueue().size());
        // The finish of id 1 is reported before the start of the upload that takes its slot.
        assertTrue(events.indexOf("finished 1") < events.indexOf("started 6"));
    }

    @Test
    public void aSerialUploadHoldsBackTheRestAndAnUploadWithoutIdIsNotStarted() {
        BaseUpload serial = add(7, false);
        add(8, true);
        add(0, true);
        // Only serial 7 started: 8 waits behind it, and 0 is never started.
        assertEquals(1, queue.started.size());

        manager.cancelUpload(7);
        assertTrue(serial.isCancelUpload);
        manager.getDispatcher().onUploadFinished(serial);
        assertEquals(2, queue.started.size());
        assertEquals(8L, (long) queue.started.get(1));
        // Only id 8 is running: the finished serial upload left, and id 0 stays unstarted.
        assertEquals(1, manager.getRunningQueue().size());
    }
}
