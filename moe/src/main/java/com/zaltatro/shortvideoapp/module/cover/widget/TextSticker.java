/*
 * Sticker that draws a line-wrapped text block over a background drawable. setDrawable fixes the
 * background size and the region the text may use, and setText, setTextSize and the style setters
 * change the text and paint. fitText then shrinks the size in 2 px steps until the text fits the
 * region, ellipsizing at the minimum size, and builds the StaticLayout that draw paints. draw
 * reads that layout, so fitText must run after the last change and before the first draw.
 */
package com.zaltatro.shortvideoapp.module.cover.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

public class TextSticker extends Sticker {
    @NonNull
    private final Context context;
    private final Rect availableRect;
    private final Rect drawRect;
    @Nullable
    private Drawable drawable;
    @Nullable
    private String text;
    @NonNull
    private final TextPaint textPaint;
    private float textSize;
    private float minTextSize;
    @NonNull
    private Layout.Alignment alignment;
    private float spacingMult;
    private float spacingAdd;
    @Nullable
    private StaticLayout layout;

    public TextSticker(@NonNull Context context, @Nullable Drawable drawable) {
        this.spacingMult = 1.0F;
        this.spacingAdd = 0.0F;
        this.context = context;
        this.drawable = drawable;
        // Without a drawable a transparent background is used, because the width, the height and
        // both rectangles come from the drawable's intrinsic size.
        if (drawable == null) {
            this.drawable = ContextCompat.getDrawable(this.context, AppResources.Drawable2.sticker_transparent_background);
        }

        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.textPaint = new TextPaint(1);
        this.drawRect = new Rect(0, 0, this.getWidth(), this.getHeight());
        this.availableRect = new Rect(0, 0, this.getWidth(), this.getHeight());
        // Both sizes are in pixels: with a scaledDensity of 3, the 1 sp floor is 3 px and the 32
        // sp start is 96 px.
        this.minTextSize = this.spToPx(1.0F);
        this.textSize = this.spToPx(32.0F);
        this.alignment = Layout.Alignment.ALIGN_CENTER;
        this.textPaint.setTextSize(this.textSize);
    }

    public TextSticker(@NonNull Context context) {
        this(context, (Drawable) null);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Matrix matrix = this.getMatrix();
        canvas.save();
        // The sticker matrix is applied separately to the background and to the text, each inside
        // its own save/restore pair.
        canvas.concat(matrix);
        if (this.drawable != null) {
            this.drawable.setBounds(this.drawRect);
            this.drawable.draw(canvas);
        }

        canvas.restore();
        canvas.save();
        canvas.concat(matrix);
        // A region as wide as the sticker counts as the whole sticker: the text starts at x 0 and
        // is centered in the full height, so a 200 px sticker and a 60 px layout give a 70 px
        // shift.
        if (this.availableRect.width() == this.getWidth()) {
            canvas.translate(0.0F, (float) (this.getHeight() / 2 - this.layout.getHeight() / 2));
        } else {
            // Otherwise the text sits at the region's left edge, centered in its height: top 40,
            // height 100 and a 60 px layout give y = 40 + 50 - 30 = 60.
            canvas.translate((float) this.availableRect.left, (float) (this.availableRect.top + this.availableRect.height() / 2 - this.layout.getHeight() / 2));
        }

        this.layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return this.drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return this.drawable.getIntrinsicHeight();
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Releasing drops the drawable, which getWidth, getHeight and the rectangle sizes are read
        // from.
        if (this.drawable != null) {
            this.drawable = null;
        }

    }

    @Override
    @NonNull
    public Drawable getDrawable() {
        return this.drawable;
    }

    @NonNull
    public TextSticker setDrawable(@NonNull Drawable drawable, @Nullable Rect region) {
        this.drawable = drawable;
        // 图片大小
        this.drawRect.set(0, 0, this.getWidth(), this.getHeight());
        if (region == null) {
            // The region is in the drawable's pixel space, the same space drawRect uses. Nothing
            // is refit here, so call fitText afterwards.
            this.availableRect.set(0, 0, this.getWidth(), this.getHeight());
        } else {
            // text显示范围，
            this.availableRect.set(region.left, region.top, region.right, region.bottom);
        }
        return this;
    }

    @NonNull
    public TextSticker setTypeface(@Nullable Typeface typeface) {
        this.textPaint.setTypeface(typeface);
        return this;
    }

    @NonNull
    public TextSticker setTextColor(@ColorInt int color) {
        this.textPaint.setColor(color);
        return this;
    }

