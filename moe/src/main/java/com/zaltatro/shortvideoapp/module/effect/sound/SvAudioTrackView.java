/*
 * Draws a sound-effect timeline as a row of thin rounded bars whose heights repeat in a seven-bar
 * wave, and colours each bar that lies wholly inside an effect's time span. Callers set the total
 * duration with setMaxValue and the effect spans with setParam. onMeasure fixes the size and the
 * bar count, and onDraw paints into an offscreen bitmap that is then copied to the screen. Nothing
 * is drawn until both the duration and the measured width are non-zero.
 */
package com.zaltatro.shortvideoapp.module.effect.sound;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.List;

//音效轨道view
public class SvAudioTrackView extends View {

  private int viewHeight;
  private int viewWidth;

  /**
   * Maps an effect type from 0 to 3 to a colour resource id; any other type falls back to the same
   * translucent white used for bars with no effect.
   */
  private SparseIntArray effectColors;

  /**
   * Total duration in the same units as the effect start and end times; it is the divisor that
   * maps times to x positions, so zero disables drawing.
   */
  private long maxValue;
  private List<EffectParam> effectParams;

  //走马灯刻度
  private float tickWidth;//刻度线的宽度
  /**
   * Distance in pixels from the left edge of one bar to the next, 4dp, so 1dp bars are separated
   * by 3dp gaps.
   */
  private int tickSpacing;
  /**
   * Set in onMeasure; drawTicks draws one more bar than this.
   */
  private int tickCount;

  private float trackHeight;
  private int baseColor;
  private float cornerRadius;
  /**
   * Reused for every effect span during drawing rather than created per bar.
   */
  private RectF trackRect;
  private RectF cursorRect;

  private Paint paint;
  /**
   * Offscreen buffer the bars are drawn into through bitmapCanvas; both are replaced together when
   * the measured size changes.
   */
  private Bitmap bitmap;
  private Canvas bitmapCanvas;

  public SvAudioTrackView(Context context) {
    super(context);
    init();
  }

  public SvAudioTrackView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public SvAudioTrackView(Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public SvAudioTrackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {
    trackRect = new RectF();
    baseColor = getResources().getColor(AppResources.ColorRes2.fx_white_30);
    cornerRadius = getResources().getDimension(AppResources.DimenRes2.fx_common_1px);
    cursorRect = new RectF();
    trackHeight = DisplayUtils.dp2px(getContext(), 10);
    tickWidth = DisplayUtils.dp2px(getContext(), 1);
    tickSpacing = DisplayUtils.dp2px(getContext(), 4);

    if (effectColors == null) {
      effectColors = new SparseIntArray();
      effectColors.put(3, AppResources.ColorRes2.fx_sv_effect_4);
      effectColors.put(2, AppResources.ColorRes2.fx_sv_effect_5);
      effectColors.put(0, AppResources.ColorRes2.fx_sv_effect_1);
      effectColors.put(1, AppResources.ColorRes2.fx_sv_effect_2);
    }
    if (paint == null) {
      paint = new Paint();
      paint.setAntiAlias(true);
      paint.setDither(true);
    }
  }

  /**
   * Does not invalidate; the new value takes effect on the next draw.
   */
  public void setMaxValue(long maxValue) {
    this.maxValue = maxValue;
  }

  public void setParam(List<EffectParam> param) {
    effectParams = param;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
    viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
    setMeasuredDimension(viewWidth, viewHeight);
    // Width divided by one bar's width and rounded, e.g. 1080px / 3px = 360.
    tickCount = Math.round(viewWidth * 1.0f / tickWidth);
    LogUtils.debug("SvAudioTrackView",
        "onMeasure: " + tickCount + ",mWidth=" + viewWidth);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Guards the division by maxValue in drawTicks and avoids creating a zero-width bitmap, which
    // createBitmap rejects.
    if (maxValue == 0 || viewWidth == 0) {
      return;
    }
    // The bitmap is created at the measured size, and again when that size changes.
    if (bitmapCanvas == null || bitmap.getWidth() != viewWidth || bitmap.getHeight() != viewHeight) {
      bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
      bitmapCanvas = new Canvas(bitmap);
    }
    // Clears the reused bitmap to transparent so bars from the previous frame, possibly coloured
    // for an older effect list, do not remain.
    bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    drawTicks(bitmapCanvas);
    // drawTicks leaves the paint holding the last bar colour, which may be translucent; since the
    // paint's alpha applies to drawBitmap, resetting it keeps the copy fully opaque.
    resetPaint();
    canvas.drawBitmap(bitmap, 0, 0, paint);
  }

  /**
   * 绘制走马灯刻度
   */
  private void drawTicks(Canvas canvas) {
    float start = getPaddingLeft();
    float heightT = (viewHeight - trackHeight) / 2;
    float halfTrackHeight = trackHeight / 2;
    int count = 7;
    int color = baseColor;
    if (cursorRect == null) {
      cursorRect = new RectF();
    }
    final boolean hasTrack = effectParams != null && !effectParams.isEmpty();
    for (int i = 0, size = getTickCount() + 1; i < size; i++) {
      float x = start + i * tickSpacing;
      float h;
      // Position in a seven-bar cycle picks the height: with a 10dp track, indices 0 to 6 give 5,
      // 7.5, 10, 8.75, 7.5, 8.75 and 5dp, peaking at index 2.
      switch (i % count) {
        case 1:
        case 4:
          h = trackHeight - halfTrackHeight / 2;
          break;
        case 3:
        case 5:
          h = trackHeight - halfTrackHeight / 4;
          break;
        case 2:
          h = trackHeight;
          break;
        default:
          h = halfTrackHeight;
          break;
      }
      // Centres each bar vertically, so shorter bars sit in the middle of the view.
      heightT = (viewHeight - h) / 2;
      cursorRect.set(x, heightT, x + tickWidth, heightT + h);
      paint.setColor(color);
      // Every bar is first drawn in the base colour; matching effects paint over it.
      canvas.drawRoundRect(cursorRect, cornerRadius, cornerRadius, paint);
      if (hasTrack) {
        for (EffectParam param : effectParams) {
          // The colour id is looked up and resolved again for every bar and every effect.
          int id = effectColors.get(param.getmEffectType(), AppResources.ColorRes2.fx_white_30);
          int trackColor = getResources().getColor(id);
          // Maps time to x by proportion: with a 1000px width and a 15000 duration, a start time
          // of 3000 lands at x = 200.
          float startX = Math.round(param.getmStartTime() * viewWidth * 1.0f / maxValue);
          float startY = 0;
          float endX = Math.round(param.getmEndTime() * viewWidth * 1.0f / maxValue);
          // The span covers the full view height, so containment depends only on x.
          float endY = viewHeight;
          trackRect.set(startX, startY, endX, endY);
          // A bar is recoloured only when it lies entirely within the span, so a bar straddling a
          // span edge keeps the base colour; where spans overlap, the later effect in the list
          // wins.
          boolean isContain = trackRect.contains(cursorRect);
          if (isContain) {
            paint.setColor(trackColor);
            canvas.drawRoundRect(cursorRect, cornerRadius, cornerRadius, paint);
          }
        }
      }
    }
  }

  private int getTickCount() {
    return tickCount;
  }

  private void resetPaint() {
    paint.reset();
    paint.setDither(true);
    paint.setAntiAlias(true);
  }
}
