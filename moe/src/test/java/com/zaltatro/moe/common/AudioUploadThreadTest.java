package com.zaltatro.moe.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.base.exception.ServerException;
import com.zaltatro.moe.base.utils.HashUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

/** A voice clip's upload, as the comment and post composers send it: in parts, then kept by the server under its hash. */
public class AudioUploadThreadTest extends ApiServerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void aClipGoesUpInPartsAndComesBackWhole() throws Exception {
        File clip = dir.newFile("voice.wav");
        byte[] sound = new byte[5 * 1024 * 1024];
        new Random(18).nextBytes(sound);
        Files.write(clip.toPath(), sound);

        try {
            new AudioUploadThread(null).uploadFile(clip);
            throw new AssertionError("uploaded without an account");
        } catch (ServerException e) {
            assertEquals("not signed in", e.getMessage());
        }

        signUp("13900001801", "secret1");
        String md5 = new AudioUploadThread(null).uploadFile(clip);
        assertEquals(HashUtils.getFileHash(clip), md5);
        try (InputStream back = new URL(server.url() + "/files/" + md5).openStream()) {
            assertArrayEquals(sound, back.readAllBytes());
        }
        // the same clip again: the server has it already
        assertEquals(md5, new AudioUploadThread(null).uploadFile(clip));
    }
}
