/*
 * Draws a rounded red notice label (icon plus "公告") at the top left, followed by text that wraps
 * character by character. onMeasure stores the widest width offered and the number of lines in
 * viewWidth and lineCount. onDraw relies on those fields, so the text is drawn only as it was last
 * measured. The first line starts after the label and a 5 dp gap, and later lines start at x = 0.
 * Every line is lineHeight tall, and text past lineCount lines is not drawn.
 */
package com.zaltatro.fanxing.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

public class BroadcastTextView extends View {
    private Paint paint;
    private Paint.FontMetrics fontMetrics;
    private String text = "";
    private Bitmap bmpNoticeIcon, bmpMoreIcon;
    private float lineHeight;
    private int extraWidth = 0;
    private int lineCount;
    private int textColor;
    private int paddingStart, paddingEnd;
    private int viewWidth;
    private float bgWidth;
    private Context context;

    public BroadcastTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }


    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(getResources().getDimension(AppResources.DimenRes.fx_text_size_14));
        fontMetrics = paint.getFontMetrics();

        textColor = getResources().getColor(AppResources.ColorRes2.fx_middle_text_color);

        bmpNoticeIcon = BitmapFactory.decodeResource(getResources(), AppResources.Drawable2.fx_broadcast_icon);

        //公告标签背景宽度
        bgWidth = DisplayUtils.dip2px(context, 8.0F) + bmpNoticeIcon.getWidth() + DisplayUtils.dip2px(context, 5.0F) + paint.measureText("公告") + DisplayUtils.dip2px(context, 8.0F);

        // This is the font height plus 4 dp; the label and every text line share it.
        lineHeight = (fontMetrics.bottom - fontMetrics.top) + DisplayUtils.dip2px(context, 4.0F);

        paddingStart = DisplayUtils.dip2px(context, 5.0F);
        paddingEnd = DisplayUtils.dip2px(context, 5.0F);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measureWidth, measureHeight;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // viewWidth keeps the widest size ever offered and never shrinks. While it is still 0 the
        // height branch below counts the text as one line.
        viewWidth = Math.max(viewWidth, widthSize);

        //计算宽度
        if (widthMode == MeasureSpec.EXACTLY) {
            measureWidth = widthSize;//父容器指定宽度
        } else {//宽度未指定确切值时
            // Example: bgWidth 100, paddings 10 in total, text 300 wide, extraWidth 0 and
            // widthSize 360 give min(410, 360) = 360.
            measureWidth = (int) (bgWidth + paddingStart + paint.measureText(text) + paddingEnd + extraWidth);
            //与父容器大小对比，如果超出容器大小使用父容器的大小
            measureWidth = Math.min(measureWidth, widthSize);
        }

        //计算高度
        if (heightMode == MeasureSpec.EXACTLY) {
            // With an exact height lineCount is as many whole lines as the height holds.
            measureHeight = heightSize;//父容器指定高度
            lineCount = (int) (heightSize / lineHeight);
        } else {//高度未指定确切值时，按内容所需行数计算
            // lineCount is the number of lines drawText breaks the text into: whole characters, the
            // first line after the label, and 2 dp off every line; it ends at the last character or
            // at a line that fits none.
            int index = 0;
            for (lineCount = 1; viewWidth > 0; lineCount++) {
                int start = index;
                float textWidthOneLine = 0;
                int lineWidth = (lineCount == 1 ? (int) (viewWidth - bgWidth - DisplayUtils.dip2px(context, 5.0F)) : viewWidth) - DisplayUtils.dip2px(context, 2.0F);
                while (index < text.length() && (textWidthOneLine += paint.measureText(text.substring(index, index + 1))) <= lineWidth) {
                    index++;
                }
                if (index == text.length() || (index == start && lineCount > 1)) {
                    break;
                }
            }
            measureHeight = (int) (lineHeight * lineCount);
        }
        //设置宽高大小
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The label is drawn first and leaves the shared paint white; drawText then resets the
        // colour to textColor.
        drawNoticeLabel(canvas);
        drawText(canvas);
    }

    public void setTextColor(int color) {
        textColor = color;
        requestLayout();
    }

    /**
     * requestLayout is needed because the line count, and with it the height, depends on the text.
     */
    public void setText(String text) {
        this.text = text;
        requestLayout();
        invalidate();
    }

    private void drawNoticeLabel(Canvas canvas) {
        paint.setColor(Color.parseColor("#FF6666"));

        // The background covers the label width and one line height, with corners rounded by 11
        // dp; the icon is centred vertically in it.
        RectF bgRectF = new RectF(0, 0, bgWidth, lineHeight);
        int radius = DisplayUtils.dip2px(context, 11.0F);
        canvas.drawRoundRect(bgRectF, radius, radius, paint);

        int left = DisplayUtils.dip2px(context, 8.0F);
        int icTop = (int) (lineHeight / 2.0 - bmpNoticeIcon.getHeight() / 2.0);

        canvas.drawBitmap(bmpNoticeIcon, left, icTop, paint);

        int spaceWidth = DisplayUtils.dip2px(context, 5.0F);
        float textLeft = left + bmpNoticeIcon.getWidth() + spaceWidth;

        // A baseline at centerY − (top + bottom)/2 puts the middle of the glyph box on the middle
        // of the label; drawText uses the same rule for each line.
        float baseLineY = bgRectF.centerY() - fontMetrics.top / 2 - fontMetrics.bottom / 2;
        paint.setColor(getResources().getColor(AppResources.ColorRes2.fx_white));
        canvas.drawText("公告", textLeft, baseLineY, paint);

    }

    private void drawText(Canvas canvas) {
        paint.setColor(textColor);
        int index = 0, textNumInLine = 0;
        float textWidthOneLine = 0, textX;
        // Repeats onMeasure's line breaking. Lines past the end of the text draw an empty string,
        // and with an exact height, text after the last line that fits is not drawn.
        for (int i = 0; i < lineCount; i++) {
            textNumInLine = 0;
            textWidthOneLine = 0;
//          第一行文本的宽度需要减去公告标签的宽度和文本与标签的间距
            int lineWidth = i == 0 ? (int) (viewWidth - bgWidth - DisplayUtils.dip2px(context, 5.0F)) : viewWidth;
            lineWidth -= DisplayUtils.dip2px(context, 2.0F);
            //每行第一个字符的x坐标，第一行需要绘制到公告标签之后
            textX = i == 0 ? bgWidth + paddingStart : 0;
//          得到单列文本的宽度，控制换行
            for (int j = index; j < text.length(); j++) {
                float textWidth = paint.measureText(text.substring(j, j + 1));
                textWidthOneLine += textWidth;
                if (textWidthOneLine > lineWidth) {
                    break;
                }
                textNumInLine += 1;
            }
            // Example: lineHeight 24 with font top −18 and bottom 5 gives a baseline at 24·i +
            // 18.5.
            canvas.drawText(text.substring(index, index + textNumInLine),
                    textX, lineHeight * i + (lineHeight - fontMetrics.top - fontMetrics.bottom) / 2, paint);

            index += textNumInLine;

            //文本展开收起图标绘制
            if (i == lineCount - 1 && extraWidth > 0) {
                // The icon's x is textWidthOneLine plus paddingEnd, shifted past the label on the
                // first line. After a line break, textWidthOneLine also includes the first
                // character that did not fit.
                canvas.drawBitmap(bmpMoreIcon, textWidthOneLine + paddingEnd + (i == 0 ? bgWidth + paddingStart : 0),
                        i * lineHeight + (lineHeight / 2 - (bmpMoreIcon.getHeight() / 2)) + DisplayUtils.dip2px(context, 1.0F), paint);
            }
        }
    }

}
