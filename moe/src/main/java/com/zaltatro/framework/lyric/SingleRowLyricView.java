/*
 * Draws one lyric row that fills in from left to right as it is sung. showLyric paints the whole
 * row in the background colour, then clips to the sung width and paints it again in the front
 * colour, with optional vertical gradients and a dark outline. When the row is wider than the view
 * and most of the content width is already sung, the text slides left by its overflow over a share
 * of the row's remaining time. showLyric stores the row's band in the invalidate fields, and
 * refresh uses that band to repaint only the row while the lyric is still.
 */
package com.zaltatro.framework.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.zaltatro.shortvideoapp.AppResources;

/**
 * 单行歌词
 */
public class SingleRowLyricView extends LyricView {

    private static final String DEFAULT_MSG = "";

    /**
     * Used only when the row fits in the view; an overflowing row starts at paddingLeft and
     * scrolls instead.
     */
    private boolean isGravityCenter;// 文字居中

    /**
     * Current leftward scroll offset of the row; it is reset to zero on a row change, and a zero
     * value tells showLyric to capture the scroll start values below.
     */
    private float rowMoveX;
    private float firstMoveTime;
    private float timeDelay;
    private float remainWidth;
    /**
     * Scrolling starts once the sung part is wider than this share of the content width.
     */
    private float widthPercent = 0.75f;
    /**
     * The scroll lasts this share of the time from the current word's start to the last word's
     * start.
     */
    private float timePercent = 0.3f;
    /**
     * Top and bottom colours of the vertical gradient drawn over the sung text when highlighting
     * is on.
     */
    int[] frontColors;
    private boolean isHightLight = false;
    private boolean isTextBorder = false;

