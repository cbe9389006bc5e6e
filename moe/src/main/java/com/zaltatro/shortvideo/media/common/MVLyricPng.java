package com.zaltatro.shortvideo.media.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws the lyric text the effect engine asks for into a transparent PNG of the video's size:
 * each line centred, white with a dark shadow, the last line near the bottom.
 */
public class MVLyricPng {

    /** Returns whether the file was written. */
    public boolean GetLyricPng(int width, int height, String lyricData, String fileName, int time) {
        if (width <= 0 || height <= 0 || fileName == null) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(height / 24f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        String[] lines = lyricData == null ? new String[0] : lyricData.split("\n");
        float lineHeight = paint.getTextSize() * 1.4f;
        float y = height - height / 10f - (lines.length - 1) * lineHeight;
        for (String line : lines) {
            canvas.drawText(line, width / 2f, y, paint);
            y += lineHeight;
        }
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
