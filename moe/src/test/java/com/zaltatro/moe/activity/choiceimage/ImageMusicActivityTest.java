/*
 * Runs, in Robolectric, the page that receives the picked paths in RESULT_IMG_PATH. One test ticks
 * and unticks the long-picture option, chooses the second picture as cover through the cover page,
 * and checks that next returns the paths with that cover. The others check that back cancels and
 * that a missing path list finishes the page at once. Results travel the way the app passes them:
 * the page's started intent builds the cover page, and that page's result is fed back with
 * receiveResult.
 */
package com.zaltatro.moe.activity.choiceimage;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.activity.choiceimage.entity.MusicImgConfigEntity;
import com.zaltatro.moe.activity.choiceimage.ui.ChooseCoverImgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;

/** The page between the picker and the post: the pictures, their cover and how they show. */
@RunWith(RobolectricTestRunner.class)
public class ImageMusicActivityTest {
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the bar's words read as drawn
    public void theCoverChosenGoesBackWithThePictures() throws Exception {
        ArrayList<String> pictures = new ArrayList<>();
        // Real empty files are made so the page has paths that exist on disk.
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
            picture.createNewFile();
            pictures.add(picture.getPath());
        }
        Activity page = Robolectric.buildActivity(ImageMusicActivity.class,
                new Intent().putStringArrayListExtra(ImageGridChoiceActivity.RESULT_IMG_PATH, pictures)).setup().get();
        // The title counts from the first picture: 1 of the 2 passed.
        assertEquals("图集(1/2)", ((TextView) page.findViewById(R.id.client_layer_title_text)).getText().toString());
        // 长图 ticked and unticked, 裁剪 can be used again and reads on its bar
        tap(page.findViewById(R.id.long_img_rb));
        // Runs the main looper a simulated second ahead, so anything the first tap delays has run
        // before the second tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tap(page.findViewById(R.id.long_img_rb));
        // After the tick is undone, the crop button is expected to be usable again.
        assertTrue(page.findViewById(R.id.crop_btn).isEnabled());
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(page.getWindow().getDecorView(), "裁剪"));

        tap(page.findViewById(R.id.cover_btn));
        ShadowActivity.IntentForResult cover = shadowOf(page).getNextStartedActivityForResult();
        // The cover page gets the same paths under IMG_PATH.
        assertEquals(pictures, cover.intent.getStringArrayListExtra("IMG_PATH"));
        Activity covers = Robolectric.buildActivity(ChooseCoverImgActivity.class, cover.intent).setup().get();
        android.support.v7.widget.RecyclerView tiles = covers.findViewById(R.id.crop_img_bottom_rv);
        // The list is scrolled, measured with unspecified specs and laid out at 480 by 200 by
        // hand, so a view holder exists for position 1 before it is tapped.
        tiles.scrollToPosition(1);
        tiles.measure(0, 0);
        tiles.layout(0, 0, 480, 200);
        // Picks the second picture, b.jpg, as the cover, then confirms.
        tap(tiles.findViewHolderForAdapterPosition(1).itemView);
        tap(covers.findViewById(R.id.ok_btn));
        shadowOf(page).receiveResult(cover.intent, shadowOf(covers).getResultCode(), shadowOf(covers).getResultIntent());

        // Next closes the page with its result instead of starting another page.
        tap(page.findViewById(R.id.next_btn));
        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(pictures, result.getStringArrayListExtra(ImageGridChoiceActivity.RESULT_IMG_PATH));
        assertEquals(pictures.get(1), ((MusicImgConfigEntity) result.getSerializableExtra("KEY_ImgConfigInfos")).getChooseCoverImgPath());
    }

    @Test
    public void theBackButtonReturnsToThePickerWithNothing() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "c.jpg");
        picture.createNewFile();
        ArrayList<String> pictures = new ArrayList<>(java.util.Collections.singletonList(picture.getPath()));
        Activity page = Robolectric.buildActivity(ImageMusicActivity.class,
                new Intent().putStringArrayListExtra(ImageGridChoiceActivity.RESULT_IMG_PATH, pictures)).setup().get();
        // Back on the title bar finishes with RESULT_CANCELED, giving the picker no paths.
        tap(page.findViewById(R.id.client_layer_back_button));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void noPicturesClosesThePage() {
        // With no RESULT_IMG_PATH extra, the page is already finishing once setup returns.
        Activity page = Robolectric.buildActivity(ImageMusicActivity.class, new Intent()).setup().get();
        assertTrue(page.isFinishing());
    }
}
