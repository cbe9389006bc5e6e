/*
 * Publishes two beat songs, each with a demo video in one beat catalogue. It then opens the song
 * search page with the extras the beat list passes. A blank query only shows the empty-search
 * toast. A word from a song's name or singer shows that song, whether the Enter key or the
 * keyboard's search action sends it.
 */
package com.zaltatro.fanxing.shortvideo.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The beat songs' search, as the beat list's search bar opens it: a word of a beat song's name or singer finds it. */
public class BeatSearchTest extends ShortVideoServerTest {
    /**
     * Sets the words and then sends an Enter key-down, the key event that submits the query here.
     */
    private static void search(EditText field, String words) {
        field.setText(words);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void aBeatSongIsFoundByAWordOfItsNameOrSinger() throws Exception {
        // The demo videos need an author, so a user is created and signed in first.
        long author = user("13900300101");
        signIn(author);
        int catalog = server.shortVideo.publishBeatCatalog("节日", "");
        String[][] beats = {{"Lantern Pulse", "Qi"}, {"Orchard Hum", "Ren"}};
        for (String[] beat : beats) {
            // Each hash is built from the name's hashCode, so the two songs get different hashes
            // without any more setup.
            int song = server.shortVideo.publishSong(beat[0], beat[1], "hash-" + beat[0].hashCode(), "", 30, server.url() + "/files/beat.mp3");
            server.shortVideo.publishBeat(song, catalog, server.shortVideo.publishVideo((int) author, beat[0] + " demo", server.url() + "/files/demo.mp4", "", song, null, false));
        }
        // These two extras make the page behave as the beat list opens it. The hint below confirms
        // that the page is in song-search mode.
        Intent beatList = new Intent(RuntimeEnvironment.getApplication(), SVSearchActivity.class).putExtra("audio_search_from", 2).putExtra("beat_audio_from", 1);
        Activity page = Robolectric.buildActivity(SVSearchActivity.class, beatList).setup().get();
        View root = page.getWindow().getDecorView();
        EditText field = ((FXInputEditText) page.findViewById(R.id.search_edit)).getEditText();
        assertEquals("搜索歌曲", String.valueOf(field.getHint()));

        // Two spaces count as an empty query: no search runs and the empty-search tip appears as a
        // toast.
        search(field, "  ");
        assertEquals(page.getString(R.string.fx_search_empty_tips), ShadowToast.getTextOfLatestToast());
        // Lowercase "lantern" finds a name written with a capital letter, so the match ignores
        // case.
        search(field, "lantern");
        assertTrue(shows(root, "Lantern Pulse"));
        assertFalse(holds(root, "Orchard Hum"));
        search(field, "Ren");
        assertTrue(shows(root, "Orchard Hum"));
        // the keyboard's search key searches too
        field.setText("Qi");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(shows(root, "Lantern Pulse"));
    }
}
