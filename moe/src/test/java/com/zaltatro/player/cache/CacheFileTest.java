/*
 * Writes four bytes into a CacheFile, stores the count in its footer, closes it and reopens the
 * same path, which must report a length of 4. The "video" folder does not exist under the
 * temporary root, so this test needs CacheFile to create it.
 */
package com.zaltatro.player.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class CacheFileTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The footer keeps the cached byte count, so the file reopened resumes after it. */
    @Test
    public void aReopenedFileResumesAtTheCachedLength() throws Exception {
        File path = new File(dir.getRoot(), "video/clip.cache");
        CacheFile cache = new CacheFile(path);
        assertEquals(0, cache.getLength());
        // The file is resized to 10 bytes before 4 are appended; the reopened length is the
        // footer's 4, not the resized 10.
        cache.resize(10);
        cache.append(new byte[] {1, 2, 3, 4}, 4);
        cache.writeFooter(4);
        // The first instance is closed before the path is opened again.
        cache.close();

        assertEquals(4, new CacheFile(path).getLength());
    }
}
