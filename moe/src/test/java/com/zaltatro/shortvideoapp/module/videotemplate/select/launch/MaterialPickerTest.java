/*
 * Drives the material picker launcher end to end on the server test base: the first launch shows a
 * loading toast and starts nothing while DyResManager fetches its resource packages, and a later
 * launch starts the container hosting LocalMaterialListFragment. The second test serves four media
 * rows through DeviceMedia, follows a grid tap into the album preview, checks its bar, seek row
 * and play control text, then checks two cells and opens the chosen bar's preview. Each screen is
 * built from the intent started by the screen before it, so the steps must run in this order.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.launch;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import com.zaltatro.moe.DeviceMedia;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.module.dynamicres.download.DyResManager;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback.SelectionCallback;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback.SimpleSelectionCallback;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.AlbumPreviewActivity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.SelectedPreviewActivity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.ui.LocalMaterialListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MaterialPickerTest extends ShortVideoServerTest {

    /** The video picker waits for the resource packages: the first tap loads them (the server's list, then the package), the next one opens the picker. */
    @Test
    public void theVideoPickerOpensOnceTheResourcePackagesAreLoaded() throws Exception {
        // The package is published on the test server before sign-in, so the loading that the
        // first launch triggers can find it.
        publishResourcePack("svPickerPack", false);
        signIn(user("13900017081"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(caller.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // With the packages not yet loaded, this call only starts the loading; it passes no
        // callback.
        MaterialPicker.launchVideoPicker(caller, false, null);
        assertTrue(ShadowToast.showedToast("正在加载资源"));
        assertNull(shadowOf(caller).getNextStartedActivity());
        // waitUntil polls the condition, and both the overall readiness and the named package must
        // hold before the picker can open.
        assertTrue(waitUntil(() -> DyResManager.getInstance().isAllReady2() && DyResManager.getInstance().isResReady("svPickerPack")));

        // An empty callback is enough, because the test only reads the intent this launch starts.
        MaterialPicker.launchVideoPicker(caller, false, new SelectionCallback() {
            @Override
            public void onMaterialsChosen(List<MaterialItem> uriList, Context context) {
            }

            @Override
            public void onStart2() {
            }

            @Override
            public void onFinish() {
            }
        });
        Intent picker = shadowOf(caller).getNextStartedActivity();
        // The container chooses its fragment from the KEY_FRAG_CLASS extra, so this names what the
        // picker shows.
        assertEquals(LocalMaterialListFragment.class.getName(), picker.getStringExtra("KEY_FRAG_CLASS"));
    }

    /** A medium on the phone: its file, and its row in the media store's files table. */
    private static void put(MatrixCursor files, long id, String name, String mimeType, long duration) throws Exception {
        // A 2048-byte file in the cache directory makes the row's _data path point at a real file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), new byte[2048]);
        // The values line up with the cursor's 13 columns: a fixed size, date columns offset by id
        // so a higher id is newer, a 720x1280 frame, the given duration, media_type 3 for videos
        // and 1 for pictures, and every row in the cam bucket.
        files.addRow(new Object[]{id, name, mimeType, 2048000L, 1700000000L + id, 1700000000000L + id, 720, 1280, duration,
                file.getPath(), mimeType.startsWith("video") ? 3 : 1, "cam", "Camera"});
    }

    /** With two videos and two pictures on the phone the picker shows all four, a cell's tap previews it, its play control saying 播放 or 暂停; the two checked reach the bar below, whose tap previews them. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // its words are read as drawn
    public void thePickerListsThePhonesMediaAndTheChosenOnesReachThePreview() throws Exception {
        // DeviceMedia is handed the external files content URI together with a supplier that
        // builds the rows for it.
        DeviceMedia.holds(MediaStore.Files.getContentUri("external"), () -> {
            // the newest first, in all the columns the picker's queries read
            MatrixCursor files = new MatrixCursor(new String[]{"_id", "_display_name", "mime_type", "_size", "date_added", "datetaken",
                    "width", "height", "duration", "_data", "media_type", "bucket_id", "bucket_display_name"});
            // put throws a checked exception, which the supplier cannot pass on, so any failure is
            // rewrapped as an IllegalStateException.
            try {
                // Ids run from 4 down to 1, newest first, so grid positions 0 to 3 hold dune.jpg,
                // pier.jpg, hike.mp4 and swim.mp4.
                put(files, 4, "dune.jpg", "image/jpeg", 0);
                put(files, 3, "pier.jpg", "image/jpeg", 0);
                put(files, 2, "hike.mp4", "video/mp4", 8000);
                put(files, 1, "swim.mp4", "video/mp4", 6000);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return files;
        });
        publishResourcePack("svPickerMedia", true);
        signIn(user("13900017082"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(caller.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As in the first test, the first launch only loads the packages, and the second launch is
        // the one that opens the picker.
        MaterialPicker.launchVideoPicker(caller, false, null);
        assertTrue(waitUntil(() -> DyResManager.getInstance().isAllReady2()));
        MaterialPicker.launchVideoPicker(caller, false, new SimpleSelectionCallback() {
            @Override
            public void onMaterialsChosen(List<MaterialItem> items, Context context) {
            }
        });
        // The picker container is built from the intent that the second launch started.
        Activity picker = Robolectric.buildActivity(SVFragContainerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();

        // The grid fills asynchronously, so the test polls until the view exists and has all four
        // cells.
        assertTrue(waitUntil(() -> {
            RecyclerView grid = picker.findViewById(R.id.recyclerview);
            return grid != null && grid.getChildCount() == 4;
        }));
        RecyclerView grid = picker.findViewById(R.id.recyclerview);
        for (int i = 0; i < 4; i++) {
            // Each cell has to be visible and actually laid out with a height, not just attached
            // to the grid.
            assertTrue(grid.getChildAt(i).isShown() && grid.getChildAt(i).getHeight() > 0);
        }
        // a cell's own tap previews its album there: one bar, and the video's length readable on the page's ground
        tap(grid.getChildAt(2).findViewById(R.id.media_thumbnail));
        // Position 2 is hike.mp4, whose 8000 ms length is why 00:08 is expected on the album page.
        Activity album = Robolectric.buildActivity(AlbumPreviewActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        // The album pager loads asynchronously and should end up holding all four media items.
        assertTrue(waitUntil(() -> ((ViewPager) album.findViewById(R.id.pager)).getAdapter().getCount() == 4));
        assertEquals(Arrays.asList("预览"), shownBarTitles(album.getWindow().getDecorView()));
        assertTrue(readable(album.getWindow().getDecorView(), "00:08"));
        // the elapsed time stands at the seek bar's start and the whole length at its end, both on its row
        View seek = onScreen(album.getWindow().getDecorView(), R.id.seek_bar);
        View elapsed = onScreen(album.getWindow().getDecorView(), R.id.tv_cur_duration), total = onScreen(album.getWindow().getDecorView(), R.id.tv_duration);
        int[] seekAt = new int[2], elapsedAt = new int[2], totalAt = new int[2];
        seek.getLocationInWindow(seekAt);
        elapsed.getLocationInWindow(elapsedAt);
        total.getLocationInWindow(totalAt);
        // The elapsed label's right edge lies at or before the seek bar's left edge, and the total
        // label starts at or after the bar's right edge.
        assertTrue(elapsedAt[0] + elapsed.getWidth() <= seekAt[0] && totalAt[0] >= seekAt[0] + seek.getWidth());
        for (int[] at : new int[][]{elapsedAt, totalAt}) {
            // The vertical centre of each label, taken with the elapsed label's height for both,
            // has to fall inside the seek bar's vertical span.
            assertTrue(at[1] + elapsed.getHeight() / 2 > seekAt[1] && at[1] + elapsed.getHeight() / 2 < seekAt[1] + seek.getHeight());
        }
        assertEquals("00:08", ((TextView) total).getText().toString());
        // The elapsed text is not fixed, so whatever it shows is what must be readable.
        assertTrue(readable(album.getWindow().getDecorView(), ((TextView) elapsed).getText().toString()));
        // its play control says what a tap does, 播放 and then 暂停
        assertTrue(readable(album.getWindow().getDecorView(), "播放"));
        // find returns the shown play button, so a hidden copy elsewhere in the tree is skipped.
        tap(find(album.getWindow().getDecorView(), view -> view.getId() == R.id.iv_play_button && view.isShown()));
        assertTrue(readable(album.getWindow().getDecorView(), "暂停"));
        // These are the picker's own grid cells: position 0 is dune.jpg and position 3 is
        // swim.mp4.
        tap(grid.getChildAt(0).findViewById(R.id.check_view));
        tap(grid.getChildAt(3).findViewById(R.id.check_view));
        RecyclerView chosen = picker.findViewById(R.id.rv);
        // The chosen bar appears only after the picks, so the test polls until it is shown and
        // laid out with both items.
        assertTrue(waitUntil(() -> chosen.isShown() && chosen.getHeight() > 0 && chosen.getChildCount() == 2));

        tap(chosen.getChildAt(0));
        // The selected preview is built from the intent that the chosen item's tap started from
        // the picker.
        SelectedPreviewActivity preview = Robolectric.buildActivity(SelectedPreviewActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        ViewPager pages = preview.findViewById(R.id.pager);
        assertTrue(pages.isShown());
        // There is one page per checked item, so two.
        assertEquals(2, pages.getAdapter().getCount());
        // one bar, above the pages, that says what the page is
        View root = preview.getWindow().getDecorView();
        assertEquals(Arrays.asList("预览"), shownBarTitles(root));
        assertTrue(readable(root, "预览"));
        int[] bar = new int[2], page = new int[2];
        shownBars(root).get(0).getLocationInWindow(bar);
        pages.getLocationInWindow(page);
        // The bar's bottom edge must be at or above the top of the pages.
        assertTrue(bar[1] + shownBars(root).get(0).getHeight() <= page[1]);
    }
}
