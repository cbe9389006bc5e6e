/*
 * Builds a one-entry zip in a JUnit temporary folder and checks that ZipUtils.unzip extracts it
 * whole into a target folder that does not exist yet.
 */
package com.zaltatro.fanxing.core.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A template archive that names its files' folder by no entry of its own unzips whole. */
    @Test
    public void unzipMakesTheFolderOfAFileThatHasNoEntryForIt() throws Exception {
        File zip = tmp.newFile("template.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // The archive has no separate effects/ directory entry, so unzip must create that folder
        // itself before writing the file.
        out.putNextEntry(new ZipEntry("effects/intro.json"));
        out.write("{\"fps\":30}".getBytes("UTF-8"));
        out.close();
        // Neither this folder nor effects/ inside it exists before unzip runs.
        File target = new File(tmp.getRoot(), "template");

        assertTrue(ZipUtils.unzip(zip.getPath(), target.getPath()));
        // Reading back the same UTF-8 bytes shows the file came out complete.
        assertEquals("{\"fps\":30}", new String(Files.readAllBytes(new File(target, "effects/intro.json").toPath()), "UTF-8"));
    }
}
