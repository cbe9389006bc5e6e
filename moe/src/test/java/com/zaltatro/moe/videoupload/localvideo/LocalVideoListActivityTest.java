/*
 * Seeds MediaStore with a hand-built cursor through DeviceMedia, opens LocalVideoListActivity and
 * checks the title bar, the video list and what a tap does. deviceHas turns (path, duration) pairs
 * into cursor rows. listOf waits on the main looper until the adapter has rows, then measures and
 * lays out the list so its view holders exist. The test expects rows whose file is absent to be
 * dropped and durations shown as minutes:seconds. It also expects a tapped video that cannot be
 * probed to start nothing and show a toast.
 */
package com.zaltatro.moe.videoupload.localvideo;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.DeviceMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The local video list, opened from the send dialog, over the device's videos in MediaStore. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class LocalVideoListActivityTest {
    /** Puts the videos (path, length in ms) in MediaStore. */
    private static void deviceHas(Object[]... videos) {
        // Each row gets _ID i+1, the file name "v"+i+".mp4", the shared size 2048000 and a
        // DATE_MODIFIED one lower per row (1000, 999, ...), so the first video passed is the
        // newest.
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATE_MODIFIED});
        for (int i = 0; i < videos.length; i++) {
            rows.addRow(new Object[]{i + 1, videos[i][0], videos[i][1], 2048000, "v" + i + ".mp4", 1000 - i});
        }
        // A query on the external video content URI now returns these rows.
        DeviceMedia.holds(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, rows);
    }

    private static RecyclerView listOf(Activity screen) throws InterruptedException {
        RecyclerView list = ((com.sing.myrecycleview.PullRefreshLoadRecyclerViewFor5sing) screen.findViewById(R.id.ptr_recycle_parent)).getRecyclerView();
        // The adapter fills after setup, so the loop idles the main looper up to 100 times, 20 ms
        // apart (about 2 s), and stops as soon as a row appears; if none arrives it falls through
        // and the caller's count assertion fails.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // measure(0, 0) is UNSPECIFIED in both axes; the 480 by 2000 layout then binds the visible
        // rows so findViewHolderForAdapterPosition can return them.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void listsTheVideosOnTheDeviceAndProbesTheOneTapped() throws Exception {
        // This file has to exist on disk and the second path must not, which is what the
        // single-row count checks.
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        video.createNewFile();
        // 125000 ms is 125 s, that is 2 min 5 s, which the row must show as "02:05"; the second
        // entry points at a path that does not exist.
        deviceHas(new Object[]{video.getPath(), 125000}, new Object[]{"/gone/old.mp4", 8000});

        Activity screen = Robolectric.buildActivity(LocalVideoListActivity.class, new Intent()).setup().visible().get();
        // the bar's title and 文件夹, which opens the file picker, read on the bar
        for (String word : new String[] {"本地视频", "文件夹"}) {
            // readable is a helper on ShortVideoServerTest that looks for the word under the decor
            // view.
            assertTrue(word, com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(screen.getWindow().getDecorView(), word));
        }
        RecyclerView list = listOf(screen);
        assertEquals(1, list.getAdapter().getItemCount()); // the row whose file is gone is left out
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("02:05", ((TextView) item.findViewById(R.id.duration)).getText().toString());
        // A height of at least 100 px shows that layout sized the thumbnail view instead of
        // leaving it at zero.
        assertTrue("the video's thumbnail has its size", item.findViewById(R.id.draweeView).getHeight() >= 100);

        // the stream is probed by the native ffprobe, which this host lacks: the file is not taken for editing
        tap(item);
        // No intent was recorded, so the tap opened no editor.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("该文件暂不支持编辑", ShadowToast.getTextOfLatestToast());
        // The back button on the bar finishes the screen.
        tap(screen.findViewById(R.id.client_layer_back_button));
        assertTrue(screen.isFinishing());
    }
}
