/*
 * Draws one centred slice of an image, repeated side by side across the view, with white divider
 * lines between the copies and a thicker white border. loadSplitImage fetches the bitmap at the
 * view's size through the image pipeline and cuts the slice with cropCenterSquare. It then posts
 * to the UI thread to swap in the slice, compute the divider positions and redraw. onSizeChanged
 * rebuilds the border path, and onDraw tiles the slice and strokes the lines.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.zaltatro.fanxing.shortvideo.utils.DraweeImageLoader;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class SplitBitmapView extends View {
    public Bitmap bitmap;
    /**
     * A value of 0 becomes 1 in loadSplitImage, so the width divisions in computeSplitOffsets and
     * cropCenterSquare never divide by zero.
     */
    private int splitCount;
    private Paint strokePaint;
    List<Integer> splitOffsets = new ArrayList<>();
    Path clipPath = new Path();
    /**
     * Divider width in pixels; the border is drawn at twice this width.
     */
    int strokeWidth = 4;

    public SplitBitmapView(Context context) {
        super(context);
        initPaint();
    }

    public SplitBitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SplitBitmapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The view should already be laid out, because its width sets both the requested size and the
     * slice width.
     */
    public void loadSplitImage(Uri uri, int splitCount, int splitStrokeWidth) {
        this.splitCount = splitCount == 0 ? 1 : splitCount;
        strokeWidth = splitStrokeWidth;

        DraweeImageLoader.prefetchBitmap(uri, getWidth(), getHeight(), new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    try {
                        // The previous slice is recycled before the new one is posted, and onDraw
                        // skips recycled bitmaps.
                        if (SplitBitmapView.this.bitmap != null) {
                            SplitBitmapView.this.bitmap.recycle();
                            SplitBitmapView.this.bitmap = null;
                        }
                        // The crop runs here while the pipeline bitmap is still valid; offsets run
                        // on the UI thread because they read the view width and feed onDraw.
                        final Bitmap cropped = cropCenterSquare(bitmap);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                SplitBitmapView.this.bitmap = cropped;

                                computeSplitOffsets();
                                invalidate();
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

            }
        });
    }

    private void computeSplitOffsets() {
        // Dividers sit at each column boundary, moved left by half the stroke width; a width of
        // 300 with 3 splits and stroke 4 gives 98 and 198.
        int splitInterval = getWidth() / splitCount;
        splitOffsets.clear();
        int offset = strokeWidth / 2;
        for (int i = 1; i < splitCount; i++) {
            splitOffsets.add(i * splitInterval - offset);
        }
    }

    private void initPaint() {
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Starts at the default of 4; onDraw sets the width again before each use, so values from
        // loadSplitImage take effect.
        strokePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Rebuilt on every resize so the border follows the view's full bounds.
        clipPath.reset();
        clipPath.moveTo(0, 0);
        clipPath.lineTo(w, 0);
        clipPath.lineTo(w, h);
        clipPath.lineTo(0, h);
        clipPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Read into a local so the null and recycled check and the drawing use the same bitmap.
        Bitmap bitmap = this.bitmap;

        if (bitmap != null && !bitmap.isRecycled()) {
            try {

                // Copies are placed at multiples of the slice's width, so a slice
                // getWidth()/splitCount wide tiles the view; 3 copies of 100 px land at x 0, 100
                // and 200.
                for (int i = 0; i < splitCount; i++) {
                    canvas.drawBitmap(bitmap, bitmap.getWidth() * i, 0, null);
                }
                strokePaint.setStrokeWidth(strokeWidth);
                for (Integer offset : splitOffsets) {
                    canvas.drawLine(offset, 0, offset, getHeight(), strokePaint);
                }
                strokePaint.setStrokeWidth(strokeWidth * 2);

                canvas.drawPath(clipPath, strokePaint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The slice height is the shorter side of the source and its width is one view column. It is
     * centred horizontally, and vertically for portrait sources: a 1080x1920 source in a 300 px
     * view with 3 splits gives a 100x1080 slice from x 490, y 420.
     */
    public Bitmap cropCenterSquare(Bitmap src) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int newWidth;
        int newHeight;
        int cropStartX = 0;
        int cropStartY = 0;
        if (w > h) {
            newWidth = h / 2;
            newHeight = h;

            cropStartX = (w - newWidth) / 2;
            cropStartY = 0;

        } else {
            newWidth = w / 2;
            newHeight = w;

            cropStartX = w / 4;
            cropStartY = (h - newHeight) / 2;
        }

        Bitmap ret = null;
        try {
            // each slice is as wide as one split column of the view, centred horizontally
            newWidth = getWidth() / splitCount;
            cropStartX = (w - newWidth) / 2;

            // createBitmap throws when the slice reaches outside the source, for example a column
            // wider than the source; the exception is caught and null is returned.
            ret = Bitmap.createBitmap(src, cropStartX, cropStartY, newWidth, newHeight, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (src != null && !src.equals(ret)) {
        }
        return ret;
    }
}
