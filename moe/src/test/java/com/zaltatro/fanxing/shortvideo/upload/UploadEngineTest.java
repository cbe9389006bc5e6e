/*
 * Drives a chunked upload end to end through the upload manager against a local mock server that
 * answers the part and complete endpoints. The dispatcher records each accepted part request and
 * appends its body to one buffer, so the tests can check numbering, headers and that the pieces
 * rebuild the file byte for byte. Two fields set the server's answers before a run: the reply
 * every accepted part gets, and one part number to refuse once. Each test writes a seeded random
 * file, runs the upload on a worker thread and reads the listener's events.
 */
package com.zaltatro.fanxing.shortvideo.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.upload.UploadManager;
import com.zaltatro.upload.listener.NoOpUploadListener;
import com.zaltatro.upload.model.BaseUpload;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class UploadEngineTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Accepted part requests in arrival order; a refused request returns before it is added here.
     */
    private final List<RecordedRequest> parts = new ArrayList<>();
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private RecordedRequest complete;
    /**
     * Body returned to every accepted part; a test can put an error code here to make each part
     * fail.
     */
    private String partReply = "{\"error_code\":0}";
    /**
     * Part number to refuse a single time; it is cleared as soon as it has been used.
     */
    private String refusedPart = "";

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/multipart/upload")) {
                    // MockWebServer can serve requests on more than one thread, so the list and
                    // the buffer are updated under one lock and stay in the same order.
                    synchronized (parts) {
                        if (refusedPart.equals(request.getRequestUrl().queryParameter("partnumber"))) {
                            refusedPart = "";
                            return new MockResponse().setBody("{\"error_code\":30001}");
                        }
                        parts.add(request);
                        // Bodies are appended in arrival order, so the buffer equals the file only
                        // when the parts arrive in sequence and each arrives once.
                        received.write(request.getBody().readByteArray(), 0, (int) request.getBodySize());
                    }
                    return new MockResponse().setBody(partReply);
                }
                if (path.startsWith("/multipart/complete")) {
                    complete = request;
                    // The data's x-bss-filename is what the first test expects to find as the
                    // upload's link.
                    return new MockResponse().setBody("{\"error_code\":0,\"data\":{\"x-bss-filename\":\"v/abc.mp4\"}}");
                }
                return new MockResponse().setBody("{\"error_code\":1}");
            }
        });
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Writes size bytes from a Random seeded with 7, so a test can regenerate the same bytes and
     * compare them with what the server got. The host points the upload at the mock server's port.
     */
    private BaseUpload chunkedUpload(int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        byte[] content = new byte[size];
        new Random(7).nextBytes(content);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        BaseUpload upload = new BaseUpload();
        upload.path = file.getPath();
        upload.size = size;
        upload.fileName = "clip.mp4";
        upload.auth = "token";
        upload.uploadId = 42;
        upload.host = "127.0.0.1:" + server.getPort();
        upload.isChunkUpload = true;
        return upload;
    }

    /** Hands the upload to the manager on the engine, as the main screen sets them up, off the main thread as the uploader's executor runs it. */
    private List<String> run(final BaseUpload upload) throws Exception {
        final List<String> events = new ArrayList<>();
        UploadManager.getInstance().init(RuntimeEnvironment.getApplication(), new UploadEngine());
        UploadManager.getInstance().addListener(upload.uploadId, new NoOpUploadListener() {
            @Override
            public void onUploadSuccess(BaseUpload u) {
                events.add("success");
            }

            @Override
            public void onUploadFailed(BaseUpload u, boolean retry, String cause, int reason) {
                events.add("failed " + reason);
            }
        });
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                UploadManager.getInstance().addUploadTask(upload, false, false, false);
            }
        });
        worker.start();
        // Waits up to 30 seconds; if the upload has not finished by then, the events list is read
        // as it stands and the assertion on it fails.
        worker.join(30000);
        // The manager is one shared instance, so the listener is removed to keep it from receiving
        // events from later tests.
        UploadManager.getInstance().removeListener(upload.uploadId);
        return events;
    }

    @Test
    public void aChunkedUploadSendsTheFileInNumberedPartsThenCompletesWithItsMd5() throws Exception {
        // 700 KiB must split into more than one part. The loop then checks that the parts are
        // numbered from 1 in order and that each carries the upload id and the token.
        BaseUpload upload = chunkedUpload(700 * 1024);
        assertEquals("[success]", run(upload).toString());

        assertTrue(parts.size() > 1);
        for (int i = 0; i < parts.size(); i++) {
            assertEquals(String.valueOf(i + 1), parts.get(i).getRequestUrl().queryParameter("partnumber"));
            assertEquals("42", parts.get(i).getRequestUrl().queryParameter("upload_id"));
            assertEquals("token", parts.get(i).getHeader("Authorization"));
        }
        byte[] file = new byte[700 * 1024];
        new Random(7).nextBytes(file);
        assertArrayEquals(file, received.toByteArray());
        // The complete request names the part count and the md5 of the whole file, and the file
        // name in its reply becomes the upload's link.
        assertEquals(String.valueOf(parts.size()), complete.getRequestUrl().queryParameter("partnumber"));
        assertEquals(Md5Util.md5File(new File(upload.path)), complete.getRequestUrl().queryParameter("md5"));
        assertEquals("v/abc.mp4", upload.link);
        assertEquals(BaseUpload.STATUS_SUCCESS, upload.getUploadStatus());
    }

    @Test
    public void aPartTheServerRefusesAfterItsRetriesFailsTheUploadWithoutCompleting() throws Exception {
        // Every part now gets error 30001. The failure reaches the listener with that code as its
        // reason, and no complete request is ever sent.
        partReply = "{\"error_code\":30001}";
        BaseUpload upload = chunkedUpload(100 * 1024);
        assertEquals("[failed 30001]", run(upload).toString());
        assertEquals(null, complete);
        assertEquals(BaseUpload.STATUS_FAILED, upload.getUploadStatus());
    }

    @Test
    public void aPartSentAgainAfterARefusalLeavesTheFileWhole() throws Exception {
        // Part 2 is refused once. The file still arrives whole only if that part is sent again
        // before any later part.
        refusedPart = "2";
        BaseUpload upload = chunkedUpload(700 * 1024);
        assertEquals("[success]", run(upload).toString());
        byte[] file = new byte[700 * 1024];
        new Random(7).nextBytes(file);
        assertArrayEquals(file, received.toByteArray());
    }
}
