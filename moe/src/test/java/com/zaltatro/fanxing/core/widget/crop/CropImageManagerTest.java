/*
 * Writes a 40 × 30 PNG to a temporary file and looks it up through CropImageManager.getImageList
 * by file URI and by bare path, checking the data path, the full-size decode, and null for an
 * unknown URI or a missing file.
 */
package com.zaltatro.fanxing.core.widget.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropImageManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPickedFileIsFoundByItsUriAndReadWhole() throws Exception {
        File file = folder.newFile("big.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.fromFile(file);

        CropImage image = CropImageManager.getImageList(resolver, uri, 1).getImageForUri(uri);
        assertNotNull(image);
        assertEquals(file.getPath(), image.getDataPath());
        // getBitmap(true) returns the full 40 × 30 size, not a scaled-down copy.
        Bitmap bitmap = image.getBitmap(true);
        assertEquals(40, bitmap.getWidth());
        assertEquals(30, bitmap.getHeight());
        // A plain path (as the album passes it) reads the same file.
        assertEquals(file.getPath(), CropImageManager.getImageList(resolver, Uri.parse(file.getPath()), 1)
                .getImageForUri(Uri.parse(file.getPath())).getDataPath());
        // A list made for one URI does not answer for another, even though both are file URIs.
        assertNull(CropImageManager.getImageList(resolver, uri, 1).getImageForUri(Uri.parse("file:///other.png")));
        // A CropImage for a file that was never written gives a null bitmap rather than throwing.
        assertNull(new CropImage(resolver, Uri.fromFile(new File(folder.getRoot(), "missing.png"))).getBitmap(true));
    }
}
