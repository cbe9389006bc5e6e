package com.zaltatro.moe.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.moe.soundfile.SoundFile;

/**
 * The recording editor's waveform: one column a frame of the sound file, as high as the frame's
 * gain against the loudest one, after leftPadding pixels; the selection between the two markers and
 * the playback position are drawn over it. Frames and pixels are one to one, so positions convert to
 * time through the file's samples per frame and sample rate. Touches go to the listener.
 */
public class WaveformView extends View {

    public interface WaveformTouchListener {
        void onTouchDown(float x);

        void onTouchMove(float x);

        void onTouchUp();

        void onDrawComplete();
    }

    /** Pixels before the first frame. */
    public int leftPadding;
    private SoundFile soundFile;
    private WaveformTouchListener listener;
    private int width;
    private int selectionStart;
    private int selectionEnd;
    private int offset;
    private int playbackPos = -1;
    private boolean drawReported;
    private final Paint wavePaint = new Paint();
    private final Paint selectedPaint = new Paint();
    private final Paint playbackPaint = new Paint();

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.GRAY);
        selectedPaint.setColor(0xFFF06292);
        playbackPaint.setColor(Color.WHITE);
    }

    public void setListener(WaveformTouchListener listener) {
        this.listener = listener;
    }

    public void setmWidth(int width) {
        this.width = width;
    }

    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        drawReported = false;
        invalidate();
    }

    /** The screen density: the padding before the first frame is 10dp. */
    public void setDensity(float density) {
        leftPadding = (int) (10 * density);
    }

    public boolean isLoaded() {
        return soundFile != null;
    }

    public int getFrameCount() {
        return soundFile == null ? 0 : soundFile.getNumFrames();
    }

    private double framesPerSecond() {
        return soundFile == null ? 1 : soundFile.getSampleRate() / (double) soundFile.getSamplesPerFrame();
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) (pixels * 1000.0 / framesPerSecond() + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        return pixels / framesPerSecond();
    }

    public int millisecsToPixels(int millisecs) {
        return (int) (millisecs * framesPerSecond() / 1000.0 + 0.5);
    }

    public int secondsToPixels(double seconds) {
        return (int) (seconds * framesPerSecond() + 0.5);
    }

    /** The selection between two positions (pixels, padding included) and the current scroll. */
    public void setSelection(int start, int end, int offset) {
        this.selectionStart = start;
        this.selectionEnd = end;
        this.offset = offset;
        invalidate();
    }

    /** The playback position in pixels, padding included; -1 draws none. */
    public void setPlayback(int pos) {
        playbackPos = pos;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile == null) {
            return;
        }
        int[] gains = soundFile.getFrameGains();
        int max = 1;
        for (int gain : gains) {
            max = Math.max(max, gain);
        }
        int height = getHeight();
        int center = height / 2;
        int right = width > 0 ? Math.min(width, getWidth()) : getWidth();
        for (int x = leftPadding; x < right; x++) {
            int frame = x - leftPadding + offset;
            if (frame < 0 || frame >= gains.length) {
                continue;
            }
            int half = (int) (gains[frame] / (float) max * center);
            int pos = frame + leftPadding;
            canvas.drawLine(x, center - half, x, center + half,
                    pos >= selectionStart && pos < selectionEnd ? selectedPaint : wavePaint);
        }
        if (playbackPos >= 0) {
            canvas.drawLine(playbackPos - offset, 0, playbackPos - offset, height, playbackPaint);
        }
        if (!drawReported && listener != null) {
            drawReported = true;
            listener.onDrawComplete();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.onTouchDown(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onTouchUp();
                break;
        }
        return true;
    }
}