    @NonNull
    public TextSticker setAlignment(@NonNull Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    @NonNull
    public TextSticker setTextSize(float textSizeSp) {
        // fitText starts every search from this value and measuring changes only the paint, so
        // repeated fits do not lower it.
        this.textPaint.setTextSize(DisplayUtils.toPx(this.context, textSizeSp));
        // 最大的textSize
        this.textSize = this.textPaint.getTextSize();
        return this;
    }

    @NonNull
    public TextSticker setText(@Nullable String text) {
        this.text = text;
        return this;
    }

    @Nullable
    public String getText() {
        return this.text;
    }

    @NonNull
    public TextSticker fitText() {
        // 可显示区域
        int availableHeightPixels = this.availableRect.height();
        int availableWidthPixels = this.availableRect.width();
        CharSequence currentText = this.getText();
        // Absent text, an empty region or a non-positive size skips fitting and leaves any earlier
        // layout in place.
        if (currentText != null && currentText.length() > 0 && availableHeightPixels > 0 && availableWidthPixels > 0 && this.textSize > 0.0F) {
            float targetTextSizePixels = this.textSize;
            // 测量目标文本高度
            int targetTextHeightPixels = this.measureTextHeight(currentText, availableWidthPixels, targetTextSizePixels);

            //如果目标文本高度 大于可显示区域高度，且目标textSize 大于 最小 textSize
            while (targetTextHeightPixels > availableHeightPixels && targetTextSizePixels > this.minTextSize) {
                // Example: from 96 px with a 3 px floor the sizes tried are 94, 92 and so on.
                // Math.max stops exactly on the floor, so the equality check below can detect it.
                targetTextSizePixels = Math.max(targetTextSizePixels - 2.0F, this.minTextSize);
                targetTextHeightPixels = this.measureTextHeight(currentText, availableWidthPixels, targetTextSizePixels);
            }

            //最终目标字体为 最小字体，且 文本高度任然大于可显示区域。
            if (targetTextSizePixels == this.minTextSize && targetTextHeightPixels > availableHeightPixels) {
                // A copy is measured so the ellipsis search leaves the main paint untouched.
                TextPaint textPaintCopy = new TextPaint(this.textPaint);
                textPaintCopy.setTextSize(targetTextSizePixels);
                textPaintCopy.setTypeface(this.textPaint.getTypeface());

                // 已最小字体大小，重新对文本进行缩短
                StaticLayout staticLayout = new StaticLayout(currentText, textPaintCopy, availableWidthPixels, Layout.Alignment.ALIGN_NORMAL, this.spacingMult, this.spacingAdd, false);
                if (staticLayout.getLineCount() > 0) {
                    int lastLine = staticLayout.getLineForVertical(availableHeightPixels) - 1;
                    if (lastLine >= 0) {
                        //行字符 start-end 区间
                        int startOffset = staticLayout.getLineStart(lastLine);
                        int endOffset = staticLayout.getLineEnd(lastLine);
                        // 行预期宽度
                        float lineWidthPixels = staticLayout.getLineWidth(lastLine);
                        // 预计 ... 符号 宽度
                        float ellipseWidth = textPaintCopy.measureText("…");

                        // 逐个字符移除，直到可容纳全部行内容宽度
                        for (; (float) availableWidthPixels < lineWidthPixels + ellipseWidth; lineWidthPixels = textPaintCopy.measureText(currentText.subSequence(startOffset, endOffset + 1).toString())) {
                            --endOffset;
                        }

                        // Everything after the shortened line is dropped and the ellipsis
                        // appended. This replaces the stored text, so later fits work on the
                        // shortened string.
                        this.setText(currentText.subSequence(0, endOffset) + "…");

                    }
                }
            }

            // measureTextHeight leaves the paint at the last measured size, so the chosen size is
            // set explicitly. The drawn layout, unlike the measuring ones, uses the sticker's
            // alignment.
            this.textPaint.setTextSize(targetTextSizePixels);
            this.layout = new StaticLayout(this.text, this.textPaint, this.availableRect.width(), this.alignment, this.spacingMult, this.spacingAdd, true);
            return this;
        } else {
            return this;
        }
    }

    protected int measureTextHeight(@NonNull CharSequence source, int availableWidthPixels, float textSizePixels) {
        // Side effect: this changes the shared paint's size.
        this.textPaint.setTextSize(textSizePixels);
        StaticLayout staticLayout = new StaticLayout(source, this.textPaint, availableWidthPixels, Layout.Alignment.ALIGN_NORMAL, this.spacingMult, this.spacingAdd, true);
        return staticLayout.getHeight();
    }

    private float spToPx(float sp) {
        // Example: 10 sp at a scaledDensity of 2.5 is 25 px.
        return sp * this.context.getResources().getDisplayMetrics().scaledDensity;
    }
}
