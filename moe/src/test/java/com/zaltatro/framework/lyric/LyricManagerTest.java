/*
 * Checks the lyric model, a single-row view driven by the manager, and the lyric file loader.
 * twoRows builds by hand the same data the third test loads from text: row 0 holds ab and cd from
 * 1000 ms for 2000 ms, and row 1 holds ef from 3000 ms for 1000 ms. Word times are offsets within
 * their row. The manager pushes a playback time into the data and refreshes its views, and the
 * view's text follows.
 */
package com.zaltatro.framework.lyric;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LyricManagerTest {

    private static LyricData twoRows() {
        return new LyricData(new String[][]{{"ab", "cd"}, {"ef"}}, null, null,
                new long[]{1000, 3000}, new long[]{2000, 1000},
                new long[][]{{0, 500}, {0}}, new long[][]{{500, 500}, {1000}});
    }

    /** The single-row view follows the manager's playback time: row, sung words, then redraws. */
    @Test
    public void syncMovesTheViewAlongTheLyric() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SingleRowLyricView view = new SingleRowLyricView(activity);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 100);
        LyricManager manager = LyricManager.newInstance();
        manager.addLyricView(view);
        LyricData data = twoRows();
        manager.setLyricData(data);
        assertTrue(view.isLyricLoaded());

        // 1750 is 750 ms into row 0. Word 1 began at 500 and lasts 500, so 250 ms of it, half, is
        // sung, and moveX is half the width of cd.
        manager.syncLyric(1750);
        manager.refreshAll();
        assertEquals(0, data.getRowIndex());
        assertEquals(1, data.getWordIndex());
        assertEquals("abcd", view.getCurrentLyrics());
        float half = view.getPen().measureText("cd") / 2f;
        assertEquals(half, data.getMoveX(), 0.01f);
        assertTrue(data.isMoving());
        // A draw in this mid-word state only has to complete without throwing.
        view.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)));

        // 3100 is past row 1's start at 3000, so the row changes and the view shows ef without a
        // refresh call.
        manager.syncLyric(3100);
        assertEquals(1, data.getRowIndex());
        assertTrue(data.isRowChanged());
        assertEquals("ef", view.getCurrentLyrics());

        manager.release();
        // After release, a sync still returns normally and the data is gone.
        manager.syncLyric(0);
        assertNull(manager.getLyricData());
    }

    /** Before a row's first word nothing of it is sung; after its last word, all of it. */
    @Test
    public void syncBeforeFirstWordAndAfterLastWord() {
        LyricData data = twoRows();
        // 200 comes before row 0's start at 1000, so the row index stays 0 with no word sung. 9000
        // is past row 1's end at 4000, leaving its last word, index 0, finished and not moving.
        data.sync(200, null);
        assertEquals(0, data.getRowIndex());
        assertEquals(-1, data.getWordIndex());
        assertFalse(data.isMoving());
        data.sync(9000, null);
        assertEquals(1, data.getRowIndex());
        assertEquals(0, data.getWordIndex());
        assertFalse(data.isMoving());
        assertEquals(0f, data.getMoveX(), 0f);
    }

    /** A downloaded lyric's rows are read with their times and their words' offsets; a file without rows gives none. */
    @Test
    public void loadLyricReadsTheTimedRows() throws Exception {
        File file = File.createTempFile("song", ".krc");
        // Each row line gives [start,duration], then <offset,duration,0> before each word; the
        // [ti:] header adds no row.
        Files.write(file.toPath(), ("[ti:Song]\n[1000,2000]<0,500,0>ab<500,500,0>cd\n[3000,1000]<0,1000,0>ef\n").getBytes(StandardCharsets.UTF_8));
        LyricData data = LyricManager.getInstance().loadLyric(file.getPath()).lyricData;
        assertArrayEquals(new String[][]{{"ab", "cd"}, {"ef"}}, data.getWords());
        assertArrayEquals(new long[]{1000, 3000}, data.getRowBeginTime());
        assertArrayEquals(new long[]{2000, 1000}, data.getRowDelayTime());
        assertArrayEquals(new long[][]{{0, 500}, {0}}, data.getWordBeginTime());
        assertArrayEquals(new long[][]{{500, 500}, {1000}}, data.getWordDelayTime());

        Files.write(file.toPath(), "[ti:Song]\n".getBytes(StandardCharsets.UTF_8));
        // A file with only the header yields no data and an error text instead; for a missing file
        // the error text mentions not found.
        LyricInfo info = LyricManager.getInstance().loadLyric(file.getPath());
        assertNull(info.lyricData);
        assertNotNull(info.errorInfo);
        assertTrue(LyricManager.getInstance().loadLyric(file.getPath() + ".missing").errorInfo.contains("not found"));
    }
}
