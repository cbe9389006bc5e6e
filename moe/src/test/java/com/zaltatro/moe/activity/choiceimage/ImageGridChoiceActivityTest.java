/*
 * Drives the picture picker in Robolectric over three fake device pictures. The setup writes empty
 * files and a MediaStore cursor for them. Each test builds the picker with extras for multi-select
 * and a size limit, waits for the grid to load, then taps tiles, select boxes or the done text and
 * checks what is started or returned. Grid position 0 is the camera tile and positions 1 to 3 hold
 * p1, p2 and p3, so position n maps to pictures.get(n - 1). The helpers opened and tapSelect both
 * drain the main looper, which the picker's posted work needs before any check.
 */
package com.zaltatro.moe.activity.choiceimage;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.DeviceMedia;
import com.zaltatro.common.permissions.Permissions;
import com.zaltatro.moe.base.utils.ImageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The picture picker as the send dialog and the comment bar open it, over the device's pictures in MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class ImageGridChoiceActivityTest {
    /**
     * Paths of the three pictures made in setup, in creation order p1, p2, p3; tests compare
     * returned path lists against these entries.
     */
    private final ArrayList<String> pictures = new ArrayList<>();

    @Before
    public void putPicturesOnTheDevice() throws Exception {
        // Clears the image paths ImageUtils stores before anything else, so each test begins with
        // none from a test before it.
        ImageUtils.clearImagePaths();
        // Grants the storage permissions beforehand, so the picker can query the media store
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.STORAGE_PERMISSIONS);
        // One cursor row per picture, with the columns the picker reads: id, folder (bucket) id,
        // file path, folder name and modification time.
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED});
        for (int i = 1; i <= 3; i++) {
            File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p" + i + ".jpg");
            picture.createNewFile();
            pictures.add(picture.getPath());
            // p1 and p2 go in folder 1, named Camera, and p3 in folder 2, named Screenshots.
            // Modification times 999, 998 and 997 make p1 the newest and p3 the oldest. The folder
            // test relies on Camera holding exactly two pictures.
            rows.addRow(new Object[]{i, i == 3 ? 2 : 1, picture.getPath(), i == 3 ? "Screenshots" : "Camera", String.valueOf(1000 - i)});
        }
        // Registers the rows with DeviceMedia under the external images URI, the collection the
        // picker lists.
        DeviceMedia.holds(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows);
    }

    /**
     * Returns the picker's grid once loading has filled it. Loading is not done when setup
     * returns, so this sleeps 20 ms and drains the main looper up to 100 times (about two
     * seconds), until the adapter holds at least two items: the camera tile plus one picture. If
     * it never fills, the grid is returned anyway and the caller's assertions fail.
     */
    private static RecyclerView opened(Activity picker) throws InterruptedException {
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return grid;
    }

    /**
     * Taps the select box of the tile at that adapter position, not the tile itself, which opens
     * the preview instead. It then drains the main looper so the selection is applied before the
     * next tap.
     */
    private static void tapSelect(RecyclerView grid, int position) {
        tap(grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.select_click_view));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the camera tile's word is read as drawn
    public void picksForThePostAndGoesOnToTheMusicPage() throws Exception {
        // MULTI_SELECT lets several pictures be picked, and UPLOAD_IMG_SIZE 15 is well above the
        // three on the device, so no limit applies here.
        Activity picker = Robolectric.buildActivity(ImageGridChoiceActivity.class,
                new Intent().putExtra("MULTI_SELECT", true).putExtra("UPLOAD_IMG_SIZE", 15)).setup().get();
        RecyclerView grid = opened(picker);
        assertEquals(4, grid.getAdapter().getItemCount()); // the camera tile and the three pictures
        // the camera tile says what it is, on its picture; a picture's tile does not
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(grid.findViewHolderForAdapterPosition(0).itemView, "拍照"));
        assertFalse(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_image_grid_camera_word).isShown());

        // Picks p2 (position 2) before p1 (position 1), so the order of picking differs from the
        // grid order.
        tapSelect(grid, 2);
        tapSelect(grid, 1);
        tap(picker.findViewById(R.id.grid_sure_text));

        // Without the from extra, done starts the music page rather than setting a result.
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(ImageMusicActivity.class.getName(), next.getComponent().getClassName());
        // newest first, in the order they were picked
        assertEquals(Arrays.asList(pictures.get(1), pictures.get(0)), next.getStringArrayListExtra(ImageGridChoiceActivity.RESULT_IMG_PATH));
    }

    @Test
    public void aSecondTapBeforeTheGridIsLaidOutAgainIsIgnored() throws Exception {
        Activity picker = Robolectric.buildActivity(ImageGridChoiceActivity.class,
                new Intent().putExtra("MULTI_SELECT", true).putExtra("UPLOAD_IMG_SIZE", 15)).setup().get();
        // Keeps one select view and taps it twice with no looper drain between, as a quick double
        // tap would.
        View select = opened(picker).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.select_click_view);
        tap(select);
        tap(select);
        // Only now is posted work run; the check below expects just p1, so the second tap must not
        // change the selection.
        shadowOf(Looper.getMainLooper()).idle();
        tap(picker.findViewById(R.id.grid_sure_text));
        assertEquals(Arrays.asList(pictures.get(0)),
                shadowOf(picker).getNextStartedActivity().getStringArrayListExtra(ImageGridChoiceActivity.RESULT_IMG_PATH));
    }

    @Test
    public void theCommentBarGetsNoMoreThanItsLimitBack() throws Exception {
        // The FROM_COMMENT value of from makes the picker return its picks as a result, and
        // UPLOAD_IMG_SIZE 2 caps them at two.
        Activity picker = Robolectric.buildActivity(ImageGridChoiceActivity.class, new Intent().putExtra("from", "FROM_COMMENT")
                .putExtra("MULTI_SELECT", true).putExtra("UPLOAD_IMG_SIZE", 2)).setup().get();
        RecyclerView grid = opened(picker);
        // Three picks against a limit of two: p1 and p2 are taken, and the tap on p3 is expected
        // to add nothing.
        tapSelect(grid, 1);
        tapSelect(grid, 2);
        tapSelect(grid, 3);
        tap(picker.findViewById(R.id.grid_sure_text));

        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList(pictures.get(0), pictures.get(1)),
                shadow.getResultIntent().getStringArrayListExtra(ImageGridChoiceActivity.RESULT_IMG_PATH));
    }

    @Test
    public void aPicturePickedInItsPreviewGoesOnToTheMusicPage() throws Exception {
        Activity picker = Robolectric.buildActivity(ImageGridChoiceActivity.class,
                new Intent().putExtra("MULTI_SELECT", true).putExtra("UPLOAD_IMG_SIZE", 15)).setup().get();
        RecyclerView grid = opened(picker);
        // Taps the whole tile of p3, not its select box, which opens the preview for a result.
        tap(grid.findViewHolderForAdapterPosition(3).itemView);
        ShadowActivity.IntentForResult preview = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(ChoiceImageDetailsActivity.class.getName(), preview.intent.getComponent().getClassName());
        // The preview gets all three paths in grid order, not just the tapped one.
        assertEquals(pictures, preview.intent.getStringArrayListExtra("image_data"));

        // Builds the preview from the very intent the picker started it with, so it sees the same
        // extras.
        Activity details = Robolectric.buildActivity(ChoiceImageDetailsActivity.class, preview.intent).setup().get();
        // 3/3 shows the preview opened at the third of three pictures, the one tapped.
        assertEquals("3/3", ((TextView) details.findViewById(R.id.client_layer_title_text)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // The help button serves as done in the preview; with nothing chosen it shows a toast and
        // keeps the preview open.
        tap(details.findViewById(R.id.client_layer_help_button));
        assertEquals("done with none chosen", "请选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());
        // Choosing the shown picture and then pressing done makes the preview finish with a
        // result.
        tap(details.findViewById(R.id.selectLayout));
        tap(details.findViewById(R.id.client_layer_help_button));
        ShadowActivity shown = shadowOf(details);
        // Hands the preview's result code and intent back to the picker as though the preview had
        // closed. The picker then goes on to the music page with the one picture chosen there.
        shadowOf(picker).receiveResult(preview.intent, shown.getResultCode(), shown.getResultIntent());

        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(ImageMusicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(pictures.get(2)), next.getStringArrayListExtra(ImageGridChoiceActivity.RESULT_IMG_PATH));
    }

    @Test
    public void theFolderChooserShowsOneFoldersPictures() throws Exception {
        Activity picker = Robolectric.buildActivity(ImageGridChoiceActivity.class,
                new Intent().putExtra("MULTI_SELECT", true).putExtra("UPLOAD_IMG_SIZE", 15)).setup().get();
        RecyclerView grid = opened(picker);
        // Tapping the folder header opens the folder list as a popup window.
        tap(picker.findViewById(R.id.photos_layout));
        PopupWindow folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(folders.isShowing());
        // Drains the looper so the list lays out its rows before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = folders.getContentView().findViewById(R.id.photo_list);
        View camera = null;
        // Finds the Camera row by its shown name, so nothing depends on the row order.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.photo_name_tv);
            if ("Camera".equals(name.getText().toString())) camera = list.getChildAt(i);
        }
        // a row of the list a user taps: shown, with a size; its count says what it counts
        assertTrue(camera.isShown() && camera.getHeight() > 0);
        TextView count = camera.findViewById(R.id.photo_count_tv);
        // The count's sibling at index 1 in its parent is read only when shown. The check thus
        // sees the text a user sees: the number and its unit together.
        TextView counts = (TextView) ((android.view.ViewGroup) count.getParent()).getChildAt(1);
        assertEquals("2 张图片", count.getText() + " " + (counts.isShown() ? counts.getText() : ""));
        // Clicks the row through the list, which runs the same item-click handler a tap would.
        list.performItemClick(camera, list.getPositionForView(camera), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.top_title_tv)).getText().toString());
        assertEquals(3, grid.getAdapter().getItemCount()); // the camera tile and the folder's two pictures, not the screenshot
    }

    @Test
    public void nothingPickedGoesNowhere() throws Exception {
        Activity picker = Robolectric.buildActivity(ImageGridChoiceActivity.class,
                new Intent().putExtra("MULTI_SELECT", true).putExtra("UPLOAD_IMG_SIZE", 15)).setup().get();
        opened(picker);
        // Done is tapped with no picture selected; the picker must neither start a page nor
        // finish.
        tap(picker.findViewById(R.id.grid_sure_text));
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertEquals(false, picker.isFinishing());
    }
}
