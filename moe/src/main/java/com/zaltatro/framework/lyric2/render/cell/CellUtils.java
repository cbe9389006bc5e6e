package com.zaltatro.framework.lyric2.render.cell;

import android.graphics.Paint;

/** Text metrics and array helpers of the lyric cells. */
public class CellUtils {

    /** Height of one line of text: from the highest to the lowest point a glyph can reach. */
    public static float getWordHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }

    public static float getLeading(Paint paint) {
        return paint.getFontMetrics().leading;
    }

    public static float getTop(Paint paint) {
        return paint.getFontMetrics().top;
    }

    public static float getBottom(Paint paint) {
        return paint.getFontMetrics().bottom;
    }

    public static float getDescent(Paint paint) {
        return paint.getFontMetrics().descent;
    }

    /** The words of one row joined into its text. */
    public static String getRowString(String[][] words, int row) {
        StringBuilder text = new StringBuilder();
        if (words != null && row < words.length && words[row] != null) {
            for (String word : words[row]) {
                text.append(word);
            }
        }
        return text.toString();
    }

    /** The array without its last removeSize entries. */
    public static String[][] removeEndLength(String[][] array, int removeSize) {
        String[][] out = new String[Math.max(array.length - removeSize, 0)][];
        System.arraycopy(array, 0, out, 0, out.length);
        return out;
    }

    public static long[][] removeEndLength(long[][] array, int removeSize) {
        long[][] out = new long[Math.max(array.length - removeSize, 0)][];
        System.arraycopy(array, 0, out, 0, out.length);
        return out;
    }

    public static long[] removeEndLength(long[] array, int removeSize) {
        long[] out = new long[Math.max(array.length - removeSize, 0)];
        System.arraycopy(array, 0, out, 0, out.length);
        return out;
    }
}