    public SingleRowLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int top = context.getResources().getColor(
                AppResources.color.fx_lyric_gradient_top_color);
        int bottom = context.getResources().getColor(
                AppResources.color.fx_lyric_gradient_bottom_color);
        frontColors = new int[]{top, bottom};
        defaultMsg = DEFAULT_MSG;
    }

    public SingleRowLyricView(Context context) {
        this(context, null);
    }

    public SingleRowLyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setFrontColors(int top, int bottom) {
        frontColors = new int[]{top, bottom};
    }

    @Override
    protected synchronized void showLyric(Canvas canvas) {
        if (lyricData == null || canvas == null) {
            return;
        }

        try {
            int viewWidth = getWidth();
            int viewHeight = getHeight();

            float contentWidth = viewWidth - paddingLeft - paddingRight;

            // 位置大小
            float baseX = 0;
            // The baseline sits just below the vertical centre; showDefaultMsg uses the same
            // formula, so both texts land on the same line.
            float baseY = viewHeight / 2f + rowMargin / 2f + 1f * leading + 2;

            int[] colors = new int[]{frontColor, backgroundColor};

            // Gradient from opaque white to backgroundColor, drawn over the whole row when
            // highlighting is on.
            int[] backColors = new int[]{0xffffffff, backgroundColor};

            long currentTime = lyricData.getCurrentTime();

            int lenght1 = lyricData.getWords().length;
            int rowIndex = lyricData.getRowIndex();
            int wordIndex = lyricData.getWordIndex();
            float moveX = lyricData.getMoveX();

            boolean rowChanged = lyricData.isRowChanged();
            if (rowChanged) {
                rowMoveX = 0f;
            }

            // The top colour stays solid for the upper 20% of the text height, then blends into
            // the bottom colour.
            float[] positions = new float[]{0.2f, 1.0f};
            String[] rowWordsArray = lyricData.getWords()[rowIndex];
            int rowWordsNum = rowWordsArray.length;
            StringBuilder rowWordsBuffer = new StringBuilder();
            StringBuilder onRowWordsBuffer = new StringBuilder();
            // Builds the full row and, separately, the words up to and including wordIndex, so
            // their measured widths give the row width and the sung width.
            for (int i = 0; i < rowWordsNum; i++) {
                String word = rowWordsArray[i];
                rowWordsBuffer.append(word);

                if (i <= wordIndex) {
                    onRowWordsBuffer.append(word);
                }
            }

            String rowWordsStr = rowWordsBuffer.toString();
            String onRowWordsStr = onRowWordsBuffer.toString();

            float rowWordsWidth = pen.measureText(rowWordsStr);
            float onRowWordsWidth = pen.measureText(onRowWordsStr);

            // 这里需要动态移动
            baseX += paddingLeft;

            // Scrolls only when the row overflows the view and the sung part passes widthPercent
            // of the content width; a shorter row either stays at paddingLeft or is centred.
            if (rowWordsWidth > viewWidth) {
                if (onRowWordsWidth / contentWidth > widthPercent) {
                    long rowBetinTime = lyricData.getRowBeginTime()[rowIndex];
                    long[] rowWordBeginTime = lyricData.getWordBeginTime()[rowIndex];
                    float remainTime = rowWordBeginTime[rowWordBeginTime.length - 1]
                            - rowWordBeginTime[wordIndex];
                    // The start time, duration and overflow are captured while rowMoveX is still
                    // zero, so they come from the word that triggered the scroll and then stay
                    // fixed.
                    if (rowMoveX == 0f) {
                        firstMoveTime = rowWordBeginTime[wordIndex] + rowBetinTime;
                        timeDelay = timePercent * remainTime;
                        remainWidth = rowWordsWidth - viewWidth;
                    }

                    float time = currentTime - firstMoveTime;
                    // When timeDelay is zero, as when the current word is the row's last, every
                    // time value takes this branch and the row jumps to its full offset.
                    if (time <= 0 || time >= timeDelay) {
                        rowMoveX = remainWidth;
                    } else {
                        // Moves linearly; for example, remainWidth 200 px, timeDelay 1000 ms and
                        // time 250 ms give an offset of 50 px.
                        rowMoveX = time / timeDelay * remainWidth;
                    }

                    if (rowMoveX > remainWidth) {
                        rowMoveX = remainWidth;
                    }

                    baseX -= rowMoveX;
                }
            } else {
                if (isGravityCenter) {
                    baseX = (viewWidth - rowWordsWidth) / 2;
                }
            }

            // sweep gradients
            float sx = baseX;
            float sy = baseY - rowHeight;
            // Right edge of the sung region: the width through the current word, less lyricData's
            // moveX.
            float ex = baseX + onRowWordsWidth - moveX;
            float ey = baseY;

            // refresh() uses this full-width band, padded by 10 px above and below, to repaint
            // only the row.
            invalidateLeft = 0;
            invalidateTop = (int) (sy - 10);
            invalidateRight = getWidth();
            invalidateBottom = (int) (ey + 10);

            // 绘制底层歌词
            pen.setShader(null);
            pen.setColor(backgroundColor);
            // Base layer: the whole row in the unsung colour.
            canvas.drawText(rowWordsStr, baseX, baseY, pen);

            if (isHightLight) {
                // The start and end share one x value, so the gradient runs vertically across the
                // text height.
                Shader backgroundShader = new LinearGradient(sx, sy, sx, ey,
                        backColors, null, Shader.TileMode.MIRROR);
                pen.setShader(backgroundShader);
                canvas.drawText(rowWordsStr, baseX, baseY, pen);
            }

            if (isTextBorder) {
                drawTextBorder(canvas, baseX, baseY, rowWordsStr);
            }

            // 画前层即画高亮歌词(根据时间，从左到右覆盖底层歌词)
            canvas.save();
            // Clips the front layer to the sung width; the extra half row below the baseline keeps
            // descenders inside the clip.
            canvas.clipRect(sx, sy, ex, ey + rowHeight / 2f);
            pen.setShader(null);
            pen.setColor(frontColor);
            canvas.drawText(rowWordsStr, baseX, baseY, pen);


            if (isHightLight) {
                canvas.drawText(rowWordsStr, baseX, baseY, pen);
                Shader frontShader = new LinearGradient(sx, sy, sx, ey,
                        frontColors, positions, Shader.TileMode.MIRROR);

                pen.setShader(frontShader);
                canvas.drawText(rowWordsStr, baseX, baseY, pen);
            }

            if (isTextBorder) {
                // The outline is drawn again inside the clip, so the front fill does not cover it.
                drawTextBorder(canvas, baseX, baseY, rowWordsStr);
            }
            canvas.restore();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initSetting() {
        super.initSetting();
        // Horizontal padding is cleared after the base setup, so the row starts at the left edge
        // unless it is centred.
        paddingLeft = 0;
        paddingRight = 0;
    }

    @Override
    public boolean isLyricSplited() {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 用MeasureSpec.getSize方法获取到的宽度和高度, 就是我们在布局文件中布局的尺寸.
        // MeasureSpec的值是系统给我们算出来的, 单位是像素px.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // When the height is not fixed, the view asks for two row heights plus vertical
            // padding; the width is always taken from the spec.
            heightSize = (int) (paddingTop + 2 * rowHeight + paddingBottom);
        }

        setMeasuredDimension(widthSize, heightSize);

    }

    @Override
    protected void showDefaultMsg(Canvas canvas) {
        pen.setColor(frontColor);
        // 位置大小

        int width = getWidth();
        int height = getHeight();

        float rowWidth = pen.measureText(defaultMsg);
        // 这里需要动态移动
        float baseX = (width - rowWidth) / 2;
        float baseY = height / 2f + rowMargin / 2f + leading + 2;
        pen.setShader(null);
        canvas.drawText(defaultMsg, baseX, baseY, pen);
        if (isTextBorder) {
            drawTextBorder(canvas, baseX, baseY, defaultMsg);
        }
    }

    public void setHightLight(boolean isHightLight) {
        this.isHightLight = isHightLight;
    }

    public void setTextBorder(boolean isTextBorder) {
        this.isTextBorder = isTextBorder;
    }

    public void setShadowLayer(boolean showShadowLayer) {
        if (showShadowLayer) {
            pen.setShadowLayer(1f, 1f, 1f, 0xff000000);
        } else {
            // Android's Paint removes the shadow layer when the radius is 0, so this turns the
            // shadow off.
            pen.setShadowLayer(0f, 1f, 1f, 0xff000000);
        }
    }

    public void setShadowLayer(float radius, float dx, float dy, int color) {
        pen.setShadowLayer(radius, dx, dy, color);
    }

    private int invalidateLeft;
    private int invalidateTop;
    private int invalidateRight;
    private int invalidateBottom;

    private boolean mFinalRefresh = false;

    @Override
    public synchronized void refresh() {
        if (lyricData == null)
            return;

        // While the lyric is still, the first refresh repaints the whole view and later refreshes
        // repaint only the stored row band. A row change, movement or resetRowIndex forces a full
        // repaint and clears both flags.
        if ((!lyricData.isRowChanging() && !lyricData.isMoving()) && !resetRowIndex) {
            if (!mFinalRefresh) {
                invalidate();
                mFinalRefresh = true;
            } else {
                invalidate(invalidateLeft, invalidateTop, invalidateRight,
                        invalidateBottom);
            }
        } else {
            invalidate();
            mFinalRefresh = false;
            resetRowIndex = false;
        }
    }


    /**
     * Draws a 2 px semi-transparent dark stroke in fake bold, restores every pen setting it
     * changed, then fills the text again on top. The outline therefore shows only around the glyph
     * edges, and the caller's pen is left as it was.
     */
    private void drawTextBorder(Canvas canvas, float baseX, float baseY, String rowWordsStr) {
        Shader selectShader = pen.getShader();
        int selectColor = pen.getColor();
        Paint.Style selectStyle = pen.getStyle();
        float selectStrokeWidth = pen.getStrokeWidth();
        boolean selectFakeBold = pen.isFakeBoldText();

        pen.setShader(null);
        pen.setColor(Color.parseColor("#A0212121"));
        pen.setStyle(Paint.Style.STROKE);
        pen.setStrokeWidth(2);
        pen.setFakeBoldText(true);
        canvas.drawText(rowWordsStr, baseX, baseY, pen);

        pen.setShader(selectShader);
        pen.setColor(selectColor);
        pen.setStyle(selectStyle);
        pen.setStrokeWidth(selectStrokeWidth);
        pen.setFakeBoldText(selectFakeBold);
        canvas.drawText(rowWordsStr, baseX, baseY, pen);
    }

    public void setGravityCenter(boolean gravityCenter) {
        this.isGravityCenter = gravityCenter;
    }

    @Override
    public void setDefaultMsg(String msg, boolean invalidate) {
        // A null message is ignored; postInvalidate allows this method to be called off the UI
        // thread.
        if (msg != null) {
            defaultMsg = msg;
            if (invalidate) {
                postInvalidate();
            }
        }
    }


}
