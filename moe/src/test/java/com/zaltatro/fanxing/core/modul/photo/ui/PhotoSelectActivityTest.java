/*
 * Runs the photo pick from start to finish in Robolectric. Two fake MediaStore rows are served as
 * the device's external images, and the feedback screen's first photo slot is tapped. The album
 * that tap starts is built from that same intent. Tapping a picture must finish the album with
 * that row's content URI, which goes back to the feedback screen as an activity result so its
 * photo count reads one.
 */
package com.zaltatro.fanxing.core.modul.photo.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zaltatro.fanxing.modul.setting.ui.DKFeedBackActivity;
import com.zaltatro.moe.DeviceMedia;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The album as the feedback screen's photo slot opens it, over the device's pictures in MediaStore: a picked picture comes back as the feedback's photo. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectActivityTest {

    /**
     * RecyclerView makes its child views only during layout, so without this measure and a
     * 1080x1920 layout getChildAt would return null; each list gets this call before its children
     * are read.
     */
    private static void lay(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aPictureTappedInTheAlbumBecomesTheFeedbacksPhoto() {
        // The columns match an images query; the row with _ID 42 is the one the test later expects
        // back.
        final MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT});
        rows.addRow(new Object[]{41L, "/sdcard/DCIM/a.jpg", 120000L, 800, 600});
        rows.addRow(new Object[]{42L, "/sdcard/DCIM/b.jpg", 90000L, 640, 480});
        DeviceMedia.holds(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows);
        // Granted before either screen starts, since the album reads external images.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        DKFeedBackActivity feedback = Robolectric.buildActivity(DKFeedBackActivity.class,
                DKFeedBackActivity.toFeedbackAdvise(RuntimeEnvironment.getApplication(), -1)).setup().get();
        RecyclerView slots = feedback.findViewById(AppResources.IdRes2.dk_feedback_photo_rv);
        lay(slots);
        tap(slots.getChildAt(0).findViewById(R.id.dk_feedback_photo_layout));
        ShadowActivity.IntentForResult album = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(PhotoSelectActivity.class.getName(), album.intent.getComponent().getClassName());

        // Built from the exact intent the feedback screen started, so any extras it set reach the
        // album.
        PhotoSelectActivity select = Robolectric.buildActivity(PhotoSelectActivity.class, album.intent).setup().get();
        // Runs work posted to the main looper before the list is laid out and its children are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView photos = select.findViewById(AppResources.IdRes2.photo_list);
        lay(photos);
        // the pictures show; the confirm bar of a picker of several pictures does not
        assertTrue(photos.isShown() && photos.getChildAt(2).isShown() && photos.getChildAt(2).getHeight() > 0);
        assertFalse(select.findViewById(AppResources.IdRes2.select_confirm_layout).isShown());
        assertEquals(java.util.Arrays.asList("选择图片"), com.zaltatro.shortvideoapp.ShortVideoServerTest.shownBarTitles(select.getWindow().getDecorView()));
        tap(photos.getChildAt(2)); // the camera tile first, then the newest pictures
        // Read straight after the tap, so the album must set its result while handling the tap.
        Intent picked = shadowOf(select).getResultIntent();
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"), picked.getData());

        // Delivers the album's result code and data to the feedback screen as the answer to its
        // own request.
        shadowOf(feedback).receiveResult(album.intent, shadowOf(select).getResultCode(), picked);
        assertEquals("1", ((TextView) feedback.findViewById(AppResources.IdRes2.dk_feedback_count_photo)).getText().toString());
    }
}
