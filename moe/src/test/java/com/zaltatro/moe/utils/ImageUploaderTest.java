/*
 * Writes a few bytes to a temporary file, uploads it through the ImageUploader singleton's
 * synchronous call, and collects whatever callback fires into a list. The URL handed back on
 * success is then fetched and must return the same bytes.
 */
package com.zaltatro.moe.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zaltatro.moe.ApiServerTest;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A picture uploaded to the API stand-in server comes back from the address it answers. */
public class ImageUploaderTest extends ApiServerTest {

    @Test
    public void anUploadedPictureIsServedFromTheAnsweredAddress() throws Exception {
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0, 1, 2, 3};
        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), picture);
        // A failure is stored as "failed: " plus its message, which new URL rejects as an unknown
        // protocol, so a failed upload still fails the test.
        final List<String> urls = new ArrayList<>();
        ImageUploader.getInstance().uploadSync(file, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                urls.add(url);
            }

            @Override
            public void onFailure(String errMsg) {
                urls.add("failed: " + errMsg);
            }
        });
        assertEquals(1, urls.size());
        try (InputStream in = new URL(urls.get(0)).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }
}
