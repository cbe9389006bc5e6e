/*
 * Opens LookBigImgActivity through Navigator.openBigImageListDownloadable, starting at the second
 * URL when there is more than one. The first test serves the pictures from a MockWebServer, taps
 * save, and checks that the shown picture's bytes land under its own file name in the public
 * pictures folder. The second test opens a picture with saving turned off and checks that the tap
 * only shows a toast and writes no file.
 */
package com.zaltatro.moe.lookbigimg;

import static host.Taps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zaltatro.moe.R;
import com.zaltatro.moe.base.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The big picture viewer a post's pictures open: it pages through them from the tapped one and saves the one shown. */
@RunWith(RobolectricTestRunner.class)
public class LookBigImgActivityTest {
    /**
     * Three bytes are enough, because the saved file is compared with them byte for byte.
     */
    private static final byte[] PICTURE = {7, 8, 9};

    @Test
    public void opensOnTheTappedPictureAndSavesIt() throws Exception {
        MockWebServer pictures = new MockWebServer();
        // Only /b.jpg gets the picture; any other path gets a 404.
        pictures.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return "/b.jpg".equals(request.getPath()) ? new MockResponse().setBody(new Buffer().write(PICTURE)) : new MockResponse().setResponseCode(404);
            }
        });
        pictures.start();
        try {
            // Reports external storage as mounted, so the public pictures folder reads as
            // available.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Activity look = open(new ArrayList<>(Arrays.asList(pictures.url("/a.jpg").toString(), pictures.url("/b.jpg").toString(),
                    pictures.url("/c.jpg").toString())), true);
            // open() starts at index 1 of the three URLs, so the indicator shows the position
            // counted from 1 over the count: 2 of 3.
            assertEquals("2/3", ((TextView) look.findViewById(R.id.indicator)).getText().toString());
            assertEquals(3, ((RecyclerView) look.findViewById(R.id.big_img_list_rv)).getAdapter().getItemCount());

            // The shown picture is b.jpg, so only that request can return the bytes.
            tap(look.findViewById(R.id.photoLoad));
            File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "b.jpg");
            // Waits up to 100 rounds of 50 ms for the save toast, letting both the download thread
            // and the main looper run.
            for (int i = 0; i < 100 && !"已保存到图库".equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertArrayEquals(PICTURE, Files.readAllBytes(saved.toPath()));
        } finally {
            // Shuts the server down even when an assertion fails.
            pictures.shutdown();
        }
    }

    @Test
    public void aPictureTheAuthorLockedIsNotSaved() {
        // Port 1 on the loopback address serves nothing, so the test can't depend on a download.
        Activity look = open(new ArrayList<>(Arrays.asList("http://127.0.0.1:1/d.jpg")), false);
        tap(look.findViewById(R.id.photoLoad));
        // With canSave false, the toast is already there right after the tap, without any polling.
        assertEquals("作者已设置禁止保存", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "d.jpg").exists());
    }

    private static Activity open(ArrayList<String> urls, boolean canSave) {
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        // The start index is 1 when there is more than one URL and 0 for a single URL.
        Navigator.openBigImageListDownloadable(post, urls, urls.size() > 1 ? 1 : 0, canSave);
        return Robolectric.buildActivity(LookBigImgActivity.class, shadowOf(post).getNextStartedActivity()).setup().get();
    }
}
