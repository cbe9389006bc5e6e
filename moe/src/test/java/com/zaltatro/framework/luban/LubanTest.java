/*
 * Compresses a wide PNG with the image compressor and checks when the file is kept as it is and
 * how far it is shrunk.
 */
package com.zaltatro.framework.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LubanTest {

    @Test
    public void smallFilesStayAndLargeOnesAreHalvedUntilTheLongerSideFits() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File source = new File(context.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(4000, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The threshold is one KB above the file's size, so the same File comes back untouched.
        assertEquals(source, Luban.with(context).ignoreBy((int) (source.length() / 1024) + 1).get(source.getPath()));

        // With a zero threshold a new file is written. Reading only its bounds shows the width
        // 4000 halved twice, to 1000.
        File compressed = Luban.with(context).ignoreBy(0).get(source.getPath());
        assertNotEquals(source, compressed);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(compressed.getPath(), options);
        assertEquals(1000, options.outWidth);
    }
}
