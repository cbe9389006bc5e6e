/*
 * Draws a live waveform of recorded audio on a SurfaceView. appendSamples decodes raw 16-bit PCM
 * bytes into a shared sample list, keeping one sample per sampleStep bytes, and hands drawing to a
 * background executor. Each draw task trims the list to the bars that fit and repaints at most
 * once per refreshIntervalMs. The list is guarded by locking on itself, while draw tasks also lock
 * on the view so only one repaints at a time. The executor is shut down on detach and rebuilt on
 * attach.
 */
package com.zaltatro.moe.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 音频录制 波形
 */

public class RecordWavformView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * volatile because it is replaced on attach and read by whichever thread calls appendSamples.
     */
    private volatile ExecutorService drawExecutor;
    /**
     * Byte distance between kept samples; appendSamples shows a worked count.
     */
    private int sampleStep = 352;
    private long lastDrawTime;
    /**
     * Shifts the vertical center line and the bars 50dp right of the view's middle.
     */
    private int offsetX;

    public RecordWavformView(Context context) {
        super(context);
        initPaints();
    }

    public RecordWavformView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.initPaints();
    }

    public RecordWavformView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.initPaints();
    }

    private void initPaints() {
        backgroundColor = Color.parseColor("#434B55");
        strokeWidth = DensityUtils.dp2px(getContext(), 2);
        barSpacing = DensityUtils.dp2px(getContext(), 5);
        getHolder().addCallback(this);

        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setStrokeWidth(this.strokeWidth);
        wavePaint.setStrokeCap(Paint.Cap.ROUND);
        wavePaint.setStyle(Paint.Style.STROKE);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStrokeWidth(this.strokeWidth);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setColor(Color.parseColor("#FF689B"));

        centerPaint = new Paint();
        centerPaint.setAntiAlias(false);

        lineOffset = DensityUtils.dp2px(getContext(), 1);
        centerLineStroke = 2;
        offsetX = DensityUtils.dp2px(getContext(), 50);

        drawExecutor = newDrawExecutor();
    }

    private static ExecutorService newDrawExecutor() {
        // Because the queue is unbounded, the pool stays at its 10 core threads; the discard
        // policy silently drops tasks rejected after shutdown instead of throwing.
        return new ThreadPoolExecutor(10, Integer.MAX_VALUE, 0L,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A shut-down executor accepts no new tasks, so a reattached view gets a fresh one.
        if (drawExecutor.isShutdown()) {
            drawExecutor = newDrawExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // shutdown lets already-queued draw tasks finish but refuses new ones.
        drawExecutor.shutdown();
        super.onDetachedFromWindow();
    }

    /**
     * 将音频数据保存到数组
     */
    public void appendSamples(final byte[] buffer,
                              int readSize) {
        synchronized (samples) {
            // Stopping at readSize - 1 keeps buffer[i + 1] in range. With readSize 4096 and step
            // 352, i runs 0, 352, ..., 3872, which keeps 12 samples.
            int len = readSize - 1;
            for (int i = 0; i < len; i += sampleStep) {
                try {
                    // Little-endian: the low byte is masked to 0-255 and the high byte keeps its
                    // sign, so bytes 0x10, 0xFF give -240.
                    Short sample = (short) ((buffer[i] & 0xFF) | (buffer[i + 1] << 8));
                    this.samples.add(sample);
                } catch (NullPointerException e) {
                    if (KGLog.isDebug()) {
                        e.printStackTrace();
                    }

                    break;
                }
            }
        }

        if (!drawExecutor.isShutdown()) {
            drawExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (RecordWavformView.this) {
                    long now = System.currentTimeMillis();
                    // A task arriving within 125 ms of the last draw paints nothing; its samples
                    // stay in the list for the next draw.
                    if (now - lastDrawTime >= RecordWavformView.this.refreshIntervalMs) {
                        ArrayList<Short> smp = new ArrayList<>();
                        synchronized (samples) {
                            if (0 == samples.size()) {
                                return;
                            }

                            // Oldest samples are dropped until no more remain than bars fit across
                            // the width; a 1080px view with 15px spacing keeps 72.
                            while (samples.size() > RecordWavformView.this
                                    .getWidth() / RecordWavformView.this.barSpacing) {
                                samples.remove(0);
                            }
                            // Painting works on a copy so the samples lock is not held while
                            // drawing.
                            smp = (ArrayList<Short>) samples.clone();
                        }

                        drawWaveform(smp, RecordWavformView.this
                                .baseLine);
                        lastDrawTime = System.currentTimeMillis();
                    }
                    }
                }
            });
        }
    }

    private void drawWaveform(ArrayList<Short> smp, int baseLine) {
        int height = this.getHeight();

        if (amplitudeScale == 0 && height > 0) {
            amplitudeScale = 20000 / height;
        }

        if (height > 0) {
            int vertline = height / 2;
            // lockCanvas gives null while the surface is unavailable, and nothing is drawn then.
            Canvas canvas = getHolder().lockCanvas(new Rect(0, 0, getWidth(), height));

            if (canvas != null) {
                // 设置畫筆顏色
                wavePaint.setColor(SkinManager.getInstance().getColor(R.color.b_color_c33));
                canvas.save();

                // The offset puts the newest bar one spacing left of the vertical center line at
                // width / 2 + offsetX, with older bars extending leftward as samples accumulate.
                float startoffset = this.getWidth() / 2 - smp.size() * barSpacing;
                canvas.drawColor(backgroundColor);//清空缓存区
                drawCenterLines(canvas);//画线
                // drawCenterLines changes the stroke width, so the bar width is restored here.
                wavePaint.setStrokeWidth(strokeWidth);

                for (int i = 0; i < smp.size(); i++) {
                    if (null == smp.get(i)) {
                        continue;
                    }

                    int temp = smp.get(i);
                    KGLog.d("Wave", String.format("t:%s", temp));
                    // Each bar reaches temp / 20 pixels above and below the middle; a sample of
                    // 4000 draws 200px each way.
                    temp = temp / 20;
                    float x = ((i * barSpacing) + startoffset) + offsetX;
                    canvas.drawLine(x, vertline - temp, x, vertline + temp, wavePaint);
                }

                if (canvas != null) {
                    try {
                        getHolder().unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 清除波形
     **/
    public void clearWaveform() {
        boolean hadSamples;
        synchronized (samples) {
            // The surface is repainted only when there was something to clear.
            hadSamples = samples != null && samples.size() > 0;
            samples.clear();
        }
        if (hadSamples) {
            int height = RecordWavformView.this.getHeight();
            if (height > 0) {
                Canvas canvas = getHolder().lockCanvas(new Rect(0, 0, getWidth(), height));
                if (canvas != null) {
                    Paint paint = new Paint();
                    // CLEAR erases the surface before it is refilled with the background and
                    // center lines.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    paint.setColor(backgroundColor);
                    canvas.drawPaint(paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

                    canvas.drawColor(backgroundColor);
                    wavePaint.setStrokeWidth(strokeWidth);
                    drawCenterLines(canvas);
                }
                if (canvas != null) {
                    try {
                        getHolder().unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 重绘波形（绘制波形线条）
     */
    public void redrawWaveform() {
        ArrayList<Short> smp;
        synchronized (samples) {
            // Draws synchronously on the calling thread from a snapshot; an empty list leaves the
            // surface as it is.
            smp = (ArrayList<Short>) samples.clone();
        }
        if (smp.size() > 0) {
            drawWaveform(smp, baseLine);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Paints the background and center lines as soon as the surface exists, so the view is not
        // blank before samples arrive.
        Canvas canvas = getHolder().lockCanvas(new Rect(0, 0, getWidth(), getHeight()));
        if (canvas != null) {
            // 设置畫筆顏色
            wavePaint.setColor(SkinManager.getInstance().getColor(R.color.b_color_c33));
            canvas.save();
            canvas.drawColor(backgroundColor);
            drawCenterLines(canvas);

            if (canvas != null) {
                try {
                    getHolder().unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    private void drawCenterLines(Canvas canvas) {
        // 设置畫筆顏色
        wavePaint.setColor(SkinManager.getInstance().getColor(R.color.b_color_c33));
        wavePaint.setStrokeWidth(centerLineStroke);
        // Vertical line at the offset center, slanted by lineOffset from top to bottom, then a
        // horizontal line across the middle. wavePaint is left with centerLineStroke as its stroke
        // width.
        canvas.drawLine(getWidth() / 2 + offsetX, 0, getWidth() / 2 + lineOffset + offsetX, getHeight(),
                wavePaint);
        canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2 + lineOffset,
                wavePaint);

    }

    private int centerLineStroke;
    private int lineOffset;
    private int backgroundColor;
    private int amplitudeScale = 0;
    private int baseLine = 0;
    private int refreshIntervalMs = 125;
    private Paint wavePaint;
    /**
     * Overwritten in initPaints; field initializers run right after the super constructor and
     * before initPaints.
     */
    private float barSpacing = 3;
    private int strokeWidth;
    private Paint centerPaint;
    private Paint highlightPaint;
    /**
     * Shared by appendSamples, the draw tasks, clearWaveform and redrawWaveform, each of which
     * locks on it before use.
     */
    private ArrayList<Short> samples = new ArrayList<Short>();

}
