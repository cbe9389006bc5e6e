package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.engine.FrescoImageLoader;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.Album;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.SelectionSpec;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model.DefaultSelectionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The picker's full-screen pages of one album, opened at the tapped item with its check mark. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPreviewActivityTest {

    /** The device's media store: three pictures of the camera folder. */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * Returning true marks the provider ready once Robolectric registers it.
         */
        public boolean onCreate() {
            return true;
        }

        /**
         * The query ignores the URI, the selection, the arguments and the order. Its rows assume
         * the projection asks for the same ten columns, in the same order, as the values below.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            // Ids 3 down to 1 give the newest first, so the tapped id 2 sits in the middle, at
            // index 1.
            for (long id = 3; id >= 1; id--) {
                rows.addRow(new Object[]{id, id + ".jpg", "image/jpeg", 2048, 0, id, 720, 1280, 0, "/dcim/" + id + ".jpg"});
            }
            return rows;
        }

        public String getType(Uri uri) {
            return null;
        }

        /**
         * Nothing is stored: inserts return no URI, and deletes and updates report zero rows.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theAlbumOpensAtTheTappedPictureAndApplyingSendsTheSelectionBack() throws Exception {
        AppFacade.init(RuntimeEnvironment.getApplication());
        // The shared spec gets an image engine before the activity is created.
        SelectionSpec.obtain().imageEngine = new FrescoImageLoader();
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
        MaterialItem tapped = new MaterialItem();
        tapped.id = 2;
        tapped.mimeType = "image/jpeg";
        tapped.uri = Uri.parse("content://media/external/images/media/2");
        DefaultSelectionManager picks = new DefaultSelectionManager(RuntimeEnvironment.getApplication());
        // The selection holds only the tapped picture, and its saved bundle becomes the activity's
        // starting picks.
        picks.fillItems(Collections.singletonList(tapped), 1);
        // As the local material list builds it for a tap on a picture.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumPreviewActivity.class)
                .putExtra("extra_album", new Album("cam", "/dcim/3.jpg", "Camera", 3))
                .putExtra("extra_item", tapped)
                .putExtra("extra_default_bundle", picks.saveState());

        AlbumPreviewActivity activity = Robolectric.buildActivity(AlbumPreviewActivity.class, intent).setup().get();
        // The album loads asynchronously; the loop makes up to 500 tries of 10 ms, about 5 s in
        // all, idling the looper each time so the loaded results get applied.
        for (int i = 0; i < 500 && activity.adapter.getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, activity.adapter.getCount());
        // Index 1 is id 2, the middle of ids 3, 2 and 1.
        assertEquals(1, activity.pager.getCurrentItem());

        // Unchecking the page's picture and applying hands the emptied selection back.
        tap(activity.checkView);
        tap(activity.findViewById(AppResources.IdRes2.button_apply));
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra(BasePreviewActivity.EXTRA_RESULT_APPLY, false));
        // A fresh manager restores the returned bundle, so the check reads the selection exactly
        // as it was sent back.
        DefaultSelectionManager back = new DefaultSelectionManager(RuntimeEnvironment.getApplication());
        back.restoreState(result.getBundleExtra(BasePreviewActivity.EXTRA_RESULT_BUNDLE));
        assertFalse(back.isSelected(tapped));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
