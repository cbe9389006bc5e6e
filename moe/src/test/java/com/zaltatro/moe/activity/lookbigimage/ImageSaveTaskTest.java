/*
 * Tests the picture saver against a local MockWebServer. The first request gets four bytes and the
 * second a 404, so one save should succeed and write exactly those bytes, and the other should
 * fail and leave no file. The save helper turns each callback into a string in a shared list and
 * waits for it. This keeps the two saves in order and matches each entry with its request.
 */
package com.zaltatro.moe.activity.lookbigimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ImageSaveTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aDownloadedPictureIsSavedAndAFailedOneLeavesNoFile() throws Exception {
        MockWebServer server = new MockWebServer();
        byte[] picture = {1, 2, 3, 4};
        // Responses are served in enqueue order, so a.jpg gets the bytes and b.jpg the 404.
        server.enqueue(new MockResponse().setBody(new Buffer().write(picture)));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        try {
            File saved = new File(folder.getRoot(), "a.jpg");
            File missing = new File(folder.getRoot(), "b.jpg");
            List<String> results = new ArrayList<>();
            save(saved, server.url("/a.jpg").toString(), results);
            save(missing, server.url("/b.jpg").toString(), results);

            assertEquals("ok " + saved.getPath(), results.get(0));
            assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
            assertEquals("failed", results.get(1));
            // A failed save must not leave an empty or partial file at its path.
            assertFalse(missing.exists());
        } finally {
            server.shutdown();
        }
    }

    /**
     * Starts one save and waits up to about five seconds (100 rounds of a 50 ms sleep plus a
     * main-looper drain) until a callback has added an entry. The drain lets callbacks posted to
     * the main looper run. On timeout it returns quietly and leaves the assertions to fail.
     */
    private static void save(File file, String url, final List<String> results) throws InterruptedException {
        // The list's size before the save tells a new entry apart from earlier ones.
        int before = results.size();
        new ImageSaveTask(file.getPath(), url, new ImageSaveTask.SaveCallback() {
            @Override
            public void onSaveSuccess(String path) {
                results.add("ok " + path);
            }

            @Override
            public void onSaveFailed() {
                results.add("failed");
            }
        }).save();
        for (int i = 0; i < 100 && results.size() == before; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
