/*
 * A media-store result is set up with two rows that both point at one empty file: one 125000 ms
 * long, one 700000 ms long. It is registered through DeviceMedia.holds for the external video URI,
 * and the basic permissions are granted. The grid is then opened through
 * PageRouter.openLocalVideoList, and the test checks request code 8700 and the visible upload tip.
 * It polls the main looper until the adapter has items. Only the shorter row is expected, shown as
 * "02:05" once the list has been measured and laid out.
 */
package com.zaltatro.fanxing.shortvideo.localvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.MatrixCursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.DeviceMedia;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.shortvideo.utils.ShortVideoPermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The short-video upload's local video grid, opened from the song picker through the router. */
@RunWith(RobolectricTestRunner.class)
public class SVLocalVideoListActivityTest {
    @Test
    public void showsTheDevicesVideosThatCanBeClipped() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        // The DATA column of both rows points at this file, so the path refers to a file that
        // exists on disk.
        video.createNewFile();
        MatrixCursor rows = new MatrixCursor(new String[]{"_id", MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_MODIFIED});
        // The columns follow the header order: id, path, duration in ms, size, display name,
        // modified time. 125000 ms is 125 s, which is 2 min 5 s and so "02:05".
        rows.addRow(new Object[]{1, video.getPath(), 125000, 2000, "clip.mp4", 2});
        rows.addRow(new Object[]{2, video.getPath(), 700000, 2000, "long.mp4", 1}); // past the 601 s the grid takes
        DeviceMedia.holds(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, rows);
        // Permissions are granted before the grid is built, so the grid starts with them in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ShortVideoPermissionHelper.basicPermissions);

        Activity songs = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openLocalVideoList(songs, true);
        ShadowActivity.IntentForResult opened = shadowOf(songs).getNextStartedActivityForResult();
        // The router opens the grid for a result, and 8700 is the request code it passes.
        assertEquals(8700, opened.requestCode);
        Activity grid = Robolectric.buildActivity(SVLocalVideoListActivity.class, opened.intent).setup().get();
        assertTrue(grid.findViewById(R.id.fx_sv_local_upload_tip_tv).isShown());

        RecyclerView videos = (RecyclerView) ((android.view.ViewGroup) grid.findViewById(R.id.fx_common_pulltorefresh_layout)).getChildAt(0);
        // This runs at most 100 rounds of 20 ms, about 2 s. It stops once the adapter holds any
        // item, which lets the exact count of 1 be asserted next.
        for (int i = 0; i < 100 && videos.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, videos.getAdapter().getItemCount());
        // Measure and layout make the RecyclerView bind its children.
        // findViewHolderForAdapterPosition returns null for a position that has no bound holder.
        videos.measure(0, 0);
        videos.layout(0, 0, 480, 800);
        assertEquals("02:05", ((TextView) videos.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.fx_sv_local_video_item_duration)).getText().toString());
    }
}
