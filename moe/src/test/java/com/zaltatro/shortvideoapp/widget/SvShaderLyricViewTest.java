/*
 * Draws lyric views onto a canvas that records each drawText call, along with the paint state at
 * that moment. show() attaches the view to an activity at 480 by 400 and loads three two-word rows
 * timed at 0, 1000 and 2000 ms. It then draws once, marks half of one row's first word as sung,
 * and draws again into a fresh log, which it returns. The first test covers SvNewLyricView's fade
 * and dismiss options. The second covers the extra pass SvShaderLyricView makes over the sung row.
 */
package com.zaltatro.shortvideoapp.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Looper;
import android.view.ViewGroup;

import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.shortvideo.common.application.AccountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The short-video lyric rows: the sung row's sweep shader, and the shadowed row drawn over it without one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvShaderLyricViewTest {

    /** Each text drawn, with the shader, colour and shadow radius of its paint at that moment. */
    static class TextLog extends Canvas {
        /**
         * The four lists are parallel. Entry i of each belongs to the i-th drawText call, so an
         * index found in texts reads the paint state of that same call.
         */
        final List<String> texts = new ArrayList<>();
        final List<Shader> shaders = new ArrayList<>();
        final List<Integer> colors = new ArrayList<>();
        final List<Float> shadows = new ArrayList<>();

        TextLog() {
            // The bitmap is the same 480 by 400 that show() gives the view, so a row drawn
            // anywhere in the view lands on it.
            super(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // The paint is read at the time of the call, since one paint can change between calls
            // and only its state at this call matters.
            texts.add(text);
            shaders.add(paint.getShader());
            colors.add(paint.getColor());
            shadows.add(paint.getShadowLayerRadius());
            // Still draws for real, so the native graphics mode does the actual rendering work.
            super.drawText(text, x, y, paint);
        }
    }

    private TextLog show(SvNewLyricView view, int row) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fixed layout params give the view a definite size before any lyric is set.
        activity.setContentView(view, new ViewGroup.LayoutParams(480, 400));
        shadowOf(Looper.getMainLooper()).idle();
        // The assertions look for "one two", "three four" and "five six", so each row's words are
        // drawn as one joined string.
        String[][] words = {{"one ", "two"}, {"three ", "four"}, {"five ", "six"}};
        // Rows start at 0, 1000 and 2000 ms and each lasts 1000 ms. The other arrays are left
        // null.
        view.setLyricData(new LyricData(words, null, null, new long[]{0, 1000, 2000}, new long[]{1000, 1000, 1000},
                null, null));
        // This first draw goes to a throwaway log; only the draw made after the highlight is
        // returned.
        view.draw(new TextLog());
        // Half of the row's first word is sung.
        view.getAttachInfo().setCurrentHighLight(row, 0, 50);
        TextLog log = new TextLog();
        view.draw(log);
        return log;
    }

    @Test
    public void sungRowIsSweptAndOtherRowsTakeTheFadeColourOrAreDismissed() {
        SvNewLyricView view = new SvNewLyricView(RuntimeEnvironment.getApplication());
        // White for text not yet played, yellow for the front colour, fade mode with gray for the
        // other rows, and played rows dismissed. With row 1 highlighted, row 0 counts as played.
        view.setNotPlayColor(Color.WHITE);
        view.setFrontColor(Color.YELLOW);
        view.setNormalFadeMode(true);
        view.setNormalFadeModeColor(Color.GRAY);
        view.setIsDismissPlayedLyric(true);
        TextLog log = show(view, 1);

        // Row 0 comes before the sung row and dismissal is on, so its text is never drawn.
        assertFalse(log.texts.contains("one two"));
        int playing = log.texts.indexOf("three four");
        // The sung row carries a shader for its sweep. Row 2, still ahead, has none and takes the
        // gray fade colour.
        assertNotNull(log.shaders.get(playing));
        int next = log.texts.indexOf("five six");
        assertNull(log.shaders.get(next));
        assertEquals(Color.GRAY, (int) log.colors.get(next));
    }

    @Test
    public void playingRowIsDrawnOverWithoutShaderAndWithShadow() {
        // The app's helper hands the view its application context, as at the app's start.
        new AccountHelper(RuntimeEnvironment.getApplication()) {
            // Any names will do for the helper's abstract methods. onBaseContextAttached(null)
            // then runs its start-up path, which gives the view its application context.
            protected String getMainProcessName() { return "main"; }
            protected String getFileDownloaderProcessName() { return "downloader"; }
            protected String getPushProcessName() { return "push"; }
            protected String getSecondaryProcessName() { return "secondary"; }
        }.onBaseContextAttached(null);
        SvShaderLyricView view = new SvShaderLyricView(RuntimeEnvironment.getApplication());
        TextLog log = show(view, 0);

        int first = log.texts.indexOf("one two");
        // first + 1 == last means the subclass's pass is the very next drawText after the swept
        // one.
        int last = log.texts.lastIndexOf("one two");
        assertNotNull(log.shaders.get(first));
        // Drawn again by the subclass: the whole row in the front colour, shadowed, no sweep.
        assertEquals(first + 1, last);
        assertNull(log.shaders.get(last));
        // Radius 3 and colour 0xffffdd22 come from the view itself, since this test sets no
        // colours on it.
        assertEquals(3.0f, log.shadows.get(last), 0f);
        assertEquals(0xffffdd22, (int) log.colors.get(last));
    }
}
