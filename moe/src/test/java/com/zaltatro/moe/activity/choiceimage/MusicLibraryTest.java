/*
 * Checks, against the API test server, that the picture page's music button lists songs published
 * to the library, and that the song played last becomes the post's music. Two songs are published,
 * with their file bytes served by the test server, and the page is built with one picture. Each
 * row is tapped in turn, and the test waits until the floating player shows that song before
 * moving to the next. The result of next then names the last song tapped.
 */
package com.zaltatro.moe.activity.choiceimage;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.activity.choiceimage.entity.MusicImgConfigEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

/** The picture post's music button lists the songs of the music library that operators publish. */
public class MusicLibraryTest extends ApiServerTest {
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the close's word is read as drawn
    public void theMusicButtonListsTheLibrarysSongs() throws Exception {
        // Each song gets a name, an artist, a hash, a length, a download URL on the test server
        // and the file bytes served there.
        server.home.publishSong("Sakura Drift", "Aoi", "hash-sakura", 182000, server.url() + "/files/sakura", new byte[]{1});
        server.home.publishSong("Neon Parade", "Ren", "hash-neon", 201000, server.url() + "/files/neon", new byte[]{2});
        ArrayList<String> pictures = new ArrayList<>();
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "beach.jpg");
        picture.createNewFile();
        pictures.add(picture.getPath());
        Activity page = Robolectric.buildActivity(ImageMusicActivity.class,
                new Intent().putStringArrayListExtra(ImageGridChoiceActivity.RESULT_IMG_PATH, pictures)).setup().get();

        tap(page.findViewById(R.id.music_btn));
        // The song list opens as a dialog; its decor view is the root searched for the song names.
        android.view.View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(dialog, "Sakura Drift"));
        assertTrue(shows(dialog, "Neon Parade"));
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(dialog, "关闭"));

        // a tap plays the song from its file, which chooses it; the pictures go on with the song chosen last
        android.support.v7.widget.RecyclerView songs = dialog.findViewById(R.id.music_bottom_rv);
        // The player floats on the page, not in the dialog, so it is looked up from the page.
        android.view.View player = page.findViewById(R.id.music_select_float_layout);
        for (String song : new String[]{"Sakura Drift", "Neon Parade"}) {
            tap(rowShowing(songs, song));
            // The player fills in after the tap, not during it, so the test waits; tapping Neon
            // Parade second replaces Sakura Drift.
            until(() -> holds(player, song));
            assertTrue(holds(player, song));
        }
        // The dialog is closed first, as a user would before pressing next.
        ShadowDialog.getLatestDialog().dismiss();
        tap(page.findViewById(R.id.next_btn));
        MusicImgConfigEntity result = (MusicImgConfigEntity) org.robolectric.Shadows.shadowOf(page).getResultIntent().getSerializableExtra("KEY_ImgConfigInfos");
        assertEquals("Neon Parade", result.getMusicInfoEntity().getSongname());
    }
}
